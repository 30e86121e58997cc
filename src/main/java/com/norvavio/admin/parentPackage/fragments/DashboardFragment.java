/*
 * Builds a parent's dashboard for one student: a profile card, monthly attendance figures, and
 * short lists of at most three events and three homework items. Every server call is a POST added
 * to the app's shared Volley queue. Event, homework and date-picked attendance replies are also
 * saved through DatabaseHandler, and those saved copies are read back when no connection is
 * detected. onCreateView binds the views, reads the host activity's intent extras and the
 * "MyPrefsFile" preferences, then starts an attendance request, a 1500 ms delayed load and, when
 * online, an immediate load. Profile fields filled by studentProfileInfo feed the edit-profile
 * click, and onStart/onResume re-run editUser while the "ImageEdited" preference is 1.
 */
package com.norvavio.admin.parentPackage.fragments;

import android.app.ActionBar;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;

import com.norvavio.admin.Other.ImageLoaderDashboard;
import com.norvavio.admin.R;
import com.norvavio.admin.commonActivities.Interface.Font;
import com.norvavio.admin.commonActivities.application.App;
import com.norvavio.admin.commonActivities.dataBase.DatabaseHandler;
import com.norvavio.admin.commonActivities.other.Internet;
import com.norvavio.admin.parentPackage.activities.AllHomeWorkAcrivity;
import com.norvavio.admin.parentPackage.activities.AttendenceActivity;
import com.norvavio.admin.teacherPackage.activities.EventActivity;
import com.norvavio.admin.parentPackage.activities.EventDetailsActivity;
import com.norvavio.admin.parentPackage.activities.ProfileActivity;
import com.norvavio.admin.parentPackage.activities.ViewHomeWork;
import com.norvavio.admin.parentPackage.adapter.ParentCustomEventAdapter;
import com.norvavio.admin.parentPackage.adapter.ParentCustomHomeWorkAdapter;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Beyond being a fragment, it is the swipe layout's refresh listener and a scroll callback that
 * hides or shows the host activity's action bar. The navigation listener handles no item.
 */
public class DashboardFragment extends Fragment implements NavigationView.OnNavigationItemSelectedListener, com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks,
        Font, SwipeRefreshLayout.OnRefreshListener {


    /**
     * Endpoint used only by studentProfileInfo to fetch the profile fields and picture.
     */
    private static final String STUDENTINFO_URL = "https://www.schoolportal.example/td/api/webservices/studentprofile.php";
    private static final String ATTENDANCE_URL = "https://www.schoolportal.example/td/api/webservices/student_monthly_attendance.php";
    final int CHECK_BUTTON_ID = 0;
    ImageView CheckAttendanceCalender;
    LinearLayout nodatafound, homeworkdatanotfound,
            events, homework, events_view_more, homework_view_more;
    TextView attendeddays, attendencepercent, totaldays, classavgattendance,
            textStudentName, textSchoolName, textClassCode, textStandard, textDOB,
            parent_view_more, view_more_patent, txt_nodatafound,
            txt_nodatafoundhomework;
    /**
     * Holds the JSON most recently parsed by setImage or showImageOne. Each of them overwrites it.
     */
    JSONObject login_obj;
    ImageView img_edit_profile;
    LinearLayout ll_dashboard;
    CardView homework_card;
    Activity activity;
    ProgressBar spinner;
    /**
     * The editor and prefs both point at the same "MyPrefsFile" store. prefs supplies schoolid,
     * classcode, class, user_id and ImageEdited to the loaders and lifecycle methods.
     */
    SharedPreferences.Editor shared_dashboard;
    SharedPreferences prefs;
    TextView txt_date;
    /**
     * classcode and product come from the intent. fullname, Dob, phone, Semail and profile_link
     * stay null until studentProfileInfo gets a success reply. They are then passed as extras to
     * ProfileActivity.
     */
    String classcode, Dob, product, fullname, Semail, img_url0, classname, phone, profile_link;
    /**
     * Taken from the intent extra "schoolid", with a default of 0. eventRecord, homeworkList,
     * getAttendanceRecord and the onStart/onResume calls to editUser use it. studentProfileInfo
     * and getAttendance read "schoolid" from prefs instead.
     */
    int school_id;
    int user_id;
    Context context;
    public ImageLoaderDashboard imageLoader;
    /**
     * Both lists are cleared before each reload. They are created in the constructor, so clear()
     * never meets null even before a view exists.
     */
    ArrayList<String> event_list, homework_list;
    private ImageView imageView;
    private ParentCustomEventAdapter event_adapter;
    private ParentCustomHomeWorkAdapter homework_adapter;
    /**
     * Endpoint that eventRecord posts the school id to.
     */
    private static final String REGISTER_URL = "https://www.schoolportal.example/td/api/webservices/alleventlist.php";
    private static final String KEY_SCHOOLID = "schoolid";

    private static final String KEY_STUDENTID = "studentuid";
    /**
     * Name of the shared-preferences file that onCreateView opens twice, once for reading and once
     * for the editor.
     */
    public static final String MY_PREFS_NAME = "MyPrefsFile";

    private static final String HOMEWORKLIST_URL = "https://www.schoolportal.example/td/api/webservices/allhomeworklist.php";
    private static final String KEY_CLASS = "class";

    /**
     * Today's date as dd/MM/yyyy, set in onCreateView before getAttendanceRecord sends it as
     * "currentdate".
     */
    String todays_date;
    private long date;
    /**
     * Starting date of the attendance date picker, reset to the current day on every calendar tap.
     */
    private int mDay, mMonth, mYear;
    private SwipeRefreshLayout swipeRefreshLayout;
    private static final String EDIT_USER_URL = "https://www.schoolportal.example/td/api/webservices/switchusernew.php";
    private static final String KEY_STUDENTUID = "studentuid";
    private static final String KEY_USERID = "userid";


    /**
     * The lists are allocated here, not in onCreateView, so they survive view re-creation. Android
     * needs this public no-argument constructor to re-create the fragment.
     */
    public DashboardFragment() {
        event_list = new ArrayList<>();
        homework_list = new ArrayList<>();
    }

    /**
     * Sends classcode under the "studentuid" key, plus the school id and userid. On success it
     * refreshes the picture from the reply and then reloads the profile fields. A failed request
     * leaves the image and fields as they were, because the error listener does nothing.
     */
    private void editUser(final String classcode, final int school_id, final int userid, final int flag) {

        // Method code 1 is Volley's Request.Method.POST, so getParams below becomes the form body.
        StringRequest stringRequest = new StringRequest(1, EDIT_USER_URL,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getInt("success") == 1) {
                                // String.valueOf re-serialises the parsed reply so setImage can
                                // parse it again. If the reply has a "data" array, setImage uses
                                // the first element's profilepic; otherwise it uses the top-level
                                // profilepic.
                                setImage(String.valueOf(jsonObject), imageView);
                                // A second request follows, so fullname, Dob, phone, Semail and
                                // profile_link track the edited profile.
                                studentProfileInfo();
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

                Map<String, String> params = new HashMap<String, String>();
                params.put(KEY_STUDENTUID, classcode);
                params.put(KEY_SCHOOLID, String.valueOf(school_id));
                params.put(KEY_USERID, String.valueOf(userid));

                return params;
            }
        };
        //Adding request to the queue
        App.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Captures the host context here. The event and homework row click listeners use it to start
     * activities, so it must be set before any row is tapped.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = getContext();
    }

    /**
     * Online, it posts the school id, rebuilds up to three event rows from the reply and replaces
     * the cached reply. Offline, it rebuilds the same rows from the cached text. Callers include
     * the delayed load, the posted initial load and onRefresh.
     */
    private void eventRecord() {
        final DatabaseHandler dbo = new DatabaseHandler(getActivity());

        // The online/offline branch is chosen once per call. A connection lost mid-request ends in
        // the error listener, not in the cache branch.
        if (Internet.isConnectingToInternet(getContext())) {
            // Old rows are dropped at once so stale events are not shown while the request is
            // pending. They are removed again just before rebuilding.
            events.removeAllViews();
            StringRequest stringRequest = new StringRequest(1, REGISTER_URL,
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // The reply can arrive after the fragment has left its activity, and
                            // getActivity() below would then be null. Returning here also skips
                            // the cache update and leaves the refresh indicator as it is.
                            if (!isAdded()) return;
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                Log.e("EVENTOBJECT", String.valueOf(jsonObject));

                                int success = jsonObject.getInt("success");
                                if (success == 1) {
                                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                                    Log.e("JSONARRAYEVNT", String.valueOf(jsonArray));
                                    // getJSONArray throws when "data" is missing or not an array,
                                    // so the length test is what separates an empty list from a
                                    // filled one.
                                    if (!jsonArray.equals(null) && jsonArray.length() > 0) {
                                        nodatafound.setVisibility(View.GONE);
                                        parent_view_more.setClickable(true);
                                        int length = 0;
                                        // Caps the preview at three rows: a 5-element array gives
                                        // length 3, and a 2-element array gives 2. The full list
                                        // is reached through parent_view_more.
                                        if (jsonArray.length() <= 3) {
                                            length = jsonArray.length();
                                        } else {
                                            length = 3;
                                        }
                                        events.removeAllViews();
                                        for (int i = 0; i < length; i++) {
                                            try {
                                                final JSONObject val = jsonArray.getJSONObject(i);
                                                LayoutInflater inflater = getActivity().getLayoutInflater();
                                                // With a root and no attach flag, inflate adds the
                                                // row to events and returns events itself, not the
                                                // new row. The findViewById calls below therefore
                                                // search the whole container and return the first
                                                // view still carrying each resource id.
                                                View views = inflater.inflate(R.layout.parent_event_item, events);
                                                TextView tvEventName = (TextView) views.findViewById(R.id.tv_event_name);
                                                TextView tvEventDate = (TextView) views.findViewById(R.id.tv_event_date);
                                                TextView tvEventDesc = (TextView) views.findViewById(R.id.tv_event_desc);
                                                LinearLayout llEvent = (LinearLayout) views.findViewById(R.id.ll_event);

                                                // Changing id to get data on listview item click
                                                tvEventName.setId(i + 0);
                                                // Renumbering row i's views to id i takes them out
                                                // of the next iteration's lookups, so row i+1 finds
                                                // its own freshly inflated views instead of row 0's.
                                                tvEventDate.setId(i + 0);
                                                tvEventDesc.setId(i + 0);
                                                llEvent.setId(i + 0);

                                                // A missing "eventname" leaves the layout's default
                                                // text. A name longer than 21 characters is cut to
                                                // its first 21 plus "...", so a 30-character name
                                                // shows 21 characters and the dots.
                                                String eventName = null;
                                                if (val.has("eventname")) {
                                                    eventName = val.getString("eventname");
                                                    if (eventName.length() > 21) {
                                                        tvEventName.setText(eventName.substring(0, 21) + "...");
                                                    } else {
                                                        tvEventName.setText(val.getString("eventname"));
                                                    }
                                                }

                                                // getString throws if "eventdate" or "eventdesc" is
                                                // absent. The catch below then skips the rest of
                                                // that row, but the row already inflated stays in
                                                // the container with partial text.
                                                tvEventDate.setText(val.getString("eventdate"));
                                                tvEventDesc.setText(val.getString("eventdesc"));

                                                // val is final and captured per row, so each row
                                                // opens its own event. "eventid" is read at click
                                                // time; if it is missing, the activity still starts,
                                                // just without that extra.
                                                llEvent.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        Intent gotosingleevent = new Intent(context, EventDetailsActivity.class);
                                                        gotosingleevent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                                        try {
                                                            gotosingleevent.putExtra("eventid", val.getString("eventid"));
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                        context.startActivity(gotosingleevent);
                                                    }
                                                });

                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    } else {
                                        // An empty array shows the "no data" panel and makes the
                                        // view-more text unclickable.
                                        nodatafound.setVisibility(View.VISIBLE);
                                        parent_view_more.setClickable(false);
                                        swipeRefreshLayout.setRefreshing(false);

                                    }
                                } else {
                                    nodatafound.setVisibility(View.VISIBLE);
                                    parent_view_more.setClickable(false);
                                    swipeRefreshLayout.setRefreshing(false);

                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The raw reply replaces the cache whatever its success value, and
                            // even when parsing failed above. The offline branch later shows
                            // exactly what the server last sent.
                            dbo.deleteEventMin();
                            dbo.addEventMin(response);
                            // Stops the indicator on every path through this listener that gets
                            // past the isAdded check.
                            swipeRefreshLayout.setRefreshing(false);

                        }
                    },
                    new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On a network error, the rows cleared before the request are not
                            // rebuilt, and the cache keeps its previous reply.
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }) {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    // Only the school id is sent, so the event list is not narrowed by class.
                    params.put(KEY_SCHOOLID, String.valueOf(school_id));
                    return params;
                }
            };
            //Adding request to the queue
            App.getInstance().addToRequestQueue(stringRequest);
        } else {

            // Offline path: rebuilds the rows from the last saved reply. If that text does not
            // parse or lacks "data", the exception is logged and the container stays empty. This
            // branch neither checks "success" nor changes the "no data" panel or the refresh
            // indicator.
            events.removeAllViews();
            String listTableEventMin = dbo.getTableEventMin();


            try {
                final JSONObject jsonObject = new JSONObject(listTableEventMin);
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                int length = 0;
                if (jsonArray.length() <= 3) {
                    length = jsonArray.length();
                } else {
                    length = 3;
                }
                events.removeAllViews();
                for (int i = 0; i < length; i++) {
                    try {
                        final JSONObject val = jsonArray.getJSONObject(i);
                        LayoutInflater inflater = getActivity().getLayoutInflater();
                        View views = inflater.inflate(R.layout.parent_event_item, events);
                        TextView tvEventName = (TextView) views.findViewById(R.id.tv_event_name);
                        TextView tvEventDate = (TextView) views.findViewById(R.id.tv_event_date);
                        TextView tvEventDesc = (TextView) views.findViewById(R.id.tv_event_desc);
                        LinearLayout llEvent = (LinearLayout) views.findViewById(R.id.ll_event);

                        // Changing id to get data on listview item click
                        tvEventName.setId(i + 0);
                        tvEventDate.setId(i + 0);
                        tvEventDesc.setId(i + 0);
                        llEvent.setId(i + 0);

                        String eventName = null;
                        if (val.has("eventname")) {
                            eventName = val.getString("eventname");
                            if (eventName.length() > 21) {
                                tvEventName.setText(eventName.substring(0, 21) + "...");
                            } else {
                                tvEventName.setText(val.getString("eventname"));
                            }
                        }

                        tvEventDate.setText(val.getString("eventdate"));
                        tvEventDesc.setText(val.getString("eventdesc"));

                        llEvent.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent gotosingleevent = new Intent(context, EventDetailsActivity.class);
                                gotosingleevent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                try {
                                    gotosingleevent.putExtra("eventid", val.getString("eventid"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                context.startActivity(gotosingleevent);
                            }
                        });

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
     * Called from the date picker with a "day-month-year" string without zero padding. Online, it
     * posts the selected date and caches the reply. Offline, it shows the cached figures, which
     * are the same whatever date was picked.
     */
    private void getAttendance(final String select_date) {
        // These values come from prefs, not the fields. If a key is missing, its default (0, "No
        // name defined" or "studentclass") is sent as-is.
        final int school_id1 = prefs.getInt("schoolid", 0);
        final String class_code = prefs.getString("classcode", "No name defined");
        final String class_name = prefs.getString("class", "studentclass");
        final int userid = prefs.getInt("user_id", 0);
        final DatabaseHandler dbo = new DatabaseHandler(getContext());
        if (Internet.isConnectingToInternet(getContext())) {
            StringRequest stringRequest = new StringRequest(1, "https://www.schoolportal.example/td/api/webservices/student_monthly_attendance.php", new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    try {
                        JSONObject jsonObject = new JSONObject(response);

                        // success 0 resets all four figures to "00". Any other value reads
                        // present, totalpresentee, classprenteeavg and studentpercent, and a
                        // missing key throws before the remaining texts are set.
                        if (jsonObject.getInt("success") == 0) {

                            attendeddays.setText("00");
                            totaldays.setText("00");
                            classavgattendance.setText("00");
                            attendencepercent.setText("00" + "%");
                        } else {
                            attendeddays.setText(jsonObject.getString("present"));
                            totaldays.setText(jsonObject.getString("totalpresentee"));
                            classavgattendance.setText(jsonObject.getString("classprenteeavg"));
                            attendencepercent.setText(jsonObject.getString("studentpercent") + "%");

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The reply is cached even when success is 0. Such a reply may lack the figure
                    // keys, in which case the offline branch logs a JSONException and leaves the
                    // texts unchanged.
                    dbo.addDashboard(response);


                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params1 = new HashMap<String, String>();

                    params1.put("schoolid", String.valueOf(school_id1));
                    params1.put("userid", String.valueOf(userid));
                    params1.put("studentuid", class_code);
                    params1.put("class", class_name);
                    params1.put("currentdate", select_date);
                    return params1;
                }

            };
            //Adding request to the queue
            App.getInstance().addToRequestQueue(stringRequest);
        } else {

            // Reads the cache written by this method's online branch. txt_date has already been
            // changed to the picked month, so cached figures appear under the new month label.
            final String listTableDashboard = dbo.getTableDashboard();
            try {
                final JSONObject jsonObject = new JSONObject(listTableDashboard);
                attendeddays.setText(jsonObject.getString("present"));
                totaldays.setText(jsonObject.getString("totalpresentee"));
                classavgattendance.setText(jsonObject.getString("classprenteeavg"));
                attendencepercent.setText(jsonObject.getString("studentpercent") + "%");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads today's attendance when the view is created. Unlike getAttendance, it has no offline
     * branch, writes no cache and does not check "success". A reply without the four keys throws,
     * is logged, and leaves the layout's texts untouched.
     */
    private void getAttendanceRecord() {
        final String class_code = prefs.getString("classcode", "No name defined");
        final String class_name = prefs.getString("class", "studentclass");
        final int userid = prefs.getInt("user_id", 0);
        StringRequest stringRequest = new StringRequest(1, "https://www.schoolportal.example/td/api/webservices/student_monthly_attendance.php", new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    attendeddays.setText(jsonObject.getString("present"));
                    totaldays.setText(jsonObject.getString("totalpresentee"));
                    classavgattendance.setText(jsonObject.getString("classprenteeavg"));
                    attendencepercent.setText((jsonObject.getString("studentpercent")) + "%");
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
                Map<String, String> params1 = new HashMap<String, String>();
                // Uses the intent-supplied school_id field, whereas getAttendance reads "schoolid"
                // from prefs.
                params1.put("schoolid", String.valueOf(school_id));
                params1.put("userid", String.valueOf(userid));
                params1.put("studentuid", class_code);
                params1.put("class", class_name);
                // Sends the dd/MM/yyyy string built in onCreateView. The date picker path sends
                // d-M-yyyy under the same "currentdate" key.
                params1.put("currentdate", todays_date);
                return params1;
            }
        };
        //Adding request to the queue
        App.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Follows the same pattern as eventRecord, but for homework. It posts the school id and class
     * name, shows at most three items, and caches the raw reply for offline use.
     */
    private void homeworkList() {
        final DatabaseHandler dbo = new DatabaseHandler(getContext());
        if (Internet.isConnectingToInternet(getContext())) {
            homework.removeAllViews();
            StringRequest stringRequest = new StringRequest(1, HOMEWORKLIST_URL,
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            if (!isAdded()) return;
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                int success = jsonObject.getInt("success");
                                if (success == 1) {

                                    final JSONArray jsonArray = jsonObject.getJSONArray("data");
                                    // As with events, the length test decides between showing rows
                                    // and showing the homework "no data" panel.
                                    if (!jsonArray.equals(null) && jsonArray.length() > 0) {
                                        homeworkdatanotfound.setVisibility(View.GONE);
                                        view_more_patent.setClickable(true);
                                        int length = 0;
                                        if (jsonArray.length() <= 3) {
                                            length = jsonArray.length();
                                        } else {
                                            length = 3;
                                        }
                                        homework.removeAllViews();
                                        for (int i = 0; i < length; i++) {
                                            try {
                                                final JSONObject val = jsonArray.getJSONObject(i);

                                                LayoutInflater inflater = getActivity().getLayoutInflater();
                                                // inflate returns the homework container here too,
                                                // so the id renumbering below is what keeps each
                                                // iteration's findViewById calls on the newest row.
                                                View views = inflater.inflate(R.layout.parent_homework_item, homework);

                                                TextView tvSubject = (TextView) views.findViewById(R.id.tv_subject);
                                                TextView tvHomework = (TextView) views.findViewById(R.id.tv_homework);
                                                TextView tvIssuedDate = (TextView) views.findViewById(R.id.tv_issueddate);
                                                ImageView imgAttachment = (ImageView) views.findViewById(R.id.img_attachment);
                                                LinearLayout llHomeWork = (LinearLayout) views.findViewById(R.id.ll_homework);

                                                // Changing id to get data on listview item click
                                                tvSubject.setId(i + 0);
                                                tvHomework.setId(i + 0);
                                                tvIssuedDate.setId(i + 0);
                                                imgAttachment.setId(i + 0);
                                                llHomeWork.setId(i + 0);

                                                tvSubject.setText(val.getString("subject"));
                                                tvHomework.setText(val.getString("homework"));
                                                // "addedon" must hold at least three space-separated
                                                // parts; only the first three are shown, so "A B C
                                                // D" displays as "A B C". With fewer parts, indexing
                                                // throws ArrayIndexOutOfBoundsException, which the
                                                // JSONException handlers here do not catch.
                                                String[] attachment = val.getString("addedon").split(" ");
                                                tvIssuedDate.setText(attachment[0] + " " + attachment[1] + " " + attachment[2] + "");
                                                // getString turns a JSON null into the text "null",
                                                // so both a JSON null and the literal string hide
                                                // the attachment icon.
                                                if (val.getString("attachment").equals("null")) {
                                                    imgAttachment.setVisibility(View.GONE);
                                                }

                                                // Passes the item's fields as extras. The key names,
                                                // including "attachmnt", are the ones the receiving
                                                // activity has to read.
                                                llHomeWork.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        Intent gotosinglehomework = new Intent(context, ViewHomeWork.class);

                                                        try {
                                                            gotosinglehomework.putExtra("subjectName", val.getString("subject"));
                                                            gotosinglehomework.putExtra("issuedDate", val.getString("addedon"));
                                                            gotosinglehomework.putExtra("dueDate", val.getString("duedate"));
                                                            gotosinglehomework.putExtra("homework", val.getString("homework"));
                                                            gotosinglehomework.putExtra("attachmnt", val.getString("attachment"));
                                                            gotosinglehomework.putExtra("teachername", val.getString("teachername"));
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                        context.startActivity(gotosinglehomework);
                                                    }
                                                });


                                                // Stops the indicator after each built row, and
                                                // again after the cache update below.
                                                swipeRefreshLayout.setRefreshing(false);
                                            } catch (JSONException e) {
                                                swipeRefreshLayout.setRefreshing(false);
                                                e.printStackTrace();
                                            }
                                        }

                                    } else {
                                        homeworkdatanotfound.setVisibility(View.VISIBLE);
                                        view_more_patent.setClickable(false);
                                        swipeRefreshLayout.setRefreshing(false);
                                    }

                                } else {
                                    homeworkdatanotfound.setVisibility(View.VISIBLE);
                                    view_more_patent.setClickable(false);
                                    swipeRefreshLayout.setRefreshing(false);
                                }

                            } catch (JSONException e) {
                                swipeRefreshLayout.setRefreshing(false);
                                e.printStackTrace();
                            }

                            // The raw reply replaces the homework cache regardless of success or
                            // parse outcome, just as eventRecord does for events.
                            dbo.deleteHomeworkMin();
                            dbo.addHomeWorkMin(response);
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    },
                    new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }) {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put(KEY_SCHOOLID, String.valueOf(school_id));
                    // classname is read from prefs "class" in onCreateView, so it is
                    // "studentclass" when that key is absent.
                    params.put(KEY_CLASS, classname);
                    return params;
                }

            };
            //Adding request to the queue
            App.getInstance().addToRequestQueue(stringRequest);
        } else {
            // Offline path that rebuilds up to three rows from the cached reply. Unlike the events
            // offline path, it stops the refresh indicator once the rows are built.
            homework.removeAllViews();
            String listHomeworkTableMin = dbo.getTableHomeworkMin();
            try {
                final JSONObject jsonObject = new JSONObject(listHomeworkTableMin);
                final JSONArray jsonArray = jsonObject.getJSONArray("data");

                int length = 0;
                if (jsonArray.length() <= 3) {
                    length = jsonArray.length();
                } else {
                    length = 3;
                }
                homework.removeAllViews();
                for (int i = 0; i < length; i++) {
                    try {
                        final JSONObject val = jsonArray.getJSONObject(i);

                        LayoutInflater inflater = getActivity().getLayoutInflater();
                        View views = inflater.inflate(R.layout.parent_homework_item, homework);

                        TextView tvSubject = (TextView) views.findViewById(R.id.tv_subject);
                        TextView tvHomework = (TextView) views.findViewById(R.id.tv_homework);
                        TextView tvIssuedDate = (TextView) views.findViewById(R.id.tv_issueddate);
                        ImageView imgAttachment = (ImageView) views.findViewById(R.id.img_attachment);
                        LinearLayout llHomeWork = (LinearLayout) views.findViewById(R.id.ll_homework);

                        // Changing id to get data on listview item click
                        tvSubject.setId(i + 0);
                        tvHomework.setId(i + 0);
                        tvIssuedDate.setId(i + 0);
                        imgAttachment.setId(i + 0);
                        llHomeWork.setId(i + 0);

                        tvSubject.setText(val.getString("subject"));
                        tvHomework.setText(val.getString("homework"));
                        String[] attachment = val.getString("addedon").split(" ");
                        tvIssuedDate.setText(attachment[0] + " " + attachment[1] + " " + attachment[2] + "");
                        if (val.getString("attachment").equals("null")) {
                            imgAttachment.setVisibility(View.GONE);
                        }

                        llHomeWork.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent gotosinglehomework = new Intent(context, ViewHomeWork.class);

                                try {
                                    gotosinglehomework.putExtra("subjectName", val.getString("subject"));
                                    gotosinglehomework.putExtra("issuedDate", val.getString("addedon"));
                                    gotosinglehomework.putExtra("dueDate", val.getString("duedate"));
                                    gotosinglehomework.putExtra("homework", val.getString("homework"));
                                    gotosinglehomework.putExtra("attachmnt", val.getString("attachment"));
                                    gotosinglehomework.putExtra("teachername", val.getString("teachername"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                context.startActivity(gotosinglehomework);
                            }
                        });

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
                swipeRefreshLayout.setRefreshing(false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets the profile picture from a JSON text. When "data" is present, only element 0 is used:
     * its profilepic is loaded, and img_edit_profile is rebound to open ProfileActivity with that
     * picture. Otherwise the top-level profilepic is loaded. An empty picture string loads the
     * bundled default drawable.
     */
    private void setImage(String dashboard_students, final ImageView imageView) {
        try {
            login_obj = new JSONObject(dashboard_students);
            if (login_obj.has("data")) {
                JSONArray data = login_obj.getJSONArray("data");
                Log.e("ALLDAT", String.valueOf(data));
                // getJSONArray never returns null, so this is always true. A missing or non-array
                // "data" goes to the catch instead.
                if (data != null) {
                    DashboardFragment dashboardFragment = new DashboardFragment();
                    JSONObject temp;
                    for (int i = 0; i < data.length(); i++) {
                        temp = data.getJSONObject(i);
                        if (i == 0) {
                            final String first_profile_pic = temp.getString("profilepic");
                            // Replaces the listener set in onViewCreated. From here on, the
                            // profile screen gets this picture URL instead of profile_link.
                            img_edit_profile.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    ProfileActivity.activityName = "DashboardFragment";
                                    Intent goto_profile = new Intent(getActivity(), ProfileActivity.class);
                                    goto_profile.putExtra("fullname", fullname);
                                    goto_profile.putExtra("dob", Dob);
                                    goto_profile.putExtra("phone", phone);
                                    goto_profile.putExtra("email", Semail);
                                    goto_profile.putExtra("profile_link", first_profile_pic);
                                    startActivity(goto_profile);
                                }
                            });
                            if (first_profile_pic.isEmpty()) {
                                Picasso.with(getActivity()).load(R.drawable.profile_usernew).placeholder(R.drawable.profile_usernew).into(imageView);
                            } else {
                                Picasso.with(getActivity()).load(first_profile_pic).placeholder(R.drawable.profile_usernew).into(imageView);
                            }
                        }

                    }
                }
            } else {
                String first_ProfilePic = login_obj.getString("profilepic");
                if (first_ProfilePic.isEmpty()) {
                    Picasso.with(getActivity()).load(R.drawable.profile_usernew).placeholder(R.drawable.profile_usernew).into(imageView);
                } else {
                    Picasso.with(getActivity()).load(first_ProfilePic).placeholder(R.drawable.profile_usernew).into(imageView);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates and binds the dashboard, fills the student header from intent extras, and sets up
     * the load sequence and click handlers. Everything the loaders touch (prefs, views,
     * todays_date, school_id) is assigned before the first loader is called.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.parent_fragment_dashboard, container,
                false);

        activity = getActivity();
        ll_dashboard = (LinearLayout) view.findViewById(R.id.ll_dashboard);
        spinner = (ProgressBar) view.findViewById(R.id.progressBar);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        // Both handles open the same private preferences file. Mode 0 is MODE_PRIVATE.
        shared_dashboard = getActivity().getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
        prefs = getActivity().getSharedPreferences(MY_PREFS_NAME, 0);

        Typeface typefacehelvitica1 = Typeface.createFromAsset(getActivity().getAssets(), "fonts/HelveticaNeue-Light.otf");
        imageView = (ImageView) view.findViewById(R.id.image);
        nodatafound = (LinearLayout) view.findViewById(R.id.nodatafound);
        homeworkdatanotfound = (LinearLayout) view.findViewById(R.id.homeworkdatanotfound);
        txt_date = (TextView) view.findViewById(R.id.attendancecheckdate);
        img_edit_profile = (ImageView) view.findViewById(R.id.img_edit_profile);

        homework_card = (CardView) view.findViewById(R.id.homework_card);


        // Calendar.MONTH is 0-based, hence the +1. A value of 3 is passed to formatMonth as "3"
        // and comes back as the short name of the third month in the default locale.
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH) + 1;
        String fmonth = formatMonth(String.valueOf(month));
        try {
            String formattedDate = df.format(c.getTime());
            todays_date = formattedDate;
            // Shows that short month name followed by the four-digit year, the same format the
            // date picker later writes into this view.
            txt_date.setText(fmonth + " " + year);
            this.txt_date.setTypeface(typefacehelvitica1);
        } catch (android.net.ParseException e) {
            e.printStackTrace();
        }

        Typeface typefacehelvitica = Typeface.createFromAsset(getActivity().getAssets(), "fonts/HelveticaNeue-Medium.otf");
        Typeface typefacehelviticabold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/HelveticaNeue-Bold.otf");
        txt_nodatafound = (TextView) view.findViewById(R.id.txt_nodatafound);
        txt_nodatafound.setTypeface(typefacehelvitica);
        txt_nodatafoundhomework = (TextView) view.findViewById(R.id.txt_nodatafoundhomework);
        txt_nodatafoundhomework.setTypeface(typefacehelvitica);

        CheckAttendanceCalender = (ImageView) view.findViewById(R.id.checkattendancecalender);
        events = (LinearLayout) view.findViewById(R.id.events_mini_listview);
        homework = (LinearLayout) view.findViewById(R.id.homework_mini_listview);
        events_view_more = (LinearLayout) view.findViewById(R.id.ll_events_viewmore);
        homework_view_more = (LinearLayout) view.findViewById(R.id.ll_homework_viewmore);
        textStudentName = (TextView) view.findViewById(R.id.tv_student_name);
        textStudentName.setTypeface(typefacehelviticabold);
        textSchoolName = (TextView) view.findViewById(R.id.tv_school_name);
        textSchoolName.setTypeface(typefacehelvitica);
        textClassCode = (TextView) view.findViewById(R.id.tv_class_code);
        textClassCode.setTypeface(typefacehelvitica);
        textStandard = (TextView) view.findViewById(R.id.tv_standard);
        textStandard.setTypeface(typefacehelvitica);
        textDOB = (TextView) view.findViewById(R.id.text_dob);
        textDOB.setTypeface(typefacehelvitica);

        LinearLayout ll_attendence = (LinearLayout) view.findViewById(R.id.ll_attendence);
        // attendence
        attendencepercent = (TextView) view.findViewById(R.id.attendancepercent);
        attendencepercent.setTypeface(typefacehelvitica);
        attendeddays = (TextView) view.findViewById(R.id.attendeddays);
        attendeddays.setTypeface(typefacehelvitica);
        totaldays = (TextView) view.findViewById(R.id.totaldays);
        totaldays.setTypeface(typefacehelvitica);
        classavgattendance = (TextView) view.findViewById(R.id.class_attendanceAvg);
        classavgattendance.setTypeface(typefacehelvitica);

        // Getting Intent information

        Intent intent = getActivity().getIntent();
        // The header values come from the host activity's intent, so they reflect the student
        // chosen when that activity was started.
        String studentname = intent.getStringExtra("studentname");
        String studentclass = intent.getStringExtra("class");
        String dob = intent.getStringExtra("dob");
        classcode = intent.getStringExtra("classcode");
        String schoolname = intent.getStringExtra("schoolname");
        product = intent.getStringExtra("product");
        // A missing extra gives 0, and that 0 is then sent as the school id by eventRecord,
        // homeworkList and getAttendanceRecord.
        school_id = intent.getIntExtra("schoolid", 0);
        // set data here

        textStudentName.setText(studentname);
        textSchoolName.setText(" " + schoolname);
        textDOB.setText(dob);
        textClassCode.setText(classcode);
        textStandard.setText(studentclass);

        /*..................Setting the academic year..............*/
        TextView academic_parent = (TextView) view.findViewById(R.id.academic_parent);
        academic_parent.setTypeface(typefacehelviticabold);
        String academic_session = null;

        // From month 5 on, the session starts this year; otherwise it started last year. With year
        // Y, month 5 gives "Y-(Y+1)" and month 4 gives "(Y-1)-Y".
        if (month > 4) {
            academic_session = getResources().getString(R.string.academic_session) + " " + year + "-" + (year + 1);
        } else {
            academic_session = getResources().getString(R.string.academic_session) + " " + (year - 1) + "-" + year;
        }
        academic_parent.setText(academic_session);

        TextView attendance = (TextView) view.findViewById(R.id.attendance);
        attendance.setTypeface(typefacehelviticabold);
        TextView parent_events = (TextView) view.findViewById(R.id.parent_events);
        parent_events.setTypeface(typefacehelviticabold);
        TextView homework_parent = (TextView) view.findViewById(R.id.homework_parent);
        homework_parent.setTypeface(typefacehelviticabold);
        TextView parent_dob = (TextView) view.findViewById(R.id.parent_dob);
        parent_dob.setTypeface(typefacehelviticabold);
        TextView parent_classcode = (TextView) view.findViewById(R.id.parent_classcode);
        parent_classcode.setTypeface(typefacehelviticabold);
        TextView parent_class = (TextView) view.findViewById(R.id.parent_class);
        parent_class.setTypeface(typefacehelviticabold);

        // Read once here. homeworkList and the homework view-more extra both use this value.
        classname = prefs.getString("class", "studentclass");
        parent_view_more = (TextView) view.findViewById(R.id.parent_view_more);
        parent_view_more.setTypeface(typefacehelvitica1);
        view_more_patent = (TextView) view.findViewById(R.id.view_more_patent);
        view_more_patent.setTypeface(typefacehelvitica1);
        TextView attended_parent = (TextView) view.findViewById(R.id.attended_parent);
        attended_parent.setTypeface(typefacehelviticabold);
        TextView total_days_parent = (TextView) view.findViewById(R.id.total_days_parent);
        total_days_parent.setTypeface(typefacehelviticabold);
        TextView attendance_parent = (TextView) view.findViewById(R.id.attendance_parent);
        attendance_parent.setTypeface(typefacehelviticabold);
        TextView avg_class_parent = (TextView) view.findViewById(R.id.avg_class_parent);
        avg_class_parent.setTypeface(typefacehelviticabold);


        imageLoader = new ImageLoaderDashboard(getContext().getApplicationContext());
        user_id = intent.getIntExtra("user_id", 0);
        // Needs product from the intent and imageView, both assigned above, so it must stay after
        // them.
        showImageOne();

        // Relies on prefs and todays_date being set above. It runs immediately, ahead of both load
        // passes below.
        getAttendanceRecord();

        // Runs online or offline, unless the dashboard has been left. Offline it is the only path
        // that fills the cards from cache and hides the spinner. The 1500 ms delay does not depend
        // on any reply.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The runnable is queued on the main thread and may fire after the fragment has
                // left its activity. The loaders use getActivity() and getContext(), which would
                // then be null.
                if (!isAdded()) return;
                studentProfileInfo();
                homework_list.clear();
                event_list.clear();

                eventRecord();
                homeworkList();
                // Reveals the dashboard content whether or not the replies have arrived yet.
                spinner.setVisibility(View.GONE);
                ll_dashboard.setVisibility(View.VISIBLE);
            }
        }, 1500);


        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);

        // When online, this posted runnable runs after layout and loads everything at once, with
        // the refresh indicator showing. The delayed runnable above still runs too, so each loader
        // executes twice. Each rebuild clears its container first, so the later reply replaces the
        // earlier rows.
        if (Internet.isConnectingToInternet(getContext())) {
            swipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(true);
                            studentProfileInfo();
                            homework_list.clear();
                            event_list.clear();
                            eventRecord();
                            homeworkList();
                            spinner.setVisibility(View.GONE);
                            ll_dashboard.setVisibility(View.VISIBLE);

                        }
                    }

            );
        }
        // Opens the full events screen. The link is made unclickable while the event list is
        // empty.
        parent_view_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), EventActivity.class);
                startActivity(i);

            }
        });
        // Opens the full homework list, passing the intent school id and the prefs class name.
        view_more_patent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String class_name;
                Intent i = new Intent(getActivity(), AllHomeWorkAcrivity.class);
                class_name = classname;
                i.putExtra("school_id", school_id);
                i.putExtra("className", class_name);
                startActivity(i);

            }
        });

        ll_attendence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AttendenceActivity.class);
                startActivity(intent);

            }
        });

        // Opens a date picker preset to today. Choosing a date updates the month label and fetches
        // attendance for that date.
        CheckAttendanceCalender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Re-reads the current date on every tap, so the picker always opens on today
                // rather than the last picked date.
                final java.util.Calendar calendar = java.util.Calendar.getInstance();
                mYear = calendar.get(java.util.Calendar.YEAR);
                mMonth = calendar.get(java.util.Calendar.MONTH);
                mDay = calendar.get(java.util.Calendar.DAY_OF_MONTH);


                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                // DatePicker months are 0-based. With dayOfMonth 5 and monthOfYear
                                // 2, imonth is 3 and selected becomes "5-3-" followed by the year.
                                int imonth = monthOfYear + 1;
                                String selected = (dayOfMonth + "-" + imonth + "-" + year).toString();

                                DateFormatSymbols dfs = new DateFormatSymbols();
                                String[] months = dfs.getMonths();
                                String months_name = null;
                                if (monthOfYear >= 0 && monthOfYear <= 11) {
                                    months_name = months[monthOfYear];
                                }
                                String fselect = formatMonth(String.valueOf(imonth));
                                txt_date.setText(fselect + " " + String.valueOf(year));

                                getAttendance(selected);

                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();

            }
        });

        // Lets the fragment take part in the host activity's options menu.
        setHasOptionsMenu(true);

        return view;
    }


    /**
     * Parses a month number with pattern "MM" and re-formats it as a short month name in the
     * default locale, so "3" and "03" give the same result. Non-numeric input raises
     * ParseException, which is logged, and null is returned. The lenient default parser rolls "13"
     * over into the next year's first month.
     */
    public String formatMonth(String month) {
        String inputPattern = "MM";
        String outputPattern = "MMM";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);
        String str = null;
        try {
            str = outputFormat.format(inputFormat.parse(month));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Fetches the student's profile using classcode and schoolid from prefs; the local school_id
     * shadows the field. On success it stores the contact fields used by the edit-profile click
     * and loads the picture. Only the error path stops the refresh indicator.
     */
    private void studentProfileInfo() {
        String Class_code = prefs.getString("classcode", "No name defined");
        int school_id = prefs.getInt("schoolid", 0);
        StringRequest stringRequest = new StringRequest(1, STUDENTINFO_URL,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (!isAdded()) return;
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int success = jsonObject.getInt("success");
                            if (success == 1) {
                                Log.e("USERPROFILE", String.valueOf(jsonObject));
                                fullname = jsonObject.getString("fullname");
                                Dob = jsonObject.getString("dob");
                                phone = jsonObject.getString("phone1");
                                Semail = jsonObject.getString("email1");
                                // The picture address is profilepic with ".png" appended, so a
                                // value p loads p.png. The result is saved in profile_link for the
                                // ProfileActivity extra.
                                profile_link = jsonObject.getString("profilepic") + ".png";
                                Picasso.with(getActivity()).load(profile_link).placeholder(R.drawable.profile_usernew).into(imageView);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put(KEY_STUDENTUID, Class_code);
                params.put(KEY_SCHOOLID, String.valueOf(school_id));
                return params;
            }

        };
        //Adding request to the queue
        App.getInstance().addToRequestQueue(stringRequest);
    }


    /**
     * While the "ImageEdited" preference is 1, each resume clears any Glide load on the profile
     * view and re-runs editUser. Nothing here sets the flag back, so it repeats on every resume
     * until other code changes it.
     */
    @Override
    public void onResume() {
        super.onResume();
        int imageedited = prefs.getInt("ImageEdited", 0);
        String classcode = prefs.getString("classcode", "schoolid1");
        int schoolid = prefs.getInt("schoolid", 0);
        if (imageedited == 1) {
            try {
                // Glide.clear cancels only Glide requests on this view. The loads shown here go
                // through Picasso.
                Glide.clear(imageView);
                // Passes the intent-supplied school_id field, not the schoolid read from prefs
                // just above. Any exception from these calls is swallowed.
                editUser(classcode, school_id, prefs.getInt("user_id", 0), 0);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // Returning false tells the navigation view that no item was handled here.
        return false;
    }


    /**
     * Repeats the onResume check. When both run on the same return to the screen and ImageEdited
     * is 1, two editUser requests are queued.
     */
    @Override
    public void onStart() {
        super.onStart();
        int imageedited = prefs.getInt("ImageEdited", 0);
        String classcode = prefs.getString("classcode", "schoolid1");
        int schoolid = prefs.getInt("schoolid", 0);
        if (imageedited == 1) {
            try {
                Glide.clear(imageView);
                editUser(classcode, school_id, prefs.getInt("user_id", 0), 0);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Scrolling up hides the host activity's framework action bar, and scrolling down shows it
     * again. When the activity has no such bar, getActionBar returns null and nothing happens.
     */
    public void onUpOrCancelMotionEvent(com.github.ksoichiro.android.observablescrollview.ScrollState scrollState) {
        ActionBar ab = getActivity().getActionBar();
        if (ab == null) {
            return;
        }
        if (scrollState == com.github.ksoichiro.android.observablescrollview.ScrollState.UP) {
            if (ab.isShowing()) {
                ab.hide();
            }
        } else if (scrollState == com.github.ksoichiro.android.observablescrollview.ScrollState.DOWN) {
            if (!ab.isShowing()) {
                ab.show();
            }
        }
    }

    public void onDownMotionEvent() {
    }

    /**
     * i is the scroll offset: any positive offset hides the bar, and only an offset of exactly 0
     * shows it again. Negative offsets change nothing.
     */
    public void onScrollChanged(int i, boolean b, boolean b1) {
        ActionBar ab = getActivity().getActionBar();
        if (ab == null) {
            return;
        }

        if (i > 0) {
            if (ab.isShowing()) {
                ab.hide();
            }

        } else if (i == 0) {
            if (!ab.isShowing()) {
                ab.show();
            }
        }

    }

    /**
     * Runs after onCreateView has returned, so img_edit_profile is already bound. The extras are
     * read at click time and stay null until studentProfileInfo succeeds. A later setImage call
     * with a "data" array replaces this listener.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        img_edit_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProfileActivity.activityName = "DashboardFragment";
                Intent goto_profile = new Intent(getActivity(), ProfileActivity.class);
                goto_profile.putExtra("fullname", fullname);
                goto_profile.putExtra("dob", Dob);
                goto_profile.putExtra("phone", phone);
                goto_profile.putExtra("email", Semail);
                goto_profile.putExtra("profile_link", profile_link);
                startActivity(goto_profile);
            }
        });

    }


    /**
     * Shows the picture carried in the "product" intent extra as soon as the view is built, before
     * any network reply. With a "data" array, only element 0's profilepic is used, and an empty
     * value leaves the current image. Without "data", the top-level profilepic is used, and an
     * empty value loads the default drawable.
     */
    public void showImageOne() {
        try {
            login_obj = new JSONObject(product);
            if (login_obj.has("data")) {
                JSONArray data = login_obj.getJSONArray("data");
                Log.e("ALLDATASHOWONE", String.valueOf(data));
                JSONObject temp;
                for (int i = 0; i < data.length(); i++) {
                    temp = data.getJSONObject(i);

                    if (i == 0) {

                        img_url0 = temp.getString("profilepic");

                        if (img_url0 != null && !img_url0.isEmpty()) {
                            Picasso.with(getActivity()).load(img_url0).placeholder(R.drawable.profile_usernew).into(imageView);
                        }
                    }

                }
            } else {
                // Wrapping the single object in a one-element array makes the loop below run
                // exactly once.
                JSONArray data = new JSONArray();
                data.put(login_obj);
                for (int i = 0; i < data.length(); i++) {
                    String first_ProfilePic = login_obj.getString("profilepic");
                    if (first_ProfilePic.isEmpty()) {
                        Picasso.with(getActivity()).load(R.drawable.profile_usernew).placeholder(R.drawable.profile_usernew).into(imageView);
                    } else {
                        Picasso.with(getActivity()).load(first_ProfilePic).placeholder(R.drawable.profile_usernew).into(imageView);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Online, a pull reloads only events and homework; profile and attendance are not refetched.
     * The indicator is turned off straight away, before any reply arrives, and offline the pull
     * only turns it off.
     */
    @Override
    public void onRefresh() {
        if (Internet.isConnectingToInternet(getContext())) {
            homework_list.clear();
            eventRecord();
            homeworkList();
        }
        swipeRefreshLayout.setRefreshing(false);

    }
}
