/*
 * Robolectric tests of the teacher's homework flow against the stub server. The list's FAB opens
 * the compose form, and compose() fills it and sends it. The first test checks the toast, the
 * result, the new row at the top of the teacher's list, the detail screen it opens and the
 * parents' list for the class. The second test sends a form with a missing field, a malformed due
 * date, an unknown class and no connection, then checks the list while offline.
 */
package com.norvavio.admin.teacherPackage.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norvavio.admin.R;
import com.norvavio.admin.teacherPackage.TeacherServerTest;
import com.norvavio.admin.parentPackage.activities.AllHomeWorkAcrivity;
import com.norvavio.admin.teacherPackage.TeacherMainActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AllTeacherHomeWorkActivityTest extends TeacherServerTest {

    /**
     * The form is built with key 4, the value the FAB passes. The four fields are filled and send
     * is tapped, and the form is returned so the caller can check whether it finished.
     */
    private static AfterFabAnimationActivity compose(String cls, String subject, String text, String due) {
        AfterFabAnimationActivity c = Robolectric.buildActivity(AfterFabAnimationActivity.class, new Intent().putExtra("key", 4)).setup().get();
        ((EditText) c.findViewById(R.id.edt_hw_class)).setText(cls);
        ((EditText) c.findViewById(R.id.edt_hw_subject)).setText(subject);
        ((EditText) c.findViewById(R.id.edt_hw_text)).setText(text);
        ((EditText) c.findViewById(R.id.edt_hw_duedate)).setText(due);
        c.findViewById(R.id.btn_send_homework).performClick();
        return c;
    }

    @Test
    public void homeworkGivenThroughTheFabIsListedForTheTeacherAndTheParent() throws Exception {
        TeacherMainActivityTest.loginOfTeacher();
        AllTeacherHomeWorkActivity list = Robolectric.buildActivity(AllTeacherHomeWorkActivity.class).setup().get();
        list.findViewById(R.id.fabhomework).performClick();
        // The main looper is run forward a second so that a start posted after the click has
        // happened before the started intent is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(AfterFabAnimationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(4, next.getIntExtra("key", 0));

        final AfterFabAnimationActivity c = compose("5A", "Science", "Draw the water cycle.", "2026-12-22");
        // The form finishes itself on success, which may come after a reply, so the test polls for
        // it.
        waitFor(c::isFinishing);
        assertEquals("Homework sent.", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());

        // A new list activity is built so its load includes the stored row. Three rows appear,
        // with the new one at index 0.
        final RecyclerView rows = (RecyclerView) Robolectric.buildActivity(AllTeacherHomeWorkActivity.class).setup().get().findViewById(R.id.recycler_view);
        waitFor(() -> rows.getChildCount() == 3);
        View first = rows.getChildAt(0);
        assertEquals("Draw the water cycle.", ((TextView) first.findViewById(R.id.tv_homework)).getText().toString());
        // A tap opens the homework.
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart and five pixels inside the first row,
        // make a tap that the list takes as a click on that row.
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, first.getX() + 5, first.getY() + 5, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, first.getX() + 5, first.getY() + 5, 0));
        // The detail screen is started by the list activity, which is the RecyclerView's context.
        Intent view = shadowOf((Activity) rows.getContext()).getNextStartedActivity();
        assertEquals(ViewTeacherHomeWork.class.getName(), view.getComponent().getClassName());
        ViewTeacherHomeWork shown = Robolectric.buildActivity(ViewTeacherHomeWork.class, view).setup().get();
        assertEquals(" 5A", ((TextView) shown.findViewById(R.id.tv_class)).getText().toString());
        // The due date comes back with a midnight time part, and both values carry a leading
        // space.
        assertEquals(" 2026-12-22 00:00:00", ((TextView) shown.findViewById(R.id.tv_submitDate)).getText().toString());

        // The class's parents see it too.
        AllHomeWorkAcrivity parent = Robolectric.buildActivity(AllHomeWorkAcrivity.class,
                new Intent().putExtra("school_id", 4).putExtra("className", "5A")).setup().get();
        final RecyclerView parentRows = (RecyclerView) parent.findViewById(R.id.recycler_view);
        waitFor(() -> parentRows.getChildCount() == 3);
        assertEquals("Science", ((TextView) parentRows.getChildAt(0).findViewById(R.id.tv_subject)).getText().toString());
    }

    @Test
    public void theComposeFormRefusesMissingFieldsAndABadDueDateAndNeedsAConnection() throws Exception {
        TeacherMainActivityTest.loginOfTeacher();
        // The empty subject is refused without any wait, so this check runs before anything is
        // sent.
        AfterFabAnimationActivity c = compose("5A", "", "Read chapter 4.", "2026-12-22");
        assertEquals("Please fill the class, subject and homework", ShadowToast.getTextOfLatestToast());
        c = compose("5A", "English", "Read chapter 4.", "next week");
        // The malformed date is reported asynchronously, and the form stays open.
        waitFor(() -> "Please give the due date as yyyy-MM-dd".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!c.isFinishing());
        compose("9Z", "English", "Read chapter 4.", "2026-12-22");
        // The unknown class is only reported after the send, so the test waits for it.
        waitFor(() -> "No such class".equals(ShadowToast.getTextOfLatestToast()));
        offline();
        compose("5A", "English", "Read chapter 4.", "2026-12-22");
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        // Offline, the list is not asked for.
        AllTeacherHomeWorkActivity list = Robolectric.buildActivity(AllTeacherHomeWorkActivity.class).setup().get();
        // The no-connection panel shows, and the adapter exists but holds no rows.
        assertEquals(View.VISIBLE, list.findViewById(R.id.libraryinternetnotfound).getVisibility());
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }
}
