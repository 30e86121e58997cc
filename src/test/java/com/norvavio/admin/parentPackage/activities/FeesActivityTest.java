/*
 * Tests reaching fee lines by school search or by branch pick. The institute list is filtered
 * through its search view and the first match starts the fees screen, which fills the branch name
 * and, given a valid student id, starts the fee detail screen; a wrong id or a missing school gets
 * a snackbar instead. pickFirst clicks the first row of a picker list and returns the intent it
 * started, and snackbar reads the snackbar text from the window, or null when none is shown.
 */
package com.norvavio.admin.parentPackage.activities;

import android.content.Intent;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norvavio.admin.R;
import com.norvavio.admin.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeesActivityTest extends ServerTest {

    /** Taps the first row of a school or branch list and returns the screen it starts. */
    static Intent pickFirst(android.app.Activity a) throws Exception {
        // The activity's layout must contain a ListView with id listview; the wait ends once it
        // has at least one row.
        final ListView list = (ListView) a.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.ll_row).performClick();
        // The clicked row must show its tick before the started intent is taken.
        assertEquals(View.VISIBLE, row.findViewById(R.id.img_tick).getVisibility());
        // Read from the application's shadow, which records starts made through any context of the
        // app.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static String snackbar(android.app.Activity a) {
        // findViewById returns null until a snackbar is added to the window, which is why callers
        // wait for a non-null result.
        TextView t = (TextView) a.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        return t == null ? null : t.getText().toString();
    }

    @Test
    public void theSchoolSearchAndAStudentIdReachTheFeeLines() throws Exception {
        prefs().putInt("userid", 101).commit();
        SelectInstituteActivity s = Robolectric.buildActivity(SelectInstituteActivity.class).setup().get();
        final ListView list = (ListView) s.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter() != null);
        // The options menu is built by hand with a MenuBuilder and passed to onCreateOptionsMenu,
        // so the search view can be taken from the search item's action view.
        MenuBuilder menu = new MenuBuilder(s);
        s.onCreateOptionsMenu(menu);
        SearchView search = (SearchView) menu.findItem(R.id.action_search).getActionView();
        // A query with surrounding spaces that matches no school empties the list; setQuery with
        // false changes the text without submitting, so the filtering follows the text change.
        search.setQuery("  hill  ", false);
        assertEquals(0, list.getAdapter().getCount());
        search.setQuery("valley", false);
        Intent fees = pickFirst(s);
        assertEquals(FeesActivity.class.getName(), fees.getComponent().getClassName());
        // classname tells the fees screen which picker started it: InstituteAdapter here,
        // LocationAdapter in the branch test, FeePay in the last test.
        assertEquals("InstituteAdapter", fees.getStringExtra("classname"));
        assertEquals("Green Valley Public School", fees.getStringExtra("schoolname"));

        final FeesActivity a = Robolectric.buildActivity(FeesActivity.class, fees).setup().get();
        final TextView branch = (TextView) a.findViewById(R.id.txt_locationname);
        // The branch name arrives after setup, so the test waits for it before entering the
        // student id.
        waitFor(() -> branch.getText().toString().equals("Kothrud, Pune"));
        ((TextView) a.findViewById(R.id.txt_student_id)).setText("AC-M101-19");
        a.findViewById(R.id.btn_next).performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(FeeDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("800", detail.getStringExtra("total"));
        assertEquals("Aarav Kulkarni", detail.getStringExtra("studentname"));
        assertEquals("Kothrud, Pune", detail.getStringExtra("locationName"));
    }

    @Test
    public void aPickedBranchWithAWrongStudentIdIsRefused() throws Exception {
        // schoolid is a string extra here, alongside the institute name the branch picker
        // receives.
        Intent pick = new Intent().putExtra("schoolid", "4").putExtra("Institutename", "Green Valley Public School");
        SelectLocationActivity s = Robolectric.buildActivity(SelectLocationActivity.class, pick).setup().get();
        Intent fees = pickFirst(s);
        assertEquals("LocationAdapter", fees.getStringExtra("classname"));
        assertEquals("41", fees.getStringExtra("locationId"));

        final FeesActivity a = Robolectric.buildActivity(FeesActivity.class, fees).setup().get();
        // No wait is needed here: the branch name is already present once setup() returns.
        assertEquals("Kothrud, Pune", ((TextView) a.findViewById(R.id.txt_locationname)).getText().toString());
        ((TextView) a.findViewById(R.id.txt_student_id)).setText("AC-0-19");
        a.findViewById(R.id.btn_next).performClick();
        // A wrong student id is answered with a snackbar, and no detail screen is started.
        waitFor(() -> snackbar(a) != null);
        assertEquals("Invalid student id", snackbar(a));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void withoutASchoolItAsksForOne() throws Exception {
        // With only classname FeePay and no school extras, the next button asks for a school, and
        // tapping the school name opens the institute picker.
        final FeesActivity a = Robolectric.buildActivity(FeesActivity.class, new Intent().putExtra("classname", "FeePay")).setup().get();
        a.findViewById(R.id.btn_next).performClick();
        waitFor(() -> snackbar(a) != null);
        assertEquals("Please select a school", snackbar(a));
        a.findViewById(R.id.txt_institutename).performClick();
        assertEquals(SelectInstituteActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
