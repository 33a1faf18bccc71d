/*
 * Shows the logged-in user's orders under four status tabs and runs order actions against the
 * order API. Tab clicks, pull-to-refresh and paging all go through getOrderList, which runs the
 * request on a GetOrderListThread. The result comes back to mHandler as message 10032, with arg1 0
 * meaning replace and 1 meaning append. Delete and confirm also report to mHandler, as 10039 and
 * 10037. Cancel and payment results use AsyncTasks that reload page 1 when they finish. Actions
 * work on the order in AppContants.SELECTED_ORDER, and payment results arrive through two
 * broadcast receivers registered in loadTabView and unregistered in onDestroy.
 */
package com.qualerex.vip.order.list;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.qualerex.vip.R;
import com.qualerex.vip.api.factory.IApiFactory;
import com.qualerex.vip.base.activity.BaseActivity;
import com.qualerex.vip.base.tab.AbstractListViewWithTabFragment;
import com.qualerex.vip.component.AutoListViewProxy;
import com.qualerex.vip.constant.AppContants;
import com.qualerex.vip.core.component.dialog.CustomProgressDialog;
import com.qualerex.vip.core.component.titlebar.TitleBar;
import com.qualerex.vip.main.MainActivity;
import com.qualerex.vip.model.BaseResultStatus;
import com.qualerex.vip.model.ConfigPay;
import com.qualerex.vip.model.Order;
import com.qualerex.vip.utils.SharepreferenceUtils;
import com.qualerex.vip.utils.ToastUtils;
import com.qualerex.vip.wxapi.simcpux.ReceiverBack;
import com.qualerex.vip.wxapi.simcpux.WeiXinPayReceiver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderListFragment extends AbstractListViewWithTabFragment implements ReceiverBack {

    /**
     * This list is the adapter's backing data. It is created in initListivew, cleared and refilled
     * for page 1, appended for later pages, and edited in place after delete or confirm.
     */
    private List<Order> orderListData;
    private OrderListAdapter orderListAdapter;
    private AutoListViewProxy proxy;
    /**
     * Holds the status filter sent as "status" in list requests. It is set from the clicked tab's
     * value, and "" picks the all-orders empty image in setEmptyViewImage.
     */
    private String orderStatus = "";
    WeiXinPayReceiver receiver;

    private CustomProgressDialog progressDialog;

    /**
     * Index of the tab loaded first. It comes from the "order_item" argument, defaults to 0, and
     * indexes the list built by getTabData.
     */
    private int type;

    private BroadcastReceiver mBroadcastReceiver;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is dereferenced directly, so the fragment needs an arguments bundle when
        // it is created.
        type = getArguments().getInt("order_item", 0);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        List<String[]> data = getTabData();
        // Starts the first load. type must be 0 to 3 because getTabData builds four entries, and
        // element 0 of the chosen array becomes orderStatus.
        onTabItemClick(data.get(type)[0]);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected TitleBar loadTitleBar(View newsLayout) {
        TitleBar titleBar = TitleBar.newInstance(getActivity(), newsLayout, "", R.drawable.ico_back_white, "我的订单", 0, "", 0, 0);
        return titleBar;
    }

    /**
     * Picks the empty-list picture from the current filter. Values other than "", "0", "2" and "4"
     * keep whatever image was set last.
     */
    public void setEmptyViewImage() {
        if (orderStatus.equals("")) {
            imgEmpty.setImageResource(R.drawable.pic_no_orders_quanbu);

        } else if (orderStatus.equals("0")) {
            imgEmpty.setImageResource(R.drawable.pic_no_orders_daizhifu);

        } else if (orderStatus.equals("2")) {
            imgEmpty.setImageResource(R.drawable.pic_no_orders_jinxingzhong);

        } else if (orderStatus.equals("4")) {
            imgEmpty.setImageResource(R.drawable.pic_no_orders_daipingjia);
        }
    }

    @Override
    public int getNumColumns() {
        // Reported to the tab base class; it equals the number of arrays getTabData returns.
        return 4;
    }

    @Override
    public Object doHttpRequest(int msg) {
        return null;
    }

    @Override
    public void onLeftViewClick(View view) {
        super.onLeftViewClick(view);
    }

    /**
     * 删除订单
     */
    public void deleteOrder() {
        // mHandler dismisses this dialog when the 10039 result arrives, because every message
        // there starts with dismissLoadDialog.
        showLoadDialog("正在删除");
        new Thread() {
            public void run() {
                // The message is obtained from mHandler, so the API result is handled on
                // mHandler's thread. There, msg.obj is cast to Boolean and passed to
                // updateAdapterAfterDelete.
                Message msg = mHandler.obtainMessage(10039);
                JSONObject jsonObj = new JSONObject();
                try {
                    // Reads AppContants.SELECTED_ORDER, so it must be set before this call. A
                    // JSONException only prints its stack trace, and the request is still sent
                    // with whatever fields were added.
                    jsonObj.put("order_id", AppContants.SELECTED_ORDER.getOrder_id());
                    jsonObj.put("order_sn", AppContants.SELECTED_ORDER.getOrder_sn());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                msg.obj = IApiFactory.getOrderApi().deleteOrder(jsonObj);
                msg.sendToTarget();
            }
        }.start();

    }

    /**
     * 确认订单
     */
    public void confirmOrder() {
        // No loading dialog is shown here. The 10037 branch still calls dismissLoadDialog, shows a
        // toast on success, reloads page 1 and updates the selected row's status.
        new Thread() {
            public void run() {
                JSONObject jsonObj = new JSONObject();
                Message msg = mHandler.obtainMessage(10037);
                try {
                    jsonObj.put("order_id", AppContants.SELECTED_ORDER.getOrder_id());
                    jsonObj.put("order_sn", AppContants.SELECTED_ORDER.getOrder_sn());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                msg.obj = IApiFactory.getOrderApi().confirmOrder(jsonObj);
                msg.sendToTarget();
            }
        }.start();
    }


    /**
     * Runs synchronously on GetOrderListThread. The handler treats the result as a Map holding an
     * "orderlist" entry, and treats null as a network failure.
     */
    private Object getOrderList(String mPage) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("status", orderStatus);
            jsonObj.put("page", mPage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return IApiFactory.getOrderApi().getOrderLists(jsonObj);
    }

    @Override
    public void updateFragmentUI(Message msg) {
        int what = msg.what;
    }

    /**
     * @param isDelete
     * @description 删除订单后更新列表视图
     */
    private void updateAdapterAfterDelete(boolean isDelete) {
        // Finds the selected order by equals and removes it, then redraws. onRefresh has just
        // requested a page-1 reload on a background thread, so this local removal shows first and
        // the reload replaces the data when it arrives.
        if (isDelete) {
            int location = orderListData.indexOf(AppContants.SELECTED_ORDER);
            orderListData.remove(location);
            orderListAdapter.notifyDataSetChanged();
            Toast.makeText(getActivity(), "订单已删除", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getActivity(), "操作失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void isUpdateAdapter(boolean isUpdate) {
        if (isUpdate) {
            // Sets the same status label that the adapter checks to show the comment button. The
            // row changes before the server reload comes back.
            updateAdapter("待评价");
        } else {
            Toast.makeText(getActivity(), "操作失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes the new status onto the shared selected order and stores it back at the index indexOf
     * found. notifyDataSetChanged then makes the adapter re-run loadOrderStatusViews for that row.
     */
    private void updateAdapter(String status) {
        int location = orderListData.indexOf(AppContants.SELECTED_ORDER);
        AppContants.SELECTED_ORDER.setOrderStatus(status);
        orderListData.set(location, AppContants.SELECTED_ORDER);
        orderListAdapter.notifyDataSetChanged();
    }

    @Override
    public void loadTabView() {
        // Registers both payment receivers, whose references onDestroy later unregisters.
        registerPayBroadcast();
        //给支付宝支付获取服务器号码;
        isGetAlipayInformation();
        initTabView(getTabData());
        // The adapter and proxy exist only after this call. onTabItemClick checks proxy for null
        // so that clicks arriving earlier still load.
        initListivew();
    }

    private void initListivew() {
        orderListData = new ArrayList<>();
        orderListAdapter = new OrderListAdapter(getActivity(), orderListData, (BaseActivity) getActivity());
        // The proxy wraps lv_list with this fragment as its listener. Mode.BOTH lets the list be
        // pulled from both ends.
        proxy = new AutoListViewProxy(lv_list, getActivity());
        proxy.setOnAutoListViewListener(this);
        lv_list.setAdapter(orderListAdapter);
        lv_list.setMode(PullToRefreshBase.Mode.BOTH);
    }

    /**
     * Returns one string array per tab, in the order that the "order_item" index selects: all,
     * waiting to receive, in progress and waiting for comment.
     */
    private List<String[]> getTabData() {
        List<String[]> listdata = new ArrayList<>();
        listdata.add(getResources().getStringArray(R.array.order_status_all));
        listdata.add(getResources().getStringArray(R.array.order_status_waiting_receive));
        listdata.add(getResources().getStringArray(R.array.order_status_ing));
        listdata.add(getResources().getStringArray(R.array.order_status_waiting_comment));
        return listdata;
    }


    @Override
    public void onTabItemClick(String tab) {
        // A tab click while the loading view is up is ignored completely, so orderStatus does not
        // change while a request is in flight.
        if (!isLoadingViewShowing) {
            orderStatus = tab;
            if (null != proxy) {
                // Resets the proxy before page 1 of the new filter is requested.
                proxy.initIndex();
            }
            getOrderList(0, "1", true);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void loadListView() {
        getOrderList(0, "1", true);
    }

    /**
     * Starts a request only when an activity is attached, the stored has_login flag is true, the
     * activity's current fragment is an OrderListFragment and not hidden, and no loading view is
     * showing. Otherwise nothing happens. isRefresh 0 replaces the list and 1 appends. For
     * example, onLoadData(obj, 3) sends page "3" with isRefresh 1.
     */
    public void getOrderList(int isRefresh, String mPage, boolean isShowLoadingView) {
        if (getActivity() != null && SharepreferenceUtils.getBoolean(getActivity().getApplicationContext(), "THINK_O2O", "has_login")) {
            if (!((BaseActivity) getActivity()).getCurrentFragment().isHidden() && ((BaseActivity) getActivity()).getCurrentFragment() instanceof OrderListFragment) {
                if (!getLoadingViewIsShowing()) {
                    if (isShowLoadingView) {
                        showLoadingView();
                    }
                    new GetOrderListThread(isRefresh, mPage).start();
                }
            }
        }

    }


    @Override
    public void onRefresh(int startIndex) {
        // startIndex is unused. Every refresh reloads page 1, replaces the list and shows no
        // loading view.
        getOrderList(0, "1", false);
    }

    @Override
    public void onLoadData(Object obj, int page) {
        // Loads a later page as an append: the int page becomes a string and isRefresh is 1.
        getOrderList(1, "" + page, false);
    }

    /**
     * Stores the fetched Alipay settings in the static AppContants fields. If the API returns
     * null, the fields stay unchanged, so the next isGetAlipayInformation call starts another
     * fetch.
     */
    class GetConfigPayThread extends Thread {
        @Override
        public void run() {
            super.run();
            ConfigPay configPay = IApiFactory.getOrderApi().getZhiFubao(new JSONObject());
            if (configPay != null) {
                AppContants.PARTNER = configPay.getPid();
                AppContants.SELLER = configPay.getAppaccount();
                AppContants.RSA_PRIVATE = configPay.getAppkey();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 注销微信回调
        if (receiver != null) {
            // Unregisters from the activity that registerPayBroadcast registered on.
            getActivity().unregisterReceiver(receiver);
        }
        if (mBroadcastReceiver != null) {
            getActivity().unregisterReceiver(mBroadcastReceiver);
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment. Every
     * message first dismisses the load dialog, then stops if the fragment is detached, then ends
     * the pull-to-refresh animation before switching on the message code.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            dismissLoadDialog();
            if (getActivity() == null) {
                return;
            }
            lv_list.onRefreshComplete();

            switch (msg.what) {
                case 10032:// 历史订单
                {
                    dismissLoadingView();
                    if (msg.obj != null) {
                        @SuppressWarnings("unchecked")
                        Map<String, Object> map = (Map<String, Object>) msg.obj;

                        @SuppressWarnings("unchecked")
                        List<Order> orderlist = (List<Order>) map.get("orderlist");
                        // For a non-empty page, arg1 0 clears the list first, so page 1 replaces
                        // the rows and later pages append. The proxy then moves forward one page.
                        if (orderlist != null && orderlist.size() > 0) {
                            if (msg.arg1 == 0) {
                                orderListData.clear();
                            }
                            imgEmpty.setVisibility(View.GONE);
                            orderListData.addAll(orderlist);
                            orderListAdapter.refresh(orderListData);
                            proxy.addPageOneStep();
                        } else {
                            // An empty page 1 clears the rows and shows the status-specific empty
                            // image. An empty later page keeps the current rows, shows the image
                            // only if the adapter holds none, and toasts that there are no more
                            // orders.
                            if (msg.arg1 == 0) {
                                orderListData.clear();
                                orderListAdapter.refresh(orderListData);
                                setEmptyViewImage();
                                imgEmpty.setVisibility(View.VISIBLE);
                            } else {
                                if (orderListAdapter.orderList == null || orderListAdapter.orderList.size() == 0) {
                                    setEmptyViewImage();
                                    imgEmpty.setVisibility(View.VISIBLE);
                                } else {
                                    imgEmpty.setVisibility(View.GONE);
                                }
                                ToastUtils.show(getActivity(), "没有更多订单了", Toast.LENGTH_SHORT);
                            }
                        }
                    } else {
                        // A null result shows the network image and toast instead of the status
                        // image.
                        imgEmpty.setImageResource(R.drawable.pic_network);
                        imgEmpty.setVisibility(View.VISIBLE);
                        ToastUtils.show(getActivity(), "网络出现异常", Toast.LENGTH_SHORT);
                    }
                }
                break;
                case 10039:// 删除订单
                {
                    // Reloads page 1 before handling the result. msg.obj must be a non-null
                    // Boolean, because it is unboxed here and in the 10037 branch.
                    onRefresh(1);
                    updateAdapterAfterDelete((Boolean) msg.obj);
                }
                break;
                case 10037: //确认订单
                {
                    // The success toast appears only when the result is true. Both outcomes reload
                    // and hand the result to isUpdateAdapter, which toasts on failure.
                    if ((Boolean) msg.obj) {
                        ToastUtils.show(getActivity(), "确认订单成功", Toast.LENGTH_SHORT);
                    }
                    onRefresh(1);
                    isUpdateAdapter((Boolean) msg.obj);
                }
                break;
            }

        }
    };

    private int mMaxItem = 20;

    /**
     * Carries isRefresh and the page string from getOrderList into the background call. It posts
     * the result as 10032 with arg1 set to isRefresh, which decides replace or append.
     */
    class GetOrderListThread extends Thread {

        private int isRefresh;
        private String mPage;

        public GetOrderListThread(int isRefresh, String mPage) {
            this.isRefresh = isRefresh;
            this.mPage = mPage;
        }

        @Override
        public void run() {
            super.run();
            Message msg = mHandler.obtainMessage(10032);
            msg.obj = getOrderList(mPage);
            msg.arg1 = isRefresh;
            msg.sendToTarget();
        }
    }

    @Override
    public void onReceiverResult(Intent intent, String tag) {
        if (null != getActivity() && getActivity() instanceof MainActivity) {
            Dialog dialog = ((MainActivity) getActivity()).getProgressDialog();
            if (null != dialog) {
                dialog.dismiss();
            }
        }
        System.out.println("resultCode" + intent.getIntExtra("resultCode", -1));
        if (intent.hasExtra("resultCode")) {
            int resultCode = intent.getIntExtra("resultCode", -1);
            if (resultCode != 0) {
                ToastUtils.show(getActivity(), "支付失败", Toast.LENGTH_SHORT);
            } else {
                getPayResultToClient(AppContants.SELECTED_ORDER_SN_PAY, "" + resultCode);
            }
        }

    }

    // 支付宝支付相关信息；
    private void isGetAlipayInformation() {
        if (TextUtils.isEmpty(AppContants.PARTNER) || TextUtils.isEmpty(AppContants.RSA_PRIVATE) || TextUtils.isEmpty(AppContants.SELLER)) {
            GetConfigPayThread getConfigPayThread = new GetConfigPayThread();
            getConfigPayThread.start();
        }
    }

    /**
     * TextUtils.isEmpty covers both null and "", so a missing order number only logs and sends no
     * request.
     */
    public void getPayResultToClient(String order_sn, String trade_status) {
        if (TextUtils.isEmpty(order_sn)) {
            Log.i("jdoe", "回调订单号不存在");
        } else {
            PayResultBackTask backTask = new PayResultBackTask();
            backTask.execute(order_sn, trade_status);
        }
    }

    /**
     * Sends order_sn and trade_status in the background. onPostExecute ignores the returned
     * status: whenever the fragment is still attached, it reloads page 1 and shows the success
     * toast.
     */
    class PayResultBackTask extends AsyncTask<String, Void, BaseResultStatus> {
        @Override
        protected BaseResultStatus doInBackground(String... params) {
            JSONObject requestMessage = new JSONObject();
            BaseResultStatus notifyUrl = null;
            try {
                requestMessage.put("order_sn", params[0]);
                requestMessage.put("trade_status", params[1]);
                notifyUrl = IApiFactory.getOrderApi().getNotifyUrl(requestMessage);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return notifyUrl;
        }

        @Override
        protected void onPostExecute(BaseResultStatus result) {
            super.onPostExecute(result);
            dismissLoadDialog();
            if (getActivity() != null) {
                getOrderList(0, "1", false);
                Toast.makeText(getActivity(), "支付成功", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * contants chooses what happens after success: 1 reloads page 1, 2 pops the activity's back
     * stack if it has entries, and any other value only shows the toast. The ids and cause are
     * passed through execute, so doInBackground reads them as params 0 to 2.
     */
    public void cancelPre(final int contants, final String orderId, final String orderSn, final String removeCause) {
        showLoadDialog("正在取消");
        new AsyncTask<String, Integer, Boolean>() {
            @Override
            protected Boolean doInBackground(String... params) {
                JSONObject jsonObj = new JSONObject();
                try {
                    jsonObj.put("order_id", params[0]);
                    jsonObj.put("order_sn", params[1]);
                    jsonObj.put("remove_cause", params[2]);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return IApiFactory.getOrderApi().cancelpre(jsonObj);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                dismissLoadDialog();
                if (result) {
                    if (contants == 1) {
                        onRefresh(1);
                    } else if (contants == 2) {
                        if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
                            getActivity().getSupportFragmentManager().popBackStack();
                        }
                    }
                    ToastUtils.show(getActivity(), "取消预约成功", Toast.LENGTH_SHORT);
                } else {
                    ToastUtils.show(getActivity(), "取消预约失败", Toast.LENGTH_SHORT);
                }
            }
        }.execute(orderId, orderSn, removeCause);
    }


    /**
     * Same flow as cancelPre, but it calls cancelOrder and shows the order-cancel messages.
     */
    public void cancleOrder(final int contants, final String orderId, final String orderSn, final String removeCause) {
        showLoadDialog("正在取消");
        new AsyncTask<String, Integer, Boolean>() {
            @Override
            protected Boolean doInBackground(String... params) {
                JSONObject jsonObj = new JSONObject();
                try {
                    jsonObj.put("order_id", params[0]);
                    jsonObj.put("order_sn", params[1]);
                    jsonObj.put("remove_cause", params[2]);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return IApiFactory.getOrderApi().cancelOrder(jsonObj);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                dismissLoadDialog();
                if (result) {
                    if (contants == 1) {
                        onRefresh(1);
                    } else if (contants == 2) {
                        if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
                            getActivity().getSupportFragmentManager().popBackStack();
                        }
                    }
                    ToastUtils.show(getActivity(), "取消订单成功", Toast.LENGTH_SHORT);
                } else {
                    ToastUtils.show(getActivity(), "取消订单失败", Toast.LENGTH_SHORT);
                }
            }
        }.execute(orderId, orderSn, removeCause);
    }

    /**
     * Removes only the first row whose id matches, ignoring case, then redraws. It does nothing if
     * the list has not been created yet.
     */
    private void refreshDeleteOrder(String orderId) {
        if (null != orderListData) {
            for (int i = 0; i < orderListData.size(); i++) {
                if (orderId.equalsIgnoreCase(orderListData.get(i).getOrder_id())) {
                    orderListData.remove(i);
                    break;
                }
            }
            refreshData();
        }
    }

    private void refreshData() {
        if (null != orderListAdapter) {
            orderListAdapter.notifyDataSetChanged();
        }
    }

    private void showProgressDialog() {
        // The dialog is shown only when entry 2 of MainActivity's getIsShowFragment() array is
        // false. It is created once and reused, so repeated calls do not stack dialogs.
        if (!((MainActivity) getActivity()).getIsShowFragment()[2]) {
            if (progressDialog == null) {
                progressDialog = CustomProgressDialog.newInstance(getActivity());
            }
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    private void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * The first receiver handles the WeChat pay action and the second handles the other payment
     * callback action. Both references are kept in fields so onDestroy can unregister them.
     */
    private void registerPayBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("weixin.intent.pay.action");
        receiver = new WeiXinPayReceiver(getActivity());
        getActivity().registerReceiver(receiver, filter);

        mBroadcastReceiver = new MyBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ZHIFUBAO_HUIDIAO");
        getActivity().registerReceiver(mBroadcastReceiver, intentFilter);
    }


    @Override
    protected View getLoadingView() {
        // The loading view is the list itself, and getLoadingViewIsShowing gates every request in
        // getOrderList.
        return lv_list;
    }


    private boolean isDataNull() {
        return orderListData == null || (orderListData != null && orderListData.size() == 0);
    }

    @Override
    public void showFragmentInit() {
        super.showFragmentInit();
        if (SharepreferenceUtils.getBoolean(getActivity(), "THINK_O2O", "has_login")) {
            getOrderList(0, "1", true);
        }
    }

    public class MyBroadcastReceiver extends BroadcastReceiver {
        public static final String TAG = "MyBroadcastReceiver";

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.w(TAG, "intent:" + intent);
            String result = intent.getStringExtra("result");
            System.out.println(result);
            if (result.equals("success")) {
                Toast.makeText(getActivity(), "支付成功", Toast.LENGTH_SHORT).show();

                new GetOrderListThread(0, "1").start();

            }
        }
    }
}
