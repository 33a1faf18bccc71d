/*
 * Binds the VipCenter fragment's five view fields to their layout views by id, and clears them
 * again. bind looks up each view as required and casts it to the field's type. unbind nulls every
 * field so the fragment no longer holds views once its view is torn down.
 */
package com.qualerex.vip.own.vipcenter;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qualerex.vip.R;

public class VipCenter$$ViewBinder<T extends VipCenter> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView takes the field description for its failure message, so a layout lacking
    // any of these ids fails here rather than leaving a null field.
    view = finder.findRequiredView(source, R.id.lv_choose_vip, "field 'lvChooseVip'");
    target.lvChooseVip = (PullToRefreshListView) finder.castView(view, R.id.lv_choose_vip, "field 'lvChooseVip'");
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel'");
    target.tvCancel = (TextView) finder.castView(view, R.id.tv_cancel, "field 'tvCancel'");
    view = finder.findRequiredView(source, R.id.ed_search, "field 'edSearch'");
    target.edSearch = (EditText) finder.castView(view, R.id.ed_search, "field 'edSearch'");
    view = finder.findRequiredView(source, R.id.iv_clear, "field 'ivClear'");
    target.ivClear = (ImageView) finder.castView(view, R.id.iv_clear, "field 'ivClear'");
    view = finder.findRequiredView(source, R.id.tv_search, "field 'tvSearch'");
    target.tvSearch = (TextView) finder.castView(view, R.id.tv_search, "field 'tvSearch'");
  }

  @Override
  public void unbind(T target) {
    target.lvChooseVip = null;
    target.tvCancel = null;
    target.edSearch = null;
    target.ivClear = null;
    target.tvSearch = null;
  }
}
