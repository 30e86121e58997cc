package com.norvavio.admin.parentPackage.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;

import b.c.b.a.d.i;
import b.c.b.a.d.j;
import b.c.b.a.d.k;

import com.norvavio.admin.Other.TuitoColorTemplateAttendance;
import com.norvavio.admin.R;
import com.norvavio.admin.commonActivities.activities.LocalizationActivity;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.d_2;

import java.util.ArrayList;

public class PerformaceGraphActivity extends LocalizationActivity {

    float[] marks2;
    SharedPreferences prefs;
    public static Activity fa;

    /* class is used to plot results in graph form */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_graph_performance);

        d_2 chart = (LineChart) findViewById(R.id.chart);

        getSupportActionBar().d(R.string.performance_trend);

        getSupportActionBar().d(true);

        prefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);

        fa = this;

        Intent graphIntent = getIntent();

        graphIntent.getIntArrayExtra("monthnum");
        String[] mStrings = graphIntent.getStringArrayExtra("mStrings");

        String className = graphIntent.getStringExtra("className");

        if (className.equals("GraphActivity")) {
            marks2 = graphIntent.getFloatArrayExtra("marks2");
        } else {
            marks2 = graphIntent.getFloatArrayExtra("marks2");
        }

        ArrayList<i> valsComp1 = new ArrayList<i>();

        for (int i = 0; i < marks2.length; i++) {
            i comp1 = new i(marks2[i], i);
            valsComp1.add(comp1);
        }

        k setComp1 = new k(valsComp1, "");

        ArrayList<String> xVals = new ArrayList<String>();

        for (int a = 0; a < marks2.length; a++) {
            xVals.add((mStrings[a]));
        }

        j data = new j(xVals, setComp1);

        setComp1.a(TuitoColorTemplateAttendance.JOYFUL_COLORS);
        setComp1.b(true);
        setComp1.a(true);
        chart.getLegend().a(false);

        chart.setData(data);
        chart.setDescription("");

        chart.a(5000);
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
