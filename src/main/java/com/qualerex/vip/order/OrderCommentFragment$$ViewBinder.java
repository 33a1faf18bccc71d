/*
 * Connects the widgets of the order-comment layout to the matching fields of OrderCommentFragment
 * and later releases them. bind looks up each required view by its resource ID in the given
 * source, casts it to the type of the target field and stores it. unbind sets all eighteen of
 * those fields back to null. The fragment runs bind through ButterKnife.bind when its view is
 * created and unbind through ButterKnife.unbind in onDestroyView, so the fields hold views only
 * between those two calls.
 */
package com.qualerex.vip.order;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qualerex.vip.R;
import com.qualerex.vip.core.component.textview.CustomTextView;
import com.qualerex.vip.core.component.view.FlowLayout;
import com.qualerex.vip.core.component.view.HorizontalListView;

/**
 * Typed on any OrderCommentFragment subclass, so the same binder fills the fields a subclass
 * inherits.
 */
public class OrderCommentFragment$$ViewBinder<T extends OrderCommentFragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; it only carries each found view to the cast that
    // follows.
    View view;
    // findRequiredView throws instead of returning null when the ID is absent from the source, and
    // the quoted text names the field in that error, so a layout missing any of these IDs fails
    // here rather than at first use.
    view = finder.findRequiredView(source, R.id.tv_left, "field 'tvLeft'");
    // castView casts to the field's declared type, here CustomTextView; a widget of another class
    // under this ID fails with the field name in the message.
    target.tvLeft = finder.castView(view, R.id.tv_left, "field 'tvLeft'");
    view = finder.findRequiredView(source, R.id.tv_merchant_name, "field 'tvMerchantName'");
    target.tvMerchantName = finder.castView(view, R.id.tv_merchant_name, "field 'tvMerchantName'");
    view = finder.findRequiredView(source, R.id.tv_call_merchant, "field 'tvCallMerchant'");
    target.tvCallMerchant = finder.castView(view, R.id.tv_call_merchant, "field 'tvCallMerchant'");
    view = finder.findRequiredView(source, R.id.iv_product_img, "field 'ivProductImg'");
    target.ivProductImg = finder.castView(view, R.id.iv_product_img, "field 'ivProductImg'");
    view = finder.findRequiredView(source, R.id.tv_product_name, "field 'tvProductName'");
    target.tvProductName = finder.castView(view, R.id.tv_product_name, "field 'tvProductName'");
    view = finder.findRequiredView(source, R.id.tv_product_price, "field 'tvProductPrice'");
    target.tvProductPrice = finder.castView(view, R.id.tv_product_price, "field 'tvProductPrice'");
    view = finder.findRequiredView(source, R.id.tv_price_info, "field 'tvPriceInfo'");
    target.tvPriceInfo = finder.castView(view, R.id.tv_price_info, "field 'tvPriceInfo'");
    view = finder.findRequiredView(source, R.id.ratingbar, "field 'ratingbar'");
    target.ratingbar = finder.castView(view, R.id.ratingbar, "field 'ratingbar'");
    // The fragment adds its inflated tag views to this FlowLayout, so the ID must point at a view
    // of that class.
    view = finder.findRequiredView(source, R.id.al_comment_tag, "field 'alCommentTag'");
    target.alCommentTag = finder.castView(view, R.id.al_comment_tag, "field 'alCommentTag'");
    view = finder.findRequiredView(source, R.id.et_content, "field 'etContent'");
    target.etContent = finder.castView(view, R.id.et_content, "field 'etContent'");
    view = finder.findRequiredView(source, R.id.tv_commit_comment, "field 'tvCommitComment'");
    target.tvCommitComment = finder.castView(view, R.id.tv_commit_comment, "field 'tvCommitComment'");
    view = finder.findRequiredView(source, R.id.lv_images, "field 'lvImages'");
    target.lvImages = finder.castView(view, R.id.lv_images, "field 'lvImages'");
    view = finder.findRequiredView(source, R.id.rl_biaoqian, "field 'rlBiaoqian'");
    target.rlBiaoqian = finder.castView(view, R.id.rl_biaoqian, "field 'rlBiaoqian'");
    view = finder.findRequiredView(source, R.id.tv_order_totle_price, "field 'tvOrderTotlePrice'");
    target.tvOrderTotlePrice = finder.castView(view, R.id.tv_order_totle_price, "field 'tvOrderTotlePrice'");
    view = finder.findRequiredView(source, R.id.img1, "field 'img1'");
    target.img1 = finder.castView(view, R.id.img1, "field 'img1'");
    view = finder.findRequiredView(source, R.id.t3, "field 't3'");
    target.t3 = finder.castView(view, R.id.t3, "field 't3'");
    view = finder.findRequiredView(source, R.id.t4, "field 't4'");
    target.t4 = finder.castView(view, R.id.t4, "field 't4'");
    // Bound last; the fragment uses it as the anchor when showing its confirm popup.
    view = finder.findRequiredView(source, R.id.rl_parent, "field 'rlParent'");
    target.rlParent = finder.castView(view, R.id.rl_parent, "field 'rlParent'");
  }

  @Override
  public void unbind(T target) {
    // Clears each reference set in bind, in the same order, so the fragment keeps none of the
    // destroyed view tree; reading any of these before the next bind gives null.
    target.tvLeft = null;
    target.tvMerchantName = null;
    target.tvCallMerchant = null;
    target.ivProductImg = null;
    target.tvProductName = null;
    target.tvProductPrice = null;
    target.tvPriceInfo = null;
    target.ratingbar = null;
    target.alCommentTag = null;
    target.etContent = null;
    target.tvCommitComment = null;
    target.lvImages = null;
    target.rlBiaoqian = null;
    target.tvOrderTotlePrice = null;
    target.img1 = null;
    target.t3 = null;
    target.t4 = null;
    target.rlParent = null;
  }
}
