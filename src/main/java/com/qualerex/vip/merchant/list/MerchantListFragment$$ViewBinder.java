/*
 * Looks up the three views the merchant list fragment needs by id in a source and casts them into
 * its fields. unbind sets the same fields back to null, so they hold views only between the two
 * calls.
 */
package com.qualerex.vip.merchant.list;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qualerex.vip.R;
import com.qualerex.vip.core.component.view.ExpandTabView;

public class MerchantListFragment$$ViewBinder<T extends MerchantListFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is missing, and the quoted field description goes
        // into that error; castView converts the view to the field's declared type.
        view = finder.findRequiredView(source, R.id.expandtab_view, "field 'expandtabView'");
        target.expandtabView = finder.castView(view, R.id.expandtab_view, "field 'expandtabView'");
        view = finder.findRequiredView(source, R.id.lv_list, "field 'lvList'");
        target.lvList = finder.castView(view, R.id.lv_list, "field 'lvList'");
        view = finder.findRequiredView(source, R.id.iv_top, "field 'ivTop'");
        target.ivTop = finder.castView(view, R.id.iv_top, "field 'ivTop'");
    }

    @Override
    public void unbind(T target) {
        target.expandtabView = null;
        target.lvList = null;
        target.ivTop = null;
    }
}
