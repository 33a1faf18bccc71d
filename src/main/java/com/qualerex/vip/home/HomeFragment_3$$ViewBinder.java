/*
 * Wires HomeFragment_3's views and click handlers for ButterKnife. bind looks up each required
 * view in the inflated layout by its resource id, casts it to the type of the matching field and
 * stores it on the target. It then attaches click listeners that all forward to the target's
 * single onClick. unbind is the counterpart the fragment reaches through ButterKnife.unbind in
 * onDestroyView, and it drops every view reference bind stored. bind needs a layout that contains
 * every one of these ids, because each lookup is required rather than optional.
 */
package com.qualerex.vip.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualerex.vip.R;

/**
 * The type parameter lets one binder serve HomeFragment_3 or a subclass of it, since it touches
 * only fields and the onClick method declared in that class.
 */
public class HomeFragment_3$$ViewBinder<T extends com.qualerex.vip.home.HomeFragment_3> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root the finder searches. The local view is reused for every lookup, so each
   * listener has to be attached right after its own findRequiredView and before the next lookup
   * overwrites the variable.
   */
  @Override  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error that quotes the description string when the id is
    // absent. A layout that lacks any of these ids stops binding at that point rather than leaving
    // a null field behind.
    view = finder.findRequiredView(source, R.id.tl_classify, "field 'tlClassify'");
    // castView converts the view to the declared field type, here GridViewNoScroll. If the layout
    // puts a different widget class under this id, the failure happens here with the same
    // description rather than at first use.
    target.tlClassify = finder.castView(view, R.id.tl_classify, "field 'tlClassify'");
    view = finder.findRequiredView(source, R.id.tl_hot_tuijian, "field 'tlHotTuijian'");
    target.tlHotTuijian = finder.castView(view, R.id.tl_hot_tuijian, "field 'tlHotTuijian'");
    view = finder.findRequiredView(source, R.id.tl_business_tuijian, "field 'tlBusinessTuijian'");
    target.tlBusinessTuijian = finder.castView(view, R.id.tl_business_tuijian, "field 'tlBusinessTuijian'");
    view = finder.findRequiredView(source, R.id.ll_jiaocheng, "field 'llJiaocheng'");
    target.llJiaocheng = finder.castView(view, R.id.ll_jiaocheng, "field 'llJiaocheng'");
    // The id and the field name differ in style here (home_detail maps to ll_homedetail). Renaming
    // either side means changing this pair and the matching line in unbind.
    view = finder.findRequiredView(source, R.id.home_detail, "field 'll_homedetail'");
    target.ll_homedetail = finder.castView(view, R.id.home_detail, "field 'll_homedetail'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.tv_address, "field 'tvAddress'");
    view = finder.findRequiredView(source, R.id.tv_titile, "field 'tvTitile'");
    target.tvTitile = finder.castView(view, R.id.tv_titile, "field 'tvTitile'");
    view = finder.findRequiredView(source, R.id.img_quick, "field 'imgQuick'");
    target.imgQuick = finder.castView(view, R.id.img_quick, "field 'imgQuick'");
    view = finder.findRequiredView(source, R.id.img_search, "field 'imgSearch'");
    target.imgSearch = finder.castView(view, R.id.img_search, "field 'imgSearch'");
    view = finder.findRequiredView(source, R.id.img_dialog_merchantdetail, "field 'imgDialogMerchantdetail'");
    target.imgDialogMerchantdetail = finder.castView(view, R.id.img_dialog_merchantdetail, "field 'imgDialogMerchantdetail'");
    view = finder.findRequiredView(source, R.id.fl_advert, "field 'flAdvert'");
    target.flAdvert = finder.castView(view, R.id.fl_advert, "field 'flAdvert'");
    view = finder.findRequiredView(source, R.id.tv_more_tuijain, "field 'tvMoreTuijain'");
    target.tvMoreTuijain = finder.castView(view, R.id.tv_more_tuijain, "field 'tvMoreTuijain'");
    view = finder.findRequiredView(source, R.id.tv_more_business, "field 'tvMoreBusiness'");
    target.tvMoreBusiness = finder.castView(view, R.id.tv_more_business, "field 'tvMoreBusiness'");
    view = finder.findRequiredView(source, R.id.tv_more_jiaocheng, "field 'tvMoreJiaocheng'");
    target.tvMoreJiaocheng = finder.castView(view, R.id.tv_more_jiaocheng, "field 'tvMoreJiaocheng'");
    view = finder.findRequiredView(source, R.id.sl_container, "field 'slContainer'");
    target.slContainer = finder.castView(view, R.id.sl_container, "field 'slContainer'");
    view = finder.findRequiredView(source, R.id.fl_advert_merchant, "field 'flAdvertMerchant'");
    target.flAdvertMerchant = finder.castView(view, R.id.fl_advert_merchant, "field 'flAdvertMerchant'");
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
    view = finder.findRequiredView(source, R.id.tv_youhui_detail, "field 'tvYouhuiDetail'");
    target.tvYouhuiDetail = finder.castView(view, R.id.tv_youhui_detail, "field 'tvYouhuiDetail'");
    view = finder.findRequiredView(source, R.id.ll_youhui_detail, "field 'llYouhuiDetail'");
    target.llYouhuiDetail = finder.castView(view, R.id.ll_youhui_detail, "field 'llYouhuiDetail'");
    view = finder.findRequiredView(source, R.id.tv_jianjie_merchant, "field 'tvJianjieMerchant'");
    target.tvJianjieMerchant = finder.castView(view, R.id.tv_jianjie_merchant, "field 'tvJianjieMerchant'");
    view = finder.findRequiredView(source, R.id.rl_dialog_merchantdetail, "field 'rl_dialog_merchantdetail'");
    target.rl_dialog_merchantdetail = finder.castView(view, R.id.rl_dialog_merchantdetail, "field 'rl_dialog_merchantdetail'");
    // This id is used both as a field and as a click target in a single lookup, which is why its
    // description names both the field and the method.
    view = finder.findRequiredView(source, R.id.tv_merchant_address, "field 'tvMerchantAddress' and method 'onClick'");
    target.tvMerchantAddress = finder.castView(view, R.id.tv_merchant_address, "field 'tvMerchantAddress'");
    // DebouncingOnClickListener drops repeat taps that arrive before the previous click is
    // released, so a quick double tap is handled once. doClick then hands the tapped view to the
    // fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        // p0 is the tapped view itself. The fragment's onClick switches on p0.getId(), so this
        // view lands in its tv_merchant_address case.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_phone, "field 'imgPhone'");
    target.imgPhone = finder.castView(view, R.id.img_phone, "field 'imgPhone'");
    view = finder.findRequiredView(source, R.id.artisan_num, "field 'artisanNum'");
    target.artisanNum = finder.castView(view, R.id.artisan_num, "field 'artisanNum'");
    view = finder.findRequiredView(source, R.id.rl_artisan, "field 'rlArtisan'");
    target.rlArtisan = finder.castView(view, R.id.rl_artisan, "field 'rlArtisan'");
    view = finder.findRequiredView(source, R.id.lv_artisan, "field 'lvArtisan'");
    target.lvArtisan = finder.castView(view, R.id.lv_artisan, "field 'lvArtisan'");
    view = finder.findRequiredView(source, R.id.ll_artisan, "field 'llArtisan'");
    target.llArtisan = finder.castView(view, R.id.ll_artisan, "field 'llArtisan'");
    view = finder.findRequiredView(source, R.id.tv_server, "field 'tvServer'");
    target.tvServer = finder.castView(view, R.id.tv_server, "field 'tvServer'");
    view = finder.findRequiredView(source, R.id.gd_product, "field 'gdProduct'");
    target.gdProduct = finder.castView(view, R.id.gd_product, "field 'gdProduct'");
    view = finder.findRequiredView(source, R.id.plScrollview, "field 'plScrollview'");
    target.plScrollview = finder.castView(view, R.id.plScrollview, "field 'plScrollview'");
    view = finder.findRequiredView(source, R.id.ll_parent, "field 'llParent'");
    target.llParent = finder.castView(view, R.id.ll_parent, "field 'llParent'");
    // The remaining lookups bind clicks only and assign no field. tv_more_project,
    // tv_product_shop, tv_recommended_prize, iv_code, rl_commnet and img_sahre all route to the
    // same onClick, matching the id list in the fragment's @OnClick annotation.
    view = finder.findRequiredView(source, R.id.tv_more_project, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_product_shop, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_recommended_prize, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_code, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_commnet, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_sahre, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Resets to null all 36 fields that bind assigned, in the same order. The click listeners stay
   * on their views and keep a reference to target until those views are released.
   */
  @Override  public void unbind(T target) {
    target.tlClassify = null;
    target.tlHotTuijian = null;
    target.tlBusinessTuijian = null;
    target.llJiaocheng = null;
    target.ll_homedetail = null;
    target.tvAddress = null;
    target.tvTitile = null;
    target.imgQuick = null;
    target.imgSearch = null;
    target.imgDialogMerchantdetail = null;
    target.flAdvert = null;
    target.tvMoreTuijain = null;
    target.tvMoreBusiness = null;
    target.tvMoreJiaocheng = null;
    target.slContainer = null;
    target.flAdvertMerchant = null;
    target.tvDetailMerchantiamge = null;
    target.tvDetailMerchantname = null;
    target.imgDetailMerchantlevel = null;
    target.tvPerMuch = null;
    target.tvXiaoliang = null;
    target.tvPingjia = null;
    target.tvYouhuiDetail = null;
    target.llYouhuiDetail = null;
    target.tvJianjieMerchant = null;
    target.rl_dialog_merchantdetail = null;
    target.tvMerchantAddress = null;
    target.imgPhone = null;
    target.artisanNum = null;
    target.rlArtisan = null;
    target.lvArtisan = null;
    target.llArtisan = null;
    target.tvServer = null;
    target.gdProduct = null;
    target.plScrollview = null;
    target.llParent = null;
  }
}
