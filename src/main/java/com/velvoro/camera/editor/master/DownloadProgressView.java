package com.velvoro.camera.editor.master;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Dialog shown while a feature pack downloads: icon, title, text, a progress bar and the
 * connection state. Its ad slot (a container) is named by the placement given to setup. The
 * listener hears once how it closed: the primary button (enabled at 100%), the close button, or
 * back.
 */
public final class DownloadProgressView extends Dialog {
    public interface Listener {
        void onClosed(boolean isPrimary, boolean isCloseButton);
    }

    private final ProgressBar progressBar;
    private final TextView stateText;
    private final View okButton;
    private Listener listener;

    public DownloadProgressView(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.stickers_download_progress);
        progressBar = (ProgressBar) findViewById(R.id.stickers_download_progress);
        stateText = (TextView) findViewById(R.id.stickers_download_state);
        okButton = findViewById(R.id.stickers_download_ok);
        okButton.setOnClickListener(v -> close(true, false));
        findViewById(R.id.stickers_download_close).setOnClickListener(v -> close(false, true));
        setOnCancelListener(d -> close(false, false));
    }

    public void setup(Drawable icon, String title, String desc, String adPlacement, Listener listener, int style) {
        ((ImageView) findViewById(R.id.ra)).setImageDrawable(icon);
        ((TextView) findViewById(R.id.stickers_download_title)).setText(title);
        ((TextView) findViewById(R.id.stickers_download_desc)).setText(desc);
        findViewById(R.id.stickers_download_ad).setTag(adPlacement);
        this.listener = listener;
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
        okButton.setEnabled(progress >= 100);
        if (progress >= 100) {
            stateText.setText(null);
        }
    }

    public void setConnectionStateText(String text) {
        stateText.setText(text);
    }

    private void close(boolean isPrimary, boolean isCloseButton) {
        Listener l = listener;
        listener = null;
        if (isShowing()) {
            dismiss();
        }
        if (l != null) {
            l.onClosed(isPrimary, isCloseButton);
        }
    }
}
