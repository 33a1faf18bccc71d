/*
 * Renders each slot label as a grid cell and styles it from the clicked position, the day-grid
 * position (0 meaning today) and the list of booked slots. Checks later in getView override
 * earlier styling, so a past or booked slot shows greyed even if it is the clicked one. The
 * fragment builds a fresh adapter whenever the day or the booked list changes, so each instance
 * serves one day.
 */
package com.qualerex.vip.product.subscribe.date;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualerex.vip.R;

import java.util.Calendar;
import java.util.List;

/**
 * 选择时间 的适配器
 */
public class DayTimeAdapter extends BaseAdapter {

    /**
     * 上下文
     */
    private Context context;

    /**
     * 时间
     */
    private String[] dayTimes;
    private int time_length;
    private boolean isShortCut;

    /**
     * 某天某时 不可用数据
     */
    private List<String> unServiceTimes;

    /**
     * 当前选择的 天
     */
    private String selectedYearMonthDay;
    /**
     * Clicked slot position; -1 means no cell is highlighted.
     */
    private int clickTemp = -1;

    /**
     * Day-grid position of the day shown. The default 0 counts as today, so past hours are greyed
     * until a caller sets another position.
     */
    public int selectedPosition;

    public DayTimeAdapter(Context context, String[] dayTimes, String selectedYearMonthDay, boolean isShortCut, int time_length) {
        this.context = context;
        this.dayTimes = dayTimes;
        this.selectedYearMonthDay = selectedYearMonthDay;
        this.isShortCut = isShortCut;
        this.time_length = time_length;
    }

    public void setSeclection(int position) {
        clickTemp = position;
    }

    public void setUnServiceTimes(List<String> unServiceTimes) {
        this.unServiceTimes = unServiceTimes;
    }

    @Override
    public int getCount() {

        return dayTimes.length;
    }

    @Override
    public Object getItem(int position) {
        return dayTimes[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.tag_item, null);
            holder.tv = (TextView) convertView.findViewById(R.id.tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv.setText(dayTimes[position]);

        Calendar calendar = Calendar.getInstance();
        int[] st1 = new int[time_length];
        String strs[] = selectedYearMonthDay.split("-");
        StringBuffer sb = new StringBuffer();
        sb.append(strs[0]).append(strs[1]).append(strs[2]).toString();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        StringBuffer sb2 = new StringBuffer();
        sb2.append(year).append(month).append(day);
        // Highlights only the position last passed to setSeclection; every other cell is reset to
        // the plain style, which is needed because views are recycled.
        if (clickTemp == position && st1[position] == 0) {
            convertView.setBackgroundResource(R.drawable.box_chhoose_time);
            holder.tv.setTextColor(context.getResources().getColor(R.color.quick_book_item_select_time));
        } else {
            convertView.setBackgroundResource(R.drawable.rounded_tag_transparent);
            holder.tv.setTextColor(context.getResources().getColor(R.color.black));
            st1[position] = 1;
        }

        // Re-enabled here because a recycled view may have been disabled by the past-hour rule for
        // another position.
        convertView.setEnabled(true);

        // 选择今天时 过去的时间不可用
        if (selectedPosition == 0 && Integer.valueOf(dayTimes[position].split(":")[0]).intValue() <=
                calendar.get(Calendar.HOUR_OF_DAY)) {
            // A slot whose hour is at or before the current hour is greyed and disabled. At 14:xx,
            // "14:00" is disabled and "15:00" stays.
            convertView.setBackgroundResource(R.drawable.rounded_tag_transparent);
            holder.tv.setTextColor(context.getResources().getColor(R.color.quick_book_item_past_time));
            convertView.setEnabled(false);
            st1[position] = 0;
        }

        // 此时间段已经有预约 不可用
        if (unServiceTimes != null && unServiceTimes.contains(dayTimes[position])) {
            // Booked slots are greyed but left enabled; the fragment's click handler ignores taps
            // on them.
            convertView.setBackgroundResource(R.drawable.rounded_tag_transparent);
            holder.tv.setTextColor(context.getResources().getColor(R.color.quick_book_item_past_time));
            st1[position] = 0;
        }

        return convertView;
    }

    private class ViewHolder {
        TextView tv;
    }

    /**
     * Setting 0 turns on the past-hour rule in getView, and any other value turns it off.
     */
    public void setWeekSelectedPosition(int position) {
        this.selectedPosition = position;
    }
}
