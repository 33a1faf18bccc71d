/*
 * Binds the six views of one merchant grid cell to the fields of
 * MerchantGridViewAdapter.ViewHolder in the ButterKnife style. bind looks up each id in source
 * through the finder and casts it to the field's type, and unbind sets the same six fields back to
 * null so the holder stops referencing the cell's views.
 */
package com.qualerex.vip.home;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qualerex.vip.R;
import com.qualerex.vip.core.component.imageview.CircleImageView;

public class MerchantGridViewAdapter$ViewHolder$$ViewBinder<T extends MerchantGridViewAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with a message naming the field if the id is absent, and castView
    // does the same when the view is not of the expected type.
    view = finder.findRequiredView(source, R.id.iv_img, "field 'ivImg'");
    target.ivImg = (CircleImageView) finder.castView(view, R.id.iv_img, "field 'ivImg'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_des_tip_1, "field 'tvDesTip1'");
    target.tvDesTip1 = (TextView) finder.castView(view, R.id.tv_des_tip_1, "field 'tvDesTip1'");
    view = finder.findRequiredView(source, R.id.tv_des, "field 'tvDes'");
    target.tvDes = (TextView) finder.castView(view, R.id.tv_des, "field 'tvDes'");
    view = finder.findRequiredView(source, R.id.tv_des_tip_2, "field 'tvDesTip2'");
    target.tvDesTip2 = (TextView) finder.castView(view, R.id.tv_des_tip_2, "field 'tvDesTip2'");
    view = finder.findRequiredView(source, R.id.rl_content, "field 'rlContent'");
    target.rlContent = (RelativeLayout) finder.castView(view, R.id.rl_content, "field 'rlContent'");
  }

  @Override public void unbind(T target) {
    target.ivImg = null;
    target.tvTitle = null;
    target.tvDesTip1 = null;
    target.tvDes = null;
    target.tvDesTip2 = null;
    target.rlContent = null;
  }
}
