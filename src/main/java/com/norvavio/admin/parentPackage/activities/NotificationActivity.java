/*
 * Lists a user's notifications, fetched from a web service with the school id, class code and user
 * id saved in preferences. onCreate fills a ViewStub with the list layout when a connection is
 * reported, or with a blank layout when it is not. In the offline case the list view stays null
 * and getNotifications returns at once. getNotifications shows a progress dialog, posts through
 * the app-wide Volley queue, and then either fills the list from "notificationlist" or shows the
 * no-data panel, depending on "success". The dialog is dismissed on every path. onResume and
 * onRestart clear the list and fetch again, so returning to the screen reloads it.
 */
package com.norvavio.admin.parentPackage.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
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
import com.norvavio.admin.commonActivities.Interface.Font;
import com.norvavio.admin.commonActivities.activities.LocalizationActivity;
import com.norvavio.admin.commonActivities.application.App;
import com.norvavio.admin.commonActivities.other.Internet;
import com.norvavio.admin.parentPackage.adapter.NotificationCustomLibraryAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationActivity extends LocalizationActivity implements Font {
    private static final String REGISTER_URL = "https://www.schoolportal.example/td/api/webservices/notificationlist.php";
    /**
     * This key carries the "classcode" preference value, as getParams shows.
     */
    private static final String KEY_STUDENTID = "studentuid";
    private static final String KEY_SCHOOLID = "schoolid";
    private static final String KEY_USERID = "userid";
    SharedPreferences prefs;
    String studentname;
    TextView txt_nodatafoundsyllabus;
    ListView notification_name;
    /**
     * No-data panel, shown in place of the list when the server's "success" is not 1.
     */
    private LinearLayout nodatafound;
    /**
     * One JSON object string per notification, given to NotificationCustomLibraryAdapter.
     */
    ArrayList<String> notification_list = new ArrayList<String>();
    NotificationCustomLibraryAdapter notification_adapter;
    Typeface face;
    /**
     * Static handle to the live instance, cleared in onDestroy only while it still points here.
     */
    public static Activity fa = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.admin_activity_event_stubview);
        prefs = getSharedPreferences("MyPrefsFile", 0);
        fa = this;
        getSupportActionBar().setTitle(R.string.notification);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Which layout the stub gets decides whether the list and no-data views exist at all.
        ViewStub stub = (ViewStub) findViewById(R.id.layout_stub);
        // Font from the app's assets, applied to the no-data text.
        face = Typeface.createFromAsset(getAssets(),
                "fonts/HelveticaNeue-Medium.otf");


        // Inflate the list layout when online, otherwise a blank placeholder
        if (Internet.isConnectingToInternet(getApplicationContext())) {
            stub.setLayoutResource(R.layout.notification_activity);
            stub.inflate();

            LinearLayout linearlayout = (LinearLayout) findViewById(R.id.linearLayout);
            notification_name = (ListView) findViewById(R.id.list_library);
            nodatafound = (LinearLayout) findViewById(R.id.librarydatanotfound);
            txt_nodatafoundsyllabus = (TextView) findViewById(R.id.txt_nodatafoundsyllabus);
            txt_nodatafoundsyllabus.setTypeface(face);


            studentname = prefs.getString("studentName", "");
            notification_list.clear();
            getNotifications();
        } else {
            stub.setLayoutResource(R.layout.blank_layout);
            stub.inflate();
        }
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
     * The last "notificationlist" array received; it is static and each successful response
     * replaces it.
     */
    public static JSONArray jsonArray = null;

    private void getNotifications() {
        // The list exists only when the screen was built online; without it there is nothing to fill.
        if (notification_name == null) return;
        // A new dialog is created for each call, and each listener path below dismisses it.
        final ProgressDialog pDialog = new ProgressDialog(this);
        // Preference fallbacks: class code "No name defined", school and user id 0, class name
        // "studentclass"; these are sent as they are.
        final String classcode = prefs.getString("classcode", "No name defined");
        final int schoolid = prefs.getInt("schoolid", 0);
        final int user_id = prefs.getInt("user_id", 0);
        final String classname = prefs.getString("class", "studentclass");
        pDialog.setMessage("Loading...");
        pDialog.show();
        StringRequest postRequest = new StringRequest(
            Request.Method.POST, REGISTER_URL,

            new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObj = new JSONObject(response);
                        Log.e("NOTIFICATIONOBJ",String.valueOf(jsonObj));
                        int success = jsonObj.getInt("success");
                        // Only 1 counts as success; the list is shown, the no-data panel hidden,
                        // and the entries rebuilt from "notificationlist".
                        if (success == 1) {
                            notification_name.setVisibility(View.VISIBLE);
                            nodatafound.setVisibility(View.GONE);
                            jsonArray = jsonObj.getJSONArray("notificationlist");
                            notification_list.clear();

                            for (int i = 0, size = jsonArray.length(); i < size; i++) {
                                JSONObject objectInArray = null;
                                try {
                                    // A malformed element is skipped and the others are still
                                    // added.
                                    objectInArray = jsonArray.getJSONObject(i);
                                    notification_list.add(objectInArray.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                        } else {
                            // Any other value hides the list and shows the no-data panel; the
                            // adapter below is still set, using whatever notification_list holds.
                            pDialog.dismiss();
                            notification_name.setVisibility(View.GONE);
                            nodatafound.setVisibility(View.VISIBLE);
                        }
                        // The adapter also receives the school id and class name read from
                        // preferences.
                        notification_adapter = new NotificationCustomLibraryAdapter(getApplicationContext(), notification_list, schoolid, classname);
                        notification_name.setAdapter(notification_adapter);
                        pDialog.dismiss();

                    } catch (JSONException e) {
                        e.printStackTrace();
                        pDialog.dismiss();
                    }
                }

            },
            new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Failures only close the dialog; list and panel visibility stay as they were.
                    pDialog.dismiss();
                }
            }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put(KEY_SCHOOLID, String.valueOf(schoolid));
                params.put(KEY_STUDENTID, classcode);
                params.put(KEY_USERID, String.valueOf(user_id));
                Log.e("SENDINGPARAMS",String.valueOf(params));
                return params;
            }
        };
        App.getInstance().addToRequestQueue(postRequest);
    }

    @Override
    protected void onRestart() {
        // Android calls onResume right after onRestart, so getNotifications also runs from there.
        super.onRestart();
        notification_list.clear();
        getNotifications();
    }

    @Override
    public void onResume() {
        // onResume follows onCreate and every onRestart, so the list is requested each time the
        // screen comes to the foreground.
        super.onResume();
        notification_list.clear();
        getNotifications();
    }

    @Override
    protected void onDestroy() {
        if (fa == this) {
            fa = null;
        }
        super.onDestroy();
    }
}
