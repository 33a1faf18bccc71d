/*
 * Adds status-driven action buttons to each order row on top of what the base adapter already sets
 * up. It shows buttons according to the order's status label and its cancel and complain flags.
 * Only the cancel button can also be hidden, through isCanCancel.
 */
package com.qualerex.vip.order.list;

import android.content.Context;
import android.view.View;

import com.qualerex.vip.base.activity.BaseActivity;
import com.qualerex.vip.base.tab.AbstractOrderListAdapter;
import com.qualerex.vip.model.Order;

import java.util.List;

public class OrderListAdapter extends AbstractOrderListAdapter {

    public OrderListAdapter(Context mContext, List<Order> orderList, BaseActivity baseActivity) {
        super(mContext, orderList, baseActivity);
    }

    @Override
    protected void loadOrderStatusViews(ViewHolder holder, Order curOrder) {
        // The base class renders the row first. Visibility set below is applied on top of whatever
        // state it leaves.
        super.loadOrderStatusViews(holder, curOrder);
        String curOrderStatus = curOrder.getOrderStatus();
        if ("等待接单".equalsIgnoreCase(curOrderStatus) || "已付款".equalsIgnoreCase(curOrderStatus)) {
            isCanCancel(holder, curOrder);

        } else if ("已接单".equalsIgnoreCase(curOrderStatus)) {
            holder.tv_confirm_order.setVisibility(View.VISIBLE);
            isCanCancel(holder, curOrder);
            // The complain button appears only for cancel "1" with complain "0". For example,
            // cancel "1" with complain "1" leaves it as the base class left it.
            if ("1".equalsIgnoreCase(curOrder.getCancel()) && "0".equalsIgnoreCase(curOrder.getComplain())) {
                holder.tv_complain_order.setVisibility(View.VISIBLE);
            }


        } else if ("待付款".equalsIgnoreCase(curOrderStatus)) {
            isCanCancel(holder, curOrder);


        } else if ("已评价".equalsIgnoreCase(curOrderStatus) || "已取消".equalsIgnoreCase(curOrderStatus)) {
            holder.tv_delete_order.setVisibility(View.VISIBLE);
            holder.tv_subscribe_order.setVisibility(View.VISIBLE);


        } else if ("待评价".equalsIgnoreCase(curOrderStatus)) {
            holder.tv_comment_order.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The cancel flag "1", compared ignoring case, hides the cancel button. Any other value,
     * including null, shows it.
     */
    private void isCanCancel(ViewHolder holder, Order curOrder) {
        if ("1".equalsIgnoreCase(curOrder.getCancel())) {
            holder.tv_cancel_order.setVisibility(View.GONE);
        } else {
            holder.tv_cancel_order.setVisibility(View.VISIBLE);
        }
    }

}
