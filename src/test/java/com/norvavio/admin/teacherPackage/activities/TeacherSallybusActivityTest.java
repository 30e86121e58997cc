/*
 * Checks the teacher's syllabus screen and how ticking a chapter changes it. open builds
 * TeacherSallybusActivity and waits for its expandable list's adapter. percent reads the
 * completion text from a group header. The first test ticks an unticked chapter, expects the
 * screen to restart itself, reopens it to see the share rise and the tick kept, then builds the
 * parent's SallybusActivity for class 5A to see the same figure. The second test uses a teacher
 * uid with no syllabus, expects the no-data panel, and then expects no list at all offline.
 */
package com.norvavio.admin.teacherPackage.activities;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.norvavio.admin.R;
import com.norvavio.admin.teacherPackage.TeacherServerTest;
import com.norvavio.admin.parentPackage.activities.SallybusActivity;
import com.norvavio.admin.teacherPackage.TeacherMainActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TeacherSallybusActivityTest extends TeacherServerTest {

    /**
     * The list is returned instead of the activity because callers only read its adapter, which is
     * set after the server replies.
     */
    private static ExpandableListView open() throws Exception {
        TeacherSallybusActivity a = Robolectric.buildActivity(TeacherSallybusActivity.class).setup().get();
        final ExpandableListView list = (ExpandableListView) a.findViewById(R.id.expandable_list);
        waitFor(() -> list.getExpandableListAdapter() != null);
        return list;
    }

    /**
     * getGroupView gets a null convertView, so a new header is inflated and shows the adapter's
     * current percentage.
     */
    private static String percent(ExpandableListView list, int group) {
        return ((TextView) list.getExpandableListAdapter().getGroupView(group, false, null, list).findViewById(R.id.tv_sallybus_percent)).getText().toString();
    }

    @Test
    public void aTickedChapterRaisesTheSubjectsShareForTheTeacherAndTheParent() throws Exception {
        TeacherMainActivityTest.loginOfTeacher();
        ExpandableListView list = open();
        assertEquals(3, list.getExpandableListAdapter().getGroupCount());
        assertEquals("40%", percent(list, 1)); // Science 5A: Plants, Animals of five
        // Group 1, child 2 is the Matter chapter; the name is checked first so that a change in
        // order fails on the name and not on the tick.
        CheckBox matter = (CheckBox) list.getExpandableListAdapter().getChildView(1, 2, false, null, list);
        assertEquals("Matter", matter.getText().toString());
        assertFalse(matter.isChecked());
        matter.performClick();
        // The restart is looked for on the application's shadow, and the wait is needed because
        // the tick is saved before the restart starts.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent reload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TeacherSallybusActivity.class.getName(), reload.getComponent().getClassName());
        // Robolectric only records the restart intent and does not run it, so a new activity is
        // built to see the saved state.
        list = open();
        // One more chapter out of five moves the share from 2/5 = 40% to 3/5 = 60%.
        assertEquals("60%", percent(list, 1));
        assertTrue(((CheckBox) list.getExpandableListAdapter().getChildView(1, 2, false, null, list)).isChecked());
        // The parent of a 5A child sees the same share.
        prefs().putString("class", "5A").commit();
        // The parent screen takes the class from preferences, so "class" is set first; its header
        // formats the same share as "60 %  Complete".
        SallybusActivity parent = Robolectric.buildActivity(SallybusActivity.class).setup().get();
        final ExpandableListView parentList = (ExpandableListView) parent.findViewById(R.id.listView);
        waitFor(() -> parentList.getExpandableListAdapter() != null);
        assertEquals("60 %  Complete", ((TextView) parentList.getExpandableListAdapter().getGroupView(1, false, null, parentList)
                .findViewById(R.id.tv_percent)).getText().toString());
    }

    @Test
    public void aTeacherWithNoSyllabusSeesTheNoDataPanelAndOfflineNothingIsAsked() throws Exception {
        TeacherMainActivityTest.loginOfTeacher();
        prefs().putString("teacheruid", "T999").commit();
        TeacherSallybusActivity a = Robolectric.buildActivity(TeacherSallybusActivity.class).setup().get();
        final View none = a.findViewById(R.id.syllabusdatanotfound);
        waitFor(() -> none.getVisibility() == View.VISIBLE);
        offline();
        // Once offline, the new screen is expected to have no expandable list at all, so null is
        // asserted rather than an empty adapter.
        assertNull(Robolectric.buildActivity(TeacherSallybusActivity.class).setup().get().findViewById(R.id.expandable_list));
    }
}
