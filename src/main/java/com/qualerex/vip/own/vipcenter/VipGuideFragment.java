/*
 * Shows the VIP benefits guide page, with a title bar whose right icon opens an explanatory tip
 * popup. The title comes from the fragment's title argument and falls back to the vip_center
 * string. The page makes no network requests and has no loading view. A confirm dialog and a
 * dimmed tip popup are also built here; backgroundAlpha dims the activity window while that popup
 * is up and restores it on cancel.
 */
package com.qualerex.vip.own.vipcenter;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.qualerex.vip.R;
import com.qualerex.vip.base.fragment.BaseFragment;
import com.qualerex.vip.core.component.dialog.CustomTipDialogFragment;
import com.qualerex.vip.core.component.popup.CustomPopupWindow;
import com.qualerex.vip.core.component.popup.CustomTipPopupWindow;
import com.qualerex.vip.core.component.titlebar.TitleBar;

/**
 * 开通会员权益指南
 */
public class VipGuideFragment extends BaseFragment {
    private CustomPopupWindow tipPop;
    @Override
    protected int loadLayout() {
        return R.layout.fragment_vip_guide;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected TitleBar loadTitleBar(View newsLayout) {
        // getArguments() must be non-null, so the fragment has to be created with an arguments
        // bundle, though the title inside it may be missing or empty.
        String title=getArguments().getString("title");
        if (TextUtils.isEmpty(title))title=getString(R.string.vip_center);
        // The TitleBar is created on newsLayout with a white back arrow on the left and the
        // explanation icon on the right.
        TitleBar.newInstance(getActivity(), newsLayout, "", R.drawable.ico_arrow_white, title, 0, "",0, R.drawable.icon_shuoming);
        return null;
    }

    @Override
    public void onDrawableRightClick(View view) {
        // tv_left keeps the base behaviour; tv_right opens the same tip popup as onRightViewClick.
        switch (view.getId()){
            case R.id.tv_left:
                super.onDrawableRightClick(view);
                break;
            case R.id.tv_right:
                new CustomTipPopupWindow(LayoutInflater.from(baseActivity).inflate(R.layout.pop_shuoming, null), view,
                        baseActivity, getString(R.string.tip_user_useful), getString(R.string.tip_user_useful_detail));
                break;
        }
    }

    @Override
    public void onRightViewClick(View view) {
        // Inflates pop_shuoming and shows the useful-tip title and detail strings anchored at the
        // clicked view.
        new CustomTipPopupWindow(LayoutInflater.from(baseActivity).inflate(R.layout.pop_shuoming, null), view,
                baseActivity, getString(R.string.tip_user_useful), getString(R.string.tip_user_useful_detail));
    }

    private void showTipDialog(){
        // Only the positive button has a handler, and it just dismisses the dialog.
        final CustomTipDialogFragment tipDialog = CustomTipDialogFragment.
                newInstance(getString(R.string.tip_user_useful), getString(R.string.tip_user_useful_detail),"取消","确定");
        tipDialog.setCustomDialogListener(new CustomTipDialogFragment.CustomDialogListener() {
            @Override
            public void doPositiveClick() {
                tipDialog.dismiss();
            }
        });
        tipDialog.show(baseActivity.getFragmentManager(), "tipDialog");
    }

    private void showTipPop(View v, final String title, final String message) {
        // The window is dimmed to 0.6 before the popup appears, and only the popup's cancel icon
        // restores it to 1.
        backgroundAlpha(0.6f);
        tipPop = CustomPopupWindow.newInstance(
                LayoutInflater.from(baseActivity).inflate(R.layout.dialog_tip, null), null, new CustomPopupWindow.CustomPopupWindowListener() {
                    @Override
                    public void initPopupView(View contentView) {
                        ((TextView) contentView.findViewById(R.id.title)).setText(title);
                        contentView.findViewById(R.id.iv_cancle).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CustomPopupWindow.dismissPop(tipPop);
                                backgroundAlpha(1f);
                            }
                        });
                        // A null message leaves the layout's own tip text unchanged.
                        if (message != null) {
                            ((TextView) contentView.findViewById(R.id.tip)).setText(message);
                        }
                    }
                });
    }

    @Override
    public void updateFragmentUI(Message msg) {

    }

    @Override
    public Object doHttpRequest(int msg) {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView= super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    protected View getLoadingView() {
        return null;
    }

    public void backgroundAlpha(float bgAlpha) {
        // Setting alpha on the activity window's attributes fades the whole window; setAttributes
        // applies the change.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }
}
