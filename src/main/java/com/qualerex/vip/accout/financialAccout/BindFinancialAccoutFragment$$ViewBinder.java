/*
 * Wires the fragment's eight view fields and three clickable rows from a view hierarchy, and
 * clears those fields again. bind looks up each id through the ButterKnife Finder, casts it into
 * the matching field on target, and gives each ll_bind_* row a debounced listener that forwards to
 * target.onClick; unbind runs when the fragment tears down its view.
 */
package com.qualerex.vip.accout.financialAccout;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualerex.vip.R;

public class BindFinancialAccoutFragment$$ViewBinder<T extends BindFinancialAccoutFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is missing from source, so a
    // layout without any of these ids breaks binding at once instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.tv_bind_zhifubao_accout, "field 'tvBindZhifubaoAccout'");
    target.tvBindZhifubaoAccout = finder.castView(view, R.id.tv_bind_zhifubao_accout, "field 'tvBindZhifubaoAccout'");
    view = finder.findRequiredView(source, R.id.tv_zhifubao_accout, "field 'tvZhifubaoAccout'");
    target.tvZhifubaoAccout = finder.castView(view, R.id.tv_zhifubao_accout, "field 'tvZhifubaoAccout'");
    view = finder.findRequiredView(source, R.id.ll_bind_zhifubao_accout, "field 'llBindZhifubaoAccout' and method 'onClick'");
    target.llBindZhifubaoAccout = finder.castView(view, R.id.ll_bind_zhifubao_accout, "field 'llBindZhifubaoAccout'");
    // DebouncingOnClickListener drops a second click that arrives before it re-enables, so a
    // double tap cannot open two dialogs or send two requests.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_bind_wixin_accout, "field 'tvBindWixinAccout'");
    target.tvBindWixinAccout = finder.castView(view, R.id.tv_bind_wixin_accout, "field 'tvBindWixinAccout'");
    view = finder.findRequiredView(source, R.id.tv_wixin_accout, "field 'tvWixinAccout'");
    target.tvWixinAccout = finder.castView(view, R.id.tv_wixin_accout, "field 'tvWixinAccout'");
    view = finder.findRequiredView(source, R.id.ll_bind_wixin_accout, "field 'llBindWixinAccout' and method 'onClick'");
    target.llBindWixinAccout = finder.castView(view, R.id.ll_bind_wixin_accout, "field 'llBindWixinAccout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_bind_yinhang_accout, "field 'tvBindYinhangAccout'");
    target.tvBindYinhangAccout = finder.castView(view, R.id.tv_bind_yinhang_accout, "field 'tvBindYinhangAccout'");
    view = finder.findRequiredView(source, R.id.tv_yinhang_accout, "field 'tvYinhangAccout'");
    target.tvYinhangAccout = finder.castView(view, R.id.tv_yinhang_accout, "field 'tvYinhangAccout'");
    // The yinhang row has no field on the fragment, so only its click listener is attached and
    // unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.ll_bind_yinhang_accout, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the fields are nulled; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.tvBindZhifubaoAccout = null;
    target.tvZhifubaoAccout = null;
    target.llBindZhifubaoAccout = null;
    target.tvBindWixinAccout = null;
    target.tvWixinAccout = null;
    target.llBindWixinAccout = null;
    target.tvBindYinhangAccout = null;
    target.tvYinhangAccout = null;
  }
}
