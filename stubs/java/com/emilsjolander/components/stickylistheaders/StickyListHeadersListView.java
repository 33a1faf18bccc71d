// Stand-in for the project's copy of StickyListHeaders: a ListView that shows a section header above the
// first row of each section, keeps the current section's header pinned at the top, and calls the
// loading-more listener once each time the last item shows.
package com.emilsjolander.components.stickylistheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class StickyListHeadersListView extends ListView {

    public interface OnHeaderClickListener {
        void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId,
                           boolean currentlySticky);
    }

    public interface OnLoadingMoreLinstener {
        void OnLoadingMore();
    }

    private final List<View> footers = new ArrayList<View>();
    private StickyListHeadersAdapter stickyAdapter;
    private OnScrollListener scrollListener;
    private OnHeaderClickListener headerClickListener;
    private OnLoadingMoreLinstener loadingMoreListener;
    private int loadingMoreAt = -1;
    private View pinned;
    private int pinnedPosition = -1;
    private int pinnedBottom;
    private boolean headerTouched;

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (loadingMoreListener != null && total > 0 && first + visible >= total && total != loadingMoreAt) {
                    loadingMoreAt = total;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (loadingMoreListener != null) {
                                loadingMoreListener.OnLoadingMore();
                            }
                        }
                    });
                }
                if (scrollListener != null) {
                    scrollListener.onScroll(view, first, visible, total);
                }
            }
        });
    }

    public void setLoadingMoreListener(OnLoadingMoreLinstener listener) {
        loadingMoreListener = listener;
        loadingMoreAt = -1;
    }

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        headerClickListener = listener;
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        stickyAdapter = adapter instanceof StickyListHeadersAdapter ? (StickyListHeadersAdapter) adapter : null;
        super.setAdapter(stickyAdapter != null ? new SectionAdapter(stickyAdapter) : adapter);
    }

    /** A view that is already a footer is not added a second time. */
    @Override
    public void addFooterView(View v, Object data, boolean isSelectable) {
        if (!footers.contains(v)) {
            footers.add(v);
            super.addFooterView(v, data, isSelectable);
        }
    }

    @Override
    public boolean removeFooterView(View v) {
        footers.remove(v);
        return super.removeFooterView(v);
    }

    private boolean startsSection(int position) {
        return position == 0 || stickyAdapter.getHeaderId(position) != stickyAdapter.getHeaderId(position - 1);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        pinnedPosition = -1;
        int pos = getFirstVisiblePosition() - getHeaderViewsCount();
        if (stickyAdapter == null || getChildCount() == 0 || pos < 0 || pos >= stickyAdapter.getCount()) {
            return;
        }
        pinned = stickyAdapter.getHeaderView(pos, pinned, this);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        pinned.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int height = pinned.getMeasuredHeight();
        pinned.layout(0, 0, width, height);
        int top = getPaddingTop();
        // The next section's header pushes the pinned one up.
        if (getChildCount() > 1 && pos + 1 < stickyAdapter.getCount() && startsSection(pos + 1)) {
            top = Math.min(top, getChildAt(1).getTop() - height);
        }
        canvas.save();
        canvas.translate(getPaddingLeft(), top);
        pinned.draw(canvas);
        canvas.restore();
        pinnedPosition = pos;
        pinnedBottom = top + height;
    }

    /** With a header click listener set, a tap on the pinned header goes to that listener. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            headerTouched = headerClickListener != null && pinnedPosition >= 0 && ev.getY() < pinnedBottom;
        }
        if (!headerTouched) {
            return super.dispatchTouchEvent(ev);
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && pinnedPosition >= 0) {
            headerTouched = false;
            headerClickListener.onHeaderClick(this, pinned, pinnedPosition,
                    stickyAdapter.getHeaderId(pinnedPosition), true);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            headerTouched = false;
        }
        return true;
    }

    /** Wraps each row with its section header when the row starts a section. */
    private class SectionAdapter extends BaseAdapter {
        private final StickyListHeadersAdapter adapter;

        SectionAdapter(StickyListHeadersAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Section row = convertView instanceof Section ? (Section) convertView : new Section(getContext());
            View header = startsSection(position) ? adapter.getHeaderView(position, row.header, row) : null;
            row.set(header, adapter.getView(position, row.item, row));
            return row;
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }
    }

    private static class Section extends LinearLayout {
        View header;
        View item;

        Section(Context context) {
            super(context);
            setOrientation(VERTICAL);
        }

        void set(View newHeader, View newItem) {
            removeAllViews();
            if (newHeader != null) {
                header = newHeader;
                addView(newHeader);
            }
            item = newItem;
            addView(newItem);
        }
    }
}
