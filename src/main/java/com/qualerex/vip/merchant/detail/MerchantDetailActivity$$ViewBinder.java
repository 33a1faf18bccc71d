/*
 * Attaches MerchantDetailActivity's fifteen view fields to the views in its layout, and detaches
 * them again. bind looks up each id with finder.findRequiredView, which fails with an error naming
 * the field from the description string when the view is absent. It then casts the view to the
 * field's type with castView. The tv_more_project view also gets a click listener that calls
 * target.onClick(). unbind sets all fifteen fields to null.
 */
package com.qualerex.vip.merchant.detail;

import android.view.View;

import com.qualerex.vip.R;

public class MerchantDetailActivity$$ViewBinder<T extends com.qualerex.vip.merchant.detail.MerchantDetailActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_left, "field 'tvLeft'");
    target.tvLeft = finder.castView(view, R.id.tv_left, "field 'tvLeft'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
    view = finder.findRequiredView(source, R.id.tv_detail_merchantiamge, "field 'tvDetailMerchantiamge'");
    target.tvDetailMerchantiamge = finder.castView(view, R.id.tv_detail_merchantiamge, "field 'tvDetailMerchantiamge'");
    view = finder.findRequiredView(source, R.id.tv_detail_merchantname, "field 'tvDetailMerchantname'");
    target.tvDetailMerchantname = finder.castView(view, R.id.tv_detail_merchantname, "field 'tvDetailMerchantname'");
    view = finder.findRequiredView(source, R.id.img_detail_merchantlevel, "field 'imgDetailMerchantlevel'");
    target.imgDetailMerchantlevel = finder.castView(view, R.id.img_detail_merchantlevel, "field 'imgDetailMerchantlevel'");
    view = finder.findRequiredView(source, R.id.tv_per_much, "field 'tvPerMuch'");
    target.tvPerMuch = finder.castView(view, R.id.tv_per_much, "field 'tvPerMuch'");
    view = finder.findRequiredView(source, R.id.tv_xiaoliang, "field 'tvXiaoliang'");
    target.tvXiaoliang = finder.castView(view, R.id.tv_xiaoliang, "field 'tvXiaoliang'");
    view = finder.findRequiredView(source, R.id.tv_pingjia, "field 'tvPingjia'");
    target.tvPingjia = finder.castView(view, R.id.tv_pingjia, "field 'tvPingjia'");
    view = finder.findRequiredView(source, R.id.tv_jianjie, "field 'tvJianjie'");
    target.tvJianjie = finder.castView(view, R.id.tv_jianjie, "field 'tvJianjie'");
    // The description names both the field and the click method, so a missing view's error reports
    // both uses.
    view = finder.findRequiredView(source, R.id.tv_more_project, "field 'tvMoreProject' and method 'onClick'");
    target.tvMoreProject = finder.castView(view, R.id.tv_more_project, "field 'tvMoreProject'");
    // ButterKnife's DebouncingOnClickListener suppresses rapid repeat clicks. The target method
    // takes no arguments, so the clicked view is not passed on.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(android.view.View view) {
          target.onClick();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.tv_address, "field 'tvAddress'");
    view = finder.findRequiredView(source, R.id.img_phone, "field 'imgPhone'");
    target.imgPhone = finder.castView(view, R.id.img_phone, "field 'imgPhone'");
    view = finder.findRequiredView(source, R.id.gd_product, "field 'gdProduct'");
    target.gdProduct = finder.castView(view, R.id.gd_product, "field 'gdProduct'");
    view = finder.findRequiredView(source, R.id.rl_titlebar_bg, "field 'rlTitlebarBg'");
    target.rlTitlebarBg = finder.castView(view, R.id.rl_titlebar_bg, "field 'rlTitlebarBg'");
    view = finder.findRequiredView(source, R.id.fl_advert_merchant, "field 'flAdvertMerchant'");
    target.flAdvertMerchant = finder.castView(view, R.id.fl_advert_merchant, "field 'flAdvertMerchant'");
  }

  @Override
  public void unbind(T target) {
    target.tvLeft = null;
    target.tvRight = null;
    target.tvDetailMerchantiamge = null;
    target.tvDetailMerchantname = null;
    target.imgDetailMerchantlevel = null;
    target.tvPerMuch = null;
    target.tvXiaoliang = null;
    target.tvPingjia = null;
    target.tvJianjie = null;
    target.tvMoreProject = null;
    target.tvAddress = null;
    target.imgPhone = null;
    target.gdProduct = null;
    target.rlTitlebarBg = null;
    target.flAdvertMerchant = null;
  }
}
