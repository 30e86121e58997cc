/*
 * Shows the student's health report. At creation, a connection check decides what the ViewStub
 * becomes. With a connection it inflates the report layout, applies a HelveticaNeue font to its
 * text views and calls healthRecord, which posts the school id and the stored class code to the
 * health-report service. Without one it inflates a blank layout and makes no request. A reply with
 * success 1 fills the report fields; any other success value shows the not-found panel and hides
 * the record. As in FeePayActivity, the static fa handle is set on create and cleared on destroy
 * only while it still refers to this instance.
 */
package com.norvavio.admin.parentPackage.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HealthActivity extends LocalizationActivity implements Font {
    private static final String REGISTER_URL = "https://portal.example/td/api/webservices/studenthealthreport.php";
    private static final String KEY_STUDENTID = "studentuid";
    private static final String KEY_SCHOOLID = "schoolid";
    /**
     * These views are looked up only in the connected branch of onCreate and stay null in the
     * blank layout. That is why healthRecord, which writes to them, is called only from that
     * branch.
     */
    TextView height, weight, bloodgroup, sickNesss, discription, uptadedOn, txt_nodatafoundsyllabus;
    SharedPreferences prefs;
    LinearLayout linearLayout, healthdatanotfound, health_record;
    public static Activity fa;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_stubview);
        getSupportActionBar().setTitle(R.string.health_record);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        prefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        fa = this;
        // A ViewStub can be inflated only once, so each branch sets its layout resource first and
        // then inflates.
        ViewStub stub = (ViewStub) findViewById(R.id.layout_stub);
        if (Internet.isConnectingToInternet(getApplicationContext())) {
            stub.setLayoutResource(R.layout.activity_health);
            stub.inflate();

            // The font is loaded from assets once and the same Typeface is shared by every text
            // view below.
            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeue-Medium.otf");

            height = (TextView) findViewById(R.id.tv_height);
            height.setTypeface(typeface);
            weight = (TextView) findViewById(R.id.tv_weight);
            weight.setTypeface(typeface);
            bloodgroup = (TextView) findViewById(R.id.tv_blood_group);
            bloodgroup.setTypeface(typeface);
            sickNesss = (TextView) findViewById(R.id.tv_sickness);
            sickNesss.setTypeface(typeface);
            discription = (TextView) findViewById(R.id.tv_discription);
            discription.setTypeface(typeface);
            uptadedOn = (TextView) findViewById(R.id.tv_report_date);
            uptadedOn.setTypeface(typeface);
            txt_nodatafoundsyllabus = (TextView) findViewById(R.id.txt_nodatafoundsyllabus);
            txt_nodatafoundsyllabus.setTypeface(typeface);
            healthdatanotfound = (LinearLayout) findViewById(R.id.healthdatanotfound);
            health_record = (LinearLayout) findViewById(R.id.health_record);
            linearLayout = (LinearLayout) findViewById(R.id.linearLayout);

            healthRecord();
        } else {
            stub.setLayoutResource(R.layout.blank_layout);
            stub.inflate();

        }
    }

    private void healthRecord() {
        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage(getResources().getString(R.string.loading_dot));
        pDialog.show();
        // Missing preferences are not caught before posting: the class code falls back to "No name
        // defined" and the school id to 0, and both are sent as they are.
        final String classcode = prefs.getString("classcode", "No name defined");
        final int schoolid = prefs.getInt("schoolid", 0);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, REGISTER_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            int success = jsonObj.getInt("success");
                            // On success the record panel is shown and each field is set from the
                            // reply. A missing key throws into the catch and leaves the rest of
                            // the fields unset.
                            if (success == 1) {
                                health_record.setVisibility(View.VISIBLE);
                                pDialog.dismiss();
                                height.setText(jsonObj.getString("height"));
                                weight.setText(jsonObj.getString("weight"));
                                bloodgroup.setText(jsonObj.getString("bloodgroup"));
                                sickNesss.setText(jsonObj.getString("sickness"));
                                discription.setText(jsonObj.getString("description"));
                                // The report date is shown after the localized updated-at label,
                                // joined by " : ".
                                uptadedOn.setText(getResources().getString(R.string.updated_At) + " : " + jsonObj.getString("reportdate"));
                            } else {
                                pDialog.dismiss();
                                // Any success value other than 1 swaps the record panel for the
                                // not-found panel.
                                healthdatanotfound.setVisibility(LinearLayout.VISIBLE);
                                health_record.setVisibility(LinearLayout.GONE);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network error the dialog is dismissed and no message or panel is
                        // shown.
                        pDialog.dismiss();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                // The value stored under "classcode" is posted as the studentuid parameter.
                params.put(KEY_STUDENTID, classcode);
                params.put(KEY_SCHOOLID, String.valueOf(schoolid));
                return params;
            }

        };

        //Adding the request to the queue
        App.getInstance().addToRequestQueue(stringRequest);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                // Up only finishes this screen, returning to whatever is beneath it.
                this.finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Clears the shared handle only when it still refers to this instance, so a newer instance
        // keeps its reference.
        if (fa == this) {
            fa = null;
        }
        super.onDestroy();
    }
}
