/*
 * Shows the details of the order held in the static AppContants.SELECTED_ORDER and offers the
 * actions allowed in its current state. onCreateView looks up the views, fills the order, customer
 * and product sections from that shared order, then binds and shows the action buttons, so the
 * order must be set before the view is created. Paying opens a CustomPopupWindow whose rows, wired
 * in initPopupView, set payment and call pay. Cancel, confirm and delete each run an order API
 * call on an AsyncTask and report through toasts. The nested adapter shows the artisans' images in
 * a horizontal list.
 */
package com.qualerex.vip.order;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qualerex.vip.R;
import com.qualerex.vip.api.factory.IApiFactory;
import com.qualerex.vip.base.activity.BaseActivity;
import com.qualerex.vip.base.fragment.BaseFragment;
import com.qualerex.vip.base.tab.OrderStautsListener;
import com.qualerex.vip.constant.AppContants;
import com.qualerex.vip.core.component.popup.CustomPopupWindow;
import com.qualerex.vip.core.component.titlebar.TitleBar;
import com.qualerex.vip.core.component.view.HorizontalListView;
import com.qualerex.vip.exception.PayException;
import com.qualerex.vip.main.MainActivity;
import com.qualerex.vip.merchant.MerchantActivity;
import com.qualerex.vip.model.Artisan;
import com.qualerex.vip.model.Order;
import com.qualerex.vip.utils.PayUtils;
import com.qualerex.vip.utils.ToastUtils;
import com.qualerex.vip.wxapi.WXPayEntryActivity;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailFragment extends BaseFragment implements CustomPopupWindow.CustomPopupWindowListener{
	
	/**
	 * Set in initOrderInfo to the same object as AppContants.SELECTED_ORDER and read later by the
	 * comment click and the pay popup; it is null until initOrderInfo runs.
	 */
	Order order;
	
	/**
	 * Root view returned by the base class; every init step looks up its views inside it.
	 */
	private View newsLayout;

	/**
	 * Replaced on each pay click; the popup click handlers read this field when they fire, so they
	 * dismiss the most recently created popup.
	 */
	private CustomPopupWindow popupWindow;
	/**
	 * Passed to the payment-2 request and dismissed on the failure path only when non-null.
	 */
	private ProgressDialog progressDialog;

	/**
	 * Created only when the order has at least one artisan.
	 */
	OrderAritsanAapter orderAritsanAapter;
	
	
	/**
	 * Action buttons bound in initOrderStatus, hidden and given listeners in cleanOrderStatus, and
	 * shown per order state by loadOrderStatus.
	 */
	protected TextView tv_cancel_order;
	protected TextView tv_complain_order;
	protected TextView tv_confirm_order;
	protected TextView tv_pay_order;
	protected TextView tv_delete_order;
	protected TextView tv_subscribe_order;
	protected TextView tv_comment_order;
	
	/**
	 * These four get listeners in cleanOrderStatus, but neither cleanOrderStatus nor
	 * loadOrderStatus changes their visibility.
	 */
	protected TextView tv_receive;
	protected TextView tv_rejust;
	protected TextView tv_agress_cancel;
	protected TextView tv_rejust_cancel;
	/**
	 * Made visible only when the status is "0"; it holds the total and the pay button.
	 */
	RelativeLayout rlPay;
	TextView tv_totalPrice;
	TextView tv_pay;
	/**
	 * Made visible only when the status is "4"; tvComment inside it opens the comment screen.
	 */
	RelativeLayout rlComment;
	TextView tvComment;
	TextView tvRenqun;
	HorizontalListView lvArtisan;
	/**
	 * Last chosen payment method, starting at 1; each popup row overwrites it before calling pay.
	 */
	private int payment = 1;
	/**
	 * Hidden when the order has no artisans.
	 */
	LinearLayout rlArtisan;

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// These lookups must come before initOrderInfo and initProductInfo, which write into
		// tvRenqun, lvArtisan, rlArtisan, tv_totalPrice, rlPay and rlComment.
		newsLayout = super.onCreateView(inflater, container, savedInstanceState);
		
		rlPay = (RelativeLayout) newsLayout.findViewById(R.id.rl_pay);
		tv_totalPrice =(TextView) newsLayout.findViewById(R.id.tv_all_price_bold);
		tv_pay = (TextView) newsLayout.findViewById(R.id.tv_confirm_pay);
		rlComment = (RelativeLayout) newsLayout.findViewById(R.id.rl_comment);
		tvComment = (TextView) newsLayout.findViewById(R.id.tv_comment);
		tvRenqun = (TextView) newsLayout.findViewById(R.id.renqun);
		lvArtisan = (HorizontalListView) newsLayout.findViewById(R.id.lv_artisan);
		rlArtisan = (LinearLayout) newsLayout.findViewById(R.id.rl_shouyiren);
		initOrderInfo(newsLayout);
		//加载用户信息
		initUserInfo(newsLayout);	
		//初始化产品信息
		initProductInfo(newsLayout);
		//订单状态的按钮
		initOrderStatus(newsLayout);
		// Must follow initOrderStatus, because cleanOrderStatus dereferences the buttons bound
		// there; in the reverse order it would throw a NullPointerException.
		loadOrderStatus();
		
		tv_pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The clicked pay button is the anchor handed to the popup.
				showPayPoupWindow(v);
			}
		});
		tvComment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// current_fragment carries the ordinal of OrderCommentFragment, not a name. The
				// service user and product info are read without null checks, so both must be
				// present when this is clicked.
				Bundle bundle = new Bundle();
				bundle.putString("produce_id",order.getProduce_id());
				bundle.putString("order_id",order.getOrder_id());
				bundle.putString("order_sn",order.getOrder_sn());
				bundle.putInt("current_fragment", MainActivity.OrderCurrentFragment.OrderCommentFragment.ordinal());
				bundle.putString("total",order.getTotal());
				bundle.putString("merchantName", order.getServiceuser().getName());
				bundle.putString("productName", order.getProduceinfo().getProduce_name());
				bundle.putString("price", order.getProduceinfo().getPrice());
				bundle.putString("phone", order.getServiceuser().getMobile());
				// The first attachment is passed as the image when there is one.
				if(!order.getProduceinfo().getAttach_id().isEmpty()){
					bundle.putString("image",(String) order.getProduceinfo().getAttach_id().get(0));
				}
				// The cast needs the list from getCommentTags to implement Serializable, otherwise
				// it throws ClassCastException.
				bundle.putSerializable("tags", (Serializable)order.getProduceinfo().getCommentTags());
				OrderDetailFragment.this.baseActivity.startOrderActivity(bundle);
			}
		});

		return newsLayout;
	}

	private void showPayPoupWindow(View v) {
		// The popup layout is inflated with no parent, and this fragment is passed as the
		// CustomPopupWindowListener whose initPopupView attaches the row handlers.
		LayoutInflater inflater = (LayoutInflater) baseActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View payView = inflater.inflate(R.layout.popup_pay, null);
		this.popupWindow = CustomPopupWindow.newInstance(payView, v, this);
		this.popupWindow.update();
	}

	private void initOrderInfo(View newsLayout) {
		// Caches the shared order in the field; the rest of this method and the other init methods
		// keep reading the static directly.
		order = AppContants.SELECTED_ORDER;
	
		TextView tvOrderId = (TextView) newsLayout.findViewById(R.id.tv_order_id);
		tvOrderId.setText("订单号："+AppContants.SELECTED_ORDER.getOrder_sn());

		TextView tvOrderState = (TextView) newsLayout.findViewById(R.id.tv_order_state);
		tvOrderState.setText("订单状态："+AppContants.SELECTED_ORDER.getOrderStatus());

		TextView tvTradeTime = (TextView) newsLayout.findViewById(R.id.tv_order_time);
		tvTradeTime.setText("交易时间："+AppContants.SELECTED_ORDER.getCtime());
		// Counts are compared as strings, so only exactly "0" counts as none. For example, girls
		// "2" and boys "0" take the second branch and show only the female count. If both are "0",
		// no branch matches and tvRenqun keeps its layout text.
		if(!AppContants.SELECTED_ORDER.getGirl_count().equals("0") && !AppContants.SELECTED_ORDER.getBoy_count().equals("0")){
			tvRenqun.setText("消费人群:  女  "+AppContants.SELECTED_ORDER.getGirl_count()+"人    男  "+AppContants.SELECTED_ORDER.getBoy_count()+"人");
		}else if(!AppContants.SELECTED_ORDER.getGirl_count().equals("0") && AppContants.SELECTED_ORDER.getBoy_count().equals("0")){
			tvRenqun.setText("消费人群:  女  "+AppContants.SELECTED_ORDER.getGirl_count()+"人");
		}else if(AppContants.SELECTED_ORDER.getGirl_count().equals("0") && !AppContants.SELECTED_ORDER.getBoy_count().equals("0")){
			tvRenqun.setText("消费人群:  男  "+AppContants.SELECTED_ORDER.getBoy_count()+"人");
		}
		// A null or empty artisan list hides the whole artisan section instead of setting an
		// adapter.
		if(AppContants.SELECTED_ORDER.getArtisan_id() != null && AppContants.SELECTED_ORDER.getArtisan_id().size() >0){
			orderAritsanAapter = new OrderAritsanAapter(getActivity(),AppContants.SELECTED_ORDER.getArtisan_id());
			lvArtisan.setAdapter(orderAritsanAapter);
		}else{
			rlArtisan.setVisibility(View.GONE);
		}



	}

	private void initUserInfo(View newsLayout) {
		TextView tvUserName = (TextView) newsLayout.findViewById(R.id.tv_user_name);
		tvUserName.setText("客户名字:  "+AppContants.SELECTED_ORDER.getConsignee());

		// Despite its name, this view shows the reservation time.
		TextView tvUserPhone = (TextView) newsLayout.findViewById(R.id.tv_subscribe_time);
		tvUserPhone.setText("预约时间:  "+AppContants.SELECTED_ORDER.getReservation_time());

		TextView tvUserAddress = (TextView) newsLayout.findViewById(R.id.tv_subscribe_address);
		// The address comes from the service user, not from the consignee.
		tvUserAddress.setText("预约地址:  "+AppContants.SELECTED_ORDER.getServiceuser().getAddress());
	}

	
	@Override
	public void onLeftViewClick(View v) {
		// The left title item closes the host activity rather than popping the fragment.
		getActivity().finish();
	}

	private void initProductInfo(View newsLayout) {
		ImageView iv_product_img = (ImageView) newsLayout.findViewById(R.id.iv_product_img);
		// The image comes from getProduct() while the price below comes from getProduceinfo(), two
		// separate objects on the order; with no attachment a placeholder drawable is shown.
		if(AppContants.SELECTED_ORDER.getProduct().getAttach_id() != null && AppContants.SELECTED_ORDER.getProduct().getAttach_id().size() > 0){
			ImageLoader.getInstance().displayImage((String) AppContants.SELECTED_ORDER.getProduct().getAttach_id().get(0),iv_product_img);
		}else{
			iv_product_img.setImageResource(R.drawable.fang_nonpic);
		}

		TextView tv_product_name_detail = (TextView) newsLayout.findViewById(R.id.tv_product_name_detail);
		tv_product_name_detail.setText(AppContants.SELECTED_ORDER.getProduct().getProduce_name());

		TextView tv_product_price_detail = (TextView) newsLayout.findViewById(R.id.tv_product_price_detail);
		tv_product_price_detail.setText("价格:  ¥"+AppContants.SELECTED_ORDER.getProduceinfo().getPrice());

		TextView tv_merchant_name_detail = (TextView) newsLayout.findViewById(R.id.tv_merchant_name_detail);
		tv_merchant_name_detail.setText(AppContants.SELECTED_ORDER.getServiceuser().getName());

		TextView tv_order_totle_price_detail = (TextView) newsLayout.findViewById(R.id.tv_order_totle_price_detail);
		tv_order_totle_price_detail.setText("¥"+AppContants.SELECTED_ORDER.getTotal());
		
		TextView tv_other_price_detail = (TextView) newsLayout.findViewById(R.id.tv_other_price_detail);
		tv_other_price_detail.setText("(附加费 ¥"+AppContants.SELECTED_ORDER.getSurcharge()+")");
		tv_totalPrice.setText("合计:  ¥"+AppContants.SELECTED_ORDER.getTotal());
		TextView tv_order_zhuangtai = (TextView) newsLayout.findViewById(R.id.tv_order_zhuangtai);
		tv_order_zhuangtai.setText(AppContants.SELECTED_ORDER.getStatusname());
		Drawable drawable = null;
		// Status codes map to icons, and only "4" and "0" also reveal a panel. Any unlisted status
		// falls to the shop icon, so drawable is never null at setBounds. A null status would
		// throw here.
		if(AppContants.SELECTED_ORDER.getStatus().equals("2")){
			drawable = getActivity().getResources().getDrawable(R.drawable.ico_proceeding27x27);
		}else if(AppContants.SELECTED_ORDER.getStatus().equals("6") || AppContants.SELECTED_ORDER.getStatus().equals("7")){
			drawable = getActivity().getResources().getDrawable(R.drawable.ico_cancel_64);
		}else if(AppContants.SELECTED_ORDER.getStatus().equals("4")){
			drawable = getActivity().getResources().getDrawable(R.drawable.ico_evaluate27x27);
			rlComment.setVisibility(View.VISIBLE);
		}else if(AppContants.SELECTED_ORDER.getStatus().equals("0")){
			drawable = getActivity().getResources().getDrawable(R.drawable.ico_pay27x27);
			rlPay.setVisibility(View.VISIBLE);
		}else if(AppContants.SELECTED_ORDER.getStatus().equals("5")){
			drawable = getActivity().getResources().getDrawable(R.drawable.ico_success27x27);
		}else{
			drawable = getActivity().getResources().getDrawable(R.drawable.ico_busi_shop);
		}
		
		// setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
		// to its minimum size first.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		tv_order_zhuangtai.setCompoundDrawables(drawable, null, null,
				null);
		
		TextView tv_pay_counts = (TextView) newsLayout.findViewById(R.id.tv_pay_counts);
		tv_pay_counts.setText("订单实付金额："+AppContants.SELECTED_ORDER.getTotal()+"元");
		
		String payType = AppContants.SELECTED_ORDER.getPayment();
		//1支付宝 2微信
		Drawable drawableZhifubao = getActivity().getResources().getDrawable(R.drawable.ico_pay_zhifubo);
		Drawable drawableWeixin = getActivity().getResources().getDrawable(R.drawable.ico_pay_weixin);
		drawableWeixin.setBounds(0, 0, drawableWeixin.getMinimumWidth(), drawableWeixin.getMinimumHeight());
		drawableZhifubao.setBounds(0, 0, drawableZhifubao.getMinimumWidth(), drawableZhifubao.getMinimumHeight());
		// Only "1" takes the first branch; any other value, including "2", shows the second icon
		// and label. A null payment would throw.
		if(payType.equals("1")) {
			TextView payTypeView = (TextView) newsLayout.findViewById(R.id.tv_pay_type);
			payTypeView.setCompoundDrawables(drawableZhifubao, null, null,
					null);
			payTypeView.setText("支付宝支付");
		}else{
			TextView payTypeView = (TextView) newsLayout.findViewById(R.id.tv_pay_type);
			payTypeView.setCompoundDrawables(drawableWeixin, null, null,
					null);
			payTypeView.setText("微信支付");
		}

		RelativeLayout tlCallMerchant = (RelativeLayout) newsLayout.findViewById(R.id.rl_call_merhcant);
		RelativeLayout tlCallKefu = (RelativeLayout) newsLayout.findViewById(R.id.rl_call_kefu);
		View rlIntoMerhcant = newsLayout.findViewById(R.id.rl_into_merhcant);
		
		//初始化进店事件
		rlIntoMerhcant.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), MerchantActivity.class);
				Bundle bundle = new Bundle();
				// The whole service-user object goes to MerchantActivity as a Serializable extra.
				bundle.putSerializable("selected_merchant", AppContants.SELECTED_ORDER.getServiceuser());
				intent.putExtras(bundle);
				startActivity(intent);
			} 
		});
		
		
		tlCallMerchant.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// ACTION_CALL dials at once instead of opening the dialer, which needs the
				// CALL_PHONE permission.
				Intent intent = new Intent(Intent.ACTION_CALL); 

				Uri data = Uri.parse("tel:"+AppContants.SELECTED_ORDER.getServiceuser().getMobile());

				intent.setData(data); 

				startActivity(intent); 
			} 
		});
		
		tlCallKefu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This row only shows a toast.
				Toast.makeText(getActivity(), "目前没有客服!", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	
	private void initOrderStatus(View newsLayout){
		//初始化订单的状态
		tv_cancel_order = (TextView) newsLayout.findViewById(R.id.tv_cancel_order);
		tv_complain_order =  (TextView) newsLayout.findViewById(R.id.tv_complain_order);
		tv_confirm_order =  (TextView) newsLayout.findViewById(R.id.tv_confirm_order);
		tv_pay_order =  (TextView) newsLayout.findViewById(R.id.tv_pay_order);
		tv_delete_order =  (TextView) newsLayout.findViewById(R.id.tv_delete_order);
		tv_subscribe_order =  (TextView) newsLayout.findViewById(R.id.tv_subscribe_order);
		tv_comment_order =  (TextView) newsLayout.findViewById(R.id.tv_comment_order);
		tv_receive =  (TextView) newsLayout.findViewById(R.id.tv_receive);
		tv_rejust =  (TextView) newsLayout.findViewById(R.id.tv_rejust);
		tv_agress_cancel =  (TextView) newsLayout.findViewById(R.id.tv_agress_cancel);
		tv_rejust_cancel =  (TextView) newsLayout.findViewById(R.id.tv_rejust_cancel);
		
		
	}
	
	//清空订单的状态
	protected void cleanOrderStatus(){
		// Hides the seven main buttons so loadOrderStatus starts from a blank state and only
		// re-shows what the current state allows.
		tv_cancel_order.setVisibility(View.GONE);
		tv_complain_order.setVisibility(View.GONE);
		tv_confirm_order.setVisibility(View.GONE);
		tv_pay_order.setVisibility(View.GONE);
		tv_delete_order.setVisibility(View.GONE);
		tv_subscribe_order.setVisibility(View.GONE);
		tv_comment_order.setVisibility(View.GONE);
		
		// Each button gets its own OrderStautsListener built with the order and activity current
		// at this call, so every reload rebinds them.
		tv_cancel_order.setOnClickListener(new OrderStautsListener(AppContants.SELECTED_ORDER, (BaseActivity) getActivity()));
		tv_complain_order.setOnClickListener(new OrderStautsListener(AppContants.SELECTED_ORDER, (BaseActivity) getActivity()));
		tv_confirm_order.setOnClickListener(new OrderStautsListener(AppContants.SELECTED_ORDER, (BaseActivity) getActivity()));
		tv_pay_order.setOnClickListener(new OrderStautsListener(AppContants.SELECTED_ORDER, (BaseActivity) getActivity()));
		tv_delete_order.setOnClickListener(new OrderStautsListener(AppContants.SELECTED_ORDER, (BaseActivity) getActivity()));
		tv_subscribe_order.setOnClickListener(new OrderStautsListener(AppContants.SELECTED_ORDER, (BaseActivity) getActivity()));
		tv_comment_order.setOnClickListener(new OrderStautsListener(AppContants.SELECTED_ORDER, (BaseActivity) getActivity()));
		
		tv_rejust.setOnClickListener(new OrderStautsListener(AppContants.SELECTED_ORDER, (BaseActivity) getActivity()));
		tv_agress_cancel.setOnClickListener(new OrderStautsListener(AppContants.SELECTED_ORDER, (BaseActivity) getActivity()));
		tv_rejust_cancel.setOnClickListener(new OrderStautsListener(AppContants.SELECTED_ORDER, (BaseActivity) getActivity()));
		tv_receive.setOnClickListener(new OrderStautsListener(AppContants.SELECTED_ORDER, (BaseActivity) getActivity()));
	}
	
	//加载订单的状态
	protected void loadOrderStatus(){
		//清空状态
		cleanOrderStatus();
		AppContants.SELECTED_ORDER.getStatus();
		// Branches on the status label text, not the status code, compared case-insensitively; an
		// unmatched label leaves every button hidden.
		if("等待接单".equalsIgnoreCase(AppContants.SELECTED_ORDER.getOrderStatus()) || "已付款".equalsIgnoreCase(AppContants.SELECTED_ORDER.getOrderStatus())){
			//取消订单
			if("1".equalsIgnoreCase(AppContants.SELECTED_ORDER.getCancel())){
				tv_cancel_order.setVisibility(View.GONE);
			}else{
				tv_cancel_order.setVisibility(View.VISIBLE);
			}
		}else if("已接单".equalsIgnoreCase(AppContants.SELECTED_ORDER.getOrderStatus())){
			//确认订单
			tv_confirm_order.setVisibility(View.VISIBLE);
			//取消订单
			if("1".equalsIgnoreCase(AppContants.SELECTED_ORDER.getCancel())){
				tv_cancel_order.setVisibility(View.GONE);
			}else{
				tv_cancel_order.setVisibility(View.VISIBLE);
			}
			//投诉订单
			if("1".equalsIgnoreCase(AppContants.SELECTED_ORDER.getCancel()) && "0".equalsIgnoreCase(AppContants.SELECTED_ORDER.getComplain())){
				tv_complain_order.setVisibility(View.VISIBLE);
			}
		}else if("待付款".equalsIgnoreCase(AppContants.SELECTED_ORDER.getOrderStatus())){
			//取消订单
			if("1".equalsIgnoreCase(AppContants.SELECTED_ORDER.getCancel())){
				tv_cancel_order.setVisibility(View.GONE);
			}else{
				tv_cancel_order.setVisibility(View.VISIBLE);
			}
		}else if("已评价".equalsIgnoreCase(AppContants.SELECTED_ORDER.getOrderStatus()) || "已取消".equalsIgnoreCase(AppContants.SELECTED_ORDER.getOrderStatus())){
			//删除订单
			tv_delete_order.setVisibility(View.VISIBLE);
			//再次订购
			tv_subscribe_order.setVisibility(View.VISIBLE);
		}else if("待评价".equalsIgnoreCase(AppContants.SELECTED_ORDER.getOrderStatus())){
			//评价订单
			tv_comment_order.setVisibility(View.VISIBLE);
		}
	
	}

	@Override
	protected int loadLayout() {
		// Layout resource for the fragment's root view.
		return R.layout.fragment_order_detail;
	}

	@Override
	protected TitleBar loadTitleBar(View newsLayout) {
		// Created with empty texts and zero resources, then the left view alone is styled: an
		// arrow with bounds, 10 pixels of drawable padding, 16sp text and the screen title.
		TitleBar mTitleBar = TitleBar.newInstance(getActivity(), newsLayout,
				"", 0, "", 0, "", 0, 0);
		mTitleBar.tv_left.setTextColor(getActivity().getResources().getColor(R.color.quick_book_left));
		Drawable  drawable = getActivity().getResources().getDrawable(R.drawable.ico_arrow_left);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		
        mTitleBar.tv_left.setCompoundDrawables(drawable, null, null, null);
		mTitleBar.tv_left.setCompoundDrawablePadding(10);
		mTitleBar.tv_left.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		mTitleBar.tv_left.setText("查看订单详情");
		mTitleBar.setTitleBarBackGround(R.color.white);
		return mTitleBar;
	}

	@Override
	public Object doHttpRequest(int httpTag) {
		// The base class's request and UI-message hooks do nothing here; the network work in this
		// class runs in its own AsyncTasks.
		return null;
	}

	@Override
	public void updateFragmentUI(Message msg) {
		
	}
	
	@Override
	public void onDrawableRightClick(View titleBarView) {
		// Runs the base handling, then closes the host activity.
		super.onDrawableRightClick(titleBarView);
		getActivity().finish();
	}
	
	//取消订单
	public void cancleOrder(final int contants,final String orderId,final String orderSn,final String removeCause){
		// The execute call passes orderId, orderSn and removeCause, which doInBackground reads as
		// params 0, 1 and 2, so both orders must match.
		AsyncTask<String, Integer , Boolean> cancleOrder = new AsyncTask<String, Integer, Boolean>(){

			@Override
			protected Boolean doInBackground(String... params) {
				JSONObject jsonObj = new JSONObject();
				try {
					jsonObj.put("order_id",params[0]);
					jsonObj.put("order_sn",params[1]);
					jsonObj.put("remove_cause",params[2]);
				} catch (JSONException e) {
					// A failed put is only logged, and the request is still sent with whatever
					// fields were added.
					e.printStackTrace();
				}
				return IApiFactory.getOrderApi().cancelOrder(jsonObj);
				
			}
			@Override
			protected void onPostExecute(Boolean result) {
				// The fragment may be detached by the time the task ends; with no activity the
				// result is dropped.
				if(getActivity() == null){
					return;
				}
				if(result){
					// Only contants equal to 2 closes the screen on success; any other value keeps
					// it open and just shows the toast.
					if(contants == 2){
						getActivity().finish();
					}
					
					Toast.makeText(getActivity(), "取消订单成功", Toast.LENGTH_SHORT).show();
				}else{
					
					Toast.makeText(getActivity(), "取消订单失败", Toast.LENGTH_SHORT).show();
				}
			}
		};
		cancleOrder.execute(orderId,orderSn,removeCause);
	}
	
	//确认订单
	public void confrimOrder(){
		// Order id and sn are read from the shared order on the background thread, at run time
		// rather than at call time.
		AsyncTask<Void, Void, Object> confrimOrder = new AsyncTask<Void, Void, Object>(){

			@Override
			protected Object doInBackground(Void... params) {
				JSONObject jsonObj = new JSONObject();
				try {
					jsonObj.put("order_id",AppContants.SELECTED_ORDER.getOrder_id());
					jsonObj.put("order_sn",AppContants.SELECTED_ORDER.getOrder_sn());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return IApiFactory.getOrderApi().confirmOrder(jsonObj);
				
			}
			@Override
			protected void onPostExecute(Object result) {
				// A null or false result shows the failure toast.
				if(result != null){
					if((Boolean)result ){
						if(getActivity() != null){
							// The toast is shown before finish, while the activity is still usable
							// as its context.
							Toast.makeText(getActivity(), "确认订单成功", Toast.LENGTH_SHORT).show();
							getActivity().finish();
						}
					}else if(getActivity() != null){
						Toast.makeText(getActivity(), "确认订单失败", Toast.LENGTH_SHORT).show();
					}
					
				}else if(getActivity() != null){
					Toast.makeText(getActivity(), "确认订单失败", Toast.LENGTH_SHORT).show();
				}
			}
		};
		confrimOrder.execute();
	}
	
	//删除订单
	public void deleteOrder(){
		// Mirrors confirmOrder with the delete endpoint: the same request fields and the same
		// success and failure paths.
		AsyncTask<Void, Void, Object> deleteOrder = new AsyncTask<Void, Void, Object>(){

			@Override
			protected Object doInBackground(Void... params) {
				JSONObject jsonObj = new JSONObject();
				try {
					jsonObj.put("order_id",AppContants.SELECTED_ORDER.getOrder_id());
					jsonObj.put("order_sn",AppContants.SELECTED_ORDER.getOrder_sn());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return IApiFactory.getOrderApi().deleteOrder(jsonObj);
				
			}
			@Override
			protected void onPostExecute(Object result) {
				// Same handling as confirm: a null or false result reports failure.
				if(result != null){
					if((Boolean)result ){
						if(getActivity() != null){
							Toast.makeText(getActivity(), "删除订单成功", Toast.LENGTH_SHORT).show();
							getActivity().finish();
						}
					}else if(getActivity() != null){
						Toast.makeText(getActivity(), "删除订单失败", Toast.LENGTH_SHORT).show();
					}
					
				}else if(getActivity() != null){
					Toast.makeText(getActivity(), "删除订单失败", Toast.LENGTH_SHORT).show();
				}
			}
		};
		deleteOrder.execute();
	}

	@Override
	protected View getLoadingView() {
		// No loading view is provided for this fragment.
		return null;
	}

	@Override
	public void initPopupView(final View contentView) {
		//点击空白处窗口消失
		LinearLayout banckRl=(LinearLayout) contentView.findViewById(R.id.ll_rl);
		// Tapping the popup backdrop dismisses it without paying.
		banckRl.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});


		
		RelativeLayout aliPayLl =(RelativeLayout) contentView.findViewById(R.id.ll_ali_pay);
		
		// Sets payment 1, dismisses the popup, swaps the check icons and starts payment with the
		// cached order.
		aliPayLl.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				payment = 1;
				popupWindow.dismiss();
				ImageView aliPayIv =(ImageView) contentView.findViewById(R.id.iv_ali_pay);
				aliPayIv.setImageResource(R.drawable.selected);
				
				ImageView weixinPayIv =(ImageView) contentView.findViewById(R.id.iv_weixin_pay);
				weixinPayIv.setImageResource(R.drawable.unselected);

				pay(payment, order);
			}
		});
		
		
		RelativeLayout weixinPayLl =(RelativeLayout) contentView.findViewById(R.id.ll_weixin_pay);
		
		weixinPayLl.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				payment = 2;
				popupWindow.dismiss();
				// Clears the static flag on WXPayEntryActivity before the payment-2 flow starts.
				WXPayEntryActivity.isProductDetail=false;
				ImageView aliPayIv =(ImageView) contentView.findViewById(R.id.iv_ali_pay);
				aliPayIv.setImageResource(R.drawable.unselected);
				
				ImageView weixinPayIv =(ImageView) contentView.findViewById(R.id.iv_weixin_pay);
				weixinPayIv.setImageResource(R.drawable.selected);
				pay(payment, order);
			}
		});

	}
	
	// payment: 1 支付宝, 2 微信
	public synchronized void pay(int payment,Order order) {
		if(isExistService(order)) {
			if(payment == 1) {
				try {
					// A PayException is turned into a failure toast instead of leaving this
					// method.
					new PayUtils(baseActivity).pay(order);
				} catch (PayException e) {
					ToastUtils.show(baseActivity, "支付失败", Toast.LENGTH_SHORT);
					e.printStackTrace();
				}
			}else if(payment == 2) {

				// The order sn is stored in a static before the request, so it is set even if the
				// request fails.
				AppContants.SELECTED_ORDER_SN_PAY = order.getOrder_sn();
				new PayUtils(baseActivity).getWeixinAgainOrderSn(order,progressDialog);
			}
		}else {
			if(progressDialog != null) {progressDialog.dismiss();}
			ToastUtils.show(baseActivity, "该服务人员不存在", Toast.LENGTH_SHORT);
		}
	}
	private boolean isExistService(Order order) {
					// TextUtils.isEmpty treats both null and "" as empty, so a service user with a
					// missing or blank name fails the check, as does a missing product info or
					// service user.
					if(order.getProduceinfo() == null || order.getServiceuser() == null || TextUtils.isEmpty(order.getServiceuser().getName())) {
						return false;
					}else {
						return true;
					}
		
	}
	/**
	 * Builds one artisan image per list entry for lvArtisan.
	 */
	class OrderAritsanAapter extends BaseAdapter{

		LayoutInflater mInflater;
		public List<Artisan> mArtisan;
		Context context;
		public OrderAritsanAapter(Context context,List<Artisan> aritsan){
			this.context=context;
			this.mArtisan=aritsan;
			mInflater=LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			// A null list reports zero rows instead of throwing.
			return mArtisan!= null?mArtisan.size():0;
		}

		@Override
		public Object getItem(int position) {
			// No item lookup is supported: every position returns null and id 0.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on each call and convertView is not reused. Glide loads the
			// value of getArtisan_id and shows a placeholder if the load fails.
			View view = mInflater.inflate(R.layout.item_order_artisan, parent, false);
			ImageView img = (ImageView) view.findViewById(R.id.img_order_artisna);
			Glide.with(context)
					.load(mArtisan.get(position).getArtisan_id())
					.error(R.drawable.yuan_non_50x50).into(img);
			return view;
		}
		
		
	}

}
