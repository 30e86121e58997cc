/*
 * Checks the admin notification list, where tapping a row chooses its target screen by
 * notification type. An event opens the events screen with the type and class extras, and any
 * other type opens the homework list. The activity is opened for a chosen user at school 4. Rows
 * are found by their heading and clicked through the rows' own click listeners.
 */
package com.norvavio.admin.adminPackage.activities;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norvavio.admin.R;
import com.norvavio.admin.ServerTest;
import com.norvavio.admin.teacherPackage.activities.EventActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationAdminActivityTest extends ServerTest {

    /**
     * Only the user id varies here, because notifications are looked up per user. User 301 has two
     * notifications and user 999 has none.
     */
    static NotificationAdminActivity open(int userid) {
        prefs().putInt("schoolid", 4).putInt("userid", userid).commit();
        return Robolectric.buildActivity(NotificationAdminActivity.class).setup().get();
    }

    /**
     * Builds each row view fresh, clicks the row whose heading matches, and returns the next
     * started intent. It throws AssertionError when no heading matches, so a renamed heading fails
     * loudly instead of returning null.
     */
    static Intent tap(ListView list, String heading) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row.findViewById(R.id.notificationheadadmin)).getText().toString().equals(heading)) {
                row.findViewById(R.id.linear).performClick();
                return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
        }
        throw new AssertionError("no row " + heading);
    }

    @Test
    public void anEventOpensTheEventsAndAnyOtherTypeTheHomework() throws Exception {
        NotificationAdminActivity a = open(301);
        final ListView list = (ListView) a.findViewById(R.id.list_library_admin);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());

        Intent event = tap(list, "Event added");
        assertEquals(EventActivity.class.getName(), event.getComponent().getClassName());
        assertEquals("event", event.getStringExtra("type"));
        // The class extra is the string "1", not a number.
        assertEquals("1", event.getStringExtra("studentclass"));
        Intent homework = tap(list, "Homework given");
        // The homework notification goes to the same list screen tested in the homework tests.
        assertEquals(AllAdminHomeWorkActivity.class.getName(), homework.getComponent().getClassName());
        assertEquals("homework", homework.getStringExtra("type"));
    }

    @Test
    public void noNotificationsShowTheNoDataPanel() throws Exception {
        final NotificationAdminActivity a = open(999);
        waitFor(() -> a.findViewById(R.id.notificationdatanotfound).getVisibility() == View.VISIBLE);
    }
}
