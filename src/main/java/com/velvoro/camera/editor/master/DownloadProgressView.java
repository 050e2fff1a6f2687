/*
 * Shows a download's progress over an express ad and reports at most once how the dialog closed.
 * The constructor routes the primary button, the close button and cancel into close. setup fills
 * the texts, builds and loads the ad and stores the listener; until setup runs, a close reports to
 * nobody. While the download runs, setProgress and setConnectionStateText update the bar and the
 * state line. close takes the listener and releases the ad before dismissing.
 */
package com.velvoro.camera.editor.master;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Dialog shown while a feature pack downloads: icon, title, text, a progress bar and the
 * connection state, over the express ad of the placement given to setup. The listener hears
 * once how it closed: the primary button (enabled at 100%), the close button, or back.
 */
public final class DownloadProgressView extends Dialog {
    public interface Listener {
        void onClosed(boolean isPrimary, boolean isCloseButton);
    }

    private final ProgressBar progressBar;
    private final TextView stateText;
    private final View okButton;
    private Listener listener;
    private ExpressAdView adView;

    public DownloadProgressView(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.stickers_download_progress);
        progressBar = (ProgressBar) findViewById(R.id.stickers_download_progress);
        stateText = (TextView) findViewById(R.id.stickers_download_state);
        okButton = findViewById(R.id.stickers_download_ok);
        // Reports isPrimary true; setProgress enables this button only at 100 or more.
        okButton.setOnClickListener(v -> close(true, false));
        findViewById(R.id.stickers_download_close).setOnClickListener(v -> close(false, true));
        // Back or an outside touch reports (false, false). The dismiss() inside close does not
        // fire the cancel listener, so a button close is not reported twice.
        setOnCancelListener(d -> close(false, false));
    }

    public void setup(Drawable icon, String title, String desc, String adPlacement, Listener listener, int style) {
        ((ImageView) findViewById(R.id.ra)).setImageDrawable(icon);
        ((TextView) findViewById(R.id.stickers_download_title)).setText(title);
        ((TextView) findViewById(R.id.stickers_download_desc)).setText(desc);
        // The config maps the ad's parts (action, ad choices, body, icon, media, title) to view
        // ids in the ad layout. The ad view is destroyed in close.
        adView = new ExpressAdView(getContext(), adPlacement);
        AdLayoutConfig layout = new AdLayoutConfig(R.layout.ed);
        layout.actionViewId = R.id.l;
        layout.adChoiceViewId = R.id.fk;
        layout.bodyViewId = R.id.a7l;
        layout.iconViewId = R.id.oe;
        layout.mediaViewId = R.id.a0l;
        layout.titleViewId = R.id.a90;
        adView.setCustomLayout(layout);
        ((FrameLayout) findViewById(R.id.stickers_download_ad)).addView(adView);
        adView.load();
        this.listener = listener;
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
        // For example, 99 keeps the button disabled; 100 enables it and clears the state text, so
        // an earlier connection message disappears on completion.
        okButton.setEnabled(progress >= 100);
        if (progress >= 100) {
            stateText.setText(null);
        }
    }

    public void setConnectionStateText(String text) {
        stateText.setText(text);
    }

    private void close(boolean isPrimary, boolean isCloseButton) {
        // The listener is cleared before anything else, so a repeated close (for example cancel
        // after a button) finds null and reports nothing more.
        Listener l = listener;
        listener = null;
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        if (isShowing()) {
            dismiss();
        }
        if (l != null) {
            l.onClosed(isPrimary, isCloseButton);
        }
    }
}
