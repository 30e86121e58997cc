// Stand-in for AChartEngine, which no registry serves: keeps what it is handed and draws nothing.
package org.achartengine.renderer;

import android.graphics.Paint;

import java.util.HashMap;
import java.util.Map;

public class XYMultipleSeriesRenderer extends DefaultRenderer {
    public enum Orientation { HORIZONTAL, VERTICAL }

    private Orientation orientation = Orientation.HORIZONTAL;
    private final Map<Double, String> xTextLabels = new HashMap<>();
    private boolean panX, panY, zoomX, zoomY;
    private int gridColor, marginsColor, xLabels, xLabelsColor, yLabels, yLabelsColor;
    private float axisTitleTextSize, barWidth;
    private double barSpacing, xAxisMin, xAxisMax, yAxisMin, yAxisMax;
    private Paint.Align xLabelsAlign, yLabelsAlign, yAxisAlign;

    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;
    }

    public void addXTextLabel(double x, String text) {
        xTextLabels.put(x, text);
    }

    public String getXTextLabel(Double x) {
        return xTextLabels.get(x);
    }

    public void setPanEnabled(boolean enabledX, boolean enabledY) {
        panX = enabledX;
        panY = enabledY;
    }

    public void setZoomEnabled(boolean enabledX, boolean enabledY) {
        zoomX = enabledX;
        zoomY = enabledY;
    }

    public void setGridColor(int color) {
        gridColor = color;
    }

    public void setMarginsColor(int color) {
        marginsColor = color;
    }

    public void setXLabels(int count) {
        xLabels = count;
    }

    public void setXLabelsColor(int color) {
        xLabelsColor = color;
    }

    public void setYLabels(int count) {
        yLabels = count;
    }

    /**
     * The scale is ignored and a single color kept, whereas AChartEngine stores a Y-label color
     * for each scale.
     */
    public void setYLabelsColor(int scale, int color) {
        yLabelsColor = color;
    }

    public void setAxisTitleTextSize(float size) {
        axisTitleTextSize = size;
    }

    public void setBarWidth(float width) {
        barWidth = width;
    }

    public void setBarSpacing(double spacing) {
        barSpacing = spacing;
    }

    public void setXAxisMin(double min) {
        xAxisMin = min;
    }

    public void setXAxisMax(double max) {
        xAxisMax = max;
    }

    public void setYAxisMin(double min) {
        yAxisMin = min;
    }

    public void setYAxisMax(double max) {
        yAxisMax = max;
    }

    public void setXLabelsAlign(Paint.Align align) {
        xLabelsAlign = align;
    }

    public void setYLabelsAlign(Paint.Align align) {
        yLabelsAlign = align;
    }

    /**
     * The scale is dropped here too, so this and the one-argument form write the same field, where
     * AChartEngine keeps one alignment per scale.
     */
    public void setYLabelsAlign(Paint.Align align, int scale) {
        yLabelsAlign = align;
    }

    public void setYAxisAlign(Paint.Align align, int scale) {
        yAxisAlign = align;
    }
}
