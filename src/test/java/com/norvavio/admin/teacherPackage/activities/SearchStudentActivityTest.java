/*
 * Checks the student search screen against the server's answers. The typed helper sets a school
 * id, builds the activity, focuses the name box and types into it. Each test then waits for either
 * the result list or the no-data label to change. One test checks that a partial name gives two
 * matches and that tapping one starts AnalysisFilterActicity with the student's id, class and
 * name. The other checks that a name matching nobody shows the label with no adapter, and that a
 * later match hides it.
 */
package com.norvavio.admin.teacherPackage.activities;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norvavio.admin.R;
import com.norvavio.admin.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchStudentActivityTest extends ServerTest {

    /**
     * The school id is committed before the activity is built because setup runs its creation
     * code. Focus is set on the view and on the shadow activity so the box is the current focus
     * when its text changes.
     */
    private static SearchStudentActivity typed(String text) {
        prefs().putInt("schoolid", 4).commit();
        SearchStudentActivity a = Robolectric.buildActivity(SearchStudentActivity.class).setup().get();
        EditText name = a.findViewById(R.id.getstudent);
        name.requestFocus();
        shadowOf(a).setCurrentFocus(name);
        name.setText(text);
        return a;
    }

    @Test
    public void typingANameListsTheMatchesAndAPickOpensTheCardChoice() throws Exception {
        SearchStudentActivity a = typed("kul");
        final ListView list = a.findViewById(R.id.student_mini_listview);
        // Matches arrive asynchronously, so the adapter stays null until the reply is in; the test
        // waits for exactly two rows rather than asserting at once.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // The row at index 1 is built straight from the adapter with no convertView, so its views
        // can be read and clicked without the list laying out.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Isha Kulkarni", ((TextView) row.findViewById(R.id.tv_studentname)).getText().toString());

        // The click goes to the row's studentlist view, whose listener starts the next screen.
        row.findViewById(R.id.studentlist).performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so one call serves
        // all four asserts.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(AnalysisFilterActicity.class.getName(), next.getComponent().getClassName());
        assertEquals("S1002", next.getStringExtra("userid"));
        assertEquals("3B", next.getStringExtra("studentclass"));
        assertEquals("Isha Kulkarni", next.getStringExtra("studentname"));
    }

    @Test
    public void aNameThatMatchesNobodyShowsNoDataUntilANameMatches() throws Exception {
        final SearchStudentActivity a = typed("zzz");
        waitFor(() -> a.findViewById(R.id.txt_nodatafoundsearchstudent).getVisibility() == View.VISIBLE);
        final ListView list = a.findViewById(R.id.student_mini_listview);
        // No adapter is set at all for a search with no matches, so null is expected rather than
        // an empty list.
        assertEquals(null, list.getAdapter());
        ((EditText) a.findViewById(R.id.getstudent)).setText("kul");
        // Typing again into the same box reruns the search, and the label must then be GONE, not
        // just covered by the list.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals(View.GONE, a.findViewById(R.id.txt_nodatafoundsearchstudent).getVisibility());
    }
}
