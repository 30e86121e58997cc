/*
 * Callback that receives the current and previous location together with an address and a locale
 * string.
 */
package com.norvavio.admin.commonActivities.Interface;

import android.location.Location;

public interface LocationManagerInterface {

    public static final String TAG = "LocationManagerInterface";

    public void locationFetched(Location currentLocation, Location previousLocation, String address, String locale);
}
