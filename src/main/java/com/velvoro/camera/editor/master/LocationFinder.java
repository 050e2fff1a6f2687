/*
 * Produces a location and then a place name in two stages, reported through Callback.onLocated and
 * then onGeocoded. locate chooses the path by source. DEVICE reads the newest last-known fix
 * synchronously, reports it at once and geocodes on a worker thread; IP fetches and parses the
 * configured service on a worker thread. Worker results are posted to the main looper, but
 * failures found before any thread starts are reported synchronously on the caller's thread.
 * location, country and city are the shared state a callback reads back from the finder.
 */
package com.velvoro.camera.editor.master;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONObject;

import java.util.List;
import java.util.Locale;

/**
 * Finds where the user is, from the device or from the network address, then names the place.
 * DEVICE takes the last known fix of the location providers and names it with the Geocoder. IP
 * asks the IP-location service set in the config (Application/Weather/IpLocationUrl), which
 * answers JSON with lat, lon, city and country. The callback hears onLocated, then onGeocoded,
 * on the main thread.
 */
public final class LocationFinder {

    public enum Source {
        NO_VALUE, DEVICE, IP
    }

    public interface Callback {
        void onLocated(boolean succeeded, LocationFinder finder);

        void onGeocoded(boolean succeeded, LocationFinder finder);
    }

    public Location location;
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String country;
    private String city;

    public LocationFinder(Context context) {
        // Stored as the application context because worker threads keep using it after locate
        // returns.
        this.context = context.getApplicationContext();
    }

    public String getCountry() {
        return country;
    }

    public String getCity() {
        return city;
    }

    public void locate(Source source, Callback callback) {
        if (source == Source.DEVICE) {
            locateDevice(callback);
        } else if (source == Source.IP) {
            locateByIp(callback);
        } else {
            // NO_VALUE, or a null source, fails both stages at once and synchronously.
            callback.onLocated(false, this);
            callback.onGeocoded(false, this);
        }
    }

    private void locateDevice(Callback callback) {
        location = lastKnownLocation();
        if (location == null) {
            callback.onLocated(false, this);
            callback.onGeocoded(false, this);
            return;
        }
        // onLocated fires before geocoding starts, so a callback can use location while the name
        // is still pending.
        callback.onLocated(true, this);
        final Location found = location;
        new Thread(() -> {
            boolean named = false;
            try {
                // Asks for at most one address; a null or empty result leaves country and city
                // unchanged and reports failure.
                List<Address> addresses = new Geocoder(context, Locale.getDefault())
                        .getFromLocation(found.getLatitude(), found.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    country = addresses.get(0).getCountryName();
                    city = addresses.get(0).getLocality();
                    named = true;
                }
            } catch (Exception e) {
                WeatherLogger.log("Geocoder failed: " + e);
            }
            final boolean succeeded = named;
            // Posted to the main looper, so onGeocoded arrives there even though the lookup ran on
            // the worker thread.
            mainHandler.post(() -> callback.onGeocoded(succeeded, this));
        }, "LocationFinder").start();
    }

    private Location lastKnownLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location best = null;
        // Checks only enabled providers; the fix with the latest getTime wins.
        for (String provider : manager.getProviders(true)) {
            try {
                Location candidate = manager.getLastKnownLocation(provider);
                if (candidate != null && (best == null || candidate.getTime() > best.getTime())) {
                    best = candidate;
                }
            } catch (SecurityException e) {
                // A SecurityException from any provider abandons the search, which is then treated
                // like having no fix.
                return null;
            }
        }
        return best;
    }

    private void locateByIp(Callback callback) {
        final String serviceUrl = RemoteConfig2.getString("", "Application", "Weather", "IpLocationUrl");
        if (TextUtils.isEmpty(serviceUrl)) {
            callback.onLocated(false, this);
            callback.onGeocoded(false, this);
            return;
        }
        new Thread(() -> {
            boolean located = false;
            try {
                JSONObject json = new JSONObject(WeatherRequest.fetch(serviceUrl));
                Location ipLocation = new Location("ip");
                // lat and lon are required: getDouble throws when either is missing, which fails
                // both stages and leaves location unchanged.
                ipLocation.setLatitude(json.getDouble("lat"));
                ipLocation.setLongitude(json.getDouble("lon"));
                location = ipLocation;
                // optString returns an empty string for a missing field, and the onGeocoded check
                // below counts an empty country as failure.
                country = json.optString("country");
                city = json.optString("city");
                located = true;
            } catch (Exception e) {
                WeatherLogger.log("IP location failed: " + e);
            }
            final boolean succeeded = located;
            mainHandler.post(() -> {
                callback.onLocated(succeeded, this);
                // Naming succeeds only with a location and a non-empty country; city may still be
                // empty.
                callback.onGeocoded(succeeded && !TextUtils.isEmpty(country), this);
            });
        }, "LocationFinder").start();
    }
}
