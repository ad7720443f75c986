/*
 * A callback that receives each new Location delivered by the SDK's location updates.
 */
package com.meldelix.basic.interfaces;

import android.location.Location;

public interface BasicSDKLocationListener {
    void onLocationChanged(Location location);
}
