/*
 * Connects the seven view fields of LoginActivity to views in its layout, and later lets go of
 * them. bind looks up each view by resource id through the finder and casts it to the field's
 * type. The quoted field name is used in the message when a lookup fails. unbind sets the same
 * fields back to null, so the activity no longer holds its views.
 */
package com.qualerex.vip.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qualerex.vip.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView is used for every field, so a layout without any one of these ids makes
    // binding fail instead of leaving that field null.
    view = finder.findRequiredView(source, R.id.iv_phone_cancel, "field 'ivPhoneCancel'");
    target.ivPhoneCancel = finder.castView(view, R.id.iv_phone_cancel, "field 'ivPhoneCancel'");
    view = finder.findRequiredView(source, R.id.line_phone, "field 'linePhone'");
    target.linePhone = finder.castView(view, R.id.line_phone, "field 'linePhone'");
    view = finder.findRequiredView(source, R.id.line_password, "field 'linePassword'");
    target.linePassword = finder.castView(view, R.id.line_password, "field 'linePassword'");
    view = finder.findRequiredView(source, R.id.iv_qq, "field 'ivQq'");
    target.ivQq = finder.castView(view, R.id.iv_qq, "field 'ivQq'");
    view = finder.findRequiredView(source, R.id.iv_weixin, "field 'ivWeixin'");
    target.ivWeixin = finder.castView(view, R.id.iv_weixin, "field 'ivWeixin'");
    view = finder.findRequiredView(source, R.id.iv_weibo, "field 'ivWeibo'");
    target.ivWeibo = finder.castView(view, R.id.iv_weibo, "field 'ivWeibo'");
    view = finder.findRequiredView(source, R.id.iv_password_cancel, "field 'ivPasswordCancel'");
    target.ivPasswordCancel = finder.castView(view, R.id.iv_password_cancel, "field 'ivPasswordCancel'");
  }

  /**
   * This must clear exactly the fields that bind assigned; a field added to bind but not here
   * would keep its view.
   */
  @Override public void unbind(T target) {
    target.ivPhoneCancel = null;
    target.linePhone = null;
    target.linePassword = null;
    target.ivQq = null;
    target.ivWeixin = null;
    target.ivWeibo = null;
    target.ivPasswordCancel = null;
  }
}
