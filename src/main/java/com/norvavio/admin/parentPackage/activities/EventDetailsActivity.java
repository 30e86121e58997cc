/*
 * Shows one event's details by posting the event id from the launching intent and the school id
 * from shared preferences to a web service, then filling the name, date and description views and
 * a photo grid from the JSON reply. The request is queued on the app-wide Volley queue from
 * onCreate, and the response listener does all view updates, calling showGrid once per entry in
 * the reply's "data" array. The parsed array and the running instance are kept in static fields
 * that other code can read while the screen exists.
 */
package com.norvavio.admin.parentPackage.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.VolleyError;

import com.norvavio.admin.R;
import com.norvavio.admin.commonActivities.Interface.Font;
import com.norvavio.admin.commonActivities.activities.LocalizationActivity;
import com.norvavio.admin.commonActivities.application.App;
import com.norvavio.admin.commonActivities.other.Internet;
import com.norvavio.admin.parentPackage.adapter.GridViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventDetailsActivity extends LocalizationActivity implements Font {

    /**
     * Endpoint that takes the event id and school id as POST form fields and answers with a JSON
     * object holding a "data" array.
     */
    private static final String REGISTER_URL = "https://api.schoolapp.example/td/api/webservices/eventlistdetails.php";
    private static final String KEY_EVENTID="eventid";
    private static final String KEY_SCHOOLID="schoolid";
    /**
     * Assigned in onCreate before EventDetails runs; EventDetails reads the school id from it, so
     * the request must not be built earlier.
     */
    SharedPreferences prefs;

    private TextView event_name;
    private TextView event_date;
    private TextView event_description;
    /**
     * Photo URLs gathered by showGrid; it only appends, so photos from every reply entry pile up
     * in one list.
     */
    private ArrayList<String> images;
    private GridView gridView;
    String eventid;
    /**
     * Overwritten by each successful reply; being static, it holds the most recent reply's array
     * across instances.
     */
    public static JSONArray jsonArray;
    /**
     * Points at the live instance from onCreate until onDestroy clears it.
     */
    public static Activity fa;

    public static final String TAG_IMAGE_URL = "image";

    /**
     * Builds a Volley POST (method 1) whose form body comes from getParams, and queues it; the
     * listeners run later with the reply.
     */
    private void EventDetails(){
        // A missing school id falls back to 0 and is sent as "0".
        final int schoolid = prefs.getInt(KEY_SCHOOLID,0) ;
        StringRequest stringRequest = new StringRequest(1, REGISTER_URL,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            jsonArray = jsonObject.getJSONArray("data");
                            // Each entry overwrites the same three text views, so with several
                            // entries the last one's text stays while all entries' photos reach
                            // the grid.
                            int n = jsonArray.length();
                            for (int i = 0; i < n; i++) {
                                try {
                                    JSONObject obj = jsonArray.getJSONObject(i);
                                    event_date.setText(obj.getString("eventdate"));
                                    Typeface custom_font2 = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeue-Medium.otf");
                                    event_date.setTypeface(custom_font2);
                                    event_description.setText(obj.getString("eventdesc"));
                                    event_description.setTypeface(custom_font2);
                                    event_name.setText(obj.getString("eventname"));
                                    Typeface custom_font1 = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeue-Bold.otf");
                                    event_name.setTypeface(custom_font1);
                                    // Adds this entry's photos to the shared list and rebinds the
                                    // grid.
                                    showGrid(obj.getJSONArray("photos"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (JSONException e) {
                            // Reached when the reply is not JSON or has no "data" array; nothing
                            // on screen changes.
                            e.printStackTrace();
                            Toast.makeText(EventDetailsActivity.this, "Could not load event details", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or HTTP failures end here with the same message as a parse
                        // failure.
                        Toast.makeText(EventDetailsActivity.this, "Could not load event details", Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams()  {
                Map<String, String> params = new HashMap<>();
                params.put(KEY_EVENTID, String.valueOf(eventid));
                params.put(KEY_SCHOOLID, String.valueOf(schoolid));
                return params;
            }
        };
        App.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Appends each element's "photo" string, skipping elements without one, then binds a new
     * adapter over the whole accumulated list, replacing any earlier adapter.
     */
    private void showGrid(JSONArray jsonArray){
        for(int i = 0 ;i<jsonArray.length();i++){
            try {
                JSONObject obj = jsonArray.getJSONObject(i);
                images.add(obj.getString("photo"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        GridViewAdapter gridViewAdapter = new GridViewAdapter(this,images);
        gridView.setAdapter(gridViewAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.event_details);
        getSupportActionBar().setTitle(R.string.event);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        fa = this;
        prefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);


        event_date = (TextView) findViewById(R.id.tv_eventdetail_date);
        event_description = (TextView) findViewById(R.id.tv_min_deatil);
        event_name = (TextView) findViewById(R.id.tv_eventdetail_name);
        gridView = (GridView) findViewById(R.id.gridView);
        final LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
        images = new ArrayList<>();
        Intent eventid_intent = getIntent();
        // If the intent has no "eventid" extra, the literal "defaultKey" is sent as the id.
        eventid = eventid_intent.getExtras().getString("eventid", "defaultKey");

        // The offline check only shows a message; the request is still sent and a failure goes to
        // the error listener.
        if (!Internet.isConnectingToInternet(getApplicationContext())) {
            Internet.showToastMessage(linearLayout);
        }
        EventDetails();
    }

    @Override
    protected void onDestroy() {
        // Cleared only if it still points here, so a newer instance's reference is left alone.
        if (fa == this) {
            fa = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The Up arrow just closes this screen, returning to whatever is below it in the
                // back stack.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
