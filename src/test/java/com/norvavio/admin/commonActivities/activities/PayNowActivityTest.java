/*
 * Drives the paywall screen end to end. With a stored student session, Pay Now starts the gateway
 * request screen. That screen is then built from the same Intent and hands over to the response
 * screen with a failed result. Without a student, the button only shows a toast. Both tests open
 * the screen through the paywall helper, which passes the title extra that the action bar shows.
 */
package com.norvavio.admin.commonActivities.activities;

import android.content.Intent;

import com.norvavio.admin.R;
import com.norvavio.admin.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayNowActivityTest extends ServerTest {

    /**
     * Builds the paywall and runs it through create, start and resume, so its views and action bar
     * exist before the test touches them.
     */
    static PayNowActivity paywall() {
        Intent in = new Intent().putExtra("activtiyName", "Health Record");
        return Robolectric.buildActivity(PayNowActivity.class, in).setup().get();
    }

    @Test
    public void payNowReachesTheGatewayAndComesBackUnpaid() throws Exception {
        prefs().putInt("userid", 101).putString("schoolname", "Green Valley Public School").putString("studentName", "Aarav Kulkarni")
                .putString("classcode", "S1001").commit();
        final PayNowActivity a = paywall();
        assertEquals("Health Record", a.getSupportActionBar().getTitle());
        a.findViewById(R.id.btn_paynow).performClick();
        // The request Intent is started only after an asynchronous step, so the test polls until a
        // started activity is queued. The payer's first name and city asserted below are not among
        // the preferences written above.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent request = shadowOf(a).getNextStartedActivity();
        assertEquals(FlagPayNowTraknpayRequestActivity.class.getName(), request.getComponent().getClassName());
        assertEquals("499", request.getStringExtra("amount"));
        assertEquals("Meera Kulkarni", request.getStringExtra("FIRST_NAME"));
        assertEquals("Pune", request.getStringExtra("city"));
        assertEquals("TEST", request.getStringExtra("mode"));

        // Setting up the request screen with the captured Intent runs the gateway at once. In TEST
        // mode it answers Transaction Failed and keeps the amount of 499.
        FlagPayNowTraknpayRequestActivity r = Robolectric.buildActivity(FlagPayNowTraknpayRequestActivity.class, request).setup().get();
        Intent response = shadowOf(r).getNextStartedActivity();
        assertEquals(TraknpayResponseActivity.class.getName(), response.getComponent().getClassName());
        assertEquals("Transaction Failed", response.getStringExtra("responseMessage"));
        assertEquals("499", response.getStringExtra("amount"));
    }

    @Test
    public void withoutAStoredStudentItCannotProceed() {
        // An empty student name and no stored userid are enough for the button to refuse.
        prefs().putString("schoolname", "Green Valley Public School").putString("studentName", "").commit();
        PayNowActivity a = paywall();
        a.findViewById(R.id.btn_paynow).performClick();
        assertEquals("We are sorry.. Can't proceed now.!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
