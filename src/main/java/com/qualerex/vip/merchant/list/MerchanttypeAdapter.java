/*
 * Shows merchant types as single-choice rows. The row at checkedPosition gets a tick drawable as
 * its background and every other row a plain colour. The checked index is set through the
 * constructor or setCheckedPosition and read back with getCheckedPosition, while refresh swaps the
 * data.
 */
package com.qualerex.vip.merchant.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualerex.vip.R;
import com.qualerex.vip.model.Merchanttype;

import java.util.ArrayList;
import java.util.List;

public class MerchanttypeAdapter extends BaseAdapter {

    private int checkedPosition = -1; // 默认没有选择任何选项

    private List<Merchanttype> merchanttypes;

    public MerchanttypeAdapter(List<Merchanttype> merchanttypes, int checkedPosition) {

        this.merchanttypes = merchanttypes;
        // An index of -1, or one at or past the end, matches no row, so nothing is highlighted.
        this.checkedPosition = checkedPosition;
    }

    public int getCheckedPosition() {

        return this.checkedPosition;
    }

    /**
     * Does not call notifyDataSetChanged, so the caller must call it to redraw the tick.
     */
    public void setCheckedPosition(int position) {

        this.checkedPosition = position;
    }

    @Override
    public int getCount() {

        return merchanttypes.size();
    }

    @Override
    public Object getItem(int position) {
        return merchanttypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.choose_child_item, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both branches set the background, so a recycled row that was ticked before is cleared.
        if (position == checkedPosition) {
            holder.tv_name.setBackgroundDrawable(parent.getContext().getResources().getDrawable(R.drawable.ico_true));
        } else {
            holder.tv_name.setBackgroundColor(parent.getContext().getResources().getColor(R.color.content_bg));
        }
        holder.tv_name.setText(merchanttypes.get(position).getType_name());
        return convertView;
    }

    private class ViewHolder {
        TextView tv_name;
    }

    public List<Merchanttype> getAllProducts(){
        return merchanttypes;
    }

    public void refresh(List<Merchanttype> merchanttypes) {

        // A null list becomes an empty one, so getCount does not fail on size().
        this.merchanttypes = merchanttypes == null ? new ArrayList<Merchanttype>() : merchanttypes;
        notifyDataSetChanged();
    }
}
