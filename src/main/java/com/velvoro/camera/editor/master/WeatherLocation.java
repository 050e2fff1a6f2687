/*
 * Finds and keeps the device's position in one process-wide instance. requestLocation starts a
 * device lookup through LocationFinder. It starts an IP lookup instead when location permission is
 * missing or the device lookup fails. Each lookup reports a position first, then a geocoding
 * result with country and city. saveLocation merges each result into the shared fields and writes
 * it to SharedPrefs as JSON, and the static getters read those fields back.
 */
package com.velvoro.camera.editor.master;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import org.json.JSONException;
import org.json.JSONObject;

import android.support.v4.content.ContextCompat;
public class WeatherLocation {

    /**
     * volatile lets the double-checked creation in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile WeatherLocation instance;
    private LocationFinder deviceLocationHelper;
    private LocationFinder ipLocationHelper;
    private LocationFinder.Source source = LocationFinder.Source.NO_VALUE;
    private boolean deviceDone = false;
    private boolean ipDone = false;
    private double latitude;
    private double longitude;
    private String country;
    private String city;

    private SharedPrefs storage;

    public static WeatherLocation getInstance() {

        if (instance == null) {
            synchronized (WeatherLocation.class) {
                if (instance == null) {
                    instance = new WeatherLocation();
                }
            }
        }

        return instance;
    }

    private WeatherLocation() {
        storage = SharedPrefs.getInstance("com.bravoria.weather.plugin.weather");
    }

    static Pair<Double, Double> getCachedLocation() {

        // A coordinate of exactly 0.0 on either axis counts as no location. On failure the event
        // value names the unfinished lookups. It reads fail_DeviceNotDone_IPNotDone when neither
        // has finished, or plain fail when both finished without a usable position.
        if (getInstance().latitude != 0.0D && getInstance().longitude != 0.0D) {
            EventLogger.logEvent("Weather_GetLocation", "result", "success_" + getInstance().source);
            return new Pair<>(getInstance().latitude, getInstance().longitude);
        } else {
            EventLogger.logEvent("Weather_GetLocation", "result", "fail" + (getInstance().deviceDone ? "" : "_DeviceNotDone") + (getInstance().ipDone ? "" : "_IPNotDone"));
            return null;
        }
    }

    static String getCountry() {

        return getInstance().country;
    }

    static String getCity() {

        return getInstance().city;
    }

    public static boolean isChina() {

        String country = getInstance().country;
        // Null or empty yields false, and the match ignores case, so "China" and "CHINA" both
        // count.
        return !TextUtils.isEmpty(country) && country.equalsIgnoreCase("china");
    }

    // Tries the device location first and falls back to IP location
    public final void requestLocation(final Context context) {

        // On API 23 and later, the IP path is taken only when neither fine nor coarse location is
        // granted; either one allows a device lookup. Below API 23 the check is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            WeatherAnalytics.reportLocationFailed("No Location Permission");
            this.requestIpLocation(context);
        } else if (this.deviceLocationHelper == null) {

            this.deviceLocationHelper = new LocationFinder(context);
            EventLogger.logEvent("Weather_Location_Device", "Behavior", "Start");
            this.deviceLocationHelper.locate(LocationFinder.Source.DEVICE, new LocationFinder.Callback() {

                // Carries the outcome of onLocated into onGeocoded, which reads it.
                boolean succeeded = false;

                @Override
                public final void onLocated(boolean succeeded, LocationFinder finder) {

                    this.succeeded = succeeded;
                    if (this.succeeded) {
                        // Coordinates are stored at once with no country or city. The empty
                        // strings leave any earlier names in place.
                        saveLocation(finder.location, "", "", LocationFinder.Source.DEVICE);
                    }
                    EventLogger.logEvent("Weather_Location_Device", "Behavior", "Location_" + (succeeded ? "Success" : "Fail"));
                }

                @Override
                public final void onGeocoded(boolean succeeded, LocationFinder finder) {

                    if (this.succeeded && succeeded) {
                        saveLocation(finder.location, finder.getCountry(), finder.getCity(), LocationFinder.Source.DEVICE);
                    }
                    EventLogger.logEvent("Weather_Location_Device", "Behavior", "Geo_" + (succeeded ? "Success" : "Fail"));
                    deviceDone = true;
                    deviceLocationHelper = null;
                    // Only a failed position falls back to IP; a position found without geocoding
                    // keeps the device result. Clearing the helper lets a later requestLocation
                    // start a new device lookup.
                    if (!this.succeeded) {
                        requestIpLocation(context);
                    }

                }
            });

        }
    }

    private void requestIpLocation(final Context context) {


        // Guarded like the device path, so only one IP lookup runs at a time. A failed IP lookup
        // has no further fallback.
        if (this.ipLocationHelper == null) {
            this.ipLocationHelper = new LocationFinder(context);
            EventLogger.logEvent("Weather_Location_IP", "Behavior", "Start");
            this.ipLocationHelper.locate(LocationFinder.Source.IP, new LocationFinder.Callback() {
                boolean succeeded = false;

                @Override
                public final void onLocated(boolean succeeded, LocationFinder finder) {

                    this.succeeded = succeeded;
                    if (this.succeeded) {
                        saveLocation(finder.location, "", "", LocationFinder.Source.IP);
                    }

                    EventLogger.logEvent("Weather_Location_IP", "Behavior", "Location_" + (succeeded ? "Success" : "Fail"));
                }

                @Override
                public final void onGeocoded(boolean succeeded, LocationFinder finder) {

                    if (this.succeeded && succeeded) {
                        saveLocation(finder.location, finder.getCountry(), finder.getCity(), LocationFinder.Source.IP);
                    }
                    EventLogger.logEvent("Weather_Location_IP", "Behavior", "Geo_" + (succeeded ? "Success" : "Fail"));
                    ipLocationHelper = null;
                    ipDone = true;
                }
            });
        }
    }

    // An IP result never replaces a device result
    private void saveLocation(Location location, String country, String city, LocationFinder.Source source) {


        if (location != null) {
            // A device result replaces anything. An IP result replaces only an earlier IP result
            // or no result.
            if (this.source != LocationFinder.Source.DEVICE || source != LocationFinder.Source.IP) {
                this.latitude = location.getLatitude();
                this.longitude = location.getLongitude();
                this.source = source;
                // Empty names keep the previous city and country, so the stored JSON can pair new
                // coordinates with names from an earlier save.
                if (!TextUtils.isEmpty(city)) {
                    this.city = city;
                }

                if (!TextUtils.isEmpty(country)) {
                    this.country = country;
                }

                JSONObject jsonObject = new JSONObject();

                try {
                    jsonObject.put("lat", this.latitude);
                    jsonObject.put("lon", this.longitude);
                    if (!TextUtils.isEmpty(this.city)) {
                        jsonObject.put("city", this.city);
                    }

                    if (!TextUtils.isEmpty(this.country)) {
                        jsonObject.put("country", this.country);
                    }

                    jsonObject.put("source", this.source.toString());
                    jsonObject.put("record_time", System.currentTimeMillis());
                    // The record holds lat, lon, source and record_time, plus city and country
                    // when known. A JSONException skips the write but leaves the fields already
                    // updated.
                    this.storage.putString("location", jsonObject.toString());
                } catch (JSONException e) {
                }
            }
        }
    }
}
