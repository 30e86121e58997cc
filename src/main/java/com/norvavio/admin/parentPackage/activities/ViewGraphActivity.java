/*
 * Draws a grouped bar chart that compares a student's marks with the class average. It takes three
 * intent arrays: "student_mark", "class_mark", and "mStrings" for the x-axis labels. Both mark
 * arrays become bar entries keyed by index, so entry j of each set sits under label j. The chart
 * is drawn from the intent data even when no connection is detected; in that case a notice is
 * shown as well.
 */
package com.norvavio.admin.parentPackage.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.DataSet;

import com.norvavio.admin.R;
import com.norvavio.admin.commonActivities.activities.LocalizationActivity;
import com.norvavio.admin.commonActivities.other.Internet;
import com.github.mikephil.charting.charts.Chart;

import java.util.ArrayList;

public class ViewGraphActivity extends LocalizationActivity {

        SharedPreferences prefs;
        /**
         * Set to the live instance in onCreate, and cleared in onDestroy only if it still refers
         * to that instance.
         */
        public static Activity fa;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_graph);

        getSupportActionBar().setTitle(R.string.class_average);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        prefs = getSharedPreferences("MyPrefsFile", getApplicationContext().MODE_PRIVATE);

        fa = ViewGraphActivity.this;

        Intent i = getIntent();

        // All three extras are required, because the loops below read each array's length.
        int[] student_mark = i.getIntArrayExtra("student_mark");
        int[] class_mark = i.getIntArrayExtra("class_mark");
        String[] mStrings = i.getStringArrayExtra("mStrings");

        Chart chart = (com.github.mikephil.charting.charts.BarChart) findViewById(R.id.chart);

        ArrayList<BarEntry> group1 = new ArrayList<>();

        for (int j = 0; j < student_mark.length; j++)
        {
            // This BarEntry constructor takes the value first and the x index second, so marks
            // {70, 85} give entries (70, 0) and (85, 1).
            group1.add(new BarEntry(student_mark[j], j));
        }

        ArrayList<BarEntry> group2 = new ArrayList<>();

        for (int j = 0; j < class_mark.length; j++)
        {
            group2.add(new BarEntry(class_mark[j], j));
        }


        DataSet<BarEntry> barDataSet1 = new com.github.mikephil.charting.data.BarDataSet(group1, "Student Marks");
        barDataSet1.setColor(Color.rgb(98, 91, 189));

        DataSet<BarEntry> barDataSet2 = new com.github.mikephil.charting.data.BarDataSet(group2, "Class Average");
        barDataSet2.setColor(Color.rgb(82, 176, 67));

        ArrayList<String> labels = new ArrayList<String>();

        for (int j = 0; j < mStrings.length; j++)
        {
            labels.add(mStrings[j]);
        }

        // Both data sets go in a raw list, student marks first and class average second.
        ArrayList dataSets = new ArrayList<>();
        dataSets.add(barDataSet1);
        dataSets.add(barDataSet2);

        RelativeLayout rlNetwork = (RelativeLayout)findViewById(R.id.relativeLayout);
        if(!Internet.isConnectingToInternet(getApplicationContext()))
        {
            Internet.showToastMessage(rlNetwork);
        }

        // Labels and data sets are set together, and each entry's x index picks its label.
        chart.setData(new com.github.mikephil.charting.data.BarData(labels, dataSets));
        chart.setDescription("");
        // The bars grow vertically over 5000 ms.
        chart.animateY(5000);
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

    @Override
    protected void onDestroy() {
        if (fa == this) {
            fa = null;
        }
        super.onDestroy();
    }
}
