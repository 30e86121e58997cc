/*
 * Covers where the splash screen sends each kind of user. With nothing stored it goes to the
 * intro, whose login button opens the login screen. A stored parent session whose credentials the
 * server accepts goes to the parent home with the student's details. A stored session whose
 * password the server rejects goes to the intro. The next helper moves the main looper forward so
 * the splash's delayed start can happen.
 */
package com.norvavio.admin.commonActivities.activities.SplashScreen;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.norvavio.admin.R;
import com.norvavio.admin.ServerTest;
import com.norvavio.admin.commonActivities.activities.Login.LoginActivity;
import com.norvavio.admin.commonActivities.activities.intro.IntroActivity;
import com.norvavio.admin.parentPackage.ParentMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends ServerTest {

    /** The next screen the splash starts, after the server's answer and its one-second pause. */
    public static Intent next(final Activity a) throws Exception {
        // Each poll advances the main looper's clock by 200 ms, so the one-second pause passes
        // after about five polls once the server has answered.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return shadowOf(a).peekNextStartedActivity() != null;
        });
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void aNewUserReachesTheIntroAndFromThereTheLogin() throws Exception {
        Intent intro = next(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertEquals(IntroActivity.class.getName(), intro.getComponent().getClassName());
        IntroActivity i = Robolectric.buildActivity(IntroActivity.class, intro).setup().get();
        i.findViewById(R.id.intro_login).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(i).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aStoredParentSessionReachesTheParentHome() throws Exception {
        // The session stores the id and the user type under two keys each. The asserts below
        // expect user_id 101, the class code and the student name to reach the home Intent.
        prefs().putString("user_email", "parent@school.example").putString("user_pass", "parent123")
                .putString("user_type", "isparent").putString("usertype", "isparent").putInt("user_id", 101).putInt("userid", 101)
                .putString("classcode", "S1001").putString("studentName", "Aarav Kulkarni").putInt("schoolid", 4).commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent home = next(splash);
        assertEquals(ParentMainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("S1001", home.getStringExtra("classcode"));
        assertEquals("Aarav Kulkarni", home.getStringExtra("studentname"));
        assertEquals(101, home.getIntExtra("user_id", 0));
        // After a successful check the splash stores updateAvailable as 0 and finishes itself, so
        // Back does not return to it.
        assertEquals("0", RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsFile", 0).getString("updateAvailable", ""));
        assertEquals(true, splash.isFinishing());
    }

    @Test
    public void aStoredSessionWhosePasswordNoLongerWorksGoesToTheIntro() throws Exception {
        // The same kind of session, but with a password the server no longer accepts.
        prefs().putString("user_email", "parent@school.example").putString("user_pass", "changed")
                .putString("user_type", "isparent").putString("usertype", "isparent").putInt("userid", 101).commit();
        Intent next = next(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertEquals(IntroActivity.class.getName(), next.getComponent().getClassName());
    }
}
