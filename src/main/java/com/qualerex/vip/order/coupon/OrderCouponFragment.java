/*
 * Asks for the coupons usable on the order as soon as the view is built and lists them with
 * OwnCouponAdapter. Tapping a row stores that coupon in the shared field AppContants.VOUNER and
 * pops the back stack. That shared field is the only way the choice leaves this screen.
 */
package com.qualerex.vip.order.coupon;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.qualerex.vip.R;
import com.qualerex.vip.api.factory.IApiFactory;
import com.qualerex.vip.base.fragment.BaseFragment;
import com.qualerex.vip.constant.AppContants;
import com.qualerex.vip.core.component.titlebar.TitleBar;
import com.qualerex.vip.model.Coupons;
import com.qualerex.vip.own.coupon.OwnCouponAdapter;

import java.util.List;

import org.json.JSONObject;

/**
 * Lists the user's coupons usable for the order (Order/coupon). A tap keeps the coupon in
 * AppContants.VOUNER and returns to the order.
 */
public class OrderCouponFragment extends BaseFragment {
	private ListView lv_list;

	@Override
	public void initView(View view) {
		lv_list = (ListView) view.findViewById(R.id.lv_list);
		lv_list.setEmptyView(view.findViewById(R.id.emptyText));
		// The request is sent each time the view is built, so coming back to this screen loads the
		// list again.
		baseActivity.sendHttpRequest(10036);
	}

	@Override
	protected int loadLayout() {
		return R.layout.fragment_listview;
	}

	@Override
	protected TitleBar loadTitleBar(View newsLayout) {
		return TitleBar.newInstance(getActivity(), newsLayout, "", R.drawable.ico_arrow_white, "选择优惠券", 0, "", 0, 0);
	}

	@Override
	public Object doHttpRequest(int requestId) {
		return requestId == 10036 ? IApiFactory.getOrderApi().getCouponsList(new JSONObject()) : null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void updateFragmentUI(Message msg) {
		// getCouponsList never returns null; an empty list shows emptyText.
		if (msg.what != 10036 || msg.obj == null) {
			return;
		}
		// The list is final so the click listener indexes the same list the adapter shows. A
		// position maps straight to a list index because no header rows are added.
		final List<Coupons> coupons = (List<Coupons>) msg.obj;
		lv_list.setAdapter(new OwnCouponAdapter(getActivity(), coupons, 0));
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// This replaces any coupon chosen earlier; nothing here clears the field.
				AppContants.VOUNER = coupons.get(position);
				getFragmentManager().popBackStack();
			}
		});
	}

	@Override
	protected View getLoadingView() {
		return null;
	}
}
