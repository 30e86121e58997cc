/*
 * Shows a school's event list. onCreate inflates the real layout into a ViewStub only when a
 * connection check passes, binds the views, and then calls events(). events() POSTs the stored
 * school id through Volley, and its listeners either fill the list or reveal the not-found panel.
 * Event objects that parse are kept as JSON text in list, so the adapter receives strings rather
 * than parsed objects. The static fa field exposes the live instance, and onDestroy clears it only
 * while it still points here.
 */
package com.norvavio.admin.adminPackage.activities;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.VolleyError;

import com.norvavio.admin.R;
import com.norvavio.admin.adminPackage.adapter.AdminCustomMaxEventAdapter;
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

public class AdminEventActivity extends LocalizationActivity implements Font {

    /**
     * Static handle to the instance on screen. It is set in onCreate and cleared in onDestroy only
     * when it still refers to this instance, so destroying an older instance does not wipe a newer
     * one.
     */
    public static Activity fa;
    /**
     * Static, so the last data array outlives this instance; each successful reply with data
     * replaces it.
     */
    public static JSONArray jsonArray;
    LinearLayout admineventdatanotfound;
    ListView event_list;
    Typeface face;
    SharedPreferences prefs;
    TextView txt_nodatafoundadmin;
    /**
     * Holds the JSON text of each event row and is reused across replies.
     */
    ArrayList<String> list = new ArrayList<>();
    private static final String REGISTER_URL = "https://www.schoolportal.example/td/api/webservices/eventlistdetails.php";

    private static final String KEY_SCHOOLID = "schoolid";

    private AdminCustomMaxEventAdapter event_Adapter;

    private void events() {
        // Falls back to 0 when no school id has been stored, and that 0 is still posted.
        int schoolid = prefs.getInt(KEY_SCHOOLID, 0);

        // request method 1 is POST
        StringRequest stringRequest = new StringRequest(1, REGISTER_URL,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            //converting response to json object
                            JSONObject jObj = new JSONObject(response);
                            // Cleared before the success check, so even a failed reply empties the
                            // rows held here.
                            list.clear();
                            int success = jObj.getInt("success");
                            // Any success value other than 1 is treated as having no data.
                            if (success == 1) {
                                jsonArray = jObj.getJSONArray("data");
                                if (!jsonArray.equals(null) && jsonArray.length() > 0) {

                                    int len = jsonArray.length();
                                    // A row that fails to parse is logged and skipped, so a reply
                                    // of 5 rows with one bad row gives the adapter 4 strings.
                                    for (int i = 0; i < len; i++) {
                                        try {

                                            JSONObject json = jsonArray.getJSONObject(i);
                                            list.add(json.toString());
                                        } catch (JSONException err) {
                                            err.printStackTrace();
                                        }
                                    }

                                    // A new adapter is built for each reply, using the application
                                    // context rather than the activity.
                                    event_Adapter = new AdminCustomMaxEventAdapter(getApplicationContext(), list);
                                    event_list.setAdapter(event_Adapter);
                                } else {
                                    event_list.setVisibility(View.GONE);
                                    admineventdatanotfound.setVisibility(View.VISIBLE);
                                }

                            } else {
                                event_list.setVisibility(View.GONE);
                                admineventdatanotfound.setVisibility(View.VISIBLE);
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Malformed JSON, or a missing success or data key, lands here and
                            // shows the same panel as an empty result.
                            event_list.setVisibility(View.GONE);
                            admineventdatanotfound.setVisibility(View.VISIBLE);
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network and server errors show the not-found panel, with no message of
                        // their own.
                        event_list.setVisibility(View.GONE);
                        admineventdatanotfound.setVisibility(View.VISIBLE);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();


                // Only schoolid is sent, as a form field that Volley asks for when it builds the
                // request body.
                params.put(KEY_SCHOOLID, String.valueOf(schoolid));

                return params;
            }

        };


        // Volley delivers the listeners later on the main thread, so the views bound in onCreate
        // must exist before this call.
        App.getInstance().addToRequestQueue(stringRequest);


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.admin_activity_event_stubview);
        fa = this;
        getSupportActionBar().setTitle(R.string.event);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        prefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);

        ViewStub stub = (ViewStub) findViewById(R.id.layout_stub);
        face = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeue-Medium.otf");

        // Offline, only a blank layout is inflated, and no views are bound or request made.
        if (Internet.isConnectingToInternet(getApplicationContext())) {
            stub.setLayoutResource(R.layout.admin_activity_event);
            stub.inflate();


            event_list = (ListView) findViewById(R.id.list_event);


            admineventdatanotfound = (LinearLayout) findViewById(R.id.admineventdatanotfound);
            txt_nodatafoundadmin = (TextView) findViewById(R.id.txt_nodatafoundadmin);
            // The loaded font is applied only to the not-found text.
            txt_nodatafoundadmin.setTypeface(face);

            events();

        } else {
            stub.setLayoutResource(R.layout.blank_layout);
            stub.inflate();

        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The action bar's up arrow simply finishes this screen.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        if (fa == this) {
            fa = null;
        }
        super.onDestroy();
    }
}
