/*
 * Connects ArtisanPhotoFragment's three view fields to the views with matching ids. bind looks
 * each view up in source and casts it to the field's type, and unbind clears the same fields so
 * the fragment stops holding those views.
 */
package com.qualerex.vip.artisan.photo;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qualerex.vip.R;
import com.qualerex.vip.core.component.textview.CustomTextView;

public class ArtisanPhotoFragment$$ViewBinder<T extends com.qualerex.vip.artisan.photo.ArtisanPhotoFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so the bound
    // layout must contain all three ids.
    view = (View) finder.findRequiredView(source, R.id.tv_center, "field 'tvCenter'");
    target.tvCenter = (TextView) finder.castView(view, R.id.tv_center, "field 'tvCenter'");
    view = (View) finder.findRequiredView(source, R.id.vp_comment_image_zomm, "field 'vpPhoto'");
    target.vpPhoto = (ViewPager) finder.castView(view, R.id.vp_comment_image_zomm, "field 'vpPhoto'");
    view = (View) finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = (CustomTextView) finder.castView(view, R.id.tv_right, "field 'tvRight'");
  }

  /**
   * Must be called after the views are gone, and mirrors bind field for field.
   */
  @Override public void unbind(T target) {
    target.tvCenter = null;
    target.vpPhoto = null;
    target.tvRight = null;
  }
}
