/*
 * Base for fragments that show a row of tabs in a GridView above a pull-to-refresh list.
 * onCreateView binds the views from the inflated layout, lets the list be pulled at both ends and
 * sends list item clicks to the subclass through onItemClick, then calls loadTabView so the
 * subclass can supply tabs. A subclass passes the tab data to initTabView, which selects the first
 * tab and forwards later tab clicks to onTabItemClick.
 */
package com.qualerex.vip.base.tab;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qualerex.vip.R;
import com.qualerex.vip.base.fragment.BaseFragment;
import com.qualerex.vip.component.AutoListViewProxy;

import java.util.List;

public abstract class AbstractListViewWithTabFragment extends BaseFragment implements TabListener, AdapterView.OnItemClickListener,
        AutoListViewProxy.OnAutoListViewLoadListener {
    protected GridView gv_tab;
    protected PullToRefreshListView lv_list;
    protected TextView emptyText;
    protected ImageView imgEmpty;

    /**
     * 用于填充视图
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View newsLayout = super.onCreateView(inflater, container, savedInstanceState);
        gv_tab = (GridView) newsLayout.findViewById(R.id.gv_tab);
        lv_list = (PullToRefreshListView) newsLayout.findViewById(R.id.lv_list);
        lv_list.setMode(PullToRefreshBase.Mode.BOTH);
        lv_list.setOnItemClickListener(this);

        // Called only after gv_tab and lv_list are bound, so tab setup that reaches initTabView
        // from here finds gv_tab set.
        loadTabView();

        imgEmpty = (ImageView) newsLayout.findViewById(R.id.img_empty);
        return newsLayout;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Each String[] is one tab, and element 0 is the value handed to onTabItemClick when that tab
     * is tapped, so every array needs at least one element. Tab 0 starts selected, but
     * onTabItemClick is not called for it here.
     */
    protected void initTabView(final List<String[]> tabListdata) {

        final TabAdapter tabAdapter = new TabAdapter(getActivity(), tabListdata);
        tabAdapter.setSelection(0);
        gv_tab.setAdapter(tabAdapter);
        gv_tab.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // tab switching is ignored while loading
                if (getLoadingViewIsShowing()) {
                } else {
                    // Example: tapping the third tab selects position 2, redraws the grid and
                    // passes tabListdata.get(2)[0] on.
                    tabAdapter.setSelection(position);
                    tabAdapter.notifyDataSetChanged();
                    onTabItemClick((tabListdata.get(position))[0]);
                }

            }

        });
    }

    @Override
    protected int loadLayout() {
        return R.layout.fragment_listview_with_tab;
    }
}
