/*
 * Shows the settings screen: rows that open the change-password, feedback and about screens, a
 * cache-size label with a clear-cache row, and a logout confirmation dialog. onCreateView binds
 * the views, fills the cache label from DataCleanManager and registers this fragment as the click
 * listener, and onClick then dispatches on the tapped row's id. The confirmation dialog is kept in
 * exitDialog so that both dialog callbacks dismiss the same instance.
 */
package com.qualerex.vip.own.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.qualerex.vip.R;
import com.qualerex.vip.base.fragment.BaseFragment;
import com.qualerex.vip.core.component.dialog.CustomDialogFragment;
import com.qualerex.vip.core.component.titlebar.TitleBar;
import com.qualerex.vip.own.setting.AboutUsActivity;
import com.qualerex.vip.own.setting.ChangePassword;
import com.qualerex.vip.own.setting.FeedBackActivity;
import com.qualerex.vip.utils.DataCleanManager;

/**
 * 设置页面
 */
public class SettingFragment extends BaseFragment implements View.OnClickListener, CustomDialogFragment.CustomDialogListener {


    @Bind(R.id.rl_change_password)
    RelativeLayout rlChangePassword;
    @Bind(R.id.rl_clean)
    RelativeLayout rlClean;
    @Bind(R.id.rl_feedback)
    RelativeLayout rlFeedback;
    @Bind(R.id.rl_about_own)
    RelativeLayout rlAboutOwn;
    @Bind(R.id.rl_logout)
    RelativeLayout rlLogout;
    @Bind(R.id.tv_catch_number)
    TextView tvCatchNumber;
    /**
     * Set by showExitDialog and dismissed by doPositiveClick and doNegativeClick, so those
     * callbacks assume the dialog has been shown first.
     */
    private CustomDialogFragment exitDialog;

    @Override
    protected int loadLayout() {
        return R.layout.activity_setting;
    }

    @Override
    protected TitleBar loadTitleBar(final View newsLayout) {
        TitleBar topBar = TitleBar.newInstance(getActivity(), newsLayout, "", R.drawable.ico_arrow_white, "设置", 0, "", 0, 0);
        // The centre title text is recoloured white after the title bar is created, overriding
        // whatever colour the title bar itself applies.
        topBar.tv_center.setTextColor(getActivity().getResources().getColor(R.color.white));
        return topBar;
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
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding has to follow the base class call, because the fields are looked up in the view
        // it returns; until then every bound field is null.
        ButterKnife.bind(this, view);
        // A failure while measuring the cache is only logged. The label keeps the layout's initial
        // text and the listener setup below still runs.
        try {
            tvCatchNumber.setText(DataCleanManager.getTotalCacheSize(getActivity()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        initListener();
        return view;
    }

    private void initListener() {
        rlChangePassword.setOnClickListener(this);
        rlClean.setOnClickListener(this);
        rlFeedback.setOnClickListener(this);
        rlAboutOwn.setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls every bound field, so no code may use them after the view has been
        // destroyed.
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_change_password:
                //跳转到修改密码界面
                Intent intent = new Intent(getActivity(), ChangePassword.class);
                startActivity(intent);
                break;
            case R.id.rl_clean:
                //清除缓存
                if (tvCatchNumber.getText().equals("0K")) {
                    Toast.makeText(getActivity(), "已经没有缓存了！", Toast.LENGTH_SHORT).show();
                } else {
                    DataCleanManager.clearAllCache(getActivity());
                    // The label is written directly rather than measured again, and this is the
                    // value the check above compares against.
                    tvCatchNumber.setText("0K");
                }
                break;
            case R.id.rl_feedback:
                //跳转到意见反馈界面
                Intent feedbackIntent = new Intent(getActivity(), FeedBackActivity.class);
                startActivity(feedbackIntent);
                break;
            case R.id.rl_about_own:
                //跳转到关于会员版界面
                Intent aboutIntent = new Intent(getActivity(), AboutUsActivity.class);
                startActivity(aboutIntent);
                break;
            case R.id.rl_logout:
                showExitDialog();
                break;
        }
    }

    private void showExitDialog() {
        exitDialog = CustomDialogFragment.newInstance("", "您确定要退出当前的登陆帐号吗？", "取消", "确定");
        exitDialog.setCustomDialogListener(this);
        // Shown through the activity's framework fragment manager under the tag "exitDialog".
        exitDialog.show(getActivity().getFragmentManager(), "exitDialog");
    }


    @Override
    public void doPositiveClick() {
        exitDialog.dismiss();
    }

    @Override
    public void doNegativeClick() {
        exitDialog.dismiss();
    }

}
