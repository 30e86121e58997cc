/*
 * Shows the school's event list. onCreate chooses one of two layouts for a ViewStub based on
 * connectivity, and only the online layout gets its views, preferences and a first events() call.
 * events() POSTs the stored school id to the event-list service on the shared App queue. On
 * success it stores each returned object as a JSON string for CustomMaxEventAdapter. Unsuccessful
 * replies and network errors both swap the list for the no-data view, and onRefresh reruns the
 * same fetch.
 */
package com.norvavio.admin.teacherPackage.activities;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.norvavio.admin.R;
import com.norvavio.admin.adminPackage.adapter.CustomMaxEventAdapter;
import com.norvavio.admin.commonActivities.Interface.Font;
import com.norvavio.admin.commonActivities.activities.LocalizationActivity;
import com.norvavio.admin.commonActivities.application.App;
import com.norvavio.admin.commonActivities.other.Internet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventActivity extends LocalizationActivity implements Font,SwipeRefreshLayout.OnRefreshListener {
    /**
     * Event-list service, which takes the school id as a POST form parameter.
     */
    private static final String REGISTER_URL = "https://www.schoolportal.example/td/api/webservices/eventlistdetails.php";
    private static final String KEY_SCHOOLID = "schoolid";
    ListView event_list;
    /**
     * Static, so every instance shares it; each successful reply overwrites it with the latest
     * "data" array.
     */
    public static JSONArray jsonArray;
    /**
     * Holds one entry per event, each an object serialized with toString, so the adapter receives
     * strings rather than JSONObjects.
     */
    ArrayList<String> list = new ArrayList<>();
    private CustomMaxEventAdapter event_Adapter;
    Typeface face;
    LinearLayout nodatafound;
    TextView txt_nodatafoundsyllabus;
    SharedPreferences prefs;
    /**
     * Set in onCreate and never cleared in this class.
     */
    Activity fa;

    private void events() {
        // The school id is read when the request is built and defaults to 0, which is sent as "0".
        final int schoolid = prefs.getInt(KEY_SCHOOLID, 0);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, REGISTER_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int success = jsonObject.getInt("success");
                            if (success == 1 ) {
                                // Emptied before refilling, so a repeated fetch replaces the
                                // previous entries instead of adding to them.
                                list.clear();

                                jsonArray = jsonObject.getJSONArray("data");
                                // The length is read once for the loop. An element that isn't an
                                // object throws inside the inner try and is skipped, while the
                                // rest are kept.
                                for (int i = 0, count = jsonArray.length(); i < count; i++) {
                                    try {
                                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                        list.add(jsonObject1.toString());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // A new adapter is built and set on each successful fetch, instead
                                // of notifying an existing one.
                                event_Adapter = new CustomMaxEventAdapter(getApplicationContext(), list);
                                event_list.setAdapter(event_Adapter);
                            }else {
                                // Any success value other than 1, for example 0, hides the list
                                // and shows the no-data view.
                                event_list.setVisibility(View.GONE);
                                nodatafound.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            // A reply that isn't JSON or lacks "success" or "data" is only logged,
                            // and the views stay as they were.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    // Failures show the no-data view, as an unsuccessful response does.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        event_list.setVisibility(View.GONE);
                        nodatafound.setVisibility(View.VISIBLE);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put(KEY_SCHOOLID, String.valueOf(schoolid));
                return params;
            }
        };

        App.getInstance().addToRequestQueue(stringRequest);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.admin_activity_event_stubview);
        fa = this;

        getSupportActionBar().setTitle(R.string.Events);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // findView Started Here
        ViewStub stub = (ViewStub) findViewById(R.id.layout_stub);
        // The font is loaded before the branch but used only by the online layout's no-data text.
        face = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeue-Medium.otf");

        if (Internet.isConnectingToInternet(getApplicationContext())) {
            // The stub must be inflated before the lookups below, because those views exist only
            // inside the inflated event layout.
            stub.setLayoutResource(R.layout.activity_event);
            stub.inflate();
            prefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
            event_list = findViewById(R.id.list_event);
            nodatafound = findViewById(R.id.librarydatanotfound);
            txt_nodatafoundsyllabus = findViewById(R.id.txt_nodatafoundsyllabus);
            txt_nodatafoundsyllabus.setTypeface(face);
            events();
        } else {
            // Offline, a blank layout fills the stub, and prefs, event_list and nodatafound are
            // not set.
            stub.setLayoutResource(R.layout.blank_layout);
            stub.inflate();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle arrow click here
        if (item.getItemId() == android.R.id.home) {
            finish(); // close this activity and return to preview activity (if there is any)
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefresh() {
        // Runs the same POST again; the success path clears list before refilling it.
        events();
    }
}
