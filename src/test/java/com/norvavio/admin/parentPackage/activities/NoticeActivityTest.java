/*
 * Tests the two parent notice lists, the school's own notices and the teacher's notices, against
 * the test server, with the child fixed by the preferences written before each test. The intent
 * extras type and notifytypeid choose which notice a screen asks for. One test follows a card
 * through to the full view and another shows that an unknown id produces a toast.
 */
package com.norvavio.admin.parentPackage.activities;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.norvavio.admin.R;
import com.norvavio.admin.ServerTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NoticeActivityTest extends ServerTest {

    @Before
    public void parentOfS1001() {
        // Written in @Before because both screens read the school id and class code while they are
        // being created.
        prefs().putInt("schoolid", 4).putString("classcode", "S1001").commit();
    }

    /** Waits for the notice list of a screen and returns its first card. */
    public static android.view.View firstCard(final Activity a) throws Exception {
        // Both notice screens use the list_event id, which lets this helper serve either activity.
        final ListView list = (ListView) a.findViewById(R.id.list_event);
        // The list gets its adapter only once the server answers, so the test waits for both the
        // adapter and a first row.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list.getAdapter().getView(0, null, list);
    }

    public static String text(android.view.View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void theAdminNoticeOpensInFull() throws Exception {
        // The type and notifytypeid extras are what the screen sends to the server to choose which
        // notice to load.
        Intent start = new Intent().putExtra("type", "admintoparent").putExtra("notifytypeid", "1");
        NoticeActivity a = Robolectric.buildActivity(NoticeActivity.class, start).setup().get();
        android.view.View card = firstCard(a);
        assertEquals("Green Valley Public School", text(card, R.id.tv_event_name));
        assertEquals("2026-12-10", text(card, R.id.tv_event_date));

        card.findViewById(R.id.cardviewevent).performClick();
        // The next started intent is read from the application's shadow, not the activity's, so
        // that is where this click's start is recorded.
        Intent view = shadowOf(a.getApplication()).getNextStartedActivity();
        assertEquals(NoticeViewActivity.class.getName(), view.getComponent().getClassName());
        // The captured intent is replayed into a real NoticeViewActivity, which checks that
        // everything the full view shows travels in its extras.
        NoticeViewActivity full = Robolectric.buildActivity(NoticeViewActivity.class, view).setup().get();
        assertEquals("Green Valley Public School", text(full.getWindow().getDecorView(), R.id.tv_schoolname));
        assertEquals("The school stays closed for the winter break from 24 December to 1 January.",
                text(full.getWindow().getDecorView(), R.id.tv_msg));
    }

    @Test
    public void aTeacherNoticeIsListedAndAMissingOneIsToldByItsMessage() throws Exception {
        Intent start = new Intent().putExtra("type", "teachertoparent").putExtra("notifytypeid", "2");
        NoticeFromTeacherActivity a = Robolectric.buildActivity(NoticeFromTeacherActivity.class, start).setup().get();
        assertEquals("Parent-teacher meeting for class 5A on Saturday at 10 am.", text(firstCard(a), R.id.tv_min));

        // Id 99 matches no notice, so this second screen only produces the toast; its controller
        // is not kept because nothing else is checked.
        Intent missing = new Intent().putExtra("type", "teachertoparent").putExtra("notifytypeid", "99");
        Robolectric.buildActivity(NoticeFromTeacherActivity.class, missing).setup();
        waitFor(() -> "No notice found".equals(ShadowToast.getTextOfLatestToast()));
    }
}
