/*
 * Tests the fee review screen that follows fee selection: it lays out the chosen fee lines, adds a
 * convenience fee to the amount being paid, and passes the total and the payer's details on to the
 * payment request screen. The review is driven entirely by the intent extras built in
 * reviewIntent, so this screen needs no server at all. A second test opens the convenience fee
 * break-up and checks its three amounts.
 */
package com.norvavio.admin.parentPackage.activities.Payment;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvavio.admin.R;
import com.norvavio.admin.ServerTest;
import com.norvavio.admin.commonActivities.activities.FlagPayNowTraknpayRequestActivity;
import com.norvavio.admin.parentPackage.activities.PopUpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PaymentReviewActivityTest extends ServerTest {

    /** What FeeDetailActivity gives when both lines of AC-M101-19 are ticked (Bus first). */
    public static Intent reviewIntent() {
        // feedataids is the order of the lines ([15, 12]), and hashmap_List maps each id to its
        // name, amount and a third value, so Bus (15) comes before Tuition (12).
        return new Intent().putExtra("et_paying_amount", "800").putExtra("studentname", "Aarav Kulkarni").putExtra("UID", "AC-M101-19")
                .putExtra("schoolName", "Green Valley Public School").putExtra("locationName", "Kothrud, Pune")
                .putExtra("mobile", "9876500001").putExtra("email", "parent@school.example").putExtra("schoolid", "4")
                .putExtra("feedataids", "[15, 12]").putExtra("hashmap_List", "{12=[Tuition, 500, 0], 15=[Bus, 300, 50]}");
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheBreakUpAndHandsTheTotalToThePaymentRequest() {
        PaymentReviewActivity a = Robolectric.buildActivity(PaymentReviewActivity.class, reviewIntent()).setup().get();
        ViewGroup lines = (ViewGroup) a.findViewById(R.id.ll_fee);
        // One child view per id in feedataids, built in that order.
        assertEquals(2, lines.getChildCount());
        assertEquals("Bus", ((TextView) lines.getChildAt(0).findViewById(R.id.fee_name)).getText().toString());
        assertEquals("₹ 300", ((TextView) lines.getChildAt(0).findViewById(R.id.fee_amt)).getText().toString());
        assertEquals("Tuition", ((TextView) lines.getChildAt(1).findViewById(R.id.fee_name)).getText().toString());
        // The subtotal is et_paying_amount, 800, which equals Bus 300 plus Tuition 500; the total
        // is 800 + 32.0 = 832.0, shown with the decimal of a floating-point sum.
        assertEquals("₹ 800", text(a, R.id.tv_subttotal));
        assertEquals("₹ 32.0", text(a, R.id.tv_convenience));
        assertEquals("₹ 832.0", text(a, R.id.tv_total));

        a.findViewById(R.id.btn_pay).performClick();
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(FlagPayNowTraknpayRequestActivity.class.getName(), pay.getComponent().getClassName());
        // The request screen receives the total including the convenience fee, as the same "832.0"
        // string, while et_paying_amount keeps the bare 800 alongside it.
        assertEquals("832.0", pay.getStringExtra("amount"));
        assertEquals("Aarav Kulkarni", pay.getStringExtra("FIRST_NAME"));
        assertEquals("[15, 12]", pay.getStringExtra("feedataids"));
        assertEquals("800", pay.getStringExtra("et_paying_amount"));
    }

    @Test
    public void theConvenienceFeeOpensItsBreakUp() {
        PaymentReviewActivity a = Robolectric.buildActivity(PaymentReviewActivity.class, reviewIntent()).setup().get();
        a.findViewById(R.id.tv_convenience).performClick();
        Intent popup = shadowOf(a).getNextStartedActivity();
        assertEquals(PopUpActivity.class.getName(), popup.getComponent().getClassName());
        PopUpActivity p = Robolectric.buildActivity(PopUpActivity.class, popup).setup().get();
        // The popup shows the fee as a whole number, 32, and its two parts add up to it: 27.12 +
        // 4.88 = 32.00.
        assertEquals("₹ 32", text(p, R.id.tv_internet_handling_fees_view));
        assertEquals("₹ 27.12", text(p, R.id.tv_basic_charge_view));
        assertEquals("₹ 4.88", text(p, R.id.tv_sgst_view));
    }
}
