/*
 * Checks the normal user's tracker. Two tests simulate GPS fixes and check that each one reaches
 * the server or is refused for an unknown user. A third sends a track request with a code and
 * expects it to wait for permission. The last checks that ShareTrackerCode hands its code to a
 * share chooser and then finishes.
 */
package com.norvavio.admin.userPackage.activities;

import android.content.Intent;
import android.widget.EditText;

import com.norvavio.admin.R;

import com.norvavio.admin.commonActivities.activities.ShareTrackerCode;
import com.norvavio.admin.tracker.TrackerTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserTrackRecordActivityTest extends TrackerTestSupport {

    @Test
    public void eachFixIsPostedAsTheUsersPosition() throws Exception {
        // Permission and the GPS provider are set before the tracker opens, so it can subscribe to
        // location updates.
        grantLocation();
        prefs().putInt("userid", 501).commit();
        userTracker();
        fix(18.5600, 73.8000);
        // 18.5600 prints as 18.56 when converted to text, so the stored latitude is matched in
        // that form. The second fix checks that each fix is posted, not only the first.
        waitFor(() -> StubServer.db.first("locations", "userid", "501", "lat", "18.56") != null);
        fix(18.5700, 73.8100);
        waitFor(() -> StubServer.db.first("locations", "userid", "501", "lat", "18.57") != null);
    }

    @Test
    public void aFixOfAnUnknownUserIsRefused() throws Exception {
        grantLocation();
        // A userid of 0 is meant to match no user, so the server refuses the fix and the screen
        // shows the "User not found" toast.
        prefs().putInt("userid", 0).commit();
        userTracker();
        fix(18.5600, 73.8000);
        waitFor(() -> "User not found".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theUsersTrackRequestWaitsForPermission() throws Exception {
        grantLocation();
        // Code 61616 is registered for user 101, so the request from user 501 has a target but no
        // permission yet.
        post("https://api.tracker.example/td/api/webservices/updatetrackercode.php", "trackercode", "61616", "userid", "101");
        prefs().putInt("userid", 501).commit();
        UserTrackRecordActivity a = userTracker();
        ((EditText) a.findViewById(R.id.edittrackcode)).setText("61616");
        a.findViewById(R.id.trackme).performClick();
        waitFor(() -> alert() != null);
        assertEquals("Request sent, waiting for permission", shadowOf(alert()).getMessage().toString());
        // Exactly one trackrequests row from 501 to 101 with permissionflag 0 must exist, so the
        // request is stored once and marked as not yet allowed.
        assertEquals(1, StubServer.db.where("trackrequests", "trackeruserid", "501", "trackeduserid", "101", "permissionflag", "0").size());
    }

    @Test
    public void shareTrackerCodeOffersTheCodeToTheShareSheet() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ShareTrackerCode.class).putExtra("trackercode", "4711");
        // setup alone is enough: the activity starts the chooser and marks itself finishing during
        // creation, with no click.
        ShareTrackerCode a = Robolectric.buildActivity(ShareTrackerCode.class, start).setup().get();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Track code is - 4711"));
        assertTrue(a.isFinishing());
    }
}
