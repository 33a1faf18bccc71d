/*
 * Binds seven fields of OrderPayFragment to views in the inflated layout by resource id, and
 * unbind clears the same fields. In bind, findRequiredView looks each id up under the given
 * source, and castView converts the view to the field's declared type (View, CheckBox or
 * TextView).
 */
package com.qualerex.vip.order.pay;

import android.view.View;

import butterknife.ButterKnife;

import com.qualerex.vip.R;

public class OrderPayFragment$$ViewBinder<T extends com.qualerex.vip.order.pay.OrderPayFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The Finder decides how views are looked up under source, which is the root view passed to
   * ButterKnife.bind. Each description string names the target field, so a missing required view
   * reports which field could not be bound.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_shangjiabi, "field 'llShangjiabi'");
    target.llShangjiabi = view;
    view = finder.findRequiredView(source, R.id.cb_shagnjiabi, "field 'cbShagnjiabi'");
    target.cbShagnjiabi = finder.castView(view, R.id.cb_shagnjiabi, "field 'cbShagnjiabi'");
    view = finder.findRequiredView(source, R.id.cb_balance, "field 'cbBalance'");
    target.cbBalance = finder.castView(view, R.id.cb_balance, "field 'cbBalance'");
    view = finder.findRequiredView(source, R.id.cb_zhifubao, "field 'cbZhifubao'");
    target.cbZhifubao = finder.castView(view, R.id.cb_zhifubao, "field 'cbZhifubao'");
    view = finder.findRequiredView(source, R.id.cb_weixin, "field 'cbWeixin'");
    target.cbWeixin = finder.castView(view, R.id.cb_weixin, "field 'cbWeixin'");
    view = finder.findRequiredView(source, R.id.tv_shangjiabi, "field 'tvShangjiabi'");
    target.tvShangjiabi = finder.castView(view, R.id.tv_shangjiabi, "field 'tvShangjiabi'");
    view = finder.findRequiredView(source, R.id.tv_balance, "field 'tvBalance'");
    target.tvBalance = finder.castView(view, R.id.tv_balance, "field 'tvBalance'");
  }

  /**
   * Nulling every field drops the fragment's references to views of a layout that is being
   * destroyed; OrderPayFragment reaches this through ButterKnife.unbind in onDestroyView.
   */
  @Override public void unbind(T target) {
    target.llShangjiabi = null;
    target.cbShagnjiabi = null;
    target.cbBalance = null;
    target.cbZhifubao = null;
    target.cbWeixin = null;
    target.tvShangjiabi = null;
    target.tvBalance = null;
  }
}
