/*
 * Routes broadcasts to whichever fragment MainActivity is currently showing, using the context
 * given at construction. A "weixin_order_pay_action" payment result goes to an OrderListFragment.
 * The location action calls AbstractHomeFragment.location(), and "update_advert_action" is
 * ignored. Any other action, context type or fragment leaves the broadcast unhandled.
 */
package com.qualerex.vip.wxapi.simcpux;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qualerex.vip.base.fragment.BaseFragment;
import com.qualerex.vip.home.AbstractHomeFragment;
import com.qualerex.vip.main.MainActivity;
import com.qualerex.vip.order.list.OrderListFragment;

/**
 * 订单支付成功后的广播接收器
 */
public class OrderWeiXinPayReceiver extends BroadcastReceiver {

	/**
	 * Routing uses this stored context, not the one passed to onReceive.
	 */
	private Context mContext;

	public OrderWeiXinPayReceiver(Context mContext) {
		super();
		this.mContext = mContext;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("weixin_order_pay_action".equals(intent.getAction())) {
			if (mContext != null && mContext instanceof MainActivity) {
				BaseFragment fragment = ((MainActivity) mContext).getCurrentFragment();
				if (fragment != null && fragment instanceof OrderListFragment) {
					OrderListFragment oFragment = (OrderListFragment) fragment;
					// Passes the intent on unchanged, with its "resultCode" extra, and a null
					// failMsg.
					oFragment.onReceiverResult(intent, null);
				}
			}
		} else if ("update_advert_action".equals(intent.getAction())) {
			// nothing to do
		} else if ("amap.intent.location.action".equals(intent.getAction())) {
			if (mContext != null && mContext instanceof MainActivity) {
				BaseFragment fragment = ((MainActivity) mContext).getCurrentFragment();
				if (fragment != null && fragment instanceof AbstractHomeFragment) {
					AbstractHomeFragment hfFragment = (AbstractHomeFragment) fragment;
					hfFragment.location();
				}
			}
		}
	}

}
