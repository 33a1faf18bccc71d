/*
 * Connects SettingFragment's annotated view fields to the views of an inflated settings layout and
 * releases them again. bind looks up each id in the source, casts the view to the field's type and
 * assigns it. unbind clears the same six fields, so the fragment must not touch them after
 * unbinding.
 */
package com.qualerex.vip.own.user;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qualerex.vip.R;

public class SettingFragment$$ViewBinder<T extends com.qualerex.vip.own.user.SettingFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every id is looked up with findRequiredView, so a layout lacking any of them makes binding
   * fail with a message that names the field from the description string.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_change_password, "field 'rlChangePassword'");
    target.rlChangePassword = finder.castView(view, R.id.rl_change_password, "field 'rlChangePassword'");
    view = finder.findRequiredView(source, R.id.rl_clean, "field 'rlClean'");
    target.rlClean = finder.castView(view, R.id.rl_clean, "field 'rlClean'");
    view = finder.findRequiredView(source, R.id.rl_feedback, "field 'rlFeedback'");
    target.rlFeedback = finder.castView(view, R.id.rl_feedback, "field 'rlFeedback'");
    view = finder.findRequiredView(source, R.id.rl_about_own, "field 'rlAboutOwn'");
    target.rlAboutOwn = finder.castView(view, R.id.rl_about_own, "field 'rlAboutOwn'");
    view = finder.findRequiredView(source, R.id.rl_logout, "field 'rlLogout'");
    target.rlLogout = finder.castView(view, R.id.rl_logout, "field 'rlLogout'");
    view = finder.findRequiredView(source, R.id.tv_catch_number, "field 'tvCatchNumber'");
    target.tvCatchNumber = finder.castView(view, R.id.tv_catch_number, "field 'tvCatchNumber'");
  }

  @Override public void unbind(T target) {
    target.rlChangePassword = null;
    target.rlClean = null;
    target.rlFeedback = null;
    target.rlAboutOwn = null;
    target.rlLogout = null;
    target.tvCatchNumber = null;
  }
}
