/*
 * Hosts the personal-center screens: onCreate reads the int extra "current_fragment" and places
 * the matching fragment, and onViewClicked sends each clicked view id to a fragment, another
 * activity, a dialog or an HTTP request. The invite-code dialog stores its text in str_edt, then
 * starts request 10114, which doActivityHttpRequest builds and updateActivityUI answers with a
 * toast. Logout runs as confirm dialog, then a broadcast, then clearing stored and static login
 * state, finishing the other tracked activities and opening LoginActivity. Results from started
 * activities reach the current fragment as messages with what 100.
 */
package com.qualerex.vip.own;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.qualerex.vip.R;
import com.qualerex.vip.api.factory.IApiFactory;
import com.qualerex.vip.application.ThinkO2O;
import com.qualerex.vip.base.activity.BaseActivity;
import com.qualerex.vip.base.address.ChoiceProvinceAddressFragment;
import com.qualerex.vip.base.address.useful.UsefulAddressFragment;
import com.qualerex.vip.constant.AppContants;
import com.qualerex.vip.core.component.dialog.CustomDialogFragment;
import com.qualerex.vip.core.component.dialog.CustomEditeDialogFragment;
import com.qualerex.vip.login.LoginActivity;
import com.qualerex.vip.merchant.account.FinanceAccountFragment;
import com.qualerex.vip.merchant.address.AreaFragment;
import com.qualerex.vip.merchant.business.BusinessFragment;
import com.qualerex.vip.merchant.business.LoadProductActivity;
import com.qualerex.vip.merchant.date.DateManageFragment;
import com.qualerex.vip.merchant.order.OrderManagerFragment;
import com.qualerex.vip.merchant.product.ProductManageFragment;
import com.qualerex.vip.model.RechargeService;
import com.qualerex.vip.order.address.OrderAddressFragment;
import com.qualerex.vip.own.about.AboutFragment;
import com.qualerex.vip.own.apply.MerchantApplyFragment;
import com.qualerex.vip.own.collect.CollectedListFragment;
import com.qualerex.vip.own.coupon.MyCouponFragment;
import com.qualerex.vip.own.coupon.OrderChooseVounerFragment;
import com.qualerex.vip.own.coupon.OwnCouponFragment;
import com.qualerex.vip.own.user.MerchantEditFragment;
import com.qualerex.vip.own.user.RecommendFragment;
import com.qualerex.vip.own.user.SettingFragment;
import com.qualerex.vip.own.user.ShopRecommendFragment;
import com.qualerex.vip.own.user.UserEditActivity;
import com.qualerex.vip.own.user.UserInfoFragment;
import com.qualerex.vip.own.vipcenter.VipCardFragment;
import com.qualerex.vip.own.vipcenter.VipCenter;
import com.qualerex.vip.own.vipcenter.VipGuideFragment;
import com.qualerex.vip.utils.ToastUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OwnActivity extends BaseActivity implements CustomDialogFragment.CustomDialogListener {
	/**
	 * Set only in showExitDialog; doPositiveClick and doNegativeClick dismiss it, so they rely on
	 * that dialog having been shown first.
	 */
	private CustomDialogFragment exitDialog;
	/**
	 * Invite code from the last confirmed dialog; it is written before request 10114 is sent and
	 * read when that request body is built.
	 */
	private String str_edt="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra gives -1, and ids with no case, such as 12 to 16, reach default, which
		// places no fragment.
		switch(getIntent().getIntExtra("current_fragment", -1)){
			case 0:
				setPreFragment(new OwnFragment());
				replaceFragment(new UsefulAddressFragment(), null, 0, false);
				break;
			case 1:
				replaceFragment(new OwnCouponFragment(), null, 0, false);
				break;
			case 2:
				if(getIntent().getExtras() != null){
					// getInt returns 0 when the key is absent, and any status other than 1 or 2
					// places no fragment.
					int status = getIntent().getExtras().getInt("review_status");//商家审核状态
					if(status == 1){//审核通过
						setPreFragment(new OwnFragment());
						replaceFragment(new BusinessFragment(), null, 0, false);
					}else if(status == 2){//审核失败
						setPreFragment(new OwnFragment());
						replaceFragment(new MerchantApplyFragment(), null, 0, false);
					}
				}
				break;
			case 3:
				replaceFragment(new UserInfoFragment(), null, 0, false);
				break;
			case 4:
				replaceFragment(new CollectedListFragment(), null, 0, false);
				break;
			case 5:
				replaceFragment(new AboutFragment(), null, 0, false);
				break;
			case 6:
				replaceFragment(new SettingFragment(), null, 0, false);
				break;
			case 7://邀请有奖
				replaceFragment(new RecommendFragment(), null, 0, false);
				break;
			case 8://VIP中心
				try{
					// A user with a membership sees the cards; any other user sees the guide. A
					// non-numeric recharge value throws and is caught below, which opens the cards.
					if(!TextUtils.isEmpty(ThinkO2O.my.getRecharge())&&Integer.valueOf(ThinkO2O.my.getRecharge())>0)
					{
						replaceFragment(new VipCardFragment(), new Bundle(), 0, false);

					}else {
						replaceFragment(new VipGuideFragment(), new Bundle(), 0, false);

					}
				}catch (Exception e){
					e.printStackTrace();
					replaceFragment(new VipCardFragment(), new Bundle(), 0, false);
				}
				break;
			case 9://我的优惠券
				replaceFragment(new MyCouponFragment(), null, 0, false);
				break;
			case 10://选择优惠券
				// The whole incoming extras bundle is handed on, not a copy of selected keys.
				replaceFragment(new OrderChooseVounerFragment(), getIntent().getExtras(), 0, false);
				break;
			case 11://VIP福利
				// Only the "title" extra is forwarded; a missing title is stored as null.
				Bundle bundle=new Bundle();
				bundle.putString("title",getIntent().getStringExtra("title"));
				replaceFragment(new VipCenter(), bundle, 0, false);
				break;
			case 17:
				replaceFragment(new ShopRecommendFragment() , getIntent().getExtras(), 0, false);
				break;
			default:
				break;
		}

	}
	
	@Override
	protected int loadLayout() {
		return R.layout.useful_fragment;
	}
	
	@Override
	public void onViewClicked(View view) {
		super.onViewClicked(view);
		switch (view.getId()) {
			case R.id.rl_logout://退出事件
				showExitDialog();
				break;
			case R.id.tv_load_product://载入菜品
				setPreFragment(new BusinessFragment());
				Intent ii = new Intent(this, LoadProductActivity.class);
				// Request code 1004 has no branch of its own in onActivityResult; only a result
				// code of 200 is acted on there.
				startActivityForResult(ii, 1004);
				break;
			case R.id.tv_product_business://菜品管理
				replaceFragment(new ProductManageFragment(), null, 0, true);
				break;
			case R.id.tv_order_business://订单管理
				replaceFragment(new OrderManagerFragment(), null, 0, true);
				break;
			case R.id.tv_time_manager://营业时间
				replaceFragment(new DateManageFragment(), null, 0, true);
				break;
			case R.id.tv_address_manager://商家位置、商家资料
				replaceFragment(new AreaFragment(), null, 0, true);
				break;
			case R.id.tv_account_manager:
				replaceFragment(new FinanceAccountFragment(), null, 0, true);
				break;
			case R.id.rl_address://修改地址
				Bundle bundle = new Bundle();
				bundle.putBoolean("isFromUserInfo", true);
				replaceFragment(new ChoiceProvinceAddressFragment(), bundle, 0, true);
				break;
			case R.id.tv_add_address_confirm://确定添加地址事件
				// The area text must be non-empty: "" shows a toast and sends nothing, any other
				// text starts request 10011.
				TextView addressName = (TextView) findViewById(R.id.tv_select_area);
				String name = addressName.getText().toString();
				if(name.equals("")){
					Toast.makeText(this, "请选择区/镇", Toast.LENGTH_LONG).show();
				}else{
					sendHttpRequest(10011);
				}
				break;
			case R.id.ll_name://用户昵称
				Intent userintent = new Intent(this, UserEditActivity.class);
				userintent.putExtras(baseInterface.getBundle());
				// Request code 0 pairs with the first branch of onActivityResult, which expects
				// result code 0 and an "editname" extra.
				startActivityForResult(userintent, 0);
				break;
			case R.id.tv_add_address:
				replaceFragment(new OrderAddressFragment(), null, 0, true);
				break;
			case R.id.rl_merchant://商家编辑
				replaceFragment(new MerchantEditFragment(), baseInterface.getBundle(), 0, true);
				break;
			case R.id.bt_buy_vip://VIP购买
				replaceFragment(new VipCenter(), null, 0, true);
				break;

			case R.id.bt_for_invite_code://使用邀请码
				showInviteDialog();
				break;
			case R.id.tv_apply_confirm://申请商家
				// While this static flag is true, the click only shows a toast, so no second 10028
				// request starts during an upload.
				if(AppContants.ISUPLOADINFOR)
				{
					Toast.makeText(this, "正在上传信息，请耐心等待", Toast.LENGTH_LONG).show();

				}else {
					sendHttpRequest(10028);
				}
				break;
		}
	}

	private void showInviteDialog() {
		// The edit box starts empty; the positive button hands back whatever text was typed.
		final CustomEditeDialogFragment invitDialog =  CustomEditeDialogFragment.newInstance(getString(R.string.please_input_invite_code), "", "取消", "确定");
		invitDialog.setCustomDditeDialogListener(new CustomEditeDialogFragment.CustomEditeDialogListener() {

			@Override
			public void doPositiveClick(String edt) {
				// Stored before the request is sent, because the request body reads the field
				// rather than a parameter.
				str_edt = edt;
				invitDialog.dismiss();
				// 10114 is the id handled by both doActivityHttpRequest and updateActivityUI.
				sendHttpRequestOnActivity(10114);
			}

			@Override
			public void doNegativeClick() {
				invitDialog.dismiss();
			}
		});
		invitDialog.show(getFragmentManager(), "inviteDialog");
	}
	private void showExitDialog() {
		exitDialog = CustomDialogFragment.newInstance("", "您确定要退出当前的登陆帐号吗？", "取消", "确定");
		exitDialog.setCustomDialogListener(this);
		exitDialog.show(getFragmentManager(), "exitDialog");
	}
	@Override
	public void doPositiveClick() {
		exitDialog.dismiss();

		// Sent with a null RechargeService while the login state is still set; the state is
		// cleared only afterward.
		sendHomeBoroadCast(null);

		outLoginState();

	}
	/**
	 * Broadcasts action "ToMerchantVipBroadCast" with the given value, which may be null as on
	 * logout, under the key "RechargeService".
	 */
	public	void sendHomeBoroadCast(RechargeService re) {
//发送广播
		Intent intent = new Intent();
		Bundle data = new Bundle();
		data.putSerializable("RechargeService", re);
		intent.setAction("ToMerchantVipBroadCast");
		intent.putExtras(data);
		sendBroadcast(intent);
		}
	private void outLoginState() {
		// 清除登录状态
		SharedPreferences sp = getSharedPreferences("THINK_O2O", 0);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("has_login", false);
		editor.commit();
		AppContants.IS_LOGINED = false;
		AppContants.LOGIN_USER_UID = null;
		AppContants.LOGIN_USER_ROLE = null;
		AppContants.LOGIN_USER_NAME = null;
		AppContants.ORDER_SUBSCRIBE_USER_NAME = null;
		AppContants.ORDER_SUBSCRIBE_USER_PHONE = null;
		AppContants.OAUCH_TOKEN_VALUE = null;
		AppContants.OAUCH_TOKEN_SECRET_VALUE = null;
		
		// The application keeps this list; it may hold null or already finishing entries, which
		// the loop skips.
		List<Activity> allActivitys = ((ThinkO2O) getApplication()).getActivitys();
		// 进行遍历，执行finish()方法
		for (Activity activity : allActivitys) {
			// Skips only this instance, which finishes itself only after
			// LoginActivity has been started.
			if (activity != null && activity != this && !activity.isFinishing()) {
				activity.finish();
			}
		}
		Intent it = new Intent(OwnActivity.this, LoginActivity.class);//跳转到登录界面重新登录
		Bundle bundle = new Bundle();

		// The value 998 tells LoginActivity, through its "request" extra, how it was reached.
		bundle.putInt("request", 998);
		it.putExtras(bundle);
		startActivity(it);

		finish();
	}
	@Override
	public void doNegativeClick() {
		exitDialog.dismiss();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both codes must be 0; a null intent or a missing "editname" returns early without a UI
		// update.
		if (requestCode == 0 && resultCode == 0) {
			Message msg = new Message();
			if (data == null) {
				return;
			}
			String name = data.getStringExtra("editname");
			if (name == null) {
				return;
			} else {
				msg.obj = name;
				msg.what = 100;
				/**界面更新*/
				getCurrentFragment().updateFragmentUI(msg);
			}
		}
		// Checked for any request code, so whichever started activity returns 200 sends its
		// "imageUrl" to the current fragment.
		if (resultCode == 200) {
			Message msg = new Message();

			msg.obj = data.getStringExtra("imageUrl");
			msg.what = 100;
			/**界面更新*/
			getCurrentFragment().updateFragmentUI(msg);

		}
	}

	@Override
	public void fromFragment(Bundle bundle) {
		// Places UserInfoFragment with the received bundle and 1 as the third argument before the
		// base handling runs.
		replaceFragment(new UserInfoFragment(), bundle, 1, false);
		super.fromFragment(bundle);
	}

	@Override
	public Object doActivityHttpRequest(int msg) {// 实现请求,由其他方法进行参数转递
		// Only id 10114 builds a request; any other id, or a JSONException while filling the body,
		// returns null.
		try {
			JSONObject req = new JSONObject();
			switch (msg) {
				case 10114://使用邀请码成为vip
					req.put("invite_code", str_edt);
				return IApiFactory.getMerchantApi().beVipByInviteCode(req);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
@Override
	public void updateActivityUI(Message msg) {// 通知界面更新
		// A null message does nothing; otherwise msg.obj must be JSON text, and a parse error is
		// only logged.
		if (objIsNull(msg)) {
		} else {
			try {

				Gson gson = new Gson();
				JSONObject resutl = new JSONObject(msg.obj.toString());
				// Only successful replies are handled, and only for 10114, whose optional "msg"
				// field is shown as a short toast.
				if (isSuccess(resutl)) {
					switch (msg.what) {
						case 10114://使用邀请码
							if(resutl.has("msg"))
								ToastUtils.showShort(this, resutl.getString("msg"));
							break;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * onStart and onStop add nothing beyond the base activity.
	 */
	@Override
	public void onStart() {
		super.onStart();
	}
	@Override
	public void onStop() {
		super.onStop();
	}

}
