/*
 * Handles taps on the action buttons of a single order and dispatches each by view id. Some
 * actions open OrderActivity with a Bundle whose "current_fragment" entry is an
 * OrderCurrentFragment ordinal. Others delegate to the OrderListFragment or OrderDetailFragment
 * currently shown by the host activity. The rest put the order into static AppContants fields and
 * send a numbered HTTP request through the activity. The pay button opens a popup whose two rows
 * set the payment code to 1 or 2 and then call pay, which first checks that the order has product
 * and service-person data.
 */
package com.qualerex.vip.base.tab;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.qualerex.vip.R;
import com.qualerex.vip.base.activity.BaseActivity;
import com.qualerex.vip.constant.AppContants;
import com.qualerex.vip.core.component.popup.CustomPopupWindow;
import com.qualerex.vip.exception.PayException;
import com.qualerex.vip.main.MainActivity;
import com.qualerex.vip.order.MyOrderActivity;
import com.qualerex.vip.model.Order;
import com.qualerex.vip.order.OrderActivity;
import com.qualerex.vip.order.OrderDetailFragment;
import com.qualerex.vip.order.list.OrderListFragment;
import com.qualerex.vip.utils.PayUtils;
import com.qualerex.vip.utils.ToastUtils;
import com.qualerex.vip.wxapi.WXPayEntryActivity;

import java.io.Serializable;

public class OrderStautsListener implements View.OnClickListener,CustomPopupWindow.CustomPopupWindowListener {
	
	private Order order;
	private BaseActivity baseActivity;
	/**
	 * Payment code chosen in the popup: 1 goes through PayUtils.pay and 2 through
	 * getWeixinAgainOrderSn; starts at 1 before any row is tapped.
	 */
	private int payment = 1;
	private CustomPopupWindow popupWindow;
	/**
	 * Taken from the host activity, so it stays null when the listener is built with a null
	 * activity.
	 */
	private Dialog progressDialog ;
	/**
	 * Most actions call straight into baseActivity, so a null activity is only tolerated by the
	 * dialog lookup here.
	 */
	public OrderStautsListener(Order order,BaseActivity baseActivity){
		this.order = order;
		this.baseActivity = baseActivity;
		if(baseActivity!=null){
			this.progressDialog = baseActivity.getProgressDialog();
		}
	}
	
	@Override
	public void onClick(View arg0) {
		// Ids without a case are ignored; tv_receive takes the same confirmOrder path as
		// tv_confirm_order, while tv_rejust sends "0" through request 10034.
		switch (arg0.getId()) {
		case R.id.tv_cancel_order:
			cancelOrder();
			break;
		case R.id.tv_cancel_pre:
			cancelPre();
			break;
			
		case R.id.tv_pay_order:
			showPayPoupWindow(arg0);
			break;
			
		case R.id.tv_complain_order:
			complainOrder();
			break;
			
		case R.id.tv_confirm_order:
			confirmOrder();
			break;
			
		case R.id.tv_delete_order:
			deleteOrder();
			break;
			
		case R.id.tv_comment_order:
			commentOrder();
			break;
			
		case R.id.tv_subscribe_order:
			// Resetting these shared statics stops an artisan or payment choice left from an
			// earlier flow from reaching the pay screen opened by subscribeOrder.
			AppContants.SELECTEDARTISAN = null;
			AppContants.PAYMENT=1;
			subscribeOrder();
			break;
			
		case R.id.tv_agress_cancel:
			agreeOrRejustCancel("1");
			break;
		case R.id.tv_rejust_cancel:
			agreeOrRejustCancel("0");
			break;
			
		case R.id.tv_rejust:
			receiveOrRejustOrder("0");
			break;
		case R.id.tv_receive:
			confirmOrder();
			break;
		}
	}
	
	
	/**
	 * Rebuilds the booking for this order, splitting it between Bundle extras and static
	 * AppContants fields, then opens the pay fragment; getServiceuser() must be non-null here.
	 */
	private void subscribeOrder(){
		Bundle bundle = new Bundle();
		bundle.putString("subscribe_user_name", order.getUserName());
		bundle.putString("subscribe_user_mobile", order.getUserPhone());
		bundle.putString("selected_merchant_name", order.getServiceuser().getName());
		bundle.putString("selected_time", order.getReservation_time());
		bundle.putString("selected_address", order.getAddress());
		bundle.putString("merchantPhone", order.getServiceuser().getMobile());
		bundle.putString("selected_merchant_name", order.getServiceuser().getName());
		bundle.putString(AppContants.ORDER_SUBSCRIBE_COUPON, order.getCoupon_price());
		AppContants.ORDER_PRODUCT_TOTALPRICE = order.getTotal();
		AppContants.ORDER_PRODUCT_ORTHERPRICE = order.getSurcharge();
		AppContants.ORDER_PRODUCT = order.getProduceinfo();
		bundle.putString("uid", order.getServiceuser().getUid());
		AppContants.SELECTED_PRODUCT_SERVER_ID = order.getServiceuser().getService_id();
		AppContants.ORDER_MALL_ADDRESS = order.getServiceuser().getAddress();
		AppContants.SELECTED_ORDER_MERCHANTNANME = order.getServiceuser().getName();
		bundle.putString("enterFrom", "order");
		// The fragment is passed as an enum ordinal, so reordering OrderCurrentFragment changes
		// which screen every caller of startOrderActivity opens.
		bundle.putInt("current_fragment", MainActivity.OrderCurrentFragment.OrderPayFragment.ordinal());
		baseActivity.startOrderActivity(bundle);
	}
	
	
	
	/**
	 * 评论
	 */
	private void commentOrder(){
		Bundle bundle = new Bundle();
		bundle.putString("produce_id", order.getProduce_id());
		bundle.putString("order_id", order.getOrder_id());
		bundle.putString("order_sn", order.getOrder_sn());
		bundle.putInt("current_fragment", MainActivity.OrderCurrentFragment.OrderCommentFragment.ordinal());
		
		bundle.putString("total", order.getTotal());
		bundle.putString("merchantName", order.getServiceuser().getName());//商户名称
		bundle.putString("productName", order.getProduceinfo().getProduce_name());
		bundle.putString("price", order.getProduceinfo().getPrice());
		bundle.putString("phone", order.getServiceuser().getMobile());
		// The first attachment is passed as the image when there is one.
		if (!order.getProduceinfo().getAttach_id().isEmpty()) {
			bundle.putString("image", (String) order.getProduceinfo().getAttach_id().get(0));
		}
		// The cast throws ClassCastException if the runtime list type is not Serializable.
		bundle.putSerializable("tags", (Serializable) order.getProduceinfo().getCommentTags());
		baseActivity.startOrderActivity(bundle);
	}
	
	/**
	 * An order whose status is "待付款" is cancelled in place: list hosts pass 1 and OrderActivity
	 * passes 2, each with an empty reason. Any other status opens the cancel fragment instead. If
	 * the shown fragment is of another type, nothing happens.
	 */
	private void cancelOrder() {
		if("待付款".equals(order.getOrderStatus())){
			if(baseActivity instanceof MainActivity || baseActivity instanceof MyOrderActivity){
				if(baseActivity.getCurrentFragment() instanceof OrderListFragment){
					((OrderListFragment)baseActivity.getCurrentFragment()).cancleOrder(1,order.getOrder_id(), order.getOrder_sn(), "");
				}
			}else if(baseActivity instanceof OrderActivity){
				if(baseActivity.getCurrentFragment()instanceof OrderDetailFragment){
					((OrderDetailFragment)baseActivity.getCurrentFragment()).cancleOrder(2,order.getOrder_id(), order.getOrder_sn(), "");
				}
			}
		}else{
			Bundle bundle = new Bundle();
			bundle.putString("order_id", order.getOrder_id());
			bundle.putString("order_sn", order.getOrder_sn());
			bundle.putInt("current_fragment", MainActivity.OrderCurrentFragment.OrderCancelFragment.ordinal());
			baseActivity.startOrderActivity(bundle);
		}
	}
	
	
	/**
	 * Only acts when the shown fragment is an OrderListFragment, whatever the activity type.
	 */
	private void cancelPre() {
		if(baseActivity.getCurrentFragment() instanceof OrderListFragment){
			((OrderListFragment)baseActivity.getCurrentFragment()).cancelPre(1,order.getOrder_id(), order.getOrder_sn(), "");
		}
	}
	
	private void receiveOrRejustOrder(String isAgree) {
		// Request 10034 reads the order and the choice ("0" rejects) from these static fields.
		AppContants.SELECTED_ORDER = order;
		AppContants.AGREE_OR_REJUST = isAgree;
		baseActivity.sendHttpRequest(10034);
	}
	
	
	/**
	 * 同意或拒绝取消订单
	 */
	private void agreeOrRejustCancel(String isAgree) {
		// Same static handoff as receiveOrRejustOrder: "1" agrees to the cancellation and "0"
		// rejects it.
		AppContants.SELECTED_ORDER = order;
		AppContants.AGREE_OR_REJUST = isAgree;
		baseActivity.sendHttpRequest(10035);
	}

	
	private void confirmOrder() {
		// Set before delegating, because the fragment methods called below take no order argument.
		AppContants.SELECTED_ORDER = order;
		if(baseActivity instanceof MainActivity || baseActivity instanceof MyOrderActivity){
			if(baseActivity.getCurrentFragment() != null && baseActivity.getCurrentFragment() instanceof OrderListFragment){
				((OrderListFragment)baseActivity.getCurrentFragment()).confirmOrder();
			}
		}else{//在订单详情确认订单
			// Outside the list hosts, only OrderActivity showing an OrderDetailFragment confirms;
			// any other combination does nothing.
			if(baseActivity.getCurrentFragment() != null && baseActivity instanceof OrderActivity){
				if(baseActivity.getCurrentFragment() instanceof OrderDetailFragment){
					((OrderDetailFragment)baseActivity.getCurrentFragment()).confrimOrder();
				}
			}
		}
		
	}
	
	private void complainOrder() {
		Bundle bundle = new Bundle();
		bundle.putString("order_id", order.getOrder_id());
		bundle.putString("order_sn", order.getOrderSn());
		bundle.putInt("current_fragment", MainActivity.OrderCurrentFragment.OrderComplainFragment.ordinal());
		baseActivity.startOrderActivity(bundle);
	}
	
	private void deleteOrder() {
		// Set first for the same reason as in confirmOrder, since neither fragment's deleteOrder
		// takes an argument.
		AppContants.SELECTED_ORDER = order;
		if(baseActivity instanceof MainActivity || baseActivity instanceof MyOrderActivity){
			if(baseActivity.getCurrentFragment() instanceof OrderListFragment){
				((OrderListFragment)baseActivity.getCurrentFragment()).deleteOrder();
			}
		}else if(baseActivity instanceof OrderActivity){
			if(baseActivity.getCurrentFragment() instanceof OrderDetailFragment){
				((OrderDetailFragment)baseActivity.getCurrentFragment()).deleteOrder();
			}
		}
		
	}
	
	private void showPayPoupWindow(View arg0){
		// Inflated with a null parent; the popup supplies the container.
		View pv = ((LayoutInflater) baseActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_pay, null);
		//渲染popupWindow中的内容
		popupWindow = CustomPopupWindow.newInstance(pv, arg0, this);
		popupWindow.update();
		
	}

	@Override
	public void initPopupView(View contentView) {
		// Tapping this area closes the popup without paying.
		LinearLayout rl = (LinearLayout)contentView.findViewById(R.id.ll_rl);
		rl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				popupWindow.dismiss();
			}
		});
		((RelativeLayout)contentView.findViewById(R.id.ll_ali_pay)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Records the choice, closes the popup, marks this row's icon as chosen, and pays
				// with code 1.
				payment=1;
				popupWindow.dismiss();
				((ImageView)contentView.findViewById(R.id.iv_ali_pay)).setImageResource(R.drawable.ico_del_choose);
				((ImageView)contentView.findViewById(R.id.iv_weixin_pay)).setImageResource(R.drawable.ico_del_nochoose);
				pay(payment,order);
			}
		});
		((RelativeLayout)contentView.findViewById(R.id.ll_weixin_pay)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				payment=2;
				popupWindow.dismiss();
				// The dialog is shown before pay: pay dismisses it when the service check fails,
				// and otherwise hands it to getWeixinAgainOrderSn.
				progressDialog.show();
				WXPayEntryActivity.isProductDetail = false;
				((ImageView)contentView.findViewById(R.id.iv_ali_pay)).setImageResource(R.drawable.ico_del_nochoose);
				((ImageView)contentView.findViewById(R.id.iv_weixin_pay)).setImageResource(R.drawable.ico_del_choose);
				pay(payment,order);
			}
		});
	}
	
	/**
	 * Synchronized on this listener, so two calls on it do not run at once. Codes other than 1 or
	 * 2 do nothing. A PayException from code 1 is caught and shown as the toast "支付失败". A failed
	 * isExistService check closes any progress dialog and shows "该服务人员不存在" instead.
	 */
	public synchronized  void pay(int payment,Order order) {
		
		if(isExistService(order)){
			if(payment == 1){
				try {
					new PayUtils(baseActivity).pay(order);
				} catch (PayException e) {
					ToastUtils.show(baseActivity, "支付失败", 0);
					e.printStackTrace();
				}
				
			}else if(payment == 2){
				// The order number is kept in a static field before the request is sent.
				AppContants.SELECTED_ORDER_SN_PAY = order.getOrder_sn();
				new PayUtils(baseActivity).getWeixinAgainOrderSn(order,progressDialog);
			}
		}else{
			if(progressDialog!=null){
				progressDialog.dismiss();
			}
			
			ToastUtils.show(baseActivity, "该服务人员不存在", 0);
			
		}

	}
	
	/**
	 * Returns false if the product info is null, the service person is null, or the name is null
	 * or "" (TextUtils.isEmpty treats both as empty). For example, a service person named "" makes
	 * pay show the not-found toast.
	 */
	private boolean isExistService(Order order){
		boolean isExist = true;
		if(order.getProduceinfo()==null){
			isExist = false;
		}else if(order.getServiceuser()==null){
			isExist = false;
		}else if(TextUtils.isEmpty(order.getServiceuser().getName())){
			isExist = false;
		}
		return isExist;
	}

}
