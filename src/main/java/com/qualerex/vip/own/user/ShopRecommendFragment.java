/*
 * Shows the user's invite code fetched from the server and lets the user copy it or share it
 * through a popup of four social platforms. The title bar's right action instead shares a download
 * link for the merchant passed in the arguments. onCreateView initialises the share SDK, binds
 * views, reads the merchant and calls getRecomment, whose response fills the code label through
 * initView. Each share path first sets shareTitle, shareTxt and shareurl, then opens the popup.
 * Platform callbacks are turned into messages for handleMessage, which closes the loading dialog
 * and reports the outcome. backgroundAlpha dims the window while a popup is open, and
 * poponDismissListener restores it.
 */
package com.qualerex.vip.own.user;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.google.gson.Gson;
import com.mob.tools.utils.UIHandler;
import com.qualerex.vip.R;
import com.qualerex.vip.application.ThinkO2O;
import com.qualerex.vip.base.activity.BaseActivity;
import com.qualerex.vip.base.fragment.BaseFragment;
import com.qualerex.vip.constant.AppContants;
import com.qualerex.vip.core.component.dialog.CustomEditeDialogFragment;
import com.qualerex.vip.core.component.titlebar.TitleBar;
import com.qualerex.vip.model.Merchant;
import com.qualerex.vip.model.Recomment;
import com.qualerex.vip.utils.ShareContent;
import com.qualerex.vip.utils.ToastUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商家推荐有礼
 */
public class ShopRecommendFragment extends BaseFragment implements View.OnClickListener, PlatformActionListener, Handler.Callback {

    @Bind(R.id.tv_Invite_code)
    TextView tvInviteCode;
    @Bind(R.id.tv_click_copy)
    TextView tvClickCopy;
    @Bind(R.id.ll_prarents)
    LinearLayout llPrarents;
    /**
     * Kept from onCreateView for later popup inflation, so loadPopwindow only works after the view
     * has been created.
     */
    LayoutInflater mInflater;
    /**
     * Argument key under which a Serializable Merchant is expected.
     */
    public static final String BUNDLE_MERCHANT = "merchant";
    private Merchant merchant;
    /**
     * Written by onClick or onRightViewClick just before loadPopwindow, and read when a platform
     * row in the popup is tapped.
     */
    private String shareTitle, shareurl, shareTxt;
    /**
     * Stored here by loadTitleBar and used as the anchor view when the share popup is shown.
     */
    public View newsLayout;
    /**
     * Replaced by each loadPopwindow call; the touch interceptor and the row listeners act on
     * whichever instance this field holds.
     */
    PopupWindow popupWindow;
    Recomment recomment;

    @Override
    protected int loadLayout() {
        return R.layout.shop_recomend_prize;
    }

    @Override
    protected TitleBar loadTitleBar(final View newsLayout) {
        this.newsLayout = newsLayout;
        TitleBar title = TitleBar.newInstance(getActivity(), newsLayout, "", R.drawable.ico_arrow_white, "推荐有奖", 0, "推荐下载",0,0);
        title.tv_right.setTextColor(getActivity().getResources().getColor(R.color.white));
        return title;
    }

    @Override
    public void updateFragmentUI(Message msg) {

    }

    @Override
    public Object doHttpRequest(int requestCode) {
        return null;
    }

    @Override
    protected View getLoadingView() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        // The share SDK is initialised before any share can be started from this screen.
        ShareSDK.initSDK(getActivity());
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        // This replaces the debouncing listener attached during binding, so copy taps reach
        // onClick directly.
        tvClickCopy.setOnClickListener(this);
        // Without arguments merchant stays null, and onRightViewClick then does nothing.
        if (getArguments() != null) {
            merchant = (Merchant) getArguments().getSerializable(BUNDLE_MERCHANT);
        }
        // The request is asynchronous, so the code label shows the layout's text until the
        // response arrives.
        getRecomment();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.tv_click_copy, R.id.tv_click_share})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_click_copy:
                ClipboardManager clip = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies a prefixed label plus the code currently displayed. Before getRecomment
                // has answered, this is whatever text the layout holds.
                clip.setText("示例商城会员版邀请码： "+tvInviteCode.getText().toString());
                Toast.makeText(getActivity(), "复制成功", Toast.LENGTH_SHORT).show();
                break;
            case R.id.tv_click_share:
                // The invite-code share carries no link, unlike the merchant download share, which
                // sets one.
                shareurl = null;
                shareTitle = "云帆示例商城";
                shareTxt = "商家邀请码："+tvInviteCode.getText().toString();
                loadPopwindow();
                break;
        }
    }

    private void loadPopwindow() {
        // Inflated with no parent, so the popup size comes from the explicit full-width,
        // wrap-height values passed below.
        View popView = mInflater.inflate(R.layout.pop_share, null);
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.Pop_Anim_Style);
        // Focusable plus outside-touchable lets taps outside the popup reach the touch interceptor
        // and close it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        RelativeLayout rlQQ = (RelativeLayout) popView.findViewById(R.id.rl_qq);
        RelativeLayout rlweixin = (RelativeLayout) popView.findViewById(R.id.rl_weixin);
        RelativeLayout rlweibo = (RelativeLayout) popView.findViewById(R.id.rl_weibo);
        RelativeLayout rlfriend = (RelativeLayout) popView.findViewById(R.id.rl_friendzone);
        rlQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A loading dialog is opened before each share. handleMessage closes it when the
                // platform reports completion, an error or a cancel.
                showLoadDialog("");
                ShareContent.shareQQ(getActivity(),shareTitle,shareTxt,shareurl,ShopRecommendFragment.this, ThinkO2O.my.getUserPic());
            }
        });
        rlweixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadDialog("");
                ShareContent.shareWeiXin(getActivity(),shareTitle,shareTxt,shareurl,ShopRecommendFragment.this, ThinkO2O.my.getUserPic());
            }
        });
        rlfriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadDialog("");
                ShareContent.shareFriendZoom(getActivity(),shareTitle,shareTxt,shareurl,ShopRecommendFragment.this, ThinkO2O.my.getUserPic());
            }
        });
        rlweibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadDialog("");
                ShareContent.shareWeiBo(getActivity(),shareTitle,shareTxt,shareurl,ShopRecommendFragment.this, ThinkO2O.my.getUserPic());
            }
        });

        // The window is dimmed to 0.6 before the popup appears; the dismiss listener set next
        // restores it to 1.
        backgroundAlpha(0.6f);
        popupWindow.setOnDismissListener(new poponDismissListener());
        // A background drawable is set because on some platform versions a PopupWindow without one
        // ignores outside touches and the back key.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //popwindow以外点击事件
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only outside touches are consumed, closing the popup. Every other event returns
                // false so the popup's own rows still receive it.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });
        // The popup is anchored to the title-bar view stored in newsLayout and pinned to the
        // bottom of the screen with no offset.
        popupWindow.showAtLocation(newsLayout, Gravity.BOTTOM, 0, 0);
    }


    @Override
    public void onRightViewClick(View view) {
        //合作伙伴分享
        if (merchant!=null) {
            shareurl = AppContants.BASE_URL+AppContants.RECOMENT_DOWONLOAD_URL+merchant.getUid();
            shareTitle = "示例商城会员版";
            shareTxt = "推荐下载";
            loadPopwindow();
        }
    }

    private void showInviteDialog() {
        final CustomEditeDialogFragment invitDialog = CustomEditeDialogFragment.newInstance("输入兑换码", "", "取消", "确定");
        invitDialog.setCustomDditeDialogListener(new CustomEditeDialogFragment.CustomEditeDialogListener() {
            @Override
            public void doPositiveClick(String edt) {
                if (edt != null && !edt.equals("")) {
                    inviteConnection(edt, invitDialog);
                } else {
                    ToastUtils.showShort(getActivity(), "兑换码不能为空");
                }
            }

            @Override
            public void doNegativeClick() {
                invitDialog.dismiss();
            }
        });
        invitDialog.show(baseActivity.getFragmentManager(), "inviteDialog");
    }

    /**
     * Sends the redeem code as a GET request with the stored oauth token pair. Status 1 closes the
     * dialog, and the server's msg is shown as a toast whatever the status. A response that is not
     * JSON is only logged.
     */
    public void inviteConnection(final String code, final CustomEditeDialogFragment invitDialog) {
        Map<String, String> params = new HashMap<>();
        params.put("app", "api");
        params.put("mod", "Oauth");
        params.put("act", "inviteConnection");
        params.put("user_invite_code", code);
        params.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
        params.put("oauth_token_secret", AppContants.OAUCH_TOKEN_SECRET_VALUE);

        baseActivity.excute(BaseActivity.REQUST_METHOD.GET, params, new StringCallback() {

            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                JSONObject js;
                if (response != null) {
                    try {

                        js = new JSONObject(response);
                        if (js.getInt("status") == 1) {
                            invitDialog.dismiss();
                        }
                        ToastUtils.showShort(getActivity(), js.getString("msg"));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onDrawableLeftClick(View view) {
        // Only the left title view finishes the host activity; other views passed here are
        // ignored.
        if (view.getId() == R.id.tv_left) {
            getActivity().finish();
        }
    }


    private void initPopWindow() {
        View popView = mInflater.inflate(R.layout.pop_shuoming, null);
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setAnimationStyle(R.style.Pop_Anim_Style);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        TextView title = (TextView) popView.findViewById(R.id.pop_title);
        TextView content = (TextView) popView.findViewById(R.id.pop_content);
        Button cancle = (Button) popView.findViewById(R.id.pop_cancel_bt);

        backgroundAlpha(0.6f);
        popupWindow.showAtLocation(llPrarents, Gravity.CENTER, 0, 0);
        popupWindow.setOnDismissListener(new poponDismissListener());
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    @Override
    public void onComplete(Platform platform, int actions, HashMap<String, Object> hashMap) {
        // The platform outcome is packed into a Message: arg1 and what carry the outcome code
        // (10086 for success), arg2 the action and obj the platform. UIHandler then delivers it to
        // handleMessage through this Callback.
        Message msg = new Message();
        msg.what = 10086;
        msg.arg1 = 10086;
        msg.arg2 = actions;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        // Same packing as onComplete, using code 10084 to mark a failed share.
        Message msg = new Message();
        msg.what = 10084;
        msg.arg1 = 10084;
        msg.arg2 = action;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onCancel(Platform platform, int action) {
        // Same packing as onComplete, using code 10085 to mark a cancelled share.
        Message msg = new Message();
        msg.what = 10085;
        msg.arg1 = 10085;
        msg.arg2 = action;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The loading dialog is closed for every message, matching the showLoadDialog call in each
        // platform row. The switch only chooses the toast, and an unknown code just closes the
        // dialog.
        dismissLoadDialog();
        switch (msg.arg1) {
            case 10084: {
                Toast.makeText(getActivity(), "分享失败", Toast.LENGTH_SHORT).show();
            }
            break;
            case 10085: {
                Toast.makeText(getActivity(), "分享取消", Toast.LENGTH_SHORT).show();
            }
            break;
            case 10086: {
                Toast.makeText(getActivity(), "分享成功", Toast.LENGTH_SHORT).show();
                System.out.println("分享回调成功------------");

            }
            break;
        }
        return false;
    }


    //popwindows监听弹出框状态
    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            // Restores full window opacity whenever either popup closes, whether from a tap
            // outside or from a dismiss call.
            backgroundAlpha(1f);
        }

    }

    /**
     * 设置popwindow阴影透明效果
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // The window attributes are changed and then written back with setAttributes, because
        // changing the returned object alone has no effect on screen.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getActivity().getWindow().setAttributes(lp);
    }


    /**
     * Requests the user's invitation data with the stored oauth token pair. On success the data is
     * parsed into recomment and shown by initView. Otherwise a toast appears only if the fragment
     * is still attached.
     */
    public void getRecomment(){
        Map<String, String> params = new HashMap<>();
        params.put("app", "api");
        params.put("mod", "Oauth");
        params.put("act", "getInvitation");
        params.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
        params.put("oauth_token_secret", AppContants.OAUCH_TOKEN_SECRET_VALUE);
        baseActivity.excute(BaseActivity.REQUST_METHOD.GET, params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                if (getActivity() != null) {
                    ToastUtils.showShort(getActivity(),"信息获取失败");
                }
            }

            @Override
            public void onResponse(String response) {
                // The response can arrive after the fragment has detached or its views have been
                // unbound, which nulls tvInviteCode, so in either case it is dropped.
                if (getActivity() == null || tvInviteCode == null) {
                    return;
                }
                if (response!=null){
                    try {
                        JSONObject js = new JSONObject(response);
                        // Status 1 means the data field is parsed by Gson into a Recomment. Any
                        // other status shows the server's msg, and malformed JSON is only logged.
                        if (js.getInt("status")==1) {
                            Gson gson = new Gson();
                            recomment = gson.fromJson(js.getString("data"), Recomment.class);
                            initView();
                        }else{
                            ToastUtils.showShort(getActivity(),js.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    ToastUtils.showShort(getActivity(),"信息获取失败");
                }
            }
        });
    }

    private void initView() {
        // Guards against initView running before any successful response has set recomment.
        if (recomment!=null){
            tvInviteCode.setText(recomment.getInvite_code());
        }
    }

}
