package com.norvavio.admin.parentPackage.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import b.c.b.a.d.c_2;
import b.c.b.a.d.g;

import com.norvavio.admin.R;
import com.norvavio.admin.commonActivities.activities.LocalizationActivity;
import com.norvavio.admin.commonActivities.other.Internet;
import com.github.mikephil.charting.charts.d_2;

import java.util.ArrayList;

/**
 * Draws the student's marks beside the class average as two bar series, one pair per label.
 */
public class ViewGraphActivity extends LocalizationActivity {

        SharedPreferences prefs;
        public static Activity fa;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_graph);

        getSupportActionBar().d(R.string.class_average);
        getSupportActionBar().d(true);

        prefs = getSharedPreferences("MyPrefsFile", getApplicationContext().MODE_PRIVATE);

        fa = ViewGraphActivity.this;

        Intent i = getIntent();

        // All three extras must be present; a missing array comes back null and the loops below
        // would throw. student_mark[j], class_mark[j] and mStrings[j] describe the same item, so
        // the arrays are expected to have the same length.
        int[] student_mark = i.getIntArrayExtra("student_mark");
        int[] class_mark = i.getIntArrayExtra("class_mark");
        String[] mStrings = i.getStringArrayExtra("mStrings");

        d_2 chart = (com.github.mikephil.charting.charts.a_2) findViewById(R.id.chart);

        ArrayList<c_2> group1 = new ArrayList<>();

        for (int j = 0; j < student_mark.length; j++)
        {
            // The index j ties each value to labels[j] in both series.
            group1.add(new c_2(student_mark[j], j));
        }

        ArrayList<c_2> group2 = new ArrayList<>();

        for (int j = 0; j < class_mark.length; j++)
        {
            group2.add(new c_2(class_mark[j], j));
        }


        g<c_2> barDataSet1 = new b.c.b.a.d.b_2(group1, "Student Marks");
        barDataSet1.e(Color.rgb(98, 91, 189));

        g<c_2> barDataSet2 = new b.c.b.a.d.b_2(group2, "Class Average");
        barDataSet2.e(Color.rgb(82, 176, 67));

        ArrayList<String> labels = new ArrayList<String>();

        for (int j = 0; j < mStrings.length; j++)
        {
            labels.add(mStrings[j]);
        }

        ArrayList dataSets = new ArrayList<>();
        dataSets.add(barDataSet1);
        dataSets.add(barDataSet2);

        RelativeLayout rlNetwork = (RelativeLayout)findViewById(R.id.relativeLayout);
        // When offline, this only shows a message; the chart is still drawn from the intent data.
        if(!Internet.isConnectingToInternet(getApplicationContext()))
        {
            Internet.showToastMessage(rlNetwork);
        }

        chart.setData(new b.c.b.a.d.a_2(labels, dataSets));
        chart.setDescription("");
        chart.a(5000);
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
