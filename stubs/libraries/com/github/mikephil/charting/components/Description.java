/*
 * Part of a stand-in for the bar chart of the charting library (com.github.mikephil.charting),
 * which no registry here serves. Written for this app from its callers, with only what they use.
 */
package com.github.mikephil.charting.components;

/**
 * The chart's description; this stand-in draws none, so it only stores its setting.
 */
public class Description {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
