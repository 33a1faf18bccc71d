/*
 * Runs the login screen. It reads a phone number or user name and a password, posts them to the
 * login API on a worker thread, and handles the reply on the main thread through mHandler. After a
 * successful reply the session is saved to shared preferences, the local user database and static
 * AppContants fields. A second background call then fetches the home style. Message 2 carries the
 * login reply, 1 opens MainActivity and 3 returns a result to the caller. Focus and text listeners
 * keep the clear icons and the coloured underlines in step with the field being edited.
 */
package com.qualerex.vip.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.qualerex.vip.R;
import com.qualerex.vip.api.factory.IApiFactory;
import com.qualerex.vip.application.ThinkO2O;
import com.qualerex.vip.base.activity.BaseActivity;
import com.qualerex.vip.constant.AppContants;
import com.qualerex.vip.core.component.systembarint.SystemBarTintManager;
import com.qualerex.vip.core.component.textview.CustomTextView;
import com.qualerex.vip.core.component.titlebar.TitleBar;
import com.qualerex.vip.core.db.DataHelper;
import com.qualerex.vip.core.db.UserInfo;
import com.qualerex.vip.core.thread.ThreadPool;
import com.qualerex.vip.core.utils.UsefulUIUtils;
import com.qualerex.vip.main.MainActivity;
import com.qualerex.vip.model.HomeStyle;
import com.qualerex.vip.model.RechargeService;
import com.qualerex.vip.register.RegisterActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements TitleBar.TitleBarLeftViewListener, TitleBar.TitleBarRightViewListener,
				View.OnClickListener, CustomTextView.DrawableLeftListener, CustomTextView.DrawableRightListener, View.OnFocusChangeListener {
	private EditText ed_phoneNum;// 手机号
	private EditText et_password;// 密码

	@Bind(R.id.iv_phone_cancel) ImageView ivPhoneCancel;//清除手机号
	@Bind(R.id.line_phone) TextView linePhone;//手机号下划线
	@Bind(R.id.line_password) TextView linePassword;//密码下划线
	@Bind(R.id.iv_qq) TextView ivQq;
	@Bind(R.id.iv_weixin) TextView ivWeixin;
	@Bind(R.id.iv_weibo) TextView ivWeibo;
	@Bind(R.id.iv_password_cancel) ImageView ivPasswordCancel;//清除密码

	/**
	 * Read from the "request" extra. It stays 0 when that extra is absent, and onKeyDown treats 0
	 * the same as 1.
	 */
	private int requestCode;
	/**
	 * Set only when the launching intent has a "request" extra. With requestCode, it picks between
	 * the result path and the home-screen path.
	 */
	private boolean isFromOutLogin;// 判断该activity是否是应用外跳转过来的
	/**
	 * Created without an explicit Looper, so it binds to the thread that builds the activity,
	 * normally the main thread. The worker threads post their results here, which keeps the toasts
	 * and navigation on that thread.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 2:
					dismissProgressDialog();
					String responseObj = (String) msg.obj;
					if (responseObj != null) {
						try {
							JSONObject jsonObject = new JSONObject(responseObj);
							// getInt throws JSONException when "status" is missing or not numeric.
							// The catch below only logs it, so the dialog is gone and no toast
							// appears.
							int alert = jsonObject.getInt("status");
							if (alert != 1) {
								Toast.makeText(LoginActivity.this, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
							} else {
								
								// Only a caller that passed the request extra with a value other
								// than 998 takes message 3 and gets a result. Every other case
								// takes message 1 and opens the home screen. Example: request 5
								// leads to getHomeStyleTwo, and request 998 leads to getHomeStyle.
								if (isFromOutLogin && requestCode != 998) {
									loginMarked(new JSONObject(responseObj));
									getHomeStyleTwo();
								} else {
									loginMarked(new JSONObject(responseObj));
									getHomeStyle();						
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						Toast.makeText(LoginActivity.this, "登陆失败，请重新登陆！", Toast.LENGTH_SHORT).show();
					}
					break;
				case 3://登陆后返回调用页面
					// Unlike case 1, a null home style here still returns RESULT_OK and finishes.
					HomeStyle homeStyle = (HomeStyle) msg.obj;
					if (homeStyle != null && homeStyle.getRecharge_service()!=null) {
						sendHomeBoroadCast(homeStyle.getRecharge_service());
					}
					setResult(RESULT_OK);
					finish();
					break;
				case 1://登陆跳入首页
					// A null home style keeps the user on the login screen with a notice.
					if (msg.obj != null) {
						// Reuses the variable declared in case 3, since all cases of one switch
						// share a scope. It is assigned here before any read.
						homeStyle = (HomeStyle) msg.obj;
						if (homeStyle != null && homeStyle.getRecharge_service()!=null) {
							sendHomeBoroadCast(homeStyle.getRecharge_service());
						}
						Intent it = new Intent(LoginActivity.this, MainActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("homeStyle", homeStyle);
						it.putExtras(bundle);
						startActivity(it);
						finish();
					} else {
						Toast.makeText(LoginActivity.this, "获取首页信息失败，请重试！", Toast.LENGTH_SHORT).show();
					}
					break;
				default:
					break;
			}
		};
	};

	/**
	 * 跳转到注册或找回密码页面
	 */
	private void toRegisterActivity(int register_or_findpassword) {
		Intent to = new Intent(this, RegisterActivity.class);
		Bundle bundle = new Bundle();
		// 0 opens registration and 1 opens password recovery, matching what onClick passes.
		bundle.putInt("register_or_findpassword", register_or_findpassword);
		to.putExtras(bundle);
		startActivity(to);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ed_phoneNum = (EditText) findViewById(R.id.ed_phoneNum);
		ed_phoneNum.setOnFocusChangeListener(this);
		ed_phoneNum.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Any text, including only spaces, shows the clear icon; an empty field hides it.
				if (s.length() > 0) {
					ivPhoneCancel.setVisibility(View.VISIBLE);
				} else {
					ivPhoneCancel.setVisibility(View.GONE);
				}
			}
		});
		et_password = (EditText) findViewById(R.id.et_password);
		et_password.setOnFocusChangeListener(this);
		et_password.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0) {
					ivPasswordCancel.setVisibility(View.VISIBLE);
				} else {
					ivPasswordCancel.setVisibility(View.GONE);
				}
			}
		});

		// 注册，找回密码
		findViewById(R.id.tv_tofindpassword).setOnClickListener(this);// 忘记密码
		findViewById(R.id.tv_toregister).setOnClickListener(this);// 注册

		changeButtonListBackgroundColor(R.color.titlebar_bg, findViewById(R.id.tv_login));

		// Any "request" extra marks the screen as opened from elsewhere. An extra that holds no
		// int reads as -1.
		if (null != getIntent() && getIntent().hasExtra("request")) {
			requestCode = getIntent().getIntExtra("request",-1);
			isFromOutLogin = true;
		}
			TitleBar mTitleBar = TitleBar.newInstance(this, "", R.drawable.ico_off, "", 0, "", 0,0);
			mTitleBar.setTitleBarLeftViewListener(this, this, this);
			mTitleBar.setTitleBarBackGround(R.color.transparent);
	}

	@Override
	protected int loadLayout() {
		return R.layout.activity_login;
	}

	@Override
	public void onViewClicked(View v) {
		switch (v.getId()) {
			case R.id.iv_phone_cancel://清除手机号
				ed_phoneNum.setText("");
				break;
			case R.id.iv_password_cancel://清除密码
				et_password.setText("");
				break;
			case R.id.tv_login://登陆
				UsefulUIUtils.hideSoftKeyboard(LoginActivity.this, findViewById(R.id.tv_login));
				// 10000 is the only code sendHttpRequest acts on.
				sendHttpRequest(10000);
				break;
			default:
				break;
		}		
	}

	@Override
	public void sendHttpRequest(int msg_what) {
		switch (msg_what) {
			case 10000:// 登陆
				// Both fields must be non-blank after trimming. Otherwise no request is sent and
				// only a toast is shown.
				if ((ed_phoneNum.getText() != null && !"".equalsIgnoreCase(ed_phoneNum.getText().toString().trim()))
						&& (et_password.getText() != null && !"".equalsIgnoreCase(et_password.getText().toString().trim()))) {
					doLoginRequest();// 手机号 密码 登陆
				} else {
					Toast.makeText(LoginActivity.this, "请输入正确的手机号/用戶名和验证码！", Toast.LENGTH_SHORT).show();
				}
				break;
	
			default:
				break;
		}		
	}

	private void doLoginRequest() {
		// This dialog is dismissed when message 2 reaches mHandler.
		showProgressDialog("加载中...");
		ThreadPool.getInstance().submit(new Runnable() {
			@Override
			public void run() {
				JSONObject requestMessage = new JSONObject();
				try {
					requestMessage.put("login", ed_phoneNum.getText().toString().trim());
					requestMessage.put("password", et_password.getText().toString().trim());
					Message msg = mHandler.obtainMessage();
					// The reply arrives as a String and may be null, which message 2 reports as a
					// failed login.
					msg.obj = IApiFactory.getOauthApi().getNewLoginInfo(requestMessage);
					msg.what = 2;
					msg.sendToTarget();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * send homestyle request
	 */
	public void getHomeStyleTwo() {
		new Thread(new Runnable() {
			// The Message is obtained when the Runnable is built, on the calling thread, and is
			// sent later from the new thread.
			Message msg = mHandler.obtainMessage();

			@Override
			public void run() {
				HomeStyle obj = IApiFactory.getOauthApi().getHomeStyle(new JSONObject());
				msg.obj = obj;
				msg.what = 3;// 登陆成功
				msg.sendToTarget();
			}
		}).start();
	}
	/**
	 * 登陆后获取首页信息
	 */
	private void getHomeStyle() {

		new Thread(new Runnable() {

			@Override
			public void run() {
				// The Message is obtained inside run, on the worker thread, then sent back to
				// mHandler.
				Message msg = mHandler.obtainMessage();
				HomeStyle obj = IApiFactory.getOauthApi().getHomeStyle(new JSONObject());
				msg.obj = obj;
				msg.what = 1;// 成功跳入首页
				msg.sendToTarget();
			}
		}).start();
	}

	/**
	 * Any receiver registered for the action "ToMerchantVipBroadCast" gets the recharge service
	 * under the key "RechargeService".
	 */
	public void sendHomeBoroadCast(RechargeService re) {
		Intent intent = new Intent();
		Bundle data = new Bundle();
		data.putSerializable("RechargeService", re);
		intent.setAction("ToMerchantVipBroadCast");
		intent.putExtras(data);
		sendBroadcast(intent);
	}

	private void loginMarked(JSONObject jsonObj) throws JSONException {
		// Writes the login flag, ids and oauth tokens to the private "THINK_O2O" preferences.
		// commit writes synchronously on the calling thread.
		SharedPreferences sp = getSharedPreferences("THINK_O2O", MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("has_login", true);
		// Each getString throws JSONException if its key is missing. Because that happens before
		// commit, none of these edits are saved in that case.
		editor.putString("login_role", jsonObj.getString("identity"));
		editor.putString("login_uid", jsonObj.getString("uid"));
		editor.putString("oauth_token", jsonObj.getString("oauth_token"));
		editor.putString("oauth_token_secret", jsonObj.getString("oauth_token_secret"));
		editor.putString("login_name", jsonObj.getString("uname"));
		// Stores the untrimmed field text, while the login request sent the trimmed value.
		editor.putString("login_phone", ed_phoneNum.getText().toString());
		editor.commit();

		UserInfo info = new UserInfo(jsonObj);
		new DataHelper(this).addUserInfo(info);
		if (info != null) {
			ThinkO2O.my = info;
		}
		// These static fields hold the session for the running process, next to the values saved
		// in preferences.
		AppContants.IS_LOGINED = true;
		AppContants.LOGIN_USER_UID = jsonObj.getString("uid");
		AppContants.LOGIN_USER_ROLE = jsonObj.getString("identity");
		// The chained assignment gives the order-subscribe name and the login name the same value.
		AppContants.ORDER_SUBSCRIBE_USER_NAME = AppContants.LOGIN_USER_NAME = jsonObj.getString("uname");
		AppContants.ORDER_SUBSCRIBE_USER_PHONE = AppContants.LOGIN_USER_PHONE = ed_phoneNum.getText().toString();
		AppContants.OAUCH_TOKEN_VALUE = jsonObj.getString("oauth_token");
		AppContants.OAUCH_TOKEN_SECRET_VALUE = jsonObj.getString("oauth_token_secret");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first event of a held back key acts. Example: with no request extra,
		// requestCode is 0, so MainActivity opens before this screen finishes. With -1 or any
		// value other than 0 and 1, the screen just finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			switch (requestCode) {
				case 0:
				case 1:
					startActivity(new Intent(this, MainActivity.class));
					finish();

					break;
				default:
					finish();
					break;
			}

		}
		// Back is always consumed here. Other keys go to default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	public void onDrawableRightClick(View view) {
		UsefulUIUtils.hideSoftKeyboard(LoginActivity.this, ed_phoneNum);
		// Leaves for MainActivity without logging in, and finishes this screen.
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}

	@Override
	public void onDrawableLeftClick(View view) {
		
	}

	@Override
	public void onRightViewClick(View view) {
		
	}

	@Override
	public void onLeftViewClick(View view) {
		UsefulUIUtils.hideSoftKeyboard(LoginActivity.this, ed_phoneNum);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_toregister:// 注册
				UsefulUIUtils.hideSoftKeyboard(LoginActivity.this, ed_phoneNum);
				toRegisterActivity(0);
				break;
			case R.id.tv_tofindpassword:// 忘记密码
				UsefulUIUtils.hideSoftKeyboard(LoginActivity.this, ed_phoneNum);
				toRegisterActivity(1);
				break;
			default:
				break;
		}
		
	}
	
	@Override
	protected void setSystemBar() {
		// Translucent status bars need API 19 or later. On older versions only the tint manager
		// below runs.
		if(Build.VERSION.SDK_INT >= 19){
			setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        // -1 in TitleBar_BackgroundColor means no colour was configured, so the titlebar_bg
        // resource is used instead.
        if (AppContants.TitleBar_BackgroundColor != -1) {
			tintManager.setStatusBarTintColor(AppContants.TitleBar_BackgroundColor);
		} else {
			tintManager.setStatusBarTintResource(R.color.titlebar_bg);
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
			case R.id.ed_phoneNum:
				if (hasFocus) {
					// Focusing the phone field hides the password clear icon. The phone clear icon
					// comes back only if the field has text.
					ivPasswordCancel.setVisibility(View.GONE);
					if (!TextUtils.isEmpty(ed_phoneNum.getText().toString())) {
						ivPhoneCancel.setVisibility(View.VISIBLE);
					}
					// The focused field's underline takes the title bar colour and the other
					// underline turns grey.
					phoneFocusChange(AppContants.TitleBar_BackgroundColor, getResources().getColor(R.color.line_grey));
				} else {
					phoneFocusChange(getResources().getColor(R.color.line_grey), AppContants.TitleBar_BackgroundColor);
				}
				break;
			case R.id.et_password:
				if (hasFocus) {
					// Mirrors the phone case: the phone clear icon is hidden, and the password
					// clear icon shows only when there is text.
					ivPhoneCancel.setVisibility(View.GONE);
					if (!TextUtils.isEmpty(et_password.getText().toString())) {
						ivPasswordCancel.setVisibility(View.VISIBLE);
					}
					phoneFocusChange(getResources().getColor(R.color.line_grey), AppContants.TitleBar_BackgroundColor);
				} else {
					phoneFocusChange(AppContants.TitleBar_BackgroundColor, getResources().getColor(R.color.line_grey));
				}
				break;
	
			default:
				break;
		}
	}

	/**
	 * An argument equal to -1, which TitleBar_BackgroundColor holds when unset, falls back to
	 * titlebar_bg. Example: the phone field gains focus with the title colour unset, so the phone
	 * line gets titlebar_bg and the password line gets line_grey.
	 */
	private void phoneFocusChange(int phoneColor, int passwordColor) {
		int defaultColor = getResources().getColor(R.color.titlebar_bg);
		linePhone.setBackgroundColor(phoneColor != -1 ? phoneColor : defaultColor);
		linePassword.setBackgroundColor(passwordColor != -1 ? passwordColor : defaultColor);
	}
}
