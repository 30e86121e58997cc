/*
 * Edits a teacher's education entry and checks both that a saved edit reaches the profile and that
 * bad input is refused. open() stores user id 201 and starts the editor with the entry's id,
 * qualification, institute and dates as extras, so the screen starts pre-filled. Every save goes
 * through the action_save menu item. The success test then hosts NewProfileFragment for the same
 * teacher and reads the first education row, so open() and host() must use the same user id.
 */
package com.norvavio.admin.commonActivities.activities;

import android.content.Intent;
import android.widget.TextView;

import com.norvavio.admin.R;
import com.norvavio.admin.ServerTest;
import com.norvavio.admin.commonActivities.fragments.profilefragment.NewProfileFragment;
import com.norvavio.admin.commonActivities.fragments.profilefragment.NewProfileFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EducationEditProfileTest extends ServerTest {

    /** Started as EducationCustomAdapter starts it for the teacher's degree. */
    static EducationEditProfile open() {
        // The stored user id must match the id that the profile is later hosted with.
        prefs().putInt("userid", 201).commit();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), EducationEditProfile.class)
                .putExtra("educationid", "2").putExtra("qualification", "M.Sc. Mathematics")
                .putExtra("institute", "University of Pune").putExtra("fromdate", "Jul 2005").putExtra("todate", "Apr 2007");
        return Robolectric.buildActivity(EducationEditProfile.class, i).setup().get();
    }

    @Test
    public void aSavedEditClosesTheScreenAndShowsInTheProfile() throws Exception {
        final EducationEditProfile a = open();
        ((TextView) a.findViewById(R.id.tv_editQualification)).setText("M.Sc. Applied Mathematics");
        ((TextView) a.findViewById(R.id.et_editDatePicker2)).setText("May 2007 ");
        // Saving sends the edited qualification and the new to-date, which is typed with a
        // trailing space. The profile row below shows the date trimmed, after the unchanged
        // from-date and a dash.
        shadowOf(a).clickMenuItem(R.id.action_save);
        // The screen finishes once the save has gone through, so waiting for that covers the round
        // trip before the toast is read.
        waitFor(a::isFinishing);
        assertEquals("Qualification updated", ShadowToast.getTextOfLatestToast());

        // A fresh profile for teacher 201 loads the education list again, so its first row must
        // show the edit.
        final NewProfileFragment f = NewProfileFragmentTest.host("isteacher", 201);
        waitFor(() -> NewProfileFragmentTest.count(f, R.id.education_ListView) >= 1);
        assertEquals("M.Sc. Applied Mathematics", NewProfileFragmentTest.row(f, R.id.education_ListView, 0, R.id.educationhead));
        assertEquals("Jul 2005 - May 2007", NewProfileFragmentTest.row(f, R.id.education_ListView, 0, R.id.educationtimeperiod));
    }

    @Test
    public void anEndBeforeTheStartOrNoConnectionIsRefused() {
        EducationEditProfile a = open();
        ((TextView) a.findViewById(R.id.et_editDatePicker2)).setText("Jan 2004 ");
        shadowOf(a).clickMenuItem(R.id.action_save);
        // Read at once, with no wait, so the date rule refuses the save before anything is sent.
        assertEquals("To date can't be before the joining date", ShadowToast.getTextOfLatestToast());

        offline();
        // The to-date is still before the start date here, yet the connection message shows. So
        // the connection is checked before the dates.
        shadowOf(a).clickMenuItem(R.id.action_save);
        assertEquals("Internet Connection is not available", ShadowToast.getTextOfLatestToast());
        // Neither refusal closes the screen.
        assertFalse(a.isFinishing());
    }
}
