/*
 * Binds the coupon-choosing fragment's views to its fields and releases them again, in the form
 * ButterKnife's generated binders take. bind looks up each of six view ids in the source, casts
 * the view to the field's type and assigns it. unbind sets the same six fields back to null, so
 * the fragment holds no views once its view is torn down.
 */
package com.qualerex.vip.own.coupon;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qualerex.vip.R;

public class OrderChooseVounerFragment$$ViewBinder<T extends OrderChooseVounerFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception naming the quoted field if the id is absent, so every
    // one of these ids must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.gd_select_menu, "field 'gdSelectMenu'");
    target.gdSelectMenu = finder.castView(view, R.id.gd_select_menu, "field 'gdSelectMenu'");
    view = finder.findRequiredView(source, R.id.tv_youhui_detail, "field 'tvYouhuiDetail'");
    target.tvYouhuiDetail = finder.castView(view, R.id.tv_youhui_detail, "field 'tvYouhuiDetail'");
    view = finder.findRequiredView(source, R.id.ll_youhuijuan, "field 'llYouhuijuan'");
    target.llYouhuijuan = finder.castView(view, R.id.ll_youhuijuan, "field 'llYouhuijuan'");
    view = finder.findRequiredView(source, R.id.auto_listview, "field 'autoListview'");
    target.autoListview = finder.castView(view, R.id.auto_listview, "field 'autoListview'");
    view = finder.findRequiredView(source, R.id.img_empty, "field 'imgEmpty'");
    target.imgEmpty = finder.castView(view, R.id.img_empty, "field 'imgEmpty'");
    view = finder.findRequiredView(source, R.id.rl_parent, "field 'rlParent'");
    // Each castView also takes the field description, which appears in the error if the found view
    // has the wrong type.
    target.rlParent = finder.castView(view, R.id.rl_parent, "field 'rlParent'");
  }

  @Override public void unbind(T target) {
    target.gdSelectMenu = null;
    target.tvYouhuiDetail = null;
    target.llYouhuijuan = null;
    target.autoListview = null;
    target.imgEmpty = null;
    target.rlParent = null;
  }
}
