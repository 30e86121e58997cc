/*
 * Logs in as each seeded role through LoginActivity and checks which home screen starts, which
 * extras it gets and what is written to the MyPrefsFile preferences. login() is the shared path,
 * also used by ForgotPasswordActivityTest. It fills the two fields, taps login, waits for either a
 * started screen or a toast, and returns null in the toast case. stored() reads the same
 * preferences file that the login writes. The institute test runs its own two-step login: a
 * verification code field appears after the first tap, and a code read from StubServer must be
 * typed before the second.
 */
package com.norvavio.admin.commonActivities.activities.Login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import com.norvavio.admin.R;
import com.norvavio.admin.ServerTest;
import com.norvavio.admin.adminPackage.AdminMainActivity;
import com.norvavio.admin.commonActivities.activities.InstituteDashboard.InstituteDashboardActivity;
import com.norvavio.admin.driverPackage.DriverMainActivity;
import com.norvavio.admin.librarianPackage.activities.LibraryMainActivity;
import com.norvavio.admin.parentPackage.ParentMainActivity;
import com.norvavio.admin.teacherPackage.TeacherMainActivity;
import com.norvavio.admin.userPackage.activities.UserMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends ServerTest {

    /**
     * Logs in as the login screen's user does (with the phone number: the screen takes an email
     * only with a 2 to 4 letter ending); the started home, or null once a toast shows.
     */
    public static Intent login(String email, String password) throws Exception {
        final LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.editTextEmail)).setText(email);
        ((EditText) a.findViewById(R.id.editTextPassword)).setText(password);
        // Clearing earlier toasts matters, because a leftover toast would end the wait below at
        // once.
        ShadowToast.reset();
        a.findViewById(R.id.btn_login).performClick();
        // Either outcome ends the wait: a started home screen on success, or a toast on refusal.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null);
        // Robolectric returns null here when nothing was started, which is the refusal case.
        return shadowOf(a).getNextStartedActivity();
    }

    private static SharedPreferences stored() {
        // Mode 0 is private mode. The file name has to match the one the login writes to.
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsFile", 0);
    }

    @Test
    public void theParentReachesTheParentHome() throws Exception {
        Intent home = login("9876500001", "parent123");
        assertEquals(ParentMainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("Aarav Kulkarni", home.getStringExtra("studentname"));
        assertEquals(4, home.getIntExtra("schoolid", 0));
        // The class code, user type, member id and update flag are read from preferences written
        // during login, not from the intent.
        assertEquals("S1001", stored().getString("classcode", ""));
        assertEquals("isparent", stored().getString("user_type", ""));
        assertEquals("M101", stored().getString("memberid", ""));
        assertEquals("0", stored().getString("updateAvailable", ""));
    }

    @Test
    public void theTeacherReachesTheTeacherHome() throws Exception {
        Intent home = login("9876500002", "teacher123");
        assertEquals(TeacherMainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("T201", home.getStringExtra("teacheruid"));
        assertEquals("5A", stored().getString("classteacher", ""));
        assertEquals("Green Valley Public School", stored().getString("schoolname", ""));
    }

    @Test
    public void theAdminReachesTheAdminHome() throws Exception {
        Intent home = login("9876500003", "admin123");
        assertEquals(AdminMainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("Pune", home.getStringExtra("city"));
        // The admin's user id is stored as an int, so it is read with getInt.
        assertEquals(301, stored().getInt("userid", 0));
    }

    @Test
    public void theDriverReachesTheDriverHome() throws Exception {
        Intent home = login("9876500004", "driver123");
        assertEquals(DriverMainActivity.class.getName(), home.getComponent().getClassName());
        // The driver home gets its school id under the key schooolid, spelled as it stands.
        assertEquals(4, home.getIntExtra("schooolid", 0));
        assertEquals("MH12AB1234", stored().getString("busno", ""));
    }

    @Test
    public void theNormalUserReachesTheUserHome() throws Exception {
        Intent home = login("9876500005", "user123");
        assertEquals(UserMainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("12 Lake Road, Pune", home.getStringExtra("address"));
        assertEquals("normaluser", stored().getString("usertype", ""));
    }

    @Test
    public void theLibrarianReachesTheLibraryHome() throws Exception {
        Intent home = login("9876500006", "librarian123");
        assertEquals(LibraryMainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("Neha Gokhale", home.getStringExtra("librarianname"));
        assertEquals(4, stored().getInt("schoolid", 0));
    }

    @Test
    public void aWrongPasswordIsRefusedWithTheServersMessage() throws Exception {
        assertNull(login("9876500001", "wrong-password"));
        // The refusal toast carries the server's message text.
        assertEquals("Invalid email or password", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theInstituteLogsInWithItsVerificationCode() throws Exception {
        final LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Switches the screen to institute login before the credentials are typed.
        a.findViewById(R.id.institute_login).performClick();
        ((EditText) a.findViewById(R.id.editTextEmail)).setText("9876500007");
        ((EditText) a.findViewById(R.id.editTextPassword)).setText("institute123");
        // The first tap only brings up the verification code field.
        a.findViewById(R.id.btn_login).performClick();
        final EditText code = (EditText) a.findViewById(R.id.editTextVerificationCode);
        waitFor(() -> code.getVisibility() == View.VISIBLE);
        // The code is looked up in the codes table by its institute purpose.
        code.setText(StubServer.db.first("codes", "purpose", "institute").getString("code"));
        a.findViewById(R.id.btn_login).performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(InstituteDashboardActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // These two keys are the ones InstituteDashboardActivityTest and CourseDetailsActivityTest
        // store before starting their screens.
        assertEquals("7", stored().getString("instituteId", ""));
        assertEquals("instituteLogin", stored().getString("loginType", ""));
    }
}
