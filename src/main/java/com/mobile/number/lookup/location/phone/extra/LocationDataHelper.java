/*
 * Call prepare() before start(): provider stays null until prepare finds an enabled one, and
 * start() with a null provider does nothing. Only the fine location permission is checked.
 */
package com.mobile.number.lookup.location.phone.extra;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

/**
 * Location updates for the nearby-places search. prepare() picks the enabled provider, GPS first,
 * and start() asks it for updates when the location permission is granted; activateStatus tells
 * whether updates are running.
 */
public class LocationDataHelper implements LocationListener {

    /**
     * Set only in start(), after a request is made; nothing here sets it back to false.
     */
    public boolean activateStatus = false;
    private LocationManager locationManager;
    private String provider;
    private Context context;

    public LocationDataHelper(Context context) {
        this.context = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public boolean isGpsEnabled() {
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public void prepare() {
        // With both providers off, provider keeps its earlier value, null on a new helper.
        if (isGpsEnabled()) {
            provider = LocationManager.GPS_PROVIDER;
        } else if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            provider = LocationManager.NETWORK_PROVIDER;
        }
    }

    public void start() {
        // Without the permission no request is made and activateStatus stays as it was.
        if (provider != null && ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Zero minimum time and distance ask for every fix the provider reports, delivered on
            // the calling thread's looper.
            locationManager.requestLocationUpdates(provider, 0, 0, this);
            activateStatus = true;
        }
    }

    // The updates keep the provider's fix fresh for the map search; the fixes themselves are not
    // read here.
    @Override
    public void onLocationChanged(Location location) {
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
}
