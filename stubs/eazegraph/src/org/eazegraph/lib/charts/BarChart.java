// Stand-in for EazeGraph, which no registry serves: keeps what it is handed and draws nothing.
package org.eazegraph.lib.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.eazegraph.lib.models.BarModel;

import java.util.ArrayList;
import java.util.List;

public class BarChart extends View {
    private final List<BarModel> bars = new ArrayList<>();

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void clearChart() {
        bars.clear();
        invalidate();
    }

    public void addBar(BarModel bar) {
        bars.add(bar);
        invalidate();
    }

    public List<BarModel> getData() {
        return bars;
    }

    public void startAnimation() {
        invalidate();
    }
}
