package com.qualerex.vip.core.component.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.qualerex.vip.R;
import com.qualerex.vip.constant.AppContants;

import java.util.ArrayList;

/**
 * Filter bar of the product and merchant lists: one button per panel (ViewMiddle, ViewLeft,
 * ViewMerchantClassify, StringListView ...). A button opens its panel in a drop-down below the bar
 * and reports its index; tapping it again, picking in the panel (the screen calls onPressBack),
 * back or a tap outside closes it. A button whose panel is not a ViewGroup (the "综合" tab) opens
 * nothing and only reports its index. The distance panel (ViewLeft) opens only once a location is
 * known: the screen reported a fix (setLocaled) or the app already holds coordinates.
 */
public class ExpandTabView extends LinearLayout {

    private final ArrayList<TextView> buttons = new ArrayList<TextView>();
    private final ArrayList<PopupWindow> popups = new ArrayList<PopupWindow>();
    private ArrayList<View> views = new ArrayList<View>();
    private OnButtonClickListener onButtonClickListener;
    /** Index of the open panel, -1 when none is open. */
    private int openPosition = -1;
    /** Index of the last tapped button, used by setTitle(String). */
    private int selectPosition = 0;
    private boolean localed;

    public interface OnButtonClickListener {
        void onClick(int selectPosition);
    }

    public ExpandTabView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public ExpandTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.onButtonClickListener = listener;
    }

    /**
     * Builds one button per title; titles[i] belongs to views.get(i).
     */
    public void setValue(String[] titles, ArrayList<View> views) {
        onPressBack();
        removeAllViews();
        buttons.clear();
        popups.clear();
        this.views = views;
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        int height = getResources().getDisplayMetrics().heightPixels / 2;
        for (int i = 0; i < titles.length && i < views.size(); i++) {
            TextView button = new TextView(getContext());
            button.setGravity(Gravity.CENTER);
            button.setSingleLine(true);
            button.setEllipsize(TextUtils.TruncateAt.END);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            button.setPadding(padding / 2, padding, padding / 2, padding);
            button.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_gray, 0);
            button.setCompoundDrawablePadding(padding / 3);
            button.setText(titles[i]);
            button.setTextColor(getResources().getColor(R.color.quick_book_left));
            final int position = i;
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onButtonClick(position);
                }
            });
            addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            buttons.add(button);

            View panel = views.get(i);
            PopupWindow popup = null;
            if (panel instanceof ViewGroup) {
                if (panel.getParent() != null) {
                    ((ViewGroup) panel.getParent()).removeView(panel);
                }
                popup = new PopupWindow(panel, LayoutParams.MATCH_PARENT, height, true);
                popup.setOutsideTouchable(true);
                popup.setBackgroundDrawable(new ColorDrawable(0));
                popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        if (openPosition == position) {
                            openPosition = -1;
                        }
                    }
                });
            }
            popups.add(popup);
        }
    }

    private void onButtonClick(int position) {
        boolean wasOpen = openPosition == position;
        onPressBack();
        selectPosition = position;
        if (!wasOpen) {
            PopupWindow popup = popups.get(position);
            if (popup != null) {
                if (views.get(position) instanceof ViewLeft && !localed
                        && AppContants.USER_LATITUDE == 0 && AppContants.USER_LONGITUDE == 0) {
                    Toast.makeText(getContext(), "正在定位，请稍后再试", Toast.LENGTH_SHORT).show();
                    return;
                }
                popup.showAsDropDown(this);
                openPosition = position;
            }
        }
        if (onButtonClickListener != null) {
            onButtonClickListener.onClick(position);
        }
    }

    /** Closes the open panel, if any. */
    public void onPressBack() {
        if (openPosition >= 0 && openPosition < popups.size()) {
            PopupWindow popup = popups.get(openPosition);
            openPosition = -1;
            if (popup != null && popup.isShowing()) {
                popup.dismiss();
            }
        }
    }

    /** Marks that the screen got a location fix, so the distance panel may open. */
    public void setLocaled(boolean localed) {
        this.localed = localed;
    }

    public void setButtonClickable(boolean clickable, int position) {
        if (position >= 0 && position < buttons.size()) {
            buttons.get(position).setEnabled(clickable);
        }
    }

    /** Sets the title of the last tapped button and marks it as chosen. */
    public void setTitle(String title) {
        setTitle(title, selectPosition);
    }

    /** Sets a button's title and marks it as chosen. */
    public void setTitle(String title, int position) {
        if (position >= 0 && position < buttons.size()) {
            buttons.get(position).setText(title);
            buttons.get(position).setTextColor(getResources().getColor(R.color.text_yellow));
        }
    }

    /** Puts a default title back and shows the button as not chosen. */
    public void setTitleDefault(String title, int position) {
        if (position >= 0 && position < buttons.size()) {
            buttons.get(position).setText(title);
            buttons.get(position).setTextColor(getResources().getColor(R.color.quick_book_left));
        }
    }

    public String getTitle(int position) {
        if (position >= 0 && position < buttons.size()) {
            return buttons.get(position).getText().toString();
        }
        return "";
    }

    @Override
    protected void onDetachedFromWindow() {
        onPressBack();
        super.onDetachedFromWindow();
    }
}
