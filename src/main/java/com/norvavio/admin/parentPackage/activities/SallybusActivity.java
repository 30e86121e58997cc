/*
 * Shows a parent how far a class has got through its syllabus, as an expandable list with one
 * group per subject, showing its completion percentage, and one child row per chapter. onCreate
 * inflates the content layout only when a connection is detected, and then syllabus() posts the
 * stored class and school id. On success the reply's array is kept in the static jsonArray and
 * passed to forDataRepeat, which builds the GroupItem/ChildItem models that fix how many rows each
 * group has. ExampleAdapter reads the row texts and percentages back out of jsonArray by position,
 * so the models and the array must keep the same order. A failed request, a bad reply or a
 * non-success reply hides the list and shows the not-found layout instead.
 */
package com.norvavio.admin.parentPackage.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.VolleyError;

import com.norvavio.admin.R;
import com.norvavio.admin.commonActivities.Interface.Font;
import com.norvavio.admin.commonActivities.activities.LocalizationActivity;
import com.norvavio.admin.commonActivities.application.App;
import com.norvavio.admin.commonActivities.other.Internet;
import com.norvavio.admin.parentPackage.adapter.ParentSallybusExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SallybusActivity extends LocalizationActivity implements Font
{
    private static final String KEY_SCHOOLID = "schoolid";
    private static final String KEY_CLASS = "class";
    /**
     * Holds the last successful "data" array. It is static, so every instance shares it, and the
     * adapter reads it by group position each time a row is drawn.
     */
    public static JSONArray jsonArray;
    /**
     * Refers to the live instance from onCreate until that same instance is destroyed, so code
     * outside the class can reach it.
     */
    public static Activity fa;
    ParentSallybusExpandableListView listView;
    ExampleAdapter adapter;
    /**
     * Group models built by forDataRepeat. The list is created in onCreate only on the connected
     * branch, and forDataRepeat appends to it without clearing it first.
     */
    List<GroupItem> items;
    SharedPreferences prefs;
    GroupItem item;
    ChildItem child;
    LinearLayout syllabuslistlayout, syllabusdatanotfound;
    TextView txt_nodatafoundsyllabus;
    JSONObject data = null;
    private static final String REGISTER_URL = "https://www.schoolportal.example/td/api/webservices/parentsyllabuslist.php";
    TextView tv_chapter, tv_subject_name, tv_percent;
    ProgressBar progressBar;
    /**
     * Scratch fields that parsing and drawing overwrite row by row; a value only means something
     * inside the call that set it.
     */
    String group_subject, subject, chapter;
    int group_pecentage;

    private void syllabus()
    {
        // The dialog is dismissed on every way out of the request: success, a non-success reply, a
        // JSON parse error and a network error.
        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage(getResources().getString(R.string.loading_dot));

        pDialog.show();

        // Class and school id come from the shared preferences. If they are missing, the fallbacks
        // "No name defined" and 0 are sent as they are.
        final String studentClass = prefs.getString(KEY_CLASS, "No name defined");
        final int schoolid = prefs.getInt(KEY_SCHOOLID, 0);

        // Method 1 is Volley's POST, so the getParams override below supplies the form body.
        StringRequest stringRequest = new StringRequest(
                1,
                REGISTER_URL,
                new com.android.volley.Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            Log.e("SYLLABUSDATA", String.valueOf(obj));
                            // getInt throws JSONException when "success" is missing or not
                            // numeric; that lands in the catch below and shows the not-found
                            // layout.
                            if (obj.getInt("success") == 1)
                            {
                                pDialog.dismiss();
                                // Assigned before forDataRepeat runs, because the adapter reads
                                // this static array later, whenever it draws rows.
                                jsonArray = obj.getJSONArray("data");

                                forDataRepeat(jsonArray);
                            } else
                            {
                                pDialog.dismiss();
                                syllabuslistlayout.setVisibility(View.GONE);
                                syllabusdatanotfound.setVisibility(View.VISIBLE);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            pDialog.dismiss();
                            syllabuslistlayout.setVisibility(View.GONE);
                            syllabusdatanotfound.setVisibility(View.VISIBLE);
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        pDialog.dismiss();
                        syllabuslistlayout.setVisibility(View.GONE);
                        syllabusdatanotfound.setVisibility(View.VISIBLE);
                    }
                }) {
            // Posts the class and schoolid as strings; the int id is turned into text, so 42 is
            // sent as "42".
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();

                params.put(KEY_CLASS, studentClass);
                params.put(KEY_SCHOOLID, String.valueOf(schoolid));

                return params;
            }
        };

        // The request goes on the app-wide queue, and the callbacks run later, after onCreate has
        // returned.
        App.getInstance().addToRequestQueue(stringRequest);
    }


    /**
     * Turns each array entry into a group titled with its subject, with one child per
     * comma-separated chapter, and then wires up the adapter and the list. For "chapters" set to
     * "Algebra,Geometry,Trig" the split gives three children, titled Chapter 0, 1 and 2. A missing
     * "chapters" key gives an empty string, and splitting it yields one element, so every group
     * has at least one child.
     */
    public void forDataRepeat(JSONArray jsonArray)
    {

        for (int i = 0; i < jsonArray.length(); i++)
        {
            try
            {
                JSONObject obj = jsonArray.getJSONObject(i);
                subject = obj.optString("subject");
                chapter = obj.optString("chapters");

            } catch (JSONException e) {
                e.printStackTrace();
                // When an entry is not an object, its group is still added, with an empty subject
                // and one child, so group positions stay aligned with the indices of jsonArray.
                subject = "";
                chapter = "";
            }

            item = new GroupItem();
            item.title = subject;
            String separated[] = chapter.split(",");

            for (int j = 0; j < separated.length; j++)
            {
                child = new ChildItem();
                child.title = "Chapter " + j;
                item.items.add(child);
            }

            items.add(item);
        }

        // setData keeps a reference to this same items list rather than a copy.
        adapter = new ExampleAdapter(this);
        adapter.setData(items);
        listView = (ParentSallybusExpandableListView) findViewById(R.id.listView);
        listView.setAdapter(adapter);
        // Null indicators remove the default expand and collapse arrows.
        listView.setGroupIndicator(null);
        listView.setChildIndicator(null);
        // Returning true consumes the click, so the default expand and collapse does not run and
        // only the animated calls in the custom list view do.
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // We call collapseGroupWithAnimation(int) and
                // expandGroupWithAnimation(int) to animate group
                // expansion/collapse.
                if (listView.isGroupExpanded(groupPosition)) {
                    listView.collapseGroupWithAnimation(groupPosition);
                } else {
                    listView.expandGroupWithAnimation(groupPosition);
                }
                return true;
            }

        });

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference only when it still points at this instance, so a newer
        // instance that has already replaced it keeps its own reference.
        if (fa == this) {
            fa = null;
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parent_sallybus_main_viewstub);
        fa = this;


        getSupportActionBar().setTitle(R.string.sallybus);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ViewStub stub = (ViewStub) findViewById(R.id.layout_stub);


        // Without a detected connection the stub gets a blank layout and no request is made, so
        // items, prefs and the view fields stay null.
        if (Internet.isConnectingToInternet(getApplicationContext()))
        {
            stub.setLayoutResource(R.layout.parent_sallybus_main);
            stub.inflate();

            items = new ArrayList<>();
            // MODE_PRIVATE is a static constant, here reached through the context instance.
            prefs = getSharedPreferences("MyPrefsFile", getApplicationContext().MODE_PRIVATE);
            Typeface txt_regular = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeue-Medium.otf");


            LinearLayout linearLayout = findViewById(R.id.syllabus_layout);
            txt_nodatafoundsyllabus = findViewById(R.id.txt_nodatafoundsyllabus);
            txt_nodatafoundsyllabus.setTypeface(txt_regular);
            syllabusdatanotfound = findViewById(R.id.syllabusdatanotfound);
            syllabuslistlayout = findViewById(R.id.syllabuslistlayout);

            // Called last, so the views that the callbacks show and hide have already been looked
            // up.
            syllabus();
        }
        else
        {
            stub.setLayoutResource(R.layout.blank_layout);
            stub.inflate();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Connects the group models to the animated list. Group and child counts come from the
     * GroupItem/ChildItem lists, while the texts and percentages are read again from jsonArray by
     * position every time a row is drawn.
     */
    private class ExampleAdapter extends ParentSallybusExpandableListView.AnimatedExpandableListAdapter
    {
        private LayoutInflater inflater;

        private List<GroupItem> items;

        public ExampleAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public void setData(List<GroupItem> items) {
            this.items = items;
        }

        @Override
        public ChildItem getChild(int groupPosition, int childPosition) {
            return items.get(groupPosition).items.get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public GroupItem getGroup(int groupPosition) {
            return items.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return items.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Positions double as ids. hasStableIds returns true, which holds only while the list
            // is not reordered after it has been set.
            return groupPosition;
        }


        @Override
        public View getGroupView(int groupPosition, final boolean isExpanded, View convertView, final ViewGroup parent) {
            final GroupItem item = getGroup(groupPosition);

            try
            {
                JSONObject obj = jsonArray.getJSONObject(groupPosition);

                group_subject = obj.optString("subject");
                // optInt gives 0 when the key is missing or not a number, so the label and the bar
                // then show 0.
                group_pecentage = obj.optInt("syllabuscompleted");


            } catch (JSONException e)
            {
                e.printStackTrace();
            }

            // A new row is inflated only when there is no recycled view to reuse. The holder is
            // only used as a tag, and the child views are looked up again on every call.
            if (convertView == null)
            {
                GroupHolder holder = new GroupHolder();
                convertView = inflater.inflate(R.layout.parent_sallybus_group_item, parent, false);
                convertView.setTag(holder);
            }
            else
            {
                GroupHolder holder = (GroupHolder) convertView.getTag();
            }

            progressBar = (ProgressBar) convertView.findViewById(R.id.progress);
            progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.greenprogressbar));

            Typeface txt_regular = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeue-Medium.otf");

            tv_percent = (TextView) convertView.findViewById(R.id.tv_percent);
            tv_percent.setTypeface(txt_regular);
            tv_subject_name = (TextView) convertView.findViewById(R.id.tv_subject_name);
            tv_subject_name.setTypeface(txt_regular);

            tv_subject_name.setText(group_subject);
            tv_subject_name.setTypeface(txt_regular);


            // For example, 75 renders as "75 %  Complete" and sets the bar to 75, measured against
            // the bar's maximum from the layout.
            tv_percent.setText(group_pecentage + " %  Complete");
            tv_percent.setTypeface(txt_regular);

            progressBar.setProgress(group_pecentage);

            return convertView;
        }

        /**
         * Splits the group's "chapters" string again on each draw and shows the piece at
         * childPosition; child 1 of "A,B,C" shows "B". Any exception is caught, which leaves the
         * text view showing whatever it held before.
         */
        @Override
        public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild,
                                     View convertView, ViewGroup parent)
        {
            final ChildItem item = getChild(groupPosition, childPosition);

            if (convertView == null)
            {
                ChildHolder holder = new ChildHolder();

                convertView = inflater.inflate(R.layout.parent_sallybus_list_item, parent, false);
                convertView.setTag(holder);
            }
            else
            {
                ChildHolder holder = (ChildHolder) convertView.getTag();

            }

            Typeface txt_regular = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeue-Medium.otf");
            tv_chapter = (TextView) convertView.findViewById(R.id.tv_chapter);
            tv_chapter.setTypeface(txt_regular);

            try
            {
                JSONObject obj = jsonArray.getJSONObject(groupPosition);
                chapter = obj.optString("chapters");


                String separated[] = chapter.split(",");

                for (int j = 0; j < separated.length; j++)
                {
                    String getchapters = separated[j];

                    if(j == childPosition)
                    {
                        tv_chapter.setText(getchapters);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return convertView;
        }

        @Override
        public int getRealChildrenCount(int groupPosition) {
            // The child count is the number of ChildItem objects, which equals the split length
            // computed in forDataRepeat.
            return items.get(groupPosition).items.size();
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public boolean isChildSelectable(int arg0, int arg1) {
            return true;
        }
    }

    /**
     * Both holder classes are empty and serve only as view tags.
     */
    private static class GroupHolder {


    }

    private static class ChildHolder
    {

    }

    /**
     * title is set during parsing, but the rows take their text from jsonArray instead.
     */
    private static class GroupItem
    {
        String title;
        List<ChildItem> items = new ArrayList<ChildItem>();
    }

    private static class ChildItem
    {
        String title;
    }

}
