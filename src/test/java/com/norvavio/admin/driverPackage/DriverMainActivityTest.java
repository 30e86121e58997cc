/*
 * Follows a bus from the driver's app to a parent's tracker map, using the location helpers of
 * TrackerTestSupport. The driver screen posts the position set by fix, the parent's bus list shows
 * that bus, and the map opened from the list centres on the posted point. The order matters: the
 * driver posts before the parent's list and map read the position. listenersOf counts the location
 * listeners whose class is nested in a given screen, to check that the map keeps one listener and
 * removes it on destroy.
 */
package com.norvavio.admin.driverPackage;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.LocationListener;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.norvavio.admin.R;
import com.norvavio.admin.tracker.TrackerTestSupport;
import com.norvavio.admin.tracker.activities.TrackerMapActivity;
import com.norvavio.admin.tracker.activities.TrackerNew;
import com.norvavio.admin.tracker.activities.TrackerNewTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DriverMainActivityTest extends TrackerTestSupport {

    @Test
    public void theDriverPostsTheBusPositionAndTheBusListOpensThatBusOnTheMap() throws Exception {
        grantLocation();
        // Stored for the driver before the start, alongside the same values as extras.
        prefs().putInt("userid", 401).putString("busno", "MH12AB1234").putInt("schoolid", 4).commit();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), DriverMainActivity.class)
                .putExtra("fullname", "Ramesh Patil").putExtra("driveruid", "D401").putExtra("email", "driver@school.example")
                .putExtra("userid", 401).putExtra("phone", "9876500004").putExtra("schooolid", 4)
                .putExtra("busno", "MH12AB1234").putExtra("regId", "");
        DriverMainActivity driver = started(DriverMainActivity.class, start);
        assertEquals("MH12AB1234", ((TextView) driver.findViewById(R.id.tv_busno)).getText().toString());
        // 18.5310 shows as 18.531 because a double's text drops the trailing zero.
        fix(18.5310, 73.8446);
        TextView position = driver.findViewById(R.id.tv_position);
        waitFor(() -> position.getText().toString().equals("18.531, 73.8446"));

        // A parent opens the bus tab of the tracker and taps the bus.
        prefs().putInt("userid", 101).putInt("schoolid", 4).commit();
        TrackerNew parent = started(TrackerNew.class, null);
        ((ViewPager) parent.findViewById(R.id.containeruser)).setCurrentItem(1);
        // After switching preferences to parent user 101, page 1 of the pager is the bus tab.
        ListView buses = parent.findViewById(R.id.list_bus);
        waitFor(() -> buses.getAdapter() != null && buses.getAdapter().getCount() == 2);
        // getView builds row 0 directly, without waiting for a layout pass.
        android.view.View row = buses.getAdapter().getView(0, null, buses);
        assertEquals("MH12AB1234", ((TextView) row.findViewById(R.id.buscode)).getText().toString());
        row.findViewById(R.id.linear).performClick();
        Intent next = shadowOf(parent).getNextStartedActivity();
        // The bus number is passed on as busuid for the map.
        assertEquals("MH12AB1234", next.getStringExtra("busuid"));

        // On a device that has not given the location yet, the map asks for it and polls once given.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<TrackerMapActivity> opened = Robolectric.buildActivity(TrackerMapActivity.class, next).setup();
        TrackerMapActivity map = opened.get();
        // With fine location denied, the map asks for it as it opens.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(map).getLastRequestedPermission().requestedPermissions[0]);
        grantLocation();
        // The pause and resume after the grant are what start the map polling.
        opened.pause().resume();
        TextView active = map.findViewById(R.id.timertimetxt);
        waitFor(() -> active.getText().toString().startsWith("MH12AB1234-Active for- "));
        LatLng target = TrackerNewTest.camera(map);
        // Within 1e-4 of the position the driver posted.
        assertEquals(18.5310, target.latitude, 1e-4);
        assertEquals(73.8446, target.longitude, 1e-4);
        // One location listener of the map however often it resumes, and none once it is closed.
        opened.pause().resume();
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Resumed twice, yet only one listener is registered.
        assertEquals(1, listenersOf(TrackerMapActivity.class, locations));
        opened.pause().stop().destroy();
        assertEquals(0, listenersOf(TrackerMapActivity.class, locations));
    }

    private static int listenersOf(Class<?> screen, LocationManager locations) {
        int n = 0;
        for (LocationListener l : shadowOf(locations).getRequestLocationUpdateListeners()) {
            // Inner and anonymous classes are named Outer$..., so the prefix match counts only
            // listeners that belong to that screen.
            n += l.getClass().getName().startsWith(screen.getName() + "$") ? 1 : 0;
        }
        return n;
    }
}
