/*
 * Follows a new account from the registration form through OTP verification to a working login.
 * Registering starts the OTP screen with the entered mobile number. There a wrong code is refused,
 * and the code the server stored for the new user is accepted and leads to the login screen. The
 * last assertion reuses the login helper from LoginActivityTest to show that the new credentials
 * open the user home.
 */
package com.norvavio.admin.commonActivities.activities;

import android.content.Intent;
import android.widget.EditText;

import com.norvavio.admin.R;
import com.norvavio.admin.ServerTest;
import com.norvavio.admin.commonActivities.activities.Login.LoginActivity;
import com.norvavio.admin.commonActivities.activities.Login.LoginActivityTest;
import com.norvavio.admin.userPackage.activities.UserMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegistrationActivityTest extends ServerTest {

    /**
     * Sets the EditText text directly, so no key events or focus changes are involved.
     */
    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void aNewAccountIsVerifiedByItsCodeOnlyAndThenLogsIn() throws Exception {
        final RegistrationActivity r = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        type(r, R.id.editTextEmail, "newparent@school.example");
        type(r, R.id.editTextMobile, "9876500099");
        type(r, R.id.editTextPassword, "secret12");
        type(r, R.id.cnfPassword, "secret12");
        r.findViewById(R.id.btn_register).performClick();
        waitFor(() -> shadowOf(r).peekNextStartedActivity() != null);
        Intent otp = shadowOf(r).getNextStartedActivity();
        assertEquals(OTPActivity.class.getName(), otp.getComponent().getClassName());
        assertEquals("9876500099", otp.getStringExtra("enteredPhoneNumber"));

        final OTPActivity o = Robolectric.buildActivity(OTPActivity.class, otp).setup().get();
        // The resend link's address names no script; the user is told that no code came.
        o.findViewById(R.id.tv_resendOtp).performClick();
        waitFor(() -> o.getString(R.string.volleyTimeOut).equals(ShadowToast.getTextOfLatestToast()));
        // Reads the verification code the server stored for the user id that registration passed
        // to the OTP screen.
        String code = StubServer.db.first("codes", "purpose", "verify", "owner", otp.getStringExtra("created_userid")).getString("code");
        // Picks a six-digit code that is certain to differ from the stored one, so this first
        // submit must fail.
        type(o, R.id.otpText, code.equals("000000") ? "111111" : "000000");
        o.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> "The code is wrong".equals(ShadowToast.getTextOfLatestToast()));
        type(o, R.id.otpText, code);
        o.findViewById(R.id.btnSubmit).performClick();
        // Only the correct code starts another screen.
        waitFor(() -> shadowOf(o).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(o).getNextStartedActivity().getComponent().getClassName());

        assertEquals(UserMainActivity.class.getName(), LoginActivityTest.login("9876500099", "secret12").getComponent().getClassName());
    }
}
