/*
 * Shows a title, a message and two buttons from argument strings saved by newInstance. The
 * negative button has no handler and only closes the dialog; the positive one also calls
 * doPositiveClick when a listener is set.
 */
package com.qualerex.vip.core.component.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Tip dialog: title and text. Both buttons close it; the positive one is also reported.
 */
public class CustomTipDialogFragment extends DialogFragment {

    /**
     * A plain field that is not stored in the arguments, so it is lost if the system recreates the
     * fragment.
     */
    private CustomDialogListener listener;

    public interface CustomDialogListener {
        void doPositiveClick();
    }

    public static CustomTipDialogFragment newInstance(String title, String message, String negative, String positive) {
        CustomTipDialogFragment fragment = new CustomTipDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putString("negative", negative);
        args.putString("positive", positive);
        fragment.setArguments(args);
        return fragment;
    }

    public void setCustomDialogListener(CustomDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Unlike CustomDialogFragment, this sets the title even when it is empty.
        return new AlertDialog.Builder(getActivity())
                .setTitle(args.getString("title"))
                .setMessage(args.getString("message"))
                .setNegativeButton(args.getString("negative"), null)
                .setPositiveButton(args.getString("positive"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog closes after this returns, whether or not a listener is set.
                        if (listener != null) {
                            listener.doPositiveClick();
                        }
                    }
                }).create();
    }
}
