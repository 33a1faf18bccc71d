/*
 * Wraps a ContactListAdapter in SectionAdapter so each list row is a vertical pair of the
 * adapter's header view and item view. The header is hidden unless the row starts a new header id.
 * With sticky headers on, dispatchDraw draws the list and then paints on top the header for the
 * first visible position, shifted up as the next section's first row nears the top. Any other
 * adapter goes to ListView unchanged and gets no headers.
 */
package com.qualerex.vip.core.contact.component;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView with section headers for a ContactListAdapter: the first row of each section shows the
 * section header above it, and the header of the top section can stay pinned at the top while
 * scrolling (pushed up by the next one). Positions are the adapter's own positions.
 */
public class ConstactListView extends ListView {

    private ContactListAdapter contactAdapter;
    private boolean headersSticky = true;
    private boolean drawingListUnderStickyHeader = true;
    /**
     * Header view reused across draws as the convertView for getHeaderView. It is reset when the
     * adapter changes, so a view built by an old adapter is not handed to a new one.
     */
    private View stickyHeader;

    public ConstactListView(Context context) {
        super(context);
    }

    public ConstactListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAreHeadersSticky(boolean sticky) {
        headersSticky = sticky;
        invalidate();
    }

    public void setDrawingListUnderStickyHeader(boolean drawUnder) {
        drawingListUnderStickyHeader = drawUnder;
        invalidate();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        stickyHeader = null;
        if (adapter instanceof ContactListAdapter) {
            contactAdapter = (ContactListAdapter) adapter;
            super.setAdapter(new SectionAdapter(contactAdapter));
        } else {
            contactAdapter = null;
            super.setAdapter(adapter);
        }
    }

    private boolean isSectionStart(int position) {
        // Sections are runs of equal header ids, so position 0 always starts one. This needs
        // contactAdapter to be set.
        return position == 0 || contactAdapter.getHeaderId(position) != contactAdapter.getHeaderId(position - 1);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (!headersSticky || contactAdapter == null || getChildCount() == 0 || contactAdapter.isEmpty()) {
            super.dispatchDraw(canvas);
            return;
        }
        int first = getFirstVisiblePosition();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Gets the header for the section holding the first visible row. If the adapter returns it
        // not VISIBLE, the list is drawn with no sticky header.
        stickyHeader = contactAdapter.getHeaderView(first, stickyHeader, this);
        if (stickyHeader.getVisibility() != VISIBLE) {
            super.dispatchDraw(canvas);
            return;
        }
        // Measured at the list's inner width with free height, then laid out at the origin so it
        // can be drawn through a translated canvas.
        stickyHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int height = stickyHeader.getMeasuredHeight();
        stickyHeader.layout(0, 0, width, height);
        int offset = 0;
        // Looks only at the visible rows after the first for the next section start; that row
        // shows its own header at its top.
        for (int i = 1; i < getChildCount() && first + i < contactAdapter.getCount(); i++) {
            if (isSectionStart(first + i)) {
                // offset pushes the pinned header up so it meets the next header instead of
                // covering it. With header height 40 and that row's top at 25, offset is -15 and
                // the header spans -15 to 25; a top of 40 or more gives 0.
                offset = Math.min(0, getChildAt(i).getTop() - height);
                break;
            }
        }
        canvas.save();
        if (!drawingListUnderStickyHeader) {
            // When the list must not show under the header, rows are clipped to below the header's
            // visible bottom.
            canvas.clipRect(0, Math.max(0, height + offset), getWidth(), getHeight());
        }
        super.dispatchDraw(canvas);
        canvas.restore();
        canvas.save();
        // Drawn after the list so it covers the rows, and outside the clip so the header itself is
        // whole.
        canvas.translate(getPaddingLeft(), offset);
        stickyHeader.draw(canvas);
        canvas.restore();
    }

    /** Puts each row under its section header when it starts a section. */
    private class SectionAdapter extends BaseAdapter {

        private final ContactListAdapter inner;

        SectionAdapter(ContactListAdapter inner) {
            this.inner = inner;
        }

        @Override
        public int getCount() {
            return inner.getCount();
        }

        @Override
        public Object getItem(int position) {
            return inner.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return inner.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return inner.hasStableIds();
        }

        @Override
        public boolean isEnabled(int position) {
            return inner.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers go to the wrapped adapter, so its notifyDataSetChanged refreshes the
            // ListView.
            inner.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            inner.unregisterDataSetObserver(observer);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled convertView is a row built by this method. It holds the old header at
            // index 0 and the old item at index 1, which go back to the wrapped adapter for reuse.
            LinearLayout row = (LinearLayout) convertView;
            View oldHeader = null;
            View oldItem = null;
            if (row == null) {
                row = new LinearLayout(getContext());
                row.setOrientation(LinearLayout.VERTICAL);
            } else {
                oldHeader = row.getChildAt(0);
                oldItem = row.getChildAt(1);
                // Cleared first because the wrapped adapter may return different views from the
                // ones passed in.
                row.removeAllViews();
            }
            if (oldHeader != null) {
                // A reused header may have been hidden for an earlier position, so it is made
                // visible again before the adapter binds it.
                oldHeader.setVisibility(VISIBLE);
            }
            View header = inner.getHeaderView(position, oldHeader, row);
            View item = inner.getView(position, oldItem, row);
            if (!isSectionStart(position)) {
                // GONE rather than INVISIBLE, so rows inside a section take no header space.
                header.setVisibility(GONE);
            }
            row.addView(header, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            row.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            return row;
        }
    }
}
