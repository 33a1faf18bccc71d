/*
 * Hosts fragments in the useful_fragment layout and handles the account actions around them: it
 * picks the starting fragment from an intent extra, redeems an invite code, logs out and forwards
 * edited profile results. The invite code flow stores the dialog text in str_edt and then sends
 * request 10114, which doActivityHttpRequest turns into a JSON body and updateActivityUI answers
 * with a toast. Logging out clears the stored and static login state, finishes the other tracked
 * activities and starts LoginActivity. Results returned from other screens are repackaged as
 * Message objects with what 100 and passed to the current fragment's updateFragmentUI.
 */
package com.qualerex.vip.message;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.google.gson.Gson;
import com.qualerex.vip.R;
import com.qualerex.vip.api.factory.IApiFactory;
import com.qualerex.vip.application.ThinkO2O;
import com.qualerex.vip.base.activity.BaseActivity;
import com.qualerex.vip.base.address.useful.UsefulAddressFragment;
import com.qualerex.vip.constant.AppContants;
import com.qualerex.vip.core.component.dialog.CustomDialogFragment;
import com.qualerex.vip.core.component.dialog.CustomEditeDialogFragment;
import com.qualerex.vip.login.LoginActivity;
import com.qualerex.vip.own.OwnFragment;
import com.qualerex.vip.own.user.MerchantEditFragment;
import com.qualerex.vip.own.user.UserInfoFragment;
import com.qualerex.vip.utils.ToastUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageActivity extends BaseActivity implements CustomDialogFragment.CustomDialogListener {

    /**
     * Holds the last invite code typed into the dialog; doActivityHttpRequest reads it for request
     * 10114, so it must be assigned before that request is sent.
     */
    private String str_edt = "";

    /**
     * 退出登陆
     */
    private CustomDialogFragment exitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only the value 0 selects a fragment; a missing extra (default -1) or any other value
        // leaves the layout without a fragment placed here.
        switch (getIntent().getIntExtra("current_fragment", -1)) {
            case 0:
                setPreFragment(new OwnFragment());
                replaceFragment(new UsefulAddressFragment(), null, 0, false);
                break;
        }

    }

    /**
     * 视觉点击事件处理
     *
     * @param v
     */
    @Override
    public void onViewClicked(View v) {
        super.onViewClicked(v);
        switch (v.getId()) {
            case R.id.rl_merchant:
                replaceFragment(new MerchantEditFragment(), baseInterface.getBundle(), 0, true);
                break;

        }
    }


    /**
     * 添加邀请码
     */
    private void showInviteDialog() {
        final CustomEditeDialogFragment invitDialog = CustomEditeDialogFragment.newInstance(getString(R.string.please_input_invite_code),
                getString(R.string.please_input_invite_code), "取消", "确定");
        invitDialog.setCustomDditeDialogListener(new CustomEditeDialogFragment.CustomEditeDialogListener() {
            @Override
            public void doPositiveClick(String edt) {
                // Stored before the request is sent because the request body is built later, in
                // doActivityHttpRequest, from this field.
                str_edt = edt;
                invitDialog.dismiss();
                sendHttpRequestOnActivity(10114);

            }

            @Override
            public void doNegativeClick() {
                invitDialog.dismiss();
            }
        });
        invitDialog.show(getFragmentManager(), "inviteDialog");
    }

    /**
     * 显示退出登陆对话框
     */
    private void showExitDialog() {
        exitDialog = CustomDialogFragment.newInstance("",
                "您确定要退出当前的登陆帐号吗？", "取消", "确定");
        exitDialog.setCustomDialogListener(this);
        exitDialog.show(getFragmentManager(), "exitDialog");
    }

    @Override
    protected int loadLayout() {
        return R.layout.useful_fragment;
    }

    @Override
    public void doPositiveClick() {

        // exitDialog is assigned only in showExitDialog, so these callbacks rely on that dialog
        // having been shown first.
        exitDialog.dismiss();
        outLoginState();
    }

    /**
     * 退出登陆
     */
    private void outLoginState() {
        // commit writes synchronously, so has_login is already saved as false before the other
        // screens are closed and login is started.
        SharedPreferences sp = getSharedPreferences("THINK_O2O", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("has_login", false);
        editor.commit();
        AppContants.IS_LOGINED = false;
        AppContants.LOGIN_USER_UID = null;
        AppContants.LOGIN_USER_ROLE = null;
        AppContants.LOGIN_USER_NAME = null;
        AppContants.ORDER_SUBSCRIBE_USER_NAME = null;
        AppContants.ORDER_SUBSCRIBE_USER_PHONE = null;
        AppContants.OAUCH_TOKEN_VALUE = null;
        AppContants.OAUCH_TOKEN_SECRET_VALUE = null;

        List<Activity> allActivitys = ((ThinkO2O) getApplication()).getActivitys();
        // Finishes every tracked activity except instances of this class, skipping null entries
        // and ones already finishing; this activity finishes itself after starting the login
        // screen.
        for (Activity activity : allActivitys) {
            if (activity != null) {
                if (!(activity instanceof MessageActivity)) {
                    if (!activity.isFinishing()) {
                        activity.finish();
                    }
                }
            }
        }


        Intent it = new Intent(MessageActivity.this, LoginActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("request", 998);
        it.putExtras(bundle);
        startActivity(it);
        finish();

    }

    @Override
    public void doNegativeClick() {

        exitDialog.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // An edited name arrives with requestCode and resultCode both 0 under the editname extra;
        // a null intent or a missing name is ignored rather than forwarded.
        if (requestCode == 0 && resultCode == 0) {
            Message msg = new Message();
            if (data == null) {
                return;
            }
            String name = data.getStringExtra("editname");
            if (name == null) {
                return;
            }
            msg.obj = name;
            msg.what = 100;
            getCurrentFragment().updateFragmentUI(msg);
        }
        // resultCode 200 from any request forwards the imageUrl extra with the same what value 100
        // used for the name.
        if (resultCode == 200) {
            Message msg = new Message();
            msg.obj = data.getStringExtra("imageUrl");
            msg.what = 100;
            getCurrentFragment().updateFragmentUI(msg);
        }
    }

    @Override
    public void fromFragment(Bundle bundle) {
        // Switches to UserInfoFragment with the given bundle before the base class handles the
        // same bundle.
        replaceFragment(new UserInfoFragment(), bundle, 1, false);
        super.fromFragment(bundle);
    }


    @Override
    public Object doActivityHttpRequest(int msg) {
        // Builds the request body for each code; only 10114 is handled, and any other code or a
        // JSONException yields null.
        JSONObject req = null;
        try {
            req = new JSONObject();
            switch (msg) {
                case 10114:

                    req.put("invite_code", str_edt);
                    return IApiFactory.getMerchantApi().beVipByInviteCode(req);


            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void updateActivityUI(Message msg) {
        // Parses the response text in msg.obj as JSON; only a response accepted by isSuccess with
        // what 10114 shows its msg field as a toast, and parse errors are printed and dropped.
        if (!objIsNull(msg)) {
            try {
                Gson gson = new Gson();
                JSONObject resutl = new JSONObject(msg.obj.toString());
                if (isSuccess(resutl))
                    switch (msg.what) {

                        case 10114:
                            if (resutl.has("msg"))
                                ToastUtils.showShort(this, resutl.getString("msg"));
                            break;
                    }
            } catch (JSONException e) {
                e.printStackTrace();
            }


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

}
