/*
 * Shows one product, lets the user pick a booking day and time slot, and then either starts an
 * order or asks the user to log in. onCreateView binds the views, builds the seven-day row and the
 * time grid, and starts a worker thread that fetches the product. Worker threads and share
 * callbacks all post Messages to mhandler, which dispatches on msg.what: it fills the screen from
 * the product, stores the unavailable slots, and shows collect and share results. The loaded
 * product in deteail, the chosen day and slot, and the unavailable-slot map are shared by the
 * click handlers. Booking copies order data into static AppContants fields before opening the
 * order screen.
 */
package com.qualerex.vip.product.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.bumptech.glide.Glide;
import com.qualerex.vip.R;
import com.qualerex.vip.api.factory.IApiFactory;
import com.qualerex.vip.artisan.ArtisanActivity;
import com.qualerex.vip.artisan.AtisanAdapter;
import com.qualerex.vip.base.activity.BaseActivity;
import com.qualerex.vip.base.fragment.BaseFragment;
import com.qualerex.vip.constant.AppContants;
import com.qualerex.vip.core.component.imageview.CircleImageView;
import com.qualerex.vip.core.component.textview.CustomTextView;
import com.qualerex.vip.core.component.titlebar.TitleBar;
import com.qualerex.vip.core.component.view.FlowLayout;
import com.qualerex.vip.core.component.view.HorizontalListView;
import com.qualerex.vip.core.db.DataHelper;
import com.qualerex.vip.core.utils.DensityUtils;
import com.qualerex.vip.core.utils.UsefulUIUtils;
import com.qualerex.vip.home.MyGridView;
import com.qualerex.vip.home.advert.AdvertFragment;
import com.qualerex.vip.login.LoginActivity;
import com.qualerex.vip.main.MainActivity;
import com.qualerex.vip.merchant.MerchantActivity;
import com.qualerex.vip.merchant.tag.CommentActivity;
import com.qualerex.vip.model.Advert;
import com.qualerex.vip.model.CommentTags;
import com.qualerex.vip.model.Product;
import com.qualerex.vip.model.Quota;
import com.qualerex.vip.model.Voucher;
import com.qualerex.vip.own.coupon.GetVounerAdapter;
import com.qualerex.vip.product.subscribe.date.DayTimeAdapter;
import com.qualerex.vip.product.subscribe.date.WeekDayAdapter;
import com.qualerex.vip.utils.ShareContent;
import com.qualerex.vip.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 产品详情
 */

public class DetailProductFragment extends BaseFragment implements MyScrollView.ScrollViewListener, PlatformActionListener {
    @Bind(R.id.fl_product)
    FrameLayout flProduct;
    @Bind(R.id.tv_product_name)
    TextView tvProductName;
    @Bind(R.id.vip_price)
    TextView vipPrice;
    @Bind(R.id.vip_price_old)
    TextView vipPriceOld;
    @Bind(R.id.vip_buy_counts)
    TextView vipBuyCounts;
    @Bind(R.id.tv_vip_zhuanxiang_price)
    TextView tvVipZhuanxiangPrice;
    @Bind(R.id.t2)
    TextView TVt2;
    @Bind(R.id.tv_product_jianjie)
    TextView tvProductJianjie;
    @Bind(R.id.gd_week)
    MyGridView gdWeek;
    @Bind(R.id.gd_time)
    MyGridView gdTime;
    @Bind(R.id.img_merchant_image)
    CircleImageView imgMerchantImage;
    @Bind(R.id.tv_merchant_name)
    TextView tvMerchantName;
    @Bind(R.id.img_meichant_level)
    ImageView imgMeichantLevel;
    @Bind(R.id.tv_junjia)
    TextView tvJunjia;
    @Bind(R.id.tv_xiaoliang)
    TextView tvXiaoliang;
    @Bind(R.id.tv_server)
    TextView tvServer;
    @Bind(R.id.tv_customer_pingjia)
    TextView tvCustomerPingjia;
    @Bind(R.id.auto_linegroup)
    FlowLayout autoLinegroup;
    @Bind(R.id.my_scrollview)
    MyScrollView myScrollview;
    @Bind(R.id.tv_product_pre_order)
    TextView tvPreOrder;
    @Bind(R.id.rl_parent)
    RelativeLayout rlParent;
    @Bind(R.id.rl_comment)
    RelativeLayout rlComment;
    /**
     * tvRight carries two compound drawables. onDrawableLeftClick sends a tap on it to
     * addCollection and onDrawableRightClick sends it to loadPopwindow, so the collect and share
     * actions live on this one view.
     */
    @Bind(R.id.tv_right)
    CustomTextView tvRight;
    @Bind(R.id.ll_twoheight)
    LinearLayout llTwoheight;
    @Bind(R.id.rl_merchandetail)
    RelativeLayout rlMerchandetail;
    @Bind(R.id.tv_left)
    CustomTextView tvLeft;
    @Bind(R.id.rl_artisan)
    RelativeLayout rlArtisan;
    @Bind(R.id.lv_artisan)
    HorizontalListView lvArtisan;
    @Bind(R.id.ll_artisan)
    LinearLayout llArtisan;
    @Bind(R.id.tv_artisan_num)
    TextView tvArtisanNum;
    @Bind(R.id.tv_youhui_detail)
    TextView tvYouhuiDetail;
    @Bind(R.id.ll_youhuijuan)
    LinearLayout llYouhuijuan;

    /**
     * 导航栏
     */
    TitleBar bar;
    /**
     * Holds the share window so that its touch interceptor can dismiss it. The coupon window is
     * kept in a local variable and does not use this field.
     */
    PopupWindow popupWindow;
    /**
     * 原始商品
     */
    Product deteail;
    /**
     * Receives the raw result of the latest detail request on the worker thread. The handler
     * copies it into deteail, and the click handlers test deteail for null to tell whether data
     * has arrived.
     */
    private Product product;
    /**
     * Starts as the label prefix. Once the product loads it becomes the prefix plus each service
     * area followed by a space, and the collapse and expand spans cut or extend this string.
     */
    String servers = "服务商圈：";
    /**
     * 预约供选时间数组
     */
    private String[] dayTimes;
    /**
     * 服务不可选时间
     */
    private List<String> unServiceTimes;
    /**
     * Created during field initialization, so it is bound to the looper of the thread that
     * constructs the fragment. Every background result posts here, so view updates happen on that
     * thread.
     */
    private Myhandler mhandler = new Myhandler();
    /**
     * 被选的日期
     */
    private String selectedDay;
    /**
     * Replaced on each day change and on each service-time response. The time grid's click
     * listener always reads this field, not the adapter it was registered with.
     */
    private DayTimeAdapter timeAdapter;
    /**
     * 选中的时间
     */
    private String timeStr;
    /**
     * Passed to every DayTimeAdapter, and it decides which branch of the day click handler runs.
     */
    private boolean isShortCut = false;
    //服务商圈折叠显示的位置
    int subIndex;
    /**
     * 时间数组的长度，营业时间；
     */
    private int time_length;
    /**
     * Built from the product's attachment URLs on the first detail response and passed to
     * loadAdvert for the banner.
     */
    private List<Advert> advertList;
    private AdvertFragment advertFragment;
    /**
     * Saved in onCreateView. It is later used to inflate comment tags and the share window.
     */
    LayoutInflater mInflater;
    /**
     * The service user's vouchers. They are reassigned on every detail response, including the
     * refetch from onResume, and the coupon popup lists them.
     */
    List<Voucher> vouchers;
    /**
     * Unavailable slot strings keyed by date with a zero-padded month. It stays null until a
     * service-time response with a map arrives, and the day click handler checks for that null.
     */
    private Map<String, List<String>> timeMap;
    /**
     * 是否收藏标记。
     */
    int isCollected = 0;
    /**
     * 上次预约选中position
     */
    int clickTemp = -1;
    boolean isFirst = true;
    /**
     * Created only when the product has artisans. lvArtisan's item click reads the artisan list
     * through it.
     */
    AtisanAdapter atisanAdapter;
    /**
     * 选中日期的显示名称
     **/
    public String dayWeek;
    /**
     * Rebuilt on each day tap as the year and month of selectedDay, followed by the 年 and 月
     * labels.
     */
    String preTime;
    /**
     * A new adapter is made each time the coupon popup opens, over the current vouchers list.
     */
    GetVounerAdapter getVounerAdapter = null;
    /***
     *
     * 请求次数
     */
    int reQuestCount;

    @Override
    protected int loadLayout() {
        return R.layout.activity_product_detail;
    }

    /**
     * Builds the title bar with the collect and share icons and puts the back arrow on tvLeft. The
     * bar background starts fully transparent over the banner and onScrollChanged fades it in.
     */
    @Override
    protected TitleBar loadTitleBar(View newsLayout) {
        bar = TitleBar.newInstance(getActivity(), newsLayout, "", 0, "", 0, "  ", R.drawable.ico_xin_collected_circle, R.drawable.ic_share_circle);
        Drawable left = getActivity().getResources().getDrawable(R.drawable.ico_backarrow_circle);
        // setCompoundDrawables draws with the drawable's existing bounds, unlike the
        // WithIntrinsicBounds variant. Without these bounds the arrow would have zero size.
        left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
        tvLeft.setCompoundDrawables(left, null, null, null);
        tvLeft.setCompoundDrawablePadding(10);
        bar.relativeLayout.getBackground().setAlpha(0);
        return bar;
    }

    /**
     * reQuestCount becomes 1 only when the first detail response is handled. Resumes before that
     * are skipped, and returning from another screen refetches the product. The handler then
     * refreshes only deteail and vouchers, not the views.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (reQuestCount >= 1) {
            getProductDetail();
        }
    }

    /**
     * Builds the collection-status query from the product id. In this file the only trigger is
     * sendHttpRequest(10087), which runs right after deteail is assigned in the handler, so
     * deteail is set at that point.
     */
    @Override
    public Object doHttpRequest(int msg) {
        JSONObject js = new JSONObject();
        try {
            js.put("type", 0);
            js.put("fid", deteail.getProduce_id());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return IApiFactory.getUserApi().isCollection(js);
    }

    /**
     * The scroll view is the area covered by the loading state. showLoadingView in onCreateView
     * turns it on, and the first handler message turns it off.
     */
    @Override
    protected View getLoadingView() {
        return myScrollview;
    }

    /**
     * Handles the collection-status result. msg.obj must hold an Integer because the cast unboxes
     * it. A value of 1 shows the filled heart and any other value shows the outline.
     */
    @Override
    public void updateFragmentUI(Message msg) {
        if (msg.what == 10087) {
            isCollected = (int) msg.obj;
            refreshTitleBar(isCollected);
        }
    }

    @Override
    public void onLeftViewClick(View view) {
        getActivity().finish();
    }

    @Override
    public void onKeyBack() {
        getActivity().finish();
    }

    /**
     * Converts dp to pixels and rounds to the nearest whole pixel. For example, with density 3.0,
     * 50dp gives 50 * 3 + 0.5 = 150.5, which truncates to 150.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * height is the window width minus 50dp, roughly where the square banner meets the bar. For
     * example, a width of 1080 at density 3 gives 1080 - 150 = 930. Only scrolls of myScrollview
     * change the bar.
     */
    @Override
    public void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy) {
        int height = UsefulUIUtils.getWindowWidth(baseActivity) - dip2px(baseActivity, 50);
        if (scrollView == myScrollview) {
            if (y < height && y > 0) {
                // The alpha grows linearly from 0 to 255 across that distance. For example, y =
                // 465 with height 930 gives 465 * 255 / 930 = 127, which is about half opaque.
                // tvLeft's white title fades in by the same amount.
                bar.relativeLayout.getBackground().setAlpha((int) (y * (255.0 / height)));
                tvLeft.setTextColor(Color.argb((int) (y * (255.0 / height)), 255, 255, 255));
            }
            // At the top both are reset to fully transparent. Positions at or beyond height change
            // nothing, so the last value set stays.
            if (y == 0) {
                bar.relativeLayout.getBackground().setAlpha((int) (0 * (255.0 / height)));
                tvLeft.setTextColor(Color.argb((int) (0 * (255.0 / height)), 255, 255, 255));
            }
        }
    }

    /**
     * The call order matters. Views must be bound before the scroll listener and layout changes.
     * loadDayAndWeek must set selectedDay before initDayTime builds the first time adapter. The
     * detail request runs on a thread, so its result reaches the handler only after this method
     * returns.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        myScrollview.setScrollViewListener(this);
        // Setting the banner height to the window width makes it square.
        ViewGroup.LayoutParams param = flProduct.getLayoutParams();
        param.height = UsefulUIUtils.getWindowWidth(baseActivity);
        flProduct.setLayoutParams(param);
        // Loads the time slot strings, which the grid click handler parses as hour:minute.
        // time_length is their count, and every DayTimeAdapter receives it.
        dayTimes = getActivity().getResources().getStringArray(R.array.time_list);
        time_length = dayTimes.length;
        showLoadingView();
        getProductDetail();
        loadDayAndWeek();
        initDayTime();
        initListener();
        return rootView;
    }

    /**
     * Fetches the provider's unavailable slots off the main thread. It reads deteail's service
     * user, so it must run only after the product has loaded, as the 10007 branch ensures. It
     * posts what 10047 even when the API returns null, and in that case the handler keeps the
     * current adapter.
     */
    public void getUnserverTime() {
        new Thread(new Runnable() {
            public void run() {
                {
                    if (getActivity() != null && ((BaseActivity) getActivity()).getCurrentFragment() != null) {
                        JSONObject requestObj = new JSONObject();
                        try {
                            requestObj.put("service_id", deteail.getServiceuser().getService_id());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // This local map shadows the field. The field is assigned only on the
                        // handler side.
                        Map<String, List<String>> timeMap = IApiFactory.getOrderApi().isInServiceTime(requestObj);
                        Message msg = mhandler.obtainMessage();
                        msg.obj = timeMap;
                        msg.what = 10047;
                        msg.sendToTarget();
                    }
                }
            }
        }).start();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    private void initListener() {

        /**
         * 评价点击查看
         */
        rlComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //数据没有读取完成点击没反应
                if (deteail != null) {
                    // The handler writes the comment count as "(n)", so the text "(0)" means there
                    // are no comments and a toast replaces navigation.
                    if (tvCustomerPingjia.getText().toString().equals("(0)")) {
                        ToastUtils.showShort(baseActivity, "还没有评价！");
                    } else {
                        Intent intent = new Intent(getActivity(), CommentActivity.class);
                        Bundle data = new Bundle();
                        data.putString("produceId", deteail.getProduce_id());
                        data.putSerializable("comment_count",deteail.getCommentCount());
                        intent.putExtras(data);
                        startActivity(intent);
                    }
                }
            }
        });
        llYouhuijuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        /**
         * 立即预约逻辑
         */
        tvPreOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Booking needs three things in order: loaded data, the has_login flag in shared
                // preferences, and a non-empty chosen slot. Failing the login check opens the
                // login screen, and failing the slot check scrolls to the time picker.
                if (deteail != null) {//数据获取完成在点击实现；
                    if (getActivity().getSharedPreferences("THINK_O2O", getActivity().MODE_PRIVATE).getBoolean("has_login", false)) {
                            //已经登录,进入预约页面，添加订单信息
                        //预约时间不能为空
                        if (timeStr != null && !timeStr.equals("")) {
                            Bundle bundle = new Bundle();
                            // The chosen time is the unpadded day string, one space, then the slot
                            // text.
                            bundle.putString("selected_time", selectedDay + " " + timeStr);
                            if (deteail.getServiceuser() != null)
                                bundle.putString("selected_address", deteail.getServiceuser().getAddress());
                            bundle.putString(AppContants.ORDER_SUBSCRIBE_COUPON, deteail.getSurcharge());
                            bundle.putBoolean("isQuick", true);
                            bundle.putString("selected_merchant_name", deteail.getMerchant().getName());
                            //添加订单信息

                            if (deteail.getIs_vip() == 0) {
                                AppContants.ORDER_PRODUCT_TOTALPRICE = deteail.getPrice();
                            } else if (deteail.getIs_vip() == 1) {
                                AppContants.ORDER_PRODUCT_TOTALPRICE = deteail.getVprice();
                            }
                            //要传递的服务信息
                            AppContants.SELECTED_PRODUCT_SERVER_ID = deteail.getServiceuser().getService_id();
                            AppContants.ORDER_PRODUCT_ORTHERPRICE = deteail.getSurcharge();
                            AppContants.ORDER_PRODUCT = deteail;

                            AppContants.SELECTED_ORDER_MERCHANTNANME = deteail.getMerchant().getName();
                            AppContants.ORDER_MALL_ADDRESS = deteail.getMerchant().getAddress();
                            AppContants.ORDER_SUBSCRIBE_TIME = selectedDay + " " + timeStr;
                            bundle.putString("enterFrom", "product");
                            bundle.putString("subscribe_user_mobile", new DataHelper(getActivity()).getUserInfoById(AppContants.LOGIN_USER_UID).getUserPhone());
                            bundle.putString("merchantPhone", deteail.getServiceuser().getMobile());
                            bundle.putInt("current_fragment", MainActivity.OrderCurrentFragment.OrderPayFragment.ordinal());
                            // Clears any artisan chosen in an earlier flow so that it is not
                            // carried into this order.
                            AppContants.SELECTEDARTISAN = null;
                            AppContants.PAYMENT = 1;
                            baseActivity.startOrderActivity(bundle);
                        } else {
                            Toast.makeText(getActivity(), "请选择预约时间", Toast.LENGTH_SHORT).show();
                            // Scrolls so the time grid sits just below the bar: the banner height
                            // plus llTwoheight's height, minus 40dp.
                            int dumY = flProduct.getHeight() + llTwoheight.getHeight() - dip2px(getActivity(), 40);
                            myScrollview.scrollTo(0, dumY);
                            int height = dip2px(getActivity(), 270);
                            // height * (255.0 / height) is always 255, so the bar and title become
                            // fully opaque to match the scrolled position.
                            tvLeft.setTextColor(Color.argb((int) (height * (255.0 / height)), 255, 255, 255));
                            bar.relativeLayout.getBackground().setAlpha((int) (height * (255.0 / height)));
                        }
                    } else {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        // Opens login with request code 10000. Nothing is booked until the user
                        // taps again after logging in.
                        intent.putExtra("request", 10000);
                        startActivity(intent);
                    }
                }
            }
        });
        /**
         * 跳转到商家详情页面
         */
        rlMerchandetail.setOnClickListener(new View.OnClickListener() {
                                               @Override
                                               public void onClick(View v) {
                                                   // Opens the merchant screen only when the product
                                                   // and its service user are loaded. The service user
                                                   // object is passed as a Serializable extra.
                                                   if (deteail != null&&deteail.getServiceuser()!=null) {

                                                       Intent intent = new Intent(getActivity(), MerchantActivity.class);
                                                       Bundle bundle = new Bundle();
                                                       bundle.putSerializable("selected_merchant", deteail.getServiceuser());
                                                       intent.putExtras(bundle);
                                                       intent.putExtra("needResult", false);
                                                       startActivity(intent);
                                                   }
                                               }
                                           }

        );

        //跳到手艺人列表页面
        rlArtisan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The artisan list screen is opened in mode 1000 and keyed by the product id.
                if (deteail == null) return;
                Intent intent = new Intent(getActivity(), ArtisanActivity.class);
                Bundle data = new Bundle();
                data.putInt("current_fragment", 1000);
                data.putString("artisan_id", deteail.getProduce_id());
                intent.putExtras(data);
                startActivity(intent);
            }
        });
        //跳到手艺人详情页面
        lvArtisan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens one artisan in mode 1002. position indexes atisanAdapter's list, which
                // exists only when the product has artisans, because otherwise the list section is
                // hidden.
                Intent intent = new Intent(getActivity(), ArtisanActivity.class);
                Bundle data = new Bundle();
                data.putInt("current_fragment", 1002);
                data.putParcelable("Artisan", atisanAdapter.artisans.get(position));
                intent.putExtras(data);
                startActivity(intent);
            }
        });

        // The coupon popup needs the has_login preference. Without it the same login screen as
        // booking opens.
        llYouhuijuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity().getSharedPreferences("THINK_O2O", getActivity().MODE_PRIVATE).getBoolean("has_login", false)) {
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
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every bound view. Background threads check getActivity, and the handler runs only
        // while an activity is attached.
        ButterKnife.unbind(this);
    }


    /**
     * 分享监听
     *
     * @param plat
     * @param action
     * @param hashMap
     */
    @Override
    public void onComplete(Platform plat, int action, HashMap<String, Object> hashMap) {
        // Share callbacks post to mhandler instead of touching the UI, so the toasts run on the
        // handler's thread. 10086, 10084 and 10085 mean success, error and cancel; arg2 carries
        // the action code and obj the platform.
        Message msg = new Message();
        msg.what = 10086;
        msg.arg2 = action;
        msg.obj = plat;
        mhandler.sendMessage(msg);
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        Message msg = new Message();
        msg.what = 10084;
        msg.arg2 = i;
        msg.obj = platform;
        mhandler.sendMessage(msg);
    }

    @Override
    public void onCancel(Platform platform, int i) {
        Message msg = new Message();
        msg.what = 10085;
        msg.arg2 = i;
        msg.obj = platform;
        mhandler.sendMessage(msg);
    }

    /**
     * 收藏状态改变
     *
     * @param
     */
    private void refreshTitleBar(int isCollected) {
        // Only 1 means collected and shows the filled heart. Every other value shows the outline
        // heart.
        if (isCollected == 1) {
            TitleBar.changeViewState(getActivity(), tvRight, R.drawable.ico_xin_collected, "  ", R.drawable.ic_share_circle);
        } else {
            TitleBar.changeViewState(getActivity(), tvRight, R.drawable.ico_xin_collected_circle, "  ", R.drawable.ic_share_circle);
        }
    }

    /**
     * 服务商圈折叠显示，点击展开
     *
     * @return
     */
    private SpannableString getClickableSpan() {
        // Builds the collapsed text, which is the first subIndex characters of servers followed by
        // a clickable "[查看更多]" ("see more"). Tapping it replaces the text with the expanded form,
        // and the expanded form's "[收起]" ("collapse") link calls back here. The two methods toggle
        // each other indefinitely.
        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvServer.setText(getClickableSpanMore());
            }
        };
        SpannableString spanableInfo = new SpannableString(servers.substring(0, subIndex) + "[查看更多]");
        int start = subIndex;
        int end = spanableInfo.length();
        // The span covers only the appended link text, from subIndex to the end, so the area names
        // themselves are not clickable.
        spanableInfo.setSpan(new Clickable(l), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return spanableInfo;
    }

    private SpannableString getClickableSpanMore() {
        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvServer.setText(getClickableSpan());
            }
        };
        // The expanded text is the full servers string plus the collapse link, which starts at
        // servers.length().
        SpannableString spanableInfo = new SpannableString(servers + "[收起]");
        int start = servers.length();
        int end = spanableInfo.length();
        spanableInfo.setSpan(new Clickable(l), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return spanableInfo;
    }

    /**
     * ClickableSpan passes the tapped widget to onClick, which forwards it to the wrapped
     * listener. The span is drawn in the price colour with no underline so it reads as a link.
     */
    class Clickable extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener l) {
            mListener = l;
        }

        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // getActivity must be non-null while the span is drawn, which holds while the text
            // view is on screen.
            ds.setColor(getActivity().getResources().getColor(R.color.vip_price));
            ds.setUnderlineText(false);    //去掉下划线
        }
    }

    /**
     * 根据商家的星级展示图片
     *
     * @param lv
     * @return
     */
    public static int getLevelImage(String lv) {
        // Maps a star level string to its image. For example, "3" gives the three-star image,
        // while "0" or any value outside 1 to 5, such as "7", gives the no-star image.
        // Integer.valueOf throws NumberFormatException for null or non-numeric text.
        int i = R.drawable.nonstar;
        int level = Integer.valueOf(lv);
        switch (level) {

            case 0:
                break;
            case 1:
                i = R.drawable.onestar;
                break;
            case 2:
                i = R.drawable.twostars;
                break;
            case 3:
                i = R.drawable.threestars;
                break;
            case 4:
                i = R.drawable.fourstars;
                break;
            case 5:
                i = R.drawable.fivestars;
                break;
        }
        return i;
    }


    /**
     * 主线程
     */
    public class Myhandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Every message clears the loading view, and the load dialog opened by share taps is
            // dismissed too. The rest runs only while an activity is attached.
            dismissLoadingView();
            if (getActivity() != null) {
                super.handleMessage(msg);
                dismissLoadDialog();
                if (getActivity() != null) {
                    if (msg.what == 10047) {
                        if (msg.obj != null) {
                            timeMap = (Map<String, List<String>>) msg.obj;

                            /**
                             * 月份小于10时前面加一个0，与服务器返回的日期匹配
                             */
                            String[] strs = selectedDay.split("-");
                            StringBuffer sb = new StringBuffer();

                            String copmare_selectedday;
                            // selectedDay is built without zero padding, but the server's keys pad
                            // the month. A month part of 3 becomes 03, while the day part is left
                            // as it is.
                            if (Integer.valueOf(strs[1]) < 10) {
                                copmare_selectedday = sb.append(strs[0]).append("-").append("0").append(strs[1]).append("-").append(strs[2]).toString();
                            } else {

                                copmare_selectedday = selectedDay;
                            }
                            // A date with no entry gives null, and then no slot is blocked.
                            unServiceTimes = timeMap.get(copmare_selectedday);
                            // A new adapter is built so the grid reflects the blocked slots for
                            // the currently selected day.
                            timeAdapter = new DayTimeAdapter(getActivity(), dayTimes, selectedDay, isShortCut, time_length);
                            timeAdapter.setUnServiceTimes(unServiceTimes);
                            timeAdapter.notifyDataSetChanged();
                            gdTime.setAdapter(timeAdapter);
                        } else {
                            // With no map, the existing adapter is reattached with whatever
                            // unServiceTimes already holds, which may be null.
                            if (gdTime != null) {
                                timeAdapter.setUnServiceTimes(unServiceTimes);
                                gdTime.setAdapter(timeAdapter);
                            }
                        }
                    } else if (msg.what == 10007) {
                        if (msg.obj != null) {
                            /**
                             * 出于reQuestCount 请求次数外层加上一个判断
                             */
                            if (reQuestCount >= 1) {
                                // Refetches from onResume land here. They refresh only the product
                                // object and vouchers, so the views keep the first response's
                                // values, and tags or adverts are not added twice.
                                deteail = (Product) msg.obj;
                                vouchers = deteail.getServiceuser().getVoucher();
                            } else {
                                // First response: the count becomes 1 before the screen is filled.
                                // The same branch then requests the collection status, fetches the
                                // unavailable slots and sets the heart from the product's own
                                // collection flag.
                                reQuestCount++;
                                deteail = (Product) msg.obj;
                                baseActivity.sendHttpRequest(10087);
                                getUnserverTime();
                                refreshTitleBar(deteail.getCollection());
                                // Each attachment URL becomes one banner advert, in order.
                                if (deteail.getAttach_id() != null) {
                                    advertList = new ArrayList<>();
                                    for (int i = 0; i < deteail.getAttach_id().size(); i++) {
                                        Advert advert = new Advert();
                                        advert.setAdvertImgURL((String) deteail.getAttach_id().get(i));
                                        advertList.add(advert);
                                    }
                                }
                                loadAdvert(advertList, false);
                                tvProductName.setText(deteail.getProduce_name());
                                tvLeft.setText(deteail.getProduce_name());
                                tvLeft.setTextColor(Color.argb(0, 255, 255, 255));
                                vipPrice.setText(deteail.getPrice());
                                vipPriceOld.setText("¥" + deteail.getFacade_price());
                                tvYouhuiDetail.setText("店铺优惠卷");
                                // Draws the old price struck through, with anti-aliasing.
                                vipPriceOld.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);// 设置中划线
                                vipBuyCounts.setText("已有" + deteail.getSales() + "人购买");
                                // Only_discount "1" labels the member price as a first-order
                                // offer. Any other value labels it as a member offer.
                                if (deteail.getOnly_discount().equals("1")) {
                                    TVt2.setText("首单专享");
                                    tvVipZhuanxiangPrice.setText("首单专享价:  ¥" + deteail.getVprice());
                                } else {
                                    TVt2.setText("会员专享");
                                    tvVipZhuanxiangPrice.setText("会员专享价:  ¥" + deteail.getVprice());
                                }
                                tvProductJianjie.setText("项目简介：" + deteail.getDes());
                                tvMerchantName.setText(deteail.getServiceuser().getName());
                                //显示优惠卷
                                vouchers = deteail.getServiceuser().getVoucher();
                                // The coupon row is hidden when there are no vouchers. Otherwise
                                // every quota of every voucher is listed.
                                if (vouchers == null || vouchers.size() == 0) {
                                    llYouhuijuan.setVisibility(View.GONE);
                                } else {
                                    llYouhuijuan.setVisibility(View.VISIBLE);
                                    String str="";
                                    for (int i=0; i<vouchers.size();i++){
                                        for (int j = 0;j<vouchers.get(i).getVoucher_quota().size();j++){
                                            Quota q=(Quota) vouchers.get(i).getVoucher_quota().get(j);
                                            // Each quota adds "spend X, take Y off" followed by a
                                            // Chinese comma. For example, quotas (100, 10) and
                                            // (200, 30) give "消费满100减10，消费满200减30，".
                                            str+="消费满"+q.getQuota_value()+"减"+q.getMoney()+"，";
                                        }
                                    }
                                    tvYouhuiDetail.setText(str);
                                }
                                /**
                                 * 显示手艺人
                                 */
                                if (deteail.getProduce_artisan() == null || deteail.getProduce_artisan().size() == 0) {
                                    llArtisan.setVisibility(View.GONE);
                                } else {
                                    // The artisan row shows the product's own artisans. The count
                                    // label below uses the separate count field, so it can differ
                                    // from the number of list items.
                                    atisanAdapter = new AtisanAdapter(getActivity(), deteail.getProduce_artisan());
                                    lvArtisan.setAdapter(atisanAdapter);
                                }
                                tvArtisanNum.setText("手艺人(" + deteail.getProduce_artisan_count() + ")");


                                // Without area names the service-area line is left empty.
                                if (deteail.getServiceuser().getAreaname() != null && deteail.getServiceuser().getAreaname().size() != 0) {
                                    servers = "服务商圈：";
                                    for (int i = 0; i < deteail.getServiceuser().getAreaname().size(); i++) {
                                        servers += deteail.getServiceuser().getAreaname().get(i) + " ";
                                        System.out.println(servers);
                                    }
                                    if (servers.length() > 50) {
                                        // Texts longer than 50 characters are collapsed to their
                                        // first 30 percent. For example, a 60-character text gives
                                        // subIndex 18.
                                        subIndex = (int) (servers.length() * 0.3);
                                        tvServer.setText(getClickableSpan());
                                        // LinkMovementMethod is what lets a ClickableSpan receive
                                        // taps. Without it the see-more link would not respond.
                                        tvServer.setMovementMethod(LinkMovementMethod.getInstance());
                                    } else {
                                        tvServer.setText(servers);
                                    }
                                } else {
                                    tvServer.setText("");
                                }
                                tvXiaoliang.setText(deteail.getServiceuser().getService_count());
                                tvJunjia.setText("¥" + deteail.getServiceuser().getAverage_price());
                                tvCustomerPingjia.setText("(" + deteail.getCommentCount().getAll() + ")");
                                imgMeichantLevel.setImageResource(getLevelImage(deteail.getServiceuser().getLv()));
                                //展示商家的图片
                                if (deteail.getServiceuser() != null && !TextUtils.isEmpty(deteail.getServiceuser().getHeader_image())) {
                                    // The merchant image loads only when a URL is present. A
                                    // failed load shows the default round placeholder.
                                    Glide.with(getActivity()).load(deteail.getServiceuser().getHeader_image()).error(R.drawable.yuan_non_50x50).into(imgMerchantImage);
                                }
                                // Each non-null tag inflates one text view and appends it to the
                                // flow layout. Null entries are skipped.
                                if (deteail.getCommentTags() != null) {
                                    List<CommentTags> data = deteail.getCommentTags();
                                    for (int i = 0; i < data.size(); i++) {
                                        if (data.get(i) != null) {
                                            View view = mInflater.inflate(R.layout.custom_textview, null);
                                            TextView tv = (TextView) view.findViewById(R.id.tv_customer);
                                            tv.setText(data.get(i).getTag_name());
                                            autoLinegroup.addView(view);
                                        }
                                    }
                                }
                            }
                        }
                    } else if (msg.what == 10084) {
                        // These three codes come from the share callbacks and show a failed,
                        // cancelled or succeeded toast respectively.
                        Toast.makeText(getActivity(), "分享失败", Toast.LENGTH_SHORT).show();
                    } else if (msg.what == 10085) {
                        Toast.makeText(getActivity(), "分享取消", Toast.LENGTH_SHORT).show();
                    } else if (msg.what == 10086) {
                        Toast.makeText(getActivity(), "分享成功", Toast.LENGTH_SHORT).show();
                    } else if (msg.what == 10008) {
                        // The result of the collect toggle is the server's message text. "收藏成功"
                        // (collected) fills the heart and "取消成功" (cancelled) empties it. A null
                        // result shows a server error toast, and any other text is shown as it is.
                        String isCollection = (String) msg.obj;
                        if (isCollection == null) {
                            Toast.makeText(getActivity(), "服务器错误", Toast.LENGTH_SHORT).show();
                        } else if (isCollection.equals("收藏成功")) {
                            TitleBar.changeViewState(getActivity(), tvRight, R.drawable.ico_xin_collected, null, R.drawable.ic_share_circle);
                            Toast.makeText(getActivity(), "收藏成功!", Toast.LENGTH_SHORT).show();
                        } else if (isCollection.equals("取消成功")) {
                            TitleBar.changeViewState(getActivity(), tvRight, R.drawable.ico_xin_collected_circle, null, R.drawable.ic_share_circle);
                            Toast.makeText(getActivity(), "取消收藏!", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), isCollection, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        }
    }

    /**
     * 初始化预约时间段
     */
    private void initDayTime() {
        // Builds the first time grid for the default day. At this point the unavailable slots are
        // not known yet, so nothing is blocked until the 10047 message arrives.
        timeAdapter = new DayTimeAdapter(getActivity(), dayTimes, selectedDay, isShortCut, time_length);
        gdTime.setAdapter(timeAdapter);
        /**
         * 点击事件
         */
        gdTime.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
                /**
                 * 点击判定其点击的是否在不可服务时间
                 */
                String tem = timeAdapter.getItem(paramInt).toString();
                if (unServiceTimes != null) {
                    for (int i = 0; i < unServiceTimes.size(); i++) {
                        if (tem.equals(unServiceTimes.get(i))) {
                            return;
                        }
                    }
                }

                Calendar calendar = Calendar.getInstance();//日历对象
                // When the adapter's selectedPosition is 0, only slots whose hour is later than
                // the current hour can be chosen. Other positions accept any available slot.
                if (timeAdapter.selectedPosition == 0) {
                    // The hour is the text before the colon. For example, at 14:20 a 15:00 slot is
                    // accepted because 15 > 14, while a 14:30 slot is ignored because 14 is not
                    // greater than 14.
                    if (Integer.valueOf(dayTimes[paramInt].split(":")[0]) > calendar.get(Calendar.HOUR_OF_DAY)) {
                        /**
                         * 选中的时间
                         */
                        timeStr = timeAdapter.getItem(paramInt).toString();
                        int[] is = new int[time_length];
                        /**
                         * 获取当前的时间
                         */
                        String[] strs = selectedDay.split("-");
                        StringBuffer sb = new StringBuffer();
                        String copmare_selectedday = sb.append(strs[0]).append(strs[1]).append(strs[2]).toString();
                        int year = calendar.get(Calendar.YEAR);
                        int month = calendar.get(Calendar.MONTH) + 1;
                        int day = calendar.get(Calendar.DATE);
                        StringBuffer sb2 = new StringBuffer();
                        sb2.append(year);
                        sb2.append(month);
                        sb2.append(day);
                        //设置选中的颜色
                        timeAdapter.setSeclection(paramInt);
                        timeAdapter.setUnServiceTimes(unServiceTimes);
                        // Remembers the last tapped slot position.
                        clickTemp = paramInt;
                        //刷新
                        timeAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Stores the slot text that booking will send, then highlights the slot and
                    // redraws the grid.
                    timeStr = timeAdapter.getItem(paramInt).toString();
                    timeAdapter.setSeclection(paramInt);
                    timeAdapter.setUnServiceTimes(unServiceTimes);
                    clickTemp = paramInt;
                    //刷新
                    timeAdapter.notifyDataSetChanged();

                }
            }
        });
    }

    /**
     * 获取日期数据装载。并设置点击之后；
     * 展示时间，并添加点击事件
     */

    private void loadDayAndWeek() {
        // Builds the seven-day row and selects today. Each entry holds the label, the day of month
        // and the unpadded year-month-day string.
        final List<String[]> dayList = getWeekDataList();
        final WeekDayAdapter weekAdapter = new WeekDayAdapter(getActivity(), dayList);
        //设置默认选中今天时间
        weekAdapter.setSeclection(0);
        // Sets the defaults that initDayTime and the booking flow rely on before any tap happens.
        selectedDay = dayList.get(0)[2];
        dayWeek = dayList.get(0)[0];
        gdWeek.setAdapter(weekAdapter);
        gdWeek.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
                // Both branches rebuild the time grid for the new day and clear timeStr, so a slot
                // chosen on the old day cannot be booked on the new one.
                if (isShortCut) {
                    selectedDay = dayList.get(paramInt)[2];
                    timeAdapter = new DayTimeAdapter(getActivity(), dayTimes, selectedDay, isShortCut, time_length);
                    gdTime.setAdapter(timeAdapter);
                    weekAdapter.setSeclection(paramInt);
                    weekAdapter.notifyDataSetChanged();
                    //置空timeStr
                    timeStr = "";
                    //同时改变时间的选中样式
                    timeAdapter.setWeekSelectedPosition(paramInt);
                    timeAdapter.notifyDataSetChanged();
                } else {

                    selectedDay = dayList.get(paramInt)[2];
                    String[] strs = selectedDay.split("-");
                    StringBuffer sb = new StringBuffer();

                    String copmare_selectedday;
                    // The month is padded the same way as in the handler so the key matches the
                    // server's dates.
                    if (Integer.valueOf(strs[1]) < 10) {
                        copmare_selectedday = sb.append(strs[0]).append("-").append("0").append(strs[1]).append("-").append(strs[2]).toString();
                    } else {
                        copmare_selectedday = selectedDay;
                    }
                    // 服务时间尚未返回时没有不可预约时间
                    unServiceTimes = timeMap != null ? timeMap.get(copmare_selectedday) : null;

                    weekAdapter.setSeclection(paramInt);
                    weekAdapter.notifyDataSetChanged();
                    //置空timeStr
                    timeStr = "";
                    // A fresh adapter is built for the new day and receives the day index and its
                    // blocked slots before the grid is attached.
                    timeAdapter = new DayTimeAdapter(getActivity(), dayTimes, selectedDay, isShortCut, time_length);
                    //同时改变时间的选中样式
                    timeAdapter.setWeekSelectedPosition(paramInt);
                    //不可预约时间点
                    timeAdapter.setUnServiceTimes(unServiceTimes);
                    timeAdapter.notifyDataSetChanged();
                    gdTime.setAdapter(timeAdapter);
                }
                // Runs for both branches and updates the year-month label and the display name of
                // the chosen day.
                selectedDay = dayList.get(paramInt)[2];
                String[] strs = selectedDay.split("-");
                preTime = strs[0] + "年 " + strs[1] + "月";
                //如今天、明天、周几等支持更换的相显示的日期
                dayWeek = dayList.get(paramInt)[0];
            }
        });
    }

    /**
     * Uses Calendar's numbering, where SUNDAY is 1 and SATURDAY is 7, and wraps once past 7. For
     * example, if today is Friday (6), the entry two days ahead gets 8, which wraps to 1 and gives
     * 周日 (Sunday). The largest input, 7 + 6 = 13, wraps to 6, so one subtraction is enough.
     */
    private String getDayOfWeek(int day) {
        if (day > 7) {
            day = day - 7;
        }
        return day == Calendar.MONDAY ? "周一" : (day == Calendar.TUESDAY ? "周二" :
                (day == Calendar.WEDNESDAY ? "周三" : (day == Calendar.THURSDAY ? "周四" :
                        (day == Calendar.FRIDAY ? "周五" : (day == Calendar.SATURDAY ? "周六" : (day == Calendar.SUNDAY ? "周日" : ""))))));
    }

    /**
     * Produces exactly seven entries starting today. The first two are labelled 今天 (today) and 明天
     * (tomorrow), and the rest are labelled with weekday names.
     */
    private List<String[]> getWeekDataList() {
        List<String[]> weekListData = new ArrayList<>();
        //从今天起的七天
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        for (int i = 0; i < 7; i++) {
            String[] strs = new String[3];
            if (i == 0) {
                strs[0] = "今天";
            } else if (i == 1) {
                strs[0] = "明天";
            } else {
                strs[0] = getDayOfWeek(day + i);
            }
            int maxDay = calendar.getActualMaximum(Calendar.DATE);
            // Dates that pass the month's length roll into the next month. For example, in a
            // 30-day month with today being the 28th, i = 4 gives 32, which becomes 2 of the next
            // month.
            int curDay = calendar.get(Calendar.DATE) + i;
            if (curDay > maxDay) {
                /**
                 * 日期超过了本月的天数，转到下个月
                 */
                curDay = curDay - maxDay;
                int year = calendar.get(Calendar.YEAR);
                // MONTH is zero-based, so adding 2 gives the one-based next month. A December
                // value of 11 gives 13, which becomes 1 and advances the year.
                int nextMonth = calendar.get(Calendar.MONTH) + 2;
                if (nextMonth > 12) {
                    nextMonth = 1;
                    year++;
                }
                strs[2] = year + "-" + nextMonth + "-" + curDay;
            } else {
                strs[2] = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + curDay;
            }
            // Stored without padding. The date string in index 2 is also unpadded, which is why
            // lookups pad the month.
            strs[1] = curDay + "";

            weekListData.add(strs);
        }
        return weekListData;
    }

    /**
     * 领取优惠卷弹窗
     */
    public void showYouhuijuanWindow() {
        // Opens a 274dp high coupon list at the bottom of the screen and dims the window to 0.6.
        // The dismiss listener restores full brightness.
        View popView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_youhuijuan_get, null);
        PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getActivity(), 274));
        //设置动画
        popupWindow.setAnimationStyle(R.style.Pop_Anim_Style);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        ListView lv = (ListView) popView.findViewById(R.id.lv_poun);
        getVounerAdapter = new GetVounerAdapter(getActivity(), vouchers);
        lv.setAdapter(getVounerAdapter);
        backgroundAlpha(0.6f);
        popupWindow.setOnDismissListener(new poponDismissListener());
        // A background drawable lets the window close on an outside touch. On older platform
        // versions it will not do so without one.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(rlParent, Gravity.BOTTOM, 0, 0);
    }


    /**
     * 获取产品详情
     */
    public void getProductDetail() {
        // Reads the product id from the "selected_product" argument and fetches the full product
        // off the main thread. The result is posted as what 10007 even when it is null, and then
        // the handler leaves the screen unchanged.
        new Thread(new Runnable() {
            public void run() {
                if (getActivity() != null && ((BaseActivity) getActivity()).getCurrentFragment() != null) {
                    JSONObject jsonObj = new JSONObject();
                    try {
                        jsonObj.put("produce_id", ((Product) getArguments().getSerializable("selected_product")).getProduce_id());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    product = IApiFactory.getProductApi().getProductDetail(jsonObj);
                    Message msg = mhandler.obtainMessage();
                    msg.obj = product;
                    msg.what = 10007;
                    msg.sendToTarget();
                }
            }
        }).start();
    }

    @Override
    public void onDrawableRightClick(View view) {
        // The right drawable of tvRight opens the share window, and tvLeft closes the activity.
        if (view.getId() == R.id.tv_right) {
            loadPopwindow();
        } else if (view.getId() == R.id.tv_left) {
            getActivity().finish();
        }
    }

    @Override
    public void onDrawableLeftClick(View view) {
        // The left drawable of tvRight toggles the collection, and tvLeft closes the activity.
        if (view.getId() == R.id.tv_right) {
            addCollection(view);
        } else if (view.getId() == R.id.tv_left) {
            getActivity().finish();
        }
    }

    public void addCollection(View view) {
        // Uses the static login flag rather than shared preferences. Logged-out users are sent to
        // login with request 10000, and taps before the product loads do nothing.
        if (AppContants.IS_LOGINED) {
            if (deteail == null) return;
            new Thread(new Runnable() {
                public void run() {
                    {
                        if (getActivity() != null && ((BaseActivity) getActivity()).getCurrentFragment() != null) {
                            JSONObject jsonObj = new JSONObject();
                            try {
                                jsonObj.put("type", "0");
                                jsonObj.put("fid", deteail.getProduce_id());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Message msg = mhandler.obtainMessage();
                            // The API call runs on this worker thread. Its message text is sent as
                            // what 10008 for the handler to interpret.
                            msg.obj = IApiFactory.getUserApi().changeCollectState(jsonObj);
                            msg.what = 10008;
                            msg.sendToTarget();
                        }
                    }
                }
            }).start();
        } else {
            Intent it = new Intent(getActivity(), LoginActivity.class);
            it.putExtra("request", 10000);
            getActivity().startActivity(it);
        }
    }

    /**
     * 更多对话框；
     */
    private void loadPopwindow() {
        // Builds the share window only after the product has loaded, because the share link needs
        // the product id.
        if (deteail == null) return;
        View popView = mInflater.inflate(R.layout.pop_share, null);
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置动画
        popupWindow.setAnimationStyle(R.style.Pop_Anim_Style);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        RelativeLayout rlQQ = (RelativeLayout) popView.findViewById(R.id.rl_qq);
        RelativeLayout rlweixin = (RelativeLayout) popView.findViewById(R.id.rl_weixin);
        RelativeLayout rlweibo = (RelativeLayout) popView.findViewById(R.id.rl_weibo);
        RelativeLayout rlfriend = (RelativeLayout) popView.findViewById(R.id.rl_friendzone);
        // The share link is the base URL followed by the product detail path with this product's
        // id appended. All four share targets use the same link and texts.
        final String url = AppContants.BASE_URL + "index.php?app=public&mod=Profile&act=wap_service&produce_id=" + deteail.getProduce_id();
        // Every share target uses the first attachment as its image; a product without one is
        // shared without an image.
        final String image = deteail.getAttach_id() == null || deteail.getAttach_id().isEmpty() ? null : (String) deteail.getAttach_id().get(0);
        /**
         * 分享QQ
         */
        rlQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadDialog("");
                // The load dialog stays up until a share callback message reaches the handler.
                ShareContent.shareQQ(getActivity(), "康美汇", "康美汇会员版", url, DetailProductFragment.this, image);
            }
        });
        /**
         * 分享微信
         */
        rlweixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadDialog("");
                ShareContent.shareWeiXin(getActivity(), "康美汇", "康美汇会员版", url, DetailProductFragment.this, image);
            }
        });
        /**
         * 分享朋友圈
         */
        rlfriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadDialog("");
                ShareContent.shareFriendZoom(getActivity(), "康美汇", "康美汇会员版", url, DetailProductFragment.this, image);
            }
        });
        /**
         * 分享微博
         */
        rlweibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadDialog("");
                ShareContent.shareWeiBo(getActivity(), "康美汇", "康美汇会员版", url, DetailProductFragment.this, image);
            }
        });
        backgroundAlpha(0.6f);
        popupWindow.setOnDismissListener(new poponDismissListener());
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // An outside touch dismisses the share window and consumes the event. Other touches pass
        // through to the window's own views.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });
        popupWindow.showAtLocation(rlParent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // Changes the whole activity window's alpha. 1.0 is opaque, and the popups use 0.6 while
        // they are shown.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * listpopView的dismiss监听
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            // Restores full brightness whenever either popup closes, however it was dismissed.
            backgroundAlpha(1f);
        }
    }

    /**
     * 加载广告数据
     *
     * @param alist
     * @param isUpdate 是否更新
     */
    private void loadAdvert(List<Advert> alist, boolean isUpdate) {
        // Replaces the banner container's content with an AdvertFragment that receives the list
        // under "list". Both branches commit the same transaction, and only the false branch
        // stores the fragment in the field. commitAllowingStateLoss lets the commit go ahead even
        // if the activity has already saved its state when the response arrives.
        if (getActivity() != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("list", (ArrayList<? extends Parcelable>) alist);
            if(isUpdate){
                AdvertFragment advertFragment = new AdvertFragment();
                advertFragment.setArguments(bundle);
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fl_product, advertFragment, "advertFragment");
                transaction.commitAllowingStateLoss();
            }else{
                advertFragment = new AdvertFragment();
                advertFragment.setArguments(bundle);
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fl_product, advertFragment, "advertFragment");
                transaction.commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
