/*
 * Shows syllabus categories in an expandable list, with a search box in the action bar. onCreate
 * inflates the content into a ViewStub only when online, binds the views and calls Syllabus().
 * Syllabus() POSTs the stored school id, and when it gets a non-empty data array it calls
 * forReapeatData, which builds the adapter from AdminCategory.getCategories(). The search listener
 * passes each query change to the adapter's filter, and collapsing the search view calls
 * Syllabus() again. categoriesList, jsonArray and fa are static, so they are shared across
 * instances of this screen.
 */
package com.norvavio.admin.adminPackage.activities;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.VolleyError;

import com.norvavio.admin.R;
import com.norvavio.admin.adminPackage.adapter.AdminSettingsListAdapter;
import com.norvavio.admin.adminPackage.other.AdminCategory;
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

public class AdminSyllabusActivity extends LocalizationActivity implements Font {

    public final static String JSON_ARRAY = "data";
    public static final String KEY_CLASSNAME = "class";
    private static final String KEY_CLASSNSECTION = "class";
    private static final String KEY_SCHOOLID = "schoolid";
    /**
     * Static, so it keeps the last bound view; onCreate reassigns it only on the connected path.
     */
    public static ExpandableListView categoriesList;
    public static String searchString;
    public static Activity fa;
    public static JSONArray jsonArray;
    private static final String REGISTER_URL = "https://www.schoolportal.example/td/api/webservices/admin_allsyllabuslistview.php";
    /**
     * Stays null until the first non-empty reply, which is why the search listener checks it
     * before filtering.
     */
    private AdminSettingsListAdapter adapter;
    private ArrayList<String> classNsectionname;
    private ArrayList<AdminCategory> categories;
    private JSONArray classspinnerresult;
    private String selectedClassnsection;
    LinearLayout relativeLayout, syllabus_layout, nodatafound;
    SharedPreferences prefs;
    Typeface face;
    Toolbar toolbar;
    protected Context mContext;

    public void Syllabus() {
        // School id 0 is posted when none is stored.
        int schoolid = prefs.getInt(KEY_SCHOOLID, 0);
        // request method 1 is POST
        StringRequest request = new StringRequest(1, REGISTER_URL,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            // Logs the whole parsed reply under an error-level tag on every
                            // response that parses.
                            Log.e("JSONSYLLABUSOBJE", String.valueOf(jsonObject));
                            int success = jsonObject.getInt("success");
                            if (success == 1) {
                                jsonArray = jsonObject.getJSONArray("data");

                                // An empty data array shows the not-found panel instead of an
                                // empty list.
                                if (!jsonArray.equals(null) && jsonArray.length() > 0) {

                                    // The array is passed on, but forReapeatData builds its groups
                                    // from AdminCategory.getCategories() rather than from this
                                    // argument.
                                    forReapeatData(jsonArray);
                                } else {
                                    categoriesList.setVisibility(View.GONE);
                                    nodatafound.setVisibility(View.VISIBLE);
                                }
                            } else {
                                categoriesList.setVisibility(View.GONE);
                                nodatafound.setVisibility(View.VISIBLE);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A reply that is not JSON, or that lacks success or data, is shown as
                            // no data.
                            categoriesList.setVisibility(View.GONE);
                            nodatafound.setVisibility(View.VISIBLE);
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network errors hide the list the same way, even if an earlier load had
                        // filled it.
                        categoriesList.setVisibility(View.GONE);
                        nodatafound.setVisibility(View.VISIBLE);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put(KEY_SCHOOLID, String.valueOf(schoolid));
                return params;
            }


        };

        App.getInstance().addToRequestQueue(request);

    }

    public void forReapeatData(JSONArray jsonArray) {

        // Replaces the categories field, which the click listener reads by group position, so the
        // listener and the adapter use the same list.
        categories = AdminCategory.getCategories();
        // The adapter is also given the list view itself.
        adapter = new AdminSettingsListAdapter(this, categories, categoriesList);
        categoriesList.setAdapter(adapter);
        // Null indicators remove the default expand arrows for both groups and children.
        categoriesList.setGroupIndicator(null);
        categoriesList.setChildIndicator(null);

        // Returning true marks each child click as handled, so the list does no default handling
        // of it.
        categoriesList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                // Looks up the tapped group's category and then the view tagged with that
                // category's name.
                AdminCategory category = categories.get(groupPosition);

                View view = categoriesList.findViewWithTag(category.name);
                return true;
            }

        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.admin_sallybus_activity_main_viewstub);
        getSupportActionBar().setTitle(R.string.sallybus);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        fa = this;
        this.prefs = getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        mContext = this;

        ViewStub stub = (ViewStub) findViewById(R.id.layout_stub);
        face = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeue-Medium.otf");

        // Offline, only a blank layout is inflated. nodatafound then stays null, while the static
        // categoriesList may still hold a view from an earlier instance.
        if (Internet.isConnectingToInternet(getApplicationContext())) {


            stub.setLayoutResource(R.layout.admin_sallybus_activity_main);
            stub.inflate();

            categoriesList = (ExpandableListView) findViewById(R.id.categories);
            prefs = getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
            classNsectionname = new ArrayList<String>();
            relativeLayout = (LinearLayout) findViewById(R.id.relativeLayout);
            syllabus_layout = (LinearLayout) findViewById(R.id.syllabus_layout);
            nodatafound = (LinearLayout) findViewById(R.id.nodatafound);
            // Called only after the views are bound, because the response listeners write to them.
            Syllabus();

        } else {
            stub.setLayoutResource(R.layout.blank_layout);
            stub.inflate();

        }
    }

    // ----Search Action----//
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate menu to add items to action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search, menu);

        // Declared final because the expand listener below uses the same menu item.
        final MenuItem item = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);
        searchView.setQueryHint(getResources().getString(R.string.search_by_techer_or_class));
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });

        SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {


                // Filtering runs only while online; offline, typing in the box does nothing.
                if (Internet.isConnectingToInternet(getApplicationContext())) {
                    if (adapter == null) {
                        // Before any data has loaded there is no adapter, so a query shows the
                        // not-found panel instead. The null check covers the case where this
                        // screen started offline and never bound the panel.
                        if (nodatafound != null) nodatafound.setVisibility(View.VISIBLE);
                    } else {
                        adapter.filter(newText);
                    }

                }
                // Returning false leaves the SearchView's default handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

        };
        searchView.setOnQueryTextListener(queryTextListener);
        // Detect SearchView collapse, and update ExpandableListView
        // with original list
        MenuItemCompat.setOnActionExpandListener(item, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Reloads only when online and when the views were bound in onCreate, which a
                // non-null nodatafound signals.
                if (Internet.isConnectingToInternet(getApplicationContext()) && nodatafound != null) {
                    Syllabus();
                }

                // Returning true lets the search view collapse.
                return true;
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                // Returning true lets the search view expand.
                return true;
            }
        });

        return true;


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);


    }

    @Override
    protected void onDestroy() {
        // Clears fa only if it still points here, so a newer instance that set fa in its own
        // onCreate keeps it.
        if (fa == this) {
            fa = null;
        }
        super.onDestroy();
    }
}
