/*
 * Order checkout screen: shows the product, booking contact, booking time, headcount, voucher and
 * payment choices, and submits the order. The payable total starts from unit price plus surcharge
 * times headcount in updateTotalprice, then the voucher and wallet amounts are taken off, first
 * for display and again in CreateOrderThread when the order is built. Most state is shared through
 * static AppContants fields and the logged-in user in ThinkO2O.my, which other screens read and
 * write as well. Background threads (order creation, Alipay config, the Alipay PayTask and the
 * WeChat config fetch) report back through mHandler, which starts the Alipay or WeChat step or
 * ends the flow. The WeChat outcome arrives through onReceiverResult, and a confirmed payment is
 * reported to the server before the activity finishes.
 */
package com.qualerex.vip.order.pay;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.qualerex.vip.R;
import com.qualerex.vip.api.callback.ListCallback;
import com.qualerex.vip.api.factory.IApiFactory;
import com.qualerex.vip.application.ThinkO2O;
import com.qualerex.vip.artisan.ArtisanActivity;
import com.qualerex.vip.base.IBundler;
import com.qualerex.vip.base.activity.BaseActivity;
import com.qualerex.vip.base.fragment.BaseFragment;
import com.qualerex.vip.constant.AppContants;
import com.qualerex.vip.core.component.titlebar.TitleBar;
import com.qualerex.vip.core.db.DataHelper;
import com.qualerex.vip.core.db.UserInfo;
import com.qualerex.vip.core.utils.PayResult;
import com.qualerex.vip.core.utils.SignUtils;
import com.qualerex.vip.main.MainActivity;
import com.qualerex.vip.model.BaseResultStatus;
import com.qualerex.vip.model.ConfigPay;
import com.qualerex.vip.model.Product;
import com.qualerex.vip.model.Quota;
import com.qualerex.vip.model.WeixinConfig;
import com.qualerex.vip.order.OrderActivity;
import com.qualerex.vip.own.OwnActivity;
import com.qualerex.vip.utils.DateUtil;
import com.qualerex.vip.utils.ToastUtils;
import com.qualerex.vip.wxapi.WXPayEntryActivity;
import com.qualerex.vip.wxapi.simcpux.ReceiverBack;
import com.qualerex.vip.wxapi.simcpux.WeiXinPayReceiver;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides being a screen, the fragment registers itself as the host activity's base interface in
 * onCreateView, handles clicks for every tappable row, and implements ReceiverBack to take a
 * WeChat payment result intent in onReceiverResult.
 */
public class OrderPayFragment extends BaseFragment implements IBundler, View.OnClickListener, ReceiverBack {

    private ImageView img_arrow;
    private TextView tv_totle_price, tv_payType;
    private TextView tv_MerchantName;
    private RelativeLayout rlCallMerchant, rlPayStryle;
    private TextView tvBoyNum, tvGirlNum;
    private TextView tvArtisan, tvOtherPrice;
    private RelativeLayout rlChooseVouner, rlArtisan;
    private ImageView iv_ali_pay;
    private ImageView iv_weixin_pay;
    private TextView tv_confirm_pay, tvVouner;
    private TextView tv_subscribeaddress;
    private TextView tv_subscribe_time, tv_subscribe_address;
    private TextView tv_user_name;
    private TextView tv_product_name;
    private TextView tv_user_phone;
    private TextView tv_Allprice_Bold;
    private TextView tv_coupon;
    private TextView tvGirlAdd, tvBoyAdd;
    private TextView tvGirlDel, tvBoyDel;
    private String coupon_id;
    /**
     * Payment code sent to the server, as assigned in CreateOrderThread: 1 Alipay (alone or with
     * balance), 2 WeChat (alone or with balance), 3 merchant currency only, 4 balance only. The
     * CREATE_ORDER handler only starts an SDK for 1 and 2.
     */
    private int payment = 1;
    private boolean isQuick;
    private static final String PAYMENT = "payment";
    private ProgressDialog progressDialog;
    /**
     * Values of Message.what for mHandler. SDK_PAY_FLAG and SDK_CHECK_FLAG come from the Alipay
     * worker threads, WEIXIN_CONFIG from WeixinConfigThread, and CREATE_ORDER from
     * CreateOrderThread.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;
    private static final int ZHIFUBAO_BACK = 3;
    private static final int WEIXIN_CONFIG = 4;
    private static final int CREATE_ORDER = 5;
    private IWXAPI api;
    LinearLayout llPaymentStyle;
    private String enterFrom;
    /**
     * Read from the "isAgain" argument with a default of true. When it is true on a non-quick
     * order, loadSubscribeUser blanks the booking time, so the user has to choose it again before
     * confirming.
     */
    boolean isAgain = true;
    /**
     * Shared formatter with up to three decimals and no trailing zeros. For example, 12.5 becomes
     * "12.5" and 120.0 becomes "120". Amounts are sent to the server in this form and compared
     * after a round trip through it.
     */
    DecimalFormat df = new DecimalFormat("#.###");
    private WeiXinPayReceiver receiver;
    /**
     * Set from a successful create-order response and used as out_trade_no in getOrderInfo and in
     * the WeChat config request. It is cleared in onDestroy.
     */
    private String order_sn;
    @Bind(R.id.ll_shangjiabi)
    View llShangjiabi;
    @Bind(R.id.cb_shagnjiabi)
    CheckBox cbShagnjiabi;
    @Bind(R.id.cb_balance)
    CheckBox cbBalance;
    @Bind(R.id.cb_zhifubao)
    CheckBox cbZhifubao;
    @Bind(R.id.cb_weixin)
    CheckBox cbWeixin;
    @Bind(R.id.tv_shangjiabi)
    TextView tvShangjiabi;
    @Bind(R.id.tv_balance)
    TextView tvBalance;
    /**
     * Amount still to pay through an external SDK. loadCouponInfo and updateTotalprice set it to
     * the pre-voucher total. CreateOrderThread then recomputes it from allPrice, less the voucher
     * and any wallet share, and the CREATE_ORDER handler treats 0 as already paid.
     */
    private double totle;
    /**
     * Pre-voucher total, (unit price + surcharge) × headcount. updateMoney and CreateOrderThread
     * always start from this value, so repeated recalculations never deduct twice.
     */
    private double allPrice;
    /**
     * Merchant-currency share and balance share of the order. CreateOrderThread computes both and
     * sends them as service_currency and platform_currency.
     */
    private double service_currency;
    private double platform_currency;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each new instance starts with no voucher selected. getBestVouner only adopts its own
        // pick while selectedQuota is null, so a leftover selection would otherwise stick.
        AppContants.selectedQuota = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View newsLayout = super.onCreateView(inflater, container, savedInstanceState);
        ((BaseActivity) this.getActivity()).setBaseInterface(this);
        // getArguments must be non-null here. A quick order also loses the compound drawables of
        // the time row a few lines below.
        isQuick = this.getArguments().getBoolean("isQuick");
        tv_payType = (TextView) newsLayout.findViewById(R.id.tv_pay_type);
        tv_totle_price = (TextView) newsLayout.findViewById(R.id.tv_totle_price);
        tv_MerchantName = (TextView) newsLayout.findViewById(R.id.tv_merchant_name);
        rlCallMerchant = (RelativeLayout) newsLayout.findViewById(R.id.rl_call_merhcant);
        rlPayStryle = (RelativeLayout) newsLayout.findViewById(R.id.rl_paystyle);
        img_arrow = (ImageView) newsLayout.findViewById(R.id.img_arrow);
        tvGirlAdd = (TextView) newsLayout.findViewById(R.id.tv_girl_add);
        tvVouner = (TextView) newsLayout.findViewById(R.id.tv_youhuijuan_info);
        tvGirlDel = (TextView) newsLayout.findViewById(R.id.tv_girl_del);
        tvGirlNum = (TextView) newsLayout.findViewById(R.id.tv_girl_num);
        tvBoyAdd = (TextView) newsLayout.findViewById(R.id.tv_boy_add);
        tvBoyDel = (TextView) newsLayout.findViewById(R.id.tv_boy_del);
        tvBoyNum = (TextView) newsLayout.findViewById(R.id.tv_boy_num);
        tvArtisan = (TextView) newsLayout.findViewById(R.id.tv_artisan);
        tvOtherPrice = (TextView) newsLayout.findViewById(R.id.tv_other_price);
        rlArtisan = (RelativeLayout) newsLayout.findViewById(R.id.rl_choose_artisan);
        rlChooseVouner = (RelativeLayout) newsLayout.findViewById(R.id.ll_coupon);
        tvGirlAdd.setOnClickListener(this);
        rlChooseVouner.setOnClickListener(this);
        tvGirlDel.setOnClickListener(this);
        tvBoyAdd.setOnClickListener(this);
        tvBoyDel.setOnClickListener(this);
        rlArtisan.setOnClickListener(this);
        rlPayStryle.setOnClickListener(this);
        rlCallMerchant.setOnClickListener(this);
        newsLayout.findViewById(R.id.ll_ali_pay).setOnClickListener(this);
        newsLayout.findViewById(R.id.ll_weixin_pay).setOnClickListener(this);
        newsLayout.findViewById(R.id.tv_confirm_pay).setOnClickListener(this);
        iv_ali_pay = (ImageView) newsLayout.findViewById(R.id.iv_ali_pay);
        iv_weixin_pay = (ImageView) newsLayout.findViewById(R.id.iv_weixin_pay);
        tv_confirm_pay = (TextView) newsLayout.findViewById(R.id.tv_confirm_pay);
        llPaymentStyle = (LinearLayout) newsLayout.findViewById(R.id.ll_payment_choose);
        llPaymentStyle.setOnClickListener(this);
        tv_subscribe_time = (TextView) newsLayout.findViewById(R.id.tv_subscribe_time);
        // WeChat API handle used later by sendPayReq. Registering the app id with the same value
        // lets the WeChat client accept requests from this app.
        api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        if (isQuick) {
            tv_subscribe_time.setCompoundDrawables(null, null, null, null);
        }
        // The order of these calls matters. loadSubscribeUser looks up tv_Allprice_Bold before
        // loadCouponInfo writes to it, and loadCouponInfo sets totle, which the merchant-currency
        // check below reads. The @Bind fields stay null until ButterKnife.bind runs, so nothing
        // before it may touch the checkboxes.
        initEnterType();
        loadSubscribeUser(newsLayout);
        loadSubscribeProduct(newsLayout);
        loadCouponInfo(newsLayout);
        isGetAlipayInformation();
        createProgressDialog();
        registerPayBroadcast();
        ButterKnife.bind(this, newsLayout);
        //支持商家币
        if (AppContants.ORDER_PRODUCT != null && AppContants.ORDER_PRODUCT.getMerchant() != null && ThinkO2O.my != null && (ThinkO2O.my.getRelation_id() == null || AppContants.ORDER_PRODUCT.getMerchant().getService_id().equals(ThinkO2O.my.getRelation_id())) &&
                !(Double.valueOf(df.format(totle)) > Double.valueOf(ThinkO2O.my.getWallet().getWallet_currencyAll()))) {
            // Merchant currency is offered only when a product with a merchant is set and a user
            // is logged in. The user's relation id must be null or equal to the merchant's service
            // id. The merchant-currency balance must also be at least totle rounded to three
            // decimals; for example, totle 88.5 shows the row with a balance of "100" and hides it
            // with "80".
            llShangjiabi.setVisibility(View.VISIBLE);
        } else {
            llShangjiabi.setVisibility(View.GONE);
        }
        if (ThinkO2O.my != null) {
            // Wallet amounts are kept as strings. The checkbox listeners below parse them with
            // Float.parseFloat, so they must be numeric for those listeners to work.
            tvShangjiabi.setText("商家币：" + ThinkO2O.my.getWallet().getWallet_currencyAll());
            tvBalance.setText("余额：" + ThinkO2O.my.getWallet().getWallet_priceAll());
        }

        // Balance can combine with Alipay or WeChat but not with merchant currency. Unchecking
        // merchant currency first matters: its listener runs updateMoney(0), and the call here
        // then overwrites the label with the balance deducted.
        cbBalance.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cbShagnjiabi.setChecked(false);
                    updateMoney(Float.parseFloat(ThinkO2O.my.getWallet().getWallet_priceAll()));
                } else {
                    updateMoney(0);
                }

            }
        });
        // Merchant currency pays the whole order alone, so checking it clears the other three
        // choices before showing the total less the merchant-currency balance.
        cbShagnjiabi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cbBalance.setChecked(false);
                    cbZhifubao.setChecked(false);
                    cbWeixin.setChecked(false);
                    updateMoney(Float.parseFloat(ThinkO2O.my.getWallet().getWallet_currencyAll()));
                } else {
                    updateMoney(0);
                }
            }
        });
        // Alipay excludes merchant currency and WeChat but keeps balance, so when balance stays
        // checked the shown total still has it deducted. Unchecking Alipay changes nothing here.
        cbZhifubao.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cbShagnjiabi.setChecked(false);
                    cbWeixin.setChecked(false);
                    if (cbBalance.isChecked()) {
                        updateMoney(Float.parseFloat(ThinkO2O.my.getWallet().getWallet_priceAll()));
                    } else {
                        updateMoney(0);
                    }
                }
            }
        });
        // Mirror of the Alipay listener with the two SDK choices swapped. Together they keep at
        // most one of Alipay and WeChat checked.
        cbWeixin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cbShagnjiabi.setChecked(false);
                    cbZhifubao.setChecked(false);
                    if (cbBalance.isChecked()) {
                        updateMoney(Float.parseFloat(ThinkO2O.my.getWallet().getWallet_priceAll()));
                    } else {
                        updateMoney(0);
                    }
                }
            }
        });

        return newsLayout;
    }

    //更新价格
    private void updateMoney(double balance) {
        // Shows allPrice minus the wallet amount and the selected voucher, with a floor of zero.
        // For example, 120 − 30 balance − 20 voucher shows "合计：￥70", while a balance of 200 shows
        // "合计：￥0". Only the label changes; totle and allPrice are left as they are.
        double currentmoney = allPrice - balance
                - (AppContants.selectedQuota == null ? 0 : Float.parseFloat(AppContants.selectedQuota.getMoney()));
        if (currentmoney > 0) {
            tv_Allprice_Bold.setText("合计：￥" + df.format(currentmoney));
        } else {
            tv_Allprice_Bold.setText("合计：￥0");
        }

    }

    /**
     * Copies the "enterFrom" extra once. The extra is then replaced with an empty string, so a
     * later instance built from the same activity intent reads "" rather than the first value.
     */
    private void initEnterType() {
        if (getActivity().getIntent() != null && getActivity().getIntent().hasExtra("enterFrom")) {
            enterFrom = getActivity().getIntent().getStringExtra("enterFrom");
            getActivity().getIntent().putExtra("enterFrom", "");
        }
    }

    // 商品缺少标签时重新请求商品详情
    private void doHttpReqeustProductDetail(String produce_id) {
        // Runs the product-detail request off the UI thread. A non-null result replaces
        // AppContants.ORDER_PRODUCT for later reads such as CreateOrderThread, but views already
        // filled from the old object are not redrawn.
        new AsyncTask<String, Void, Object>() {

            @Override
            protected Object doInBackground(String... params) {
                JSONObject requestMessage = new JSONObject();
                try {
                    requestMessage.put("produce_id", params[0]);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return IApiFactory.getProductApi().getProductDetail(requestMessage);
            }

            @Override
            protected void onPostExecute(Object result) {
                if (result != null) {
                    AppContants.ORDER_PRODUCT = (Product) result;
                }
            }
        }.execute(produce_id);
    }

    /**
     * Fills the contact, address and time rows from the fragment arguments. Each key falls back to
     * an AppContants value; onDestroyView saves the name and phone there for the next instance.
     */
    private void loadSubscribeUser(View newsLayout) {
        tv_subscribeaddress = (TextView) newsLayout.findViewById(R.id.tv_subscribeaddress);
        tv_user_name = (TextView) newsLayout.findViewById(R.id.tv_user_name);
        tv_user_phone = (TextView) newsLayout.findViewById(R.id.tv_user_phone);
        tv_product_name = (TextView) newsLayout.findViewById(R.id.tv_product_name);
        tv_Allprice_Bold = (TextView) newsLayout.findViewById(R.id.tv_all_price_bold);
        tv_subscribe_address = (TextView) newsLayout.findViewById(R.id.tv_subscribe_address);
        tv_subscribeaddress.setText(AppContants.ORDER_MALL_ADDRESS);
        Bundle bundle = getArguments();
        // isAgain defaults to true when the key is absent. It is read before the null check on the
        // bundle below.
        isAgain = bundle.getBoolean("isAgain", true);
        if (bundle != null) {
            tv_user_name.setText(bundle.getString("subscribe_user_name", AppContants.ORDER_SUBSCRIBE_USER_NAME));
            tv_user_phone.setText(bundle.getString("subscribe_user_mobile", AppContants.ORDER_SUBSCRIBE_USER_PHONE));
            tv_subscribeaddress.setText(bundle.getString("selected_address", AppContants.ORDER_SUBSCRIBE_ADDRESS));
            tv_subscribe_time.setText(bundle.getString("selected_time", AppContants.ORDER_SUBSCRIBE_TIME));

            // Only non-quick orders are affected. An empty time is then rejected by the confirm
            // click until a time is chosen.
            if (!isQuick && isAgain) {
                tv_subscribe_time.setText("");
            }

        }
        // Headcounts live in AppContants as strings, and onDestroyView resets them to 1 girl and 0
        // boys. They must stay numeric, because onClick, onResume and getBestVouner parse them
        // back with Integer.valueOf.
        tvGirlNum.setText(AppContants.girlNum);
        tvBoyNum.setText(AppContants.boyNUm);
    }

    /**
     * Prefers the name and phone stored locally for the logged-in uid. It falls back to the
     * argument values and AppContants defaults only when no local record exists.
     */
    private void initSubscribeUser() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            DataHelper dh = new DataHelper(getActivity());
            UserInfo info = dh.getUserInfoById(AppContants.LOGIN_USER_UID);
            if (info != null) {
                tv_user_name.setText(info.getUserName());
                tv_user_phone.setText(info.getUserPhone());
            } else {
                tv_user_name.setText(bundle.getString("subscribe_user_name", AppContants.ORDER_SUBSCRIBE_USER_NAME));
                tv_user_phone.setText(bundle.getString("subscribe_user_mobile", AppContants.ORDER_SUBSCRIBE_USER_PHONE));
            }
        }
    }

    /**
     * Shows the first product image, the name, the unit price and the surcharge. The price is
     * price when is_vip is 0 and vprice for any other value.
     */
    private void loadSubscribeProduct(View newsLayout) {
        // 图片
        ImageView iv_product_img = (ImageView) newsLayout.findViewById(R.id.iv_product_img);
        // Only the first attachment is loaded, and only when it is non-empty.
        if (AppContants.ORDER_PRODUCT.getAttach_id() != null
                && !TextUtils.isEmpty(AppContants.ORDER_PRODUCT.getAttach_id().get(0))) {
            ImageLoader.getInstance().displayImage(AppContants.ORDER_PRODUCT.getAttach_id().get(0), iv_product_img);
        }
        // 名字
        TextView tv_product_name = (TextView) newsLayout.findViewById(R.id.tv_product_name);
        tv_product_name.setText(AppContants.ORDER_PRODUCT.getProduce_name());

        // 价格
        if (AppContants.ORDER_PRODUCT.getIs_vip() == 0) {
            // This label shows the unit price only. The headcount-multiplied total is shown
            // separately in tv_totle_price.
            TextView tv_product_price = (TextView) newsLayout.findViewById(R.id.tv_product_price);
            tv_product_price.setText("价格:  ¥" + AppContants.ORDER_PRODUCT.getPrice());
        } else {
            TextView tv_product_price = (TextView) newsLayout.findViewById(R.id.tv_product_price);
            tv_product_price.setText("价格:  ¥" + AppContants.ORDER_PRODUCT.getVprice());
        }

        //其它费用
        if (AppContants.ORDER_PRODUCT.getSurcharge() != null) {
            TextView tv_other_price = (TextView) newsLayout.findViewById(R.id.tv_other_price);
            tv_other_price.setText("+" + AppContants.ORDER_PRODUCT.getSurcharge());
        }

        tv_MerchantName.setText(AppContants.SELECTED_ORDER_MERCHANTNANME);

        // A product without tag ids triggers the detail refetch in doHttpReqeustProductDetail.
        if (AppContants.ORDER_PRODUCT != null && AppContants.ORDER_PRODUCT.getProductTagIds() == null) {
            doHttpReqeustProductDetail(AppContants.ORDER_PRODUCT.getProduce_id());
        }
    }

    /**
     * Listens on the activity for the "weixin.intent.pay.action" broadcast. onDestroyView
     * unregisters this same receiver, so every registration here must be matched by that call.
     */
    private void registerPayBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("weixin.intent.pay.action");
        receiver = new WeiXinPayReceiver(getActivity());
        getActivity().registerReceiver(receiver, filter);
    }

    /**
     * Computes the single-person starting total. is_vip 0 takes price and 1 takes vprice; any
     * other value leaves the price empty, so only the surcharge counts. Both labels show the same
     * value, and allPrice keeps it as the base for later deductions.
     */
    private void loadCouponInfo(View newsLayout) {
        getArguments();
        String productPrice = "";
        if (AppContants.ORDER_PRODUCT.getIs_vip() == 0) {
            productPrice = AppContants.ORDER_PRODUCT.getPrice();
        } else if (AppContants.ORDER_PRODUCT.getIs_vip() == 1) {
            productPrice = AppContants.ORDER_PRODUCT.getVprice();
        }
        String productOtherPrice = AppContants.ORDER_PRODUCT.getSurcharge();
        totle = 0;
        if (productPrice != null && !"".equalsIgnoreCase(productPrice)) {
            totle += Float.parseFloat(productPrice);
        }
        if (productOtherPrice != null && !"".equalsIgnoreCase(productOtherPrice)) {
            totle += Float.parseFloat(productOtherPrice);
        }
        // A total of zero or less is raised to 0.01. For example, price "0" with no surcharge
        // shows "+0.01".
        if (totle <= 0)
            totle = 0.01;
        allPrice = totle;
        tv_totle_price.setText("+" + df.format(totle));
        tv_Allprice_Bold.setText("合计:   ¥" + df.format(totle));

        // The first load fetches vouchers over the network and picks one in the callback. With a
        // list already held, the best voucher is picked at once.
        if (vouners == null || vouners.size() == 0) {
            getVouners();
        } else {
            getBestVouner();
        }
    }

    @Override
    protected int loadLayout() {
        return R.layout.fragment_order_pay;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The confirm click disables this button while an order is in flight. Returning to the
        // screen allows another attempt.
        tv_confirm_pay.setEnabled(true);
        // Selected artisan names are joined with commas and no trailing comma, e.g. three names
        // give "A,B,C".
        if (AppContants.SELECTEDARTISAN != null) {
            String tem = "";
            for (int i = 0; i < AppContants.SELECTEDARTISAN.size(); i++) {
                if (i != AppContants.SELECTEDARTISAN.size() - 1) {
                    tem += AppContants.SELECTEDARTISAN.get(i).getName() + ",";
                } else {
                    tem += AppContants.SELECTEDARTISAN.get(i).getName();
                }
            }
            tvArtisan.setText(tem);

        }

        // Only code 2 changes the label, to WeChat with its icon. Any other value leaves the
        // layout's initial label in place.
        if (AppContants.PAYMENT == 2) {
            tv_payType.setText("微信支付");
            Drawable left2 = getActivity().getResources().getDrawable(R.drawable.ico_pay_weixin);
            left2.setBounds(0, 0, left2.getMinimumWidth(), left2.getMinimumHeight());
            tv_payType.setCompoundDrawables(left2, null, null, null);
        }

        // Shows the current voucher as threshold and amount, for example "满100减20".
        if (AppContants.selectedQuota != null) {
            tvVouner.setVisibility(View.VISIBLE);
            tvVouner.setText("满" + AppContants.selectedQuota.getQuota_value() + "减"
                    + AppContants.selectedQuota.getMoney());
        } else {
            tvVouner.setVisibility(View.GONE);
        }
        // Recomputes the total from the current headcount and then re-runs voucher selection.
        // Shared state may have changed while another screen was in front.
        int girlNum = Integer.valueOf(tvGirlNum.getText().toString());
        int boyNum = Integer.valueOf(tvBoyNum.getText().toString());
        updateTotalprice(girlNum, boyNum);
        getBestVouner();
    }

    @Override
    protected TitleBar loadTitleBar(View newsLayout) {
        return TitleBar.newInstance(getActivity(), newsLayout, "", R.drawable.ico_arrow_white,
                "订单支付", 0, "", 0, 0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The contact fields are saved before the views go away, so the next instance can fall
        // back to them. Voucher, artisan and headcount state are then reset to their defaults.
        AppContants.ORDER_SUBSCRIBE_USER_NAME = tv_user_name.getText().toString();
        AppContants.ORDER_SUBSCRIBE_USER_PHONE = tv_user_phone.getText().toString();
        AppContants.selectedQuota = null;
        AppContants.VOUNER = null;
        AppContants.SELECTEDARTISAN = null;
        AppContants.boyNUm = "0";
        AppContants.girlNum = "1";
        // Paired with registerPayBroadcast. ButterKnife.unbind then nulls the bound checkbox and
        // label fields.
        if (receiver != null)
            getActivity().unregisterReceiver(receiver);
        ButterKnife.unbind(this);
    }

    @Override
    public Object doHttpRequest(int msg) {
        // Builds a commit-order request from the view fields for the base fragment's request hook.
        // updateFragmentUI handles its response.
        JSONObject requestObj = new JSONObject();
        try {
            requestObj.put("produce_id", AppContants.ORDER_PRODUCT.getProduce_id());
            requestObj.put("consignee", tv_user_name.getText().toString().trim());
            requestObj.put("mobile", tv_user_phone.getText().toString().trim());
            requestObj.put("address", tv_subscribe_address.getText().toString().trim());
            requestObj.put("reservation_time", "2015-9-9 07:00");
            String totlePrice = tv_totle_price.getText().toString().trim();
            // tv_totle_price always starts with a one-character "+" prefix, and substring(1)
            // removes it before the number is sent.
            requestObj.put("total", totlePrice.substring(1, totlePrice.length()).trim());
            requestObj.put("coupon_id", "");
            requestObj.put("payment", payment);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return IApiFactory.getOrderApi().commitOrder(requestObj);
    }

    @Override
    public void updateFragmentUI(Message msg) {
        // Success requires status "1" and an order_sn; anything else shows an order-failed toast.
        // On success, payment 1 starts Alipay and payment 2 starts the WeChat config request.
        dismissDialog();
        Map<String, String> map = (Map<String, String>) msg.obj;
        if (map.containsKey("status") && "1".equals(map.get("status")) && map.containsKey("order_sn")) {
            order_sn = map.get("order_sn");
            if (payment == 1) {
                pay(tv_user_name.getText().toString().trim(), tv_product_name.getText().toString().trim(), "0.01");
            } else if (payment == 2) {
                new WeixinConfigThread(tv_product_name.getText().toString().trim(), "1", order_sn).start();
            }

        } else {
            Toast.makeText(getActivity(), "下单失败！", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public Bundle getBundle() {
        // Hands the current screen state to the next fragment. loadSubscribeUser reads back the
        // same keys, and "enterFrom" is set to "order".
        Bundle bundle = new Bundle();
        bundle.putString("subscribe_user_name", tv_user_name.getText() + "");
        bundle.putString("subscribe_user_mobile", tv_user_phone.getText() + "");
        bundle.putString("selected_address", tv_subscribeaddress.getText().toString());
        bundle.putString("selected_time", tv_subscribe_time.getText().toString());
        bundle.putString("enterFrom", "order");
        bundle.putBoolean("isQuick", isQuick);
        return bundle;
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        // Both headcounts are parsed up front because the confirm check and all four +/- cases
        // need them.
        int girlNum = Integer.valueOf(tvGirlNum.getText().toString());
        int boyNum = Integer.valueOf(tvBoyNum.getText().toString());
        switch (v.getId()) {
            case R.id.rl_call_merhcant:
                String number = "";
                Bundle bundle = getArguments();
                if (bundle != null) {
                    // The merchant phone comes from the "merchantPhone" argument, falling back to
                    // AppContants.ORDER_SUBSCRIBE_USER_PHONE. Without arguments the number stays
                    // empty, and a toast is shown instead of a call.
                    number = bundle.getString("merchantPhone", AppContants.ORDER_SUBSCRIBE_USER_PHONE);
                }
                if (number == null || number.equals("")) {
                    Toast.makeText(getActivity(), "没有商家电话号码", Toast.LENGTH_SHORT).show();
                } else {
                    // ACTION_CALL places the call directly and requires the CALL_PHONE permission.
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    Uri data = Uri.parse("tel:" + number);
                    intent.setData(data);
                    startActivity(intent);
                }
                break;
            case R.id.tv_confirm_pay:
                // The checks run in order and stop at the first failure. A phone is required, then
                // a booking time, then a non-zero headcount, then at least one payment choice.
                if (TextUtils.isEmpty(tv_user_phone.getText().toString().trim())) {
                    Toast.makeText(getActivity(), "请填写用户名称", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(tv_subscribe_time.getText().toString().trim())) {
                    Toast.makeText(getActivity(), "请选择预约时间", Toast.LENGTH_SHORT).show();
                } else if (girlNum == 0 && boyNum == 0) {
                    ToastUtils.showShort(getActivity(), "预约人数不能为0");
                } else if (!cbShagnjiabi.isChecked() && !cbBalance.isChecked() && !cbZhifubao.isChecked() && !cbWeixin.isChecked()) {
                    ToastUtils.showShort(getActivity(), "请选择支付方式！");
                } else if (cbBalance.isChecked() && !cbZhifubao.isChecked() && !cbWeixin.isChecked() && Float.valueOf(ThinkO2O.my.getWallet().getWallet_priceAll()) < totle) {
                    ToastUtils.showShort(getActivity(), "请选择支付方式！");
                }
                else {
                    // Disabling the button blocks a second submission. onResume, onReceiverResult
                    // and a failed CREATE_ORDER enable it again.
                    tv_confirm_pay.setEnabled(false);
                    showLoadDialog("处理中...");
                    new CreateOrderThread().start();
                }
                break;
            case R.id.tv_girl_del:
                // Counts never go below zero. Zero girls and zero boys together is rejected by the
                // confirm check.
                if (girlNum != 0)
                    girlNum--;
                tvGirlNum.setText(girlNum + "");
                // The new count is stored in AppContants so a recreated view keeps it. The total
                // is then recomputed and the voucher picked again, since its threshold depends on
                // the new total.
                AppContants.girlNum = "" + girlNum;
                updateTotalprice(girlNum, boyNum);
                getBestVouner();
                break;
            case R.id.tv_girl_add:
                girlNum++;
                tvGirlNum.setText(girlNum + "");
                AppContants.girlNum = "" + girlNum;
                updateTotalprice(girlNum, boyNum);
                getBestVouner();
                break;
            case R.id.tv_boy_del:
                if (boyNum != 0)
                    boyNum--;
                tvBoyNum.setText(boyNum + "");
                AppContants.boyNUm = "" + boyNum;
                updateTotalprice(girlNum, boyNum);
                getBestVouner();
                break;
            case R.id.tv_boy_add:
                boyNum++;
                tvBoyNum.setText(boyNum + "");
                AppContants.boyNUm = "" + boyNum;
                updateTotalprice(girlNum, boyNum);
                getBestVouner();
                break;
            case R.id.rl_choose_artisan:
                // Opens the artisan picker in choose mode. The product id is passed as
                // "artisan_id", together with the current selection.
                Intent i = new Intent(getActivity(), ArtisanActivity.class);
                Bundle bd = new Bundle();
                bd.putInt("current_fragment", 1000);
                bd.putBoolean("is_choose", true);
                bd.putString("artisan_id", AppContants.ORDER_PRODUCT.getProduce_id());
                // The raw ArrayList cast requires SELECTEDARTISAN to be an ArrayList whose
                // elements are Parcelable.
                bd.putParcelableArrayList("selected", (ArrayList) AppContants.SELECTEDARTISAN);
                i.putExtras(bd);
                startActivity(i);
                break;
            case R.id.ll_coupon:
                Intent choose = new Intent(getActivity(), OwnActivity.class);
                choose.putExtra("current_fragment", MainActivity.OwnCurrentFragment.CHOOSE_VOUNER.ordinal());
                Bundle b = new Bundle();
                // The uid comes from service_user, then serviceuser, then the "uid" argument, in
                // the same order getVouners uses.
                if (AppContants.ORDER_PRODUCT.getService_user() != null) {
                    b.putString("UID", AppContants.ORDER_PRODUCT.getService_user().getUid());
                } else if (AppContants.ORDER_PRODUCT.getServiceuser() != null) {
                    b.putString("UID", AppContants.ORDER_PRODUCT.getServiceuser().getUid());
                } else {
                    b.putString("UID", getArguments().getString("uid"));
                }
                b.putString("get_time",tv_subscribe_time.getText().toString());
                String t_totle_price = tv_totle_price.getText().toString().trim();
                t_totle_price = t_totle_price.substring(1, t_totle_price.length());
                // "menkan" adds the selected voucher back onto the displayed total, giving the
                // pre-voucher amount. For example, "+100" with a 20 voucher yields 120.
                float total = Float.valueOf(t_totle_price) + (AppContants.selectedQuota == null ? 0 : Float.valueOf(AppContants.selectedQuota.getMoney()));
                b.putFloat("menkan", total);
                b.putParcelable("get_selected", AppContants.selectedQuota);
                choose.putExtras(b);
                startActivity(choose);
                break;
            default:
                break;
        }
    }

    /**
     * Loads the Alipay partner id, seller account and key into the static AppContants fields. A
     * null response leaves them unchanged.
     */
    class GetConfigPayThread extends Thread {

        @Override
        public void run() {
            super.run();
            ConfigPay configPay = IApiFactory.getOrderApi().getZhiFubao(new JSONObject());
            if (configPay != null) {
                AppContants.PARTNER = configPay.getPid();
                AppContants.SELLER = configPay.getAppaccount();
                AppContants.RSA_PRIVATE = configPay.getAppkey();
            }
        }
    }
    /**
     * Recomputes the total for the given headcount and shows it with the voucher deducted. All
     * payment choices are cleared first, because amounts deducted for an old total would be stale.
     * Each box that was checked fires its listener, and the labels are rewritten afterwards.
     */
    public void updateTotalprice(int girl, int boy) {

        cbBalance.setChecked(false);
        cbShagnjiabi.setChecked(false);
        cbWeixin.setChecked(false);
        cbZhifubao.setChecked(false);

        // A headcount of zero only zeroes the labels. allPrice and totle keep their previous
        // values.
        if (girl == 0 && boy == 0) {
            tv_totle_price.setText("+0");
            tv_Allprice_Bold.setText("合计:   ¥0");

        } else {
            String productPrice = "";
            if (AppContants.ORDER_PRODUCT.getIs_vip() == 0) {
                productPrice = AppContants.ORDER_PRODUCT.getPrice();
            } else if (AppContants.ORDER_PRODUCT.getIs_vip() == 1) {
                productPrice = AppContants.ORDER_PRODUCT.getVprice();
            }
            String productOtherPrice = AppContants.ORDER_PRODUCT.getSurcharge();
            // This local totle shadows the field. The field and allPrice get the pre-voucher
            // amount, and only the labels show the voucher taken off. For example, price 50,
            // surcharge 10 and 2 people store 120, and a 20 voucher shows "+100".
            double totle = 0;
            if (productPrice != null && !"".equalsIgnoreCase(productPrice)) {
                totle += Float.valueOf(productPrice) * (girl + boy);
            }
            if (productOtherPrice != null && !"".equalsIgnoreCase(productOtherPrice)) {
                totle += Float.valueOf(productOtherPrice) * (girl + boy);
                // The surcharge label is the per-person surcharge times headcount, printed with
                // Float's default text, e.g. 20.0.
                tvOtherPrice.setText(Float.valueOf(productOtherPrice) * (girl + boy) + "");
            }
            allPrice = this.totle = totle;
            if (AppContants.selectedQuota != null)
                totle -= Float.valueOf(AppContants.selectedQuota.getMoney());
            // Unlike loadCouponInfo there is no 0.01 minimum here, so a voucher larger than the
            // total shows zero.
            if (totle <= 0)
                totle = 0;
            DecimalFormat df = new DecimalFormat("#.###");
            tv_totle_price.setText("+" + df.format(totle));
            tv_Allprice_Bold.setText("合计:   ¥" + df.format(totle));
        }
    }

    /**
     * Fetches the Alipay config only when one of the three values is empty. The fetch runs in the
     * background, so a pay call made before it finishes finds them empty and takes the failure
     * path.
     */
    private void isGetAlipayInformation() {
        if (TextUtils.isEmpty(AppContants.PARTNER) || TextUtils.isEmpty(AppContants.RSA_PRIVATE)
                || TextUtils.isEmpty(AppContants.SELLER)) {
            new GetConfigPayThread().start();
        }
    }

    public void pay(String goodsName, String goodsDescribe, String price) {
        // 订单
        if (TextUtils.isEmpty(AppContants.PARTNER) || TextUtils.isEmpty(AppContants.RSA_PRIVATE)
                || TextUtils.isEmpty(AppContants.SELLER) || TextUtils.isEmpty(order_sn)) {
            // Missing Alipay config or a missing order number shows a failure toast, then leaves
            // for the main screen.
            ToastUtils.show(getActivity(), "支付失败", Toast.LENGTH_SHORT);
            toBackIntent();
        } else {
            // The signature covers the whole orderInfo string as built. payInfo appends the
            // signature and sign type after it without changing it.
            String orderInfo = getOrderInfo(goodsName, goodsDescribe, price);
            // 对订单做RSA 签名
            String sign = sign(orderInfo);
            // An empty signature throws. The CREATE_ORDER handler catches this RuntimeException,
            // shows a failure toast and leaves the screen.
            if (TextUtils.isEmpty(sign)) {
                throw new RuntimeException("sign is null");
            }
            try {
                // The signature is URL-encoded before it is quoted into payInfo. If the encoding
                // is unsupported, the raw signature is used.
                sign = URLEncoder.encode(sign, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // 完整的符合支付宝参数规范的订单信息
            final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + getSignType();

            // PayTask.pay runs on a separate thread, and only its raw result string crosses back,
            // as an SDK_PAY_FLAG message to mHandler on the handler's thread.
            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    // 构造PayTask 对象
                    PayTask alipay = new PayTask(getActivity());
                    // 调用支付接口
                    String result = alipay.pay(payInfo);

                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };

            // 在子线程中调用支付
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }

    }

    /**
     * check whether the device has authentication alipay account.
     * <p>
     * 查询终端设备是否存在支付宝认证账户
     */
    public void check(View v) {
        // Runs the Alipay account check on a worker thread. The boolean result is posted as
        // SDK_CHECK_FLAG, and the handler shows it in a toast.
        Runnable checkRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask payTask = new PayTask(getActivity());
                // 调用查询接口，获取查询结果
                boolean isExist = payTask.checkAccountIfExist();

                Message msg = new Message();
                msg.what = SDK_CHECK_FLAG;
                msg.obj = isExist;
                mHandler.sendMessage(msg);
            }
        };

        Thread checkThread = new Thread(checkRunnable);
        checkThread.start();
    }

    /**
     * get the sdk version. 获取SDK版本号
     */
    public void getSDKVersion() {
        // Unlike pay and check, this runs PayTask on the calling thread and shows the version
        // string in a toast.
        PayTask payTask = new PayTask(getActivity());
        String version = payTask.getVersion();
        Toast.makeText(getActivity(), version, Toast.LENGTH_SHORT).show();
    }

    /**
     * create the order info. 创建订单信息
     */
    public String getOrderInfo(String subject, String body, String price) {

        // 签约合作者身份ID
        String orderInfo = "partner=" + "\"" + AppContants.PARTNER + "\"";

        // 签约卖家支付宝账号
        orderInfo += "&seller_id=" + "\"" + AppContants.SELLER + "\"";

        // 商户网站唯一订单号
        orderInfo += "&out_trade_no=" + "\"" + order_sn + "\"";

        // 商品名称
        orderInfo += "&subject=" + "\"" + subject + "\"";

        // 商品详情
        orderInfo += "&body=" + "\"" + body + "\"";

        // 商品金额
        orderInfo += "&total_fee=" + "\"" + price + "\"";

        // 服务器异步通知页面路径
        orderInfo += "&notify_url=" + "\"" + AppContants.BASE_URL + "/notify_url.php\"";

        // 服务接口名称， 固定值
        orderInfo += "&service=\"mobile.securitypay.pay\"";

        // 支付类型， 固定值
        orderInfo += "&payment_type=\"1\"";

        // 参数编码， 固定值
        orderInfo += "&_input_charset=\"utf-8\"";

        // 设置未付款交易的超时时间：30分钟
        orderInfo += "&it_b_pay=\"30m\"";

        // 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
        orderInfo += "&return_url=\"m.alipay.com\"";

        // order_sn and the AppContants partner and seller values must be set before this call,
        // since they are concatenated as they stand. Each value is wrapped in double quotes and
        // the pairs are joined with "&".
        return orderInfo;
    }

    /**
     * get the out_trade_no for an order. 生成商户订单号
     */
    public String getOutTradeNo() {
        // The key is ten digits of month, day, hour, minute and second, followed by the text of a
        // random int. That int can be negative, so a minus sign may follow the digits.
        SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss", Locale.getDefault());
        Date date = new Date();
        String key = format.format(date);
        Random r = new Random();
        key = key + r.nextInt();
        // Keeps only the first 15 characters: the ten time digits plus the first five characters
        // of the random part.
        key = key.substring(0, 15);
        return key;
    }

    /**
     * sign the order info. 对订单信息进行签名
     */
    public String sign(String content) {
        // Signs with the key held in AppContants.RSA_PRIVATE, which GetConfigPayThread fills. pay
        // treats an empty result as failure.
        return SignUtils.sign(content, AppContants.RSA_PRIVATE);
    }

    /**
     * get the sign type we use. 获取签名方式
     */
    public String getSignType() {
        // Must match how sign() signs the content. pay appends this pair last in payInfo.
        return "sign_type=\"RSA\"";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the order number makes any later pay call on this instance take the failure
        // branch.
        order_sn = null;
    }

    /*****************
     * 作用：支付成功后调用接口上传支付结果
     */
    public void getPayResultToClient(String order_sn, String trade_status) {
        // Reports the order number and status to the server on an AsyncTask. Both the Alipay
        // "9000" path and the WeChat result code 0 lead here.
        new PayResultBackTask().execute(order_sn, trade_status);

    }

    private void toBackIntent() {
        Intent it = new Intent(getActivity(), MainActivity.class);
        Bundle bundle = new Bundle();
        // Opens MainActivity on tab "3" and finishes the current activity. Every failure path that
        // abandons payment uses this.
        bundle.putString("selected_tab", "3");
        it.putExtras(bundle);
        getActivity().startActivity(it);
        getActivity().finish();
    }

    class PayResultBackTask extends AsyncTask<String, Void, BaseResultStatus> {

        @Override
        protected BaseResultStatus doInBackground(String... params) {
            // Sends order_sn and trade_status to the notify endpoint. A JSONException leaves the
            // result null.
            JSONObject requestMessage = new JSONObject();
            BaseResultStatus notifyUrl = null;
            try {
                requestMessage.put("order_sn", params[0]);
                requestMessage.put("trade_status", params[1]);
                notifyUrl = IApiFactory.getOrderApi().getNotifyUrl(requestMessage);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return notifyUrl;
        }

        @Override
        protected void onPostExecute(BaseResultStatus result) {
            super.onPostExecute(result);
            // The toast and finishing baseActivity happen as soon as the report call returns.
            Toast.makeText(getActivity(), "支付成功", Toast.LENGTH_SHORT).show();
            baseActivity.finish();
        }

    }

    /**
     * Requests WeChat prepay parameters for one order. price is sent as total_fee exactly as
     * given; CREATE_ORDER passes the amount in hundredths of a unit.
     */
    class WeixinConfigThread extends Thread {
        private String title;
        private String price;
        private String orderNo;

        public WeixinConfigThread(String title, String price, String orderNo) {
            this.title = title;
            this.price = price;
            this.orderNo = orderNo;
        }

        @Override
        public void run() {
            super.run();
            JSONObject requestMessage = new JSONObject();
            // obtainMessage sets mHandler as the target, so sendToTarget delivers there. arg1 is 1
            // with a config in obj, 0 for a null config and 2 for a JSON error. The handler treats
            // anything but 1 as failure.
            Message msg = mHandler.obtainMessage(WEIXIN_CONFIG);
            try {
                requestMessage.put("body", title);
                requestMessage.put("total_fee", "" + price);
                requestMessage.put("out_trade_no", orderNo);
                WeixinConfig config = IApiFactory.getOrderApi().getWeixinConfig(requestMessage);
                if (config != null) {
                    msg.arg1 = 1;
                    msg.obj = config;
                } else {
                    msg.arg1 = 0;
                }

            } catch (JSONException e) {
                msg.arg1 = 2;
                e.printStackTrace();
            }
            msg.sendToTarget();

        }
    }

    private void sendPayReq(WeixinConfig config) {
        // Five fields must be non-empty; package and sign are copied without a check. Any missing
        // field shows a failure toast and leaves the screen.
        if (TextUtils.isEmpty(config.getAppid()) || TextUtils.isEmpty(config.getPartnerid())
                || TextUtils.isEmpty(config.getPrepayid()) || TextUtils.isEmpty(config.getNoncestr())
                || TextUtils.isEmpty(config.getTimestamp())) {
            ToastUtils.show(getActivity(), "支付失败", Toast.LENGTH_SHORT);
            toBackIntent();
        } else {
            if (baseActivity.getProgressDialog() != null)
                baseActivity.getProgressDialog().show();
            WXPayEntryActivity.isProductDetail = true;
            PayReq req = new PayReq();
            req.appId = config.getAppid();
            req.partnerId = config.getPartnerid();
            req.prepayId = config.getPrepayid();
            req.nonceStr = config.getNoncestr();
            req.timeStamp = config.getTimestamp();
            req.packageValue = config.getmPackage();
            req.sign = config.getSign();
            // sendReq only reports whether the request was handed to the WeChat client, and here
            // it is just printed. The payment outcome comes back later through onReceiverResult.
            boolean isSuccess = api.sendReq(req);
            System.out.println("---isSuccess-----" + isSuccess);

            // The local dialog is dismissed right after sending. The base activity's dialog, shown
            // above, is dismissed in onReceiverResult.
            dismissDialog();
        }

    }

    public void createProgressDialog() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle("提示");
        progressDialog.setMessage("正在提交订单");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The dialog cannot be cancelled by back or an outside touch, so only dismissDialog closes
        // it.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Shows the dialog with the given message. It does nothing until createProgressDialog has run.
     */
    public void showProgressMessage(String message) {
        if (progressDialog != null) {
            progressDialog.setMessage(message);
            progressDialog.show();
        }
    }

    @Override
    public void onReceiverResult(Intent intent, String arg1) {
        tv_confirm_pay.setEnabled(true);
        if (baseActivity.getProgressDialog() != null)
            baseActivity.getProgressDialog().dismiss();
        dismissDialog();
        // A missing "resultCode" defaults to -1. Only an explicit 0 counts as success and triggers
        // the server report; every other value shows a failure toast.
        int resultCode = intent.getIntExtra("resultCode", -1);
        System.out.println("resultCode =====" + resultCode);
        if (resultCode != 0) {
            Toast.makeText(getActivity(), "支付失败", Toast.LENGTH_SHORT).show();
        } else {
            getPayResultToClient(order_sn, resultCode + "");
        }
    }

    private void dismissDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void fromFragment(Bundle bundle) {

    }

    @Override
    public void onDrawableRightClick(View view) {
        // Inside OrderActivity the whole activity is closed; in any other host the base behaviour
        // applies.
        if (getActivity() instanceof OrderActivity) {
            getActivity().finish();
        } else {
            super.onDrawableRightClick(view);
        }
    }

    @Override
    protected View getLoadingView() {
        // Null tells the base fragment there is no separate loading view.
        return null;
    }

    /**
     * Stays null until the voucher request succeeds. loadCouponInfo checks it to choose between
     * fetching and picking at once, and getBestVouner skips the scan while it is null.
     */
    List<Quota> vouners;

    /**
     * The request identifies the service owner by uid, with the same fallback order as the coupon
     * click, and includes the oauth token pair from AppContants.
     */
    public void getVouners() {
        Map<String, String> params = new HashMap<>();
        params.put("app", "api");
        params.put("mod", "Voucher");
        params.put("act", "myAllotVoucher");
        if (AppContants.ORDER_PRODUCT.getService_user() != null) {
            params.put("uid", AppContants.ORDER_PRODUCT.getService_user().getUid());
        } else if (AppContants.ORDER_PRODUCT.getServiceuser() != null) {
            params.put("uid", AppContants.ORDER_PRODUCT.getServiceuser().getUid());
        } else {
            params.put("uid", getArguments().getString("uid"));
        }
        params.put("type", "0");
        params.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
        params.put("oauth_token_secret", AppContants.OAUCH_TOKEN_SECRET_VALUE);
        baseActivity.excute(BaseActivity.REQUST_METHOD.GET, params, new ListCallback<Quota>(getActivity()) {
            // Errors are ignored, so vouners stays as it was and no voucher is offered from this
            // request.
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(List<Quota> response) {
                // A non-null list replaces vouners and immediately picks the best voucher for the
                // current total.
                if (response != null) {
                    vouners = response;
                    getBestVouner();
                }
            }
        });
    }

    public void getBestVouner() {
        int girlNum = Integer.valueOf(tvGirlNum.getText().toString());
        int boyNum = Integer.valueOf(tvBoyNum.getText().toString());
        // The total is read from the label, which already has any selected voucher deducted. The
        // "+" prefix is removed before parsing.
        String t_totle_price = tv_totle_price.getText().toString().trim();
        float total = Float.valueOf(t_totle_price.substring(1, t_totle_price.length()));
        float temMoney = 0;
        int temIndex = -1;
        // Dashes become slashes, and only the text before the first 今, 明 or 周 marker is kept, so
        // the time can be parsed against yyyy/MM/dd. A value with no marker is parsed as it is.
        String time = tv_subscribe_time.getText().toString().trim().replaceAll("-", "/");
        if (time != null && !time.equals("")) {
            if (time.contains("今")) {
                time = time.split("今")[0];
            } else if (time.contains("明")) {
                time = time.split("明")[0];
            } else if (time.contains("周")) {
                time = time.split("周")[0];
            }
            System.out.println("selectedTime" + time);
        }
        System.out.println("time===" + time);
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        if (vouners != null) {
            for (int i = 0; i < vouners.size(); i++) {
                float tem = Float.valueOf(vouners.get(i).getQuota_value());
                // DateUtil.strTodateConnect turns the voucher dates into strings for the same
                // yyyy/MM/dd parser.
                String startTime = DateUtil.strTodateConnect(vouners.get(i).getStart_time());
                String endTime = DateUtil.strTodateConnect(vouners.get(i).getEnd_time());
                try {
                    if (time != null && !time.equals("")) {

                        Date d1 = format.parse(time);
                        Date d2 = format.parse(startTime);
                        Date d3 = format.parse(endTime);
                        // A voucher is skipped when DateUtil.compareDate rejects the booking date
                        // against its start and end. With no booking time, every voucher is
                        // considered.
                        if (!DateUtil.compareDate(d1, d2, d3))
                            continue;
                    }

                } catch (ParseException e) {
                    // A date that fails to parse does not skip the voucher; it stays eligible.
                    e.printStackTrace();
                }
                // A voucher qualifies when the total is strictly above its threshold. The largest
                // amount wins, and a tie keeps the earlier one. For example, with a total of 120
                // and (threshold, amount) pairs (100,10), (150,30) and (80,15), the third is
                // chosen.
                if (total > tem && temMoney < Float.valueOf(vouners.get(i).getMoney())) {
                    temMoney = Float.valueOf(vouners.get(i).getMoney());
                    temIndex = i;
                }
            }
        }
        if (temIndex != -1) {
            // An existing selection is kept even if a better voucher exists. The labels and totals
            // are then refreshed for whichever voucher is selected.
            if (AppContants.selectedQuota == null)
                AppContants.selectedQuota = vouners.get(temIndex);
            tvVouner.setVisibility(View.VISIBLE);
            tvVouner.setText("满" + AppContants.selectedQuota.getQuota_value() + "减" + AppContants.selectedQuota.getMoney());
            updateTotalprice(girlNum, boyNum);
        } else {
            // When nothing qualifies, any earlier selection is dropped. The total labels are not
            // recomputed in this branch.
            AppContants.selectedQuota = null;
            tvVouner.setVisibility(View.GONE);
        }
    }

    /**
     * Builds and submits the order on a worker thread, splitting the amount between merchant
     * currency, balance and an external SDK. The CREATE_ORDER handler reads totle and payment
     * after this thread has set them.
     */
    class CreateOrderThread extends Thread {
        @Override
        public void run() {
            super.run();
            JSONObject requestObj = new JSONObject();
            // Each submission starts again from allPrice, so a second attempt does not deduct the
            // voucher or wallet twice.
            totle = allPrice;
            try {
                requestObj.put("produce_id", AppContants.ORDER_PRODUCT.getProduce_id());
                if (AppContants.selectedQuota != null) {
                    requestObj.put("quota_id", AppContants.selectedQuota.getQuota_id());
                    totle = totle - Float.parseFloat(AppContants.selectedQuota.getMoney());
                }
                // The branches are checked in this order, and the listeners allow at most one of
                // Alipay and WeChat. Merchant currency takes the whole amount and leaves nothing
                // for an SDK.
                if (cbShagnjiabi.isChecked()){
                    //全部用商家币支付
                    service_currency = totle;
                    totle = 0;
                    platform_currency = 0;
                    payment = 3;
                }
                else if (cbBalance.isChecked()&&cbZhifubao.isChecked()){
                    service_currency = 0;
                    // Balance covers as much as it can and the SDK pays the rest. For example, 100
                    // due with a balance of 30 gives platform 30 and totle 70, while a balance of
                    // 150 gives platform 100 and totle 0.
                    if (Float.valueOf(ThinkO2O.my.getWallet().getWallet_priceAll())>totle){
                        platform_currency = totle;
                        totle=0;
                    }
                    else{
                        platform_currency = Float.valueOf(ThinkO2O.my.getWallet().getWallet_priceAll());
                        totle = totle-Float.valueOf(ThinkO2O.my.getWallet().getWallet_priceAll());
                    }
                    payment = 1;
                }
                else if (cbBalance.isChecked()&&cbWeixin.isChecked()){
                    // Same split as the Alipay case, with WeChat paying the rest.
                    service_currency = 0;
                    if (Float.valueOf(ThinkO2O.my.getWallet().getWallet_priceAll())>totle){
                        platform_currency = totle;
                        totle=0;
                    }
                    else{
                        platform_currency = Float.valueOf(ThinkO2O.my.getWallet().getWallet_priceAll());
                        totle = totle-Float.valueOf(ThinkO2O.my.getWallet().getWallet_priceAll());
                    }

                    payment = 2;
                }
                else if (!cbBalance.isChecked()&&cbZhifubao.isChecked()){
                    // A single SDK pays everything, with both wallet shares zero.
                    payment = 1;
                    platform_currency = 0;
                    service_currency = 0;
                }
                else if (!cbBalance.isChecked()&&cbWeixin.isChecked()){
                    payment = 2;
                    platform_currency = 0;
                    service_currency = 0;
                }
                else if (cbBalance.isChecked()&&!cbWeixin.isChecked()&&!cbZhifubao.isChecked()){
                    // The confirm check has already ensured the balance is at least totle, so the
                    // whole amount goes to balance.
                    payment = 4;
                    platform_currency = totle;
                    service_currency = 0;
                    totle = 0;
                }

                // Both shares go through df, so they reach the server with at most three decimals.
                requestObj.put("service_currency", df.format(service_currency));
                requestObj.put("platform_currency", df.format(platform_currency));
                requestObj.put("consignee", tv_user_name.getText().toString().trim());
                requestObj.put("mobile", tv_user_phone.getText().toString().trim());
                requestObj.put("address", tv_subscribeaddress.getText().toString().trim());
                requestObj.put("reservation_time", tv_subscribe_time.getText().toString().trim());
                String totlePrice = tv_totle_price.getText().toString().trim();
                System.out.println("totlePrice"+totlePrice);
                // "total" is what remains for the SDK after the voucher and wallet shares, not the
                // order's full price.
                requestObj.put("total", df.format(totle));
                System.out.println("totle---------------------= "+df.format(totle));
                // Headcounts are sent as the label text. Artisan ids are joined with commas in
                // selection order.
                requestObj.put("girl_count", tvGirlNum.getText().toString().trim());
                requestObj.put("boy_count", tvBoyNum.getText().toString().trim());
                if (AppContants.SELECTEDARTISAN != null) {
                    String tem = "";
                    for (int i = 0; i < AppContants.SELECTEDARTISAN.size(); i++) {
                        if (i != AppContants.SELECTEDARTISAN.size() - 1) {
                            tem += AppContants.SELECTEDARTISAN.get(i).getArtisan_id() + ",";
                        } else {
                            tem += AppContants.SELECTEDARTISAN.get(i).getArtisan_id();
                        }
                    }
                    requestObj.put("artisan_id", tem);
                }

                requestObj.put("payment", payment);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // obtainMessage targets mHandler, so the commit result is handled there on the
            // handler's thread.
            Message msg = mHandler.obtainMessage(CREATE_ORDER);
            msg.obj = IApiFactory.getOrderApi().commitOrder(requestObj);
            msg.sendToTarget();
        }
    }

    /**
     * A Handler created with no looper binds to the thread that constructs the fragment. Worker
     * threads post here so that views and dialogs are only touched from that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the fragment is detached are dropped.
            if (getActivity() == null)
                return;
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult parses the raw string from PayTask, and only resultStatus decides
                    // success, pending or failure.
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        if (getActivity() != null)
                            Toast.makeText(getActivity(), "支付成功", Toast.LENGTH_SHORT).show();
                        // 调用客户端上传支付状态
                        getPayResultToClient(order_sn, resultStatus);
                    } else {
                        // "8000"代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            if (getActivity() != null)
                                Toast.makeText(getActivity(), "支付结果确认中", Toast.LENGTH_SHORT).show();

                        } else {
                            // 其他值判断为支付失败
                            if (getActivity() != null)
                                Toast.makeText(getActivity(), "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }
                // Shows the account check result as text, "true" or "false".
                case SDK_CHECK_FLAG: {
                    Toast.makeText(getActivity(), "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
                case WEIXIN_CONFIG: {
                    // Only arg1 1 carries a config; 0 and 2 both show a failure toast and leave
                    // the screen.
                    if (msg.arg1 == 1) {
                        // 微信支付
                        sendPayReq((WeixinConfig) msg.obj);
                    } else {
                        Toast.makeText(getActivity(), "支付失败", Toast.LENGTH_SHORT).show();
                        toBackIntent();
                    }
                    break;
                }
                case ZHIFUBAO_BACK:
                    toBackIntent();
                    break;
                case CREATE_ORDER:
                    // The base class's loading dialog is always closed here. The local dialog is
                    // closed at this point only on the Alipay path.
                    dismissLoadDialog();
                    if (payment == 1)
                        dismissDialog();
                    // The commit result is cast to a string map. Success requires status "1" and
                    // an order_sn.
                    Map<String, String> map = (Map<String, String>) msg.obj;
                    if (map.containsKey("status") && "1".equals(map.get("status")) && map.containsKey("order_sn")) {
                        // totle is 0 for merchant-currency-only and balance-only orders, and when
                        // the balance covers everything. The order already exists, so success is
                        // shown without an SDK step and without storing order_sn.
                        if (totle == 0) {
                            ToastUtils.show(getActivity(), "支付成功", Toast.LENGTH_SHORT);
                            dismissDialog();
                            return;
                        }
                        // Stored before either SDK starts, because getOrderInfo and the later
                        // server report read it from this field.
                        order_sn = map.get("order_sn");
                        String t_totle_price = df.format(totle);
                        if (TextUtils.isEmpty(t_totle_price)) {
                            tv_confirm_pay.setEnabled(true);
                            dismissDialog();
                            ToastUtils.show(getActivity(), "支付失败", Toast.LENGTH_SHORT);
                            toBackIntent();
                        } else {
                            if (t_totle_price != null && !t_totle_price.equals("")) {
                                System.out.println("实际支付金额" + t_totle_price);
                                // Alipay receives the amount as the df-formatted string, e.g.
                                // "70.5".
                                if (payment == 1) {
                                    try {
                                        pay(tv_user_name.getText().toString().trim(), tv_product_name.getText().toString()
                                                .trim(), "" + t_totle_price);
                                    } catch (RuntimeException e) {
                                        // This catch handles the RuntimeException that pay throws
                                        // when signing returns nothing.
                                        ToastUtils.show(getActivity(), "支付失败", Toast.LENGTH_SHORT);
                                        toBackIntent();
                                        e.printStackTrace();
                                    }

                                } else if (payment == 2) {
                                    // 微信支付
                                    AppContants.SELECTED_ORDER_SN_PAY = order_sn;
                                    try {
                                        float f = Float.parseFloat(t_totle_price);
                                        // The amount is converted to hundredths and rounded for
                                        // the WeChat request. For example, "70.5" becomes 7050 and
                                        // "0.015" becomes 2.
                                        int price = Math.round(f * 100);
                                        new WeixinConfigThread(tv_product_name.getText().toString().trim(), "" + price, order_sn).start();
                                    } catch (NumberFormatException e) {
                                        ToastUtils.show(getActivity(), "支付失败", Toast.LENGTH_SHORT);
                                        toBackIntent();
                                        e.printStackTrace();
                                    }

                                }
                            }
                        }
                    } else {
                        // When order creation fails, the user can retry right away because the
                        // button is re-enabled and the dialog closed.
                        tv_confirm_pay.setEnabled(true);
                        dismissDialog();
                        ToastUtils.show(getActivity(), "下单失败", Toast.LENGTH_SHORT);
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
