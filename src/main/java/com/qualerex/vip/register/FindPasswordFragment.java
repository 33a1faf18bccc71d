/*
 * Fills a profile screen with the current user's name, phone and picture, and sets tv_apply's text
 * from an application status. The user comes from ThinkO2O.my, or from the database by
 * AppContants.LOGIN_USER_UID when that is null. The status is fetched on a background thread and
 * delivered to MyHandler as message 1. onResume refreshes the name and phone again, but only from
 * ThinkO2O.my.
 */
package com.qualerex.vip.register;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualerex.vip.R;
import com.qualerex.vip.api.factory.IApiFactory;
import com.qualerex.vip.application.ThinkO2O;
import com.qualerex.vip.base.fragment.BaseFragment;
import com.qualerex.vip.constant.AppContants;
import com.qualerex.vip.core.component.titlebar.TitleBar;
import com.qualerex.vip.core.db.DataHelper;
import com.qualerex.vip.core.db.UserInfo;
import com.qualerex.vip.utils.ImageLoaderUtils;

import org.json.JSONObject;

public class FindPasswordFragment extends BaseFragment {
	private ImageView iv_img;
	private TextView tv_phone, tv_name,tv_apply;
	/**
	 * The handler is created when the fragment is constructed, so handleMessage runs on the looper
	 * of that thread.
	 */
	private MyHandler mhandler = new MyHandler();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View newsLayout = super.onCreateView(inflater, container,
				savedInstanceState);
		iv_img = (ImageView) newsLayout.findViewById(R.id.iv_img);
		tv_name = (TextView) newsLayout.findViewById(R.id.tv_name);
		tv_phone = (TextView) newsLayout.findViewById(R.id.tv_phone);
		tv_apply=(TextView) newsLayout.findViewById(R.id.tv_apply);
		new Thread(new Runnable() {
			@Override
			public void run() {
				JSONObject params = new JSONObject();
				// The int result is boxed into msg.obj, and the handler unboxes it with an Integer
				// cast.
				int status = IApiFactory.getMerchantApi().getApplayMerchantStatus(
						params);

				Message msg = mhandler.obtainMessage();
				msg.obj = status;
				msg.what = 1;
				msg.sendToTarget();

			}
		}).start();
		// Runs right after the thread starts and does not wait for the status reply.
		initData();
		return newsLayout;
	}

	public void initData() {
		UserInfo userinfo = null;
		// The in-memory user is used first. If both sources give null, the name, phone and picture
		// views keep their inflated values.
		if (ThinkO2O.my != null) {
			userinfo = ThinkO2O.my;
		} else {
			userinfo = new DataHelper(getActivity())
					.getUserInfoById(AppContants.LOGIN_USER_UID);
		}
		if (userinfo != null) {
			if (!TextUtils.isEmpty(userinfo.getUserName())) {
				tv_name.setText(userinfo.getUserName());
			} else {
				// An empty name clears the field. An empty phone leaves whatever text tv_phone
				// already has.
				tv_name.setText("");
			}
			if (!TextUtils.isEmpty(userinfo.getUserPhone())) {
				tv_phone.setText(userinfo.getUserPhone());
			}
			ImageLoaderUtils.getInstance().DisplayImage2(userinfo.getUserPic(),
					iv_img);
		}
	}

	@Override
	public void updateFragmentUI(Message msg) {
	}

	@Override
	protected TitleBar loadTitleBar(View newsLayout) {
		return TitleBar.newInstance(getActivity(), newsLayout, "", 0, "我的", 0,
				"", 0, 0);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// onResume follows onCreateView, so on the first show the name and phone are set twice.
		// Later resumes pick up changes to ThinkO2O.my but never reread the database.
		getViews();
	}

	private void getViews() {
		UserInfo my = ThinkO2O.my;
		if (my != null) {
			if (!TextUtils.isEmpty(my.getUserName())) {
				tv_name.setText(my.getUserName());
			} else {
				tv_name.setText("");
			}
			if (!TextUtils.isEmpty(my.getUserPhone())) {
				tv_phone.setText(my.getUserPhone());
			}
		}
	}

	@Override
	public Object doHttpRequest(int msg) {
		return null;
	}

	@Override
	protected int loadLayout() {
		return R.layout.fragment_own;
	}

	public class MyHandler extends Handler {
		@Override
		public void handleMessage(android.os.Message msg) {
			if (getActivity() != null) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					// Only 0, 1 and -1 are handled; any other status leaves tv_apply unchanged.
					int status = (Integer) msg.obj;
					if (status==0) {
						
						tv_apply.setText("申请成为服务人员(待审核)");
					} else if(status==1){

						tv_apply.setText("管理我的服务");
					}else if (status==-1) {
						// With status -1, tv_apply stops reacting to taps, and a long toast
						// reports the load problem.
						tv_apply.setClickable(false);
						Toast.makeText(getActivity(), "加载数据有误",
								Toast.LENGTH_LONG).show();
					}
					break;
				default:
					break;
				}
			}
		}
	}

	@Override
	protected View getLoadingView() {
		return null;
	}

}
