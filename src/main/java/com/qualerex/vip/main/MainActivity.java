/*
 * Main screen that hosts a four-tab bottom bar and swaps fragments inside one container,
 * common_fragment: home, the product or merchant list, video or article courses, and the personal
 * page. onCreate resolves the working city into shared AppContants fields, reads the home
 * template, builds the tab bar, fetches course groups and user info, and registers a broadcast
 * receiver. The home fragment is first added only when the asynchronous area-id lookup returns.
 * Each tab switch goes through setTabSelection, which resets all tab styling, hides every created
 * fragment, then either creates the target fragment or shows the instance it kept. Clicks from
 * views inside the hosted fragments arrive in onViewClicked, which either changes tab or opens
 * OwnActivity on a page chosen by enum ordinal.
 */
package com.qualerex.vip.main;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.qualerex.vip.DevelopTipActivity;
import com.qualerex.vip.R;
import com.qualerex.vip.api.factory.IApiFactory;
import com.qualerex.vip.application.ThinkO2O;
import com.qualerex.vip.base.activity.BaseActivity;
import com.qualerex.vip.base.fragment.BaseFragment;
import com.qualerex.vip.constant.AppContants;
import com.qualerex.vip.core.component.dialog.CustomDialogFragment;
import com.qualerex.vip.core.db.DataHelper;
import com.qualerex.vip.core.db.UserInfo;
import com.qualerex.vip.core.utils.LogUtils;
import com.qualerex.vip.course.CourseActivity;
import com.qualerex.vip.course.list.CourseManageListFragment;
import com.qualerex.vip.course.list.VideoCourseManageListFragment;
import com.qualerex.vip.home.AbstractHomeFragment;
import com.qualerex.vip.home.HomeFragment;
import com.qualerex.vip.home.HomeFragment_1;
import com.qualerex.vip.home.HomeFragment_2;
import com.qualerex.vip.home.HomeFragment_3;
import com.qualerex.vip.home.HomeFragment_4;
import com.qualerex.vip.merchant.list.MerchantListFragment;
import com.qualerex.vip.model.CourseClassify;
import com.qualerex.vip.model.CourseGroup;
import com.qualerex.vip.model.HomeStyle;
import com.qualerex.vip.order.pay.OrderPayFragment;
import com.qualerex.vip.own.OwnActivity;
import com.qualerex.vip.own.OwnFragment;
import com.qualerex.vip.product.list.ProductListFragment;
import com.qualerex.vip.tuijian.TuijianMerchantActivity;
import com.qualerex.vip.tuijian.TuijianProductActivity;
import com.qualerex.vip.utils.AsyncImageLoaderUtils;
import com.qualerex.vip.utils.KeyUtils;
import com.qualerex.vip.utils.SharepreferenceUtils;
import com.qualerex.vip.wxapi.simcpux.OrderWeiXinPayReceiver;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is itself the exit dialog's listener and the bottom-tab click listener, so both
 * sets of callbacks land here.
 */
public class MainActivity extends BaseActivity implements CustomDialogFragment.CustomDialogListener, View.OnClickListener {

	/**
	 * Names the active tab. The field currentFragment is set only by the home, merchant, product
	 * and own loads, and doNextAfterLogin reads it, so choosing video or article leaves the
	 * previous value in place.
	 */
	public enum CurrentFragment {
		HomeFragment, MerchantListFragment, VideoManageFragment, OwnFragment, ProductListFragment, ArticManageFrament
	}; // 底部TAB之间切换Fragment

	/**
	 * startOwnActivity passes these ordinals to OwnActivity as the current_fragment extra, so
	 * inserting or reordering constants changes which page every existing call opens.
	 */
	public enum OwnCurrentFragment {
		UsefulAddressFragment, OwnCouponFragment, MerchantApplyFragment, UserInfoFragment, CollectedListFragment, AboutFragment, SetingFragment, RecommendPrize, VipCenter,
		VOUNER, CHOOSE_VOUNER // 代金券管理
	}

	public enum OrderCurrentFragment {OrderCancelFragment, OrderComplainFragment, OrderCommentFragment, OrderPayFragment, OrderDetailFragment}

	public BaseFragment getVideoManageFragment() {
		return videoManageFragment;
	}

	public BaseFragment getArticManageFrament() {
		return articManageFrament;
	}

	private OrderWeiXinPayReceiver receiver;
	private CurrentFragment currentFragment; // 记录当前的Fragment
	private BaseFragment homeFragment; // 首页
	private BaseFragment merchantListFragment; //商家
	private BaseFragment productListFragment; // 产品
	private BaseFragment articManageFrament; // 美商学堂
	private BaseFragment videoManageFragment;
	private BaseFragment ownFragment; // 我的
	/**
	 * Comes from the launching intent, or else from the cached JSON; while it is null,
	 * loadHomeFragment highlights the tab but creates no fragment.
	 */
	private HomeStyle homestyle; // 首页模板
	private ImageView iv_tag0, iv_tag1, iv_tag2, iv_tag3; //BottomTab图片
	private TextView tv_tag0, tv_tag1, tv_tag2, tv_tag3;  //BottomTab名称
	private String[] icon_uri;
	private String[] icon2_uri;
	/**
	 * getCourseGroup fills this asynchronously, and the video and article fragments read it only
	 * once, when each is first created.
	 */
	private CourseClassify mCourseClassigy = new CourseClassify();
	/**
	 * Normal icons indexed by tab position 0 to 3; icon2_uri_local holds the pressed icons at the
	 * same positions, and setChoosedButtom swaps one in.
	 */
	private int[] icon_uri_local = new int[]{R.drawable.tabar_home_nor, R.drawable.tabar_team_nor, R.drawable.tabar_class_nor, R.drawable.tabar_person_nor};
	
	private int[] icon2_uri_local = new int[]{R.drawable.tabar_home_press, R.drawable.tabar_team_press, R.drawable.tabar_class_press, R.drawable.tabar_person_press};

	/**
	 * It is created while the activity is constructed on the main thread, so its messages are
	 * handled on the UI thread, where views may be touched.
	 */
	private MyHandler mhandler = new MyHandler();
	
	public class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// Message 1 carries the merchant-apply status from the thread started in
				// onViewClicked. The flag is cleared first so the apply button works again for any
				// status, including values other than 0, 1 or 2, which change nothing else.
				AppContants.ISLOADDATA = false;
				// msg.obj holds the int status boxed as an Integer, so this unboxing cast holds.
				int status = (Integer) msg.obj;
				TextView tv_apply = (TextView) findViewById(R.id.tv_apply);
				Bundle bundle = new Bundle();
				// Status 0 only updates the label; 1 and 2 also open the merchant-apply page with
				// review_status, e.g. status 2 shows the apply label and passes review_status 2.
				if (status == 0) {
					tv_apply.setText("申请成为服务人员(待审核)");
				} else if (status == 1) {
					tv_apply.setText("管理我的服务");
					bundle.putInt("review_status", status);
					startOwnActivity(OwnCurrentFragment.MerchantApplyFragment.ordinal(), bundle);
				} else if (status == 2) {
					tv_apply.setText("申请成为服务人员");
					bundle.putInt("review_status", status);
					startOwnActivity(OwnCurrentFragment.MerchantApplyFragment.ordinal(), bundle);
				}
				break;
			default:
				break;
			}
		}

	}

	// 初始化是否显示fragment
	public boolean[] isShowFragment = new boolean[5]; 
	// 区域ID
	private String area_id = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// location must run before getAreaID because the lookup sends AppContants.CURRENT_CITY.
		// getHomeStyle and initViews finish synchronously here, so the template and tab views
		// exist before the lookup's onPostExecute selects the home tab on the main thread.
		location();
		getAreaID();
		getHomeStyle();
		initViews(); // 初始化界面
		marked();
		getCourseGroup();
		registerOrderPayReveiver();
		MobclickAgent.setDebugMode(true);
		getUserInformation();
	}
	
	/**
	 * Requests course groups with show=2 and the stored OAuth token pair through the inherited
	 * excute. Only a status of 1 fills mCourseClassigy, from the article and video entries under
	 * data; other statuses, JSON errors and network failures leave it unchanged.
	 */
	private void getCourseGroup(){
		Map<String, String> params = new HashMap<String, String>();
		params.put("app", "api");
		params.put("mod", "Course");
		params.put("act", "getCourseGroup");
		params.put("show", "2");
		params.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
		params.put("oauth_token_secret", AppContants.OAUCH_TOKEN_SECRET_VALUE);
		System.out.println("GETCOURSEGROUP = getCourseGroup");
		excute(REQUST_METHOD.GET, params, new StringCallback() {
			
			@Override
			public void onResponse(String response) {
				if(response != null){
					JSONObject js;
					try {
						js = new JSONObject(response);
						Gson gson = new Gson();
						if(js.getInt("status") == 1){
							// Each entry is a JSON array string under data. The TypeToken makes
							// Gson build a List of CourseGroup rather than generic maps.
							mCourseClassigy.setArticle((List<CourseGroup>)gson.fromJson(js.getJSONObject("data").
									getString("article"), 
									new TypeToken<List<CourseGroup>>(){}.getType()));
							mCourseClassigy.setVideo((List<CourseGroup>)gson.fromJson(js.getJSONObject("data").
									getString("video"), 
									new TypeToken<List<CourseGroup>>(){}.getType()));
							System.out.println("status = "+ mCourseClassigy.toString());
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}
			
			@Override
			public void onError(Call call, Exception e) {
				e.printStackTrace();
			}
		});
	}
	/**
	 * Resolves the working city into AppContants in priority order: the name and id saved in the
	 * city preferences, then the located city, then a fixed fallback city with id 240.
	 */
	public void location() {
		SharedPreferences sp = getSharedPreferences("city", MODE_PRIVATE);
		String select_city_name = sp.getString("city_name", "");
		String select_city_id = sp.getString("city_id", "");
		if (!TextUtils.isEmpty(select_city_name)) {
			AppContants.CURRENT_CITY = select_city_name;
			AppContants.USER_CURRENT_CITY_ID = select_city_id;
		} else {// 如果没有选择则定位
			if (!TextUtils.isEmpty(AppContants.DINGWEI_CITY)) {
				AppContants.CURRENT_CITY = AppContants.DINGWEI_CITY;
				AppContants.USER_CURRENT_CITY_ID = AppContants.USER_DINWEI_CITY_ID;
			}
		}
		// This check runs after both sources, so a CURRENT_CITY that is already non-empty from an
		// earlier assignment is kept even when neither source had a name.
		if (TextUtils.isEmpty(AppContants.CURRENT_CITY)) {
			AppContants.CURRENT_CITY = "郑州市";
		AppContants.USER_CURRENT_CITY_ID = "240";//郑州id
		}
	}

	// 通过城市名查询城市ID
	public void getAreaID() {
		// The lookup runs on a background thread. A JSONException while building the request
		// leaves tmp null, and a null result skips all of onPostExecute, so the home tab is then
		// not selected from here.
		new AsyncTask<Void, Void, Object>() {
			protected Object doInBackground(Void... params) {
				String tmp = null;
				JSONObject js = new JSONObject();
				try {
					js.put("area_name", AppContants.CURRENT_CITY);
					tmp = IApiFactory.getSquareApi().getAreaId(js);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return tmp;
			}

			protected void onPostExecute(Object result) {
				if (result != null) {
					try {
						JSONObject resutl = new JSONObject(result.toString());
						if (isSuccess(resutl)) {
							// The id comes from the first element of the data array and is copied
							// into both the current and the located ids; e.g. data [{area_id:
							// "12"}] sets both to "12".
							AppContants.USER_CURRENT_CITY_ID = ((JSONObject) resutl.getJSONArray("data").get(0)).getString("area_id");
							// 用户的ID
							AppContants.USER_DINWEI_CITY_ID = AppContants.USER_CURRENT_CITY_ID;
							LogUtils.debugInfo(AppContants.USER_CURRENT_CITY_ID);
						} else {
							showApiMessage(resutl);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// This call sits outside the try, so the home tab is selected after a success,
					// an API error message or a parse failure alike, as long as some response
					// arrived.
					setTabSelection(CurrentFragment.HomeFragment); // 选中第一个tab
				}
			}
		}.execute();
	}

	/**
	 * An intent extra takes priority and also copies its three share settings into AppContants.
	 * Only when that extra is absent is the cached style JSON parsed, and that path leaves the
	 * share fields untouched.
	 */
	private void getHomeStyle() {
		// 获取首页模板
		if (getIntent().getSerializableExtra("homeStyle") != null) {
			homestyle = (HomeStyle) getIntent().getExtras().getSerializable("homeStyle");
			AppContants.KETANG_SHRE = homestyle.getKetang_shre();
			AppContants.UNIONSHOP_SHRE = homestyle.getUnionshop_shre();
			AppContants.HOME_SHRE = homestyle.getHome_shre();
		}
		if (homestyle == null) {
			String objectStyle = SharepreferenceUtils.getString(this, "HomeStyle", "style");
			// A malformed cached string is only logged, which leaves homestyle null.
			if (objectStyle != null) {
				try {
					homestyle = new HomeStyle(new JSONObject(objectStyle));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// selected_tab "4" opens the personal tab and "3" the video tab. Any other non-null value
		// changes nothing, and a missing extra returns to the home tab.
		if (intent.getStringExtra("selected_tab") != null) {
			if (intent.getStringExtra("selected_tab").equals("4")) {
				setTabSelection(CurrentFragment.OwnFragment);
				setCurrentFragment(new OwnFragment());
			} else if ("3".equals(intent.getStringExtra("selected_tab"))) {
				setTabSelection(CurrentFragment.VideoManageFragment);
				setCurrentFragment(videoManageFragment);
			}
		} else {
			setTabSelection(CurrentFragment.HomeFragment); // 选中第一个tab
		}
	}

	/**
	 * 初始化底部TAB 设置文字，图标及点击监听
	 */
	private void initViews() {
		// The layout must provide tab0 to tab3, each with tabIcon and tabText children.
		LinearLayout tab0 = (LinearLayout) findViewById(R.id.tab0); // 首页
		LinearLayout tab1 = (LinearLayout) findViewById(R.id.tab1); // 产品服务
		LinearLayout tab2 = (LinearLayout) findViewById(R.id.tab2); // 美商学堂
		LinearLayout tab3 = (LinearLayout) findViewById(R.id.tab3); // 我的
		iv_tag0 = (ImageView) tab0.findViewById(R.id.tabIcon);
		tv_tag0 = (TextView) tab0.findViewById(R.id.tabText);
		iv_tag1 = (ImageView) tab1.findViewById(R.id.tabIcon);
		tv_tag1 = (TextView) tab1.findViewById(R.id.tabText);
		iv_tag2 = (ImageView) tab2.findViewById(R.id.tabIcon);
		tv_tag2 = (TextView) tab2.findViewById(R.id.tabText);
		iv_tag3 = (ImageView) tab3.findViewById(R.id.tabIcon);
		tv_tag3 = (TextView) tab3.findViewById(R.id.tabText);
		setButtomText();
		setButtomImage();
		tab0.setOnClickListener(this);
		tab1.setOnClickListener(this);
		tab2.setOnClickListener(this);
		tab3.setOnClickListener(this);
		// Tab 0 is highlighted now, before any fragment exists, because the home fragment is added
		// later, when the area lookup returns.
		setChoosedButtom(0);
	}

	private void setButtomText() {
		TextView[] tvs = new TextView[]{tv_tag0, tv_tag1, tv_tag2, tv_tag3};
			String[] titles = getResources().getStringArray(R.array.titles);
			// The loop follows the titles resource, so R.array.titles must have no more than four
			// entries. Every label is reset to the unselected grey, which is how clearSelection
			// removes the highlight.
			for (int i = 0; i < titles.length; i++) {
				tvs[i].setText(titles[i]);
				tvs[i].setTextColor(getResources().getColor(R.color.text_light_grey_1));
			}
	}

	private void setButtomImage() {
		ImageView[] ivs = new ImageView[]{iv_tag0, iv_tag1, iv_tag2, iv_tag3};
		for (int i = 0; i < icon_uri_local.length; i++) {
			ivs[i].setImageResource(icon_uri_local[i]);
		}
	}

	private void setChoosedButtom(int position) {
		// Positions 0 to 3 switch that tab to its pressed icon and the title-bar colour, and any
		// other position is ignored. Other tabs are not reset, so callers clear first, as
		// setTabSelection does through clearSelection.
		switch (position) {
		case 0:
			iv_tag0.setImageResource(icon2_uri_local[position]);
			tv_tag0.setTextColor(getResources().getColor(R.color.titlebar_bg));
			break;
		case 1:
			iv_tag1.setImageResource(icon2_uri_local[position]);
			tv_tag1.setTextColor(getResources().getColor(R.color.titlebar_bg));
			break;
		case 2:
			iv_tag2.setImageResource(icon2_uri_local[position]);
			tv_tag2.setTextColor(getResources().getColor(R.color.titlebar_bg));
			break;
		case 3:
			iv_tag3.setImageResource(icon2_uri_local[position]);
			tv_tag3.setTextColor(getResources().getColor(R.color.titlebar_bg));
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// The second tab opens the product list, not the merchant list, and the third opens video
		// courses. The merchant and article lists are reached only through fromFragment.
		switch (v.getId()) {
		case R.id.tab0:// 首页
			MobclickAgent.onEvent(this, "HomePage");
			setTabSelection(CurrentFragment.HomeFragment);
			break;
		case R.id.tab1: // 产品服务
			MobclickAgent.onEvent(this, "Service");
			setTabSelection(CurrentFragment.ProductListFragment);
			break;
		case R.id.tab2:// 课堂
			MobclickAgent.onEvent(this, "Order");
			setTabSelection(CurrentFragment.VideoManageFragment);
			break;
		case R.id.tab3: // 我的
			MobclickAgent.onEvent(this, "Myself");
			setTabSelection(CurrentFragment.OwnFragment);
			break;
		}
	}

	private void setTabSelection(CurrentFragment index) {
			// All tab styles are reset and every created fragment is hidden first. Each load then
			// only has to highlight its own tab and show or add one fragment, leaving at most one
			// visible.
			clearSelection();
			hideFragments();
			switch (index) {
			case HomeFragment:
				loadHomeFragment();
				break;
			case MerchantListFragment:
				loadMerchantListFragment();
				break;
			case ProductListFragment:
				loadProductListFragment();
				break;
			case VideoManageFragment:
				loadVideoFragment();
				break;
			case ArticManageFrament:
				loadArticleFragment();
				break;
			case OwnFragment:
				loadOwnFragment();
				break;
			}
	}

	private void loadHomeFragment() {
		currentFragment = CurrentFragment.HomeFragment;
		setChoosedButtom(0);
		// Without a template nothing is added or shown, so the container stays empty while the
		// home tab looks selected.
		if (null != homestyle) {
			// The bundle is rebuilt on every call but is handed over only when the fragment is
			// first created.
			Bundle bundles = new Bundle();
			Serializable[] homeSinglePlate = homestyle.getHomeSinglePlateList();
			bundles.putSerializable("style_content", homeSinglePlate);
			bundles.putSerializable("shortCut", homestyle.getShortCutList());
			bundles.putSerializable("homeTop", homestyle.getHomeTop());
			bundles.putSerializable("quickOrder", homestyle.getQuickOrder());
			bundles.putSerializable("recharge_service", homestyle.getRecharge_service());
			if (homeFragment == null) {
				int style_id = homestyle.getStyle_id();
				// 根据模板样式选择首页
				if(style_id == 1||style_id == 0){
					homeFragment = new HomeFragment_3();
				}else if (style_id == 2) {
					homeFragment = new HomeFragment_1();
				} else if (style_id == 3) {
					homeFragment = new HomeFragment();
				} else if (style_id == 4) {
					homeFragment = new HomeFragment_2();
				} else if (style_id == 5) {
					homeFragment = new HomeFragment_4();
				}
				setCurrentFragment(homeFragment);
				addFragment(homeFragment, bundles, R.id.common_fragment);
			} else {
				Log.i("song", "homeFragment not null");
				showFragment(homeFragment);
				// On re-show the cast requires the home variant to be an AbstractHomeFragment. The
				// advert is refetched only if it was not obtained before, and HomeFragment_3 also
				// reloads its recommendations.
				if (!((AbstractHomeFragment) homeFragment).advertIsGet()) {
					((AbstractHomeFragment) homeFragment).getHomePageAdvert(false);
				}
				if (homeFragment instanceof HomeFragment_3) {
					((HomeFragment_3) homeFragment).getTuijian();
				}
				isShowFragment[0] = true;
			}
		}
	}

	@Override
	public void fromFragment(Bundle bundle) {
		// Child fragments request a tab switch through tab_tag: 0 opens the product list, 1 the
		// merchant list, 5 video courses and 6 article courses. Any other tag switches nothing but
		// still reaches the base handler.
		int tag = bundle.getInt("tab_tag");
		switch (tag) {
		case 0:
			setTabSelection(CurrentFragment.ProductListFragment);
			break;
		case 1:
			setTabSelection(CurrentFragment.MerchantListFragment);
			break;
		case 5:
			setTabSelection(CurrentFragment.VideoManageFragment);
			break;
		case 6:
			setTabSelection(CurrentFragment.ArticManageFrament);
			break;
		default:
			break;
		}
		super.fromFragment(bundle);
	}

	private void loadMerchantListFragment() {
		currentFragment = CurrentFragment.MerchantListFragment;
		// The merchant and product lists both highlight position 1, the second tab.
		setChoosedButtom(1);
		changeFragmentToMerchant();

	}

	private void loadProductListFragment() {
		currentFragment = CurrentFragment.ProductListFragment;
		setChoosedButtom(1);
		changeFragmentToProduct();

	}

	private void changeIcon2() {
		if (icon2_uri != null) {
			new AsyncImageLoaderUtils().getDownloadImage(icon2_uri[1],
					new AsyncImageLoaderUtils.SimpleLoadImageListener() {
						@Override
						public void onSuccess(Bitmap bitmap, String reasonMessage) {
							if (bitmap != null) {
								iv_tag1.setImageBitmap(bitmap);
							}
						}
					}
			);
		}
		tv_tag1.setTextColor(Color.parseColor(checkColor(homestyle.getHomeBottomList()[1].getColour())));
	}

	/** 切换Fragment */
	private void changeFragmentToMerchant() {
		// The fragment is created once and kept; later visits show the same instance and mark
		// index 1 of isShowFragment.
		if (merchantListFragment == null) {
			merchantListFragment = new MerchantListFragment();
			addFragment(merchantListFragment, null, R.id.common_fragment);
		} else {
			showFragment(merchantListFragment);
			isShowFragment[1] = true;
		}
	}

	/** 切换Fragment */
	private void changeFragmentToProduct() {
		// First creation passes an empty typeid_temp and isFromMain true. Later visits show the
		// kept instance, mark index 4 and reload its classification through getClassify.
		if (productListFragment == null) {
			productListFragment = new ProductListFragment();
			Bundle bundle = new Bundle();
			bundle.putString("typeid_temp", "");
			bundle.putBoolean("isFromMain", true);
			addFragment(productListFragment, bundle, R.id.common_fragment);
		} else {
			showFragment(productListFragment);
			isShowFragment[4] = true;
			if (productListFragment instanceof ProductListFragment) {
				((ProductListFragment) productListFragment).getClassify();
			}
		}
	}

	/** 切换到课堂 */
	private void loadVideoFragment() {
		// Unlike the home, merchant, product and own loads, this one leaves currentFragment
		// unchanged and records the fragment through setCurrentFragment instead.
		setChoosedButtom(2);
		if (videoManageFragment == null) {
			videoManageFragment = new VideoCourseManageListFragment();
			Bundle bundle = new Bundle();
			// The video list is read from mCourseClassigy only at first creation, so what the
			// fragment receives depends on whether getCourseGroup has answered by then.
			bundle.putSerializable("video", (Serializable) mCourseClassigy.getVideo());
			addFragment(videoManageFragment, bundle, R.id.common_fragment);
		} else {
			showFragment(videoManageFragment);
		}
		setCurrentFragment(videoManageFragment);
	}

	private void loadArticleFragment() {
		// Shares the third tab's highlight with the video courses.
		setChoosedButtom(2);
		if (articManageFrament == null) {
			articManageFrament = new CourseManageListFragment();
			Bundle bundle = new Bundle();
			// The timing matches the video list: the article groups are taken once, at first
			// creation.
			bundle.putSerializable("article", (Serializable) mCourseClassigy.getArticle());
			addFragment(articManageFrament, bundle, R.id.common_fragment);
		} else {
			showFragment(articManageFrament);
		}
		setCurrentFragment(articManageFrament);
	}

	/** 切换Frame */
	private void loadOwnFragment() {
		// Only marks and highlights the tab here. The personal fragment itself is added or shown
		// in doNextAfterLogin and in onActivityResult.
		currentFragment = CurrentFragment.OwnFragment;
		setChoosedButtom(3);
		// 检查是否登录
		loginApp(REQUEST_CODE.OWN.ordinal());
	}

	private void hideFragments() {
		// Hides each fragment created so far; the null checks cover tabs never visited.
		if (homeFragment != null) {
			hideFragment(homeFragment);
		}
		if (merchantListFragment != null) {
			hideFragment(merchantListFragment);
		}
		if (productListFragment != null) {
			hideFragment(productListFragment);
		}
		if (videoManageFragment != null) {
			hideFragment(videoManageFragment);
		}
		if (articManageFrament != null) {
			hideFragment(articManageFrament);
		}
		if (ownFragment != null) {
			hideFragment(ownFragment);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes 1, 4 and 5 all end on the personal page: every fragment is hidden, user
		// info is refetched, and the personal fragment is added or shown. The tab highlight is not
		// changed here.
		switch (requestCode) {
		case 1:
		case 4:
		case 5:
			hideFragments();
			getUserInformation();
			if (ownFragment == null) {
				ownFragment = new OwnFragment();
				addFragment(ownFragment, null, R.id.common_fragment);
			} else {
				showFragment(ownFragment);
			}
			break;
		}

		// Result code 1003 carries a city choice in data, which must then be non-null. The id and
		// the user city are stored even when the name is empty, but CURRENT_CITY, the tv_address
		// label and the home refresh change only for a non-empty name.
		if (resultCode == 1003) {
			AppContants.REFRESH_CITY = true;
			String selected_city = data.getStringExtra("selected_city");
			area_id = data.getStringExtra("area_id");
			AppContants.USER_CURRENT_CITY = selected_city;
			AppContants.USER_CURRENT_CITY_ID = area_id;
			if (!TextUtils.isEmpty(selected_city)) {
				AppContants.CURRENT_CITY = selected_city;
				TextView tv_titlebar_left = (TextView) findViewById(R.id.tv_address);
				tv_titlebar_left.setText(AppContants.CURRENT_CITY);
				if (homeFragment instanceof HomeFragment_3) {
					((HomeFragment_3) homeFragment).refreshData();
				}
				if (homeFragment instanceof AbstractHomeFragment && !((AbstractHomeFragment) homeFragment).advertIsGet()) {
					((AbstractHomeFragment) homeFragment).getHomePageAdvert(false);
				}
			}
		}
	}

	private void clearSelection() {
		setButtomImage();
		setButtomText();
	}

	/**
	 * Records in the THINK_O2O preferences that the app has been used; commit writes synchronously
	 * on the main thread.
	 */
	private void marked() {
		SharedPreferences sp = getSharedPreferences("THINK_O2O",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("has_used", true);
		editor.commit();
	}

	/**
	 * 显示退出对话框
	 */
	private void showExitDialog() {
		// This activity listens to the dialog, so confirming ends in doPositiveClick and finish,
		// while cancelling does nothing.
		CustomDialogFragment newFragment = CustomDialogFragment.newInstance("",
				"您确定要退出吗？", "取消", "确定");
		newFragment.setCustomDialogListener(this);
		newFragment.show(getFragmentManager(), "dialog");
	}

	@Override
	public void doPositiveClick() {
		finish();
	}

	@Override
	public void doNegativeClick() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event is consumed, to show the exit dialog; repeats from a held key
		// go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			showExitDialog();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected int loadLayout() {
		return R.layout.activity_main;
	}

	@Override
	protected void doNextAfterLogin() {
		// Only the personal tab acts after login: user info is refetched and the personal fragment
		// is added once or shown again, which sets index 3 of isShowFragment. Any other current
		// tab ignores the callback.
		switch (currentFragment) {
		case OwnFragment:
			getUserInformation();
			if (ownFragment == null) {
				ownFragment = new OwnFragment();
				addFragment(ownFragment, null, R.id.common_fragment);
			} else {
				showFragment(ownFragment);
				isShowFragment[3] = true;
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onViewClicked(View v) {
		// Handles clicks from views inside the hosted fragments. KeyUtils.isFastClick filters
		// rapid repeats before anything else runs, including the base handling.
		if (!KeyUtils.isFastClick()) {
			super.onViewClicked(v);
			Intent to;
			switch (v.getId()) {
			case R.id.tv_more_tuijain:
				// The "more" links act only while HomeFragment_3 is current, and for products and
				// merchants only when it has items to list.
				if (getCurrentFragment() instanceof HomeFragment_3) {
					if (((HomeFragment_3) getCurrentFragment()).hasProduct()) {

						startOhterActivity(null, TuijianProductActivity.class);
					}

				}
				break;
			case R.id.tv_more_business:
				if (getCurrentFragment() instanceof HomeFragment_3) {
					if (((HomeFragment_3) getCurrentFragment()).hasMerchant()) {

						startOhterActivity(null, TuijianMerchantActivity.class);
					}

				}
				break;
			case R.id.tv_more_jiaocheng:
				if (getCurrentFragment() instanceof HomeFragment_3) {
					setTabSelection(CurrentFragment.VideoManageFragment);

				}
				break;
			case R.id.ll_own_info:
				startOwnActivity(OwnCurrentFragment.UserInfoFragment.ordinal(), null); // 编辑个人信息
				break;
			case R.id.rl_recommend:
				startOwnActivity(OwnCurrentFragment.RecommendPrize.ordinal(), null); // 推荐有奖
				break;
			case R.id.tv_about:
				startOwnActivity(OwnCurrentFragment.AboutFragment.ordinal(), null); // 关于
				break;
			case R.id.tv_apply:
				// ISLOADDATA blocks a second status request while one is running; MyHandler clears
				// it when the result is handled.
				if (AppContants.ISLOADDATA) {
					Toast.makeText(MainActivity.this, "正在加载数据，请耐心等待",
							Toast.LENGTH_LONG).show();
				} else {
					AppContants.ISLOADDATA = true;
					// The API call blocks, so it runs on a plain thread and hands the int status
					// back to the UI thread as message 1.
					new Thread(new Runnable() {

						@Override
						public void run() {
							int status = IApiFactory.getMerchantApi()
									.getApplayMerchantStatus(new JSONObject());
							Message msg = mhandler.obtainMessage();
							msg.obj = status;
							msg.what = 1;
							msg.sendToTarget();
						}
					}).start();
				}
				break;
			case R.id.rl_coupon:
				startOwnActivity(OwnCurrentFragment.VOUNER.ordinal(), null); // 优惠券管理
				break;
			case R.id.tv_coupon:
				startOwnActivity(OwnCurrentFragment.OwnCouponFragment.ordinal(), null); // 优惠券管理(领取优惠券的那个页面)
				break;
			case R.id.rl_vip_center:
				startOwnActivity(OwnCurrentFragment.VipCenter.ordinal(), null); // VIP中心
				break;
			case R.id.rl_collect:
				startOwnActivity(OwnCurrentFragment.CollectedListFragment.ordinal(), null); // 我的收藏
				break;
			case R.id.rl_address:
				to = new Intent(MainActivity.this, DevelopTipActivity.class);
				startActivity(to);
				break;
			case R.id.rl_setting:
				startOwnActivity(OwnCurrentFragment.SetingFragment.ordinal(), null); // 设置
				break;
			case R.id.tv_next_step:
				replaceFragment(new OrderPayFragment(), null, 0, true);
				break;
			}

		}

	}

	private void startOwnActivity(int fragmentIndex, Bundle bundle) {
		// The page index travels as current_fragment, and the optional bundle's entries are merged
		// into the same extras, e.g. review_status for the merchant-apply page.
		Intent intent = new Intent(MainActivity.this, OwnActivity.class);
		intent.putExtra("current_fragment", fragmentIndex);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	private void getUserInformation() {
		new GetUserInformationTask().execute();
	}

	private void saveUserInfo(UserInfo userInfo) {
		//将用户信息存入数据库
		ThinkO2O.my = userInfo;
		// ThinkO2O.my has already been replaced, so a null fetch result clears it; only a non-null
		// result is written to the database.
		if(userInfo != null){
			new DataHelper(this).addUserInfo(userInfo);	//存入或更新数据库
			// The record is read back by the logged-in uid, and the screen is refreshed only if
			// that read finds it and the page has its views; a page built later shows it itself.
			UserInfo myinfo = new DataHelper(this).getUserInfoById(AppContants.LOGIN_USER_UID);
			if (myinfo != null)	{
				if (ownFragment != null && ownFragment instanceof OwnFragment && ownFragment.getView() != null) {
					((OwnFragment) ownFragment).initData();
				}
			}
		}
	}

	/**
	 * Fetches user info off the main thread, then hands it to saveUserInfo back on the main
	 * thread, where the personal page may be refreshed.
	 */
	class GetUserInformationTask extends AsyncTask<Void, Void, UserInfo> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected UserInfo doInBackground(Void... params) {
			return IApiFactory.getUserApi().getUserInformation();
		}

		@Override
		protected void onPostExecute(UserInfo result) {
			super.onPostExecute(result);
			saveUserInfo(result);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver is registered in onCreate, so it is released here when the activity is
		// destroyed.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}

	private void registerOrderPayReveiver() {
		// A single receiver, given this activity, is registered for the order-payment,
		// advert-update and location actions; onDestroy unregisters it.
		receiver = new OrderWeiXinPayReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("weixin_order_pay_action");
		filter.addAction("update_advert_action");
		filter.addAction("amap.intent.location.action");
		registerReceiver(receiver, filter);
	}

	public void updateAdvert() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reset on every return to the front, including the first start, so no earlier product
		// type selection carries over.
		AppContants.SELECTED_PRODUCT_TYPE_ID = null;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Indices 0 (home), 1 (merchant), 3 (personal) and 4 (product) are set true when a kept
	 * fragment is shown again; nothing in this class sets them back to false.
	 */
	public boolean[] getIsShowFragment() {
		return isShowFragment;
	}

	// 将不足7位的颜色值用第二个字符补齐
	private String checkColor(String color) {
		// Pads a short colour string to seven characters by repeating its second character; e.g.
		// "#f0" has length 3, so 'f' is appended four times, giving "#f0ffff". Null or empty input
		// is returned unchanged, and non-empty input needs at least two characters because
		// charAt(1) is read.
		if (!TextUtils.isEmpty(color) && color.length() < 7) {
			for (int i = color.length(); i < 7; i++) {
				char first = color.charAt(1);
				color = color + first;
			}
		}
		return color;
	}

}
