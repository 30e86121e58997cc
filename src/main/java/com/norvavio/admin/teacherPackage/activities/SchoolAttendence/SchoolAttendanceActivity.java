/*
 * Shows today's attendance for a class the teacher picks. onCreate reads the teacher and school
 * ids from shared preferences and asks the presenter for the teacher's classes; showList then
 * fills the class spinner. Choosing a non-empty class posts the school id, class, today's date and
 * teacher uid to the attendance service, and each returned row is shown in the list. A floating
 * button expands a sheet, and when its animation ends ClassAttendanceActivity is opened for a
 * result; that result contracts the sheet again. If there is no connection at creation, all view
 * setup apart from the font, preferences and static handle is skipped.
 */
package com.norvavio.admin.teacherPackage.activities.SchoolAttendence;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ParseException;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.norvavio.admin.Other.CustomFloatingActionButton;
import com.norvavio.admin.Other.ScrollDirectionListener;
import com.norvavio.admin.Other.Utility;
import com.norvavio.admin.R;
import com.norvavio.admin.commonActivities.Interface.Font;
import com.norvavio.admin.commonActivities.activities.BaseActivityButterKnife;
import com.norvavio.admin.commonActivities.application.App;
import com.norvavio.admin.commonActivities.fragments.ManageTeachers.AssignedClassPojo;
import com.norvavio.admin.commonActivities.other.Internet;
import com.norvavio.admin.commonActivities.other.SheetLayout;
import com.norvavio.admin.teacherPackage.activities.ClassAttendence.ClassAttendanceActivity;
import com.norvavio.admin.teacherPackage.adapter.CustomClassAttendanceAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SchoolAttendanceActivity extends BaseActivityButterKnife implements Font, SheetLayout.OnFabAnimationEndListener, AdapterView.OnItemSelectedListener, ContractSchoolAttendence.View {
    /**
     * Tags the ClassAttendanceActivity launch so that onActivityResult contracts the sheet only
     * for that result.
     */
    private static final int REQUEST_CODE = 1;
    CoordinatorLayout cordinateLayout;
    /**
     * Set only by showProgressDialog. dismissProgressDialog checks it for null in case a dismiss
     * arrives before any show.
     */
    ProgressDialog progressDialog;
    Typeface face;

    /**
     * Bound by SchoolAttendanceActivity_ViewBinding by id. The other views are looked up by hand
     * in onCreate.
     */
    @BindView(R.id.spinner_classes)     Spinner spinner_classes;

    /**
     * The ids stay empty until onCreate reads preferences. selectedClass holds the spinner's
     * current text and is sent as the class parameter.
     */
    String memberTeacherid = "",  schoolid = "", selectedClass = "";

    ListView class_attendance;
    private CustomFloatingActionButton  fab_schoolattendance;
    SheetLayout mSheetLayout;

    TextView txt_nodatafoundattendance;
    CustomClassAttendanceAdapter class_attendance_adapter;

    /**
     * Each entry is one attendance row as its JSON text, given to the adapter unchanged.
     */
    ArrayList<String> school_attendence=new ArrayList<>();

    LinearLayout attendancedatanotfound;
    /**
     * Set only when the device is online at creation. attendanceList runs only in that case,
     * because the spinner listener is attached in the same branch.
     */
    String todays_date;
    private static final String ATTENDENCE_URL = "https://www.school-portal.example/td/api/webservices/attendancelist.php";
    /**
     * Names of the POST fields. KEY_STUDENTID carries the school id value.
     */
    private static final String KEY_STUDENTID = "schoolid", KEY_CLASS = "class", KEY_DATE = "currentdate", KEY_TEACHERID = "teacheruid";
    SharedPreferences prefs;

    /**
     * Preference file from which this class reads memberid, schoolid and teacheruid.
     */
    public static final String MY_PREFS_NAME = "MyPrefsFile";

    int currentapiVersion = Build.VERSION.SDK_INT;

    ContractSchoolAttendence.Presenter mPresenter;

    /**
     * Static handle to the live instance. onDestroy clears it only if it still points to that
     * instance, so a newer instance's handle is kept.
     */
    public static Activity fa;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(R.string.class_attendance);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        prefs = getApplicationContext().getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);

        fa = this;

        face = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeue-Medium.otf");

        Calendar c = Calendar.getInstance();

        // Everything below needs a connection at creation. Offline, the layout shows with no list
        // data, no spinner handler and no fab wiring.
        if (Internet.isConnectingToInternet(getApplicationContext())) {

            // Gives day, month and four-digit year with leading zeros; this is the text sent as
            // currentdate.
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            try {
                todays_date = sdf.format(c.getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            class_attendance = (ListView) findViewById(R.id.list_schoolAttendance);
            fab_schoolattendance = (CustomFloatingActionButton) findViewById(R.id.fab);
            cordinateLayout = (CoordinatorLayout) findViewById(R.id.cordinateLayout);
            txt_nodatafoundattendance = (TextView) findViewById(R.id.txt_nodatafoundattendance);
            txt_nodatafoundattendance.setTypeface(face);
            attendancedatanotfound = (LinearLayout) findViewById(R.id.attendancedatanotfound);

            // Missing keys produce an empty teacher id and the school id "0", and both are still
            // sent.
            memberTeacherid = prefs.getString("memberid", "");
            schoolid = String.valueOf(prefs.getInt("schoolid", 0));

            // A second connectivity check. When offline here, a toast is shown instead of loading
            // classes.
            if(Utility.isConnectingToInternet(this)){
                // The spinner fills later in showList. Once it has items, Android reports the
                // initial selection to onItemSelected, which then loads that class's attendance.
                mPresenter.getClassList(memberTeacherid, schoolid);
            }else {
                showToast("Please check internet connection");
            }
            // Attached after the class request is sent. The spinner reports a selection only after
            // showList gives it items.
            spinner_classes.setOnItemSelectedListener(this);


            mSheetLayout = (SheetLayout) findViewById(R.id.bottom_sheet);
            // The sheet animates from this fab and reports back through onFabAnimationEnd.
            mSheetLayout.setFab(fab_schoolattendance);
            mSheetLayout.setFabAnimationEndListener(this);
            fab_schoolattendance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                        // Starts the expansion; when the animation ends, ClassAttendanceActivity
                        // is opened.
                        mSheetLayout.expandFab();


                }
            });

            // Shows the fab when the list scrolls down and hides it when the list scrolls up. The
            // plain scroll listener below does nothing.
            fab_schoolattendance.attachToListView(class_attendance, new ScrollDirectionListener() {
                @Override
                public void onScrollDown() {
                    fab_schoolattendance.show();
                }

                @Override
                public void onScrollUp() {
                    fab_schoolattendance.hide();
                }
            }, new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                }


            });
            // Lets the list take part in the coordinator layout's nested scrolling.
            ViewCompat.setNestedScrollingEnabled(class_attendance, true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for REQUEST_CODE shrinks the sheet back into the fab, whatever the resultCode
        // is.
        if (requestCode == REQUEST_CODE) {
            mSheetLayout.contractFab();
        }
    }

    @Override
    protected int getLayout() { return R.layout.activity_school_attendance; }

    @Override
    public void onFabAnimationEnd() {
        // reffer_class names this screen and reffer_date is left empty, so ClassAttendanceActivity
        // can tell where it was opened from.
        Intent intent = new Intent(SchoolAttendanceActivity.this,ClassAttendanceActivity.class);
        intent.putExtra("reffer_class", "SchoolAttendanceActivity");
        intent.putExtra("reffer_date", "");
        startActivityForResult(intent, REQUEST_CODE);

    }

    /**
     * Posts the selected class with the school id, today's date and the teacher uid, then fills
     * the list from the data array. If success is 1 and the array is non-empty, the list is shown
     * and the not-found panel is hidden. If success is 1 and the array is empty, the reverse
     * happens. Any other success value, a JSON error or a network error only closes the dialog, so
     * the previous rows stay on screen.
     */
    private void attendanceList(){
        // A separate dialog from progressDialog, so dismissProgressDialog never closes it.
        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage(getResources().getString(R.string.loading_dot));
        pDialog.show();

        // A missing teacheruid falls back to a fixed non-empty default instead of an empty string.
        final String teacheruid = prefs.getString("teacheruid","de");
        final int schoolid = prefs.getInt("schoolid",0);
        // Captured now, so a later spinner change cannot alter the class in this request.
        final String  class_data =  selectedClass;

        StringRequest stringRequest = new StringRequest(Request.Method.POST, ATTENDENCE_URL,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            Log.e("ATTENDANCEDATA", String.valueOf(jsonObject));
                            // The integer is turned into text and compared with "1". A missing or
                            // non-integer success throws JSONException, and the catch below only
                            // closes the dialog.
                            String success = jsonObject.getInt("success")+"";

                            if (success.equals("1")) {
                                school_attendence.clear();
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                if (!jsonArray.equals(null) && jsonArray.length() > 0) {
                                    int length = jsonArray.length();

                                    for (int i = 0; i < length; i++) {

                                        try {
                                            JSONObject jobject = jsonArray.getJSONObject(i);
                                            // Rows are appended to school_attendence, which is
                                            // cleared when a successful response arrives, so a
                                            // later class choice replaces the earlier rows.
                                            school_attendence.add(jobject.toString());
                                            class_attendance_adapter = new CustomClassAttendanceAdapter(getApplicationContext(), school_attendence);
                                            class_attendance.setAdapter(class_attendance_adapter);

                                            class_attendance.setVisibility(View.VISIBLE);
                                            attendancedatanotfound.setVisibility(View.GONE);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    // The dialog closes once, after every row has been processed.
                                    pDialog.dismiss();
                                } else {
                                    pDialog.dismiss();
                                    class_attendance.setVisibility(View.GONE);
                                    attendancedatanotfound.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // A success value other than 1 changes neither the list nor the
                                // not-found panel.
                                pDialog.dismiss();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            pDialog.dismiss();
                        }


                    }

                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pDialog.dismiss();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put(KEY_STUDENTID,String.valueOf(schoolid));
                params.put(KEY_CLASS,class_data);
                params.put(KEY_DATE,todays_date);
                params.put(KEY_TEACHERID,teacheruid);
                return params;
            }
        };
        // Uses the application-wide request queue directly instead of going through the
        // presenter's ApiHelper.
        App.getInstance().addToRequestQueue(stringRequest);
}


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Only the class spinner is handled. Any other adapter view that reaches this listener is
        // ignored.
        switch (parent.getId()){
            case R.id.spinner_classes:
                 // The item's toString is the class value sent to the service, so
                 // AssignedClassPojo's text form decides what gets posted.
                 selectedClass = parent.getItemAtPosition(position).toString();
                // An empty class text causes no request.
                if(!selectedClass.isEmpty())
                    attendanceList();
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void addVolleyRequestInRequestQueue(StringRequest stringRequest) {

    }

    @Override
    public void dismissProgressDialog() {
        if(progressDialog !=null)
            progressDialog.dismiss();
    }

    @Override
    protected void setPresenter() {
        // Creates the presenter with this activity as both the view and the Context.
        mPresenter = new PresenterSchoolAttendence(this);
    }

    @Override
    public void showProgressDialog() {
        // Created as indeterminate with no title or message; the message is set afterwards.
        progressDialog = ProgressDialog.show(SchoolAttendanceActivity.this,
                null, null, true);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showList(ArrayList<AssignedClassPojo> assignedClassPojoArrayList) {
        // The spinner shows each item's toString, which is the same text that onItemSelected posts
        // as the class.
        ArrayAdapter dataAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, assignedClassPojoArrayList);
        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // attaching data adapter to spinner
        spinner_classes.setAdapter(dataAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // The up arrow closes this screen instead of navigating to a parent.
            case android.R.id.home:
                this.finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
    super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Releases the static handle only if it still refers to this instance.
        if (fa == this) {
            fa = null;
        }
        super.onDestroy();
    }
}
