package net.vallara;

import android.content.Context;
import android.content.SharedPreferences;

import com.velvoro.camera.editor.master.AdEnvironment;

import java.util.Random;

/**
 * Per-install values of the ad library.
 */
public final class AcbAdsProvider {
    private AcbAdsProvider() {
    }

    /** This install's sampling value in [0, 1), drawn once and kept. */
    public static synchronized float getSamplingValue() {
        SharedPreferences prefs = AdEnvironment.getContext().getSharedPreferences("acb_ads_provider", Context.MODE_PRIVATE);
        float value = prefs.getFloat("sampling_value", -1f);
        if (value < 0f || value >= 1f) {
            value = new Random().nextFloat();
            prefs.edit().putFloat("sampling_value", value).apply();
        }
        return value;
    }
}
