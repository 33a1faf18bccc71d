// Stand-in for Android-PullToRefresh: a vertical LinearLayout holding a label, the wrapped scrollable view
// and a label; dragging down at the top / up at the bottom past a distance calls the refresh listener.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final int PULL = 0, RELEASE = 1, REFRESHING = 2;
    private static final float FRICTION = 2f;

    private final T refreshableView;
    private final Labels start, end;
    private final int touchSlop, triggerDistance;
    private boolean inited;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> listener;
    private OnRefreshListener2<T> listener2;
    private Labels pulling;
    private boolean refreshing;
    private float downY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The library switches to release once the pull passes its header's content height; this
        // stub uses a fixed 60 dp instead.
        triggerDistance = (int) (60 * getResources().getDisplayMetrics().density);
        start = new Labels(context, "下拉刷新", "松开刷新", "正在刷新...");
        end = new Labels(context, "上拉加载更多", "松开加载", "正在加载...");
        refreshableView = createRefreshableView(context, attrs);
        refreshableView.setId(View.NO_ID);
        refreshableView.setVisibility(VISIBLE);
        addView(start.view, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(end.view, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        inited = true;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return refreshableView;
    }

    /** Children declared inside this view in a layout go into the wrapped view. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // When the wrapped view is not a ViewGroup, the library throws
        // UnsupportedOperationException; this stub adds the child to itself instead.
        if (inited && refreshableView instanceof ViewGroup) {
            ((ViewGroup) refreshableView).addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        listener2 = listener;
    }

    public final ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        return new Proxy(includeStart ? start : null, includeEnd ? end : null);
    }

    /** Ends the refreshing state of whichever end is refreshing and hides its label. */
    public final void onRefreshComplete() {
        refreshing = false;
        if (pulling != null) {
            pulling.show(PULL, 0);
            pulling = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mode == Mode.DISABLED || refreshing) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulling = null;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && pulling == null) {
            checkPullStart(ev.getY() - downY);
        }
        return pulling != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mode == Mode.DISABLED || refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = null;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pulling == null) {
                    checkPullStart(ev.getY() - downY);
                }
                if (pulling != null) {
                    int distance = pullDistance(ev.getY());
                    pulling.show(distance >= triggerDistance ? RELEASE : PULL, distance);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (pulling != null) {
                    if (pullDistance(ev.getY()) >= triggerDistance) {
                        startRefresh();
                    } else {
                        onRefreshComplete();
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                onRefreshComplete();
                return true;
            default:
                return true;
        }
    }

    private void checkPullStart(float dy) {
        boolean startOn = mode == Mode.PULL_FROM_START || mode == Mode.BOTH;
        boolean endOn = mode == Mode.PULL_FROM_END || mode == Mode.BOTH;
        if (dy > touchSlop && startOn && !refreshableView.canScrollVertically(-1)) {
            pulling = start;
        } else if (dy < -touchSlop && endOn && !refreshableView.canScrollVertically(1)) {
            pulling = end;
        }
    }

    private int pullDistance(float y) {
        float dy = pulling == start ? y - downY : downY - y;
        return (int) Math.max(0, dy / FRICTION);
    }

    private void startRefresh() {
        refreshing = true;
        Labels which = pulling;
        which.show(REFRESHING, triggerDistance);
        // In the library, setting either kind of refresh listener clears the other; this stub
        // keeps both and calls only the two-way one whenever it is set.
        if (listener2 != null) {
            if (which == start) {
                listener2.onPullDownToRefresh(this);
            } else {
                listener2.onPullUpToRefresh(this);
            }
        } else if (listener != null) {
            listener.onRefresh(this);
        }
    }

    private static class Labels {
        final TextView view;
        final CharSequence[] texts;
        int shown = -1;

        Labels(Context context, CharSequence... texts) {
            this.texts = texts;
            view = new TextView(context);
            view.setGravity(Gravity.CENTER);
            view.setVisibility(GONE);
        }

        void set(int state, CharSequence text) {
            texts[state] = text;
            if (shown == state) {
                view.setText(text);
            }
        }

        void show(int state, int height) {
            shown = height > 0 ? state : -1;
            view.setText(texts[state]);
            view.getLayoutParams().height = height;
            view.setVisibility(height > 0 ? VISIBLE : GONE);
            view.requestLayout();
        }
    }

    private static class Proxy implements ILoadingLayout {
        private final Labels[] targets;

        Proxy(Labels... targets) {
            this.targets = targets;
        }

        private void set(int state, CharSequence label) {
            for (Labels l : targets) {
                if (l != null) {
                    l.set(state, label);
                }
            }
        }

        @Override
        public void setPullLabel(CharSequence label) {
            set(PULL, label);
        }

        @Override
        public void setRefreshingLabel(CharSequence label) {
            set(REFRESHING, label);
        }

        @Override
        public void setReleaseLabel(CharSequence label) {
            set(RELEASE, label);
        }
    }
}
