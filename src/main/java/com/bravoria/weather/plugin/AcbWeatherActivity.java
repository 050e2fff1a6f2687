/*
 * Shows one centred text that starts with a loading message, asks for the device location, then
 * runs a weather query. The query's callback replaces the text with the first forecast's condition
 * name or with an unavailable message. The query is kept in a field so onDestroy can cancel it.
 */
package com.bravoria.weather.plugin;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.velvoro.camera.editor.master.R;
import com.velvoro.camera.editor.master.WeatherLocation;
import com.velvoro.camera.editor.master.WeatherQuery;

/**
 * The weather screen: today's condition for the user's place. With the extra "showOnLocked" it
 * shows over the lock screen.
 */
public class AcbWeatherActivity extends Activity {
    private WeatherQuery query;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra("showOnLocked", false)) {
            // setShowWhenLocked exists only from API 27 (O_MR1); older versions set the window
            // flag instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                setShowWhenLocked(true);
            } else {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            }
        }
        final TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setTextSize(24);
        text.setText(R.string.home_weather_loading);
        setContentView(text);

        WeatherLocation.getInstance().requestLocation(this);
        query = new WeatherQuery(this, (succeeded, result) -> {
            // A failed query, a null result or an empty forecast list all show the unavailable
            // text; only the first forecast is read.
            if (succeeded && result != null && !result.forecasts.isEmpty()) {
                text.setText(result.forecasts.get(0).getCondition().name());
            } else {
                text.setText(R.string.home_weather_unavailable);
            }
        });
        query.query();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // query is always assigned in onCreate, which has no early return, so it is set by the
        // time this runs.
        query.cancel();
    }
}
