/*
 * Shows the user's profile screen, with name, phone, avatar, wallet figures, order shortcuts, a
 * voucher badge and the status of a service application. onCreateView finds some views by hand,
 * binds the rest, starts a background status query and a voucher request, and then fills the
 * screen from the global user record in ThinkO2O.my. The status result returns to the UI through
 * MyHandler. Taps arrive in onClick, which opens other screens or runs an invite-code flow: a
 * dialog, then exchangeCode, then toBuyShangjiabi, with the server values carried in shared
 * fields. onResume refills the screen and, after the first resume, refreshes the voucher badge.
 */
package com.qualerex.vip.own;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.qualerex.vip.R;
import com.qualerex.vip.accout.bill.BillActivity;
import com.qualerex.vip.api.factory.IApiFactory;
import com.qualerex.vip.application.ThinkO2O;
import com.qualerex.vip.base.activity.BaseActivity;
import com.qualerex.vip.base.fragment.BaseFragment;
import com.qualerex.vip.constant.AppContants;
import com.qualerex.vip.core.component.dialog.CustomEditeDialogFragment;
import com.qualerex.vip.core.component.titlebar.TitleBar;
import com.qualerex.vip.core.db.UserInfo;
import com.qualerex.vip.core.utils.BitmapHelper;
import com.qualerex.vip.order.MyOrderActivity;
import com.qualerex.vip.utils.ToastUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class OwnFragment extends BaseFragment {
	/**
	 * Copy of ThinkO2O.my. It keeps its last value when the global is null, and onClick reads it
	 * to decide who may enter the invite-code flow.
	 */
	private UserInfo info;
	private TextView tv_name, tv_phone,tv_apply;
	private ImageView iv_img;
	private LinearLayout rl_center, rl_collecte, rl_setting,rl_coupon;
	private RelativeLayout rl_recommend;
	private ImageView hasVonner;
	/**
	 * onCreateView already requests vouchers, so the first onResume skips that request to avoid
	 * sending it twice.
	 */
	boolean isFirst = true;

	@Bind(R.id.iv_wait_pay)
	ImageView ivWaitPay;
	@Bind(R.id.iv_going)
	ImageView ivGoing;
	@Bind(R.id.iv_wait_comment)
	ImageView ivWaitComment;
	@Bind(R.id.img_activity)
	ImageView imgActivity;
	@Bind(R.id.tv_balance)
	TextView tvBalance;
	@Bind(R.id.tv_shangjiabi)
	TextView tvShangjiabi;
	@Bind(R.id.tv_red_packet)
	TextView tvRedPacket;
	@Bind(R.id.tv_bindbill)
	TextView tvBindbill;
	@Bind(R.id.rl_merchantbill)
	LinearLayout rlMerchantbill;
	/**
	 * Handler() attaches to the Looper of the thread that constructs the fragment, so the worker
	 * thread's message runs there, not on the worker.
	 */
	private MyHandler mhandler=new MyHandler();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View newsLayout = super.onCreateView(inflater, container, savedInstanceState);
		iv_img = (ImageView) newsLayout.findViewById(R.id.iv_img);
		hasVonner=(ImageView) newsLayout.findViewById(R.id.img_hasvouner);
		tv_name=(TextView) newsLayout.findViewById(R.id.tv_name);
		tv_phone=(TextView) newsLayout.findViewById(R.id.tv_phone);
		tv_apply=(TextView) newsLayout.findViewById(R.id.tv_apply);
		rl_center = (LinearLayout) newsLayout.findViewById(R.id.rl_vip_center);
		rl_collecte = (LinearLayout) newsLayout.findViewById(R.id.rl_collect);
		rl_recommend = (RelativeLayout) newsLayout.findViewById(R.id.rl_recommend);
		rl_setting = (LinearLayout) newsLayout.findViewById(R.id.rl_setting);
		rl_coupon = (LinearLayout) newsLayout.findViewById(R.id.rl_coupon);
		//判断是否申请过成为商家
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				int status=IApiFactory.getMerchantApi().getApplayMerchantStatus(new JSONObject());
				Message msg = mhandler.obtainMessage();
				msg.obj=status;
				msg.what = 1;
				msg.sendToTarget();
			}
		}).start();
		
		// This can run before binding because its callback only uses hasVonner, which was found by
		// hand above.
		getVouner();//如果有优惠券 显示优惠券图标
		// Binding has to come before initData, which uses the bound views imgActivity,
		// tvShangjiabi, tvBalance and tvRedPacket.
		ButterKnife.bind(this,newsLayout);
		initData();
		return newsLayout;
	}
	/**
	 * Refills the screen from the user record. Any branch that finds a null or empty value leaves
	 * that view's earlier content in place, except the name, which is blanked.
	 */
	public void initData(){
		if (ThinkO2O.my!=null) {
			info = ThinkO2O.my;
		}
		if (info != null) {
			if (!TextUtils.isEmpty(info.getUserName())) {
				tv_name.setText(info.getUserName());
				try {
				//充值过的用户显示vip标识
				if (Integer.valueOf(info.getRecharge())>0) {
					Drawable rightViewRightDrawable = getResources().getDrawable(
							R.drawable.ico_me_vipidentify);
					// setCompoundDrawables draws using the drawable's bounds, so without this call
					// the badge would have zero size.
					rightViewRightDrawable.setBounds(0, 0, rightViewRightDrawable
							.getMinimumWidth(), rightViewRightDrawable
							.getMinimumHeight());
					tv_name.setCompoundDrawables(null, null,	rightViewRightDrawable, null);
					tv_name.setCompoundDrawablePadding(10);
				}} catch (Exception e) {
					e.printStackTrace();
					
				}
			} else {
				tv_name.setText("");
			}
			if (!TextUtils.isEmpty(info.getUserPhone())) {
				tv_phone.setText("账号:  "+info.getUserPhone());
			}
			if (!TextUtils.isEmpty(info.getUserPic())) {
				}
			// If the picture is null or fails to load, Glide shows the round placeholder instead.
			Glide.with(baseActivity).load(info.getUserPic()).error(R.drawable.yuan_non_50x50).into(iv_img);
			
			// A user whose is_currencys is "1" and relation_id is "5" sees tvShangjiabi. A null or
			// "0" is_currencys, or an empty relation_id, shows the activity image instead.
			if (info.getIs_currencys()!=null&&!TextUtils.isEmpty(info.getRelation_id())&&!info.getIs_currencys().equals("0")) {
				//说明是vip，直接显示钱
				imgActivity.setVisibility(View.GONE);
				tvShangjiabi.setVisibility(View.VISIBLE);
			}else {
				//如果不是vip,显示vip活动界面
				imgActivity.setVisibility(View.VISIBLE);
				tvShangjiabi.setVisibility(View.GONE);
			}

			if(info.getWallet()!=null){
				tvShangjiabi.setText(info.getWallet().getWallet_currencyAll());
				tvBalance.setText(info.getWallet().getWallet_priceAll());
				tvRedPacket.setText(info.getWallet().getWallet_redAll());
			}
			
		}
		
	}
	@Override
	public void onResume() {
		super.onResume();
		
		initData();
		if (isFirst) {
			isFirst=false;
			
		}else {
			getVouner();
		}
	}


	@Override
	protected int loadLayout() {
		return R.layout.fragment_own;
	}

	@Override
	protected TitleBar loadTitleBar(View newsLayout) {
		// Builds a bar with only a center title; the right text is colored white.
		TitleBar titleBar=TitleBar.newInstance(getActivity(), newsLayout, "", 0, "个人中心", 0, "", 0, 0);
		titleBar.tv_right.setTextColor(getResources().getColor(R.color.white));
		return titleBar;
	}
	@Override
	public void onRightViewClick(View view) {
		
	}


	@Override
	public Object doHttpRequest(int msg) {
		return null;
	}

	@Override
	public void updateFragmentUI(Message msg) {

	}
	/**
	 * Like initData but simpler. The avatar is decoded from the stored path only when it is
	 * non-empty and does not contain "http"; otherwise the placeholder is shown.
	 */
	private void getViews() {
		info = ThinkO2O.my;
		
		if (info != null) {
			if (!TextUtils.isEmpty(info.getUserName())) {
				tv_name.setText(info.getUserName());
			} else {
				tv_name.setText("");
			}
			if (!TextUtils.isEmpty(info.getUserPhone())) {
				tv_phone.setText(info.getUserPhone());
			}
			if (!TextUtils.isEmpty(info.getUserPic())&&!(info.getUserPic()).contains("http")) {
				try {
					iv_img.setImageBitmap(BitmapHelper.revitionImageSize(info
							.getUserPic()));
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				iv_img.setImageResource(R.drawable.yuan_non_50x50);
			}
		}
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears the bound fields after the base class tears the view down, so no bound view
		// outlives the layout.
		ButterKnife.unbind(this);
	}
	/**
	 * Every id listed here is routed through the view binder's listeners; the switch separates
	 * them by view id.
	 */
	@OnClick({R.id.rl_balance,R.id.tv_all_order,R.id.rl_weitpay,R.id.rl_going,R.id.rl_waitcomment,R.id.rl_redpacket,R.id.rl_merchantbill,R.id.rl_binbill})
	public void onClick(View view){
		switch (view.getId()) {
			case R.id.rl_balance://账户余额
				Intent toBalance =new Intent(getActivity(), MyBalanceActivity.class);
				startActivity(toBalance);
				break;
			case R.id.tv_all_order://   全部订单
				Intent to=new Intent(getActivity(), MyOrderActivity.class);
				// The order shortcuts differ only in the order_item extra: 0 for all orders, then
				// 1, 2 and 3 for the three status rows.
				to.putExtra("order_item", 0);
				startActivity(to);
				break;
			case R.id.rl_weitpay://   代付款
				Intent to1=new Intent(getActivity(), MyOrderActivity.class);
				to1.putExtra("order_item", 1);
				startActivity(to1);
				break;
			case R.id.rl_going://   进行中
				Intent to2=new Intent(getActivity(), MyOrderActivity.class);
				to2.putExtra("order_item", 2);
				startActivity(to2);
				break;
			case R.id.rl_waitcomment://   代评价
				Intent to3=new Intent(getActivity(), MyOrderActivity.class);
				to3.putExtra("order_item", 3);
				startActivity(to3);
				break;
			case R.id.rl_redpacket:
				Intent tored=new Intent(getActivity(), WithdrawActivity.class);
				startActivity(tored);
				break;
			case R.id.rl_merchantbill:
				// Entry is allowed only when info is loaded and relation_id is not "1". An allowed
				// user whose is_currencys is "1" is told they already joined; any other value
				// opens the code dialog. For example, relation_id "7" with is_currencys "0" gets
				// the dialog.
				if (info!=null&&!"1".equals(info.getRelation_id())) {
					//已经参加了
					if("1".equals(info.getIs_currencys())){
						ToastUtils.showShort(getActivity(), "您已经参加了此活动");
					}else{
						showShangjiabiDialog();
					}
					}else {
						ToastUtils.showShort(getActivity(), "您没有权限参加此活动");
						
					}
				break;
			// There is no break here; control falls into default, which also just breaks.
			case R.id.rl_binbill:
				Intent tobind=new Intent(getActivity(), BillActivity.class);
				tobind.putExtra("current_fragment", 818);
				startActivity(tobind);
			default:
				break;
		}
	}
	/**
	 * Holds the last invite code confirmed in the dialog.
	 */
	private String str_code;
	/**
	 * Forwards the three values that exchangeCode stored; a key missing from every response so far
	 * arrives as null.
	 */
	private void toBuyShangjiabi(){
		Intent to=new Intent(getActivity(), BuyShangjiabiActivity.class);
		Bundle bundle=new Bundle();
		bundle.putString("service_name", service_name);
		bundle.putString("currency_recharge", currency_recharge);
		bundle.putString("currency_backnow", currency_backnow);
		to.putExtras(bundle);
		startActivity(to);
		
	}
	/**
	 * Empty input shows a toast and leaves the dialog open. Non-empty input closes it, shows the
	 * loading view and sends the code.
	 */
	private void showShangjiabiDialog(){
		final CustomEditeDialogFragment invitDialog = CustomEditeDialogFragment
				.newInstance("商家活动邀请码", "输入邀请码", "取消", "确定");
		invitDialog.setCustomDditeDialogListener(new CustomEditeDialogFragment.CustomEditeDialogListener() {

			@Override
			public void doPositiveClick(String edt) {
				str_code = edt;
				if (TextUtils.isEmpty(str_code)) {
					ToastUtils.showShort(
							baseActivity.getApplicationContext(),
							"请输入商家活动邀请码！");
					return;
				} 
				else {
					invitDialog.dismiss();
					showLoadingView();
					exchangeCode(str_code);
				}
			}

			@Override
			public void doNegativeClick() {
				invitDialog.dismiss();
			}
		});
		invitDialog.show(baseActivity.getFragmentManager(), "alipayDialog");
	}
	private String service_name;
	private String currency_recharge;
	private String currency_backnow;
	/**
	 * POSTs the code through the host activity. On success the three shared fields are updated
	 * from the response's data object, then the purchase screen opens.
	 */
	private void exchangeCode(String str_code) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("app", "api");
		params.put("mod", "User");
		params.put("act", "invite_code");
		params.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
		params.put("oauth_token_secret",AppContants.OAUCH_TOKEN_SECRET_VALUE);
		params.put("invite_code", str_code);
		((BaseActivity) getActivity()).excute(BaseActivity.REQUST_METHOD.POST, params,
				new StringCallback() {

					@Override
					public void onError(Call call, Exception e) {

					}


					@Override
					public void onResponse(String response) {
						// A null response shows a failure toast and does not open the next screen.
						if (response == null) {
							Toast.makeText(getActivity(), "操作失败！",
									Toast.LENGTH_SHORT).show();
						} else {
							try {
								// Prints the raw server reply for inspection.
								System.out.println("response -------------------------------- " +response);
								JSONObject js = new JSONObject(response);
								// Only when isSuccess accepts the reply does a nested data object
								// get read. A key absent from data keeps the value from an earlier
								// call.
								if (isSuccess(js)) {
									js=js.getJSONObject("data");
									if (js.has("service_name")) {
										service_name=js.getString("service_name");
									}	if (js.has("currency_recharge")) {
										currency_recharge=js.getString("currency_recharge");
									}	if (js.has("currency_backnow")) {
										currency_backnow=js.getString("currency_backnow");
									}
									toBuyShangjiabi();
							} } catch (JSONException e) {
								e.printStackTrace();
							}

						}
					}
				});
	}
	@Override
	protected View getLoadingView() {
		return null;
	}


	/**
	 * Does nothing once the fragment has no activity, so a late status reply cannot touch a
	 * detached screen.
	 */
	public class MyHandler extends Handler{

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (getActivity()!=null) {
				switch (msg.what) {
				case 1:
					// The worker boxed an int into obj, so this cast unboxes it.
					int status=(int)msg.obj;
					// Status 0 means pending review, 1 shows the service-management label, and -1
					// disables taps and warns. Any other value leaves the label as it was.
					if (status==0) {
						tv_apply.setText("申请成为服务人员(待审核)");
					}else if (status==1) {
						tv_apply.setText("管理我的服务");
					}else if (status==-1) {
						tv_apply.setClickable(false);
						if (getActivity()!=null) {
							Toast.makeText(getActivity(), "加载数据有误", Toast.LENGTH_LONG).show();
						}
					}
					
					break;
				}
			}
			
		}
		
	}
	/**
	 * Requests voucher news. Status 1 shows the badge and any other status hides it.
	 */
	public void getVouner(){
		Map<String, String> params=new HashMap<>();
		params.put("app", "api");
		params.put("mod", "Voucher");
		params.put("act", "getVoucherNews");
		params.put("oauth_token",AppContants.OAUCH_TOKEN_VALUE);
		params.put("oauth_token_secret",AppContants.OAUCH_TOKEN_SECRET_VALUE);
		baseActivity.excute(BaseActivity.REQUST_METHOD.GET, params, new StringCallback() {
			@Override
			public void onError(Call call, Exception e) {
			}

			@Override
			public void onResponse(String response) {
				// A null reply or JSON without an integer status leaves the badge as it was.
				if (response!=null) {
					try {
						JSONObject json=new JSONObject(response);
						int status=json.getInt("status");
						if (status==1) {
							hasVonner.setVisibility(View.VISIBLE);
						}else {
							hasVonner.setVisibility(View.GONE);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
}
