/*
 * Binds MerchantEditFragment's edUserName field: bind finds the required ed_user_name view in
 * source and casts it into the field, and unbind nulls the field so the fragment lets go of the
 * view.
 */
package com.qualerex.vip.own.user;

import android.view.View;

import butterknife.ButterKnife;

import com.qualerex.vip.R;
import com.qualerex.vip.core.component.edittext.CustomEditText;

public class MerchantEditFragment$$ViewBinder<T extends MerchantEditFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ed_user_name, "field 'edUserName'");
        target.edUserName = finder.castView(view, R.id.ed_user_name, "field 'edUserName'");
    }

    @Override public void unbind(T target) {
        target.edUserName = null;
    }
}
