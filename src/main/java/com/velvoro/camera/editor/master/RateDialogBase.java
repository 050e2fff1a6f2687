package com.velvoro.camera.editor.master;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Base of the rate dialogs: a title, a message and a column of buttons. Each button closes the
 * dialog, then runs its action.
 */
public class RateDialogBase extends Dialog {
    protected final Activity activity;
    private final LinearLayout buttons;

    public RateDialogBase(Activity activity, int messageRes) {
        super(activity);
        this.activity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.home_rate_dialog);
        ((TextView) findViewById(R.id.home_rate_message)).setText(messageRes);
        buttons = (LinearLayout) findViewById(R.id.home_rate_buttons);
    }

    protected final void addButton(int textRes, View.OnClickListener action) {
        Button button = new Button(getContext());
        button.setText(textRes);
        button.setOnClickListener(v -> {
            dismiss();
            action.onClick(v);
        });
        buttons.addView(button, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /** Runs a listener that the caller may have left unset. */
    protected static void run(View.OnClickListener listener, View view) {
        if (listener != null) {
            listener.onClick(view);
        }
    }
}
