/*
 * Shows the user's vouchers for an order so one can be picked, and hands the pick back through
 * shared static state. onCreateView binds the views. initView then reads a uid, a menkan value, a
 * preselected voucher and a time string from the arguments and starts getVouners, whose response
 * becomes a ChooseVounerAdapter. Pressing the right title button stores that adapter's selection
 * in AppContants.selectedQuota and closes the activity. A separate popup path dims the window
 * while an explanation popup is open and restores it on dismiss.
 */
package com.qualerex.vip.own.coupon;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qualerex.vip.R;
import com.qualerex.vip.api.callback.ListCallback;
import com.qualerex.vip.base.activity.BaseActivity;
import com.qualerex.vip.base.fragment.BaseFragment;
import com.qualerex.vip.component.AutoListViewProxy;
import com.qualerex.vip.constant.AppContants;
import com.qualerex.vip.core.component.titlebar.TitleBar;
import com.qualerex.vip.model.Quota;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;

/**
 * 订单使用优惠券
 *
 */
public class OrderChooseVounerFragment extends BaseFragment {
    @Bind(R.id.gd_select_menu)
    GridView gdSelectMenu;
    @Bind(R.id.tv_youhui_detail)
    TextView tvYouhuiDetail;
    @Bind(R.id.ll_youhuijuan)
    LinearLayout llYouhuijuan;
    @Bind(R.id.auto_listview)
    PullToRefreshListView autoListview;
    @Bind(R.id.img_empty)
    ImageView imgEmpty;
    @Bind(R.id.rl_parent)
    RelativeLayout rlParent;


    private AutoListViewProxy proxy;

    /**
     * Argument keys read by initView: a String under UID and GET_TIME, a Parcelable Quota under
     * GET_SELECTED and a float under MENKAN.
     */
    public final static String UID = "UID";
    public final static String GET_TIME = "get_time";
    public final static String GET_SELECTED = "get_selected";
    public final static String MENKAN = "menkan";
    ChooseVounerAdapter mAdapter;
    Quota seletedVouner;
    PopupWindow shuoMingWindow = null;
    /**
     * These defaults last only until initView overwrites them from the arguments; a missing MENKAN
     * reads as 0 and a missing string as null.
     */
    float menkan = 0;
    String uid = "";
    String selectedTime = "";


    @Override
    protected int loadLayout() {
        return R.layout.fragment_mycoupon;
    }

    @Override
    protected TitleBar loadTitleBar(View newsLayout) {
        TitleBar titlebar = TitleBar.newInstance(getActivity(),
                newsLayout, "", R.drawable.ico_arrow_white, "我的优惠券", 0, "确定", 0,
                0);
        // The right-hand "确定" text is tinted white; its click is handled in onRightViewClick.
        titlebar.tv_right.setTextColor(getActivity().getResources().getColor(R.color.white));
        return titlebar;
    }

    @Override
    public Object doHttpRequest(int msg) throws JSONException {
        return null;
    }

    @Override
    protected View getLoadingView() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View fragment1 = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must come before initView, which uses the bound fields straight away.
        ButterKnife.bind(this, fragment1);
        initView();
        return fragment1;
    }

    private void initView() {
        // getArguments() must not be null, so the fragment has to be created with an arguments
        // Bundle.
        uid = getArguments().getString(UID);
        menkan = getArguments().getFloat(MENKAN);
        seletedVouner = (Quota) getArguments().getParcelable(GET_SELECTED);
        selectedTime = getArguments().getString(GET_TIME);
        // Normalises the time text before it reaches the adapter: dashes become slashes and
        // everything from the first 今, 明 or 周 onward is cut, checked in that order. For example,
        // "A-B 周五" becomes "A/B ", keeping the space before the marker.
        if (selectedTime != null && !selectedTime.equals("")) {
            selectedTime = selectedTime.replaceAll("-", "/");
            if (selectedTime.contains("今")) {
                selectedTime = selectedTime.split("今")[0];
            } else if (selectedTime.contains("明")) {
                selectedTime = selectedTime.split("明")[0];
            } else if (selectedTime.contains("周")) {
                selectedTime = selectedTime.split("周")[0];
            }
            System.out.println("selectedTime" + selectedTime);
        }
        gdSelectMenu.setVisibility(View.GONE);
        proxy = new AutoListViewProxy(autoListview, getActivity());
        // Pulling is disabled, so the list is loaded once by getVouners and never refreshed by
        // gesture.
        autoListview.setMode(PullToRefreshBase.Mode.DISABLED);
        // While there is no adapter or it is empty, imgEmpty is shown instead; that is also what
        // remains after a failed request.
        autoListview.setEmptyView(imgEmpty);
        getVouners();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields; the response callback checks autoListview, so a reply arriving
        // after this point sets no adapter.
        ButterKnife.unbind(this);
    }

    @Override
    public void onRightViewClick(View view) {
        // Without a loaded adapter the activity still closes, but AppContants.selectedQuota keeps
        // its previous value.
        if (mAdapter != null && mAdapter.vouchers != null) {
            // The choice goes into a static field, so it outlives this activity.
            AppContants.selectedQuota = mAdapter.getSelectVouner();
            getActivity().finish();
        } else {

            getActivity().finish();
        }


    }

    /**
     * 显示说明的弹出框
     */
    public void showshuoMingWindow() {
        // Builds a new full-screen popup from pop_shuoming on every call and shows it centred over
        // rlParent.
        View popView = null;
        popView = LayoutInflater.from(getActivity()).inflate(
                R.layout.pop_shuoming, null);
        shuoMingWindow = new PopupWindow(popView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        shuoMingWindow.setAnimationStyle(R.style.Pop_Anim_Style);
        shuoMingWindow.setFocusable(true);
        shuoMingWindow.setOutsideTouchable(true);

        TextView view = (TextView) popView.findViewById(R.id.pop_title);
        TextView view1 = (TextView) popView.findViewById(R.id.pop_content);
        Button cancle = (Button) popView.findViewById(R.id.pop_cancel_bt);


        // Dims the activity window to 0.6 before showing. The dismiss listener sets it back to 1,
        // and the cancel button only dismisses, so any way of closing restores the brightness.
        backgroundAlpha(0.6f);
        // Together with focusable and outside-touchable, a background drawable lets outside
        // touches and the back key dismiss the popup.
        shuoMingWindow.setBackgroundDrawable(new BitmapDrawable());
        shuoMingWindow.showAtLocation(rlParent, Gravity.CENTER, 0, 0);
        shuoMingWindow.setOnDismissListener(new poponDismissListener());


        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shuoMingWindow.dismiss();
            }
        });
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow()
                .getAttributes();
        // Applies to the whole activity window and stays until set again; the range is 0.0 to 1.0.
        lp.alpha = bgAlpha; // 0.0-1.0
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * 添加popwindow关闭事件
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            // 重新设置为1，以免得影响本窗口以外的activity
            backgroundAlpha(1f);
        }

    }

    public void getVouners() {
        // The loading view shown here is dismissed in both the success and the error callback.
        showLoadingView();
        Map<String, String> params = new HashMap<String, String>();
        params.put("app", "api");
        params.put("mod", "Voucher");
        params.put("act", "myAllotVoucher");
        params.put("uid", uid);
        // Builds a GET request to the "Voucher" module's "myAllotVoucher" action for this uid with
        // type "0", carrying the app-wide OAuth token pair from AppContants.
        params.put("type", "0");
        params.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
        params.put("oauth_token_secret", AppContants.OAUCH_TOKEN_SECRET_VALUE);
        baseActivity.excute(BaseActivity.REQUST_METHOD.GET, params,
                new ListCallback<Quota>(getActivity()) {
                    @Override
                    public void onResponse(List<Quota> response) {
                        dismissLoadingView();
                        // A null list or a destroyed view leaves the list as it is. Otherwise a
                        // fresh adapter replaces any earlier one, built with the preselected
                        // voucher, menkan and the normalised time.
                        if (response != null && autoListview != null) {
                            mAdapter = new ChooseVounerAdapter(getActivity(),
                                    response, seletedVouner, menkan, selectedTime);
                            autoListview.setAdapter(mAdapter);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // Errors only end the loading state; mAdapter stays null, so confirming
                        // then closes without changing the stored selection.
                        dismissLoadingView();
                    }
                });
    }

}
