/*
 * Supplies the right-hand list of subcategories: one text row per ProducetypeChild labelled with
 * its subcategory name, with the row at checkedPosition drawn over a drawable and all others on
 * white. The selection is set at construction or through setCheckedPosition, and refresh replaces
 * the list and triggers a redraw.
 */
package com.qualerex.vip.product.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualerex.vip.R;
import com.qualerex.vip.model.ProducetypeChild;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类 右
 */
public class ProducetypeChildListAdapter extends BaseAdapter {


	/**
	 * Zero-based index of the highlighted row; changing it through setCheckedPosition does not
	 * notify the list, so a notifyDataSetChanged call must follow.
	 */
	private int checkedPosition = 0;
	private List<ProducetypeChild> producetypeschild;

	public ProducetypeChildListAdapter(List<ProducetypeChild> producetypeschild, int checkedPosition) {
		this.producetypeschild = producetypeschild;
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
		return producetypeschild.size();
	}

	@Override
	public Object getItem(int position) {
		return producetypeschild.get(position);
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
			// Each new row is inflated from choose_child_item and its TextView is cached in a
			// holder stored as the view's tag, so recycled rows skip findViewById.
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.choose_child_item, null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (position == checkedPosition) {
			holder.tv_name.setBackgroundDrawable(parent.getContext().getResources().getDrawable(R.drawable.ico_true));
		} else {
			holder.tv_name.setBackgroundColor(parent.getContext().getResources().getColor(R.color.white));

		}
		holder.tv_name.setText(producetypeschild.get(position).getSubcategories_name());
		return convertView;
	}

	private class ViewHolder {
		TextView tv_name;
	}

	public List<ProducetypeChild> getAllProducts() {
		return this.producetypeschild;
	}

	/**
	 * 使用场景：更新列表数据
	 *
	 * @param data List<ProducetypeChild>
	 */
	public void refresh(List<ProducetypeChild> data) {
		// Null input is turned into an empty list so the list shows no rows instead of failing in
		// getCount.
		if (data == null) {
			data = new ArrayList<ProducetypeChild>();
		}
		this.producetypeschild = data;
		this.notifyDataSetChanged();
	}
}
