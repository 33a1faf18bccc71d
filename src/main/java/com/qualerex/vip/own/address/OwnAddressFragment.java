/*
 * Adds a common service address from the selected area and a typed address, reusing the
 * fragment_own_address layout. After the base class creates the view, initAddAddressView sets up
 * the shared address parts. doHttpRequest sends city and address as JSON through the user API and
 * returns its Boolean, or null if the JSON could not be built, and updateFragmentUI shows the
 * success toast only for a true result.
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
import com.qualerex.vip.base.address.AbstractAddressFragment;
import com.qualerex.vip.core.component.titlebar.TitleBar;

import org.json.JSONException;
import org.json.JSONObject;

public class OwnAddressFragment extends AbstractAddressFragment {
	private EditText et_input_address;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View newsLayout = super.onCreateView(inflater, container, savedInstanceState);
		et_input_address = (EditText) newsLayout.findViewById(R.id.et_input_address);
		initAddAddressView(newsLayout, AddressCurrentFragment.OwnAddressFragment);
		return newsLayout;
	}
	
	@Override
	protected int loadLayout() {
		return R.layout.fragment_own_address;
	}
	
	@Override
	protected TitleBar loadTitleBar(View newsLayout) {
		return TitleBar.newInstance(getActivity(), newsLayout, "", R.drawable.ico_arrow_white, "添加常用服务地址", 0, "", 0, 0);
	}
	
	@Override
	public Object doHttpRequest(int i) {
		JSONObject jsonObj = new JSONObject();
		Boolean b = null;
		try {
			// tv_select_area is inherited from the base class; its text is sent as city as it
			// stands, even when empty.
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
		// Null and false both show the failure toast, and nothing else follows the toast in any
		// case.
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
	}
	
	@Override
	protected View getLoadingView() {
		return null;
	}
	
}
