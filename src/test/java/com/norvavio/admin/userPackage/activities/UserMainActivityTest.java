/*
 * Checks the normal user's home screen. open stores the user id and type, starts UserMainActivity
 * with profile extras, and pages to tab 2. The first test reads the profile from the server, then
 * opens again offline and expects the stored name and the email still shown. The second checks
 * that the toolbar's tracker item starts UserTrackRecordActivity.
 */
package com.norvavio.admin.userPackage.activities;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.norvavio.admin.R;
import com.norvavio.admin.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserMainActivityTest extends ServerTest {

    /**
     * The page is set after setup, so the profile tab's views exist only once the pager has made
     * that page.
     */
    static UserMainActivity open() {
        prefs().putInt("userid", 501).putString("usertype", "normaluser").commit();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), UserMainActivity.class)
                .putExtra("address", "12 Lake Road, Pune").putExtra("email", "user@school.example")
                .putExtra("userid", 501).putExtra("phone", "9876500005").putExtra("regId", "");
        UserMainActivity a = Robolectric.buildActivity(UserMainActivity.class, start).setup().get();
        ((ViewPager) a.findViewById(R.id.containeruser)).setCurrentItem(2);
        return a;
    }

    static String text(UserMainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void theProfileTabShowsTheStoredProfileAlsoOffline() throws Exception {
        UserMainActivity a = open();
        // fullName is checked for null first, since the tab's view may not be built when the wait
        // begins.
        waitFor(() -> a.findViewById(R.id.fullName) != null && text(a, R.id.fullName).equals("Kiran Joshi"));
        assertEquals("12-04-1990", text(a, R.id.tv_dob));
        // The address shown extends the street passed as an extra with further comma-joined parts,
        // so it is built from more than the intent.
        assertEquals("12 Lake Road, Pune,Pune,Maharashtra,411001", text(a, R.id.tv_address));

        offline();
        // The second open is offline, so idle() replaces waitFor; the name can then only come from
        // what the first, online open stored.
        UserMainActivity cached = open();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Kiran Joshi", text(cached, R.id.fullName));
        assertEquals("user@school.example", text(cached, R.id.tv_email));
    }

    @Test
    public void theToolbarOpensTheTracker() {
        UserMainActivity a = open();
        shadowOf(a).clickMenuItem(R.id.user_tracker);
        // clickMenuItem runs the handler at once, so the started intent is read without waiting.
        assertEquals(UserTrackRecordActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
