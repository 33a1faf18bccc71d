/*
 * Binds the views of the merchant detail layout into a DetailFragment and later releases them.
 * bind looks up each view by resource id in the source, casts it to the type of the target field
 * and stores it, and hooks click forwarders onto six views. unbind clears the same fields again.
 * bind must run before the fragment touches any bound field. The quoted description strings only
 * appear in the error raised when a lookup or cast fails.
 */
package com.qualerex.vip.merchant.detail;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualerex.vip.R;
import com.qualerex.vip.core.component.imageview.CircleImageView;
import com.qualerex.vip.core.component.textview.CustomTextView;
import com.qualerex.vip.core.component.view.HorizontalListView;
import com.qualerex.vip.home.MyGridView;

/**
 * Generic on T so the binder serves DetailFragment and any subclass; it writes the target's
 * package-visible fields directly, which is why those fields are not private.
 */
public class DetailFragment$$ViewBinder<T extends DetailFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs the lookups in a fixed order. The first id missing from source makes findRequiredView
   * throw, so the fields before it are set and the rest are left untouched. In DetailFragment,
   * source is the inflated root passed to ButterKnife.bind.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for every lookup; each listener below captures only target, so reassigning view later
    // does not affect listeners already attached.
    View view;
    view = finder.findRequiredView(source, R.id.titleBar, "field 'rlTitlebarBg'");
    target.rlTitlebarBg = finder.castView(view, R.id.titleBar, "field 'rlTitlebarBg'");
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
    // tv_address is both a field and a click target, so its lookup description names both, and the
    // listener goes onto the raw view right after the field is set.
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress' and method 'onClick'");
    target.tvAddress = finder.castView(view, R.id.tv_address, "field 'tvAddress'");
    // Every debounced listener forwards to the fragment's single onClick, which switches on the
    // view id; a click that follows too closely on another handled click is dropped.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.img_phone, "field 'imgPhone'");
    target.imgPhone = finder.castView(view, R.id.img_phone, "field 'imgPhone'");
    view = finder.findRequiredView(source, R.id.gd_product, "field 'gdProduct'");
    target.gdProduct = finder.castView(view, R.id.gd_product, "field 'gdProduct'");
    view = finder.findRequiredView(source, R.id.ll_parent, "field 'llParent'");
    target.llParent = finder.castView(view, R.id.ll_parent, "field 'llParent'");
    view = finder.findRequiredView(source, R.id.plScrollview, "field 'plScrollview'");
    target.plScrollview = finder.castView(view, R.id.plScrollview, "field 'plScrollview'");
    view = finder.findRequiredView(source, R.id.tv_left, "field 'tvLeft'");
    target.tvLeft = finder.castView(view, R.id.tv_left, "field 'tvLeft'");
    view = finder.findRequiredView(source, R.id.tv_jianjie_merchant, "field 'tvJianjieMerchant'");
    target.tvJianjieMerchant = finder.castView(view, R.id.tv_jianjie_merchant, "field 'tvJianjieMerchant'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
    view = finder.findRequiredView(source, R.id.tv_youhui_detail, "field 'tvYouhuiDetail'");
    target.tvYouhuiDetail = finder.castView(view, R.id.tv_youhui_detail, "field 'tvYouhuiDetail'");
    view = finder.findRequiredView(source, R.id.ll_youhui_detail, "field 'llYouhuiDetail'");
    target.llYouhuiDetail = finder.castView(view, R.id.ll_youhui_detail, "field 'llYouhuiDetail'");
    view = finder.findRequiredView(source, R.id.tv_recommended_prize, "field 'tvRecommended_prize' and method 'onClick'");
    // The field is declared as plain View, so no cast is needed.
    target.tvRecommended_prize = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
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
    // These four views get only a click binding and no field, so unbind leaves them alone.
    view = finder.findRequiredView(source, R.id.tv_more_project, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_product_shop, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_code, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_commnet, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Clears each of the 24 fields that bind set, so the fragment holds no views once its view is
   * destroyed; listeners already attached to the views are not removed here.
   */
  @Override
  public void unbind(T target) {
    target.rlTitlebarBg = null;
    target.flAdvertMerchant = null;
    target.tvDetailMerchantiamge = null;
    target.tvDetailMerchantname = null;
    target.imgDetailMerchantlevel = null;
    target.tvPerMuch = null;
    target.tvXiaoliang = null;
    target.tvPingjia = null;
    target.tvAddress = null;
    target.imgPhone = null;
    target.gdProduct = null;
    target.llParent = null;
    target.plScrollview = null;
    target.tvLeft = null;
    target.tvJianjieMerchant = null;
    target.tvRight = null;
    target.tvYouhuiDetail = null;
    target.llYouhuiDetail = null;
    target.tvRecommended_prize = null;
    target.artisanNum = null;
    target.rlArtisan = null;
    target.lvArtisan = null;
    target.llArtisan = null;
    target.tvServer = null;
  }
}
