/*
 * Lists top-level areas, each row showing a checkable title above a nested multi-choice list of
 * its child area titles. The checked state lives on the Area objects themselves, through
 * setChecked and isChecked, so getView rebuilds every row from the model. Clicking a title checks
 * or unchecks all of its children. Clicking a child toggles only that child, and the title then
 * follows once all children agree. setSelectArea pre-checks children by id before display, and
 * commitSelectArea later gathers the ids of every checked child.
 */
package com.qualerex.vip.merchant.address;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.qualerex.vip.R;
import com.qualerex.vip.model.Area;

import java.util.ArrayList;
import java.util.List;

public class AreaAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, not copied, so changes the owner makes to this list appear after
     * notifyDataSetChanged.
     */
    private List<Area> dataList;
    /**
     * Ids of child areas to pre-check; they are only ever compared against children, never against
     * top-level areas.
     */
    private List<String> areaIds;
    private int clickTemp = -1;

    public AreaAdapter(Context ctx, List<Area> data) {
        this.context = ctx;
        this.dataList = data;
    }
    public AreaAdapter(Context ctx, List<Area> data, List<String> ids) {
        this.context = ctx;
        this.dataList = data;
        this.areaIds = ids;
    }

    /**
     * 设置dataadapter
     */
    public void setDataList(List<Area> dataList) {
        // Only swaps the reference; the list view shows the new data after notifyDataSetChanged.
        this.dataList = dataList;
    }

    public void setSelectArea(List<String> selects){
        this.areaIds = selects;
        // Only sets children to checked, never clears any, so a child checked earlier stays
        // checked.
        updateData();
    }
    /**
     * 更新数据
     */
    private void updateData() {
        if (areaIds != null) {
            for (int i = 0; i < areaIds.size(); i++) {
                for (int j = 0; j < dataList.size(); j++) {
                    Area area = dataList.get(j);
                    if(area != null){
                        List<Area> childList = area.getChildAreaList();
                        if(childList != null){
                            for (int k = 0; k < childList.size(); k++) {
                                // Each id is compared with every child of every parent; the break
                                // only ends the scan of one parent's children. For example, ids
                                // ["7"] with a child "7" under the second parent checks just that
                                // child.
                                if (areaIds.get(i).equals(childList.get(k).getArea_id())) {
                                    childList.get(k).setChecked(true);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 记录点击的位置
     *
     * @param pos 点击的位置
     */
    public void setSeclection(int pos) {
        this.clickTemp = pos;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class ViewHolder {
        CheckedTextView tv_area;
        FixHightListView lv_area;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_area, null);
            holder.tv_area = (CheckedTextView) convertView.findViewById(R.id.tv_area);
            holder.lv_area = (FixHightListView) convertView.findViewById(R.id.lv_list_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Area childArea = dataList.get(position);
        holder.tv_area.setText(childArea.getTitle());
        // Only titles go to the nested adapter; its checkboxes are restored separately from the
        // child models below.
        List<String> areaChildList = new ArrayList<>();
        if (childArea.getChildAreaList() != null) {
            for (Area area : childArea.getChildAreaList()) {
                areaChildList.add(area.getTitle());
            }
        }
        // A fresh nested adapter is built on every bind, recycled views included, which resets the
        // nested list's checks until the loop below restores them.
        ArrayAdapter<String> areaAdapter = new ArrayAdapter<String>(context, android.R.layout
                .simple_list_item_multiple_choice, areaChildList);
        holder.lv_area.setAdapter(areaAdapter);
        holder.lv_area.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // Listeners are replaced on every bind with the current position, so a recycled view never
        // acts on the row it showed before.
        holder.tv_area.setOnClickListener(new AreaClick(holder, areaAdapter.getCount(), position));
        // The ChildAreaClick constructor also syncs the parent's model from its children before
        // the parent's state is applied just below.
        holder.lv_area.setOnItemClickListener(new ChildAreaClick(holder, position));
        if (childArea.isChecked()) {
            holder.tv_area.setChecked(true);
        } else {
            holder.tv_area.setChecked(false);
        }
        List<Area> childAreaLists = childArea.getChildAreaList();
        if (childAreaLists != null) {
            // Child index i matches the nested list's item index because both lists are built in
            // the same order.
            for (int i = 0; i < childAreaLists.size(); i++) {
                if (childAreaLists.get(i).isChecked()) {
                    holder.lv_area.setItemChecked(i, true);
                } else {
                    holder.lv_area.setItemChecked(i, false);
                }
            }
        }
        return convertView;
    }

    /**
     * 区域点击 将所有子区域都进行改变
     *
     * @param position 记录位置
     * @param isCheck  区域是否选中
     */
    public void setAllChildChangeState(int position, boolean isCheck) {
        Area area = dataList.get(position);
        if (area.getChildAreaList() != null) {
            for (int i = 0; i < area.getChildAreaList().size(); i++) {
                Area child = area.getChildAreaList().get(i);
                if (child != null) {
                    child.setChecked(isCheck);
                }
            }
        }

    }

    /**
     * Returns true only when the children exist, are not empty, and all match isCheck. Children
     * [true, true, false] give false for both true and false, which marks a mixed state.
     */
    public boolean getAllChildCheckedState(int position, boolean isCheck) {
        boolean isTrue = true;
        List<Area> selectArea = dataList.get(position).getChildAreaList();
        if (selectArea == null || selectArea.size() == 0) {
            return false;
        }
        for (int i = 0; i < selectArea.size(); i++) {
            if (selectArea.get(i).isChecked() != isCheck) {
                isTrue = false;
                break;
            }
        }
        return isTrue;
    }

    /**
     * 子区域点击
     */
    public class ChildAreaClick implements AdapterView.OnItemClickListener {
        private ViewHolder holder;
        private int position;

        public ChildAreaClick(ViewHolder holder, int position) {
            this.holder = holder;
            this.position = position;
            // With mixed children neither branch runs, so the parent keeps its current state.
            if (getAllChildCheckedState(position, true)) {
                holder.tv_area.setChecked(true);
                dataList.get(position).setChecked(true);
            } else if (getAllChildCheckedState(position, false)) {
                holder.tv_area.setChecked(false);
                dataList.get(position).setChecked(false);
            }
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
            // In CHOICE_MODE_MULTIPLE the ListView toggles its own checkbox on click, so the model
            // is toggled here to stay in step with it.
            if (dataList.get(position).getChildAreaList().get(i).isChecked()) {
                dataList.get(position).getChildAreaList().get(i).setChecked(false);
            } else {
                dataList.get(position).getChildAreaList().get(i).setChecked(true);
            }
            // Syncs the parent title after each child change: all checked checks it, all unchecked
            // clears it, and a mix leaves it unchanged.
            if (getAllChildCheckedState(position, true)) {
                holder.tv_area.setChecked(true);
                dataList.get(position).setChecked(true);
            } else if (getAllChildCheckedState(position, false)) {
                holder.tv_area.setChecked(false);
                dataList.get(position).setChecked(false);
            }
        }
    }

    public class AreaClick implements View.OnClickListener {
        private ViewHolder holder;
        /**
         * The number of children at bind time, used as the count of nested items to set.
         */
        private int size;
        private int position;

        public AreaClick(ViewHolder holder, int size, int position) {
            this.holder = holder;
            this.size = size;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Flips according to the title's current state, then writes that same state to the
            // nested items, the parent model and each child model.
            if (((CheckedTextView) v).isChecked()) {
                ((CheckedTextView) v).setChecked(false);
                for (int i = 0; i < size; i++) {
                    holder.lv_area.setItemChecked(i, false);
                }
                dataList.get(position).setChecked(false);
                setAllChildChangeState(position, false);
            } else {
                ((CheckedTextView) v).setChecked(true);
                for (int i = 0; i < size; i++) {
                    holder.lv_area.setItemChecked(i, true);
                }
                dataList.get(position).setChecked(true);
                setAllChildChangeState(position, true);
            }
        }
    }
    /**
     * Collects the ids of checked children in list order; parents are never included, and the
     * result is empty when nothing is checked or dataList is null.
     */
    public List<String> commitSelectArea(){
        List<String> checkChildArea = new ArrayList<>();
        if(dataList != null){
            for(Area area: dataList){
                List<Area> list = area.getChildAreaList();
                if(list != null){
                    for(Area child: list){
                        if(child.isChecked()){
                            checkChildArea.add(child.getArea_id());
                        }
                    }
                }
            }
        }
        return checkChildArea;
    }
    private boolean isExistChildArea(String id){
        boolean flag = false;
        if(areaIds != null){
            for(String areaId: areaIds){
                // Compares case-insensitively; returns false when areaIds is null.
                if(areaId.equalsIgnoreCase(id)){
                    flag = true;
                    break;
                }
            }
        }
        return flag;
    }
}
