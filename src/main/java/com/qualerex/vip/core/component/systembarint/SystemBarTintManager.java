/*
 * The constructor decides once whether tinting applies. Without API 19 or the translucent-status
 * flag, tintView stays null and every setter does nothing. Otherwise the constructor finds the
 * tint view by its tag in the decor view or adds a hidden one, so later managers on the same
 * activity reuse that view. The setters change its visibility, colour, background resource or
 * alpha.
 */
package com.qualerex.vip.core.component.systembarint;

import android.app.Activity;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Paints the status bar area of a window with a translucent status bar (API 19+): a view of the
 * status bar's height at the top of the decor view. All managers of one activity share that view.
 */
public class SystemBarTintManager {

    private static final String TAG_TINT = "status_bar_tint_view";
    private View tintView;

    public SystemBarTintManager(Activity activity) {
        // The flag is read from the window attributes at construction, so setting it later does
        // not enable tinting for this manager.
        boolean translucent = Build.VERSION.SDK_INT >= 19 && (activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
        if (!translucent) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        tintView = decor.findViewWithTag(TAG_TINT);
        if (tintView == null) {
            int height = 0;
            // The height comes from the platform's status_bar_height dimension; if that is not
            // found, the view gets height 0 and shows nothing.
            int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (id > 0) {
                height = activity.getResources().getDimensionPixelSize(id);
            }
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            params.gravity = Gravity.TOP;
            tintView = new View(activity);
            tintView.setTag(TAG_TINT);
            tintView.setVisibility(View.GONE);
            decor.addView(tintView, params);
        }
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        if (tintView != null) {
            tintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    public void setStatusBarTintColor(int color) {
        if (tintView != null) {
            tintView.setBackgroundColor(color);
        }
    }

    public void setStatusBarTintResource(int res) {
        if (tintView != null) {
            tintView.setBackgroundResource(res);
        }
    }

    public void setStatusBarAlpha(float alpha) {
        if (tintView != null) {
            tintView.setAlpha(alpha);
        }
    }
}
