/*
 * Connects views from the card list layout to the matching fields of a VipCardFragment, and clears
 * them again. bind looks each view up by id, fails if one is missing or of the wrong type, and
 * stores it on the target; unbind nulls the same seven fields. No listeners are set here, so
 * VipCardFragment attaches its own click handlers.
 */
package com.qualerex.vip.own.vipcenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qualerex.vip.R;

public class VipCardFragment$$ViewBinder<T extends VipCardFragment> implements ButterKnife.ViewBinder<T> {
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view = (View) finder.findRequiredView(source, R.id.tv_left, "field 'tvLeft'");
        target.tvLeft = (TextView) finder.castView(view, R.id.tv_left, "field 'tvLeft'");
        view = (View) finder.findRequiredView(source, R.id.rl_left, "field 'rlLeft'");
        target.rlLeft = (RelativeLayout) finder.castView(view, R.id.rl_left, "field 'rlLeft'");
        view = (View) finder.findRequiredView(source, R.id.tv_center, "field 'tvCenter'");
        target.tvCenter = (TextView) finder.castView(view, R.id.tv_center, "field 'tvCenter'");
        view = (View) finder.findRequiredView(source, R.id.rl_nodata, "field 'rlNodata'");
        target.rlNodata = (RelativeLayout) finder.castView(view, R.id.rl_nodata, "field 'rlNodata'");
        view = (View) finder.findRequiredView(source, R.id.iv_shuoming, "field 'ivShuoming'");
        target.ivShuoming = (ImageView) finder.castView(view, R.id.iv_shuoming, "field 'ivShuoming'");
        view = (View) finder.findRequiredView(source, R.id.iv_add, "field 'ivAdd'");
        target.ivAdd = (ImageView) finder.castView(view, R.id.iv_add, "field 'ivAdd'");
        // The id lv_cards fills the field named lvChooseVip, and the quoted text uses the field
        // name so that a failed lookup points at the Java field.
        view = (View) finder.findRequiredView(source, R.id.lv_cards, "field 'lvChooseVip'");
        target.lvChooseVip = (ListView) finder.castView(view, R.id.lv_cards, "field 'lvChooseVip'");
    }

    /**
     * Must null every field that bind set, or the fragment keeps the old view hierarchy reachable.
     */
    public void unbind(T target) {
        target.tvLeft = null;
        target.rlLeft = null;
        target.tvCenter = null;
        target.rlNodata = null;
        target.ivShuoming = null;
        target.ivAdd = null;
        target.lvChooseVip = null;
    }
}
