/*
 * Shows a membership-card detail screen for the merchant passed in the launching intent and takes
 * payment for that card's membership fee by Alipay or WeChat. A recharge click records the
 * merchant's uid and price and opens a popup where the user picks a method. The choice is then
 * passed to PayUtils to submit an order. A broadcast receiver registered in onCreate delivers the
 * WeChat result to onReceiverResult. On success, that method reports the static order_sn, the
 * status and the payment method to the server in the background and finishes the activity.
 * onDestroy unregisters the receiver.
 */
package com.qualerex.vip.own.vipcenter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.qualerex.vip.R;
import com.qualerex.vip.api.factory.IApiFactory;
import com.qualerex.vip.base.activity.BaseActivity;
import com.qualerex.vip.core.component.popup.CustomPopupWindow;
import com.qualerex.vip.model.BaseResultStatus;
import com.qualerex.vip.model.Merchant;
import com.qualerex.vip.utils.PayUtils;
import com.qualerex.vip.wxapi.WXPayEntryActivity;
import com.qualerex.vip.wxapi.simcpux.ReceiverBack;
import com.qualerex.vip.wxapi.simcpux.WeiXinPayReceiver;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的会员卡支付
 */
public class CardActivity extends BaseActivity implements CustomPopupWindow.CustomPopupWindowListener, ReceiverBack {
	
	/**
	 * Deserialized from the "merchant" extra in onCreate; it supplies the uid and membership price
	 * used when paying.
	 */
	Merchant merchant;
    
	private CustomPopupWindow popupWindow;
    // 提交订单
    public static String order_sn;
    /**
     * Handed to PayUtils with every order request so it can show progress while the order is
     * submitted.
     */
    private ProgressDialog progressDialog;
    /**
     * Kept in a field so onDestroy can unregister the same instance.
     */
    private WeiXinPayReceiver receiver;
    
    // 支付方式：1 支付宝，2 微信
    private int payment=1;
    /**
     * uid and price stay empty until the recharge button is clicked, so pay() depends on that
     * click having happened first.
     */
    String uid="";
    String price="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launching intent must carry extras, or getExtras() returns null here; the same
        // bundle is passed on to the detail fragment.
        merchant=(Merchant)getIntent().getExtras().getSerializable("merchant");
        replaceFragment(new VipCardDetailFragment(), getIntent().getExtras(), 0, false);
        
        createProgressDialog();
        new PayUtils(this).isGetAlipayInformation();
        // 注册广播接收者
        registerPayBroadcast();
    }
    
    @Override
    public void onViewClicked(View v) {
        super.onViewClicked(v);
        switch (v.getId()) {
            case R.id.bt_recharge: //点击充值
            	// Copied at click time, so the order always uses the membership fee currently held
            	// by merchant.
            	uid=merchant.getUid();
            	price=merchant.getMembership_money();
            	showPayPoupWindow(v);
                break;
            default:
                break;
            }
    }
    
    /**
     * Back presses and outside touches cannot cancel the dialog, so it stays up until code
     * dismisses it.
     */
    public void createProgressDialog(){
    	
    	progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("提示");
		progressDialog.setMessage("正在提交订单");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		
    }
    
    /** 注册微信支付广播接收者 */
   	private void registerPayBroadcast() {
   		// Only broadcasts with exactly this action string reach onReceiverResult.
   		IntentFilter filter = new IntentFilter();
   		filter.addAction("weixin.intent.pay.action");
   		receiver = new WeiXinPayReceiver(this);
   		registerReceiver(receiver, filter);
   	}
    
    /** 
     * 选择支付方式
     */
    private void showPayPoupWindow(View v){
    	

         // This activity is passed as the CustomPopupWindowListener, and its initPopupView wires
         // up the rows of this layout.
         LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         View contentView = layoutInflater.inflate(R.layout.popup_pay, null);
         this.popupWindow = CustomPopupWindow.newInstance(contentView, v, this);
         this.popupWindow.update();

    }

    @Override
    protected int loadLayout() {
        return R.layout.useful_fragment;
    }



	@Override
	public void initPopupView(final View contentView) {
		
		// Tapping the background area closes the popup without starting any payment.
		LinearLayout viewLayout=(LinearLayout) contentView.findViewById(R.id.ll_rl);
		viewLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				
			}
		});
		
		RelativeLayout aliPay=(RelativeLayout) contentView.findViewById(R.id.ll_ali_pay);
		aliPay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Unlike the WeChat branch, the progress dialog is not shown here before pay(1)
				// runs.
				payment=1;
				popupWindow.dismiss();
				
				// The icons are swapped after dismiss, so they only mark the choice on the popup's
				// content view.
				ImageView aliImage=(ImageView) contentView.findViewById(R.id.iv_ali_pay);
				aliImage.setImageResource(R.drawable.selected);
				ImageView weixinImage=(ImageView) contentView.findViewById(R.id.iv_weixin_pay);
				weixinImage.setImageResource(R.drawable.unselected);
				
				pay(payment);
			}
		});
		
		RelativeLayout weixinPay=(RelativeLayout) contentView.findViewById(R.id.ll_weixin_pay);
		weixinPay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				payment=2;
				popupWindow.dismiss();
				// The dialog is shown before the order request starts, and WXPayEntryActivity's
				// static isProductDetail flag is cleared before the WeChat flow.
				progressDialog.show();
				WXPayEntryActivity.isProductDetail=false;
				
				ImageView aliImage=(ImageView) contentView.findViewById(R.id.iv_ali_pay);
				aliImage.setImageResource(R.drawable.unselected);
				ImageView weixinImage=(ImageView) contentView.findViewById(R.id.iv_weixin_pay);
				weixinImage.setImageResource(R.drawable.selected);
				
				pay(payment);
			}
		});
		
	}
	
	/**
	 * Synchronized on the activity, and a new PayUtils tagged "card" is built for each call;
	 * payment is 1 for Alipay and 2 for WeChat.
	 */
	public synchronized void pay(int payment) {
		PayUtils payUtils = new PayUtils(CardActivity.this,"card");
		payUtils.getVIPAgainOrderSn(uid,price , progressDialog,payment);
	
	}
	
		/**
		 * 支付结果返回
		 */
		@Override
		public void onReceiverResult(Intent intent,String ali_trade_status) {
			// Intents without "resultCode" are ignored. For example, code 0 reports "0" and
			// finishes, while -2 shows the failure toast and keeps the screen open.
			if (intent.hasExtra("resultCode")) {
	        	int  resultCode = intent.getIntExtra("resultCode", -1);
	        	System.out.println("resultCode ====="+resultCode);
	        	if (resultCode != 0) {
	        			Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
	        	}else {
		        	// The task is started before finish(), and its success toast uses this
		        	// activity as its context.
		        	getVIPPayResultToClient(""+resultCode);
	        		finish();
	        	}
	  
			}
		}

	public void getVIPPayResultToClient(String trade_status){
		
		// The array order order_sn, trade_status, payment must match indices 0, 1 and 2 in
		// doInBackground; for example, WeChat sends "2".
		new VipPayResultBackTask().execute(new String[]{order_sn,trade_status,payment+""});
	}

    /** 向后台提交会员卡支付结果 */
    class VipPayResultBackTask extends AsyncTask<String,Void,BaseResultStatus>{
        @Override
        protected BaseResultStatus doInBackground(String... params) {
            JSONObject requestMessage = new JSONObject();

            // message stays null if building the JSON throws, so no request is sent in that case.
            BaseResultStatus message = null;
            try {
                requestMessage.put("order_sn", params[0]);
                requestMessage.put("trade_status", params[1]);
                requestMessage.put("payment", params[2]);
                // The request runs on the AsyncTask worker thread, off the UI thread.
                message = IApiFactory.getOrderApi().getVIPNotifyUrl(requestMessage);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return message;
        }

        @Override
        protected void onPostExecute(BaseResultStatus baseResultStatus) {
            super.onPostExecute(baseResultStatus);
            Toast.makeText(CardActivity.this, "支付成功", Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded by a null check because the receiver is only created in registerPayBroadcast.
        if(receiver != null){
        	unregisterReceiver(receiver);
        }
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    }
}
