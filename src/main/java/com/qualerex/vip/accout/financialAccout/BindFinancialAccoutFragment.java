/*
 * Shows the user's three payout accounts (zhifubao, wixin, yinhang) with their audit state and
 * lets the user either bind them or, in withdraw mode, pick one to withdraw to. Each onResume
 * fetches the account summary into billAccout and the str_* fields, then initData renders each row
 * from its is_audit code. In bind mode a row click opens an input dialog whose text uploadBillCark
 * posts before refetching; in withdraw mode an approved account goes with the money argument to
 * redsBacknow. Views exist only between onCreateView and onDestroyView, so async replies check for
 * them.
 */
package com.qualerex.vip.accout.financialAccout;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.qualerex.vip.R;
import com.qualerex.vip.accout.BindBankCardActivity;
import com.qualerex.vip.api.factory.IApiFactory;
import com.qualerex.vip.application.ThinkO2O;
import com.qualerex.vip.base.IBundler;
import com.qualerex.vip.base.activity.BaseActivity;
import com.qualerex.vip.base.fragment.BaseFragment;
import com.qualerex.vip.constant.AppContants;
import com.qualerex.vip.core.component.dialog.CustomEditeDialogFragment;
import com.qualerex.vip.core.component.titlebar.TitleBar;
import com.qualerex.vip.model.BillAccout;
import com.qualerex.vip.utils.ToastUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定金融账户;
 */
public class BindFinancialAccoutFragment extends BaseFragment implements
        IBundler {
    /**
     * Filled by ButterKnife.bind in onCreateView and nulled by ButterKnife.unbind in
     * onDestroyView, so these eight views are usable only while the view exists.
     */
    @Bind(R.id.tv_bind_zhifubao_accout)
    TextView tvBindZhifubaoAccout;
    @Bind(R.id.tv_zhifubao_accout)
    TextView tvZhifubaoAccout;
    @Bind(R.id.ll_bind_zhifubao_accout)
    LinearLayout llBindZhifubaoAccout;
    @Bind(R.id.tv_bind_wixin_accout)
    TextView tvBindWixinAccout;
    @Bind(R.id.tv_wixin_accout)
    TextView tvWixinAccout;
    @Bind(R.id.ll_bind_wixin_accout)
    LinearLayout llBindWixinAccout;
    @Bind(R.id.tv_bind_yinhang_accout)
    TextView tvBindYinhangAccout;
    @Bind(R.id.tv_yinhang_accout)
    TextView tvYinhangAccout;

    private TitleBar titleBar;
    /**
     * Set in onAttach from the host context and cleared in onDetach.
     */
    private OnFragmentInteractionListener mListener;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Account IDs cached from the last getPayment reply; the dialogs overwrite the zhifubao and
     * wixin values with whatever was typed, even empty text.
     */
    private String str_alipay_accout;
    public static final String ARG_ISWITHDRAW = "iswithdraw";
    public static final String ARG_MONEY = "money";
    /**
     * Read from ARG_ISWITHDRAW in loadTitleBar; getBoolean gives false when the argument is
     * absent, which puts the screen in bind mode.
     */
    private boolean isWithDraw;
    /**
     * Audit codes as returned in each account's is_audit; initData and onClick switch on them, and
     * a code outside 0 to 3 leaves a row untouched.
     */
    private static final int STATUS_CHECKING = 0;
    private static final int STATUS_CHECKED = 1;
    private static final int STATUS_UNCHECKED = 2;
    private static final int STATUS_NOTADD = 3;
    /**
     * Labels shown in brackets on a row; STATUS_0 also marks a freshly submitted account, and
     * STATUS_2 replaces only the text of a rejected one.
     */
    private static final String STATUS_0 = "审核中";
    private static final String STATUS_1 = "审核通过";
    private static final String STATUS_2 = "未通过";
    private static final String STATUS_3 = "未添加";
    /**
     * Cached like str_alipay_accout; the yinhang value comes from getBankcart_numbor rather than
     * an accountID.
     */
    private String str_wixin_accout;
    private String str_yinhang_accout;
    /**
     * Null until a successful getPayment reply; onClick and initData do nothing while it is null.
     */
    private BillAccout billAccout;
    /**
     * Type codes sent when binding; withdrawal in onClick sends the separate codes 1, 2 and 3 for
     * the three rows.
     */
    private final String TYPE_ZHIFUBAO = "0";
    private final String TYPE_WEIXIN = "1";
    /**
     * Replaced in loadTitleBar by the ARG_MONEY argument, which is null if that argument was not
     * given; it is passed unchanged as reds_money.
     */
    private String getArgMoney = ""; // 提现的金额

    public BindFinancialAccoutFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of this fragment using
     * the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment.
     */
    public static BindFinancialAccoutFragment newInstance(String param1,
                                                          String param2) {
        // Only ARG_PARAM1 and ARG_PARAM2 are stored; ARG_ISWITHDRAW and ARG_MONEY are not set, so
        // an instance made here opens in bind mode.
        BindFinancialAccoutFragment fragment = new BindFinancialAccoutFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this fragment with the base activity through setBaseInterface; baseActivity
        // comes from BaseFragment and must already be set at this point.
        baseActivity.setBaseInterface(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetching on every resume lets the rows show fresh audit states after returning from
        // BindBankCardActivity or any other screen.
        getPayment();
    }

    /**
     * Loads the account summary through the host's excute, which requires getActivity() to be a
     * BaseActivity. Errors are ignored, so the previous summary and IDs stay in place.
     */
    private void getPayment() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("app", "api");
        params.put("mod", "ServiceUser");
        params.put("act", "getServiceGrossed");
        params.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
        params.put("oauth_token_secret",
                AppContants.OAUCH_TOKEN_SECRET_VALUE);

        ((BaseActivity) getActivity()).excute(BaseActivity.REQUST_METHOD.GET, params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                if (response != null) {
                    System.out.println("response -------------------= " + response);
                    JSONObject js = null;
                    try {
                        js = new JSONObject(response);
                        // Only a successful reply replaces billAccout; otherwise the previous
                        // summary is rendered again below.
                        if (isSuccess(js)) {
                            billAccout = new Gson().fromJson(js.getString("data"), BillAccout.class);
                            if (billAccout != null) {
                                // getZhifubao, getWeixin and getYinhang are dereferenced without
                                // checks, so all three sub-objects must be present in data.
                                str_alipay_accout = billAccout.getZhifubao().getAccountID();
                                str_wixin_accout = billAccout.getWeixin().getAccountID();
                                str_yinhang_accout = billAccout.getYinhang().getBankcart_numbor();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The reply can arrive after onDestroyView has unbound the views; skipping
                    // initData then avoids touching null TextViews.
                    if (getView() != null) {
                        initData(); // 展示界面;
                    }
                }
            }
        });

    }

    /**
     * Requests a withdrawal of money to accountID, with type being the row code 1, 2 or 3 chosen
     * in onClick. On success the server msg is toasted and the hosting activity is finished; on
     * any non-null reply initData then re-renders from the cached summary.
     */
    private void redsBacknow(String type, String money, String accountID) {
        Map<String, String> params = new HashMap<>();
        params.put("app", "api");
        params.put("mod", "User");
        params.put("act", "reds_backnow");
        params.put("reds_money", money);
        params.put("type", type);
        params.put("accountID", accountID);
        params.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
        params.put("oauth_token_secret", AppContants.OAUCH_TOKEN_SECRET_VALUE);
        ((BaseActivity) getActivity()).excute(BaseActivity.REQUST_METHOD.GET, params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // getActivity() is null once the fragment is detached, so the toast is skipped
                // then.
                if (getActivity() != null) {
                    ToastUtils.showShort(getActivity(), "操作失败！");
                }
            }

            @Override
            public void onResponse(String response) {
                if (response != null) {
                    System.out.println("response -------------------= " + response);
                    JSONObject js;
                    try {
                        js = new JSONObject(response);

                        if (isSuccess(js)) {
                            ToastUtils.showShort(getActivity().getApplicationContext(), js.getString("msg"));
                            getActivity().finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    initData(); // 展示界面;
                }
            }
        });
    }

    @Override
    protected int loadLayout() {
        return R.layout.fragment_bind_financial_accout;
    }

    /**
     * Reads the arguments here, so isWithDraw and getArgMoney hold their values only once the
     * title bar has been built; onClick depends on both. Withdraw mode uses its own title and
     * hides tv_hint, otherwise the bind_financial_accout string is the title.
     */
    @Override
    protected TitleBar loadTitleBar(View newsLayout) {
        String tilte;
        if (getArguments() != null) {
            isWithDraw = getArguments().getBoolean(ARG_ISWITHDRAW);
            getArgMoney = getArguments().getString(ARG_MONEY);

        }
        if (isWithDraw) {
            tilte = "选择提现账户";
            newsLayout.findViewById(R.id.tv_hint).setVisibility(View.GONE);

        } else {
            tilte = getString(R.string.bind_financial_accout);
        }
        titleBar = TitleBar.newInstance(getActivity(), newsLayout, tilte, 0,
                "", 0, "", 0,
                0);
        // The title bar gets black back text and icon on a white background.
        titleBar.tv_left.setTextColor(getResources().getColor(R.color.black));
        titleBar.setleftDrawabel(baseActivity, R.drawable.ico_back_black);
        titleBar.setTitleBarBackGround(R.color.white);
        return titleBar;
    }

    /**
     * For code 100115 or 100116 builds an add-account request from the cached zhifubao or wixin
     * ID, the user's name from ThinkO2O.my and the matching type code, and returns the API call's
     * result; any other code, or a JSONException, yields null.
     */
    @Override
    public Object doHttpRequest(int msg) {
        JSONObject req = new JSONObject();
        try {
            switch (msg) {
                case 100115:
                    req.put("accountID", str_alipay_accout);
                    req.put("name", ThinkO2O.my.getuFinName());
                    req.put("type", TYPE_ZHIFUBAO);
                    return IApiFactory.getMerchantApi()
                            .addUserFinanceAccount(req);
                case 100116:
                    req.put("accountID", str_wixin_accout);
                    req.put("name", ThinkO2O.my.getuFinName());
                    req.put("type", TYPE_WEIXIN);
                    return IApiFactory.getMerchantApi()
                            .addUserFinanceAccount(req);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Always hides the loading view; when msg.obj parses as a successful reply for code 100115 or
     * 100116, it shows the server message and marks the matching row with STATUS_0. Through the
     * row setter this also removes that row's click listener in bind mode, so the account cannot
     * be resubmitted while under review.
     */
    @Override
    public void updateFragmentUI(Message msg) {
        dismissLoadingView();
        if (!objIsNull(msg)) {
            Gson gson = new Gson();
            JSONObject resutl;
            try {
                resutl = new JSONObject(msg.obj.toString());
                if (isSuccess(resutl)) {
                    switch (msg.what) {
                        case 100115:
                            showApiMessage(resutl);
                            setAlipayAccout(STATUS_0);
                            break;
                        case 100116:
                            showApiMessage(resutl);
                            setWixinAccout(STATUS_0);
                            break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike the other two setters it keeps the row's click listener, so in bind mode the yinhang
     * row still opens BindBankCardActivity once it has an audit state.
     */
    private void setYinhangAccout(String tmp) {
        tvBindYinhangAccout.setText("银行账户");
        tvYinhangAccout.setText("(" + tmp + ")");
        tvYinhangAccout.setCompoundDrawables(null, null, null, null);
    }

    /**
     * In bind mode the listener is removed, so a row under review or approved stops responding; in
     * withdraw mode it stays clickable for choosing the account. For tmp abc the row shows (abc),
     * and any drawables on that text are cleared.
     */
    private void setWixinAccout(String tmp) {
        if (!isWithDraw) {
            llBindWixinAccout.setOnClickListener(null);
        }
        tvBindWixinAccout.setText("微信账户");
        tvWixinAccout.setText("(" + tmp + ")");
        tvWixinAccout.setCompoundDrawables(null, null, null, null);
    }

    /**
     * Same as setWixinAccout, for the zhifubao row.
     */
    private void setAlipayAccout(String tmp) {
        if (!isWithDraw) {
            llBindZhifubaoAccout.setOnClickListener(null);
        }
        tvBindZhifubaoAccout.setText("支付宝账户");
        tvZhifubaoAccout.setText("(" + tmp + ")");
        tvZhifubaoAccout.setCompoundDrawables(null, null, null, null);
    }

    /**
     * Supplies no loading view of its own.
     */
    @Override
    protected View getLoadingView() {
        return null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement OnFragmentInteractionListener; any other context fails here with
        // a RuntimeException, before the view is created.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated to
     * the activity.
     */
    public interface OnFragmentInteractionListener {
        void onBindFinancialFragmentInteraction(Uri uri);
    }

    /**
     * Returns no bundle, and fromFragment ignores incoming ones; the IBundler methods carry no
     * data for this screen.
     */
    @Override
    public Bundle getBundle() {
        return null;
    }

    @Override
    public void fromFragment(Bundle bundle) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Binding right after super.onCreateView fills the @Bind fields before onResume starts
        // getPayment, whose reply calls initData.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * Renders each row from its is_audit code: 0 shows STATUS_0 and 1 shows the cached ID, both
     * through the row setter; 2 only sets the text to STATUS_2 and keeps the listener so the user
     * can bind again; 3 leaves the row as laid out. For example, a zhifubao entry with is_audit 1
     * and accountID abc shows (abc) and, in bind mode, stops reacting to clicks.
     */
    private void initData() {
        if (billAccout != null) {
            switch (billAccout.getZhifubao().getIs_audit()) {
                case STATUS_CHECKING:
                    setAlipayAccout(STATUS_0);
                    break;

                case STATUS_CHECKED:
                    setAlipayAccout(str_alipay_accout);
                    break;

                case STATUS_UNCHECKED:
                    tvZhifubaoAccout.setText("(" + STATUS_2 + ")");
                    break;

                case STATUS_NOTADD:
                    break;

            }
            switch (billAccout.getWeixin().getIs_audit()) {
                case STATUS_CHECKING:
                    setWixinAccout(STATUS_0);
                    break;

                case STATUS_CHECKED:
                    setWixinAccout(str_wixin_accout);
                    break;

                case STATUS_UNCHECKED:
                    tvWixinAccout.setText("(" + STATUS_2 + ")");
                    break;

                case STATUS_NOTADD:
                    break;

            }
            // The yinhang row shows the cached card number once approved.
            switch (billAccout.getYinhang().getIs_audit()) {
                case STATUS_CHECKING:
                    setYinhangAccout(STATUS_0);
                    break;

                case STATUS_CHECKED:
                    setYinhangAccout(str_yinhang_accout);
                    break;

                case STATUS_UNCHECKED:
                    tvYinhangAccout.setText("(" + STATUS_2 + ")");
                    break;

                case STATUS_NOTADD:
                    break;

            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views; async callbacks after this point must check getView() before
        // rendering, as getPayment does.
        ButterKnife.unbind(this);
    }

    /**
     * The typed text is stored in str_alipay_accout before it is checked; empty text shows a toast
     * and keeps the dialog open, otherwise the dialog closes, the loading view appears and
     * uploadBillCark submits the text with TYPE_ZHIFUBAO.
     */
    private void showBindAlipayDialog() {
        CustomEditeDialogFragment invitDialog = CustomEditeDialogFragment
                .newInstance("绑定支付宝", "", "取消", "确定");
        invitDialog
                .setCustomDditeDialogListener(new CustomEditeDialogFragment.CustomEditeDialogListener() {
                    @Override
                    public void doPositiveClick(String edt) {
                        str_alipay_accout = edt;
                        if (TextUtils.isEmpty(str_alipay_accout)) {
                            ToastUtils.showShort(baseActivity.getApplicationContext(),
                                    "请输入支付宝账号！");
                        } else {
                            invitDialog.dismiss();
                            showLoadingView();
                            uploadBillCark(TYPE_ZHIFUBAO, str_alipay_accout);
                        }
                    }

                    @Override
                    public void doNegativeClick() {
                        invitDialog.dismiss();
                    }
                });
        // Shown on the activity's platform fragment manager under a fixed tag.
        invitDialog.show(baseActivity.getFragmentManager(), "alipayDialog");
    }

    /**
     * Sends a bind request carrying type, the user's name and accountID as a GET query. Both
     * callbacks hide the loading view the dialog showed. Any parseable reply has its msg toasted,
     * success or not, and getPayment then refetches so the rows show the new audit state.
     */
    private void uploadBillCark(String type, String accountID) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("app", "api");
        params.put("mod", "User");
        params.put("act", "bang_payment");
        params.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
        params.put("oauth_token_secret",
                AppContants.OAUCH_TOKEN_SECRET_VALUE);
        params.put("type", type);
        params.put("name", ThinkO2O.my.getuFinName());
        params.put("accountID", accountID);
        ((BaseActivity) getActivity()).excute(BaseActivity.REQUST_METHOD.GET, params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                dismissLoadingView();
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "操作失败！", Toast.LENGTH_SHORT)
                            .show();
                }
            }

            @Override
            public void onResponse(String response) {
                dismissLoadingView();
                if (response == null) {
                    Toast.makeText(getActivity(), "操作失败！", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    JSONObject js;
                    try {
                        js = new JSONObject(response);
                        String msg = js.getString("msg");
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT)
                                .show();
                        getPayment();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Same flow as showBindAlipayDialog for the wixin account, using str_wixin_accout, TYPE_WEIXIN
     * and its own tag.
     */
    private void showBindWixinDialog() {
        CustomEditeDialogFragment invitDialog = CustomEditeDialogFragment
                .newInstance("绑定微信", "输入微信账号", "取消", "确定");
        invitDialog
                .setCustomDditeDialogListener(new CustomEditeDialogFragment.CustomEditeDialogListener() {
                    @Override
                    public void doPositiveClick(String edt) {
                        str_wixin_accout = edt;
                        if (TextUtils.isEmpty(str_wixin_accout)) {
                            ToastUtils.showShort(baseActivity.getApplicationContext(),
                                    "请输入微信账号！");
                        } else {
                            invitDialog.dismiss();
                            showLoadingView();
                            uploadBillCark(TYPE_WEIXIN, str_wixin_accout);
                        }
                    }

                    @Override
                    public void doNegativeClick() {
                        invitDialog.dismiss();
                    }
                });
        invitDialog.show(baseActivity.getFragmentManager(), "wixinDialog");
    }

    /**
     * Ignored until billAccout has loaded. In withdraw mode an account is used only when its
     * is_audit is STATUS_CHECKED; it then goes to redsBacknow with code 1, 2 or 3 and getArgMoney,
     * otherwise a toast asks the user to bind first. In bind mode the zhifubao and wixin rows open
     * their dialogs and the yinhang row opens BindBankCardActivity.
     */
    @OnClick({R.id.ll_bind_zhifubao_accout, R.id.ll_bind_wixin_accout,
            R.id.ll_bind_yinhang_accout})
    public void onClick(View view) {
        if (billAccout != null) {
            switch (view.getId()) {
                case R.id.ll_bind_zhifubao_accout:
                    if (isWithDraw) {
                        if (billAccout.getZhifubao().getIs_audit() == STATUS_CHECKED) {
                            redsBacknow("1", getArgMoney,
                                    billAccout.getZhifubao().getAccountID());
                        } else {
                            ToastUtils.showShort(getActivity(), "请先绑定金融账户！");
                        }
                    } else {
                        showBindAlipayDialog();
                    }
                    break;
                case R.id.ll_bind_wixin_accout:
                    if (isWithDraw) {
                        if (billAccout.getWeixin().getIs_audit() == STATUS_CHECKED) {
                            redsBacknow("2", getArgMoney,
                                    billAccout.getWeixin().getAccountID());
                        } else {
                            ToastUtils.showShort(getActivity(), "请先绑定金融账户！");
                        }
                    } else {
                        showBindWixinDialog();
                    }
                    break;
                case R.id.ll_bind_yinhang_accout:
                    if (isWithDraw) {
                        if (billAccout.getYinhang().getIs_audit() == STATUS_CHECKED) {
                            // The yinhang row withdraws to the card number, not an accountID.
                            redsBacknow("3", getArgMoney,
                                    billAccout.getYinhang().getBankcart_numbor());
                        } else {
                            ToastUtils.showShort(getActivity(), "请先绑定金融账户！");
                        }
                    } else {
                        // billAccout goes as a Parcelable under the billAccout key, so
                        // BindBankCardActivity receives the current summary.
                        Intent to = new Intent(getActivity(), BindBankCardActivity.class);
                        if (billAccout != null) {
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("billAccout", billAccout); // 传对象
                            to.putExtras(bundle);
                        }
                        startActivity(to);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Returns an empty string, whatever content is.
     */
    private String changecontent(String content) {
        return "";
    }

}
