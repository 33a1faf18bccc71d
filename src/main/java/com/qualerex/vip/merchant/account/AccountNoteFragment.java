/*
 * Lists a merchant's bills for one month with a running total, using six tabs: the current month
 * and the five before it. Each fetch sends selectMonth as "date" plus a page number.
 * getAccountList makes the API call on a new thread and posts message 10041 to mHandler. On
 * mHandler's thread that handler clears the list on refresh, appends the page's orders, advances
 * the proxy page and sets the total. orderListData and orderListAdapter are created in loadTabView
 * and shared with mHandler and cleanData, so loadTabView has to run before either of them touches
 * the list.
 */
package com.qualerex.vip.merchant.account;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.qualerex.vip.R;
import com.qualerex.vip.api.factory.IApiFactory;
import com.qualerex.vip.base.activity.BaseActivity;
import com.qualerex.vip.base.tab.AbstractListViewWithTabFragment;
import com.qualerex.vip.component.AutoListViewProxy;
import com.qualerex.vip.core.component.titlebar.TitleBar;
import com.qualerex.vip.merchant.order.OrderManagerListAdapter;
import com.qualerex.vip.model.Order;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账单列表界面
 */
public class AccountNoteFragment extends AbstractListViewWithTabFragment {
    /**
     * Always set to type 1. updateFragmentUI swaps it for a fresh adapter over the list returned
     * on that path.
     */
    private OrderManagerListAdapter orderListAdapter;
    private List<Order> orderListData;
    private AutoListViewProxy proxy;
    private TextView gv_pay_sum;
    /**
     * Month in "yyyy-MM" form sent as "date". It starts at the current month and is replaced on
     * each tab click.
     */
    private String selectMonth;

    @Override
    public int getNumColumns() {
        // Six columns, one for each entry getTabData returns.
        return 6;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int months = calendar.get(Calendar.MONTH) + 1;
        selectMonth = getCurrentDate();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected TitleBar loadTitleBar(View newsLayout) {
        return TitleBar.newInstance(getActivity(), newsLayout, "",
                R.drawable.ico_arrow_white, "账单", 0, "", 0, 0);
    }

    @Override
    public Object doHttpRequest(int msg) {
        Object obj = null;
        switch (msg) {
            case 10041:
                JSONObject jsonObj = new JSONObject();
                try {
                    jsonObj.put("date", selectMonth);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                obj = IApiFactory.getMerchantApi().getAccountLists(jsonObj);
                break;
        }
        return obj;
    }

    @Override
    public void updateFragmentUI(Message msg) {
        switch (msg.what) {
            case 10041:
                dismissLoadingView();
                if (msg.obj != null) {
                    orderListData = (List<Order>) ((Map<String, Object>) msg.obj)
                            .get("orderlist");
                    orderListAdapter = new OrderManagerListAdapter(
                            getActivity(), orderListData,
                            (BaseActivity) getActivity());
                    orderListAdapter.setType(1);
                    lv_list.setAdapter(orderListAdapter);
                } else {
                    lv_list.setAdapter(null);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void loadTabView() {
        // The loading view shows before the tabs and the empty list are set up. The handler later
        // hides it when the first result arrives.
        showLoadingView();
        initTabView(getTabData());
        orderListData = new ArrayList<Order>();
        orderListAdapter = new OrderManagerListAdapter(getActivity(),
                orderListData, (BaseActivity) getActivity());
        orderListAdapter.setType(1);
        proxy = new AutoListViewProxy(lv_list, getActivity());
        proxy.setOnAutoListViewListener(this);
        lv_list.setAdapter(orderListAdapter);
    }

    /**
     * Entry 0 is the current month labelled "本月". Entries 1 to 5 step back one month each and are
     * labelled "N 月". Keys are "year-month" with no zero padding.
     */
    private List<String[]> getTabData() {
        List<String[]> listdata = new ArrayList<String[]>();
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int months = calendar.get(Calendar.MONTH) + 1;
        String[] cur = {year + "-" + months, "本月"};
        listdata.add(cur);
        for (int i = 0; i < 5; i++) {
            String[] item = new String[2];
            // nextMonth runs from months-1 down to months-5, so its lowest value is -4 in January.
            // For months = 1 it yields 0, -1, -2, -3, -4, which become 12, 11, 10, 9, 8 of the
            // previous year. One year back is therefore always enough.
            int nextMonth = months - i - 1;
            if (nextMonth > 0) {
                item[0] = year + "-" + nextMonth;
                item[1] = nextMonth + " 月";
            } else {
                // 跨年：回到上一年的月份
                item[0] = (year - 1) + "-" + (12 + nextMonth);
                item[1] = (12 + nextMonth) + " 月";
            }
            listdata.add(item);
        }
        return listdata;
    }


    @Override
    public void onTabItemClick(String tab) {
        cleanData();
        String[] items = tab.split("-");
        String realDate = "";
        if (items.length > 0) {
            realDate += items[0] + "-";
            if (Integer.valueOf(items[1]) < 10) {
                realDate += "0" + items[1];
            } else {
                realDate += items[1];
            }
            selectMonth = realDate;
            getAccountList(selectMonth, true, 1);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

    }

    @Override
    public void loadListView() {
        getAccountList(selectMonth, true, 1);
    }


    /**
     * isRefresh travels in arg1 so the handler knows whether to clear the list before appending.
     */
    public void getAccountList(final String realDate,
                               final boolean isRefresh, final int page) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                JSONObject jsonObj = new JSONObject();
                try {
                    jsonObj.put("date", realDate);
                    jsonObj.put("page", page);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Obtained from mHandler, so sendToTarget delivers the result to mHandler's thread
                // instead of this worker thread.
                Message msg = mHandler
                        .obtainMessage(10041);
                msg.arg1 = isRefresh ? 1 : 0;
                msg.obj = IApiFactory.getMerchantApi().getAccountLists(jsonObj);
                msg.sendToTarget();
            }
        }.start();
    }

    public String getCurrentDate() {
        // The "MM" pattern zero-pads the month, giving the same shape onTabItemClick builds.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");
        String date = formatter.format(new Date(System.currentTimeMillis()));
        return date;
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Skips the UI work when the fragment has no activity by the time the request returns.
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case 10041:
                    dismissLoadingView();
                    lv_list.onRefreshComplete();
                    // Only refreshes clear the list. Load-more pages append to what is already
                    // shown.
                    if (msg.arg1 == 1)
                        orderListData.clear();
                    if (msg.obj != null) {
                        Map<String, Object> accountMap = (Map<String, Object>) msg.obj;
                        List<Order> orderList = (List<Order>) accountMap
                                .get("orderlist");
                        // Without "totalmoney" the label keeps its previous text, which cleanData
                        // resets to the bare label.
                        if (accountMap.containsKey("totalmoney")) {
                            gv_pay_sum.setText(getString(R.string.total)
                                    + (String) accountMap.get("totalmoney"));
                        }
                        if (orderList != null) {
                            // The proxy's page counter advances only when an order list arrived,
                            // so a missing list leaves the next load on the same page.
                            proxy.addPageOneStep();
                            orderListData.addAll(orderList);
                            orderListAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
            }
        }
    };

    @Override
    protected View getLoadingView() {
        // The loading indicator is tied to the list view.
        return lv_list;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // The total label is hidden by default in the base layout and shown only here.
        gv_pay_sum = (TextView) view.findViewById(R.id.gv_pay_sum);
        gv_pay_sum.setVisibility(View.VISIBLE);

    }

    @Override
    public void onRefresh(int startIndex) {
        cleanData();
        getAccountList(selectMonth, true, 1);
    }

    @Override
    public void onLoadData(Object obj, int page) {
        getAccountList(selectMonth, false, page);

    }

    /**
     * Clears the rows, redraws the list and resets the total label to its prefix with no amount.
     */
    public void cleanData() {
        orderListData.clear();
        orderListAdapter.notifyDataSetChanged();
        gv_pay_sum.setText(getString(R.string.total));

    }
}
