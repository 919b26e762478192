/*
 * Gson fills this bean from one entry of the Projects list in a GetTimesheet reply, and the class
 * has only getters. Each weekday field reads the JSON key with the same English name, the seven
 * names that DayBean sends as Day.
 */
package com.galrilin.dynamics.timesheets.beans.getTimeSheetBeans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One project of the week, with its total and its hours by day.
 */
public class TimesheetProjectBean {

    @SerializedName("ProjectName")
    @Expose
    private String projectName;
    /**
     * The total is kept as sent: nothing here adds up the seven days, so it holds whatever the
     * service reports.
     */
    @SerializedName("TotalHours")
    @Expose
    private float totalHours;
    /**
     * A weekday key missing from the reply leaves 0, the same as a day with no hours.
     */
    @SerializedName("Monday")
    @Expose
    private float monday;
    @SerializedName("Tuesday")
    @Expose
    private float tuesday;
    @SerializedName("Wednesday")
    @Expose
    private float wednesday;
    @SerializedName("Thursday")
    @Expose
    private float thursday;
    @SerializedName("Friday")
    @Expose
    private float friday;
    @SerializedName("Saturday")
    @Expose
    private float saturday;
    @SerializedName("Sunday")
    @Expose
    private float sunday;

    public String getProjectName() {
        return projectName;
    }

    public float getTotalHours() {
        return totalHours;
    }

    public float getMonday() {
        return monday;
    }

    public float getTuesday() {
        return tuesday;
    }

    public float getWednesday() {
        return wednesday;
    }

    public float getThursday() {
        return thursday;
    }

    public float getFriday() {
        return friday;
    }

    public float getSaturday() {
        return saturday;
    }

    public float getSunday() {
        return sunday;
    }
}
