package com.qualerex.vip.core.component.loadingview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Swaps a content view for a loading view (spinner and message) in the same place of its parent,
 * and back again with restore().
 */
public class VaryViewHelperController {

    private final View contentView;
    private View loadingView;
    private TextView tvMessage;

    public VaryViewHelperController(View contentView) {
        this.contentView = contentView;
    }

    public void showLoading(String message) {
        if (loadingView == null) {
            Context context = contentView.getContext();
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);
            layout.setClickable(true);
            layout.addView(new ProgressBar(context));
            tvMessage = new TextView(context);
            tvMessage.setGravity(Gravity.CENTER);
            layout.addView(tvMessage);
            loadingView = layout;
        }
        tvMessage.setText(message);
        showView(loadingView);
    }

    public void restore() {
        showView(contentView);
    }

    /** Puts view where the current one of the pair sits, with the content view's layout params. */
    private void showView(View view) {
        View current = view == contentView ? loadingView : contentView;
        if (current == null || current.getParent() == null || view.getParent() != null) {
            return;
        }
        ViewGroup parent = (ViewGroup) current.getParent();
        int index = parent.indexOfChild(current);
        parent.removeViewAt(index);
        parent.addView(view, index, contentView.getLayoutParams());
    }
}
