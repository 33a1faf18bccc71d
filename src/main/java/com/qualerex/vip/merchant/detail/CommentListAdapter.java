/*
 * Binds a list of user comments to rows that show an avatar, a level icon, a name, a date, the
 * comment text and a grid of attached image URLs. Tapping a grid image opens the photo viewer at
 * that image. The comment list is shared state: the constructor and refresh replace it, loadMore
 * appends to it, and both refresh and loadMore call notifyDataSetChanged so the list redraws.
 * getView reuses row views through a ViewHolder kept in each view's tag, and gives every bound row
 * a fresh CommentImageAdapter built from that comment's attachments.
 */
package com.qualerex.vip.merchant.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.qualerex.vip.R;
import com.qualerex.vip.merchant.photo.PhotoImgeActivity;
import com.qualerex.vip.model.UserComment;
import com.qualerex.vip.product.detail.DetailProductFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CommentListAdapter extends BaseAdapter {

    /**
     * Replaced wholesale by refresh and appended to by loadMore; a null list yields zero rows
     * through getCount.
     */
    public List<UserComment> comments;
    LayoutInflater mInflater;
    Context context;
    /**
     * Output pattern for the shown date: after df parses the server string, only year, month and
     * day remain, and the hours, minutes and seconds are dropped.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Format the server time string must match. A string that does not parse leaves the time text
     * empty.
     */
    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


    public CommentListAdapter(Context context, List<UserComment> comments) {
        this.context = context;
        this.comments = comments;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return comments != null ? comments.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * A null list is ignored, so the current rows stay and no redraw happens. Otherwise the
     * caller's list object itself becomes the data, so later loadMore calls append into that same
     * list.
     */
    public void refresh(List<UserComment> list) {
        if (list != null) {
            comments = list;
            this.notifyDataSetChanged();
        }

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflation and the findViewById lookups run only for a new row; a recycled row gets its
        // holder back from the tag instead.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_commentlist, parent, false);
            holder.userImage = (ImageView) convertView.findViewById(R.id.img_comment);
            holder.level = (ImageView) convertView.findViewById(R.id.rb_comment_star);
            holder.userName = (TextView) convertView.findViewById(R.id.tv_comment_username);
            holder.time = (TextView) convertView.findViewById(R.id.tv_comment_time);
            holder.commentContent = (TextView) convertView.findViewById(R.id.tv_comment_content);
            holder.gdImage = (GridView) convertView.findViewById(R.id.gd_comment_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The level icon resource comes from DetailProductFragment.getLevelImage, keyed by the
        // comment's lv value.
        holder.level.setImageResource(DetailProductFragment.getLevelImage(comments.get(position).getLv()));
        holder.userName.setText(comments.get(position).getUser_info().getUname());
        // On a parse failure the time view is cleared, so a recycled row shows no stale date.
        try {
            Date date = df.parse(comments.get(position).getCtime());
            String time = sdf.format(date);
            holder.time.setText(time);
        } catch (ParseException e) {
            holder.time.setText("");
            e.printStackTrace();
        }

        holder.commentContent.setText(comments.get(position).getContent());
        // Glide loads the original-size avatar URL and shows the round default drawable if the
        // load fails.
        Glide.with(context).load(comments.get(position).getUser_info().getAvatar_original()).
                error(R.drawable.yuan_non_50x50).into(
                holder.userImage);
        // The grid is hidden when there are no attachments, but it still gets an adapter below,
        // whose getCount treats a null list as zero cells.
        if (comments.get(position).getAttach() == null || comments.get(position).getAttach().size() == 0) {
            holder.gdImage.setVisibility(View.GONE);
        } else {
            holder.gdImage.setVisibility(View.VISIBLE);
        }

        // A new adapter and listener are set on every bind, because a recycled row's grid may
        // still hold another comment's images. The final local lets the click listener read this
        // row's URL list.
        final CommentImageAdapter mAdapter = new CommentImageAdapter(context, comments.get(position).getAttach());
        holder.gdImage.setAdapter(mAdapter);
         holder.gdImage
         .setOnItemClickListener(new GridView.OnItemClickListener() {
         @Override
         public void onItemClick(AdapterView<?> adapterView,
         View itemView, int index, long id) {
         // The extras carry the tapped index as selectIndex, this comment's URL list as imags, and
         // canDel set to true.
         Intent intent = new Intent(context,
         PhotoImgeActivity.class);
         Bundle b = new Bundle();
         b.putInt("selectIndex", index);
         b.putStringArrayList("imags",(ArrayList)mAdapter.images);
         b.putBoolean("canDel", true);
         intent.putExtras(b);
         context.startActivity(intent);

         }

         });
        return convertView;
    }

    class ViewHolder {
        ImageView userImage;
        ImageView level;
        TextView userName;
        TextView time;
        TextView commentContent;
        GridView gdImage;


    }

    /**
     * Appends to the current list in place, so a null list ignored here leaves the rows unchanged.
     */
    public void loadMore(List<UserComment> list) {
        if (list != null) {
            comments.addAll(list);
            this.notifyDataSetChanged();
        }

    }

    /**
     * Inner class, so getView uses the outer adapter's mInflater rather than its own.
     */
    class CommentImageAdapter extends BaseAdapter {

        Context mcontext;
        public List<String> images;

        public CommentImageAdapter(Context context, List<String> list) {
            mcontext = context;
            images = list;

        }

        @Override
        public int getCount() {
            return images != null ? images.size() : 0;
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
            // Each cell is inflated anew with no convertView reuse. The same fallback drawable
            // shows while the image loads and stays if the load fails.
            View view = mInflater.inflate(R.layout.item_comment_imageview, parent, false);
            ImageView image = (ImageView) view.findViewById(R.id.img_comment);
            Glide.with(mcontext).load(images.get(position)).error(R.drawable.fang_nonpic).placeholder(R.drawable.fang_nonpic).into
                    (image);
            return view;
        }
    }

}
