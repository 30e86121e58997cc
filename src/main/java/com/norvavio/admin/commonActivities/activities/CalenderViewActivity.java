/*
 * Shows a month calendar grid with previous and next buttons and, below it, a list of school
 * calendar records for the month on screen. The shown month lives in the static cal_month, and its
 * two-digit month number lives in the static monthName. Each month change updates both, then
 * calendarRecord posts the stored school id. It keeps only records whose "month" field equals
 * monthName and rebuilds the list through getWidget. Several fields are static and so are shared
 * across instances: the last response array, the month values and the running instance in fa.
 */
package com.norvavio.admin.commonActivities.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.VolleyError;

import com.norvavio.admin.R;
import com.norvavio.admin.commonActivities.Interface.Font;
import com.norvavio.admin.commonActivities.adapter.AndroidListAdapter;
import com.norvavio.admin.commonActivities.adapter.CalendarViewAdapter;
import com.norvavio.admin.commonActivities.application.App;
import com.norvavio.admin.commonActivities.other.CalendarCollection;
import com.norvavio.admin.commonActivities.other.Internet;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CalenderViewActivity extends LocalizationActivity implements Font {

    /***** Holds the Class Object Reference  */
    public static Activity fa;
    private static final String REGISTER_URL = "https://www.school-portal.example/td/api/webservices/schoolcalendar.php";
    private static final String KEY_SCHOOLID = "schoolid";

    /***** Initializing the Calender*/
    public static GregorianCalendar cal_month, cal_month_copy;
    private CalendarViewAdapter cal_adapter;
    private TextView tv_month;

    /***** Handling Calender with Events */
    GridView gridview;
    /**
     * Replaced by every accepted response, and holds all of that response's records for every
     * month, not only the current month's.
     */
    public static JSONArray jsonArray;

    public static String monthName;

    private ListView lv_android;
    private AndroidListAdapter list_adapter;

    SharedPreferences prefs;

    ArrayList<String> calender_list = new ArrayList<>();

    /**
     * The monthName parameter captures the month this request is for, and the response handler
     * compares it with the static field of the same name to tell stale responses from current
     * ones.
     */
    private void calendarRecord(String monthName) {

        final ProgressDialog pDialog = new ProgressDialog(this);
// Showing progress dialog before making http request
        pDialog.setMessage("Loading...");
        pDialog.show();

        // This is 0 when no school id has been stored under "schoolid", and it is still sent, as
        // the string "0".
        final int schoolid = prefs.getInt(KEY_SCHOOLID, 0);
        // A fresh list is started before the request; the shown list keeps its rows until the response arrives.
        calender_list = new ArrayList<>();

        // 1 = POST
        StringRequest stringRequest = new StringRequest(1, REGISTER_URL,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // A response for a month that is no longer shown is dropped.
                        if (!monthName.equals(CalenderViewActivity.monthName)) {
                            pDialog.dismiss();
                            return;
                        }
                        calender_list = new ArrayList<>();
                        try {
                            JSONObject jobj = new JSONObject(response);
                            // The static jsonArray is replaced by the latest response for the
                            // month on screen.
                            jsonArray = jobj.getJSONArray("data");
                            pDialog.dismiss();
                            // Keeps only entries for the requested month: with monthName "03", an
                            // entry whose month is "03" is kept and one with "3" or "04" is not.
                            // An entry missing "month" is skipped by the inner catch without
                            // dropping the rest.
                            for (int i = 0, count = jsonArray.length(); i < count; i++) {
                                try {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    String monthcheck = jsonObject.getString("month");
                                    if (monthName.equals(monthcheck)) {
                                        calender_list.add(jsonObject.toString());
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            pDialog.dismiss();
                            // Reached only when the response parsed and held a "data" array;
                            // otherwise the list keeps its earlier rows.
                            getWidget(calender_list);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            pDialog.dismiss();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the dialog is dismissed and the list is left empty.
                pDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
//Creating parameters
                Map<String, String> params = new HashMap<>();
//Adding parameters
                params.put(KEY_SCHOOLID, String.valueOf(schoolid));
                return params;
            }
        };
//Adding request to the queue
        App.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Builds a new AndroidListAdapter on each call and passes it the static monthName, so the list
     * is fully replaced rather than updated in place.
     */
    public void getWidget(ArrayList<String> list_string) {
        lv_android = (ListView) findViewById(R.id.lv_android);
        /***********
         * Set Data to the Android List
         ***********/
        list_adapter = new AndroidListAdapter(getApplicationContext(), list_string, monthName);
        lv_android.setAdapter(list_adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calender_view);


        fa = this;
        // calendarRecord reads the school id from this file, so prefs must be set before the first
        // request below.
        prefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);

        /***** Initializing the Calender*/
        cal_month = (GregorianCalendar) GregorianCalendar.getInstance();
        cal_month_copy = (GregorianCalendar) cal_month.clone();
        cal_adapter = new CalendarViewAdapter(this, cal_month,
                CalendarCollection.date_collection_arr);

        getSupportActionBar().setTitle(R.string.calender);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Typeface typeface = Typeface.createFromAsset(getAssets(), DESCRIPTION_FONT);


        tv_month = (TextView) findViewById(R.id.tv_month);
        tv_month.setTypeface(typeface);
        tv_month.setText(android.text.format.DateFormat.format("MMMM yyyy", cal_month));
        // The "MM" pattern gives a zero-padded month number, such as "03" for March, which is the
        // form compared against each record's "month" field.
        monthName = String.valueOf(android.text.format.DateFormat.format("MM", cal_month));

        ImageButton previous = (ImageButton) findViewById(R.id.ib_prev);
        ImageButton next = (ImageButton) findViewById(R.id.Ib_next);
        gridview = (GridView) findViewById(R.id.calendar);
        LinearLayout layout = (LinearLayout) findViewById(R.id.LinearLayout1);

        // Only warns, and the calendar and the request below still go ahead without a connection.
        if (!Internet.isConnectingToInternet(getApplicationContext()))
            Internet.showToastMessage(layout);

        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPreviousMonth();
                refreshCalendar();
            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setNextMonth();
                refreshCalendar();
            }
        });

        /***********
         * Load the current month's records into the list
         ***********/
        calendarRecord(monthName);

        gridview.setAdapter(cal_adapter);
    }


    @Override
    protected void onDestroy() {
        // Cleared only if fa still points to this instance, so a newer instance that has already
        // set fa keeps its reference.
        if (fa == this) {
            fa = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * In the last month of the year this moves to the first month of the next year and sets day 1.
     * Otherwise add moves one month forward and clamps the day when the next month is shorter, so
     * day 31 becomes day 30 in a 30-day month.
     */
    public void setNextMonth() {
        if (cal_month.get(GregorianCalendar.MONTH) == cal_month
                .getActualMaximum(GregorianCalendar.MONTH)) {
            cal_month.set((cal_month.get(GregorianCalendar.YEAR) + 1),
                    cal_month.getActualMinimum(GregorianCalendar.MONTH), 1);
        } else {
            cal_month.add(GregorianCalendar.MONTH, 1);
        }

    }

    /**
     * Mirror of setNextMonth: the first month rolls back to the last month of the previous year on
     * day 1, and any other month steps back one with add.
     */
    public void setPreviousMonth() {
        if (cal_month.get(GregorianCalendar.MONTH) == cal_month
                .getActualMinimum(GregorianCalendar.MONTH)) {
            cal_month.set((cal_month.get(GregorianCalendar.YEAR) - 1),
                    cal_month.getActualMaximum(GregorianCalendar.MONTH), 1);
        } else {
            cal_month.add(GregorianCalendar.MONTH, -1);
        }

    }


    /**
     * Order matters: the grid and label follow cal_month, and monthName is updated before
     * calendarRecord so any response still in flight for the old month fails the month check and
     * is dropped.
     */
    public void refreshCalendar() {
        cal_adapter.refreshDays();
        cal_adapter.notifyDataSetChanged();
        tv_month.setText(android.text.format.DateFormat.format("MMMM yyyy", cal_month));
        monthName = String.valueOf(android.text.format.DateFormat.format("MM", cal_month));
        calendarRecord(monthName);
    }


}
