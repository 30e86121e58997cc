package com.norvavio.admin.commonActivities.other;

import com.google.android.gms.maps.model.LatLng;

/**
 * Where a moving map marker stands at a given fraction of its way from one position to the next.
 */
public interface LatLngInterpolator {

    LatLng interpolate(float fraction, LatLng a, LatLng b);

    /** A straight line between the two positions. */
    class Linear implements LatLngInterpolator {
        @Override
        public LatLng interpolate(float fraction, LatLng a, LatLng b) {
            double lat = (b.latitude - a.latitude) * fraction + a.latitude;
            double lng = (b.longitude - a.longitude) * fraction + a.longitude;
            return new LatLng(lat, lng);
        }
    }
}
