package com.velvoro.camera.editor.master;

import android.app.Activity;
import android.view.View;
import android.widget.RatingBar;

/**
 * Asks for a star rating; four or five stars go on to the store.
 */
public class RateStarsDialog extends RateDialogBase {

    public RateStarsDialog(Activity activity) {
        super(activity, R.string.home_rate_stars_message);
        RatingBar stars = (RatingBar) findViewById(R.id.home_rate_stars);
        stars.setVisibility(View.VISIBLE);
        addButton(R.string.home_rate_submit, v -> {
            EventLogger.logEvent("rate_alert_stars", "stars", String.valueOf((int) stars.getRating()));
            if (stars.getRating() >= 4) {
                RateNavigator.open();
            }
        });
    }
}
