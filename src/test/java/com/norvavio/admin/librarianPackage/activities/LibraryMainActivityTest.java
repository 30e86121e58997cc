/*
 * Tests the librarian's home against requests that parents make from the library screens. Helpers
 * open the home for a school, find its dashboard and analysis fragments, and read rows by creating
 * and binding a view holder through the adapter, so no layout pass is needed. One test follows a
 * requested book into the request list, issues it and checks that the analysis counters each move
 * by one. Another renews one request, rejects another, then taps the stale rejected row again. The
 * remaining tests cover a school with no data and the offline case.
 */
package com.norvavio.admin.librarianPackage.activities;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norvavio.admin.R;
import com.norvavio.admin.ServerTest;
import com.norvavio.admin.librarianPackage.fragments.LibraryAnalysis.LibraryAnalysisFragment;
import com.norvavio.admin.librarianPackage.fragments.LibraryDashbord.DashboardFragmentLibrary;
import com.norvavio.admin.parentPackage.activities.Library.LibraryActivity;
import com.norvavio.admin.parentPackage.activities.Library.LibraryActivityTest;
import com.norvavio.admin.parentPackage.activities.Library.RequestBooksActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LibraryMainActivityTest extends ServerTest {

    /** The librarian's home as the login opens it. */
    private static LibraryMainActivity open(int schoolid) {
        // The same school and user go into both the stored preferences and the start extras, so
        // the home sees one school whichever source it reads.
        prefs().putInt("schoolid", schoolid).putInt("userid", 601).putString("librarianname", "Neha Gokhale").commit();
        Intent start = new Intent().putExtra("schoolid", schoolid).putExtra("schoolname", "Green Valley Public School")
                .putExtra("userid", 601).putExtra("librarianname", "Neha Gokhale");
        return Robolectric.buildActivity(LibraryMainActivity.class, start).setup().get();
    }

    private static <T extends Fragment> T page(LibraryMainActivity a, Class<T> type) {
        // Returns the first fragment of the requested type; a home holding none fails the test
        // with an AssertionError.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type);
    }

    /** Row i of a list, bound as the list binds it. */
    private static View row(RecyclerView list, int i) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Each call builds a new holder and binds position i to it, so two calls give two separate
        // views for the same row.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        return holder.itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The request row of a book, or null. */
    private static View request(RecyclerView list, String title) {
        // The adapter and visibility checks run on every pass; a hidden list, as when the
        // empty-results view is shown, counts as having no such request.
        for (int i = 0; list.getAdapter() != null && list.getVisibility() == View.VISIBLE && i < list.getAdapter().getItemCount(); i++) {
            if (text(row(list, i), R.id.book_title).equals(title)) {
                // The row is bound again for the caller, giving a separate view from the one whose
                // title matched.
                return row(list, i);
            }
        }
        return null;
    }

    private static Map<String, Integer> stats(RecyclerView cards) {
        Map<String, Integer> out = new HashMap<>();
        for (int i = 0; i < cards.getAdapter().getItemCount(); i++) {
            View card = row(cards, i);
            // Card titles map to their counts; Integer.parseInt throws if a card's content is not
            // a whole number, and a repeated title keeps only the last value.
            out.put(text(card, R.id.title), Integer.parseInt(text(card, R.id.content)));
        }
        return out;
    }

    private static RecyclerView cards(LibraryMainActivity a) {
        return (RecyclerView) page(a, LibraryAnalysisFragment.class).getView().findViewById(R.id.analysis_cards_list);
    }

    @Test
    public void aParentsRequestIsIssuedAndLeavesTheList() throws Exception {
        LibraryActivityTest.parentLoggedIn();
        RequestBooksActivity parent = Robolectric.buildActivity(RequestBooksActivity.class).setup().get();
        // Uses the parent library test's shared helper to search text books for "wings" from the
        // parent's request screen.
        final RecyclerView found = LibraryActivityTest.search(parent, R.id.textBookBtn, "wings");
        waitFor(() -> found.getChildCount() == 1);
        found.getChildAt(0).findViewById(R.id.request_book_btn).performClick();
        // The parent's request is confirmed before the librarian's home is opened, so the list
        // below can contain it.
        LibraryActivityTest.confirm("Your request has been sent to the library.");

        final LibraryMainActivity a = open(4);
        final RecyclerView list = (RecyclerView) page(a, DashboardFragmentLibrary.class).getView().findViewById(R.id.list_book_requests);
        waitFor(() -> request(list, "Wings of Fire") != null);
        View row = request(list, "Wings of Fire");
        assertEquals("Aarav Kulkarni", text(row, R.id.member_name));
        assertEquals("5A", text(row, R.id.class_name));
        // A fresh issue request shows no return or renew button.
        assertEquals(View.GONE, row.findViewById(R.id.return_book_btn).getVisibility());

        // The analysis tab's statistics are awaited only after the main looper's clock has moved
        // on by two seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> cards(a).getAdapter() != null);
        Map<String, Integer> before = stats(cards(a));
        assertEquals(4, (int) before.get("Books"));

        row.findViewById(R.id.issue_book_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_confirm).performClick();
        // LocalDate.toString gives the ISO year-month-day form, so the toast must name today plus
        // exactly 14 days.
        waitFor(() -> ShadowToast.showedToast("Book issued till " + LocalDate.now().plusDays(14) + "."));
        waitFor(() -> request(list, "Wings of Fire") == null);

        final RecyclerView.Adapter old = cards(a).getAdapter();
        page(a, LibraryAnalysisFragment.class).onRefresh();
        // onRefresh installs a new adapter, so a change of identity shows that fresh statistics
        // are bound; comparing counts alone could pass on the old data.
        waitFor(() -> cards(a).getAdapter() != old);
        Map<String, Integer> after = stats(cards(a));
        // Issuing one book moves each counter by one: Issued and Circulation up, Available and
        // Requests down; for example, 3 Available before requires 2 after.
        assertEquals(before.get("Issued") + 1, (int) after.get("Issued"));
        assertEquals(before.get("Available") - 1, (int) after.get("Available"));
        assertEquals(before.get("Requests") - 1, (int) after.get("Requests"));
        assertEquals(before.get("Circulation") + 1, (int) after.get("Circulation"));
    }

    /** The parent sends a request; a second send of the same one is refused, so either answer will do. */
    private static void parentAsks(Runnable tap) throws Exception {
        tap.run();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_confirm).performClick();
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).matches("Your request has been sent to the library.|You have already sent this request."));
    }

    @Test
    public void aRenewalExtendsTheLoanAndARejectionClosesTheRequestOnce() throws Exception {
        LibraryActivityTest.parentLoggedIn();
        LibraryActivity books = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        final ListView issued = (ListView) books.findViewById(R.id.list_library);
        waitFor(() -> issued.getAdapter() != null && issued.getAdapter().getCount() > 0);
        // The renew button on the parent's first issued book raises the renewal request.
        parentAsks(() -> issued.getAdapter().getView(0, null, issued).findViewById(R.id.renew_book_btn).performClick());
        RequestBooksActivity search = Robolectric.buildActivity(RequestBooksActivity.class).setup().get();
        final RecyclerView found = LibraryActivityTest.search(search, R.id.referenceBookBtn, "atlas");
        waitFor(() -> found.getChildCount() == 1);
        parentAsks(() -> found.getChildAt(0).findViewById(R.id.request_book_btn).performClick());

        LibraryMainActivity a = open(4);
        final RecyclerView list = (RecyclerView) page(a, DashboardFragmentLibrary.class).getView().findViewById(R.id.list_book_requests);
        waitFor(() -> request(list, "The Jungle Book") != null && request(list, "Oxford Student Atlas") != null);
        View renew = request(list, "The Jungle Book");
        // A renewal request reuses the return button, labelled "Renew".
        assertEquals("Renew", text(renew, R.id.return_book_btn));
        renew.findViewById(R.id.return_book_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_confirm).performClick();
        // The toast must name a fixed due date rather than one computed from today.
        waitFor(() -> ShadowToast.showedToast("Book renewed till 2026-12-29."));
        waitFor(() -> request(list, "The Jungle Book") == null);

        View reject = request(list, "Oxford Student Atlas");
        reject.findViewById(R.id.reject_request).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_confirm).performClick();
        waitFor(() -> ShadowToast.showedToast("Request rejected."));
        waitFor(() -> request(list, "Oxford Student Atlas") == null);
        // The rejected row's view is stale but keeps its old binding, so tapping it again sends a
        // second rejection of the same request, which must be refused.
        reject.findViewById(R.id.reject_request).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_confirm).performClick();
        waitFor(() -> "No such request".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aSchoolWithNoRequestsOrBooksIsToldSo() throws Exception {
        final LibraryMainActivity a = open(9);
        // School 9 has no requests, so the dashboard shows a toast and its empty-results layout.
        waitFor(() -> ShadowToast.showedToast("No book requests"));
        assertEquals(View.VISIBLE, page(a, DashboardFragmentLibrary.class).getView().findViewById(R.id.empty_results_layout).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> ShadowToast.showedToast("No statistics for this school"));
    }

    @Test
    public void offlineBothTabsAskForAConnection() {
        offline();
        open(4);
        // Offline, the dashboard warns at once, before any looper time passes; the analysis tab's
        // differently worded warning comes only after two seconds.
        assertEquals("Check your internet connection.", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("Please check internet connection.", ShadowToast.getTextOfLatestToast());
        // At least two toasts must have been shown, one per tab.
        assertTrue(ShadowToast.shownToastCount() >= 2);
    }
}
