// Stand-in for play-services-location's LocationSettingsStates.
package com.google.android.gms.location;

/**
 * Exposes no getters, unlike the library's isGpsUsable and the others.
 */
public final class LocationSettingsStates {
    private final boolean gpsUsable;

    LocationSettingsStates(boolean gpsUsable) {
        this.gpsUsable = gpsUsable;
    }
}
