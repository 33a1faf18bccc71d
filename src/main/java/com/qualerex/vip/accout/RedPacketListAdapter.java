/*
 * Adapts a list of red-packet records for display; each row shows the record's uname, time, a
 * signed price and a withdrawal-state label. getView reuses recycled rows through a ViewHolder
 * kept in the view tag, so findViewById runs only when a row is first inflated. The adapter keeps
 * the list reference it is given, and its count and items come from that list.
 */
package com.qualerex.vip.accout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualerex.vip.R;
import com.qualerex.vip.model.RedPacketRecord;

import java.util.List;

public class RedPacketListAdapter extends BaseAdapter {

    private List<RedPacketRecord> list;

    public RedPacketListAdapter(List<RedPacketRecord> list) {
        this.list = list;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // With attachToRoot false, the parent's layout params apply but the list attaches the
            // row itself.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_redpacket_list, parent, false);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tvShopname = (TextView) convertView.findViewById(R.id.tv_shopname);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RedPacketRecord redPacketRecord = list.get(position);
        holder.tvShopname.setText(redPacketRecord.getReds_uname());
        holder.tvTime.setText(redPacketRecord.getReds_time());
        // Only state "1" gets a "+" prefix; any other value, such as "0", shows "-" before the
        // price.
        if(redPacketRecord.getReds_state().equals("1")){
            holder.tvPrice.setText("+" + redPacketRecord.getReds_price());
        }else {
            holder.tvPrice.setText("-" + redPacketRecord.getReds_price());
        }
        // 红包余额提现状态标识:0代表无提现操作,1代表交易成功,2代表提现失败,3代表已提交提现申请

        switch (redPacketRecord.getReds_backnow_state()) {
            case "0":
                holder.tvName.setText("无提现操作");
                break;
            case "1":
                holder.tvName.setText("交易成功");
                break;
            case "2":
                holder.tvName.setText("提现失败");
                break;
            case "3":
                holder.tvName.setText("已提交提现申请");
                break;
            default:
                break;
        }
        return convertView;
    }

    /**
     * A static class holds no reference to the adapter; it caches the four row views between
     * calls.
     */
    static class ViewHolder {
        TextView tvTime;
        TextView tvShopname, tvPrice, tvName;
    }
}
