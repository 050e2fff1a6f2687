package com.velvoro.camera.editor.master;

import android.app.Activity;

/**
 * Rate now / later / no thanks. "Later" is left out on the last allowed showing; closing the
 * dialog otherwise counts as "dismiss".
 */
public class RateDialogButtons extends RateDialogBase {
    public android.view.View.OnClickListener rateNowButton;
    public android.view.View.OnClickListener nopeButton;
    public android.view.View.OnClickListener laterButton;
    public android.view.View.OnClickListener dismissButton;

    public RateDialogButtons(Activity activity, boolean notLastChance) {
        super(activity, R.string.home_rate_message);
        addButton(R.string.home_rate_now, v -> run(rateNowButton, v));
        if (notLastChance) {
            addButton(R.string.home_rate_later, v -> run(laterButton, v));
        }
        addButton(R.string.home_rate_nope, v -> run(nopeButton, v));
        addButton(R.string.home_cancel, v -> run(dismissButton, v));
    }
}
