package com.qualerex.vip.core.component.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

/**
 * Dialog with one text field. The positive button hands the typed text to the listener and leaves
 * the dialog open (the listener closes it when the text is accepted); the negative button is
 * reported as well.
 */
public class CustomEditeDialogFragment extends DialogFragment {

    private CustomEditeDialogListener listener;
    private EditText editText;

    public interface CustomEditeDialogListener {
        void doPositiveClick(String text);

        void doNegativeClick();
    }

    public static CustomEditeDialogFragment newInstance(String title, String hint, String negative, String positive) {
        CustomEditeDialogFragment fragment = new CustomEditeDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("hint", hint);
        args.putString("negative", negative);
        args.putString("positive", positive);
        fragment.setArguments(args);
        return fragment;
    }

    public void setCustomDditeDialogListener(CustomEditeDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        editText = new EditText(getActivity());
        editText.setSingleLine(true);
        editText.setHint(args.getString("hint"));
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setView(editText)
                .setNegativeButton(args.getString("negative"), null)
                .setPositiveButton(args.getString("positive"), null);
        if (!TextUtils.isEmpty(args.getString("title"))) {
            builder.setTitle(args.getString("title"));
        }
        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The buttons are wired here, after show(), so a tap does not close the dialog by itself.
        AlertDialog dialog = (AlertDialog) getDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.doPositiveClick(editText.getText().toString().trim());
                }
            }
        });
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.doNegativeClick();
                } else {
                    dismiss();
                }
            }
        });
    }
}
