/*
 * Binds seven view fields of a SearchFragment to views in the inflated layout and clears them
 * again. For each field, bind asks the ButterKnife finder for a required view by resource id in
 * the given source, casts it to the field's type and stores it on the target; the quoted field
 * name is passed so a missing or mistyped view can be reported. unbind sets the same seven fields
 * to null, so it pairs with an earlier bind.
 */
package com.qualerex.vip.search;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qualerex.vip.R;
import com.qualerex.vip.core.component.view.FlowLayout;

public class SearchFragment$$ViewBinder<T extends SearchFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, and each pair of lines finds a view and then casts
        // it into its field.
        View view;
        view = finder.findRequiredView(source, R.id.spn_choose, "field 'spnChoose'");
        target.spnChoose = finder.castView(view, R.id.spn_choose, "field 'spnChoose'");
        view = finder.findRequiredView(source, R.id.tv_search, "field 'tvSearch'");
        target.tvSearch = finder.castView(view, R.id.tv_search, "field 'tvSearch'");
        view = finder.findRequiredView(source, R.id.ll_search, "field 'llSearch'");
        target.llSearch = finder.castView(view, R.id.ll_search, "field 'llSearch'");
        view = finder.findRequiredView(source, R.id.ll_people_search, "field 'llPeopleSearch'");
        target.llPeopleSearch = finder.castView(view, R.id.ll_people_search, "field 'llPeopleSearch'");
        view = finder.findRequiredView(source, R.id.ll_view, "field 'llView'");
        target.llView = finder.castView(view, R.id.ll_view, "field 'llView'");
        view = finder.findRequiredView(source, R.id.bt_clear_search, "field 'btClearSearch'");
        target.btClearSearch = finder.castView(view, R.id.bt_clear_search, "field 'btClearSearch'");
        view = finder.findRequiredView(source, R.id.rl_container, "field 'rlContainer'");
        target.rlContainer = finder.castView(view, R.id.rl_container, "field 'rlContainer'");
    }

    @Override
    public void unbind(T target) {
        // Nulls the fields in the order bind filled them, so the target keeps no view references
        // until the next bind.
        target.spnChoose = null;
        target.tvSearch = null;
        target.llSearch = null;
        target.llPeopleSearch = null;
        target.llView = null;
        target.btClearSearch = null;
        target.rlContainer = null;
    }
}
