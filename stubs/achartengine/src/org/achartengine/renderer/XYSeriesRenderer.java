// Stand-in for AChartEngine, which no registry serves: keeps what it is handed and draws nothing.
package org.achartengine.renderer;

import android.graphics.Paint;

/**
 * Stands alone, while AChartEngine's XYSeriesRenderer extends SimpleSeriesRenderer.
 */
public class XYSeriesRenderer {
    private int color;
    private int chartValuesDistance;
    private boolean displayChartValues;
    private boolean fillPoints;
    private float chartValuesTextSize;
    private float lineWidth;
    private Paint.Align chartValuesTextAlign;

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setDisplayChartValuesDistance(int distance) {
        chartValuesDistance = distance;
    }

    public void setDisplayChartValues(boolean display) {
        displayChartValues = display;
    }

    public void setFillPoints(boolean fill) {
        fillPoints = fill;
    }

    public void setChartValuesTextSize(float size) {
        chartValuesTextSize = size;
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public void setChartValuesTextAlign(Paint.Align align) {
        chartValuesTextAlign = align;
    }
}
