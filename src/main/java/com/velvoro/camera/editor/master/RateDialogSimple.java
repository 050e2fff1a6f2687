package com.velvoro.camera.editor.master;

import android.app.Activity;

/**
 * Rate now (straight to the store) / later / no thanks; "later" is left out on the last allowed
 * showing.
 */
public class RateDialogSimple extends RateDialogBase {
    public android.view.View.OnClickListener laterButton;
    public android.view.View.OnClickListener nopeButton;

    public RateDialogSimple(Activity activity, boolean notLastChance) {
        super(activity, R.string.home_rate_message);
        addButton(R.string.home_rate_now, v -> RateNavigator.open());
        if (notLastChance) {
            addButton(R.string.home_rate_later, v -> run(laterButton, v));
        }
        addButton(R.string.home_rate_nope, v -> run(nopeButton, v));
    }
}
