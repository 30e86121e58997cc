/*
 * Tests the event list and detail screens. With school id 4 stored in preferences the list shows
 * two events; clicking the first card starts the detail screen with that event's id, which fills a
 * photo grid and the name and date fields. With school id 9 the no-data panel is shown instead.
 */
package com.norvavio.admin.parentPackage.activities;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.norvavio.admin.R;
import com.norvavio.admin.ServerTest;
import com.norvavio.admin.teacherPackage.activities.EventActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EventDetailsActivityTest extends ServerTest {

    @Test
    public void anEventOfTheListOpensWithItsPhotos() throws Exception {
        // The school id goes into shared preferences rather than the intent, so it is committed
        // before the activity is built.
        prefs().putInt("schoolid", 4).commit();
        // The extras mimic an opening from a notification of type event; studentclass is passed as
        // a string.
        Intent fromNotification = new Intent().putExtra("type", "event").putExtra("studentclass", "1");
        EventActivity events = Robolectric.buildActivity(EventActivity.class, fromNotification).setup().get();
        final ListView list = (ListView) events.findViewById(R.id.list_event);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // A row is inflated straight from the adapter so its card can be clicked without laying
        // out the list.
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Annual Sports Day", ((TextView) first.findViewById(R.id.tv_event_name)).getText().toString());

        first.findViewById(R.id.cardviewevent).performClick();
        // The start is read from the application's shadow, which records activities started
        // through any context of the app.
        Intent details = shadowOf(events.getApplication()).getNextStartedActivity();
        assertEquals("1", details.getStringExtra("eventid"));
        final EventDetailsActivity a = Robolectric.buildActivity(EventDetailsActivity.class, details).setup().get();
        final GridView photos = (GridView) a.findViewById(R.id.gridView);
        // The wait is only for the grid's adapter to be set; its count of two is checked
        // afterwards.
        waitFor(() -> photos.getAdapter() != null);
        assertEquals(2, photos.getAdapter().getCount());
        assertEquals("Annual Sports Day", ((TextView) a.findViewById(R.id.tv_eventdetail_name)).getText().toString());
        assertEquals("2026-12-20", ((TextView) a.findViewById(R.id.tv_eventdetail_date)).getText().toString());
    }

    @Test
    public void aSchoolWithNoEventsGetsTheNoDataPanel() throws Exception {
        prefs().putInt("schoolid", 9).commit();
        final EventActivity a = Robolectric.buildActivity(EventActivity.class).setup().get();
        // The test passes once the no-data panel becomes visible.
        waitFor(() -> a.findViewById(R.id.librarydatanotfound).getVisibility() == View.VISIBLE);
    }
}
