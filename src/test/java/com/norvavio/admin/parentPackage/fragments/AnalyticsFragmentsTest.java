/*
 * Robolectric tests of the parent analytics fragment against the stubbed server. They cover
 * figures derived from marks, attendance and health records, the charts and the full-screen views
 * they open, the exam pickers, the no-data panels and the offline cache. host stores the logged-in
 * child in shared preferences, and show adds the fragment to a bare AppCompatActivity. text and
 * values read labels and chart points back. The online tests wait for the asynchronous answers;
 * the offline test expects cached values as soon as the fragment is shown.
 */
package com.norvavio.admin.parentPackage.fragments;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.norvavio.admin.R;
import com.norvavio.admin.ServerTest;
import com.norvavio.admin.parentPackage.activities.PerformaceGraphActivity;
import com.norvavio.admin.parentPackage.activities.ViewGraphActivity;

import org.achartengine.GraphicalView;
import org.achartengine.model.XYSeries;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.StubServer;
import server.Swap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsFragmentsTest extends ServerTest {

    /** The parent home's tab: the fragment in a plain activity, with the child stored at login. */
    public static AppCompatActivity host(Fragment fragment, String classcode, String name, String cls) {
        // The preferences are committed before the fragment is added, so it finds the child's
        // class code, school 4, name and class when it starts.
        prefs().putString("classcode", classcode).putInt("schoolid", 4).putString("studentName", name).putString("class", cls).commit();
        return show(fragment);
    }

    /** A role home's tab: the fragment added to a plain activity. */
    public static AppCompatActivity show(Fragment fragment) {
        AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow runs the transaction at once, so the fragment's views exist when this returns.
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return a;
    }

    public static String text(AppCompatActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Collects the Y value of every entry in the data set at index set, in order, so a whole chart
     * series can be compared with one list.
     */
    public static List<Float> values(ChartData<?> data, int set) {
        List<Float> out = new ArrayList<>();
        for (Object e : ((DataSet<?>) data.getDataSets().get(set)).getYVals()) {
            out.add(((com.github.mikephil.charting.data.Entry) e).getVal());
        }
        return out;
    }

    @Test
    public void showsTheChildsFiguresComputedFromMarksAndAttendance() throws Exception {
        final AppCompatActivity a = host(new AnalyticsFragments(), "S1001", "Aarav Kulkarni", "5A");
        // The sections load separately, and waiting for each of them keeps the assertions from
        // reading half-filled views.
        waitFor(() -> text(a, R.id.tv_rank).length() > 0 && text(a, R.id.total_days).length() > 0
                && text(a, R.id.childheight).length() > 0 && ((LineChart) a.findViewById(R.id.chart)).getData() != null);
        // Latest exam (Unit Test 2): 80 of 100, second of three, above one of the two others.
        assertEquals(" Unit Test 2", text(a, R.id.tv_p_examtype));
        assertEquals("80.00", text(a, R.id.tv_percentage));
        assertEquals("2", text(a, R.id.tv_rank));
        // With one of the two other children below, the percentile is 1 of 2, that is 50.00.
        assertEquals("50.00", text(a, R.id.tv_percentile));
        // Over all exams: Maths 139/150, Hindi 95/150; the class 359/450 and 341/450.
        assertEquals("Maths", text(a, R.id.tv_strong_sub));
        assertEquals("Hindi", text(a, R.id.tv_weak_subject));
        // 139/150 is 92.67%. Only the first word of the child's name is shown, so Aarav Kulkarni
        // appears as Aarav.
        assertEquals("Aarav - 92.67%", text(a, R.id.tv_maxMarks));
        // 359/450 gives 79.78% for the strong subject, and 341/450 gives 75.78% for the weak one.
        assertEquals("Class Average - 79.78%", text(a, R.id.tv_class_Avg));
        assertEquals("Class Average - 75.78%", text(a, R.id.tv_class_min));
        // Attendance: 12 days, 2 absent; the pie gets present then absent.
        assertEquals("12", text(a, R.id.total_days));
        // Present days are 12 total minus 2 absent.
        assertEquals("10", text(a, R.id.presentdays));
        assertEquals("2", text(a, R.id.absent_days));
        PieChart pie = a.findViewById(R.id.piechart);
        assertEquals(Arrays.asList(10f, 2f), values(pie.getData(), 0));
        assertEquals("Total days\n12", pie.getCenterText());
        // Monthly trend and the subject bars (student against class, Unit Test 2).
        LineChart trend = a.findViewById(R.id.chart);
        assertEquals(Arrays.asList("Jul", "Sep", "Nov"), trend.getData().getXVals());
        assertEquals(Arrays.asList(76f, 76f, 80f), values(trend.getData(), 0));
        // The subject bars are an AChartEngine view placed as the first child of this layout.
        // Series 0 is the student and series 1 the class.
        GraphicalView bars = (GraphicalView) ((LinearLayout) a.findViewById(R.id.ll_class_avg)).getChildAt(0);
        XYSeries student = bars.getChart().getDataset().getSeriesAt(0);
        XYSeries classAvg = bars.getChart().getDataset().getSeriesAt(1);
        assertEquals(4, student.getItemCount());
        assertEquals("English", bars.getChart().getRenderer().getXTextLabel(0.0));
        assertEquals(84, student.getY(0), 0);
        assertEquals(80, classAvg.getY(0), 0);
        // Height and weight against the class (132, 136 and 130 cm).
        assertEquals("Height - 132", text(a, R.id.childheight));
        // (132 + 136 + 130) / 3 = 132.67, while the child's own height shows without decimals.
        assertEquals("Height - 132.67", text(a, R.id.classavgheight));
        assertEquals("Weight - 29.00", text(a, R.id.classavgweight));
    }

    @Test
    public void tappingTheChartsOpensThemFullScreen() throws Exception {
        final AppCompatActivity a = host(new AnalyticsFragments(), "S1001", "Aarav Kulkarni", "5A");
        waitFor(() -> ((LineChart) a.findViewById(R.id.chart)).getData() != null
                && ((LinearLayout) a.findViewById(R.id.ll_class_avg)).getChildCount() > 0);

        a.findViewById(R.id.ll_class_avg).performClick();
        Intent bars = shadowOf(a).getNextStartedActivity();
        assertEquals(ViewGraphActivity.class.getName(), bars.getComponent().getClassName());
        ViewGraphActivity v = Robolectric.buildActivity(ViewGraphActivity.class, bars).setup().get();
        ChartData<?> barData = ((BarChart) v.findViewById(R.id.chart)).getData();
        // The full-screen bars carry all four subjects, with the class series in data set 1.
        assertEquals(Arrays.asList("English", "Maths", "Science", "Hindi"), barData.getXVals());
        assertEquals(Arrays.asList(84f, 96f, 76f, 64f), values(barData, 0));
        assertEquals(Arrays.asList(80f, 81f, 85f, 77f), values(barData, 1));
        assertEquals("Class Average", ((BarDataSet) barData.getDataSets().get(1)).getLabel());

        // The bar intent was already taken off the queue, so this returns the one started by the
        // line chart's click.
        a.findViewById(R.id.chart).performClick();
        Intent line = shadowOf(a).getNextStartedActivity();
        PerformaceGraphActivity p = Robolectric.buildActivity(PerformaceGraphActivity.class, line).setup().get();
        ChartData<?> lineData = ((LineChart) p.findViewById(R.id.chart)).getData();
        assertEquals(Arrays.asList("Jul", "Sep", "Nov"), lineData.getXVals());
        assertEquals(Arrays.asList(76f, 76f, 80f), values(lineData, 0));
    }

    @Test
    public void pickingAnExamShowsItsPercentAndClassAverages() throws Exception {
        final AppCompatActivity a = host(new AnalyticsFragments(), "S1001", "Aarav Kulkarni", "5A");
        final Spinner exam = a.findViewById(R.id.search_spinner);
        // Four exams are offered, and index 2 is Mid Term.
        waitFor(() -> exam.getAdapter() != null && exam.getAdapter().getCount() == 4);
        assertEquals("Mid Term", exam.getAdapter().getItem(2));
        // A one-element array, so the count kept through Swap.counted can be read back and reset
        // here.
        int[] calls = {0};
        try (Swap counted = Swap.counted("totalparentgraph.php", calls)) {
            exam.setSelection(2);
            // Mid Term's 76 of 100 gives 76.00.
            waitFor(() -> text(a, R.id.tv_percentage).equals("76.00"));
            assertEquals(" Mid Term", text(a, R.id.tv_p_examtype));
            assertEquals(" 2026-09-25", text(a, R.id.tv_p_date));

            final Spinner avg = a.findViewById(R.id.search_spinner_avg);
            // The class-average picker is separate. Index 3 switches it to Unit Test 1 and redraws
            // the bars, whose first point then reads 80.
            avg.setSelection(3);
            waitFor(() -> text(a, R.id.tv_ca_examtype).equals(" Unit Test 1"));
            waitFor(() -> {
                GraphicalView g = (GraphicalView) ((LinearLayout) a.findViewById(R.id.ll_class_avg)).getChildAt(0);
                return g != null && g.getChart().getDataset().getSeriesAt(0).getY(0) == 80;
            });
            // Once the answers are in, their reselected exams fetch nothing more.
            settle();
            calls[0] = 0;
            settle();
            assertEquals(0, calls[0]);
        }
    }

    @Test
    public void aOneWordNameWithAHyphenIsShownWhole() throws Exception {
        final AppCompatActivity a = host(new AnalyticsFragments(), "S1001", "Aarav-Kulkarni", "5A");
        waitFor(() -> text(a, R.id.tv_maxMarks).length() > 0);
        assertEquals("Aarav-Kulkarni - 92.67%", text(a, R.id.tv_maxMarks));
    }

    @Test
    public void aChildWhoMissedTheLatestExamSeesAnEarlierOneOncePicked() throws Exception {
        // The child gets a Mid Term mark only, so there is nothing for the latest exam.
        JSONObject mark = new JSONObject().put("schoolid", 4).put("class", "5A").put("studentuid", "S1005").put("examtype", "Mid Term")
                .put("date", "2026-09-25").put("subject", "English").put("marks", 60).put("maxmarks", 100);
        StubServer.db.table("marks").add(mark);
        try {
            final AppCompatActivity a = host(new AnalyticsFragments(), "S1005", "Kabir Shah", "5A");
            final Spinner exam = a.findViewById(R.id.search_spinner);
            // Without a latest-exam mark, the performance section starts on its no-data panel.
            waitFor(() -> a.findViewById(R.id.performancedatanotfound).getVisibility() == View.VISIBLE && exam.getAdapter() != null);
            exam.setSelection(2);
            // 60 of 100 gives 60.00, and the graph then replaces the panel.
            waitFor(() -> text(a, R.id.tv_percentage).equals("60.00"));
            assertEquals(View.VISIBLE, a.findViewById(R.id.performance_graphparent).getVisibility());
            assertEquals(View.GONE, a.findViewById(R.id.performancedatanotfound).getVisibility());
        } finally {
            // Removed in finally, so later tests see the shared marks table as it was.
            StubServer.db.table("marks").remove(mark);
        }
    }

    @Test
    public void aChildWithNoMarksAttendanceOrHealthGetsTheNoDataPanels() throws Exception {
        final AppCompatActivity a = host(new AnalyticsFragments(), "S1005", "Kabir Shah", "5A");
        // With nothing loaded for S1005, each of the five sections shows its own no-data panel.
        waitFor(() -> a.findViewById(R.id.performancedatanotfound).getVisibility() == View.VISIBLE
                && a.findViewById(R.id.attendancedatanotfound).getVisibility() == View.VISIBLE
                && a.findViewById(R.id.healthanalysisdatanotfound).getVisibility() == View.VISIBLE
                && a.findViewById(R.id.performancetrnddatanotfound).getVisibility() == View.VISIBLE
                && a.findViewById(R.id.classzonedatanotfound).getVisibility() == View.VISIBLE);
        // The graph containers are hidden rather than left empty.
        assertEquals(View.GONE, a.findViewById(R.id.performance_graphparent).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ll_class_avg).getVisibility());
    }

    @Test
    public void offlineTheLastAnswersAreShownFromTheCache() throws Exception {
        final AppCompatActivity first = host(new AnalyticsFragments(), "S1001", "Aarav Kulkarni", "5A");
        waitFor(() -> text(first, R.id.tv_rank).length() > 0 && text(first, R.id.total_days).length() > 0
                && text(first, R.id.childheight).length() > 0 && ((LineChart) first.findViewById(R.id.chart)).getData() != null);
        // The switch to offline happens only after every section has answered once, so each answer
        // has had its chance to be cached.
        offline();
        // A fresh fragment for the same child, with no wait after it, so the cached values must
        // already be in the views when host returns.
        AppCompatActivity a = host(new AnalyticsFragments(), "S1001", "Aarav Kulkarni", "5A");
        assertEquals("80.00", text(a, R.id.tv_percentage));
        assertEquals("Maths", text(a, R.id.tv_strong_sub));
        assertEquals("Class Average - 79.78%", text(a, R.id.tv_class_Avg));
        assertEquals("Height - 132", text(a, R.id.childheight));
        assertEquals("12", text(a, R.id.total_days));
        assertEquals(Arrays.asList("Jul", "Sep", "Nov"), ((LineChart) a.findViewById(R.id.chart)).getData().getXVals());
    }
}
