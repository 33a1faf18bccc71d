/*
 * Shows the user's recharge bill history as a paged list with sticky headers. onCreateView finds
 * the views and calls getOrdrelist, which sends a GET request for the current page through the
 * hosting BaseActivity. The success callback passes the parsed bills to update, which builds the
 * list on first use, fills in each bill's time strings, appends the bills and advances page. When
 * the list is scrolled to its end, OnLoadingMore requests the next page; isLoading blocks
 * overlapping requests until loadingFinished clears it, and a page with no bills removes the
 * footer and the listener so no more pages are requested.
 */
package com.qualerex.vip.accout.bill;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;
import com.google.gson.Gson;
import com.qualerex.vip.R;
import com.qualerex.vip.api.callback.ListCallback;
import com.qualerex.vip.api.factory.IApiFactory;
import com.qualerex.vip.base.activity.BaseActivity;
import com.qualerex.vip.base.fragment.BaseFragment;
import com.qualerex.vip.constant.AppContants;
import com.qualerex.vip.core.component.titlebar.TitleBar;
import com.qualerex.vip.core.utils.TimeHelper;
import com.qualerex.vip.model.Bill;
import com.qualerex.vip.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class BillListFragment extends BaseFragment implements StickyListHeadersListView.OnHeaderClickListener, AdapterView.OnItemClickListener,
        StickyListHeadersListView.OnLoadingMoreLinstener {

    BillListAdapter adapter;
    StickyListHeadersListView stickyLV;
    /**
     * Set in getOrdrelist and cleared only by loadingFinished, which both the error and the
     * success paths reach.
     */
    private boolean isLoading = false;//是否在加载
    private LayoutInflater inflater;
    private RelativeLayout moredata;//底部加载数据
    private View emptyView;
    private AnimationDrawable loadingAnimation;//动画
    private TextView progressBarTextView;
    private View progressBarView;
    private String selectTime = "";
    /**
     * One-based page sent with each request; it advances only after a page with bills arrives, so
     * a failed or empty fetch asks for the same page again next time.
     */
    private int page = 1;
    /**
     * Created in initListview, so it stays null until the first request has answered.
     */
    private List<Bill> bills;

    /**
     * -1 and the empty strings for year, month and day are the values onRightViewClick resets the
     * selection to.
     */
    private int slectedYear = -1;
    private int slectedMouth = -1;
    private int slectedDay = -1;
    private String year, month, day;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View newslayout = super.onCreateView(inflater, container, savedInstanceState);
        Calendar.getInstance();

        stickyLV = (StickyListHeadersListView) newslayout.findViewById(R.id.stickyList);
        emptyView = newslayout.findViewById(R.id.empty_view);
        ImageView iv_empty_view = (ImageView) emptyView.findViewById(R.id.iv_empty_view);
        iv_empty_view.setImageResource(R.drawable.pic_check);
        // Inflated with no parent so it can be attached later as the list footer in initListview
        // and re-added in update.
        moredata = (RelativeLayout) inflater.inflate(R.layout.moredata,
                null);

        progressBarView = moredata
                .findViewById(R.id.loadmore_foot_progressbar);
        progressBarTextView = (TextView) moredata
                .findViewById(R.id.loadmore_foot_text);
        // Cast assumes the footer progress view's background is an AnimationDrawable; getOrdrelist
        // starts it and loadingFinished stops it.
        loadingAnimation = (AnimationDrawable) progressBarView.getBackground();
        // The first fetch starts before the adapter exists; the list is built when the callback
        // answers.
        getOrdrelist();
        return newslayout;
    }

    /**
     * Called lazily behind an adapter == null check in onError, update and updateFragmentUI, so
     * the footer and listeners are attached once.
     */
    private void initListview() {
        bills = new ArrayList<>();
        adapter = new BillListAdapter();
        adapter.init(bills);
        stickyLV.addFooterView(moredata);
        stickyLV.setAdapter(adapter);
        stickyLV.setOnItemClickListener(this);
        stickyLV.setOnHeaderClickListener(this);
        stickyLV.setLoadingMoreListener(this);
    }

    /**
     * Uses adapter directly, which is why every caller runs initListview first when adapter is
     * still null.
     */
    public void loadingFinished() {
        if (loadingAnimation != null && loadingAnimation.isRunning())
            loadingAnimation.stop();
        progressBarView.setVisibility(View.INVISIBLE);
        progressBarTextView.setVisibility(View.INVISIBLE);
        isLoading = false;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void OnLoadingMore() {
        progressBarView.setVisibility(View.VISIBLE);
        progressBarTextView.setVisibility(View.VISIBLE);
        getOrdrelist();
    }

    private void getOrdrelist() {
        // Started before the isLoading check, so a repeated call leaves it running until the
        // request in flight finishes.
        loadingAnimation.start();
        if (isLoading)
            return;
        isLoading = true;

        Map<String, String> params = new HashMap<>();
        params.put("app", "api");
        params.put("mod", "Order");
        params.put("page", page + "");
        params.put("act", "getUserRechargeList");
        params.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
        params.put("oauth_token_secret", AppContants.OAUCH_TOKEN_SECRET_VALUE);


        ((BaseActivity) getActivity()).excute(BaseActivity.REQUST_METHOD.GET,params,new ListCallback<Bill>(getActivity()) {
            @Override
            public void onError(Call call, Exception e) {
                e.printStackTrace();
                if (adapter == null)
                    initListview();
                loadingFinished();
            }

            @Override
            public void onResponse(List<Bill> response) {
                update(response);
            }
        });
    }

    @Override
    public void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId,
                              boolean currentlySticky) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The footer row sits at position bills.size(), so this skips it; with 20 bills, positions
        // 0 to 19 open a bill and 20 is the footer.
        if (position < bills.size()) {
            Intent to_bind = new Intent(baseActivity, BillActivity.class);
            Bundle bundle = new Bundle();
            // Passes the number 817 under current_fragment and the tapped Bill under param1; the
            // bundle is empty, so putExtras adds nothing.
            to_bind.putExtra("current_fragment", 817);
            to_bind.putExtra("param1", (Serializable) bills.get(position));
            to_bind.putExtras(bundle);
            startActivity(to_bind);
        }
    }

    private TitleBar titleBar;

    @Override
    protected int loadLayout() {
        return R.layout.fragment_bill_list;
    }

    @Override
    protected TitleBar loadTitleBar(View newsLayout) {
        titleBar = TitleBar.newInstance(getActivity(), newsLayout,
                getString(R.string.mine_bill), 0, "",
                0, "", 0, 0);
        titleBar.tv_left.setTextColor(getResources().getColor(R.color.black));
        titleBar.setleftDrawabel(baseActivity, R.drawable.ico_back_black);
        titleBar.setTitleBarBackGround(R.color.white);
        return titleBar;
    }

    /**
     * Resets the date selection to its unset values; no new request is made here.
     */
    @Override
    public void onRightViewClick(View view) {
        slectedYear = -1;
        slectedMouth = -1;
        slectedDay = -1;
        year = "";
        month = "";
        day = "";
    }

    public void hideFragment(Fragment fragment) {
        FragmentManager fragmentManager = baseActivity
                .getFragmentManager();
        FragmentTransaction transaction = fragmentManager
                .beginTransaction();
        transaction.hide(fragment);
        // commitAllowingStateLoss lets the hide go through even after the activity has saved its
        // state, at the cost of that change not being restored.
        transaction.commitAllowingStateLoss();
    }

    public void showFragment(Fragment fragment) {
        FragmentManager fragmentManager = baseActivity
                .getFragmentManager();
        FragmentTransaction transaction = fragmentManager
                .beginTransaction();
        transaction.show(fragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Maps a Chinese month name to a two-digit string, e.g. "三月" gives "03"; "不限" and any name not
     * listed give "".
     */
    public static String getFormatMouth(String strmouth) {
        String mouth = "";
        switch (strmouth) {
            case "不限":
                mouth = "";
                break;
            case "一月":
                mouth = "01";
                break;
            case "二月":
                mouth = "02";
                break;
            case "三月":
                mouth = "03";
                break;
            case "四月":
                mouth = "04";
                break;
            case "五月":
                mouth = "05";
                break;
            case "六月":
                mouth = "06";
                break;
            case "七月":
                mouth = "07";
                break;
            case "八月":
                mouth = "08";
                break;
            case "九月":
                mouth = "09";
                break;
            case "十月":
                mouth = "10";
                break;
            case "十一月":
                mouth = "11";
                break;
            case "十二月":
                mouth = "12";
                break;
        }
        return mouth;
    }

    /**
     * Pads a numeric day to two digits: "7" gives "07", "15" gives "15"; text that does not parse
     * as an integer gives "".
     */
    public static String getFormatDay(String strday) {
        int tmp;
        try {
            tmp = Integer.valueOf(strday);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return tmp < 10 ? "0" + tmp : "" + tmp;
    }

    /**
     * Only request code 10041 sends a body with date and page; any other code returns null.
     */
    @Override
    public Object doHttpRequest(int msg) throws JSONException {
        Object mObj = null;
        JSONObject ft_uticket = new JSONObject();
        switch (msg) {
            case 10041:
                ft_uticket.put("date", selectTime);
                ft_uticket.put("page", page);
                mObj = IApiFactory.getMerchantApi().getAccountListsforString(ft_uticket);
                break;

        }


        return mObj;
    }

    private void update(List<Bill> ordertmp) {
        if (adapter == null)
            initListview();

        // Loading is ended before the response is examined, so even a null list clears isLoading.
        loadingFinished();
        setEmptyView();
        // A null list leaves bills, page and the footer untouched.
        if (ordertmp != null) {
            if (ordertmp.size() > 0) {
                // Registered again because an earlier empty page may have removed the listener.
                stickyLV.setLoadingMoreListener(this);
                String[] times;
                int size = ordertmp.size();
                for (int i = 0; i < size; i++) {
                    try {
                        // ctime is parsed as a long timestamp and split by TimeHelper into two
                        // strings; a bill whose ctime fails to parse keeps its old time fields and
                        // is still added.
                        times = TimeHelper.getBillTime(TimeHelper.timestamp(Long.valueOf(ordertmp.get(i).getCtime())));
                        ordertmp.get(i).setTime1(times[0]);
                        ordertmp.get(i).setTime2(times[1]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // A first-page result replaces the list instead of appending to it.
                if (page == 1) {
                    bills.clear();
                }
                page++;
                bills.addAll(ordertmp);
                // Removing before adding keeps a single footer at the end even if it was still
                // attached.
                stickyLV.removeFooterView(moredata);
                stickyLV.addFooterView(moredata);
                adapter.refresh(bills);
            } else {
                // An empty first page only refreshes the adapter; an empty later page shows a
                // "没有更多了" toast. Both then drop the footer and listener, so scrolling no longer
                // requests pages.
                if (page == 1) {
                    cleanData();
                } else {
                    ToastUtils.showShort(baseActivity, "没有更多了");
                }
                stickyLV.removeFooterView(moredata);
                stickyLV.setLoadingMoreListener(null);
                adapter.refresh(bills);
            }
        }
    }

    /**
     * Refreshes the adapter with the current list without clearing it, and does nothing before
     * initListview has run.
     */
    private void cleanData() {

        if (bills != null && adapter != null) {
            adapter.refresh(bills);
        }
    }

    @Override
    public void updateFragmentUI(Message msg) {
        if (adapter == null)
            initListview();
        loadingFinished();
        setEmptyView();
        titleBar.tv_right.setEnabled(true);
        if (objIsNullForList(msg)) {
            ImageView iv_empty_view = (ImageView) emptyView.findViewById(R.id.iv_empty_view);
            iv_empty_view.setImageResource(R.drawable.pic_network);
            cleanData();
        } else {
            ImageView iv_empty_view = (ImageView) emptyView.findViewById(R.id.iv_empty_view);
            iv_empty_view.setImageResource(R.drawable.pic_check);
            Gson gson = new Gson();
            try {
                JSONObject resutl = new JSONObject(msg.obj.toString());
                if (isSuccess(resutl)) {
                    int what = msg.what;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * Attaches the empty view only once, the first time a response arrives.
     */
    private void setEmptyView() {
        if (stickyLV.getEmptyView() == null)
            stickyLV.setEmptyView(emptyView);
    }

    @Override
    protected View getLoadingView() {
        return stickyLV;
    }


}
