package com.qualerex.vip.component;

import android.content.Context;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Page keeping for a pull-to-refresh list. It registers the view's pull listener: pulling down
 * restarts at page 1 and reports onRefresh(1); pulling up reports onLoadData(view, next page).
 * The screen calls addPageOneStep() when a page came back with rows, so the next load asks for
 * the page after it. The view's mode (both ends, load only ...) stays as the screen sets it.
 */
public class AutoListViewProxy {

    private static final int FIRST_PAGE = 1;

    private final PullToRefreshBase<?> refreshView;
    private OnAutoListViewLoadListener listener;
    /** The page the next load asks for. */
    private int page = FIRST_PAGE;

    public interface OnAutoListViewLoadListener {
        /** Pull down: reload from startIndex (the first page). */
        void onRefresh(int startIndex);

        /** Pull up: load the given page; obj is the pull-to-refresh view. */
        void onLoadData(Object obj, int page);
    }

    public AutoListViewProxy(PullToRefreshBase<?> refreshView, Context context) {
        this.refreshView = refreshView;
        register(refreshView);
    }

    private <T extends View> void register(PullToRefreshBase<T> view) {
        view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<T>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<T> v) {
                initIndex();
                if (listener != null) {
                    listener.onRefresh(page);
                } else {
                    onrefreshDateComplete();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<T> v) {
                if (listener != null) {
                    listener.onLoadData(refreshView, page);
                } else {
                    onrefreshDateComplete();
                }
            }
        });
    }

    public void setOnAutoListViewListener(OnAutoListViewLoadListener listener) {
        this.listener = listener;
    }

    /** A page arrived with rows: the next load asks for the following page. */
    public void addPageOneStep() {
        page++;
    }

    /** Starts the paging over at the first page. */
    public void initIndex() {
        page = FIRST_PAGE;
    }

    /** Ends the refreshing/loading state of the view. */
    public void onrefreshDateComplete() {
        refreshView.onRefreshComplete();
    }
}
