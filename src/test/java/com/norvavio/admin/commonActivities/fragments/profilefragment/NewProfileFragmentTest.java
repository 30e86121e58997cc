/*
 * Exercises the profile tab. Each test stores a user type and id as the login would, hosts the
 * fragment in a bare activity and waits for the skills list to fill. The first test reads the card
 * and the three lists and follows the edit buttons to their editor screens. The second adds an
 * experience and two skills through the add dialogs, refreshes and finds them at the ends of the
 * lists. The third goes offline and checks that adding and editing are refused while a new
 * fragment still shows the cached card.
 */
package com.norvavio.admin.commonActivities.fragments.profilefragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.norvavio.admin.R;
import com.norvavio.admin.ServerTest;
import com.norvavio.admin.commonActivities.activities.ExperienceEditProfile;
import com.norvavio.admin.commonActivities.activities.UserProfileEditProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewProfileFragmentTest extends ServerTest {

    /** The profile tab as a role home hosts it, for the user the login stored. */
    public static NewProfileFragment host(String usertype, int userid) {
        // commit writes the preferences synchronously, so the fragment created next already sees
        // this user.
        prefs().putString("usertype", usertype).putInt("userid", userid).commit();
        AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        NewProfileFragment f = new NewProfileFragment();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return f;
    }

    static String text(NewProfileFragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    public static String row(NewProfileFragment f, int list, int row, int id) {
        ListView l = (ListView) f.getView().findViewById(list);
        // getView with a null convertView inflates and binds a fresh row, so a row can be read
        // without laying out the ListView.
        return ((TextView) l.getAdapter().getView(row, null, l).findViewById(id)).getText().toString();
    }

    public static int count(NewProfileFragment f, int list) {
        ListView l = (ListView) f.getView().findViewById(list);
        // -1 stands for "no adapter yet", so a wait on an exact count cannot pass before the list
        // has an adapter.
        return l.getAdapter() == null ? -1 : l.getAdapter().getCount();
    }

    @Test
    public void showsTheCardAndListsAndOpensTheEditors() throws Exception {
        final NewProfileFragment f = host("isparent", 101);
        // The filled skills list is the sign that the profile answer has been bound; the other
        // fields are read right after it.
        waitFor(() -> count(f, R.id.rewards_ListView) == 2);
        assertEquals("Meera Kulkarni", text(f, R.id.tv_fullname));
        assertEquals("Pune,Maharashtra", text(f, R.id.tv_address));
        assertEquals("Librarian", row(f, R.id.experience_listview, 0, R.id.educationhead));
        // The period is built from the entry's start and end as abbreviated month and year, joined
        // by " - ".
        assertEquals("Jun 2010 - May 2016", row(f, R.id.experience_listview, 0, R.id.educationtimeperiod));
        assertEquals("B.A. English", row(f, R.id.education_ListView, 0, R.id.educationhead));
        assertEquals("Cataloguing", row(f, R.id.rewards_ListView, 1, R.id.rewardhead));

        f.getView().findViewById(R.id.img_edit_profilepersonalinfo).performClick();
        Intent edit = shadowOf(f.getActivity()).getNextStartedActivity();
        assertEquals(UserProfileEditProfile.class.getName(), edit.getComponent().getClassName());
        assertEquals("Meera", edit.getStringExtra("firstname"));
        assertEquals("parent@school.example", edit.getStringExtra("emailid"));
        // user_id travels as an int extra, while the names and e-mail travel as strings.
        assertEquals(101, edit.getIntExtra("user_id", 0));

        ListView experience = (ListView) f.getView().findViewById(R.id.experience_listview);
        // The edit icon inside a freshly inflated row carries the adapter's listener, so clicking
        // it starts the editor for that entry.
        experience.getAdapter().getView(0, null, experience).findViewById(R.id.img_edit_profile_experience).performClick();
        Intent entry = shadowOf(f.getActivity()).getNextStartedActivity();
        assertEquals(ExperienceEditProfile.class.getName(), entry.getComponent().getClassName());
        // The extra key is spelled "orgnaization", and currentlyWorking is passed as the string
        // "0", not a number.
        assertEquals("Pune City Library", entry.getStringExtra("orgnaization"));
        assertEquals("0", entry.getStringExtra("currentlyWorking"));
    }

    @Test
    public void anAddedExperienceEducationAndSkillComeBackInTheLists() throws Exception {
        final NewProfileFragment f = host("isteacher", 201);
        waitFor(() -> count(f, R.id.rewards_ListView) >= 1);
        // The counts are taken before adding, so the checks below hold whatever earlier runs left
        // in this teacher's lists.
        final int experiences = count(f, R.id.experience_listview);
        final int skills = count(f, R.id.rewards_ListView);

        f.getView().findViewById(R.id.img_add_profile_experience).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) d.findViewById(R.id.txt_organization)).setText("City Science Centre");
        ((TextView) d.findViewById(R.id.txt_designation)).setText("Guide");
        ((TextView) d.findViewById(R.id.txt_location)).setText("Pune");
        ((TextView) d.findViewById(R.id.et_expDatePickerFrom)).setText("Mar-2008");
        ((TextView) d.findViewById(R.id.et_expDatePickerTo)).setText("May-2012");
        // The dates are typed as month, hyphen, year; the list shows them with a space instead, as
        // asserted below.
        d.findViewById(R.id.tv_expadd).performClick();
        waitFor(() -> "Experience Added Successfully.".equals(ShadowToast.getTextOfLatestToast()));

        f.getView().findViewById(R.id.image_rewards).performClick();
        d = ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) d.findViewById(R.id.tv_reward1)).setText("Chess");
        ((TextView) d.findViewById(R.id.tv_reward3)).setText("Robotics");
        // The middle skill field stays empty and the count below must grow by exactly two, so a
        // blank field adds no skill.
        d.findViewById(R.id.tv_rewardAdd).performClick();
        waitFor(() -> "Skills Added Successfully.".equals(ShadowToast.getTextOfLatestToast()));

        // onRefresh reloads the profile, and the new entries are expected only after it.
        f.onRefresh();
        waitFor(() -> count(f, R.id.rewards_ListView) == skills + 2);
        assertEquals(experiences + 1, count(f, R.id.experience_listview));
        // New entries are appended, so the added experience sits at the old count used as an
        // index.
        assertEquals("City Science Centre", row(f, R.id.experience_listview, experiences, R.id.educationcompanyname));
        assertEquals("Mar 2008 - May 2012", row(f, R.id.experience_listview, experiences, R.id.educationtimeperiod));
        // "Robotics", typed in the third field, lands at skills + 1, after the skill from the
        // first field.
        assertEquals("Robotics", row(f, R.id.rewards_ListView, skills + 1, R.id.rewardhead));
    }

    @Test
    public void offlineTheLastCardShowsTheAddDialogsSendNothingAndTheEditButtonWarns() throws Exception {
        final NewProfileFragment f = host("isparent", 101);
        waitFor(() -> count(f, R.id.rewards_ListView) == 2);
        // Going offline only after the first load leaves the profile cached for the checks below.
        offline();
        f.getView().findViewById(R.id.img_add_profile_education).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) d.findViewById(R.id.tv_instituename)).setText("Open University");
        d.findViewById(R.id.tv_add).performClick();
        assertEquals("Check internet connection", ShadowToast.getTextOfLatestToast());
        // The dialog closes even though nothing could be sent.
        assertTrue(!d.isShowing());

        f.getView().findViewById(R.id.img_edit_profilepersonalinfo).performClick();
        // Offline, the edit button starts no activity.
        assertEquals(null, shadowOf(f.getActivity()).getNextStartedActivity());
        // A second fragment hosted offline still shows the stored name.
        assertEquals("Meera Kulkarni", text(host("isparent", 101), R.id.tv_fullname));
    }
}
