/*
 * Gson maps one day of a fetched timesheet: the JSON keys Day, TotalHours and Details become the
 * day, its hour total and its per-line detail beans.
 */
package com.galrilin.dynamics.timesheets.beans.getTimeSheetBeans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TimesheetDaySummaryBean {

    @SerializedName("Day")
    @Expose
    private String day;
    @SerializedName("TotalHours")
    @Expose
    private float totalHours;
    @SerializedName("Details")
    @Expose
    private ArrayList<TimesheetDetailBean> details = null;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public ArrayList<TimesheetDetailBean> getDetails() {
        return details;
    }

    public void setDetails(ArrayList<TimesheetDetailBean> details) {
        this.details = details;
    }

    /**
     * Starts with an empty list, so getDetails is not null for a new bean or for JSON without
     * Details.
     */
    public TimesheetDaySummaryBean() {
        this.details = new ArrayList<>();
    }

    public float getTotalHours() {
        return totalHours;
    }

    public void setTotalHours(float totalHours) {
        this.totalHours = totalHours;
    }

}
