/*
 * Part of a stand-in for the bar chart of the charting library (com.github.mikephil.charting),
 * which no registry here serves. Written for this app from its callers, with only what they use.
 */
package com.github.mikephil.charting.components;

/**
 * The axis of the bars' x values; this stand-in draws its labels below the bars.
 */
public class XAxis extends AxisBase {

    public enum XAxisPosition {
        BOTTOM
    }

    private XAxisPosition position = XAxisPosition.BOTTOM;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }
}
