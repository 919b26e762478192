/*
 * Formats an axis value as a whole number with grouping separators plus " hrs"; in an English
 * locale, 1234.6 becomes "1,235 hrs".
 */
package com.galrilin.dynamics.timesheets.custom;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

public class MyAxisValueFormatter implements IAxisValueFormatter
{

    private DecimalFormat mFormat;

    public MyAxisValueFormatter() {
        mFormat = new DecimalFormat("###,###,###,##0");
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return mFormat.format(value) + " hrs";
    }
}
