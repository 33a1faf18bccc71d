/*
 * Lists a merchant's orders under four status tabs, with refresh and paging, and sends accept,
 * reject and cancellation answers. loadOrders stores the page and asks the host for request 10044.
 * doHttpRequest builds that call from status and requestPage, and updateFragmentUI merges the
 * reply into orderListData, which the adapter shares. Requests 10034 and 10035 read the order and
 * choice stored in AppContants, and a successful answer reloads from page 1.
 */
package com.qualerex.vip.merchant.order;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.qualerex.vip.R;
import com.qualerex.vip.api.factory.IApiFactory;
import com.qualerex.vip.base.tab.AbstractListViewWithTabFragment;
import com.qualerex.vip.component.AutoListViewProxy;
import com.qualerex.vip.constant.AppContants;
import com.qualerex.vip.core.component.titlebar.TitleBar;
import com.qualerex.vip.model.Order;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A merchant's incoming orders by status tab (ServiceUser/service_order). 10034 accepts or rejects
 * an order, 10035 agrees to or refuses a cancellation; both act on AppContants.SELECTED_ORDER with
 * AppContants.AGREE_OR_REJUST ("1" yes, "0" no).
 */
public class OrderManagerFragment extends AbstractListViewWithTabFragment {
    /**
     * Shared with the adapter by reference: updateFragmentUI clears the list or appends to it in
     * place, then notifies the adapter.
     */
    private List<Order> orderListData = new ArrayList<Order>();
    private OrderManagerListAdapter adapter;
    private AutoListViewProxy proxy;
    /**
     * The tapped tab's tag, sent as the status filter; empty asks for all orders.
     */
    private String status = "";
    /**
     * Set before each 10044 request and checked in its reply to decide whether the list is
     * replaced or extended.
     */
    private int requestPage = 1;

    @Override
    public void loadTabView() {
        // Each tab is {tag, label}; the tag becomes status when the tab is tapped.
        List<String[]> tabs = new ArrayList<String[]>();
        tabs.add(new String[]{"", "全部"});
        tabs.add(new String[]{"1", "待接单"});
        tabs.add(new String[]{"2", "进行中"});
        tabs.add(new String[]{"3", "申请取消"});
        initTabView(tabs);
        adapter = new OrderManagerListAdapter(getActivity(), orderListData, baseActivity);
        adapter.setType(1);
        proxy = new AutoListViewProxy(lv_list, getActivity());
        proxy.setOnAutoListViewListener(this);
        lv_list.setAdapter(adapter);
        loadListView();
    }

    @Override
    public void loadListView() {
        // A tab change, a refresh and a successful action all come through here and reload page 1.
        proxy.initIndex();
        loadOrders(1);
    }

    private void loadOrders(int page) {
        requestPage = page;
        baseActivity.sendHttpRequest(10044);
    }

    @Override
    public int getNumColumns() {
        // One grid column for each of the four tabs built in loadTabView.
        return 4;
    }

    @Override
    public void onTabItemClick(String tag) {
        status = tag;
        loadListView();
    }

    @Override
    public void onRefresh(int startIndex) {
        loadListView();
    }

    @Override
    public void onLoadData(Object obj, int page) {
        loadOrders(page);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    protected TitleBar loadTitleBar(View newsLayout) {
        return TitleBar.newInstance(getActivity(), newsLayout, "", R.drawable.ico_arrow_white, "订单管理", 0, "", 0, 0);
    }

    @Override
    public Object doHttpRequest(int requestId) throws JSONException {
        JSONObject jsonObj = new JSONObject();
        if (requestId == 10044) {
            jsonObj.put("status", status);
            jsonObj.put("page", requestPage);
            return IApiFactory.getMerchantApi().getOrderManagerLists(jsonObj);
        }
        if (requestId == 10034 || requestId == 10035) {
            Order order = AppContants.SELECTED_ORDER;
            // SELECTED_ORDER must be set before either request is sent; the list adapter sets it
            // right before sending 10034.
            jsonObj.put("order_id", order.getOrder_id());
            // Orders parsed by Order(JSONObject) keep the number in orderSn only.
            jsonObj.put("order_sn", order.getOrderSn() != null ? order.getOrderSn() : order.getOrder_sn());
            jsonObj.put("type", AppContants.AGREE_OR_REJUST);
            // 10034 answers a new order and 10035 a cancellation request; the type field carries
            // the yes or no choice.
            return requestId == 10034 ? IApiFactory.getMerchantApi().receiveOrRejustOrder(jsonObj)
                    : IApiFactory.getMerchantApi().agreeOrRejustCancelOrder(jsonObj);
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void updateFragmentUI(Message msg) {
        switch (msg.what) {
        case 10044:
            lv_list.onRefreshComplete();
            // Page 1 replaces the list; later pages are appended.
            if (requestPage == 1) {
                orderListData.clear();
            }
            // A null obj means the request failed; a reply without orderlist adds nothing and does
            // not advance the page.
            List<Order> orders = msg.obj == null ? null : (List<Order>) ((Map<String, Object>) msg.obj).get("orderlist");
            if (orders != null) {
                orderListData.addAll(orders);
                // The proxy's page advances only when a list came back.
                proxy.addPageOneStep();
            }
            adapter.notifyDataSetChanged();
            // A failed request shows the network picture, any other reply the no-orders picture;
            // either appears only when the list ends up empty.
            imgEmpty.setImageResource(msg.obj == null ? R.drawable.pic_network : R.drawable.pic_no_orders_quanbu);
            imgEmpty.setVisibility(orderListData.isEmpty() ? View.VISIBLE : View.GONE);
            break;
        case 10034:
        case 10035:
            boolean ok = Boolean.TRUE.equals(msg.obj);
            Toast.makeText(getActivity(), ok ? "操作成功" : "操作失败", Toast.LENGTH_SHORT).show();
            // Reload from page 1 so the changed order shows its new state.
            if (ok) {
                loadListView();
            }
            break;
        default:
            break;
        }
    }

    @Override
    protected View getLoadingView() {
        return null;
    }
}
