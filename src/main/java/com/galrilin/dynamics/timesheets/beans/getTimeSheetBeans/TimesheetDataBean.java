package com.galrilin.dynamics.timesheets.beans.getTimeSheetBeans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One week's timesheet as the service returns it. A week without one has no status, no projects
 * and no days.
 */
public class TimesheetDataBean {

    @SerializedName("TimesheetId")
    @Expose
    private String timesheetId;
    /**
     * "Create" for a draft, "Pending" once submitted.
     */
    @SerializedName("Status")
    @Expose
    private String status;
    /**
     * The week's Monday, in milliseconds since the epoch.
     */
    @SerializedName("StartDate")
    @Expose
    private long startDate;
    @SerializedName("Projects")
    @Expose
    private ArrayList<TimesheetProjectBean> projects = null;
    @SerializedName("DaySummary")
    @Expose
    private ArrayList<TimesheetDaySummaryBean> daySummary = null;

    /**
     * The day summary starts empty, so a cleared bean can be read before any fetch.
     */
    public TimesheetDataBean() {
        this.daySummary = new ArrayList<>();
    }

    public String getTimesheetId() {
        return timesheetId;
    }

    public String getStatus() {
        return status;
    }

    public long getStartDate() {
        return startDate;
    }

    public ArrayList<TimesheetProjectBean> getProjects() {
        return projects;
    }

    public ArrayList<TimesheetDaySummaryBean> getDaySummary() {
        return daySummary;
    }
}
