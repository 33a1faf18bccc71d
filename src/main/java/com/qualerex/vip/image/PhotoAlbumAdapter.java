/*
 * List adapter for the album picker. Each cell is built in code as a vertical LinearLayout holding
 * a 100 dp square image and a single-line caption of the album name and count. Glide loads the
 * first picture's thumbnail, or its full image when there is no thumbnail path. Albums with no
 * pictures show the placeholder drawable.
 */
package com.qualerex.vip.image;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.qualerex.vip.R;

import java.io.File;
import java.util.List;

/**
 * Album cells: the first picture of the album and "name(count)".
 */
public class PhotoAlbumAdapter extends BaseAdapter {

    private final Activity activity;
    private final List<PhotoAlbum> albums;

    public PhotoAlbumAdapter(Activity activity, List<PhotoAlbum> albums) {
        this.activity = activity;
        this.albums = albums;
    }

    @Override
    public int getCount() {
        return albums == null ? 0 : albums.size();
    }

    @Override
    public Object getItem(int position) {
        return albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is a cell this method built earlier, so the cast and the child indexes used
        // below hold for it.
        LinearLayout cell = (LinearLayout) convertView;
        if (cell == null) {
            // 100 dp converted to pixels and truncated: density 2.0 gives 200 px.
            int size = (int) (100 * activity.getResources().getDisplayMetrics().density);
            cell = new LinearLayout(activity);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            ImageView iv = new ImageView(activity);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(iv, new LinearLayout.LayoutParams(size, size));
            TextView tv = new TextView(activity);
            tv.setSingleLine(true);
            tv.setGravity(Gravity.CENTER);
            cell.addView(tv);
        }
        PhotoAlbum album = albums.get(position);
        ((TextView) cell.getChildAt(1)).setText(album.bucketName + "(" + album.count + ")");
        // Child 0 is the image and child 1 the caption, in the order they were added when the cell
        // was built.
        ImageView iv = (ImageView) cell.getChildAt(0);
        if (album.imageList != null && album.imageList.size() > 0) {
            PhotoItem item = album.imageList.get(0);
            // The thumbnail path is used when it is present; otherwise the original image file is
            // decoded.
            String path = item.thumbnailPath != null ? item.thumbnailPath : item.imagePath;
            Glide.with(activity).load(new File(path)).placeholder(R.drawable.fang_nonpic).centerCrop().into(iv);
        } else {
            // Setting the placeholder here also clears the picture a recycled cell showed for
            // another album.
            iv.setImageResource(R.drawable.fang_nonpic);
        }
        return cell;
    }
}
