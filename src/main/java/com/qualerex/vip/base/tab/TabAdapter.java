/*
 * Adapter for a tab strip in which each item is a String[] whose label sits at index 1.
 * setSelection only stores the position, so the highlight changes on the next getView call. That
 * call draws the selected tab in the title-bar colour with its red line shown, and every other tab
 * in black with its line hidden.
 */
package com.qualerex.vip.base.tab;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualerex.vip.R;
import com.qualerex.vip.constant.AppContants;

import java.util.List;

public class TabAdapter extends BaseAdapter {
    private List<String[]> listdata;
    private Context context;
    /**
     * -1 matches no position, so no tab is highlighted until setSelection is called.
     */
    private int selectedPosition = -1;// 选中的位置

    public TabAdapter(Context context, List<String[]> listdata) {
        this.context = context;
        this.listdata = listdata;

    }

    public void setSelection(int position) {
        selectedPosition = position;
    }

    public int getCount() {
        return listdata.size();
    }

    public Object getItem(int position) {
        return listdata.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated and its views cached in the tag only when there is no recycled
        // view to reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_collect, parent, false);
            holder.tv_tab_text = (TextView) convertView
                    .findViewById(R.id.tv_collect_type);
            holder.redLine = (ImageView) convertView
                    .findViewById(R.id.img_redline);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Each array needs at least two elements, or this throws ArrayIndexOutOfBoundsException.
        holder.tv_tab_text.setText(listdata.get(position)[1]);

        // Both branches set the colour and the line visibility, because a recycled row keeps
        // whatever state it last had.
        if (position == selectedPosition) {
            holder.redLine.setVisibility(View.VISIBLE);
            holder.tv_tab_text.setTextColor(AppContants.TitleBar_BackgroundColor);
        } else {
            holder.tv_tab_text.setTextColor(context.getResources().getColor(R.color.black));
            holder.redLine.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class ViewHolder {
        TextView tv_tab_text;
        ImageView redLine;
    }

}
