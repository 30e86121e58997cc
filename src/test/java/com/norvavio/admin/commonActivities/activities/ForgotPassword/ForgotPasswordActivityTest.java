/*
 * Follows a password reset from start to end against StubServer, then proves the new password
 * works. A user is seeded into the users table and the email is submitted. Once the reset layout
 * shows, the test reads the issued code from the codes table by purpose and owner. Submitting the
 * code and new password must open LoginActivity with a toast. Two logins through
 * LoginActivityTest.login then check that the old password is refused and the new one reaches the
 * user home.
 */
package com.norvavio.admin.commonActivities.activities.ForgotPassword;

import android.view.View;
import android.widget.EditText;

import com.norvavio.admin.R;
import com.norvavio.admin.ServerTest;
import com.norvavio.admin.commonActivities.activities.Login.LoginActivity;
import com.norvavio.admin.commonActivities.activities.Login.LoginActivityTest;
import com.norvavio.admin.userPackage.activities.UserMainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordActivityTest extends ServerTest {

    @Test
    public void aResetPasswordLogsIn() throws Exception {
        // Seeded with usertype normaluser, so a good login lands on UserMainActivity.
        StubServer.db.table("users").add(new JSONObject().put("userid", 901).put("usertype", "normaluser").put("email", "reset@school.example")
                .put("phone", "9876500098").put("password", "oldpass1").put("address", "3 Hill Road"));
        final ForgotPasswordActivity f = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        ((EditText) f.findViewById(R.id.emailText)).setText("reset@school.example");
        // The same button sends the email first, and later, once the reset layout shows, sends the
        // code and new password.
        f.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> f.findViewById(R.id.password_reset_layout).getVisibility() == View.VISIBLE);
        ((EditText) f.findViewById(R.id.otp_edt)).setText(StubServer.db.first("codes", "purpose", "reset", "owner", "reset@school.example").getString("code"));
        ((EditText) f.findViewById(R.id.new_password_edt)).setText("newpass1");
        f.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> shadowOf(f).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(f).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Your password was changed. Please log in.", ShadowToast.getTextOfLatestToast());

        // Both logins use the phone number because the seeded email's ending is longer than the
        // four letters the login screen accepts. A null result means a toast came instead of a new
        // screen.
        assertNull(LoginActivityTest.login("9876500098", "oldpass1"));
        assertEquals(UserMainActivity.class.getName(), LoginActivityTest.login("9876500098", "newpass1").getComponent().getClassName());
    }
}
