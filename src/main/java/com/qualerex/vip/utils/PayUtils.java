/*
 * Drives in-app payment for shop orders, VIP cards, platform-coin top-ups and merchant-coin
 * top-ups through either Alipay or WeChat Pay. A get*OrderSn method asks the server for an order
 * number on a background thread, and mHandler receives the reply on the constructing thread.
 * Depending on vipPament, the handler either signs an Alipay order string and runs PayTask, or
 * starts WeixinConfigThread to fetch prepay data for sendPayReq. An Alipay result comes back to
 * mHandler under SDK_PAY_FLAG, which starts one of the AsyncTask callbacks to report the outcome
 * to the server. The fields order_sn, vipPament, money, vipPrice, dialog, api, isVIPpay and tag
 * carry state between these steps.
 */
package com.qualerex.vip.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.qualerex.vip.api.factory.IApiFactory;
import com.qualerex.vip.base.activity.BaseActivity;
import com.qualerex.vip.constant.AppContants;
import com.qualerex.vip.core.utils.PayResult;
import com.qualerex.vip.core.utils.SignUtils;
import com.qualerex.vip.exception.PayException;
import com.qualerex.vip.main.MainActivity;
import com.qualerex.vip.model.BaseResultStatus;
import com.qualerex.vip.model.ConfigPay;
import com.qualerex.vip.model.Order;
import com.qualerex.vip.model.Product;
import com.qualerex.vip.model.WeixinConfig;
import com.qualerex.vip.own.BuyShangjiabiActivity;
import com.qualerex.vip.own.MyBalanceActivity;
import com.qualerex.vip.own.vipcenter.CardActivity;
import com.qualerex.vip.own.vipcenter.VipCenter;
import com.qualerex.vip.wxapi.WXPayEntryActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class PayUtils{
	//支付宝支付相关
	private static final int WEIXIN_AGAIN_ORDER = 6;
	private static final int VIP_AGAIN_ORDER = 7;
	private static final int BALACNE_ORDER = 8;
	private static final int SHANGJIABI_ORDER = 9;

	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;
	/**
	 * Created and registered in each get*OrderSn method; sendPayReq calls it, so a WeChat request
	 * only works after one of those methods has run on this instance.
	 */
	private IWXAPI api;
	private Context mContext;
	/**
	 * Set by pay(Order) and by the VIP, balance and merchant-coin handler branches; the result
	 * callbacks read it, so they must run after it has been set.
	 */
	private String order_sn;
	private static final int CREATE_ORDER = 5;
	/**
	 * The caller's progress dialog. The VIP, balance and merchant-coin branches of handleMessage
	 * dismiss it without a null check when the server returns no order number, so those flows need
	 * a non-null dialog.
	 */
	private Dialog dialog;
	private Order order;
	private static final int ZHIFUBAO_BACK = 3;///支付宝支付宝后台回调
	String vipName = "乐享会员";
	String balancName = "乐享平台币充值";
	String shangjiabiName = "乐享商家币充值";

	//微信支付相关
	private static final int WEIXIN_CONFIG = 4;//微信生成预付单
	/**
	 * Amount text for balance and merchant-coin orders; the order threads send it to the server,
	 * and the handler later reuses it as the payment amount.
	 */
	private String money;
	String tag;
	/**
	 * Payment channel chosen by the caller: 1 takes the Alipay branch in handleMessage and any
	 * other value takes WeChat. It is also sent to the server as "payment".
	 */
	private int vipPament;

	String vipPrice;
	/**
	 * Set to true only by getVIPAgainOrderSn and never cleared here, so after a VIP order every
	 * later Alipay success on this instance is reported through the VIP callback.
	 */
	boolean isVIPpay;

	/**
	 * tag selects the callback after an Alipay success: "mybalance" goes to the platform-coin
	 * callback, "shangjiabi" starts no task, and any other value, including null from the
	 * one-argument constructor, goes to PayResultBackTask.
	 */
	public PayUtils(Context mContext, String tag) {
		this.mContext = mContext;
		this.tag = tag;
	}

	public PayUtils(Context mContext) {
		this.mContext = mContext;
	}


	/**
	 * 通知支付失败
	 */
	private void showNotifyPayFailure() {
		// The dialog may be absent or already closed on some failure paths, so it is dismissed
		// only when it is showing.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		ToastUtils.show(mContext, "支付失败", Toast.LENGTH_SHORT);
	}

	/**
	 * 通知服务支付结果，每次购买完提供完服务都会回调
	 */
	public void getPayResultToClient(String trade_status){
		// Reads the field order_sn rather than a parameter, so it reports whichever order number
		// was stored last.
		new PayResultBackTask().execute(order_sn,trade_status);
	}

	/**
	 * 通知服务支付结果，每次购买完提供完服务都会回调
	 */
	public void getVIPPayResultToClient(String trade_status){
		// AsyncTask parameters are all Strings, so the channel int is turned into text: vipPament
		// 1 becomes "1".
		new VipPayResultBackTask().execute(order_sn,trade_status,vipPament+"");
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs PayUtils.
	 * Constructing it on the main thread makes the toasts and dialog calls in handleMessage run on
	 * that thread, even though every request runs on a worker thread.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);
				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				String resultInfo = payResult.getResult();

				String resultStatus = payResult.getResultStatus();

				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					// Routing on success: a non-VIP payment is sent to the platform-coin callback
					// or the shop-order callback according to tag, and a VIP payment always goes
					// to the VIP callback.
					if(!isVIPpay){
						if ("mybalance".equals(tag)){
							new BalancePayResultBackTask().execute(order_sn, resultStatus, "1");
						}else if ("shangjiabi".equals(tag)){
						}else {
							getPayResultToClient(resultStatus);
						}
					}else {
						getVIPPayResultToClient(resultStatus);
						if ("vip".equals(tag)){
						}
					}
				} else {
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(mContext, "支付结果确认中", Toast.LENGTH_SHORT)
								.show();
					}
					// 判断resultStatus 为非"9000"则代表可能支付失败
					// "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
						Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT)
								.show();
				}
				break;
			}
			case SDK_CHECK_FLAG: {
				Toast.makeText(mContext, "检查结果为：" + msg.obj,
						Toast.LENGTH_SHORT).show();
				break;
			}
			//向服务器生成预付信息返回
			case WEIXIN_CONFIG:
				// WeixinConfigThread sets arg1 to 1 with a config object, 0 when the server
				// returned null, and 2 on a JSON error. Any value but 1 is treated as failure.
				if (msg.arg1 == 1) { // 请求数据
					WeixinConfig config = (WeixinConfig) msg.obj;
					if (TextUtils.isEmpty(config.getAppid()) || TextUtils.isEmpty(config.getPartnerid()) || TextUtils.isEmpty(config.getNoncestr())) {
						showNotifyPayFailure();
					} else {
						sendPayReq(config);
					}
				} else {
					showNotifyPayFailure();
				}
				break;
			case WEIXIN_AGAIN_ORDER:
				if (msg.obj != null) {
					@SuppressWarnings("unchecked")
					Map<String, String> result = (Map<String, String>) msg.obj;
					// The order is accepted only when status is "1" and order_sn is non-empty. The
					// new number replaces the one on order and is also kept in
					// AppContants.SELECTED_ORDER_SN_PAY.
					if (result.containsKey("status") && "1".equals(result.get("status")) && !TextUtils.isEmpty(result.get("order_sn"))) {
						order.setOrderSn(result.get("order_sn"));
						AppContants.SELECTED_ORDER_SN_PAY = result.get("order_sn");
						String totalPrice = order.getTotal();
						if (!TextUtils.isEmpty(totalPrice)) {
							try {
								float result_price = Float.parseFloat(totalPrice);
								// Converts the decimal total to an integer count of hundredths for
								// the WeChat request. For example, "12.34" parses to about
								// 1233.9999 as a float, and Math.round gives 1234.
								int money = Math.round(result_price * 100);
								WeixinConfigThread mWeixinConfigThread = new WeixinConfigThread(order.getProduceinfo().getProduce_name(), "" + money, result.get("order_sn"));
								mWeixinConfigThread.start();
							} catch (NumberFormatException e) {
								showNotifyPayFailure();
								e.printStackTrace();
							}
						} else {
							showNotifyPayFailure();
						}
					} else {
						showNotifyPayFailure();
					}
				} else {
					showNotifyPayFailure();
				}
				break;
				// In Java the position of default inside a switch does not affect matching, so the
				// cases below it are still reached by their codes.
				default:
					break;
			case VIP_AGAIN_ORDER:// 服务订单返回的消息处理
				if (msg.obj != null) {
					@SuppressWarnings("unchecked")
					Map<String, String> result = (Map<String, String>) msg.obj;
					// The same number is copied into static fields of VipCenter and CardActivity,
					// along with the order_sn field that getVIPPayResultToClient later reads.
					order_sn = result.get("order_sn");
					VipCenter.order_sn = result.get("order_sn");
					CardActivity.order_sn = result.get("order_sn");
					// Without an order number, the server's "msg" text is shown instead. With one,
					// pay needs AppContants to have been filled by GetConfigPayThread, or it
					// throws PayException, which is only printed here.
					if (order_sn != null&&!order_sn.equals("")) {
						// 支付宝支付
						if(vipPament==1){
							try {
								pay(vipName, "乐享", vipPrice,result.get("order_sn"));
							} catch (PayException e) {
								e.printStackTrace();
							}
						}else {
							WeixinConfigThread mWeixinConfigThread = new WeixinConfigThread(vipName, vipPrice + "", result.get("order_sn"));
							mWeixinConfigThread.start();
						}

					} else {
						dialog.dismiss();
						Toast.makeText(mContext, result.get("msg"), Toast.LENGTH_LONG).show();
					}
				} else {
					showNotifyPayFailure();
				}
				break;
			case BALACNE_ORDER:// 服务订单返回的消息处理
				if (msg.obj != null) {
					@SuppressWarnings("unchecked")
					Map<String, String> result = (Map<String, String>) msg.obj;
					// The balance flow writes the order number into both MyBalanceActivity and
					// BuyShangjiabiActivity, and then pays with the stored money text.
					order_sn = result.get("order_sn");
					MyBalanceActivity.order_sn = result.get("order_sn");
					BuyShangjiabiActivity.order_sn = result.get("order_sn");
					if (order_sn != null&&!order_sn.equals("")) {
						// 支付宝支付
						if(vipPament==1){
							try {
								pay(balancName, balancName, money,result.get("order_sn"));
							} catch (PayException e) {
								e.printStackTrace();
							}
						}else {
							WeixinConfigThread mWeixinConfigThread = new WeixinConfigThread(balancName, money + "", result.get("order_sn"));
							mWeixinConfigThread.start();
						}

					} else {
						dialog.dismiss();
						Toast.makeText(mContext, result.get("msg"), Toast.LENGTH_LONG).show();
					}
				} else {
					showNotifyPayFailure();
				}
				break;
			case SHANGJIABI_ORDER:// 服务订单返回的消息处理
				if (msg.obj != null) {
					@SuppressWarnings("unchecked")
					Map<String, String> result = (Map<String, String>) msg.obj;
					order_sn = result.get("order_sn");
					// The merchant-coin flow updates only BuyShangjiabiActivity, and otherwise
					// follows the same Alipay or WeChat split on vipPament as the balance branch.
					BuyShangjiabiActivity.order_sn = result.get("order_sn");
					if (order_sn != null&&!order_sn.equals("")) {
						// 支付宝支付
						if(vipPament==1){
							try {
								pay(shangjiabiName, shangjiabiName, money,result.get("order_sn"));
							} catch (PayException e) {
								e.printStackTrace();
							}
						}else {
							WeixinConfigThread mWeixinConfigThread = new WeixinConfigThread(shangjiabiName, money + "", result.get("order_sn"));
							mWeixinConfigThread.start();
						}

					} else {
						dialog.dismiss();
						Toast.makeText(mContext, result.get("msg"), Toast.LENGTH_LONG).show();
					}
				} else {
					showNotifyPayFailure();
				}
				break;
			}
		};
	};

	/**
	 * 回到首页
	 */
	private void toBackIntent() {
		// Opens MainActivity with a "selected_tab" extra of "3" in the bundle.
		final Intent it = new Intent(mContext, MainActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("selected_tab", "3");
		it.putExtras(bundle);
		mContext.startActivity(it);
	}

	/**
	 * 获取支付宝配置信息
	 */
	public void isGetAlipayInformation(){
		// Fetching is asynchronous: the method returns at once, and the three AppContants fields
		// are filled later, if the server answers.
		if (TextUtils.isEmpty(AppContants.PARTNER) || TextUtils.isEmpty(AppContants.RSA_PRIVATE) || TextUtils.isEmpty(AppContants.SELLER)){
			GetConfigPayThread configPayThread = new GetConfigPayThread();
			configPayThread.start();
		}
	}

	/**
	 * call alipay sdk pay. 调用SDK支付
	 * @throws PayException 
	 * 
	 */
	public void pay(String title ,String des ,String price,String order_sn) throws PayException {
		// 订单
		if (TextUtils.isEmpty(AppContants.PARTNER) || TextUtils.isEmpty(AppContants.RSA_PRIVATE) || TextUtils.isEmpty(AppContants.SELLER) || TextUtils.isEmpty(order_sn))
		{
			throw new PayException("获取支付宝配置信息失败");
		}
		if (TextUtils.isEmpty(price)){
			throw new PayException("支付金额为空");
		}
		// The checks above reject a missing config, an empty order number and an empty price
		// before anything is signed or sent.
		String orderInfo = getOrderInfo(title, des, ""+price, order_sn);

		// 对订单做RSA 签名
		String sign = sign(orderInfo);
		if (TextUtils.isEmpty(sign)){
			throw new PayException("RSA签名失败");
		}
		try {
			// 仅需对sign 做URL编码
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// 完整的符合支付宝参数规范的订单信息
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
		+ getSignType();

		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask((Activity) mContext);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo);

				// The runnable runs off the main thread, so the result string is passed to
				// mHandler, which parses it as a PayResult under SDK_PAY_FLAG.
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
	
	/**
	 * call alipay sdk pay. 调用SDK支付
	 * @throws PayException 
	 * 
	 */
	public void pay(Order order) throws PayException {
		// 订单
		this.order_sn = order.getOrder_sn();
		// Unlike the four-argument pay, this overload stores the order number in the field first,
		// so a later getPayResultToClient reports this order.
		if (TextUtils.isEmpty(AppContants.PARTNER) || TextUtils.isEmpty(AppContants.RSA_PRIVATE) || TextUtils.isEmpty(AppContants.SELLER) || TextUtils.isEmpty(this.order_sn))
		{
			throw new PayException("获取支付宝配置信息失败");
		}
		Product product = order.getProduceinfo();
		if (TextUtils.isEmpty(order.getTotal())){
			throw new PayException("支付金额为空");
		}
		String orderInfo = getOrderInfo(product.getProduce_name(), product.getDes(), "0.01", order.getOrder_sn());

		// 对订单做RSA 签名
		String sign = sign(orderInfo);
		if (TextUtils.isEmpty(sign)){
			throw new PayException("RSA签名失败");
		}
		try {
			// 仅需对sign 做URL编码
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// 完整的符合支付宝参数规范的订单信息
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
				+ getSignType();

		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask((Activity) mContext);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * check whether the device has authentication alipay account.
	 * 查询终端设备是否存在支付宝认证账户
	 * 
	 */
	public void check(View v) {
		// The account check also runs on a worker thread. The boolean comes back under
		// SDK_CHECK_FLAG and is concatenated into the toast text, for example as "true".
		Runnable checkRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask payTask = new PayTask((Activity) mContext);
				// 调用查询接口，获取查询结果
				boolean isExist = payTask.checkAccountIfExist();

				Message msg = new Message();
				msg.what = SDK_CHECK_FLAG;
				msg.obj = isExist;
				mHandler.sendMessage(msg);
			}
		};

		Thread checkThread = new Thread(checkRunnable);
		checkThread.start();

	}

	/**
	 * get the sdk version. 获取SDK版本号
	 * 
	 */
	public void getSDKVersion() {
		// Runs on the calling thread and casts mContext to Activity, so it needs an Activity
		// context.
		PayTask payTask = new PayTask((Activity) mContext);
		String version = payTask.getVersion();
		Toast.makeText(mContext, version, Toast.LENGTH_SHORT).show();
	}

	/**
	 * create the order info. 创建订单信息
	 * 
	 */
	public String getOrderInfo(String subject, String body, String price,String order_sn) {

		// 签约合作者身份ID
		String orderInfo = "partner=" + "\"" + AppContants.PARTNER + "\"";

		// 签约卖家支付宝账号
		orderInfo += "&seller_id=" + "\"" + AppContants.SELLER + "\"";

		// 商户网站唯一订单号
		orderInfo += "&out_trade_no=" + "\"" + order_sn + "\"";

		// 商品名称
		orderInfo += "&subject=" + "\"" + subject + "\"";

		// 商品详情
		orderInfo += "&body=" + "\"" + body + "\"";

		// 商品金额
		orderInfo += "&total_fee=" + "\"" + price + "\"";

		// 服务器异步通知页面路径
		orderInfo += "&notify_url=" + "\"" + AppContants.BASE_URL+"/notify_url.php" + "\"";

		// 服务接口名称， 固定值
		orderInfo += "&service=" + "\"mobile.securitypay.pay" + "\"";

		// 支付类型， 固定值
		orderInfo += "&payment_type=" + "\"1\"";

		// 参数编码， 固定值
		orderInfo += "&_input_charset=\"utf-8\"";

		// 设置未付款交易的超时时间
		// 默认30分钟，一旦超时，该笔交易就会自动被关闭。
		// 取值范围：1m～15d。
		// m-分钟，h-小时，d-天，1c-当天（无论交易何时创建，都在0点关闭）。
		// 该参数数值不接受小数点，如1.5h，可转换为90m。
		orderInfo += "&it_b_pay=\"30m\"";

		// 支付宝处理完请求后，当前页面跳转到商户指定页面的路径，可空
		orderInfo += "&return_url=\"m.alipay.com\"";

		// Every value is wrapped in double quotes and the pairs are joined with '&', for example
		// partner="P"&seller_id="S"&out_trade_no="N"&subject="T"… This exact string is what sign()
		// signs, and pay() then appends the sign and sign_type pairs to it.
		return orderInfo;
	}

	/**
	 * get the out_trade_no for an order. 生成商户订单号，该值在商户端应保持唯一（可自定义格式规范）
	 * 
	 */
	public String getOutTradeNo() {
		// Builds the number from the month, day and time (10 characters) followed by a random int,
		// cut to 15 characters.
		SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss",
				Locale.getDefault());
		Date date = new Date();
		String key = format.format(date);

		Random r = new Random();
		key = key + r.nextInt();
		// For example, "0314153045" + "123456789" gives "0314153045123456789", and substring(0,
		// 15) yields "031415304512345".
		key = key.substring(0, 15);
		return key;
	}

	/**
	 * sign the order info. 对订单信息进行签名
	 * 
	 * @param content
	 *            待签名订单信息
	 */
	public String sign(String content) {
		// Signs with the key in AppContants.RSA_PRIVATE, which GetConfigPayThread fills, so
		// signing depends on that fetch having finished.
		return SignUtils.sign(content,AppContants.RSA_PRIVATE);
	}

	/**
	 * get the sign type we use. 获取签名方式
	 * 
	 */
	public String getSignType() {
		// pay() appends this text unchanged after the URL-encoded sign pair.
		return "sign_type=\"RSA\"";
	}
/********************************以下是微信支付相关的实现*******************************/
	public void getWeixinAgainOrderSn(Order order,Dialog progressDialog){
		// The order is kept in a field because the WEIXIN_AGAIN_ORDER branch later replaces its
		// number and reads its total and product name.
		this.order = order;
		dialog = progressDialog;
		api = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID", true);
		api.registerApp("YOUR_WX_APP_ID");
		new Thread(){
			@Override
			public void run() {
				Message msg = mHandler.obtainMessage(WEIXIN_AGAIN_ORDER);
				JSONObject requestMessage = new JSONObject();
				try {
					requestMessage.put("order_sn", order.getOrder_sn());
					requestMessage.put("order_id", order.getOrder_id());
					@SuppressWarnings("unchecked")
					Map<String, String> result = IApiFactory.getOrderApi().getWeixinAgainOrderSn(requestMessage);
					msg.obj = result;
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The message is sent even after a JSONException; obj then stays null, and the
				// handler takes its failure branch.
				msg.sendToTarget();
			}
		}.start();
	}
	/**
	 * 平台币充值下单
	 */
	public void getBalanceOrderSn(String price,ProgressDialog progressDialog,int pament){
		// The Alipay config fetch runs in parallel with the order request, so whichever thread
		// finishes first is not fixed.
		if (pament==1){
			GetConfigPayThread configPayThread = new GetConfigPayThread();
			configPayThread.start();
		}
		this.vipPament = pament;
		this.money = price;
		this.dialog = progressDialog;
		api = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID", true);
		api.registerApp("YOUR_WX_APP_ID");
		new Thread(){
			@Override
			public void run() {
				Message msg = mHandler.obtainMessage(BALACNE_ORDER);
				JSONObject requestMessage = new JSONObject();
				try {
					requestMessage.put("money", money);
					requestMessage.put("payment", vipPament);
					@SuppressWarnings("unchecked")
					Map<String, String> result = IApiFactory.getOrderApi().getBalanceOrderSn(requestMessage);
					msg.obj = result;
				} catch (JSONException e) {
					e.printStackTrace();
				}
				msg.sendToTarget();
			}
		}.start();
	}
	/**
	 * 商家币下单
	 */
	public void getShangjiabiOrderSn(final int service_uid, String price
			, ProgressDialog progressDialog, int pament){
		if (pament==1){
			GetConfigPayThread configPayThread = new GetConfigPayThread();
			configPayThread.start();
		}
		this.vipPament = pament;
		this.money = price;
		this.money = "0.01";
		this.dialog = progressDialog;
		api = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID", true);
		api.registerApp("YOUR_WX_APP_ID");
		new Thread(){
			@Override
			public void run() {
				Message msg = mHandler.obtainMessage(SHANGJIABI_ORDER);
				JSONObject requestMessage = new JSONObject();
				try {
					requestMessage.put("money", money);
					requestMessage.put("payment", vipPament);
					requestMessage.put("service_uid", service_uid);
					@SuppressWarnings("unchecked")
					Map<String, String> result = IApiFactory.getOrderApi().getRechargeServicerSn(requestMessage);
					msg.obj = result;
				} catch (JSONException e) {
					e.printStackTrace();
				}
				msg.sendToTarget();
			}
		}.start();
	}
	/**
	 * The price is kept in vipPrice and isVIPpay is set, so the VIP_AGAIN_ORDER branch and the
	 * later Alipay result both follow the VIP path.
	 */
	public void getVIPAgainOrderSn(final String uid,final String price,ProgressDialog progressDialog,int pament){
		if (pament==1){
			GetConfigPayThread configPayThread = new GetConfigPayThread();
			configPayThread.start();
		}
		this.vipPament = pament;
		this.vipPrice = price;
		this.dialog = progressDialog;
		isVIPpay = true;
		api = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID", true);
		api.registerApp("YOUR_WX_APP_ID");
		new Thread(){
			@Override
			public void run() {
				Message msg = mHandler.obtainMessage(VIP_AGAIN_ORDER);
				JSONObject requestMessage = new JSONObject();
				try {
					requestMessage.put("service_uid", uid);
					requestMessage.put("money", price);
					requestMessage.put("payment", vipPament);
					@SuppressWarnings("unchecked")
					Map<String, String> result = IApiFactory.getOrderApi().getVIPAgainOrderSn(requestMessage);
					msg.obj = result;
				} catch (JSONException e) {
					e.printStackTrace();
				}
				msg.sendToTarget();
			}
		}.start();
	}
	private void sendPayReq(WeixinConfig config) {
		Log.i("dev", "config"+config.getAppid().toString());
		// This repeats the handler's check, adding prepayid and timestamp. All five fields must be
		// non-empty before a PayReq is built.
		if (!TextUtils.isEmpty(config.getAppid()) && !TextUtils.isEmpty(config.getPartnerid()) && !TextUtils.isEmpty(config.getPrepayid()) && !TextUtils.isEmpty(config.getNoncestr()) && !TextUtils.isEmpty(config.getTimestamp())) {
			// Sets a static flag on WXPayEntryActivity before the request is sent to WeChat.
			WXPayEntryActivity.isProductDetail = true;
			PayReq req = new PayReq();
			req.appId = config.getAppid();
			req.partnerId = config.getPartnerid();
			req.prepayId = config.getPrepayid();
			req.packageValue = "Sign=WXPay";
			req.nonceStr = config.getNoncestr();
			req.timeStamp = config.getTimestamp();
			req.openId = "YOUR_WX_APP_ID";
			req.sign = config.getSign();
			api.sendReq(req);
		} else {
			if (dialog != null) {
				dialog.dismiss();
			}
			Toast.makeText(mContext, "微信支付失败", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Sends the title, amount and order number to the server for WeChat prepay data, and reports
	 * back to mHandler under WEIXIN_CONFIG.
	 */
	class WeixinConfigThread extends Thread {
		private String title;
		private String price;
		private String orderNo;

		public WeixinConfigThread(String title, String price, String orderNo) {
			this.title = title;
			this.price = price;
			this.orderNo = orderNo;
		}

		@Override
		public void run() {
			super.run();
			JSONObject requestMessage = new JSONObject();
			Message msg = mHandler.obtainMessage(WEIXIN_CONFIG);
			try {
				requestMessage.put("body", title);
				requestMessage.put("total_fee", "" + price);
				requestMessage.put("out_trade_no", orderNo);
				WeixinConfig config = IApiFactory.getOrderApi().getWeixinConfig(requestMessage);
				if (config != null) {
					msg.arg1 = 1;
					msg.obj = config;
				} else {
					msg.arg1 = 0;
				}
			} catch (JSONException e) {
				msg.arg1 = 2;
				e.printStackTrace();
			}
			msg.sendToTarget();
		}
	}
	/**
	 * 获取支付宝支付重要信息的线程
	 */
	class GetConfigPayThread extends Thread{
		@Override
		public void run() {
			super.run();
			JSONObject jsonInfo = new JSONObject();
			// The request body is an empty JSON object.
			ConfigPay configPay = IApiFactory.getOrderApi().getZhiFubao(jsonInfo);
			// A null reply leaves the three AppContants fields as they were, so pay() keeps
			// throwing PayException while they are empty.
			if (configPay != null){
				AppContants.PARTNER = configPay.getPid();
				AppContants.SELLER = configPay.getAppaccount();
				AppContants.RSA_PRIVATE = configPay.getAppkey();
			}
		}
	}

		
		/**
		 * 商家币支付结果回调
		 * 
		 *
		 */
		class ShangjiabiPayResultBackTask extends AsyncTask<String,Void,BaseResultStatus>{

			@Override
			protected BaseResultStatus doInBackground(String... params) {
				BaseResultStatus baseResultStatus = null;
				JSONObject requestMessage = new JSONObject();
				try {
					requestMessage.put("order_sn", params[0]);
					requestMessage.put("trade_status", params[1]);
					requestMessage.put("payment", params[2]);
					// Sends the order number, trade status and payment channel to the
					// merchant-coin recharge callback.
					baseResultStatus = IApiFactory.getOrderApi().rechargeServiceCallback(requestMessage);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return baseResultStatus;
			}

			@Override
			protected void onPostExecute(BaseResultStatus result) {
				super.onPostExecute(result);
					// The returned status is not inspected; the toast shows once the request
					// completes.
					Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
			}
			
		}
		/**
		 * 平台币支付结果回调
		 * 
		 *
		 */
		class BalancePayResultBackTask extends AsyncTask<String,Void,BaseResultStatus>{

			@Override
			protected BaseResultStatus doInBackground(String... params) {
				BaseResultStatus baseResultStatus = null;
				JSONObject requestMessage = new JSONObject();
				try {
					requestMessage.put("order_sn", params[0]);
					requestMessage.put("trade_status", params[1]);
					requestMessage.put("payment", params[2]);
					// Same request as the merchant-coin task, but sent to the platform recharge
					// callback; BalancePayResultBackTask is started by the "mybalance" success
					// branch.
					baseResultStatus = IApiFactory.getOrderApi().rechargePlatformCallback(requestMessage);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return baseResultStatus;
			}

			@Override
			protected void onPostExecute(BaseResultStatus result) {
				super.onPostExecute(result);
					Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
			}
			
		}
		
		
	
	/**
	 * 会员卡支付结果回调
	 * 
	 *
	 */
	class VipPayResultBackTask extends AsyncTask<String,Void,BaseResultStatus>{

		@Override
		protected BaseResultStatus doInBackground(String... params) {
			BaseResultStatus baseResultStatus = null;
			JSONObject requestMessage = new JSONObject();
			try {
				requestMessage.put("order_sn", params[0]);
				requestMessage.put("trade_status", params[1]);
				requestMessage.put("payment", params[2]);
				// Params are order number, trade status and channel text, as built by
				// getVIPPayResultToClient.
				baseResultStatus = IApiFactory.getOrderApi().getVIPNotifyUrl(requestMessage);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return baseResultStatus;
		}

		@Override
		protected void onPostExecute(BaseResultStatus result) {
			super.onPostExecute(result);
					// The cast below needs mContext to be a BaseActivity; that activity is closed
					// after the toast.
					Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
				((BaseActivity)mContext).finish();
		}
		
	}
	/**
	 * 店铺订单支付结果回调
	 * 
	 *
	 */
	class PayResultBackTask extends AsyncTask<String,Void,BaseResultStatus>{

		@Override
		protected BaseResultStatus doInBackground(String... params) {
			BaseResultStatus baseResultStatus = null;
			JSONObject requestMessage = new JSONObject();
			try {
				requestMessage.put("order_sn", params[0]);
				requestMessage.put("trade_status", params[1]);
				// A "mybalance" tag sends the status to the platform recharge callback instead of
				// the shop-order callback, and no payment channel is included.
				if ("mybalance".equals(tag)){
					baseResultStatus = IApiFactory.getOrderApi().rechargePlatformCallback(requestMessage);
				}else{
					baseResultStatus = IApiFactory.getOrderApi().getNotifyUrl(requestMessage);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return baseResultStatus;
		}

		@Override
		protected void onPostExecute(BaseResultStatus result) {
			super.onPostExecute(result);
				Intent intent = new Intent();
				// Any receiver registered for "ZHIFUBAO_HUIDIAO" gets result "success" once the
				// request finishes, whatever status the server returned.
				intent.setAction("ZHIFUBAO_HUIDIAO");  
				intent.putExtra("result", "success");
				mContext.sendBroadcast(intent);  
		}
		
	}
	
}
