/*
 * Binds seven views of the quick-booking first step screen to the matching fields of
 * QuickBookStepFirstActivity in the ButterKnife style. bind finds each id in source and casts it
 * to the field's type. This covers the step button, the grid of services, the header's back icon,
 * label and back area, and two containers. unbind clears the same seven fields to null so the
 * activity no longer holds the views.
 */
package com.qualerex.vip.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qualerex.vip.R;

public class QuickBookStepFirstActivity$$ViewBinder<T extends QuickBookStepFirstActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_quick_book_step1, "field 'tvQuickBookStep1'");
    target.tvQuickBookStep1 = (TextView) finder.castView(view, R.id.tv_quick_book_step1, "field 'tvQuickBookStep1'");
    view = finder.findRequiredView(source, R.id.gd_book_items, "field 'gdBookItems'");
    // The grid field is typed as MyGridView, so the layout element with this id must be of that
    // class for castView to succeed.
    target.gdBookItems = (MyGridView) finder.castView(view, R.id.gd_book_items, "field 'gdBookItems'");
    view = finder.findRequiredView(source, R.id.img_left, "field 'imgLeft'");
    target.imgLeft = (ImageView) finder.castView(view, R.id.img_left, "field 'imgLeft'");
    view = finder.findRequiredView(source, R.id.rl_item_quickbook_parent, "field 'rlItemQuickbookParent'");
    target.rlItemQuickbookParent = (RelativeLayout) finder.castView(view, R.id.rl_item_quickbook_parent, "field 'rlItemQuickbookParent'");
    view = finder.findRequiredView(source, R.id.tv_left, "field 'tvLeft'");
    target.tvLeft = (TextView) finder.castView(view, R.id.tv_left, "field 'tvLeft'");
    view = finder.findRequiredView(source, R.id.rl_item_quickbook_back, "field 'rlItemQuickbookBack'");
    target.rlItemQuickbookBack = (RelativeLayout) finder.castView(view, R.id.rl_item_quickbook_back, "field 'rlItemQuickbookBack'");
    view = finder.findRequiredView(source, R.id.ll_gridViewParent, "field 'llGridViewParent'");
    target.llGridViewParent = (LinearLayout) finder.castView(view, R.id.ll_gridViewParent, "field 'llGridViewParent'");
  }

  @Override public void unbind(T target) {
    target.tvQuickBookStep1 = null;
    target.gdBookItems = null;
    target.imgLeft = null;
    target.rlItemQuickbookParent = null;
    target.tvLeft = null;
    target.rlItemQuickbookBack = null;
    target.llGridViewParent = null;
  }
}
