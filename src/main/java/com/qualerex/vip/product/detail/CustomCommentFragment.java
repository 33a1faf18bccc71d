/*
 * Shows a pull-to-refresh, paged list of customer comments for one merchant. getComments asks the
 * host BaseActivity to send request 10019. The same code selects the branch in doHttpRequest,
 * which posts the merchant uid from the selected_merchant argument and the current page, and the
 * branch in updateFragmentUI, which receives the result in msg.obj. The page field is shared
 * state: onRefresh resets it to 1 and onLoadData sets it from AutoListViewProxy before each
 * request, and its value decides whether a result replaces the list or extends it.
 */
package com.qualerex.vip.product.detail;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qualerex.vip.R;
import com.qualerex.vip.api.factory.IApiFactory;
import com.qualerex.vip.base.activity.BaseActivity;
import com.qualerex.vip.base.fragment.BaseFragment;
import com.qualerex.vip.component.AutoListViewProxy;
import com.qualerex.vip.core.component.titlebar.TitleBar;
import com.qualerex.vip.merchant.detail.CommentAdapter;
import com.qualerex.vip.model.Comment;
import com.qualerex.vip.model.Merchant;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomCommentFragment extends BaseFragment implements AutoListViewProxy.OnAutoListViewLoadListener {
    /**
     * Backing list shared with CommentAdapter; page 1 results clear it first, and later pages
     * append to it.
     */
    private List<Comment> commentList = new ArrayList<Comment>();
    private CommentAdapter adapter;
    private PullToRefreshListView lv_list;
    private AutoListViewProxy proxy;
    private TextView myEmpty;
    private int page = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View newsLayout = super.onCreateView(inflater, container, savedInstanceState);
        lv_list = (PullToRefreshListView) newsLayout.findViewById(R.id.lv_list);
        // Mode BOTH allows pulling from either end of the list.
        lv_list.setMode(PullToRefreshBase.Mode.BOTH);
        myEmpty = (TextView) newsLayout.findViewById(R.id.emptyText);
        myEmpty.setText("还没有任何顾客评论呦！");
        // The empty view shows the no-comments message whenever the adapter has no rows.
        lv_list.setEmptyView(myEmpty);

        proxy = new AutoListViewProxy(lv_list, getActivity());
        proxy.setOnAutoListViewListener(this);

        adapter = new CommentAdapter(getActivity(), commentList);
        lv_list.setAdapter(adapter);
        // The loading view is the list itself (see getLoadingView); it is dismissed when the 10019
        // result arrives.
        showLoadingView();

        getComments();
        return newsLayout;
    }

    private void getComments() {
        ((BaseActivity) getActivity()).sendHttpRequest(10019);
    }

    @Override
    public void updateFragmentUI(Message msg) {
        switch (msg.what) {
            case 10019:
                dismissLoadingView();
                lv_list.onRefreshComplete();

                // A null result shows the network-failure toast, but only while an activity is
                // attached; the rows already shown stay as they are.
                if (msg.obj != null) {
                    List<Comment> newData = (List<Comment>) msg.obj;
                    // On page 1 the old rows are dropped before adding, so a refresh after loading
                    // pages 1 and 2 leaves only the new page 1 rows.
                    if (page == 1) commentList.clear();
                    // addPageOneStep runs only when the page brought rows; an empty page still
                    // refreshes the adapter, which on page 1 leaves it empty.
                    if (newData.size() > 0) {
                        proxy.addPageOneStep();
                        commentList.addAll(newData);
                    }
                    adapter.refresh(commentList);
                } else if (getActivity() != null)
                    Toast.makeText(getActivity(), getResources().getString(R.string.network_failure), Toast.LENGTH_LONG).show();

                break;
            default:
                break;
        }
    }

    @Override
    protected int loadLayout() {
        return R.layout.fragment_listview_comment;
    }

    @Override
    protected TitleBar loadTitleBar(View newsLayout) {
        return TitleBar.newInstance(getActivity(), newsLayout, "", R.drawable.ico_arrow_white,
                "顾客评价", 0, "", 0, 0);
    }

    @Override
    public Object doHttpRequest(int msg) {
        switch (msg) {
            case 10019:
                return doRequestCommentList(page);
        }
        return null;
    }

    private Object doRequestCommentList(int page) {
        String uid = "";
        JSONObject requestComment = new JSONObject();
        // Requires the selected_merchant argument; without it merchant is null and getUid throws.
        Merchant merchant = (Merchant) getArguments().getSerializable("selected_merchant");
        uid = merchant.getUid();

        try {
            requestComment.put("uid", uid);
            requestComment.put("page", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The API result is returned as is and reaches updateFragmentUI under 10019.
        return IApiFactory.getMerchantApi().getCommentList(requestComment);
    }

    @Override
    protected View getLoadingView() {
        return lv_list;
    }

    @Override
    public void onRefresh(int startIndex) {
        // Restarting at page 1 makes updateFragmentUI replace the rows instead of appending.
        page = 1;
        getComments();
    }

    @Override
    public void onLoadData(Object obj, int page) {
        // Stores the proxy's page number so doRequestCommentList sends it and updateFragmentUI
        // knows whether to clear first.
        this.page = page;
        getComments();
    }
}
