/*
 * Part of a stand-in for the bar chart of the charting library (com.github.mikephil.charting),
 * which no registry here serves. Written for this app from its callers, with only what they use.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/**
 * What both axes share. Settings that the drawing does not need are only stored.
 */
public class AxisBase {

    private boolean enabled = true;
    private boolean drawGridLines = true;
    private float granularity = 1f;
    private int labelCount = 6;
    private boolean forceLabelCount;
    private float axisMinimum = 0f;
    private IAxisValueFormatter valueFormatter;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setDrawGridLines(boolean drawGridLines) {
        this.drawGridLines = drawGridLines;
    }

    /**
     * The smallest step between two labels.
     */
    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public float getGranularity() {
        return granularity;
    }

    public void setLabelCount(int labelCount) {
        this.labelCount = labelCount;
    }

    public void setLabelCount(int labelCount, boolean force) {
        this.labelCount = labelCount;
        this.forceLabelCount = force;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public void setAxisMinimum(float axisMinimum) {
        this.axisMinimum = axisMinimum;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    public void setValueFormatter(IAxisValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    public String getFormattedLabel(float value) {
        return valueFormatter == null ? String.valueOf(value) : valueFormatter.getFormattedValue(value, this);
    }
}
