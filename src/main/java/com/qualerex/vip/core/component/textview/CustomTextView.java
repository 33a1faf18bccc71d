/*
 * Checks each released touch against the drawable areas, the right one first. On a hit it cancels
 * the normal touch and calls the matching listener; any other event goes to TextView unchanged.
 */
package com.qualerex.vip.core.component.textview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * TextView whose left and right compound drawables are tappable. A tap released over a drawable
 * (the drawable and its padding to the text) goes to its listener instead of the normal click.
 */
public class CustomTextView extends TextView {

    private DrawableLeftListener drawableLeftListener;
    private DrawableRightListener drawableRightListener;

    public interface DrawableLeftListener {
        void onDrawableLeftClick(View view);
    }

    public interface DrawableRightListener {
        void onDrawableRightClick(View view);
    }

    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDrawableLeftListener(DrawableLeftListener listener) {
        this.drawableLeftListener = listener;
    }

    public void setDrawableRightListener(DrawableRightListener listener) {
        this.drawableRightListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP is tested, so a press that starts on the text but is released over a
        // drawable still counts as a drawable tap.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Drawable[] drawables = getCompoundDrawables();
            float x = event.getX();
            // The right area runs from the inner edge of the total padding to the plain padding:
            // width 300, padding 10, drawable 24 and drawable padding 8 give x from 258 to 290.
            if (drawables[2] != null && drawableRightListener != null
                    && x >= getWidth() - getTotalPaddingRight() && x <= getWidth() - getPaddingRight()) {
                cancelTouch(event);
                drawableRightListener.onDrawableRightClick(this);
                return true;
            }
            if (drawables[0] != null && drawableLeftListener != null
                    && x >= getPaddingLeft() && x <= getTotalPaddingLeft()) {
                cancelTouch(event);
                drawableLeftListener.onDrawableLeftClick(this);
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    /** Ends the pressed state without performing the normal click. */
    private void cancelTouch(MotionEvent event) {
        // A copied event with ACTION_CANCEL clears the pressed state in TextView without firing
        // its click. The copy is recycled because obtain takes it from a pool.
        MotionEvent cancel = MotionEvent.obtain(event);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
    }
}
