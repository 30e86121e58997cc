/*
 * Tests fee payment. On the pay screen the fees row looks up the student's account and starts the
 * fee detail screen, and starts nothing offline. The detail screen lists unpaid lines with a
 * total; unticking a line lowers the total and the pay button text, and paying starts the review
 * screen with the ticked line ids. feeDetailIntent builds the extras needed to open the detail
 * screen directly, and text reads the TextView at a child index of a row.
 */
package com.norvavio.admin.parentPackage.activities;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.norvavio.admin.R;
import com.norvavio.admin.ServerTest;
import com.norvavio.admin.parentPackage.activities.Payment.PaymentReviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeePayActivityTest extends ServerTest {

    /**
     * userid is put as an int and schoolid as a string; Intent getters return null or a default
     * when asked for the other type, so these types matter.
     */
    static Intent feeDetailIntent() {
        return new Intent().putExtra("UID", "AC-M101-19").putExtra("total", "800").putExtra("studentname", "Aarav Kulkarni")
                .putExtra("schoolName", "Green Valley Public School").putExtra("locationName", "Kothrud, Pune")
                .putExtra("mobile", "9876500001").putExtra("email", "parent@school.example").putExtra("userid", 101).putExtra("schoolid", "4");
    }

    /**
     * Rows are read by child position rather than by view id, so changing the order of a row's
     * children breaks these lookups.
     */
    static String text(View row, int index) {
        return ((TextView) ((ViewGroup) row).getChildAt(index)).getText().toString();
    }

    @Test
    public void theFeesRowFindsTheBranchAndOpensTheStudentsFees() throws Exception {
        // School, user, member and school name are committed to preferences before the pay screen
        // is built.
        prefs().putInt("schoolid", 4).putInt("userid", 101).putString("memberid", "M101").putString("schoolname", "Green Valley Public School").commit();
        final FeePayActivity a = Robolectric.buildActivity(FeePayActivity.class).setup().get();
        a.findViewById(R.id.ll_fees).performClick();
        // peek leaves the intent queued, so the get on the next line can still return it.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(FeeDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("AC-M101-19", next.getStringExtra("UID"));
        assertEquals("800", next.getStringExtra("total"));
        assertEquals("Aarav Kulkarni", next.getStringExtra("studentname"));
        assertEquals("Green Valley Public School", next.getStringExtra("schoolName"));
        assertEquals("Kothrud, Pune", next.getStringExtra("locationName"));
        assertEquals("4", next.getStringExtra("schoolid"));
    }

    @Test
    public void offlineTheFeesRowAsksNothing() throws Exception {
        // offline() comes from ServerTest; after it, the click must start nothing.
        offline();
        FeePayActivity a = Robolectric.buildActivity(FeePayActivity.class).setup().get();
        a.findViewById(R.id.ll_fees).performClick();
        // There is no condition to wait for, so the test sleeps briefly and drains the main looper
        // to let any pending callback run before asserting that nothing started.
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void theUnpaidLinesAndTheirTotalAndUntickingOneLowersTheAmount() throws Exception {
        final FeeDetailActivity a = Robolectric.buildActivity(FeeDetailActivity.class, feeDetailIntent()).setup().get();
        final ViewGroup lines = (ViewGroup) a.findViewById(R.id.ll_view_fee);
        waitFor(() -> lines.getChildCount() == 2);
        TextView total = (TextView) a.findViewById(R.id.tv_total);
        // Both lines start ticked: 500 + 300 gives the 800 total.
        assertEquals("₹ 800", total.getText().toString());
        View tuition = lines.getChildAt(0);
        // In each line child 0 is the checkbox, child 1 a group holding the fee name and month,
        // child 2 the status and child 3 the amount.
        ViewGroup tuitionNames = (ViewGroup) ((ViewGroup) tuition).getChildAt(1);
        assertEquals("Tuition", text(tuitionNames, 0));
        assertEquals("July", text(tuitionNames, 1));
        assertEquals("current", text(tuition, 2));
        assertEquals("₹ 500", text(tuition, 3));
        View bus = lines.getChildAt(1);
        assertEquals("Bus", text(((ViewGroup) bus).getChildAt(1), 0));
        assertEquals("overdue", text(bus, 2));
        assertEquals("₹ 300", text(bus, 3));

        ((CheckBox) ((ViewGroup) bus).getChildAt(0)).performClick();
        // After the 300 bus line is unticked, 800 - 300 leaves 500 in both the total and the
        // button text.
        assertEquals("₹ 500", total.getText().toString());
        assertEquals("Proceed to pay ₹ 500", ((TextView) a.findViewById(R.id.btn_next)).getText().toString());
        a.findViewById(R.id.btn_next).performClick();
        Intent review = shadowOf(a).getNextStartedActivity();
        assertEquals(PaymentReviewActivity.class.getName(), review.getComponent().getClassName());
        // The review intent carries the amount as a string, the remaining line id as a list's
        // string form, and a map from that id to the line's name, amount and a third value.
        assertEquals("500", review.getStringExtra("et_paying_amount"));
        assertEquals("[12]", review.getStringExtra("feedataids"));
        assertEquals("{12=[Tuition, 500, 0]}", review.getStringExtra("hashmap_List"));
        assertEquals("AC-M101-19", review.getStringExtra("UID"));
    }

    @Test
    public void withNothingTickedThePaymentCannotProceed() throws Exception {
        final FeeDetailActivity a = Robolectric.buildActivity(FeeDetailActivity.class, feeDetailIntent()).setup().get();
        final ViewGroup lines = (ViewGroup) a.findViewById(R.id.ll_view_fee);
        waitFor(() -> lines.getChildCount() == 2);
        ((ViewGroup) lines.getChildAt(0)).getChildAt(0).performClick();
        ((ViewGroup) lines.getChildAt(1)).getChildAt(0).performClick();
        // Both lines were unticked, so the total is 0; the button must start nothing and show the
        // toast from the string resource.
        a.findViewById(R.id.btn_next).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(a.getString(R.string.cannt_proceed_sorry_you_must_have_to_pay_more_than_0), ShadowToast.getTextOfLatestToast());
    }
}
