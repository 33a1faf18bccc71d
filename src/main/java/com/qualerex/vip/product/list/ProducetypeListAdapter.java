/*
 * Supplies the left-hand category list: one row per Producetype labelled with its type name. A
 * row's TextView is enabled only when its category has at least one child, and the row at
 * checkedPosition is painted white while the rest use the content background. refresh swaps in a
 * new list and redraws, but ignores null.
 */
package com.qualerex.vip.product.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualerex.vip.R;
import com.qualerex.vip.model.Producetype;

import java.util.List;

/**
 * 分类 左
 */
public class ProducetypeListAdapter extends BaseAdapter {

	private int checkedPosition;
	private List<Producetype> producetypes;

	public ProducetypeListAdapter(List<Producetype> producetypes, int checkedPosition) {
		this.producetypes = producetypes;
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
		return producetypes.size();
	}

	@Override
	public Object getItem(int position) {
		return producetypes.get(position);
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
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.choose_item, null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// For example, a category whose child list is null or empty gets a disabled label, while
		// one with two children stays enabled; the state is set in both branches because rows are
		// reused.
		if (producetypes.get(position).getChild() != null && producetypes.get(position).getChild().size() > 0) {
			holder.tv_name.setEnabled(true);
			holder.tv_name.setBackgroundDrawable(parent.getContext().getResources().getDrawable(R.drawable.ico_true));
		} else {
			holder.tv_name.setEnabled(false);
		}

		// The selection colour is set on every call, since a reused row may have been the selected
		// one before.
		if (position == checkedPosition) {
			holder.tv_name.setBackgroundColor(parent.getContext().getResources().getColor(R.color.white));
		} else {
			holder.tv_name.setBackgroundColor(parent.getContext().getResources().getColor(R.color.content_bg));

		}
		holder.tv_name.setText(producetypes.get(position).getType_name());
		return convertView;
	}

	private class ViewHolder {
		TextView tv_name;
	}

	public List<Producetype> getAllProducts() {
		return this.producetypes;
	}

	/**
	 * 使用场景：更新列表数据
	 *
	 * @param data List<Producetype>
	 */
	public void refresh(List<Producetype> data) {
		// Passing null keeps the current data and skips the redraw.
		if (data != null) {
			this.producetypes = data;
			this.notifyDataSetChanged();
		}
	}
}
