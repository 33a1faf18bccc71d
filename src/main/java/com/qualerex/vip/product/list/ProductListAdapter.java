/*
 * Shows a list of products, each with image, name, seller, price and sales count, and supports an
 * edit mode in which rows can be ticked. Ticks are kept in two shared structures: saveState maps a
 * row position to its ticked flag, and productIds collects the product ids of ticked rows, which
 * callers read through getProductIds. setSelectedAll rebuilds both, the checkbox and row click
 * listeners toggle them one row at a time, and getView restores each checkbox from them while edit
 * mode is on. Outside edit mode a row click opens ProductActivity for that product.
 */
package com.qualerex.vip.product.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualerex.vip.R;
import com.qualerex.vip.model.Product;
import com.qualerex.vip.product.ProductActivity;
import com.qualerex.vip.utils.ImageLoaderUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收藏产品的Adapter
 */
public class ProductListAdapter extends BaseAdapter {

	private List<Product> productList;
	private Context context;
	/**
	 * 是否出于编辑状态
	 */
	private boolean isEdited;
	/**
	 * 是否全选
	 */
	private boolean isSelectedAll;

	/**
	 * Keyed by row position, not by product, so marks stay on the same indices after refresh until
	 * cleanMapState is called.
	 */
	private Map<Integer, Boolean> saveState = new HashMap<Integer, Boolean>();

	/**
	 * Kept in step with saveState: each tick adds one id and each untick removes one occurrence of
	 * it.
	 */
	public List<String> productIds;

	public ProductListAdapter(Context context, List<Product> productList) {
		this.context = context;
		this.productList = productList;
		this.isEdited = false;
		this.isSelectedAll = false;
		productIds = new ArrayList<String>();
	}

	public void cleanMapState() {
		this.saveState.clear();
		productIds.clear();
	}

	public List<String> getProductIds() {
		return productIds;
	}

	public void setEdited(boolean isEdited) {
		this.isEdited = isEdited;
	}

	/**
	 * Only stores flags and lists; the caller must call notifyDataSetChanged for visible
	 * checkboxes to change.
	 */
	public void setSelectedAll(boolean isSelectedAll) {
		this.isSelectedAll = isSelectedAll;
		// Turning select-all on ticks every row once, in list order; turning it off unticks them.
		cleanMapState();
		if (isSelectedAll) {
			for (int i = 0; i < productList.size(); i++) {
				saveState.put(i, true);
				productIds.add(productList.get(i).getProduce_id());
			}
		}
	}

	@Override
	public int getCount() {
		return productList.size();
	}

	@Override
	public Object getItem(int position) {
		return productList.get(position);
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_collect_product, null);
			holder.cb_is_delete = (CheckBox) convertView.findViewById(R.id.cb_is_delete);
			holder.iv_product_pic = (ImageView) convertView.findViewById(R.id.img_item_collect_product);
			holder.tv_product_name = (TextView) convertView.findViewById(R.id.tv_item_collect_product_storename);
			holder.tv_product_price = (TextView) convertView.findViewById(R.id.tv_item_collect_product_price);
			holder.tv_product_sales_num = (TextView) convertView.findViewById(R.id.tv_item_collect_product_numbers);
			holder.tv_merchant_name = (TextView) convertView.findViewById(R.id.tv_item_collect_merchan_name);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Select-all sets the default tick; in edit mode loadHaveChecked then overrides it from
		// saveState, so a row unticked after select-all shows as unticked.
		if (isSelectedAll) {
			holder.cb_is_delete.setChecked(true);
		} else {
			holder.cb_is_delete.setChecked(false);
		}

		if (isEdited) {
			loadHaveChecked(holder, position);
		}

		// Listeners are rebuilt on every call so a recycled row captures its current position.
		holder.cb_is_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A tick stored as true flips to false and drops the id; an absent or false entry
				// becomes true and adds the id. Example: the first click on row 3 stores 3 ->
				// true, and the second stores 3 -> false.
				if (saveState.containsKey(position)) {
					if (saveState.get(position)) {
						saveState.put(position, false);
						CheckBox cbResult = (CheckBox) v;
						cbResult.setChecked(false);
						productIds.remove(productList.get(position).getProduce_id());
						return;
					}
				}
				saveState.put(position, true);
				productIds.add(productList.get(position).getProduce_id());
				CheckBox cbResult = (CheckBox) v;
				cbResult.setChecked(true);

			}
		});

		final ViewHolder viewHolder = holder;
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// In edit mode a tap on the row toggles the same state as the checkbox.
				if (isEdited) {
					if (saveState.containsKey(position)) {
						if (saveState.get(position)) {
							saveState.put(position, false);
							viewHolder.cb_is_delete.setChecked(false);
							productIds.remove(productList.get(position).getProduce_id());
						} else {
							saveState.put(position, true);
							productIds.add(productList.get(position).getProduce_id());
							viewHolder.cb_is_delete.setChecked(true);
						}
					} else {
						saveState.put(position, true);
						productIds.add(productList.get(position).getProduce_id());
						viewHolder.cb_is_delete.setChecked(true);
					}
				} else {
					// The product is passed serialized under selected_product, together with
					// isFromYuYue set to true.
					Bundle bundle = new Bundle();
					bundle.putSerializable("selected_product", (Serializable) productList.get(position));
					Intent to = new Intent(context, ProductActivity.class);
					to.putExtra("isFromYuYue", true);
					to.putExtras(bundle);
					context.startActivity(to);
				}
			}
		});

		if (isEdited) {
			holder.cb_is_delete.setVisibility(View.VISIBLE);
		} else {
			holder.cb_is_delete.setVisibility(View.GONE);
		}

		// Only the first attachment is shown; with none, the placeholder image is used.
		if (productList.get(position).getAttach_id() != null && productList.get(position).getAttach_id().size() > 0) {
			ImageLoaderUtils.getInstance().DisplayImage(productList.get(position).getAttach_id().get(0), holder.iv_product_pic);
		} else {
			holder.iv_product_pic.setImageResource(R.drawable.fang_nonpic);
		}
		// tv_merchant_name shows the product name and tv_product_name the service user's name.
		// With no service user, tv_product_name is left empty.
		holder.tv_merchant_name.setText(productList.get(position).getProduce_name());
		if (productList.get(position).getServiceuser() != null) {
			holder.tv_product_name.setText(productList.get(position).getServiceuser().getName());
		} else {
			holder.tv_product_name.setText("");
		}

		holder.tv_product_price.setText(productList.get(position).getPrice());
		holder.tv_product_sales_num.setText("已售" + productList.get(position).getSales());

		return convertView;
	}

	private void loadHaveChecked(ViewHolder holder, int position) {
		// A position with no entry counts as unticked.
		if (saveState.containsKey(position)) {
			if (saveState.get(position)) {
				holder.cb_is_delete.setChecked(true);
			} else {
				holder.cb_is_delete.setChecked(false);
			}
		} else {
			holder.cb_is_delete.setChecked(false);
		}
	}

	private class ViewHolder {
		CheckBox cb_is_delete;
		ImageView iv_product_pic;
		TextView tv_product_name;
		TextView tv_product_price;
		TextView tv_product_sales_num;
		TextView tv_merchant_name;
	}

	public List<Product> getAllProducts() {
		return this.productList;
	}

	/**
	 * 使用场景：更新商品列表数据
	 *
	 * @param data List<Product>
	 */
	public void refresh(List<Product> data) {
		// With null, the current list object is cleared in place, which empties the list the
		// adapter was given earlier.
		if (data != null) {
			this.productList = data;
			this.notifyDataSetChanged();
		} else {
			this.productList.clear();
			this.notifyDataSetChanged();
		}
	}


}
