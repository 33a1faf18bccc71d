/*
 * Fills a row of menu labels from a string array and marks them through the parallel select flags.
 * A selected label is drawn with its red line visible and the title bar colour; the others get the
 * line hidden and the quick_book_left colour. Only the first entry starts selected, and callers
 * that change select must redraw the list.
 */
package com.qualerex.vip.own.collect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualerex.vip.R;
import com.qualerex.vip.constant.AppContants;

import java.util.ArrayList;
import java.util.List;

public class SelectMenuAdapter extends BaseAdapter {

    Context context;
    LayoutInflater mInflater;
    String[] items;
    public int mLastPosition;
    /**
     * One flag per item, with the same index as items. getView reads select.get(position), so this
     * list must be at least as long as getCount.
     */
    public List<Boolean> select = new ArrayList<Boolean>();

    public SelectMenuAdapter(Context context,String[] items) {
        super();
        mInflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
        // For three items the flags start as true, false, false. items must be non-null here,
        // because its length is read.
        for (int i = 0; i < items.length; i++) {
            if (i == 0) {
                select.add(true);
            } else {
                select.add(false);
            }
        }
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Viewholder viewholder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_collect, parent,
                    false);
            viewholder = new Viewholder();
            viewholder.name = (TextView) convertView
                    .findViewById(R.id.tv_collect_type);
            viewholder.redLine = (ImageView) convertView
                    .findViewById(R.id.img_redline);
            convertView.setTag(viewholder);
        } else {
            viewholder = (Viewholder) convertView.getTag();
        }
        // Both branches set the visibility and the colour, so a recycled row never keeps the look
        // of the item it showed before.
        if (select.get(position)) {
            viewholder.redLine.setVisibility(View.VISIBLE);
            viewholder.name.setTextColor(AppContants.TitleBar_BackgroundColor);

        } else {
            viewholder.redLine.setVisibility(View.GONE);
            viewholder.name.setTextColor(context.getResources().getColor(R.color.quick_book_left));
        }
        viewholder.name.setText(items[position]);
        return convertView;
    }

    class Viewholder {
        public ImageView redLine;
        public TextView  name;
    }

}
