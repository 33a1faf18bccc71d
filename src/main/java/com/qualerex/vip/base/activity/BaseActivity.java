/*
 * Hosts fragments in one container, remembers which fragment is current, and routes background
 * HTTP work and UI updates to it. The add, show and replace helpers set curFragment.
 * sendHttpRequest runs that fragment's doHttpRequest on an AsyncTask and posts the result through
 * uiHandler to updateFragmentUI. sendHttpRequestOnActivity does the same with
 * doActivityHttpRequest and updateActivityUI. onViewClicked drives the shared order flow from the
 * bundle that baseInterface supplies, so setBaseInterface must be called before those clicks. It
 * also tints the status bar, restores login state from SharedPreferences, manages one reusable
 * progress dialog and sends OkHttp GET or POST calls tagged with this activity so onDestroy can
 * cancel them.
 */
package com.qualerex.vip.base.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;
import com.qualerex.vip.R;
import com.qualerex.vip.application.ThinkO2O;
import com.qualerex.vip.base.IBundler;
import com.qualerex.vip.base.address.useful.UsefulAddressFragment;
import com.qualerex.vip.base.fragment.BaseFragment;
import com.qualerex.vip.base.gridview.AbstractGridviewFragment;
import com.qualerex.vip.constant.AppContants;
import com.qualerex.vip.core.component.systembarint.SystemBarTintManager;
import com.qualerex.vip.core.utils.BitmapHelper;
import com.qualerex.vip.core.utils.ImageUtil;
import com.qualerex.vip.core.utils.LogUtils;
import com.qualerex.vip.core.utils.UsefulUIUtils;
import com.qualerex.vip.handler.WeekRefHandler;
import com.qualerex.vip.login.LoginActivity;
import com.qualerex.vip.merchant.account.FinanceAccountFragment;
import com.qualerex.vip.merchant.detail.MerchantDetailPageFragment;
import com.qualerex.vip.order.OrderActivity;
import com.qualerex.vip.order.address.OrderAddressFragment;
import com.qualerex.vip.order.coupon.OrderCouponFragment;
import com.qualerex.vip.order.pay.ChangeUserFragment;
import com.qualerex.vip.order.pay.OrderPayFragment;
import com.qualerex.vip.own.user.UserInfoFragment;
import com.qualerex.vip.product.ProductActivity;
import com.qualerex.vip.product.detail.ProductDetailPageFragment;
import com.qualerex.vip.product.subscribe.SubscribeFragment;
import com.qualerex.vip.product.subscribe.date.DateAndTimeFragment;
import com.qualerex.vip.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @功能:封装Activity基类，负责创建异步任务执行网络请求操作，向fragment更新界面
 */
public abstract class BaseActivity extends FragmentActivity implements IBundler, IBaseActivity {
	/**
	 * Initialized during field initialization, before onCreate runs, and shared by every
	 * transaction helper below.
	 */
	@SuppressWarnings("deprecation")
	public FragmentManager fragmentManager = getSupportFragmentManager();
	/**
	 * Holds whichever transaction was begun last; each helper overwrites it before committing.
	 */
	protected FragmentTransaction transaction;
	/**
	 * Target of background request results and UI updates; set by the show, add and replace
	 * helpers and cleared in onDestroy.
	 */
	private BaseFragment curFragment = null;
	/**
	 * Records which page a flow came from; the tv_confirm_add_time branch decides where to go by
	 * its type alone, so fresh unshown instances are stored here.
	 */
	private BaseFragment preFragment = null;
	private WeekRefHandler uiHandler = new WeekRefHandler(this);
	/**
	 * Taken from the runtime class, so each subclass logs under its own name.
	 */
	private final String TAG = this.getClass().getSimpleName();
	/**
	 * Built lazily by createProgressDialog and reused afterwards.
	 */
	private Dialog progressDialog;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((ThinkO2O) this.getApplication()).addActivity(this);
		// Subclasses give the layout through loadLayout; ButterKnife binds afterwards because the
		// views must already exist.
		setContentView(loadLayout());
		setSystemBar();
		ButterKnife.bind(this);
	}

	protected abstract int loadLayout();

	@SuppressWarnings("deprecation")
	protected void setSystemBar() {
		// FLAG_TRANSLUCENT_STATUS exists only from API 19, hence the version check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		// -1 means no custom title-bar color, so the tint falls back to the titlebar_bg resource.
		if (AppContants.TitleBar_BackgroundColor != -1) {
			tintManager.setStatusBarTintColor(AppContants.TitleBar_BackgroundColor);
		} else {
			tintManager.setStatusBarTintResource(R.color.titlebar_bg);
		}
	}

	@SuppressWarnings("deprecation")
	public void setSystemBarTransparent() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintResource(R.color.transparent);
		tintManager.setStatusBarTintEnabled(true);
		// Alpha 0 makes the tint fully invisible on top of the transparent resource.
		tintManager.setStatusBarAlpha(0.0f);
	}
	
	@SuppressWarnings("deprecation")
	public void setSystemBar(int res) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		// Same -1 sentinel: any other value is used as a resource id.
		if (res != -1) {
			tintManager.setStatusBarTintResource(res);
		}else{
			tintManager.setStatusBarTintResource(R.color.titlebar_bg);
		}
	}

	@TargetApi(19)
	protected void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			// OR sets only the translucent bit, and the masked AND below clears only that bit, so
			// other window flags are kept.
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// 非常重要!!
		AbstractGridviewFragment form = (AbstractGridviewFragment) fragmentManager
				.findFragmentByTag("MerchantApplyFragment");
		if (form != null) {
			form.setUserVisibleHint(true);
		}
		AbstractGridviewFragment form1 = (AbstractGridviewFragment) fragmentManager.findFragmentByTag("LoadProductFragment");
		if (form1 != null) {
			form1.setUserVisibleHint(true);
		}
		UserInfoFragment form2 = (UserInfoFragment) fragmentManager.findFragmentByTag("UserInfoFragment");
		if (form2 != null) {
			form2.setUserVisibleHint(true);
		}
	}

	public void showFragment(Fragment fragment) {
		// The fragment must be a BaseFragment; it becomes current before showFragmentInit runs.
		setCurrentFragment((BaseFragment) fragment);
		((BaseFragment) fragment).showFragmentInit();
		transaction = fragmentManager.beginTransaction();
		transaction.show(fragment);
		// commitAllowingStateLoss does not throw when called after state is saved, but such a
		// change may be lost if the activity is restored.
		transaction.commitAllowingStateLoss();
	}

	public void hideFragment(Fragment fragment) {
		transaction = fragmentManager.beginTransaction();
		transaction.hide(fragment);
		transaction.commitAllowingStateLoss();
	}

	public void addFragment(Fragment fragment, Bundle bundle, int id) {
		transaction = fragmentManager.beginTransaction();
		fragment.setArguments(bundle);
		// Tagging with the simple class name is what the findFragmentByTag lookups in onRestart
		// rely on.
		transaction.add(id, fragment, fragment.getClass().getSimpleName());
		transaction.commitAllowingStateLoss();
		// Adding a fragment that is not a BaseFragment leaves the current fragment unchanged.
		if (fragment instanceof BaseFragment)
			setCurrentFragment((BaseFragment) fragment);
	}

	/**
	 * @功能:添加fragment,在使用fragmentappend的情况下
	 */
	public void addFragment(Fragment fragment, Bundle bundle, int id, boolean addBackstack) {
		transaction = fragmentManager.beginTransaction();
		fragment.setArguments(bundle);
		if (addBackstack)
			transaction.addToBackStack(null);
		transaction.add(id, fragment, fragment.getClass().getSimpleName());
		transaction.commitAllowingStateLoss();
		// Unlike the other overload, this cast is unconditional, so the fragment must be a
		// BaseFragment.
		setCurrentFragment((BaseFragment) fragment);
	}

	/**
	 * Pops step back-stack entries, then replaces the content of common_fragment; for example step
	 * 2 drops the two pages above the target before OrderPayFragment is pushed.
	 */
	public void replaceFragment(Fragment toFragment, Bundle bundle, int step, boolean backstack) {
		// The current fragment is switched before the pops and the replace are committed.
		if (toFragment instanceof BaseFragment)
			setCurrentFragment((BaseFragment) toFragment);
		for (int i = 0; i < step; i++) {
			fragmentManager.popBackStack();
		}
		transaction = fragmentManager.beginTransaction();
		toFragment.setArguments(bundle);
		if (backstack)
			transaction.addToBackStack(null);
		transaction.replace(R.id.common_fragment, toFragment, toFragment.getClass().getSimpleName());
		transaction.commitAllowingStateLoss();
	}

	/**
	 * Supplies the bundle read by onViewClicked; it is null until setBaseInterface is called.
	 */
	protected IBundler baseInterface;

	public void setBaseInterface(IBundler b) {
		this.baseInterface = b;
	}

	public void onViewClicked(View view) {
		switch (view.getId()) {
		case R.id.tv_select_time:
			// 选择时间
			setPreFragment(new SubscribeFragment());
			replaceFragment(new DateAndTimeFragment(), baseInterface.getBundle(), 0, true);
			break;
		case R.id.tv_change_user_confirm:
			// 修改客户信息确认
			if (TextUtils.isEmpty(((Bundle) baseInterface.getBundle()).getString("subscribe_user_name"))) {
				Toast.makeText(this, "用户名不能为空", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(((Bundle) baseInterface.getBundle()).getString("subscribe_user_mobile"))) {
				Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
			} else if (!UsefulUIUtils.isMobileNO(((Bundle) baseInterface.getBundle()).getString("subscribe_user_mobile"))) {
				Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
			} else {
				replaceFragment(new OrderPayFragment(), baseInterface.getBundle(), 2, true);
			}
			break;
		case R.id.tv_confirm_add_time:
			// 预约选择时间返回
			if (((Bundle) baseInterface.getBundle()).getString("selected_time") == null) {
				Toast.makeText(this, "请选择预约时间", Toast.LENGTH_LONG).show();
			} else {
				// Coming from SubscribeFragment, nothing is navigated.
				if (preFragment instanceof SubscribeFragment) {// 大类页面返回的，不跳转
				} else if (preFragment instanceof OrderPayFragment) {// 客户信息页面返回的
					replaceFragment(new OrderPayFragment(), baseInterface.getBundle(), 2, true);
				} else {// 其他情况默认进入
					replaceFragment(new OrderPayFragment(), baseInterface.getBundle(), 0, true);
				}
			}
			break;
		case R.id.tv_submit_unsubscribe_time:
			// 改期时间
			sendHttpRequest(10046);
			break;
		case R.id.tv_commit_cancel_order:
			// 提交取消原因
			sendHttpRequest(10033);
			break;
		case R.id.tv_commit_comment:
			// dailog 评论上传
			sendHttpRequest(10040);
			break;
		case R.id.tv_commit_complain:
			// 投诉上传
			sendHttpRequest(10038);
			break;
		case R.id.ll_user_name:
			replaceFragment(new ChangeUserFragment(), baseInterface.getBundle(), 0, true);
			break;
		case R.id.ll_subscribe_time:
			// 选择日期金子
			boolean isQuick = baseInterface.getBundle().getBoolean("isQuick", false);
			if(!isQuick){
				setPreFragment(new OrderPayFragment());
				replaceFragment(new DateAndTimeFragment(), baseInterface.getBundle(), 0, true);
			}
			break;
		case R.id.ll_subscribe_address:
			// 选择金子的服务地址
			setPreFragment(new OrderPayFragment());
			replaceFragment(new OrderAddressFragment(), baseInterface.getBundle(), 0, true);
			break;
		case R.id.ll_coupon:
			// 选择券
			replaceFragment(new OrderCouponFragment(), baseInterface.getBundle(), 0, true);
			break;
		case R.id.tv_add_address:
			// 我的地址未默认的时候选择地址后更新，防止进入地址列表时候再次默认
			setPreFragment(new UsefulAddressFragment());
			replaceFragment(new OrderAddressFragment(), baseInterface.getBundle(), 0, true);
			break;
		case R.id.ll_merchant:
			// Avoids stacking a second merchant page when one is already current.
			if(!(getCurrentFragment() instanceof MerchantDetailPageFragment)){
				setPreFragment(new ProductDetailPageFragment());
				replaceFragment(new MerchantDetailPageFragment(), baseInterface.getBundle(), 0, true);
			}
			break;
		case R.id.tv_select_address:
			setPreFragment(new SubscribeFragment());
			replaceFragment(new OrderAddressFragment(), baseInterface.getBundle(), 0, true);
			break;
		case R.id.tv_next_step:
			// Null bundle, null time and empty time all stop here with the same message.
			if (((Bundle) baseInterface.getBundle()) == null || ((Bundle) baseInterface.getBundle()).getString("selected_time") == null
					|| "".equalsIgnoreCase((baseInterface.getBundle().getString("selected_time")))) {
				Toast.makeText(this, "请选择预约时间！", Toast.LENGTH_SHORT).show();
			} else {
				// With shortCutTypeid present, this activity finishes and hands the whole bundle
				// to ProductActivity; the break skips the replace below.
				if (baseInterface.getBundle().getString("shortCutTypeid") != null) {
					finish();
					Intent intent = new Intent(this, ProductActivity.class);
					intent.putExtras(baseInterface.getBundle());
					startActivity(intent);
					break;
				}
				replaceFragment(new OrderPayFragment(), baseInterface.getBundle(), 0, true);
			}
			break;
		default:
			break;
		}

	}
	
	/**
	 * 登录
	 * 
	 * @param fromPage
	 *            ORDER：point more page to order, OWN:point more page to own,
	 *            QUICTORDER:point one page quick orderpage(快捷下单)
	 *            SUBSCRIBE:point detailpage to subscribe order page(订阅订单页)
	 * 
	 * @return 0 mean havent login,1 mean loginsuccess
	 */

	public int loginApp(int fromPage) {
		// Returns 1 when the stored has_login flag is set, after copying saved credentials into
		// the AppContants static fields and calling doNextAfterLogin synchronously; otherwise
		// returns 0 and starts LoginActivity with fromPage as both extra and request code, so the
		// outcome arrives later in onActivityResult.
		int data = 0;// 0 mean havent login,1 mean loginsuccess
		// get login_uid from sharedpreference
		SharedPreferences sp = this.getSharedPreferences("THINK_O2O", Context.MODE_PRIVATE);
		boolean has_login = sp.getBoolean("has_login", false);
		if (has_login) {
			data = 1;
			AppContants.IS_LOGINED = true;
			AppContants.LOGIN_USER_UID = sp.getString("login_uid", "");
			AppContants.LOGIN_USER_ROLE = sp.getString("login_role", "");
			AppContants.OAUCH_TOKEN_VALUE = sp.getString("oauth_token", "");
			AppContants.OAUCH_TOKEN_SECRET_VALUE = sp.getString("oauth_token_secret", "");
			AppContants.LOGIN_USER_NAME = sp.getString("login_name", "");
			AppContants.LOGIN_USER_PHONE = sp.getString("login_phone", "");
			AppContants.ORDER_SUBSCRIBE_USER_NAME = AppContants.LOGIN_USER_NAME;
			AppContants.ORDER_SUBSCRIBE_USER_PHONE = AppContants.LOGIN_USER_PHONE;
			doNextAfterLogin();// 登录成功，执行下一步
		} else {
			Intent intent = new Intent(BaseActivity.this, LoginActivity.class);
			intent.putExtra("request", fromPage);
			startActivityForResult(intent, fromPage);
		}
		return data;
	}

	/**
	 * Empty hook; subclasses override it to continue once login is confirmed.
	 */
	protected void doNextAfterLogin() {
	}

	@Override
	public Bundle getBundle() {
		// Default is null; subclasses that act as a bundle source override it.
		return null;
	}

	@Override
	public void fromFragment(Bundle bundle) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1000:
				// In single-select mode earlier picks are cleared so the new image replaces them.
				if (1 == AppContants.MAX_SELECT_NUM) {
					BitmapHelper.drr.clear();
					BitmapHelper.bmp.clear();
					BitmapHelper.max = 0;
				}

				// Handles the image only while below the selection limit and when a path was
				// recorded.
				if (BitmapHelper.drr.size() < AppContants.MAX_SELECT_NUM && AppContants.IMAGE_PATH.length() > 0) {
					BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
					// A sample size of 8 decodes at one eighth of each side, so 4000x3000 becomes
					// 500x375.
					bitmapOptions.inSampleSize = 8; // width，hight设为原来的八分之一
					File file = new File(AppContants.IMAGE_PATH);
					ImageUtil.rotateImage(file, AppContants.IMAGE_PATH, bitmapOptions);
				}
				// 非常重要!!
				(getCurrentFragment()).setUserVisibleHint(true);
				break;
			default:
				break;
			}
		}
		if (resultCode == 1101) {
			// Result code 1101 opens OrderAddressFragment with the returned extras, so data must
			// be non-null.
			replaceFragment(new OrderAddressFragment(), data.getExtras(), 0, true);
		}
		if (requestCode == 1081) {
			getCurrentFragment().setUserVisibleHint(true);
		}
		
		// Delivers the "imags" string list as what 200 straight to the current fragment, on this
		// thread rather than through uiHandler.
		if(resultCode == 10081){
			Message msg = new Message();
			msg.what = 200;
			msg.obj = data.getStringArrayListExtra("imags");
			getCurrentFragment().updateFragmentUI(msg);
		}
	}

	/****************************************** fragment动态新增更新逻辑 ******************************************/
	/**
	 * @功能:设置当前获取焦点的Fragment
	 */
	public void setCurrentFragment(BaseFragment curFragment) {
		// Prints every change to standard output.
		System.out.println("curFragment = " + curFragment);
		this.curFragment = curFragment;
	}

	public BaseFragment getCurrentFragment() {
		return curFragment;
	}

	public BaseFragment getPreFragment() {
		return preFragment;
	}

	public void setPreFragment(BaseFragment preFragment) {
		this.preFragment = preFragment;
	}

	private void updateUI(final Message msg) {
		// curFragment is read when the runnable runs, not when it is posted, so the result goes to
		// whichever fragment is current at that time.
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				if (curFragment != null) {
					LogUtils.debugInfo(TAG, "updateFragmentUI=" + curFragment.getClass().getSimpleName());
					curFragment.updateFragmentUI(msg);
				}
			}
		});
	}

	private void updateAcUI(final Message msg) {
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				LogUtils.debugInfo(TAG, "updateActivityUI=" + this.getClass().getSimpleName());
				updateActivityUI(msg);
			}
		});
	}

	/**
	 * @功能:在Fragment中发送网络请求
	 * @注意: 网络操作避免放到UI线程,此处使用异步任务
	 */
	public void sendHttpRequest(int msg_what) {
		// Each call creates a new task; only the constructor's code is used, not the execute
		// argument.
		WorkAsyntask worktask = new WorkAsyntask(msg_what);
		worktask.execute(msg_what);
	}

	/**
	 * @功能:在activity中发送网络请求
	 * @注意: 网络操作避免放到UI线程,此处使用子线程
	 */
	public void sendHttpRequestOnActivity(final int msg_what) {
		// Runs doActivityHttpRequest on a new thread, posts the result to uiHandler, then ends the
		// thread through its own Looper.
		Thread httpThread = new Thread(new Runnable() {
			@Override
			public void run() {
				// Needed before new Handler() on this thread, which otherwise has no Looper.
				Looper.prepare();
				LogUtils.debugInfo(TAG, "sendHttpRequestOnActivity=" + this.getClass().getSimpleName());
				Object obj = BaseActivity.this.doActivityHttpRequest(msg_what);
				Message msg = new Message();
				msg.what = msg_what;
				msg.obj = obj;
				updateAcUI(msg);
				// The quit is queued first and runs once loop() starts, so loop() returns and the
				// thread can finish.
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						Looper.myLooper().quit();
					}
				});
				Looper.loop();
			}
		});
		httpThread.start();
	}

	/**
	 * @功能:封装HTTP异步请求工具
	 */
	class WorkAsyntask extends AsyncTask<Object, Void, Object> {
		int msg_what;

		public WorkAsyntask(int msg_whtat) {
			this.msg_what = msg_whtat;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object[] params) {
			System.out.println("doinback_--------curFragment = " + String.valueOf(curFragment));
			Object obj = null;
			// 如果在执行此操作过程中，Fragment已被销毁，则取消
			final BaseFragment fragment = curFragment;
			if (fragment != null && fragment.getActivity() != null) {
				try {
					obj = fragment.doHttpRequest(msg_what);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return obj;
		}

		@Override
		protected void onPostExecute(Object o) {
			System.out.println("onPostExecute--------curFragment = " + String.valueOf(curFragment));
			// Runs on the main thread; the result is dropped when there is no attached current
			// fragment, which onDestroy's reset ensures after destruction.
			if (curFragment != null && curFragment.getActivity() != null) {
				super.onPostExecute(o);
				Message msg = new Message();
				msg.what = msg_what;
				msg.obj = o;
				updateUI(msg);
			}
		}

	}

	@Override
	public void updateActivityUI(Message msgMessage) {
	}

	@Override
	public Object doActivityHttpRequest(int msg) {
		return null;
	}

	@Override
	public void onBackPressed() {
		// Only FinanceAccountFragment handles back itself through onKeyBack; every other case uses
		// the default.
		if (curFragment != null) {
			if (curFragment instanceof FinanceAccountFragment) {
				curFragment.onKeyBack();
			} else {
				super.onBackPressed();
			}
		} else {
			super.onBackPressed();
		}

	}

	public void startOrderActivity(Bundle bundle) {
		Intent to = new Intent(this, OrderActivity.class);
		// putExtras needs a bundle; a null one is not checked here.
		to.putExtras(bundle);
		startActivity(to);
	}

	public void createProgressDialog(Context mContext, String msg) {
		// The first call builds the dialog; later calls only replace the message text.
		if (progressDialog == null) {
			progressDialog = new Dialog(this, R.style.progress_dialog);
			progressDialog.setContentView(R.layout.progress_dialog);
			progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			// Back can cancel it, touches outside cannot.
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			TextView mMsg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
			mMsg.setText(msg);
		} else {
			TextView mMsg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
			mMsg.setText(msg);
		}
	}

	public Dialog getProgressDialog() {
		// Ensures the dialog exists and resets its text to the paying string.
		createProgressDialog(this, this.getString(R.string.paying));
		return progressDialog;
	}

	public void showProgressDialog(String msg) {
		this.createProgressDialog(this, msg);
		this.progressDialog.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Closes any dialog still open when the activity returns to the foreground.
		this.dismissProgressDialog();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ButterKnife.unbind(this);
		// Cancels OkHttp calls tagged with this activity, as requstGet and requstPost tag them.
		OkHttpUtils.getInstance().cancelTag(this);
		// Clearing this makes late AsyncTask results get dropped in onPostExecute.
		curFragment = null;
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * @param bundle
	 * @param clas
	 */
	public void startOhterActivity(Bundle bundle, Class clas) {
		Intent to = new Intent(this, clas);
		// A null bundle is allowed and simply adds no extras.
		if (bundle != null) {
			to.putExtras(bundle);
		}
		startActivity(to);
	}

	protected void sendCustomBroadcast(String action) {
		Intent it = new Intent();
		it.setAction(action);
		this.sendBroadcast(it);
	}

	public enum REQUST_METHOD {
		GET, POST
	}

	public enum REQUEST_CODE {
		ORDER, OWN, QUICTORDER, SUBSCRIBE, QUICK_BOOK, PRODUCT_DETAIL
	}

	protected void setStyle(View view) {
		// The view's background must be a GradientDrawable; with the -1 sentinel its color is left
		// as is.
		GradientDrawable gd = (GradientDrawable) view.getBackground();
		if (AppContants.TitleBar_BackgroundColor != -1) {
			gd.setColor(AppContants.TitleBar_BackgroundColor);
		}
	}

	protected void changeButtonListBackgroundColor(int res, View btn) {
		StateListDrawable bgShapelist = (StateListDrawable) btn.getBackground();
		// getCurrent returns the drawable of the current state, so only that state's color
		// changes; res is a color resource id.
		GradientDrawable bgShape = (GradientDrawable) bgShapelist.getCurrent();
		bgShape.setColor(this.getResources().getColor(res));
	}

	/**
	 * helper request callback
	 * 
	 * @param result
	 * @return
	 * @throws JSONException
	 */
	protected boolean isSuccess(JSONObject result) throws JSONException {
		// True only when status exists and equals 1. Any other status shows the server message and
		// returns false. For example {"status":0,"msg":"x"} shows "x" and returns false, and a
		// missing status returns false with no toast.
		if (result.has("status")) {
			if (result.getInt("status") == 1) {
				return true;
			}
			this.showApiMessage(result);
		}
		return false;
	}

	/**
	 * helper show message
	 * 
	 * @param msg
	 * @throws JSONException
	 */
	protected void showApiMessage(JSONObject msg) throws JSONException {
		// Prefers "message", then "msg", then the generic error string.
		if (msg.has("message")) {
			ToastUtils.showShort(this, msg.getString("message"));
		} else if (msg.has("msg")) {
			ToastUtils.showShort(this, msg.getString("msg"));
		} else {
			ToastUtils.showShort(this, getString(R.string.add_data_error));
		}
	}

	/**
	 * helper valid message object is null
	 * 
	 * @param msg
	 * @return
	 */
	protected boolean objIsNull(Message msg) {
		boolean isNull = false;
		// A null result shows the generic error and returns true so callers can stop early.
		if (msg.obj == null) {
			ToastUtils.showShort(this, getResources().getString(R.string.add_data_error));
			isNull = true;
		}
		return isNull;
	}
	
	public void excute(REQUST_METHOD type, Map<String, String> param, Callback callback){
		switch (type) {
		case GET:
			this.requstGet(param,callback);
			break;
		case POST:
			this.requstPost(param, callback);
			break;

		default:
			break;
		}
	}
	
	private void requstPost(Map<String,String> param,Callback callback){
		// Sends the params as a POST to BASE_URL, tagged with this activity so onDestroy can
		// cancel it.
		OkHttpUtils.post().url(AppContants.BASE_URL)
        .addHeader("Accept-Encoding", "UTF-8")
		.params(param).tag(this).build()
		.execute(callback);
	}
	
	
	private void requstGet(Map<String,String> param,Callback callback){
		// Same target and tag as the POST, with the params sent as a GET.
		OkHttpUtils
		.get()
		.url(AppContants.BASE_URL)
		.tag(this)
		.addHeader("Accept-Encoding", "UTF-8")
		.params(param).build().execute(callback);
	}

}
