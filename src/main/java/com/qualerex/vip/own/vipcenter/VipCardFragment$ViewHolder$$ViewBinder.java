/*
 * Fills the four fields of a VipCardFragment.ViewHolder from one list row, and clears them again.
 * The ViewHolder constructor calls ButterKnife.bind with the row view as source, so each
 * item_vip_card row must contain all four ids or the lookup fails.
 */
package com.qualerex.vip.own.vipcenter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qualerex.vip.R;
import com.qualerex.vip.core.component.imageview.CircleImageView;

public class VipCardFragment$ViewHolder$$ViewBinder<T extends VipCardFragment.ViewHolder> implements ButterKnife.ViewBinder<T> {
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // img_vip must be a CircleImageView; castView fails for any other view type.
        View view = (View) finder.findRequiredView(source, R.id.img_vip, "field 'imgVip'");
        target.imgVip = (CircleImageView) finder.castView(view, R.id.img_vip, "field 'imgVip'");
        view = (View) finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
        target.tvName = (TextView) finder.castView(view, R.id.tv_name, "field 'tvName'");
        view = (View) finder.findRequiredView(source, R.id.tv_des, "field 'tvDes'");
        target.tvDes = (TextView) finder.castView(view, R.id.tv_des, "field 'tvDes'");
        view = (View) finder.findRequiredView(source, R.id.ll_container, "field 'llContainer'");
        target.llContainer = (LinearLayout) finder.castView(view, R.id.ll_container, "field 'llContainer'");
    }

    public void unbind(T target) {
        target.imgVip = null;
        target.tvName = null;
        target.tvDes = null;
        target.llContainer = null;
    }
}
