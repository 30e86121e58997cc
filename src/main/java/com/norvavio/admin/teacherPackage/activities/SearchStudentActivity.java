/*
 * Lets a teacher search the students of their school by name. When the device is online, each edit
 * of the search box posts the current text and the school id stored in preferences, and the JSON
 * reply fills the list view through CustomStudentAdapter. Each reply is checked against the box's
 * text when it arrives, so only the latest query is shown. Without a connection a blank layout is
 * inflated instead, and no views or listeners are set up. student_list is the buffer that the text
 * listener, the request and each reply all clear and refill.
 */
package com.norvavio.admin.teacherPackage.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.VolleyError;

import com.norvavio.admin.Other.FileCache;
import com.norvavio.admin.R;
import com.norvavio.admin.commonActivities.Interface.Font;
import com.norvavio.admin.commonActivities.activities.LocalizationActivity;
import com.norvavio.admin.commonActivities.application.App;
import com.norvavio.admin.commonActivities.other.Internet;
import com.norvavio.admin.teacherPackage.adapter.CustomStudentAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchStudentActivity extends LocalizationActivity implements Font{

    ListView students;
    SharedPreferences prefs;
    LinearLayout searchstudentdatanotfound;

    TextView txt_nodatafoundsearchstudent;

    private static final String STUDENT_LIST_URL = "https://www.schoolportal.example/td/api/webservices/searchstudent.php";

    private static final String KEY_STUDENTID = "schoolid";
    private static final String KEY_SEARCHTXT = "searchtxt";

    /**
     * Holds each matched student as the raw JSON text of one "data" object. It is cleared before
     * every request and refilled by the reply that matches the search box.
     */
    ArrayList<String> student_list = new ArrayList<String>();
    private CustomStudentAdapter student_adapter;
    private EditText edt_studentName;

    private ImageButton backtoanalytics;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_student_viewstub);

        prefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        ViewStub stub = (ViewStub) findViewById(R.id.layout_stub);
        Typeface face = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeue-Medium.otf");

        // The connection check runs once and decides which layout the stub inflates. A connection
        // lost later does not switch the screen to the blank layout, and on the offline path every
        // view field stays null.
        if (Internet.isConnectingToInternet(getApplicationContext())) {
            stub.setLayoutResource(R.layout.search_student);
            stub.inflate();
            students = (ListView) findViewById(R.id.student_mini_listview);
            edt_studentName = (EditText) findViewById(R.id.getstudent);
            backtoanalytics = (ImageButton)findViewById(R.id.backtoanalytics);
            FileCache fc = new FileCache(getApplicationContext());
            LinearLayout linearLayout=(LinearLayout)findViewById(R.id.linearLayout);
            searchstudentdatanotfound=(LinearLayout) findViewById(R.id.searchstudentdatanotfound);
            txt_nodatafoundsearchstudent=(TextView)findViewById(R.id.txt_nodatafoundsearchstudent);
            txt_nodatafoundsearchstudent.setTypeface(face);


            fc.clear();


            backtoanalytics.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            edt_studentName.addTextChangedListener(new TextWatcher() {

                public void afterTextChanged(Editable s) {
                    student_list.clear();
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    student_list.clear();
                }

                // Every edit fires one request, so typing "ann" sends three requests, for "a",
                // "an" and "ann". The reply check in getStudentList drops the two replies that no
                // longer match the box.
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    student_list.clear();
                    getStudentList(s);

                }
            });
        }
        else
        {
            stub.setLayoutResource(R.layout.blank_layout);
            stub.inflate();
        }
    }


    /**
     * Posts the stored school id (0 if none) under "schoolid" and the query under "searchtxt"
     * through the app's shared request queue. Volley delivers the reply on the main thread, where
     * it updates the list or the no-data text.
     */
    private void getStudentList(final CharSequence s) {

        final int schoolid1 = prefs.getInt("schoolid", 0);


        // The query is captured here, so getParams and the reply check both use the text as it was
        // when this request was built.
        final String query = String.valueOf(s);
        student_list.clear();
        // method 1 = POST
        StringRequest stringRequest = new StringRequest(1, STUDENT_LIST_URL,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Replies can arrive out of order. Comparing the captured query with the
                        // box's current text discards any reply for text the user has since
                        // changed.
                        if (!query.equals(String.valueOf(edt_studentName.getText()))) {
                            return;
                        }

                        try {
                            JSONObject jobj = new JSONObject(response);

                            int success = jobj.getInt("success");

                            if (success == 1) {

                                JSONArray jsonArray = jobj.getJSONArray("data");

                                student_list.clear();

                                // The adapter is rebuilt and reattached after every added row, so
                                // after the loop the list shows all rows. An empty "data" array
                                // skips the loop entirely and leaves the list and the no-data text
                                // as they were.
                                for (int i = 0, count = jsonArray.length(); i < count; i++) {
                                    try {
                                        JSONObject obj = jsonArray.getJSONObject(i);
                                        student_list.add(obj.toString());
                                        student_adapter = new CustomStudentAdapter(SearchStudentActivity.this, student_list);
                                        if (!student_adapter.isEmpty()) {
                                            student_adapter.notifyDataSetChanged();
                                            txt_nodatafoundsearchstudent.setVisibility(View.GONE);
                                            students.setAdapter(student_adapter);
                                        } else {
                                            txt_nodatafoundsearchstudent.setVisibility(View.VISIBLE);
                                        }
                                    } catch (JSONException e) {
                                        // A malformed element is skipped, and the remaining
                                        // elements still load.
                                        e.printStackTrace();
                                    }
                                }
                            }
                            else{
                                // For any other "success" value the buffer is emptied and the
                                // keyboard hidden. When the fresh adapter reports empty, the
                                // no-data text is shown and the list view keeps whatever adapter
                                // it already had.
                                student_list.clear();

                                student_adapter = new CustomStudentAdapter(SearchStudentActivity.this, student_list);
                                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(edt_studentName.getWindowToken(), 0);
                                if (!student_adapter.isEmpty()) {
                                    students.setAdapter(student_adapter);
                                } else {
                                    txt_nodatafoundsearchstudent.setVisibility(View.VISIBLE);
                                }

                            }
                        } catch (JSONException e) {
                            // A reply that is not JSON, or that lacks "success", is only logged
                            // and leaves the screen unchanged.
                            e.printStackTrace();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put(KEY_STUDENTID, String.valueOf(schoolid1));
                params.put(KEY_SEARCHTXT, query);

                return params;
            }
        };
        App.getInstance().addToRequestQueue(stringRequest);
    }
}
