/*
 * Lets the user change their password. The left title-bar label hides the keyboard and closes the
 * screen. The right label runs checkPassWord, sends the old and new passwords, and disables itself
 * until updateActivityUI handles the reply. The reply is a JSON string whose "msg" is toasted; a
 * "status" of "1" also closes the screen.
 */
package com.qualerex.vip.own.setting;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;

import com.qualerex.vip.R;
import com.qualerex.vip.api.factory.IApiFactory;
import com.qualerex.vip.base.activity.BaseActivity;
import com.qualerex.vip.core.component.textview.CustomTextView;
import com.qualerex.vip.core.utils.UsefulUIUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePassword extends BaseActivity {
    @Bind(R.id.et_old_password)
    EditText etOldPassword;
    @Bind(R.id.et_new_password)
    EditText etNewPassword;
    @Bind(R.id.tv_left)
    CustomTextView tvLeft;
    @Bind(R.id.tv_right)
    CustomTextView tvRight;
    @Bind(R.id.titleBar)
    RelativeLayout rlTitlebarBg;
    @Bind(R.id.et_new_password2)
    EditText etNewPassword2;

    @Override
    protected int loadLayout() {
        return R.layout.activity_change_password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
        initListener();

    }


    private void initListener() {
        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UsefulUIUtils.hideSoftKeyboard(ChangePassword.this, etNewPassword);
                ChangePassword.this.finish();
            }
        });

        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkPassWord()) {
                    // The right label is disabled after the request is sent and stays disabled
                    // until updateActivityUI case 0 re-enables it, blocking repeated taps while
                    // waiting.
                    sendHttpRequestOnActivity(0);
                    tvRight.setEnabled(false);
                    UsefulUIUtils.hideSoftKeyboard(ChangePassword.this, etNewPassword);
                }
            }
        });
    }

    /**
     * Checks run in a fixed order and the first failure shows its toast and returns false. The
     * order is: any empty field, a new password shorter than 6 characters, then a mismatched
     * confirmation. Example: old "abc", new "12345", confirm "12345" fails on length.
     */
    private boolean checkPassWord() {
        String oldWord = etOldPassword.getText().toString();
        String newWord = etNewPassword.getText().toString();
        String newWord2 = etNewPassword2.getText().toString();
        if (oldWord.equals("") || newWord.equals("") || newWord2.equals("")) {
            Toast.makeText(this, "请完善密码信息", Toast.LENGTH_SHORT).show();
            return false;
        }
        else if (newWord.length() < 6) {
            Toast.makeText(this, "密码只能是6-12位", Toast.LENGTH_SHORT).show();
            return false;
        } else if (!newWord.equals(newWord2)) {
            Toast.makeText(this, "新密码和确认密码不同！", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    private void initTitleBar() {
        rlTitlebarBg.setBackgroundColor(getResources().getColor(R.color.white));
        tvRight.setText("确认修改");
        tvRight.setTextColor(getResources().getColor(R.color.titlebar_bg));
        tvLeft.setTextColor(getResources().getColor(R.color.quick_book_left));
        tvLeft.setText("修改密码");
        Drawable leftDrawable = getResources().getDrawable(R.drawable.ico_arrow_left);
        leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
        tvLeft.setCompoundDrawables(leftDrawable, null, null, null);
        tvLeft.setCompoundDrawablePadding(10);
    }

    @Override
    public Object doActivityHttpRequest(int what) {
        // The fields are read again at request time rather than passed from checkPassWord. The
        // confirmation field is not sent.
        String oldWord = etOldPassword.getText().toString();
        String newWord = etNewPassword.getText().toString();
        // An empty JSONObject is passed alongside the two password strings.
        JSONObject params = new JSONObject();
        return IApiFactory.getOauthApi().changePassWord(params, oldWord, newWord);
    }

    @Override
    public void updateActivityUI(Message msgMessage) {
        switch (msgMessage.what) {
            case 0:
                // Re-enabled before parsing, so a reply that throws JSONException still lets the
                // user try again.
                tvRight.setEnabled(true);
                String result = (String) msgMessage.obj;
                try {
                    JSONObject js = new JSONObject(result);
                    String msg = js.getString("msg");

                    // status is compared as a string. A missing "msg" or "status" key makes
                    // getString throw, which skips both finish and the toast.
                    if (js.getString("status").equals("1")) {
                        finish();
                    }
                    // Shown on both success and failure, with the server's message.
                    Toast.makeText(ChangePassword.this, msg, Toast.LENGTH_LONG).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:

                break;
        }
    }
}
