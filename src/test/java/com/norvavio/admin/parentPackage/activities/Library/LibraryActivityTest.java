/*
 * Covers the parent library screens against the test server: the list of issued books with its
 * renewal request, the catalogue search on the request screen, and navigation between the two.
 * Each test starts from the member stored by parentLoggedIn, and both kinds of request go through
 * the same dialog, which confirm checks, accepts and then waits on until the server's toast
 * appears.
 */
package com.norvavio.admin.parentPackage.activities.Library;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norvavio.admin.R;
import com.norvavio.admin.ServerTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LibraryActivityTest extends ServerTest {

    /** The MyPrefsFile values a parent's login stores. */
    public static void parentLoggedIn() {
        // These keys are read when the activity is created, so they must be committed before
        // buildActivity; the test for a member with no books overrides only memberid after this.
        prefs().putInt("schoolid", 4).putInt("userid", 101).putString("memberid", "M101").putString("class", "5A")
                .putString("studentName", "Aarav Kulkarni").putString("membertypeid", "2").commit();
    }

    @Before
    public void login() {
        parentLoggedIn();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Confirms the open request dialog and waits for the server's answer. */
    public static void confirm(String answer) throws Exception {
        // Takes the newest dialog Robolectric recorded, so it must be called straight after the
        // click that opens the request dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Book Title : ", text(dialog.getWindow().getDecorView(), R.id.label1));
        dialog.findViewById(R.id.button_confirm).performClick();
        // The toast text is the server's answer, so the wait fails unless exactly this message
        // appears.
        waitFor(() -> answer.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anIssuedBookIsShownAndItsRenewalRequestedOnce() throws Exception {
        LibraryActivity a = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        final ListView list = (ListView) a.findViewById(R.id.list_library);
        // The adapter is set only after the server answers, so the test waits for both a non-null
        // adapter and at least one row.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // Builds row 0 directly from the adapter with no recycled view, so its button handlers are
        // the ones the adapter wires up.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("The Jungle Book", text(row, R.id.tv_bookName));
        assertEquals("By Rudyard Kipling", text(row, R.id.tv_author));
        assertEquals("Issued date : 2026-12-01", text(row, R.id.tv_issuedate));

        row.findViewById(R.id.renew_book_btn).performClick();
        confirm("Your request has been sent to the library.");
        // The server records the first renewal, so asking again for the same book returns the
        // duplicate message instead.
        row.findViewById(R.id.renew_book_btn).performClick();
        confirm("You have already sent this request.");

        a.findViewById(R.id.btn_request_book).performClick();
        assertEquals(RequestBooksActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aMemberWithNoBooksGetsTheNoDataPanel() throws Exception {
        // Replaces only the member id committed in login(), giving a member the server holds no
        // books for.
        prefs().putString("memberid", "M999").commit();
        final LibraryActivity a = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        waitFor(() -> a.findViewById(R.id.librarydatanotfound).getVisibility() == View.VISIBLE);
    }

    /** Searches the catalogue on the request screen; returns the result list. */
    public static RecyclerView search(RequestBooksActivity a, int button, String title) {
        ((EditText) a.findViewById(R.id.book_title)).setText(title);
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click per frame
        // The click uses whichever search button the caller passes, so one helper serves both the
        // reference-book and text-book searches.
        a.findViewById(button).performClick();
        return (RecyclerView) a.findViewById(R.id.books_result_list);
    }

    @Test
    public void aCatalogueBookIsFoundAndRequested() throws Exception {
        RequestBooksActivity a = Robolectric.buildActivity(RequestBooksActivity.class).setup().get();
        final RecyclerView list = search(a, R.id.referenceBookBtn, "atlas");
        // Results arrive asynchronously; waiting for exactly one child also checks that the search
        // for "atlas" matches a single book.
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("Oxford Student Atlas", text(list.getChildAt(0), R.id.book_title));
        list.getChildAt(0).findViewById(R.id.request_book_btn).performClick();
        confirm("Your request has been sent to the library.");
    }

    @Test
    public void aSearchIsRefusedWhenEmptyAndToldWhenNothingMatches() throws Exception {
        RequestBooksActivity a = Robolectric.buildActivity(RequestBooksActivity.class).setup().get();
        // An empty title is refused before anything is sent, so its toast can be asserted at once
        // with no wait.
        search(a, R.id.textBookBtn, "");
        assertEquals("Enter book name to be searched.", ShadowToast.getTextOfLatestToast());
        // The same title that finds a reference book finds nothing as a text book, so this search
        // ends in the no-match toast.
        search(a, R.id.textBookBtn, "atlas");
        waitFor(() -> "No books found".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void backFromTheRequestScreenReturnsToTheLibrary() {
        RequestBooksActivity a = Robolectric.buildActivity(RequestBooksActivity.class).setup().get();
        // Going back starts the library screen as a new activity, which the shadow records as the
        // next started intent.
        a.onBackPressed();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LibraryActivity.class.getName(), next.getComponent().getClassName());
    }
}
