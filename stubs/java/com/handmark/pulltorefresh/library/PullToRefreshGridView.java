// Stand-in for Android-PullToRefresh: pull-to-refresh wrapper around a grid (GridView).
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class PullToRefreshGridView extends PullToRefreshAdapterViewBase<GridView> {

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        // Plain GridView with no id here; the library builds its own GridView subclass and gives
        // it a fixed id.
        return new GridView(context, attrs);
    }
}
