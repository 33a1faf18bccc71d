/*
 * Lets the user write a complaint about an order and submit it. doHttpRequest builds the request
 * for id 10038 from the order_id and order_sn arguments plus the typed text. updateFragmentUI
 * handles the message with the same id 10038. On success it returns to MainActivity on tab "3" and
 * shows a confirmation toast; on failure it shows a retry toast.
 */
package com.qualerex.vip.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.qualerex.vip.R;
import com.qualerex.vip.api.factory.IApiFactory;
import com.qualerex.vip.base.fragment.BaseFragment;
import com.qualerex.vip.core.component.titlebar.TitleBar;
import com.qualerex.vip.main.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderComplainFragment extends BaseFragment {
	private EditText et_content;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View newsLayout = super.onCreateView(inflater, container, savedInstanceState);
		// doHttpRequest reads et_content, so this lookup must finish before any request with id
		// 10038 is made.
		et_content = (EditText) newsLayout.findViewById(R.id.et_content);
		return newsLayout;
	}
	
	@Override
	protected int loadLayout() {
		return R.layout.fragment_order_complain;
	}

	@Override
	protected TitleBar loadTitleBar(View newsLayout) {
		return TitleBar.newInstance(getActivity(), newsLayout, "", R.drawable.ico_arrow_white, "投诉",  0, "", 0,0);
	}

	@Override
	public Object doHttpRequest(int requestId) {
		Object requestResult = null;
		switch (requestId) {
		case 10038:
			JSONObject jsonObj = new JSONObject();
			try {
				// getArguments() must be non-null here. A JSONException is only printed, and the
				// request is still sent with whatever fields were already put.
				jsonObj.put("order_id", getArguments().getString("order_id"));
				jsonObj.put("order_sn", getArguments().getString("order_sn"));
				jsonObj.put("content", et_content.getText() != null ? et_content.getText().toString() : "");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			requestResult = IApiFactory.getOrderApi().complainOrder(jsonObj);
			break;
		default:
			break;
		}
		return requestResult;
	}


	@Override
	public void updateFragmentUI(Message msg) {
		switch (msg.what) {
		case 10038:
			// msg.obj must be a Boolean or null; both null and false take the failure branch.
			if (msg.obj != null && (Boolean)msg.obj) {
				Intent it = new Intent(getActivity(), MainActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("selected_tab", "3");
				it.putExtras(bundle);
				getActivity().startActivity(it);
				Toast.makeText(getActivity(), "您的投诉意见已经发送成功，客服人员将在两个工作日内联系您，请耐心等待！",Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getActivity(), "提交失败，请重新提交！",Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onDrawableRightClick(View view) {
		// The right-hand title bar drawable closes the whole host activity, not just this
		// fragment.
		getActivity().finish();
	}

	@Override
	protected View getLoadingView() {
		return null;
	}
	
}
