/*
 * Shows a home screen of recommended products, merchants and courses. For a logged-in account with
 * a non-empty getRelation_id(), it adds a merchant detail panel that the user toggles against the
 * home content. Recommendations go out as request codes through BaseActivity.sendHttpRequest, are
 * fetched in doHttpRequest and are rendered in updateFragmentUI. Merchant detail is fetched on a
 * worker thread in getProductsData and posted as a 10018 message to UIHandler, which fills the
 * header, vouchers, artisans and product grid. Shared fields such as merchant, vouchers, page,
 * isFirst and isReback tie onResume, the handler and the click code together, so their order of
 * use matters.
 */
package com.qualerex.vip.home;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qualerex.vip.DevelopTipActivity;
import com.qualerex.vip.R;
import com.qualerex.vip.api.factory.IApiFactory;
import com.qualerex.vip.application.ThinkO2O;
import com.qualerex.vip.artisan.ArtisanActivity;
import com.qualerex.vip.artisan.AtisanAdapter;
import com.qualerex.vip.base.activity.BaseActivity;
import com.qualerex.vip.city.CityActivity;
import com.qualerex.vip.constant.AppContants;
import com.qualerex.vip.core.component.gridview.GridViewNoScroll;
import com.qualerex.vip.core.component.imageview.CircleImageView;
import com.qualerex.vip.core.component.popup.CustomPopupWindow;
import com.qualerex.vip.core.component.view.HorizontalListView;
import com.qualerex.vip.core.utils.DensityUtils;
import com.qualerex.vip.home.advert.AdvertFragment;
import com.qualerex.vip.home.advert.AdvertWebViewActivity;
import com.qualerex.vip.login.LoginActivity;
import com.qualerex.vip.merchant.MerchantActivity;
import com.qualerex.vip.merchant.MerchantMapActivity;
import com.qualerex.vip.merchant.detail.ProductGrideAdapter;
import com.qualerex.vip.merchant.tag.CommentActivity;
import com.qualerex.vip.model.Advert;
import com.qualerex.vip.model.Course;
import com.qualerex.vip.model.HomeSinglePlate;
import com.qualerex.vip.model.HomeStyle;
import com.qualerex.vip.model.HomeTop;
import com.qualerex.vip.model.Merchant;
import com.qualerex.vip.model.Product;
import com.qualerex.vip.model.QuickOrder;
import com.qualerex.vip.model.Quota;
import com.qualerex.vip.model.RechargeService;
import com.qualerex.vip.model.ShortCut;
import com.qualerex.vip.model.Voucher;
import com.qualerex.vip.own.OwnActivity;
import com.qualerex.vip.own.coupon.GetVounerAdapter;
import com.qualerex.vip.product.ProductActivity;
import com.qualerex.vip.product.list.ProductGridViewAdapter;
import com.qualerex.vip.search.ActivitySearch;
import com.qualerex.vip.tuijian.TuijianProductActivity;
import com.qualerex.vip.utils.ShareContent;
import com.qualerex.vip.utils.ToastUtils;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides being a fragment, the class acts as its own HomeListener (assigned in onCreateView). It
 * is also the click listener for views wired by hand and by the binder, and the ShareSDK callback
 * for the share buttons.
 */
public class HomeFragment_3 extends AbstractHomeFragment implements AbstractHomeFragment.HomeListener,
        OnClickListener, PlatformActionListener {
    /**
     * SharedPreferences key in the THINK_O2O file. It records whether the merchant panel
     * (llParent) was last shown instead of the home content; the rl_dialog_merchantdetail toggle
     * writes it and initMerchantdetaiUI reads it.
     */
    public static final String SHOW_MERCHANTDETAIL = "show_merchantdetail";
    /**
     * Action string that the receiver registered in registerPayBroadcast is filtered on.
     */
    public static final String TO_MERCHANTVIP_BROADCAST = "ToMerchantVipBroadCast";

    @Bind(R.id.tl_classify)
    GridViewNoScroll tlClassify;
    @Bind(R.id.tl_hot_tuijian)
    GridViewNoScroll tlHotTuijian;
    @Bind(R.id.tl_business_tuijian)
    GridViewNoScroll tlBusinessTuijian;
    @Bind(R.id.ll_jiaocheng)
    LinearLayout llJiaocheng;
    /**
     * Full shop description, including its prefix. It is kept in a field so that the collapsed and
     * expanded spans can rebuild each other from it.
     */
    String text = "";
    /**
     * Read from the "shortCut" argument. The img_quick click reads it back through
     * homeListener.getShortCuts.
     */
    private ShortCut[] shortCuts;
    private HomeTop homeTop;
    private List<Product> products;
    private List<Course> courses;
    private List<Merchant> merchants;
    private QuickOrder quickOrder;
    /**
     * Flags marking which recommendation answers have arrived since the last reset.
     * updateFragmentUI clears all three once the product and merchant answers are both in,
     * whatever the course flag says.
     */
    private boolean courseisLoaded = false;
    private boolean productsisLoaded = false;
    private boolean merchantsisLoaded = false;
    LayoutInflater mInflater;
    private View newsLayout;
    /**
     * Preferences file THINK_O2O. It is assigned in onCreateView before initMerchantdetaiUI and
     * onResume read has_login and SHOW_MERCHANTDETAIL from it.
     */
    SharedPreferences sp;
    SharedPreferences.Editor editor;
    String servers = "";
    /**
     * True until the first onResume, which only clears it. Later resumes reload merchant detail,
     * and initHeadView does nothing while this is still true.
     */
    boolean isFirst = true;
    @Bind(R.id.home_detail)
    LinearLayout ll_homedetail;
    @Bind(R.id.tv_address)
    TextView tvAddress;
    @Bind(R.id.tv_titile)
    TextView tvTitile;
    @Bind(R.id.img_quick)
    ImageView imgQuick;
    @Bind(R.id.img_search)
    ImageView imgSearch;
    @Bind(R.id.img_dialog_merchantdetail)
    ImageView imgDialogMerchantdetail;
    @Bind(R.id.fl_advert)
    FrameLayout flAdvert;
    @Bind(R.id.tv_more_tuijain)
    LinearLayout tvMoreTuijain;
    @Bind(R.id.tv_more_business)
    LinearLayout tvMoreBusiness;
    @Bind(R.id.tv_more_jiaocheng)
    LinearLayout tvMoreJiaocheng;
    @Bind(R.id.sl_container)
    ScrollView slContainer;
    @Bind(R.id.fl_advert_merchant)
    FrameLayout flAdvertMerchant;
    @Bind(R.id.tv_detail_merchantiamge)
    CircleImageView tvDetailMerchantiamge;
    @Bind(R.id.tv_detail_merchantname)
    TextView tvDetailMerchantname;
    @Bind(R.id.img_detail_merchantlevel)
    ImageView imgDetailMerchantlevel;
    @Bind(R.id.tv_per_much)
    TextView tvPerMuch;
    @Bind(R.id.tv_xiaoliang)
    TextView tvXiaoliang;
    @Bind(R.id.tv_pingjia)
    TextView tvPingjia;
    @Bind(R.id.tv_youhui_detail)
    TextView tvYouhuiDetail;
    @Bind(R.id.ll_youhui_detail)
    LinearLayout llYouhuiDetail;
    @Bind(R.id.tv_jianjie_merchant)
    TextView tvJianjieMerchant;
    @Bind(R.id.rl_dialog_merchantdetail)
    RelativeLayout rl_dialog_merchantdetail;
    /**
     * Written on the worker thread in getProductsData and read on the main thread by initHeadView
     * and showYouhuijuanWindow. It becomes an empty list when the fetch yields null.
     */
    List<Voucher> vouchers;
    @Bind(R.id.tv_merchant_address)
    TextView tvMerchantAddress;
    @Bind(R.id.img_phone)
    ImageView imgPhone;
    @Bind(R.id.artisan_num)
    TextView artisanNum;
    @Bind(R.id.rl_artisan)
    RelativeLayout rlArtisan;
    @Bind(R.id.lv_artisan)
    HorizontalListView lvArtisan;
    @Bind(R.id.ll_artisan)
    LinearLayout llArtisan;
    @Bind(R.id.tv_server)
    TextView tvServer;
    @Bind(R.id.gd_product)
    MyGridView gdProduct;
    @Bind(R.id.plScrollview)
    ScrollView plScrollview;
    @Bind(R.id.ll_parent)
    LinearLayout llParent;
    /**
     * Length of the collapsed description, set to 30% of text in initHeadView.
     */
    int subIndex;
    private List<Advert> advertList;
    private RechargeService mRechargeService;
    //商家
    Merchant merchant;
    //商家产品
    List<Product> merchantProducts;
    private ProductGrideAdapter mAdapter;
    /**
     * Registered at most once, in registerPayBroadcast, and unregistered in onDestroy.
     */
    ToMerchantVipBroadCast receiver;
    AtisanAdapter atisanAdapter;
    private CustomPopupWindow showCodePop;
    HomeSinglePlate[] homeSinglePlate;
    /**
     * Built with the fragment, so it runs on the looper of the thread that constructs the
     * fragment. getProductsData's worker thread posts to it, so view updates happen on that looper
     * rather than on the worker.
     */
    private UIHandler mHandler = new UIHandler();
    /**
     * pageNumber is the page size that load-more results are compared with. page starts at 1 and
     * is the page that onResume reloads.
     */
    int pageNumber = 10;
    int page = 1;
    /**
     * Set by onResume just before a reload. The handler's load-more branch clears it and skips
     * appending, so coming back to the screen does not add the same products again.
     */
    boolean isReback = false;
    private AdvertFragment advertFragment;
    /**
     * In-memory copy of SHOW_MERCHANTDETAIL that decides which way the next toggle goes.
     */
    boolean merchantdetailShow = false;
    /**
     * Share popup created by loadPopwindow, held as a field so its touch interceptor can dismiss
     * it. showYouhuijuanWindow uses a local popup of its own instead.
     */
    PopupWindow popupWindow;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // All casts run in order inside one try. A failure on one key, for example style_content
        // holding another type, leaves that field and every later one (homeTop, quickOrder,
        // mRechargeService) null, while earlier fields keep their values.
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            try {
                shortCuts = (ShortCut[]) getArguments().getSerializable("shortCut");
                homeSinglePlate = (HomeSinglePlate[]) getArguments().getSerializable("style_content");
                homeTop = (HomeTop) getArguments().getSerializable("homeTop");
                quickOrder = (QuickOrder) getArguments().getSerializable("quickOrder");
                mRechargeService = (RechargeService) getArguments().getSerializable("recharge_service");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // super.onCreateView supplies the root layout that every later step here relies on.
        // initView also needs the shortCuts that onCreate read.
        newsLayout = super.onCreateView(inflater, container, savedInstanceState);
        initView(shortCuts);
        // The img_quick click reads short cuts through homeListener, so it must point at this
        // fragment before any click can arrive.
        homeListener = this;
        mInflater = inflater;
        this.initUI();
        registerPayBroadcast();
        // sp has to be assigned here, before the login check below and before onResume, which
        // reads it too.
        sp = getActivity().getSharedPreferences("THINK_O2O", getActivity().MODE_PRIVATE);
        editor = sp.edit();
        // The merchant toggle is shown only when a user object exists, its getRelation_id() is
        // non-empty and has_login is true. Every other case hides the toggle and starts no
        // merchant fetch.
        if (ThinkO2O.my != null) {
            if (!TextUtils.isEmpty(ThinkO2O.my.getRelation_id()) && sp.getBoolean("has_login", false)) {
                rl_dialog_merchantdetail.setVisibility(View.VISIBLE);
                initMerchantdetaiUI();
            } else {
                rl_dialog_merchantdetail.setVisibility(View.GONE);
            }
        } else {
            rl_dialog_merchantdetail.setVisibility(View.GONE);
        }
        tvAddress.setOnClickListener(this);
        imgQuick.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        rl_dialog_merchantdetail.setOnClickListener(this);
        //加载推荐数据
        getTuijian();
        // Runs HomeFragment_3$$ViewBinder over the root view. That assigns the @Bind fields and
        // attaches the debounced click listeners for the @OnClick ids; the matching unbind is in
        // onDestroyView.
        ButterKnife.bind(this, newsLayout);
        return newsLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume follows onCreateView, which has already started a page 1 fetch, so only
        // later resumes reload. The reload uses the current page with isRefresh false and sets
        // isReback so the handler does not append that page as new items.
        if (isFirst) {
            isFirst = false;
        } else {
            if (ThinkO2O.my != null && !TextUtils.isEmpty(ThinkO2O.my.getRelation_id()) && sp.getBoolean("has_login", false)) {
                isReback = true;
                getProductsData(page, false);
            }
        }
    }

    private void initMerchantdetaiUI() {
        // Restores the panel the user last picked. With no saved value, the home content is shown
        // and the merchant panel is hidden.
        if (sp.getBoolean(SHOW_MERCHANTDETAIL, false)) {
            llParent.setVisibility(View.VISIBLE);
            ll_homedetail.setVisibility(View.GONE);
            merchantdetailShow = true;
        } else {
            llParent.setVisibility(View.GONE);
            ll_homedetail.setVisibility(View.VISIBLE);
            merchantdetailShow = false;
        }
        initListener();
        // merchant is still null on the call from onCreateView, so the header image only loads
        // here on later calls. The handler loads the same image once the fetch answers.
        if (merchant != null) {
            if (!TextUtils.isEmpty(merchant.getHeader_image())) {
                Glide.with(getActivity()).load(merchant.getHeader_image()).error(R.drawable.yuan_non_50x50).into(imgDialogMerchantdetail);
            }
        }
        // Always fetches page 1 as a refresh, which makes the handler rebuild the header and the
        // product grid.
        getProductsData(1, true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tlHotTuijian.setFocusable(false);
        tlBusinessTuijian.setFocusable(false);
        tlClassify.setFocusable(false);
    }

    /**
     * Only lists that are still null are requested. Once a list has been set, even to an empty one
     * after a non-1 status, that request is not repeated here; refreshData sends its requests
     * unconditionally instead.
     */
    public void getTuijian() {
        //如果有一个为空就去网络加载
        if (products == null) {
            ((BaseActivity) getActivity()).sendHttpRequest(10062);
        }
        if (merchants == null) {
            ((BaseActivity) getActivity()).sendHttpRequest(10064);
        }
        if (courses == null) ((BaseActivity) getActivity()).sendHttpRequest(10063);
    }

    /**
     * With no short cuts, this sends request -1. doHttpRequest answers it from its default branch
     * with the home style, and updateFragmentUI then calls initView again with that style's short
     * cut list.
     */
    public void initView(ShortCut[] shortCutstmp) {
        if (shortCutstmp != null && shortCutstmp.length > 0) {
            ShutCutAdapter madapter = new ShutCutAdapter(shortCutstmp);
            tlClassify.setAdapter(madapter);
        } else {
            //快捷服务为空
            baseActivity.sendHttpRequest(-1);
        }
    }

    @Override
    protected String checkColor(String color) {
        if (!TextUtils.isEmpty(color)) {
            if (color.length() < 7) {
                for (int i = color.length(); i < 7; i++) {
                    char first = color.charAt(1);
                    color = color + first;
                }
            }
        }
        return color;
    }

    @Override
    protected int loadLayout() {
        return R.layout.fragment_home_3;
    }

    @Override
    public ShortCut[] getShortCuts() {
        return this.shortCuts;
    }

    @Override
    public HomeSinglePlate[] getHomeSinglePlate() {
        return homeSinglePlate;
    }


    @Override
    public HomeTop getHomeTop() {
        return this.homeTop;
    }

    @Override
    public QuickOrder getQuickOrder() {
        return this.quickOrder;
    }

    @Override
    protected View getLoadingView() {
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public Object doHttpRequest(int msg) {
        super.doHttpRequest(msg);
        Object obj = null;
        try {
            JSONObject js = new JSONObject();
            js.put("area_id", AppContants.USER_CURRENT_CITY_ID);
            switch (msg) {
                case 10062:
                    obj = IApiFactory.getProductApi().getProduceRecommend(js);
                    break;
                case 10063:
                    obj = IApiFactory.getCourseApi().getCourseRecommend(js);
                    break;
                case 10064:
                    obj = IApiFactory.getMerchantApi().getServiceUserRecommendList(js);
                    break;
                default:
                    obj = IApiFactory.getOauthApi().getHomeStyle(new JSONObject());
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj;
    }

    @Override
    public void updateFragmentUI(Message msg) {
        super.updateFragmentUI(msg);
        //快捷服务
        if (msg.what == -1) {
            HomeStyle tem = (HomeStyle) msg.obj;
            if (tem != null) initView(tem.getShortCutList());
        } else {//获取3种服务
            // For code 250, arg1 is the index of the course whose collection value is set from the
            // Integer in obj.
            if (msg.what == 250) {
                if (msg == null || msg.obj == null) {
                    return;
                }
                if (courses != null) {
                    courses.get(msg.arg1).setCollection(((Integer) msg.obj));
                }
            }
            // A null result hides the dialog. It also shows the add_data_error toast, but only
            // while the fragment is still attached to an activity.
            if (msg == null || msg.obj == null) {
                dismissLoadDialog();
                if (getActivity() != null) {
                    ToastUtils.showShort(getActivity(), getResources().getString(R.string.add_data_error));
                }
            } else {
                try {
                    Gson gson = new Gson();
                    final JSONObject resutl = new JSONObject(msg.obj.toString());
                    switch (msg.what) {
                        case 10063:
                            courseisLoaded = true;
                            if (resutl.has("status")) {
                                int statuTmp = resutl.getInt("status");
                                if (statuTmp == 1) {
                                    try {
                                        courses = gson.fromJson(resutl.getString("data"), new TypeToken<List<Course>>() {}.getType());
                                        updateCourse(courses);
                                    } catch (IllegalStateException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            break;
                        case 10062:
                            productsisLoaded = true;
                            if (resutl.has("status")) {
                                int statuTmp = resutl.getInt("status");
                                if (statuTmp == 1) {
                                    // Products come from the produce_recommend key, while courses
                                    // and merchants are read from data.
                                    products = gson.fromJson(resutl.getString("produce_recommend"), new TypeToken<List<Product>>() {}.getType());
                                    updateProduce();
                                } else {
                                    if (products == null) {
                                        products = new ArrayList<Product>();
                                    }
                                    products.clear();
                                    updateProduce();
                                }
                            }

                            break;
                        case 10064:
                            merchantsisLoaded = true;
                            if (resutl.has("status")) {
                                int statuTmp = resutl.getInt("status");
                                if (statuTmp == 1) {
                                    merchants = gson.fromJson(resutl.getString("data"), new TypeToken<List<Merchant>>() {}.getType());
                                    updateServiceuser(merchants);
                                } else {
                                    if (merchants == null) {
                                        merchants = new ArrayList<Merchant>();
                                    }
                                    merchants.clear();
                                    updateServiceuser(merchants);
                                }
                            }
                            break;
                    }
                    // Courses are left out of this check. For example, a product answer followed
                    // by a merchant answer closes the dialog and resets all three flags, and a
                    // course answer that arrives later sets courseisLoaded on its own.
                    if (productsisLoaded && merchantsisLoaded) {
                        dismissLoadDialog();
                        courseisLoaded = false;
                        productsisLoaded = false;
                        merchantsisLoaded = false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * These three checks return false both for a list that was never loaded and for an empty one.
     */
    public boolean hasCours() {
        return !(courses == null || courses.size() == 0);
    }

    public boolean hasMerchant() {
        return !(merchants == null || merchants.size() == 0);
    }

    public boolean hasProduct() {
        return !(products == null || products.size() == 0);
    }

    /**
     * 更新教程推荐
     *
     * @param course_recommend
     */
    private void updateCourse(final List<Course> course_recommend) {
        // Clears earlier rows first, so a repeated answer replaces the list instead of stacking
        // onto it.
        llJiaocheng.removeAllViews();
        if (course_recommend != null && course_recommend.size() > 0) {
            llJiaocheng.setVisibility(View.VISIBLE);
            TableRow lltmp = null;
            for (int i = 0; i < course_recommend.size(); i++) {
                final Course coursetmp = course_recommend.get(i);
                if (coursetmp != null) {
                    // i % 1 is 0 for every i, so each course gets its own new TableRow, giving one
                    // course per row. The row is added to llJiaocheng before its item view is put
                    // into it.
                    if (i % 1 == 0) {
                        lltmp = new TableRow(getActivity().getApplicationContext());
                        ViewGroup.LayoutParams paras = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        lltmp.setLayoutParams(paras);
                        llJiaocheng.addView(lltmp);
                    }
                    View viewtmp = LayoutInflater.from(getActivity()).inflate(R.layout.item_jiaocheng_tuijian, null);
                    if (!TextUtils.isEmpty(coursetmp.getCourse_cover())) {
                        Glide.with(getActivity()).load(coursetmp.getCourse_cover()).placeholder(R.drawable.fang_nonpic).error(R.drawable.fang_nonpic).into(((ImageView) viewtmp.findViewById(R.id.iv_img)));
                    }
                    ((TextView) viewtmp.findViewById(R.id.tv_title)).setText(coursetmp.getCourse_title());
                    ((TextView) viewtmp.findViewById(R.id.tv_des)).setText(coursetmp.getCourse_content());
                    //不要收藏按钮
                    viewtmp.findViewById(R.id.cb_is_delete).setVisibility(View.GONE);
                    if (coursetmp.getService_user() != null) {
                        ((TextView) viewtmp.findViewById(R.id.tv_merchant_name)).setText(getString(R.string.merchant) + ":  " + coursetmp.getService_user().getUname());
                    } else {
                        ((TextView) viewtmp.findViewById(R.id.tv_merchant_name)).setText(getString(R.string.merchant) + ":  " + "暂无商家信息");
                    }
                    // url and coursetmp are captured by the click listener, so each row opens its
                    // own course.
                    final String url = coursetmp.getUrl();
                    viewtmp.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), AdvertWebViewActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("ad_url", url);
                            bundle.putString("title", coursetmp.getCourse_title());
                            bundle.putString("uid", coursetmp.getCourse_id());
                            bundle.putBoolean("isCourse", true);
                            intent.putExtras(bundle);
                            // Opens the course page in the web view screen with request code 100,
                            // passing the url, title, course id and isCourse flag.
                            startActivityForResult(intent, 100);
                        }
                    });

                    lltmp.addView(viewtmp);
                }
            }
        } else {
            llJiaocheng.setVisibility(View.GONE);
        }
    }

    /**
     * 更新商家推荐
     *
     * @param serviceuser_recommend
     */
    private void updateServiceuser(final List<Merchant> serviceuser_recommend) {
        // Each call installs a new adapter and a click listener that closes over this same list,
        // so a click indexes into the list currently shown.
        tlBusinessTuijian.setAdapter(new MerchantGridViewAdapter(serviceuser_recommend));

        tlBusinessTuijian.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //跳转到服务商家详情页
                Bundle bundle = new Bundle();
                bundle.putSerializable("selected_merchant", serviceuser_recommend.get(position));
                Intent intent = new Intent(baseActivity, MerchantActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 0);
            }
        });

    }

    /**
     * 更新产品推荐
     */
    private void updateProduce() {
        if (products != null) {
            //只显示两个
            for (int i = products.size() - 1; i >= 2; i--) {
                products.remove(i);
            }
            tlHotTuijian.setAdapter(new ProductGridViewAdapter(products));
            tlHotTuijian.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    //跳转到产品详情页
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isFromYuYue", true);
                    bundle.putSerializable("selected_product", products.get(position));
                    Intent to = new Intent(getActivity(), ProductActivity.class);
                    to.putExtras(bundle);
                    startActivity(to);
                }
            });
        }
    }

    /**
     * Sends the product and merchant requests whether or not those lists are already loaded. The
     * wait dialog shown here is dismissed in updateFragmentUI once both requests have answered.
     */
    public void refreshData() {
        ((BaseActivity) getActivity()).setCurrentFragment(this);
        showLoadDialog(getResources().getString(R.string.please_wait));
        ((BaseActivity) getActivity()).sendHttpRequest(10062);
        ((BaseActivity) getActivity()).sendHttpRequest(10064);
    }

    /**
     * The listeners read merchant, merchantProducts and atisanAdapter when a click happens, not
     * when they are set. Each one therefore uses whatever the latest fetch stored, and each needs
     * that data to be present.
     */
    private void initListener() {
        imgPhone.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty or null mobile number shows a toast instead of a call. ACTION_CALL
                // dials directly, which on Android needs the CALL_PHONE permission.
                String number = merchant.getMobile();
                if (number != null && !number.equals("")) {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "没有商家电话", Toast.LENGTH_SHORT).show();
                }
            }
        });
        gdProduct.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(baseActivity, ProductActivity.class);
                intent.putExtra("isFromYuYue", true);
                Bundle bundle = new Bundle();
                bundle.putSerializable("selected_product", merchantProducts.get(position));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        rlArtisan.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ArtisanActivity.class);
                Bundle data = new Bundle();
                data.putInt("current_fragment", 1000);
                data.putBoolean("is_frommerchant", true);
                // The artisan list is cast to an ArrayList of Parcelable items, so at runtime it
                // must be an ArrayList.
                data.putParcelableArrayList("Artisan", (ArrayList<? extends Parcelable>) merchant.getArtisan());
                intent.putExtras(data);
                startActivity(intent);
            }
        });
        lvArtisan.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ArtisanActivity.class);
                Bundle data = new Bundle();
                data.putInt("current_fragment", 1002);
                // position indexes the adapter's artisans list, which initHeadView built from
                // merchant.getArtisan().
                data.putParcelable("Artisan", atisanAdapter.artisans.get(position));
                intent.putExtras(data);
                startActivity(intent);
            }

        });
        llYouhuiDetail.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // has_login is read fresh at click time. A user who is not logged in goes to
                // LoginActivity with request extra 10000 instead of seeing the vouchers.
                SharedPreferences sp = getActivity().getSharedPreferences("THINK_O2O", getActivity().MODE_PRIVATE);
                if (sp.getBoolean("has_login", false)) {
                    showYouhuijuanWindow();
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("request", 10000);
                    startActivity(intent);
                }
            }
        });


    }

    @Override
    @OnClick({R.id.tv_merchant_address, R.id.tv_more_project, R.id.tv_product_shop, R.id.tv_recommended_prize, R.id.iv_code, R.id.rl_commnet, R.id.img_sahre})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_code:
                showCodePop();
                break;
            case R.id.rl_commnet:
                lookComment();
                break;
            case R.id.tv_address:
                Intent intent = new Intent(getActivity(), CityActivity.class);
                startActivityForResult(intent, 0);
                break;
            case R.id.tv_more_project:
                Intent toproduce = new Intent(getActivity(), TuijianProductActivity.class);
                startActivity(toproduce);
                break;
            case R.id.tv_product_shop:
                Intent todevelop = new Intent(getActivity(), DevelopTipActivity.class);
                startActivity(todevelop);
                break;
            case R.id.tv_recommended_prize:
                Intent intent1 = new Intent(getActivity(), OwnActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("merchant", merchant);
                intent1.putExtras(bundle);
                intent1.putExtra("current_fragment", 17);
                startActivity(intent1);
                break;
            case R.id.img_sahre:
                loadPopwindow();
                break;
            case R.id.img_search:
                Intent search = new Intent(getActivity(), ActivitySearch.class);
                startActivity(search);
                break;
            case R.id.img_quick:
                SharedPreferences sp = getActivity().getSharedPreferences("THINK_O2O", getActivity().MODE_PRIVATE);
                if (sp.getBoolean("has_login", false)) {
                    // Copies the array into an ArrayList so it can go into the bundle as
                    // Serializable. When there are no short cuts, nothing opens.
                    ShortCut[] cuts = homeListener.getShortCuts();
                    List<ShortCut> lData = new ArrayList<ShortCut>();
                    if (cuts != null) {
                        for (int i = 0; i < cuts.length; i++) {
                            lData.add(cuts[i]);
                        }
                        Intent intent2 = new Intent(getActivity(), QuickBookStepFirstActivity.class);
                        Bundle data = new Bundle();
                        data.putSerializable("QUICK_BOOK", (Serializable) lData);
                        intent2.putExtras(data);
                        startActivity(intent2);
                    }
                } else {
                    Intent intent3 = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent3);
                }
                break;
            case R.id.tv_merchant_address:
                Intent to = new Intent(getActivity(), MerchantMapActivity.class);
                to.putExtra("phone", merchant.getMobile());
                to.putExtra("address", merchant.getAddress());
                to.putExtra("name", merchant.getName());
                to.putExtra("latitude", merchant.getLongitude());
                to.putExtra("longitude", merchant.getLatitude());
                System.out.println("latitude = " + merchant.getLatitude());

                startActivity(to);
                break;
            // Switches between the home content and the merchant panel and saves the choice with
            // commit, so the next initMerchantdetaiUI restores it.
            case R.id.rl_dialog_merchantdetail:
                if (!merchantdetailShow) {
                    ll_homedetail.setVisibility(View.GONE);
                    llParent.setVisibility(View.VISIBLE);
                    merchantdetailShow = true;
                    editor.putBoolean(SHOW_MERCHANTDETAIL, true);
                    editor.commit();
                } else {
                    ll_homedetail.setVisibility(View.VISIBLE);
                    llParent.setVisibility(View.GONE);
                    merchantdetailShow = false;
                    editor.putBoolean(SHOW_MERCHANTDETAIL, false);
                    editor.commit();
                }
                break;
        }
    }

    /**
     * Does nothing until a merchant has loaded. A comment count of "0" shows a toast instead of
     * opening the comment list.
     */
    private void lookComment() {
        if (merchant != null) {
            if (merchant.getComment_count().equals("0")) {
                ToastUtils.showShort(baseActivity, "还没有评价！");
            } else {
                Intent intent = new Intent(getActivity(), CommentActivity.class);
                Bundle data = new Bundle();
                data.putString("serviceUid", merchant.getUid());
                data.putSerializable("comment_count", merchant.getCommentCounts());
                intent.putExtras(data);
                startActivity(intent);
            }
        }
    }

    /**
     * Inflates the code layout and gives it to CustomPopupWindow anchored on newsLayout. The
     * callback fills the QR image from merchant and dismisses the popup on a tap anywhere in
     * rl_container, so merchant must be loaded before this runs.
     */
    private void showCodePop() {
        View viewContent = LayoutInflater.from(getActivity()).inflate(R.layout.pop_code, null);
        showCodePop = CustomPopupWindow.newInstance(viewContent, newsLayout, new CustomPopupWindow.CustomPopupWindowListener() {
            @Override
            public void initPopupView(View contentView) {
                ImageView ivErweima = (ImageView) contentView.findViewById(R.id.iv_erweima);
                Glide.with(getActivity()).load(merchant.getQr_code()).error(R.drawable.default_image).into(ivErweima);
                contentView.findViewById(R.id.rl_container).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showCodePop.dismiss();
                    }
                });
            }

        });
    }

    /**
     * Fills the panel from merchant, but only once onResume has cleared isFirst. The handler calls
     * it only with a non-null merchant, which every line below dereferences.
     */
    private void initHeadView() {
        if (!isFirst) {
            tvDetailMerchantname.setFocusable(true);
            tvDetailMerchantname.setFocusableInTouchMode(true);
            tvDetailMerchantname.requestFocus();
            // 附件
            if (merchant.getAttach() != null) {
                // advertList is rebuilt only when attachments exist. Otherwise the previous list,
                // or null the first time, is what loadAdvert receives.
                advertList = new ArrayList<Advert>();
                for (int i = 0; i < merchant.getAttach().size(); i++) {
                    Advert advert = new Advert();
                    advert.setAdvertImgURL(merchant.getAttach().get(i));
                    advertList.add(advert);
                }
            }

            // Passing false makes loadAdvert keep the new AdvertFragment in the advertFragment
            // field.
            loadAdvert(advertList, false);

            if (!TextUtils.isEmpty(merchant.getHeader_image())) {
                Glide.with(getActivity()).load(merchant.getHeader_image()).error(R.drawable.yuan_non_50x50).into(tvDetailMerchantiamge);
            }
            tvDetailMerchantname.setText(merchant.getName());
            imgDetailMerchantlevel.setImageResource(getLevelImage(merchant.getLv()));
            tvPerMuch.setText("¥" + merchant.getAverage_price());
            tvXiaoliang.setText(merchant.getService_count());
            tvPingjia.setText(merchant.getComment_count());
            artisanNum.setText("手艺人(" + merchant.getArtisan_count() + ")");
            // These branches only ever hide sections. Nothing here shows the voucher or artisan
            // sections again for a later merchant that has them.
            if (merchant.getHas_voucher() == 0) {
                llYouhuiDetail.setVisibility(View.GONE);
            }
            if (merchant.getArtisan() == null || merchant.getArtisan().size() == 0) {
                llArtisan.setVisibility(View.GONE);
            }
            if (merchant.getAreaname() != null && merchant.getAreaname().size() != 0) {
                servers = "";
                for (int i = 0; i < merchant.getAreaname().size(); i++) {
                    // Joins the area names with a trailing space after each one, so ["A", "B"]
                    // becomes "A B ".
                    servers = servers + merchant.getAreaname().get(i) + " ";
                    System.out.println(servers);
                }
                tvServer.setText(servers);
            } else {
                tvServer.setText("");
            }
            if (merchant.getDes() != null) {
                text = "店铺简介：" + merchant.getDes();
                // The prefix is 5 characters long, so a 95-character description gives a text
                // length of 100 and a subIndex of 30. The collapsed view then shows the first 30
                // characters followed by the link.
                if (text.length() > 50) {
                    subIndex = (int) (text.length() * 0.3);
                    tvJianjieMerchant.setText(getClickableSpan());
                    tvJianjieMerchant.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    tvJianjieMerchant.setText(text);
                }
            }

            if (merchant.getArtisan() != null) {
                atisanAdapter = new AtisanAdapter(getActivity(), merchant.getArtisan());
                lvArtisan.setAdapter(atisanAdapter);
            } else {
                llArtisan.setVisibility(View.GONE);
            }
            try {
                // calculateLineDistance returns metres, and dividing by 1000 gives kilometres. The
                // "#.#" format keeps at most one decimal, so 2345 m shows as "2.3" and 3000 m as
                // "3". Any exception, such as Double.valueOf on a non-numeric coordinate, falls
                // back to showing the address alone.
                float distance = AMapUtils.calculateLineDistance(new LatLng(AppContants.USER_LATITUDE, AppContants.USER_LONGITUDE), new LatLng(Double.valueOf(merchant.getLongitude()), Double.valueOf(merchant.getLatitude()))) / 1000;
                DecimalFormat decimalFormat = new DecimalFormat("#.#");//保留一位小数
                tvMerchantAddress.setText(merchant.getAddress() + "距离您" + decimalFormat.format(distance) + "KM");

            } catch (Exception e) {
                e.printStackTrace();
                tvMerchantAddress.setText(merchant.getAddress());
            }

            // Builds one "spend X, get Y off" phrase for each quota of every voucher. For example,
            // a quota value of 100 with money 20 gives "消费满100减20，", and every phrase, including
            // the last, ends in the full-width comma.
            String str = "";
            if (vouchers != null) {
                for (int i = 0; i < vouchers.size(); i++) {
                    for (int j = 0; j < vouchers.get(i).getVoucher_quota().size(); j++) {
                        Quota q = vouchers.get(i).getVoucher_quota().get(j);
                        str += "消费满" + q.getQuota_value() + "减" + q.getMoney() + "，";
                    }
                }
                tvYouhuiDetail.setText(str);
            } else {
                llYouhuiDetail.setVisibility(View.GONE);
            }
        }


    }

    /**
     * Collapsed form: the first subIndex characters of text, followed by a "[查看更多]" link that
     * spans from subIndex to the end, for example 30 to 36. Clicking the link swaps in the
     * expanded form, whose own link switches back. SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from
     * growing over text inserted at its edges.
     */
    private SpannableString getClickableSpan() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvJianjieMerchant.setText(getClickableSpanMore());
            }
        };
        SpannableString spanableInfo = new SpannableString(text.substring(0, subIndex) + "[查看更多]");
        int start = subIndex;
        int end = spanableInfo.length();
        spanableInfo.setSpan(new Clickable(listener), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanableInfo;
    }

    private SpannableString getClickableSpanMore() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvJianjieMerchant.setText(getClickableSpan());
            }
        };
        // Expanded form: the whole text, with the clickable "[收起]" suffix spanning from
        // text.length() to the end.
        SpannableString spanableInfo = new SpannableString(text + "[收起]");
        int start = text.length();
        int end = spanableInfo.length();
        spanableInfo.setSpan(new Clickable(listener), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanableInfo;
    }

    /**
     * A single onClick satisfies both ClickableSpan and OnClickListener. Taps reach it through the
     * LinkMovementMethod set in initHeadView, and updateDrawState paints the link in vip_price
     * without an underline.
     */
    class Clickable extends ClickableSpan implements OnClickListener {
        private final OnClickListener mListener;

        public Clickable(OnClickListener l) {
            mListener = l;
        }

        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getActivity().getResources().getColor(R.color.vip_price));
            ds.setUnderlineText(false);
        }

    }

    /**
     * Integer.valueOf throws NumberFormatException for null or non-numeric input. Levels outside 0
     * to 5 keep the nonstar image.
     */
    private int getLevelImage(String lv) {
        int image = R.drawable.nonstar;
        int level = Integer.valueOf(lv);
        switch (level) {
            case 0:
                image = R.drawable.nonstar;
                break;
            case 1:
                image = R.drawable.onestar;
                break;
            case 2:
                image = R.drawable.twostars;
                break;
            case 3:
                image = R.drawable.threestars;
                break;
            case 4:
                image = R.drawable.fourstars;
                break;
            case 5:
                image = R.drawable.fivestars;
                break;
            default:
                break;
        }
        return image;
    }

    /**
     * Shows a voucher list 274 dp high at the bottom of llParent and dims the window to 0.6.
     * poponDismissListener restores the window when the list closes, and the adapter is kept in
     * getVounerAdapter.
     */
    public void showYouhuijuanWindow() {
        View popView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_youhuijuan_get, null);
        PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getActivity(), 274));
        popupWindow.setAnimationStyle(R.style.Pop_Anim_Style);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        ListView lv = (ListView) popView.findViewById(R.id.lv_poun);
        getVounerAdapter = new GetVounerAdapter(getActivity(), vouchers);
        lv.setAdapter(getVounerAdapter);
        backgroundAlpha(0.6f);
        popupWindow.setOnDismissListener(new poponDismissListener());
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(llParent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Restores full window opacity after either the voucher popup or the share popup closes.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

    /**
     * Public entry point for fetching a given page; with isRefresh false, the handler appends the
     * results.
     */
    public void addData(int page, boolean isRefresh) {
        getProductsData(page, isRefresh);
    }

    /**
     * Runs on a new thread and issues the same detail request twice. The first response supplies
     * only vouchers, and a NullPointerException there, such as from a null response, is caught.
     * The second response becomes the message object. arg1 is 1 for a refresh and 0 for load-more.
     */
    private void getProductsData(final int page, final boolean isRefresh) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject requestProduct = new JSONObject();
                try {
                    // ThinkO2O.my must be non-null here; the callers in this class check it before
                    // starting the fetch.
                    requestProduct.put("service_id", ThinkO2O.my.getRelation_id());
                    requestProduct.put("page", page + "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    vouchers = IApiFactory.getUserApi().getServerUserDetail(requestProduct).getVoucher();

                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                if (vouchers == null) {
                    vouchers = new ArrayList<Voucher>();
                }
                // obtainMessage ties the message to mHandler, so sendToTarget delivers it to
                // UIHandler on that handler's looper.
                Message msg = mHandler.obtainMessage();
                if (isRefresh) {
                    msg.arg1 = 1;
                } else {
                    msg.arg1 = 0;
                }
                //调用接口
                msg.obj = IApiFactory.getUserApi().getServerUserDetail(requestProduct);
                msg.what = 10018;
                msg.sendToTarget();
            }
        }).start();
    }

    /**
     * Hides the loading view and the dialog before anything else, then ignores the result if the
     * fragment is no longer attached to an activity.
     */
    class UIHandler extends Handler {


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissLoadingView();
            if (getActivity() != null) {
                dismissLoadDialog();
                switch (msg.what) {
                    case 10018:
                        merchant = (Merchant) msg.obj;
                        if (merchant != null) {
                            Glide.with(getActivity()).load(merchant.getHeader_image()).error(R.drawable.yuan_non_50x50).into(imgDialogMerchantdetail);
                            // 商家产品
                            List<Product> data = merchant.getProduce_list();
                            //判断是下拉刷新还是加载更多
                            switch (msg.arg1) {
                                // Refresh: rebuilds the header, then keeps only indices 0 and 1 of
                                // the returned products and puts them in a new adapter.
                                case 1: // 下拉刷新
                                    if (getActivity() != null) {
                                        initHeadView();
                                        if (merchantProducts == null) {
                                            merchantProducts = new ArrayList<>();
                                        } else {
                                            merchantProducts.clear();
                                        }
                                        for (int i = 0; data != null && i < data.size(); i++) {
                                            if (i < 2) {
                                                merchantProducts.add(data.get(i));
                                            }
                                        }

                                        mAdapter = new ProductGrideAdapter(getActivity(), merchantProducts);
                                        gdProduct.setAdapter(mAdapter);
                                        if (merchantProducts != null && merchantProducts.size() == pageNumber) {
                                            page++;
                                        }
                                    }
                                    break;
                                // Load-more: skips exactly once after an onResume reload.
                                // Otherwise it appends through the adapter, advances page after a
                                // full page of 10, and shows a toast when nothing comes back.
                                case 0:// 加载更多
                                    if (isReback) {
                                        isReback = false;
                                    } else {
                                        if (merchantProducts == null) {
                                            Toast.makeText(getActivity(), "沒有产品了！", Toast.LENGTH_SHORT).show();
                                        } else {
                                            mAdapter.loadMore(data);
                                            // For example, 10 returned products move page on by
                                            // one, while 4 leave it unchanged so the same page
                                            // would be requested again.
                                            if (data != null && data.size() == pageNumber) {
                                                page++;
                                            } else if (data == null || data.size() == 0) {
                                                Toast.makeText(getActivity(), "沒有更多产品了！", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }
                                    break;
                            }
                        }
                        break;
                }
            }
        }
    }

    GetVounerAdapter getVounerAdapter = null;
    //广播
    private void registerPayBroadcast() {
        // The guard stops a second registration when the view is recreated while receiver is still
        // set.
        if (receiver != null) return;
        IntentFilter filter = new IntentFilter();
        filter.addAction(TO_MERCHANTVIP_BROADCAST);
        receiver = new ToMerchantVipBroadCast();
        getActivity().registerReceiver(receiver, filter);
    }

    /**
     * Receives TO_MERCHANTVIP_BROADCAST; onReceive takes no action when it arrives.
     */
    class ToMerchantVipBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the activity the receiver was registered with, so getActivity must
        // still return it at this point.
        getActivity().unregisterReceiver(receiver);
    }


    /**
     * Turns the share callback codes into toasts: 10084 for failure, 10085 for cancel and 10086
     * for success. It first dismisses the dialog that the share tap showed, and any other code
     * only dismisses it.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (getActivity() != null) {
                dismissLoadDialog();
                if (msg.what >= 10084 && msg.what <= 10086) {
                    if (msg.what == 10084) {
                        Toast.makeText(getActivity(), "分享失败", Toast.LENGTH_SHORT).show();
                    } else if (msg.what == 10085) {
                        Toast.makeText(getActivity(), "分享取消", Toast.LENGTH_SHORT).show();
                    } else if (msg.what == 10086) {
                        Toast.makeText(getActivity(), "分享成功", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        }
    };

    /**
     * Wraps the adverts as the parcelable list "list" and replaces the content of
     * fl_advert_merchant, through the activity's fragment manager, under tag advertFragment.
     * commitAllowingStateLoss lets the commit go through even after state is saved, such as when a
     * fetch answers late, but the change can then be lost on restore.
     */
    private void loadAdvert(List<Advert> alist, boolean isUpdate) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("list", (ArrayList<? extends Parcelable>) alist);
        if (isUpdate) {
            AdvertFragment advertFragment = new AdvertFragment();
            advertFragment.setArguments(bundle);
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();                //获取FragmentTransaction
            transaction.replace(R.id.fl_advert_merchant, advertFragment, "advertFragment");                // 替换
            transaction.commitAllowingStateLoss();                    //commit
        } else {
            this.advertFragment = new AdvertFragment();
            advertFragment.setArguments(bundle);
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();                //获取FragmentTransaction
            transaction.replace(R.id.fl_advert_merchant, this.advertFragment, "advertFragment");                // 替换
            transaction.commitAllowingStateLoss();                    //commit
        }

    }

    /**
     * 分享
     */
    private void loadPopwindow() {
        // mInflater is assigned in onCreateView, so this must run after the view exists.
        View popView = mInflater.inflate(R.layout.pop_share, null);
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 指定弹框的动画样式
        popupWindow.setAnimationStyle(R.style.Pop_Anim_Style);
        // 让该弹框可获取焦点
        popupWindow.setFocusable(true);
        // 让该弹框在外部触摸时能消失
        popupWindow.setOutsideTouchable(true);
        RelativeLayout rlQQ = (RelativeLayout) popView.findViewById(R.id.rl_qq);
        RelativeLayout rlweixin = (RelativeLayout) popView.findViewById(R.id.rl_weixin);
        RelativeLayout rlweibo = (RelativeLayout) popView.findViewById(R.id.rl_weibo);
        RelativeLayout rlfriend = (RelativeLayout) popView.findViewById(R.id.rl_friendzone);

        // All four share targets send the same title strings and url, and each passes this
        // fragment as the result listener.
        final String url = AppContants.KETANG_SHRE;
        rlQQ.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadDialog("");
                ShareContent.shareQQ(getActivity(), "优品生活", "优品生活会员版", url, HomeFragment_3.this, null);
            }
        });
        rlweixin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadDialog("");
                ShareContent.shareWeiXin(getActivity(), "优品生活", "优品生活会员版", url, HomeFragment_3.this, null);
            }
        });
        rlfriend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadDialog("");
                ShareContent.shareFriendZoom(getActivity(), "优品生活", "优品生活会员版", url, HomeFragment_3.this, null);
            }
        });
        rlweibo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadDialog("");
                ShareContent.shareWeiBo(getActivity(), "优品生活", "优品生活会员版", url, HomeFragment_3.this, null);
            }
        });
        // 产生背景变暗效果
        backgroundAlpha(0.6f);
        popupWindow.setOnDismissListener(new poponDismissListener());
        // A background drawable is set because a PopupWindow on older platform versions only
        // reacts to outside touches and the back key when it has one.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 触摸弹框外部时关闭弹框
        popupWindow.setTouchInterceptor(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_OUTSIDE arrives because the popup is outside-touchable. The event is
                // consumed once the popup is dismissed, and every other event passes through.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });
        popupWindow.showAtLocation(newsLayout, Gravity.BOTTOM, 0, 0);
    }

    /**
     * ShareSDK callbacks only package the result into a message, so the toast is shown from
     * myHandler's looper whichever thread calls back. arg2 carries the action code and obj the
     * platform.
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
        Message msg = new Message();
        msg.what = 10086;
        msg.arg2 = i;
        msg.obj = platform;
        myHandler.sendMessage(msg);
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        Message msg = new Message();
        msg.what = 10084;
        msg.arg2 = i;
        msg.obj = platform;
        myHandler.sendMessage(msg);
    }

    @Override
    public void onCancel(Platform platform, int i) {
        Message msg = new Message();
        msg.what = 10085;
        msg.arg2 = i;
        msg.obj = platform;
        myHandler.sendMessage(msg);
    }

    /**
     * Sets the alpha of the whole activity window from 0 to 1: 0.6 dims it while a popup is open,
     * and 1 restores it.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * getItem and getItemId carry no data, because clicks are handled by a listener set on each
     * row. A new row is inflated on every call without reusing convertView.
     */
    class ShutCutAdapter extends BaseAdapter {
        ShortCut[] shortCutstmp;

        public ShutCutAdapter(ShortCut[] shortCutstmp) {
            this.shortCutstmp = shortCutstmp;
        }

        @Override
        public int getCount() {
            return shortCutstmp != null ? shortCutstmp.length : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_home_classify, parent, false);
            final ShortCut hometmp = shortCutstmp[position];
            if (!TextUtils.isEmpty(hometmp.getType_icon())) {
                Glide.with(baseActivity).load(hometmp.getType_icon()).error(R.drawable.error_page).into(((ImageView) view.findViewById(R.id.iv_img)));
            }
            ((TextView) view.findViewById(R.id.tv_title)).setText(hometmp.getType_name());
            ((TextView) view.findViewById(R.id.tv_des)).setText(hometmp.getIntro());
            // Color.parseColor throws IllegalArgumentException for a background string it cannot
            // parse.
            if (!TextUtils.isEmpty(hometmp.getBackground())) {
                ((RelativeLayout) view.findViewById(R.id.rl_content)).setBackgroundColor(Color.parseColor(hometmp.getBackground()));
            }
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The click opens ProductActivity filtered by this short cut's type id and
                    // type name.
                    bundle.putString("typeid_temp", hometmp.getType_id());
                    bundle.putString("typename_temp", hometmp.getType_name());
                    Intent intent = new Intent(baseActivity, ProductActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            return view;
        }
    }
}
