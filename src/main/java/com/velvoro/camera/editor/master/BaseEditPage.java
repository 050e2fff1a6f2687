/*
 * Base for edit pages that adds a title bar with back, apply, title and tutorial buttons to
 * rootLayout, plus a menu layout that starts hidden. showMenu and the menu's close button swap the
 * two with animations and tell the editor the menu opened or closed. Back, by key or button,
 * closes the feature through confirmOrApply without saving, while the apply button runs
 * applyFeature, which subclasses override to save first and then call super to log and close. Up
 * to five menu keys get a looping-video tutorial dialog, opened on its own while MenuTipUtils
 * reports that key's tip as unshown.
 */
package com.velvoro.camera.editor.master;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import android.support.v7.app.AlertDialog;
public abstract class BaseEditPage extends BasePage {

    //region Fields

    RelativeLayout tipLayout;
    /**
     * With tipLayout above: tipLayout is the title bar, inserted at index 0 of rootLayout so views
     * added later draw above it, while menuLayout is added last and kept GONE until showMenu; the
     * two swap visibility.
     */
    RelativeLayout menuLayout;

    //endregion

    //region Constructors

    public BaseEditPage(Activity context, Bundle arguments) {
        super(context, arguments);
    }

    //endregion

    //region Virtual Methods

    protected abstract int getTitleRes();

    protected void onMenuHidden() {

    }

    @Override
    protected final boolean isTipEnabled() {
        return false;
    }

    protected boolean needsConfirm() {
        return false;
    }

    @Override
    protected final boolean isAutoApply() {
        return false;
    }

    @Override
    protected boolean shouldSkipSave() {
        return false;
    }

    @Override
    public void setupViews(int featureId) {
        super.setupViews(featureId);

        menuLayout = (RelativeLayout) View.inflate(context, R.layout.k1, null);
        ImageView closeButton = (ImageView) menuLayout.findViewById(R.id.nd);
        closeButton.setOnClickListener(this::onMenuCloseClick);

        tipLayout = (RelativeLayout) View.inflate(context, R.layout.k0, null);
        ImageView backButton = (ImageView) tipLayout.findViewById(R.id.lu);
        ImageView applyButton = (ImageView) tipLayout.findViewById(R.id.a8v);
        TextView titleView = (TextView) tipLayout.findViewById(R.id.jj);
        ImageView tutorialButton = (ImageView) tipLayout.findViewById(R.id.n8);

        backButton.setOnClickListener(this::onBackClick);
        applyButton.setOnClickListener(this::onApplyClick);
        titleView.setText(getTitleRes());

        // Only these five keys get a tutorial; any other key, or MENU_HAIR_COLOR when
        // MenuTipUtils.isLollipop() returns true, leaves tutorialInfo null and hides the button.
        TutorialInfo tutorialInfo = null;
        switch (menuKey) {
            case "MENU_FRECKLE_REMOVING":
                tutorialInfo = new TutorialInfo(R.raw.a4, R.string.a9p, R.string.vu);
                break;
            case "MENU_HAIR_COLOR":
                if (!MenuTipUtils.isLollipop()) {
                    tutorialInfo = new TutorialInfo(R.raw.a6, R.string.a9y, R.string.vv);
                }
                break;
            case "MENU_LIPSTICK":
                tutorialInfo = new TutorialInfo(R.raw.a8, R.string.a9z, R.string.vw);
                break;
            case "MENU_SLIM":
                tutorialInfo = new TutorialInfo(R.raw.a9, R.string.a_3, R.string.vx);
                break;
            case "MENU_SWELL":
                tutorialInfo = new TutorialInfo(R.raw.a_, R.string.a_5, R.string.vy);
                break;
        }

        if (tutorialInfo != null) {

            tutorialButton.setVisibility(View.VISIBLE);
            // tutorialInfo is reassigned in the switch, so the lambda needs this effectively final
            // copy.
            TutorialInfo finalTutorialInfo = tutorialInfo;
            tutorialButton.setOnClickListener(v -> onTutorialClick(finalTutorialInfo, v));

            // The automatic tip depends on MenuTipUtils.isTipShown, and showTutorialDialog records
            // the key as shown, so the dialog opens by itself only the first time a page with that
            // key is set up.
            boolean shouldShowTip;
            switch (menuKey) {
                case "MENU_FRECKLE_REMOVING":
                case "MENU_LIPSTICK":
                case "MENU_SWELL":
                case "MENU_SLIM":
                    shouldShowTip = !MenuTipUtils.isTipShown(menuKey);
                    break;
                case "MENU_HAIR_COLOR":
                    shouldShowTip = !MenuTipUtils.isLollipop() && !MenuTipUtils.isTipShown(menuKey);
                    break;
                default:
                    shouldShowTip = false;
                    break;
            }

            if (shouldShowTip) {
                showTutorialDialog(tutorialInfo.videoRes, tutorialInfo.titleRes, tutorialInfo.descRes);
            }

        } else {
            // INVISIBLE rather than GONE, so the button still takes up its space in the bar.
            tutorialButton.setVisibility(View.INVISIBLE);
        }

        rootLayout.addView(tipLayout, 0);
        tipLayout.setVisibility(View.VISIBLE);

        rootLayout.addView(menuLayout);
        menuLayout.setVisibility(View.GONE);
    }

    @Override
    public final boolean onBackPressed() {
        // Always consumes the key and routes it to the same close path as the back button.
        confirmOrApply();
        return true;
    }

    /**
     * Hides the menu by animation; the title bar comes back and the editor is told the menu closed
     * only once the animation ends, while onMenuHidden runs at once.
     */
    private void onMenuCloseClick(View view) {
        menuLayout.clearAnimation();
        Animation animation = MenuAnimations.getHideAnimation();
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public final void onAnimationStart(Animation animation) {
            }

            @Override
            public final void onAnimationEnd(Animation animation) {
                tipLayout.setVisibility(View.VISIBLE);
                menuLayout.setVisibility(View.GONE);
                editor.onMenuClosed();
            }

            @Override
            public final void onAnimationRepeat(Animation animation) {
            }
        });
        menuLayout.startAnimation(animation);
        onMenuHidden();
    }

    /**
     * Clicks are ignored while active is false.
     */
    private void onBackClick(View view) {
        if (active) {
            confirmOrApply();
        }

    }

    private void onApplyClick(View view) {
        if (active) {
            applyFeature();
        }

    }

    private void onTutorialClick(TutorialInfo info, View view) {
        showTutorialDialog(info.videoRes, info.titleRes, info.descRes);
    }

    protected final void showMenu() {
        menuLayout.clearAnimation();
        tipLayout.setVisibility(View.GONE);
        menuLayout.setVisibility(View.VISIBLE);
        editor.onMenuOpened();
        Animation animation = MenuAnimations.getShowAnimation();
        menuLayout.startAnimation(animation);
    }

    /**
     * Logs the edit_feature_applied event with the menu key and closes the feature; the overriding
     * pages save their result before calling this.
     */
    protected void applyFeature() {
        EventLogger.logEvent("edit_feature_applied", "feature", menuKey);
        editor.closeFeature();
    }

    /**
     * Closes the feature without calling applyFeature. When needsConfirm returns true (false here
     * unless overridden) a yes/no dialog asks first: Yes closes, No just dismisses the dialog.
     */
    private void confirmOrApply() {
        if (needsConfirm()) {
            new AlertDialog.Builder(context)
                    .setMessage(R.string.c3)
                    .setPositiveButton(android.R.string.yes, this::onConfirmYes)
                    .setNegativeButton(android.R.string.no, null)
                    .show();
        } else {
            editor.closeFeature();
        }
    }

    private void onConfirmYes(DialogInterface dialog, int which) {
        editor.closeFeature();
    }

    /**
     * Any resource id of -1 stops here before the tip is marked shown. The video plays from an
     * android.resource URI built from the package name and raw id, and both the dialog's button
     * and the back key dismiss it.
     */
    private void showTutorialDialog(int videoRes, int titleRes, int descRes) {

        if (videoRes == -1 || titleRes == -1 || descRes == -1) {
            Logger2.debug("require right res id.");
            return;
        }

        MenuTipUtils.setTipShown(menuKey);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(((ContextWrapper) context).getBaseContext());
        View dialogView = inflater.inflate(R.layout.c9, null);
        dialogView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        String url = Uri.parse("android.resource://" + context.getPackageName() + "/" + videoRes).toString();
        VideoView videoView = (VideoView) dialogView.findViewById(R.id.nb);
        videoView.setVideoPath(url);
        // SurfaceView surfaces sit behind their window by default; this places the video above the
        // dialog's window.
        videoView.setZOrderOnTop(true);
        videoView.setOnPreparedListener(BaseEditPage::startLoopVideo);

        ((TextView) dialogView.findViewById(R.id.n9)).setText(titleRes);
        ((TextView) dialogView.findViewById(R.id.na)).setText(descRes);
        TextView gotIt = (TextView) dialogView.findViewById(R.id.n_);
        gotIt.setBackground(DrawableUtils.createRoundRectDrawable(context.getResources().getColor(R.color.g8),
                (float) DensityUtils.dpToPx(20.0F)));

        builder.setView(dialogView);
        AlertDialog alertDialog2 = builder.create();

        gotIt.setOnClickListener(v -> dismissDialog(alertDialog2, v));

        // dismiss on back key
        alertDialog2.setOnKeyListener(BaseEditPage::onDialogKey);
        alertDialog2.show();
    }

    private static void startLoopVideo(MediaPlayer mediaPlayer) {
        // Looping is set once the prepared player has started, so the clip repeats.
        mediaPlayer.start();
        mediaPlayer.setLooping(true);
    }

    private static void dismissDialog(AlertDialog alertDialog2, View view) {
        alertDialog2.dismiss();
    }

    /**
     * Returns false even after dismissing, so the key event is not reported as handled.
     */
    private static boolean onDialogKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.dismiss();
        }
        return false;
    }

    //endregion

    //region Other

    public static final class TutorialInfo {
        /**
         * Raw video, title and description resource ids for one tutorial; showTutorialDialog
         * refuses to show it when any of them is -1.
         */
        int videoRes;
        int titleRes;
        int descRes;

        public TutorialInfo(int videoRes, int titleRes, int descRes) {
            this.videoRes = videoRes;
            this.titleRes = titleRes;
            this.descRes = descRes;
        }
    }

    //endregion
}
