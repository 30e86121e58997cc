/*
 * Shows a teacher's analytics screen with two parts: a list of syllabus completion per class and
 * subject, and a pie chart plus five count blocks of class-average results for a class picked from
 * a spinner. onCreateView wires the views and fonts, then starts two POST loads through the
 * app-wide Volley queue. getclassNsectiondata fills the spinner through getClassNSectionSpinner,
 * and getSallybusCompletedList fills the syllabus rows and caches its last successful response in
 * DatabaseHandler for offline use. Choosing a spinner entry past the placeholder calls
 * getBlockValues, whose response feeds both setBlockValues and setPiechart. School id and teacher
 * uid come from the "MyPrefsFile" shared preferences, and swipe-to-refresh reruns both initial
 * loads when online.
 */
package com.norvavio.admin.teacherPackage.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.VolleyError;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieDataSet;

import com.norvavio.admin.Other.MyValueFormatter;
import com.norvavio.admin.Other.TuitoColorTemplate;
import com.norvavio.admin.R;
import com.norvavio.admin.commonActivities.Interface.Font;
import com.norvavio.admin.commonActivities.application.App;
import com.norvavio.admin.commonActivities.dataBase.DatabaseHandler;
import com.norvavio.admin.commonActivities.other.Internet;
import com.norvavio.admin.teacherPackage.activities.SearchStudentActivity;
import com.github.mikephil.charting.charts.PieChart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the SwipeRefreshLayout listener in onCreateView, so a pull gesture lands in
 * onRefresh below.
 */
public class TeacherAnalysisFragment extends Fragment implements Font, SwipeRefreshLayout.OnRefreshListener {
    /**
     * KEY_SCHOOLID and KEY_TEACHERUID name the POST parameters of the class-list request.
     * KEY_CLASSNAME is the field read from each class object, and JSON_ARRAY names the response
     * array that holds those objects.
     */
    public static final String KEY_SCHOOLID = "schoolid";
    public static final String KEY_CLASSNAME = "class";
    public static final String KEY_TEACHERUID = "teacheruid";
    public static final String JSON_ARRAY = "teacherclass";
    /**
     * Parameter name that carries the selected spinner text to PERCENTAGE_URL in getBlockValues.
     */
    public static final String KEY_SEND_CLASSNAME = "classname";
    /**
     * Holds the same text as KEY_SCHOOLID, and getBlockValues sends the preference school id under
     * it, not a student id.
     */
    private static final String KEY_STUDENTID = "schoolid";
    public static final String CLASSNSPINNERSPINNER_URL = "https://api.schoolapp.example/td/api/webservices/teacherclasses.php";
    public static final String PERCENTAGE_URL = "https://api.schoolapp.example/td/api/webservices/teacher_classavg_analytics.php";
    public static final String KEY_USERID = "userid";
    /**
     * entries and labels are created once in onCreateView and cleared on every setPiechart call,
     * while dataset is rebuilt on each call.
     */
    PieDataSet dataset;
    ArrayList<String> labels;
    ArrayList<Entry> entries;
    PieChart mPieChart;
    /**
     * No-data panels shown in place of the syllabus list and of the student performance section.
     */
    TextView txt_nodatafoundsyllabus, txt_nodatafoundstudentperformance;
    LinearLayout nodatafoundsyllabus, nodatafoundstudentperformance;
    LinearLayout layout_student_name;
    private EditText edt_studentName;
    private TextView firstpercent, secondpercent, thirdpercent, fourthpercent, fifthpercent;
    private Spinner classnsectionspinner;
    private SwipeRefreshLayout swipeRefreshLayout;
    private static final String SALYYBUS_COMPLETED_URL = "https://api.schoolapp.example/td/api/webservices/teachersyllabuspercent.php";
    /**
     * Container that receives one inflated viewitem row per syllabus entry, both online and from
     * the offline cache.
     */
    LinearLayout row;
    private ArrayList<String> classNsectionname;
    /**
     * Last class array received from the class-list endpoint, kept as the spinner's source data.
     */
    private JSONArray classspinnerresult;
    /**
     * Assigned in onCreateView, and every request method reads ids from it, so none of them may
     * run before onCreateView.
     */
    SharedPreferences prefs;
    LinearLayout studentperformance_layout;
    /**
     * Text of the current spinner choice. The placeholder text is stored here too, but it is only
     * sent when position is above 0.
     */
    private String selectedClassnsection;
    /**
     * Read from the hosting activity's intent, defaulting to 0 when the extra is absent. The
     * requests in this class take their school id from prefs instead.
     */
    int school_id;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the fragment manager attaches the returned
        // view itself.
        View rootView = inflater.inflate(R.layout.teacher_analysis_layout, container, false);
        prefs =  getActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);

        // Both typefaces are loaded from assets on each view creation, and setPiechart loads the
        // medium one again for the chart values.
        Typeface helveticaMedium = Typeface.createFromAsset(getActivity().getAssets(), "fonts/HelveticaNeue-Medium.otf");
        Typeface helveticaBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/HelveticaNeue-Bold.otf");
        // Lists must exist before the loads below run, because getClassNSectionSpinner and
        // setPiechart clear and refill them in place.
        entries = new ArrayList<>();
        labels = new ArrayList<>();
        classNsectionname=new ArrayList<>();
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        txt_nodatafoundsyllabus = (TextView) rootView.findViewById(R.id.txt_nodatafoundsyllabus);
        txt_nodatafoundsyllabus.setTypeface(helveticaMedium);
        nodatafoundsyllabus = (LinearLayout) rootView.findViewById(R.id.nodatafoundsyllabus);
        mPieChart = (PieChart) rootView.findViewById(R.id.piechart);
        firstpercent = (TextView) rootView.findViewById(R.id.firstpercent);
        firstpercent.setTypeface(helveticaMedium);
        secondpercent = (TextView) rootView.findViewById(R.id.secondpercent);
        secondpercent.setTypeface(helveticaMedium);
        thirdpercent = (TextView) rootView.findViewById(R.id.thirdpercent);
        thirdpercent.setTypeface(helveticaMedium);
        fourthpercent = (TextView) rootView.findViewById(R.id.fourthpercent);
        fourthpercent.setTypeface(helveticaMedium);
        fifthpercent = (TextView) rootView.findViewById(R.id.fifthpercent);
        fifthpercent.setTypeface(helveticaMedium);
        edt_studentName = (EditText) rootView.findViewById(R.id.searchedTxt);
        // Without focus the field never opens a keyboard, so a tap reaches the click listener and
        // opens the student search screen.
        edt_studentName.setFocusable(false);
        row = (LinearLayout) rootView.findViewById(R.id.row);
        layout_student_name = (LinearLayout) rootView.findViewById(R.id.layout_student_name);
        nodatafoundstudentperformance = (LinearLayout) rootView.findViewById(R.id.nodatafoundstudentperformance);
        txt_nodatafoundstudentperformance = (TextView) rootView.findViewById(R.id.txt_nodatafoundstudentperformance);
        txt_nodatafoundstudentperformance.setTypeface(helveticaMedium);
        studentperformance_layout = (LinearLayout) rootView.findViewById(R.id.studentperformance_layout);
        TextView Firstmarksblock=(TextView)rootView.findViewById(R.id.Firstmarksblock);
        Firstmarksblock.setTypeface(helveticaMedium);
        TextView secondmarksblock=(TextView)rootView.findViewById(R.id.secondmarksblock);
        secondmarksblock.setTypeface(helveticaMedium);
        TextView thirdmarksblock=(TextView)rootView.findViewById(R.id.thirdmarksblock);
        thirdmarksblock.setTypeface(helveticaMedium);
        TextView fourthmarksblock=(TextView)rootView.findViewById(R.id.fourthmarksblock);
        fourthmarksblock.setTypeface(helveticaMedium);
        TextView fifthmarksblock=(TextView)rootView.findViewById(R.id.fifthmarksblock);
        fifthmarksblock.setTypeface(helveticaMedium);
        TextView syllabusTeacherAnalytics=(TextView)rootView.findViewById(R.id.syllabus_teacher_analytics);
        syllabusTeacherAnalytics.setTypeface(helveticaBold);
        TextView teacherClassAvgAnalytics=(TextView)rootView.findViewById(R.id.teacher_classavg_analytics);
        teacherClassAvgAnalytics.setTypeface(helveticaBold);
        TextView IndividualTeacher=(TextView)rootView.findViewById(R.id.individual_teacher);
        IndividualTeacher.setTypeface(helveticaBold);


        edt_studentName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), SearchStudentActivity.class);
                startActivity(intent);
            }
        });
        classnsectionspinner = (Spinner) rootView.findViewById(R.id.classnsectionSpinner);
        Intent x = getActivity().getIntent();
         // Missing extra yields 0.
         school_id = x.getIntExtra("schoolid", 0);

        classnsectionspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Index 0 is the "select class" placeholder, and its text is not sent as a class.
                selectedClassnsection = classnsectionspinner.getSelectedItem().toString();
                // Connectivity is checked on every selection, so choosing a class while offline
                // changes selectedClassnsection but sends no request.
                boolean isConnected = Internet.isConnectingToInternet(getContext());
                if (isConnected && position > 0) {
                    getBlockValues(selectedClassnsection);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Shown when the selection disappears, for example when the adapter becomes empty.
                Toast.makeText(getActivity(), R.string.please_select_class, Toast.LENGTH_SHORT).show();

            }
        });

        // Loads start once here straight away, whatever the connectivity. getSallybusCompletedList
        // chooses between network and cache itself, while getclassNsectiondata always queues a
        // request.
        getclassNsectiondata();
        getSallybusCompletedList();
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        // When online, the posted runnable below queues both loads a second time after this method
        // returns, with the refresh indicator turned on.
        boolean isConnected = Internet.isConnectingToInternet(getContext());
        if (isConnected) {
            // post defers the Runnable to the view's message queue, so setRefreshing runs after
            // the layout is attached rather than during onCreateView.
            swipeRefreshLayout.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            swipeRefreshLayout.setRefreshing(true);
                                            getclassNsectiondata();
                                            getSallybusCompletedList();
                                        }
                                    }
            );
        }
        // Declares that this fragment takes part in the options menu. No menu callbacks appear in
        // this class.
        setHasOptionsMenu(true);
        return rootView;
    }


    /**
     * Fills the syllabus list: online it POSTs the school id, the "classteacher" preference
     * (default "0") and the teacher uid, then renders and caches the reply; offline it re-renders
     * the cached text.
     */
    private void getSallybusCompletedList() {

        // A single handler serves both branches: the online listener writes the cache through it
        // and the offline branch reads from it.
        final DatabaseHandler db = new DatabaseHandler(getContext());
        boolean isConnected = Internet.isConnectingToInternet(getContext());
        if (isConnected) {
            // Turned on here and turned off in both the response and error listeners, so a
            // finished request always clears the indicator.
            swipeRefreshLayout.setRefreshing(true);
            final int schoolid = prefs.getInt("schoolid", 0);
            final String classteacher = prefs.getString("classteacher", "0");
            final String useriduid=prefs.getString("teacheruid","de");
            // Method 1 is Volley's POST, so getParams below supplies the form body.
            StringRequest stringRequest = new StringRequest(1, SALYYBUS_COMPLETED_URL,
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject responseobject = new JSONObject(response);
                                int success = responseobject.getInt("success");
                                // Any other success value leaves the rows, the no-data panel and
                                // the cache untouched and only stops the indicator.
                                if (success == 1) {
                                    JSONArray correctied_homework_data = responseobject.getJSONArray("data");
                                    // Cache the latest successful response for offline use
                                    db.deleteteacheranalyticssyllabus();
                                    db.addteacheranalyticssyllabus(response);
                                    if (!correctied_homework_data.equals(null) && correctied_homework_data.length() > 0) {
                                        // Old rows are removed only when new data is present, so
                                        // an empty data array keeps the previous rows on screen
                                        // and also shows the no-data panel.
                                        row.removeAllViews();
                                        nodatafoundsyllabus.setVisibility(View.GONE);
                                        int correctied_homework_note_count = correctied_homework_data.length();
                                        // Stops inflating once the fragment is detached, since
                                        // View.inflate needs the activity as its context.
                                        for (int i = 0; i < correctied_homework_note_count && getActivity() != null; i++) {
                                            LinearLayout attendence_absent_list = (LinearLayout) View.inflate(getActivity(), R.layout.viewitem, null);
                                            TextView subjecttv = (TextView) attendence_absent_list.findViewById(R.id.tv_subject);
                                            TextView classtv = (TextView) attendence_absent_list.findViewById(R.id.tv_class);
                                            TextView percentcompletedtv = (TextView) attendence_absent_list.findViewById(R.id.tv_percentage_completed);
                                            // The row is attached before its fields are read. If
                                            // one entry lacks a key, its row stays visible with
                                            // whatever texts were set before the failure.
                                            row.addView(attendence_absent_list);
                                            JSONObject jsonobject = null;
                                            try {
                                                jsonobject = correctied_homework_data.getJSONObject(i);
                                                String classname = jsonobject.getString("class");
                                                classtv.setText(classname);
                                                String percent = jsonobject.getString("percent");
                                                // The percent is shown as sent with a "%" added,
                                                // e.g. "45" becomes "45%".
                                                percentcompletedtv.setText(percent + "%");
                                                String subject = jsonobject.getString("subject");
                                                subjecttv.setText(subject);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    } else {
                                        // Reached when the data array is empty.
                                        nodatafoundsyllabus.setVisibility(View.VISIBLE);
                                    }
                                }
                            } catch (JSONException e) {
                                // A reply that is not JSON, or lacks "success" or "data", ends up
                                // here and only the indicator is cleared.
                                e.printStackTrace();
                            }
                            swipeRefreshLayout.setRefreshing(false);
                            // The cache is replaced only by a response with success 1 and a data
                            // array, so the offline branch later re-reads exactly that text.

                        }
                    },
                    new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Network and server errors are silent: the indicator stops and the
                            // previous rows stay.
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("schoolid", String.valueOf(schoolid));
                    params.put("class", classteacher);
                    params.put("teacheruid", useriduid);
                    return params;
                }
            };
            App.getInstance().addToRequestQueue(stringRequest);
        } else {
            // Offline path: re-reads the last cached reply and renders it the same way, without
            // clearing row or changing the no-data panel.
            String res = db.getteacheranalyticssyllabus();
            try {
                // If no reply has been cached or the text is not valid JSON, the exception is
                // caught and no rows are added.
                JSONObject object = new JSONObject(res);
                JSONArray array = object.getJSONArray("data");
                int correctied_homework_note_count = array.length();
                for (int i = 0; i < correctied_homework_note_count; i++) {
                    LinearLayout attendence_absent_list = (LinearLayout) View.inflate(getActivity(), R.layout.viewitem, null);
                    TextView subjecttv = (TextView) attendence_absent_list.findViewById(R.id.tv_subject);
                    TextView classtv = (TextView) attendence_absent_list.findViewById(R.id.tv_class);
                    TextView percentcompletedtv = (TextView) attendence_absent_list.findViewById(R.id.tv_percentage_completed);
                    row.addView(attendence_absent_list);
                    JSONObject jsonobject = null;
                    try {
                        jsonobject = array.getJSONObject(i);
                        String classname = jsonobject.getString("class");
                        classtv.setText(classname);
                        String percent = jsonobject.getString("percent");
                        percentcompletedtv.setText(percent + "%");
                        String subject = jsonobject.getString("subject");
                        subjecttv.setText(subject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Requests the teacher's classes for the spinner. There is no connectivity check here, and
     * errors are ignored.
     */
    private void getclassNsectiondata() {

        final int schoolid = prefs.getInt("schoolid", 0);
        final String teacheruid = prefs.getString("teacheruid", "de");
        StringRequest stringRequest = new StringRequest(1, CLASSNSPINNERSPINNER_URL,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String respones) {
                        JSONObject jsonobject;
                        try {
                            jsonobject = new JSONObject(respones);
                            // Logs the whole reply at error level under a fixed tag.
                            Log.e("SPINNERR$ESP", String.valueOf(jsonobject));
                            // success 0 hides the performance section and shows its no-data panel.
                            // The key is optional, and any other value changes nothing.
                            if (jsonobject.has("success")) {
                                int success = jsonobject.getInt("success");
                                if (success == 0) {
                                    studentperformance_layout.setVisibility(View.GONE);
                                    nodatafoundstudentperformance.setVisibility(View.VISIBLE);
                                }
                            }
                            // Read even after success 0. If the array is missing, the
                            // JSONException skips the spinner rebuild and the old entries stay.
                            classspinnerresult = jsonobject.getJSONArray(JSON_ARRAY);
                            getClassNSectionSpinner(classspinnerresult);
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
                Map<String, String> params = new HashMap<String, String>();
                params.put(KEY_SCHOOLID, String.valueOf(schoolid));
                params.put(KEY_TEACHERUID, teacheruid);
                return params;
            }
        };
        App.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Rebuilds the spinner as the placeholder at index 0 followed by one entry per class. For
     * [{"class":"5A"},{"class":"6B"}] the items are placeholder, "5A", "6B", and only positions 1
     * and 2 trigger a request.
     */
    private void getClassNSectionSpinner(JSONArray result) {
        // Replies can arrive after the fragment is detached, and both getResources and the adapter
        // need an attached activity.
        if (getActivity() == null) {
            return;
        }
        // Clearing first keeps the list from growing when this runs again, which happens on each
        // load and on refresh.
        classNsectionname.clear();
        classNsectionname.add(getResources().getString(R.string.select_class));
        for (int i = 0; i < result.length(); i++) {
            try {
                JSONObject jsonObject = result.getJSONObject(i);
                // An object without "class" is skipped, which shifts the positions of the entries
                // after it.
                classNsectionname.add(jsonObject.getString(KEY_CLASSNAME));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Spinner adapter
        classnsectionspinner.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.parent_spinner_item, classNsectionname));
    }


    /**
     * POSTs the selected class text and the preference school id, then hands the same parsed JSON
     * object to the block and chart renderers in that order.
     */
    private void getBlockValues(final String classname) {

        final int schoolid = prefs.getInt("schoolid", 0);
        StringRequest stringRequest = new StringRequest(1, PERCENTAGE_URL,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String responsearray) {
                        try {
                            JSONObject response = new JSONObject(responsearray);
                            // Both renderers read the same five integer keys. A reply that is not
                            // JSON skips both, leaving the previous values shown.
                            setBlockValues(response);
                            setPiechart(response);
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
                Map<String, String> params = new HashMap<String, String>();
                params.put(KEY_SEND_CLASSNAME, classname);
                params.put(KEY_STUDENTID, String.valueOf(schoolid));
                return params;
            }
        };
        App.getInstance().addToRequestQueue(stringRequest);

    }
    /**
     * Writes the five integer counts into the five percent TextViews in fixed order. A missing or
     * non-integer key stops at that point, so the blocks before it show new values and the rest
     * keep old ones.
     */
    private void setBlockValues(JSONObject response)
    {
        try {
            firstpercent.setText(String.valueOf(response.getInt("bet039")));
            secondpercent.setText(String.valueOf(response.getInt("bet4069")));
            thirdpercent.setText(String.valueOf(response.getInt("bet7079")));
            fourthpercent.setText(String.valueOf(response.getInt("bet8089")));
            fifthpercent.setText(String.valueOf(response.getInt("bet90100")));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the pie from the five counts, with x index 0 to 4 in the same order as the blocks.
     * E.g. counts 3, 5, 10, 7, 5 with total 30 give five slices and a centre text of the label, a
     * line break and 30.
     */
    private void setPiechart(JSONObject response) {
        if(getActivity()!=null){
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/HelveticaNeue-Medium.otf");
        // If a key is missing, the catch leaves only the entries added before it, so the chart can
        // show fewer than five slices.
        entries.clear();
        try {

            entries.add(new Entry(response.getInt("bet039"), 0));
            entries.add(new Entry(response.getInt("bet4069"), 1));
            entries.add(new Entry(response.getInt("bet7079"), 2));
            entries.add(new Entry(response.getInt("bet8089"), 3));
            entries.add(new Entry(response.getInt("bet90100"), 4));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Five empty x labels, one per possible entry, so the slices carry no label text.
        labels.clear();
        labels.add("");
        labels.add("");
        labels.add("");
        labels.add("");
        labels.add("");



        // The empty label here together with the disabled legend below leaves value text as the
        // only text on the slices.
        dataset = new PieDataSet(entries, "");

        dataset.setValueFormatter(new MyValueFormatter());

        // Older MPAndroidChart API: PieData takes the x label list plus the data set.
        ChartData<PieDataSet> data = new com.github.mikephil.charting.data.PieData(labels, dataset);

        data.setValueTextColor(Color.parseColor("#FFFFFF"));
        data.setValueTypeface(tf);

        mPieChart.setData(data);

        mPieChart.getLegend().setEnabled(false);


        // Colours are set on the same dataset object the chart data already references.
        dataset.setColors(TuitoColorTemplate.JOYFUL_COLORS);

        try {
            // The total is read on its own, so a missing "total" loses only the centre text and
            // the slices still render.
            mPieChart.setCenterText(getActivity().getResources().getString(R.string.total_student1) + " \n" + response.getInt("total"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Animates the slices in over 5000 milliseconds whenever new data arrives.
        mPieChart.animateY(5000);

        // A single space as description text.
        mPieChart.setDescription(" ");
    }}

    /**
     * Pull-to-refresh handler: online it reruns both initial loads, offline it only shows a toast
     * and leaves the cached rows unchanged.
     */
    @Override
    public void onRefresh() {
        boolean isConnected = Internet.isConnectingToInternet(getContext());

        if (isConnected) {
            getclassNsectiondata();
            getSallybusCompletedList();
        } else {
            Internet.showToastMessage(swipeRefreshLayout);
        }
        // Runs right after the loads are queued, which also undoes the setRefreshing(true) made
        // inside getSallybusCompletedList, so the indicator hides before the replies arrive.
        swipeRefreshLayout.setRefreshing(false);
    }
    }
