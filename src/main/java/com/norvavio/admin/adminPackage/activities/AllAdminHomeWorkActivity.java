/*
 * Lists all homework for the stored school, with a search box that filters the loaded rows.
 * onCreate inflates the content into a ViewStub only when a connection check passes, binds the
 * list and not-found views, creates arrayList and calls setInstitute(). setInstitute() shows a
 * progress dialog and POSTs the school id. On success, rows that parse are kept as JSON text and
 * handed to a new AdminHomeworkAdapter. The search listener passes queries to that adapter's
 * filter, and collapsing search calls setInstitute() again. Here jsonArray is an instance field,
 * and no static activity handle is kept.
 */
package com.norvavio.admin.adminPackage.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.VolleyError;

import com.norvavio.admin.R;
import com.norvavio.admin.adminPackage.adapter.AdminHomeworkAdapter;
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

public class AllAdminHomeWorkActivity extends LocalizationActivity implements Font {


    private static final String PREVIOUSHOMEWORK_URL = "https://www.schoolportal.example/td/api/webservices/admin_homeworklistdetails.php";
    AdminHomeworkAdapter adapter;
    ArrayList<String> arrayList;
    Typeface face;
    LinearLayout homework_layout, nodatafound;
    public JSONArray jsonArray;
    ListView listview;
    SharedPreferences prefs;

    private void setInstitute() {
        // Posts 0 when no school id is stored.
        int scid = prefs.getInt("schoolid", 0);
        // The dialog belongs to this activity and is shown before the request is queued, so each
        // listener path has to dismiss it.
        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");

        pDialog.show();
        // request method 1 is POST
        StringRequest stringRequest = new StringRequest(1, PREVIOUSHOMEWORK_URL, new com.android.volley.Response.Listener<String>() {
            public void onResponse(String response) {
                // Dismissed first, so the dialog closes even if parsing throws below.
                pDialog.dismiss();

                try {
                    JSONObject jObj = new JSONObject(response);
                    int success = jObj.getInt("success");
                    if (success == 1) {

                        jsonArray = jObj.getJSONArray("data");

                        // Cleared only on success, so a failed reply leaves the previous rows in
                        // arrayList while the list is hidden.
                        arrayList.clear();
                        int len = jsonArray.length();
                        // A row that fails to parse is logged and skipped, so the adapter gets one
                        // string fewer for each bad row.
                        for (int i = 0; i < len; i++) {
                            try {
                                JSONObject json = jsonArray.getJSONObject(i);
                                arrayList.add(json.toString());
                            } catch (JSONException err) {
                                err.printStackTrace();
                            }
                        }
                        adapter = new AdminHomeworkAdapter(getApplicationContext(), arrayList);
                        listview.setAdapter(adapter);
                        // Visibility is reset here because an earlier failed reply may have hidden
                        // the list and shown the not-found panel.
                        listview.setVisibility(View.VISIBLE);
                        nodatafound.setVisibility(View.GONE);

                    } else {
                        pDialog.dismiss();
                        // Any success value other than 1 hides the list and shows the not-found
                        // panel.
                        listview.setVisibility(View.GONE);
                        nodatafound.setVisibility(View.VISIBLE);
                    }
                    pDialog.dismiss();
                } catch (JSONException e) {
                    // A malformed reply is only logged, and the views keep whatever state they
                    // had.
                    e.printStackTrace();
                }

            }
        }, new com.android.volley.Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                // Network errors only close the dialog and leave the views unchanged.
                pDialog.dismiss();
            }
        }) {
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap();
                params.put("schoolid", String.valueOf(scid));
                return params;
            }
        };

        App.getInstance().addToRequestQueue(stringRequest);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_homework_viewstub);
        getSupportActionBar().setTitle(R.string.homework);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.prefs = getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        ViewStub stub = (ViewStub) findViewById(R.id.layout_stub);
        this.face = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeue-Medium.otf");
        if (Internet.isConnectingToInternet(getApplicationContext())) {
            stub.setLayoutResource(R.layout.activity_admin_homework);
            stub.inflate();

            this.listview = (ListView) findViewById(R.id.listview);
            this.homework_layout = (LinearLayout) findViewById(R.id.homework_layout);
            this.nodatafound = (LinearLayout) findViewById(R.id.nodatafound);
            // Created before setInstitute runs, because the response listener clears and fills it.
            this.arrayList = new ArrayList();
            setInstitute();
            // Returning here skips the offline branch below, which inflates only a blank layout.
            return;
        }
        stub.setLayoutResource(R.layout.blank_layout);
        stub.inflate();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);
        searchView.setQueryHint(getResources().getString(R.string.search_by_techer_or_class));
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
            }

        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            public boolean onQueryTextChange(String newText) {
                // Filtering needs a connection and bound views. Before the first successful load
                // the adapter is null, so the not-found panel is shown instead.
                if (Internet.isConnectingToInternet(AllAdminHomeWorkActivity.this.getApplicationContext())
                        && AllAdminHomeWorkActivity.this.nodatafound != null) {
                    if (AllAdminHomeWorkActivity.this.adapter == null) {
                        AllAdminHomeWorkActivity.this.nodatafound.setVisibility(View.VISIBLE);
                    } else {
                        AllAdminHomeWorkActivity.this.adapter.filter(newText);
                    }
                }
                // Returning false leaves the SearchView's default handling in place.
                return false;
            }

            public boolean onQueryTextSubmit(String query) {
                return false;
            }
        });
        MenuItemCompat.setOnActionExpandListener(item, new MenuItemCompat.OnActionExpandListener() {
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Collapsing search reloads from the server, which shows the dialog again and
                // replaces the adapter, so any filter is dropped.
                if (Internet.isConnectingToInternet(AllAdminHomeWorkActivity.this.getApplicationContext())
                        && AllAdminHomeWorkActivity.this.listview != null) {
                    AllAdminHomeWorkActivity.this.setInstitute();
                }
                return true;
            }

            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }
        });
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up arrow is handled here, and it finishes the activity.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        finish();
        return true;
    }



}
