/*
 * Shows two editable fields for a subscribing user's name and mobile number and hands their
 * contents back to the hosting activity as a Bundle. In onCreateView the fields are looked up in
 * the inflated layout and the fragment registers itself with the host BaseActivity as its
 * IBundler. When asked, getBundle copies both fields into the fragment's own arguments under fixed
 * keys and hides the soft keyboard. initSubscribeUser reads the same two keys to prefill the
 * fields. The title bar is built plain and then given a left-hand back arrow and label.
 */
package com.qualerex.vip.order.pay;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.qualerex.vip.R;
import com.qualerex.vip.base.IBundler;
import com.qualerex.vip.base.activity.BaseActivity;
import com.qualerex.vip.base.fragment.BaseFragment;
import com.qualerex.vip.core.component.titlebar.TitleBar;
import com.qualerex.vip.core.utils.UsefulUIUtils;

public class ChangeUserFragment extends BaseFragment implements IBundler {
	private EditText tv_friend_name;
	private EditText tv_friend_phone;
	
	@Override
	public void fromFragment(Bundle bundle) {
		
	}

	@Override
	public Object doHttpRequest(int apiCode) {
		return null;
	}

	@Override
	public void updateFragmentUI(Message msg) {
	}

	@Override
	protected int loadLayout() {
		return R.layout.fragment_changeuser;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View newsLayout = super.onCreateView(inflater, container, savedInstanceState);
		tv_friend_name = (EditText) newsLayout.findViewById(R.id.tv_friend_name);
		tv_friend_phone = (EditText) newsLayout.findViewById(R.id.tv_friend_phone);
		((BaseActivity)getActivity()).setBaseInterface(this);
		return newsLayout;
	}

	@Override
	public Bundle getBundle() {
		// Writes straight into the arguments bundle, so arguments must have been set on this
		// fragment, and the new values replace whatever those keys held before.
		Bundle bundle = getArguments();
		// Appending "" turns the Editable into a String; an empty field is stored as "" rather
		// than null.
		bundle.putString("subscribe_user_name",tv_friend_name.getText()+"");
		bundle.putString("subscribe_user_mobile",tv_friend_phone.getText()+"");
		UsefulUIUtils.hideSoftKeyboard(getActivity(),tv_friend_name);
		return bundle;
	}
	
	private void initSubscribeUser() {
		Bundle bundle = getArguments();
		// Without arguments the fields keep their layout defaults.
		if(bundle != null) {
			tv_friend_name.setText(bundle.getString("subscribe_user_name"));
			tv_friend_phone.setText(bundle.getString("subscribe_user_mobile"));
		}
	}
	
	@Override
	protected TitleBar loadTitleBar(View rootView) {
		TitleBar titleBar = null;
		titleBar = TitleBar.newInstance(getActivity(),rootView,"",0,"",0,"",0,0);
		titleBar.tv_left.setTextColor(getActivity().getResources().getColor(R.color.quick_book_left));
		Drawable drawable = getActivity().getResources().getDrawable(
				R.drawable.ico_arrow_left);
		// setCompoundDrawables draws a drawable only within its bounds, so the bounds are set to
		// its minimum size first.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		titleBar.tv_left.setCompoundDrawables(drawable, null, null, null);
		titleBar.tv_left.setCompoundDrawablePadding(10);
		titleBar.tv_left.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
		titleBar.tv_left.setText("修改姓名和手机号");
		titleBar.setTitleBarBackGround(R.color.white);
		return titleBar;
	}

	@Override
	protected View getLoadingView() {
		return null;
	}
}
