/*
 * Binds the two views of TuijianMerchantListFragment by id. bind finds expandtab_view and lv_list
 * with findRequiredView and casts each into the target's matching field. unbind sets both fields
 * back to null, so the fragment keeps no view references after its views are gone.
 */
package com.qualerex.vip.tuijian;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qualerex.vip.R;
import com.qualerex.vip.core.component.view.ExpandTabView;

public class TuijianMerchantListFragment$$ViewBinder<T extends TuijianMerchantListFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
      View view;
      view = (View) finder.findRequiredView(source, R.id.expandtab_view, "field 'expandtabView'");
      target.expandtabView = (ExpandTabView) finder.castView(view, R.id.expandtab_view, "field 'expandtabView'");
      view = (View) finder.findRequiredView(source, R.id.lv_list, "field 'lvList'");
      target.lvList = (PullToRefreshListView) finder.castView(view, R.id.lv_list, "field 'lvList'");
    }

    @Override public void unbind(T target) {
      target.expandtabView = null;
      target.lvList = null;
    }
  }
