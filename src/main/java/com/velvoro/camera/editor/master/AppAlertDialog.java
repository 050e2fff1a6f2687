package com.velvoro.camera.editor.master;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.Button;

/**
 * The app's alert: title, message, icon and up to two buttons. Button listeners get the clicked
 * button view.
 */
public final class AppAlertDialog {

    public interface OnButtonClickListener {
        void onClick(Object view);
    }

    public static final class Params {
        public String title;
        public String message;
        public int iconRes;
        public String positiveButtonText;
        public OnButtonClickListener positiveButtonListener;
        /** Text colour of the positive button, -1 for the theme's. */
        public int positiveButtonColor = -1;
        public String negativeButtonText;
        public OnButtonClickListener negativeButtonListener;
        public DialogInterface.OnDismissListener dismissListener;
    }

    public static final class Builder {
        private final Activity activity;
        public final Params params = new Params();

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTitle(String title) {
            params.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            params.message = message;
            return this;
        }

        public Builder setIcon(int iconRes) {
            params.iconRes = iconRes;
            return this;
        }

        public Builder setPositiveButton(String text, OnButtonClickListener listener, int textColor) {
            params.positiveButtonText = text;
            params.positiveButtonListener = listener;
            params.positiveButtonColor = textColor;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            params.dismissListener = listener;
            return this;
        }

        /** Both buttons close the dialog after their listener ran. */
        public AlertDialog show() {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                    .setTitle(params.title)
                    .setMessage(params.message);
            if (params.iconRes != 0) {
                builder.setIcon(params.iconRes);
            }
            if (params.positiveButtonText != null) {
                builder.setPositiveButton(params.positiveButtonText, null);
            }
            if (params.negativeButtonText != null) {
                builder.setNegativeButton(params.negativeButtonText, null);
            }
            AlertDialog dialog = builder.create();
            dialog.setOnDismissListener(params.dismissListener);
            dialog.show();
            bind(dialog, dialog.getButton(DialogInterface.BUTTON_POSITIVE), params.positiveButtonListener);
            bind(dialog, dialog.getButton(DialogInterface.BUTTON_NEGATIVE), params.negativeButtonListener);
            Button positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            if (positive != null && params.positiveButtonColor != -1) {
                positive.setTextColor(params.positiveButtonColor);
            }
            return dialog;
        }

        private static void bind(AlertDialog dialog, Button button, OnButtonClickListener listener) {
            if (button == null) {
                return;
            }
            button.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            });
        }
    }
}
