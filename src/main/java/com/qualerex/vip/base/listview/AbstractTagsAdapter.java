/*
 * Grid adapter that shows each Tag's name in a single TextView and colors the selected position
 * yellow, the rest black. setSeclection only stores the position in clickTemp, where -1 means
 * none. Rows already on screen keep their old color until the grid calls getView again, for
 * example after notifyDataSetChanged.
 */
package com.qualerex.vip.base.listview;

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

public class AbstractTagsAdapter extends BaseAdapter {

	private Context context;
	private List<Tag> productTags;
	private int clickTemp = -1;
	public AbstractTagsAdapter(Context context,List<Tag> productTags) {
		this.context = context;
		this.productTags = productTags;
	}
	
	public void setSeclection(int position) {
		clickTemp = position;
		}

	@Override
	public int getCount() {
		return productTags.size();
	}

	@Override
	public Object getItem(int position) {
		return productTags.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are reused through a ViewHolder kept as the view's tag, so the color is set on
		// every call; a recycled row that was yellow turns black unless its position is the
		// selected one.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.useful_textview, null);
			holder.tv = (TextView) convertView.findViewById(R.id.tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv.setText(productTags.get(position).getTagName());
		if (clickTemp == -1) {
		holder.tv.setTextColor(Color.BLACK);
		}
		if (clickTemp == position) {
			holder.tv.setTextColor(context.getResources().getColor(R.color.text_yellow));
		} else {
			holder.tv.setTextColor(Color.BLACK);
		}
		return convertView;
	}

	private class ViewHolder {
		TextView tv;
	}
}
