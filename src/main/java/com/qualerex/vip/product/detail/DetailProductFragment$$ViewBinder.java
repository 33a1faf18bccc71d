/*
 * Connects the fragment's view fields to the inflated layout and later releases them. bind looks
 * up each id under source, casts the view to the field's declared type and assigns it to the
 * target. unbind sets the same 32 fields back to null. ButterKnife.bind on the fragment runs bind
 * and ButterKnife.unbind runs unbind, so these fields hold views only between those two calls.
 */
package com.qualerex.vip.product.detail;

import android.view.View;

import butterknife.ButterKnife;

import com.qualerex.vip.R;

public class DetailProductFragment$$ViewBinder<T extends com.qualerex.vip.product.detail.DetailProductFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root view given to ButterKnife.bind, and finder resolves every id relative to
   * it. Every lookup is required: findRequiredView throws, with the quoted field description in
   * its message, when an id is absent from the layout. A layout change that drops one of these ids
   * therefore fails as soon as the fragment binds, not when the field is first used.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup. Each pair of lines finds the view and then
    // casts it, so a view whose class differs from the field type fails inside castView with the
    // same description text.
    View view;
    // flProduct is bound first. The fragment later resizes it into a square banner and fills it
    // with an advert fragment.
    view = finder.findRequiredView(source, R.id.fl_product, "field 'flProduct'");
    target.flProduct = finder.castView(view, R.id.fl_product, "field 'flProduct'");
    view = finder.findRequiredView(source, R.id.tv_product_name, "field 'tvProductName'");
    target.tvProductName = finder.castView(view, R.id.tv_product_name, "field 'tvProductName'");
    view = finder.findRequiredView(source, R.id.vip_price, "field 'vipPrice'");
    target.vipPrice = finder.castView(view, R.id.vip_price, "field 'vipPrice'");
    view = finder.findRequiredView(source, R.id.vip_price_old, "field 'vipPriceOld'");
    target.vipPriceOld = finder.castView(view, R.id.vip_price_old, "field 'vipPriceOld'");
    view = finder.findRequiredView(source, R.id.vip_buy_counts, "field 'vipBuyCounts'");
    target.vipBuyCounts = finder.castView(view, R.id.vip_buy_counts, "field 'vipBuyCounts'");
    view = finder.findRequiredView(source, R.id.tv_vip_zhuanxiang_price, "field 'tvVipZhuanxiangPrice'");
    target.tvVipZhuanxiangPrice = finder.castView(view, R.id.tv_vip_zhuanxiang_price, "field 'tvVipZhuanxiangPrice'");
    view = finder.findRequiredView(source, R.id.t2, "field 'TVt2'");
    target.TVt2 = finder.castView(view, R.id.t2, "field 'TVt2'");
    view = finder.findRequiredView(source, R.id.tv_product_jianjie, "field 'tvProductJianjie'");
    target.tvProductJianjie = finder.castView(view, R.id.tv_product_jianjie, "field 'tvProductJianjie'");
    view = finder.findRequiredView(source, R.id.gd_week, "field 'gdWeek'");
    target.gdWeek = finder.castView(view, R.id.gd_week, "field 'gdWeek'");
    view = finder.findRequiredView(source, R.id.gd_time, "field 'gdTime'");
    target.gdTime = finder.castView(view, R.id.gd_time, "field 'gdTime'");
    view = finder.findRequiredView(source, R.id.img_merchant_image, "field 'imgMerchantImage'");
    target.imgMerchantImage = finder.castView(view, R.id.img_merchant_image, "field 'imgMerchantImage'");
    view = finder.findRequiredView(source, R.id.tv_merchant_name, "field 'tvMerchantName'");
    target.tvMerchantName = finder.castView(view, R.id.tv_merchant_name, "field 'tvMerchantName'");
    view = finder.findRequiredView(source, R.id.img_meichant_level, "field 'imgMeichantLevel'");
    target.imgMeichantLevel = finder.castView(view, R.id.img_meichant_level, "field 'imgMeichantLevel'");
    view = finder.findRequiredView(source, R.id.tv_junjia, "field 'tvJunjia'");
    target.tvJunjia = finder.castView(view, R.id.tv_junjia, "field 'tvJunjia'");
    view = finder.findRequiredView(source, R.id.tv_xiaoliang, "field 'tvXiaoliang'");
    target.tvXiaoliang = finder.castView(view, R.id.tv_xiaoliang, "field 'tvXiaoliang'");
    view = finder.findRequiredView(source, R.id.tv_server, "field 'tvServer'");
    target.tvServer = finder.castView(view, R.id.tv_server, "field 'tvServer'");
    view = finder.findRequiredView(source, R.id.tv_customer_pingjia, "field 'tvCustomerPingjia'");
    target.tvCustomerPingjia = finder.castView(view, R.id.tv_customer_pingjia, "field 'tvCustomerPingjia'");
    view = finder.findRequiredView(source, R.id.auto_linegroup, "field 'autoLinegroup'");
    target.autoLinegroup = finder.castView(view, R.id.auto_linegroup, "field 'autoLinegroup'");
    // myScrollview must be assigned here because onCreateView registers the fragment as its scroll
    // listener right after binding.
    view = finder.findRequiredView(source, R.id.my_scrollview, "field 'myScrollview'");
    target.myScrollview = finder.castView(view, R.id.my_scrollview, "field 'myScrollview'");
    view = finder.findRequiredView(source, R.id.tv_product_pre_order, "field 'tvPreOrder'");
    target.tvPreOrder = finder.castView(view, R.id.tv_product_pre_order, "field 'tvPreOrder'");
    view = finder.findRequiredView(source, R.id.rl_parent, "field 'rlParent'");
    target.rlParent = finder.castView(view, R.id.rl_parent, "field 'rlParent'");
    view = finder.findRequiredView(source, R.id.rl_comment, "field 'rlComment'");
    target.rlComment = finder.castView(view, R.id.rl_comment, "field 'rlComment'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
    view = finder.findRequiredView(source, R.id.ll_twoheight, "field 'llTwoheight'");
    target.llTwoheight = finder.castView(view, R.id.ll_twoheight, "field 'llTwoheight'");
    view = finder.findRequiredView(source, R.id.rl_merchandetail, "field 'rlMerchandetail'");
    target.rlMerchandetail = finder.castView(view, R.id.rl_merchandetail, "field 'rlMerchandetail'");
    view = finder.findRequiredView(source, R.id.tv_left, "field 'tvLeft'");
    target.tvLeft = finder.castView(view, R.id.tv_left, "field 'tvLeft'");
    view = finder.findRequiredView(source, R.id.rl_artisan, "field 'rlArtisan'");
    target.rlArtisan = finder.castView(view, R.id.rl_artisan, "field 'rlArtisan'");
    view = finder.findRequiredView(source, R.id.lv_artisan, "field 'lvArtisan'");
    target.lvArtisan = finder.castView(view, R.id.lv_artisan, "field 'lvArtisan'");
    view = finder.findRequiredView(source, R.id.ll_artisan, "field 'llArtisan'");
    target.llArtisan = finder.castView(view, R.id.ll_artisan, "field 'llArtisan'");
    view = finder.findRequiredView(source, R.id.tv_artisan_num, "field 'tvArtisanNum'");
    target.tvArtisanNum = finder.castView(view, R.id.tv_artisan_num, "field 'tvArtisanNum'");
    view = finder.findRequiredView(source, R.id.tv_youhui_detail, "field 'tvYouhuiDetail'");
    target.tvYouhuiDetail = finder.castView(view, R.id.tv_youhui_detail, "field 'tvYouhuiDetail'");
    view = finder.findRequiredView(source, R.id.ll_youhuijuan, "field 'llYouhuijuan'");
    target.llYouhuijuan = finder.castView(view, R.id.ll_youhuijuan, "field 'llYouhuijuan'");
  }

  /**
   * Nulls the same 32 fields that bind assigned, so the fragment stops holding views once its view
   * is destroyed. Anything that runs afterwards, such as a late handler message, finds these
   * fields null.
   */
  @Override public void unbind(T target) {
    target.flProduct = null;
    target.tvProductName = null;
    target.vipPrice = null;
    target.vipPriceOld = null;
    target.vipBuyCounts = null;
    target.tvVipZhuanxiangPrice = null;
    target.TVt2 = null;
    target.tvProductJianjie = null;
    target.gdWeek = null;
    target.gdTime = null;
    target.imgMerchantImage = null;
    target.tvMerchantName = null;
    target.imgMeichantLevel = null;
    target.tvJunjia = null;
    target.tvXiaoliang = null;
    target.tvServer = null;
    target.tvCustomerPingjia = null;
    target.autoLinegroup = null;
    target.myScrollview = null;
    target.tvPreOrder = null;
    target.rlParent = null;
    target.rlComment = null;
    target.tvRight = null;
    target.llTwoheight = null;
    target.rlMerchandetail = null;
    target.tvLeft = null;
    target.rlArtisan = null;
    target.lvArtisan = null;
    target.llArtisan = null;
    target.tvArtisanNum = null;
    target.tvYouhuiDetail = null;
    target.llYouhuijuan = null;
  }
}
