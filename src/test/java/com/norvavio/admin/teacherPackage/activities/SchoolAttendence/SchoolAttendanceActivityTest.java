/*
 * Robolectric tests of the school attendance overview and the register it opens, against the stub
 * server. overview() waits for the class spinner and that class's days, register() opens
 * ClassAttendanceActivity on class 3B and waits for its two students, and day() finds a class's
 * row for one date. The tests check the per-day counts and the class switch. They take today's
 * register, see a second one refused, find the day in the overview, turn an absence into leave,
 * and check that the register stores nothing while offline.
 */
package com.norvavio.admin.teacherPackage.activities.SchoolAttendence;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.norvavio.admin.R;
import com.norvavio.admin.teacherPackage.TeacherServerTest;
import com.norvavio.admin.teacherPackage.TeacherMainActivityTest;
import com.norvavio.admin.teacherPackage.activities.ClassAttendence.ClassAttendanceActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SchoolAttendanceActivityTest extends TeacherServerTest {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The row of one class and day. */
    private static View day(ListView list, String cls, String date) {
        // The search runs from the last row back, so the last match wins. When nothing matches,
        // the test fails with the class and date it looked for.
        for (int i = list.getAdapter().getCount() - 1; i >= 0; i--) {
            View row = list.getAdapter().getView(i, null, list);
            if (text(row, R.id.tv_class).equals("Class: " + cls) && text(row, R.id.tv_date).equals("Date: " + date)) {
                return row;
            }
        }
        throw new AssertionError("no row for " + cls + " on " + date);
    }

    /** The overview with the class at the given spinner position chosen. */
    private static ListView overview(int classPosition) throws Exception {
        SchoolAttendanceActivity a = Robolectric.buildActivity(SchoolAttendanceActivity.class).setup().get();
        final Spinner classes = (Spinner) a.findViewById(R.id.spinner_classes);
        // Exactly two classes must load, so that position 0 or 1 can be chosen.
        waitFor(() -> classes.getAdapter() != null && classes.getAdapter().getCount() == 2);
        classes.setSelection(classPosition);
        final ListView list = (ListView) a.findViewById(R.id.list_schoolAttendance);
        final String cls = classes.getItemAtPosition(classPosition).toString();
        // Only the last row is checked. Once its class label matches the chosen class, the list
        // has been reloaded for that class rather than still showing the first selection.
        waitFor(() -> list.getAdapter() != null && ((TextView) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)
                .findViewById(R.id.tv_class)).getText().toString().equals("Class: " + cls));
        return list;
    }

    private static ClassAttendanceActivity register(Intent start) throws Exception {
        ClassAttendanceActivity c = Robolectric.buildActivity(ClassAttendanceActivity.class, start).setup().get();
        final Spinner classes = (Spinner) c.findViewById(R.id.spinner_classes);
        waitFor(() -> classes.getAdapter() != null);
        classes.setSelection(1); // 3B
        final RecyclerView students = (RecyclerView) c.findViewById(R.id.attendence_list);
        // Two laid-out student rows mean the students of the chosen class have loaded.
        waitFor(() -> students.getAdapter() != null && students.getChildCount() == 2);
        return c;
    }

    @Test
    public void theOverviewCountsEachDayOfTheChosenClass() throws Exception {
        TeacherMainActivityTest.loginOfTeacher();
        final ListView list = overview(0);
        // Row 0 is the newest day: three present, none absent, three in total.
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("Date: 16-12-2026", text(newest, R.id.tv_date));
        assertEquals("3", text(newest, R.id.tv_present));
        assertEquals("0", text(newest, R.id.tv_absent));
        assertEquals("3", text(newest, R.id.tv_total));

        // Another class replaces the first one's days.
        Spinner classes = (Spinner) ((SchoolAttendanceActivity) list.getContext()).findViewById(R.id.spinner_classes);
        final String other = "Class: " + classes.getItemAtPosition(1);
        classes.setSelection(1);
        // Row 0 changes first. Every row must then carry the new class, showing the old class's
        // days were replaced, not appended.
        waitFor(() -> text(list.getAdapter().getView(0, null, list), R.id.tv_class).equals(other));
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            assertEquals(other, text(list.getAdapter().getView(i, null, list), R.id.tv_class));
        }
    }

    @Test
    public void attendanceTakenShowsInTheOverviewCanBeEditedAndReachesTheParent() throws Exception {
        TeacherMainActivityTest.loginOfTeacher();
        // Today is formatted as yyyy-MM-dd for the register and the stored rows, while the
        // overview shows the dd-MM-yyyy form built below.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // The FAB opens the register for a new day.
        SchoolAttendanceActivity a = Robolectric.buildActivity(SchoolAttendanceActivity.class).setup().get();
        a.findViewById(R.id.fab).performClick();
        // The looper runs a second so the start posted by the FAB has happened.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent take = shadowOf(a).getNextStartedActivity();
        assertEquals(ClassAttendanceActivity.class.getName(), take.getComponent().getClassName());
        assertEquals("SchoolAttendanceActivity", take.getStringExtra("reffer_class"));

        ClassAttendanceActivity c = register(take);
        RecyclerView students = (RecyclerView) c.findViewById(R.id.attendence_list);
        // Only the first student is marked absent. With two students, two rows are stored, one of
        // them not present.
        students.getChildAt(0).findViewById(R.id.absent_button).performClick();
        c.findViewById(R.id.button1).performClick();
        waitFor(() -> "Attendance submitted successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, StubServer.db.where("attendance", "class", "3B", "date", today).size());
        // The parent's attendance figures count the stored rows: Isha (S1002) was absent today.
        assertEquals(0, StubServer.db.first("attendance", "class", "3B", "date", today, "studentuid", "S1002").getInt("present"));
        // A second register for the same day is refused.
        register(take).findViewById(R.id.button1).performClick();
        waitFor(() -> "Attendance already taken".equals(ShadowToast.getTextOfLatestToast()));

        // Position 1 picks the overview's second class, and day() then finds class 3B by its
        // label.
        ListView list = overview(1);
        String shown = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
        View day = day(list, "3B", shown);
        assertEquals("1", text(day, R.id.tv_present));
        assertEquals("1", text(day, R.id.tv_absent));
        // The pencil opens the day for editing; the absent child is marked on leave instead.
        day.findViewById(R.id.edt_editattendance).performClick();
        Intent edit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The pencil passes the day in the stored yyyy-MM-dd form, and the register then reports
        // an update rather than a new submission.
        assertEquals(today, edit.getStringExtra("reffer_date"));
        ClassAttendanceActivity e = register(edit);
        RecyclerView marks = (RecyclerView) e.findViewById(R.id.attendence_list);
        marks.getChildAt(0).findViewById(R.id.leave_button).performClick();
        e.findViewById(R.id.button1).performClick();
        waitFor(() -> "Attendance updated successfully".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject row = StubServer.db.first("attendance", "class", "3B", "date", today, "studentuid", "S1002");
        assertEquals("L", row.getString("mark"));
        // A leave mark is stored as L and still counts as not present.
        assertEquals(0, row.getInt("present"));
        list = overview(1);
        // The reloaded overview counts the leave in its own column.
        assertEquals("1", text(day(list, "3B", shown), R.id.tv_leave));
    }

    @Test
    public void offlineTheRegisterAsksForAConnectionAndStoresNothing() {
        TeacherMainActivityTest.loginOfTeacher();
        offline();
        // The extras mimic the FAB's start for a new day.
        Intent take = new Intent().putExtra("reffer_class", "SchoolAttendanceActivity").putExtra("reffer_date", "");
        ClassAttendanceActivity c = Robolectric.buildActivity(ClassAttendanceActivity.class, take).setup().get();
        // The connection is checked while the register starts, before anything is tapped.
        assertEquals("Please check internet connection", ShadowToast.getTextOfLatestToast());
        int stored = StubServer.db.table("attendance").size();
        c.findViewById(R.id.button1).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // After the send and a second of looper time, the attendance table has the same size as
        // before.
        assertEquals(stored, StubServer.db.table("attendance").size());
    }
}
