/*
 * Merchant-side version of the shared order row adapter. The base getView builds each row and its
 * ViewHolder; this class rebinds the accept and reject buttons and picks which action buttons to
 * show. Accept and reject store the row's order and the choice in AppContants, then send request
 * 10034 through the activity.
 */
package com.qualerex.vip.merchant.order;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.qualerex.vip.base.activity.BaseActivity;
import com.qualerex.vip.base.tab.AbstractOrderListAdapter;
import com.qualerex.vip.constant.AppContants;
import com.qualerex.vip.model.Order;

import java.util.List;

/**
 * Merchant view of order rows. Orders from ServiceUser/service_order (Order(JSONObject)) carry the
 * Chinese status name and is_remove but no numeric status, so the buttons are chosen from those.
 * Accept/reject send request 10034 to the current fragment; agree/refuse cancellation keep the
 * OrderStautsListener path (10035).
 */
public class OrderManagerListAdapter extends AbstractOrderListAdapter {
    /**
     * Kept here so row clicks can send requests.
     */
    private BaseActivity baseActivity;

    public OrderManagerListAdapter(Context context, List<Order> orderList, BaseActivity baseActivity) {
        super(context, orderList, baseActivity);
        this.baseActivity = baseActivity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base class returns a row tagged with its ViewHolder. Listeners are set on every call
        // because a recycled row may have shown another order.
        View view = super.getView(position, convertView, parent);
        ViewHolder holder = (ViewHolder) view.getTag();
        final Order order = orderList.get(position);
        holder.tv_receive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                receiveOrReject(order, "1");
            }
        });
        holder.tv_rejust.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                receiveOrReject(order, "0");
            }
        });
        return view;
    }

    private void receiveOrReject(Order order, String isAgree) {
        // doHttpRequest reads both statics instead of taking arguments, so they must be set before
        // the request is sent; a later tap overwrites them.
        AppContants.SELECTED_ORDER = order;
        AppContants.AGREE_OR_REJUST = isAgree;
        baseActivity.sendHttpRequest(10034);
    }

    @Override
    protected void loadOrderStatusViews(ViewHolder holder, Order order) {
        View[] buttons = {holder.tv_cancel_order, holder.tv_cancel_pre, holder.tv_agress_cancel, holder.tv_rejust_cancel,
                holder.tv_rejust, holder.tv_comment_order, holder.tv_complain_order, holder.tv_confirm_order,
                holder.tv_receive, holder.tv_subscribe_order, holder.tv_delete_order, holder.tv_pay_order};
        // All twelve action buttons are hidden first, so a recycled row never keeps buttons from
        // the order it showed before.
        for (View button : buttons) {
            button.setVisibility(View.GONE);
        }
        String status = order.getOrderStatus();
        // A cancel flag of "1" takes priority over the status unless the order is already
        // cancelled; a status matching neither branch shows no buttons.
        if ("1".equals(order.getCancel()) && !"已取消".equals(status)) {
            // The customer asked to cancel.
            holder.tv_agress_cancel.setVisibility(View.VISIBLE);
            holder.tv_rejust_cancel.setVisibility(View.VISIBLE);
        } else if ("等待接单".equals(status) || "已付款".equals(status)) {
            holder.tv_receive.setText("接单"); // the layout's 确认完成 is the customer's word for status 2
            holder.tv_receive.setVisibility(View.VISIBLE);
            holder.tv_rejust.setVisibility(View.VISIBLE);
        }
    }
}
