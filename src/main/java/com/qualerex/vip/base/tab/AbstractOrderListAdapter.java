/*
 * Binds a list of Order objects to rows inflated from item_order and keeps each row's looked-up
 * views in a ViewHolder stored as the row's tag. getView does the one-time lookups of info and
 * status views only when a row is first inflated. On every call it fills the info texts, shows the
 * action buttons that match the order's status and rebinds the click listeners to the row's
 * current order. The type field, set by setType, chooses whose name and phone appear, and tapping
 * the detail area stores the order in AppContants.SELECTED_ORDER before opening the order
 * activity.
 */
package com.qualerex.vip.base.tab;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qualerex.vip.R;
import com.qualerex.vip.base.activity.BaseActivity;
import com.qualerex.vip.constant.AppContants;
import com.qualerex.vip.core.utils.UsefulUIUtils;
import com.qualerex.vip.main.MainActivity;
import com.qualerex.vip.model.Order;

import java.util.List;

public class AbstractOrderListAdapter extends BaseAdapter {
    /**
     * Public and replaced wholesale by refresh; getCount, getItem and the row binding all read it,
     * so it must not be null.
     */
    public List<Order> orderList;
    private Context context;
    private BaseActivity baseActivity;
    /**
     * Selects whose contact shows in a row: 0, the default for an unset int, shows the service
     * user's name and mobile, and any other value shows the order's user name and phone.
     */
    private int type;

    public AbstractOrderListAdapter(Context context, List<Order> orderList, BaseActivity baseActivity) {
        this.context = context;
        this.orderList = orderList;
        this.baseActivity = baseActivity;
    }

    /**
     * Swaps in the given list by reference and asks the list view to rebind every visible row.
     */
    public void refresh(List<Order> newCollections) {
        orderList = newCollections;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return orderList.size();
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public Object getItem(int position) {
        return orderList.get(position);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Only a freshly inflated row needs the findViewById lookups and the background tinting; a
        // recycled row reuses the holder stored in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order, null);
            convertView.setTag(holder);
            initOrderInfoViews(holder, convertView);
            initOrderStatusViews(holder, convertView);
        } else
            holder = (ViewHolder) convertView.getTag();
        // These three run on every bind, because a recycled row still carries the texts,
        // visibility and listeners of the order it showed before.
        loadOrderInfoViews(holder, position);
        loadOrderStatusViews(holder, orderList.get(position));
        setStatusClickListener(holder, orderList.get(position));
        return convertView;
    }

    private void initOrderInfoViews(ViewHolder holder, View paramView) {
        holder.tv_merchant_name = (TextView) paramView.findViewById(R.id.tv_merchant_name);
        holder.iv_product_img = (ImageView) paramView.findViewById(R.id.iv_product_img);
        holder.iv_phone = (ImageView) paramView.findViewById(R.id.iv_phone);
        holder.tv_merchant_phone = (TextView) paramView.findViewById(R.id.tv_call_merchant);
        holder.tv_order_state = (TextView) paramView.findViewById(R.id.tv_order_state);
        holder.tv_product_name = (TextView) paramView.findViewById(R.id.tv_product_name);
        holder.tv_product_price = (TextView) paramView.findViewById(R.id.tv_product_price);
        holder.tv_service_date = (TextView) paramView.findViewById(R.id.tv_service_date);
        holder.tv_service_address = (TextView) paramView.findViewById(R.id.tv_service_address);
        holder.tv_order_totle_price = (TextView) paramView.findViewById(R.id.tv_order_totle_price);
        holder.tv_price_info = (TextView) paramView.findViewById(R.id.tv_price_info);
        holder.rl_detail_order = (RelativeLayout) paramView.findViewById(R.id.rl_detail_order);

    }

    private void loadOrderInfoViews(ViewHolder holder, final int position) {
        // The first attachment entry is taken as the product image URL and loaded asynchronously;
        // with no attachments the placeholder is set explicitly so a recycled row never keeps the
        // previous order's picture.
        if (orderList.get(position).getProduct().getAttach_id() != null
                && orderList.get(position).getProduct().getAttach_id().size() > 0) {
            ImageLoader.getInstance().displayImage((String) orderList.get(position).getProduct().getAttach_id().get(0),
                    holder.iv_product_img);
        } else {
            holder.iv_product_img.setImageResource(R.drawable.fang_nonpic);
        }

        String phoneNumber;
        if (type == 0) {
            holder.tv_merchant_name.setText(orderList.get(position).getServiceuser().getName());
            phoneNumber = orderList.get(position).getServiceuser().getMobile();
        } else {
            holder.tv_merchant_name.setText(orderList.get(position).getUserName());
            phoneNumber = orderList.get(position).getUserPhone();
        }

        holder.tv_product_name.setText(orderList.get(position).getProduct().getProduce_name());
        holder.tv_product_price.setText("价格:  ¥" + orderList.get(position).getProduct().getPrice());

        holder.tv_service_date.setText("服务时间：" + orderList.get(position).getServiceTime());
        holder.tv_service_address.setText("服务地址：" + orderList.get(position).getMallAddress());

        // Total and the extra charge are concatenated as they are, with no formatting of the
        // numbers.
        holder.tv_order_totle_price.setText(orderList.get(position).getTotal() + "");
        holder.tv_price_info.setText("(附加费 ¥" + orderList.get(position).getOrderOtherPrice() + ")");

        // Copied into a final local so the anonymous listener can capture the number chosen by the
        // type branch.
        final String mPhoneNumber = phoneNumber;
        holder.tv_merchant_phone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UsefulUIUtils.call(context, mPhoneNumber);
            }
        });
        holder.rl_detail_order.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The tapped order is handed over through a shared static field, not the bundle;
                // the bundle only carries which fragment to open, as the ordinal of
                // OrderDetailFragment. The cast requires the adapter's context to be a
                // BaseActivity.
                AppContants.SELECTED_ORDER = orderList.get(position);
                Bundle bundle = new Bundle();
                bundle.putInt("current_fragment", MainActivity.OrderCurrentFragment.OrderDetailFragment.ordinal());
                ((BaseActivity) context).startOrderActivity(bundle);
            }
        });

        holder.tv_order_state.setTextColor(AppContants.TitleBar_BackgroundColor);
        holder.tv_order_state.setText(orderList.get(position).getStatusname());
    }

    /**
     * Holds one row's views so each is looked up once per inflation; the info fields are filled by
     * initOrderInfoViews and the action buttons by initOrderStatusViews.
     */
    public class ViewHolder {
        ImageView iv_product_img;
        ImageView iv_phone;
        TextView tv_merchant_name;
        TextView tv_merchant_phone;
        TextView tv_order_state;
        TextView tv_product_name;
        TextView tv_product_price;
        TextView tv_service_date;
        TextView tv_service_address;
        TextView tv_order_totle_price;
        TextView tv_price_info;
        public TextView tv_cancel_order;
        public TextView tv_cancel_pre;
        public TextView tv_agress_cancel;
        public TextView tv_rejust_cancel;
        public TextView tv_rejust;
        public TextView tv_comment_order;
        public TextView tv_complain_order;
        public TextView tv_confirm_order;
        public TextView tv_receive;
        public TextView tv_subscribe_order;
        public TextView tv_delete_order;
        public TextView tv_pay_order;
        public RelativeLayout rl_detail_order;

        protected ViewHolder() {
        }
    }

    /**
     * Hides every action button first and then shows only those for the order's numeric status, so
     * a recycled row never keeps buttons from a previous order. A status string that is not an
     * integer makes Integer.valueOf throw NumberFormatException, and statuses without a case, such
     * as 1 or 3, leave every button hidden.
     */
    protected void loadOrderStatusViews(ViewHolder holder, Order curOrder) {
        clearAllStatus(holder);
        int status = Integer.valueOf(curOrder.getStatus());
        switch (status) {
            case 0:
                holder.tv_cancel_pre.setVisibility(View.VISIBLE);
                holder.tv_pay_order.setVisibility(View.VISIBLE);
                break;
            case 2:
                // Every branch shows tv_receive, and tv_complain_order is added only when
                // is_remove is "1" and is_complaints is "0". Example: is_remove "1" with
                // is_complaints "0" shows both buttons, while "1" with "1" shows tv_receive alone.
                // getIs_remove and getIs_complaints must not return null.
                if (curOrder.getIs_remove().equals("1") && curOrder.getIs_complaints().equals("0")) {
                    holder.tv_receive.setVisibility(View.VISIBLE);
                    holder.tv_complain_order.setVisibility(View.VISIBLE);
                } else if (curOrder.getIs_remove().equals("0") && curOrder.getIs_complaints().equals("1")) {
                    holder.tv_receive.setVisibility(View.VISIBLE);
                } else if (curOrder.getIs_remove().equals("1") && curOrder.getIs_complaints().equals("1")) {
                    holder.tv_receive.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_receive.setVisibility(View.VISIBLE);
                }
                break;
            case 4:
                holder.tv_delete_order.setVisibility(View.VISIBLE);
                holder.tv_comment_order.setVisibility(View.VISIBLE);
                break;
            // Statuses 5, 6 and 7 show the same pair, tv_subscribe_order and tv_delete_order.
            case 5:
                holder.tv_subscribe_order.setVisibility(View.VISIBLE);
                holder.tv_delete_order.setVisibility(View.VISIBLE);
                break;
            case 6:
                holder.tv_subscribe_order.setVisibility(View.VISIBLE);
                holder.tv_delete_order.setVisibility(View.VISIBLE);
                break;
            case 7:
                holder.tv_subscribe_order.setVisibility(View.VISIBLE);
                holder.tv_delete_order.setVisibility(View.VISIBLE);
            default:
                ;
        }
    }

    /**
     * Covers each of the twelve action buttons looked up in initOrderStatusViews, so
     * loadOrderStatusViews starts from a state where none is visible.
     */
    private void clearAllStatus(ViewHolder holder) {
        holder.tv_cancel_pre.setVisibility(View.GONE);
        holder.tv_cancel_order.setVisibility(View.GONE);
        holder.tv_comment_order.setVisibility(View.GONE);
        holder.tv_complain_order.setVisibility(View.GONE);
        holder.tv_agress_cancel.setVisibility(View.GONE);
        holder.tv_receive.setVisibility(View.GONE);

        holder.tv_subscribe_order.setVisibility(View.GONE);
        holder.tv_delete_order.setVisibility(View.GONE);
        holder.tv_confirm_order.setVisibility(View.GONE);
        holder.tv_agress_cancel.setVisibility(View.GONE);
        holder.tv_rejust_cancel.setVisibility(View.GONE);
        holder.tv_rejust.setVisibility(View.GONE);
        holder.tv_pay_order.setVisibility(View.GONE);
    }

    /**
     * Besides binding the buttons, tints six of them with the title bar colour; the cast needs
     * each of those backgrounds to be a GradientDrawable, and since this runs only at inflation
     * the tint stays with the row when it is recycled.
     */
    private void initOrderStatusViews(ViewHolder holder, View paramView) {
        holder.tv_cancel_order = (TextView) paramView.findViewById(R.id.tv_cancel_order);
        holder.tv_cancel_pre = (TextView) paramView.findViewById(R.id.tv_cancel_pre);
        holder.tv_comment_order = (TextView) paramView.findViewById(R.id.tv_comment_order);
        ((GradientDrawable) holder.tv_comment_order.getBackground()).setColor(AppContants.TitleBar_BackgroundColor);
        holder.tv_complain_order = (TextView) paramView.findViewById(R.id.tv_complain_order);
        holder.tv_confirm_order = (TextView) paramView.findViewById(R.id.tv_confirm_order);
        ((GradientDrawable) holder.tv_confirm_order.getBackground()).setColor(AppContants.TitleBar_BackgroundColor);
        holder.tv_agress_cancel = (TextView) paramView.findViewById(R.id.tv_agress_cancel);
        ((GradientDrawable) holder.tv_agress_cancel.getBackground()).setColor(AppContants.TitleBar_BackgroundColor);
        holder.tv_rejust = (TextView) paramView.findViewById(R.id.tv_rejust);
        holder.tv_rejust_cancel = (TextView) paramView.findViewById(R.id.tv_rejust_cancel);
        holder.tv_receive = (TextView) paramView.findViewById(R.id.tv_receive);
        ((GradientDrawable) holder.tv_receive.getBackground()).setColor(AppContants.TitleBar_BackgroundColor);
        holder.tv_subscribe_order = (TextView) paramView.findViewById(R.id.tv_subscribe_order);
        ((GradientDrawable) holder.tv_subscribe_order.getBackground()).setColor(AppContants.TitleBar_BackgroundColor);
        holder.tv_delete_order = (TextView) paramView.findViewById(R.id.tv_delete_order);
        holder.tv_pay_order = (TextView) paramView.findViewById(R.id.tv_pay_order);
        ((GradientDrawable) holder.tv_pay_order.getBackground()).setColor(AppContants.TitleBar_BackgroundColor);
    }

    /**
     * Every bind gives all twelve buttons a new OrderStautsListener for the row's current order,
     * hidden ones included, so a tap on a recycled row acts on the order now shown and not the
     * earlier one.
     */
    private void setStatusClickListener(ViewHolder holder, Order order) {
        holder.tv_cancel_order.setOnClickListener(new OrderStautsListener(order, baseActivity));
        holder.tv_comment_order.setOnClickListener(new OrderStautsListener(order, baseActivity));
        holder.tv_complain_order.setOnClickListener(new OrderStautsListener(order, baseActivity));
        holder.tv_confirm_order.setOnClickListener(new OrderStautsListener(order, baseActivity));
        holder.tv_agress_cancel.setOnClickListener(new OrderStautsListener(order, baseActivity));
        holder.tv_rejust.setOnClickListener(new OrderStautsListener(order, baseActivity));
        holder.tv_rejust_cancel.setOnClickListener(new OrderStautsListener(order, baseActivity));
        holder.tv_receive.setOnClickListener(new OrderStautsListener(order, baseActivity));
        holder.tv_subscribe_order.setOnClickListener(new OrderStautsListener(order, baseActivity));
        holder.tv_delete_order.setOnClickListener(new OrderStautsListener(order, baseActivity));
        holder.tv_pay_order.setOnClickListener(new OrderStautsListener(order, baseActivity));
        holder.tv_cancel_pre.setOnClickListener(new OrderStautsListener(order, baseActivity));
    }

}
