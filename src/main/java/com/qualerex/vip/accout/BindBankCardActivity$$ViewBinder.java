/*
 * Binds BindBankCardActivity's annotated fields with Butter Knife. bind looks up each required
 * view by id in the source and assigns it, cast to the field's type, to the matching field of the
 * target. unbind nulls the same seven fields.
 */
package com.qualerex.vip.accout;

import android.view.View;

import butterknife.ButterKnife;

import com.qualerex.vip.R;

public class BindBankCardActivity$$ViewBinder<T extends com.qualerex.vip.accout.BindBankCardActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception naming the field if the id is absent, so dropping any
    // of these ids from the layout makes binding fail.
    view = finder.findRequiredView(source, R.id.et_old_password, "field 'etOldPassword'");
    target.etOldPassword = finder.castView(view, R.id.et_old_password, "field 'etOldPassword'");
    view = finder.findRequiredView(source, R.id.et_new_password, "field 'etNewPassword'");
    target.etNewPassword = finder.castView(view, R.id.et_new_password, "field 'etNewPassword'");
    view = finder.findRequiredView(source, R.id.tv_left, "field 'tvLeft'");
    target.tvLeft = finder.castView(view, R.id.tv_left, "field 'tvLeft'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
    // The id titleBar binds to a field named rlTitlebarBg, so the id and field names differ here.
    view = finder.findRequiredView(source, R.id.titleBar, "field 'rlTitlebarBg'");
    target.rlTitlebarBg = finder.castView(view, R.id.titleBar, "field 'rlTitlebarBg'");
    view = finder.findRequiredView(source, R.id.et_new_password2, "field 'etNewPassword2'");
    target.etNewPassword2 = finder.castView(view, R.id.et_new_password2, "field 'etNewPassword2'");
    view = finder.findRequiredView(source, R.id.t1, "field 't1'");
    target.t1 = finder.castView(view, R.id.t1, "field 't1'");
  }

  @Override public void unbind(T target) {
    // After unbind, the activity must not touch any of these views.
    target.etOldPassword = null;
    target.etNewPassword = null;
    target.tvLeft = null;
    target.tvRight = null;
    target.rlTitlebarBg = null;
    target.etNewPassword2 = null;
    target.t1 = null;
  }
}
