/*
 * startLocation registers one LocationListener with every enabled provider and forwards each fix
 * to the caller's listener. stopLocation removes that one listener from all providers. The manager
 * and locationListener fields link the two calls, so stopLocation removes only the registration
 * made by the latest startLocation.
 */
package com.meldelix.basic.model;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.meldelix.basic.interfaces.BasicSDKLocationListener;

/**
 * Location updates of every enabled provider, handed to the listener.
 */
public class BasicLocationManager {
    private LocationManager manager;
    private LocationListener locationListener;

    /**
     * The caller must already hold a location permission; requestLocationUpdates throws
     * SecurityException without one. The annotation only silences the lint check.
     */
    @SuppressWarnings("MissingPermission")
    public void startLocation(Activity activity, final BasicSDKLocationListener listener, long minDistance, long minTimeMillis) {
        manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        // getProviders(true) lists only the providers enabled right now. A provider enabled later
        // is not registered.
        for (String provider : manager.getProviders(true)) {
            // Passing the main looper means callbacks arrive on the UI thread, whatever thread
            // called startLocation.
            manager.requestLocationUpdates(provider, minTimeMillis, minDistance, locationListener, Looper.getMainLooper());
        }
    }

    public void stopLocation() {
        // Before any startLocation, manager is null and this call does nothing.
        if (manager != null) {
            manager.removeUpdates(locationListener);
        }
    }
}
