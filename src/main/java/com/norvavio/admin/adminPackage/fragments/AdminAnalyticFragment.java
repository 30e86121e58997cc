/*
 * Shows an admin analytics screen with three server-driven parts: a monthly performance trend line
 * chart, a class spinner that loads section choices, and today's attendance totals for the chosen
 * class and section. Every request is a Volley POST carrying the school id from shared
 * preferences. Responses come back asynchronously and fill the spinners, chart and totals. The
 * chart response is also stored in the local database so the chart can be redrawn offline.
 * Choosing a class starts the section request, and choosing a section starts the attendance
 * request, so each step depends on the one before it through the selectedClass and selectedSection
 * fields.
 */
package com.norvavio.admin.adminPackage.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ParseException;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.VolleyError;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import com.norvavio.admin.Other.TuitoColorTemplateAttendance;
import com.norvavio.admin.R;
import com.norvavio.admin.commonActivities.Interface.Font;
import com.norvavio.admin.commonActivities.application.App;
import com.norvavio.admin.commonActivities.dataBase.DatabaseHandler;
import com.norvavio.admin.commonActivities.other.Internet;
import com.norvavio.admin.parentPackage.activities.PerformaceGraphActivity;
import com.norvavio.admin.teacherPackage.activities.SearchStudentActivity;
import com.github.mikephil.charting.charts.LineChart;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdminAnalyticFragment extends Fragment implements Font, SwipeRefreshLayout.OnRefreshListener {
    ListView students;
    LinearLayout ll_total_student, ll_present_student, ll_absent_student, performceadmindatanotfound;
    /**
     * Month labels from the last chart response, at the same indexes as the chart points and the
     * monthnum values.
     */
    String[] mStrings;
    /**
     * monthnum holds the point indexes 0..n-1 and is handed, with the labels and averages, to the
     * full-screen graph activity.
     */
    int[] marks1,monthnum;
    SharedPreferences prefs;
    TextView tv_total_student, tv_total_present, tv_total_absent, txt_performceadmindatanotfound;
    private EditText edt_studentName;
    private View mChart;
    private long date;
    String todays_date;
    /**
     * Form field names sent in the POST bodies; the school id key matches the literal "schoolid"
     * that is read from preferences.
     */
    private static final String KEY_CURRENTDATE = "currentdate";
    private static final String KEY_SCHOOLID = "schoolid";
    private static final String STUDENT_ATTENDENCE_URL = "https://api.schoolportal.example/td/api/webservices/admin_classattendanceanalytics.php";
    private static final String PERFORMANCE_URL = "https://api.schoolportal.example/td/api/webservices/admin_performancetrend.php";
    private JSONArray classspinnerresult, sectionspinnerresult;
    public static final String KEY_SECTION = "section";
    private ArrayList<String> className,sectionName;
    Spinner classSpinner, sectionSpinner;
    public static final String KEY_CLASSNAME = "classname";
    public static final String KEY_CLASS = "class";
    /**
     * Both array keys are "data", so the class, section and chart responses all keep their rows
     * under the same field.
     */
    public static final String JSON_ARRAY = "data";
    public static final String JSON_ARRAY_SECTION = "data";
    public static final String SPINNER_URL = "https://api.schoolportal.example/td/api/webservices/classlist.php";
    public static final String SECTIONSPINNER_URL = "https://api.schoolportal.example/td/api/webservices/sectionlist.php";
    /**
     * Written by the spinner listeners and read when later requests build their bodies, so a
     * section request always uses the class selected at the moment Volley builds it.
     */
    String selectedClass,selectedSection;
    LineChart lineChart;
    int[] marks2;
    Typeface face;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.admin_analytics_fragment, container, false);
        // The font is loaded from the app assets and is applied only to the "data not found"
        // message.
        face= Typeface.createFromAsset(getActivity().getAssets(), "fonts/HelveticaNeue-Medium.otf");
        // Every request reads the school id as an int from these preferences, and sends 0 if it
        // was never stored.
        prefs = getActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        students = (ListView) view.findViewById(R.id.student_mini_listview);
        tv_total_student = (TextView) view.findViewById(R.id.tv_total_student);
        tv_total_present = (TextView) view.findViewById(R.id.tv_total_present);
        tv_total_absent = (TextView) view.findViewById(R.id.tv_total_absent);
        edt_studentName = (EditText) view.findViewById(R.id.student_name);
        ll_total_student = (LinearLayout) view.findViewById(R.id.ll_total_student);
        ll_present_student = (LinearLayout) view.findViewById(R.id.ll_present_student);
        ll_absent_student = (LinearLayout) view.findViewById(R.id.ll_absent_student);
        lineChart = (LineChart) view.findViewById(R.id.chart);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        txt_performceadmindatanotfound=(TextView)view.findViewById(R.id.txt_performceadmindatanotfound);
        txt_performceadmindatanotfound.setTypeface(face);
        performceadmindatanotfound = (LinearLayout) view.findViewById(R.id.performceadmindatanotfound);

        // The three total panels stay hidden until an attendance response reports success.
        ll_absent_student.setVisibility(View.GONE);
        ll_present_student.setVisibility(View.GONE);
        ll_total_student.setVisibility(View.GONE);
        classSpinner = (Spinner) view.findViewById(R.id.classSpinneradmin);
        sectionSpinner = (Spinner) view.findViewById(R.id.sectionSpinneradmin);

        // Turning off focus stops the soft keyboard from opening, so a tap only starts the student
        // search screen.
        edt_studentName.setFocusable(false);
        edt_studentName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SearchStudentActivity.class));
            }

        });
        Calendar c = Calendar.getInstance();
        // Produces a year-month-day string, the only date format the attendance request sends.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
            todays_date = (df.format(c.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The lists must exist before the spinner callbacks clear and refill them.
        className = new ArrayList<String>();
        sectionName = new ArrayList<String>();
        // Both loads start at once; when online, the posted runnable below starts them again and
        // also shows the refresh indicator.
        getclassdata();
        getLineChart();
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);

        if (Internet.isConnectingToInternet(getContext())) {
            // post defers the work until the layout is attached, and the isAdded check skips it if
            // the fragment has already left its activity.
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    if (!isAdded()) return;
                    swipeRefreshLayout.setRefreshing(true);
                    getclassdata();
                    getLineChart();
                }
            });
        }

        classSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the "select class" placeholder, and its text is taken here as a
                // class name too.
                selectedClass = (classSpinner.getSelectedItem().toString());
                if (Internet.isConnectingToInternet(getContext())) {
                    // getSectionData builds its body from the selectedClass field assigned just
                    // above, so the field and the argument hold the same value here.
                    getSectionData(selectedClass);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Toast.makeText(getActivity(), R.string.please_select_class, Toast.LENGTH_SHORT).show();
            }
        });

        sectionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (Internet.isConnectingToInternet(getContext())) {
                    // The section is recorded only when online, and it is passed on together with
                    // the class chosen earlier.
                    selectedSection = sectionSpinner.getSelectedItem().toString();
                    openAttendenceChart(selectedSection,selectedClass);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Toast.makeText(getActivity(), R.string.please_select_section, Toast.LENGTH_SHORT).show();
            }
        });
        return view;
    }
    /**
     * When online, fetches the trend and parses it into labels and averages before drawing. The
     * raw response is then cached in the database. When offline, the last cached response is
     * parsed the same way.
     */
    private void getLineChart(){
        final DatabaseHandler dbo = new DatabaseHandler(getContext());

        boolean isInternetPresent =Internet.isConnectingToInternet(getContext());

        if (isInternetPresent) {
            // Turned off again in both the success and error listeners.
            swipeRefreshLayout.setRefreshing(true);
            final int schoolid = prefs.getInt("schoolid", 0);
            // 1 = POST
            StringRequest stringRequest = new StringRequest(1, PERFORMANCE_URL,
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jObj = new JSONObject(response);
                                int success = jObj.getInt("success");

                                // If success is anything other than 1, the chart and the not-found
                                // panel are left unchanged.
                                if (success == 1) {
                                    JSONArray lineChartData = jObj.getJSONArray(JSON_ARRAY);
                                    // An empty data array hides the chart and shows the not-found
                                    // panel instead of drawing an empty chart.
                                    if (!lineChartData.equals(null) && lineChartData.length() > 0){
                                        mStrings = new String[lineChartData.length()];
                                        marks1 = new int[lineChartData.length()];
                                        // This local array shadows the int field of the same name
                                        // and is the one the chart uses.
                                        float[] marks2 = new float[lineChartData.length()];
                                        monthnum=new int[lineChartData.length()];
                                        for (int i = 0; i < lineChartData.length(); i++) {
                                            JSONObject jo = lineChartData.getJSONObject(i);
                                            String string = jo.getString("month");
                                            // getInt truncates a fractional average, so an "avg"
                                            // of 72.6 is plotted as 72.
                                            int marks = jo.getInt("avg");
                                            mStrings[i] = string;
                                            marks2[i] = marks;
                                            // The x position is just the row order, so the server
                                            // must send the months in the order they should
                                            // appear.
                                            monthnum[i]=i;
                                        }
                                        openLineChart(monthnum,marks2, mStrings);
                                    } else {
                                        lineChart.setVisibility(View.GONE);
                                        performceadmindatanotfound.setVisibility(View.VISIBLE);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // This runs after the try block, so any response body, even one that
                            // failed to parse or reported no success, replaces the cached copy.
                            swipeRefreshLayout.setRefreshing(false);
                            dbo.deleteadminanalyticslinechart();
                            dbo.addadminanalyticslinechart(response);
                        }
                    },
                    new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    })
            {
                @Override
                protected Map<String, String> getParams() {


                    Map<String, String> params = new HashMap<>();
                    params.put(KEY_SCHOOLID,String.valueOf(schoolid));
                    return params;
                }
            };

            App.getInstance().addToRequestQueue(stringRequest);

        } else
        {
            // No internet fetch data from db
            String offlineJson = dbo.getadminanalyticslinechart();
            // The offline path checks neither the success flag nor an empty array, so an empty
            // cached array draws an empty chart and the not-found panel is not shown.
            JSONObject jObj;
            try {
                jObj = new JSONObject(offlineJson);
                JSONArray lineChartData = jObj.getJSONArray(JSON_ARRAY);
                // Same parsing as the online path, so both paths produce the same array layout for
                // openLineChart.
                mStrings = new String[lineChartData.length()];
                marks1 = new int[lineChartData.length()];
                float[] marks2 = new float[lineChartData.length()];
                monthnum=new int[lineChartData.length()];
                for (int i = 0; i < lineChartData.length(); i++) {
                    JSONObject jo = lineChartData.getJSONObject(i);
                    String string = jo.getString("month");
                    int marks = jo.getInt("avg");
                    mStrings[i] = string;
                    marks2[i] = marks;
                    monthnum[i]=i;
                }
                openLineChart(monthnum,marks2, mStrings);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Requests the sections of one class and rebuilds the section spinner from the reply. Failures
     * are silent: the error listener does nothing, and parse errors are only printed.
     */
    private void getSectionData(final String classname) {

        final int schoolid = prefs.getInt("schoolid", 0);
        StringRequest stringRequest = new StringRequest(1, SECTIONSPINNER_URL,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Without this check a late reply after the fragment detaches would reach
                        // getResources in getSectionSpinner.
                        if (!isAdded()) return;
                        JSONObject j = null;
                        try {
                            j = new JSONObject(response);
                            sectionspinnerresult = j.getJSONArray(JSON_ARRAY_SECTION);
                            getSectionSpinner(sectionspinnerresult);
                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        })

        {
            @Override
            protected Map<String, String> getParams() {

                // Volley calls getParams when it builds the body, so selectedClass is read at send
                // time, not when the request is created.
                Map<String, String> params = new HashMap<>();
                params.put(KEY_SCHOOLID, String.valueOf(schoolid));
                params.put(KEY_CLASSNAME, selectedClass);
                return params;
            }
        };

        App.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Loads the school's class list and rebuilds the class spinner. On failure the spinner keeps
     * whatever it showed before.
     */
    private void getclassdata() {

        final int schoolid = prefs.getInt("schoolid", 0);
        StringRequest stringRequest = new StringRequest(1, SPINNER_URL,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Guards the getResources call in getClassSpinner against a reply arriving
                        // after the fragment has detached.
                        if (!isAdded()) return;
                        JSONObject j = null;
                        try {
                            j = new JSONObject(response);
                            classspinnerresult = j.getJSONArray(JSON_ARRAY);
                            getClassSpinner(classspinnerresult);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        })

        {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();
                params.put(KEY_SCHOOLID, String.valueOf(schoolid));
                return params;
            }
        };

        App.getInstance().addToRequestQueue(stringRequest);
    }
    /**
     * Fetches the present, absent and total counts for one class and section on today's date and
     * shows them in the three total panels.
     */
    private void openAttendenceChart(final String selectedSection, final String selectedClass) {
        // The parameters shadow the fields of the same name, so the body uses the values captured
        // when this call was made.
        final int schoolid = prefs.getInt("schoolid", 0);

        StringRequest stringRequest = new StringRequest(1, STUDENT_ATTENDENCE_URL,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jobj = new JSONObject(response);
                            int success = jobj.getInt("success");
                            if (success == 1) {
                                // All three panels are shown together so the counts never appear
                                // partly filled.
                                ll_absent_student.setVisibility(View.VISIBLE);
                                ll_present_student.setVisibility(View.VISIBLE);
                                ll_total_student.setVisibility(View.VISIBLE);
                                // The leading spaces only pad the displayed numbers.
                                tv_total_student.setText(" "+jobj.getString("total"));
                                tv_total_present.setText("  "+jobj.getString("totalpresentee"));
                                tv_total_absent.setText("  "+jobj.getString("totalabsentee"));
                            } else {
                                ll_absent_student.setVisibility(View.GONE);
                                ll_present_student.setVisibility(View.GONE);
                                ll_total_student.setVisibility(View.GONE);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        })

        {
            @Override
            protected Map<String, String> getParams() {


                Map<String, String> params = new HashMap<String, String>();
                params.put(KEY_SCHOOLID, String.valueOf(schoolid));
                // todays_date is set once, in onCreateView, and is reused for every attendance
                // request the view makes.
                params.put(KEY_CURRENTDATE,todays_date);
                params.put(KEY_CLASS, selectedClass);
                params.put(KEY_SECTION, selectedSection);

                return params;
            }
        };

        App.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Puts the "select section" placeholder at index 0, so server rows start at index 1. A row
     * that fails to parse is skipped, which shifts the rows after it up by one.
     */
    private void getSectionSpinner(JSONArray sections) {
        sectionName.clear();
        sectionName.add(getResources().getString(R.string.select_section));
        for (int i = 0; i < sections.length(); i++) {
            JSONObject json = null;
            try {
                json = sections.getJSONObject(i);
                sectionName.add(json.getString(KEY_SECTION));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // A new adapter replaces the old spinner contents completely instead of appending to them.
        sectionSpinner.setAdapter(new ArrayAdapter(getActivity(), R.layout.parent_spinner_item, sectionName));
    }

    /**
     * Follows the same pattern as the section spinner: placeholder first, then one entry per class
     * row, with rows that fail to parse skipped.
     */
    private void getClassSpinner(JSONArray classes) {
        className.clear();
        className.add(getResources().getString(R.string.select_class));
        for (int i = 0; i < classes.length(); i++) {
            JSONObject json = null;
            try {
                json = classes.getJSONObject(i);
                className.add(json.getString(KEY_CLASSNAME));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        classSpinner.setAdapter(new ArrayAdapter(getActivity(), R.layout.parent_spinner_item, className));

    }


    /**
     * Builds one entry per average, using the array index as the x position, and labels each index
     * with the matching month string. For example, averages {70, 80} with labels {"Jan", "Feb"}
     * give points (0, 70) and (1, 80) under those labels.
     */
    private void openLineChart(final int[] monthnum, final float[] marks, final String[] mStrings ) {
        ArrayList<Entry> yValues = new ArrayList<Entry>();

        for (int i = 0; i < marks.length; i++) {
            yValues.add(new Entry(marks[i],i));
        }
        // The click listener captures these arrays, so the detail screen gets the data from the
        // latest draw; the "className" extra tells that screen which caller opened it.
        lineChart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PerformaceGraphActivity.class);
                intent.putExtra("monthnum",monthnum);
                intent.putExtra("marks2",marks);
                intent.putExtra("mStrings", mStrings);
                intent.putExtra("className","AnalticsFragment");
                startActivity(intent);
            }
        });

        // create a dataset and give it a type
        LineDataSet set1 = new LineDataSet(yValues, "");
        ArrayList<String> xVals = new ArrayList<String>();

        // x-axis labels, one per data point
        for (int i = 0; i < marks.length; i++) {
            // The label list must have as many entries as the marks array, because labels line up
            // with entries by index.
            xVals.add(mStrings[i]);
        }

        // This chart API pairs the x labels with the data set by index.
        LineData lineData = new LineData(xVals, set1);
        set1.setColors(TuitoColorTemplateAttendance.JOYFUL_COLORS);
        set1.setDrawCubic(true);
        set1.setDrawFilled(true);

        // The description is set twice, and the final value is a single space.
        lineChart.setDescription("");
        lineChart.getLegend().setEnabled(false);
        // set data
        lineChart.setData(lineData);
        lineChart.setDescription(" ");
    }

    /**
     * Reloads the class list and chart, and resets the section spinner to its placeholder only,
     * because the old sections may not belong to the newly loaded classes.
     */
    @Override
    public void onRefresh() {
        if (Internet.isConnectingToInternet(getContext())) {
            getclassdata();
            getLineChart();
            sectionName.clear();
            sectionName.add(getResources().getString(R.string.select_section));
            sectionSpinner.setAdapter(new ArrayAdapter(getActivity(), R.layout.parent_spinner_item, sectionName));
        } else{
            // Offline, nothing is reloaded; a message is shown through the refresh layout.
            Internet.showToastMessage(swipeRefreshLayout);

        }
        // The indicator is stopped right after the requests are queued; their replies arrive
        // later.
        swipeRefreshLayout.setRefreshing(false);

    }
}
