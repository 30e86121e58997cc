/*
 * Edits a teacher's job entry and checks that a saved edit reaches the profile and that the form's
 * checks run one by one. open() stores user id 201 and passes the entry as extras. The
 * organization goes under the key orgnaization, and currentlyWorking is "1", which pre-fills the
 * fields and ticks the checkbox. set() writes text straight into any TextView by id. The
 * validation test corrects each field in turn, so every later save gets past the earlier checks,
 * ending with the connection check.
 */
package com.norvavio.admin.commonActivities.activities;

import android.content.Intent;
import android.widget.CheckBox;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExperienceEditProfileTest extends ServerTest {

    /** Started as ExperienceCustomAdapter starts it for the teacher's current job. */
    static ExperienceEditProfile open() {
        prefs().putInt("userid", 201).commit();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ExperienceEditProfile.class)
                .putExtra("experienceid", "2").putExtra("designation", "Mathematics teacher")
                .putExtra("orgnaization", "Green Valley Public School").putExtra("fromdate", "Jun 2012")
                .putExtra("todate", "Dec 2026").putExtra("location", "Pune").putExtra("currentlyWorking", "1");
        return Robolectric.buildActivity(ExperienceEditProfile.class, i).setup().get();
    }

    static void set(ExperienceEditProfile a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    @Test
    public void aSavedEditClosesTheScreenAndShowsInTheProfile() throws Exception {
        final ExperienceEditProfile a = open();
        // The organization extra, passed under the key orgnaization, fills the organization field.
        assertEquals("Green Valley Public School", ((TextView) a.findViewById(R.id.txt_Editorganization)).getText().toString());
        // A currentlyWorking value of "1" leaves the checkbox ticked.
        assertTrue(((CheckBox) a.findViewById(R.id.switch_EditcurrentWork)).isChecked());
        set(a, R.id.txt_Editdesignation, "Head of Mathematics");
        shadowOf(a).clickMenuItem(R.id.action_save);
        // The toast is read only after the screen finishes, which follows a successful save.
        waitFor(a::isFinishing);
        assertEquals("Experience updated", ShadowToast.getTextOfLatestToast());

        // The profile is hosted for the same user id 201 that open() stored. Its first experience
        // row is read through R.id.educationhead, the same row id the education list uses.
        final NewProfileFragment f = NewProfileFragmentTest.host("isteacher", 201);
        waitFor(() -> NewProfileFragmentTest.count(f, R.id.experience_listview) >= 1);
        assertEquals("Head of Mathematics", NewProfileFragmentTest.row(f, R.id.experience_listview, 0, R.id.educationhead));
    }

    @Test
    public void theFormIsCheckedBeforeAnythingIsSent() {
        ExperienceEditProfile a = open();
        set(a, R.id.txt_Editdesignation, "  ");
        // A designation of only spaces counts as an empty field.
        shadowOf(a).clickMenuItem(R.id.action_save);
        assertEquals("Please fill all fields", ShadowToast.getTextOfLatestToast());

        set(a, R.id.txt_Editdesignation, "Teacher");
        set(a, R.id.txt_Editlocation, "Pune #4");
        shadowOf(a).clickMenuItem(R.id.action_save);
        // With the designation filled, the location is checked next, and "Pune #4" fails the
        // character check.
        assertEquals("Please enter valid characters in the location field", ShadowToast.getTextOfLatestToast());

        set(a, R.id.txt_Editlocation, "Pune");
        ((CheckBox) a.findViewById(R.id.switch_EditcurrentWork)).setChecked(false);
        // Unticking the box leaves the to-date showing its placeholder. The next save treats that
        // placeholder as an unfilled field.
        assertEquals("Select Date", ((TextView) a.findViewById(R.id.et_expEditDatePickerTo)).getText().toString());
        shadowOf(a).clickMenuItem(R.id.action_save);
        assertEquals("Please fill all fields", ShadowToast.getTextOfLatestToast());
        set(a, R.id.et_expEditDatePickerTo, "Jan 2010 ");
        shadowOf(a).clickMenuItem(R.id.action_save);
        // Every field is now filled, but the to-date lies years before the from-date passed in
        // open(), so the date order rule refuses it.
        assertEquals("From date must be before to date", ShadowToast.getTextOfLatestToast());

        offline();
        shadowOf(a).clickMenuItem(R.id.action_save);
        // The to-date is still before the from-date, yet the connection message shows, so the
        // connection is checked first. Its wording differs in case from the education screen's
        // message.
        assertEquals("Internet connection is not available", ShadowToast.getTextOfLatestToast());
        // None of the refusals closes the screen.
        assertFalse(a.isFinishing());
    }
}
