/*
 * Reports weather feature events. Most methods write a readable line through WeatherLogger and
 * send an event with parameters through EventLogger. Event names group related reports, such as
 * the Weather_Query start, success and fail outcomes, while parameter keys and values carry the
 * detail.
 */
package com.velvoro.camera.editor.master;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public final class WeatherAnalytics {
    public static long startTime;
    public static long endTime;

    /**
     * The position is logged with a readable prefix, then sent as WeatherInfoEvent under the key
     * CancelPosition.
     */
    public static void reportCancelPosition(String position) {

        String text = "Weather_Info_CancelPosition : ";
        WeatherLogger.log(text + position);
        Map params = new HashMap();
        text = "CancelPosition";
        params.put(text, position);
        String eventName = "WeatherInfoEvent";
        EventLogger.logEvent(eventName, params);
    }

    public static void reportQueryStart() {
      EventLogger.logEvent("Weather_Query", "Behavior", "Start");
    }

    public static void reportQuerySuccess() {

         WeatherLogger.log("Weather_Query_Success");
         EventLogger.logEvent("Weather_Query", "Behavior", "Success");
    }

    public static void reportQueryFail(String reason) {

        // The reason is folded into the value, so the reason GetLocation is sent as
        // Fail_GetLocation.
        EventLogger.logEvent("Weather_Query", "Behavior", "Fail_" + reason);
    }

    static void reportLocationFailed(String reason) {
        EventLogger.logEvent("Weather_LocationFailed", "Failed", reason);
    }

    // Reports the half-hour slot of the current time
    public static void reportNotificationTime(String prefix) {

        // Calendar.getInstance uses the device's default time zone.
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        Map params = new HashMap();
        StringBuilder builder;
        // Minutes 30 to 59 fall in the second half of the hour. At 14:45 the value is
        // "14:30-15:00", and at 23:45 the end hour prints as 24, giving "23:30-24:00". The key is
        // the prefix followed by Time.
        if (minute >= 30) {
            builder = new StringBuilder();
            builder.append(prefix);
            builder.append("Time - ");
            builder.append(hour);
            builder.append(":30-");
            builder.append(hour + 1);
            builder.append(":00");
            WeatherLogger.log(builder.toString());
            builder = new StringBuilder();
            builder.append(prefix);
            builder.append("Time");
            // minute is reused here to hold the end hour.
            minute = hour + 1;
            params.put(builder.toString(), hour + ":30-" + minute + ":00");
        } else {
            // Minutes 0 to 29 fall in the first half: at 14:10 the value is "14:00-14:30".
            builder = new StringBuilder();
            builder.append(prefix);
            builder.append("Time - ");
            builder.append(hour);
            builder.append(":00-");
            builder.append(hour);
            builder.append(":30");
            WeatherLogger.log(builder.toString());
            builder = new StringBuilder();
            builder.append(prefix);
            builder.append("Time");
            params.put(builder.toString(), hour + ":00-" + hour + ":30");
        }

        EventLogger.logEvent("WeatherNotificationEvent", params);
    }

    public static void reportForecastClicked(int index, String value) {

        StringBuilder logBuilder = new StringBuilder();
        logBuilder.append("Forecast");
        // The index goes into both the log line and the key, so index 2 gives the key
        // Forecast2Clicked.
        logBuilder.append(index);
        logBuilder.append("Clicked - ");
        logBuilder.append(value);
        WeatherLogger.log(logBuilder.toString());
        Map params = new HashMap();
        StringBuilder keyBuilder = new StringBuilder();
        keyBuilder.append("Forecast");
        keyBuilder.append(index);
        keyBuilder.append("Clicked");
        params.put(keyBuilder.toString(), value);
        EventLogger.logEvent("WeatherForecastEvent", params);
    }

    public static void reportElementClicked(String elementName) {

        StringBuilder builder = new StringBuilder();
        builder.append("WeatherElementClicked - ");
        builder.append(elementName);
        WeatherLogger.log(builder.toString());
        EventLogger.logEvent("WeatherElementEvent", "ElementName", elementName);
    }
}
