/*
 * Tests the payment result screen that the gateway request screen hands over to. Each test builds
 * a request from the extras a payment review passes, and the request screen produces the gateway's
 * answer. The result screen then reports the status to the server behind a progress dialog. A
 * declined payment shows as failed, offers no receipt and appears once in the transaction history.
 * A payment marked paid opens a receipt and clears the fee line; a server failure while recording
 * and the back button are covered too.
 */
package com.norvavio.admin.commonActivities.activities;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.norvavio.admin.R;
import com.norvavio.admin.ServerTest;
import com.norvavio.admin.parentPackage.activities.FeeDetailActivity;
import com.norvavio.admin.parentPackage.activities.FeesActivity;
import com.norvavio.admin.parentPackage.activities.Payment.PaymentReviewActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import payment.PaidGateway;
import server.Swap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TraknpayResponseActivityTest extends ServerTest {

    /** Runs the payment request with the review's hand-over and returns the gateway's answer. */
    static Intent pay(Intent review, String amount) {
        // The order id is the nanosecond clock modulo 1,000,000, a number from 0 to 999999, so
        // payments in one run rarely share an id. The first name is taken from the review's
        // studentname.
        Intent request = new Intent().putExtras(review).putExtra("amount", amount).putExtra("order_id", String.valueOf(System.nanoTime() % 1000000))
                .putExtra("getFirstName", review.getStringExtra("studentname"));
        FlagPayNowTraknpayRequestActivity r = Robolectric.buildActivity(FlagPayNowTraknpayRequestActivity.class, request).setup().get();
        // The request screen starts the response screen during setup, so its Intent is already
        // queued here.
        Intent response = shadowOf(r).getNextStartedActivity();
        assertEquals(TraknpayResponseActivity.class.getName(), response.getComponent().getClassName());
        return response;
    }

    static TraknpayResponseActivity report(Intent response) throws Exception {
        TraknpayResponseActivity a = Robolectric.buildActivity(TraknpayResponseActivity.class, response).setup().get();
        // Waits until the latest dialog, the one shown while the status is reported, is dismissed.
        // A dialog must have been shown for this to work.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return a;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void aStatusTheServerCouldNotRecordIsReportedToTheUser() throws Exception {
        prefs().putInt("userid", 101).commit();
        Intent response = pay(PaymentReviewActivityTest.reviewIntent(), "832.0");
        // The throwing feestatus.php handler is held only inside this try-with-resources block, so
        // it applies to this one report.
        try (Swap down = new Swap("feestatus.php", req -> { throw new IllegalStateException("database down"); })) {
            report(response);
        }
        assertEquals("Unable to update payment status", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDeclinedPaymentIsReportedStoredAndListedAsFailed() throws Exception {
        prefs().putInt("userid", 101).commit();
        Intent response = pay(PaymentReviewActivityTest.reviewIntent(), "832.0");
        String id = response.getStringExtra("transactionId");
        ActivityController<TraknpayResponseActivity> shown = Robolectric.buildActivity(TraknpayResponseActivity.class, response).setup();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // A turn of the screen reports the payment no second time.
        TraknpayResponseActivity a = shown.recreate().get();
        // A second report would add a second history row, which the count below rules out.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Transaction Failed", text(a.getWindow().getDecorView(), R.id.responseMessageView));
        assertEquals("Transaction id: " + id, text(a.getWindow().getDecorView(), R.id.transactionIdView));
        a.findViewById(R.id.btn_receiept).performClick();
        assertEquals(a.getString(R.string.Sorry_receiept_cannot_be_genrate), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        TransactionHistoryActivity h = Robolectric.buildActivity(TransactionHistoryActivity.class).setup().get();
        final ListView list = (ListView) h.findViewById(R.id.list_transaction);
        waitFor(() -> list.getAdapter() != null);
        // The newest payment is expected first in the history.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(id, text(row, R.id.tv_fee_id));
        // Counts the rows that carry this transaction id; more than one would mean the recreated
        // screen reported it again.
        int listed = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            listed += id.equals(text(list.getAdapter().getView(i, null, list), R.id.tv_fee_id)) ? 1 : 0;
        }
        assertEquals(1, listed);
        assertEquals("₹ 832.0", text(row, R.id.tv_fee_amt));
        assertEquals("Failed", text(row, R.id.tv_status));
    }

    @Test
    public void aPaymentThatTheTestsMarkPaidGivesTheReceiptAndSettlesTheLine() throws Exception {
        prefs().putInt("userid", 101).commit();
        Intent review = new Intent().putExtra("studentname", "Isha Kulkarni").putExtra("UID", "AC-S1002-19").putExtra("et_paying_amount", "400")
                .putExtra("feedataids", "[21]").putExtra("hashmap_List", "{21=[Tuition, 400, 0]}");
        // PaidGateway makes the gateway answer paid. The finally block resets it, so later
        // payments are declined again even if pay throws.
        PaidGateway.set(true);
        Intent response;
        try {
            response = pay(review, "416.0");
        } finally {
            PaidGateway.set(false);
        }
        TraknpayResponseActivity a = report(response);
        a.findViewById(R.id.btn_receiept).performClick();
        Intent receipt = shadowOf(a).getNextStartedActivity();
        assertEquals(ViewRecieptActivity.class.getName(), receipt.getComponent().getClassName());

        ViewRecieptActivity r = Robolectric.buildActivity(ViewRecieptActivity.class, receipt).setup().get();
        View v = r.getWindow().getDecorView();
        // The invoice number is INV- followed by the gateway's transaction id.
        assertEquals("INV-" + response.getStringExtra("transactionId"), text(v, R.id.tv_invoice_no));
        assertEquals("Isha Kulkarni", text(v, R.id.tv_name));
        assertEquals("₹ 416.0", text(v, R.id.tv_total_amount));
        ViewGroup line = (ViewGroup) ((ViewGroup) v.findViewById(R.id.ll_fee)).getChildAt(0);
        assertEquals("Tuition", ((TextView) line.getChildAt(0)).getText().toString());
        // The line's text comes from the hashmap_List entry for fee id 21, with the name Tuition
        // and the amount 400.
        assertEquals(" 400", ((TextView) line.getChildAt(1)).getText().toString());
        // 416.0 paid against the 400 line leaves 16.0, which is shown as the convenience charge,
        // with 416.0 as the total.
        assertEquals("16.0", text(v, R.id.tv_convenience));
        assertEquals("416.0", text(v, R.id.tv_total));

        Intent lines = new Intent().putExtra("UID", "AC-S1002-19").putExtra("schoolid", "4");
        FeeDetailActivity d = Robolectric.buildActivity(FeeDetailActivity.class, lines).setup().get();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // No rows remain for this UID, so the paid line is settled on the server.
        assertEquals(0, ((ViewGroup) d.findViewById(R.id.ll_view_fee)).getChildCount());
    }

    @Test
    public void theBackButtonLeadsToTheLookupBySchool() {
        TraknpayResponseActivity a = Robolectric.buildActivity(TraknpayResponseActivity.class, new Intent()).setup().get();
        // The click handler is called directly, so a null view is passed.
        a.onBackButtonClicked(null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(FeesActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("FeePay", next.getStringExtra("classname"));
    }
}
