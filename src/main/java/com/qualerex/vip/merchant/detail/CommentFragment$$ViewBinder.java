/*
 * Finds each view the comment screen needs by its id in the given source and assigns it to the
 * matching field of the fragment. unbind clears those same fields so the fragment stops reaching
 * views that have been torn down.
 */
package com.qualerex.vip.merchant.detail;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qualerex.vip.R;
import com.qualerex.vip.core.component.textview.CustomTextView;

public class CommentFragment$$ViewBinder<T extends com.qualerex.vip.merchant.detail.CommentFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when an id is absent, so the bound layout must contain all six ids.
   * castView converts each view to the type of the field it is assigned to.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_left, "field 'tvLeft'");
    target.tvLeft = finder.castView(view, R.id.tv_left, "field 'tvLeft'");
    view = finder.findRequiredView(source, R.id.titleBar, "field 'rlTitlebarBg'");
    target.rlTitlebarBg = finder.castView(view, R.id.titleBar, "field 'rlTitlebarBg'");
    view = finder.findRequiredView(source, R.id.gd_selecte, "field 'gdSelecte'");
    target.gdSelecte = finder.castView(view, R.id.gd_selecte, "field 'gdSelecte'");
    view = finder.findRequiredView(source, R.id.lv_comment, "field 'lvComment'");
    target.lvComment = finder.castView(view, R.id.lv_comment, "field 'lvComment'");
    view = finder.findRequiredView(source, R.id.emptyText, "field 'emptyText'");
    target.emptyText = finder.castView(view, R.id.emptyText, "field 'emptyText'");
    view = finder.findRequiredView(source, R.id.img_nocomment, "field 'emptyImage'");
    target.emptyImage = finder.castView(view, R.id.img_nocomment, "field 'emptyImage'");
  }

  /**
   * Once this runs, lvComment is null, and the fragment's handler checks that before touching any
   * view.
   */
  @Override public void unbind(T target) {
    target.tvLeft = null;
    target.rlTitlebarBg = null;
    target.gdSelecte = null;
    target.lvComment = null;
    target.emptyText = null;
    target.emptyImage = null;
  }
}
