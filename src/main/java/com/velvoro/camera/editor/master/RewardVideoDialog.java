package com.velvoro.camera.editor.master;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The daily recommendation dialog: a preview of a live sticker or filter with one button. The
 * button unlocks (or downloads) the item, and once showCompleted has run it applies it. A loading
 * spinner covers the dialog while the reward video loads, and a progress bar follows the
 * download.
 */
public class RewardVideoDialog extends Dialog {

    public interface Listener {
        void onUnlockClick();

        void onCancelClick();

        void onApplyClick();

        void onDismiss();
    }

    public Listener listener;
    public View loadingView;
    public View progressLayout;
    public View progressBar;
    public TextView statusText;

    private View content;
    private ImageView preview;
    private TextView titleView;
    private TextView messageView;
    private Button button;
    private String buttonText;
    private boolean completed;
    private float progress;

    public RewardVideoDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.home_reward_dialog);
        content = findViewById(R.id.home_reward_content);
        preview = (ImageView) findViewById(R.id.home_reward_preview);
        titleView = (TextView) findViewById(R.id.home_reward_title);
        messageView = (TextView) findViewById(R.id.home_reward_message);
        button = (Button) findViewById(R.id.home_reward_button);
        loadingView = findViewById(R.id.home_reward_loading);
        progressLayout = findViewById(R.id.home_reward_progress_layout);
        progressBar = findViewById(R.id.home_reward_progress_bar);
        statusText = (TextView) findViewById(R.id.home_reward_status);
        buttonText = activity.getString(R.string.home_unlock);

        button.setOnClickListener(v -> {
            if (listener == null) {
                return;
            }
            if (completed) {
                listener.onApplyClick();
            } else {
                listener.onUnlockClick();
            }
        });
        findViewById(R.id.home_reward_close).setOnClickListener(v -> {
            if (listener != null) {
                listener.onCancelClick();
            }
        });
        setOnDismissListener(dialog -> {
            if (listener != null) {
                listener.onDismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
    }

    /** Title, message and preview; a locked item offers "Unlock", another one "Download". */
    public void setContent(String title, String message, boolean locked, Drawable image) {
        titleView.setText(title);
        messageView.setText(message);
        preview.setImageDrawable(image);
        buttonText = getContext().getString(locked ? R.string.home_unlock : R.string.r_);
        button.setText(buttonText);
    }

    /** Lays the progress bar out again, after the dialog was shown anew during a download. */
    public void refresh() {
        setProgress(progress);
    }

    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        button.setEnabled(false);
    }

    /** Like showLoading, with the content hidden behind the spinner. */
    public void showFullscreenLoading() {
        showLoading();
        content.setVisibility(View.INVISIBLE);
    }

    public void finishLoading() {
        loadingView.setVisibility(View.GONE);
        content.setVisibility(View.VISIBLE);
        button.setEnabled(true);
    }

    /** Back to the first state: no spinner, no progress, the unlock button. */
    public void reset() {
        finishLoading();
        progressLayout.setVisibility(View.GONE);
        completed = false;
        button.setText(buttonText);
        button.setEnabled(true);
    }

    public void clearProgress() {
        statusText.setText("");
        setProgress(0f);
    }

    /** progress runs from 0 to 100. */
    public void setProgress(float progress) {
        this.progress = progress;
        ViewGroup.LayoutParams params = progressBar.getLayoutParams();
        params.width = (int) (progressLayout.getWidth() * progress / 100f);
        progressBar.setLayoutParams(params);
    }

    /** The download is done: the button now applies the item. */
    public void showCompleted() {
        loadingView.setVisibility(View.GONE);
        progressLayout.setVisibility(View.GONE);
        completed = true;
        button.setText(R.string.home_apply);
        button.setEnabled(true);
    }

    public void setButtonText(String text) {
        button.setText(text);
    }

    public void setButtonEnabled(boolean enabled) {
        button.setEnabled(enabled);
    }
}
