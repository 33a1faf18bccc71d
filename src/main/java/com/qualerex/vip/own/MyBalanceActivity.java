/*
 * Shows the user's platform balance and lets them top it up. onCreate asks the server for the
 * balance and recharge rules, and up to four of those rules become visible CheckBox options, while
 * the amount field gates the charge button. Picking an option acts like a radio group and copies
 * its amount into the field. The charge button opens a payment popup whose two rows set payment to
 * 1 or 2 and call pay, which hands the trimmed amount to PayUtils. A receiver registered in
 * onCreate and removed in onDestroy brings the result to onReceiverResult, which reports code 0 to
 * the server with up to three attempts.
 */
package com.qualerex.vip.own;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qualerex.vip.R;
import com.qualerex.vip.accout.bill.BillActivity;
import com.qualerex.vip.base.activity.BaseActivity;
import com.qualerex.vip.constant.AppContants;
import com.qualerex.vip.core.component.popup.CustomPopupWindow;
import com.qualerex.vip.model.BalanceChargeRule;
import com.qualerex.vip.utils.PayUtils;
import com.qualerex.vip.wxapi.WXPayEntryActivity;
import com.qualerex.vip.wxapi.simcpux.ReceiverBack;
import com.qualerex.vip.wxapi.simcpux.WeiXinPayReceiver;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MyBalanceActivity extends BaseActivity implements CustomPopupWindow.CustomPopupWindowListener, ReceiverBack {
    @Bind(R.id.tv_balance)
    TextView tvBalance;
    @Bind(R.id.tv_charge_type1)
    CheckBox tvChargeType1;
    @Bind(R.id.tv_charge_type2)
    CheckBox tvChargeType2;
    @Bind(R.id.tv_charge_type3)
    CheckBox tvChargeType3;
    @Bind(R.id.tv_charge_type4)
    CheckBox tvChargeType4;
    @Bind(R.id.et_money)
    EditText etMoney;
    @Bind(R.id.tv_charge)
    TextView tvCharge;
    /**
     * Option codes passed to cleanCheck; code n stands for CheckBox n and for types[n - 1].
     */
    private final int CHARGE_TYPE_1 = 1;
    private final int CHARGE_TYPE_2 = 2;
    private final int CHARGE_TYPE_3 = 3;
    private final int CHARGE_TYPE_4 = 4;
    /**
     * Parsed from the server's guizhe value; stays null until a response with status 1 arrives.
     */
    private List<BalanceChargeRule> rules;
    /**
     * types holds the recharge amount strings and types_des the titles of the first four rules,
     * index-aligned with types_view; slots stay null when fewer rules arrive.
     */
    private String[] types = new String[4];
    private String[] types_des = new String[4];
    private CheckBox[] types_view = new CheckBox[4];
    private double yue;
    private CustomPopupWindow popupWindow;
    /**
     * 1 for the ll_ali_pay row, 2 for ll_weixin_pay; the popup sets it right before calling pay.
     */
    private int payment = 1;
    private ProgressDialog progressDialog;
    private WeiXinPayReceiver receiver;
    public static final String PAYTAG = "mybalance";
    /**
     * Public and static; apart from its initial value, this class only reads it, as the order_sn
     * parameter of the result report.
     */
    public static String order_sn = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request is asynchronous, so the balance and options appear later, when its response
        // reaches updateRule.
        getChargeRule();
        new PayUtils(this).isGetAlipayInformation();
        initTitleBar();
        // The charge button is enabled only while the field passes checkMoney; setText calls from
        // cleanCheck also pass through here, so choosing or clearing an option updates the button
        // too.
        etMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    tvCharge.setEnabled(false);
                } else {
                    if (checkMoney(s)) {
                        tvCharge.setEnabled(true);
                    } else {
                        tvCharge.setEnabled(false);
                    }
                }

            }
        });
        // Created once and reused: pay hands it to PayUtils and onReceiverResult dismisses it.
        createProgressDialog();
        registerPayBroadcast();

        // Index order matches types and the CHARGE_TYPE codes minus one, which updateRule relies
        // on when showing options.
        types_view[0] = tvChargeType1;
        types_view[1] = tvChargeType2;
        types_view[2] = tvChargeType3;
        types_view[3] = tvChargeType4;
    }

    // Request attempt counter, limits retries on network errors
    private int i = 0;

    /**
     * With i starting at 0, the first call makes it 1; each network error re-requests while i is
     * at most 2, so there are at most three attempts, as i is never reset during the activity's
     * life.
     */
    private void getChargeRule() {
        i++;
        Map<String, String> params = new HashMap<String, String>();
        params.put("app", "api");
        params.put("mod", "Order");
        params.put("act", "getUserPlatformMoney");
        params.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
        params.put("oauth_token_secret", AppContants.OAUCH_TOKEN_SECRET_VALUE);
        excute(REQUST_METHOD.GET, params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                e.printStackTrace();
                if (i <= 2)
                    getChargeRule();
            }

            @Override
            public void onResponse(String response) {
                if (response != null) {
                    JSONObject js = null;
                    try {
                        // Only status 1 is handled; any other status leaves balance and options
                        // untouched, and a JSONException from missing keys is only logged.
                        js = new JSONObject(response);
                        if (js.getInt("status") == 1) {
                            //充值规则
                            yue = js.getJSONObject("data").getDouble("yue");
                            // Gson parses the string form of guizhe; the anonymous TypeToken
                            // subclass keeps the List<BalanceChargeRule> element type that a plain
                            // class literal would erase.
                            rules = new Gson().fromJson(js.getJSONObject("data").getString("guizhe"), new TypeToken<List<BalanceChargeRule>>() {
                            }.getType());
                            updateRule();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void updateRule() {
        tvBalance.setText(yue + "");
        // Rules past the fourth are skipped because there are only four CheckBoxes; six rules fill
        // slots 0 to 3 and ignore 4 and 5.
        for (int i = 0; i < rules.size(); i++) {
            if (i < 4) {
                types[i] = rules.get(i).getRel_recharge_money();
                types_des[i] = rules.get(i).getTitle();
                types_view[i].setVisibility(View.VISIBLE);
                types_view[i].setText(rules.get(i).getTitle());
            }
        }
    }

    /**
     * The receiver is built with this activity as its ReceiverBack, whose onReceiverResult handles
     * the result carried by broadcasts with this action.
     */
    private void registerPayBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("weixin.intent.pay.action");
        receiver = new WeiXinPayReceiver(this);
        MyBalanceActivity.this.registerReceiver(receiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a receiver that was never created; registration happens in
        // onCreate, so the pair spans the activity's life.
        if (receiver != null) {
            MyBalanceActivity.this.unregisterReceiver(receiver);
        }
    }

    public void createProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(null);
        progressDialog.setMessage("正在支付");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);// 设置是否可以通过点击Back键取消
        progressDialog.setCanceledOnTouchOutside(false);// 设置在点击Dialog外是否取消Dialog进度条
    }

    /**
     * Accepts amounts of at least 100 that are whole multiples of 50: "150" passes, "120" fails
     * since 120 % 50 is 20, "100.5" fails with remainder 0.5, and text Double.valueOf cannot parse
     * is caught and rejected.
     */
    private boolean checkMoney(Editable s) {
        boolean ismoney = false;
        Double money = 0d;
        try {
            money = Double.valueOf(s.toString());
            if(money>=100&&money%50==0){
                ismoney = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ismoney;
    }

    private void initTitleBar() {
        View titleBar = findViewById(R.id.titleBar);
        titleBar.setBackgroundColor(getResources().getColor(R.color.white));
        TextView tv_left = (TextView) titleBar.findViewById(R.id.tv_left);
        tv_left.setText(getString(R.string.accout_balance));
        tv_left.setTextColor(getResources().getColor(R.color.black));
        Drawable rightViewRightDrawable = getResources().getDrawable(R.drawable.ico_back_black);
        // 这一步必须要做，否则不会显示.
        rightViewRightDrawable.setBounds(0, 0, rightViewRightDrawable.getMinimumWidth(),
                rightViewRightDrawable.getMinimumHeight());
        // setCompoundDrawables draws with the drawable's current bounds, which is why setBounds
        // has to come first; the icon sits in the left slot.
        tv_left.setCompoundDrawables(rightViewRightDrawable, null, null, null); //设置左图标

        tv_left.setCompoundDrawablePadding(10);
        tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView tv_right = (TextView) titleBar.findViewById(R.id.tv_right);
        tv_right.setText(getString(R.string.accout_detail));
        tv_right.setTextColor(getResources().getColor(R.color.titlebar_bg));
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent to_bind = new Intent(MyBalanceActivity.this, BillActivity.class);
                Bundle bundle = new Bundle();
                // Passes current_fragment as 815 to BillActivity; the bundle added next is empty
                // and contributes no extras.
                to_bind.putExtra("current_fragment", 815);
                to_bind.putExtras(bundle);
                startActivity(to_bind);
            }
        });
    }

    @Override
    protected int loadLayout() {
        return R.layout.activity_mybalance;
    }

    @Override
    public Object doActivityHttpRequest(int id) {
        return null;
    }

    @Override
    public void updateActivityUI(Message msg) {

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * The binder routes these five ids here; each option maps to its CHARGE_TYPE code, and
     * tv_charge opens the payment popup.
     */
    @OnClick({R.id.tv_charge_type1, R.id.tv_charge_type2, R.id.tv_charge_type3, R.id.tv_charge_type4,
            R.id.tv_charge})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_charge_type1:
                cleanCheck(CHARGE_TYPE_1);
                break;
            case R.id.tv_charge_type2:
                cleanCheck(CHARGE_TYPE_2);
                break;
            case R.id.tv_charge_type3:
                cleanCheck(CHARGE_TYPE_3);
                break;
            case R.id.tv_charge_type4:
                cleanCheck(CHARGE_TYPE_4);
                break;
            case R.id.tv_charge:
                showPayPoupWindow(view);
                break;
        }
    }

    private void showPayPoupWindow(View v) {
        // popup_pay is inflated with no parent and anchored to the clicked button, with this
        // activity as the listener that wires its rows.
        popupWindow = CustomPopupWindow.newInstance(
                ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_pay, null),
                v, this);
        popupWindow.update();

    }

    /**
     * Runs after a click has already toggled the box: the other three are unchecked, and the field
     * gets types[type - 1] if the clicked box is now checked, or is emptied if it was unchecked.
     * Tapping an unchecked option 2 sets the field to types[1], and the text watcher then
     * re-checks the amount.
     */
    private void cleanCheck(int type) {
        if (type == 1) {
            tvChargeType2.setChecked(false);
            tvChargeType3.setChecked(false);
            tvChargeType4.setChecked(false);
            if (tvChargeType1.isChecked()) {
                etMoney.setText(types[0]);
            } else {
                etMoney.setText("");
            }
        } else if (type == 2) {
            tvChargeType1.setChecked(false);
            tvChargeType4.setChecked(false);
            tvChargeType3.setChecked(false);
            if (tvChargeType2.isChecked()) {
                etMoney.setText(types[1]);
            } else {
                etMoney.setText("");
            }
        } else if (type == 3) {
            tvChargeType1.setChecked(false);
            tvChargeType2.setChecked(false);
            tvChargeType4.setChecked(false);
            if (tvChargeType3.isChecked()) {
                etMoney.setText(types[2]);
            } else {
                etMoney.setText("");
            }
        } else if (type == 4) {
            tvChargeType1.setChecked(false);
            tvChargeType2.setChecked(false);
            tvChargeType3.setChecked(false);
            if (tvChargeType4.isChecked()) {
                etMoney.setText(types[3]);
            } else {
                etMoney.setText("");
            }
        }

    }

    /**
     * ll_rl only dismisses the popup; each payment row records its code, dismisses, marks its own
     * icon chosen and starts pay.
     */
    @Override
    public void initPopupView(final View contentView) {
        LinearLayout ll_rl = (LinearLayout) contentView.findViewById(R.id.ll_rl);
        ll_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        RelativeLayout ll_ali_pay = (RelativeLayout) contentView.findViewById(R.id.ll_ali_pay);
        ll_ali_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payment = 1;
                popupWindow.dismiss();
                ImageView iv_ali_pay = (ImageView) contentView.findViewById(R.id.iv_ali_pay);
                iv_ali_pay.setImageResource(R.drawable.ico_del_choose);
                ImageView iv_weixin_pay = (ImageView) contentView.findViewById(R.id.iv_weixin_pay);
                iv_weixin_pay.setImageResource(R.drawable.ico_del_nochoose);
                pay(payment);
            }
        });
        RelativeLayout ll_weixin_pay = (RelativeLayout) contentView.findViewById(R.id.ll_weixin_pay);
        ll_weixin_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this row shows the progress dialog and sets
                // WXPayEntryActivity.isProductDetail before paying.
                payment = 2;
                popupWindow.dismiss();
                progressDialog.show();
                WXPayEntryActivity.isProductDetail = true;
                ImageView iv_ali_pay = (ImageView) contentView.findViewById(R.id.iv_ali_pay);
                iv_ali_pay.setImageResource(R.drawable.ico_del_nochoose);
                ImageView iv_weixin_pay = (ImageView) contentView.findViewById(R.id.iv_weixin_pay);
                iv_weixin_pay.setImageResource(R.drawable.ico_del_choose);
                pay(payment);
            }
        });

    }

    /**
     * Passes the trimmed field text, the progress dialog and the payment code to PayUtils tagged
     * with PAYTAG; synchronized, so calls on the same activity do not overlap.
     */
    public synchronized void pay(int payment) {
        PayUtils payUtils = new PayUtils(this, PAYTAG);
        payUtils.getBalanceOrderSn(etMoney.getText().toString().trim(), progressDialog, payment);
    }

    @Override
    public void onReceiverResult(Intent intent, String info) {
        // Dismissed whatever the outcome. Without a resultCode extra nothing more happens; a code
        // other than 0 shows the failure toast, and 0 resets the counter and reports "0" as
        // trade_status.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (intent.hasExtra("resultCode")) {
            int resultCode = intent.getIntExtra("resultCode", -1);
            System.out.println("resultCode =====" + resultCode);
            if (resultCode != 0) {
                Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
            } else {
                payResultTries = 0;
                getBalancePayResultToClient(resultCode + "");
            }
        }
    }

    // Attempt counter for reporting the payment result, limits retries on network errors
    private int payResultTries = 0;

    /**
     * Sends payment as "2" with order_sn. payResultTries is reset by onReceiverResult, so each
     * report gets up to three attempts, and after the third error nothing is shown.
     */
    private void getBalancePayResultToClient(final String trade_status) {
        payResultTries++;
        Map<String, String> params = new HashMap<String, String>();
        params.put("app", "api");
        params.put("mod", "Order");
        params.put("act", "recharge_platform_callback");
        params.put("trade_status", trade_status);
        params.put("order_sn", order_sn);
        params.put("payment", "2");
        params.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
        params.put("oauth_token_secret", AppContants.OAUCH_TOKEN_SECRET_VALUE);
        excute(REQUST_METHOD.GET, params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                e.printStackTrace();
                if(payResultTries<=2)
                    getBalancePayResultToClient(trade_status);
            }

            @Override
            public void onResponse(String response) {
                // A null body, a status other than 1, or unparsable JSON all show the failure
                // toast; only status 1 shows success.
                if (response == null) {
                    Toast.makeText(MyBalanceActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        JSONObject js = new JSONObject(response);
                        if (js.getInt("status") == 1) {
                            Toast.makeText(MyBalanceActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MyBalanceActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(MyBalanceActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }
}
