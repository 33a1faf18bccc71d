/*
 * Collects a cancellation reason and sends it together with the order id and order number taken
 * from the fragment arguments. For request 10033, doHttpRequest returns null when the reason is
 * blank. updateFragmentUI then reads a null result as a missing reason. It reads true as success,
 * which closes the activity, and false as failure.
 */
package com.qualerex.vip.order.cancel;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.qualerex.vip.R;
import com.qualerex.vip.api.factory.IApiFactory;
import com.qualerex.vip.base.fragment.BaseFragment;
import com.qualerex.vip.core.component.titlebar.TitleBar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cancellation form for a paid order ("order_id", "order_sn" arguments). tv_commit_cancel_order
 * goes through BaseActivity.onViewClicked, which sends request 10033.
 */
public class OrderCancelFragment extends BaseFragment {
	private EditText et_cancel_reason;

	@Override
	public void initView(View view) {
		et_cancel_reason = (EditText) view.findViewById(R.id.et_cancel_reason);
	}

	@Override
	protected int loadLayout() {
		return R.layout.fragment_order_cancel;
	}

	@Override
	protected TitleBar loadTitleBar(View newsLayout) {
		return TitleBar.newInstance(getActivity(), newsLayout, "", R.drawable.ico_arrow_white, "取消订单", 0, "", 0, 0);
	}

	@Override
	public Object doHttpRequest(int requestId) {
		if (requestId != 10033) {
			return null;
		}
		// The reason is trimmed, so input made only of spaces counts as blank.
		String reason = et_cancel_reason.getText().toString().trim();
		// An empty reason sends nothing; updateFragmentUI then asks for one.
		if (TextUtils.isEmpty(reason)) {
			return null;
		}
		JSONObject jsonObj = new JSONObject();
		try {
			// getArguments must hold "order_id" and "order_sn"; a missing key makes getString
			// return null for that value.
			jsonObj.put("order_id", getArguments().getString("order_id"));
			jsonObj.put("order_sn", getArguments().getString("order_sn"));
			jsonObj.put("remove_cause", reason);
		} catch (JSONException e) {
			// If put fails, the error is only logged and the request is still sent with the keys
			// added so far.
			e.printStackTrace();
		}
		return IApiFactory.getOrderApi().cancelOrder(jsonObj);
	}

	@Override
	public void updateFragmentUI(Message msg) {
		if (msg.what != 10033) {
			return;
		}
		if (msg.obj == null) {
			Toast.makeText(getActivity(), "请填写取消原因", Toast.LENGTH_SHORT).show();
		} else if ((Boolean) msg.obj) {
			Toast.makeText(getActivity(), "取消订单申请已提交", Toast.LENGTH_SHORT).show();
			getActivity().finish();
		} else {
			Toast.makeText(getActivity(), "取消订单失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onDrawableRightClick(View view) {
		// Closes the whole host activity rather than popping only this fragment.
		getActivity().finish();
	}

	@Override
	protected View getLoadingView() {
		return null;
	}
}
