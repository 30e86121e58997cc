/*
 * Checks how the transaction history is reached from the fee-payment drawer. It also checks what
 * the screen shows for a user with no payments and when there is no network.
 */
package com.norvavio.admin.commonActivities.activities;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;

import com.norvavio.admin.R;
import com.norvavio.admin.ServerTest;
import com.norvavio.admin.parentPackage.activities.FeePayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TransactionHistoryActivityTest extends ServerTest {

    @Test
    public void theFeeDrawersHistoryOpensIt() {
        FeePayActivity a = Robolectric.buildActivity(FeePayActivity.class).setup().get();
        MenuItem history = new RoboMenuItem(R.id.nav_history);
        // The drawer handler gets a bare menu item that carries only the history id, so no drawer
        // UI is involved.
        a.onNavigationItemSelected(history);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(TransactionHistoryActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aUserWithNoPaymentsGetsTheNoDataPanel() throws Exception {
        prefs().putInt("userid", 601).commit();
        final TransactionHistoryActivity a = Robolectric.buildActivity(TransactionHistoryActivity.class).setup().get();
        // User 601 has no payments, so the no-data panel appears once the reply arrives and the
        // list is hidden.
        waitFor(() -> a.findViewById(R.id.librarydatanotfound).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.list_transaction).getVisibility());
    }

    @Test
    public void offlineShowsTheBlankLayoutAndAsksNothing() {
        offline();
        TransactionHistoryActivity a = Robolectric.buildActivity(TransactionHistoryActivity.class).setup().get();
        // Offline the screen shows a layout with no list view at all, so findViewById returns
        // null.
        assertNull(a.findViewById(R.id.list_transaction));
    }
}
