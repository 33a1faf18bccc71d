// Stand-in for Android-PullToRefresh: pull-to-refresh wrapper around a list (ListView).
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView list = new ListView(context, attrs);
        // As in the library, the list carries the (here empty) loading row as its first header, so item positions count it.
        list.addHeaderView(new View(context), null, false);
        return list;
    }
}
