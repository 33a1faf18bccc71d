/*
 * Bridges LocationManager's GPS provider to an IGps callback. startGps sends the last known fix,
 * if there is one, and then registers this object for updates; stopGps unregisters it.
 */
package com.qualerex.vip.core.gps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * Requests GPS updates (every 2 s or 10 m) from LocationManager and passes them to an IGps;
 * the last known fix is delivered at start.
 */
public class GpsHelper implements LocationListener {

    private LocationManager locationManager;
    private IGps gps;

    public GpsHelper(Context context, IGps gps) {
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.gps = gps;
    }

    public void startGps() {
        try {
            Location last = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (last != null) {
                gps.updateView(last);
            }
            // Without a Looper argument, updates arrive on the calling thread's Looper, so this
            // must run on a thread that has one. A SecurityException from missing location
            // permission is only printed and leaves no updates registered.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 10, this);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    public void stopGps() {
        locationManager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        gps.updateView(location);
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
