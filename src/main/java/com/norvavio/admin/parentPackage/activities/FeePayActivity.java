/*
 * Runs the tuition-pay screen for the user whose school, member and student details sit in the
 * "MyPrefsFile" shared preferences, and hosts a navigation drawer that opens from the right edge.
 * onCreate copies those preferences into fields and wires the toolbar, the drawer and the fees
 * row. Tapping the fees row with a connection runs two requests in a chain: setInstitute posts the
 * school id to the institute-list service and takes the first location it returns, then
 * submitDetail posts that location, the user id and a UID built from the member id to the fee
 * service. A successful fee reply opens FeeDetailActivity and closes this screen. The static fa
 * handle is set on create and cleared on destroy only while it still points here.
 */
package com.norvavio.admin.parentPackage.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.norvavio.admin.Other.EndDrawerToggle;
import com.norvavio.admin.Other.Utility;
import com.norvavio.admin.R;
import com.norvavio.admin.commonActivities.activities.LocalizationActivity;
import com.norvavio.admin.commonActivities.activities.TransactionHistoryActivity;
import com.norvavio.admin.commonActivities.application.App;
import com.norvavio.admin.commonActivities.other.Internet;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeePayActivity extends LocalizationActivity implements NavigationView.OnNavigationItemSelectedListener {
    DrawerLayout drawer;
    private EndDrawerToggle drawerToggle;
    Toolbar toolbar;
    /**
     * These fields start as empty strings and are filled in onCreate. schoolId and userId come
     * from int preferences, so a missing key yields "0" rather than an empty string.
     */
    String schoolId = "";
    String userId = "";
    String memberId = "";
    String studentClass = "";
    String studentName = "";
    String membertypeid = "";
    String schoolname = "";
    /**
     * locationId and locationName are written only by a successful setInstitute reply and stay
     * empty until then.
     */
    String locationId = "";
    String locationName = "";
    RelativeLayout fees_layout;
    private static final String REGISTER_URL = "https://portal.example/td/api/webservices/feepaybytrknpay.php";
    private static final String INSTITUTE_REGISTER_URL = "https://portal.example/td/api/webservices/institutelistlocation.php";
    public static final String MY_PREFS_NAME = "MyPrefsFile";
    /**
     * Static handle to the most recently created instance, assigned in onCreate and cleared in
     * onDestroy.
     */
    public static Activity fa;
    SharedPreferences prefs;

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The drawer is attached to the right edge, so the first back press closes it when open
        // and only a later press leaves the screen.
        if (drawer.isDrawerOpen(Gravity.RIGHT)) {
            drawer.closeDrawer(Gravity.RIGHT);
        } else {
            this.finish();
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fee_pay);
        // prefs must be opened before the reads below. Absent keys fall back to 0 for the int
        // values and "" for the string values.
        prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        fa=this;
        //Getting stored user data
        schoolId = String.valueOf(prefs.getInt("schoolid", 0));
        userId = String.valueOf(prefs.getInt("userid", 0));
        memberId = prefs.getString("memberid", "");
        studentClass = prefs.getString("class", "");
        studentName = prefs.getString("studentName", "");
        membertypeid = prefs.getString("membertypeid", "");
        schoolname = prefs.getString("schoolname", "");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar only after setSupportActionBar on the line above
        // has run.
        getSupportActionBar().setTitle(R.string.tuito_pay);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        fees_layout=(RelativeLayout)findViewById(R.id.fees_layout);
        // The toggle links the toolbar and the drawer. Registering it as a drawer listener keeps
        // its icon in step with slides, and onPostCreate syncs it once the state is restored.
        drawerToggle = new EndDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(drawerToggle);
        // The toolbar icon toggles the right-edge drawer by hand: it closes the drawer when it is
        // open and opens it otherwise.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawer.isDrawerOpen(Gravity.RIGHT)) {
                    drawer.closeDrawer(Gravity.RIGHT);
                }
                else{
                    drawer.openDrawer(Gravity.RIGHT);
                }
            }
        });

        LinearLayout ll_fees=(LinearLayout)findViewById(R.id.ll_fees);
        ll_fees.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With no connection no request is queued, and the offline message is anchored to
                // fees_layout instead.
                if(Utility.isConnectingToInternet(getApplicationContext())) {
                    // schoolId is the stored int as text, so with no stored school this posts "0".
                    setInstitute(schoolId);
                }
                else{
                    Internet.showToastMessage(fees_layout);
                }
            }
        });

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        // finish does not return from this method, so the drawer below is still closed and true is
        // still returned.
        if (id == R.id.nav_home) {
            finish();
        }

        if(id==R.id.nav_history)
        {
            // The history screen opens on top while this one stays in the back stack.
            startActivity(new Intent(getApplicationContext(),TransactionHistoryActivity.class));
        }
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.RIGHT);
        return true;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after the activity state is restored so the toggle icon matches whether the drawer
        // is open.
        drawerToggle.syncState();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // Clears the handle only when it still refers to this instance, so a newer instance that
        // has replaced it keeps its reference.
        if (fa == this) {
            fa = null;
        }
        super.onDestroy();
    }

    /**
     * Posts schoolid to the institute-list service. Only a reply with success 1 and a non-empty
     * data array continues, and it uses just the first entry as the location. A non-1 success, an
     * empty array, unparsable JSON or a network error all end without any message to the user.
     */
    private void setInstitute(final String schoolid) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, INSTITUTE_REGISTER_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {


                        try {
                            JSONObject jsonObj = null;

                            jsonObj = new JSONObject(response);

                            int success = jsonObj.getInt("success");
                            if (success == 1) {
                                JSONArray jsonArray = jsonObj.getJSONArray("data");
                                if (jsonArray.length() > 0) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(0);

                                    // optString gives "" for a missing key instead of throwing, so
                                    // an entry without these fields still reaches submitDetail
                                    // with empty values.
                                    locationId = jsonObject.optString("instituteid");
                                    locationName = jsonObject.optString("address");
                                    // Example: memberId "1234" gives the UID "AC-1234-19".
                                    // parseInt sees a digit string because userId was built from
                                    // an int preference.
                                    submitDetail(Integer.parseInt(userId), locationName, schoolname, schoolid, locationId, "AC-" + memberId + "-19");

                                }
                            }



                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                //Creating parameters
                Map<String, String> params = new HashMap<String, String>();
                //Adding parameters
                params.put("schoolid", schoolid);
                return params;
            }

        };

        //Adding the request to the queue
        App.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Shows a loading dialog, then posts the location, the UID and the user id to the fee service.
     * On success 1 it builds the FeeDetailActivity intent from reply fields plus the names passed
     * in. Any other success value, like the JSON errors handled in the catch, shows the
     * invalid-student-id snackbar on fees_layout. Network errors only close the dialog.
     */
    private void submitDetail(final int id, final String locationName, final String schoolName, final String schoolid, final String locationId, final String UID) {
        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, REGISTER_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {


                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            Log.e("FEEDETAILRSPONSE",String.valueOf(jsonObj));

                            int success = jsonObj.getInt("success");
                            if(success==1)
                            {
                                pDialog.dismiss();

                                Intent in = new Intent(getApplicationContext(), FeeDetailActivity.class);
                                in.putExtra("UID", UID);

                                // getString throws JSONException when total, studentname, mobile
                                // or email is missing. Control then goes to the catch, so the
                                // detail screen does not open.
                                in.putExtra("total",jsonObj.getString("total"));
                                in.putExtra("studentname",jsonObj.getString("studentname"));
                                in.putExtra("schoolName",schoolName);
                                in.putExtra("locationName",locationName);
                                in.putExtra("mobile",jsonObj.getString("mobile"));
                                in.putExtra("email",jsonObj.getString("email"));
                                in.putExtra("userid",id);
                                in.putExtra("schoolid",schoolid);
                                // Finishing before starting the detail screen takes this screen
                                // off the back stack, so back from the details does not return
                                // here.
                                finish();
                                startActivity(in);
                            }
                            else
                            {
                                Snackbar.make(fees_layout, getResources().getString(R.string.snackbarInvalidStudentId), Snackbar.LENGTH_LONG).show();
                                pDialog.dismiss();
                            }

                            pDialog.dismiss();


                        } catch (JSONException e) {
                            // If the reply is not JSON or lacks a field, the dialog is closed and
                            // a message is shown.
                            e.printStackTrace();
                            pDialog.dismiss();
                            Snackbar.make(fees_layout, getResources().getString(R.string.snackbarInvalidStudentId), Snackbar.LENGTH_LONG).show();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network error only closes the dialog and shows no message.
                        pDialog.dismiss();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                //Creating parameters
                Map<String, String> params = new HashMap<String, String>();
                //Adding parameters
                params.put("schoolid", schoolid);
                params.put("schoolid",locationId);
                params.put("studentuid",UID);
                params.put("userid", String.valueOf(id));
                Log.e("SENDINGPARAMS", String.valueOf(params));
                return params;
            }

        };

        //Adding the request to the queue
        App.getInstance().addToRequestQueue(stringRequest);
    }

}
