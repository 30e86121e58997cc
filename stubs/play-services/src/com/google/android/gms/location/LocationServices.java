// Stand-in for play-services-location's LocationServices. The fused provider lives in the Google
// Play services app, which is not here: this one hands on the fixes of Android's own
// LocationManager (GPS provider), and the settings check answers from that provider's state
// (0 SUCCESS when it is on, 6 RESOLUTION_REQUIRED when it is off).
package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class LocationServices {

    public static final Api<Api.ApiOptions.NoOptions> API = new Api<Api.ApiOptions.NoOptions>("LocationServices.API");

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi() {
        @SuppressLint("MissingPermission")
        @Override
        public PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request, final LocationListener listener) {
            // Only request.interval reaches the GPS provider; priority and fastestInterval are
            // ignored, unlike the fused provider.
            manager(client).requestLocationUpdates(LocationManager.GPS_PROVIDER, request.interval, 0f,
                    new android.location.LocationListener() {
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
                    }, Looper.getMainLooper());
            // Reports success without checking that the client is connected, where the library
            // needs a connected client.
            return new PendingResult<Status>(new Status(0));
        }
    };

    public static final SettingsApi SettingsApi = new SettingsApi() {
        @Override
        public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client, LocationSettingsRequest request) {
            // The request's LocationRequests are not read; only the GPS provider's state decides
            // the answer.
            boolean on = manager(client).isProviderEnabled(LocationManager.GPS_PROVIDER);
            return new PendingResult<LocationSettingsResult>(
                    new LocationSettingsResult(new Status(on ? 0 : 6), new LocationSettingsStates(on)));
        }
    };

    private static LocationManager manager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }
}
