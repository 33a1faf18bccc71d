package com.qualerex.vip.core.component.popup;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.qualerex.vip.R;

/**
 * Full-screen popup around a content view. The listener wires the content up before the popup is
 * shown at the bottom of the anchor's window. Back and outside taps close it.
 */
public class CustomPopupWindow extends PopupWindow {

    public interface CustomPopupWindowListener {
        void initPopupView(View contentView);
    }

    private CustomPopupWindow(View contentView) {
        super(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        setAnimationStyle(R.style.Pop_Anim_Style);
    }

    /**
     * A null anchor builds the popup without showing it.
     */
    public static CustomPopupWindow newInstance(View contentView, View anchor, CustomPopupWindowListener listener) {
        CustomPopupWindow pop = new CustomPopupWindow(contentView);
        if (listener != null) {
            listener.initPopupView(contentView);
        }
        if (anchor != null) {
            pop.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        }
        return pop;
    }

    public static void dismissPop(CustomPopupWindow pop) {
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
        }
    }
}
