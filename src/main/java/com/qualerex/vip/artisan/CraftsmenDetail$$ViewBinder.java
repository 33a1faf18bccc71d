/*
 * Connects each view field of the detail fragment to the view with the matching resource id inside
 * the given source, and clears those fields again. bind finds each required view by id and casts
 * it to the field's declared type, passing a text that names the field for the finder's error
 * message. unbind sets the same ten fields back to null, so the two methods must list the same
 * fields. The fragment calls ButterKnife.bind after its layout exists and ButterKnife.unbind in
 * onDestroyView.
 */
package com.qualerex.vip.artisan;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.qualerex.vip.R;
import com.qualerex.vip.core.component.gridview.GridViewNoScroll;
import com.qualerex.vip.core.component.imageview.CircleImageView;

// Generated code from Butter Knife. Do not modify!
public class CraftsmenDetail$$ViewBinder<T extends CraftsmenDetail> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines reuses the local view for one field: first the lookup in source, then the
   * cast to the field's type. A missing or mistyped view stops binding at that field, and the
   * quoted field name appears in the finder's error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.craft_iamge, "field 'craftIamge'");
    target.craftIamge = finder.castView(view, R.id.craft_iamge, "field 'craftIamge'");
    view = finder.findRequiredView(source, R.id.craft_name, "field 'craftName'");
    target.craftName = finder.castView(view, R.id.craft_name, "field 'craftName'");
    view = finder.findRequiredView(source, R.id.craft_title, "field 'craftTitle'");
    target.craftTitle = finder.castView(view, R.id.craft_title, "field 'craftTitle'");
    view = finder.findRequiredView(source, R.id.craft_shanchang, "field 'craftShanchang'");
    target.craftShanchang = finder.castView(view, R.id.craft_shanchang, "field 'craftShanchang'");
    view = finder.findRequiredView(source, R.id.craft_detail, "field 'craftDetail'");
    target.craftDetail = finder.castView(view, R.id.craft_detail, "field 'craftDetail'");
    view = finder.findRequiredView(source, R.id.gd_shouyiren, "field 'gdShouyiren'");
    target.gdShouyiren = finder.castView(view, R.id.gd_shouyiren, "field 'gdShouyiren'");
    view = finder.findRequiredView(source, R.id.plScrollview, "field 'plScrollview'");
    target.plScrollview = finder.castView(view, R.id.plScrollview, "field 'plScrollview'");
    view = finder.findRequiredView(source, R.id.work_num, "field 'workNum'");
    target.workNum = finder.castView(view, R.id.work_num, "field 'workNum'");
    view = finder.findRequiredView(source, R.id.img_backgroud, "field 'imgBackgroud'");
    target.imgBackgroud = finder.castView(view, R.id.img_backgroud, "field 'imgBackgroud'");
    view = finder.findRequiredView(source, R.id.img_backgroud_mengban, "field 'imgBackgroudMengban'");
    target.imgBackgroudMengban = finder.castView(view, R.id.img_backgroud_mengban, "field 'imgBackgroudMengban'");
  }

  /**
   * Nulling the fields stops the fragment holding on to destroyed views. The fragment's network
   * callbacks test plScrollview for null to find out whether this has already run.
   */
  @Override public void unbind(T target) {
    target.craftIamge = null;
    target.craftName = null;
    target.craftTitle = null;
    target.craftShanchang = null;
    target.craftDetail = null;
    target.gdShouyiren = null;
    target.plScrollview = null;
    target.workNum = null;
    target.imgBackgroud = null;
    target.imgBackgroudMengban = null;
  }
}
