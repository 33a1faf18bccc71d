/*
 * Grid adapter for picking pictures. Each cell is a FrameLayout built in code, with a
 * centre-cropped picture and a check mark in the top-right corner. Selection is kept in step in
 * two places: each item's isSelected flag and map keyed by image path. Each change reports the new
 * selected count through the optional TextCallback. The limit from setType is checked before a
 * picture is added, and a refused tap only sends message 0 to the handler.
 */
package com.qualerex.vip.image;

import android.app.Activity;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.qualerex.vip.R;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Picture picker grid. A tap selects or unselects a picture; the selected paths are kept in map
 * (image path to image path). At most `type` pictures can be selected (1 when type is not
 * positive); a tap beyond that sends message 0 to the handler.
 */
public class PhotoGridAdapter extends BaseAdapter {

    /**
     * Public so the caller can read the selected paths. Keys and values are the same image path,
     * so each path is held at most once.
     */
    public Map<String, String> map = new HashMap<String, String>();
    private final Activity activity;
    private final List<PhotoItem> items;
    private final Handler handler;
    private TextCallback textCallback;
    /**
     * Stays 0 until setType is called, which the click handler treats as a limit of 1.
     */
    private int type;

    public interface TextCallback {
        void onListen(int count);
    }

    public PhotoGridAdapter(Activity activity, List<PhotoItem> items, Handler handler) {
        this.activity = activity;
        this.items = items;
        this.handler = handler;
    }

    public void setTextCallback(TextCallback textCallback) {
        this.textCallback = textCallback;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FrameLayout cell = (FrameLayout) convertView;
        if (cell == null) {
            int size = (int) (100 * activity.getResources().getDisplayMetrics().density);
            cell = new FrameLayout(activity);
            // AbsListView params make each cell fill its column's width at a fixed 100 dp height.
            cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
            ImageView image = new ImageView(activity);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            cell.addView(new ImageView(activity), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        }
        final PhotoItem item = items.get(position);
        // The listener set below captures this check view and this item. It is replaced on every
        // bind, so a recycled cell always acts on the item it currently shows.
        final ImageView check = (ImageView) cell.getChildAt(1);
        String path = item.thumbnailPath != null ? item.thumbnailPath : item.imagePath;
        Glide.with(activity).load(new File(path)).placeholder(R.drawable.fang_nonpic).centerCrop()
                .into((ImageView) cell.getChildAt(0));
        // The mark is set from the item on every bind, since a recycled cell may still show
        // another item's state.
        check.setImageResource(item.isSelected ? R.drawable.selected : R.drawable.unselected);
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int limit = type > 0 ? type : 1;
                // Unselecting is always allowed, while selecting is refused once map already holds
                // limit entries. With type 3 and three pictures chosen, a tap on a fourth sends
                // message 0 and changes nothing.
                if (!item.isSelected && map.size() >= limit) {
                    handler.sendEmptyMessage(0);
                    return;
                }
                item.isSelected = !item.isSelected;
                if (item.isSelected) {
                    // The full image path is stored, not the thumbnail path that was displayed.
                    map.put(item.imagePath, item.imagePath);
                } else {
                    map.remove(item.imagePath);
                }
                check.setImageResource(item.isSelected ? R.drawable.selected : R.drawable.unselected);
                if (textCallback != null) {
                    // Reports the count after the change, so the caller can update its label.
                    textCallback.onListen(map.size());
                }
            }
        });
        return cell;
    }
}
