/*
 * Binds three views of the withdraw screen into a WithdrawActivity and sends clicks on the
 * withdraw view to its onClick, then clears those fields on unbind. Every lookup is required, so
 * bind must run on the inflated activity_withdraw layout, and ButterKnife fails with the quoted
 * field name when an id is missing.
 */
package com.qualerex.vip.own;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualerex.vip.R;

public class WithdrawActivity$$ViewBinder<T extends WithdrawActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_balance, "field 'tvBalance'");
    target.tvBalance = finder.castView(view, R.id.tv_balance, "field 'tvBalance'");
    view = finder.findRequiredView(source, R.id.tv_withdraw, "field 'tvWithdraw' and method 'onClick'");
    target.tvWithdraw = finder.castView(view, R.id.tv_withdraw, "field 'tvWithdraw'");
    // The debouncing listener drops a click that follows another too closely, so a double tap
    // opens only one amount dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.lv_redpacket, "field 'lvRedpacket'");
    target.lvRedpacket = finder.castView(view, R.id.lv_redpacket, "field 'lvRedpacket'");
  }

  /**
   * Nulls the three fields so the activity no longer holds its views after unbinding.
   */
  @Override public void unbind(T target) {
    target.tvBalance = null;
    target.tvWithdraw = null;
    target.lvRedpacket = null;
  }
}
