/*
 * Shows a list of notices fetched from a web service for the school saved in preferences, filtered
 * by the notification type id that the launching intent carries as "notifytypeid". onCreate binds
 * the list and the pull-to-refresh layout, then calls notice(). notice() posts the request through
 * the app-wide Volley queue, and the response listener turns each object of the "data" array into
 * a JSON string and hands the list to a new ParentNoticeAdapter. Pulling to refresh runs notice()
 * again, and every path through notice() and its listeners ends with the refresh spinner turned
 * off.
 */
package com.norvavio.admin.parentPackage.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MenuItem;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.norvavio.admin.R;
import com.norvavio.admin.commonActivities.activities.LocalizationActivity;
import com.norvavio.admin.commonActivities.application.App;
import com.norvavio.admin.commonActivities.other.Internet;
import com.norvavio.admin.parentPackage.adapter.ParentNoticeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeActivity extends LocalizationActivity implements SwipeRefreshLayout.OnRefreshListener{
    private static final String REGISTER_URL = "https://www.schoolportal.example/td/api/webservices/parenttoadminnoti.php";
    private static final String KEY_SCHOOLID = "schoolid";
    /**
     * Static handle to the live instance; onDestroy clears it only while it still points to this
     * instance, so a newer instance's reference is kept.
     */
    public static Activity fa = null;
    SharedPreferences prefs;
    ListView event_list;
    private ParentNoticeAdapter event_Adapter;
    /**
     * Backing data for the adapter: one JSON object string per notice, cleared and refilled on
     * each parsed response.
     */
    ArrayList<String> list = new ArrayList<String>();
    /**
     * Holds the last parsed "data" array; it is static and every response overwrites it.
     */
    public static JSONArray jsonArray = null;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Kept in a field because getParams reads "notifytypeid" from it when Volley builds the
     * request body, after onCreate has returned.
     */
    Intent intent_notice;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intent_notice = getIntent();
        setContentView(R.layout.activity_parent_notice);
        getSupportActionBar().setTitle(R.string.notice);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        fa = this;
        prefs = getSharedPreferences("MyPrefsFile",0);
        event_list = (ListView) findViewById(R.id.list_event);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        swipeRefreshLayout.setOnRefreshListener(this);
        // When offline the toast is shown here, but notice() below still runs; it sees the same
        // state and only stops the spinner.
        if (!Internet.isConnectingToInternet(getApplicationContext())){
            Internet.showToastMessage(swipeRefreshLayout);
            swipeRefreshLayout.setRefreshing(false);
        }

        notice();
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

    private void notice() {

        if (Internet.isConnectingToInternet(getApplicationContext())){
            // A missing preference gives school id 0, which is sent as "0".
            final int schoolid = prefs.getInt("schoolid",0);
                StringRequest postRequest = new StringRequest (
                    Request.Method.POST, REGISTER_URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jsonObj = new JSONObject(response);
                                // Cleared before the array is read, so a refresh replaces the
                                // entries instead of adding to them.
                                list.clear();
                                jsonArray = jsonObj.getJSONArray("data");
                                for (int i = 0, size = jsonArray.length(); i < size; i++) {
                                    JSONObject objectInArray = null;
                                    // A malformed entry is skipped and the loop goes on, so an
                                    // array of 5 with one bad element leaves 4 entries in the
                                    // list.
                                    try {
                                        objectInArray = jsonArray.getJSONObject(i);
                                        list.add(objectInArray.toString());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
                                    swipeRefreshLayout.setRefreshing(false);
                                }
                                swipeRefreshLayout.setRefreshing(false);

                                // Each response builds a new adapter over the same list instead of
                                // notifying the old one.
                                event_Adapter = new ParentNoticeAdapter(getApplicationContext(), list);
                                event_list.setAdapter(event_Adapter);


                            } catch (JSONException e) {
                                e.printStackTrace();
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }

                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            error.printStackTrace();
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();

                        params.put("schoolid", String.valueOf(schoolid));
                        // Both values are read when Volley builds the POST body, using the school
                        // id captured above and the launching intent.
                        params.put("notificationid", intent_notice.getStringExtra("notifytypeid"));
                        return params;
                    }
                };
                App.getInstance().addToRequestQueue(postRequest);
            }
        else
            swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    protected void onDestroy() {
        if (fa == this) {
            fa = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // Only shows the toast; notice() decides whether to send and stops the spinner when
        // offline.
        if (!Internet.isConnectingToInternet(getApplicationContext())){
            Internet.showToastMessage(swipeRefreshLayout);
        }
        notice();
    }
}
