/*
 * Binds the about-us screen's views. bind looks up each view by id in source, casts it to the type
 * of the matching field and stores it on target. unbind clears the same seven fields.
 */
package com.qualerex.vip.own.setting;

import android.view.View;

import butterknife.ButterKnife;

import com.qualerex.vip.R;

public class AboutUsActivity$$ViewBinder<T extends com.qualerex.vip.own.setting.AboutUsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming this description if the layout has no view with
    // this id, so every id listed here must exist in the layout.
    view = finder.findRequiredView(source, R.id.tv_left, "field 'tvLeft'");
    target.tvLeft = finder.castView(view, R.id.tv_left, "field 'tvLeft'");
    // The layout id titleBar feeds the field rlTitlebarBg. Renaming either side means editing both
    // the lookup and the cast.
    view = finder.findRequiredView(source, R.id.titleBar, "field 'rlTitlebarBg'");
    target.rlTitlebarBg = finder.castView(view, R.id.titleBar, "field 'rlTitlebarBg'");
    view = finder.findRequiredView(source, R.id.fragment_about_title, "field 'fragmentAboutTitle'");
    target.fragmentAboutTitle = finder.castView(view, R.id.fragment_about_title, "field 'fragmentAboutTitle'");
    view = finder.findRequiredView(source, R.id.fragment_about_content, "field 'fragmentAboutContent'");
    target.fragmentAboutContent = finder.castView(view, R.id.fragment_about_content, "field 'fragmentAboutContent'");
    view = finder.findRequiredView(source, R.id.fragment_about_copyright, "field 'fragmentAboutCopyright'");
    target.fragmentAboutCopyright = finder.castView(view, R.id.fragment_about_copyright, "field 'fragmentAboutCopyright'");
    view = finder.findRequiredView(source, R.id.img_icon, "field 'imgIcon'");
    target.imgIcon = finder.castView(view, R.id.img_icon, "field 'imgIcon'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
  }

  /**
   * Nulls every field set in bind so the activity no longer holds its views after unbinding.
   */
  @Override public void unbind(T target) {
    target.tvLeft = null;
    target.rlTitlebarBg = null;
    target.fragmentAboutTitle = null;
    target.fragmentAboutContent = null;
    target.fragmentAboutCopyright = null;
    target.imgIcon = null;
    target.tvTitle = null;
  }
}
