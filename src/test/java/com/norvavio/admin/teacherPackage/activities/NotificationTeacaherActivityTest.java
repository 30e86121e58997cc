/*
 * One Robolectric test of the teacher's notification list. Three rows load for the seeded teacher.
 * Tapping the notice row opens TeacherNoticeActivity and tapping the event row opens
 * EventActivity, and each tap marks that notification read on the stub server. TeacherServerTest
 * restores the notifications table afterwards.
 */
package com.norvavio.admin.teacherPackage.activities;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.norvavio.admin.R;
import com.norvavio.admin.teacherPackage.TeacherServerTest;
import com.norvavio.admin.teacherPackage.TeacherMainActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationTeacaherActivityTest extends TeacherServerTest {

    @Test
    public void listsTheTeachersNotificationsAndANoticeOpensReadAndShown() throws Exception {
        TeacherMainActivityTest.loginOfTeacher();
        NotificationTeacaherActivity a = Robolectric.buildActivity(NotificationTeacaherActivity.class).setup().get();
        final ListView list = (ListView) a.findViewById(R.id.list_library);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        // Newest first: the read homework note, the event, then the admin's notice.
        android.view.View row = list.getAdapter().getView(2, null, list);
        // Position 2 is the oldest row, the admin's notice.
        assertEquals("Staff meeting", ((TextView) row.findViewById(R.id.notificationheadteacher)).getText().toString());
        row.findViewById(R.id.linear).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TeacherNoticeActivity.class.getName(), next.getComponent().getClassName());
        // eventid 21 identifies the tapped notification on the server. Marking it read happens
        // asynchronously, so the test polls the stored isread value.
        waitFor(() -> "1".equals(StubServer.db.first("notifications", "eventid", "21").getString("isread")));

        // The notice screen is built from the intent the row started, so its text comes from the
        // extras that row passed.
        TeacherNoticeActivity notice = Robolectric.buildActivity(TeacherNoticeActivity.class, next).setup().get();
        assertEquals("Staff meeting on Friday at 3 pm in the library.", ((TextView) notice.findViewById(R.id.noticesubtextteacher)).getText().toString());
        // The event row opens the school's events.
        list.getAdapter().getView(1, null, list).findViewById(R.id.linear).performClick();
        assertEquals(EventActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // The tap on row 1 marks eventid 22 read in the same way.
        waitFor(() -> "1".equals(StubServer.db.first("notifications", "eventid", "22").getString("isread")));
    }
}
