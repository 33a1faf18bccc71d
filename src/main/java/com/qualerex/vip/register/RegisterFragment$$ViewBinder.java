/*
 * Copies seven views from a RegisterFragment's layout into its package-private fields, then clears
 * them again. bind looks up each id in the source with ButterKnife's Finder, which fails with the
 * quoted field description when a required view is missing, and then casts the view to the field's
 * type. unbind sets the same seven fields to null. RegisterFragment.onCreateView dereferences
 * three of these fields, so bind must have run on the inflated layout before that point.
 */
package com.qualerex.vip.register;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qualerex.vip.R;

public class RegisterFragment$$ViewBinder<T extends RegisterFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_phoneNum_cancel, "field 'ivPhoneNumCancel'");
    target.ivPhoneNumCancel = finder.castView(view, R.id.iv_phoneNum_cancel, "field 'ivPhoneNumCancel'");
    view = finder.findRequiredView(source, R.id.iv_password_cancel, "field 'ivPasswordCancel'");
    target.ivPasswordCancel = finder.castView(view, R.id.iv_password_cancel, "field 'ivPasswordCancel'");
    view = finder.findRequiredView(source, R.id.iv_confirmpassword_cancel, "field 'ivConfirmpasswordCancel'");
    target.ivConfirmpasswordCancel = finder.castView(view, R.id.iv_confirmpassword_cancel, "field 'ivConfirmpasswordCancel'");
    // The field line_phone is tied to the id line_phonenum, so the field, the id and the
    // description text must be renamed together.
    view = finder.findRequiredView(source, R.id.line_phonenum, "field 'line_phone'");
    target.line_phone = finder.castView(view, R.id.line_phonenum, "field 'line_phone'");
    view = finder.findRequiredView(source, R.id.line_verifynum, "field 'line_verifynum'");
    target.line_verifynum = finder.castView(view, R.id.line_verifynum, "field 'line_verifynum'");
    view = finder.findRequiredView(source, R.id.line_password, "field 'line_password'");
    target.line_password = finder.castView(view, R.id.line_password, "field 'line_password'");
    view = finder.findRequiredView(source, R.id.line_comfirpassword, "field 'line_comfirpassword'");
    target.line_comfirpassword = finder.castView(view, R.id.line_comfirpassword, "field 'line_comfirpassword'");
  }

  /**
   * Nulls every field that bind set, so after unbinding the fragment holds none of these views.
   */
  @Override public void unbind(T target) {
    target.ivPhoneNumCancel = null;
    target.ivPasswordCancel = null;
    target.ivConfirmpasswordCancel = null;
    target.line_phone = null;
    target.line_verifynum = null;
    target.line_password = null;
    target.line_comfirpassword = null;
  }
}
