/*
 * Runs a teacher's class-attendance screen in one of two modes, chosen by the "reffer_class"
 * intent extra. When that extra equals "SchoolAttendanceActivity", it loads the selected class's
 * students, shows each as present, and posts new attendance for the date in attendance_date. Any
 * other value loads the saved attendance for the "reffer_date" extra and posts an update instead.
 * The presenter fills the class spinner through showList, and each spinner selection triggers a
 * list request whose result replaces studentList and is bound to RecyclerViewAdapter. Taps on a
 * row's status buttons change the StudentPojo objects inside studentList, and click() serializes
 * that same list with Gson for the submit or update request.
 */
package com.norvavio.admin.teacherPackage.activities.ClassAttendence;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;

import com.norvavio.admin.Other.FileCache;
import com.norvavio.admin.Other.ImageLoaderProfile;
import com.norvavio.admin.Other.Utility;
import com.norvavio.admin.R;
import com.norvavio.admin.commonActivities.Interface.Font;
import com.norvavio.admin.commonActivities.activities.BaseActivityButterKnife;
import com.norvavio.admin.commonActivities.application.App;
import com.norvavio.admin.commonActivities.fragments.ManageTeachers.AssignedClassPojo;
import com.norvavio.admin.commonActivities.other.Internet;
import com.norvavio.admin.teacherPackage.activities.SchoolAttendence.SchoolAttendanceActivity;
import com.pkmmte.view.CircularImageView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ContractClassAttendence.View so the presenter can fill the spinner and show toasts
 * and progress, and implements OnItemSelectedListener so a class choice starts the matching list
 * request.
 */
public class ClassAttendanceActivity extends BaseActivityButterKnife implements Font, ContractClassAttendence.View, AdapterView.OnItemSelectedListener {
    /**
     * The KEY_ constants are the form field names used in every POST body built by the getParams
     * overrides below.
     */
    public static final String KEY_SCHOOLID = "schoolid";
    public static final String KEY_CLASS = "class";
    private static final String KEY_MAP = "map";
    /**
     * REGISTER_URL receives new attendance, ATTENDANCE_URL returns a class's students,
     * GETATTEANDANCEYEAR_URL returns academic-year rows, EDIT_ATTENDANCE_URL returns saved
     * attendance for a date, and REGISTER_EDIT_URL receives updates.
     */
    private static final String REGISTER_URL = "https://www.school-app.example/td/api/webservices/attendance.php";
    private static final String KEY_DATE = "date";
    private static final String ATTENDANCE_URL = "https://www.school-app.example/td/api/webservices/studentlist.php";
    private static final String GETATTEANDANCEYEAR_URL = "https://www.school-app.example/td/api/webservices/attendanceyear.php";
    private static final String EDIT_ATTENDANCE_URL = "https://www.school-app.example/td/api/webservices/studentattendance_editlist.php";
    private static final String REGISTER_EDIT_URL = "https://www.school-app.example/td/api/webservices/attendanceupdate.php";
    private static final String KEY_TEACHERID = "teacheruid";
    private static final String KEY_CURRENT_DATE = "currentdate";
    /**
     * Set to this instance in onCreate and cleared in onDestroy only while it still points here,
     * so destroying an older instance cannot null out a newer one's reference; compareDates uses
     * it as the Toast context.
     */
    public static Activity fa;
    /**
     * Static, so every instance of the screen shares it. Keys are studentuid strings;
     * GetStudentList clears it and then puts 1 for each loaded student, and the ImageAdapter
     * checkbox handler switches a student between 0 and 1.
     */
    public static Map<String, Integer> map = new HashMap<>();
    LinearLayout date_select_layout;
    SimpleDateFormat dateFormatter;
    TextView attendance_date;
    Calendar newCalendar;
    DatePickerDialog dobPickerDialogFromDate;
    /**
     * Replaced by a fresh list on every successful load. The adapter keeps a reference to the same
     * list, so status taps change the objects that submitAttendence and editAttendence later
     * serialize.
     */
    ArrayList<StudentPojo> studentList;
    RecyclerViewAdapter mAdapter;
    /**
     * Holds each student's raw JSON text in server order; ImageAdapter reads it back by position.
     * GetStudentList clears it before every request.
     */
    ArrayList<String> student_list = new ArrayList<>();
    LinearLayoutManager linearLayoutManager;
    RecyclerView attendence_list;
    LinearLayout linearLayout, linearLayoutlist, attendancedatanotfound;
    TextView txt_nodatafoundattendance;
    /**
     * selectedClass is the spinner's current label and is sent as the class field. schoolid here
     * is the string form of the stored int, or "0" when nothing is stored.
     */
    String memberTeacherid = "", schoolid = "", selectedClass = "";
    /**
     * newString is the mode flag compared against "SchoolAttendanceActivity" throughout the
     * screen. newDate is the intent date in yyyy-MM-dd form, and edit mode sends it unchanged as
     * both currentdate and date.
     */
    String newString, newDate;
    @BindView(R.id.spinner_classes)
    Spinner spinner_classes;
    ProgressDialog progressDialog;
    ContractClassAttendence.Presenter mPresenter;
    int currentapiVersion = Build.VERSION.SDK_INT;
    /**
     * Locale.US keeps the yyyy-MM-dd output in ASCII digits whatever the device language, which
     * matters because this text is posted as the attendance date.
     */
    SimpleDateFormat paramdateFormatter;
    String todays_date, outputDateStr;
    String attendanceDate = "";
    SharedPreferences prefs;
    public ImageLoaderProfile imageLoader;
    @BindView(R.id.button1)
    Button btn_submitAttendance;
    private ListView listview;
    private int count;
    /**
     * Indexed by adapter position in ImageAdapter; each entry records whether that row's checkbox
     * is ticked.
     */
    private boolean[] thumbnailsselection;
    /**
     * Filled by getAttendanceYear from the "list" array. Each element overwrites all four fields,
     * so with three rows only the third row's values remain.
     */
    private String mId, mStartYear, mEndYear, mAcademicYear;
    private int mYear, mMonth, mDay;

    @Override
    protected int getLayout() {
        return R.layout.activity_attendence;
    }

    /**
     * onCreate calls mPresenter.getClassList after super.onCreate, so the presenter must already
     * exist by that point.
     */
    @Override
    protected void setPresenter() {
        mPresenter = new PresenterClassAttendence(ClassAttendanceActivity.this);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Starts empty so that click() has a list to log and serialize even before any student
        // request has returned.
        studentList = new ArrayList<>();
        newCalendar = Calendar.getInstance();

        // This preferences file supplies memberid, schoolid, teacheruid and the one-time
        // isFirstRun1 flag used below.
        prefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        fa = this;
        getSupportActionBar().setTitle("Attendance");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeue-Medium.otf");

        imageLoader = new ImageLoaderProfile(getApplicationContext());

        final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        Calendar c = Calendar.getInstance();

        final SimpleDateFormat curFormater = new SimpleDateFormat("dd/MM/yyyy");

        btn_submitAttendance = (Button) findViewById(R.id.button1);
        btn_submitAttendance.setTypeface(custom_font);

        FileCache fc = new FileCache(getApplicationContext());

        linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
        linearLayoutlist = (LinearLayout) findViewById(R.id.linearLayoutlist);
        attendancedatanotfound = (LinearLayout) findViewById(R.id.attendancedatanotfound);
        txt_nodatafoundattendance = (TextView) findViewById(R.id.txt_nodatafoundattendance);
        txt_nodatafoundattendance.setTypeface(custom_font);

        // This check only shows a message. The class-list request further down has its own
        // connectivity check.
        if (!Internet.isConnectingToInternet(getApplicationContext())) {
            Internet.showToastMessage(linearLayout);
        }

        fc.clear();

        try {
            // Today's date in dd/MM/yyyy form is the first text shown in the date field.
            todays_date = curFormater.format(c.getTime());
            attendance_date.setText(todays_date);
        } catch (android.net.ParseException e) {
            e.printStackTrace();
        }

        // The launching intent must carry "reffer_class", because newString.equals is called on it
        // below and in every bind; "reffer_date" may be absent in new-attendance mode.
        Bundle extras = getIntent().getExtras();
        newString = extras.getString("reffer_class");
        newDate = extras.getString("reffer_date");

        if (newDate != null && !newDate.isEmpty()) {
            attendance_date.setText(newDate);
        }

        // Converts the intent date for display. A yyyy-MM-dd value with month 03 comes out as day,
        // abbreviated month name (Mar in an English locale) and four-digit year.
        DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");
        DateFormat targetFormat = new SimpleDateFormat("dd MMM yyyy");

        try {
            if (newDate != null) {
                // If newDate is null or cannot be parsed, outputDateStr stays null; edit mode then
                // uses that null as the action bar title.
                outputDateStr = targetFormat.format(originalFormat.parse(newDate));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        memberTeacherid = prefs.getString("memberid", "");
        schoolid = String.valueOf(prefs.getInt("schoolid", 0));

        // The class names arrive later through showList; without a connection the spinner stays
        // empty and no student request can start.
        if (Utility.isConnectingToInternet(this)) {
            mPresenter.getClassList(memberTeacherid, schoolid);
        } else {
            showToast("Please check internet connection");
        }

        // New-attendance mode shows the overlay hint once per install and fetches the academic
        // year. Edit mode hides the date row and titles the screen with the formatted date.
        if (newString.equals("SchoolAttendanceActivity")) {
            if (prefs.getBoolean("isFirstRun1", true)) {
                showOverLayHint();

                //save the values in preference to show the overlay layout only one time
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("isFirstRun1", false);
                // commit writes synchronously, so the flag is stored before the hint could be
                // shown a second time.
                editor.commit();
            }

            getAttendanceYear();

        } else {
            date_select_layout.setVisibility(View.GONE);
            getSupportActionBar().setTitle(outputDateStr);
        }

        // A Spinner also reports its first selection once an adapter is set, so the first class in
        // the list loads without any tap.
        spinner_classes.setOnItemSelectedListener(this);

        paramdateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        //enter the initial selected date as today
        attendance_date.setText(paramdateFormatter.format(c.getTime()));

        // The picker opens on today's date from newCalendar. Its month argument is zero-based,
        // like Calendar.set, so the chosen date is formatted to yyyy-MM-dd with no offset;
        // submitAttendence posts that text.
        dobPickerDialogFromDate = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {

                // This local Calendar hides the newDate field; the intent date stays unchanged.
                Calendar newDate = Calendar.getInstance();

                newDate.set(year, monthOfYear, dayOfMonth);
                attendance_date.setText(paramdateFormatter.format(newDate.getTime()));
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main_attendance, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    /**
     * Loads the students of selectedClass for new attendance. On success with a non-empty "data"
     * array it resets map and studentList, adds one StudentPojo, one raw JSON string and one map
     * entry per element, and then binds the list. If success is not 1, it binds an empty list. An
     * empty array leaves the previous rows on screen.
     */
    private void GetStudentList() {
        student_list.clear();

        // Values are copied into finals when the request is built. Volley calls getParams only
        // when it sends the request, and the copy keeps a later spinner change from altering a
        // request already queued.
        final int schoolid = prefs.getInt("schoolid", 0);
        final String classname = selectedClass;

        // The dialog is dismissed on every exit path: after parsing, on a server error, and on a
        // JSON failure.
        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.show();

        StringRequest request = new StringRequest(StringRequest.Method.POST, ATTENDANCE_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    Log.e("STUDENTATTENDANCE", String.valueOf(jsonObject));
                    // A missing "success" field throws JSONException, which the outer catch
                    // handles by only dismissing the dialog.
                    if (jsonObject.getInt("success") == 1) {

                        JSONArray jsonArray = jsonObject.getJSONArray("data");

                        if (!jsonArray.equals(null) && jsonArray.length() > 0) {
                            pDialog.dismiss();
                            map.clear();
                            studentList = new ArrayList<>();

                            for (int i = 0, count = jsonArray.length(); i < count; i++) {
                                // The inner try means one malformed element is skipped while the
                                // rest of the array still loads.
                                try {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                                    StudentPojo data = new Gson().fromJson(jsonObject1.toString(), StudentPojo.class);

                                    studentList.add(data);

                                    student_list.add(jsonObject1.toString());

                                    // every student starts as present
                                    map.put(jsonObject1.getString("studentuid"), 1);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    pDialog.dismiss();

                                }
                            }
                            fillarray(student_list, studentList);
                            pDialog.dismiss();
                        } else {
                            pDialog.dismiss();
                        }

                    } else {
                        // Binding an empty list clears the rows from the previous class instead of
                        // leaving them visible.
                        pDialog.dismiss();
                        studentList = new ArrayList<>();
                        fillarray(student_list, studentList);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    pDialog.dismiss();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put(KEY_SCHOOLID, String.valueOf(schoolid));
                params.put(KEY_CLASS, classname);
                return params;
            }
        };

        App.getInstance().addToRequestQueue(request);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Other spinners are ignored. The label comes from AssignedClassPojo.toString, the same
        // text the ArrayAdapter in showList displays, and an empty label starts no request.
        if (adapterView.getId() == R.id.spinner_classes) {
            selectedClass = adapterView.getItemAtPosition(position).toString();
            if (!selectedClass.isEmpty()) {
                if (newString.equals("SchoolAttendanceActivity")) {
                    GetStudentList();
                } else {
                    GetStudentAttendenceList();
                }
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * The home arrow goes back to SchoolAttendanceActivity and finishes this screen. Any other
     * item is also reported as handled, with no action taken.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent i = new Intent(this, SchoolAttendanceActivity.class);
                startActivity(i);
                finish();

                return true;
        }
        return true;
    }

    void attendance_date() {
        dobPickerDialogFromDate.show();
    }

    /**
     * Takes a View so it can be wired as a click handler. It routes to a new submission or an
     * update, following the same mode flag used when loading.
     */
    public void click(View view) {
        if (Internet.isConnectingToInternet(getApplicationContext())) {
            Log.d("pojo", studentList.toString());

            if (newString.equals("SchoolAttendanceActivity")) {
                submitAttendence();
            } else {
                editAttendence();
            }
        } else {
            Internet.showToastMessage(linearLayout);
        }
    }

    /**
     * Shows a full-screen translucent dialog that a tap anywhere on its root layout dismisses.
     */
    private void showOverLayHint() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.transparent);

        Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeue-Medium.otf");

        LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.transparent);
        ((TextView) dialog.findViewById(R.id.transparenttxt)).setTypeface(custom_font);

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Loads saved attendance for selectedClass on newDate in edit mode. It sends school, class,
     * date and teacher id, and fills studentList only; map and student_list are left untouched
     * here.
     */
    private void GetStudentAttendenceList() {

        // Falls back to "de" when no teacheruid is stored; the same fallback is used in both
        // submit paths.
        final String teacherid = prefs.getString("teacheruid", "de");
        final int schoolid = prefs.getInt("schoolid", 0);
        final String classname = selectedClass;

        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.show();

        StringRequest request = new StringRequest(StringRequest.Method.POST, EDIT_ATTENDANCE_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);


                    if (jsonObject.getInt("success") == 1) {

                        JSONArray jsonArray = jsonObject.getJSONArray("data");

                        if (!jsonArray.equals(null) && jsonArray.length() > 0) {
                            map.clear();
                            studentList = new ArrayList<>();

                            // The adapter is recreated after each element, so with three students
                            // three adapters are built and the last one shows all three. The list
                            // panel is made visible inside the loop as well.
                            for (int i = 0, count = jsonArray.length(); i < count; i++) {
                                pDialog.dismiss();
                                try {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    StudentPojo data = new Gson().fromJson(jsonObject1.toString(), StudentPojo.class);

                                    studentList.add(data);

                                    editAttendenceArray(studentList);

                                    linearLayoutlist.setVisibility(View.VISIBLE);
                                    attendancedatanotfound.setVisibility(View.GONE);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    pDialog.dismiss();
                                }
                            }
                        } else {
                            // An empty array and a non-1 success both hide the list and show the
                            // not-found panel.
                            pDialog.dismiss();
                            linearLayoutlist.setVisibility(View.GONE);
                            attendancedatanotfound.setVisibility(View.VISIBLE);
                        }

                    } else {
                        pDialog.dismiss();
                        linearLayoutlist.setVisibility(View.GONE);
                        attendancedatanotfound.setVisibility(View.VISIBLE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    pDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put(KEY_SCHOOLID, String.valueOf(schoolid));
                params.put(KEY_CLASS, classname);
                params.put(KEY_CURRENT_DATE, newDate);
                params.put(KEY_TEACHERID, teacherid);

                Log.e("PATAMS", String.valueOf(params));

                return params;
            }
        };
        App.getInstance().addToRequestQueue(request);
    }

    @Override
    public void showList(ArrayList<AssignedClassPojo> assignedClassPojoArrayList) {
        ArrayAdapter<AssignedClassPojo>
                emailSupportedClients = new ArrayAdapter<AssignedClassPojo>(this,
                android.R.layout.simple_spinner_item, assignedClassPojoArrayList);
        emailSupportedClients.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_classes.setAdapter(emailSupportedClients);
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgressDialog() {
        // ProgressDialog.show already displays the dialog; the message is set right afterward on
        // the visible dialog.
        progressDialog = ProgressDialog.show(this, null, null, true);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
    }

    @Override
    public void dismissProgressDialog() {
        // Guards against a dismiss request arriving before any dialog was shown.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void addVolleyRequestInRequestQueue(StringRequest volleyRequest) {
    }

    /**
     * Takes startDate and endDate in yyyy/MM/dd form and selectedDate in yyyy-MM-dd form. It
     * reformats the selected date so that all three are parsed by one pattern.
     */
    private void compareDates(String startDate, String selectedDate, String endDate) {
        try {
            DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
            String formattedDate = new SimpleDateFormat("yyyy/MM/dd").format(inputFormat.parse(selectedDate));
            SimpleDateFormat compareFormat = new SimpleDateFormat("yyyy/MM/dd");
            Date start = compareFormat.parse(startDate);
            Date selected = compareFormat.parse(formattedDate);
            Date end = compareFormat.parse(endDate);

            // Since && binds tighter than ||, this reads as strictly between start and end, or
            // equal to either one, so both ends of the range are accepted. A date one day before
            // start falls to the first else branch.
            if (selected.after(start) && selected.before(end) || selected.equals(start) || selected.equals(end)) {
                DateFormat slashFormat = new SimpleDateFormat("yyyy/MM/dd");
                // Converts the slash form back to yyyy-MM-dd, stores it in todays_date and shows
                // it as the title.
                todays_date = new SimpleDateFormat("yyyy-MM-dd").format(slashFormat.parse(formattedDate));
                getSupportActionBar().setTitle(todays_date);
            } else if (selected.before(start)) {
                Toast.makeText(fa, "You can't select date before acadmic year starts ", Toast.LENGTH_SHORT).show();
            } else if (selected.after(end)) {
                Toast.makeText(fa, "You can't  select date after academic year ends ", Toast.LENGTH_SHORT).show();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the school id and reads the "list" array into the academic-year fields. Network errors
     * and JSON failures change nothing, so those fields can stay null.
     */
    private void getAttendanceYear() {

        final int schoolid = prefs.getInt("schoolid", 0);

        StringRequest request = new StringRequest(StringRequest.Method.POST, GETATTEANDANCEYEAR_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    if (jsonObject.getInt("success") == 1) {

                        JSONArray jsonArray = jsonObject.getJSONArray("list");

                        if (!jsonArray.equals(null) && jsonArray.length() > 0) {

                            for (int i = 0, count = jsonArray.length(); i < count; i++) {
                                try {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    mId = jsonObject1.getString("id");
                                    mStartYear = jsonObject1.getString("startyear");
                                    mEndYear = jsonObject1.getString("endyear");
                                    mAcademicYear = jsonObject1.getString("accadmicyear");

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put(KEY_SCHOOLID, String.valueOf(schoolid));
                return params;
            }
        };
        App.getInstance().addToRequestQueue(request);
    }

    /**
     * Posts new attendance for the whole class. The Gson form of studentList goes under the "map"
     * field, carrying each student's presentee letter and time as the adapter last set them, and
     * the date field is the attendance_date text.
     */
    private void submitAttendence() {

        final int schoolid = prefs.getInt("schoolid", 0);
        final String classname = selectedClass;
        final String teacherid = prefs.getString("teacheruid", "de");

        JSONObject demo = new JSONObject(map);

        // The list is serialized when the button is tapped, so status changes made while the
        // request is in flight are not sent.
        String json = new Gson().toJson(studentList);
        final String json1 = json;

        StringRequest request = new StringRequest(StringRequest.Method.POST, REGISTER_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    if (jsonObject.getInt("success") == 1) {
                        // The toast depends on this exact message text. A different success
                        // message skips the toast, but the screen still returns to
                        // SchoolAttendanceActivity.
                        if (jsonObject.getString("message").equals("Attendance Submitted Successfully.")) {
                            Toast.makeText(ClassAttendanceActivity.this, getApplicationContext().getResources().getString(R.string.attendance_submitted_successfully), Toast.LENGTH_SHORT).show();

                        }
                        Intent iSubmit = new Intent(ClassAttendanceActivity.this, SchoolAttendanceActivity.class);
                        finish();
                        startActivity(iSubmit);
                    } else {
                        // Any non-1 success is reported with the already-taken message, whatever
                        // the server's actual reason.
                        Toast.makeText(ClassAttendanceActivity.this, R.string.attendance_already_taken, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(ClassAttendanceActivity.this, "Could not submit attendance, please try again", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put(KEY_SCHOOLID, String.valueOf(schoolid));
                params.put(KEY_CLASS, classname);
                params.put(KEY_MAP, json1);
                params.put(KEY_TEACHERID, teacherid);
                params.put(KEY_DATE, attendance_date.getText().toString());

                Log.e("SENDING PAREMS", String.valueOf(params));

                return params;
            }
        };

        App.getInstance().addToRequestQueue(request);

    }

    /**
     * Same request shape as submitAttendence, but it goes to the update endpoint and uses newDate
     * from the intent as the date. A non-1 success response shows nothing and leaves the screen
     * open.
     */
    private void editAttendence() {
        final String classname = selectedClass;
        final int schoolid = prefs.getInt("schoolid", 0);
        final String teacherid = prefs.getString("teacheruid", "de");

        String json = new Gson().toJson(studentList);
        final String json1 = json;

        StringRequest request = new StringRequest(StringRequest.Method.POST, REGISTER_EDIT_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    if (jsonObject.getInt("success") == 1) {
                        if (jsonObject.getString("message").equals("Attendance Updated Successfully.")) {
                            Toast.makeText(ClassAttendanceActivity.this, getApplicationContext().getResources().getString(R.string.attendance_updated_successfully), Toast.LENGTH_SHORT).show();

                        }
                        Intent iSubmit = new Intent(ClassAttendanceActivity.this, SchoolAttendanceActivity.class);
                        finish();
                        startActivity(iSubmit);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(ClassAttendanceActivity.this, "Could not submit attendance, please try again", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put(KEY_SCHOOLID, String.valueOf(schoolid));
                params.put(KEY_CLASS, classname);
                params.put(KEY_MAP, json1);
                params.put(KEY_TEACHERID, teacherid);
                params.put(KEY_DATE, newDate);

                return params;
            }
        };

        App.getInstance().addToRequestQueue(request);
    }

    /**
     * Gives the RecyclerView a new layout manager and an adapter over studentList1 whenever that
     * list is non-null; an empty list produces zero rows.
     */
    private void fillarray(ArrayList<String> studentList, ArrayList<StudentPojo> studentList1) {
        if (studentList1 != null) {
            linearLayoutManager = new LinearLayoutManager(this);
            attendence_list.setLayoutManager(linearLayoutManager);
            mAdapter = new RecyclerViewAdapter(studentList1);
            attendence_list.setAdapter(mAdapter);
        }
    }

    /**
     * Binds the same way as fillarray. The edit loader calls it once per parsed element.
     */
    private void editAttendenceArray(ArrayList<StudentPojo> studentList) {

        if (studentList != null) {
            linearLayoutManager = new LinearLayoutManager(this);
            attendence_list.setLayoutManager(linearLayoutManager);
            mAdapter = new RecyclerViewAdapter(studentList);
            attendence_list.setAdapter(mAdapter);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity, and SchoolAttendanceActivity is then started
        // in its place.
        super.onBackPressed();
        Intent i = new Intent(this, SchoolAttendanceActivity.class);
        startActivity(i);
        finish();
    }

    /**
     * A grid-style adapter over the raw strings in student_list. It shows name and photo per row
     * and keeps a checkbox state per position in thumbnailsselection and per student in map.
     */
    public class ImageAdapter extends BaseAdapter {

        private Context mContext;

        public ImageAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            // The row count comes from the outer count field, not from student_list.size().
            return count;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            JSONObject studentObj = null;

            try {
                studentObj = new JSONObject(student_list.get(position));

                if (newString.equals("SchoolAttendanceActivity")) {
                    for (int i = 0; i < student_list.size(); i++) {
                        new JSONObject(student_list.get(i));
                    }
                } else {
                    for (int i = 0; i < student_list.size(); i++) {
                        new JSONObject(student_list.get(i));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Inflates a row only when there is no recycled view; otherwise it reuses the
            // ViewHolder stored in the view's tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.row_photo, null);

                holder.textview = (TextView) convertView.findViewById(R.id.thumbImage);
                holder.checkbox = (CheckBox) convertView.findViewById(R.id.itemCheckBox);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                convertView.setTag(holder);
            }

            // Storing the position as the view id lets the click listener find its row index from
            // the clicked view alone.
            holder.checkbox.setId(position);
            holder.textview.setId(position);

            final JSONObject finalStudentObj = studentObj;
            holder.checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBox cb = (CheckBox) v;
                    int id = cb.getId();
                    // Toggles the row: a ticked box becomes unticked with map value 0, and an
                    // unticked box becomes ticked with map value 1, keyed by the row's studentuid.
                    if (thumbnailsselection[id]) {
                        cb.setChecked(false);
                        thumbnailsselection[id] = false;
                        try {
                            map.put(finalStudentObj.getString("studentuid"), 0);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        cb.setChecked(true);
                        thumbnailsselection[id] = true;
                        try {
                            map.put(finalStudentObj.getString("studentuid"), 1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }
            });

            holder.textview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int id = v.getId();
                }
            });

            ImageView imageView = (CircularImageView) convertView.findViewById(R.id.studentimageView);

            try {
                // If studentfname or profilepic is missing, the name and image keep whatever a
                // recycled view last showed.
                holder.textview.setText(studentObj.getString("studentfname"));
                String path = studentObj.getString("profilepic");
                imageLoader.DisplayImage(path, imageView);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopupImage(finalStudentObj);
                }
            });

            // Restores the checkbox from thumbnailsselection so that a recycled view shows this
            // position's state, not the state of the row it last held.
            holder.checkbox.setChecked(thumbnailsselection[position]);
            holder.id = position;
            convertView.setTag(holder);

            return convertView;
        }
    }

    private void PopupImage(JSONObject finalStudentObj) {
        getCacheDir().delete();

        // Builds a dialog around layout_image_popup and loads the student's profilepic into its
        // image view.
        final AlertDialog dialog = new AlertDialog.Builder(ClassAttendanceActivity.this).create();
        LayoutInflater inflater = LayoutInflater
                .from(getApplicationContext());
        View dialogView = inflater.inflate(R.layout.layout_image_popup, null);

        ImageView popupImage = (ImageView) dialogView.findViewById(R.id.popupimage);
        String path;

        try {
            path = finalStudentObj.getString("profilepic");
            imageLoader.DisplayImage(path, popupImage);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        dialog.setView(dialogView);
        dialog.show();
    }

    class ViewHolder {
        CheckBox checkbox;
        int id;
        TextView textview;
    }

    /**
     * Static, so it holds no reference to the activity. It caches the name, the four status
     * buttons, the photo, and one time label per status for a single attendance row.
     */
    public static class ListHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        Calendar c = Calendar.getInstance();
        /**
         * The time is formatted when the holder is created and formatted again on each bind in
         * new-attendance mode and on each status tap. "hh" is the 12-hour field, matching the
         * AM/PM marker.
         */
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
        /**
         * Set when the holder is built and replaced on later binds or taps, as described above.
         */
        String currentTime = sdf.format(c.getTime());
        private TextView name;
        private TextView present_button;
        private TextView absent_button;
        private TextView halfday_button;
        private TextView leave_button;
        private CircularImageView studentimageView;
        private TextView p_time, a_time, h_time, l_time;

        // constructor
        public ListHolder(View view) {
            super(view);
            name = (TextView) itemView.findViewById(R.id.name);
            present_button = (TextView) itemView.findViewById(R.id.present_button);
            absent_button = (TextView) itemView.findViewById(R.id.absent_button);
            halfday_button = (TextView) itemView.findViewById(R.id.halfday_button);
            leave_button = (TextView) itemView.findViewById(R.id.leave_button);
            studentimageView = (CircularImageView) itemView.findViewById(R.id.studentimageView);
            // The holder is also stored as the row's tag; a tap on the row itself only logs.
            view.setOnClickListener(this);
            view.setTag(this);

            p_time = (TextView) itemView.findViewById(R.id.p_time);
            a_time = (TextView) itemView.findViewById(R.id.a_time);
            h_time = (TextView) itemView.findViewById(R.id.h_time);
            l_time = (TextView) itemView.findViewById(R.id.l_time);

        }

        @Override
        public void onClick(View view) {
            Log.d("RecyclerView", "CLICK!");
        }

    }

    /**
     * Binds rows straight to the StudentPojo objects in the list it was given. Status taps write
     * into those objects, which is how the choices reach the Gson body posted by submit and edit.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<ListHolder> {

        private ArrayList<StudentPojo> mItems;

        public RecyclerViewAdapter(ArrayList<StudentPojo> items) {
            mItems = items;
        }

        @Override
        public ListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.attendence_item, parent, false);
            return new ListHolder(view);
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        @Override
        public void onBindViewHolder(final ListHolder holder, final int position) {

            // In new-attendance mode every bind stamps the current time onto the item. Scrolling a
            // row back into view therefore moves its stored time forward, even when no button is
            // tapped.
            if (newString.equals("SchoolAttendanceActivity")) {
                holder.currentTime = holder.sdf.format(new Date());
                mItems.get(position).setCurrentTime(holder.currentTime);
            }

            holder.name.setText(mItems.get(position).getStudentfname());


            // New attendance starts with Present highlighted and its time shown; edit mode starts
            // neutral. The presentee branch below then restyles the buttons from the stored
            // letter.
            if (newString.equals("SchoolAttendanceActivity")) {

                holder.present_button.setBackground(getResources().getDrawable(R.drawable.present_background));
                holder.present_button.setTextColor(Color.parseColor("#ffffff"));
                holder.p_time.setText(holder.currentTime);
            } else {
                holder.present_button.setBackground(getResources().getDrawable(R.drawable.button_circular_attendence));
                holder.present_button.setTextColor(Color.parseColor("#000000"));
            }

            holder.absent_button.setTextColor(Color.parseColor("#000000"));
            holder.halfday_button.setTextColor(Color.parseColor("#000000"));
            holder.leave_button.setTextColor(Color.parseColor("#000000"));

            // getPresentee must not return null here, or equalsIgnoreCase throws. P, A, H and L
            // (any case) select the present, absent, half-day and leave styling, and any other
            // letter keeps the default styling above.
            if (mItems.get(position).getPresentee().equalsIgnoreCase("P")) {
                holder.present_button.setBackground(getResources().getDrawable(R.drawable.present_background));
                holder.absent_button.setBackground(getResources().getDrawable(R.drawable.button_circular_attendence));
                holder.halfday_button.setBackground(getResources().getDrawable(R.drawable.button_circular_attendence));
                holder.leave_button.setBackground(getResources().getDrawable(R.drawable.button_circular_attendence));

                holder.present_button.setTextColor(Color.parseColor("#ffffff"));
                holder.absent_button.setTextColor(Color.parseColor("#000000"));
                holder.halfday_button.setTextColor(Color.parseColor("#000000"));
                holder.leave_button.setTextColor(Color.parseColor("#000000"));

                // Only the label matching the stored status is written on each bind.
                holder.p_time.setText(mItems.get(position).getCurrentTime());

            } else if (mItems.get(position).getPresentee().equalsIgnoreCase("A")) {
                holder.present_button.setBackground(getResources().getDrawable(R.drawable.button_circular_attendence));
                holder.absent_button.setBackground(getResources().getDrawable(R.drawable.absent_background));
                holder.halfday_button.setBackground(getResources().getDrawable(R.drawable.button_circular_attendence));
                holder.leave_button.setBackground(getResources().getDrawable(R.drawable.button_circular_attendence));

                //color changes as content changes
                holder.present_button.setTextColor(Color.parseColor("#000000"));
                holder.absent_button.setTextColor(Color.parseColor("#ffffff"));
                holder.halfday_button.setTextColor(Color.parseColor("#000000"));
                holder.leave_button.setTextColor(Color.parseColor("#000000"));

                holder.a_time.setText(mItems.get(position).getCurrentTime());

            } else if (mItems.get(position).getPresentee().equalsIgnoreCase("H")) {
                holder.present_button.setBackground(getResources().getDrawable(R.drawable.button_circular_attendence));
                holder.absent_button.setBackground(getResources().getDrawable(R.drawable.button_circular_attendence));
                holder.halfday_button.setBackground(getResources().getDrawable(R.drawable.halfday_background));
                holder.leave_button.setBackground(getResources().getDrawable(R.drawable.button_circular_attendence));

                //color changes as content changes
                holder.present_button.setTextColor(Color.parseColor("#000000"));
                holder.absent_button.setTextColor(Color.parseColor("#000000"));
                holder.halfday_button.setTextColor(Color.parseColor("#ffffff"));
                holder.leave_button.setTextColor(Color.parseColor("#000000"));

                holder.h_time.setText(mItems.get(position).getCurrentTime());

            } else if (mItems.get(position).getPresentee().equalsIgnoreCase("L")) {
                holder.present_button.setBackground(getResources().getDrawable(R.drawable.button_circular_attendence));
                holder.absent_button.setBackground(getResources().getDrawable(R.drawable.button_circular_attendence));
                holder.halfday_button.setBackground(getResources().getDrawable(R.drawable.button_circular_attendence));
                holder.leave_button.setBackground(getResources().getDrawable(R.drawable.leave_background));

                //color changes as content changes
                holder.present_button.setTextColor(Color.parseColor("#000000"));
                holder.absent_button.setTextColor(Color.parseColor("#000000"));
                holder.halfday_button.setTextColor(Color.parseColor("#000000"));
                holder.leave_button.setTextColor(Color.parseColor("#ffffff"));

                holder.l_time.setText(mItems.get(position).getCurrentTime());

            }


            // Each status listener captures this bind's position and holder. It restyles the four
            // buttons, stores the status letter, and stamps the tap time into the item at that
            // position, which stays valid because the list is never reordered.
            holder.present_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.present_button.setBackground(getResources().getDrawable(R.drawable.present_background));
                    holder.absent_button.setBackground(getResources().getDrawable(R.drawable.button_circular_attendence));
                    holder.halfday_button.setBackground(getResources().getDrawable(R.drawable.button_circular_attendence));
                    holder.leave_button.setBackground(getResources().getDrawable(R.drawable.button_circular_attendence));

                    //color changes as content changes
                    holder.present_button.setTextColor(Color.parseColor("#ffffff"));
                    holder.absent_button.setTextColor(Color.parseColor("#000000"));
                    holder.halfday_button.setTextColor(Color.parseColor("#000000"));
                    holder.leave_button.setTextColor(Color.parseColor("#000000"));

                    // Writes into the shared StudentPojo, so the next submit or update sends this
                    // letter.
                    mItems.get(position).setPresentee("P");
                    holder.currentTime = holder.sdf.format(new Date());

                    mItems.get(position).setCurrentTime(holder.currentTime);
                }
            });

            holder.absent_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.present_button.setBackground(getResources().getDrawable(R.drawable.button_circular_attendence));
                    holder.absent_button.setBackground(getResources().getDrawable(R.drawable.absent_background));
                    holder.halfday_button.setBackground(getResources().getDrawable(R.drawable.button_circular_attendence));
                    holder.leave_button.setBackground(getResources().getDrawable(R.drawable.button_circular_attendence));


                    //color changes as content changes
                    holder.present_button.setTextColor(Color.parseColor("#000000"));
                    holder.absent_button.setTextColor(Color.parseColor("#ffffff"));
                    holder.halfday_button.setTextColor(Color.parseColor("#000000"));
                    holder.leave_button.setTextColor(Color.parseColor("#000000"));

                    // The absent tap stores "A" and a fresh time, following the same pattern as
                    // the present tap.
                    mItems.get(position).setPresentee("A");
                    holder.currentTime = holder.sdf.format(new Date());
                    mItems.get(position).setCurrentTime(holder.currentTime);
                }
            });

            holder.halfday_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.present_button.setBackground(getResources().getDrawable(R.drawable.button_circular_attendence));
                    holder.absent_button.setBackground(getResources().getDrawable(R.drawable.button_circular_attendence));
                    holder.halfday_button.setBackground(getResources().getDrawable(R.drawable.halfday_background));
                    holder.leave_button.setBackground(getResources().getDrawable(R.drawable.button_circular_attendence));

                    //color changes as content changes
                    holder.present_button.setTextColor(Color.parseColor("#000000"));
                    holder.absent_button.setTextColor(Color.parseColor("#000000"));
                    holder.halfday_button.setTextColor(Color.parseColor("#ffffff"));
                    holder.leave_button.setTextColor(Color.parseColor("#000000"));


                    // The half-day tap stores "H" with the tap time.
                    mItems.get(position).setPresentee("H");
                    holder.currentTime = holder.sdf.format(new Date());
                    mItems.get(position).setCurrentTime(holder.currentTime);

                }
            });

            holder.leave_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.present_button.setBackground(getResources().getDrawable(R.drawable.button_circular_attendence));
                    holder.absent_button.setBackground(getResources().getDrawable(R.drawable.button_circular_attendence));
                    holder.halfday_button.setBackground(getResources().getDrawable(R.drawable.button_circular_attendence));
                    holder.leave_button.setBackground(getResources().getDrawable(R.drawable.leave_background));

                    //color changes as content changes
                    holder.present_button.setTextColor(Color.parseColor("#000000"));
                    holder.absent_button.setTextColor(Color.parseColor("#000000"));
                    holder.halfday_button.setTextColor(Color.parseColor("#000000"));
                    holder.leave_button.setTextColor(Color.parseColor("#ffffff"));


                    // The leave tap stores "L" with the tap time.
                    mItems.get(position).setPresentee("L");
                    holder.currentTime = holder.sdf.format(new Date());
                    mItems.get(position).setCurrentTime(holder.currentTime);
                }
            });

        }

    }

    @Override
    protected void onDestroy() {
        // Clears the static reference only when it still refers to this instance, so the activity
        // is not kept alive through it after destruction.
        if (fa == this) {
            fa = null;
        }
        super.onDestroy();
    }
}
