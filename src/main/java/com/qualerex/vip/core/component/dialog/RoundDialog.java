/*
 * Builds its whole layout in code: a white card with 10dp corners, a centered message, a thin
 * rule, and a row of two equal-width buttons split by a 1px divider. Both buttons start out
 * closing the dialog. setLeftListener replaces the left button's listener entirely. setContent,
 * setLeftListener and showDialog return the dialog, so calls can be chained from getInstance.
 */
package com.qualerex.vip.core.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualerex.vip.R;

/**
 * Rounded confirm dialog built fluently. The left button ("确定") runs the left listener, which
 * closes the dialog itself; the right button ("取消") closes it.
 */
public class RoundDialog extends Dialog {

    /**
     * Kept as fields so the chained setters can change them after construction.
     */
    private TextView tvContent;
    private TextView tvLeft;

    private RoundDialog(Context context) {
        super(context, R.style.progress_dialog);
        float density = context.getResources().getDisplayMetrics().density;
        // 16dp converted to pixels, the base unit for all padding in the dialog.
        int pad = (int) (16 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // At least 280dp wide, however short the message.
        root.setMinimumWidth((int) (280 * density));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(10 * density);
        root.setBackgroundDrawable(bg);

        tvContent = new TextView(context);
        tvContent.setGravity(Gravity.CENTER);
        tvContent.setTextColor(Color.BLACK);
        // The message gets twice the side padding above and below it.
        tvContent.setPadding(pad, pad * 2, pad, pad * 2);
        root.addView(tvContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        View line = new View(context);
        line.setBackgroundColor(Color.LTGRAY);
        // A height of 1 is raw pixels, not dp, so the rule stays one pixel thick on any screen.
        root.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(context);
        tvLeft = button(context, "确定", pad);
        TextView tvRight = button(context, "取消", pad);
        View divider = new View(context);
        divider.setBackgroundColor(Color.LTGRAY);
        // Width 0 with weight 1 on both buttons splits the row evenly around the divider.
        buttons.addView(tvLeft, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(divider, new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
        buttons.addView(tvRight, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);

        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        // The default for the left button until setLeftListener replaces it.
        tvLeft.setOnClickListener(close);
        tvRight.setOnClickListener(close);
        setContentView(root);
    }

    private static TextView button(Context context, String text, int pad) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, pad, 0, pad);
        tv.setTextColor(context.getResources().getColor(R.color.titlebar_bg));
        return tv;
    }

    public static RoundDialog getInstance(Context context) {
        return new RoundDialog(context);
    }

    public RoundDialog setContent(String content) {
        tvContent.setText(content);
        return this;
    }

    public RoundDialog setLeftListener(View.OnClickListener listener) {
        // Replaces the default close listener; passing null leaves the left button doing nothing
        // on tap.
        tvLeft.setOnClickListener(listener);
        return this;
    }

    public RoundDialog showDialog() {
        show();
        return this;
    }
}
