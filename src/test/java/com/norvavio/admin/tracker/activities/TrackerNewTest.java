/*
 * Checks the tracker screen end to end against the server. post registers codes and requests as
 * another device would, open starts TrackerNew for a given user and school, and track types a code
 * and taps trackme. The tests cover a new code being stored and shared, and a request refused
 * until the tracked user allows it. After that, a GPS fix is posted and shown on the map. They
 * also cover the list of sent requests, input checks on the code, and the log tab while offline.
 * Switching the userid preference lets one process act as both the asker and the tracked user.
 */
package com.norvavio.admin.tracker.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.norvavio.admin.R;
import com.norvavio.admin.tracker.TrackerTestSupport;
import com.norvavio.admin.userPackage.activities.UserTrackRecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TrackerNewTest extends TrackerTestSupport {

    /**
     * These endpoints are called directly through post before a screen opens, to set up server
     * state that another user's device would create.
     */
    static final String USER_CODE_URL = "https://www.norvavio.co.in/td/api/acappwebservices/updatetrackercode.php";
    static final String REQUEST_URL = "https://api.tracker.example/td/api/webservices/trackuserrequest.php";

    /**
     * The screen is started through started, so it is destroyed after the test and its code timer
     * and polls stop.
     */
    static TrackerNew open(int userid) {
        prefs().putInt("userid", userid).putInt("schoolid", 4).commit();
        return started(TrackerNew.class, null);
    }

    static void track(TrackerNew a, String code) {
        ((EditText) a.findViewById(R.id.edittrackcode)).setText(code);
        a.findViewById(R.id.trackme).performClick();
    }

    /** The map's current camera target. */
    public static LatLng camera(TrackerMapActivity map) {
        // A one-element array lets the map callback set the result from inside a lambda; the
        // callback runs on the main looper, so idle() must run before the value is read, or it
        // stays null.
        final LatLng[] target = new LatLng[1];
        ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.content))
                .getMapAsync(m -> target[0] = m.getCameraPosition().target);
        shadowOf(Looper.getMainLooper()).idle();
        return target[0];
    }

    @Test
    public void sharesANewCodeThatTheServerStores() throws Exception {
        TrackerNew a = open(101);
        TextView code = a.findViewById(R.id.randomcode_txt);
        // The wait needs both the code on screen and a matching trackercodes row for user 101, so
        // the share is checked against a stored code.
        waitFor(() -> code.getText().length() > 0 && StubServer.db.first("trackercodes", "userid", "101", "trackercode", code.getText()) != null);
        a.findViewById(R.id.share_code).performClick();
        // The started activity is a chooser; the actual send intent is carried in its
        // EXTRA_INTENT.
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Track code is - " + code.getText()));
    }

    @Test
    public void aRequestIsRefusedUntilAllowedThenTheMapShowsThePostedPosition() throws Exception {
        grantLocation();
        // Code 53535 is registered for user 501 before user 201 asks, so the first attempt meets
        // an existing code with no permission: an Access denied alert and no map.
        post(USER_CODE_URL, "trackercode", "53535", "userid", "501");
        TrackerNew teacher = open(201);
        track(teacher, "53535");
        waitFor(() -> alert() != null);
        assertEquals("Access denied", shadowOf(alert()).getTitle().toString());
        assertNull(shadowOf(teacher).getNextStartedActivity());

        // The normal user allows it in the log tab and moves.
        prefs().putInt("userid", 501).commit();
        // The userid preference is switched to 501 so the same process acts as the tracked user;
        // page 2 is its log tab.
        UserTrackRecordActivity user = userTracker();
        ((ViewPager) user.findViewById(R.id.containeruser)).setCurrentItem(2);
        // The list view is checked for null first because the log tab's view exists only after
        // paging to it.
        waitFor(() -> user.findViewById(R.id.tracker_mini_listview) != null
                && ((ListView) user.findViewById(R.id.tracker_mini_listview)).getAdapter() != null
                && ((ListView) user.findViewById(R.id.tracker_mini_listview)).getAdapter().getCount() > 0);
        ListView list = user.findViewById(R.id.tracker_mini_listview);
        View row = list.getAdapter().getView(0, null, list);
        // The pending row shows the asker's name (and an inlined resource number, as the code has it).
        assertTrue(((TextView) row.findViewById(R.id.tv_trackername)).getText().toString().startsWith("Anil Deshpande "));
        assertEquals(View.VISIBLE, row.findViewById(R.id.btn_allow).getVisibility());
        row.findViewById(R.id.btn_allow).performClick();
        // Allow opens a confirmation, and only its positive button sends the permission; the toast
        // confirms the server accepted it.
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Request allowed".equals(ShadowToast.getTextOfLatestToast()));
        // fix moves the clock 3 seconds and then simulates a GPS location; the wait on the
        // locations table shows it was posted for user 501.
        fix(18.5204, 73.8567);
        waitFor(() -> StubServer.db.first("locations", "userid", "501", "lat", "18.5204") != null);

        prefs().putInt("userid", 201).commit();
        // Back as user 201, the same code now gives a map intent for user 501 instead of an alert.
        track(teacher, "53535");
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(teacher).getNextStartedActivity()) != null);
        assertEquals("501", next[0].getStringExtra("userid_totrack"));
        // The intent is not run by Robolectric, so started builds the map from it and registers it
        // for teardown, which ends its 2-second poll.
        TrackerMapActivity map = started(TrackerMapActivity.class, next[0]);
        TextView active = map.findViewById(R.id.timertimetxt);
        waitFor(() -> active.getText().toString().startsWith("Kiran Joshi-Active for- "));
        // The camera must be centred on the posted fix, within 1e-4 degrees.
        assertEquals(18.5204, camera(map).latitude, 1e-4);
        assertEquals(73.8567, camera(map).longitude, 1e-4);
        // getInfoContents is called directly with a null marker; the address line formats the fix
        // as "lat, lon", and the speed has one decimal.
        View info = map.getInfoContents(null);
        assertEquals("18.5204, 73.8567", ((TextView) info.findViewById(R.id.tracker_add)).getText().toString());
        assertTrue(((TextView) info.findViewById(R.id.tracker_speed)).getText().toString().matches("Speed:\\d+\\.\\d km/h"));
    }

    @Test
    public void listsTheRequestsSentAndOpensTheMap() throws Exception {
        post("https://api.tracker.example/td/api/webservices/updatetrackercode.php", "trackercode", "70707", "userid", "101");
        // Code 70707 belongs to user 101, and user 301 then requests it for "2 hours", so 301's
        // sent list has one row for 101.
        post(REQUEST_URL, "trackno", "70707", "trackeruserid", "301", "hr", "2 hours");
        TrackerNew a = open(301);
        shadowOf(a).clickMenuItem(R.id.requests_sent);
        waitFor(() -> shows(a, "Meera Kulkarni"));
        ListView list = a.findViewById(R.id.tracker_reqsent_listview);
        // Tapping the row's trackerlist1 view opens the map for user 101 without waiting for
        // permission.
        list.getAdapter().getView(0, null, list).findViewById(R.id.trackerlist1).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(TrackerMapActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("101", next.getStringExtra("userid_totrack"));
    }

    @Test
    public void anEmptyCodeOrOnesOwnCodeIsNotSentAndAnUnknownCodeIsRefused() throws Exception {
        grantLocation();
        TrackerNew a = open(201);
        TextView own = a.findViewById(R.id.randomcode_txt);
        // The checks run in order: an empty code gets a message, then the test waits for the
        // screen's own code to appear and sends it back, then an unknown code "x1" gets an alert
        // with accessDeniedMsg1.
        track(a, "");
        waitFor(() -> shows(a, "Please enter the track code"));
        waitFor(() -> own.getText().length() > 0);
        track(a, own.getText().toString());
        waitFor(() -> shows(a, "You can not enter your own track code"));
        track(a, "x1");
        waitFor(() -> alert() != null);
        AlertDialog refused = alert();
        assertEquals(a.getString(R.string.accessDeniedMsg1), shadowOf(refused).getMessage().toString());
    }

    @Test
    public void offlineTheLogTabSaysSo() throws Exception {
        // Going offline before the screen opens makes the log tab's fetch fail; idle() runs the
        // pending work, after which the no-internet view shows and no pending-request text does.
        offline();
        TrackerNew a = open(101);
        ((ViewPager) a.findViewById(R.id.containeruser)).setCurrentItem(2);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.librarydatanotinternet).getVisibility());
        assertFalse(shows(a, "wants to track you"));
    }
}
