/*
 * Shows the product business management title bar and, for request code 10027, fetches the current
 * user's information and stores it. doHttpRequest calls the user API and posts the result to the
 * fragment's handler under the same code. The handler writes the record to the local database and
 * sets AppContants.USER_ID.
 */
package com.qualerex.vip.merchant.business;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.qualerex.vip.R;
import com.qualerex.vip.api.factory.IApiFactory;
import com.qualerex.vip.base.fragment.BaseFragment;
import com.qualerex.vip.constant.AppContants;
import com.qualerex.vip.core.component.titlebar.TitleBar;
import com.qualerex.vip.core.db.DataHelper;
import com.qualerex.vip.core.db.UserInfo;

public class BusinessFragment extends BaseFragment {

    @Override
    protected TitleBar loadTitleBar(View newsLayout) {
        return TitleBar.newInstance(getActivity(), newsLayout, "", R.drawable.ico_arrow_white, "产品业务管理", 0, "",
                0, 0);
    }

    @Override
    protected int loadLayout() {
        return R.layout.fragment_business;
    }

    @Override
    public Object doHttpRequest(int msg) {
        switch (msg) {
        case 10027:
            UserInfo userInfo = IApiFactory.getUserApi().getUserInformation();
            Message message = handler.obtainMessage(10027);
            message.obj = userInfo;
            message.sendToTarget();
            break;
        }

        return null;
    }

    @Override
    protected View getLoadingView() {
        return null;
    }

    @Override
    public void updateFragmentUI(Message msg) {
        switch (msg.what) {
        default:
            break;
        }
    }

    /**
     * Finishes the host activity before passing the click on to the base class.
     */
    public void onDrawableRightClick(View view) {
        getActivity().finish();
        super.onDrawableRightClick(view);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // Drops the result once the fragment is detached, because DataHelper needs a live
            // activity context.
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
            case 10027:
                UserInfo userInfo = (UserInfo) msg.obj;
                // A null result leaves both the stored record and USER_ID unchanged.
                if (userInfo != null) {
                    new DataHelper(getActivity()).addUserInfo(userInfo);

                    AppContants.USER_ID = userInfo.getUserId();
                }

                break;

            default:
                break;
            }

        }

    };

}
