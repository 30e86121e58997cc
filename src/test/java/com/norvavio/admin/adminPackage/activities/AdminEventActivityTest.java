/*
 * Checks the admin events screen for a school with events and for one without. It opens a row's
 * event details, and it checks what is shown when the app is offline. Each test first stores the
 * school and user ids in the shared preferences, then builds the activity through setup, then
 * waits for the server's answer before it reads any views.
 */
package com.norvavio.admin.adminPackage.activities;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norvavio.admin.R;
import com.norvavio.admin.ServerTest;
import com.norvavio.admin.parentPackage.activities.EventDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdminEventActivityTest extends ServerTest {

    /** As the dashboard's "view more" starts it. */
    static AdminEventActivity open(int schoolid) {
        // The ids are committed before the activity is built, so its setup reads the school from
        // the preferences. School 4 has two events in the seed and school 9 has none.
        prefs().putInt("schoolid", schoolid).putInt("userid", 301).commit();
        return Robolectric.buildActivity(AdminEventActivity.class).setup().get();
    }

    @Test
    public void listsTheSchoolsEventsAndOpensOne() throws Exception {
        AdminEventActivity a = open(4);
        final ListView list = (ListView) a.findViewById(R.id.list_event);
        // The list gets its adapter only once the events have arrived, so reading the count
        // earlier would fail.
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Science Exhibition", ((TextView) row.findViewById(R.id.tv_event_name)).getText().toString());
        assertEquals("2026-11-15", ((TextView) row.findViewById(R.id.tv_event_date)).getText().toString());

        // Tapping the row's card starts the details screen, and the next started intent is taken
        // from the application's shadow.
        row.findViewById(R.id.cardviewevent).performClick();
        Intent details = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EventDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The event id travels as a string extra, not as an int.
        assertEquals("2", details.getStringExtra("eventid"));
    }

    @Test
    public void noEventsShowTheNoDataPanelAndOfflineTheBlankLayout() throws Exception {
        final AdminEventActivity a = open(9);
        waitFor(() -> a.findViewById(R.id.admineventdatanotfound).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.list_event).getVisibility());

        // When offline, the activity leaves out the list layout, so looking up list_event gives
        // null instead of a hidden view.
        offline();
        assertNull(open(4).findViewById(R.id.list_event));
    }
}
