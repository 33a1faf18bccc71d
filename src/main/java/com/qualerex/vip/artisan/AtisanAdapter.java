/*
 * Shows each artisan in the list as an item_artisan row with its image, name and title. Glide
 * loads the image from the artisan's attach_id and falls back to yuan_non_50x50 on error. A null
 * list shows no rows. getItem and getItemId return fixed values (null and 0), and artisans is
 * public, so the list can be read or replaced directly.
 */
package com.qualerex.vip.artisan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.qualerex.vip.R;
import com.qualerex.vip.model.Artisan;

import java.util.List;

public class AtisanAdapter extends BaseAdapter {
    LayoutInflater mInflater;
    Context context;

    /**
     * Public and held by reference; the list view only reflects changes to it after
     * notifyDataSetChanged is called.
     */
    public List<Artisan> artisans;


    public AtisanAdapter(Context context, List<Artisan> artisans) {
        super();
        this.context = context;
        this.artisans = artisans;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return artisans != null ? artisans.size() : 0;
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
        ViewHolder hodler;
        if (convertView == null) {
            hodler = new ViewHolder();
            // Inflates against the parent with attachToRoot false, so the row gets the parent's
            // layout params while the ListView still adds the row itself.
            convertView = mInflater.inflate(R.layout.item_artisan, parent, false);
            hodler.image = (ImageView) convertView.findViewById(R.id.item_artisan_image);
            hodler.title = (TextView) convertView.findViewById(R.id.item_artisan_title);
            hodler.detail = (TextView) convertView.findViewById(R.id.item_artisan_detail);
            convertView.setTag(hodler);
        } else
            hodler = (ViewHolder) convertView.getTag();

        Glide.with(context).load(artisans.get(position).getAttach_id()).error(R.drawable.yuan_non_50x50).into(hodler.image);
        hodler.title.setText(artisans.get(position).getName());
        hodler.detail.setText(artisans.get(position).getArtisan_title());

        return convertView;
    }
    class ViewHolder {
        ImageView image;
        TextView title;
        TextView detail;
    }
}
