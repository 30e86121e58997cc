/*
 * Shows a parent's analytics for one student: percentage, rank and percentile, strongest and
 * weakest subject, a subject-wise bar chart against the class average, a monthly trend line, an
 * attendance pie and a height and weight comparison. onCreateView binds every view and then calls
 * four loaders: getLineChart, getGraphData, getHealthRecord and getBlockValues. Online, each
 * loader sends a Volley POST, renders the JSON reply and stores the raw reply through
 * DatabaseHandler. Offline, it renders the last stored reply instead. The two exam spinners send
 * selections to fiterData and fiterAvgData, which keep the chosen exam in fields that later
 * requests read. getLineChart fills monthnum before openLineChart uses it.
 */
package com.norvavio.admin.parentPackage.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.VolleyError;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieDataSet;

import com.norvavio.admin.Other.MyValueFormatter;
import com.norvavio.admin.Other.TuitoColorTemplateAttendance;
import com.norvavio.admin.R;
import com.norvavio.admin.commonActivities.Interface.Font;
import com.norvavio.admin.commonActivities.application.App;
import com.norvavio.admin.commonActivities.dataBase.DatabaseHandler;
import com.norvavio.admin.commonActivities.other.Internet;
import com.norvavio.admin.parentPackage.activities.PerformaceGraphActivity;
import com.norvavio.admin.parentPackage.activities.ViewGraphActivity;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;

import org.achartengine.renderer.XYSeriesRenderer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as its own SwipeRefreshLayout listener, so pulling down calls onRefresh. The loaders
 * update views from Volley callbacks, so every view field below must be bound in onCreateView
 * before any loader runs.
 */
public class AnalyticsFragments extends Fragment implements Font, SwipeRefreshLayout.OnRefreshListener {

    /**
     * exam drives the performance block through fiterData, and exam1 drives the class-average
     * chart through fiterAvgData. Both adapters put the select_exam placeholder at position 0,
     * ahead of the real exams.
     */
    Spinner exam, exam1;
    /**
     * Static, so these card references are shared by every instance of the fragment. Each
     * onCreateView replaces them with the cards of the newest view.
     */
    static public CardView cv_performance, cv_classavg, cv_strnth, cv_attendence, cv_performance_trnds, cv_health;
    /**
     * Most of these come in pairs: a content layout and a matching "datanotfound" layout. The
     * loaders set one of each pair VISIBLE and the other GONE, depending on whether the reply held
     * data.
     */
    LinearLayout ll_attendence, class_avg_Chart, classavggraph, zonedata, attendancedata, attendancedatanotfound, classavgdatanotfound, performance_graphparent, performancedatanotfound, performancetrnddatanotfound, classzonedatanotfound, performancetrend, healthanalysisdatanotfound, studenthealthanalysis;
    TextView tv_percentage, tv_percentile, tv_maxMarks, tv_min_student, tv_class_Avg, tv_class_min, tv_weak_subject, strongSubject, tv_rank;
    private TextView total_days, present_days, absent_days;
    TextView txt_nodatafoundperformance, txt_nodatafoundclassavg, txt_nodatafoundattendance, txt_nodatafoundperformancetrnd, txt_nodatafoundhealthanalysis, txt_nodatafoundclasszone, tv_childName, tv_classavgHeight, tv_childHeight, tv_ClassAvgWeight, tv_childWeight, tv_ClassAverage, tv_p_examtype, tv_p_date, tv_ca_examtype,tv_ca_date;
    /**
     * classcode is read from preferences and sent under the studentuid key. studentName holds the
     * full stored name, and firstName is cut from it.
     */
    String classcode,studentName;
    PieChart mPieChart;
    PieDataSet dataset;
    /**
     * The x-value entries for the attendance pie. setPiechart clears and refills this list on each
     * call.
     */
    ArrayList<Entry> entries;
    /**
     * Blank x labels for the pie, appended by setPiechart.
     */
    ArrayList<String> labels;
    private SwipeRefreshLayout swipeRefreshLayout;
    LineChart lineChart;
    NestedScrollView scrollView;
    private DisplayMetrics displayMetrics;
    SharedPreferences prefs;
    private View mChartSub;
    private View mChartLine;

    /**
     * Endpoint shared by getGraphData, fiterData, fiterAvgData, getHealthRecord and getLineChart.
     * Each of these reads different keys out of the reply.
     */
    private static final String REGISTER_URL = "https://www.schoolportal.example/td/api/webservices/totalparentgraph.php";
    /**
     * Form key for the student's class name. Only getBlockValues sends it.
     */
    public static final String KEY_CLASSNAME = "class";
    String[] mMonths;
    private String[] mMonth = new String[]{"Jan", "Feb", "Mar",
            "Apr", "May", "Jun", "Jul",
            "Aug", "Sep", "Oct", "Nov", "Dec"};
    private String[] mMonthSub = {"HIN", "ENG", "MATH", "SCI", "SAN", "COMP"};
    /**
     * Set in getGraphData, fiterData, fiterAvgData and getHealthRecord from the stored name.
     * getGraphData's labels use whatever value was set last.
     */
    String firstName;
    /**
     * Empty until an exam is picked in the performance spinner. While it is empty, the exam
     * headers show the first exam in examlist. getGraphData sends it as examtype, so a refresh
     * after picking an exam reloads that same exam.
     */
    String examType = "";
    /**
     * Exam picked in the class-average spinner. It is used only to reselect that exam after
     * fiterAvgData's reply. getGraphData does not send it.
     */
    String examType1 = "";
    /**
     * Empty until fiterData sets it to the value passed by the spinner listeners, "performance".
     * getGraphData and fiterData send it as graphtype.
     */
    String graphType = "";

    /**
     * getLineChart fills monthnum with 0..n-1, one slot per trend point. openLineChart's click
     * listener reads the field only when the chart is clicked.
     */
    int[] monthnum, totalMarks, avg;


    /**
     * Attendance endpoint, used only by getBlockValues.
     */
    private static final String PESENTEE_URL = "https://www.schoolportal.example/td/api/webservices/student_presentee.php";

    /**
     * Form key under which the classcode preference is sent.
     */
    private static final String KEY_STUDENTID = "studentuid";
    private static final String KEY_SCHOOLID = "schoolid";
    private static final String KEY_EXAM_TYPE = "examtype";
    private static final String KEY_GRAPH_TYPE = "graphtype";

    /**
     * Binds the views, applies fonts, hides three cards and starts the loaders. The binding must
     * finish before the loader calls, because offline loaders render from the cache straight away
     * and write into these fields.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.parent_fragment_analytics, container, false);
        // tf2 is the medium face used for values and "no data" texts. tf, loaded further down, is
        // the bold face used for card titles.
        Typeface tf2 = Typeface.createFromAsset(getActivity().getAssets(), "fonts/HelveticaNeue-Medium.otf");

        // _dp and _sp read displayMetrics. openChart calls them and can run inside the loader
        // calls below, so this must be set first.
        displayMetrics = getResources().getDisplayMetrics();
        exam = (Spinner) rootView.findViewById(R.id.search_spinner);
        exam1 = (Spinner) rootView.findViewById(R.id.search_spinner_avg);
        strongSubject = (TextView) rootView.findViewById(R.id.tv_strong_sub);
        strongSubject.setTypeface(tf2);
        scrollView = (NestedScrollView) rootView.findViewById(R.id.scrollView);

        // These lists must exist before getBlockValues, because its offline path calls setPiechart
        // at once.
        entries = new ArrayList<>();
        labels = new ArrayList();
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        lineChart = (LineChart) rootView.findViewById(R.id.chart);
        mPieChart = (PieChart) rootView.findViewById(R.id.piechart);

        absent_days = (TextView) rootView.findViewById(R.id.absent_days);
        absent_days.setTypeface(tf2);
        present_days = (TextView) rootView.findViewById(R.id.presentdays);
        present_days.setTypeface(tf2);
        total_days = (TextView) rootView.findViewById(R.id.total_days);
        tv_p_examtype = (TextView) rootView.findViewById(R.id.tv_p_examtype);
        tv_ca_examtype = (TextView) rootView.findViewById(R.id.tv_ca_examtype);
        tv_p_date = (TextView) rootView.findViewById(R.id.tv_p_date);
        tv_ca_date = (TextView) rootView.findViewById(R.id.tv_ca_date);
        total_days.setTypeface(tf2);
        tv_maxMarks = (TextView) rootView.findViewById(R.id.tv_maxMarks);
        tv_maxMarks.setTypeface(tf2);
        tv_class_Avg = (TextView) rootView.findViewById(R.id.tv_class_Avg);
        tv_class_Avg.setTypeface(tf2);
        tv_weak_subject = (TextView) rootView.findViewById(R.id.tv_weak_subject);
        tv_weak_subject.setTypeface(tf2);
        tv_min_student = (TextView) rootView.findViewById(R.id.tv_min_student);
        tv_min_student.setTypeface(tf2);
        tv_class_min = (TextView) rootView.findViewById(R.id.tv_class_min);
        tv_class_min.setTypeface(tf2);
        tv_percentage = (TextView) rootView.findViewById(R.id.tv_percentage);
        tv_percentage.setTypeface(tf2);
        tv_percentile = (TextView) rootView.findViewById(R.id.tv_percentile);
        tv_percentile.setTypeface(tf2);
        tv_childName = (TextView) rootView.findViewById(R.id.childname);
        tv_childName.setTypeface(tf2);
        tv_ClassAverage = (TextView) rootView.findViewById(R.id.classaverage);
        tv_ClassAverage.setTypeface(tf2);
        tv_childHeight = (TextView) rootView.findViewById(R.id.childheight);
        tv_childHeight.setTypeface(tf2);
        tv_classavgHeight = (TextView) rootView.findViewById(R.id.classavgheight);
        tv_classavgHeight.setTypeface(tf2);
        tv_childWeight = (TextView) rootView.findViewById(R.id.childweight);
        tv_childWeight.setTypeface(tf2);
        tv_ClassAvgWeight = (TextView) rootView.findViewById(R.id.classavgweight);
        tv_ClassAvgWeight.setTypeface(tf2);
        tv_rank = (TextView) rootView.findViewById(R.id.tv_rank);
        tv_rank.setTypeface(tf2);
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/HelveticaNeue-Bold.otf");

        txt_nodatafoundperformance = rootView.findViewById(R.id.txt_nodatafoundperformance);
        txt_nodatafoundperformance.setTypeface(tf2);
        txt_nodatafoundclassavg = rootView.findViewById(R.id.txt_nodatafoundclassavg);
        txt_nodatafoundclassavg.setTypeface(tf2);
        txt_nodatafoundclasszone = rootView.findViewById(R.id.txt_nodatafoundclasszone);
        txt_nodatafoundclasszone.setTypeface(tf2);
        txt_nodatafoundattendance = rootView.findViewById(R.id.txt_nodatafoundattendance);
        txt_nodatafoundattendance.setTypeface(tf2);
        txt_nodatafoundperformancetrnd = rootView.findViewById(R.id.txt_nodatafoundperformancetrnd);
        txt_nodatafoundperformancetrnd.setTypeface(tf2);
        txt_nodatafoundhealthanalysis = rootView.findViewById(R.id.txt_nodatafoundhealthanalysis);
        txt_nodatafoundhealthanalysis.setTypeface(tf2);

        performancedatanotfound = (LinearLayout) rootView.findViewById(R.id.performancedatanotfound);
        performance_graphparent = (LinearLayout) rootView.findViewById(R.id.performance_graphparent);
        classavgdatanotfound = (LinearLayout) rootView.findViewById(R.id.classavgdatanotfound);
        classavggraph = (LinearLayout) rootView.findViewById(R.id.classavggraph);
        classzonedatanotfound = (LinearLayout) rootView.findViewById(R.id.classzonedatanotfound);
        zonedata = (LinearLayout) rootView.findViewById(R.id.zonedata);
        attendancedata = (LinearLayout) rootView.findViewById(R.id.attendancedata);
        attendancedatanotfound = (LinearLayout) rootView.findViewById(R.id.attendancedatanotfound);
        performancetrnddatanotfound = (LinearLayout) rootView.findViewById(R.id.performancetrnddatanotfound);
        performancetrend = (LinearLayout) rootView.findViewById(R.id.performancetrend);
        studenthealthanalysis = (LinearLayout) rootView.findViewById(R.id.studenthealthanalysis);
        healthanalysisdatanotfound = (LinearLayout) rootView.findViewById(R.id.healthanalysisdatanotfound);

        // Card titles use the bold face tf.
        TextView tv_perforamnce = (TextView) rootView.findViewById(R.id.performance_parent);
        tv_perforamnce.setTypeface(tf);

        TextView tv_class_average = (TextView) rootView.findViewById(R.id.class_avg_parent);
        tv_class_average.setTypeface(tf);

        TextView tv_strength = (TextView) rootView.findViewById(R.id.strength_parent);
        tv_strength.setTypeface(tf);

        TextView tv_attendance = (TextView) rootView.findViewById(R.id.attendance_parent);
        tv_attendance.setTypeface(tf);

        TextView tv_performance_trends = (TextView) rootView.findViewById(R.id.performancetrends_parent);
        tv_performance_trends.setTypeface(tf);

        TextView tv_health_analysis = (TextView) rootView.findViewById(R.id.health_parent);
        tv_health_analysis.setTypeface(tf);

        // The same view id, string_zone_parent, is looked up twice, so both references point to
        // one TextView.
        TextView tv_zone_parrent = (TextView) rootView.findViewById(R.id.string_zone_parent);
        tv_zone_parrent.setTypeface(tf2);

        TextView tv_zone_parrent1 = (TextView) rootView.findViewById(R.id.string_zone_parent);
        tv_zone_parrent1.setTypeface(tf2);

        // The loaders read schoolid, classcode, studentName and class from this preferences file.
        prefs = getActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);

        cv_performance = (CardView) rootView.findViewById(R.id.cv_performance);
        cv_classavg = (CardView) rootView.findViewById(R.id.cv_classavg);
        cv_strnth = (CardView) rootView.findViewById(R.id.cv_strnth);
        cv_attendence = (CardView) rootView.findViewById(R.id.cv_attendence);
        cv_performance_trnds = (CardView) rootView.findViewById(R.id.cv_performance_trands);
        cv_health = (CardView) rootView.findViewById(R.id.cv_health_analysis);

        class_avg_Chart = (LinearLayout) rootView.findViewById(R.id.ll_class_avg);
        ll_attendence= (LinearLayout) rootView.findViewById(R.id.ll_attendence);

        // These three cards start hidden. Nothing in this class makes them visible again, though
        // their loaders still run and fill the views inside them.
        cv_attendence.setVisibility(View.GONE);
        cv_performance_trnds.setVisibility(View.GONE);
        cv_health.setVisibility(View.GONE);

        // First round of loads. Offline, each one paints its cached reply immediately. Online,
        // each one queues a request.
        getLineChart();
        getGraphData();
        getHealthRecord();
        getBlockValues();

        // Pull-to-refresh calls onRefresh. The indicator uses the primary colour.
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        // When connected, the runnable below calls the four loaders again after layout. On a
        // connected first show, each request is therefore queued twice: once above and once here.
        if (Internet.isConnectingToInternet(getContext())) {
            swipeRefreshLayout.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            /**
                                             * Showing Swipe Refresh animation once the view is created
                                             * As animation won't start during view creation, post runnable is used
                                             */
                                            swipeRefreshLayout.setRefreshing(true);

                                            // Of the four replies, only the one from getLineChart
                                            // clears the refresh indicator.
                                            getLineChart();
                                            getGraphData();
                                            getHealthRecord();
                                            getBlockValues();
                                        }
                                    }
            );
        }


        // Lets the fragment take part in the host activity's options menu.
        setHasOptionsMenu(true);
        return rootView;
    }


    /**
     * Loads the exam list, the strongest and weakest subjects, the class-average chart and the
     * percentage, rank and percentile for the exam in examType. It also wires both exam spinners.
     * Online, it posts and then caches the reply. Offline, it renders the cached reply through a
     * separate path that skips the emptiness checks.
     */
    private void getGraphData() {

        // Online, dbo replaces the cached reply. Offline, it supplies that reply.
        final DatabaseHandler dbo = new DatabaseHandler(getContext());
        if (Internet.isConnectingToInternet(getContext())) {

            // Missing preferences fall back to 0 and "No name defined", and those defaults are
            // sent as they are.
            final int schoolId = prefs.getInt("schoolid", 0);
            classcode = prefs.getString("classcode", "No name defined");
            studentName = prefs.getString("studentName", "No name defined");
            // A name of two or more words keeps everything before its last space, so "Ann Lee Kay"
            // becomes "Ann Lee". A single word like "Ann" or "Mary-Ann" has no space and is used
            // whole. fiterData, fiterAvgData and getHealthRecord apply the same rule.
            if (studentName.split("\\w+").length > 1 && studentName.lastIndexOf(' ') >= 0) {
                String firstWord = studentName.substring(0, studentName.lastIndexOf(' '));
                firstName = firstWord;


            } else {
                firstName = studentName;

            }

            // Method 1 is Volley's POST. The form body comes from getParams below.
            StringRequest stringRequest1 = new StringRequest(1, REGISTER_URL, new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // The reply can arrive after the fragment is detached. Returning here leaves
                    // the views alone and also skips caching that reply.
                    if (!isAdded()) return;
                    try {
                        JSONObject obj = new JSONObject(response);

                        // Logs the whole reply at error level.
                        Log.e("JSONOBJECT", String.valueOf(obj));

                        // A missing "success" throws and jumps to the catch. Any value other than
                        // 1 updates nothing, but the reply is still cached below.
                        int resultsuccess = obj.getInt("success");
                        if (resultsuccess == 1) {
                            // Element 0 feeds the strong-subject views and element 1 feeds the
                            // weak-subject views. Both are read before examlist is handled.
                            JSONArray jArray = obj.getJSONArray("zoneavg");
                            if (!jArray.equals(null) && jArray.length() > 0) {
                                JSONObject json_val = jArray.getJSONObject(0);
                                JSONObject json_val1 = jArray.getJSONObject(1);
                                // Without examlist, both spinners keep their previous adapters and
                                // listeners.
                                if (obj.has("examlist")) {
                                    JSONArray jArray1 = obj.getJSONArray("examlist");


                                    // The type lists get a placeholder at index 0 and the date
                                    // lists do not, so spinner position p maps to date index p-1.
                                    // For example, examlist [Unit1 on d1, Mid on d2] gives types
                                    // [select, Unit1, Mid] and dates [d1, d2]. Picking Mid at
                                    // position 2 uses date index 1, which is d2.
                                    ArrayList<String> exm_type1, exm_date1;
                                    exm_type1 = new ArrayList();
                                    exm_date1 = new ArrayList();

                                    ArrayList<String> exm_type, exm_date;

                                    exm_type = new ArrayList();
                                    exm_date = new ArrayList();

                                    exm_type.clear();
                                    exm_type.add(getResources().getString(R.string.select_exam));

                                    for (int i = 0; i < jArray1.length(); i++) {
                                        JSONObject json_val2 = jArray1.getJSONObject(i);
                                        String tv_val = json_val2.getString("examtype");
                                        String tv_val1 = json_val2.getString("date");

                                        Log.e("exmp_type1", tv_val);
                                        // The performance header shows the first listed exam only
                                        // while no exam has been picked. After fiterData sets
                                        // examType, the header keeps the chosen exam.
                                        if (i == 0 && examType.equals("")) {

                                            tv_p_examtype.setText(" " + tv_val);
                                            tv_p_date.setText(" " + tv_val1);

                                        }
                                        exm_type.add(tv_val);
                                        exm_date.add(tv_val1);


                                    }

                                    exm_type1.clear();
                                    exm_type1.add(getResources().getString(R.string.select_exam));

                                    // Builds the same lists again for the class-average spinner.
                                    // Its header also checks examType, not examType1.
                                    for (int i = 0; i < jArray1.length(); i++) {
                                        JSONObject json_val2 = jArray1.getJSONObject(i);
                                        String tv_val = json_val2.getString("examtype");
                                        String tv_val1 = json_val2.getString("date");

                                        if (i == 0 && examType.equals("")) {

                                            tv_ca_examtype.setText(" " + tv_val);
                                            tv_ca_date.setText(" " + tv_val1);

                                        }
                                        exm_type1.add(tv_val);
                                        exm_date1.add(tv_val1);


                                    }

                                    // Each spinner gets its own adapter over its own list.
                                    ArrayAdapter<String> adater = new ArrayAdapter<String>(getActivity(), R.layout.parent_spinner_item, exm_type);
                                    ArrayAdapter<String> adater1 = new ArrayAdapter<String>(getActivity(), R.layout.parent_spinner_item, exm_type1);
                                    exam.setAdapter(adater);
                                    exam1.setAdapter(adater1);
                                    // After a refresh, restores the exam that was chosen before.
                                    // getPosition returns -1 for a name that is no longer in the
                                    // list.
                                    if (examType != "") {
                                        exam.setSelection(adater.getPosition(examType));
                                    }


                                    // Selecting the placeholder does nothing. Any other position
                                    // calls fiterData with the date that matches it. Offline, a
                                    // toast anchored on the scroll view is shown instead.
                                    exam.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                            // Reads the spinner's current selection, which is the
                                            // same as the position argument here.
                                            int pos = exam.getSelectedItemPosition();
                                            if (!exm_type.get(pos).equals(getResources().getString(R.string.select_exam))) {
                                                if (Internet.isConnectingToInternet(getContext())) {
                                                    fiterData(exm_date.get(pos - 1), exm_type.get(pos), "performance");
                                                } else {
                                                    Internet.showToastMessage(scrollView);
                                                }

                                            }
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> parent) {
                                        }
                                    });

                                    // Same mapping as above, for the class-average spinner. A
                                    // selection loads that exam's chart through fiterAvgData.
                                    exam1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                            int pos = exam1.getSelectedItemPosition();
                                            if (!exm_type1.get(pos).equals(getResources().getString(R.string.select_exam))) {
                                                if (Internet.isConnectingToInternet(getContext())) {

                                                    fiterAvgData(exm_date1.get(pos - 1), exm_type1.get(pos));
                                                } else {
                                                    Internet.showToastMessage(scrollView);
                                                }
                                            }
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> parent) {
                                        }
                                    });

                                }
                                // Fills the zone block. For example, the entry
                                // {"subject":"Math","studentavg":"81","totalclassavg":"74.333"}
                                // with firstName "Ann" gives "Ann - 81%" and "<class_average> -
                                // 74.33%".
                                strongSubject.setText(json_val.getString("subject"));
                                tv_weak_subject.setText(json_val1.getString("subject"));
                                tv_maxMarks.setText(firstName + " - " + json_val.getString("studentavg") + "%");
                                tv_min_student.setText(firstName + " - " + json_val1.getString("studentavg") + "%");
                                // Parsed to a double so that %.2f can round it to two decimals.
                                // The offline path shows the raw string instead.
                                Double classAvg = Double.parseDouble(json_val.getString("totalclassavg"));
                                Double classMin = Double.parseDouble(json_val1.getString("totalclassavg"));
                                tv_class_Avg.setText(getActivity().getResources().getString(R.string.class_average) + " - " + String.format("%.2f", classAvg) + "%");
                                tv_class_min.setText(getActivity().getResources().getString(R.string.class_average) + " - " + String.format("%.2f", classMin) + "%");
                            } else {
                                classavgdatanotfound.setVisibility(View.VISIBLE);
                                class_avg_Chart.setVisibility(View.GONE);
                                zonedata.setVisibility(View.GONE);
                                classzonedatanotfound.setVisibility(View.VISIBLE);
                            }
                            // Each element holds a subject, the student's avg and the class avg.
                            // getInt truncates fractions, so 67.8 is plotted as 67.
                            JSONArray jArray2 = obj.getJSONArray("classavg");
                            if (!jArray2.equals(null) && jArray2.length() > 0) {


                                String[] mStrings = new String[jArray2.length()];
                                int[] mMarks1 = new int[jArray2.length()];
                                int[] mMarks2 = new int[jArray2.length()];
                                for (int j = 0; j < jArray2.length(); j++) {
                                    JSONObject json_val2 = jArray2.getJSONObject(j);
                                    String tv_val = json_val2.getString("subject");
                                    int tv_val1 = json_val2.getInt("avg");
                                    int tv_val2 = json_val2.getInt("classavg");

                                    mStrings[j] = tv_val;
                                    mMarks1[j] = tv_val1;
                                    mMarks2[j] = tv_val2;
                                }

                                // Rebuilds the bar chart inside class_avg_Chart, replacing any
                                // previous one.
                                openChart(mStrings, mMarks1, mMarks2);
                            } else {
                                classavgdatanotfound.setVisibility(View.VISIBLE);
                                class_avg_Chart.setVisibility(View.GONE);
                            }
                            // The value is discarded. A reply without "performance_trend" throws
                            // here and skips the performance block below.
                            obj.getJSONArray("performance_trend");

                            // All three placeholders together mean there is no performance data.
                            // percent and rank come back as "0", and a JSON null percentile reads
                            // as the string "null".
                            if (obj.getString("percent").equals("0") && obj.getString("rank").equals("0") && obj.getString("percentile").equals("null")) {
                                performancedatanotfound.setVisibility(View.VISIBLE);
                                performance_graphparent.setVisibility(View.GONE);
                            } else {
                                // Despite its name, studentPercentile holds the "percent" value.
                                String studentPercentile = obj.getString("percent");
                                String rank = obj.getString("rank");
                                String percentile = obj.getString("percentile");
                                tv_percentage.setText(studentPercentile);
                                tv_rank.setText(rank);
                                tv_percentile.setText(percentile);
                                performancedatanotfound.setVisibility(View.GONE);
                                performance_graphparent.setVisibility(View.VISIBLE);
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Runs whether or not parsing succeeded. Deleting first leaves only the newest
                    // reply for the offline path.
                    dbo.deleteparentanalyticsbargraph();
                    dbo.addparentanalyticsbargraph(response);
                }
            }, new com.android.volley.Response.ErrorListener() {
                // Network errors are ignored. The views keep what they showed, and the cache is
                // untouched.
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {

                // Volley calls getParams while building the body, so examType and graphType are
                // read as they are at send time.
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put(KEY_SCHOOLID, String.valueOf(schoolId));
                    // The studentuid key carries the classcode preference.
                    params.put(KEY_STUDENTID, classcode);
                    params.put(KEY_EXAM_TYPE, examType);
                    params.put(KEY_GRAPH_TYPE, graphType);
                    return params;
                }
            };
            // Hands the request to the queue held by the App instance.
            App.getInstance().addToRequestQueue(stringRequest1);
        } else {
            // Offline path. It reads the same keys as the online path but without the success and
            // emptiness checks. A missing key throws, reaches the catch, and stops rendering at
            // that point.
            String records = dbo.getparentanalyticsbargraph();

            try {
                JSONObject obj = new JSONObject(records);

                JSONArray jArray1 = obj.getJSONArray("examlist");
                JSONArray jArray = obj.getJSONArray("zoneavg");
                // Element 0 is the strong subject and element 1 is the weak one, as online.
                JSONObject json_val = jArray.getJSONObject(0);
                JSONObject json_val1 = jArray.getJSONObject(1);



                ArrayList<String> exm_type1, exm_date1;

                exm_type1 = new ArrayList();
                exm_date1 = new ArrayList();

                ArrayList<String> exm_type, exm_date;

                exm_type = new ArrayList();
                exm_date = new ArrayList();

                exm_type.clear();
                exm_type.add(getResources().getString(R.string.select_exam));

                for (int i = 0; i < jArray1.length(); i++) {
                    JSONObject json_val2 = jArray1.getJSONObject(i);
                    String tv_val = json_val2.getString("examtype");
                    String tv_val1 = json_val2.getString("date");

                    Log.e("exmp_type2", tv_val);
                    if (i == 0 && examType.equals("")) {

                        tv_p_examtype.setText(" " + tv_val);
                        tv_p_date.setText(" " + tv_val1);

                    }


                    exm_type.add(tv_val);
                    exm_date.add(tv_val1);

                }

                exm_type1.clear();
                exm_type1.add(getResources().getString(R.string.select_exam));

                for (int i = 0; i < jArray1.length(); i++) {
                    JSONObject json_val2 = jArray1.getJSONObject(i);
                    String tv_val = json_val2.getString("examtype");
                    String tv_val1 = json_val2.getString("date");

                    if (i == 0 && examType.equals("")) {

                        tv_ca_examtype.setText(" " + tv_val);
                        tv_ca_date.setText(" " + tv_val1);

                    }


                    exm_type1.add(tv_val);
                    exm_date1.add(tv_val1);
                }

                JSONArray jArray2 = obj.getJSONArray("classavg");

                String[] mStrings = new String[jArray2.length()];
                int[] mMarks1 = new int[jArray2.length()];
                int[] mMarks2 = new int[jArray2.length()];

                for (int j = 0; j < jArray2.length(); j++) {
                    JSONObject json_val2 = jArray2.getJSONObject(j);
                    String tv_val = json_val2.getString("subject");
                    int tv_val1 = json_val2.getInt("avg");
                    int tv_val2 = json_val2.getInt("classavg");

                    mStrings[j] = tv_val;
                    mMarks1[j] = tv_val1;
                    mMarks2[j] = tv_val2;
                }


                // Same presence check as online. A missing "performance_trend" skips the chart and
                // everything after it.
                obj.getJSONArray("performance_trend");
                openChart(mStrings, mMarks1, mMarks2);

                // Shown exactly as stored, with no not-found check.
                tv_percentage.setText(obj.getString("percent"));
                tv_rank.setText(obj.getString("rank"));
                tv_percentile.setText(obj.getString("percentile"));
                strongSubject.setText(json_val.getString("subject"));
                tv_weak_subject.setText(json_val1.getString("subject"));
                tv_maxMarks.setText(firstName + " - " + json_val.getString("studentavg") + "%");
                tv_min_student.setText(firstName + " - " + json_val1.getString("studentavg") + "%");
                // The class averages appear unrounded here, unlike the %.2f formatting used
                // online.
                tv_class_Avg.setText(getActivity().getResources().getString(R.string.class_average) + " - " + json_val.getString("totalclassavg") + "%");
                tv_class_min.setText(getActivity().getResources().getString(R.string.class_average) + " - " + json_val1.getString("totalclassavg") + "%");
                ArrayAdapter<String> adater = new ArrayAdapter<String>(getActivity(), R.layout.parent_spinner_item, exm_type);
                ArrayAdapter<String> adater1 = new ArrayAdapter<String>(getActivity(), R.layout.parent_spinner_item, exm_type1);
                exam.setAdapter(adater);
                exam1.setAdapter(adater1);
                if (examType != "") {
                    exam.setSelection(adater.getPosition(examType));
                }

                // The offline listeners call fiterData and fiterAvgData with no connectivity
                // check, so picking an exam still sends a request.
                exam.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        int pos = exam.getSelectedItemPosition();
                        if (!exm_type.get(pos).equals(getResources().getString(R.string.select_exam))) {
                            fiterData(exm_date.get(pos - 1), exm_type.get(pos), "performance");

                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });

                exam1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        int pos = exam1.getSelectedItemPosition();
                        if (!exm_type1.get(pos).equals(getResources().getString(R.string.select_exam))) {
                            fiterAvgData(exm_date1.get(pos - 1), exm_type1.get(pos));
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });





            } catch (JSONException e1) {
                e1.printStackTrace();
            }


        }
    }

    /**
     * Reloads the performance figures and the performance spinner for one exam. Setting graphType
     * and examType first means that both this request's getParams and every later getGraphData
     * refresh send this exam. The local classcode shadows the field of the same name.
     */
    private void fiterData(String exmpdate, String exmpType, final String graphType) {
        this.graphType = graphType;
        this.examType = exmpType;
        final int schoolId = prefs.getInt("schoolid", 0);
        final String classcode = prefs.getString("classcode", "No name defined");
        String studentName = prefs.getString("studentName", "No name defined");
        if (studentName.split("\\w+").length > 1 && studentName.lastIndexOf(' ') >= 0) {
            String firstWord = studentName.substring(0, studentName.lastIndexOf(' '));
            firstName = firstWord;


        } else {
            firstName = studentName;

        }
        Log.e("exmp_type3", exmpType);
        // The header changes at once, before the reply, using the date paired with the selected
        // spinner item.
        tv_p_examtype.setText(" " + exmpType);
        tv_p_date.setText(" " + exmpdate);


        StringRequest stringRequest1 = new StringRequest(1, REGISTER_URL, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Skips the reply if the fragment is no longer attached.
                if (!isAdded()) return;
                try {
                    JSONObject obj = new JSONObject(response);

                    // The reply must contain examlist, percent, rank and percentile. A missing key
                    // goes to the catch and leaves the remaining steps undone.
                    JSONArray jArray1 = obj.getJSONArray("examlist");
                    String perecentage = obj.getString("percent");
                    String rank = obj.getString("rank");
                    String percentile = obj.getString("percentile");
                    tv_percentage.setText(perecentage);
                    tv_rank.setText(rank);
                    tv_percentile.setText(percentile);
                    // Forces the performance panel visible, reversing a not-found state left by
                    // getGraphData.
                    performancedatanotfound.setVisibility(View.GONE);
                    performance_graphparent.setVisibility(View.VISIBLE);


                    // Only the performance spinner is rebuilt. The class-average spinner is left
                    // as it is.
                    ArrayList<String> exm_type, exm_date;

                    exm_type = new ArrayList();
                    exm_date = new ArrayList();

                    exm_type.clear();
                    exm_type.add(getResources().getString(R.string.select_exam));

                    for (int i = 0; i < jArray1.length(); i++) {
                        JSONObject json_val2 = jArray1.getJSONObject(i);
                        String tv_val = json_val2.getString("examtype");
                        String tv_val1 = json_val2.getString("date");


                        exm_type.add(tv_val);
                        exm_date.add(tv_val1);

                    }

                    ArrayAdapter<String> adater = new ArrayAdapter<String>(getActivity(), R.layout.parent_spinner_item, exm_type);

                    exam.setAdapter(adater);
                    // Replacing the adapter resets the selection to the placeholder, so the chosen
                    // exam is selected again here.
                    if (examType != "") {
                        exam.setSelection(adater.getPosition(examType));
                    }


                    exam.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                            int pos1 = exam.getSelectedItemPosition();
                            // The exam reselected above is the one just shown, so only another
                            // exam is fetched.
                            if (!exm_type.get(pos1).equals(getResources().getString(R.string.select_exam)) && !exm_type.get(pos1).equals(examType)) {
                                fiterData(exm_date.get(pos1 - 1), exm_type.get(pos1), "performance");

                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {

            // The parameter graphType shadows the field, so the field is reached through the
            // outer-class reference. Both hold the same value.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put(KEY_SCHOOLID, String.valueOf(schoolId));
                params.put(KEY_STUDENTID, classcode);
                // examType here is the field, just set to exmpType.
                params.put(KEY_EXAM_TYPE, examType);
                params.put(KEY_GRAPH_TYPE, AnalyticsFragments.this.graphType);
                return params;
            }
        };
        // This reply is not cached, so offline the view falls back to the reply stored by
        // getGraphData.
        App.getInstance().addToRequestQueue(stringRequest1);
    }

    /**
     * Reloads the class-average bar chart and the class-average spinner for one exam. It sets only
     * examType1, so later getGraphData refreshes keep sending examType. The request sends no
     * graphtype key.
     */
    private void fiterAvgData(String exmpdate, String exmpType) {


        examType1 = exmpType;
        final int schoolId = prefs.getInt("schoolid", 0);
        final String classcode = prefs.getString("classcode", "No name defined");
        String studentName = prefs.getString("studentName", "No name defined");

        // The class-average header changes immediately, before the reply arrives.
        tv_ca_examtype.setText(" " + exmpType);
        tv_ca_date.setText(" " + exmpdate);

        if (studentName.split("\\w+").length > 1 && studentName.lastIndexOf(' ') >= 0) {
            String firstWord = studentName.substring(0, studentName.lastIndexOf(' '));
            firstName = firstWord;


        } else {
            firstName = studentName;

        }


        StringRequest stringRequest1 = new StringRequest(1, REGISTER_URL, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!isAdded()) return;
                try {
                    JSONObject obj = new JSONObject(response);
                    // examlist feeds the spinner. The zoneavg lookup only requires that key: a
                    // reply without it throws to the catch, and the chart is not redrawn.
                    JSONArray jArray1 = obj.getJSONArray("examlist");
                    obj.getJSONArray("zoneavg");



                    ArrayList<String> exm_type1, exm_date1;


                    exm_type1 = new ArrayList();
                    exm_date1 = new ArrayList();

                    exm_type1.clear();
                    exm_type1.add(getResources().getString(R.string.select_exam));
                    for (int i = 0; i < jArray1.length(); i++) {
                        JSONObject json_val2 = jArray1.getJSONObject(i);
                        String tv_val = json_val2.getString("examtype");
                        String tv_val1 = json_val2.getString("date");


                        exm_type1.add(tv_val);
                        exm_date1.add(tv_val1);

                    }

                    JSONArray jArray2 = obj.getJSONArray("classavg");

                    // Shows the panels again explicitly, because an earlier empty reply may have
                    // hidden them.
                    if (!jArray2.equals(null)&&jArray2.length()>0) {
                        classavgdatanotfound.setVisibility(View.GONE);
                        classavggraph.setVisibility(View.VISIBLE);
                        class_avg_Chart.setVisibility(View.VISIBLE);
                        // Same subject, avg and classavg extraction as in getGraphData, with
                        // fractional values truncated.
                        String[] mStrings = new String[jArray2.length()];
                        int[] mMarks1 = new int[jArray2.length()];
                        int[] mMarks2 = new int[jArray2.length()];

                        for (int j = 0; j < jArray2.length(); j++) {
                            JSONObject json_val2 = jArray2.getJSONObject(j);
                            String tv_val = json_val2.getString("subject");
                            int tv_val1 = json_val2.getInt("avg");
                            int tv_val2 = json_val2.getInt("classavg");

                            mStrings[j] = tv_val;
                            mMarks1[j] = tv_val1;
                            mMarks2[j] = tv_val2;
                        }
                        openChart(mStrings, mMarks1, mMarks2);
                    } else {
                        classavgdatanotfound.setVisibility(View.VISIBLE);
                        class_avg_Chart.setVisibility(View.GONE);
                    }


                    // Rebuilds the class-average spinner from this reply's exam list.
                    ArrayAdapter<String> adater1 = new ArrayAdapter<String>(getActivity(), R.layout.parent_spinner_item, exm_type1);

                    exam1.setAdapter(adater1);
                    // Restores the chosen exam after the adapter swap.
                    if (examType1 != "") {
                        exam1.setSelection(adater1.getPosition(examType1));
                    }


                    exam1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int pos1, long id) {
                            int pos = exam1.getSelectedItemPosition();
                            // The same guard as in fiterData, so the reselection above does not
                            // trigger another request.
                            if (!exm_type1.get(pos).equals(getResources().getString(R.string.select_exam)) && !exm_type1.get(pos).equals(examType1)) {
                                fiterAvgData(exm_date1.get(pos - 1), exm_type1.get(pos));
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // The exam sent is the captured argument exmpType.
                Map<String, String> params = new HashMap<String, String>();
                params.put(KEY_SCHOOLID, String.valueOf(schoolId));
                params.put(KEY_STUDENTID, classcode);
                params.put(KEY_EXAM_TYPE, exmpType);
                return params;
            }
        };
        // This reply is not cached either.
        App.getInstance().addToRequestQueue(stringRequest1);
    }

    /**
     * Fills the height and weight comparison between the student and the class. Online, it posts
     * and caches the reply. Offline, it shows the cached values.
     */
    private void getHealthRecord() {

        final DatabaseHandler dbo = new DatabaseHandler(getContext());
        // Final so the reply listener can show the full name. firstName, computed below, is shown
        // only on the offline path.
        final String studentName = prefs.getString("studentName", "No name defined");
        if (studentName.split("\\w+").length > 1 && studentName.lastIndexOf(' ') >= 0) {
            String firstWord = studentName.substring(0, studentName.lastIndexOf(' '));
            firstName = firstWord;


        } else {
            firstName = studentName;

        }
        if (Internet.isConnectingToInternet(getContext())) {
            final int schoolId = prefs.getInt("schoolid", 0);
            final String classcode = prefs.getString("classcode", "No name defined");
            StringRequest stringRequest = new StringRequest(1, REGISTER_URL, new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    if (!isAdded()) return;
                    try {
                        JSONObject obj = new JSONObject(response);
                        // Either class average equal to "0.00", or either student value empty,
                        // hides the section. For example, classheightavg "0.00" hides it even when
                        // the student's height is present.
                        if (obj.getString("classheightavg").equals("0.00") || obj.getString("classweightavg").equals("0.00") || obj.getString("studentheight").equals("") || obj.getString("studentweight").equals("")) {
                            studenthealthanalysis.setVisibility(View.GONE);
                            healthanalysisdatanotfound.setVisibility(View.VISIBLE);
                        } else {
                            String classavgheight = obj.getString("classheightavg");
                            String classavgWeight = obj.getString("classweightavg");
                            String childheight = obj.getString("studentheight");
                            String childweight = obj.getString("studentweight");
                            // Each value is prefixed with its localized label, giving for example
                            // "<height> - 132".
                            tv_childHeight.setText(getActivity().getResources().getString(R.string.height) + " - " + childheight);
                            tv_childWeight.setText(getActivity().getResources().getString(R.string.weight) + " - " + childweight);
                            tv_classavgHeight.setText(getActivity().getResources().getString(R.string.height) + " - " + classavgheight);
                            tv_ClassAvgWeight.setText(getActivity().getResources().getString(R.string.weight) + " - " + classavgWeight);
                            tv_childName.setText(studentName);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Replaces the cached health reply after each reply that arrives while the
                    // fragment is attached.
                    dbo.deleteStudentHealth();
                    dbo.addHealth(response);
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    // Only school and student are sent, with no exam or graph type.
                    params.put(KEY_SCHOOLID, String.valueOf(schoolId));
                    params.put(KEY_STUDENTID, classcode);
                    return params;
                }
            };
            App.getInstance().addToRequestQueue(stringRequest);
        } else {
            // The offline path shows the cached values without the not-found check.
            String health = dbo.getHealth();
            try {
                JSONObject obj = new JSONObject(health);
                String classavgheight = obj.getString("classheightavg");
                String classavgWeight = obj.getString("classweightavg");
                String childheight = obj.getString("studentheight");
                String childweight = obj.getString("studentweight");
                tv_childHeight.setText(getActivity().getResources().getString(R.string.height) + " - " + childheight);
                tv_childWeight.setText(getActivity().getResources().getString(R.string.weight) + " - " + childweight);
                tv_classavgHeight.setText(getActivity().getResources().getString(R.string.height) + " - " + classavgheight);
                tv_ClassAvgWeight.setText(getActivity().getResources().getString(R.string.weight) + " - " + classavgWeight);
                tv_childName.setText(firstName);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Loads the monthly performance trend and draws it with openLineChart. Online, it turns the
     * refresh indicator on, and the reply turns it off.
     */
    private void getLineChart() {
        final DatabaseHandler dbo = new DatabaseHandler(getContext());
        if (Internet.isConnectingToInternet(getContext())) {
            swipeRefreshLayout.setRefreshing(true);
            final int schoolId = prefs.getInt("schoolid", 0);
            final String classcode = prefs.getString("classcode", "No name defined");


            StringRequest stringRequest1 = new StringRequest(1, REGISTER_URL, new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        // Each element holds month, totalmarks and avg. The array order becomes
                        // the order along the x axis.
                        JSONArray jArray = obj.getJSONArray("performance_trend");
                        if (!jArray.equals(null) && jArray.length() > 0) {


                            String[] mStrings = new String[jArray.length()];
                            int[] mMarks1 = new int[jArray.length()];
                            float[] mMarks2 = new float[jArray.length()];
                            // Reallocated on every load, so monthnum always has the same length as
                            // the newest trend.
                            monthnum = new int[jArray.length()];

                            for (int i = 0; i < jArray.length(); i++) {
                                JSONObject json_val = jArray.getJSONObject(i);
                                String tv_val = json_val.getString("month");
                                int tv_val1 = json_val.getInt("totalmarks");
                                // avg is truncated to an int and then stored as a float, so 71.9
                                // becomes 71.0f.
                                int tv_val2 = json_val.getInt("avg");

                                mStrings[i] = tv_val;
                                mMarks1[i] = tv_val1;
                                mMarks2[i] = tv_val2;
                                monthnum[i] = i;
                            }

                            // Only the avg values are plotted, against the month labels.
                            openLineChart(mStrings, mMarks1, mMarks2);


                        } else {
                            // An empty trend shows the not-found panel in place of the chart.
                            performancetrnddatanotfound.setVisibility(View.VISIBLE);
                            performancetrend.setVisibility(View.GONE);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Caches the reply, even if parsing failed above.
                    dbo.deleteparentanalyticslinechart();
                    dbo.addparentanalyticslinechart(response);
                    // Runs for every reply that arrives. The error listener leaves the indicator
                    // untouched.
                    swipeRefreshLayout.setRefreshing(false);

                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put(KEY_SCHOOLID, String.valueOf(schoolId));
                    params.put(KEY_STUDENTID, classcode);
                    return params;
                }
            };
            App.getInstance().addToRequestQueue(stringRequest1);
        } else {
            // The offline copy has no emptiness check, so an empty cached array draws a chart with
            // no points.
            String records = dbo.getparentanalyticslinechart();
            try {
                JSONObject obj = new JSONObject(records);
                JSONArray jArray = obj.getJSONArray("performance_trend");

                String[] mStrings = new String[jArray.length()];
                int[] mMarks1 = new int[jArray.length()];
                float[] mMarks2 = new float[jArray.length()];
                monthnum = new int[jArray.length()];

                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject json_val = jArray.getJSONObject(i);
                    String tv_val = json_val.getString("month");
                    int tv_val1 = json_val.getInt("totalmarks");
                    int tv_val2 = json_val.getInt("avg");

                    mStrings[i] = tv_val;
                    mMarks1[i] = tv_val1;
                    mMarks2[i] = tv_val2;
                    monthnum[i] = i;
                }

                openLineChart(mStrings, mMarks1, mMarks2);
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }

    }

    /**
     * Loads the attendance totals into the three count views and the pie. It uses PESENTEE_URL and
     * also sends the class name. Offline, it renders the cached reply.
     */
    private void getBlockValues() {
        final DatabaseHandler dbo = new DatabaseHandler(getContext());
        if (Internet.isConnectingToInternet(getContext())) {
            final int schoolId = prefs.getInt("schoolid", 0);
            final String classcode = prefs.getString("classcode", "No name defined");
            // The class name falls back to "studentclass" when the preference is missing.
            final String studentclassname = prefs.getString("class", "studentclass");

            StringRequest stringRequest = new StringRequest(1, PESENTEE_URL, new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    if (!isAdded()) return;
                    try {
                        JSONObject obj = new JSONObject(response);
                        // A reply with "success" carries only a status, and only 0 hides the
                        // section. Any other status leaves the views as they were. A reply without
                        // "success" carries the totals.
                        if (obj.has("success")) {
                            int resultsuccess = obj.getInt("success");
                            if (resultsuccess == 0) {
                                attendancedata.setVisibility(View.GONE);
                                attendancedatanotfound.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // All three counts at zero count as no data. For example, totals of
                            // 20, 2 and 18 fill the blocks with 20, 2 and 18 and draw the pie.
                            if (obj.getInt("totaldays") == 0 && obj.getInt("totalabsentee") == 0 && obj.getInt("totalpresentee") == 0) {
                                attendancedata.setVisibility(View.GONE);
                                attendancedatanotfound.setVisibility(View.VISIBLE);
                            } else {
                                setBlockValues(obj);
                                setPiechart(obj);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Caches the reply whatever its shape, for the offline branch below.
                    dbo.deleteparentanalyticspiechart();
                    dbo.addparentanalyticspiechart(response);
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put(KEY_CLASSNAME, studentclassname);
                    params.put(KEY_SCHOOLID, String.valueOf(schoolId));
                    params.put(KEY_STUDENTID, classcode);
                    return params;
                }
            };

            App.getInstance().addToRequestQueue(stringRequest);
        } else {
            String records = dbo.getparentanalyticspiechart();
            try {
                JSONObject obj = new JSONObject(records);
                // A cached body without "success" carries the totals, as online; any other
                // success than 1 hides the section.
                if (obj.optInt("success", 1) == 1) {
                    setBlockValues(obj);
                    setPiechart(obj);
                } else {
                    attendancedata.setVisibility(View.GONE);
                    attendancedatanotfound.setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Copies the day totals into the three count views. All three reads happen before any setText,
     * so a missing key leaves all three texts unchanged.
     */
    private void setBlockValues(JSONObject obj) {
        try {
            String Total_days = String.valueOf(obj.getInt("totaldays"));
            String Absent_days = String.valueOf(obj.getInt("totalabsentee"));
            String Present_days = String.valueOf(obj.getInt("totalpresentee"));
            total_days.setText(Total_days);
            absent_days.setText(Absent_days);
            present_days.setText(Present_days);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws a two-slice pie, present against absent, with the total days shown in the centre.
     */
    private void setPiechart(JSONObject obj) {
        entries.clear();
        try {
            // Present days sit at x-index 0 and absent days at x-index 2. If the present read
            // fails, the list stays empty. If only the absent read fails, the pie has one slice.
            entries.add(new Entry(obj.getInt("totalpresentee"), 0));
            entries.add(new Entry(obj.getInt("totalabsentee"), 2));


        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Blank labels cover x-indices up to 2, so no slice names are printed.
        labels.add("");
        labels.add("");
        labels.add("");
        dataset = new PieDataSet(entries, "");
        dataset.setValueFormatter(new MyValueFormatter());
        // Uses the older chart API, in which PieData takes an x-label list together with the
        // dataset.
        ChartData<PieDataSet> data = new com.github.mikephil.charting.data.PieData(labels, dataset);
        data.setValueTextColor(Color.parseColor("#FFFFFF"));
        mPieChart.setData(data);
        mPieChart.getLegend().setEnabled(false);
        // dataset is the same object the chart now holds, so colours set after setData still take
        // effect when it draws.
        dataset.setColors(TuitoColorTemplateAttendance.JOYFUL_COLORS1);


        try {
            // The centre reads the total_days label, a line break, then the count, for example
            // "<total_days>\n20".
            mPieChart.setCenterText(getActivity().getResources().getString(R.string.total_days) + "\n" + obj.getInt("totaldays"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Each load replays the 5000 ms vertical animation.
        mPieChart.animateY(5000);
        mPieChart.setDescription(" ");

    }



    /**
     * Builds an AChartEngine bar chart comparing the student's marks with the class average for
     * each subject, and puts it into class_avg_Chart. A tap opens ViewGraphActivity with the full
     * arrays.
     */
    private void openChart(String[] mStrings, int[] mMarks1_int, int[] mMarks2_int) {

        // The intent carries every subject, not only the five drawn here. The "x" extra repeats
        // the student marks.
        class_avg_Chart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getActivity(), ViewGraphActivity.class);
                intent.putExtra("x", mMarks1_int);
                intent.putExtra("student_mark", mMarks1_int);
                intent.putExtra("class_mark", mMarks2_int);
                intent.putExtra("mStrings", mStrings);

                startActivity(intent);
            }
        });

        org.achartengine.model.XYSeries studentMarksSeries = new org.achartengine.model.XYSeries("Student Marks    ");
        org.achartengine.model.XYSeries classAverageSeries = new org.achartengine.model.XYSeries("Class Average");

        // at most five subjects are drawn
        int count=5;
        // With seven subjects, count stays at 5 and only the first five are drawn. With three
        // subjects, count becomes 3.
        if (mMarks1_int.length<=5) {
            count=mMarks1_int.length;
        }
        org.achartengine.model.XYMultipleSeriesDataset mDataset = new org.achartengine.model.XYMultipleSeriesDataset();
        // Both series use the x positions 0..count-1, so each subject gets a student bar and a
        // class bar side by side.
        for (int k = 0; k < count; k++) {
            studentMarksSeries.add((double) k, mMarks1_int[k]);
            classAverageSeries.add((double) k, mMarks2_int[k]);


        }
        mDataset.addSeries(studentMarksSeries);
        mDataset.addSeries(classAverageSeries);

        //initialize renderer to set color and style
        XYSeriesRenderer studentRenderer = new XYSeriesRenderer();
        studentRenderer.setColor(Color.rgb(98, 91, 189));


        studentRenderer.setFillPoints(true);
        // The width is converted from dp to pixels, so at density 2.0, 18 dp becomes 36 px.
        studentRenderer.setLineWidth((float) _dp(18));
        studentRenderer.setDisplayChartValues(true);
        studentRenderer.setChartValuesTextSize(_sp(7));

        XYSeriesRenderer classRenderer = new XYSeriesRenderer();
        classRenderer.setColor(Color.rgb(82, 176, 67));
        classRenderer.setFillPoints(true);
        classRenderer.setLineWidth((float) _dp(18));
        classRenderer.setDisplayChartValues(true);
        classRenderer.setChartValuesTextSize(_sp(7));

        org.achartengine.renderer.XYMultipleSeriesRenderer multipleRendererBar = new org.achartengine.renderer.XYMultipleSeriesRenderer();
        multipleRendererBar.setOrientation(org.achartengine.renderer.XYMultipleSeriesRenderer.Orientation.HORIZONTAL);
        // Turns off the numeric x labels, so only the subject names added by addXTextLabel appear.
        multipleRendererBar.setXLabels(0);
        multipleRendererBar.setAxesColor(getResources().getColor(R.color.black));
        multipleRendererBar.setBarWidth((float) _dp(16));
        multipleRendererBar.setZoomButtonsVisible(false);
        multipleRendererBar.setPanEnabled(false, false);
        multipleRendererBar.setClickEnabled(false);
        multipleRendererBar.setZoomEnabled(false, false);
        multipleRendererBar.setFitLegend(true);
        multipleRendererBar.setZoomEnabled(false);
        multipleRendererBar.setExternalZoomEnabled(false);
        multipleRendererBar.setAntialiasing(true);
        multipleRendererBar.setLabelsColor(getResources().getColor(R.color.black));
        multipleRendererBar.setYLabelsColor(0, getResources().getColor(R.color.black));
        multipleRendererBar.setXLabelsColor(getResources().getColor(R.color.black));
        multipleRendererBar.setYAxisAlign(Paint.Align.LEFT, 0);
        multipleRendererBar.setYLabelsAlign(Paint.Align.RIGHT, 0);
        // This overrides the setClickEnabled(false) call above, because the last call wins.
        multipleRendererBar.setClickEnabled(true);
        multipleRendererBar.setInScroll(false);
        multipleRendererBar.setLegendHeight(30);
        multipleRendererBar.setXLabelsAlign(Paint.Align.CENTER);
        // The alignment calls repeat further down. The last call for scale 0 sets the final
        // alignment.
        multipleRendererBar.setYLabelsAlign(Paint.Align.LEFT);
        multipleRendererBar.setTextTypeface("sans_serif", 0);
        multipleRendererBar.setYLabels(6);
        // The y range is fixed at 1 to 100. The x range from -0.5 to 6.0 leaves a margin around
        // positions 0 to 4, which the five-subject cap fills at most.
        multipleRendererBar.setYAxisMin(1.0);
        multipleRendererBar.setYAxisMax(100.0);
        multipleRendererBar.setXAxisMin(-0.5);
        multipleRendererBar.setXAxisMax(6.0);
        multipleRendererBar.setMarginsColor(getResources().getColor(R.color.transparent_background));  // transperant background
        multipleRendererBar.setApplyBackgroundColor(true);
        multipleRendererBar.setAxisTitleTextSize(_sp(4));
        multipleRendererBar.setChartTitleTextSize(_sp(4));
        multipleRendererBar.setLabelsTextSize(_sp(10));
        multipleRendererBar.setLegendTextSize(_sp(11));
        multipleRendererBar.setShowGrid(true);
        multipleRendererBar.setGridColor(Color.WHITE);
        multipleRendererBar.setYAxisAlign(Paint.Align.LEFT, 0);
        multipleRendererBar.setYLabelsAlign(Paint.Align.RIGHT, 0);
        // AChartEngine takes the margins in the order top, left, bottom, right, converted here
        // from dp to pixels.
        multipleRendererBar.setMargins(new int[]{
                _dp(15),
                _dp(20),
                _dp(20),
                _dp(20)
        });

        // Puts each subject name under its x position, for the drawn subjects only.
        for (int k = 0; k < count; k++) {
            multipleRendererBar.addXTextLabel(k, mStrings[k]);
        }
        multipleRendererBar.addSeriesRenderer(studentRenderer);
        multipleRendererBar.addSeriesRenderer(classRenderer);
        multipleRendererBar.setBarSpacing(21.0);
        // Removes the previous chart view, so each reload replaces the chart rather than stacking
        // a new one.
        class_avg_Chart.removeAllViews();
        // The DEFAULT bar type draws the two series side by side instead of stacking them.
        mChartSub = org.achartengine.ChartFactory.getBarChartView(getActivity(), mDataset, multipleRendererBar, org.achartengine.chart.BarChart.Type.DEFAULT);

        class_avg_Chart.addView(mChartSub);

    }
    /**
     * Draws the trend as a filled, smoothed line chart of the avg values by month, and wires a tap
     * to open PerformaceGraphActivity.
     */
    private void openLineChart(String [] mStrings,int [] mMarks1_int,float [] mMarks2_int) {

    float[] marks2=mMarks2_int;
    ArrayList<Entry> yValue = new ArrayList<>();
    for(int i=0; i<marks2.length; i++){
        // In this chart API, an Entry holds a value and an x-index. Index i lines up with label i
        // in xValues.
        yValue.add(new Entry((float)marks2[i], i));
    }
    // monthnum is read from the field when the chart is tapped, so the activity gets the indices
    // from the latest load. The className extra is a fixed tag.
    lineChart.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent=new Intent(getActivity(), PerformaceGraphActivity.class);
            intent.putExtra("monthnum", monthnum);
            intent.putExtra("marks2", marks2);
            intent.putExtra("mStrings", mStrings);
            intent.putExtra("className", "AnalticsFragment");

            startActivity(intent);
        }
    });
    LineDataSet lineDataSet = new LineDataSet(yValue, "");
    ArrayList<String> xValues = new ArrayList<>();
    // The label count follows marks2, so mStrings must be at least as long. getLineChart builds
    // both arrays with the same length.
    for(int i=0; i<marks2.length; i++){
        xValues.add(mStrings[i]);
    }
    LineData lieData = new LineData( xValues,lineDataSet);
    lineDataSet.setColors(TuitoColorTemplateAttendance.JOYFUL_COLORS);
    lineDataSet.setDrawCubic(true);
    lineDataSet.setDrawFilled(true);

        // The second call wins, leaving a single-space description.
        lineChart.setDescription("");
        lineChart.setData(lieData);
        lineChart.setDescription(" ");


    }

    /**
     * Converts dp to pixels and truncates the result. For example, 15 dp at density 1.5 gives
     * 22.5, which becomes 22.
     */
    int _dp(float value) {
        return (int) (value * displayMetrics.density);
    }

    /**
     * Converts sp to pixels without rounding. scaledDensity includes the user's font scale, so 7
     * sp at density 2.0 with font scale 1.15 gives 16.1.
     */
    float _sp(float value) {
        return value * displayMetrics.scaledDensity;
    }


    /**
     * Called on pull-down. When connected, it reloads all four sections. When offline, it leaves
     * the cached content in place and shows a toast.
     */
    @Override
    public void onRefresh() {
        if (Internet.isConnectingToInternet(getContext())) {
            getLineChart();
            getGraphData();
            getHealthRecord();
            getBlockValues();
        } else {
            Internet.showToastMessage(swipeRefreshLayout);
        }
        // Runs right after the requests are queued, so the indicator goes off at once, even though
        // getLineChart turned it on moments earlier.
        swipeRefreshLayout.setRefreshing(false);
    }


}
