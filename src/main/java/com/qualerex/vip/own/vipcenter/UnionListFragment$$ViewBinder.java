/*
 * Generated view binding for UnionListFragment. bind finds the required view lv_choose_vip in the
 * source and casts it into lvChooseVip; unbind resets that field to null.
 */
package com.qualerex.vip.own.vipcenter;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qualerex.vip.R;

public class UnionListFragment$$ViewBinder<T extends com.qualerex.vip.own.vipcenter.UnionListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.lv_choose_vip, "field 'lvChooseVip'");
    target.lvChooseVip = (PullToRefreshListView) finder.castView(view, R.id.lv_choose_vip, "field 'lvChooseVip'");
  }

  @Override public void unbind(T target) {
    target.lvChooseVip = null;
  }
}
