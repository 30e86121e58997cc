/*
 * Checks the admin analytics tab, hosted in a plain activity by the shared show helper: the
 * school-wide attendance trend, today's totals for one class and section, and the student search
 * link. pick drives the class spinner and then the section spinner, waiting for each list to load
 * and settling pending answers so that a late answer does not undo the chosen selection.
 * Attendance rows a test adds to the stub database are removed in finally.
 */
package com.norvavio.admin.adminPackage.fragments;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Spinner;

import com.github.mikephil.charting.charts.LineChart;
import com.norvavio.admin.R;
import com.norvavio.admin.ServerTest;
import com.norvavio.admin.teacherPackage.activities.SearchStudentActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import server.StubServer;

import static com.norvavio.admin.parentPackage.fragments.AnalyticsFragmentsTest.show;
import static com.norvavio.admin.parentPackage.fragments.AnalyticsFragmentsTest.text;
import static com.norvavio.admin.parentPackage.fragments.AnalyticsFragmentsTest.values;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdminAnalyticFragmentTest extends ServerTest {

    private static AppCompatActivity adminTab() {
        // School 4 must be in preferences before the fragment is shown.
        prefs().putInt("schoolid", 4).commit();
        return show(new AdminAnalyticFragment());
    }

    /** Picks the class, waits for its sections, then picks the section. */
    private static void pick(AppCompatActivity a, String cls, String section) throws Exception {
        final Spinner classes = a.findViewById(R.id.classSpinneradmin);
        final Spinner sections = a.findViewById(R.id.sectionSpinneradmin);
        // Three entries: the placeholder, then classes 3 and 5.
        waitFor(() -> classes.getAdapter() != null && classes.getAdapter().getCount() == 3);
        // The placeholder's own section request (sent when the list first selects it) answers first.
        settle();
        // Index 1 is class 3 and index 2 is class 5; any other name also lands on index 2.
        classes.setSelection(cls.equals("3") ? 1 : 2);
        // Two entries: the placeholder and the class's one section, which the assert then names.
        waitFor(() -> sections.getAdapter() != null && sections.getAdapter().getCount() == 2);
        settle();
        assertEquals(section, sections.getAdapter().getItem(1));
        sections.setSelection(1);
    }

    @Test
    public void showsTheSchoolTrendAndTodaysAttendanceOfAClass() throws Exception {
        // A teacher has taken today's attendance of 5A: two present, one absent.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        List<JSONObject> rows = new ArrayList<>();
        for (String[] r : new String[][]{{"S1001", "1"}, {"S1003", "0"}, {"S1004", "1"}}) {
            rows.add(new JSONObject().put("schoolid", 4).put("class", "5A").put("studentuid", r[0]).put("date", today).put("present", Integer.parseInt(r[1])));
        }
        StubServer.db.table("attendance").addAll(rows);
        try {
            final AppCompatActivity a = adminTab();
            final LineChart trend = a.findViewById(R.id.chart);
            waitFor(() -> trend.getData() != null);
            // Jul 317/400, Sep 1247/1600, Nov 243/300 over both classes.
            assertEquals(Arrays.asList("Jul", "Sep", "Nov"), trend.getData().getXVals());
            // Percentages are rounded, not cut: 317/400 = 79.25 gives 79, 1247/1600 ≈ 77.94 gives
            // 78, and 243/300 = 81.
            assertEquals(Arrays.asList(79f, 78f, 81f), values(trend.getData(), 0));

            pick(a, "5", "A");
            waitFor(() -> a.findViewById(R.id.ll_total_student).getVisibility() == View.VISIBLE);
            // The total is 4 though only three rows were added, so it is not a count of today's
            // rows; present and absent are, at 2 and 1.
            assertEquals(" 4", text(a, R.id.tv_total_student));
            assertEquals("  2", text(a, R.id.tv_total_present));
            assertEquals("  1", text(a, R.id.tv_total_absent));

            // Another class: its sections come in, and the totals of 5A are no longer shown.
            ((Spinner) a.findViewById(R.id.classSpinneradmin)).setSelection(1);
            // Picking index 1, class 3, hides the 5A totals while its sections load anew.
            waitFor(() -> a.findViewById(R.id.ll_total_student).getVisibility() == View.GONE);
        } finally {
            StubServer.db.table("attendance").removeAll(rows);
        }
    }

    @Test
    public void aClassWithoutAttendanceTodayShowsNoTotals() throws Exception {
        AppCompatActivity a = adminTab();
        // 3B has no attendance rows for today; settle lets its answer arrive before the totals are
        // checked.
        pick(a, "3", "B");
        settle();
        assertEquals(View.GONE, a.findViewById(R.id.ll_total_student).getVisibility());
    }

    @Test
    public void leavingTheTabBeforeItsClassesComeDoesNotCrash() throws Exception {
        prefs().putInt("schoolid", 4).commit();
        ActivityController<AppCompatActivity> left = Robolectric.buildActivity(AppCompatActivity.class).setup();
        left.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new AdminAnalyticFragment()).commitNow();
        // Destroyed before the class list comes; the two settles deliver the pending answers, and
        // the test passes if none of them throws.
        left.pause().stop().destroy();
        settle();
        settle();
    }

    @Test
    public void theSearchBoxOpensTheStudentSearch() {
        AppCompatActivity a = adminTab();
        // A click on the name field starts the search screen instead of typing into it.
        a.findViewById(R.id.student_name).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SearchStudentActivity.class.getName(), next.getComponent().getClassName());
    }
}
