/*
 * Submits a selected area and a typed address as a new useful address. After the base class
 * creates the view, the confirm view is set to pop the back stack and initAddAddressView sets up
 * the shared address parts. doHttpRequest sends city and address as JSON through the user API and
 * returns its Boolean, and updateFragmentUI reports that result in a toast and then calls
 * fromFragment(null) on the host activity.
 */
package com.qualerex.vip.own.address;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.qualerex.vip.R;
import com.qualerex.vip.api.factory.IApiFactory;
import com.qualerex.vip.base.activity.BaseActivity;
import com.qualerex.vip.base.address.AbstractAddressFragment;
import com.qualerex.vip.core.component.titlebar.TitleBar;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAddressFragment extends AbstractAddressFragment {
	private EditText et_input_address;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View newsLayout = super.onCreateView(inflater, container, savedInstanceState);
		et_input_address = (EditText) newsLayout.findViewById(R.id.et_input_address);
		newsLayout.findViewById(R.id.tv_add_address_confirm).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Confirm only navigates back; it does not submit anything itself.
				getFragmentManager().popBackStack();
			}
		});
		initAddAddressView(newsLayout, AddressCurrentFragment.GetAddressFragment);
		return newsLayout;
	}
	
	@Override
	protected int loadLayout() {
		return R.layout.fragment_own_address;
	}
	
	@Override
	protected TitleBar loadTitleBar(View newsLayout) {
		return TitleBar.newInstance(getActivity(), newsLayout, "", R.drawable.ico_arrow_white, "地址设置", 0, "", 0, 0);
	}
	
	@Override
	public Object doHttpRequest(int i) {
		JSONObject jsonObj = new JSONObject();
		// Stays null if building the JSON fails, which updateFragmentUI reports as a failure.
		Boolean b = null;
		try {
			jsonObj.put("city", tv_select_area.getText().toString());
			jsonObj.put("address", et_input_address.getText().toString());
			b = IApiFactory.getUserApi().addUsefulAddressList(jsonObj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return b;
	}
	
	@Override
	public void updateFragmentUI(Message message) {
		// A null result and a false result both show the failure toast.
		if(message.obj != null){
			boolean isSuccess = (Boolean) message.obj;
			if(isSuccess){
				Toast.makeText(getActivity(), "添加成功！", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(getActivity(), "添加失败！", Toast.LENGTH_SHORT).show();
			}
		}else{
			Toast.makeText(getActivity(), "添加失败！", Toast.LENGTH_SHORT).show();
		}
		((BaseActivity) getActivity()).fromFragment(null);
		
	}
	
	@Override
	protected View getLoadingView() {
		return null;
	}
	
}
