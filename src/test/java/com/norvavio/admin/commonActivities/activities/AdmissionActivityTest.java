/*
 * Checks the admission enquiry form. Choosing an area of interest loads the institutes, and an
 * institute's courses decide whether the course field is shown. Submitting stores one row in the
 * stub server's admissions table and opens a thank-you dialog, whose proceed button leads to
 * login. The second test adds an institute with no courses in a finally-guarded block and expects
 * the course layout to stay hidden.
 */
package com.norvavio.admin.commonActivities.activities;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.norvavio.admin.R;
import com.norvavio.admin.ServerTest;
import com.norvavio.admin.commonActivities.activities.Login.LoginActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdmissionActivityTest extends ServerTest {

    /**
     * Sets a form field's text directly, with no typing events.
     */
    private static void type(AdmissionActivity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    @Test
    public void anEnquiryIsStoredAndThanked() throws Exception {
        final AdmissionActivity a = Robolectric.buildActivity(AdmissionActivity.class).setup().get();
        ((Spinner) a.findViewById(R.id.areaofinterests)).setSelection(2);
        // The course layout appears only once the chosen area's institute and its courses have
        // loaded.
        waitFor(() -> a.findViewById(R.id.layout_course).getVisibility() == View.VISIBLE);
        // The first institute is already selected after loading.
        assertEquals("Bright Minds Academy", ((Spinner) a.findViewById(R.id.institute_spinner)).getSelectedItem());
        type(a, R.id.first_name, "Riya");
        type(a, R.id.last_name, "Shah");
        type(a, R.id.date_of_birth, "2010-05-04");
        type(a, R.id.mobile_number, "9876500050");
        type(a, R.id.address, "5 Park Street");
        type(a, R.id.locality, "Kothrud");
        type(a, R.id.city, "Pune");
        type(a, R.id.emailaddress, "riya@school.example");
        a.findViewById(R.id.submit_button).performClick();
        // The test waits for the dialog's custom layout as well, since a dialog can exist before
        // its views are inflated.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.label1) != null);

        // The stored enquiry is looked up by the email entered above.
        JSONObject row = StubServer.db.first("admissions", "email", "riya@school.example");
        // First and last names are joined with one space.
        assertEquals("Riya Shah", row.getString("fullname"));
        // The institute is stored by its id, not by its shown name.
        assertEquals("7", row.getString("institute"));
        assertEquals("Spoken English", row.getString("course"));
        // Address and locality are joined with one space.
        assertEquals("5 Park Street Kothrud", row.getString("address"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Thank you!", ((TextView) dialog.findViewById(R.id.label1)).getText().toString());
        dialog.findViewById(R.id.proceed_btn).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anInstituteWithoutCoursesOffersNone() throws Exception {
        // Ids are strings here, matching how the seed stores them.
        JSONObject institute = new JSONObject().put("instituteid", "8").put("name", "Sunrise Classes");
        JSONObject area = new JSONObject().put("instituteid", "8").put("area", "education");
        StubServer.db.table("institutes").add(institute);
        StubServer.db.table("instituteareas").add(area);
        try {
            final AdmissionActivity a = Robolectric.buildActivity(AdmissionActivity.class).setup().get();
            ((Spinner) a.findViewById(R.id.areaofinterests)).setSelection(2);
            final Spinner institutes = a.findViewById(R.id.institute_spinner);
            // Two entries: the seeded institute and the added one.
            waitFor(() -> institutes.getAdapter() != null && institutes.getAdapter().getCount() == 2);
            // Letting the first institute's pending requests finish before switching keeps a late
            // reply from overwriting the new selection.
            settle();
            institutes.setSelection(1);
            waitFor(() -> "Sunrise Classes".equals(institutes.getSelectedItem()));
            settle();
            // GONE means the course layout gives up its space, not merely hides.
            assertEquals(View.GONE, a.findViewById(R.id.layout_course).getVisibility());
        } finally {
            StubServer.db.table("institutes").remove(institute);
            StubServer.db.table("instituteareas").remove(area);
        }
    }
}
