/*
 * Connects the balance screen's views to MyBalanceActivity. bind looks up seven views in the
 * source by id and stores them in the activity's fields. It routes clicks on the four charge
 * options and the charge button to the activity's single onClick, which tells them apart by view
 * id. unbind clears the same seven fields.
 */
package com.qualerex.vip.own;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualerex.vip.R;

public class MyBalanceActivity$$ViewBinder<T extends MyBalanceActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description when the id is absent, so each of
        // these views must exist in the inflated content; castView then casts to the declared
        // field type.
        view = finder.findRequiredView(source, R.id.tv_balance, "field 'tvBalance'");
        target.tvBalance = finder.castView(view, R.id.tv_balance, "field 'tvBalance'");
        view = finder.findRequiredView(source, R.id.tv_charge_type1, "field 'tvChargeType1' and method 'onClick'");
        target.tvChargeType1 = finder.castView(view, R.id.tv_charge_type1, "field 'tvChargeType1'");
        // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so a fast
        // double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_charge_type2, "field 'tvChargeType2' and method 'onClick'");
        target.tvChargeType2 = finder.castView(view, R.id.tv_charge_type2, "field 'tvChargeType2'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_charge_type3, "field 'tvChargeType3' and method 'onClick'");
        target.tvChargeType3 = finder.castView(view, R.id.tv_charge_type3, "field 'tvChargeType3'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_charge_type4, "field 'tvChargeType4' and method 'onClick'");
        target.tvChargeType4 = finder.castView(view, R.id.tv_charge_type4, "field 'tvChargeType4'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // etMoney gets no listener here; the activity attaches its own text watcher in onCreate.
        view = finder.findRequiredView(source, R.id.et_money, "field 'etMoney'");
        target.etMoney = finder.castView(view, R.id.et_money, "field 'etMoney'");
        view = finder.findRequiredView(source, R.id.tv_charge, "field 'tvCharge' and method 'onClick'");
        target.tvCharge = finder.castView(view, R.id.tv_charge, "field 'tvCharge'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Only the field references are cleared; the click listeners set in bind stay on the views.
     */
    @Override public void unbind(T target) {
        target.tvBalance = null;
        target.tvChargeType1 = null;
        target.tvChargeType2 = null;
        target.tvChargeType3 = null;
        target.tvChargeType4 = null;
        target.etMoney = null;
        target.tvCharge = null;
    }
}
