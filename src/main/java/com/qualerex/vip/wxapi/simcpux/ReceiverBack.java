/*
 * Callback through which receivers hand a payment-result intent to a screen.
 */
package com.qualerex.vip.wxapi.simcpux;

import android.content.Intent;

public interface ReceiverBack {
	public void onReceiverResult(Intent intent, String failMsg);
}
