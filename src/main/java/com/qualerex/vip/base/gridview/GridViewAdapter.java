/*
 * Shows the bitmaps in BitmapHelper.bmp as 100dp square cells, followed by a "+" cell while fewer
 * than AppContants.MAX_SELECT_NUM are held. update() decodes the paths in BitmapHelper.drr on a
 * background thread, using BitmapHelper.max as the count of paths already handled. Each bitmap is
 * added to bmp through the handler, and message 1 tells the handler's owner to refresh the grid.
 * The adapter keeps no list of its own, so all of its state lives in BitmapHelper.
 */
package com.qualerex.vip.base.gridview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualerex.vip.R;
import com.qualerex.vip.constant.AppContants;
import com.qualerex.vip.core.utils.BitmapHelper;

import java.io.IOException;

/**
 * Grid of the picked images (BitmapHelper.bmp) followed by an add cell while fewer than
 * AppContants.MAX_SELECT_NUM images are held.
 */
public class GridViewAdapter extends BaseAdapter {

    /**
     * Runs the runnables that add bitmaps and receives the refresh message 1, so bmp is changed on
     * the handler's thread.
     */
    private final Handler handler;
    private final Context context;

    public GridViewAdapter(Handler handler, Context context) {
        this.handler = handler;
        this.context = context;
    }

    /**
     * Decodes the picked paths not decoded yet (BitmapHelper.drr from index max) on a worker
     * thread, and sends message 1 to the handler after each image and at the end.
     */
    public void update() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The class lock lets only one update() thread walk drr at a time, so a second
                // call waits and then finds nothing left to decode.
                synchronized (GridViewAdapter.class) {
                    while (BitmapHelper.max < BitmapHelper.drr.size()) {
                        try {
                            final Bitmap decoded = BitmapHelper.revitionImageSize(BitmapHelper.drr.get(BitmapHelper.max));
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    BitmapHelper.bmp.add(decoded);
                                }
                            });
                            BitmapHelper.max++;
                        } catch (IOException e) {
                            e.printStackTrace();
                            // max also advances on a failed decode, so an unreadable path is
                            // skipped instead of retried on every pass.
                            BitmapHelper.max++;
                        }
                        handler.sendEmptyMessage(1);
                    }
                }
                // Sent even when nothing was left to decode, so each update() call gives at least
                // one refresh.
                handler.sendEmptyMessage(1);
            }
        }).start();
    }

    @Override
    public int getCount() {
        int size = BitmapHelper.bmp.size();
        // Example with MAX_SELECT_NUM 4: two images give 3 cells (two images plus "+"), while four
        // images give exactly 4 cells and no add cell.
        return size < AppContants.MAX_SELECT_NUM ? size + 1 : size;
    }

    @Override
    public Object getItem(int position) {
        return position < BitmapHelper.bmp.size() ? BitmapHelper.bmp.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Type 0 is an image cell and type 1 the add cell; separate types keep a recycled
        // ImageView from being handed to the add cell, and the reverse.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position < BitmapHelper.bmp.size() ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 100dp in pixels, for example 300 at density 3.0.
        int size = (int) (100 * context.getResources().getDisplayMetrics().density);
        if (getItemViewType(position) == 1) {
            if (convertView == null) {
                TextView add = new TextView(context);
                add.setText("+");
                add.setTextSize(36);
                add.setTextColor(Color.GRAY);
                add.setGravity(Gravity.CENTER);
                add.setBackgroundResource(R.drawable.border_grey);
                add.setLayoutParams(new AbsListView.LayoutParams(size, size));
                convertView = add;
            }
            return convertView;
        }
        // The cast holds because recycled views of type 0 are only ever the ImageViews created
        // below.
        ImageView iv = (ImageView) convertView;
        if (iv == null) {
            iv = new ImageView(context);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setLayoutParams(new AbsListView.LayoutParams(size, size));
        }
        iv.setImageBitmap(BitmapHelper.bmp.get(position));
        return iv;
    }
}
