/*
 * Connects PhotoImageFragment's views to its fields. bind looks up each required view by resource
 * ID in the source and casts it into tvCenter, vpPhoto or tvRight. unbind clears the same three
 * fields, so the fragment no longer holds those views.
 */
package com.qualerex.vip.merchant.photo;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.qualerex.vip.R;
import com.qualerex.vip.core.component.textview.CustomTextView;

public class PhotoImageFragment$$ViewBinder<T extends com.qualerex.vip.merchant.photo.PhotoImageFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tvCenter'");
    target.tvCenter = finder.castView(view, R.id.tv_center, "field 'tvCenter'");
    view = finder.findRequiredView(source, R.id.vp_comment_image_zomm, "field 'vpPhoto'");
    target.vpPhoto = finder.castView(view, R.id.vp_comment_image_zomm, "field 'vpPhoto'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
  }

  @Override
  public void unbind(T target) {
    // This must mirror bind: any field added there needs to be set to null here as well.
    target.tvCenter = null;
    target.vpPhoto = null;
    target.tvRight = null;
  }
}
