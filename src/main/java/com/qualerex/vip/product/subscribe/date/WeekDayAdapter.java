/*
 * Turns a list of two-string entries into round day cells, showing index 0 as the week text and
 * index 1 as the day text. Each cell's circle is sized to one seventh of the screen width, less
 * 35dp, through getItemHeight and dip2px. setSeclection records one selected position. getView
 * draws that cell with white text on the title-bar colour and every other cell with black text on
 * white. The selection only shows on cells that getView binds after the call.
 */
package com.qualerex.vip.product.subscribe.date;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualerex.vip.R;
import com.qualerex.vip.constant.AppContants;

import java.util.List;

public class WeekDayAdapter extends BaseAdapter {
	private Context context;
	public List<String[]> weekDayList;
	/**
	 * A value of -1 matches no position, since positions start at 0, so no cell is highlighted
	 * until setSeclection is called.
	 */
	private int clickTemp = -1;

	/**
	 * 设置选中的position
	 * 
	 * @param position
	 */
	public void setSeclection(int position) {
		clickTemp = position;
	}

	/**
	 * 构造
	 * 
	 * @param cx
	 */
	public WeekDayAdapter(Context cx, List<String[]> weekDayList) {
		context = cx;
		this.weekDayList = weekDayList;
	}

	public int getCount() {
		return weekDayList.size();
	}

	public Object getItem(int position) {
		return weekDayList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.date_time_week, null);
			vh.tv_week = (TextView) convertView.findViewById(R.id.tv_week);
			vh.tv_day = (TextView) convertView.findViewById(R.id.tv_day);
			vh.rl_circle = (RelativeLayout) convertView
					.findViewById(R.id.rl_circle_background);
			vh.ll_parent = (LinearLayout) convertView
					.findViewById(R.id.ll_parent);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		// Each entry needs at least two strings; a shorter array makes these lookups throw.
		vh.tv_week.setText(weekDayList.get(position)[0]);
		vh.tv_day.setText(weekDayList.get(position)[1]);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) vh.rl_circle.getLayoutParams();
		params.height = getItemHeight();
		params.weight = getItemHeight();
		System.out.println("params.height===" + params.height);
		vh.rl_circle.setLayoutParams(params);
		// A new oval is built on every bind, so the cast of getBackground below always finds a
		// GradientDrawable, even for a recycled view.
		GradientDrawable gd = new GradientDrawable();
		gd.setSize(params.height, params.height);// 设置背景的大小，单位像素
		gd.setColor(AppContants.TitleBar_BackgroundColor);// 设置背景颜色
		gd.setUseLevel(false);
		gd.setShape(GradientDrawable.OVAL);// 圆形
		vh.rl_circle.setBackgroundDrawable(gd);

		// Only the stored position gets white text on the title-bar colour; all others are
		// recoloured here, which clears a highlight left on a recycled view.
		if (clickTemp == position) {
			vh.tv_week
					.setTextColor(context.getResources().getColor(R.color.white));
			vh.tv_day
					.setTextColor(context.getResources().getColor(R.color.white));
			GradientDrawable myGrad = (GradientDrawable) vh.rl_circle
					.getBackground();
			myGrad.setColor(AppContants.TitleBar_BackgroundColor);// 颜色也可以动态设置
		} else {
			vh.tv_week
					.setTextColor(context.getResources().getColor(R.color.black));
			vh.tv_day
					.setTextColor(context.getResources().getColor(R.color.black));
			GradientDrawable myGrad = (GradientDrawable) vh.rl_circle
					.getBackground();
			myGrad.setColor(context.getResources().getColor(R.color.white));
		}
		return convertView;
	}

	private class ViewHolder {
		TextView tv_week, tv_day;
		LinearLayout ll_parent;
		RelativeLayout rl_circle;
	}

	public int getItemHeight() {
		WindowManager wm = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);

		int width = wm.getDefaultDisplay().getWidth();
		// With integer division, a 1080px-wide screen at density 3 gives 35dp = 105px and (1080 -
		// 105) / 7 = 139.
		return (width - dip2px(context, 35) )/ 7;
	}

	/**
	 * 根据手机的分辨率dp 的单位 转成为 px
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive results to the nearest pixel, for example
		// 35dp at density 1.5 gives 52.5 + 0.5, which becomes 53.
		return (int) (dpValue * scale + 0.5f);
	}
}
