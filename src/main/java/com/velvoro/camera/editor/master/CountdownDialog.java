/*
 * A confirmation dialog whose confirm button stays locked for about three seconds while its label
 * counts down, and whose cancel button dismisses at once. onCreate sets the first label and posts
 * the first tick. The handler then reposts itself each second until the count runs out, and then
 * unlocks the button. Confirming calls the listener if one is set and then dismisses.
 */
package com.velvoro.camera.editor.master;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.support.v7.app.AlertDialog;

public final class CountdownDialog extends AlertDialog {
    private Button confirmButton;
    /**
     * Set by the caller. When it is null, confirming only dismisses the dialog.
     */
    CountdownDialog.ConfirmListener listener;
    /**
     * The handler holds the countdown state itself. It starts at 2 because onCreate already shows
     * the 3s label.
     */
    private Handler countdownHandler = new Handler() {
        private int remainingSeconds = 2;

        @Override
        public final void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Trace: tick one shows (2s) and leaves 1, and tick two shows (1s) and leaves 0.
                // Tick three takes the else branch, so the button unlocks roughly three seconds
                // after onCreate.
                if (remainingSeconds > 0) {
                    CountdownDialog.this.countdownHandler.sendEmptyMessageDelayed(1,
                            1000L);
                    CountdownDialog.this.confirmButton.setText(CountdownDialog.this
                            .getContext().getResources().getString(R.string.mm) + "(" +
                    remainingSeconds + "s)");
                    remainingSeconds -= 1;
                } else {
                    CountdownDialog.this.confirmButton.setClickable(true);
                    CountdownDialog.this.confirmButton.setBackgroundResource(R.drawable.kg);
                    CountdownDialog.this.confirmButton
                            .setText(CountdownDialog.this.getContext().getString(R.string.mm));
                }

            }
        }
    };

    public interface ConfirmListener {
        void onConfirm();
    }

    public CountdownDialog(Context context) {
        super(context);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        this.setContentView(R.layout.kw);
        getWindow().setBackgroundDrawable(null);
        Button cancelBtn = (Button) this.findViewById(R.id.abt);
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            public final void onClick(View view) {
                CountdownDialog.this.dismiss();
            }
        });
        this.confirmButton = ((Button)this.findViewById(R.id.abx));
        this.confirmButton.setText(this.getContext().getString(R.string.mm) +
        "(3s)");
        this.confirmButton.setOnClickListener(new View.OnClickListener() {

            public final void onClick(View view) {
                if (CountdownDialog.this.listener != null) {
                    listener.onConfirm();
                }

                CountdownDialog.this.dismiss();
            }
        });
        // The button stays unclickable until the handler's final tick makes it clickable again.
        this.confirmButton.setClickable(false);
        this.countdownHandler.sendEmptyMessageDelayed(1, 1000L);
    }
}
