/*
 * Lets the user edit a single name. onCreateView fills a CustomEditText from the "merchant"
 * argument. onRightViewClick copies the text into editName, and uploadEditName rejects an empty
 * value and runs IApiFactory's editMerchant on a new thread. mHandler receives the Boolean result
 * as an EDIT_MERCHANT message, and the field's clear icon empties it through
 * onETDrawableRightClick.
 */
package com.qualerex.vip.own.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.qualerex.vip.R;
import com.qualerex.vip.api.factory.IApiFactory;
import com.qualerex.vip.base.IBundler;
import com.qualerex.vip.base.activity.BaseActivity;
import com.qualerex.vip.base.fragment.BaseFragment;
import com.qualerex.vip.core.component.edittext.CustomEditText;
import com.qualerex.vip.core.component.titlebar.TitleBar;

import org.json.JSONObject;

public class MerchantEditFragment extends BaseFragment implements CustomEditText.ETDrawableRightListener, IBundler {
	@Bind(R.id.ed_user_name)
	CustomEditText edUserName;
	
	/**
	 * Message what code shared by the worker's obtainMessage call and the handler's switch.
	 */
	private final int				EDIT_MERCHANT = 1;
	private String editName;

	@Override
	protected int loadLayout() {
		return R.layout.fragment_user_edit;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ButterKnife.bind(this, super.onCreateView(inflater, container, savedInstanceState));
		edUserName.setText(getArguments().getString("merchant"));
		edUserName.setETDrawableRightListener(this);
		((BaseActivity) getActivity()).setBaseInterface(this);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected TitleBar loadTitleBar(View newsLayout) {
		return TitleBar.newInstance(getActivity(), newsLayout, "", R.drawable.ico_arrow_white, "服务商", 0, "确定", 0, 0);
	}

	@Override
	public Object doHttpRequest(int msg) {
		return null;
	}

	@Override
	protected View getLoadingView() {
		return null;
	}

	@Override
	public void updateFragmentUI(Message msg) {

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.unbind(this);
	}

	@Override
	public void onETDrawableRightClick(View view) {
		((CustomEditText) view).setText("");
	}

	@Override
	public Bundle getBundle() {
		return null;
	}

	@Override
	public void fromFragment(Bundle bundle) {
	}

	@Override
	public void onRightViewClick(View view) {
		// The emptiness test is left to uploadEditName: a non-null but empty text passes here,
		// becomes "" in editName, and is rejected there with the same toast.
		if (edUserName.getText() != null) {
			editName = edUserName.getText().toString();
			uploadEditName();
		} else {
			Toast.makeText(getActivity(), "用户名不能为空", Toast.LENGTH_LONG).show();
		}
	}
	
	//提交接口
	public void uploadEditName() {

		if (TextUtils.isEmpty(editName)) {
			Toast.makeText(getActivity(), "用户名不能为空", Toast.LENGTH_LONG).show();
			return;
		}
		// editMerchant runs off the UI thread and reads the editName field when run executes; the
		// result is posted to mHandler rather than applied to views here.
		new Thread() {
			public void run() {
				Message msg = mHandler.obtainMessage(EDIT_MERCHANT);
				msg.obj = IApiFactory.getUserApi().editMerchant(new JSONObject(), editName);
				msg.sendToTarget();
			};
		}.start();
	}
	
	/**
	 * The no-argument constructor ties this handler to the looper of the thread that creates the
	 * fragment.
	 */
	private Handler				mHandler	= new Handler() {
		public void handleMessage(Message msg) {
			// The worker may finish after the fragment is detached; with no activity there is
			// nothing to toast on, so the result is dropped.
			if (getActivity() != null) {
				switch (msg.what) {
				case EDIT_MERCHANT:
					// msg.obj holds editMerchant's result; both null and false count as failure.
					if (msg.obj != null && (Boolean) msg.obj) {
						Bundle bundle = new Bundle();
					} else {
						Toast.makeText(getActivity(), "修改失败", Toast.LENGTH_LONG).show();
					}
					break;

				default:
					break;
				}
			}
		};
	};
}
