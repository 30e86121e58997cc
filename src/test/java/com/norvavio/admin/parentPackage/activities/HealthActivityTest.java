/*
 * Checks the parent health screen against the test server for three cases: a child whose latest
 * report fills the record card, a child with no report who gets the no-data panel, and no
 * connection. The child is chosen by the class code and school id written to the shared
 * preferences before each activity is built, because the screen reads them on creation.
 */
package com.norvavio.admin.parentPackage.activities;

import android.view.View;
import android.widget.TextView;

import com.norvavio.admin.R;
import com.norvavio.admin.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class HealthActivityTest extends ServerTest {

    /**
     * Reads a TextView's text as a String; it fails with a ClassCastException if the id names some
     * other kind of view.
     */
    private static String text(HealthActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheLatestReportOfTheStoredChild() throws Exception {
        // commit() writes synchronously, so the stored child is in place before the activity's
        // setup reads it.
        prefs().putString("classcode", "S1001").putInt("schoolid", 4).commit();
        final HealthActivity a = Robolectric.buildActivity(HealthActivity.class).setup().get();
        // The report arrives asynchronously, so the test waits until the record card becomes
        // visible before checking its fields.
        waitFor(() -> a.findViewById(R.id.health_record).getVisibility() == View.VISIBLE);
        assertEquals("132 cm", text(a, R.id.tv_height));
        assertEquals("29 kg", text(a, R.id.tv_weight));
        assertEquals("B+", text(a, R.id.tv_blood_group));
        assertEquals("None", text(a, R.id.tv_sickness));
        assertEquals("Fit and active; eyesight normal.", text(a, R.id.tv_discription));
        assertEquals("Updated on : 2026-07-10", text(a, R.id.tv_report_date));
    }

    @Test
    public void aChildWithNoRecordGetsTheNoDataPanel() throws Exception {
        prefs().putString("classcode", "S1002").putInt("schoolid", 4).commit();
        final HealthActivity a = Robolectric.buildActivity(HealthActivity.class).setup().get();
        waitFor(() -> a.findViewById(R.id.healthdatanotfound).getVisibility() == View.VISIBLE);
        // With no report, the record card must be hidden as GONE and not just left empty.
        assertEquals(View.GONE, a.findViewById(R.id.health_record).getVisibility());
    }

    @Test
    public void offlineShowsTheBlankLayoutAndAsksNothing() {
        offline();
        HealthActivity a = Robolectric.buildActivity(HealthActivity.class).setup().get();
        // Offline, a layout without these ids is used, so both lookups return null instead of
        // views.
        assertNull(a.findViewById(R.id.tv_height));
        assertNull(a.findViewById(R.id.health_record));
    }
}
