/*
 * Lists the teacher's syllabus as an expandable list and sends chapter-completion updates. When
 * online, onCreate posts the teacher uid and school id from preferences. Each "data" entry becomes
 * a SallybusGroupItem with one SallybusChildrenItem per comma-separated chapter, and the list,
 * school id and uid are handed to SallybusListViewAdapter. forSubmitSallyBus posts the chosen
 * chapters; on success it starts a fresh copy of this screen and finishes the current one, so the
 * list is fetched again. Offline, a blank layout replaces everything, and the static fa field
 * points at the live instance until it is destroyed.
 */
package com.norvavio.admin.teacherPackage.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.VolleyError;

import com.norvavio.admin.R;
import com.norvavio.admin.commonActivities.application.App;
import com.norvavio.admin.commonActivities.Interface.Font;
import com.norvavio.admin.commonActivities.activities.LocalizationActivity;
import com.norvavio.admin.commonActivities.other.Internet;
import com.norvavio.admin.teacherPackage.adapter.SallybusListViewAdapter;
import com.norvavio.admin.teacherPackage.other.SallybusChildrenItem;
import com.norvavio.admin.teacherPackage.other.SallybusGroupItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeacherSallybusActivity extends LocalizationActivity implements Font {

    TextView txt_nodatafoundsyllabus;
    private SallybusListViewAdapter adapter;
    /**
     * Filled only by initData, which appends to it; each group owns its own list of children.
     */
    private List<SallybusGroupItem> dataList = new ArrayList<SallybusGroupItem>();
    private ExpandableListView expandableList;
    SharedPreferences prefs;
    private static final String REGISTER_URL = "https://www.schoolportal.example/td/api/webservices/teachersyllabus.php";
    private static final String KEY_TEACHERUID = "teacheruid";
    private static final String KEY_SCHOOLID = "schoolid";

    private static final String REGISTER_URL_SALLYBUS = "https://www.schoolportal.example/td/api/webservices/updateteachersyllabus.php";
    private static final String KEY_SALLYBUSID = "syllabusid";
    private static final String KEY_CLASS = "class";
    private static final String KEY_CHAPTER = "chapter";
    public static Activity fa;

    /**
     * schoolid2 and teacheruid1 are set only on the online path and are passed to the adapter.
     * Syllabus reads its own copies from preferences for the request parameters.
     */
    int schoolid2;
    Typeface face;
    LinearLayout syllabusdatanotfound;
    String teacheruid1;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_sallybus_activity_viewstub);

        getSupportActionBar().setTitle(R.string.syllabus);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        fa=this;

        prefs = getSharedPreferences("MyPrefsFile",
                MODE_PRIVATE);
        LinearLayout linearLayout=(LinearLayout)findViewById(R.id.linearLayout);
        ViewStub stub = (ViewStub) findViewById(R.id.layout_stub);
      face = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeue-Medium.otf");

        if (Internet.isConnectingToInternet(getApplicationContext())) {
            stub.setLayoutResource(R.layout.teacher_sallybus_activity);
            stub.inflate();
            schoolid2 = prefs.getInt("schoolid", 0);
            // When no uid is stored, the fixed default "de" is used, both here and in Syllabus.
            teacheruid1 = prefs.getString("teacheruid", "de");
            expandableList = (ExpandableListView) findViewById(R.id.expandable_list);
            txt_nodatafoundsyllabus=(TextView)findViewById(R.id.txt_nodatafoundsyllabus);
            txt_nodatafoundsyllabus.setTypeface(face);
            syllabusdatanotfound=(LinearLayout)findViewById(R.id.syllabusdatanotfound);

            // The listener returns false, so the list still expands or collapses itself after this
            // runs. The check therefore sees the state before the click: clicking an expanded
            // group shows the collapse image and hides the expand image.
            expandableList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                    ImageView expand = (ImageView) v.findViewById(R.id.iv_expand_imageview);
                    ImageView collapse = (ImageView) v.findViewById(R.id.iv_collapse_imageview);


                    if (parent.isGroupExpanded(groupPosition)) {
                        expand.setVisibility(View.GONE);
                        collapse.setVisibility(View.VISIBLE);
                    } else {
                        expand.setVisibility(View.VISIBLE);
                        collapse.setVisibility(View.GONE);
                    }
                    return false;
                }
            });

            // Called only on the online path, after the list and no-data views exist, because both
            // reply handlers touch them.
            Syllabus();
        }
        else
        {
            stub.setLayoutResource(R.layout.blank_layout);
            stub.inflate();
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case android.R.id.home:
                // app icon in action bar clicked; goto parent activity.
                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Posts "teacheruid" and "schoolid" (0 if none is stored) and fills the list from the reply.
     * Volley runs both handlers on the main thread, so they can change views directly.
     */
    public void Syllabus() {

        final int schoolid1=prefs.getInt("schoolid", 0);
        final String teacheruid = prefs.getString("teacheruid", "de");

        // method 1 = POST
        StringRequest stringRequest = new StringRequest(1,
                REGISTER_URL,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject obj = new JSONObject(response);
                            Log.e("SYLLABUS", String.valueOf(obj));
                            // A JSON null under "data" reads back through getString as the string
                            // "null", which is how an empty syllabus is detected. An array falls
                            // through to the else branch.
                            if (obj.getString("data").equals("null")) {
                                expandableList.setVisibility(View.GONE);
                                syllabusdatanotfound.setVisibility(View.VISIBLE);

                            } else {
                                JSONArray jsonA_syllabus = obj.getJSONArray("data");

                                Log.e("jsonA", String.valueOf(jsonA_syllabus));
                                initData(jsonA_syllabus);

                                // Setting a new adapter replaces any earlier one. The default
                                // indicators are removed because each group row carries its own
                                // expand and collapse images, which the group click listener
                                // toggles.
                                adapter = new SallybusListViewAdapter(TeacherSallybusActivity.this, dataList, schoolid2, teacheruid1);

                                expandableList.setAdapter(adapter);
                                expandableList.setGroupIndicator(null);
                                expandableList.setChildIndicator(null);

                            }
                            Log.e("obj of sallybus", String.valueOf(obj));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network or server error shows the same no-data panel as an empty
                        // syllabus.
                        expandableList.setVisibility(View.GONE);
                        syllabusdatanotfound.setVisibility(View.VISIBLE);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put(KEY_TEACHERUID, teacheruid);
                params.put(KEY_SCHOOLID, String.valueOf(schoolid1));
                Log.e("params",String.valueOf(params));
                return params;
            }
        };
        App.getInstance().addToRequestQueue(stringRequest);

    }

    /**
     * Splits each entry's "chapters" on commas into children, building ids by appending indexes to
     * the subject. For example, entry 2 with subject "Math" and chapters "Algebra,Geometry" gives
     * group "Math2" and children "Math20" and "Math21". Every child also carries the entry's full
     * chapter string, its completed-chapter string, syllabus id and class. An entry that lacks a
     * key or has a non-numeric id is skipped, and the others still load.
     */
    private void initData(JSONArray jsonA_syllabus) {

        List<SallybusChildrenItem> tempChild;

        for (int i = 0; i < jsonA_syllabus.length(); ++i) {
            try {
                JSONObject obj = jsonA_syllabus.getJSONObject(i);

                String subject = obj.getString("subject");

                String chapters = obj.getString("chapters");
                String sallybusClass = obj.getString("class");

                int syllabusid = obj.getInt("syllabusid");
                int completed = obj.getInt("syllabuscompleted");
                String completechapters = obj.getString("completechapters");

                // String.split drops trailing empty parts, so "A,B," gives two chapters, while an
                // empty string gives a single empty chapter.
                String[] separated = chapters.split(",");
                tempChild = new ArrayList<>();
                for (int j = 0; j < separated.length; ++j) {
                    String child = separated[j];
                    String groupId = subject.concat(String.valueOf(i)).concat(String.valueOf(j));
                    tempChild.add(new SallybusChildrenItem(groupId, child, completechapters, syllabusid, sallybusClass, chapters));
                }
                String groupId = subject.concat(String.valueOf(i));
                SallybusGroupItem group = new SallybusGroupItem(groupId, subject, sallybusClass, completed, tempChild);

                dataList.add(group);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }
    /**
     * Posts one syllabus update with the ids, class name, uid and selected chapters. The list is
     * sent in its toString form, so the items Ch1 and Ch2 go out as "[Ch1, Ch2]". The given
     * context is used for toasts and to start the new screen. finish() closes the instance this
     * method is called on.
     */
    public void forSubmitSallyBus(final int syllabusid, final int schoolid,final String classname, final String teacheruid,
                                  final ArrayList<String> selectedItems, final Context context) {

        // method 1 = POST
        StringRequest stringRequest = new StringRequest(1,
                REGISTER_URL_SALLYBUS,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject obj = new JSONObject(response);


                            // On success a new copy of this screen is started and this one
                            // finished, which reruns onCreate and fetches the syllabus again.
                            // Otherwise the server's "errorMsg" is shown as a toast.
                            if (obj.getInt("success") == 1) {

                                Intent home = new Intent(context, TeacherSallybusActivity.class);
                                context.startActivity(home);
                                finish();

                            } else {
                                Toast.makeText(context, obj.getString("errorMsg"), Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            // A reply that is not JSON, or that lacks "success", is only logged,
                            // and no toast appears.
                            e.printStackTrace();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(context, "Network error, please try again", Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put(KEY_SALLYBUSID, String.valueOf(syllabusid));
                params.put(KEY_SCHOOLID, String.valueOf(schoolid));
                params.put(KEY_CLASS, classname);
                params.put(KEY_TEACHERUID, teacheruid);
                params.put(KEY_CHAPTER, String.valueOf(selectedItems));

                return params;
            }
        };
        App.getInstance().addToRequestQueue(stringRequest);
    }

    @Override
    protected void onDestroy() {
        // Because forSubmitSallyBus starts a new instance before finishing this one, the new
        // instance may already own fa. The check keeps its handle when this one is destroyed
        // afterwards.
        if (fa == this) {
            fa = null;
        }
        super.onDestroy();
    }
}
