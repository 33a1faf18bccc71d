/*
 * Binds the three TextView fields of a BuyShangjiabiActivity to views by id and routes clicks on
 * the bt_buy view to the activity's onClick. findRequiredView throws if an id is missing, naming
 * the field or method in the message, so binding fails early rather than leaving a null field.
 */
package com.qualerex.vip.own;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualerex.vip.R;

public class BuyShangjiabiActivity$$ViewBinder<T extends BuyShangjiabiActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.tv_des, "field 'tvDes'");
    target.tvDes = finder.castView(view, R.id.tv_des, "field 'tvDes'");
    view = finder.findRequiredView(source, R.id.bt_buy, "method 'onClick'");
    // DebouncingOnClickListener drops a second click that arrives in quick succession, so a fast
    // double tap starts only one onClick.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Clears only the three fields; the click listener stays on the button view.
   */
  @Override public void unbind(T target) {
    target.tvName = null;
    target.tvPrice = null;
    target.tvDes = null;
  }
}
