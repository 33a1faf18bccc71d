/*
 * Builds an AlertDialog from four strings that newInstance stores in the fragment's arguments, so
 * the texts survive the fragment being recreated. The listener is a plain field set after
 * creation. An empty title is skipped, and each button click is forwarded to the listener when one
 * is set.
 */
package com.qualerex.vip.core.component.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Confirm dialog with a title, a message and a negative and a positive button. Either button
 * reports to the listener and closes the dialog.
 */
public class CustomDialogFragment extends DialogFragment {

    /**
     * Not stored in the arguments, so a fragment recreated by the system has no listener and
     * button taps only close the dialog.
     */
    private CustomDialogListener listener;

    public interface CustomDialogListener {
        void doPositiveClick();

        void doNegativeClick();
    }

    public static CustomDialogFragment newInstance(String title, String message, String negative, String positive) {
        CustomDialogFragment fragment = new CustomDialogFragment();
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
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // A null or empty title leaves the dialog without a title area rather than showing an
        // empty one.
        if (!TextUtils.isEmpty(args.getString("title"))) {
            builder.setTitle(args.getString("title"));
        }
        builder.setMessage(args.getString("message"));
        builder.setNegativeButton(args.getString("negative"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With no listener the tap still closes the dialog, because AlertDialog buttons
                // dismiss it after their click handler returns.
                if (listener != null) {
                    listener.doNegativeClick();
                }
            }
        });
        builder.setPositiveButton(args.getString("positive"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.doPositiveClick();
                }
            }
        });
        return builder.create();
    }
}
