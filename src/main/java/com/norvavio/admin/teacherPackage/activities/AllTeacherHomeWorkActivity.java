/*
 * Lists the homework a teacher has issued, fetched by POSTing the stored school id and teacher
 * uid, and opens a compose screen from a floating action button. onCreate sets up the RecyclerView
 * over movieList and starts homework() when online. It also installs a row tap handler that hands
 * the tapped item's fields to ViewTeacherHomeWork as extras. Tapping the FAB expands the
 * SheetLayout; when that animation ends, onFabAnimationEnd starts AfterFabAnimationActivity for a
 * result, and onActivityResult contracts the FAB again. movieList is shared by the adapter and the
 * tap handler, so a row position indexes straight into it.
 */
package com.norvavio.admin.teacherPackage.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.norvavio.admin.Other.DividerItemDecoration;
import com.norvavio.admin.Other.RecyclerTouchListener;
import com.norvavio.admin.R;
import com.norvavio.admin.commonActivities.Interface.Font;
import com.norvavio.admin.commonActivities.activities.LocalizationActivity;
import com.norvavio.admin.commonActivities.other.Internet;
import com.norvavio.admin.commonActivities.other.SheetLayout;
import com.norvavio.admin.teacherPackage.adapter.AllTeacherHomeworkAdapter;
import com.norvavio.admin.teacherPackage.pojo.TeacherHomework;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllTeacherHomeWorkActivity extends LocalizationActivity implements SwipeRefreshLayout.OnRefreshListener, Font,SheetLayout.OnFabAnimationEndListener {
    /**
     * Refers to the live instance. It is set in onCreate and cleared in onDestroy only while it
     * still points at the instance being destroyed.
     */
    public static Activity fa;
    SharedPreferences prefs;
    private static final String PREVIOUSHOMEWORK_URL = "https://www.schoolportal.example/td/api/webservices/allteacherhomeworkdetails.php";
    private static final String KEY_SCHOOLID = "schoolid";
    public static final String KEY_TEACHERUID = "teacheruid";
    private RecyclerView recyclerView;
    /**
     * The list the adapter was built on: homework() appends to it and the row tap handler reads
     * from it by position.
     */
    private List<TeacherHomework> movieList = new ArrayList<>();
    private LinearLayout libraryinternetnotfound,librarydatanotfound;
    private AllTeacherHomeworkAdapter mAdapter;
    private FloatingActionButton fab_homework;
    private CoordinatorLayout coordinator_layout;
    /**
     * Links the compose launch in onFabAnimationEnd to the check in onActivityResult.
     */
    private static final int REQUEST_CODE = 1;
    private SheetLayout mSheetLayout;
    private RequestQueue requestQueue;

        private void homework(){
            // Both ids are read from preferences each time the request is built, defaulting to
            // "de" and 0, and are sent as form parameters.
            final String teacheruid = prefs.getString(KEY_TEACHERUID,"de");
            final int schoolid = prefs.getInt(KEY_SCHOOLID,0);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, PREVIOUSHOMEWORK_URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                int success = jsonObject.getInt("success");
                                // success 1 leads to parsing the "data" array. Any other value
                                // hides the list and shows the no-data view instead.
                                if (success == 1) {
                                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                                    // Each element becomes a TeacherHomework built from seven
                                    // string fields in constructor order. An element missing any
                                    // of them throws inside the inner try and is skipped, while
                                    // the rest still load.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        try {
                                            JSONObject object = jsonArray.getJSONObject(i);
                                            Log.e("jsonObject", String.valueOf(object));
                                            TeacherHomework movie = new TeacherHomework(
                                                    object.getString("homeworkid"),
                                                    object.getString("homework"),
                                                    object.getString("subject"),
                                                    object.getString("addedon"),
                                                    object.getString("duedate"),
                                                    object.getString("class"),
                                                    object.getString("attachment"));

                                            // Rows are appended to whatever movieList already
                                            // holds, and the adapter is notified after each one,
                                            // so the list grows while the reply is parsed.
                                            movieList.add(movie);
                                            mAdapter.notifyDataSetChanged();
                                        } catch (JSONException e1) {
                                            e1.printStackTrace();
                                        }
                                    }
                                }else {
                                    recyclerView.setVisibility(View.GONE);
                                    librarydatanotfound.setVisibility(View.VISIBLE);
                                }

                            } catch (JSONException e) {
                                // A reply that isn't JSON, or lacks "success" or "data", is only
                                // logged, and the visible views stay as they were.
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                // Network errors swap the list for the no-connection view.
                @Override
                public void onErrorResponse(VolleyError error) {
                    recyclerView.setVisibility(View.GONE);
                    libraryinternetnotfound.setVisibility(View.VISIBLE);
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    // The school id goes as a decimal string; an unset id is sent as "0".
                    params.put(KEY_SCHOOLID,String.valueOf(schoolid));
                    params.put(KEY_TEACHERUID,teacheruid);
                    return params;
                }
            };
            // Builds this screen's own Volley queue once, rather than using the shared App queue
            // the other screens use. It is stopped in onDestroy.
            if (requestQueue == null) {
                // The queue is created with this activity as its context.
                requestQueue = Volley.newRequestQueue(AllTeacherHomeWorkActivity.this);
            }
            requestQueue.add(stringRequest);
        }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // contractFab runs for any result code, so the sheet closes both after a successful send
        // (RESULT_OK) and when the compose screen is backed out of.
        if (requestCode == REQUEST_CODE) {
            mSheetLayout.contractFab();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_teacher_homework);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        fa =this;

        prefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        recyclerView = findViewById(R.id.recycler_view);

        getSupportActionBar().setTitle(R.string.homework);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mAdapter = new AllTeacherHomeworkAdapter(movieList);

        libraryinternetnotfound = findViewById(R.id.libraryinternetnotfound);
        librarydatanotfound = findViewById(R.id.librarydatanotfound);

        // A fixed size lets RecyclerView skip re-measuring itself when items change; the adapter
        // is attached last, after layout manager, divider and animator.
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);

        coordinator_layout = findViewById(R.id.coordinator_layout);
        fab_homework = findViewById(R.id.fabhomework);
        mSheetLayout = findViewById(R.id.bottom_sheet);

        // The sheet must know its FAB and its end listener before the click below can expand it,
        // because the end callback is what opens the compose screen.
        mSheetLayout.setFab(fab_homework);
        mSheetLayout.setFabAnimationEndListener(this);

        fab_homework.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSheetLayout.expandFab();
            }
        });

        // Connectivity is checked once, at creation. When offline, the no-internet view replaces
        // the list and nothing in this class requests the data again.
        if (Internet.isConnectingToInternet(getApplicationContext())) {
            homework();
        } else {
            recyclerView.setVisibility(View.GONE);
            libraryinternetnotfound.setVisibility(View.VISIBLE);
        }

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // The position comes from the touch helper and is used directly as an index into
                // movieList. This matches the rows shown because the adapter was built on that
                // same list.
                TeacherHomework movie = movieList.get(position);
                // Six fields are passed as string extras under fixed keys; the homework id is not
                // passed.
                Intent intent = new Intent(getApplicationContext(),ViewTeacherHomeWork.class);
                intent.putExtra("subjectName",movie.getSubject());
                intent.putExtra("issuedDate",movie.getAddedon());
                intent.putExtra("dueDate",movie.getDuedate());
                intent.putExtra("homework",movie.getHomework());
                intent.putExtra("attachmnt",movie.getAttachment());
                intent.putExtra("class",movie.getClasss());
                startActivity(intent);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle arrow click here
        if (item.getItemId() == android.R.id.home) {
            finish(); // close this activity and return to preview activity (if there is any)
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onFabAnimationEnd() {
        // The school id is read from preferences again here and passed as "key", which the compose
        // screen reads with getIntExtra and a default of 0.
        int schoolid = prefs.getInt(KEY_SCHOOLID,0);
        Intent intent = new Intent(this, AfterFabAnimationActivity.class);
        intent.putExtra("key",schoolid);
        startActivityForResult(intent,REQUEST_CODE);
    }

    @Override
    protected void onDestroy() {
        // Comparing with this means that, if a newer instance has already replaced fa, its
        // reference is kept.
        if (fa == this) {
            fa = null;
        }
        if (requestQueue != null) {
            // Stops this screen's own queue, which is used only by homework(), so its dispatchers
            // no longer run once the screen is gone.
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Required by SwipeRefreshLayout.OnRefreshListener; the body is empty, so a refresh triggers
     * nothing.
     */
    @Override
    public void onRefresh() {
    }
}
