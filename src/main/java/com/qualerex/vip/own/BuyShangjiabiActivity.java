/*
 * Lets the user buy the "shangjiabi" product named in the launching intent, choosing Alipay or
 * WeChat Pay from a popup. onCreate fills the screen from intent extras, builds a non-cancelable
 * progress dialog and registers a broadcast receiver for WeChat pay results. The buy button opens
 * the popup; picking a method records it in payment and calls pay, which hands the recharge amount
 * and the dialog to PayUtils. A WeChat result arrives in onReceiverResult, which on success
 * reports the trade status and order_sn to the server, retrying after network errors. The receiver
 * is unregistered in onDestroy.
 */
package com.qualerex.vip.own;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.qualerex.vip.R;
import com.qualerex.vip.base.activity.BaseActivity;
import com.qualerex.vip.constant.AppContants;
import com.qualerex.vip.core.component.popup.CustomPopupWindow;
import com.qualerex.vip.utils.PayUtils;
import com.qualerex.vip.wxapi.WXPayEntryActivity;
import com.qualerex.vip.wxapi.simcpux.ReceiverBack;
import com.qualerex.vip.wxapi.simcpux.WeiXinPayReceiver;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyShangjiabiActivity extends BaseActivity implements
		CustomPopupWindow.CustomPopupWindowListener, ReceiverBack {
	@Bind(R.id.tv_name)
	TextView tvName;
	@Bind(R.id.tv_price)
	TextView tvPrice;
	@Bind(R.id.tv_des)
	TextView tvDes;

	private String service_name;
	private String currency_recharge;
	private String currency_backnow;

	private CustomPopupWindow popupWindow;

	private int payment = 1; // 支付方式，1-支付宝、2-微信支付
	// 提示框
	private ProgressDialog progressDialog;
	public static final String PAYTAG = "shangjiabi";
	/**
	 * Static and starts empty; whatever it holds when a WeChat result arrives is sent as order_sn
	 * in the server callback.
	 */
	public static String order_sn = "";

	/**
	 * The dialog cannot be dismissed by back or outside touches, so it stays up until
	 * onReceiverResult or PayUtils closes it.
	 */
	public void createProgressDialog() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle(null);
		progressDialog.setMessage("正在支付");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); // 设置成套圈形的精度对话框
		progressDialog.setCancelable(false);// 设置进度条是否可以按退回键取消
		progressDialog.setCanceledOnTouchOutside(false);// 设置点击进度对话框外的区域对话框不消失
	}

	@Override
	protected int loadLayout() {
		return R.layout.activity_buy_shangjiabi;
	}

	@OnClick({ R.id.bt_buy })
	public void onClick(View v) {
		showPayPoupWindow(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new PayUtils(this).isGetAlipayInformation();
		
		View rootView = findViewById(R.id.title_bar);
		TextView tv_left = (TextView) rootView.findViewById(R.id.tv_left);
		TextView tv_center = (TextView) rootView.findViewById(R.id.tv_center);
		tv_center.setText("支付");
		Drawable drawable = this.getResources().getDrawable(
				R.drawable.ico_back_white);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		tv_left.setCompoundDrawables(drawable, null, null, null);
		tv_left.setCompoundDrawablePadding(10);
		tv_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		setData();
		createProgressDialog();
		// Pairs with the unregisterReceiver call in onDestroy.
		registerPayBroadcast();
	}

	/**
	 * 注册广播
	 */
	private WeiXinPayReceiver receiver;

	private void registerPayBroadcast() {
		IntentFilter filter = new IntentFilter(); // 广播意图过滤器
		filter.addAction("weixin.intent.pay.action"); // 设置接收广播的类型
		// The receiver gets this activity as its ReceiverBack, whose onReceiverResult handles the
		// broadcast.
		receiver = new WeiXinPayReceiver(this);
		registerReceiver(receiver, filter); // 注册广播意图
	}

	/**
	 * 设置商品数据
	 */
	private void setData() {
		// Without extras all three fields stay null and the checks below leave the views' layout
		// text unchanged.
		if (getIntent().getExtras() != null) {
			Bundle bundle = getIntent().getExtras();
			service_name = bundle.getString("service_name");
			currency_recharge = bundle.getString("currency_recharge");
			currency_backnow = bundle.getString("currency_backnow");
		}

		if (service_name != null) {
			tvName.setText(service_name);
		}

		if (currency_recharge != null) {
			tvPrice.setText(currency_recharge);
		}

		if (currency_backnow != null) {
			// For example, a currency_backnow of "100" puts 100 into the sentence between its two
			// fixed parts.
			tvDes.setText("将获得商家" + currency_backnow + "元商家币，可以在该商家任意、多次消费。");
		}

	}

	/**
	 * The cancel row only dismisses the popup; each pay row records its payment code, dismisses,
	 * marks its own icon chosen and the other not, then calls pay.
	 */
	@Override
	public void initPopupView(final View contentView) {
		// 取消按钮
		LinearLayout ll_rl = (LinearLayout) contentView
				.findViewById(R.id.ll_rl);
		ll_rl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss(); // 关闭popwindow
			}
		});

		// 支付宝
		RelativeLayout ll_ali_pay = (RelativeLayout) contentView
				.findViewById(R.id.ll_ali_pay);
		ll_ali_pay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Unlike the WeChat branch, this branch does not show the dialog itself; it is
				// only handed to PayUtils through pay.
				payment = 1;// 支付宝
				popupWindow.dismiss(); // 关闭popwindow

				ImageView iv_ali_pay = (ImageView) contentView
						.findViewById(R.id.iv_ali_pay);
				iv_ali_pay.setImageResource(R.drawable.ico_del_choose);

				ImageView iv_weixin_pay = (ImageView) contentView
						.findViewById(R.id.iv_weixin_pay);
				iv_weixin_pay.setImageResource(R.drawable.ico_del_nochoose);
				pay(payment);

			}
		});

		// 微信支付
		RelativeLayout ll_weixin_pay = (RelativeLayout) contentView
				.findViewById(R.id.ll_weixin_pay);
		ll_weixin_pay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				payment = 2;// 微信支付,
				popupWindow.dismiss(); // 关闭popwindow
				progressDialog.show();
				WXPayEntryActivity.isProductDetail = true;

				ImageView iv_ali_pay = (ImageView) contentView
						.findViewById(R.id.iv_ali_pay);
				iv_ali_pay.setImageResource(R.drawable.ico_del_nochoose);

				ImageView iv_weixin_pay = (ImageView) contentView
						.findViewById(R.id.iv_weixin_pay);
				iv_weixin_pay.setImageResource(R.drawable.ico_del_choose);
				pay(payment);
			}
		});
	}

	private void showPayPoupWindow(View v) {
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(this.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(R.layout.popup_pay, null);
		// A new popup is built on every buy click and kept in popupWindow so the row listeners can
		// dismiss it.
		popupWindow = CustomPopupWindow.newInstance(contentView, v, this);
		popupWindow.update();
	}

	/**
	 * 点击按钮，支付订单
	 * 
	 * @param type
	 *            支付方式，1-支付宝、2-微信支付
	 */
	public synchronized void pay(int type) {
		PayUtils payUtils = new PayUtils(this, PAYTAG);
		payUtils.getBalanceOrderSn(currency_recharge, progressDialog, type);
	}

	@Override
	public void onReceiverResult(Intent intent, String action) {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		// Only a broadcast carrying resultCode is handled; 0 counts as success and any other
		// value, such as -2, shows the failure toast.
		if (intent.hasExtra("resultCode")) {
			int resultCode = intent.getIntExtra("resultCode", -1);
			System.out.println("resultCode =====" + resultCode);
			
			if (resultCode != 0) { // 失败
				Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
			} else {// 成功
				// A success sends trade_status "0" to the server.
				getShangjiabiPayResultToClient("" + resultCode);
			}
		}
	}
	/**
	 * Never reset, so it counts requests over the activity's whole life: first call makes it 1, an
	 * error retries at 2, another retries at 3, and a third error stops because 3 is over 2.
	 */
	private int retryCount = 0; //重连次数
	private void getShangjiabiPayResultToClient(final String trade_status) {
		retryCount++;
		Map<String, String> params = new HashMap<String, String>();
		params.put("app", "api");
		params.put("mod", "Order");
		params.put("act", "recharge_service_callback");
		params.put("trade_status", trade_status);
		params.put("order_sn", order_sn);
		// Always "2", the WeChat code from the payment field, since this method is reached only
		// from onReceiverResult.
		params.put("payment", "2");
		params.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
		params.put("oauth_token_secret",
				AppContants.OAUCH_TOKEN_SECRET_VALUE);
		excute(REQUST_METHOD.GET, params, new StringCallback() {
			@Override
			public void onError(Call call, Exception e) {
				e.printStackTrace();
				if(retryCount <=2) {
					getShangjiabiPayResultToClient(trade_status);
				}
			}

			@Override
			public void onResponse(String result) {
				// A null body counts as failure.
				if (result == null) {
					Toast.makeText(BuyShangjiabiActivity.this, "支付失败",
							Toast.LENGTH_SHORT).show();
					return;
				}
				try {
					JSONObject obj = new JSONObject(result);
					// Only status 1 counts as success; a missing status or a body that is not JSON
					// throws JSONException and also shows the failure toast.
					int status = obj.getInt("status");
					if (status == 1) {
						Toast.makeText(BuyShangjiabiActivity.this, "支付成功",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(BuyShangjiabiActivity.this, "支付失败",
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(BuyShangjiabiActivity.this, "支付失败",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Null only if onCreate never reached registerPayBroadcast.
		if (receiver != null) {
			unregisterReceiver(receiver); // 取消广播注册
		}
	}
}
