/*
 * Shows the user's invite code and the friends they referred, and lets them copy the code or share
 * it through ShareSDK. onCreateView binds the views, routes taps to onClick and starts
 * getRecomment; its asynchronous response is parsed into recomment and rendered by initView. A
 * share tap shows a loading dialog and calls ShareContent with this fragment as the
 * PlatformActionListener. onComplete, onError and onCancel post coded messages through UIHandler
 * to handleMessage, which closes the dialog and toasts the outcome. The popups dim the activity
 * window through backgroundAlpha, and their dismiss listener restores full opacity.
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
import android.widget.ImageView;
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

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.mob.tools.utils.UIHandler;
import com.qualerex.vip.R;
import com.qualerex.vip.application.ThinkO2O;
import com.qualerex.vip.base.activity.BaseActivity;
import com.qualerex.vip.base.fragment.BaseFragment;
import com.qualerex.vip.constant.AppContants;
import com.qualerex.vip.core.component.dialog.CustomEditeDialogFragment;
import com.qualerex.vip.core.component.titlebar.TitleBar;
import com.qualerex.vip.model.Friend;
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
 * Serves as its own click listener, ShareSDK result listener and Handler.Callback, so share
 * results come back to this instance's handleMessage.
 */
public class RecommendFragment extends BaseFragment implements View.OnClickListener, PlatformActionListener, Handler.Callback {


    @Bind(R.id.tv_Invite_code)
    TextView tvInviteCode;
    @Bind(R.id.tv_click_copy)
    TextView tvClickCopy;
    /**
     * Title bar root captured in loadTitleBar; loadPopwindow anchors the share popup to it, so it
     * is null until loadTitleBar has run.
     */
    private View newsLayout;

    @Bind(R.id.rl_qq)
    RelativeLayout rlQq;
    @Bind(R.id.rl_weixin)
    RelativeLayout rlWeixin;
    @Bind(R.id.rl_friendzone)
    RelativeLayout rlFriendzone;
    @Bind(R.id.rl_weibo)
    RelativeLayout rlWeibo;
    @Bind(R.id.recommend_count)
    TextView recommendCount;
    @Bind(R.id.ll_prarents)
    LinearLayout llPrarents;
    @Bind(R.id.ll_recommentd_friend)
    LinearLayout llRecommentdFriend;
    /**
     * Set in onCreateView and used by both popup builders to inflate their layouts.
     */
    LayoutInflater mInflater;
    /**
     * Holds only the most recently built popup; the outside-touch interceptor and the cancel
     * button dismiss whatever this field refers to when they run.
     */
    PopupWindow popupWindow;

    /**
     * Parsed invitation data, null until getRecomment gets a status 1 response.
     */
    Recomment recomment;

    @Override
    public void updateFragmentUI(Message msg) {

    }

    @Override
    protected int loadLayout() {
        return R.layout.recomend_prize;
    }

    @Override
    protected TitleBar loadTitleBar(View newsLayout) {
        this.newsLayout = newsLayout;
        TitleBar title = TitleBar.newInstance(getActivity(),
                newsLayout,
                "",
                R.drawable.ico_arrow_white,
                "推荐有奖",
                0, "",
                0,
                0);
        title.tv_right.setTextColor(getActivity().getResources().getColor(R.color.white));

        return title;
    }

    @Override
    public Object doHttpRequest(int msg) {
        return null;
    }

    @Override
    protected View getLoadingView() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        // ShareSDK is initialised here, before any ShareContent call that a tap can trigger.
        ShareSDK.initSDK(getActivity());
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must come before the listener calls below, which would otherwise hit null
        // fields.
        ButterKnife.bind(this, rootView);

        // These replace the debouncing listener that binding put on tvClickCopy with this fragment
        // itself, and give the four share rows their only listener; all of them end in onClick.
        tvClickCopy.setOnClickListener(this);
        rlFriendzone.setOnClickListener(this);
        rlQq.setOnClickListener(this);
        rlWeibo.setOnClickListener(this);
        rlWeixin.setOnClickListener(this);

        // Fires the request without waiting; the views are filled later from the response
        // callback.
        getRecomment();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the bound fields are null, which is why initView checks tvInviteCode before
        // it touches any view.
        ButterKnife.unbind(this);
    }

    @Override
    @OnClick({R.id.tv_click_share, R.id.tv_click_copy})
    public void onClick(View v) {
        // Dispatches by view id: the copy view writes to the clipboard, the share view opens the
        // share popup, and each of the four rows starts a share on its platform.
        switch (v.getId()) {
            case R.id.tv_click_copy:
                // Uses the text-only android.text.ClipboardManager; setText replaces the clipboard
                // content with a fixed prefix followed by whatever tvInviteCode currently shows.
                ClipboardManager clip = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                clip.setText("康美汇会员版邀请码： " + tvInviteCode.getText().toString());
                Toast.makeText(getActivity(), "复制成功", Toast.LENGTH_SHORT).show();
                break;
            case R.id.tv_click_share://分享
                loadPopwindow();
                break;
            case R.id.rl_qq:
                // The loading dialog opened here is closed in handleMessage once the platform
                // reports success, failure or cancellation.
                showLoadDialog("");
                ShareContent.shareQQ(getActivity(), "康美汇","康美汇会员版",url,RecommendFragment.this,ThinkO2O.my.getId());
                break;
            case R.id.rl_weixin:
                showLoadDialog("");
                ShareContent.shareWeiXin(getActivity(), "康美汇","康美汇会员版",url,RecommendFragment.this,ThinkO2O.my.getId());
                break;
            case R.id.rl_friendzone:
                showLoadDialog("");
                ShareContent.shareFriendZoom(getActivity(), "康美汇","康美汇会员版",url,RecommendFragment.this,ThinkO2O.my.getId());
                break;
            case R.id.rl_weibo:
                showLoadDialog("");
                ShareContent.shareWeiBo(getActivity(), "康美汇","康美汇会员版",url,RecommendFragment.this,ThinkO2O.my.getId());
                break;
        }
    }
    /**
     * Link argument passed unchanged to every ShareContent call.
     */
    private String url;
    /**
     * Builds and shows the bottom share sheet at full width and content height, anchored on
     * newsLayout, with the window dimmed to 0.6 until dismissal restores it.
     */
    private void loadPopwindow() {
        View popView = mInflater.inflate(R.layout.pop_share, null);
        popupWindow = new PopupWindow(popView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.setAnimationStyle(R.style.Pop_Anim_Style);
        // Making the popup focusable and outside-touchable, together with the background drawable
        // set below, lets it take key events and react to touches outside it.
        popupWindow.setFocusable(true);// 取得焦点
        popupWindow.setOutsideTouchable(true);

        // These rows share ids with the fragment's own rows but are separate views inside popView,
        // so they need listeners of their own; each repeats the matching onClick case.
        RelativeLayout rlQQ = (RelativeLayout) popView.findViewById(R.id.rl_qq);
        RelativeLayout rlweixin = (RelativeLayout) popView.findViewById(R.id.rl_weixin);
        RelativeLayout rlweibo = (RelativeLayout) popView.findViewById(R.id.rl_weibo);
        RelativeLayout rlfriend = (RelativeLayout) popView.findViewById(R.id.rl_friendzone);

        rlQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadDialog("");
                ShareContent.shareQQ(getActivity(), "康美汇","康美汇会员版",url,RecommendFragment.this,ThinkO2O.my.getId());
            }
        });
        rlweixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadDialog("");
                ShareContent.shareWeiXin(getActivity(), "康美汇","康美汇会员版",url,RecommendFragment.this,ThinkO2O.my.getId());
            }
        });
        rlfriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadDialog("");
                ShareContent.shareFriendZoom(getActivity(), "康美汇","康美汇会员版",url,RecommendFragment.this,ThinkO2O.my.getId());
            }
        });
        rlweibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadDialog("");
                ShareContent.shareWeiBo(getActivity(), "康美汇","康美汇会员版",url,RecommendFragment.this,ThinkO2O.my.getId());
            }
        });

        // Dims before showing; poponDismissListener undoes this on any dismissal.
        backgroundAlpha(0.6f);
        popupWindow.setOnDismissListener(new poponDismissListener());
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // ACTION_OUTSIDE closes the popup and consumes the event; returning false for every other
        // event lets the popup handle it normally.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });
        popupWindow.showAtLocation(newsLayout, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onRightViewClick(View view) {

    }

    /**
     * 显示输入邀请码dialog
     */
    private void showInviteDialog() {
        // A non-empty code goes to inviteConnection with the dialog still open, while null or ""
        // only shows a toast and leaves the dialog up; the negative button dismisses it.
        final CustomEditeDialogFragment invitDialog = CustomEditeDialogFragment.newInstance("输入兑换码", "", "取消", "确定");
        invitDialog.setCustomDditeDialogListener(new CustomEditeDialogFragment.CustomEditeDialogListener() {
            @Override
            public void doPositiveClick(String edt) {
                if (edt !=null&&!edt.equals("")) {
                    inviteConnection(edt,invitDialog);
                } else {
                    ToastUtils.showShort(getActivity(), "兑换码不能为空");
                    return;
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
     * 请求兑换
     */
    public void inviteConnection(String code,
                                 final CustomEditeDialogFragment invitDialog) {
        // The server picks the action from app, mod and act, and the token pair from AppContants
        // identifies the caller.
        Map<String, String> params = new HashMap<>();
        params.put("app", "api");
        params.put("mod", "Oauth");
        params.put("act", "inviteConnection");
        params.put("user_invite_code", code);
        params.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
        params.put("oauth_token_secret", AppContants.OAUCH_TOKEN_SECRET_VALUE);
        baseActivity.excute(BaseActivity.REQUST_METHOD.GET,
                params,
                new StringCallback() {
                    // Network errors are ignored, so the dialog stays open.
                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        if (response!=null){
                            try {
                                JSONObject js = new JSONObject(response);
                                // Only status 1 closes the dialog, but msg is toasted for every
                                // parsed reply, so the user sees the server's text either way; a
                                // missing status key throws JSONException, which skips both steps.
                                if (js.getInt("status")==1){
                                    invitDialog.dismiss();

                                }
                                ToastUtils.showShort(getActivity(),js.getString("msg"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
        );
    }

    @Override
    public void onDrawableLeftClick(View view) {
        // Only the view with id tv_left closes the activity; clicks from any other view are
        // ignored.
        if (view.getId() == R.id.tv_left) {
            getActivity().finish();
        }
    }

    /**
     * Full-screen explanation popup centred on llPrarents, with the same dimming and restore as
     * the share sheet; its title and content views are looked up but left as inflated.
     */
    private void initPopWindow() {
        View popView = mInflater.inflate(R.layout.pop_shuoming, null);
        popupWindow = new PopupWindow(popView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        popupWindow.setAnimationStyle(R.style.Pop_Anim_Style);
        popupWindow.setFocusable(true);// 取得焦点
        popupWindow.setOutsideTouchable(true);

        TextView titleView = (TextView) popView.findViewById(R.id.pop_title);
        TextView contentView = (TextView) popView.findViewById(R.id.pop_content);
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
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        // Codes used by the three share callbacks are 10086 for success, 10084 for error and 10085
        // for cancel. what and arg1 both carry the code and handleMessage switches on arg1, so
        // onComplete leads to the success toast; arg2 carries the action and obj the platform.
        Message msg = new Message();
        msg.what = 10086;
        msg.arg1 = 10086;
        msg.arg2 = action;
        msg.obj = platform;
        // UIHandler delivers the message to this callback's handleMessage instead of updating the
        // UI from the share listener directly.
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {

        Message msg = new Message();
        msg.what = 10084;
        msg.arg1 = 10084;
        msg.arg2 = action;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onCancel(Platform platform, int action) {

        Message msg = new Message();
        msg.what = 10085;
        msg.arg1 = 10085;
        msg.arg2 = action;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Closes the loading dialog first for every code, unknown ones included, so each share
        // result ends the wait.
        dismissLoadDialog();
        switch (msg.arg1) {
            case 10086:
                Toast.makeText(getActivity(),"分享成功",Toast.LENGTH_SHORT).show();
                System.out.println("分享回调成功------------");
                break;
            case 10084:
                Toast.makeText(getActivity(),"分享失败",Toast.LENGTH_SHORT).show();
                break;
            case 10085:
                Toast.makeText(getActivity(),"分享取消",Toast.LENGTH_SHORT).show();
                break;
        }
        // Returning false reports the message as not handled to UIHandler.
        return false;
    }
    /**
     * Sets the alpha of the activity window: 0.6 dims it behind a popup and 1 restores it;
     * getActivity() must be non-null when this is called.
     */
    public void backgroundAlpha(float bgAlpha)
    {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * Shared by both popups so every dismissal returns the window to full opacity.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }



    /**
     * Loads the invite code and friend list. On status 1 the data object is parsed with Gson and
     * shown, and otherwise the server's msg is toasted. A null response or a network error shows a
     * generic failure toast, and JSON errors are only logged.
     */
    public void getRecomment() {
        Map<String, String> params = new HashMap<>();
        params.put("app", "api");
        params.put("mod", "Oauth");
        params.put("act", "getInvitation");
        params.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
        params.put("oauth_token_secret", AppContants.OAUCH_TOKEN_SECRET_VALUE);
        baseActivity.excute(BaseActivity.REQUST_METHOD.GET,
                params,
                new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtils.showShort(getActivity(), "信息获取失败");
                    }

                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            try {
                                JSONObject js = new JSONObject(response);
                                // js.getString("data") hands the data member to Gson as JSON text,
                                // which Gson maps onto Recomment before initView renders it.
                                if (js.getInt("status") == 1) {
                                    Gson gson = new Gson();
                                    recomment = gson.fromJson(js.getString("data"), Recomment.class);
                                    initView();
                                } else {
                                    ToastUtils.showShort(getActivity(), js.getString("msg"));
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            ToastUtils.showShort(getActivity(), "信息获取失败");
                        }
                    }
                }
        );
    }

    /**
     * Does nothing when no data has arrived or when the views are already unbound.
     */
    private void initView(){
        if (recomment != null && tvInviteCode != null) {
            tvInviteCode.setText(recomment.getInvite_code());
            // A missing friend list shows a count of "0"; otherwise the count is the list size, so
            // three friends give "3" and three rows.
            if (recomment.getFriend_user()==null){
                recommendCount.setText("0");
            }else {
                recommendCount.setText(recomment.getFriend_user().size() + "");
                for (int i = 0; i < recomment.getFriend_user().size(); i++) {
                    // Each friend gets its own inflated row appended to llRecommentdFriend; this
                    // method adds rows and never removes any.
                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_recoment_friend, null);
                    ImageView iv = (ImageView) view.findViewById(R.id.head_image);
                    TextView name = (TextView) view.findViewById(R.id.friend_name);
                    TextView type = (TextView) view.findViewById(R.id.friend_type);
                    // Glide loads the avatar from header_image and falls back to yuan_non_50x50 if
                    // loading fails.
                    Glide.with(getActivity()).load(((Friend) recomment.getFriend_user().get(i)).getHeader_image())
                            .error(R.drawable.yuan_non_50x50).into(iv);
                    name.setText(((Friend) recomment.getFriend_user().get(i)).getUname());
                    // Identity 2 is labelled "商家" (merchant); every other value, 0 or 1 included,
                    // gets "用户" (user).
                    if (((Friend) recomment.getFriend_user().get(i)).getIdentity() == 2) {
                        type.setText("商家");
                    } else {
                        type.setText("用户");
                    }
                    llRecommentdFriend.addView(view);

                }
            }
        }
    }
}
