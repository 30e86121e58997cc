/*
 * Checks the teacher's analysis tab, which shows syllabus progress rows and a pie of marks bands
 * for the class picked in a spinner. teacherTab stores the school, the class-teacher class and the
 * teacher uid, then hosts a new fragment with the parent analytics test's show helper. The first
 * test reads the progress rows and then picks a class to check the band counts and the pie. The
 * second expects both no-data panels for a teacher with no classes. The third checks that the
 * search box opens the student search.
 */
package com.norvavio.admin.teacherPackage.fragments;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.norvavio.admin.R;
import com.norvavio.admin.ServerTest;
import com.norvavio.admin.teacherPackage.activities.SearchStudentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static com.norvavio.admin.parentPackage.fragments.AnalyticsFragmentsTest.show;
import static com.norvavio.admin.parentPackage.fragments.AnalyticsFragmentsTest.text;
import static com.norvavio.admin.parentPackage.fragments.AnalyticsFragmentsTest.values;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TeacherAnalysisFragmentTest extends ServerTest {

    /**
     * The teacher uid decides what the server returns: T201 has classes and subjects, while T999
     * has none.
     */
    private static AppCompatActivity teacherTab(String teacheruid) {
        prefs().putInt("schoolid", 4).putString("classteacher", "5A").putString("teacheruid", teacheruid).commit();
        return show(new TeacherAnalysisFragment());
    }

    /**
     * Each syllabus row is a LinearLayout added under R.id.row, and cell reads one of its
     * TextViews by id.
     */
    private static String cell(LinearLayout row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void showsSyllabusProgressAndTheMarksBandsOfTheChosenClass() throws Exception {
        final AppCompatActivity a = teacherTab("T201");
        final LinearLayout rows = a.findViewById(R.id.row);
        final Spinner classes = a.findViewById(R.id.classnsectionSpinner);
        // The rows and the spinner fill from separate replies, so the test waits for both to be
        // complete: three rows and three classes.
        waitFor(() -> rows.getChildCount() == 3 && classes.getAdapter() != null && classes.getAdapter().getCount() == 3);
        LinearLayout maths = (LinearLayout) rows.getChildAt(0);
        assertEquals("5A", cell(maths, R.id.tv_class));
        assertEquals("Maths", cell(maths, R.id.tv_subject));
        assertEquals("75%", cell(maths, R.id.tv_percentage_completed));
        assertEquals("40%", cell((LinearLayout) rows.getChildAt(1), R.id.tv_percentage_completed));
        // Only the entry at index 2 is pinned, as 3B; the selection below picks index 1.
        assertEquals("3B", classes.getAdapter().getItem(2));

        // 5A overall: 76.67 % and 70.00 % (70-79), 89.83 % (80-89); Kabir has no marks.
        classes.setSelection(1);
        final PieChart pie = a.findViewById(R.id.piechart);
        // The pie's centre text ends with the student count, so the trailing 3 shows the band data
        // for the chosen class has arrived. Three students have marks, so the student with none is
        // left out of the total.
        waitFor(() -> pie.getCenterText().endsWith("3"));
        assertEquals("Total students \n3", pie.getCenterText());
        assertEquals("0", text(a, R.id.firstpercent));
        assertEquals("0", text(a, R.id.secondpercent));
        // With 76.67 % and 70.00 % in the 70-79 band and 89.83 % in the 80-89 band, the third and
        // fourth counts are 2 and 1 and the rest are 0.
        assertEquals("2", text(a, R.id.thirdpercent));
        assertEquals("1", text(a, R.id.fourthpercent));
        assertEquals("0", text(a, R.id.fifthpercent));
        // The pie's first dataset holds the same five counts in band order.
        assertEquals(Arrays.asList(0f, 0f, 2f, 1f, 0f), values(pie.getData(), 0));
    }

    @Test
    public void aTeacherWithNoClassesGetsTheNoDataPanels() throws Exception {
        final AppCompatActivity a = teacherTab("T999");
        // Both panels are awaited together because they come from separate loads; the performance
        // layout must then be GONE.
        waitFor(() -> a.findViewById(R.id.nodatafoundstudentperformance).getVisibility() == View.VISIBLE
                && a.findViewById(R.id.nodatafoundsyllabus).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.studentperformance_layout).getVisibility());
    }

    @Test
    public void theSearchBoxOpensTheStudentSearch() {
        AppCompatActivity a = teacherTab("T201");
        // The search box starts SearchStudentActivity at once without asking the server, so the
        // test reads the intent without waiting.
        a.findViewById(R.id.searchedTxt).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SearchStudentActivity.class.getName(), next.getComponent().getClassName());
    }
}
