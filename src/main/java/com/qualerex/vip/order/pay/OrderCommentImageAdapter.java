/*
 * Backs a grid of comment photos. Photo cells come first and are loaded through Glide. A trailing
 * "+" cell appears only while fewer than MAX_IMAGES photos are held. The two kinds of cell have
 * separate view types, so a recycled view always has the class its position needs. The adapter
 * keeps its own copy of the paths, and refresh replaces that copy as a whole.
 */
package com.qualerex.vip.order.pay;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.qualerex.vip.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Photos added to an order comment (local paths or URLs), followed by an add cell while fewer than
 * 4 photos are held.
 */
public class OrderCommentImageAdapter extends BaseAdapter {

    private static final int MAX_IMAGES = 4;
    /**
     * This list is public; code that changes it directly must call notifyDataSetChanged, as
     * refresh does.
     */
    public ArrayList<String> images = new ArrayList<String>();
    private final Context context;

    public OrderCommentImageAdapter(Context context, List<String> images) {
        this.context = context;
        if (images != null) {
            this.images.addAll(images);
        }
    }

    public void refresh(List<String> images) {
        this.images.clear();
        if (images != null) {
            this.images.addAll(images);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Example: 3 images give 4 cells, the last being the add cell; 4 images give exactly 4
        // cells and no add cell.
        return images.size() < MAX_IMAGES ? images.size() + 1 : images.size();
    }

    @Override
    public Object getItem(int position) {
        return position < images.size() ? images.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is a photo and type 1 the add cell; with 2 images, positions 0 and 1 are photos
        // and position 2 is the add cell.
        return position < images.size() ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        float density = context.getResources().getDisplayMetrics().density;
        // Converts 70 dp to pixels; at density 2.0 each cell is 140 px square.
        int size = (int) (70 * density);
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(size, size);
        if (getItemViewType(position) == 1) {
            // The cast holds because the list view recycles a view only within the same view type.
            TextView add = (TextView) convertView;
            if (add == null) {
                add = new TextView(context);
                add.setText("+");
                add.setTextSize(30);
                add.setTextColor(Color.GRAY);
                add.setGravity(Gravity.CENTER);
                add.setBackgroundResource(R.drawable.border_grey);
                add.setLayoutParams(lp);
            }
            return add;
        }
        ImageView iv = (ImageView) convertView;
        if (iv == null) {
            iv = new ImageView(context);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // 6 dp of right padding separates neighbouring photos.
            iv.setPadding(0, 0, (int) (6 * density), 0);
            iv.setLayoutParams(lp);
        }
        String path = images.get(position);
        // Paths starting with "http" are loaded as URLs; anything else is opened as a local file.
        if (path.startsWith("http")) {
            Glide.with(context).load(path).placeholder(R.drawable.fang_nonpic).error(R.drawable.fang_nonpic).centerCrop().into(iv);
        } else {
            Glide.with(context).load(new File(path)).placeholder(R.drawable.fang_nonpic).error(R.drawable.fang_nonpic).centerCrop().into(iv);
        }
        return iv;
    }
}
