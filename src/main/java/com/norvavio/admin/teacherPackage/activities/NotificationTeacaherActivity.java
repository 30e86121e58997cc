/*
 * Shows the teacher's notification list, fetched by POSTing the stored school id and user id
 * through the shared App queue while a progress dialog is up. onCreate decides by connectivity.
 * Online, it inflates the stub, then sets notification_activity as the content view and finds the
 * list and no-data views there before the first fetch. Offline, it inflates a blank layout and
 * leaves library_books null. getLibraryBooks is also called from onRestart and onResume, and its
 * null check on library_books turns those calls into no-ops on the offline layout. Each returned
 * object is kept as a JSON string in library_list for NotificationTeacherCustomLibraryAdapter.
 */
package com.norvavio.admin.teacherPackage.activities;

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

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.norvavio.admin.R;
import com.norvavio.admin.commonActivities.Interface.Font;
import com.norvavio.admin.commonActivities.activities.LocalizationActivity;
import com.norvavio.admin.commonActivities.application.App;
import com.norvavio.admin.commonActivities.other.Internet;
import com.norvavio.admin.teacherPackage.adapter.NotificationTeacherCustomLibraryAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationTeacaherActivity extends LocalizationActivity implements Font {

    /**
     * Set in onCreate and cleared in onDestroy only while it still refers to the instance being
     * destroyed.
     */
    public static Activity fa;
    private static final String REGISTER_URL = "https://www.schoolportal.example/td/api/webservices/teachernotificationlist.php";
    private static final String KEY_SCHOOLID = "schoolid";
    private static final String KEY_USERID = "userid";
    /**
     * Stays null unless the online branch of onCreate finds it; getLibraryBooks uses that null to
     * decide whether to do anything.
     */
    ListView library_books;
    ArrayList<String> library_list = new ArrayList<>();
    NotificationTeacherCustomLibraryAdapter library_adapter;
    SharedPreferences prefs;
    LinearLayout nodatafound;
    Typeface face;
    TextView txt_nodatafoundsyllabus;
    /**
     * Static and shared by every instance; it holds the last "notificationlist" array received.
     */
    public static JSONArray jsonArray;



    /**
     * Posts the school id and user id, which default to 0 when not stored. A dialog is created and
     * shown on every call once the list view has been set up.
     */
    private void getLibraryBooks() {
        // Returning here comes before the dialog is created, so on the offline layout nothing is
        // shown or posted.
        if (library_books == null) return;
        final ProgressDialog pDialog = new ProgressDialog(this);
        final int schoolid = prefs.getInt(KEY_SCHOOLID, 0);
        // The user id is stored as an int under "userid"; an unset value is sent as "0".
        final int user_id = prefs.getInt(KEY_USERID, 0);

        pDialog.setMessage("Loading...");
        pDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, REGISTER_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int success = jsonObject.getInt("success");
                            if (success == 1) {
                                // This service returns its items under "notificationlist", not
                                // "data".
                                jsonArray = jsonObject.getJSONArray("notificationlist");
                                // Cleared again inside the handler, so the list holds only this
                                // reply's items even if another fetch ran in between.
                                library_list.clear();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    try {
                                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                        library_list.add(jsonObject1.toString());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Builds a new adapter on each success. It then shows the list and
                                // hides the no-data view, which undoes the views of an earlier
                                // empty reply.
                                library_adapter = new NotificationTeacherCustomLibraryAdapter(getApplicationContext(), library_list);
                                library_books.setAdapter(library_adapter);
                                library_books.setVisibility(View.VISIBLE);
                                nodatafound.setVisibility(View.GONE);
                                // Each path that handles a response dismisses the dialog, as
                                // the error path does.
                                pDialog.dismiss();
                            }else {
                                // Any success value other than 1 closes the dialog and swaps the
                                // list for the no-data view.
                                pDialog.dismiss();
                                library_books.setVisibility(View.GONE);
                                nodatafound.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            // A reply that isn't JSON or lacks "success" or "notificationlist"
                            // still closes the dialog, then is logged; the views stay unchanged.
                            pDialog.dismiss();
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // dismiss() removes the dialog window, like the dismiss calls above.
                        pDialog.dismiss();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put(KEY_SCHOOLID, String.valueOf(schoolid));
                params.put(KEY_USERID, String.valueOf(user_id));
                return params;
            }
        };

        App.getInstance().addToRequestQueue(stringRequest);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.admin_activity_event_stubview);
        // Preferences are loaded before the connectivity branch, so prefs is set in both cases.
        prefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        fa = this;

        getSupportActionBar().setTitle(R.string.notification);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // findView Started Here
        ViewStub stub = (ViewStub) findViewById(R.id.layout_stub);
        face = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeue-Medium.otf");

        if (Internet.isConnectingToInternet(getApplicationContext())) {
            stub.setLayoutResource(R.layout.activity_event);
            stub.inflate();
            // This replaces the content view that held the stub, so every view found below comes
            // from notification_activity.
            setContentView(R.layout.notification_activity);
            LinearLayout linearLayout = findViewById(R.id.linearLayout);
            library_books = findViewById(R.id.list_library);
            nodatafound = findViewById(R.id.librarydatanotfound);
            txt_nodatafoundsyllabus = findViewById(R.id.txt_nodatafoundsyllabus);
            txt_nodatafoundsyllabus.setTypeface(face);
            // Empties the list before the first fetch; the reply handler clears it again before
            // refilling.
            library_list.clear();
            getLibraryBooks();
        } else {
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
    protected void onRestart() {
        super.onRestart();
        // Runs when the screen returns from being stopped, clearing the list and fetching again.
        library_list.clear();
        getLibraryBooks();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also follows onCreate on the first showing and each return to the foreground,
        // so the list is cleared and requested each time.
        library_list.clear();
        getLibraryBooks();
    }

    @Override
    protected void onDestroy() {
        // Comparing with this keeps the reference if a newer instance has already replaced it.
        if (fa == this) {
            fa = null;
        }
        super.onDestroy();
    }
}
