/*
 * Lists institutes fetched from a web service and lets the user filter them with a search box in
 * the action bar. onCreate starts the POST in setInstitute. When the reply reports success, each
 * object in its "data" array is stored as JSON text in arrayList, handed to InstituteAdapter and
 * shown in the list. The search listener passes each trimmed query to the adapter's filter, but
 * only once that adapter exists.
 */
package com.norvavio.admin.parentPackage.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.VolleyError;

import com.norvavio.admin.R;
import com.norvavio.admin.commonActivities.activities.LocalizationActivity;
import com.norvavio.admin.commonActivities.application.App;
import com.norvavio.admin.parentPackage.adapter.InstituteAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectInstituteActivity extends LocalizationActivity
{
    ListView listview;
    private static final String REGISTER_URL = "https://www.schoolportal.example/td/api/webservices/institutelist.php";
    /**
     * The last successful "data" array; it is public, so code outside the class can read it.
     */
    public JSONArray jsonArray;
    InstituteAdapter adapter;
    /**
     * Each element is one institute object serialised to a JSON string.
     */
    ArrayList<String> arrayList;

    private void setInstitute()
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

                            Log.e("obj", String.valueOf(obj));

                            // getInt throws when "success" is missing, which lands in the outer
                            // catch and closes the dialog.
                            if (obj.getInt("success") == 1) {

                                jsonArray = obj.getJSONArray("data");

                                int length = jsonArray.length();

                                for (int i = 0; i < length; i++) {
                                    // An entry that is not an object is skipped, so the list can
                                    // end up shorter than the array.
                                    try {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                                        arrayList.add(jsonObject.toString());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                // The adapter is built with the application context rather than
                                // the activity.
                                adapter = new InstituteAdapter(getApplicationContext(), arrayList);
                                listview.setAdapter(adapter);

                            } else {
                                pDialog.dismiss();
                            }

                            // Reached on both branches, so the dialog closes whether or not the
                            // reply reported success.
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

                }) {
            @Override
            protected Map<String, String> getParams()
            {
                // The only field posted is "institute", with an empty value.
                Map<String, String> params = new HashMap<String, String>();

                params.put("institute", "");

                return params;
            }
        };


        App.getInstance().addToRequestQueue(stringRequest);
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_institute);

        getSupportActionBar().setTitle(R.string.select_institute);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        listview = (ListView) findViewById(R.id.listview);
        setInstitute();
        // The list is created right after the request is queued. Volley delivers the response
        // later on the main thread, after onCreate has returned, so arrayList exists by the time
        // it is filled.
        arrayList = new ArrayList<>();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView =
                (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setQueryHint(getResources().getString(R.string.search_institue));
        searchView.setOnQueryTextFocusChangeListener(new android.view.View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the default handling; filtering happens on
                // every text change instead.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText)
            {
                // Until a successful response has created the adapter, returning false leaves the
                // text change unhandled. (arrayList is the adapter's own list, which a query with
                // no match empties, so it can't be the test.)
                if (adapter == null)
                {
                    return false;
                }
                else
                {
                    // The query is trimmed before filtering, so "  north " filters by "north".
                    adapter.filter(newText.toString().trim());
                    listview.invalidate();
                    return true;
                }
            }
        });

        MenuItemCompat.setOnActionExpandListener(searchItem,
                new MenuItemCompat.OnActionExpandListener() {


                    @Override
                    public boolean onMenuItemActionExpand(MenuItem item)
                    {


                        // Returning true lets the search view expand; the same holds for
                        // collapsing below.
                        return true;
                    }

                    @Override
                    public boolean onMenuItemActionCollapse(MenuItem item)
                    {


                        return true;
                    }
                });
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                this.finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


}
