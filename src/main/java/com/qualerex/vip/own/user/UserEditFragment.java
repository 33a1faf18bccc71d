/*
 * Lets the user edit their user name and hands the new name back to the calling activity. The text
 * field is filled from the "userName" argument, and its right-hand drawable clears the field. The
 * title bar's right action reads the text, and `uploadEditName` returns a non-empty name as
 * "editname" in the activity result, then finishes the activity. The fragment registers itself
 * with the hosting `BaseActivity`. When `mHandler` gets an EDIT_NAME message whose obj is
 * `Boolean.TRUE`, it writes the name to preferences, the cached user and the local database.
 */
package com.qualerex.vip.own.user;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.qualerex.vip.R;
import com.qualerex.vip.api.factory.IApiFactory;
import com.qualerex.vip.application.ThinkO2O;
import com.qualerex.vip.base.IBundler;
import com.qualerex.vip.base.activity.BaseActivity;
import com.qualerex.vip.base.fragment.BaseFragment;
import com.qualerex.vip.core.component.edittext.CustomEditText;
import com.qualerex.vip.core.component.titlebar.TitleBar;
import com.qualerex.vip.core.db.DataHelper;

import org.json.JSONObject;

/**
 * 修改用户名
 */
public class UserEditFragment extends BaseFragment implements CustomEditText.ETDrawableRightListener,IBundler{

	private final int EDIT_NAME = 1;
	private final int EDIT_MERCHANT = 2;
	private String editName;
	private CustomEditText ed_user_name;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View newsLayout =  super.onCreateView(inflater, container, savedInstanceState);
		ed_user_name = (CustomEditText) newsLayout.findViewById(R.id.ed_user_name);
		// Arguments must be present or this throws; `UserInfoFragment.getBundle` writes the
		// "userName" key.
		ed_user_name.setText(getArguments().getString("userName"));
		ed_user_name.setETDrawableRightListener(this);
		((BaseActivity)getActivity()).setBaseInterface(this);
		return newsLayout;
	}
	
	@Override
	public void onETDrawableRightClick(View view) {
		((CustomEditText)view).setText("");
	}

	@Override
	protected int loadLayout() {
		return R.layout.fragment_user_edit;
	}
	
	@Override
	protected View getLoadingView() {
		return null;
	}
	
	@Override
	protected TitleBar loadTitleBar(View newsLayout) {
		TitleBar titleBar = TitleBar.newInstance(getActivity(), newsLayout, "", R.drawable.ico_arrow_white, "用户名", 0, "确定", 0, 0);
		titleBar.tv_right.setTextColor(getResources().getColor(R.color.white));
		return titleBar;
	}

	@Override
	public Object doHttpRequest(int msg) {
		switch (msg) {
		// Request code 10045 sends `editName` through the user API, but the API's return value is
		// dropped, and this method always returns null.
		case 10045:
			IApiFactory.getUserApi().editName(new JSONObject(), editName);
			break;
		}
		return null;
	}

	@Override
	public void updateFragmentUI(Message msg) {
	}
	
	@Override
	public void fromFragment(Bundle bundle) {
		
	}

	@Override
	public void onRightViewClick(View view) {
		// Only null is rejected here; an empty string passes on and is caught in `uploadEditName`.
		if (ed_user_name.getText() != null) {
			editName = ed_user_name.getText().toString();
			uploadEditName();
		}else {
			Toast.makeText(getActivity(), "用户名不能为空", 1).show();
		}
	}
	@Override
	public void onDrawableLeftClick(View view) {
		
	}
	
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			
			// Messages that arrive after the fragment is detached are dropped, because the toasts
			// and preferences need an activity.
			if (getActivity() != null) {
				switch (msg.what) {
				case EDIT_NAME:
					// A null or false obj counts as failure; only `Boolean.TRUE` takes the success
					// branch.
					if (msg.obj == null || !((Boolean)msg.obj)) {
						Toast.makeText(getActivity(), "修改失败", 1).show();
					}else{
						Bundle bundle = new Bundle();
						bundle.putString("editname", editName);
						((BaseActivity)getActivity()).replaceFragment(new UserInfoFragment(), bundle, 2, false);
						// 保存在本地的名字也要进行相应的修改
						SharedPreferences mSharedPreferences = getActivity().getSharedPreferences("THINK_O2O", Context.MODE_PRIVATE);
						// `commit` writes the preferences synchronously on the UI thread before
						// the handler goes on.
						SharedPreferences.Editor editor = mSharedPreferences.edit();
						editor.putString("login_name", editName);
						editor.commit();
						
						// The cached user and its database row change only when a user with a
						// non-empty id is loaded.
						if (ThinkO2O.my != null && !TextUtils.isEmpty(ThinkO2O.my.getUserId())) {
							ThinkO2O.my.setUserName(editName);
							new DataHelper(getActivity()).UpdateUserInfo(ThinkO2O.my.getUserId(), editName);
						}
					}
					break;

				default:
					break;
				}
			}
		}
		
	};

	
	@Override
	public Bundle getBundle() {
		Bundle bundle = new Bundle();
		// Returns null after a toast when there is no text; otherwise the text goes under "name".
		if (ed_user_name.getText() == null) {
			Toast.makeText(getActivity(), "用户名不能使空", 1).show();
			return null;
		}else{
			bundle.putString("name", ed_user_name.getText().toString());
		}
		return bundle;
	}
	
	public void uploadEditName(){
		// `isEmpty` rejects both null and "", for example after the clear drawable was tapped.
		if(TextUtils.isEmpty(editName)){
			Toast.makeText(getActivity(), "用户名不能为空", 1).show();
		}else{
			Bundle b = new Bundle();
			b.putString("editname", editName);
			Intent i = getActivity().getIntent();
			i.putExtras(b);
			// The launching intent is reused, so its existing extras go back together with
			// "editname" under result code 0.
			getActivity().setResult(0x0, i);
			getActivity().finish();
		}
	}
}
