/*
 * Shows the outcome of a WeChat payment and rebroadcasts its error code so that another screen can
 * react. onCreate and onNewIntent both hand the incoming intent to api.handleIntent, which calls
 * back into onReq or onResp. onResp sets the result text. It then picks the broadcast action from
 * the static isProductDetail flag, sends the code through sendBroadcast, and finishes the
 * activity.
 */
package com.qualerex.vip.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.qualerex.vip.R;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;

	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

	private TextView pay_result;

	/**
	 * Static, so one value is shared by every instance. When true, results go out as
	 * "weixin.intent.pay.action"; otherwise as "weixin_order_pay_action".
	 */
	public static boolean isProductDetail = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);
		pay_result = (TextView) findViewById(R.id.pay_result);

		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		api.handleIntent(this.getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent() pointing at the newest callback when an existing instance is reused.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// 5: WeChat pay response
		if (resp.getType() == 5) {
			System.out.println("resp.errCode============" + resp.errCode);
			// Only errCode 0 counts as success; every other code, including negative ones, shows
			// the failure text.
			if (resp.errCode == 0) {
				pay_result.setText("支付成功");
			} else {
				pay_result.setText("支付失败");
			}

			if (isProductDetail) {
				sendBroadcast(resp.errCode, "weixin.intent.pay.action");
			} else {
				sendBroadcast(resp.errCode, "weixin_order_pay_action");
			}
		}

		// Runs for every response type, so the activity closes even when no broadcast was sent.
		finish();
	}

	private void sendBroadcast(int errCode, String action) {
		Intent it = new Intent();
		Bundle bundle = new Bundle();
		// Receivers read the raw errCode under "resultCode", where 0 means success, as above.
		bundle.putInt("resultCode", errCode);
		it.putExtras(bundle);
		it.setAction(action);
		this.sendBroadcast(it);
	}

}
