/*
 * Tracks the latest fix from GPS and network location providers while receiving is on.
 * setReceiving turns updates on and off, registering one listener per provider with a 1000 ms
 * interval and no minimum distance. Each listener keeps its own last location and a flag for
 * whether it holds a fix. getLastLocation prefers GPS over network and gives null when receiving
 * is off or neither provider has a fix.
 */
package com.velvoro.camera.editor.master;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.util.Log;

public final class LocationHelper {
  private LocationManager locationManager;
  private Context context;
  boolean receiving;
  LocationCallback callback;
  /**
   * Order matters: index 0 is GPS and index 1 is network; getLastLocation uses this order as
   * priority, and startReceivingLocationUpdates uses it to pick each listener.
   */
  ProviderListener providers[] = new ProviderListener[] {
      new ProviderListener(LocationManager.GPS_PROVIDER),
      new ProviderListener(LocationManager.NETWORK_PROVIDER)
  };

  public LocationHelper(Context context) {
    this.context = context;
    callback = null;
  }

  public Location getLastLocation() {
    if (!receiving) {
      return null;
    }
    for (int i = 0; i < providers.length; i++) {
      Location loc = providers[i].hasFix ? providers[i].lastLocation : null;
      if (loc != null) {
        return loc;
      }
    }
    Log.d("LocationManager","No location received yet.");
    return null;
  }

  public void setReceiving(boolean receiving) {
    // Only a real change registers or unregisters, so repeated true calls don't register the
    // listeners twice.
    if (this.receiving != receiving) {
      this.receiving = receiving;
      if (receiving) {
        startReceivingLocationUpdates();
      } else {
        stopReceivingLocationUpdates();
      }
    }
  }

  private void startReceivingLocationUpdates() {
    if (locationManager == null) {
      locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }
    if (locationManager != null) {
      // Each provider is requested separately, so a missing permission or provider for one still
      // lets the other register.
      try {
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0,
            providers[1]);
      } catch (SecurityException e) {
        Log.i("LocationManager","fail to request location update, ignore", e);
      } catch (IllegalArgumentException e) {
        Log.d("LocationManager","provider does not exist " + e.getMessage());
      }
      try {
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0,
            providers[0]);
      } catch (SecurityException e) {
        Log.i("LocationManager","fail to request location update, ignore", e);
      } catch (IllegalArgumentException e) {
        Log.d("LocationManager","provider does not exist " + e.getMessage());
      }
      Log.d("LocationManager","startReceivingLocationUpdates");
    }
  }

  private void stopReceivingLocationUpdates() {
    if (locationManager != null) {
      for (int i = 0; i < providers.length; i++) {
        try {
          locationManager.removeUpdates(providers[i]);
        } catch (Exception e) {
          Log.i("LocationManager","fail to remove location listners, ignore", e);
        }
      }
      Log.d("LocationManager","stopReceivingLocationUpdates");
    }
  }

  final class ProviderListener implements LocationListener {
    String provider;
    Location lastLocation;
    boolean hasFix = false;
    public ProviderListener(String provider) {
      this.provider = provider;
      // Starts with an empty Location that set() copies into; hasFix keeps it from being returned
      // before a real update.
      this.lastLocation = new Location(this.provider);
    }

    /**
     * A reading at exactly 0,0 is ignored and does not count as a fix.
     */
    @Override
    public void onLocationChanged(Location location) {
      if (location.getLatitude() == 0.0 && location.getLongitude() == 0.0) {
        return;
      }
      @SuppressWarnings("UnusedDeclaration")
      boolean cio = callback != null && receiving && LocationManager.GPS_PROVIDER.equals(provider);
      if (!hasFix) {
        Log.d("LocationManager", "Got first location.");
      }
      lastLocation.set(location);
      hasFix = true;
    }

    /**
     * Losing the provider clears the fix but keeps the last location object, which the next update
     * overwrites.
     */
    @Override
    public void onProviderDisabled(String provider) {
      hasFix = false;
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
      switch (status) {
        case LocationProvider.OUT_OF_SERVICE:
        case LocationProvider.TEMPORARILY_UNAVAILABLE:
          hasFix = false;
          boolean cio = callback != null && receiving && LocationManager.GPS_PROVIDER.equals(provider);
          break;
      }
    }
  }

  public interface LocationCallback {}
}
