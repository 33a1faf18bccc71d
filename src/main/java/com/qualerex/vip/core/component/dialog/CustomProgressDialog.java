/*
 * Loading dialog built from the progress_dialog style and layout, which stays open when the user
 * taps outside it.
 */
package com.qualerex.vip.core.component.dialog;

import android.app.Dialog;
import android.content.Context;

import com.qualerex.vip.R;

/**
 * Loading dialog (the app's progress_dialog layout in the progress_dialog style).
 */
public class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(Context context) {
        super(context, R.style.progress_dialog);
        setContentView(R.layout.progress_dialog);
        // Only touch-outside is turned off; the dialog stays cancelable, so the back key can still
        // close it.
        setCanceledOnTouchOutside(false);
    }

    public static CustomProgressDialog newInstance(Context context) {
        return new CustomProgressDialog(context);
    }
}
