/*
 * Opens the examiner notice screen with school 4 and class code S1001 stored, and reads the first
 * notice card using the helpers from NoticeActivityTest. The notice type comes from the
 * notifytypeid extra. Type 4 lists the seeded exam notice with its name and text. Type 1 finds
 * nothing and shows a toast.
 */
package com.norvavio.admin.commonActivities.activities;

import android.content.Intent;
import android.view.View;

import com.norvavio.admin.R;
import com.norvavio.admin.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.norvavio.admin.parentPackage.activities.NoticeActivityTest.firstCard;
import static com.norvavio.admin.parentPackage.activities.NoticeActivityTest.text;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class NoticeFromExaminerActivityTest extends ServerTest {

    @Test
    public void theExaminersNoticeIsListedAndAMissingOneIsToldByItsMessage() throws Exception {
        prefs().putInt("schoolid", 4).putString("classcode", "S1001").commit();
        Intent start = new Intent().putExtra("notifytypeid", "4").putExtra("mFromActivity", "Parent");
        NoticeFromExaminerActivity a = Robolectric.buildActivity(NoticeFromExaminerActivity.class, start).setup().get();
        View card = firstCard(a);
        assertEquals("Exam", text(card, R.id.tv_event_name));
        assertEquals("Unit test 3 begins on 5 January; the timetable is on the notice board.", text(card, R.id.tv_min));

        Intent missing = new Intent().putExtra("notifytypeid", "1").putExtra("mFromActivity", "Parent");
        // The second activity is only built and never read. Its toast comes after a reply, so the
        // test waits for it.
        Robolectric.buildActivity(NoticeFromExaminerActivity.class, missing).setup();
        waitFor(() -> "No notice found".equals(ShadowToast.getTextOfLatestToast()));
    }
}
