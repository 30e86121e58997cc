/*
 * Shows the notices that teachers sent to parents, fetched for the school in preferences and the
 * notification type id from the launching intent's "notifytypeid" extra. onCreate binds the list
 * and the pull-to-refresh layout, and it calls teacherNotice() only when a connection is reported.
 * teacherNotice() posts through the app-wide Volley queue, and the reply is used only when its
 * "success" field equals 1. On that path each object of "data" becomes a JSON string for a new
 * ParentNoticeAdapter. Any other result is reported with a toast. Every response and error path
 * turns the refresh spinner off.
 */
package com.norvavio.admin.parentPackage.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.norvavio.admin.R;
import com.norvavio.admin.commonActivities.application.App;
import com.norvavio.admin.commonActivities.other.Internet;
import com.norvavio.admin.parentPackage.adapter.ParentNoticeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeFromTeacherActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    private static final String REGISTER_URL = "https://www.schoolportal.example/td/api/webservices/teachertoparentnotification.php";
    private static final String KEY_SCHOOLID = "schoolid";
    /**
     * Static handle to the live instance; onDestroy clears it only while it still refers to this
     * instance.
     */
    public static Activity fa = null;
    SharedPreferences prefs;
    ListView event_list;
    private ParentNoticeAdapter event_Adapter;
    /**
     * Adapter data: one JSON object string per notice, rebuilt on each successful response.
     */
    ArrayList<String> list = new ArrayList<String>();
    /**
     * The last "data" array received, static and replaced by each successful response.
     */
    public static JSONArray jsonArray = null;
    private SwipeRefreshLayout swipeRefreshLayout;
    Intent intent_notice;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intent_notice = getIntent();
        setContentView(R.layout.activity_parent_notice);
        getSupportActionBar().setTitle(R.string.notice);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        fa = this;
        prefs = getSharedPreferences("MyPrefsFile", 0);
        event_list = (ListView) findViewById(R.id.list_event);


        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        swipeRefreshLayout.setOnRefreshListener(this);

        // When offline, teacherNotice is never called from here; the toast is shown and the
        // spinner stopped directly.
        if (Internet.isConnectingToInternet(getApplicationContext()))
            teacherNotice();
        else {

            Internet.showToastMessage(swipeRefreshLayout);
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    protected void onDestroy() {
        if (fa == this)
            fa = null;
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

    private void teacherNotice() {

        if (Internet.isConnectingToInternet(getApplicationContext())) {
            // If the preference is missing, the school id defaults to 0 and is sent as "0".
            final int schoolid = prefs.getInt("schoolid", 0);
                StringRequest postRequest = new StringRequest(
                    Request.Method.POST, REGISTER_URL,

                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jsonObj = new JSONObject(response);
                                // A reply without an int-compatible "success" throws here, and the
                                // outer catch only stops the spinner.
                                int success = jsonObj.getInt("success");
                                // Only a value of exactly 1 replaces the list; any other value
                                // leaves the current adapter on screen and shows the server's
                                // "message" text instead.
                                if (success == 1){
                                    list.clear();
                                    jsonArray = jsonObj.getJSONArray("data");
                                    for (int i = 0, size = jsonArray.length(); i < size; i++) {
                                        JSONObject objectInArray = null;
                                        // A bad element is skipped without stopping the loop, so
                                        // the list can be shorter than the array.
                                        try {
                                            objectInArray = jsonArray.getJSONObject(i);
                                            // Entries are kept as JSON strings for
                                            // ParentNoticeAdapter.
                                            list.add(objectInArray.toString());
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
                                        swipeRefreshLayout.setRefreshing(false);
                                    }
                                    swipeRefreshLayout.setRefreshing(false);
                                    // A new adapter is created for each successful response.
                                    event_Adapter = new ParentNoticeAdapter(getApplicationContext(), list);
                                    event_list.setAdapter(event_Adapter);
                                }else{
                                    swipeRefreshLayout.setRefreshing(false);
                                    // If "message" is absent, getString throws and the catch below
                                    // runs, so no toast appears; the spinner is already stopped.
                                    String successmsg = jsonObj.getString("message");
                                    Toast.makeText(NoticeFromTeacherActivity.this,successmsg,Toast.LENGTH_SHORT).show();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }

                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Network and HTTP failures end here; the list keeps whatever it last
                            // showed.
                            swipeRefreshLayout.setRefreshing(false);
                            Toast.makeText(NoticeFromTeacherActivity.this, "Unable to load notices", Toast.LENGTH_SHORT).show();
                        }
                    }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();

                        params.put("schoolid", String.valueOf(schoolid));
                        // Read when Volley builds the body, from the intent that started this
                        // screen.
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
    public void onRefresh() {
        // Offline only adds the toast; teacherNotice itself declines to send and stops the
        // spinner.
        if (!Internet.isConnectingToInternet(getApplicationContext())) {
            Internet.showToastMessage(swipeRefreshLayout);
        }teacherNotice();
    }
}
