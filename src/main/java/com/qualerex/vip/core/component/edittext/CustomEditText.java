/*
 * EditText that passes a tap released on its right compound drawable to a listener and consumes
 * that touch, while every other touch goes to normal editing.
 */
package com.qualerex.vip.core.component.edittext;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * EditText whose right compound drawable (e.g. a clear icon) is tappable.
 */
public class CustomEditText extends EditText {

    private ETDrawableRightListener rightListener;

    public interface ETDrawableRightListener {
        void onETDrawableRightClick(View view);
    }

    public CustomEditText(Context context) {
        super(context);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setETDrawableRightListener(ETDrawableRightListener listener) {
        this.rightListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && rightListener != null) {
            // Index 2 is the right-hand drawable, since the array is ordered left, top, right,
            // bottom.
            Drawable right = getCompoundDrawables()[2];
            // The hit band lies between the width minus the total right padding (which includes
            // the drawable) and the width minus the plain padding. For example, width 300, total
            // right padding 60 and padding 10 accept x from 240 to 290.
            if (right != null && event.getX() >= getWidth() - getTotalPaddingRight()
                    && event.getX() <= getWidth() - getPaddingRight()) {
                rightListener.onETDrawableRightClick(this);
                // Consuming the up event keeps it from the EditText's own handling of that
                // release.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
