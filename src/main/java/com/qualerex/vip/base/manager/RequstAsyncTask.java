/*
 * Runs one queued request for a fragment off the main thread and hands the result back to that
 * fragment. doInBackground calls the fragment's doHttpRequest with msg_what. onPostExecute wraps
 * the result in a Message whose what is msg_what, then posts it through uiHandler to
 * updateFragmentUI.
 */
package com.qualerex.vip.base.manager;

import android.os.AsyncTask;
import android.os.Message;

import com.qualerex.vip.base.activity.BaseActivity;
import com.qualerex.vip.base.fragment.BaseFragment;
import com.qualerex.vip.core.utils.LogUtils;
import com.qualerex.vip.handler.WeekRefHandler;

import org.json.JSONException;

/**
 * 
 * @ClassName: RequstAsyncTask 
 * @Description: 	异步请求封装类,处理Fragment的网络请求
 * 					耗时操作全在相应BaseFragment的doHttpRequest（）中执行,
 * 					结果经onPostExecute()交给BaseFragment的updateFragmentUI()
 *
 */
public class RequstAsyncTask extends AsyncTask<Object, Void, Object > {

	private static final String TAG = "RequstAsyncTask";
	public int msg_what;
	public BaseFragment curFragment;
	private WeekRefHandler uiHandler;

	public RequstAsyncTask(int msg_whtat, BaseFragment currentFragment,BaseActivity baseActivity) {
		this.msg_what = msg_whtat;
		this.curFragment = currentFragment;
		uiHandler = new WeekRefHandler(baseActivity);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Object doInBackground(Object ... params) {
		Object result = null;
		// A fragment without an activity gets no request, and a JSONException is printed; in both
		// cases the result is null.
		if (null != curFragment && null != curFragment.getActivity()) {
			try {
				result = curFragment.doHttpRequest(msg_what);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	@Override
	protected void onPostExecute(Object result) {
		// Frees this task's slot in AsyncTaskManage, so the next waiting request starts.
		AsyncTaskManage.getInstance().downloadNextInQue(msg_what, curFragment);
		// The slot is released above even when this check fails, so a detached fragment does not
		// stall the queue; the check repeats because the fragment may detach during the background
		// work.
		if (null != curFragment && null != curFragment.getActivity()) {
			super.onPostExecute(result);
			Message msg = new Message();
			msg.what = msg_what;
			msg.obj = result;
			updateUI(msg);
		}
	}

	private void updateUI(final Message msg) {
		// The update runs later as a posted Runnable on uiHandler rather than inside onPostExecute
		// itself.
		uiHandler.post(new Runnable() {

			@Override
			public void run() {
				if (null != curFragment) {
					LogUtils.debugInfo(
							TAG,
							"updateFragmentUI="
									+ curFragment.getClass().getSimpleName());
					curFragment.updateFragmentUI(msg);
				}
			}
		});
	}
}
