/*
 * Feeds a list view with one text row per Near entry, showing its nearby name, and marks the
 * single row whose index equals checkedPosition with a drawable background. Callers pick the row
 * with setCheckedPosition and swap data with refresh, which redraws the list.
 */
package com.qualerex.vip.product.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualerex.vip.R;
import com.qualerex.vip.model.Near;

import java.util.ArrayList;
import java.util.List;

public class NearAdapter extends BaseAdapter {

	/**
	 * Index of the highlighted row; setCheckedPosition only stores it, so the caller must call
	 * notifyDataSetChanged afterwards for the list to redraw.
	 */
	private int checkedPosition = 0;
	private List<Near> nears;

	public NearAdapter(List<Near> nears, int checkedPosition) {
		this.nears = nears;
		this.checkedPosition = checkedPosition;
	}

	public int getCheckedPosition() {
		return checkedPosition;
	}

	public void setCheckedPosition(int checkedPosition) {
		this.checkedPosition = checkedPosition;
	}

	@Override
	public int getCount() {
		return nears.size();
	}

	@Override
	public Object getItem(int position) {
		return nears.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.choose_child_item, null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Both branches set a background because a recycled row may still carry the highlight from
		// an earlier position.
		if (position == checkedPosition) {
			holder.tv_name.setBackgroundDrawable(parent.getContext().getResources().getDrawable(R.drawable.ico_true));
		} else {
			holder.tv_name.setBackgroundColor(parent.getContext().getResources().getColor(R.color.content_bg));

		}
		holder.tv_name.setText(nears.get(position).getNearby_name());
		return convertView;
	}

	private class ViewHolder {
		TextView tv_name;
	}

	public List<Near> getAllProducts() {
		return this.nears;
	}

	/**
	 * 使用场景：更新列表数据
	 *
	 * @param data List<Near>
	 */
	public void refresh(List<Near> data) {
		// A null list becomes an empty one, so getCount returns 0 rather than failing.
		if (data == null) {
			data = new ArrayList<Near>();
		}
		this.nears = data;
		this.notifyDataSetChanged();
	}
}
