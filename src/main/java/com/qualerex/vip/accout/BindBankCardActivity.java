/*
 * Lets the user enter or edit a bank card. onCreate reads an optional BillAccout from the intent;
 * if it has a bank record, the three fields are pre-filled and the right button reads "修改",
 * otherwise "保存". Tapping the right button runs checkPassWord, which trims the three fields,
 * rejects any blank one and validates the number with BankUtils.luhmCheck. Only then does
 * uploadBankCark send the values with the stored OAuth tokens and toast the server's "msg". The
 * password-named edit texts hold the values sent as bankcart_name, bankcart_numbor and
 * bankcart_address.
 */
package com.qualerex.vip.accout;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.qualerex.vip.R;
import com.qualerex.vip.base.activity.BaseActivity;
import com.qualerex.vip.constant.AppContants;
import com.qualerex.vip.core.component.textview.CustomTextView;
import com.qualerex.vip.model.BillAccout;
import com.qualerex.vip.utils.BankUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定银行卡界面
 */
public class BindBankCardActivity extends BaseActivity {

    //组件
    @Bind(R.id.et_old_password) EditText etOldPassword;
    /**
     * Holds the card number, sent as bankcart_numbor and checked by luhmCheck.
     */
    @Bind(R.id.et_new_password) EditText etNewPassword;
    @Bind(R.id.tv_left)
    CustomTextView tvLeft;
    @Bind(R.id.tv_right)
    CustomTextView tvRight;
    @Bind(R.id.titleBar)
    RelativeLayout rlTitlebarBg;
    /**
     * Holds the value sent as bankcart_address.
     */
    @Bind(R.id.et_new_password2)
    EditText etNewPassword2;
    @Bind(R.id.t1)
    TextView t1;
    //标识
    private boolean isBinded;
    /**
     * Null when the intent has no extras or no "billAccout" parcelable; initTitleBar reads its
     * bank record only when isBinded is true.
     */
    private BillAccout billAccout;
    //标签
    private final int CHANGEPASWD = 1200;
    //拿到值
    private String bankcart_name;
    /**
     * Filled by checkPassWord; uploadBankCark reads these three fields, so it must run after a
     * successful check.
     */
    private String bankcart_numbor;
    private String bankcart_address;

    @Override
    public void updateActivityUI(Message msg) {

    }

    @Override
    protected int loadLayout() {
        return R.layout.activity_bindbankcard;
    }

    @Override
    public Object doActivityHttpRequest(int arg0) {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExtras returns null when the intent carries no extras, hence the guard.
        if(getIntent().getExtras() != null) {
            billAccout = getIntent().getExtras().getParcelable("billAccout");
        }
        // True only when both the account and its bank record exist; this decides the button label
        // and the pre-filling.
        if (billAccout != null && billAccout.getYinhang() != null && billAccout.getYinhang() != null) {
            isBinded = true;
        } else {
            isBinded = false;
        }

        // initTitleBar depends on isBinded and billAccout having been set above.
        initTitleBar();
        initListener();
    }

    private void initListener() {
        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The upload runs only when the check passes; otherwise checkPassWord has already
                // shown a toast with the reason.
                if (checkPassWord())
                    uploadBankCark();
            }
        });
    }

    /**
     * 上传绑定银行卡
     */
    private void uploadBankCark() {
        Map<String, String> params = new HashMap<>();
        params.put("app", "api");
        params.put("mod", "User");
        params.put("act", "bang_payment");
        // Token values come from AppContants, which ThinkO2OActivity fills from saved login data.
        params.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
        params.put("oauth_token_secret", AppContants.OAUCH_TOKEN_SECRET_VALUE);
        params.put("type","2");
        params.put("bankcart_numbor",bankcart_numbor);
        params.put("bankcart_name",bankcart_name);
        params.put("bankcart_address",bankcart_address);
        excute(REQUST_METHOD.GET, params, new StringCallback() {
            @Override
            public void onResponse(String response) {
                // A null body and onError show the same failure toast; a body without a parsable
                // "msg" is only logged, and no toast appears.
                if (response == null) {
                    Toast.makeText(getApplicationContext(), "操作失败！", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        String msg = new JSONObject(response).getString("msg");
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                Toast.makeText(getApplicationContext(), "操作失败！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private boolean checkPassWord() {
        boolean result = false;
        bankcart_name = etOldPassword.getText().toString().trim();
        bankcart_numbor = etNewPassword.getText().toString().trim();
        bankcart_address = etNewPassword2.getText().toString().trim();
        // The blank check comes first, so luhmCheck only sees a non-empty number; for example,
        // name "A", number "" and address "B" gives a toast and returns false.
        if (bankcart_numbor.equals("") || bankcart_name.equals("") || bankcart_address.equals("")) {
            Toast.makeText(BindBankCardActivity.this, "请完填写完整信息", Toast.LENGTH_SHORT).show();
        } else {
            // Any return value other than "true" is shown as the toast text, which is why
            // luhmCheck is called a second time.
            if (!BankUtils.luhmCheck(etNewPassword.getText().toString().trim()).equals("true")) {
                Toast.makeText(BindBankCardActivity.this, BankUtils.luhmCheck(etNewPassword.getText().toString().trim()), Toast.LENGTH_SHORT).show();
            } else {
                result = true;
            }
        }
        return result;
    }

    private void initTitleBar() {
        rlTitlebarBg.setBackgroundColor(getResources().getColor(R.color.white));
        if (isBinded) {
            tvRight.setText("修改");
            // Pre-fills from the existing bank record; "修改" uploads the edited values through the
            // same request as a new card.
            etOldPassword.setText(billAccout.getYinhang().getBankcart_name());
            etNewPassword.setText(billAccout.getYinhang().getBankcart_numbor());
            etNewPassword2.setText(billAccout.getYinhang().getBankcart_address());
        } else {
            tvRight.setText("保存");
        }
        tvRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);//设置默认字体大小
        tvLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvRight.setTextColor(getResources().getColor(
                R.color.quick_book_item_select_time));
        tvLeft.setTextColor(getResources().getColor(R.color.quick_book_left));
        tvRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvLeft.setText("绑定银行卡");
        // setCompoundDrawables draws at the drawable's current bounds, so they are set to its
        // minimum size first.
        Drawable tempDrawable = getResources().getDrawable(R.drawable.ico_back_black);// 设置drawableleft
        tempDrawable.setBounds(0, 0,
                tempDrawable.getMinimumWidth(),
                tempDrawable.getMinimumHeight());
        tvLeft.setCompoundDrawables(tempDrawable, null, null, null);
        tvLeft.setCompoundDrawablePadding(10);
    }

}
