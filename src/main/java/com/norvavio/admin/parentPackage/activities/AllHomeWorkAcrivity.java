/*
 * Shows the homework list for one school and class, both taken from the launching intent's extras,
 * and fetched with a POST request through the app's shared Volley queue. When the device reports a
 * connection, onCreate inflates the content layout into the stub, wires a RecyclerView to an
 * adapter that wraps movieList, and then calls homework(), whose callback appends Homework objects
 * to that same list. Tapping a row opens ViewHomeWork with that entry's fields as extras. When
 * offline, a blank layout is inflated instead and no request is made.
 */
package com.norvavio.admin.parentPackage.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.norvavio.admin.Other.DividerItemDecoration;
import com.norvavio.admin.Other.RecyclerTouchListener;
import com.norvavio.admin.R;
import com.norvavio.admin.commonActivities.application.App;
import com.norvavio.admin.commonActivities.Interface.Font;
import com.norvavio.admin.commonActivities.activities.LocalizationActivity;
import com.norvavio.admin.commonActivities.other.Internet;
import com.norvavio.admin.parentPackage.adapter.AllHomeWorkAdapter;
import com.norvavio.admin.parentPackage.pojo.Homework;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllHomeWorkAcrivity extends LocalizationActivity implements Font {

    /**
     * Backing list handed to AllHomeWorkAdapter in onCreate; the response callback adds to this
     * same instance, so notifying the adapter is enough to show new rows.
     */
    private List<Homework> movieList = new ArrayList<>();
    private RecyclerView recyclerView;
    private AllHomeWorkAdapter mAdapter;
    String className;
    SharedPreferences prefs;
    /**
     * Static handle on the live instance so code elsewhere can reach it; it is cleared in
     * onDestroy.
     */
    public static Activity fa;
    int schoolId;

    LinearLayout nodatafound;
    TextView txt_nodatafoundsyllabus;


    /**
     * POST form endpoint; the fields sent are built in getParams below.
     */
    private static final String PREVIOUSHOMEWORK_URL = "https://school.example/td/api/webservices/allhomeworkdetails.php";

    /**
     * Callbacks here use recyclerView, mAdapter and nodatafound, so this must only run after
     * onCreate has assigned them.
     */
    private void homework(){
        StringRequest stringRequest = new StringRequest(Request.Method.POST, PREVIOUSHOMEWORK_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            JSONObject object = new JSONObject(response);

                            Log.e("JSONOBJECTHOMEWORKLIST", String.valueOf(object));

                            // A success value of 1 means "data" holds the entries; any other value
                            // hides the list and shows the no-data panel. A missing "success" key
                            // throws and lands in the outer catch, leaving the views unchanged.
                            if (object.getInt("success") == 1) {

                                JSONArray jsonArray = object.getJSONArray("data");

                                for(int i=0; i<jsonArray.length(); i++) {


                                    // Per-item try means one entry with a missing key is skipped
                                    // while the remaining entries are still added.
                                    try {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                                        Homework listData = new Homework(jsonObject.getString("homeworkid"), jsonObject.getString("homework"),
                                                jsonObject.getString("subject"), jsonObject.getString("addedon"),
                                                jsonObject.getString("duedate"), jsonObject.getString("class"), jsonObject.getString("attachment"), jsonObject.getString("teachername"));
                                        movieList.add(listData);
                                        mAdapter.notifyDataSetChanged();


                                    }catch (JSONException e) {
                                        e.printStackTrace();
                                    }



                                }


                            } else {

                                // The server reported no homework, so the empty-state panel
                                // replaces the list.
                                recyclerView.setVisibility(View.GONE);
                                nodatafound.setVisibility(View.VISIBLE);

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Any network or server error is shown the same way as an empty result.
                        recyclerView.setVisibility(View.GONE);
                        nodatafound.setVisibility(View.VISIBLE);



                    }
                }){
            // Volley calls this when building the request body, so it reads schoolId and className
            // as they are at send time.
            @Override
            protected Map<String,String> getParams(){
                Map<String,String> params = new HashMap<>();
                params.put("schoolid", String.valueOf(schoolId));
                params.put("class",className);

                return params;
            }


        };





        // Volley delivers the response on the main thread, so the callbacks can touch views
        // directly.
        App.getInstance().addToRequestQueue(stringRequest);
    }

    Typeface face;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_homework);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle(R.string.homework);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Set before anything else can look it up; onDestroy clears it only if it still points
        // here.
        fa=this;

        ViewStub stub=(ViewStub)findViewById(R.id.layout_stub);

        // The connectivity check decides which layout the stub becomes. A ViewStub can be inflated
        // only once, so exactly one branch inflates it.
        if(Internet.isConnectingToInternet(getApplicationContext())) {


            stub.setLayoutResource(R.layout.allhomework_content_main);
            stub.inflate();

            prefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);

            //getting school id and class
            Bundle bundle = getIntent().getExtras();
            // Expects the extras "school_id" and "className" from the caller; a missing int extra
            // reads as 0.
            schoolId = bundle.getInt("school_id");
            className = bundle.getString("className");

            recyclerView =(RecyclerView) findViewById(R.id.recycler_view);
            mAdapter = new AllHomeWorkAdapter(movieList);
            recyclerView.setHasFixedSize(true);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(mAdapter);


            nodatafound=(LinearLayout)findViewById(R.id.librarydatanotfound);
            txt_nodatafoundsyllabus=(TextView)findViewById(R.id.txt_nodatafoundsyllabus);
            txt_nodatafoundsyllabus.setTypeface(face);


            // The position given to onClick indexes movieList directly, since the adapter shows
            // that list in the same order.
            recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext()
                    , recyclerView, new RecyclerTouchListener.ClickListener() {
                @Override
                public void onClick(View view, int position) {

                    Homework homework=movieList.get(position);

                    Intent homeworkdetails=new Intent(getApplicationContext(),ViewHomeWork.class);

                    homeworkdetails.putExtra("subjectName", homework.getSubject());
                    homeworkdetails.putExtra("issuedDate", homework.getAddedon());
                    homeworkdetails.putExtra("dueDate", homework.getDuedate());
                    homeworkdetails.putExtra("homework",homework.getHomework());
                    homeworkdetails.putExtra("attachmnt",homework.getAttachment());
                    homeworkdetails.putExtra("teachername",homework.getTeachername());

                    startActivity(homeworkdetails);

                }

                @Override
                public void onLongClick(View view, int position) {

                }
            }));



            // Runs last, after the list and empty-state views exist.
            homework();



        }else{
            stub.setLayoutResource(R.layout.blank_layout);
            stub.inflate();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // The check stops an older instance being destroyed late from wiping the reference held by
        // a newer one.
        if (fa == this) {
            fa = null;
        }
        super.onDestroy();
    }
}
