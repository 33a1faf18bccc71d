/*
 * Connects views from a layout to the matching fields of a VipCardDetailFragment, and clears them
 * again. bind looks up each view by resource id in the source, casts it to the field's type and
 * stores it on the target. The phone icon also gets a click listener that forwards to the target's
 * onClick. unbind sets the same eleven fields back to null, so any field added to bind must also
 * be cleared in unbind.
 */
package com.qualerex.vip.own.vipcenter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualerex.vip.R;
import com.qualerex.vip.core.component.imageview.CircleImageView;

public class VipCardDetailFragment$$ViewBinder<T extends VipCardDetailFragment> implements ButterKnife.ViewBinder<T> {
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails when the id is missing from the source rather than returning
        // null, and the quoted text names the field in that failure message.
        View view = (View) finder.findRequiredView(source, R.id.iv_img, "field 'ivImg'");
        // castView checks the found view against the field type, so a layout whose iv_img is not a
        // CircleImageView fails here instead of later.
        target.ivImg = (CircleImageView) finder.castView(view, R.id.iv_img, "field 'ivImg'");
        view = (View) finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
        target.tvName = (TextView) finder.castView(view, R.id.tv_name, "field 'tvName'");
        view = (View) finder.findRequiredView(source, R.id.tv_des, "field 'tvDes'");
        target.tvDes = (TextView) finder.castView(view, R.id.tv_des, "field 'tvDes'");
        view = (View) finder.findRequiredView(source, R.id.ll_merchant_userinfo, "field 'llMerchantUserinfo'");
        target.llMerchantUserinfo = (LinearLayout) finder.castView(view, R.id.ll_merchant_userinfo, "field 'llMerchantUserinfo'");
        view = (View) finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
        target.tvAddress = (TextView) finder.castView(view, R.id.tv_address, "field 'tvAddress'");
        // This single lookup serves both the field and the click handler, which is why its
        // description names both.
        view = (View) finder.findRequiredView(source, R.id.iv_card_detail_phone, "field 'ivCardDetailPhone' and method 'onClick'");
        target.ivCardDetailPhone = (ImageView) finder.castView(view, R.id.iv_card_detail_phone, "field 'ivCardDetailPhone'");
        // DebouncingOnClickListener ignores clicks that arrive before the previous one has been
        // handled, so quick repeated taps on the phone icon do not each reach target.onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_lanmeng_tip, "field 'tvLanmengTip'");
        target.tvLanmengTip = (TextView) finder.castView(view, R.id.tv_lanmeng_tip, "field 'tvLanmengTip'");
        view = (View) finder.findRequiredView(source, R.id.ll_lianmeng, "field 'llLianmeng'");
        target.llLianmeng = (LinearLayout) finder.castView(view, R.id.ll_lianmeng, "field 'llLianmeng'");
        view = (View) finder.findRequiredView(source, R.id.tv_total_money, "field 'tvTotalMoney'");
        target.tvTotalMoney = (TextView) finder.castView(view, R.id.tv_total_money, "field 'tvTotalMoney'");
        view = (View) finder.findRequiredView(source, R.id.bt_recharge, "field 'btRecharge'");
        target.btRecharge = (Button) finder.castView(view, R.id.bt_recharge, "field 'btRecharge'");
        view = (View) finder.findRequiredView(source, R.id.ll_charge, "field 'llCharge'");
        target.llCharge = (LinearLayout) finder.castView(view, R.id.ll_charge, "field 'llCharge'");
    }

    /**
     * Dropping these references stops the fragment from keeping the old view hierarchy reachable
     * after its view is torn down; the fields stay null until the next bind.
     */
    public void unbind(T target) {
        target.ivImg = null;
        target.tvName = null;
        target.tvDes = null;
        target.llMerchantUserinfo = null;
        target.tvAddress = null;
        target.ivCardDetailPhone = null;
        target.tvLanmengTip = null;
        target.llLianmeng = null;
        target.tvTotalMoney = null;
        target.btRecharge = null;
        target.llCharge = null;
    }
}
