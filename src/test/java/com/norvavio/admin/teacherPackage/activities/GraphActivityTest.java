/*
 * Robolectric tests of the student analysis screens. choose() ticks cards on
 * AnalysisFilterActicity and submits, which must start GraphActivity with the student's extras.
 * GraphActivity then shows only the chosen cards filled from the stub server, shows no-data panels
 * for a student without records, and updates when an exam is picked in its spinner. The class
 * extends ServerTest directly, so no server tables are restored after these tests.
 */
package com.norvavio.admin.teacherPackage.activities;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;

import com.github.mikephil.charting.charts.PieChart;
import com.norvavio.admin.R;
import com.norvavio.admin.ServerTest;
import com.norvavio.admin.teacherPackage.adapter.AnalysisAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.norvavio.admin.parentPackage.fragments.AnalyticsFragmentsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GraphActivityTest extends ServerTest {

    /** The card choice as a search result opens it, with the given cards ticked. */
    private static AnalysisFilterActicity choose(String uid, String cls, String name, int... cards) {
        // The school id goes into preferences because the screens read it there, not from the
        // extras.
        prefs().putInt("schoolid", 4).commit();
        Intent intent = new Intent().putExtra("userid", uid).putExtra("studentclass", cls).putExtra("studentname", name);
        AnalysisFilterActicity filter = Robolectric.buildActivity(AnalysisFilterActicity.class, intent).setup().get();
        ListView list = filter.findViewById(R.id.list_analysis);
        // getView with no convertView builds a fresh row for each position. Clicking its checkbox
        // runs the listener the adapter attached, which records the tick.
        for (int card : cards) {
            ((CheckBox) list.getAdapter().getView(card, null, list).findViewById(R.id.checkbox_analysis)).performClick();
        }
        filter.findViewById(R.id.btn_submit).performClick();
        return filter;
    }

    @Test
    public void threeCardsShowThatStudentsFigures() throws Exception {
        // Positions 0, 2 and 3 are ticked, and the graph must show exactly the three matching
        // cards.
        AnalysisFilterActicity filter = choose("S1001", "5A", "Aarav Kulkarni", 0, 2, 3);
        Intent next = shadowOf(filter).getNextStartedActivity();
        assertTrue(filter.isFinishing());
        assertEquals(GraphActivity.class.getName(), next.getComponent().getClassName());
        // The filter renames its extras: userid becomes studentuid and studentclass becomes
        // classname.
        assertEquals("S1001", next.getStringExtra("studentuid"));
        assertEquals("5A", next.getStringExtra("classname"));

        final GraphActivity a = Robolectric.buildActivity(GraphActivity.class, next).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.cv_performance).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.cv_strnth).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.cv_attendence).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.cv_classavg).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.cv_performance_trands).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.cv_health_analysis).getVisibility());
        // Rank and total days are filled asynchronously, so both must be non-empty before any
        // figure is compared.
        waitFor(() -> text(a, R.id.tv_rank).length() > 0 && text(a, R.id.total_days).length() > 0);
        assertEquals("80.00", text(a, R.id.tv_percentage));
        assertEquals("2", text(a, R.id.tv_rank));
        assertEquals("Aarav Kulkarni - 92.67%", text(a, R.id.tv_maxMarks));
        assertEquals("Hindi", text(a, R.id.tv_weak_subject));
        assertEquals("10", text(a, R.id.presentdays));
        // The pie centre puts the total day count on its own line. The present count of 10 is out
        // of this total of 12.
        assertEquals("Total days \n12", ((PieChart) a.findViewById(R.id.piechart)).getCenterText());
    }

    @Test
    public void fewerThanThreeCardsAreRefused() {
        // Only two positions are ticked, fewer than the three the filter requires.
        AnalysisFilterActicity filter = choose("S1001", "5A", "Aarav Kulkarni", 4, 5);
        assertFalse(filter.isFinishing());
        assertNull(shadowOf(filter).getNextStartedActivity());
        assertEquals("Please select three analytics types", ShadowToast.getTextOfLatestToast());
        // The adapter's static list still holds the two ticks even though submit was refused.
        assertEquals(2, AnalysisAdapter.arrayList.size());
    }

    @Test
    public void aStudentWithoutRecordsGetsTheNoDataPanels() throws Exception {
        prefs().putInt("schoolid", 4).commit();
        // The graph is opened directly, without the filter, for a student with no records.
        Intent intent = new Intent().putExtra("studentuid", "S1005").putExtra("studentname", "Kabir Shah").putExtra("classname", "5A");
        final GraphActivity a = Robolectric.buildActivity(GraphActivity.class, intent).setup().get();
        waitFor(() -> a.findViewById(R.id.classzonedatanotfound).getVisibility() == View.VISIBLE
                && a.findViewById(R.id.attendancedatanotfound).getVisibility() == View.VISIBLE
                && a.findViewById(R.id.healthanalysisdatanotfound).getVisibility() == View.VISIBLE
                && a.findViewById(R.id.performancetrnddatanotfound).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.ll_class_avg).getVisibility());
    }

    @Test
    public void anExamPickedForAStudentOfOneNameShowsThatExam() throws Exception {
        prefs().putInt("schoolid", 4).putString("studentName", "Aarav").commit();
        Intent intent = new Intent().putExtra("studentuid", "S1001").putExtra("studentname", "Aarav").putExtra("classname", "5A");
        GraphActivity a = Robolectric.buildActivity(GraphActivity.class, intent).setup().get();
        final Spinner exams = a.findViewById(R.id.search_spinner);
        // More than one entry must exist so that position 1 can be chosen.
        waitFor(() -> exams.getAdapter() != null && exams.getAdapter().getCount() > 1);
        exams.setSelection(1);
        // Selection reaches the spinner's listener through the main looper, so the looper is idled
        // before the exam label is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(" " + exams.getItemAtPosition(1), text(a, R.id.tv_p_examtype));
    }
}
