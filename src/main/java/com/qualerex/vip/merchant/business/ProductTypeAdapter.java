/*
 * Adapter that draws each product Type as one black, padded TextView showing its type name. Rows
 * are built in code, not inflated from a layout.
 */
package com.qualerex.vip.merchant.business;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualerex.vip.model.Type;

import java.util.List;

/**
 * One row per product type, showing its name.
 */
public class ProductTypeAdapter extends BaseAdapter {

    private final Context context;
    private final List<Type> types;

    public ProductTypeAdapter(Context context, List<Type> types) {
        this.context = context;
        this.types = types;
    }

    @Override
    public int getCount() {
        // A null list counts as empty. getItem and getView assume a non-null list, since they are
        // only asked for positions below this count.
        return types == null ? 0 : types.size();
    }

    @Override
    public Object getItem(int position) {
        return types.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is always a TextView made below, so the cast holds; padding and colour
        // are set only when the view is first created.
        TextView tv = (TextView) convertView;
        if (tv == null) {
            // 14 dp in pixels, e.g. 42 px at density 3.0; the int cast drops any fraction.
            int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
            tv = new TextView(context);
            tv.setPadding(pad, pad, pad, pad);
            tv.setTextColor(Color.BLACK);
        }
        tv.setText(types.get(position).getTypeName());
        return tv;
    }
}
