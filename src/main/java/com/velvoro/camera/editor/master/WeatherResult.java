package com.velvoro.camera.editor.master;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A weather answer: a list of forecasts, today first, each with its condition. The JSON is an
 * object holding "forecasts", an array of objects with a "condition" name (SUNNY, RAIN, ...).
 */
public final class WeatherResult {

    public enum Condition {
        SUNNY, MOSTLY_SUNNY, PARTLY_SUNNY, WARM, CLEAR, CLOUDY, MOSTLY_CLOUDY, PARTLY_CLOUDY,
        DRIZZLE, RAIN, CHANCE_OF_RAIN, RAIN_SHOWER, STORM, CHANCE_OF_STORM, FLURRIES,
        CHANCE_OF_FLURRY, SNOW, CHANCE_OF_SNOW, SNOW_SHOWER, THUNDERSTORM, CHANCE_OF_THUNDERSTORM,
        SCATTERED_THUNDERSTORM, OVERCAST,
        /** Any condition name the app does not know, such as FOG. */
        UNKNOWN
    }

    public static final class Forecast {
        private final Condition condition;

        Forecast(Condition condition) {
            this.condition = condition;
        }

        public Condition getCondition() {
            return condition;
        }
    }

    public static final class ParseException extends Exception {
        ParseException(String message) {
            super(message);
        }
    }

    public final JSONObject json;
    public final List<Forecast> forecasts = new ArrayList<>();

    public WeatherResult(JSONObject json) throws ParseException {
        this.json = json;
        JSONArray list = json.optJSONArray("forecasts");
        if (list == null) {
            throw new ParseException("no forecasts");
        }
        for (int i = 0; i < list.length(); i++) {
            JSONObject forecast = list.optJSONObject(i);
            if (forecast == null) {
                throw new ParseException("forecast " + i + " is not an object");
            }
            forecasts.add(new Forecast(toCondition(forecast.optString("condition"))));
        }
    }

    private static Condition toCondition(String name) {
        try {
            return Condition.valueOf(name.trim().toUpperCase(Locale.US));
        } catch (IllegalArgumentException e) {
            return Condition.UNKNOWN;
        }
    }
}
