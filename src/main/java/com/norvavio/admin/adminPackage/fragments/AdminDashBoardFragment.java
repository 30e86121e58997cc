/*
 * Shows an admin dashboard with four parts: the profile picture, a boys/girls pie chart, a fee bar
 * chart and a short event list. Each part has its own loader. When online, a loader sends a Volley
 * form POST and fills its views in the reply callback. When offline, it reads the last saved data
 * instead. The event, strength and fee loaders store each raw reply through DatabaseHandler, while
 * the profile loader falls back to an "imageUrl" preference. onCreateView must bind every view and
 * assign prefs before any loader runs, because the callbacks write straight into those fields. A
 * pull-down refresh runs all four loaders again.
 */
package com.norvavio.admin.adminPackage.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ParseException;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.VolleyError;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieDataSet;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.norvavio.admin.Other.ImageLoaderAdminProfile;
import com.norvavio.admin.Other.MyValueFormatter;
import com.norvavio.admin.Other.TuitoColorTemplate;
import com.norvavio.admin.Other.Utility;
import com.norvavio.admin.R;
import com.norvavio.admin.adminPackage.activities.AdminEventActivity;
import com.norvavio.admin.commonActivities.Interface.Font;
import com.norvavio.admin.commonActivities.application.App;
import com.norvavio.admin.commonActivities.dataBase.DatabaseHandler;
import com.norvavio.admin.commonActivities.other.Internet;
import com.norvavio.admin.parentPackage.adapter.ParentCustomEventAdapter;
import com.github.mikephil.charting.charts.PieChart;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.eazegraph.lib.charts.BarChart;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the swipe layout's refresh listener in onCreateView, so a pull-down gesture
 * ends up in onRefresh.
 */
public class AdminDashBoardFragment extends Fragment implements Font,SwipeRefreshLayout.OnRefreshListener{

    // Constants
    private static final String KEY_USERID = "userid";
    private static final String KEY_STUDENTID = "schoolid";
    /**
     * Form key for the school id in the event, strength and fee requests; the profile request uses
     * the literal key "userid" instead.
     */
    private static final String KEY_SCHOOLID = "schoolid";
    /**
     * POST target of eventRecord; the reply is expected to hold "success" and a "data" array of
     * events.
     */
    private static final String REGISTER_URL = "https://school-portal.example/td/api/webservices/alleventlist.php";
    /**
     * POST target of getBlockValues1; the reply carries "total", "collected", "pending" and
     * "extra" as strings.
     */
    private static final String FEE_PERCENTAGE_URL = "https://school-portal.example/td/api/webservices/admin_feedetails.php";
    /**
     * POST target of getBlockValues; the reply carries "totalboys" and "totalgirls".
     */
    public static final String PERCENTAGE_URL = "https://school-portal.example/td/api/webservices/admin_totalgirlsboysanalytics.php";
    /**
     * Created in onCreateView from the application context; SetImage only clears its cache before
     * parsing each profile reply.
     */
    public ImageLoaderAdminProfile imageLoader;

    // Declaration
    private String SCHOOLNAME ;
    private String CITY;

    /**
     * Replaced with a fresh adapter for every event element parsed, in both the online and offline
     * branches.
     */
    private ParentCustomEventAdapter event_adapter;
    String admin_pic_link;
    /**
     * POST target of SetImage; it is sent only the user id and answers with a "profile" array.
     */
    private static final String SETIMAGE_URL ="https://school-portal.example/td/api/webservices/parent_profileinfo.php";
    ProgressBar spinner;
    ListView events;

    /**
     * Formatted as two-digit day, short month name and four-digit year, then shown on both the
     * strength and fee headers.
     */
    String todays_date;
    TextView totalNoBoys;
    TextView totalNoGirls;

    LinearLayout ll_events_viewmore;
    LinearLayout ll_dashboard;

    /**
     * Holds each event as its JSON text; shared by the network and offline branches and cleared
     * before each load so lists don't pile up.
     */
    ArrayList<String> event_list = new ArrayList<>();

    private SwipeRefreshLayout swipeRefreshLayout;

    PieDataSet dataset ;
    /**
     * Pie slices refilled by setPiechart: index 0 is boys and index 1 is girls.
     */
    ArrayList<Entry> entries;
    ArrayList<Entry> entries1;
    ArrayList<String> labels;
    ArrayList<String> labels1;
    /**
     * Supplies the int "schoolid" and "userid" values (default 0) to every request, and the cached
     * "imageUrl"; it is assigned in onCreateView, so no loader may run before that.
     */
    SharedPreferences prefs;
    final String MY_PREFS_NAME = "MyPrefsFile";

    PieChart mPieChart;
    BarChart mBarChart;
    /**
     * nodatafound and withbarchart are swapped by the fee results; piechart_layout is swapped with
     * strengthnodatafound by the strength results.
     */
    LinearLayout nodatafound , withbarchart ,piechart_layout;
    TextView txt_nodatafound,txt_nodatafoundstrngth, txt_nodatafoundevent;
    LinearLayout eventnodatafound, strengthnodatafound;

    ImageView img_profile;
    /**
     * Keeps the last "profilepic" string read, and is used only to work out its file extension.
     */
    String link;

    public AdminDashBoardFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View V = inflater.inflate(R.layout.admin_dashboard_fragment, container, false);

        ll_dashboard = (LinearLayout)V.findViewById(R.id.ll_dashboard);
        // Stays hidden until the delayed runnable below reveals it, so half-filled sections are
        // not shown while the first replies arrive.
        ll_dashboard.setVisibility(View.GONE);

        mPieChart = (PieChart)V.findViewById(R.id.piechart);
        events = (ListView)V.findViewById(R.id.events_mini_listview);
        Typeface typeface_medium = Typeface.createFromAsset(getActivity().getAssets(), "fonts/HelveticaNeue-Medium.otf");
        Typeface typeface_bold = Typeface.createFromAsset(getActivity().getAssets(),"fonts/HelveticaNeue-Bold.otf");
        Typeface typeface_light = Typeface.createFromAsset(getActivity().getAssets(),"fonts/HelveticaNeue-Light.otf");
        spinner = (ProgressBar)V.findViewById(R.id.progressBar);
        swipeRefreshLayout = (SwipeRefreshLayout)V.findViewById(R.id.swipe_refresh_layout);
        nodatafound = (LinearLayout) V.findViewById(R.id.nodatafound);

        TextView schoolname = (TextView)V.findViewById(R.id.tv_school_name);
        TextView schoolcity = (TextView)V.findViewById(R.id.tv_location);
        ll_events_viewmore = (LinearLayout)V.findViewById(R.id.ll_events_viewmore);

        TextView location = (TextView)V.findViewById(R.id.tv_location);
        TextView fee_details_title = (TextView)V.findViewById(R.id.tv_fee_detail_title);
        TextView total_boys = (TextView)V.findViewById(R.id.tv_total_boys);
        TextView total_girls = (TextView)V.findViewById(R.id.tv_total_girls);
        totalNoGirls = (TextView)V.findViewById(R.id.tv_total_no_girls);
        totalNoBoys = (TextView)V.findViewById(R.id.tv_total_no_boys);

        txt_nodatafound = (TextView)V.findViewById(R.id.txt_nodatafound);
        txt_nodatafound.setTypeface(typeface_medium);

        TextView view_more_admin = (TextView)V.findViewById(R.id.view_more_admin);
        view_more_admin.setTypeface(typeface_light);
        txt_nodatafoundstrngth = (TextView)V.findViewById(R.id.txt_nodatafoundstrngth);
        txt_nodatafoundstrngth.setTypeface(typeface_medium);
        strengthnodatafound = (LinearLayout) V.findViewById(R.id.strengthnodatafound);
        txt_nodatafoundevent = (TextView)V.findViewById(R.id.txt_nodatafoundevent);
        txt_nodatafoundevent.setTypeface(typeface_medium);
        TextView events_title = (TextView)V.findViewById(R.id.tv_events_title);
        eventnodatafound = (LinearLayout) V.findViewById(R.id.eventnodatafound);

        piechart_layout=(LinearLayout)V.findViewById(R.id.piechart_layout);
        mBarChart = (BarChart)V.findViewById(R.id.barchart);
        withbarchart=(LinearLayout)V.findViewById(R.id.withbarchart);

        // Must be assigned before the loader calls below, since each of them reads prefs straight
        // away.
        prefs = getActivity().getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);

        schoolname.setTypeface(typeface_bold);
        location.setTypeface(typeface_bold);
        location.setTypeface(typeface_bold);
        fee_details_title.setTypeface(typeface_bold);
        events_title.setTypeface(typeface_bold);

        schoolcity.setTypeface(typeface_medium);
        total_boys.setTypeface(typeface_medium);
        total_girls.setTypeface(typeface_medium);
        totalNoBoys.setTypeface(typeface_medium);
        totalNoGirls.setTypeface(typeface_medium);

        // Created before any loader runs because setPiechart clears and fills entries and labels
        // from a reply callback.
        entries = new ArrayList<>();
        labels = new ArrayList<>();
        entries1 = new ArrayList<>();
        labels1 = new ArrayList<>();

        // The whole "view more" row opens AdminEventActivity, which is where the full event list
        // lives beyond this short list.
        ll_events_viewmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), AdminEventActivity.class);
                startActivity(i);
            }
        });

        img_profile=(ImageView)V.findViewById(R.id.profile_img);
        // The application context keeps the loader from holding on to the hosting activity.
        imageLoader=new ImageLoaderAdminProfile(getContext().getApplicationContext());

        // First load. The replies arrive after onCreateView has returned, so every view field
        // above must already be bound.
        SetImage();
        getBlockValues();
        getBlockValues1();

        // After 2500 ms the events are reloaded, the spinner is hidden and the dashboard is shown.
        // This happens whether or not the earlier requests have finished, unless the dashboard has
        // been left.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The fragment may be detached by the time the delay ends; touching its views or
                // its context then would fail.
                if (!isAdded()) return;

                event_list.clear();
                eventRecord();
                spinner.setVisibility(View.GONE);
                ll_dashboard.setVisibility(View.VISIBLE);
            }
        }, 2500);


        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);

        if (Internet.isConnectingToInternet(getContext())) {
            // post delays this until the swipe layout is attached, so setRefreshing(true) can show
            // the indicator. When online, it runs the loaders again right after the direct calls
            // above.
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {


                    swipeRefreshLayout.setRefreshing(true);
                    SetImage();
                    getBlockValues();
                    getBlockValues1();
                    eventRecord();
                }
            });
        }

        TextView title_strength = (TextView)V.findViewById(R.id.tv_strenth_title_date);
        TextView fee_title_date = (TextView)V.findViewById(R.id.tv_fee_title_date);

        Calendar calender = Calendar.getInstance();
        // The pattern "dd MMM yyyy" formats with the device's default locale, so month names
        // follow the system language.
        SimpleDateFormat simpleDateformat = new SimpleDateFormat("dd MMM yyyy");

        try {
            todays_date = simpleDateformat.format(calender.getTime());
            title_strength.setText(todays_date);
            fee_title_date.setText(todays_date);
            title_strength.setTypeface(typeface_light);
            fee_title_date.setTypeface(typeface_light);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        // School name and city come from extras on the hosting activity's intent, not from any
        // request.
        Intent in = getActivity().getIntent();
        SCHOOLNAME  = in.getStringExtra("schoolname");
        CITY = in.getStringExtra("city");
        schoolname.setText(SCHOOLNAME);
        schoolcity.setText(CITY);
        return V;
    }

    /**
     * The online branch loads the reply's picture with Picasso and a placeholder, but only for the
     * extensions jpg, jpeg, JPG, JPEG, png or PNG. The offline branch uses the saved "imageUrl"
     * preference unless it holds the "empty" default.
     */
    private void SetImage() {
        int sid = prefs.getInt("schoolid", 0);
        final int uid = prefs.getInt("userid", 0);

        if (Internet.isConnectingToInternet(getContext())) {


            StringRequest profile_request = new StringRequest(1, SETIMAGE_URL, new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Replies can arrive after the fragment is detached; without this guard,
                    // getActivity() would give no activity to Picasso.
                    if (!isAdded()) return;

                    try {
                        // Cleared before each reply is parsed so that an image cached for an old
                        // profile is not shown again.
                        imageLoader.clearCache();

                        JSONObject job = new JSONObject(response);
                        JSONArray UserArray = job.getJSONArray("profile");
                        if (UserArray != null) {
                            int LengthUserArray = UserArray.length();
                            // Every entry with an accepted extension loads into the same
                            // ImageView; Picasso keeps only the latest request for a target, so
                            // the last entry wins.
                            for (int index = 0; index < LengthUserArray; index++) {
                                // Getting JSON object node
                                try {
                                    JSONObject u = UserArray.getJSONObject(index);
                                    link = u.getString("profilepic");
                                    // The extension is the text after the last dot: "pics/a.JPG"
                                    // gives "JPG". With no dot, lastIndexOf returns -1, so the
                                    // whole string is compared and fails. Mixed case such as "Jpg"
                                    // is also rejected.
                                    String type=link.substring(link.lastIndexOf(".")+1);
                                    if(type.equals("jpg") || type.equals("jpeg") || type.equals("JPG") || type.equals("JPEG") || type.equals("png") || type.equals("PNG"))
                                    {
                                        RequestCreator load = Picasso.with(getActivity()).load(u.getString("profilepic"));
                                        load.placeholder(R.drawable.profile_usernew);
                                        load.into(img_profile);
                                    }
                                }
                                catch (JSONException e) {
                                    // A malformed entry is skipped, and any later entries are
                                    // still tried.
                                    e.printStackTrace();
                                }

                            }
                        }
                    }
                    catch (JSONException e) {
                        e.printStackTrace();

                    }
                }

            }, new com.android.volley.Response.ErrorListener() {

                // Failures are ignored, so the view keeps whatever image or placeholder it already
                // had.
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            }) {
                // Volley sends these pairs as the form body because the method code 1 is POST.
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("userid", String.valueOf(uid));
                    return params;
                }

            };
            // Requests go through the app-wide queue held by App, so they outlive this call and
            // complete asynchronously.
            App.getInstance().addToRequestQueue(profile_request);
        }
        else
        {
            SharedPreferences prefs = getContext().getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
            String restoredText = prefs.getString("text", null);
            // "empty" is returned when the key was never saved, and in that case the image view is
            // left untouched.
            admin_pic_link = prefs.getString("imageUrl", "empty");
            if(!admin_pic_link.equals("empty"))
            {
                RequestCreator load = Picasso.with(getActivity()).load(admin_pic_link);
                load.placeholder(R.drawable.profile_usernew);
                load.into(img_profile);
            }
        }
    }


    // api for event list
    private void eventRecord() {
        // The list is cleared here and again when the reply lands, so each load replaces the shown
        // events rather than appending to them, even when two loads overlap.
        event_list.clear();
        // Used only to cache the reply after a successful load, or to read that cache when
        // offline.
        final DatabaseHandler db = new DatabaseHandler(getContext());
        if (Internet.isConnectingToInternet(getContext())) {
            final int sid = prefs.getInt("schoolid", 0);
            StringRequest request = new StringRequest(1, REGISTER_URL, new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Same detach guard as SetImage; the callback writes to views and builds an
                    // adapter from getActivity().
                    if (!isAdded()) return;

                    try {
                        JSONObject obj = new JSONObject(response);
                        int success = obj.getInt("success");
                        // Any "success" value other than 1 shows the no-events view instead of the
                        // list.
                        if (success == 1)
                        {
                            JSONArray eventArray = obj.getJSONArray("data");
                            if (!eventArray.equals(null) && eventArray.length() > 0) {
                                eventnodatafound.setVisibility(View.GONE);
                                events.setVisibility(View.VISIBLE);
                                // Cleared again because another load may have filled the list
                                // between the request and this reply.
                                event_list.clear();
                                int eventLength = eventArray.length();
                                // The adapter is rebuilt and reattached on every pass, so once the
                                // loop ends the list shows every event parsed. For example, 3
                                // events give 3 adapters, and the last one holds all 3.
                                for (int i = 0; i < eventLength; i++) {
                                    try {
                                        JSONObject event_data = eventArray.getJSONObject(i);
                                        event_list.add(event_data.toString());
                                        event_adapter = new ParentCustomEventAdapter(getActivity(), event_list);
                                        events.setAdapter(event_adapter);
                                        Utility.setListViewHeightBasedOnChildren(events);

                                    } catch (JSONException e) {
                                        // A malformed element is logged and skipped, and the
                                        // remaining events still load.
                                        e.printStackTrace();
                                    }

                                }
                                // Cache the response for offline use
                                db.deleteEventMin();
                                db.addEventMin(response);
                            }
                            else {
                                events.setVisibility(View.GONE);
                                eventnodatafound.setVisibility(View.VISIBLE);
                            }
                        }
                        else
                        {
                            events.setVisibility(View.GONE);
                            eventnodatafound.setVisibility(View.VISIBLE);
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();

                    }
                }

            }, new com.android.volley.Response.ErrorListener() {

                // Network errors leave the list as it was.
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put(KEY_SCHOOLID, String.valueOf(sid));
                    return params;
                }

            };
            App.getInstance().addToRequestQueue(request);

        }
        else {
            // Offline, the events come from the reply cached in the database, parsed just as the
            // online data array is.
            String responseMin = db.getTableEventMin();
            try {
                JSONObject obj = new JSONObject(responseMin);

                JSONArray eventArray = obj.getJSONArray("data");
                int eventLength = eventArray.length();
                for (int i = 0; i < eventLength; i++) {
                    JSONObject event_data = eventArray.getJSONObject(i);
                    event_list.add(event_data.toString());
                    event_adapter = new ParentCustomEventAdapter(getActivity(), event_list);
                    events.setAdapter(event_adapter);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }



    /**
     * By all bliocks boys girls  value
     */
    private void getBlockValues() {
        // Each call opens its own handler, used to cache the reply online or to read it back
        // offline.
        final DatabaseHandler db = new DatabaseHandler(getContext());
        if (Internet.isConnectingToInternet(getContext())) {

                final int sid = prefs.getInt("schoolid", 0);
                final int uid = prefs.getInt("userid", 0);

                // The indicator is turned on here and turned off in both the reply and the error
                // callback.
                swipeRefreshLayout.setRefreshing(true);
                StringRequest urlListRequest = new StringRequest(1, PERCENTAGE_URL, new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (!isAdded()) return;

                        try {
                            JSONObject jobj = new JSONObject(response);
                            String totalboys = jobj.getString("totalboys");
                            String totalgirls = jobj.getString("totalgirls");
                            // The counts are compared as exact strings: only "0" and "0" together
                            // count as no data, while "0.0" would still draw the chart.
                            if (totalboys.equals("0") && totalgirls.equals("0")) {
                            piechart_layout.setVisibility(View.GONE);                               ///No data found//
                            strengthnodatafound.setVisibility(View.VISIBLE);
                            }
                               else {
                            piechart_layout.setVisibility(View.VISIBLE);
                            strengthnodatafound.setVisibility(View.GONE);
                            // The leading space separates the count from the label text next to
                            // it; the offline branch sets the counts without it.
                            totalNoBoys.setText(" "+totalboys);
                            totalNoGirls.setText(" "+totalgirls);
                            setPiechart(jobj);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs even after a parse failure. The raw reply is cached anyway, so a
                        // malformed reply replaces the last good one.
                        swipeRefreshLayout.setRefreshing(false);
                        db.deleteAdminPercent();
                        db.addAdminPercent(response);
                    }

                }, new com.android.volley.Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put(KEY_SCHOOLID, String.valueOf(sid));
                        return params;
                    }

                };
                App.getInstance().addToRequestQueue(urlListRequest);
            }
            else {
            // Offline shows the cached counts and chart without the zero check or the visibility
            // swap done online.
            String responsemin = db.getAdminPercent();
            try {
                JSONObject jobj = new JSONObject(responsemin);
                String totalboys = jobj.getString("totalboys");
                String totalgirls = jobj.getString("totalgirls");
                totalNoBoys.setText(totalboys);
                totalNoGirls.setText(totalgirls);
                setPiechart(jobj);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**** Bar Chart fee values */
    private void getBlockValues1() {
        // The school id is read once, before the request is built, and captured for getParams.
        final int sid = prefs.getInt("schoolid", 0);
        final DatabaseHandler db = new DatabaseHandler(getContext());
        if (Internet.isConnectingToInternet(getContext())) {
            StringRequest urlListRequest = new StringRequest(1, FEE_PERCENTAGE_URL, new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jobj = new JSONObject(response);
                        String total = jobj.getString("total");
                        String collected = jobj.getString("collected");
                        String pending = jobj.getString("pending");
                        String extra = jobj.getString("extra");
                        // matches("0") is a whole-string regex, so it behaves like equals("0")
                        // here: "00" or "0.00" count as data.
                        if (total.matches("0") && collected.matches("0") && pending.matches("0") && (extra.matches("0"))) {
                            nodatafound.setVisibility(View.VISIBLE);
                            withbarchart.setVisibility(View.GONE);
                        } else {
                            nodatafound.setVisibility(View.GONE);
                            withbarchart.setVisibility(View.VISIBLE);
                            setBarValues(jobj);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The reply is cached even when parsing failed, just as in getBlockValues.
                    db.deleteAdminBarValues();
                    db.addAdminBarValues(response);
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put(KEY_SCHOOLID, String.valueOf(sid));
                    return params;
                }
            };
            App.getInstance().addToRequestQueue(urlListRequest);
        }
        else {
            String responseMax = db.getAdminBarValues();
            try {
                JSONObject jobj = new JSONObject(responseMax);
                String totalPercent = jobj.getString("total");
                String collectedPercent = jobj.getString("collected");
                String pendingPercent = jobj.getString("pending");
                String extraPercent = jobj.getString("extra");
                if (totalPercent.matches("0") && collectedPercent.matches("0") && pendingPercent.matches("0") && (extraPercent.matches("0"))) {
                    nodatafound.setVisibility(View.VISIBLE);
                    // INVISIBLE keeps the bar area's space in the layout, unlike the GONE used in
                    // the online branch.
                    withbarchart.setVisibility(View.INVISIBLE);
                } else {
                    setBarValues(jobj);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /********************************   Fee Bar Chart values    *********************************/
    private void setBarValues(JSONObject jobj)   {
        // Clearing first makes sure that a refresh replaces the four bars rather than adding four
        // more.
        mBarChart.clearChart();
        try {
            // Bars are added in the fixed order total, collected, pending, extra, each with its
            // own colour. The string values are parsed as floats, so "1200" becomes 1200f.
            mBarChart.addBar(new org.eazegraph.lib.models.BarModel(Float.parseFloat(jobj.getString("total")), Color.parseColor("#7098C9")));
            mBarChart.addBar(new org.eazegraph.lib.models.BarModel(Float.parseFloat(jobj.getString("collected")), Color.parseColor("#FC8080")));
            mBarChart.addBar(new org.eazegraph.lib.models.BarModel(Float.parseFloat(jobj.getString("pending")), Color.parseColor("#6AA786")));
            mBarChart.addBar(new org.eazegraph.lib.models.BarModel(Float.parseFloat(jobj.getString("extra")), Color.parseColor("#1DE9B6")));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Starts the bar chart's built-in animation once all the bars are in.
        mBarChart.startAnimation();
    }

    /********************************    Strength Pie Chart   *********************************/
    private void setPiechart(JSONObject jobj) {
        // Cleared so that each call draws exactly two slices.
        entries.clear();
        try {
            // getInt also accepts numeric strings such as "120", which matches the string form
            // used for these counts elsewhere.
            entries.add(new Entry(jobj.getInt("totalboys"), 0));  //totalboys
            entries.add(new Entry(jobj.getInt("totalgirls"), 1)); //totalgirls
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Two blank labels pair with x indexes 0 and 1 of the entries.
        labels.add("");
        labels.add("");

        dataset = new PieDataSet(entries, "");
        // MyValueFormatter decides how the slice values are printed.
        dataset.setValueFormatter(new MyValueFormatter());
        ChartData<PieDataSet> data = new com.github.mikephil.charting.data.PieData(labels, dataset);
        data.setValueTypeface(Typeface.DEFAULT);
        mPieChart.setData(data);

        mPieChart.getLegend().setEnabled(false);
        dataset.setColors(TuitoColorTemplate.JOYFUL_COLORS);
        try {
            // The centre shows the sum under the string resource on a new line; for example, 120
            // boys and 95 girls give 215.
            int total = (jobj.getInt("totalboys") + jobj.getInt("totalgirls"));
            mPieChart.setCenterText(getResources().getString(R.string.total_boys_girl)+"\n"+total);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The pie grows vertically over 5000 ms.
        mPieChart.animateY(5000);

        mPieChart.setDescription(" ");

    }

    @Override
    public void onRefresh() {

        // Online, all four loaders run again. Offline, only a toast is shown, and the cached data
        // already on screen stays.
        if (Internet.isConnectingToInternet(getContext())) {
            SetImage();
            getBlockValues();
            getBlockValues1();
            eventRecord();
        }
        else {
            Internet.showToastMessage(swipeRefreshLayout);
        }
        // This runs after the loaders have only queued their requests, so the indicator is cleared
        // before any reply arrives, including the setRefreshing(true) made inside getBlockValues.
        swipeRefreshLayout.setRefreshing(false);

    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, including the first, so the profile request is also issued
        // alongside the calls made in onCreateView.
        SetImage();
    }


}
