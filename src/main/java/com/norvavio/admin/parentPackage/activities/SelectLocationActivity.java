/*
 * Lists the locations of one institute, which arrives through the intent as "schoolid" and
 * "Institutename". onCreate reads those extras, creates the empty list and then posts schoolid to
 * the location service. On a success reply, each "data" object is stored as JSON text and handed
 * to LocationAdapter together with the school name and id. The progress dialog closes on every
 * outcome.
 */
package com.norvavio.admin.parentPackage.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.ListView;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.VolleyError;

import com.norvavio.admin.R;
import com.norvavio.admin.commonActivities.application.App;
import com.norvavio.admin.parentPackage.adapter.LocationAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectLocationActivity extends AppCompatActivity {
    ListView listview;
    private static final String REGISTER_URL = "https://www.schoolportal.example/td/api/webservices/institutelistlocation.php";
    public JSONArray jsonArray;
    ArrayList<String> arrayList;
    /**
     * Copied from the starting intent; each is null when its extra is missing.
     */
    String schoolid, schoolname;
    private void setInstitute(final String schoolid)
    {
        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage(getResources().getString(R.string.loading_dot));

        pDialog.show();
        StringRequest stringRequest = new StringRequest(
                1,
                REGISTER_URL,
                new com.android.volley.Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);

                            // getInt throws when "success" is missing or not numeric, which is
                            // caught below and closes the dialog.
                            if(obj.getInt("success") == 1){

                                //Creating a json array from the json string
                                jsonArray = obj.getJSONArray("data");

                                int length = jsonArray.length();
                                for (int i=0; i<length; i++) {
                                    try {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        // Entries that are not objects are skipped, so the rows
                                        // can be fewer than the array's length.
                                        arrayList.add(jsonObject.toString());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                // The school name and id are passed along with the rows, so the
                                // adapter has them for every row.
                                LocationAdapter locationAdapter = new LocationAdapter(getApplicationContext(), arrayList, schoolname, schoolid);
                                listview.setAdapter(locationAdapter);

                            }else {
                                pDialog.dismiss();
                            }

                            pDialog.dismiss();

                        } catch (JSONException e) {
                            e.printStackTrace();
                            pDialog.dismiss();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pDialog.dismiss();
                    }

                }){
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();

                // The posted schoolid is the method's argument, which is the intent extra read in
                // onCreate.
                params.put("schoolid",schoolid);

                return params;
            }
        };


        App.getInstance().addToRequestQueue(stringRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_location);

        getSupportActionBar().setTitle(R.string.select_location);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Created before the request is queued, so the response handler can append to it.
        arrayList = new ArrayList<>();

        Intent intent = getIntent();

        schoolid = intent.getStringExtra("schoolid");
        schoolname = intent.getStringExtra("Institutename");

        listview = (ListView) findViewById(R.id.listview);

        setInstitute(schoolid);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
