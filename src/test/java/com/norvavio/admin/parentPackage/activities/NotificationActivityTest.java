/*
 * Tests the parent notification inbox against the test server: how rows are coloured read or
 * unread, which screen and extras a tap on each kind of notification starts, the no-data panel,
 * and the offline layout. open waits for the first rows, then row, colour and tap look a row up by
 * its heading, which keeps the assertions independent of the order the server returns. A tap is
 * also sent back to the server, so the read state seen after the screen reloads depends on the
 * server having stored it.
 */
package com.norvavio.admin.parentPackage.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norvavio.admin.R;
import com.norvavio.admin.ServerTest;
import com.norvavio.admin.commonActivities.activities.NoticeFromExaminerActivity;
import com.norvavio.admin.teacherPackage.activities.EventActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest extends ServerTest {

    @Before
    public void parentOfS1001() {
        // Both user_id and class are read here, and class reappears as the className extra of the
        // homework intent.
        prefs().putInt("schoolid", 4).putString("classcode", "S1001").putInt("user_id", 101).putString("class", "5A").commit();
    }

    static NotificationActivity open() throws Exception {
        final NotificationActivity a = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        // The list's adapter is set only after the server replies, so open returns once rows are
        // there.
        waitFor(() -> list(a).getAdapter() != null && list(a).getAdapter().getCount() > 0);
        return a;
    }

    static ListView list(NotificationActivity a) {
        return (ListView) a.findViewById(R.id.list_library);
    }

    /** The row whose heading is the given text, as the list draws it. */
    static View row(NotificationActivity a, String heading) {
        ListView list = list(a);
        // Each row is built fresh from its adapter position with no recycled view, so its heading
        // and background come straight from that row's data.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            if (((TextView) v.findViewById(R.id.notificationhead)).getText().toString().equals(heading)) {
                return v;
            }
        }
        // Fails the test outright when no row carries the heading, instead of returning null.
        throw new AssertionError("no row " + heading);
    }

    static int colour(View row) {
        // Assumes the adapter sets a plain colour drawable as the row background; any other
        // drawable makes the cast fail.
        return ((ColorDrawable) row.findViewById(R.id.notificationlist_parent).getBackground()).getColor();
    }

    static Intent tap(NotificationActivity a, String heading) {
        row(a, heading).findViewById(R.id.linear).performClick();
        // Returns the intent the tap started, or null if nothing was started.
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void aTappedNoticeOpensAndComesBackRead() throws Exception {
        final String teacher = "Notice from the class teacher";
        ActivityController<NotificationActivity> inbox = Robolectric.buildActivity(NotificationActivity.class).setup();
        final NotificationActivity a = inbox.get();
        waitFor(() -> list(a).getAdapter() != null && list(a).getAdapter().getCount() > 0);
        // The server's inbox for S1001 holds five notifications.
        assertEquals(5, list(a).getAdapter().getCount());
        // Unread rows get a colour parsed from a hex string, read rows plain white; this teacher
        // notice starts unread and the homework one starts read.
        assertEquals(Color.parseColor("#f1efef"), colour(row(a, teacher)));
        assertEquals(Color.WHITE, colour(row(a, "New homework")));

        Intent next = tap(a, teacher);
        assertEquals(NoticeFromTeacherActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("notifytypeid"));

        // Back on the inbox, it asks again; the row shows read once the server has stored the tap.
        for (int i = 0; i < 5 && colour(row(a, teacher)) != Color.WHITE; i++) {
            // The current adapter object is kept so the wait below can tell when a reload has
            // installed a new one.
            final Object shown = list(a).getAdapter();
            // Stepping the controller back to stopped and then through restart makes the inbox
            // fetch its list again.
            inbox.pause().stop().restart().start().resume();
            // Waits for a new adapter instance, meaning the reload has finished; the loop allows
            // up to five rounds for the server to store the tap.
            waitFor(() -> list(a).getAdapter() != shown);
        }
        assertEquals(Color.WHITE, colour(row(a, teacher)));
    }

    @Test
    public void eachTypeOpensItsScreen() throws Exception {
        NotificationActivity a = open();
        Intent event = tap(a, "Annual Sports Day");
        assertEquals(EventActivity.class.getName(), event.getComponent().getClassName());
        assertEquals("event", event.getStringExtra("type"));
        // A school notice only checks its target class, since its extras are not asserted here.
        assertEquals(NoticeActivity.class.getName(), tap(a, "Notice from the school").getComponent().getClassName());
        Intent exam = tap(a, "Notice from the examiner");
        assertEquals(NoticeFromExaminerActivity.class.getName(), exam.getComponent().getClassName());
        // The examiner notice passes its type id as the string "4" and names the opening role
        // "Parent".
        assertEquals("4", exam.getStringExtra("notifytypeid"));
        assertEquals("Parent", exam.getStringExtra("mFromActivity"));
        Intent homework = tap(a, "New homework");
        assertEquals(AllHomeWorkAcrivity.class.getName(), homework.getComponent().getClassName());
        // The homework screen gets the school id as an int extra and the class name from the
        // stored class, not from the notification row.
        assertEquals(4, homework.getIntExtra("school_id", 0));
        assertEquals("5A", homework.getStringExtra("className"));
    }

    @Test
    public void aChildWithNoNotificationsGetsTheNoDataPanel() throws Exception {
        // Only the class code changes from @Before, giving a child the server has no notifications
        // for.
        prefs().putString("classcode", "S1002").commit();
        final NotificationActivity a = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        waitFor(() -> a.findViewById(R.id.librarydatanotfound).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list(a).getVisibility());
    }

    @Test
    public void offlineShowsTheBlankLayout() {
        offline();
        NotificationActivity a = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        // Offline, a layout without the list id is used, so the lookup returns null.
        assertNull(a.findViewById(R.id.list_library));
    }
}
