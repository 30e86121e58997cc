/*
 * Registers as a GPS listener with Android's location service and forwards each fix, paired with
 * the previous one, to a LocationManagerInterface. The fetching flag keeps start and stop
 * idempotent: repeated starts never register twice, and a stop without a start does nothing. The
 * caller has to call stop when it no longer wants fixes.
 */
package com.norvavio.admin.commonActivities.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import com.norvavio.admin.commonActivities.Interface.LocationManagerInterface;

/**
 * Takes the device's location fixes from Android's location service and hands each one, with the
 * one before it, to a LocationManagerInterface. Fixes start as soon as it is made, when the
 * location permission is granted.
 */
public class SmartLocationManager implements LocationListener {

    private final Context context;
    private final LocationManagerInterface locationManagerInterface;
    private final long locationInterval;
    private final int displacement;
    /**
     * This is null until the first fix, so the first callback gets a null previous location.
     */
    private Location previousLocation;
    /**
     * Registration status, read by both start and stop.
     */
    private boolean fetching;

    public SmartLocationManager(Context context, Activity activity, LocationManagerInterface locationManagerInterface,
                                int locationFetchMode, int locationPriority, long locationInterval,
                                long fastestLocationInterval, int displacement) {
        this.context = context;
        this.locationManagerInterface = locationManagerInterface;
        this.locationInterval = locationInterval;
        this.displacement = displacement;
        startLocationFetching();
    }

    public void startLocationFetching() {
        // Without fine-location permission this returns silently, so after the user grants it the
        // caller must call startLocationFetching again.
        if (fetching || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // GPS is the only provider used. An update comes once locationInterval milliseconds and
        // displacement metres have both passed, and callbacks run on the main thread.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, locationInterval, displacement, this, Looper.getMainLooper());
        fetching = true;
    }

    public void stopLocationFetching() {
        if (!fetching) {
            return;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        locationManager.removeUpdates(this);
        fetching = false;
    }

    @Override
    public void onLocationChanged(Location location) {
        Location previous = previousLocation;
        // The new fix is stored before the call, so a listener that stops or restarts fetching
        // still leaves the pair consistent.
        previousLocation = location;
        // The last two arguments are always null from this class.
        locationManagerInterface.locationFetched(location, previous, null, null);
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
