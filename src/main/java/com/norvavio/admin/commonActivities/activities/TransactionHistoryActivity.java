/*
 * When the device is online, this screen puts the transaction layout into a stub and posts the
 * stored user id to a fee-history web service through the app-wide request queue. Each object in
 * the response's "feehistory" array becomes one JSON string that TransactionAdapter shows in the
 * list. A zero success value, a parse failure or a network error hides the list and shows the
 * no-data panel instead. When offline, a blank layout is inflated and no request is sent. The
 * static fa field holds the live instance and jsonArray keeps the last fetched array.
 */
package com.norvavio.admin.commonActivities.activities;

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
import com.norvavio.admin.commonActivities.Interface.Font;
import com.norvavio.admin.commonActivities.adapter.TransactionAdapter;
import com.norvavio.admin.commonActivities.application.App;
import com.norvavio.admin.commonActivities.other.Internet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


public class TransactionHistoryActivity extends LocalizationActivity implements Font {
    /**
     * Name of the only POST form field, which getParams fills with the stored user id.
     */
    private static final String KEY_USERID = "userid";
    private static final String REGISTER_URL =
            "https://www.school-portal.example/td/api/webservices/feehistory.php";
    /**
     * Set in onCreate and cleared in onDestroy only while it still points to this instance, so an
     * older instance being destroyed cannot clear a newer one.
     */
    public static Activity fa;
    /**
     * Static, so it outlives this instance; each non-zero success response replaces it.
     */
    public static JSONArray jsonArray;
    Typeface face;
    ListView listView;
    SharedPreferences prefs;
    /**
     * Each element is one history entry kept as JSON text; the adapter built after each response
     * receives this list.
     */
    ArrayList<String> history_list = new ArrayList<>();
    String studentname;
    private LinearLayout nodatafound;
    TextView txt_nodatafoundsyllabus;
    private TransactionAdapter tAdapter;

    /**
     * Needs prefs, listView and nodatafound, which onCreate sets before calling this. The progress
     * dialog is dismissed on every path: success, parse failure and network error.
     */
    private void getHistoryList() {
        ProgressDialog pDialog = new ProgressDialog(this);
        // A missing id reads as 0 and is still sent; getParams captures this value when Volley
        // builds the request body.
        int user_id = prefs.getInt("userid", 0);
        pDialog.setMessage("Loading...");
        pDialog.show();
        // 1 = POST
        StringRequest stringRequest = new StringRequest(1,
                REGISTER_URL, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A success value of 0 shows the no-data panel; any other value reads the
                    // "feehistory" array. If "success" or "feehistory" is absent, the outer catch
                    // skips the view updates below and shows the no-data panel instead.
                    int success = jsonObject.getInt("success");
                    if (0 == success) {
                        pDialog.dismiss();
                        listView.setVisibility(View.GONE);
                        nodatafound.setVisibility(View.VISIBLE);
                    } else {
                        jsonArray = jsonObject.getJSONArray("feehistory");
                        // Clearing first stops a repeated call from appending the entries a second
                        // time.
                        history_list.clear();
                        int length = jsonArray.length();
                        for (int i = 0; i < length; i++) {
                            // Dismissing a dialog that is already gone has no effect. An empty
                            // array skips the loop, and the dismiss after the adapter is set still
                            // closes the dialog.
                            pDialog.dismiss();
                            try {
                                JSONObject sType = jsonArray.getJSONObject(i);
                                // A bad element only skips that entry; for example, a
                                // three-element array whose second element is not an object yields
                                // two rows.
                                history_list.add(sType.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Also reached when success is 0. The adapter then gets the list as it stands,
                    // which is empty after the clear in onCreate.
                    tAdapter = new TransactionAdapter(getApplicationContext(), history_list);
                    listView.setAdapter(tAdapter);
                    pDialog.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                    pDialog.dismiss();
                    listView.setVisibility(View.GONE);
                    nodatafound.setVisibility(View.VISIBLE);
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley failure, such as a timeout or an HTTP error status, ends the same way
                // as an empty result.
                pDialog.dismiss();
                listView.setVisibility(View.GONE);
                nodatafound.setVisibility(View.VISIBLE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The int is sent as decimal text; for example, 42 becomes "42".
                params.put(KEY_USERID, String.valueOf(user_id));
                return params;
            }
        };
        // The request runs asynchronously, and Volley delivers both listeners on the main thread,
        // so they may touch views directly.
        App.getInstance().addToRequestQueue(stringRequest);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.admin_activity_event_stubview);
        prefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        fa = this;
        getSupportActionBar().setTitle(R.string.transaction_history);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ViewStub stubView = (ViewStub) findViewById(R.id.layout_stub);
        face = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeue-Medium.otf");
        // Connectivity is checked only once, at creation. Without it, the list views are never
        // looked up and no request is queued.
        if (Internet.isConnectingToInternet(getApplicationContext())) {
            stubView.setLayoutResource(R.layout.activity_transaction);
            // The stub must be inflated before the lookups below, because these views exist only
            // in the inflated layout.
            stubView.inflate();
            LinearLayout layout = (LinearLayout) findViewById(R.id.linearLayout);
            listView = (ListView) findViewById(R.id.list_transaction);
            nodatafound = (LinearLayout) findViewById(R.id.librarydatanotfound);
            txt_nodatafoundsyllabus = (TextView) findViewById(R.id.txt_nodatafoundsyllabus);
            txt_nodatafoundsyllabus.setTypeface(face);
            studentname = prefs.getString("studentName", "");
            history_list.clear();
            getHistoryList();
              } else {
            stubView.setLayoutResource(R.layout.blank_layout);
            stubView.inflate();
        }
    }


    @Override
    protected void onDestroy() {
        if (fa == this) {
            fa = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action-bar up arrow closes this screen rather than navigating to a parent.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
