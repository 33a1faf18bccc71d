/*
 * Shows each Tag as one TextView cell. A cell is white text on a yellow background when its tag
 * name is in the selection list, and black on white otherwise. The selection list is set through
 * setSeclection and is read only in getView, so after changing it the caller must call
 * notifyDataSetChanged to redraw.
 */
package com.qualerex.vip.base.tag;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualerex.vip.R;
import com.qualerex.vip.model.Tag;

import java.util.List;

public class TagAdapter extends BaseAdapter {
	private Context context;
	private List<Tag> strs;
	/**
	 * Names of the selected tags. This is null until setSeclection is called, and getView treats
	 * null as nothing selected.
	 */
	private List<String> selectTag;

	public TagAdapter(Context context, List<Tag> strs) {
		this.context = context;
		this.strs = strs;
	}

	/**
	 * Keeps the caller's list object itself, so later edits to that list show on the next redraw.
	 */
	public void setSeclection(List<String> selectTag) {
		this.selectTag = selectTag;
	}

	@Override
	public int getCount() {
		return strs.size();
	}

	@Override
	public Object getItem(int position) {
		return strs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The TextView is inflated and looked up only for new cells; recycled cells reuse the
		// holder stored as the view's tag, so setTag here and getTag below must stay paired.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.useful_textview, null);
			holder.tv = (TextView) convertView.findViewById(R.id.tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv.setText(strs.get(position).getTagName());
		// Matching is by tag name, not id, so two tags with the same name are highlighted
		// together.
		if (selectTag != null && selectTag.contains(strs.get(position).getTagName())) {
			holder.tv.setTextColor(Color.WHITE);
			holder.tv.setBackground(context.getResources().getDrawable(
					R.drawable.rounded_tag_yellow));
		} else {
			holder.tv.setTextColor(Color.BLACK);
			holder.tv.setBackground(context.getResources().getDrawable(
					R.drawable.rounded_tag_white));
		}

		return convertView;
	}

	private class ViewHolder {
		TextView tv;
	}
}
