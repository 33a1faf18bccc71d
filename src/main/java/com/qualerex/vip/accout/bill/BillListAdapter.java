/*
 * Feeds Bill rows to a sticky-header list. Each row shows an avatar, a product name, two time
 * strings and a signed recharge amount. Rows are grouped under headers by the year and month of
 * their ctime. getHeaderId gives the grouping key, and getHeaderView shows the matching month
 * text. The data is a list held by reference, set through init or refresh.
 */
package com.qualerex.vip.accout.bill;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;
import com.qualerex.vip.R;
import com.qualerex.vip.core.utils.TimeHelper;
import com.qualerex.vip.model.Bill;

import java.util.List;

/**
 * 账单 适配器
 */
public class BillListAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    /**
     * Must be set through init or refresh before the list calls getCount. The caller's list is
     * kept, not a copy.
     */
    private List<Bill> list;

    public void init(List<Bill> list) {
        this.list = list;
    }

    /**
     * Defaults to true. Passing false to the constructor makes every header a blank View.
     */
    private boolean isNeedTitle = true;

    public BillListAdapter() {
    }

    public BillListAdapter(boolean isNeedTitle) {
        this.isNeedTitle = isNeedTitle;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        int type = getItemViewType(position);
        final ViewHolder holder;
        // Standard recycling: a new row is inflated once and its child views are cached in a
        // ViewHolder stored as the tag. Reused rows read the holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bill_list, parent, false);
            holder.ivImg = (ImageView) convertView.findViewById(R.id.iv_img);
            holder.tvTime1 = (TextView) convertView.findViewById(R.id.tv_time1);
            holder.tvTime2 = (TextView) convertView.findViewById(R.id.tv_time2);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Bill order = list.get(position);
        // Both branches go through Glide, so a recycled row's earlier image request is replaced
        // rather than left to finish into the wrong row.
        if(order.getAvatar_small()!=null){
            Glide.with(parent.getContext()).load(order.getAvatar_small()).error(R.drawable.yuan_non_50x50).into(holder.ivImg);
        }else{
            Glide.with(parent.getContext()).load(R.drawable.yuan_non_50x50).into(holder.ivImg);
        }
        // Sets an empty name when it is null, so a recycled row doesn't keep the previous bill's
        // name.
        if(order.getProduce_name() != null) {
            holder.tvName.setText(order.getProduce_name());
        } else {
            holder.tvName.setText("");
        }
        holder.tvTime1.setText(order.getTime1());
        holder.tvTime2.setText(order.getTime2());
        // For example, way "2" with recharge_money "10" shows "-10". A way other than "1" or "2"
        // blanks the price.
        if(order.getWay().equals("1")){
            holder.tvPrice.setText("+" + order.getRecharge_money());
        }else if(order.getWay().equals("2")){
            holder.tvPrice.setText("-" + order.getRecharge_money());
        }else{
            holder.tvPrice.setText("");
        }
        return convertView;
    }

    @Override
    public View getHeaderView(final int position, View convertView, final ViewGroup parent) {
        // A fresh empty View is returned every time and no holder is used.
        if (!isNeedTitle) {
            return new View(parent.getContext());
        }
        int type = getItemViewType(position);
        final ViewHeaderHolder headerholder;
        if (convertView == null) {
            headerholder = new ViewHeaderHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bill_list_header, parent, false);
            headerholder.tv_content = (TextView) convertView.findViewById(R.id.tv_header_content);
            convertView.setTag(headerholder);
        } else {
            headerholder = (ViewHeaderHolder) convertView.getTag();
        }
        try {
            // The header text is the year and month parsed from this row's ctime. If that throws,
            // the header falls back to the current date.
            headerholder.tv_content.setText(TimeHelper.getYearAndMonthstr(TimeHelper.getTimeInt(list.get(position).getCtime())));
        } catch (Exception e) {
            e.printStackTrace();
            headerholder.tv_content.setText(TimeHelper.getCurrentDate());
        }
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Adjacent rows with equal ids share one header. A ctime that fails to parse gives 0, so
        // all such rows group together.
        long tmp = 0;
        try {
            tmp = TimeHelper.getYearAndMoth(list.get(position).getCtime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tmp;
    }

    public void refresh(List<Bill> orders) {
        // Null empties the list currently held, which is the caller's list object, in place. A
        // non-null list replaces the reference without copying.
        if (orders == null) {
            list.clear();
        } else {
            this.list = orders;
        }
        notifyDataSetChanged();
    }

    /**
     * Caches one row's child views so getView doesn't repeat findViewById on reused rows.
     */
    static class ViewHolder {
        ImageView ivImg;
        TextView tvName;
        TextView tvTime1;
        TextView tvTime2;
        TextView tvPrice;

    }

    static class ViewHeaderHolder {
        TextView tv_content;
    }
}
