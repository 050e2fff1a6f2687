/*
 * Holds process-wide weather settings in one lazily created instance and opens the weather screen.
 * getInstance uses volatile double-checked creation, and the public fields are set directly by
 * callers.
 */
package com.velvoro.camera.editor.master;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bravoria.weather.plugin.AcbWeatherActivity;

import java.util.ArrayList;
import java.util.List;

public class WeatherSettings {

    private static volatile WeatherSettings instance;
    public boolean enabled;
    public int count;
    public String text;

    public List<String> items = new ArrayList<>();

    private WeatherSettings() {

    }

    public static WeatherSettings getInstance() {

        if (instance == null) {
            synchronized (WeatherSettings.class) {
                if (instance == null) {
                    instance = new WeatherSettings();
                }
            }
        }

        return instance;
    }

    public static void startWeatherActivity(Context context) {

        Intent intent = new Intent(context, AcbWeatherActivity.class);
        intent.putExtra("showOnLocked", true);
        // Starting an activity from a non-Activity context, such as a service or the application,
        // requires FLAG_ACTIVITY_NEW_TASK. An Activity context starts it in the current task.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
