/*
 * Lays out every adapter item once, side by side from the left padding, and moves the whole row by
 * changing this view's scroll offset rather than moving children. The data observer and setAdapter
 * only set dataChanged and request layout; the rebuild from the adapter happens in the next
 * onMeasure or onLayout. onInterceptTouchEvent and onTouchEvent both feed one GestureDetector. A
 * mostly horizontal drag takes the gesture from the children, and a fling hands off to the
 * Scroller that computeScroll advances. The maxScroll value from the last layout bounds every
 * scroll position.
 */
package com.qualerex.vip.core.component.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontally scrolling list. It builds a view for every item (the lists it shows are short),
 * lays them out in one row and scrolls with drag and fling. A tap on an item that does not handle
 * clicks itself goes to the OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    private boolean dataChanged = true;
    /**
     * Largest allowed scrollX. onLayout sets it to content width minus view width, never below 0,
     * and clamp, onFling and setSelection read it.
     */
    private int maxScroll;
    /**
     * Set once a scroll proves more horizontal than vertical; from then on onInterceptTouchEvent
     * returns true and the drag moves the row. Cleared on ACTION_UP or ACTION_CANCEL.
     */
    private boolean dragging;
    /**
     * True only while onTouchEvent feeds the detector, so a tap clicks an item only when the event
     * reached this view itself. The same tap seen in onInterceptTouchEvent does not click.
     */
    private boolean inTouchEvent;
    private final Scroller scroller;
    private final GestureDetector gestureDetector;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // dx is the distance since the last scroll event and is positive when the finger
                // moves left, so adding it to scrollX moves the content with the finger. Once the
                // drag is horizontal, the parent is told not to intercept so an outer vertical
                // scroller does not take over.
                if (!dragging && Math.abs(dx) > Math.abs(dy)) {
                    dragging = true;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (dragging) {
                    scrollTo(clamp(getScrollX() + (int) dx), 0);
                }
                return dragging;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                // Velocity is negated because a finger moving right (positive vx) must lower
                // scrollX. The fling is bounded to 0..maxScroll and advances through computeScroll
                // after invalidate.
                scroller.fling(getScrollX(), 0, (int) -vx, 0, 0, maxScroll, 0, 0);
                invalidate();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (inTouchEvent) {
                    // Children sit at content coordinates, so the tap is shifted by the scroll
                    // offset. With scrollX 120, a tap at x 30 becomes 150 and hits a child
                    // spanning 100 to 200.
                    int x = (int) e.getX() + getScrollX();
                    for (int i = 0; i < getChildCount(); i++) {
                        View child = getChildAt(i);
                        if (x >= child.getLeft() && x < child.getRight()) {
                            performItemClick(child, i, adapter.getItemId(i));
                            break;
                        }
                    }
                }
                return true;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        scrollTo(0, 0);
        dataChanged = true;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
        if (position >= 0 && position < getChildCount()) {
            scrollTo(clamp(getChildAt(position).getLeft()), 0);
        }
    }

    private int clamp(int x) {
        return Math.max(0, Math.min(x, maxScroll));
    }

    private void rebuild() {
        List<View> old = new ArrayList<View>();
        for (int i = 0; i < getChildCount(); i++) {
            old.add(getChildAt(i));
        }
        removeAllViewsInLayout();
        int count = adapter == null ? 0 : adapter.getCount();
        // Old views are reused by index only when the adapter has a single view type; with several
        // types, the old view at an index may be the wrong kind.
        boolean reuse = adapter != null && adapter.getViewTypeCount() == 1;
        for (int i = 0; i < count; i++) {
            View child = adapter.getView(i, reuse && i < old.size() ? old.get(i) : null, this);
            LayoutParams lp = child.getLayoutParams();
            if (lp == null) {
                lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            }
            addViewInLayout(child, -1, lp, true);
        }
        dataChanged = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (dataChanged) {
            rebuild();
        }
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            // A fixed lp.width is used exactly, and any other value gets an unspecified spec, so
            // WRAP_CONTENT and MATCH_PARENT items both take their natural width.
            int widthSpec = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int heightSpec = getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), lp.height);
            child.measure(widthSpec, heightSpec);
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(maxHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Data may change between measure and layout, so rebuilding and re-measuring at the
        // current size here lets the new children be laid out in this same pass.
        if (dataChanged) {
            rebuild();
            measure(MeasureSpec.makeMeasureSpec(r - l, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(b - t, MeasureSpec.EXACTLY));
        }
        int x = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        // Example: three children 100 wide, no padding, view 250 wide. x ends at 300 and maxScroll
        // is 50; content narrower than the view gives 0.
        maxScroll = Math.max(0, x + getPaddingRight() - (r - l));
        if (getScrollX() > maxScroll) {
            scrollTo(maxScroll, 0);
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(clamp(scroller.getCurrX()), 0);
            postInvalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        // Uses dragging as it stands after this event, so the event that first reveals a
        // horizontal drag is already taken from the child.
        boolean intercept = dragging;
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            dragging = false;
        }
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        inTouchEvent = true;
        gestureDetector.onTouchEvent(ev);
        inTouchEvent = false;
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            dragging = false;
        }
        return true;
    }
}
