/*
 * Fills grid cells from a list of Product objects. Each cell shows a square image, title, seller
 * name, price and sales count, plus an optional distance line and an only-discount badge. The list
 * and the distance flag can be changed through the setters, which do not redraw, or through either
 * refresh overload, which calls notifyDataSetChanged. Views are recycled through a ViewHolder
 * whose fields are bound by ButterKnife.
 */
package com.qualerex.vip.product.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.qualerex.vip.R;
import com.qualerex.vip.application.ThinkO2O;
import com.qualerex.vip.core.utils.DensityUtils;
import com.qualerex.vip.core.utils.UsefulUIUtils;
import com.qualerex.vip.model.Merchant;
import com.qualerex.vip.model.Product;

import java.util.List;

public class ProductGridViewAdapter extends BaseAdapter {
	private List<Product> products;//必须为全局变量，下面会用
	private boolean isNeedDistance = false;

	public void setProducts(List<Product> products) {
		this.products = products;
	}

	public void setNeedDistance(boolean needDistance) {
		isNeedDistance = needDistance;
	}

	public ProductGridViewAdapter(List<Product> products) {
		this.products = products;
	}

	public void refresh(List<Product> products) {
		this.products = products;
		this.notifyDataSetChanged();
	}

	public void refresh(List<Product> products, boolean isNeedDistance) {
		this.products = products;
		this.isNeedDistance = isNeedDistance;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null or empty list yields a count of 0, so the grid shows nothing.
		return (products != null && products.size() != 0) ? products.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return products.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product, null);
			holder = new ViewHolder(convertView);
			// square image, half of the window width minus the margins
			ViewGroup.LayoutParams linearParams = holder.ivImg.getLayoutParams();
			// Example: if the window is 1080 px wide and dp2px turns 30 dp into 90 px, each side
			// becomes (1080 - 90) / 2 = 495 px. This runs only when a view is first inflated, so
			// recycled cells keep that size.
			linearParams.height = linearParams.width = (UsefulUIUtils.getWindowWidth(parent.getContext()) - DensityUtils.dp2px(parent.getContext(), 30.0F)) / 2;
			holder.ivImg.setLayoutParams(linearParams);
			convertView.setTag(holder);
		}

		Product producttmp = products.get(position);
		holder.tvTitle.setText(producttmp.getProduce_name());
		// The seller name comes from getServiceuser, then getService_user, and falls back to
		// getUname when both are null.
		Merchant merchant = producttmp.getServiceuser();
		if (merchant == null) {
			merchant = producttmp.getService_user();
		}
		if (merchant != null) {
			holder.tvDes.setText(merchant.getName());
		} else {
			holder.tvDes.setText(producttmp.getUname());
		}
		// Only the first attachment is loaded. With none, any pending load is cleared and the
		// placeholder is shown.
		if (producttmp.getAttach_id() != null && producttmp.getAttach_id().size() > 0 && producttmp.getAttach_id().get(0) != null) {
			Glide.with(parent.getContext())
					.load(producttmp.getAttach_id().get(0))
					.placeholder(R.drawable.fang_nonpic)
					.error(R.drawable.fang_nonpic)
					.into(holder.ivImg);
		} else {
			Glide.clear(holder.ivImg);
			holder.ivImg.setImageResource(R.drawable.fang_nonpic);
		}
		holder.tvPrice.setText("¥" + producttmp.getPrice());
		holder.tvSaleNum.setText("已售" + producttmp.getSales());

		// Distance is shown only when the caller asked for it and the product has a merchant;
		// otherwise the view is hidden, which also resets recycled cells.
		if (producttmp.getMerchant() != null && isNeedDistance) {
			holder.tvDistance.setVisibility(View.VISIBLE);
			holder.tvDistance.setText("距离您" + producttmp.getDistanceBetween() + "m");
		} else {
			holder.tvDistance.setVisibility(View.GONE);
		}
		// The badge appears only when only_discount is the string "1" and the merchant's uid
		// equals the relation id of the ThinkO2O.my user, with every link in that chain non-null.
		if (producttmp != null && producttmp.getOnly_discount() != null && producttmp.getOnly_discount().equals("1") && producttmp.getMerchant() != null && producttmp.getMerchant().getUid() != null &&
				ThinkO2O.my != null && producttmp.getMerchant().getUid().equals(ThinkO2O.my.getRelation_id())) {
			holder.tvOnlyDiscount.setVisibility(View.VISIBLE);
		} else {
			holder.tvOnlyDiscount.setVisibility(View.GONE);
		}


		return convertView;
	}

	static class ViewHolder {
		@Bind(R.id.iv_img)
		ImageView ivImg;
		@Bind(R.id.tv_title)
		TextView tvTitle;
		@Bind(R.id.tv_des)
		TextView tvDes;
		@Bind(R.id.tv_only_discount)
		TextView tvOnlyDiscount;
		@Bind(R.id.tv_distance)
		TextView tvDistance;
		@Bind(R.id.tv_price)
		TextView tvPrice;
		@Bind(R.id.tv_sale_num)
		TextView tvSaleNum;
		@Bind(R.id.ll_content)
		LinearLayout llContent;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
