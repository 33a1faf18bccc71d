/*
 * Feeds a list of Voucher objects into list rows inflated from one item layout, and reuses each
 * recycled row's view holder so the four text views are looked up only once per row view.
 */
package com.qualerex.vip.product;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualerex.vip.R;
import com.qualerex.vip.model.Voucher;

import java.util.List;

public class PounAdapter extends BaseAdapter {

    List<Voucher> vouchers;
    LayoutInflater mInflater;
    public PounAdapter(Context context,List<Voucher> vouchers){
        this.vouchers=vouchers;
        mInflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of throwing on size().
        if (vouchers==null) return 0;
        return vouchers.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder h;
        // Only a fresh row is inflated and has its text views looked up; the holder is stored as
        // the view's tag, so a recycled convertView gets its text views back from getTag.
        if (convertView == null) {
            h = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_getyouhuijuan, parent, false);
            h.info = (TextView) convertView.findViewById(R.id.tv_poun_info);
            h.num = (TextView) convertView.findViewById(R.id.tv_poun_num);
            h.time = (TextView) convertView.findViewById(R.id.tv_poun_time);
            h.get = (TextView) convertView.findViewById(R.id.tv_getpoun);
            convertView.setTag(h);
        } else {
            h = (ViewHolder) convertView.getTag();
        }

        // The start and end times are joined with a hyphen; for example, start "A" and end "B"
        // give "A-B".
        h.time.setText(vouchers.get(position).getStart_time() + "-"+vouchers.get(position).getEnd_time());
        h.info.setText(vouchers.get(position).getDes());
        h.num.setText(vouchers.get(position).getStart_time());

        return convertView;
    }

    class ViewHolder {
        TextView info,num,time;
        TextView get;
    }

}
