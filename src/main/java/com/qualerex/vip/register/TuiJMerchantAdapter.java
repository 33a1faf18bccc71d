/*
 * Binds each merchant to a grid cell showing its name, image and a checkbox. Tapping a cell flips
 * that merchant's isChecked flag on the shared list and redraws. RegisterFragment3 later reads
 * those flags to build its selection.
 */
package com.qualerex.vip.register;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualerex.vip.R;
import com.qualerex.vip.core.component.roundedimageview.RoundedImageView;
import com.qualerex.vip.model.Merchant;
import com.qualerex.vip.utils.ImageLoaderUtils;

import java.util.List;

/**
 * 推荐商家列表适配器
 *
 */

public class TuiJMerchantAdapter extends BaseAdapter {

	private Context context;
	private List<Merchant> merchants;
	/**
	 * Reassigned on every getView call, so it only refers to the row currently being bound.
	 */
	ViewHolder holder;
	private int clickTemp = -1;

	public TuiJMerchantAdapter(Context context, List<Merchant> merchants) {
		this.context = context;
		this.merchants = merchants;
	}

	public void setSeclection(int position) {
		clickTemp = position;
	}

	@Override
	public int getCount() {
		return merchants.size();
	}

	@Override
	public Object getItem(int position) {
		return merchants.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Views are inflated only when none is recycled; the holder is kept as the tag so lookups
		// run once per view.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_choosemerchant, null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.iv_headpic = (RoundedImageView) convertView
					.findViewById(R.id.iv_img);
			holder.cb_choose = (CheckBox) convertView.findViewById(R.id.cb_choose);
			holder.item = (RelativeLayout) convertView.findViewById(R.id.item);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_name.setText(merchants.get(position).getName());
		ImageLoaderUtils.getInstance().DisplayImage(merchants.get(position).getAttach_id(), holder.iv_headpic);
		// Both states are set because a recycled view still carries the previous row's checkbox
		// state.
		if (merchants.get(position).getIsChecked() == 1) {
			holder.cb_choose.setChecked(true);
		}else{
			holder.cb_choose.setChecked(false);
		}
		// The listener is replaced on each bind so a reused cell toggles its current row, not the
		// one it showed before.
		holder.item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 1 becomes 0, and any other value becomes 1.
				if(merchants.get(position).getIsChecked() == 1){
					merchants.get(position).setIsChecked(0);
				}else{
					merchants.get(position).setIsChecked(1);
				}
				// Redraws the grid so the checkbox follows the new flag.
				notifyDataSetChanged();
			}
		});

		return convertView;
	}

	private class ViewHolder {
		TextView tv_name;
		RoundedImageView iv_headpic;
		CheckBox cb_choose;
		RelativeLayout item;
	}

}
