/*
 * Runs a two-step phone registration and a password-change flow in one activity, switching
 * fragments as each server call succeeds. A click on the code button validates the phone, asks the
 * server for an SMS code on a worker thread, and starts a 60-second countdown on the button. The
 * step-one button checks the code and passwords held in the fragment bundle, then calls the
 * step-one endpoint. When registering, the step-one reply is kept in register_result so that step
 * two can read the uid from it. The field type (0 register, 1 change password) goes into both the
 * code request and the step-one request.
 */
package com.qualerex.vip.register;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.qualerex.vip.R;
import com.qualerex.vip.api.factory.IApiFactory;
import com.qualerex.vip.application.ThinkO2O;
import com.qualerex.vip.base.activity.BaseActivity;
import com.qualerex.vip.base.address.ChoiceProvinceAddressFragment;
import com.qualerex.vip.constant.AppContants;
import com.qualerex.vip.core.db.DataHelper;
import com.qualerex.vip.core.db.UserInfo;
import com.qualerex.vip.main.MainActivity;
import com.qualerex.vip.model.HomeStyle;
import com.qualerex.vip.utils.ToastUtils;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {
	private TextView tv_verifyNum;
	private String str_phone, str_code, str_password, str_confirm_pass;
	private String register_result;
	/**
	 * Countdown that locks the code button; it writes to tv_verifyNum, so that field must be set
	 * before the timer starts.
	 */
	private TimeCount time;
	private TextView tv_left;
	private RegisterFragment baseFragment;
	private String cityId;
	/**
	 * Sent in step two as a decimal string, so 0 becomes "0".
	 */
	private int attch_id;
	private boolean isRegister;
	private boolean enterFromGuide = false;
	/**
	 * Also sent as the "type" value in the code request and the step-one request.
	 */
	private int type;//注册0 1修改密码
	private int requestCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 60000 ms total with 1000 ms ticks, so the button label counts down once per second.
		time = new TimeCount(60000, 1000);// 构造CountDownTimer对象
		Bundle bundle = getIntent().getExtras();
		enterFromGuide = bundle.getBoolean("enterfromeguide", false);
		baseFragment = new RegisterFragment();
		// With 1, the isFindPassword flag is added to the same bundle that is passed to the
		// fragment, and isRegister stays false. Any value other than 0 or 1 leaves type 0 and
		// isRegister false.
		switch (bundle.getInt("register_or_findpassword", 0)) {
		case 0:
			isRegister = true;
			type = 0;
			break;
		case 1:
			bundle.putBoolean("isFindPassword", true);
			type = 1;
			break;
		}
		replaceFragment(baseFragment, bundle, 0, false);

	}

	@Override
	public void onBackPressed() {
		// An entry from the guide screen has no MainActivity beneath it, so one is started before
		// this activity closes.
		if (enterFromGuide) {
			startActivity(new Intent(this, MainActivity.class));
			finish();
		} else {
			finish();
		}
	}

	@Override
	protected int loadLayout() {
		return R.layout.useful_fragment;
	}

	@Override
	public void onViewClicked(View v) {
		super.onViewClicked(v);
		switch (v.getId()) {
		case R.id.tv_register_verifyNum:
			// Accepts 11 digits that start with 13 and any digit, 15 and any digit but 4, or 18
			// with 0 or 5 to 9. For example, 13812345678 passes and 15412345678 fails.
			Pattern pattern = Pattern
					.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
			str_phone = baseInterface.getBundle().getString("phone");

			if (null == str_phone || str_phone.equals("")
					|| !pattern.matcher(str_phone).matches()) {
				Toast.makeText(RegisterActivity.this, "请正确输入手机号码", Toast.LENGTH_LONG)
						.show();
				return;
			}
			// The button is locked before the thread starts, so repeated taps cannot send a second
			// request while one is running.
			tv_verifyNum = baseFragment.getvertiView();
			tv_verifyNum.setClickable(false);
			tv_verifyNum.setText("发送中");
			tv_verifyNum.setBackgroundResource(R.drawable.rounded_button_grey);
			new Thread(new Runnable() {

				@Override
				public void run() {
					JSONObject requestMessage = new JSONObject();
					try {
						requestMessage.put("phone", str_phone);
						requestMessage.put("type", type);
						final String validate = IApiFactory.getOauthApi()
								.getRegisterSecurityCode(requestMessage);
						// An empty reply or any status other than "1" counts as failure.
						if (TextUtils.isEmpty(validate)
								|| !"1".equals(new JSONObject(validate)
										.getString("status"))) {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									// A JSON parse error here is only logged; the label still
									// changes to the waiting state below.
									try {
										JSONObject jsonmsg = new JSONObject(
												validate);
										if (jsonmsg.has("msg")) {

											ToastUtils
													.showShort(
															getApplicationContext(),
															jsonmsg.getString("msg"));
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}

									tv_verifyNum.setText("请等待");
									tv_verifyNum
											.setBackgroundResource(R.drawable.rounded_button_grey);
								}
							});
							// The waiting label stays up for 500 ms on this worker thread before
							// the button is unlocked again.
							try {
								Thread.sleep(500);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							runOnUiThread(new Runnable() {

								@Override
								public void run() {

									tv_verifyNum.setClickable(true);
									tv_verifyNum.setText("重新验证");
									tv_verifyNum
											.setBackgroundResource(R.drawable.rounded_button_selector);
								}
							});

						} else {
							// Only a status of "1" starts the countdown, which then owns the
							// button until onFinish.
							time.start();
						}
					} catch (JSONException e) {
						// A parse error in the reply unlocks the button at once, with no waiting
						// pause.
						e.printStackTrace();
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								tv_verifyNum.setClickable(true);
								tv_verifyNum.setText("重新验证");
								tv_verifyNum
										.setBackgroundResource(R.drawable.rounded_button_selector);
							}
						});
					}
				}
			}).start();
			break;
		case R.id.tv_register_step_one:
			// Both branches end in the same step-one request, because sendHttpRequest maps 0 and 1
			// to it. The field type tells the server whether this is a registration or a password
			// change.
			if (isRegister) {
				checkInput(0);
			} else {
				checkInput(1);
			}
			break;
		case R.id.tv_xieyi:
			Uri uri = Uri.parse("http://portal.example//site//index.php?app=w3g&mod=Show&act=serviceProtocol");
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
			break;
		case R.id.rl_address:
			replaceFragment(new ChoiceProvinceAddressFragment(), new Bundle(), 0, true);
			break;
		case R.id.tv_next_step_2:
			sendHttpRequest(2);
			break;
		}
	}

	/**
	 * Checks run in a fixed order and stop at the first failure, so only one toast shows. For
	 * example, password "abc12" (length 5) gives password_hint, and a confirmation that differs
	 * gives not_same. Each field is expected to be non-null in the bundle.
	 */
	private void checkInput(int tag) {
		Bundle bundle = baseInterface
				.getBundle();
		str_code = bundle
				.getString("verifyNum");
		str_password = bundle
				.getString("password");
		str_confirm_pass = bundle
				.getString("confirm_password");
		if (str_code.equals("")) {

			ToastUtils.showShort(getApplicationContext(),
					getString(R.string.please_input_vertification));
		} else if (str_password.equals("")) {

			ToastUtils.showShort(getApplicationContext(),
					getString(R.string.please_input_password));
		} else if (str_password.length() < 6) {

			ToastUtils.showShort(getApplicationContext(),
					getString(R.string.password_hint));
		} else if (str_confirm_pass.equals("")) {

			ToastUtils.showShort(getApplicationContext(),
					getString(R.string.please_confirm_password));
		} else if (!str_confirm_pass.equals(str_password)) {

			ToastUtils.showShort(getApplicationContext(),
					getString(R.string.not_same));
		} else {
			sendHttpRequest(tag);
		}
	}

	@Override
	public void sendHttpRequest(int msg_what) {
		// Codes 0 and 1 share one request, 2 runs the profile step and 3 runs the merchant
		// request. The superclass is called afterwards for every code.
		switch (msg_what) {
		case 0:
			doRegisterStepOneRequest();
			break;
		case 1:

			doRegisterStepOneRequest();
			break;
		case 2:

			doRegisterStepTWORequest();
			break;
		case 3:

			doRegisterStepTHRDRequest();
			break;
		}

		super.sendHttpRequest(msg_what);
	}

	/**
	 * The order of the execute arguments defines params: 0 phone, 1 code, 2 password, 3
	 * confirmation.
	 */
	private void doRegisterStepOneRequest() {
		new AsyncTask<String, Void, String>() {

			@Override
			protected String doInBackground(String... params) {
				JSONObject requestMessage = new JSONObject();

				try {
					requestMessage.put("login", params[0]);
					requestMessage.put("password", params[2]);
					requestMessage.put("checkPsw", params[3]);
					requestMessage.put("code", params[1]);
					requestMessage.put("type", type);
				} catch (final JSONException e) {
					e.printStackTrace();
				}
				return IApiFactory.getOauthApi().registerStepOne(
						requestMessage);
			}

			@Override
			protected void onPostExecute(String result) {

				try {
					// A status other than "1" shows the server message and stops. A reply that is
					// not JSON is only logged.
					if (!"1".equals(new JSONObject(result).getString("status"))) {
						ToastUtils.showShort(RegisterActivity.this,
								new JSONObject(result).getString("msg"));
						return;
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
					return;
				}
				if (isRegister) {
					try {
						// The tokens go into global constants as soon as registration succeeds, so
						// the calls that follow carry them.
						AppContants.OAUCH_TOKEN_VALUE = new JSONObject(result)
								.getString("oauth_token");
						AppContants.OAUCH_TOKEN_SECRET_VALUE = new JSONObject(
								result).getString("oauth_token_secret");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Step two reads the uid from this saved reply, so step one must succeed
					// before step two can run.
					register_result = result;
					Bundle bundle = new Bundle();
					bundle.putString("userinfo", result);
					replaceFragment(new RegisterFragment2(), bundle, 0, true);
				} else {
					RegisterActivity.this.finish();
				}
			}
		}.execute(new String[] { str_phone, str_code, str_password,
				str_confirm_pass });
	}

	/**
	 * The uid is parsed from register_result on the UI thread before the task starts. A parse
	 * failure lands in the outer catch, and then no request is sent.
	 */
	private void doRegisterStepTWORequest() {
		try {
			new AsyncTask<String, Void, String>() {

				@Override
				protected String doInBackground(String... params) {

					JSONObject requestMessage = new JSONObject();

					try {
						// Matches the execute argument order: user name, uid, attch_id, address.
						requestMessage.put("uname", params[0]);
						requestMessage.put("user_id", params[1]);
						requestMessage.put("attch_id", params[2]);
						requestMessage.put("address", params[3]);
					} catch (final JSONException e) {
						e.printStackTrace();
					}
					return IApiFactory.getOauthApi().registerStepTwo(
							requestMessage);

				}

				@Override
				protected void onPostExecute(String result) {
					
					try {
						if (!"1".equals(new JSONObject(result).getString("status"))) {
							ToastUtils.showShort(RegisterActivity.this,
									new JSONObject(result).getString("msg"));
							return;
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
						return;
					}
					Bundle bundle = new Bundle();
					try {
						bundle.putString("uid",
								new JSONObject(register_result)
										.getString("uid"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Only a status of "1" reaches this point and closes the activity.
					RegisterActivity.this.finish();
				}
			}.execute(new String[] {
					baseInterface.getBundle().getString("userName"),
					new JSONObject(register_result).getString("uid"),
					attch_id + "",
					baseInterface.getBundle().getString("address") });
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the same four values as step one but to the merchant API. Routing depends only on
	 * isRegister; the reply status is not read.
	 */
	private void doRegisterStepTHRDRequest() {
		new AsyncTask<String, Void, String>() {

			@Override
			protected String doInBackground(String... params) {
				JSONObject requestMessage = new JSONObject();

				try {
					requestMessage.put("login", params[0]);
					requestMessage.put("password", params[2]);
					requestMessage.put("checkPsw", params[3]);
					requestMessage.put("code", params[1]);
				} catch (final JSONException e) {
					e.printStackTrace();
				}
				return IApiFactory.getMerchantApi().registerStepThrd(
						requestMessage);
			}

			@Override
			protected void onPostExecute(String result) {
				if (isRegister) {
					Bundle bundle = new Bundle();
					bundle.putString("userinfo", result);
					replaceFragment(new RegisterFragment2(), bundle, 0, true);
				} else {
					RegisterActivity.this.finish();
				}
			}
		}.execute(new String[] { str_phone, str_code, str_password,
				str_confirm_pass });
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// Only message code 1 with a non-null HomeStyle opens MainActivity with it and closes
			// this screen. Any other message is ignored.
			switch (msg.what) {
			case 1:
				if (msg.obj != null) {
					HomeStyle homeStyle = (HomeStyle) msg.obj;
					Intent it = new Intent(RegisterActivity.this,
							MainActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("homeStyle", homeStyle);
					it.putExtras(bundle);
					startActivity(it);
					finish();
				}
				break;
			}
		}
	};

	/**
	 * Fetches the home style off the UI thread and passes it to mHandler as message 1, so the
	 * navigation runs on the UI thread.
	 */
	private void getHomeStyle() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = mHandler.obtainMessage();
				msg.obj = IApiFactory.getOauthApi().getHomeStyle(
						new JSONObject());
				msg.what = 1;
				msg.sendToTarget();
			}
		}).start();
	}

	// 获取验证码
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			tv_verifyNum.setText("获取验证码");
			tv_verifyNum.setClickable(true);
			tv_verifyNum.setBackgroundResource(R.drawable.rounded_button_selector);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			tv_verifyNum.setClickable(false);
			// Integer division floors the seconds, so 59500 ms left shows as 59.
			tv_verifyNum.setText("(" + millisUntilFinished / 1000 + "秒)重新发送");
			tv_verifyNum
					.setBackgroundResource(R.drawable.rounded_button_grey);
		}
	}

	/**
	 * Every key is read from jsonObj before commit, so a missing key throws JSONException before
	 * anything is saved. After that, the same login is written to three places: preferences, the
	 * database and the global fields.
	 */
	private void loginMarked(JSONObject jsonObj) throws JSONException {
		// Mode 0 is Context.MODE_PRIVATE.
		SharedPreferences sp = getSharedPreferences("THINK_O2O", 0);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("has_login", true);
		editor.putString("login_role", jsonObj.getString("identity"));
		editor.putString("login_uid", jsonObj.getString("uid"));
		editor.putString("oauth_token", jsonObj.getString("oauth_token"));
		editor.putString("oauth_token_secret",
				jsonObj.getString("oauth_token_secret"));
		editor.putString("login_name", jsonObj.getString("uname"));
		editor.putString("login_phone", str_phone);
		// commit writes synchronously, so the preferences are on disk before the database row is
		// added.
		editor.commit();

		UserInfo info = new UserInfo();
		info.setUserId(jsonObj.getString("uid"));
		info.setUserName(jsonObj.getString("uname"));
		info.setToken(jsonObj.getString("oauth_token"));
		info.setTokenSecret(jsonObj.getString("oauth_token_secret"));
		info.setUserPhone(str_phone);
		DataHelper dataHelper = new DataHelper(this);
		dataHelper.addUserInfo(info);
		if (info != null) {
			ThinkO2O.my = info;
		}
		AppContants.IS_LOGINED = true;
		AppContants.LOGIN_USER_UID = jsonObj.getString("uid");
		AppContants.LOGIN_USER_ROLE = jsonObj.getString("identity");
		AppContants.ORDER_SUBSCRIBE_USER_NAME = AppContants.LOGIN_USER_NAME = jsonObj
				.getString("uname");
		// The phone comes from the field filled by the code request, not from the reply.
		AppContants.ORDER_SUBSCRIBE_USER_PHONE = AppContants.LOGIN_USER_PHONE = str_phone;
		AppContants.OAUCH_TOKEN_VALUE = jsonObj.getString("oauth_token");
		AppContants.OAUCH_TOKEN_SECRET_VALUE = jsonObj
				.getString("oauth_token_secret");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
	}
}
