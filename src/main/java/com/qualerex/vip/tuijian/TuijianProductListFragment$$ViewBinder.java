/*
 * Binds the fragment's expandable tab bar and pull-to-refresh grid from the inflated layout into
 * its fields, and clears both fields again on unbind.
 */
package com.qualerex.vip.tuijian;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.qualerex.vip.R;
import com.qualerex.vip.core.component.view.ExpandTabView;

public class TuijianProductListFragment$$ViewBinder<T extends TuijianProductListFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView looks the id up in source and castView converts it to the field's type;
        // the quoted text names the field in the failure message.
        view = finder.findRequiredView(source, R.id.expandtab_view, "field 'expandtabView'");
        target.expandtabView = finder.castView(view, R.id.expandtab_view, "field 'expandtabView'");
        view = finder.findRequiredView(source, R.id.lv_list, "field 'lvList'");
        target.lvList = finder.castView(view, R.id.lv_list, "field 'lvList'");
    }

    @Override
    public void unbind(T target) {
        // Nulling both fields drops the fragment's references to the views.
        target.expandtabView = null;
        target.lvList = null;
    }
}
