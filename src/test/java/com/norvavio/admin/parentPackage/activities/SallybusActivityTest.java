/*
 * Tests the parent syllabus screen against the test server: an expandable list with one group per
 * subject showing its completion, and one child row per chapter. The class stored in preferences
 * picks the syllabus, and one class with none gets the no-data panel. The first test also follows
 * one group through an expand and a collapse.
 */
package com.norvavio.admin.parentPackage.activities;

import android.view.View;
import android.widget.TextView;

import com.norvavio.admin.R;
import com.norvavio.admin.ServerTest;
import com.norvavio.admin.parentPackage.adapter.ParentSallybusExpandableListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SallybusActivityTest extends ServerTest {

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void subjectsShowTheirProgressAndOpenOnTheirChapters() throws Exception {
        // The school id and class are read when the activity is created, so they are committed
        // before it is built.
        prefs().putInt("schoolid", 4).putString("class", "5A").commit();
        final SallybusActivity a = Robolectric.buildActivity(SallybusActivity.class).setup().get();
        final ParentSallybusExpandableListView list = (ParentSallybusExpandableListView) a.findViewById(R.id.listView);
        // The adapter is installed only after the server answers, so the test waits until it
        // exists.
        waitFor(() -> list.getExpandableListAdapter() != null);
        // Group views are built straight from the adapter with no recycled view, so group 0 is
        // Maths and group 1 the next subject, in the server's order.
        View maths = list.getExpandableListAdapter().getGroupView(0, false, null, list);
        assertEquals("Maths", text(maths, R.id.tv_subject_name));
        assertEquals("75 %  Complete", text(maths, R.id.tv_percent));
        assertEquals("40 %  Complete", text(list.getExpandableListAdapter().getGroupView(1, false, null, list), R.id.tv_percent));

        // Clicks the first visible row at flat position 0, which is group 0's header.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(list.isGroupExpanded(0));
        // Maths has four chapters; chapter index 1 is Decimals.
        assertEquals(4, list.getExpandableListAdapter().getChildrenCount(0));
        assertEquals("Decimals", text(list.getExpandableListAdapter().getChildView(0, 1, false, null, list), R.id.tv_chapter));

        list.performItemClick(list.getChildAt(0), 0, 0);
        // The second click collapses the group; the looper is advanced 500 ms so anything the
        // click posted to run later has run before the check.
        shadowOf(a.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(list.isGroupExpanded(0));
    }

    @Test
    public void aClassWithNoSyllabusGetsTheNoDataPanel() throws Exception {
        prefs().putInt("schoolid", 4).putString("class", "1A").commit();
        final SallybusActivity a = Robolectric.buildActivity(SallybusActivity.class).setup().get();
        waitFor(() -> a.findViewById(R.id.syllabusdatanotfound).getVisibility() == View.VISIBLE);
    }
}
