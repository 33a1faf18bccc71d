/*
 * Backs the artisan ListView with one row per artisan that shows its image and name, plus a tick
 * icon in choose mode. Selection is kept as a parallel list of booleans, one per artisan by
 * position, seeded in the constructor from the artisans whose ids match the passed selection. In
 * choose mode, tapping a row's left area toggles that flag and redraws; otherwise it opens
 * ArtisanActivity on the artisan's detail. getSelectedArtisan turns the flags back into artisans.
 */
package com.qualerex.vip.artisan;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.qualerex.vip.R;
import com.qualerex.vip.model.Artisan;

import java.util.ArrayList;
import java.util.List;

public class ArtisanListAdapter extends BaseAdapter {
    private List<Artisan> mArtisans;
    boolean isChoose = false;
    /**
     * Same length and order as mArtisans, where index i is true when row i is ticked; it is empty
     * when the list is null.
     */
    List<Boolean> selected;

    public ArtisanListAdapter(List<Artisan> list,boolean isChoose, List<Artisan> select) {
        this.mArtisans = list;
        this.isChoose = isChoose;
        selected = new ArrayList<>();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                selected.add(false);
            }
        }
        // Compares every artisan id with every preselected id. For example, list ids [a, b, c]
        // with select [c] set the flags to [false, false, true]. Duplicates in select just set the
        // same flag again. Each artisan in list needs a non-null id, since equals is called on it.
        if (list != null && select != null) {
            for (int i = 0; i < list.size(); i++) {
                for (int j = 0; j < select.size(); j++) {
                    if (list.get(i).getArtisan_id().equals(select.get(j).getArtisan_id())) {
                        selected.set(i,true);
                    }
                }
            }
        }

    }

    public int getCount() {

        return mArtisans == null ? 0 : mArtisans.size();
    }

    public Object getItem(int position) {

        return mArtisans.get(position);
    }

    public long getItemId(int position) {

        return position;
    }

    public View getView(final int position, View convertView,
                        final ViewGroup parent) {
        // Views found on first inflation are stored as the row's tag and reused when the row is
        // recycled, instead of calling findViewById on every bind.
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_artisan_chooselist, null);
            holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.item_left = convertView.findViewById(R.id.ll_left);
            holder.iv_chooose = (ImageView) convertView.findViewById(R.id.img_choose_tag);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Visibility is set on every bind, in both directions, because a recycled row may still
        // show the tick from another position.
        if  (!isChoose) {
            holder.iv_chooose.setVisibility(View.GONE);
        } else {
            if (selected.get(position)) {
                holder.iv_chooose.setVisibility(View.VISIBLE);
            } else {
                holder.iv_chooose.setVisibility(View.GONE);
            }
        }

        // A new listener is attached on each bind so that it captures the position the recycled
        // row now shows.
        holder.item_left.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if(!isChoose){
                Intent intent = new Intent(parent.getContext(), ArtisanActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("current_fragment", ArtisanActivity.FRAGMENT_ARTISANDETAIL);
                bundle.putParcelable("Artisan",mArtisans.get(position));
                intent.putExtras(bundle);
                parent.getContext().startActivity(intent);
            }else{

                    // Only the flag changes here; notifyDataSetChanged then rebinds the rows so
                    // the tick icon follows it.
                    boolean tem = selected.get(position);
                    selected.set(position,!tem);
                    notifyDataSetChanged();
                }

            }
        });

        Artisan artisan = mArtisans.get(position);

        Glide.with(parent.getContext())
                .load(artisan.getAttach_id())
                .error(R.drawable.yuan_non_50x50)
                .into(holder.iv_img)
        ;
        holder.tv_name.setText(artisan.getName());
        return convertView;

    }

    static class ViewHolder {
        ImageView iv_img;
        TextView tv_name;
        View item_left;
        ImageView iv_chooose;
    }

    /**
     * Walks the flags in order, so the result keeps list order: flags [true, false, true] give
     * artisans 0 and 2. Returns an empty list when nothing is ticked.
     */
    public List<Artisan> getSelectedArtisan() {
        List<Artisan> tem = new ArrayList<>();
        for(int i = 0; i < selected.size(); i ++) {
            if (selected.get(i)) {
                tem.add(mArtisans.get(i));
            }
        }
        return tem;
    }
}
