/*
 * Binds and releases the eight view fields of ProductGridViewAdapter.ViewHolder against the
 * item_product layout. bind looks up each id in source through the finder and casts it to the
 * field's type, and unbind sets the same fields back to null.
 */
package com.qualerex.vip.product.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qualerex.vip.R;

public class ProductGridViewAdapter$ViewHolder$$ViewBinder<T extends ProductGridViewAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView fails with an error naming the quoted field when the id is absent from
		// the layout, so every field must exist in the inflated view.
		view = finder.findRequiredView(source, R.id.iv_img, "field 'ivImg'");
		// castView turns the found View into the field's declared type, an ImageView here.
		target.ivImg = finder.castView(view, R.id.iv_img, "field 'ivImg'");
		view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
		target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
		view = finder.findRequiredView(source, R.id.tv_des, "field 'tvDes'");
		target.tvDes = finder.castView(view, R.id.tv_des, "field 'tvDes'");
		view = finder.findRequiredView(source, R.id.tv_only_discount, "field 'tvOnlyDiscount'");
		target.tvOnlyDiscount = finder.castView(view, R.id.tv_only_discount, "field 'tvOnlyDiscount'");
		view = finder.findRequiredView(source, R.id.tv_distance, "field 'tvDistance'");
		target.tvDistance = finder.castView(view, R.id.tv_distance, "field 'tvDistance'");
		view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
		target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
		view = finder.findRequiredView(source, R.id.tv_sale_num, "field 'tvSaleNum'");
		target.tvSaleNum = finder.castView(view, R.id.tv_sale_num, "field 'tvSaleNum'");
		view = finder.findRequiredView(source, R.id.ll_content, "field 'llContent'");
		target.llContent = finder.castView(view, R.id.ll_content, "field 'llContent'");
	}

	@Override
	public void unbind(T target) {
		// Clearing the references lets the holder outlive its views without keeping them alive.
		target.ivImg = null;
		target.tvTitle = null;
		target.tvDes = null;
		target.tvOnlyDiscount = null;
		target.tvDistance = null;
		target.tvPrice = null;
		target.tvSaleNum = null;
		target.llContent = null;
	}
}
