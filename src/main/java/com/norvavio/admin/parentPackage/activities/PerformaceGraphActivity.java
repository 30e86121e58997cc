/*
 * Draws a performance trend as a single filled, cubic line chart. onCreate reads the marks2 float
 * values and the matching mStrings x-axis labels from the Intent, pairs value i with x index i,
 * applies the attendance colour template and animates the Y axis. The static fa exposes the live
 * instance to other code and is cleared on destroy only if it still refers to this instance. The
 * action-bar home button finishes the screen.
 */
package com.norvavio.admin.parentPackage.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import com.norvavio.admin.Other.TuitoColorTemplateAttendance;
import com.norvavio.admin.R;
import com.norvavio.admin.commonActivities.activities.LocalizationActivity;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.Chart;

import java.util.ArrayList;

public class PerformaceGraphActivity extends LocalizationActivity {

    float[] marks2;
    SharedPreferences prefs;
    /**
     * Static handle to the current instance, set in onCreate and cleared in onDestroy.
     */
    public static Activity fa;

    /* class is used to plot results in graph form */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_graph_performance);

        // The view must be a LineChart, or the cast throws; it is then used through the base Chart
        // type.
        Chart chart = (LineChart) findViewById(R.id.chart);

        getSupportActionBar().setTitle(R.string.performance_trend);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        prefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);

        fa = this;

        Intent graphIntent = getIntent();

        graphIntent.getIntArrayExtra("monthnum");
        String[] mStrings = graphIntent.getStringArrayExtra("mStrings");

        String className = graphIntent.getStringExtra("className");

        // className must be present in the Intent, or equals throws NullPointerException.
        if (className.equals("GraphActivity")) {
            marks2 = graphIntent.getFloatArrayExtra("marks2");
        } else {
            marks2 = graphIntent.getFloatArrayExtra("marks2");
        }

        ArrayList<Entry> valsComp1 = new ArrayList<Entry>();

        // Entry(value, xIndex) takes the mark as y and the position as x: marks2 {60, 75} gives
        // (60, 0) and (75, 1).
        for (int i = 0; i < marks2.length; i++) {
            Entry comp1 = new Entry(marks2[i], i);
            valsComp1.add(comp1);
        }

        LineDataSet setComp1 = new LineDataSet(valsComp1, "");

        ArrayList<String> xVals = new ArrayList<String>();

        // mStrings must hold at least marks2.length labels, or indexing throws; label a names
        // entry a.
        for (int a = 0; a < marks2.length; a++) {
            xVals.add((mStrings[a]));
        }

        LineData data = new LineData(xVals, setComp1);

        setComp1.setColors(TuitoColorTemplateAttendance.JOYFUL_COLORS);
        setComp1.setDrawCubic(true);
        setComp1.setDrawFilled(true);
        chart.getLegend().setEnabled(false);

        chart.setData(data);
        chart.setDescription("");

        // Values rise from zero over 5000 ms.
        chart.animateY(5000);
    }

    @Override
    protected void onDestroy() {
        // Clears fa only if it still points here, so a newer instance that already replaced it is
        // not cleared.
        if (fa == this) {
            fa = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
