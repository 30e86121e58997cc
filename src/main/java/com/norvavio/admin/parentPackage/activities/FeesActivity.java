/*
 * Collects an institute, a location and a student id for a fee payment and sends them to the fee
 * service. The "classname" extra names the picker that launched the screen. With
 * "InstituteAdapter" the institute name is filled and its location is looked up; with
 * "LocationAdapter" both names are taken from extras. The institute and location fields open their
 * selection screens. The next button checks that both names are filled, then calls submitDetail,
 * which opens FeeDetailActivity on success. The up button returns to a fresh FeePayActivity.
 */
package com.norvavio.admin.parentPackage.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.norvavio.admin.R;
import com.norvavio.admin.commonActivities.activities.LocalizationActivity;
import com.norvavio.admin.commonActivities.application.App;
import com.norvavio.admin.commonActivities.other.Internet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeesActivity extends LocalizationActivity {
    /**
     * Holds the data array from the most recent successful setInstitute reply.
     */
    public JSONArray jsonArray;
    private static final String REGISTER_URL = "https://portal.example/td/api/webservices/feepaybytrknpay.php";
    private static final String INSTITUTE_REGISTER_URL = "https://portal.example/td/api/webservices/institutelistlocation.php";
    public static final String MY_PREFS_NAME = "MyPrefsFile";

    /**
     * onCreate fills the location and school fields from intent extras. A setInstitute reply that
     * finds exactly one location overwrites locationId and locationName.
     */
    String locationId, schoolname, locationName, schoolid, name;
    LinearLayout ll_main;
    Intent intent1;
    LinearLayout linear_location;
    ArrayList<String> arrayList;
    public AutoCompleteTextView ll_institute_name;
    public AutoCompleteTextView txt_locationname;
    public AutoCompleteTextView txt_student_id;

    /**
     * Stores the school name and id, then posts the id to the institute-list service. Only when
     * the data array holds exactly one entry does it take that entry's "id" and "address" as the
     * location and show the address. With zero or several entries the location field is left as it
     * was. Parse and network errors are only printed or ignored.
     */
    private void setInstitute(final String schoolname, final String schoolid) {
        this.schoolname = schoolname;
        this.schoolid = schoolid;
        arrayList = new ArrayList<>();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, INSTITUTE_REGISTER_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {


                        try {
                            JSONObject jsonObj = null;

                            jsonObj = new JSONObject(response);

                            int success = jsonObj.getInt("success");
                            if (success == 1) {
                                jsonArray = jsonObj.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                                    // Comparing the length as text with "1" is true only for a
                                    // one-element array, and in that case the loop body runs once.
                                    if (String.valueOf(jsonArray.length()).equals("1")) {
                                        String address = jsonObject.optString("address").toString();
                                        String instituteid = jsonObject.optString("id").toString();
                                        locationId = instituteid;
                                        locationName = address;

                                        txt_locationname.setText(locationName);

                                    }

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
     * Sends the same request and handles the reply the same way as submitDetail in FeePayActivity,
     * with messages anchored to ll_main. The one difference is that a JSON error here only closes
     * the dialog and shows no message.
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

                                // A missing total, studentname, mobile or email throws into the
                                // catch, which closes the dialog without opening the detail
                                // screen.
                                in.putExtra("total",jsonObj.getString("total"));
                                in.putExtra("studentname",jsonObj.getString("studentname"));
                                in.putExtra("schoolName",schoolName);
                                in.putExtra("locationName",locationName);
                                in.putExtra("mobile",jsonObj.getString("mobile"));
                                in.putExtra("email",jsonObj.getString("email"));
                                in.putExtra("userid",id);
                                in.putExtra("schoolid",schoolid);
                                // Finishing first removes this form from the back stack before the
                                // detail screen opens.
                                finish();
                                startActivity(in);
                            }
                            else
                            {
                                Snackbar.make(ll_main, getResources().getString(R.string.snackbarInvalidStudentId), Snackbar.LENGTH_LONG).show();
                                pDialog.dismiss();
                            }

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
                        // A network error only closes the dialog.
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
                params.put("schoolid", locationId);
                params.put("studentuid", UID);
                params.put("userid", String.valueOf(id));
                Log.e("SENDINGPARAMS", String.valueOf(params));
                return params;
            }

        };

        //Adding the request to the queue
        App.getInstance().addToRequestQueue(stringRequest);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fees);
        getSupportActionBar().setTitle(getResources().getString(R.string.institute_pay));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        intent1 = getIntent();
        // Precondition: the launching intent must carry a "classname" extra, because equals is
        // called on it directly here and in the location listener.
        final String name = intent1.getStringExtra("classname");

        ll_institute_name = (AutoCompleteTextView) findViewById(R.id.txt_institutename);
        linear_location = (LinearLayout) findViewById(R.id.ll_location_name);
        ll_main = (LinearLayout) findViewById(R.id.ll_main);
        txt_locationname = (AutoCompleteTextView) findViewById(R.id.txt_locationname);
        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        // The user id is read from the int preference, and is 0 when it is absent.
        final int idName = prefs.getInt("userid", 0);
        txt_student_id = (AutoCompleteTextView) findViewById(R.id.txt_student_id);

        // Only the "InstituteAdapter" path makes a network lookup. The "LocationAdapter" path
        // relies entirely on extras.
        if (name.equals("InstituteAdapter")) {
            ll_institute_name.setText(intent1.getStringExtra("schoolname"));
            linear_location.setVisibility(View.VISIBLE);
            // The lookup is asynchronous, so its reply arrives after onCreate has copied the
            // extras into the fields below. When it finds one location it then overwrites
            // locationId and locationName.
            setInstitute(intent1.getStringExtra("schoolname"), intent1.getStringExtra("schoolid"));

        }

        if (name.equals("LocationAdapter")) {
            linear_location.setVisibility(View.VISIBLE);
            ll_institute_name.setText(intent1.getStringExtra("schoolname"));
            txt_locationname.setText(intent1.getStringExtra("locationName"));
        }

        Button btn_next = (Button) findViewById(R.id.btn_next);
        // Captured so that the listener can use the activity as the intent context.
        final FeesActivity activity = FeesActivity.this;

        ll_institute_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Internet.isConnectingToInternet(getApplicationContext())) {
                    // The institute picker opens on top and this form is not finished.
                    Intent in = new Intent(activity, SelectInstituteActivity.class);
                    startActivity(in);
                } else {
                    Internet.showToastMessage(ll_main);
                }

            }
        });

        txt_locationname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Internet.isConnectingToInternet(getApplicationContext())) {
                    // The location picker is opened only when the screen came from one of the two
                    // pickers, because it is given the schoolid and schoolname extras those
                    // launches supply.
                    if (name.equals("InstituteAdapter") || name.equals("LocationAdapter")) {
                        Intent in = new Intent(getApplicationContext(), SelectLocationActivity.class);
                        in.putExtra("schoolid", intent1.getStringExtra("schoolid"));
                        in.putExtra("Institutename", intent1.getStringExtra("schoolname"));
                        startActivity(in);
                    } else {
                        Internet.showToastMessage(ll_main);
                    }

                }
            }
        });

        // These copies are what the next button submits. An absent extra leaves the field null.
        locationName = intent1.getStringExtra("locationName");
        schoolname = intent1.getStringExtra("schoolname");
        schoolid = intent1.getStringExtra("schoolid");
        locationId = intent1.getStringExtra("locationId");

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    // Hides the keyboard before any snackbar appears. The empty catch absorbs the
                    // exception thrown when getCurrentFocus returns null because no view holds
                    // focus.
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {
                }
                // The checks run institute first, then location, and show one message at a time.
                // The student id text is sent as typed, with no check of its own.
                if (ll_institute_name.getText().toString().equals("")) {
                    Snackbar.make(ll_main, R.string.please_select_institute, Snackbar.LENGTH_LONG).show();
                } else if (txt_locationname.getText().toString().equals("")) {
                    Snackbar.make(ll_main, R.string.please_select_location, Snackbar.LENGTH_LONG).show();
                } else {
                    if (Internet.isConnectingToInternet(getApplicationContext())) {
                        // Submits the stored fields rather than the text in the institute and
                        // location views, so the values sent are the ones from extras or the
                        // lookup.
                        submitDetail(idName, locationName, schoolname, schoolid, locationId, txt_student_id.getText().toString());


                    } else {
                        Internet.showToastMessage(ll_main);
                    }

                }

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                // Up finishes this form and opens a new FeePayActivity instead of returning to
                // whatever launched the form.
                Intent in = new Intent(this, FeePayActivity.class);
                finish();
                startActivity(in);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
