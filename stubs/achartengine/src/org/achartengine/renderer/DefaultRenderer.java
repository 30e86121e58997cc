// Stand-in for AChartEngine, which no registry serves: keeps what it is handed and draws nothing.
package org.achartengine.renderer;

import java.util.ArrayList;
import java.util.List;

public class DefaultRenderer {
    private final List<XYSeriesRenderer> renderers = new ArrayList<>();
    /**
     * Unlike AChartEngine, where these settings have getters and shape the drawn chart, this stub
     * only stores them and nothing reads them back.
     */
    private boolean antialiasing, applyBackgroundColor, clickEnabled, externalZoomEnabled, fitLegend, inScroll, showGrid, zoomButtonsVisible, panEnabled, zoomEnabled;
    private int axesColor, labelsColor, legendHeight;
    private float chartTitleTextSize, labelsTextSize, legendTextSize;
    private String textTypefaceName;
    private int textTypefaceStyle;
    private int[] margins;

    /**
     * Accepts only an XYSeriesRenderer, while AChartEngine's addSeriesRenderer takes any
     * SimpleSeriesRenderer.
     */
    public void addSeriesRenderer(XYSeriesRenderer renderer) {
        renderers.add(renderer);
    }

    public int getSeriesRendererCount() {
        return renderers.size();
    }

    public XYSeriesRenderer getSeriesRendererAt(int index) {
        return renderers.get(index);
    }

    public void setAntialiasing(boolean value) {
        antialiasing = value;
    }

    public void setApplyBackgroundColor(boolean value) {
        applyBackgroundColor = value;
    }

    public void setClickEnabled(boolean value) {
        clickEnabled = value;
    }

    public void setExternalZoomEnabled(boolean value) {
        externalZoomEnabled = value;
    }

    public void setFitLegend(boolean value) {
        fitLegend = value;
    }

    public void setInScroll(boolean value) {
        inScroll = value;
    }

    public void setShowGrid(boolean value) {
        showGrid = value;
    }

    public void setZoomButtonsVisible(boolean value) {
        zoomButtonsVisible = value;
    }

    public void setPanEnabled(boolean value) {
        panEnabled = value;
    }

    public void setZoomEnabled(boolean value) {
        zoomEnabled = value;
    }

    public void setAxesColor(int color) {
        axesColor = color;
    }

    public void setLabelsColor(int color) {
        labelsColor = color;
    }

    public void setLegendHeight(int height) {
        legendHeight = height;
    }

    public void setChartTitleTextSize(float size) {
        chartTitleTextSize = size;
    }

    public void setLabelsTextSize(float size) {
        labelsTextSize = size;
    }

    public void setLegendTextSize(float size) {
        legendTextSize = size;
    }

    public void setTextTypeface(String name, int style) {
        textTypefaceName = name;
        textTypefaceStyle = style;
    }

    public void setMargins(int[] margins) {
        this.margins = margins;
    }
}
