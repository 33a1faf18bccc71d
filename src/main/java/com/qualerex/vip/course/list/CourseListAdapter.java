/*
 * Binds a list of Course items to rows of the item_jiaocheng_tuijian layout, showing cover, title,
 * description and view count, plus a selection checkbox in edit mode and a video or text tag icon.
 * Row taps go to the IOnItemRightClickListener given at construction. The caller flips edit mode
 * with setIsEdit and swaps or redraws data with refresh.
 */
package com.qualerex.vip.course.list;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.qualerex.vip.R;
import com.qualerex.vip.model.Course;

import java.util.ArrayList;
import java.util.List;

public class CourseListAdapter extends BaseAdapter {
    private List<Course> courseList;
    private boolean isEdit = false;
    private boolean isVideo = false;
    private IOnItemRightClickListener mListener = null;
    private int mRightWidth = 0;
    /**
     * The list is kept by reference, not copied, so later changes the caller makes to it show up
     * in the rows on the next redraw.
     */
    public CourseListAdapter(List<Course> courseList, int mRightWidth,IOnItemRightClickListener listener,boolean isEdit,boolean isVideo) {
        this.isEdit = isEdit;
        this.isVideo = isVideo;
        this.courseList = courseList;
        this.mRightWidth = mRightWidth;
        mListener = listener;
    }

    /**
     * Receives row taps; in this adapter only onItemClick is fired, from getView.
     */
    public  interface IOnItemRightClickListener {
        void onRightClick(View v, int position);
        void onItemClick(View v, int position);
    }

    public boolean isEdit() {
        return isEdit;
    }

    /**
     * Does not redraw by itself; the new mode appears after the next notifyDataSetChanged, such as
     * from refresh.
     */
    public void setIsEdit(boolean isEdit) {
        this.isEdit = isEdit;

    }

    /**
     * A null argument empties the current list in place, which also empties the caller's list when
     * both share the same object; otherwise the adapter adopts the given reference.
     */
    public void refresh(List<Course> data) {
        if (data == null) {
            courseList.clear();
        } else {
            courseList = data;
        }
        notifyDataSetChanged();
    }

    /**
     * Swaps in a fresh empty list without notifying, so a following refresh(null) clears that new
     * list rather than one shared with the caller.
     */
    public void clear(){
        courseList = new ArrayList<>();
    }


    @Override
    public int getCount() {
        return courseList.size();
    }

    @Override
    public Object getItem(int position) {
        return courseList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final Course course = courseList.get(position);
        ViewHolder holder = null;
        // Rows are inflated once and recycled; the ViewHolder kept in the view tag saves repeated
        // findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_jiaocheng_tuijian, null);
            holder.ll_contain = convertView.findViewById(R.id.ll_contain);
            holder.rl_choose = convertView.findViewById(R.id.rl_choose);
            holder.cb_is_delete = (CheckBox) convertView.findViewById(R.id.cb_is_delete);
            holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
            holder.iv_img_tag = (ImageView) convertView.findViewById(R.id.iv_img_tag);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_des = (TextView) convertView.findViewById(R.id.tv_des);
            holder.tv_look_nums = (TextView) convertView.findViewById(R.id.tv_look_nums);
            convertView.setTag(holder);
        } else {
            holder = ((ViewHolder) convertView.getTag());
        }
        if (isEdit) {
            holder.rl_choose.setVisibility(View.VISIBLE);
            // The checked state is set in both branches because a recycled row still holds the
            // previous item's state.
            if (course.isChoose()) {
                holder.cb_is_delete.setChecked(true);
            } else {
                holder.cb_is_delete.setChecked(false);
            }
        } else {
            holder.rl_choose.setVisibility(View.GONE);
        }
        // An empty or null cover URL shows the fang_nonpic placeholder; a URL that fails to load
        // shows yuan_non_50x50.
        if (!TextUtils.isEmpty(course.getCourse_cover())) {
            Glide.with(parent.getContext()).load(course.getCourse_cover()).error(R.drawable.yuan_non_50x50).into(holder.iv_img);
        } else {
            Glide.with(parent.getContext()).load(R.drawable.fang_nonpic).into(holder.iv_img);
        }
        holder.tv_name.setText((course.getCourse_title()));
        holder.tv_des.setText(course.getCourse_content());
        holder.tv_look_nums.setText(course.getPageview());

        // The listener is set again on every bind so the captured position matches the item now
        // shown in a recycled row.
        holder.ll_contain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onItemClick(v,position);
            }
        });
        if (isVideo) {
            holder.iv_img_tag.setImageResource(R.drawable.ico_video);
        } else {
            holder.iv_img_tag.setImageResource(R.drawable.ico_text);
        }
        return convertView;
    }

    static class ViewHolder{
        View ll_contain;
        View rl_choose;
        CheckBox cb_is_delete;
        ImageView iv_img;
        ImageView iv_img_tag;
        TextView tv_name;
        TextView tv_des;
        TextView tv_look_nums;
    }
}
