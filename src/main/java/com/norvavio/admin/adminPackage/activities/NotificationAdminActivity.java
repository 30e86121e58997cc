/*
 * Shows notifications for the stored school and user. onCreate inflates the content into a
 * ViewStub only when online, binds the list and not-found views, and calls getNotificationList().
 * That method shows a progress dialog and POSTs schoolid and userid. On success it adds each
 * notificationlist entry that parses to library_list as JSON text, then sets a new adapter. The
 * static fa field exposes the live instance, and onDestroy clears it only while it still refers to
 * this one.
 */
package com.norvavio.admin.adminPackage.activities;

import android.app.Activity;
import android.app.ProgressDialog;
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
import com.norvavio.admin.adminPackage.adapter.NotificationAdminCustomLibraryAdapter;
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

public class NotificationAdminActivity extends LocalizationActivity implements Font {

    public static Activity fa;
    /**
     * Static, so the last notification array outlives the activity; each successful reply replaces
     * it.
     */
    public static JSONArray jsonArray;
    Typeface face;
    NotificationAdminCustomLibraryAdapter library_adapter;
    ListView listview;
    private static final String REGISTER_URL = "https://www.schoolportal.example/td/api/webservices/admin_notification.php";
    private static final String KEY_SCHOOLID = "schoolid";
    private static final String KEY_USERID = "userid";
    SharedPreferences prefs;
    /**
     * Holds the JSON text of each notification row handed to the adapter, and is created once per
     * instance.
     */
    ArrayList<String> library_list = new ArrayList<>();
    private LinearLayout notificationdatanotfound;
    TextView txt_nodatafoundnotification;

    private void getNotificationList() {

        final ProgressDialog pDialog = new ProgressDialog(this);

        // Both ids fall back to 0 when not stored, and 0 is posted as it is.
        int schoolid = prefs.getInt(KEY_SCHOOLID, 0);
        int userid = prefs.getInt(KEY_USERID, 0);

        pDialog.setMessage("Loading...");

        pDialog.show();

        // request method 1 is POST
        StringRequest stringRequest = new StringRequest(1, REGISTER_URL, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    //converting response to json object
                    JSONObject jObj = new JSONObject(response);

                    int success = jObj.getInt("success");
                    if (success == 1) {
                        // Rows come from the notificationlist key rather than data.
                        jsonArray = jObj.getJSONArray("notificationlist");

                        int len = jsonArray.length();
                        // A row that fails to parse is logged and skipped.
                        for (int i = 0; i < len; i++) {
                            try {
                                JSONObject json = jsonArray.getJSONObject(i);
                                library_list.add(json.toString());
                            } catch (JSONException err) {
                                err.printStackTrace();
                            }
                        }

                        library_adapter = new NotificationAdminCustomLibraryAdapter(getApplicationContext(), library_list);

                        listview.setAdapter(library_adapter);

                        // On the success path the dialog is dismissed only after the adapter has
                        // been set.
                        pDialog.dismiss();
                    } else {
                        pDialog.dismiss();
                        // A success value other than 1 shows the not-found panel; the list's own
                        // visibility is not changed here.
                        notificationdatanotfound.setVisibility(View.VISIBLE);
                    }


                } catch (JSONException e) {
                    // The dialog is dismissed here too, so a malformed response does not leave it on
                    // screen.
                    pDialog.dismiss();
                    e.printStackTrace();
                }
            }
        },

                new com.android.volley.Response.ErrorListener() {


                    @Override
                    public void onErrorResponse(VolleyError error) {


                        // Network errors only close the dialog, and no empty-state panel is shown.
                        pDialog.dismiss();
                    }
                }

        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                // Both ids are sent as form fields when Volley builds the request body.
                params.put(KEY_SCHOOLID, String.valueOf(schoolid));
                params.put(KEY_USERID, String.valueOf(userid));

                return params;
            }
        };
        App.getInstance().addToRequestQueue(stringRequest);


    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.notification_admin_activity_stubview);
        fa = this;
        getSupportActionBar().setTitle(R.string.notification);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        prefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        ViewStub stub = (ViewStub) findViewById(R.id.layout_stub);
        face = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeue-Medium.otf");

        // Offline, only a blank layout is inflated and no request is made.
        if (Internet.isConnectingToInternet(getApplicationContext())) {
            stub.setLayoutResource(R.layout.notification_admin_activity);
            stub.inflate();

            listview = (ListView) findViewById(R.id.list_library_admin);

            notificationdatanotfound = (LinearLayout) findViewById(R.id.notificationdatanotfound);
            txt_nodatafoundnotification = (TextView) findViewById(R.id.txt_nodatafoundnotification);
            // The loaded font is applied only to the not-found text.
            txt_nodatafoundnotification.setTypeface(face);
            getNotificationList();

        } else {
            stub.setLayoutResource(R.layout.blank_layout);
            stub.inflate();

        }

    }

    @Override
    protected void onDestroy() {
        // Clears fa only while it still points here, so a newer instance keeps its handle.
        if (fa == this) {
            fa = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The up arrow finishes the activity.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
