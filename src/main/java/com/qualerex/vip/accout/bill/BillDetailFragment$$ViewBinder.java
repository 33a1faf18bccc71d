/*
 * Connects the nine view fields of a BillDetailFragment to views in its layout and disconnects
 * them again. bind is given a source to search. For each field it looks the id up with
 * findRequiredView, then casts the result to the field's type with castView. The quoted field name
 * is only used to describe the field in ButterKnife's error messages. unbind sets the same nine
 * fields back to null. BillDetailFragment calls these through ButterKnife.bind in onCreateView and
 * ButterKnife.unbind in onDestroyView, so the fields hold views only between those two calls.
 */
package com.qualerex.vip.accout.bill;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qualerex.vip.R;
import com.qualerex.vip.core.component.roundedimageview.RoundedImageView;

public class BillDetailFragment$$ViewBinder<T extends BillDetailFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        // Each field takes two steps: find the view by id, then cast it; this order repeats for
        // every field below.
        view = (View) finder.findRequiredView(source, R.id.tv_status, "field 'tvStatus'");
        target.tvStatus = (TextView) finder.castView(view, R.id.tv_status, "field 'tvStatus'");
        view = (View) finder.findRequiredView(source, R.id.tv_money, "field 'tvMoney'");
        target.tvMoney = (TextView) finder.castView(view, R.id.tv_money, "field 'tvMoney'");
        view = (View) finder.findRequiredView(source, R.id.tv_qitamoney, "field 'tvOtherMoney'");
        target.tvOtherMoney = (TextView) finder.castView(view, R.id.tv_qitamoney, "field 'tvOtherMoney'");
        view = (View) finder.findRequiredView(source, R.id.iv_order_img, "field 'ivOrderImg'");
        // Unlike the other fields, this one is cast to RoundedImageView, so the layout's
        // iv_order_img must be that type for the cast to succeed.
        target.ivOrderImg = (RoundedImageView) finder.castView(view, R.id.iv_order_img, "field 'ivOrderImg'");
        view = (View) finder.findRequiredView(source, R.id.tv_customer_name, "field 'tvCustomerName'");
        target.tvCustomerName = (TextView) finder.castView(view, R.id.tv_customer_name, "field 'tvCustomerName'");
        view = (View) finder.findRequiredView(source, R.id.tv_product_name, "field 'tvProductName'");
        target.tvProductName = (TextView) finder.castView(view, R.id.tv_product_name, "field 'tvProductName'");
        view = (View) finder.findRequiredView(source, R.id.tv_pay_away, "field 'tvPayAway'");
        target.tvPayAway = (TextView) finder.castView(view, R.id.tv_pay_away, "field 'tvPayAway'");
        view = (View) finder.findRequiredView(source, R.id.tv_create_time, "field 'tvCreateTime'");
        target.tvCreateTime = (TextView) finder.castView(view, R.id.tv_create_time, "field 'tvCreateTime'");
        view = (View) finder.findRequiredView(source, R.id.tv_order_sn, "field 'tvOrderSn'");
        target.tvOrderSn = (TextView) finder.castView(view, R.id.tv_order_sn, "field 'tvOrderSn'");
    }

    @Override
    public void unbind(T target) {
        // Clearing every field stops the fragment from holding views after its view hierarchy is
        // destroyed; the list must match the fields assigned in bind.
        target.tvStatus = null;
        target.tvMoney = null;
        target.tvOtherMoney = null;
        target.ivOrderImg = null;
        target.tvCustomerName = null;
        target.tvProductName = null;
        target.tvPayAway = null;
        target.tvCreateTime = null;
        target.tvOrderSn = null;
    }
}
