/*
 * Part of a stand-in for the bar chart of the charting library (com.github.mikephil.charting),
 * which no registry here serves. Written for this app from its callers, with only what they use.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;

/**
 * A bar chart, as a layout names it.
 */
public class BarChart extends BarLineChartBase<BarData> {

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
