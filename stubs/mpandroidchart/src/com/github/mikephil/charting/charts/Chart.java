// Stand-in for MPAndroidChart (v2.1.x API), which no registry serves: keeps what it is handed and draws nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;

public abstract class Chart extends View {
    private ChartData<?> data;
    private String description = "Description";
    private final Legend legend = new Legend();
    private int animationMillis;

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(ChartData<?> data) {
        this.data = data;
        invalidate();
    }

    public ChartData<?> getData() {
        return data;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Legend getLegend() {
        return legend;
    }

    /**
     * Only records the duration; MPAndroidChart animates the Y values over it and redraws.
     */
    public void animateY(int durationMillis) {
        animationMillis = durationMillis;
    }
}
