/*
 * Feeds a grid of merchant cells from a list of Merchant objects. getView inflates
 * item_business_tuijian only when no recycled view is offered, keeps a ButterKnife-bound
 * ViewHolder in the view's tag, and fills the title, header image and service count for the
 * position. refresh swaps in a new list and tells the grid to redraw.
 */
package com.qualerex.vip.home;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.qualerex.vip.R;
import com.qualerex.vip.core.component.imageview.CircleImageView;
import com.qualerex.vip.model.Merchant;

import java.util.List;

/**
 * 商户 的 adapter
 * 
 */
public class MerchantGridViewAdapter extends BaseAdapter{
	/**
	 * May be null; getCount then reports no items.
	 */
	private List<Merchant> Merchants;

	public MerchantGridViewAdapter(List<Merchant> merchants) {
		this.Merchants = merchants;
	}

	/**
	 * Replaces the list reference rather than copying its items, then notifies observers so the
	 * visible cells are rebuilt from the new list.
	 */
	public void refresh(List<Merchant> merchants) {
		this.Merchants = merchants;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if(Merchants == null || Merchants.size() == 0)return 0;
		return   Merchants.size() ;
	}

	@Override
	public Object getItem(int position) {
		return Merchants.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A recycled view already carries its holder in the tag, so the id lookups run only once
		// per inflated cell.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_business_tuijian, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}
		Merchant Merchanttmp = Merchants.get(position);
		holder.tvTitle.setText(Merchanttmp.getName());
		System.out.println("------header----"+Merchanttmp.getHeader_image());
		// Glide loads a non-empty image URL and shows fang_nonpic if loading fails.
		// A cell with no URL shows fang_nonpic.
		if(Merchanttmp!=null && !TextUtils.isEmpty( Merchanttmp.getHeader_image() )){
			Glide.with(parent.getContext())
					.load(Merchanttmp.getHeader_image())
					.error(R.drawable.fang_nonpic)
					.into(holder.ivImg);
		} else {
			Glide.with(parent.getContext())
					.load(R.drawable.fang_nonpic)
					.into(holder.ivImg);
		}
		holder.tvDes.setText(Merchanttmp.getService_count());

		return convertView;
	}

	static class ViewHolder {
		@Bind(R.id.iv_img)
		CircleImageView ivImg;
		@Bind(R.id.tv_title)
		TextView tvTitle;
		@Bind(R.id.tv_des_tip_1)
		TextView tvDesTip1;
		@Bind(R.id.tv_des)
		TextView tvDes;
		@Bind(R.id.tv_des_tip_2)
		TextView tvDesTip2;
		@Bind(R.id.rl_content)
		RelativeLayout rlContent;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
