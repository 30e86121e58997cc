/*
 * Shows one student's analytics screen: performance figures, a class-average bar chart, strongest
 * and weakest subjects, an attendance pie chart, a monthly performance line chart and a height and
 * weight comparison. onCreate binds the views and hides all six cards. It then queues four POST
 * requests on the shared Volley queue and reveals only the cards whose localized titles appear in
 * AnalysisAdapter.arrayList. Each response handler fills its own views or swaps in a "not found"
 * layout, and the responses can arrive in any order. The two exam spinners call fiterData and
 * fiterAvgData, which keep the chosen exam in a field that their spinner listener compares
 * against, so the reselection made after an adapter is rebuilt sends no request. The static fa
 * field points at the live instance until onDestroy clears it.
 */
package com.norvavio.admin.teacherPackage.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.VolleyError;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import com.norvavio.admin.Other.MyValueFormatter;
import com.norvavio.admin.Other.TuitoColorTemplateAttendance;
import com.norvavio.admin.R;
import com.norvavio.admin.commonActivities.Interface.Font;
import com.norvavio.admin.commonActivities.activities.LocalizationActivity;
import com.norvavio.admin.commonActivities.application.App;
import com.norvavio.admin.commonActivities.other.Internet;
import com.norvavio.admin.parentPackage.activities.PerformaceGraphActivity;
import com.norvavio.admin.parentPackage.activities.ViewGraphActivity;
import com.norvavio.admin.teacherPackage.adapter.AnalysisAdapter;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYSeriesRenderer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphActivity extends LocalizationActivity implements Font {
    /**
     * Form key for the class name sent to the attendance endpoint; it is public, unlike the other
     * keys.
     */
    public static final String KEY_CLASSNAME = "class";
    /**
     * Endpoint shared by getLineChart, getGraphData, getHealthRecord, fiterData and fiterAvgData.
     * Each caller posts much the same school and student fields, but each reads different keys
     * from the JSON reply.
     */
    private static final String REGISTER_URL = "https://www.schoolportal.example/td/api/webservices/totalparentgraph.php";
    /**
     * Attendance endpoint, read by getBlockValues for the present, absent and total day counts.
     */
    private static final String PESENTEE_URL = "https://www.schoolportal.example/td/api/webservices/student_presentee.php";
    /**
     * Form keys for the POST body. The student id key is written inline as "studentuid" in every
     * getParams override instead of through KEY_STUDENTID.
     */
    private static final String KEY_SCHOOLID = "schoolid";
    private static final String KEY_STUDENTID = "studentuid";
    private static final String KEY_EXAM_TYPE = "examtype";
    private static final String KEY_GRAPH_TYPE = "graphtype";
    /**
     * Reference to the live instance, set in onCreate and cleared in onDestroy only while it still
     * points at the instance being destroyed.
     */
    public static Activity fa;
    /**
     * The six analysis cards. Being static, they hold the views of whichever instance ran onCreate
     * last. The loop at the end of onCreate switches them from GONE to VISIBLE.
     */
    public static CardView cv_performance, cv_classavg, cv_strnth, cv_attendence,
            cv_health, cv_performance_trnds;
    /**
     * Class averages per subject, rewritten on every getGraphData response. fiterAvgData builds
     * its own local array of the same name and leaves this one untouched.
     */
    public static int[] marks2;
    public static float[] marks3;
    /**
     * Pairs of data and "not found" containers. Each response handler toggles one side of a pair
     * to VISIBLE and the other to GONE.
     */
    LinearLayout performancetrend, studenthealthanalysis, performance_graphparent,
            healthanalysisdatanotfound, performancetrnddatanotfound, performancedatanotfound,
            classavgdatanotfound, classzonedatanotfound, attendancedatanotfound, attendancedata,
            classavggraph, zonedata;
    TextView tv_childName, tv_ClassAverage, tv_childHeight, tv_childWeight, tv_classavgHeight, tv_ClassAvgWeight,
            txt_nodatafoundperformance, txt_nodatafoundclassavg, txt_nodatafoundclasszone,
            txt_nodatafoundattendance, txt_nodatafoundperformancetrnd, txt_nodatafoundhealthanalysis;
    /**
     * Opened in onCreate from "MyPrefsFile". Every request reads the school id from it and falls
     * back to 0 when the value was never stored.
     */
    SharedPreferences prefs;
    private TextView tv_percentage, tv_rank, tv_percentile, tv_strong_subject, tv_p_date, tv_ca_date,
            tv_weak_subject, tv_min_student, tv_class_min, tv_p_examtype, tv_ca_examtype;
    private TextView tv_class_Avg;
    private TextView tv_maxMarks;
    private PieChart mPieChart;
    private PieDataSet dataset;
    private String[] mMonth;
    private String[] mMonths = {
            "January", "February", "March", "April", "May", "June", "July", "August", "September", "October",
            "November", "Decemeber"
    };
    private TextView strongSubject;
    private TextView studentStrongZoneMarks;
    private LineChart lineChart;
    private String[] mMonthSub = {"HIN", "ENG", "MATH", "SCI", "SAN", "COMP"};
    private String classname;
    private String studentuid;
    private String studentname;
    private ScrollView scrollView;
    /**
     * Pie entries for the attendance chart. setPiechart clears the list before adding the present
     * and absent counts, so a repeated call does not stack values.
     */
    private ArrayList<Entry> entries;
    /**
     * Pie x labels. setPiechart appends empty strings so that x indexes 0 to 2 exist for the two
     * entries it adds.
     */
    private ArrayList<String> labels;
    private TextView total_days;
    private TextView present_days;
    private TextView absent_days;
    /**
     * Shared by getLineChart (month names) and getGraphData (subject names), so it holds whichever
     * reply was parsed last. Both chart builders take their labels as parameters instead of
     * reading this field.
     */
    private String[] mStrings;
    /**
     * marks1 is rewritten by both the trend reply and the class-average reply. monthnum holds the
     * indexes 0..n-1 of the trend points and is passed on to the trend detail screen.
     */
    int[] marks1, monthnum;
    /**
     * Screen metrics read by _dp and _sp. They are assigned in onCreate before any request is
     * queued, so openChart always finds them set.
     */
    private DisplayMetrics displayMetrics;
    /**
     * exam filters the performance block through fiterData, and exam1 filters the class-average
     * block through fiterAvgData.
     */
    private Spinner exam, exam1;
    private List<String> categories;
    private ArrayAdapter<String> adapter, adapter1;
    /**
     * Current filter values. They stay the "" literal from this declaration until a spinner choice
     * replaces them, and on first load they are posted empty.
     */
    private String examType = "", graphType = "", examType1 = "";
    private LinearLayout class_avg_Chart, ll_performance, ll_attendence;
    /**
     * Holds the most recent bar chart view that openChart added to class_avg_Chart.
     */
    private View mChartSub, mLineChart, mChart, mChartLine;
    int[] class_mark1, student_mark1;

    /**
     * Binds views, then queues the data requests, and only then decides which cards are shown. All
     * views are found before any request is queued, so no response callback can reach an unbound
     * field.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.graphactivity);
        getSupportActionBar().setTitle(R.string.analytics);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        fa = this;

        // The school id, class code and student name used by the request methods all come from
        // this preferences file.
        prefs = getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        // Both typefaces are loaded from the app's assets. createFromAsset throws if the file is
        // absent, which would end onCreate here.
        Typeface fontHelveticaNueMedium = Typeface.createFromAsset(this.getAssets(), "fonts/HelveticaNeue-Medium.otf");
        Typeface fontHelveticaNueBold = Typeface.createFromAsset(this.getAssets(), "fonts/HelveticaNeue-Bold.otf");
        fa = this;
        prefs.getInt("schoolid", 0);

        lineChart = (LineChart) findViewById(R.id.chart);
        cv_performance = (CardView) findViewById(R.id.cv_performance);
        cv_classavg = (CardView) findViewById(R.id.cv_classavg);
        cv_strnth = (CardView) findViewById(R.id.cv_strnth);
        cv_attendence = (CardView) findViewById(R.id.cv_attendence);
        cv_performance_trnds = (CardView) findViewById(R.id.cv_performance_trands);
        cv_health = (CardView) findViewById(R.id.cv_health_analysis);
        class_avg_Chart = (LinearLayout) findViewById(R.id.ll_class_avg);
        ll_attendence = (LinearLayout) findViewById(R.id.ll_attendence);
        studenthealthanalysis = (LinearLayout) findViewById(R.id.studenthealthanalysis);
        healthanalysisdatanotfound = (LinearLayout) findViewById(R.id.healthanalysisdatanotfound);
        performancetrend = (LinearLayout) findViewById(R.id.performancetrend);
        tv_p_examtype = (TextView) findViewById(R.id.tv_p_examtype);
        tv_ca_examtype = (TextView) findViewById(R.id.tv_ca_examtype);
        tv_strong_subject = (TextView) findViewById(R.id.tv_strong_sub);
        tv_p_date = (TextView) findViewById(R.id.tv_p_date);
        tv_ca_date = (TextView) findViewById(R.id.tv_ca_date);
        exam = (Spinner) findViewById(R.id.search_spinner);
        exam1 = (Spinner) findViewById(R.id.search_spinner_avg);
        // Needed by _dp and _sp before any bar chart is built.
        displayMetrics = getResources().getDisplayMetrics();
        // Created before getBlockValues is queued, because its response calls setPiechart, which
        // clears and fills these lists.
        entries = new ArrayList<>();
        labels = new ArrayList<>();
        mPieChart = (PieChart) findViewById(R.id.piechart);


        absent_days = (TextView) findViewById(R.id.absent_days);
        absent_days.setTypeface(fontHelveticaNueMedium);

        present_days = (TextView) findViewById(R.id.presentdays);
        present_days.setTypeface(fontHelveticaNueMedium);

        total_days = (TextView) findViewById(R.id.total_days);
        total_days.setTypeface(fontHelveticaNueMedium);

        tv_maxMarks = (TextView) findViewById(R.id.tv_maxMarks);
        tv_maxMarks.setTypeface(fontHelveticaNueMedium);

        tv_class_Avg = (TextView) findViewById(R.id.tv_class_Avg);
        tv_class_Avg.setTypeface(fontHelveticaNueMedium);

        tv_weak_subject = (TextView) findViewById(R.id.tv_weak_subject);
        tv_weak_subject.setTypeface(fontHelveticaNueMedium);

        tv_min_student = (TextView) findViewById(R.id.tv_min_student);
        tv_min_student.setTypeface(fontHelveticaNueMedium);

        tv_class_min = (TextView) findViewById(R.id.tv_class_min);
        tv_class_min.setTypeface(fontHelveticaNueMedium);

        tv_percentage = (TextView) findViewById(R.id.tv_percentage);
        tv_percentage.setTypeface(fontHelveticaNueMedium);

        tv_percentile = (TextView) findViewById(R.id.tv_percentile);
        tv_percentile.setTypeface(fontHelveticaNueMedium);

        tv_childName = (TextView) findViewById(R.id.childname);
        tv_childName.setTypeface(fontHelveticaNueMedium);

        tv_ClassAverage = (TextView) findViewById(R.id.classaverage);
        tv_ClassAverage.setTypeface(fontHelveticaNueMedium);

        tv_childHeight = (TextView) findViewById(R.id.childheight);
        tv_childHeight.setTypeface(fontHelveticaNueMedium);

        tv_classavgHeight = (TextView) findViewById(R.id.classavgheight);
        tv_classavgHeight.setTypeface(fontHelveticaNueMedium);

        tv_childWeight = (TextView) findViewById(R.id.childweight);
        tv_childWeight.setTypeface(fontHelveticaNueMedium);

        tv_ClassAvgWeight = (TextView) findViewById(R.id.classavgweight);
        tv_ClassAvgWeight.setTypeface(fontHelveticaNueMedium);

        tv_rank = (TextView) findViewById(R.id.tv_rank);
        tv_rank.setTypeface(fontHelveticaNueMedium);

        tv_strong_subject.setTypeface(fontHelveticaNueMedium);
        txt_nodatafoundperformance = (TextView) findViewById(R.id.txt_nodatafoundperformance);
        txt_nodatafoundperformance.setTypeface(fontHelveticaNueMedium);
        txt_nodatafoundclassavg = (TextView) findViewById(R.id.txt_nodatafoundclassavg);
        txt_nodatafoundclassavg.setTypeface(fontHelveticaNueMedium);
        txt_nodatafoundclasszone = (TextView) findViewById(R.id.txt_nodatafoundclasszone);
        txt_nodatafoundclasszone.setTypeface(fontHelveticaNueMedium);
        txt_nodatafoundattendance = (TextView) findViewById(R.id.txt_nodatafoundattendance);
        txt_nodatafoundattendance.setTypeface(fontHelveticaNueMedium);
        txt_nodatafoundperformancetrnd = (TextView) findViewById(R.id.txt_nodatafoundperformancetrnd);
        txt_nodatafoundperformancetrnd.setTypeface(fontHelveticaNueMedium);
        txt_nodatafoundhealthanalysis = (TextView) findViewById(R.id.txt_nodatafoundhealthanalysis);
        txt_nodatafoundhealthanalysis.setTypeface(fontHelveticaNueMedium);

        performancedatanotfound = (LinearLayout) findViewById(R.id.performancedatanotfound);
        performance_graphparent = (LinearLayout) findViewById(R.id.performance_graphparent);
        classavgdatanotfound = (LinearLayout) findViewById(R.id.classavgdatanotfound);
        classavggraph = (LinearLayout) findViewById(R.id.classavggraph);
        classzonedatanotfound = (LinearLayout) findViewById(R.id.classzonedatanotfound);
        zonedata = (LinearLayout) findViewById(R.id.zonedata);
        attendancedata = (LinearLayout) findViewById(R.id.attendancedata);
        attendancedatanotfound = (LinearLayout) findViewById(R.id.attendancedatanotfound);
        performancetrnddatanotfound = (LinearLayout) findViewById(R.id.performancetrnddatanotfound);

        // These local views only receive a font and are not used again. The local tv_rank below
        // hides the field of the same name, so the field bound earlier to R.id.tv_rank is not
        // changed here.
        TextView tv_precentage_perfornamce = (TextView) findViewById(R.id.precentage_performance_teacher);
        tv_precentage_perfornamce.setTypeface(fontHelveticaNueMedium);
        TextView tv_precentile = (TextView) findViewById(R.id.percentile_teacher);
        tv_precentile.setTypeface(fontHelveticaNueMedium);
        TextView tv_rank = (TextView) findViewById(R.id.rank_teacher);
        tv_rank.setTypeface(fontHelveticaNueMedium);
        TextView tv_strongzone = (TextView) findViewById(R.id.strongzone_teacher);
        tv_strongzone.setTypeface(fontHelveticaNueMedium);
        TextView tv_weakzone = (TextView) findViewById(R.id.weak_zoneteacher);
        tv_weakzone.setTypeface(fontHelveticaNueMedium);
        TextView tv_presentdays = (TextView) findViewById(R.id.present_days_teacher);
        tv_presentdays.setTypeface(fontHelveticaNueMedium);
        TextView tv_totaldays = (TextView) findViewById(R.id.total_days_teacher);
        tv_totaldays.setTypeface(fontHelveticaNueMedium);
        TextView tv_absentdays = (TextView) findViewById(R.id.absent_days_teacher);
        tv_absentdays.setTypeface(fontHelveticaNueMedium);


        TextView tv_teacherp = (TextView) findViewById(R.id.teacher_performance);
        tv_teacherp.setTypeface(fontHelveticaNueBold);
        TextView tv_classavg = (TextView) findViewById(R.id.class_avg_teacher);
        tv_classavg.setTypeface(fontHelveticaNueBold);
        TextView tv_strength = (TextView) findViewById(R.id.strength_teacher);
        tv_strength.setTypeface(fontHelveticaNueBold);
        TextView tv_attendance_analysis = (TextView) findViewById(R.id.attendance_analysis_teacher);
        tv_attendance_analysis.setTypeface(fontHelveticaNueBold);
        TextView tv_performance_trends = (TextView) findViewById(R.id.performancetrends_teacher);
        tv_performance_trends.setTypeface(fontHelveticaNueBold);
        TextView tv_health_analysis = (TextView) findViewById(R.id.heath_analysis_teacher);
        tv_health_analysis.setTypeface(fontHelveticaNueBold);
        // This field list is not the one the spinners use; each response builds its own local
        // lists with the same name.
        categories = new ArrayList<String>();


        // All cards start hidden. The loop at the end of the method makes visible only those named
        // in AnalysisAdapter.arrayList, while all requests still run for every card.
        cv_performance_trnds.setVisibility(View.GONE);
        cv_performance.setVisibility(View.GONE);
        cv_classavg.setVisibility(View.GONE);
        cv_attendence.setVisibility(View.GONE);
        cv_strnth.setVisibility(View.GONE);
        cv_health.setVisibility(View.GONE);

        // The caller passes the student id, display name and class name as extras. getStringExtra
        // returns null for any extra that is absent, and that null goes straight into the request
        // parameters.
        Intent intent = getIntent();
        studentuid = intent.getStringExtra("studentuid");
        studentname = intent.getStringExtra("studentname");
        classname = intent.getStringExtra("classname");
        scrollView = (ScrollView) findViewById(R.id.scrollView);


        // The connectivity check only shows a message; the four requests below are queued either
        // way.
        if (!Internet.isConnectingToInternet(getApplicationContext()))
            Internet.showToastMessage(scrollView);

        // Four independent requests. Their replies may come back in any order, and each touches
        // only its own card apart from the shared mStrings and marks1 fields.
        getLineChart();
        getGraphData();
        getHealthRecord();
        getBlockValues(classname, studentuid);

        // A card is revealed only when one entry exactly equals its localized title resource. An
        // empty list leaves every card hidden, and duplicate entries simply set VISIBLE again.
        for (int i = 0; i < AnalysisAdapter.arrayList.size(); i++) {
            if (AnalysisAdapter.arrayList.get(i).equals(getResources().getString(R.string.performance)))
                cv_performance.setVisibility(View.VISIBLE);
            if (AnalysisAdapter.arrayList.get(i).equals(getResources().getString(R.string.class_average)))
                cv_classavg.setVisibility(View.VISIBLE);
            if (AnalysisAdapter.arrayList.get(i).equals(getResources().getString(R.string.strength_Analysis)))
                cv_strnth.setVisibility(View.VISIBLE);
            if (AnalysisAdapter.arrayList.get(i).equals(getResources().getString(R.string.attendance_analysis)))
                cv_attendence.setVisibility(View.VISIBLE);
            if (AnalysisAdapter.arrayList.get(i).equals(getResources().getString(R.string.performance_trend)))
                cv_performance_trnds.setVisibility(View.VISIBLE);
            if (AnalysisAdapter.arrayList.get(i).equals(getResources().getString(R.string.health_analysis)))
                cv_health.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The action-bar home arrow closes the screen. Every other item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Loads the monthly performance trend for the line chart. It posts the school id and student
     * id, reads the "performance_trend" array and passes month names and average marks to
     * openLineChart, or shows the trend "not found" layout when the array is empty.
     */
    private void getLineChart() {
        // Read once here and captured as final, because getParams runs later inside the anonymous
        // request class.
        final int schoolid = prefs.getInt("schoolid", 0);

        StringRequest stringRequest = new StringRequest(1, REGISTER_URL,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            Log.e("PERFORMANCETREND", String.valueOf(jsonObject));
                            // A missing "performance_trend" key makes getJSONArray throw. The
                            // catch below only prints it, so neither the chart nor the "not found"
                            // layout is switched.
                            JSONArray jsonArr = jsonObject.getJSONArray("performance_trend");
                            if (!jsonArr.equals(null) && jsonArr.length() > 0) {

                                // All four arrays share the reply length, so index i in each
                                // refers to the same month.
                                mStrings = new String[jsonArr.length()];
                                marks1 = new int[jsonArr.length()];
                                float[] finalMarks = new float[jsonArr.length()];
                                monthnum = new int[jsonArr.length()];

                                for (int i = 0; i < jsonArr.length(); i++) {
                                    JSONObject obj1 = jsonArr.getJSONObject(i);
                                    String month = obj1.getString("month");
                                    int totalMarks = obj1.getInt("totalmarks");
                                    // getInt truncates a fractional value, so an avg of 72.5 is
                                    // stored as 72 before it is widened to float. For example,
                                    // [{month:"Jan",avg:72},{month:"Feb",avg:80}] gives labels Jan
                                    // and Feb, values 72.0 and 80.0, and monthnum 0 and 1.
                                    int avgMarks = obj1.getInt("avg");

                                    mStrings[i] = month;
                                    marks1[i] = totalMarks;
                                    finalMarks[i] = avgMarks;
                                    monthnum[i] = i;

                                }

                                // The trend layout starts visible, so only the empty case below
                                // needs to change visibility.
                                openLineChart(mStrings, finalMarks, monthnum);
                            } else {
                                performancetrnddatanotfound.setVisibility(View.VISIBLE);
                                performancetrend.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    // A network error is ignored, so the card keeps whatever the layout shows by
                    // default.
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }) {
            // Volley calls this when it builds the POST body, so the values are read at send time.
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();
                params.put(KEY_SCHOOLID, String.valueOf(schoolid));
                params.put("studentuid", studentuid);
                return params;
            }
        };

        App.getInstance().addToRequestQueue(stringRequest);

    }


    /**
     * Loads the performance block, the strong and weak subjects and the class-average chart from
     * one reply. It posts the school id, student id and the current examType and graphType, which
     * are empty on the first load. It also builds both exam spinners and their listeners when the
     * reply carries "examlist".
     */
    private void getGraphData() {
        final int schoolid = prefs.getInt("schoolid", 0);

        StringRequest stringRequest = new StringRequest(1, REGISTER_URL,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            Log.e("GRAPGHDATA", String.valueOf(jsonObject));

                            JSONArray zoneArray = jsonObject.getJSONArray("zoneavg");
                            if (!zoneArray.equals(null) && zoneArray.length() > 0) {

                                // Index 0 is read as the strongest subject and index 1 as the
                                // weakest. With only one entry, that entry is used for both.
                                JSONObject zoneObjmax = zoneArray.getJSONObject(0);
                                JSONObject zoneObjmin = zoneArray.getJSONObject(zoneArray.length() > 1 ? 1 : 0);

                                // The spinners and their listeners are built only when the reply
                                // has an exam list. Without it the spinners keep no adapter, and
                                // the percentage, rank and subject fields below are still filled.
                                if (jsonObject.has("examlist")) {
                                    JSONArray examList = jsonObject.getJSONArray("examlist");
                                    final List<String> categories = new ArrayList<String>();
                                    final List<String> categories_date = new ArrayList<String>();
                                    final List<String> categories1_date = new ArrayList<String>();
                                    final List<String> categories1 = new ArrayList<String>();

                                    // The placeholder sits at position 0, so exam i of the reply
                                    // sits at spinner position i+1 while the date lists stay zero
                                    // based. That offset is why the listeners read the date at
                                    // itemposition - 1. For example, exams [Unit1, Midterm] give
                                    // the entries [placeholder, Unit1, Midterm], and choosing
                                    // position 2 posts Midterm with the second date.
                                    categories.clear();
                                    categories.add(getResources().getString(R.string.select_exam));
                                    for (int i1 = 0; i1 < examList.length(); i1++) {

                                        JSONObject pObject = examList.getJSONObject(i1);

                                        String examTypeName = pObject.getString("examtype");
                                        String strExamDate = pObject.getString("date");
                                        // Until an exam has been chosen, the performance header
                                        // shows the first exam of the list and its date.
                                        if (i1 == 0 && examType.equals("")) {
                                            tv_p_examtype.setText(" " + examTypeName);
                                            tv_p_date.setText(" " + strExamDate);
                                        }

                                        categories.add(examTypeName);
                                        categories_date.add(strExamDate);
                                    }
                                    categories1.clear();
                                    categories1.add(getResources().getString(R.string.select_exam));
                                    // A second, identical list feeds the class-average spinner,
                                    // with its own header for the first exam.
                                    for (int i1 = 0; i1 < examList.length(); i1++) {

                                        JSONObject pObject = examList.getJSONObject(i1);
                                        String examTypeName = pObject.getString("examtype");
                                        String strExamDate = pObject.getString("date");
                                        if (i1 == 0 && examType.equals("")) {
                                            tv_ca_examtype.setText(" " + examTypeName);
                                            tv_ca_date.setText(" " + strExamDate);
                                        }

                                        categories1.add(examTypeName);
                                        categories1_date.add(strExamDate);
                                    }
                                    // Setting a new adapter resets each spinner to position 0, the
                                    // placeholder.
                                    adapter = new ArrayAdapter<String>(GraphActivity.this, R.layout.parent_spinner_item, categories);
                                    adapter1 = new ArrayAdapter<String>(GraphActivity.this, R.layout.parent_spinner_item, categories1);
                                    exam.setAdapter(adapter);
                                    exam1.setAdapter(adapter1);
                                    // On the first load examType is still the "" literal from its
                                    // declaration, so no selection is restored. After fiterData
                                    // has stored a chosen name, the spinner is moved to that
                                    // name's position.
                                    if (examType != "") {
                                        int spinnerPosition = adapter.getPosition(examType);
                                        exam.setSelection(spinnerPosition);
                                    }
                                    // A Spinner reports its initial selection to this listener
                                    // once it is laid out. The placeholder check below keeps that
                                    // first call, and any return to the placeholder, from sending
                                    // a request.
                                    exam.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                            int itemposition = exam.getSelectedItemPosition();

                                            // Picking the placeholder or the exam already chosen
                                            // does nothing. Any other choice reloads the data for
                                            // that exam.
                                            if (!categories.get(itemposition).equals(getResources().getString(R.string.select_exam))
                                                    && !categories.get(itemposition).equals(examType)) {
                                                // The chosen exam's date and name go to fiterData
                                                // with the graph type "performance", which is posted
                                                // together with the exam type.
                                                if (Internet.isConnectingToInternet(getApplicationContext()))
                                                    fiterData(categories_date.get(itemposition - 1), categories.get(itemposition), "performance");
                                                else
                                                    Internet.showToastMessage(scrollView);
                                            }
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> parent) {

                                            Toast.makeText(getBaseContext(), "You have selected item : " + "Nothing", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                    // Unlike the exam listener, this one does not compare against
                                    // the current choice. fiterAvgData later replaces it with a
                                    // listener that does.
                                    exam1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                            int itemposition = exam1.getSelectedItemPosition();

                                            // Any real exam choice reloads the class-average chart
                                            // for that exam, provided the device is online.
                                            if (!categories1.get(itemposition).equals(getResources().getString(R.string.select_exam))) {
                                                if (Internet.isConnectingToInternet(getApplicationContext()))
                                                    fiterAvgData(categories1_date.get(itemposition - 1), categories1.get(itemposition));
                                                else
                                                    Internet.showToastMessage(scrollView);
                                            }
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> parent) {

                                        }
                                    });

                                }

                                // Percentage, rank and percentile are filled only when "zoneavg"
                                // has at least one entry. Otherwise they keep their layout text.
                                tv_percentage.setText(jsonObject.getString("percent").toString());
                                tv_rank.setText(jsonObject.getString("rank").toString());
                                tv_percentile.setText(jsonObject.getString("percentile").toString());
                                tv_weak_subject.setText(zoneObjmin.getString("subject"));
                                tv_strong_subject.setText(zoneObjmax.getString("subject"));

                                // Shows the student's own average in the strongest and weakest
                                // subjects. For example, a studentavg of "78" shows as "Student -
                                // 78%" when the name extra is "Student".
                                tv_maxMarks.setText(studentname + " - " + zoneObjmax.getString("studentavg") + "%");
                                tv_min_student.setText(studentname + " - " + zoneObjmin.getString("studentavg") + "%");

                                // parseDouble accepts only numeric text. A non-numeric string
                                // throws NumberFormatException, which the JSONException catch
                                // below does not cover.
                                double classavgkey = Double.parseDouble(zoneObjmax.getString("totalclassavg"));
                                double classavgkey1 = Double.parseDouble(zoneObjmin.getString("totalclassavg"));

                                // Two decimals in the default locale, so 67.456 shows as "67.46"
                                // followed by the percent sign.
                                tv_class_Avg.setText(getResources().getString(R.string.class_average) + " - " + String.format("%.2f", classavgkey) + "%");
                                tv_class_min.setText(getResources().getString(R.string.class_average) + " - " + String.format("%.2f", classavgkey1) + "%");
                            } else {


                                // An empty "zoneavg" hides both the class-average chart and the
                                // zone block. openChart does not change visibility, so the chart
                                // stays hidden even if "classavg" below has entries.
                                classavgdatanotfound.setVisibility(View.VISIBLE);
                                class_avg_Chart.setVisibility(View.GONE);
                                zonedata.setVisibility(View.GONE);
                                classzonedatanotfound.setVisibility(View.VISIBLE);
                            }
                            // Read on every reply, whether or not "zoneavg" was empty. A missing
                            // key throws and the catch only prints it.
                            JSONArray jsonArr = jsonObject.getJSONArray("classavg");
                            if (!jsonArr.equals(null) && jsonArr.length() > 0) {


                                // Fills the shared fields: the subject names, the student averages
                                // in marks1 and the class averages in the static marks2, all at
                                // the same index.
                                mStrings = new String[jsonArr.length()];
                                marks1 = new int[jsonArr.length()];
                                marks2 = new int[jsonArr.length()];

                                for (int i = 0; i < jsonArr.length(); i++) {
                                    JSONObject obj1 = jsonArr.getJSONObject(i);
                                    String subject = obj1.getString("subject");
                                    int Studentavg = obj1.getInt("avg");
                                    int classavg = obj1.getInt("classavg");


                                    mStrings[i] = subject;
                                    marks1[i] = Studentavg;
                                    marks2[i] = classavg;

                                }

                                // Builds the bar chart from the arrays just filled. openChart
                                // plots at most five subjects.
                                openChart(mStrings, marks1, marks2);
                            } else {
                                classavgdatanotfound.setVisibility(View.VISIBLE);
                                class_avg_Chart.setVisibility(View.GONE);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();
                params.put(KEY_SCHOOLID, String.valueOf(schoolid));
                params.put("studentuid", studentuid);
                params.put(KEY_EXAM_TYPE, examType);
                params.put(KEY_GRAPH_TYPE, graphType);
                return params;
            }
        };

        App.getInstance().addToRequestQueue(stringRequest);

    }

    /**
     * Loads the height and weight comparison from the same endpoint, posting only the school id
     * and student id.
     */
    private void getHealthRecord() {
        final int schoolid = prefs.getInt("schoolid", 0);

        StringRequest stringRequest = new StringRequest(1, REGISTER_URL,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {


                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            Log.e("HEALTHRECORD", String.valueOf(jsonObject));

                            // Exact string matching. A class average of "0.00" or an empty student
                            // value counts as no data, whereas "0" or "0.0" would be shown as a
                            // real value. If any key is missing, getString throws and neither
                            // layout is switched.
                            if (jsonObject.getString("classheightavg").equals("0.00") ||
                                    jsonObject.getString("classweightavg").equals("0.00") ||
                                    jsonObject.getString("studentheight").equals("") ||
                                    jsonObject.getString("studentweight").equals("")) {

                                studenthealthanalysis.setVisibility(View.GONE);
                                healthanalysisdatanotfound.setVisibility(View.VISIBLE);
                            } else {

                                String classheightavg = jsonObject.getString("classheightavg");
                                String classweightavg = jsonObject.getString("classweightavg");
                                String childheight = jsonObject.getString("studentheight");
                                String childweight = jsonObject.getString("studentweight");

                                // Values are shown as received, in the form "<Height label>(cm) -
                                // 140" and "<Weight label>(kg) - 35".
                                tv_childHeight.setText(getResources().getString(R.string.Height) + "(cm) - " + childheight);
                                tv_childWeight.setText(getResources().getString(R.string.Weight) + "(kg) - " + childweight);
                                tv_classavgHeight.setText(getResources().getString(R.string.Height) + "(cm) - " + classheightavg);
                                tv_ClassAvgWeight.setText(getResources().getString(R.string.Weight) + "(kg) - " + classweightavg);
                                tv_childName.setText(studentname);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();
                params.put(KEY_SCHOOLID, String.valueOf(schoolid));
                params.put("studentuid", studentuid);

                return params;
            }
        };

        App.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Draws the student-versus-class bar chart with AChartEngine into class_avg_Chart and makes
     * the container open ViewGraphActivity with the full arrays when tapped. Both arrays are
     * expected to be at least as long as mStrings' plotted part; both callers build all three from
     * the same JSON array, so their lengths match.
     */
    private void openChart(final String[] mStrings, final int[] marks1, final int[] marks2) {
        class_avg_Chart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen gets every subject, not only the five plotted here. Both "x"
                // and "student_mark" carry the student marks.
                Intent intent = new Intent(getApplicationContext(), ViewGraphActivity.class);
                intent.putExtra("x", marks1);
                intent.putExtra("student_mark", marks1);
                intent.putExtra("class_mark", marks2);
                intent.putExtra("mStrings", mStrings);
                startActivity(intent);
            }
        });

        // Series for the student's marks
        XYSeries studentgragh = new XYSeries("Student Marks    ");
        // Series for the class average
        XYSeries class_avg = new XYSeries("Class Average");
        // At most five subjects are plotted
        int itemlimit = 5;

        // Caps the plot at five subjects: seven subjects give five bars per series, and three give
        // three.
        if (marks1.length <= 5)
            itemlimit = marks1.length;

        // Bar i of both series sits at x = i, which lines up with the text label added at the same
        // index below.
        for (int i = 0; i < itemlimit; i++) {
            studentgragh.add(i, marks1[i]);
            class_avg.add(i, marks2[i]);
        }

        // Creating a dataset to hold each series
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        // Adding the student series to the dataset
        dataset.addSeries(studentgragh);
        // Adding the class average series to the dataset
        dataset.addSeries(class_avg);
        // Renderer for the student series

        XYSeriesRenderer student = new XYSeriesRenderer();
        student.setColor(Color.rgb(98, 91, 189));
        student.setFillPoints(true);
        student.setLineWidth(10.5f);
        student.setDisplayChartValues(true);
        student.setChartValuesTextSize(16f);
        student.setChartValuesTextAlign(Paint.Align.RIGHT);
        student.setDisplayChartValuesDistance(40);

        // Renderer for the class average series
        XYSeriesRenderer classavg = new XYSeriesRenderer();
        classavg.setColor(Color.rgb(82, 176, 67));
        classavg.setFillPoints(true);
        classavg.setLineWidth(10.5f);
        classavg.setDisplayChartValues(true);
        classavg.setChartValuesTextSize(16f);

        org.achartengine.renderer.XYMultipleSeriesRenderer multiRenderer = new org.achartengine.renderer.XYMultipleSeriesRenderer();
        multiRenderer.setOrientation(org.achartengine.renderer.XYMultipleSeriesRenderer.Orientation.HORIZONTAL);
        // Turns off numeric x labels so that only the subject names added with addXTextLabel
        // appear.
        multiRenderer.setXLabels(0);
        multiRenderer.setAxesColor(getResources().getColor(R.color.black));
        multiRenderer.setZoomButtonsVisible(false);
        multiRenderer.setPanEnabled(false, false);
        multiRenderer.setClickEnabled(false);
        multiRenderer.setZoomEnabled(false, false);
        multiRenderer.setFitLegend(true);
        multiRenderer.setZoomEnabled(false);
        multiRenderer.setExternalZoomEnabled(false);
        multiRenderer.setAntialiasing(true);

        multiRenderer.setLabelsColor(getResources().getColor(R.color.black));
        multiRenderer.setYLabelsColor(0, getResources().getColor(R.color.black));

        multiRenderer.setXLabelsColor(getResources().getColor(R.color.black));
        multiRenderer.setYAxisAlign(Paint.Align.LEFT, 0);
        multiRenderer.setYLabelsAlign(Paint.Align.RIGHT, 0);
        // This later call turns clicks back on, overriding the false set above.
        multiRenderer.setClickEnabled(true);

        multiRenderer.setInScroll(false);
        multiRenderer.setLegendHeight(30);
        multiRenderer.setXLabelsAlign(Paint.Align.CENTER);
        multiRenderer.setYLabelsAlign(Paint.Align.LEFT);

        multiRenderer.setTextTypeface("sans_serif", 0);
        multiRenderer.setYLabels(6);

        // Fixed y range from 1 to 100, so the marks are read as percentages and the scale does not
        // follow the data.
        multiRenderer.setYAxisMin(1.0);
        multiRenderer.setYAxisMax(100.0);
        // Fixed x range from -0.5 to 6 whatever the subject count. With five subjects the bars sit
        // at 0 to 4, and with fewer the right part of the chart stays empty.
        multiRenderer.setXAxisMin(-.5);
        multiRenderer.setXAxisMax(6.0);
        multiRenderer.setMarginsColor(getResources().getColor(R.color.transparent_background));


        multiRenderer.setApplyBackgroundColor(true);
        multiRenderer.setAxisTitleTextSize(10f);
        multiRenderer.setChartTitleTextSize(10f);
        // Text sizes go through _sp so they follow the user's font scale. The margins below go
        // through _dp and scale with density only.
        multiRenderer.setLabelsTextSize(_sp(10));
        multiRenderer.setLegendTextSize(_sp(11));
        multiRenderer.setShowGrid(true);
        multiRenderer.setGridColor(Color.WHITE);
        multiRenderer.setYAxisAlign(Paint.Align.LEFT, 0);
        multiRenderer.setYLabelsAlign(Paint.Align.RIGHT, 0);
        multiRenderer.setBarSpacing(0.8);

        multiRenderer.setMargins(new int[]{_dp(15), _dp(20), _dp(20), _dp(20)});
        // Setting the subject labels on the x axis
        for (int i = 0; i < itemlimit; i++) {

            // Each bar index receives its subject name. Only indexes below itemlimit are labelled,
            // matching the plotted bars.
            multiRenderer.addXTextLabel(i, mStrings[i]);
        }

        multiRenderer.addSeriesRenderer(student);
        multiRenderer.addSeriesRenderer(classavg);

        // Creating the chart view from the dataset and renderer
        class_avg_Chart.removeAllViews();
        // The old chart view is removed first, so the initial load and every later class-average
        // choice replace the chart instead of stacking a new one under it.
        mChartSub = org.achartengine.ChartFactory
                .getBarChartView(getApplicationContext(), dataset, multiRenderer, org.achartengine.chart.BarChart.Type.DEFAULT);

        // Adding the chart view to the layout
        class_avg_Chart.addView(mChartSub);
    }

    /**
     * Converts dp to whole pixels, truncating toward zero. With density 1.5, _dp(15) is 22.5 and
     * returns 22; with density 2.0 it returns 30.
     */
    int _dp(float value) {
        return (int) (value * displayMetrics.density);
    }

    /**
     * Converts sp to pixels without rounding. scaledDensity includes the user's font-size setting.
     */
    float _sp(float value) {
        return (value * displayMetrics.scaledDensity);
    }

    /**
     * Fills the MPAndroidChart line chart with one point per month and makes a tap open
     * PerformaceGraphActivity with the same arrays. All three arrays come from getLineChart with
     * equal length.
     */
    private void openLineChart(final String[] mStrings, final float[] finalMarks, final int[] monthnum) {

        // Each entry takes its value and its x index. Index i matches the month label at i in
        // xVals below.
        ArrayList<Entry> yvalues = new ArrayList<>();
        for (int i = 0; i < finalMarks.length; i++)
            yvalues.add(new Entry(finalMarks[i], i));


        final float[] forLoopArray = new float[finalMarks.length];

        // The detail screen gets the month indexes, the averages and the month names, plus the
        // "className" tag "GraphActivity" that identifies where it was opened from.
        lineChart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GraphActivity.this, PerformaceGraphActivity.class);
                intent.putExtra("monthnum", monthnum);
                intent.putExtra("marks2", finalMarks);
                intent.putExtra("mStrings", mStrings);
                intent.putExtra("className", "GraphActivity");
                startActivity(intent);
            }
        });
        // The empty label goes with the legend, which is turned off below.
        LineDataSet set1 = new LineDataSet(yvalues, "");
        ArrayList<String> xVals = new ArrayList<String>();

        for (int i = 0; i < finalMarks.length; i++) {
            xVals.add(mStrings[i]);
        }

        // xVals and the data set have the same length, so every point has a month label.
        LineData data = new LineData(xVals, set1);

        // Colors, cubic smoothing and fill are set on set1 after it has been placed in data. The
        // chart draws from that same object, so the settings still apply.
        set1.setColors(TuitoColorTemplateAttendance.JOYFUL_COLORS);
        set1.setDrawCubic(true);
        set1.setDrawFilled(true);

        lineChart.setDescription("");

        lineChart.getLegend().setEnabled(false);

        lineChart.setData(data);
        lineChart.setDescription(" ");


    }

    private void getBlockValues() {
        int schoolid = prefs.getInt("schoolid", 0);

        StringRequest stringRequest = new StringRequest(1, PESENTEE_URL,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            setBlockValues(jsonObject);
                            setPiechart(jsonObject);


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();
                params.put(KEY_CLASSNAME, classname);
                params.put(KEY_SCHOOLID, String.valueOf(schoolid));
                params.put("studentuid", studentuid);
                return params;
            }
        };

    }

    /**
     * Loads the attendance counts. The parameters hide the fields of the same name, and getParams
     * posts these parameter values together with the school id.
     */
    private void getBlockValues(String classname, String studentuid) {
        int schoolid = prefs.getInt("schoolid", 0);


        StringRequest stringRequest = new StringRequest(1, PESENTEE_URL,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            Log.e("BLOCKVALUES", String.valueOf(jsonObject));

                            // A reply carrying "success" is taken as a status reply. Only a value
                            // of 0 switches to "not found"; any other value leaves the card
                            // unchanged.
                            if (jsonObject.has("success")) {

                                if (jsonObject.getInt("success") == 0) {
                                    attendancedata.setVisibility(View.GONE);
                                    attendancedatanotfound.setVisibility(View.VISIBLE);
                                }

                            } else {

                                // All three counts at zero means nothing has been recorded, so the
                                // "not found" layout is shown instead of an empty pie.
                                if (jsonObject.getInt("totaldays") == 0 && jsonObject.getInt("totalabsentee") == 0 && jsonObject.getInt("totalpresentee") == 0) {
                                    attendancedata.setVisibility(View.GONE);
                                    attendancedatanotfound.setVisibility(View.VISIBLE);
                                } else {
                                    // For example, totaldays 20, totalabsentee 2 and
                                    // totalpresentee 18 fill the three counters and draw a pie
                                    // with slices of 18 and 2, with 20 in the centre.
                                    setBlockValues(jsonObject);
                                    setPiechart(jsonObject);


                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();
                params.put(KEY_CLASSNAME, classname);
                params.put(KEY_SCHOOLID, String.valueOf(schoolid));
                params.put("studentuid", studentuid);
                return params;
            }
        };

        App.getInstance().addToRequestQueue(stringRequest);

    }

    /**
     * Writes the three counts as plain numbers. If a key is missing, the counts already written
     * stay and the rest keep their old text.
     */
    private void setBlockValues(JSONObject jsonObject) {
        try {
            total_days.setText(String.valueOf(jsonObject.getInt("totaldays")));
            absent_days.setText(String.valueOf(jsonObject.getInt("totalabsentee")));
            present_days.setText(String.valueOf(jsonObject.getInt("totalpresentee")));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the attendance pie from the present and absent counts, with the total day count in
     * the centre, and animates it in.
     */
    private void setPiechart(JSONObject jsonObject) {

        entries.clear();

        try {
            // Present sits at x index 0 and absent at index 2. If the first getInt throws, both
            // entries are skipped and the pie is built from an empty list.
            entries.add(new Entry(jsonObject.getInt("totalpresentee"), 0));
            entries.add(new Entry(jsonObject.getInt("totalabsentee"), 2));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Three empty labels keep x indexes 0 to 2 valid for the entries above, so the slices
        // carry no text labels.
        labels.add("");
        labels.add("");
        labels.add("");

        // MyValueFormatter decides how the slice values are printed; white value text is set on
        // the data just below.
        dataset = new PieDataSet(entries, "");
        dataset.setValueFormatter(new MyValueFormatter());

        ChartData<PieDataSet> data = new PieData(labels, dataset);
        data.setValueTextColor(Color.parseColor("#FFFFFF"));

        mPieChart.setData(data);

        mPieChart.getLegend().setEnabled(false);

        // Slice colors come from JOYFUL_COLORS1, in entry order.
        dataset.setColors(TuitoColorTemplateAttendance.JOYFUL_COLORS1);
        try {
            // The center text is the total-days string and the count on the next line, for example
            // "<Total days label> \n20".
            mPieChart.setCenterText(getResources().getString(R.string.total_days) + " " + "\n" + String.valueOf(jsonObject.getInt("totaldays")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // animateY takes milliseconds, so this is a 5000 ms animation.
        mPieChart.animateY(50 * 100);
        mPieChart.setDescription(" ");

    }

    /**
     * Reloads the performance block for the exam chosen in the exam spinner. It stores the graph
     * type and exam first, so the listener's comparison and the getParams override both see them.
     * The header shows the choice at once, and the reply then refills percentage, rank and
     * percentile and rebuilds the spinner on that exam.
     */
    private void fiterData(final String strExamDate, final String examType, final String graphType) {
        // Written before the request is queued because getParams reads these fields, not the
        // parameters, when the body is built.
        this.graphType = graphType;
        this.examType = examType;

        final int schoolid = prefs.getInt("schoolid", 0);
        String className = prefs.getString("classcode", "No name defined");
        final String studentName = prefs.getString("studentName", "No name defined");
        String teacherName = studentName.lastIndexOf(' ') < 0 ? studentName : studentName.substring(0, studentName.lastIndexOf(' '));
        // The header switches to the chosen exam before the reply arrives. If the request fails,
        // it stays on the new exam while the figures below still show the previous one.
        tv_p_examtype.setText(" " + examType);
        tv_p_date.setText(" " + strExamDate);

        StringRequest stringRequest = new StringRequest(1, REGISTER_URL,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {

                            // Only the performance figures and the exam spinner are refreshed. The
                            // strong and weak subject views keep the values from the first load.
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray examList = jsonObject.getJSONArray("examlist");
                            // Read after "examlist", so a reply without an exam list changes
                            // nothing here.
                            tv_percentage.setText(jsonObject.getString("percent").toString());
                            tv_rank.setText(jsonObject.getString("rank").toString());
                            tv_percentile.setText(jsonObject.getString("percentile").toString());
                            final List<String> categories = new ArrayList<String>();
                            final List<String> categories_date = new ArrayList<String>();
                            final List<String> categories1_date = new ArrayList<String>();
                            final List<String> categories1 = new ArrayList<String>();

                            categories.clear();
                            categories.add(getResources().getString(R.string.select_exam));
                            for (int i1 = 0; i1 < examList.length(); i1++) {

                                JSONObject pObject = examList.getJSONObject(i1);
                                String examTypeName = pObject.getString("examtype");
                                String strExamDate = pObject.getString("date");
                                // The examType parameter hides the field here and holds the chosen
                                // name, so these header lines run only if that name is empty.
                                if (i1 == 0 && examType.equals("")) {
                                    tv_p_examtype.setText(" " + examTypeName);
                                    tv_p_date.setText(" " + strExamDate);
                                }

                                categories.add(examTypeName);
                                categories_date.add(strExamDate);
                            }
                            categories1.clear();
                            categories1.add(getResources().getString(R.string.select_exam));
                            for (int i1 = 0; i1 < examList.length(); i1++) {

                                JSONObject pObject = examList.getJSONObject(i1);
                                String examTypeName = pObject.getString("examtype");
                                String strExamDate = pObject.getString("date");
                                if (i1 == 0 && examType.equals("")) {
                                    tv_ca_examtype.setText(" " + examTypeName);
                                    tv_ca_date.setText(" " + strExamDate);
                                }

                                categories1.add(examTypeName);
                                categories1_date.add(strExamDate);
                            }
                            // A new adapter resets the spinner to the placeholder. The existing
                            // listener from getGraphData stays attached and reacts to the
                            // selection made just below.
                            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.parent_spinner_item, categories);

                            exam.setAdapter(dataAdapter);

                            // The field now holds a name from the exam list, so the selection is
                            // restored. That fires the listener, which sees the same name as
                            // examType and sends no further request, so the reload does not repeat
                            // itself.
                            if (GraphActivity.this.examType != "") {
                                int spinnerPosition = dataAdapter.getPosition(GraphActivity.this.examType);
                                exam.setSelection(spinnerPosition);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();
                params.put(KEY_SCHOOLID, String.valueOf(schoolid));
                params.put("studentuid", studentuid);
                params.put(KEY_EXAM_TYPE, GraphActivity.this.examType);
                params.put(KEY_GRAPH_TYPE, GraphActivity.this.graphType);
                return params;
            }
        };

        App.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Reloads the class-average chart for the exam chosen in exam1. It records the choice in
     * examType1, updates the class-average header and posts the school id, student id and exam
     * type, without a graph type. The reply then redraws the chart and rebuilds exam1 with a
     * listener of its own.
     */
    private void fiterAvgData(final String strExamDate, final String examType) {

        // Stored before the reply arrives, so the new listener below can tell a restored selection
        // from a fresh choice.
        examType1 = examType;
        final int schoolid = prefs.getInt("schoolid", 0);
        String className = prefs.getString("classcode", "No name defined");
        String studentName = prefs.getString("studentName", "No name defined");
        String teacherName = studentName.lastIndexOf(' ') < 0 ? studentName : studentName.substring(0, studentName.lastIndexOf(' '));

        // Shows the choice at once. The header loops below may still overwrite it when no
        // performance exam has been chosen.
        tv_ca_examtype.setText(" " + examType);
        tv_ca_date.setText(" " + strExamDate);

        StringRequest stringRequest = new StringRequest(1, REGISTER_URL,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            Log.e("EXAMLIST", String.valueOf(jsonObject));
                            // Everything depends on "examlist". Without it, the chart and the zone
                            // block switch to "not found".
                            if (jsonObject.has("examlist")) {
                                JSONArray examList = jsonObject.getJSONArray("examlist");

                                // Fetched but not used further; a reply that has "examlist" but no
                                // "zoneavg" throws here and skips the chart update.
                                JSONArray zoneArray = jsonObject.getJSONArray("zoneavg");
                                final List<String> categories = new ArrayList<String>();
                                final List<String> categories1 = new ArrayList<String>();
                                final List<String> categories1_date = new ArrayList<String>();
                                final List<String> categories_date = new ArrayList<String>();

                                categories.clear();
                                categories.add(getResources().getString(R.string.select_exam));
                                for (int i1 = 0; i1 < examList.length(); i1++) {

                                    JSONObject pObject = examList.getJSONObject(i1);
                                    String examTypeName = pObject.getString("examtype");
                                    String strExamDate = pObject.getString("date");
                                    // This test reads the performance filter, not examType1. While
                                    // no performance exam has been chosen, both headers are reset
                                    // to the first exam of the list, replacing the class-average
                                    // header set above.
                                    if (i1 == 0 && GraphActivity.this.examType.equals("")) {
                                        tv_p_examtype.setText(" " + examTypeName);
                                        tv_p_date.setText(" " + strExamDate);
                                    }

                                    categories.add(examTypeName);
                                    categories_date.add(strExamDate);
                                }
                                categories1.clear();
                                categories1.add(getResources().getString(R.string.select_exam));
                                for (int i1 = 0; i1 < examList.length(); i1++) {

                                    JSONObject pObject = examList.getJSONObject(i1);
                                    String examTypeName = pObject.getString("examtype");
                                    String strExamDate = pObject.getString("date");
                                    if (i1 == 0 && GraphActivity.this.examType.equals("")) {
                                        tv_ca_examtype.setText(" " + examTypeName);
                                        tv_ca_date.setText(" " + strExamDate);
                                    }

                                    categories1.add(examTypeName);
                                    categories1_date.add(strExamDate);
                                }

                                // The chart is rebuilt from local arrays, so the shared mStrings,
                                // marks1 and static marks2 keep the values from the first load.
                                JSONArray jarray = jsonObject.getJSONArray("classavg");
                                if (!jarray.equals(null) && jarray.length() > 0) {

                                    classavgdatanotfound.setVisibility(View.GONE);
                                    classavggraph.setVisibility(View.VISIBLE);
                                    class_avg_Chart.setVisibility(View.VISIBLE);
                                    // The not-found layout is hidden and the graph containers are
                                    // shown again, because an earlier empty reply may have hidden
                                    // them.
                                    String[] mStrings = new String[jarray.length()];
                                    int[] marks1 = new int[jarray.length()];
                                    int[] marks2 = new int[jarray.length()];


                                    for (int i = 0; i < jarray.length(); i++) {
                                        JSONObject obj1 = jarray.getJSONObject(i);
                                        String subject = obj1.getString("subject");
                                        int Studentavg = obj1.getInt("avg");
                                        int classavg = obj1.getInt("classavg");


                                        mStrings[i] = subject;
                                        marks1[i] = Studentavg;
                                        marks2[i] = classavg;

                                    }
                                    openChart(mStrings, marks1, marks2);
                                } else {
                                    classavgdatanotfound.setVisibility(View.VISIBLE);
                                    class_avg_Chart.setVisibility(View.GONE);
                                }
                                // A new adapter resets exam1 to the placeholder before the stored
                                // choice is restored below.
                                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.parent_spinner_item, categories1);

                                exam1.setAdapter(dataAdapter);

                                // examType1 was set from the spinner's list, so the chosen exam is
                                // reselected. getPosition gives -1 if the new list no longer
                                // contains that name.
                                if (examType1 != "") {
                                    int spinnerPosition = dataAdapter.getPosition(examType1);
                                    exam1.setSelection(spinnerPosition);
                                }
                                // Replaces the listener set in getGraphData. This one ignores both
                                // the placeholder and the current examType1, so the restored
                                // selection above sends no request. Unlike the old listener, it
                                // does not check connectivity.
                                exam1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        int itemposition = exam1.getSelectedItemPosition();

                                        // Position p maps to date p - 1 because of the placeholder
                                        // at position 0, the same offset used by the other
                                        // listeners.
                                        if (!categories1.get(itemposition).equals(getResources().getString(R.string.select_exam))
                                                && !categories1.get(itemposition).equals(examType1))
                                            fiterAvgData(categories1_date.get(itemposition - 1), categories1.get(itemposition));
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {
                                    }
                                });

                            } else {

                                // Without an exam list, both the class-average chart and the zone
                                // block switch to their "not found" layouts.
                                classavgdatanotfound.setVisibility(View.VISIBLE);
                                class_avg_Chart.setVisibility(View.GONE);
                                zonedata.setVisibility(View.GONE);
                                classzonedatanotfound.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }) {
            @Override
            protected Map<String, String> getParams() {

                // Here examType is the method parameter, not a field, so the request always
                // carries the exam passed in.
                Map<String, String> params = new HashMap<>();
                params.put(KEY_SCHOOLID, String.valueOf(schoolid));
                params.put("studentuid", studentuid);
                params.put(KEY_EXAM_TYPE, examType);
                return params;
            }
        };

        App.getInstance().addToRequestQueue(stringRequest);

    }

    /**
     * Clears fa only if it still points at this instance, so an older instance destroyed after a
     * newer one was created leaves the newer reference in place. The static card views are not
     * cleared.
     */
    @Override
    protected void onDestroy() {
        if (fa == this) {
            fa = null;
        }
        super.onDestroy();
    }
}
