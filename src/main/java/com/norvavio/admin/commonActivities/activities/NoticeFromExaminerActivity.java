/*
 * Fetches notice records by POSTing a school id, the launching intent's "notifytypeid" extra and a
 * stored code to a web service, then shows each record's JSON text in a ListView through
 * ParentExaminerTeacherAdapter. The first load runs from onCreate only when the intent's
 * "mFromActivity" extra is "Parent" or "Teacher" and a connection is available, and
 * pull-to-refresh calls the same loader. The Volley callbacks rebuild the shared list field,
 * replace the adapter and stop the refresh spinner whatever the outcome. The two public static
 * fields let the running instance and the last data array be read from outside this class.
 */
package com.norvavio.admin.commonActivities.activities;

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
import com.norvavio.admin.commonActivities.adapter.ParentExaminerTeacherAdapter;
import com.norvavio.admin.commonActivities.application.App;
import com.norvavio.admin.commonActivities.other.Internet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeFromExaminerActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener
{
    /**
     * Set to this in onCreate, so it holds the most recently created instance until another one
     * replaces it.
     */
    public static Activity fa = null;
    /**
     * Replaced by the "data" array of each successful response and left unchanged by failed ones.
     */
    public static JSONArray jsonArray;
    SharedPreferences prefs;
    Intent intent_notice;
    ListView event_list;
    /**
     * Holds one JSON string per record, and is cleared and refilled on each successful response.
     */
    ArrayList<String> list = new ArrayList<>();
    private ParentExaminerTeacherAdapter event_Adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private String mFromActivity;

    /**
     * POST parameter names. The "userid" key carries the "classcode" preference, not a user id
     * preference.
     */
    private static final String KEY_SCHOOLID= "schoolid";
    private static final String KEY_STUDENTID = "userid";
    private static final String KEY_NOTIFICATIONID = "id";
    private static final String REGISTER_URL = "https://school.example/td/api/webservices/examinertoteachernotification.php";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Kept as a field because getParams reads "notifytypeid" from it when Volley builds the
        // request body.
        intent_notice=getIntent();

        setContentView(R.layout.activity_parent_notice);
        getSupportActionBar().setTitle(R.string.notice);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        fa=this;

        prefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);

        event_list = (ListView) findViewById(R.id.list_event);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        swipeRefreshLayout.setOnRefreshListener(this);

        mFromActivity = intent_notice.getStringExtra("mFromActivity");

        // "Parent" and "Teacher" run the same loader, and when online the return skips the offline
        // message below.
        if (mFromActivity != null && mFromActivity.equals("Parent")) {

            if (Internet.isConnectingToInternet(getApplicationContext())) {
                ParentNotice();
                return;
            }

        } else if (mFromActivity != null && mFromActivity.equals("Teacher")) {

            if (Internet.isConnectingToInternet(getApplicationContext())) {
                ParentNotice();
                return;
            }
        }
        else
        {
            // A missing or other "mFromActivity" value loads nothing and shows no message, so the
            // list stays empty until the user pulls to refresh.
            return;
        }

        // No connection: tell the user and stop the refresh indicator
        Internet.showToastMessage(swipeRefreshLayout);
        swipeRefreshLayout.setRefreshing(false);
    }


    /**
     * Checks connectivity again because onRefresh calls it even when offline; in that case it only
     * stops the spinner.
     */
    private void ParentNotice() {

        if(Internet.isConnectingToInternet(getApplicationContext())) {
            // Falls back to 0 and "No name defined" when the keys were never stored. Both are
            // final so the anonymous getParams can capture them.
            final int schoolid = prefs.getInt("schoolid", 0);
            final String studentId = prefs.getString("classcode", "No name defined");

            StringRequest stringRequest = new StringRequest(Request.Method.POST, REGISTER_URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            try {
                                JSONObject jsonObject_Response = new JSONObject(response);

                                // Only 1 counts as success. A missing "success" key makes getInt
                                // throw, and the outer catch handles that.
                                if(jsonObject_Response.getInt("success") ==1)
                                {
                                    // Clearing before refilling keeps a refresh from appending
                                    // duplicate rows.
                                    list.clear();
                                    jsonArray = jsonObject_Response.getJSONArray("data");

                                    for (int i = 0, l = jsonArray.length(); i < l; i++) {
                                        // An element that is not an object is logged and skipped
                                        // while the rest are still added.
                                        try {
                                            JSONObject json_events = (JSONObject) jsonArray.getJSONObject(i);
                                            list.add(json_events.toString());

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
                                    swipeRefreshLayout.setRefreshing(false);

                                    // A new adapter is built on each load instead of updating the
                                    // old one.
                                    event_Adapter = new ParentExaminerTeacherAdapter(getApplicationContext(), list);
                                    event_list.setAdapter(event_Adapter);
                                }
                                else
                                {
                                    swipeRefreshLayout.setRefreshing(false);
                                    // Any other "success" value shows the server's "message" text.
                                    // A missing "message" throws and is caught below.
                                    Toast.makeText(NoticeFromExaminerActivity.this, jsonObject_Response.getString("message"), Toast.LENGTH_SHORT).show();

                                }

                            } catch (JSONException e) {
                                // An unreadable reply only stops the spinner and shows nothing to
                                // the user.
                                e.printStackTrace();
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Network and HTTP errors also just stop the spinner silently.
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }) {
                @Override
                protected Map<String, String> getParams()
                {

                    // The intent is read at send time, so a missing "notifytypeid" extra puts a
                    // null value into this map.
                    Map<String, String> map = new HashMap<>();
                    map.put(KEY_SCHOOLID, String.valueOf(schoolid));
                    map.put(KEY_NOTIFICATIONID, intent_notice.getStringExtra("notifytypeid"));
                    map.put(KEY_STUDENTID, studentId);

                    return map;
                }
            };
            // The callbacks run later, after the response arrives; until then the spinner keeps
            // showing if a refresh started it.
            App.getInstance().addToRequestQueue(stringRequest);
        }
        else
        {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        if (id == android.R.id.home)
        {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefresh()
    {
        // When offline it shows the message but still calls ParentNotice, whose own check then
        // turns the spinner off.
        if (!Internet.isConnectingToInternet(getApplicationContext()))
        {
            Internet.showToastMessage(swipeRefreshLayout);
        }

        ParentNotice();
    }
}
