/*
 * Shows a themed, centred progress dialog with a message and a spinning image. create builds a new
 * dialog and stores it in a shared static field. show refuses to open over an activity that is
 * going away, and dismiss clears the shared field.
 */
package com.velvoro.camera.editor.master;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.Gravity;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

public final class LoadingDialog extends Dialog {

    private static LoadingDialog instance = null;

    private LoadingDialog(final Context context, int theme) {
        super(context, theme);
    }

    /**
     * Each call replaces the shared instance. show always uses the image
     * view of the dialog being shown.
     */
    public static LoadingDialog create(final Context context, String message) {

        instance = new LoadingDialog(context, R.style.WallpaperLoadingDialogTheme);
        instance.setContentView(R.layout.progress_dialog);
        // Back press may cancel the dialog; CancelListener then only shows a toast.
        instance.setCancelable(true);
        instance.setOnCancelListener(new CancelListener());

        ((TextView) instance.findViewById(R.id.dialog_loading_text_view)).setText(message);

        instance.getWindow().getAttributes().gravity = Gravity.CENTER;

        return instance;
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {

    }

    @Override
    public final void show() {

        final Context context = getContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // isDestroyed exists only from API 17, so older devices check isFinishing alone.
            // Showing over a finishing or destroyed activity is skipped silently.
            if (activity.isFinishing() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
                return;
            }
        }

        ImageView imageView = (ImageView) findViewById(R.id.dialog_loading_image_view);

        super.show();
        // The rotate animation starts after the window is shown, on every show call.
        imageView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.rotate));
    }

    @Override
    public final void dismiss() {
        // The shared references are cleared.
        super.dismiss();
        instance = null;
    }

    static final class CancelListener implements DialogInterface.OnCancelListener {
        @Override
        public final void onCancel(DialogInterface dialog) {

            // The text comes from the application context's resources, so it does not depend on
            // the dialog's context.
            ToastUtils2.show(AppContext.getContext().getString(R.string.progress_bar_toast_action_continuing));
        }
    }
}
