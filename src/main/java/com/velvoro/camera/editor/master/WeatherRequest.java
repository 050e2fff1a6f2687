/*
 * Runs one HTTP GET on a new thread and turns the body into a WeatherResult. deliver posts every
 * outcome, success or failure, to the main looper, where cancel is checked just before the
 * listener runs.
 */
package com.velvoro.camera.editor.master;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

/**
 * One weather request for a place: GET on the weather service set in the config
 * (Application/Weather/ServiceUrl) with lat and lon parameters. The answer (see WeatherResult)
 * reaches the listener on the main thread, unless the request was cancelled. Without a service
 * URL the request fails.
 */
public final class WeatherRequest {
    private final double latitude;
    private final double longitude;
    private final WeatherQuery.WeatherResultListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean cancelled;

    public WeatherRequest(double latitude, double longitude, WeatherQuery.WeatherResultListener listener) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.listener = listener;
    }

    public void start() {
        final String serviceUrl = RemoteConfig2.getString("", "Application", "Weather", "ServiceUrl");
        if (TextUtils.isEmpty(serviceUrl)) {
            // Even this immediate failure is posted, so the listener never runs inside start.
            deliver(false, null);
            return;
        }
        new Thread(() -> {
            WeatherResult result = null;
            try {
                // Locale.US keeps a dot as the decimal separator, and %f writes six decimals: lat
                // 40.7128 and lon -74.006 append ?lat=40.712800&lon=-74.006000, with & in place of
                // ? when the URL already has a query.
                String url = String.format(Locale.US, "%s%slat=%f&lon=%f", serviceUrl,
                        serviceUrl.contains("?") ? "&" : "?", latitude, longitude);
                result = new WeatherResult(new JSONObject(fetch(url)));
            } catch (Exception e) {
                WeatherLogger.log("WeatherRequest failed: " + e);
            }
            deliver(result != null, result);
        }, "WeatherRequest").start();
    }

    /**
     * Only stops delivery; a fetch already running still completes.
     */
    public void cancel() {
        cancelled = true;
    }

    private void deliver(boolean succeeded, WeatherResult result) {
        mainHandler.post(() -> {
            // Read on the main thread when the posted runnable runs, so a cancel made before then
            // drops the answer.
            if (!cancelled) {
                listener.onResult(succeeded, result);
            }
        });
    }

    static String fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // read returns -1 at end of stream; the body is decoded as UTF-8 only once it is
            // complete.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
