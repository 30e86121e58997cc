/*
 * Builds a teacher's dashboard screen whose view creation binds the widgets, reads the school id,
 * teacher name and school name from the host activity's intent, and queues Volley POST requests
 * for the timetable, the event list, the homework list and the profile. Each reply is parsed as
 * JSON: rows from a "data" array go into list views or inflated timetable rows, and the name and
 * picture go into the header. A 2.5-second delayed task reloads the lists and timetable and then
 * reveals the content. Swipe refresh, onResume and the date picker start further loads. All
 * loaders share prefs, school_id and the view fields, so onCreateView must run before any of them.
 */
package com.norvavio.admin.teacherPackage.fragments;

import android.app.ActionBar;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ParseException;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TableRow;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.VolleyError;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.norvavio.admin.Other.ImageLoaderTeacherDashboard;
import com.norvavio.admin.Other.Utility;
import com.norvavio.admin.R;
import com.norvavio.admin.commonActivities.Interface.Font;
import com.norvavio.admin.commonActivities.application.App;
import com.norvavio.admin.commonActivities.dataBase.DatabaseHandler;
import com.norvavio.admin.commonActivities.other.Internet;
import com.norvavio.admin.teacherPackage.activities.AllTeacherHomeWorkActivity;
import com.norvavio.admin.teacherPackage.activities.EventActivity;
import com.norvavio.admin.teacherPackage.adapter.CustomEventAdapter;
import com.norvavio.admin.teacherPackage.adapter.CustomHomeWorkAdapter;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Teacher dashboard showing the name, school, today's timetable, events and homework. Online
 * loaders cache raw responses in DatabaseHandler, and the events and homework loaders fall
 * back to that cache when offline.
 */
public class DashboardFragment extends Fragment implements NavigationView.OnNavigationItemSelectedListener, com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks, Font, SwipeRefreshLayout.OnRefreshListener {

    /**
     * KEY_DATE, KEY_SCHOOLID and KEY_TEACHERUID are POST parameter names. KEY_SCHOOLID is also the
     * intent extra that supplies school_id.
     */
    public static final String KEY_DATE = "date";
    public static final String KEY_SCHOOLID = "schoolid";
    public static final String KEY_TEACHERUID = "teacheruid";
    private static final String KEY_USERID = "userid";
    private static final String KEY_STUDENTID = "schoolid";
    /**
     * Both timetable loaders post to this endpoint, one with today's date and one with a date
     * picked in the dialog.
     */
    private static final String TIMETABLE_URL = "https://api.schoolapp.example/api/webservices/teachertimetable.php";
    /**
     * Key of the result array in the event, homework and timetable replies.
     */
    public static final String JSON_ARRAY = "data";
    /**
     * Endpoint for the dashboard's event list, posted with the school id only.
     */
    private static final String REGISTER_URL = "https://api.schoolapp.example/api/webservices/alleventlist.php";
    private static final String HOMEWORKLIST_URL = "https://api.schoolapp.example/api/webservices/allteacherhomeworklist.php";
    /**
     * Profile endpoint read by getName; its reply holds a "profile" array rather than "data".
     */
    private static final String GETNAME_URL = "https://api.schoolapp.example/api/webservices/parent_profileinfo.php";
    ProgressBar spinner;
    private CustomHomeWorkAdapter homework_adapter;
    private CustomEventAdapter event_adapter;
    LinearLayout homeworknodatafound;
    LinearLayout nodatafound;
    TextView txt_nodatafoundhomework;
    TextView txt_nodatafound;
    ListView events;
    ListView homework;
    TextView teacher_viewmoreevent;
    TextView teacher_viewmorehomework;
    ImageView teacherCalender;
    /**
     * Refilled with the current date on each calendar click, so the picker always opens on today.
     */
    private int mYear, mMonth, mDay;
    LinearLayout nodatafoundtime;
    LinearLayout ll;
    TextView txt_nodatafoundtimetable;
    LinearLayout ll_dashboard;
    /**
     * Holds the most recent timetable array; both getTimetable and getNextTimetable overwrite it.
     */
    private JSONArray timetablearray;
    SharedPreferences prefs;
    private String teacherName, schoolName;
    /**
     * Taken from the intent in onCreateView, defaulting to 0 when the extra is missing, and sent
     * as the schoolid parameter by every loader except getName.
     */
    int school_id;
    private TextView txt_teachername;
    private TextView txt_schoolname;
    LinearLayout events_view_more;
    LinearLayout homework_view_more;
    /**
     * Receives the text shown in the date label after a date is picked in the dialog.
     */
    String selected_day;
    /**
     * Preference file that supplies teacheruid and userid and stores imageUrl.
     */
    final String MY_PREFS_NAME = "MyPrefsFile";
    /**
     * Set once in onCreateView as a two-digit day, full month name and four-digit year, and sent
     * as the date parameter by getTimetable.
     */
    String todays_date;
    /**
     * Filled only in getName's offline branch from the stored imageUrl, or "empty" when none was
     * saved.
     */
    String profile_link;
    TextView companyTV;
    TextView companyTime;
    ImageView img_profile;
    public ImageLoaderTeacherDashboard imageLoader;
    /**
     * Last profile picture path from getName, always ending in ".png".
     */
    String link;

    private long date;

    TextView valueTV;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Each entry is the string form of one JSON object from a reply; the adapters are built on
     * these same list objects.
     */
    ArrayList<String> event_list = new ArrayList<>();
    ArrayList<String> homework_list = new ArrayList<>();

    TableRow tr;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public DashboardFragment() {
    }

    /**
     * Returns false for every item, so no navigation selection is handled here.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        return false;
    }

    /**
     * Binds views, starts the first loads and wires the listeners; the returned view stays hidden
     * behind the spinner until the delayed task runs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // Three weights of one font are loaded from assets each time the view is created and
        // applied to headings, body text and links.
        final Typeface boldfont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/HelveticaNeue-Bold.otf");
        final Typeface regularfont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/HelveticaNeue-Medium.otf");
        final Typeface lightfont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/HelveticaNeue-Light.otf");
        View view = inflater.inflate(R.layout.fragment_dashboard, container, false);

        // prefs must be set before getTimetable at the end of this method, because every loader
        // reads teacheruid or userid from it.
        prefs = getActivity().getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        ll_dashboard = (LinearLayout) view.findViewById(R.id.ll_dashboard);
        // Content stays hidden until the delayed task below, even if replies arrive sooner.
        ll_dashboard.setVisibility(View.GONE);
        img_profile = (ImageView) view.findViewById(R.id.img_profile_teacher);
        imageLoader = new ImageLoaderTeacherDashboard(getContext().getApplicationContext());
        TextView set_date = (TextView) view.findViewById(R.id.currentdate);
        Calendar cal = Calendar.getInstance();
        // Produces the label text and also todays_date, which getTimetable later sends to the
        // server in this same format.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyyy");
        try {
            todays_date = sdf.format(cal.getTime());
            set_date.setText(todays_date);
            set_date.setTypeface(lightfont);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        homeworknodatafound = (LinearLayout) view.findViewById(R.id.homeworknodatafound);
        nodatafound = (LinearLayout) view.findViewById(R.id.nodatafound);
        spinner = (ProgressBar) view.findViewById(R.id.progressBar);
        txt_nodatafoundhomework = (TextView) view.findViewById(R.id.txt_nodatafoundhomework);
        txt_nodatafoundhomework.setTypeface(regularfont);
        txt_nodatafound = (TextView) view.findViewById(R.id.txt_nodatafound);
        txt_nodatafound.setTypeface(regularfont);
        ((TextView) view.findViewById(R.id.teacher_timetable)).setTypeface(boldfont);
        txt_nodatafoundtimetable = (TextView) view.findViewById(R.id.txt_nodatafoundtimetable);
        txt_nodatafoundtimetable.setTypeface(regularfont);
        nodatafoundtime = (LinearLayout) view.findViewById(R.id.nodatafoundtime);
        ((TextView) view.findViewById(R.id.teacher_homework)).setTypeface(boldfont);
        ((TextView) view.findViewById(R.id.teacher_events)).setTypeface(boldfont);
        teacher_viewmoreevent = (TextView) view.findViewById(R.id.teacher_viewmoreevent);
        teacher_viewmoreevent.setTypeface(lightfont);
        teacher_viewmorehomework = (TextView) view.findViewById(R.id.teacher_viewmorehomework);
        teacher_viewmorehomework.setTypeface(lightfont);
        events = (ListView) view.findViewById(R.id.events_mini_listview);
        homework = (ListView) view.findViewById(R.id.homework_mini_listview);
        events_view_more = (LinearLayout) view.findViewById(R.id.ll_events_viewmore);
        homework_view_more = (LinearLayout) view.findViewById(R.id.ll_homework_viewmore);
        txt_teachername = (TextView) view.findViewById(R.id.txt_teachername);
        txt_teachername.setTypeface(boldfont);
        txt_schoolname = (TextView) view.findViewById(R.id.txt_schoolname);
        txt_schoolname.setTypeface(regularfont);
        ll = (LinearLayout) view.findViewById(R.id.timetablelayout);

        teacherCalender = (ImageView) view.findViewById(R.id.mytimetable);
        Intent extras = getActivity().getIntent();
        // Extras come from the hosting activity's intent, not from fragment arguments.
        school_id = extras.getIntExtra(KEY_SCHOOLID, 0);
        teacherName = extras.getStringExtra("fullname");
        schoolName = extras.getStringExtra("schoolname");
        txt_schoolname.setText(schoolName);

        txt_teachername.setText(teacherName);
        // Created on the main thread, so the delayed task runs on the UI thread and can touch
        // views directly.
        Handler handler = new Handler();

        // Sent with no connectivity check. On an online start the timetable is requested here,
        // again in the posted task and again after the 2.5-second delay.
        getTimetable(inflater);
        // The 2500 ms delay lets the first replies arrive before the content is shown.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The view may be destroyed before the delay ends; returning here stops the task
                // from touching released views.
                if (getView() == null) {
                    return;
                }
                eventRecord();
                homeworkList();
                // This is the only place that hides the spinner and shows the content, so the
                // dashboard appears only after this task runs.
                spinner.setVisibility(View.GONE);
                ll_dashboard.setVisibility(View.VISIBLE);
                getTimetable(inflater);
                Log.e("Method called", "Method called");
            }
        }, 2500);
        swipeRefreshLayout.setOnRefreshListener(this);

        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        // When offline, no posted task runs; the cached event and homework data still load through
        // the delayed task and onResume.
        if (Internet.isConnectingToInternet(getContext())) {
            // Posting defers the work until the layout is attached, so the refreshing indicator
            // can be shown. Only the event request, on reply or error, turns it off again.
            swipeRefreshLayout.post(new Runnable() {
                                        @Override
                                        public void run() {

                                            swipeRefreshLayout.setRefreshing(true);
                                            eventRecord();
                                            homeworkList();
                                            getName();
                                            getTimetable(inflater);
                                        }
                                    }
            );
        }
        // Opens a date picker for choosing another day's timetable.
        teacherCalender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                DateFormatSymbols symbols = new DateFormatSymbols();
                                String monthString;
                                String[] months = symbols.getMonths();
                                // Bounds check before indexing the month name array.
                                if (monthOfYear < 0 || monthOfYear > 11) {
                                    monthString = "invalid";
                                } else {
                                    monthString = months[monthOfYear];
                                }


                                // The label shows the localized month name with the day unpadded.
                                // For example, day 7 of the third month shows "7 March" followed
                                // by the year.
                                set_date.setText(dayOfMonth + " " + monthString + " " + year);
                                // monthOfYear is zero-based, hence the +1. The same pick sends
                                // "7-3-" plus the year, a day-month-year form without zero padding
                                // that differs from the format getTimetable sends.
                                String s = dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;
                                selected_day = set_date.getText().toString();


                                // Replaces the timetable rows with the chosen day's rows when the
                                // reply arrives.
                                getNextTimetable(s, inflater);
                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });

        // Opens the full event screen; nothing here passes the school id to it.
        events_view_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), EventActivity.class));

            }
        });

        // Opens the full homework screen with no extras.
        homework_view_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AllTeacherHomeWorkActivity.class);
                startActivity(intent);
            }
        });

        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        homeworkList();
        getName();
    }

    /**
     * No action on touch-down.
     */
    public void onDownMotionEvent() {
    }

    /**
     * Hides the framework action bar on an upward scroll and shows it on a downward one. It
     * returns early when the activity has no framework action bar.
     */
    public void onUpOrCancelMotionEvent(com.github.ksoichiro.android.observablescrollview.ScrollState scrollDirection) {
        ActionBar actionBar = getActivity().getActionBar();
        if (actionBar == null) {
            return;
        }
        if (scrollDirection == com.github.ksoichiro.android.observablescrollview.ScrollState.UP) {
            if (actionBar.isShowing()) {
                actionBar.hide();
            }
        } else if (scrollDirection == com.github.ksoichiro.android.observablescrollview.ScrollState.DOWN) {
            if (!actionBar.isShowing()) {
                actionBar.show();
            }
        }
    }

    /**
     * Scroll offsets are not used.
     */
    public void onScrollChanged(int i, boolean b, boolean b1) {
    }

    /**
     * Reloads events, homework and the profile only when online; the timetable is not reloaded by
     * a swipe.
     */
    @Override
    public void onRefresh() {
        if (Internet.isConnectingToInternet(getContext())) {
            eventRecord();
            homeworkList();
            getName();
        }
        // Clears the indicator at once, before any reply arrives. Offline, a swipe only stops the
        // indicator.
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Loads the dashboard's event list. Online, it posts the school id, fills event_list from
     * "data" and caches the raw reply. Offline, it re-parses the cached reply.
     */
    private void eventRecord() {

        // A new handler per call; it is captured by the response listener to update the cache.
        DatabaseHandler dbo = new DatabaseHandler(getContext());

        if(Internet.isConnectingToInternet(getContext())) {
            // Request a string response from the provided URL (method 1 = POST).
            StringRequest stringRequest = new StringRequest(1, REGISTER_URL,
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);

                                // A reply without an integer "success" key throws JSONException,
                                // which is caught below, leaving the list and placeholder
                                // unchanged.
                                if (jsonObject.getInt("success") == 1) {

                                    JSONArray result1 = jsonObject.getJSONArray(JSON_ARRAY);

                                    if (!result1.equals(null) && result1.length() > 0) {
                                        nodatafound.setVisibility(View.GONE);
                                        teacher_viewmoreevent.setClickable(true);
                                        // The event list is cleared on this online success path
                                        // and in the offline branch. The homework list is cleared
                                        // before any branch.
                                        event_list.clear();
                                        for (int i = 0; i < result1.length(); i++) {
                                            try {
                                                JSONObject json = result1.getJSONObject(i);
                                                event_list.add(json.toString());
                                                // The adapter is rebuilt on each element. After the
                                                // last element, the adapter holds every entry and
                                                // the list height has been recomputed for all of
                                                // them.
                                                event_adapter = new CustomEventAdapter(getActivity(), event_list);
                                                events.setAdapter(event_adapter);
                                                Utility.setListViewHeightBasedOnChildren(events);


                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    } else {
                                        nodatafound.setVisibility(View.VISIBLE);
                                        teacher_viewmoreevent.setClickable(false);
                                    }

                                    // Only a successful reply replaces the cached copy, which the
                                    // offline branch later re-parses.
                                    dbo.deleteEventMin();
                                    // Deleting before adding keeps one cached copy of the event
                                    // reply.
                                    dbo.addEventMin(response);
                                } else {
                                    nodatafound.setVisibility(View.VISIBLE);
                                    teacher_viewmoreevent.setClickable(false);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Runs after every parsed or unparsed reply; the error listener covers
                            // failed requests.
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    // Only the school id is sent; events are not filtered by teacher.
                    params.put(KEY_SCHOOLID, String.valueOf(school_id));
                    return params;
                }
            };
            // Queued on the application-wide Volley queue, which delivers the listeners on the
            // main thread.
            App.getInstance().addToRequestQueue(stringRequest);
        }else {
            // Reads the raw text of the last successful event reply. If that text is not valid
            // JSON or has no "data" array, the exception is caught before the clear, and
            // event_list keeps its old entries.
            String result2=dbo.getTableEventMin();
            try {
                JSONObject jsonObject = new JSONObject(result2);
                JSONArray result1 = jsonObject.getJSONArray(JSON_ARRAY);
                event_list.clear();
                for (int i = 0; i < result1.length(); i++) {
                    try {
                        JSONObject json = result1.getJSONObject(i);
                        event_list.add(json.toString());
                        event_adapter = new CustomEventAdapter(getActivity(), event_list);
                        events.setAdapter(event_adapter);
                        // The offline path calls a different Utility helper to size the list than
                        // the online path does.
                        Utility.getItemHeightofListView(events);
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
     * Loads the teacher's homework list. It mirrors eventRecord but sends teacheruid too and never
     * touches the refresh indicator.
     */
    private void homeworkList() {

        // Falls back to "de" when no teacheruid is stored, and that value is sent as-is.
        final String teacheruid = prefs.getString("teacheruid", "de");
        DatabaseHandler dbo = new DatabaseHandler(getContext());
        // Cleared before the connectivity check, so both branches start from an empty list. The
        // adapter still shows the old rows until a new adapter is set.
        homework_list.clear();
        if(Internet.isConnectingToInternet(getContext())) {
            // Request a string response from the provided URL (method 1 = POST).
            StringRequest homeworkListString = new StringRequest(1, HOMEWORKLIST_URL,
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                Log.e("RESPONSWEHW", String.valueOf(jsonObject));
                                // Only success equal to 1 replaces the list and the cache; any
                                // other value shows the homework placeholder.
                                if (jsonObject.getInt("success") == 1) {
                                    homework_list.clear();

                                    JSONArray result1 = jsonObject.getJSONArray(JSON_ARRAY);

                                    // An empty array shows the placeholder and disables the
                                    // view-more text; the loop below then adds nothing.
                                    if (!result1.equals(null) && result1.length() > 0) {
                                        homeworknodatafound.setVisibility(View.GONE);
                                    } else {
                                        homeworknodatafound.setVisibility(View.VISIBLE);
                                        teacher_viewmorehomework.setClickable(false);
                                    }

                                    for (int i = 0; i < result1.length(); i++) {

                                        try {
                                            JSONObject json = result1.getJSONObject(i);
                                            homework_list.add(json.toString());
                                            homework_adapter = new CustomHomeWorkAdapter(getActivity(), homework_list);
                                            homework.setAdapter(homework_adapter);
                                            Utility.setListViewHeightBasedOnChildren(homework);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    }

                                    // Cache is replaced only on a successful reply, as in
                                    // eventRecord.
                                    dbo.deleteTeacherHomeworkMin();
                                    dbo.addTeacherHomeworkMin(response);
                                } else {
                                    homeworknodatafound.setVisibility(View.VISIBLE);
                                    teacher_viewmorehomework.setClickable(false);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new com.android.volley.Response.ErrorListener() {
                // Failed requests leave the display as it was, with homework_list already cleared.
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put(KEY_SCHOOLID, String.valueOf(school_id));
                    params.put(KEY_TEACHERUID, teacheruid);
                    return params;
                }
            };
            App.getInstance().addToRequestQueue(homeworkListString);
        }else {

            // Re-parses the last cached homework reply. A cache that cannot be parsed leaves
            // homework_list empty because of the clear above.
            String result2=dbo.getTableTeacherHomeworkMin();
            try {
                JSONObject jsonObject = new JSONObject(result2);

                JSONArray result1 = jsonObject.getJSONArray(JSON_ARRAY);


                for (int i = 0; i < result1.length(); i++) {

                    try {
                        JSONObject json = result1.getJSONObject(i);

                        homework_list.add(json.toString());
                        homework_adapter = new CustomHomeWorkAdapter(getActivity(), homework_list);
                        homework.setAdapter(homework_adapter);
                        Utility.getItemHeightofListView(homework);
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
     * Online, posts the stored userid and fills the teacher name and profile picture from the
     * "profile" array. Offline, it only reads the stored picture link.
     */
    private void getName() {
        // Defaults to 0 when no userid is stored; that value is still sent.
        final int userid = prefs.getInt(KEY_USERID, 0);
        if (Internet.isConnectingToInternet(getContext())) {
            StringRequest parentinfoString = new StringRequest(1, GETNAME_URL,
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                {

                                    // There is no success check here. A reply without a "profile"
                                    // array throws and is caught below, so the name set from the
                                    // intent stays.
                                    JSONArray result1 = jsonObject.getJSONArray("profile");

                                    if (result1 != null) {
                                        // Each entry overwrites the name, link and picture, so the
                                        // last entry wins.
                                        for (int i = 0; i < result1.length(); i++) {

                                            try {
                                                JSONObject json = result1.getJSONObject(i);
                                                txt_teachername.setText(json.getString("firstname") + " " + json.getString("lastname"));
                                                // Appending ".png" means the extension taken on the
                                                // next line is always "png". For example, "pics/t1"
                                                // becomes "pics/t1.png", giving imgName "png", so
                                                // the check below passes for every entry.
                                                link = json.getString("profilepic") + ".png";
                                                String imgName = link.substring(1 + link.lastIndexOf("."));

                                                // The stored link is what the offline branch reads
                                                // back. commit writes synchronously on the main
                                                // thread.
                                                SharedPreferences.Editor editor = getContext().getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
                                                editor.putString("imageUrl", link);
                                                editor.commit();



                                                if (imgName.equals("jpg") || imgName.equals("jpeg") || imgName.equals("JPG") || imgName.equals("JPEG") || imgName.equals("png") || imgName.equals("PNG")) {
                                                    // Picasso shows the placeholder drawable while
                                                    // loading and puts the result into the header image.
                                                    RequestCreator requestCreator = Picasso.with(getActivity()).load(json.getString("profilepic") + ".png");
                                                    requestCreator.placeholder(R.drawable.profile_usernew);
                                                    requestCreator.into(img_profile);
                                                }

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
                    }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {

                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put(KEY_USERID, String.valueOf(userid));
                    return params;
                }
            };
            App.getInstance().addToRequestQueue(parentinfoString);
        }else{
            // Offline, only the field is set; nothing here applies the link to img_profile.
            profile_link = getContext().getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).getString("imageUrl", "empty");
        }
    }

    /**
     * Fetches the timetable for a date picked in the dialog and rebuilds the rows. When offline it
     * does nothing, and the current rows stay.
     */
    private void getNextTimetable(final String getdate, LayoutInflater inflater) {
        final String teacheruid = prefs.getString("teacheruid", "de");


          final DatabaseHandler dbo = new DatabaseHandler(getContext());
        if(Internet.isConnectingToInternet(getContext())) {


            // Unlike getTimetable, this reply is neither checked for success nor cached.
            StringRequest stringRequest = new StringRequest(1, TIMETABLE_URL,
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);

                                timetablearray = jsonObject.getJSONArray(JSON_ARRAY);
                                // Rows are cleared and the header is added even when the array is
                                // empty, leaving only the header. nodatafoundtime is not changed
                                // here.
                                ll.removeAllViews();

                                //add view header
                                View headerView = inflater.inflate(R.layout.table_element_header, null);
                                ll.addView(headerView);
                                for (int i = 0; i < timetablearray.length(); i++) {

                                    // A new row is inflated per entry. Inflating with a null
                                    // parent means the row's root layout parameters from XML are
                                    // not applied.
                                    View rowView = inflater.inflate(R.layout.table_element, null);
                                    ll.addView(rowView);

                                    TextView tv_period = (TextView) rowView.findViewById(R.id.tv_period);
                                    TextView tv_class = (TextView) rowView.findViewById(R.id.tv_class);
                                    TextView tv_time = (TextView) rowView.findViewById(R.id.tv_time);
                                    // A non-object element throws, which stops the loop; rows
                                    // already added stay on screen.
                                    JSONObject c = timetablearray.getJSONObject(i);
                                    // Storing each json item in variable
                                    String power = c.optString("class");
                                    // optString yields an empty string for a missing key, so a row
                                    // can show partial text. For example, period "2" with no
                                    // subject shows "2 ".
                                    String tv_periodTemp = c.optString("period");
                                    String tv_timeTemp = c.optString("time");
                                    String subject = c.optString("subject");
                                    tv_period.setText(tv_periodTemp + " " + subject);
                                    tv_class.setText(power);
                                    tv_time.setText(tv_timeTemp);

                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        }
                    }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {

                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put(KEY_SCHOOLID, String.valueOf(school_id));
                    params.put(KEY_TEACHERUID, teacheruid);
                    params.put(KEY_DATE, getdate);
                    Log.e("params table",String.valueOf(params));
                    return params;
                }


            };
            App.getInstance().addToRequestQueue(stringRequest);

        }
    }

    /**
     * Requests today's timetable and rebuilds the rows from the reply. It queues the request
     * whatever the connectivity and has no offline branch, even though it writes the cache.
     */
    private void getTimetable(final LayoutInflater inflater) {

        final String teacheruid = prefs.getString("teacheruid", "de");



        final DatabaseHandler dbo = new DatabaseHandler(getContext());
        StringRequest stringRequest = new StringRequest(1, TIMETABLE_URL,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            Log.e("TIMETABLERESPONSE", String.valueOf(jsonObject));

                            // A success value other than 1 leaves the current rows and placeholder
                            // untouched.
                            if (jsonObject.getInt("success") == 1) {
                                timetablearray = jsonObject.getJSONArray(JSON_ARRAY);

                                // Rows are rebuilt only for a non-empty array. An empty one shows
                                // the timetable placeholder and disables the calendar icon, so no
                                // other date can be picked.
                                if (!timetablearray.equals(null) && timetablearray.length() > 0) {
                                    ll.removeAllViews();

                                    //add view header
                                    View headerView = inflater.inflate(R.layout.table_element_header, null);
                                    ll.addView(headerView);
                                    for (int i = 0; i < timetablearray.length(); i++) {

                                        View rowView = inflater.inflate(R.layout.table_element, null);
                                        ll.addView(rowView);

                                        TextView tv_period = (TextView) rowView.findViewById(R.id.tv_period);
                                        TextView tv_class = (TextView) rowView.findViewById(R.id.tv_class);
                                        TextView tv_time = (TextView) rowView.findViewById(R.id.tv_time);
                                        JSONObject c = timetablearray.getJSONObject(i);
                                        // Storing each json item in variable
                                        String power = c.optString("class");
                                        String tv_periodTemp = c.optString("period");
                                        String tv_timeTemp = c.optString("time");
                                        String subject = c.optString("subject");
                                        tv_period.setText(tv_periodTemp + " " + subject);
                                        tv_class.setText(power);
                                        tv_time.setText(tv_timeTemp);

                                    }

                                } else {
                                    nodatafoundtime.setVisibility(View.VISIBLE);
                                    teacherCalender.setClickable(false);
                                }


                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                            // Runs after the try block, so the cached copy is replaced by every
                            // reply that reaches this listener, including ones whose success is
                            // not 1 or that fail to parse.
                            dbo.deleteTimeTableDashBOard();
                            dbo.addTeacherDashboard(response);


                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put(KEY_SCHOOLID, String.valueOf(school_id));
                params.put(KEY_TEACHERUID, teacheruid);
                // Sends todays_date in the display format set in onCreateView, even after another
                // date has been picked.
                params.put(KEY_DATE, todays_date);
                Log.e("params table",String.valueOf(params));
                return params;
            }


        };
        // Queued on the same shared queue as the other loaders; repeated calls send independent
        // requests whose replies each rebuild the rows.
        App.getInstance().addToRequestQueue(stringRequest);
    }

}
