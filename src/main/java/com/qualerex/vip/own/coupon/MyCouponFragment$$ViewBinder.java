/*
 * Binds six views of MyCouponFragment's layout to its fields by id in bind, and unbind clears
 * those same fields.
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

public class MyCouponFragment$$ViewBinder<T extends MyCouponFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up as required and cast to the field's type. The quoted text names the
   * field in the error raised if the layout lacks that view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gd_select_menu, "field 'gdSelectMenu'");
    target.gdSelectMenu = finder.castView(view, R.id.gd_select_menu, "field 'gdSelectMenu'");
    view = finder.findRequiredView(source, R.id.auto_listview, "field 'autoListview'");
    target.autoListview = finder.castView(view, R.id.auto_listview, "field 'autoListview'");
    view = finder.findRequiredView(source, R.id.img_empty, "field 'imgEmpty'");
    target.imgEmpty = finder.castView(view, R.id.img_empty, "field 'imgEmpty'");
    view = finder.findRequiredView(source, R.id.tv_youhui_detail, "field 'tvYouhuiDetail'");
    target.tvYouhuiDetail = finder.castView(view, R.id.tv_youhui_detail, "field 'tvYouhuiDetail'");
    view = finder.findRequiredView(source, R.id.ll_youhuijuan, "field 'llYouhuijuan'");
    target.llYouhuijuan = finder.castView(view, R.id.ll_youhuijuan, "field 'llYouhuijuan'");
    view = finder.findRequiredView(source, R.id.rl_parent, "field 'rlParent'");
    target.rlParent = finder.castView(view, R.id.rl_parent, "field 'rlParent'");
  }

  /**
   * Clearing the fields lets the fragment's callbacks tell, through null checks, that its view is
   * gone.
   */
  @Override public void unbind(T target) {
    target.gdSelectMenu = null;
    target.autoListview = null;
    target.imgEmpty = null;
    target.tvYouhuiDetail = null;
    target.llYouhuijuan = null;
    target.rlParent = null;
  }
}
