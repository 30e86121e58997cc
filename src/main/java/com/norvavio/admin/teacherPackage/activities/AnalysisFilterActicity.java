/*
 * Shows a fixed list of six analytics types for one student and moves on to GraphActivity once at
 * least three count toward the check. The student uid, name and class arrive as intent extras and
 * are passed on unchanged. The count check reads AnalysisAdapter.arrayList, a static list held
 * outside this class, which onCreate clears so each visit starts at zero. The list view, adapter,
 * labels and fa are static, so every instance shares them.
 */
package com.norvavio.admin.teacherPackage.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Toast;

import com.norvavio.admin.R;
import com.norvavio.admin.commonActivities.Interface.Font;
import com.norvavio.admin.commonActivities.activities.LocalizationActivity;
import com.norvavio.admin.teacherPackage.adapter.AnalysisAdapter;

import java.util.ArrayList;
import java.util.List;

public class AnalysisFilterActicity extends LocalizationActivity implements Font {
    public static ListView list_analysis;
    public static Activity fa;
    SharedPreferences prefs;
    CheckBox checkBox;
    Button btn_submit;
    String uid;
    public static AnalysisAdapter analysis_adapter;
    List analysis;
    public static ArrayList<String> analysis_type = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_analysisfilter);
        getSupportActionBar().setTitle(R.string.analytics_filter);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        list_analysis = findViewById(R.id.list_analysis);

        // The font is loaded from assets on each creation and applied only to the submit button.
        Typeface const_lightFont = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeue-Medium.otf");
        // Clearing this static list on creation drops entries left over from an earlier visit
        // before the count check can see them.
        AnalysisAdapter.arrayList.clear();
        fa = this;
        btn_submit = findViewById(R.id.btn_submit);
        btn_submit.setTypeface(const_lightFont);
        prefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        Intent intent = getIntent();
        // The extras are captured as final locals so the click handler can forward them to the
        // graph screen.
        final String uid = intent.getStringExtra("userid");
        final String studentname = intent.getStringExtra("studentname");
        final String classname = intent.getStringExtra("studentclass");

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Fewer than three entries, for example 2, shows the toast and keeps the screen
                // open; three or more opens the graph.
                if (AnalysisAdapter.arrayList.size() < 3) {


                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.please_select_three_analytics_type), Toast.LENGTH_SHORT).show();

                } else {
                    Intent intent = new Intent(AnalysisFilterActicity.this, GraphActivity.class);
                    intent.putExtra("studentuid", uid);
                    intent.putExtra("studentname", studentname);
                    intent.putExtra("classname", classname);
                    // The screen finishes before the graph starts, so going back from the graph
                    // skips this filter; the intent is already built, so the graph still opens.
                    finish();
                    startActivity(intent);
                }
            }

        });
        // Called after the button is wired, and fills the list that the selections come from.
        setAdapter();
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


    /**
     * The static label list is cleared first so repeated calls don't duplicate it. The order of
     * the six additions fixes each label's position in the list view.
     */
    public void setAdapter() {
        analysis_type.clear();
        analysis_type.add(getResources().getString(R.string.performance));
        analysis_type.add(getResources().getString(R.string.class_average));
        analysis_type.add(getResources().getString(R.string.strength_Analysis));
        analysis_type.add(getResources().getString(R.string.attendance_analysis));
        analysis_type.add(getResources().getString(R.string.performance_trend));

        analysis_type.add(getResources().getString(R.string.health_analysis));
        analysis_adapter = new AnalysisAdapter(this, analysis_type);
        list_analysis.setAdapter(analysis_adapter);


    }

    @Override
    protected void onDestroy() {
        // Clears the static reference only if it still points at this instance, leaving a newer
        // instance's reference in place.
        if (fa == this) {
            fa = null;
        }
        super.onDestroy();
    }
}
