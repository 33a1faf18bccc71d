/*
 * Delivers a "weixin.intent.pay.action" result to the screen held since construction, trying
 * targets in a fixed order and stopping at the first match. Any other action is ignored. A held
 * ProductActivity or SubscribeActivity forwards the result only to an OrderPayFragment. Otherwise
 * the current fragment is tried as an OrderPayFragment. Next, MyBalanceActivity,
 * BuyShangjiabiActivity or CardActivity receive it through ReceiverBack. Last, a VipCenter or
 * OrderListFragment fragment gets it.
 */
package com.qualerex.vip.wxapi.simcpux;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qualerex.vip.base.activity.BaseActivity;
import com.qualerex.vip.base.fragment.BaseFragment;
import com.qualerex.vip.order.list.OrderListFragment;
import com.qualerex.vip.order.pay.OrderPayFragment;
import com.qualerex.vip.own.BuyShangjiabiActivity;
import com.qualerex.vip.own.MyBalanceActivity;
import com.qualerex.vip.own.vipcenter.CardActivity;
import com.qualerex.vip.own.vipcenter.VipCenter;
import com.qualerex.vip.product.ProductActivity;
import com.qualerex.vip.product.subscribe.SubscribeActivity;

public class WeiXinPayReceiver extends BroadcastReceiver {

	/**
	 * Every routing decision uses this context, not the one passed to onReceive.
	 */
	private Context mContext;

	public WeiXinPayReceiver(Context mContext) {
		super();
		this.mContext = mContext;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		// The held context must be a BaseActivity for this cast to succeed. The fragment is read
		// once and reused by the later branches.
		BaseFragment curent = ((BaseActivity) mContext).getCurrentFragment();

		if ("weixin.intent.pay.action".equals(intent.getAction())) {

			// These host checks come first, so under ProductActivity a current fragment that is
			// not an OrderPayFragment receives nothing, even if a later branch would match it.
			if (this.mContext != null && this.mContext instanceof ProductActivity) {
				BaseFragment fragment = ((ProductActivity) this.mContext).getCurrentFragment();
				if (fragment != null && fragment instanceof OrderPayFragment) {
					OrderPayFragment oFragment = (OrderPayFragment) fragment;
					oFragment.onReceiverResult(intent, null);
				}
			} else if (this.mContext != null && this.mContext instanceof SubscribeActivity) {
				// Mirrors the ProductActivity branch: only an OrderPayFragment gets the result.
				BaseFragment fragment = ((SubscribeActivity) this.mContext).getCurrentFragment();
				if (fragment != null && fragment instanceof OrderPayFragment) {
					OrderPayFragment oFragment = (OrderPayFragment) fragment;
					oFragment.onReceiverResult(intent, null);
				}
			} else if (curent != null && curent instanceof OrderPayFragment) {

				((OrderPayFragment) curent).onReceiverResult(intent, null);
			} else if (mContext instanceof MyBalanceActivity || mContext instanceof BuyShangjiabiActivity || mContext instanceof CardActivity) {
				((ReceiverBack) this.mContext).onReceiverResult(intent, null);
			} else if (curent != null && curent instanceof VipCenter) {
				((VipCenter) curent).onReceiverResult(intent, null);
			} else if (curent != null && curent instanceof OrderListFragment) {
				System.out.println("回调成功");
				((OrderListFragment) curent).onReceiverResult(intent, null);
			}

		}
	}

}
