/*
 * Binds the views of an OwnFragment's layout to its fields and wires its clickable rows to its
 * onClick method. bind resolves each id under source, casts the view into the matching field on
 * target, and attaches a debouncing listener that forwards taps to target.onClick. unbind clears
 * the same nine fields. OwnFragment calls bind after its layout exists and calls unbind when its
 * view is destroyed, so the fields are non-null only between those two calls.
 */
package com.qualerex.vip.own;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualerex.vip.R;

/**
 * Typed on OwnFragment so it can write the package-visible view fields of the target directly.
 */
public class OwnFragment$$ViewBinder<T extends OwnFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required: a missing id fails, and the quoted text names the field or method
   * involved so the failure shows which binding broke.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_wait_pay, "field 'ivWaitPay'");
    target.ivWaitPay = finder.castView(view, R.id.iv_wait_pay, "field 'ivWaitPay'");
    view = finder.findRequiredView(source, R.id.iv_going, "field 'ivGoing'");
    target.ivGoing = finder.castView(view, R.id.iv_going, "field 'ivGoing'");
    view = finder.findRequiredView(source, R.id.iv_wait_comment, "field 'ivWaitComment'");
    target.ivWaitComment = finder.castView(view, R.id.iv_wait_comment, "field 'ivWaitComment'");
    view = finder.findRequiredView(source, R.id.img_activity, "field 'imgActivity'");
    target.imgActivity = finder.castView(view, R.id.img_activity, "field 'imgActivity'");
    view = finder.findRequiredView(source, R.id.tv_balance, "field 'tvBalance'");
    target.tvBalance = finder.castView(view, R.id.tv_balance, "field 'tvBalance'");
    view = finder.findRequiredView(source, R.id.tv_shangjiabi, "field 'tvShangjiabi'");
    target.tvShangjiabi = finder.castView(view, R.id.tv_shangjiabi, "field 'tvShangjiabi'");
    view = finder.findRequiredView(source, R.id.tv_red_packet, "field 'tvRedPacket'");
    target.tvRedPacket = finder.castView(view, R.id.tv_red_packet, "field 'tvRedPacket'");
    view = finder.findRequiredView(source, R.id.tv_bindbill, "field 'tvBindbill'");
    target.tvBindbill = finder.castView(view, R.id.tv_bindbill, "field 'tvBindbill'");
    // This row is the only one that is both stored in a field and given a click listener, which is
    // why its description names the field and the method.
    view = finder.findRequiredView(source, R.id.rl_merchantbill, "field 'rlMerchantbill' and method 'onClick'");
    target.rlMerchantbill = finder.castView(view, R.id.rl_merchantbill, "field 'rlMerchantbill'");
    // The debouncing listener drops a second tap that lands while the first is still being
    // handled, so one quick double tap starts one screen, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The remaining rows are never stored; only their listeners keep them reachable, and onClick
    // tells them apart by view id.
    view = finder.findRequiredView(source, R.id.tv_all_order, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_weitpay, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_going, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_waitcomment, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_balance, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_redpacket, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_binbill, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only fields are cleared; the listeners stay on views that the fragment no longer references.
   */
  @Override public void unbind(T target) {
    target.ivWaitPay = null;
    target.ivGoing = null;
    target.ivWaitComment = null;
    target.imgActivity = null;
    target.tvBalance = null;
    target.tvShangjiabi = null;
    target.tvRedPacket = null;
    target.tvBindbill = null;
    target.rlMerchantbill = null;
  }
}
