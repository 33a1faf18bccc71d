/*
 * Binds the change-password screen's views. bind finds each of the six views by id in source,
 * casts it to its field's type and assigns it to target. unbind nulls the same six fields.
 */
package com.qualerex.vip.own.setting;

import android.view.View;

import butterknife.ButterKnife;

import com.qualerex.vip.R;

public class ChangePassword$$ViewBinder<T extends com.qualerex.vip.own.setting.ChangePassword> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_old_password, "field 'etOldPassword'");
    target.etOldPassword = finder.castView(view, R.id.et_old_password, "field 'etOldPassword'");
    view = finder.findRequiredView(source, R.id.et_new_password, "field 'etNewPassword'");
    target.etNewPassword = finder.castView(view, R.id.et_new_password, "field 'etNewPassword'");
    view = finder.findRequiredView(source, R.id.tv_left, "field 'tvLeft'");
    target.tvLeft = finder.castView(view, R.id.tv_left, "field 'tvLeft'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
    // The layout id titleBar is stored in rlTitlebarBg; the two names differ, so both places must
    // be edited on a rename.
    view = finder.findRequiredView(source, R.id.titleBar, "field 'rlTitlebarBg'");
    target.rlTitlebarBg = finder.castView(view, R.id.titleBar, "field 'rlTitlebarBg'");
    // The confirmation field; a missing id stops binding with an error naming 'etNewPassword2'.
    view = finder.findRequiredView(source, R.id.et_new_password2, "field 'etNewPassword2'");
    target.etNewPassword2 = finder.castView(view, R.id.et_new_password2, "field 'etNewPassword2'");
  }

  /**
   * Clears every field assigned in bind so the views are released.
   */
  @Override public void unbind(T target) {
    target.etOldPassword = null;
    target.etNewPassword = null;
    target.tvLeft = null;
    target.tvRight = null;
    target.rlTitlebarBg = null;
    target.etNewPassword2 = null;
  }
}
