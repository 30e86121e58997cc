/*
 * Checks the admin syllabus screen, an expandable list with one group per subject and one child
 * per chapter. A group shows its class, its teacher and how complete it is. A child's notify bar
 * shows whether that chapter has been ticked. The test also drives the options-menu search filter,
 * and a second test checks the empty-school panel. The activity is opened with ids stored in the
 * preferences, and the test waits for the adapter before reading anything.
 */
package com.norvavio.admin.adminPackage.activities;

import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.norvavio.admin.R;
import com.norvavio.admin.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AdminSyllabusActivityTest extends ServerTest {

    static AdminSyllabusActivity open(int schoolid) {
        prefs().putInt("schoolid", schoolid).putInt("userid", 301).commit();
        return Robolectric.buildActivity(AdminSyllabusActivity.class).setup().get();
    }

    /**
     * Reads the text of a child TextView of a row, for short assertions.
     */
    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void showsEachSubjectsCoverageWithTheTeachersTickedChapters() throws Exception {
        AdminSyllabusActivity a = open(4);
        final ExpandableListView list = (ExpandableListView) a.findViewById(R.id.categories);
        waitFor(() -> list.getExpandableListAdapter() != null);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // School 4 has three subjects. Group 0 is the maths subject of class 5A.
        assertEquals(3, adapter.getGroupCount());
        View maths = adapter.getGroupView(0, true, null, list);
        assertEquals("Maths", text(maths, R.id.list_item_text_view));
        assertEquals("5A", text(maths, R.id.tv_class_name));
        assertEquals("Anil Deshpande", text(maths, R.id.tv_techer_name));
        // Coverage is shown as a whole percentage followed by the word "complete".
        assertEquals("75% complete", text(maths, R.id.tv_percent));

        // The maths subject has four chapters. Chapter index 2 is ticked, and chapter index 3, the
        // last child, is not ticked.
        assertEquals(4, adapter.getChildrenCount(0));
        View geometry = adapter.getChildView(0, 2, false, null, list);
        assertEquals("Geometry", text(geometry, R.id.list_item_text_child));
        // A ticked chapter shows its notify bar. An unticked one hides it as INVISIBLE, not GONE,
        // so the row keeps its space.
        assertEquals(View.VISIBLE, geometry.findViewById(R.id.notify_bar).getVisibility());
        View measurement = adapter.getChildView(0, 3, true, null, list);
        assertEquals(View.INVISIBLE, measurement.findViewById(R.id.notify_bar).getVisibility());

        // The search keeps the subjects whose class or teacher holds the text.
        MenuBuilder menu = new MenuBuilder(a);
        // Filling a MenuBuilder through onCreateOptionsMenu builds the search action view without
        // needing a toolbar.
        a.onCreateOptionsMenu(menu);
        SearchView search = (SearchView) menu.findItem(R.id.action_search).getActionView();
        // The query is set without submitting it, so the filter must react to the text change
        // alone.
        search.setQuery("3b", false);
        // The adapter is fetched again after filtering rather than reusing the old reference.
        adapter = list.getExpandableListAdapter();
        assertEquals(1, adapter.getGroupCount());
        // Only class 3B's subject matches, and it is 25% complete.
        assertEquals("25% complete", text(adapter.getGroupView(0, false, null, list), R.id.tv_percent));
    }

    @Test
    public void aSchoolWithoutSyllabusShowsTheNoDataPanel() throws Exception {
        final AdminSyllabusActivity a = open(9);
        waitFor(() -> a.findViewById(R.id.nodatafound).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.categories).getVisibility());
    }
}
