/*
 * Everything runs in the constructor: the texts and the cancel button are bound, the dismiss
 * listener is set, and the window is dimmed before the popup is shown, so creating an instance
 * already displays it.
 */
package com.qualerex.vip.core.component.popup;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qualerex.vip.R;
import com.qualerex.vip.base.activity.BaseActivity;

/**
 * Explanation popup (pop_shuoming content: pop_title, pop_content, pop_cancel_bt). It shows itself
 * centred over the anchor's window and dims the activity while open.
 */
public class CustomTipPopupWindow extends PopupWindow {

    public CustomTipPopupWindow(View contentView, View anchor, final BaseActivity activity, String title, String content) {
        super(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        setAnimationStyle(R.style.Pop_Anim_Style);
        ((TextView) contentView.findViewById(R.id.pop_title)).setText(title);
        ((TextView) contentView.findViewById(R.id.pop_content)).setText(content);
        // The cancel button only dismisses; the dismiss listener below then undoes the dimming.
        contentView.findViewById(R.id.pop_cancel_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Every way of closing, whether the cancel button, back or an outside tap, goes through
        // this listener, which sets the activity alpha back to fully opaque.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(activity, 1f);
            }
        });
        setWindowAlpha(activity, 0.6f);
        showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

    private static void setWindowAlpha(BaseActivity activity, float alpha) {
        // The window attributes are changed and then written back with setAttributes, so the
        // window applies the new alpha.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }
}
