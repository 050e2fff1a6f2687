/*
 * Builds a feedback dialog on RateDialogBase: it shows the layout's feedback field and adds one
 * send button that shares the typed text as plain text through a chooser.
 */
package com.velvoro.camera.editor.master;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

/**
 * Asks what could be better and hands the text to an app that can send it.
 */
public class RateFeedbackDialog extends RateDialogBase {

    public RateFeedbackDialog(Activity activity) {
        super(activity, R.string.home_rate_feedback_message);
        EditText feedback = (EditText) findViewById(R.id.home_rate_feedback);
        feedback.setVisibility(View.VISIBLE);
        addButton(R.string.home_rate_send, v -> {
            String text = feedback.getText().toString();
            // Empty text sends nothing, yet the base button has already closed the dialog, so the
            // typed-nothing case just ends it.
            if (TextUtils.isEmpty(text)) {
                return;
            }
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_TEXT, text);
            try {
                // An untitled chooser lets the user pick the sending app; a failure to start it is
                // logged, not thrown.
                activity.startActivity(Intent.createChooser(send, null));
            } catch (Exception e) {
                Logger2.logError(e);
            }
        });
    }
}
