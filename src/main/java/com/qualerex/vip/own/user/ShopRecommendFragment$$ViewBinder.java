/*
 * Binds ShopRecommendFragment's invite-code label, copy label and container to the layout, and
 * routes taps on the copy and share labels to the fragment's onClick. unbind clears only the three
 * fields, because the share label gets a listener but no field.
 */
package com.qualerex.vip.own.user;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualerex.vip.R;

public class ShopRecommendFragment$$ViewBinder<T extends com.qualerex.vip.own.user.ShopRecommendFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * target is final because the anonymous click listeners below capture it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_Invite_code, "field 'tvInviteCode'");
    target.tvInviteCode = finder.castView(view, R.id.tv_Invite_code, "field 'tvInviteCode'");
    view = finder.findRequiredView(source, R.id.tv_click_copy, "field 'tvClickCopy' and method 'onClick'");
    target.tvClickCopy = finder.castView(view, R.id.tv_click_copy, "field 'tvClickCopy'");
    // DebouncingOnClickListener drops clicks that arrive before the main thread has run again
    // after an accepted one, so a fast double tap reaches onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_prarents, "field 'llPrarents'");
    target.llPrarents = finder.castView(view, R.id.ll_prarents, "field 'llPrarents'");
    view = finder.findRequiredView(source, R.id.tv_click_share, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    target.tvInviteCode = null;
    target.tvClickCopy = null;
    target.llPrarents = null;
  }
}
