/*
 * Shows a list of courses with cover image, title, content and view count, and supports an edit
 * mode for picking courses. Outside edit mode a row tap opens AdvertWebViewActivity for that
 * course. In edit mode each row shows a checkbox, and taps toggle the selection. Each selection is
 * recorded twice: by row position in saveState, which drives the checkboxes, and by course id in
 * courseIds, which callers read. cleanMapState and setSelectedAll reset both stores together.
 * Changing isEdited or the select-all flag only takes effect once the rows are redrawn.
 */
package com.qualerex.vip.own.collect;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.qualerex.vip.R;
import com.qualerex.vip.home.advert.AdvertWebViewActivity;
import com.qualerex.vip.model.Course;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JiaoChengListAdapter extends BaseAdapter {

    /**
     * Maps a row position to whether that row is checked in edit mode; a missing key counts as
     * unchecked. Every method here that writes this map also writes courseIds, so the two stay in
     * step.
     */
    private Map<Integer, Boolean> saveState = new HashMap<Integer, Boolean>();//position 为key choose 为vlue
    Context            context;
    List<Course> courses;
    LayoutInflater mInflater;
    private DisplayMetrics                  metrics;
    // 布局参数
    private LinearLayout.LayoutParams       parames;

    /**
     * Course ids of the checked rows, in the order they were checked. getCourseIds hands out this
     * same list, so callers see later changes to it.
     */
    public List<String> courseIds;
    private boolean isEdited;
    private boolean isSelectedAll;

    /**
     * Clears the positional check state and the selected course ids.
     */
    public void cleanMapState(){
        saveState.clear();
        courseIds.clear();
    }
    public List<String> getCourseIds(){
        return courseIds;
    }

    public void setEdited(boolean edited) {
        isEdited = edited;
    }

    /**
     * Replaces the current selection. Both stores are emptied, and when selectedAll is true each
     * course id is added with its position marked true. For three courses that gives the ids in
     * list order and keys 0, 1 and 2. Nothing is redrawn here; callers need notifyDataSetChanged
     * to update visible rows.
     */
    public void setSelectedAll(boolean selectedAll) {
        isSelectedAll = selectedAll;
        courseIds.clear();
        saveState.clear();
        if (selectedAll) {
            for(int i = 0; i < courses.size(); i++){
                courseIds.add(courses.get(i).getCourse_id());
                saveState.put(i,true);
            }
        }
    }

    public JiaoChengListAdapter(Context context, List<Course> Course) {
        super();
        this.context = context;
        this.courses = Course;
        mInflater = LayoutInflater.from(context);
        isEdited = false;
        isSelectedAll = false;
        courseIds = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return courses.size();
    }

    @Override
    public Object getItem(int position) {
        return courses.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return 0;
    }

    /**
     * Rows are recycled through the ViewHolder stored as the view tag, so every bind below must
     * set each view's state in full.
     */
    @Override
    public View getView(final int position, View convertView,final ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_jiaocheng_tuijian,parent, false);
            holder.img = (ImageView) convertView.findViewById(R.id.iv_img);
            holder.title = (TextView) convertView.findViewById(R.id.tv_name);
            holder.cb_is_delete = (CheckBox) convertView.findViewById(R.id.cb_is_delete);
            holder.des = (TextView) convertView.findViewById(R.id.tv_des);
            holder.tv_look_nums = (TextView)convertView.findViewById(R.id.tv_look_nums);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Glide.with(context)
                .load(courses.get(position).getCourse_cover())
                .placeholder(R.drawable.yuan_non_50x50)
                .error(R.drawable.yuan_non_50x50)
                .into(holder.img);
        holder.title.setText(courses.get(position).getCourse_title());
        holder.des.setText(courses.get(position).getCourse_content());
        holder.tv_look_nums.setText(courses.get(position).getPageview());

        //全选
        if(isSelectedAll){
            holder.cb_is_delete.setChecked(true);
        }else{
            holder.cb_is_delete.setChecked(false);
        }
        //记录选中
        if (isEdited){
            // In edit mode the per-position state in saveState overrides the select-all default
            // set just above. A row unchecked after select-all therefore stays unchecked when it
            // is redrawn.
            loadHaveChecked(holder,position);
        }
        if(isEdited){
            holder.cb_is_delete.setVisibility(View.VISIBLE);
        }else{
            holder.cb_is_delete.setVisibility(View.GONE);
        }

        // A fresh listener is set on every bind, capturing this holder and position, so a recycled
        // row never acts on the position it showed before.
        final ViewHolder finalHolder = holder;
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if(isEdited){
                   // Tapping toggles the row: a checked row is unchecked and its id removed;
                   // otherwise it is checked and its id appended. Example: with nothing selected,
                   // tapping position 2 stores 2→true and adds that course's id; a second tap
                   // stores 2→false and removes the id.
                   if (saveState.containsKey(position) && saveState.get(position)){
                       //取消选中
                       saveState.put(position,false);
                       finalHolder.cb_is_delete.setChecked(false);
                       courseIds.remove(courses.get(position).getCourse_id());
                   }else {
                       //选中
                       saveState.put(position,true);
                       courseIds.add(courses.get(position).getCourse_id());
                       finalHolder.cb_is_delete.setChecked(true);
                   }
               }else{
                   // Outside edit mode the bundle carries the course url under ad_url, its id
                   // under uid, the row position and the collection flag.
                   Course course = courses.get(position);
    		       Bundle bundle = new Bundle();
                   bundle.putString("ad_url", course.getUrl());
                   bundle.putString("uid", course.getCourse_id());
                   bundle.putInt("position", position);
                   bundle.putInt("isCollected", course.getCollection());
                   Intent intent = new Intent(context,AdvertWebViewActivity.class);
                   intent.putExtras(bundle);
                   context.startActivity(intent);
               }

            }
        });
        return convertView;
    }

    /**
     * Only applies the stored state to the checkbox; saveState and courseIds are left unchanged.
     */
    private void loadHaveChecked(ViewHolder holder, int position) {
        if (saveState.containsKey(position) && saveState.get(position)){
            holder.cb_is_delete.setChecked(true);
        }else {
            holder.cb_is_delete.setChecked(false);
        }
    }

    /**
     * 刷新数据
     *
     * @param list
     */
    public void refresh(List<Course> list) {
        // A null list is ignored and the old data is kept. The selection stores are not touched,
        // so positions saved before the refresh keep their old keys.
        if (list != null) {
            this.courses = list;
            notifyDataSetChanged();
        }
    }

    public List<Course> getAllcourses() {
        return courses;
    }

    class ViewHolder {
        ImageView img;// logo
        TextView  title;// 标题
        TextView des;//描述
        TextView tv_look_nums;//浏览量
        CheckBox cb_is_delete;
    }
}
