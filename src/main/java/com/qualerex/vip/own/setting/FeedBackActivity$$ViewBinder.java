/*
 * Binds the feedback screen's views. bind finds each of the six views by id in source, casts it to
 * its field's type and stores it on target. unbind sets the same six fields back to null.
 */
package com.qualerex.vip.own.setting;

import android.view.View;

import butterknife.ButterKnife;

import com.qualerex.vip.R;

public class FeedBackActivity$$ViewBinder<T extends com.qualerex.vip.own.setting.FeedBackActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_left, "field 'tvLeft'");
    target.tvLeft = finder.castView(view, R.id.tv_left, "field 'tvLeft'");
    // This screen's title bar uses the id rl_titlebar_bg, unlike the titleBar id on the other
    // setting screens.
    view = finder.findRequiredView(source, R.id.rl_titlebar_bg, "field 'rlTitlebarBg'");
    target.rlTitlebarBg = finder.castView(view, R.id.rl_titlebar_bg, "field 'rlTitlebarBg'");
    // The grid that hosts the feedback-type icons; FeedBackActivity gives it its adapter after
    // binding.
    view = finder.findRequiredView(source, R.id.gd_feed_type, "field 'gdFeedType'");
    target.gdFeedType = finder.castView(view, R.id.gd_feed_type, "field 'gdFeedType'");
    view = finder.findRequiredView(source, R.id.et_user_suggestion, "field 'etUserSuggestion'");
    target.etUserSuggestion = finder.castView(view, R.id.et_user_suggestion, "field 'etUserSuggestion'");
    view = finder.findRequiredView(source, R.id.et_user_email, "field 'etUserEmail'");
    target.etUserEmail = finder.castView(view, R.id.et_user_email, "field 'etUserEmail'");
    view = finder.findRequiredView(source, R.id.tv_sure, "field 'tvSure'");
    target.tvSure = finder.castView(view, R.id.tv_sure, "field 'tvSure'");
  }

  /**
   * Nulls every field set in bind so the activity drops its view references.
   */
  @Override public void unbind(T target) {
    target.tvLeft = null;
    target.rlTitlebarBg = null;
    target.gdFeedType = null;
    target.etUserSuggestion = null;
    target.etUserEmail = null;
    target.tvSure = null;
  }
}
