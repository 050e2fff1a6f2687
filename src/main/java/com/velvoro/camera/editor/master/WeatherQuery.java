/*
 * Fetches the current weather for the cached location and reports one outcome to a listener. query
 * reads the position from WeatherLocation and starts a WeatherRequest. On a usable answer it
 * stores the answer as JSON in SharedPrefs and delivers it. On any failure, loadCachedWeather
 * tries that stored copy before reporting failure. Each outcome also reaches WeatherAnalytics, as
 * success or as failure with a reason.
 */
package com.velvoro.camera.editor.master;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public final class WeatherQuery {

    private Context context;
    private WeatherRequest weatherRequest;
    private WeatherQuery.WeatherResultListener listener;
    private long startTime;

    public WeatherQuery(Context context, WeatherQuery.WeatherResultListener listener) {
        // Keeps the application context, so the query does not hold on to an Activity it may have
        // been created from.
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    // Falls back to the cached weather if it was recorded today
    final void loadCachedWeather(String reason) {
        String cached = this.getStorage().getString("weather", "");
        if (!TextUtils.isEmpty(cached)) {
            try {
                JSONObject cacheObject = new JSONObject(cached);
                JSONObject weatherJson = cacheObject.getJSONObject("weather_result");
                long recordTime = cacheObject.getLong("record_time");
                WeatherResult result = new WeatherResult(weatherJson);
                Calendar now = Calendar.getInstance();
                Calendar recorded = Calendar.getInstance();
                recorded.setTimeInMillis(recordTime);
                // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH in local time, so a
                // record from 23:59 yesterday is rejected at 00:01 today.
                if (now.get(1) == recorded.get(1) && now.get(2) == recorded.get(2) && now.get(5) == recorded.get(5)) {
                    this.deliverWeather(result);
                    return;
                }
            } catch (WeatherResult.ParseException | JSONException e) {
            }
        }
        this.notifyFailure(reason);
    }

    final SharedPrefs getStorage() {
        // Uses the same store name as WeatherLocation, with the weather record kept under the key
        // weather.
        return SharedPrefs.getInstance(this.context, "com.bravoria.weather.plugin.weather");
    }

    final void deliverWeather(WeatherResult result) {
        System.currentTimeMillis();
        WeatherAnalytics.reportQuerySuccess();
        // Checked because cancel clears the listener; analytics are still reported either way.
        if (this.listener != null) {
            this.listener.onResult(true, result);
        }
    }

    private void notifyFailure(String reason) {
        System.currentTimeMillis();
        WeatherAnalytics.reportQueryFail(reason);
        if (this.listener != null) {
            this.listener.onResult(false, (WeatherResult)null);
        }
    }

    public final void query() {
        // A non-null request means one was already started. weatherRequest is set only here and
        // cancel does not clear it, so each WeatherQuery starts at most one request.
        if (this.weatherRequest == null) {
            this.startTime = System.currentTimeMillis();
            WeatherAnalytics.reportQueryStart();
            Pair location = WeatherLocation.getCachedLocation();
            // Without a cached position no request is made, and the stored weather is tried with
            // the reason GetLocation.
            if (location != null) {
                StringBuilder builder = new StringBuilder();
                builder.append("AcbWeatherActivity - queryWeather : ");
                builder.append(location.first);
                builder.append("-");
                builder.append(location.second);
                builder.append(" : ");
                builder.append(WeatherLocation.getCity());
                builder.append(" - ");
                builder.append(WeatherLocation.getCountry());
                WeatherLogger.log(builder.toString());
                this.weatherRequest = new WeatherRequest((Double)location.first, (Double)location.second, new WeatherResultListener() {
                    @Override
                    public final void onResult(boolean succeeded, WeatherResult result) {
                        if (succeeded) {
                            boolean supported = false;
                            // Only the first forecast's condition decides whether the answer is
                            // usable. A null result or an empty list counts as unsupported.
                            if (result != null && result.forecasts.size() != 0) {
                                boolean conditionSupported;
                                switch(result.forecasts.get(0).getCondition()) {
                                    case SUNNY:
                                    case MOSTLY_SUNNY:
                                    case PARTLY_SUNNY:
                                    case WARM:
                                    case CLEAR:
                                    case CLOUDY:
                                    case MOSTLY_CLOUDY:
                                    case PARTLY_CLOUDY:
                                    case DRIZZLE:
                                    case RAIN:
                                    case CHANCE_OF_RAIN:
                                    case RAIN_SHOWER:
                                    case STORM:
                                    case CHANCE_OF_STORM:
                                    case FLURRIES:
                                    case CHANCE_OF_FLURRY:
                                    case SNOW:
                                    case CHANCE_OF_SNOW:
                                    case SNOW_SHOWER:
                                    case THUNDERSTORM:
                                    case CHANCE_OF_THUNDERSTORM:
                                    case SCATTERED_THUNDERSTORM:
                                    case OVERCAST:
                                        conditionSupported = true;
                                        break;
                                    default:
                                        conditionSupported = false;
                                }

                                StringBuilder logBuilder = new StringBuilder();
                                logBuilder.append("Weather ");
                                logBuilder.append(result.forecasts.get(0).getCondition().name());
                                logBuilder.append(" support : ");
                                logBuilder.append(conditionSupported);
                                WeatherLogger.log(logBuilder.toString());
                                // When Logger2.isEnabled() returns true, any condition is
                                // accepted.
                                if (Logger2.isEnabled() || conditionSupported) {
                                    supported = true;
                                }
                            }

                            if (supported) {
                                WeatherQuery query = WeatherQuery.this;
                                try {
                                    JSONObject cacheObject = new JSONObject();
                                    // The stored copy wraps the raw JSON with a record_time, the
                                    // shape loadCachedWeather reads back. If building it fails,
                                    // the write is skipped and the fresh result is still
                                    // delivered.
                                    cacheObject.put("weather_result", new JSONObject(result.json != null ? result.json.toString() : ""));
                                    cacheObject.put("record_time", System.currentTimeMillis());
                                    query.getStorage().putString("weather", cacheObject.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                query.deliverWeather(result);
                            } else {
                                // An unsupported condition falls back to the stored copy, so the
                                // listener may still get a success with older data from the same
                                // day.
                                WeatherQuery.this.loadCachedWeather("UnsupportedWeather");
                                WeatherLogger.log("不支持当前天气!");
                            }
                        } else {
                            // A failed request takes the same fallback, with the reason
                            // QueryWeather.
                            WeatherQuery.this.loadCachedWeather("QueryWeather");
                            WeatherLogger.log("AcbWeatherActivity - queryWeather: 请求天气失败！");
                        }

                    }
                });
                this.weatherRequest.start();
            } else {
                this.loadCachedWeather("GetLocation");
            }

        }
    }

    public final void cancel() {
        if (this.weatherRequest != null) {
            this.weatherRequest.cancel();
        }

        this.listener = null;
    }

    public interface WeatherResultListener {
        void onResult(boolean succeeded, WeatherResult result);
    }
}
