/*
 * ButterKnife binder that fills the fragment's three annotated view fields from an inflated view
 * tree and clears them again. Each lookup uses findRequiredView, so a layout that lacks one of
 * these IDs fails at bind time rather than leaving a field null.
 */
package com.qualerex.vip.product.list;

import android.view.View;

import butterknife.ButterKnife;

import com.qualerex.vip.R;

public class ProductListFragment$$ViewBinder<T extends com.qualerex.vip.product.list.ProductListFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The finder resolves IDs against source, which can be a view or an activity, and castView
   * converts each found view to the declared field type; the quoted field names only label error
   * messages.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.expandtab_view, "field 'expandtabView'");
    target.expandtabView = finder.castView(view, R.id.expandtab_view, "field 'expandtabView'");
    view = finder.findRequiredView(source, R.id.lv_list, "field 'lvList'");
    target.lvList = finder.castView(view, R.id.lv_list, "field 'lvList'");
    view = finder.findRequiredView(source, R.id.iv_top, "field 'ivTop'");
    target.ivTop = finder.castView(view, R.id.iv_top, "field 'ivTop'");
  }

  /**
   * Called through ButterKnife.unbind from the fragment's onDestroyView so the fragment holds no
   * views after they are destroyed.
   */
  @Override public void unbind(T target) {
    target.expandtabView = null;
    target.lvList = null;
    target.ivTop = null;
  }
}
