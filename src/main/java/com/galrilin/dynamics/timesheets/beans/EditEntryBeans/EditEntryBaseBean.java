/*
 * Gson maps the JSON keys TimesheetId and Lines to a timesheet id and its list of line beans. Each
 * line bean carries its own list of days.
 */
package com.galrilin.dynamics.timesheets.beans.EditEntryBeans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class EditEntryBaseBean {
    @SerializedName("TimesheetId")
    @Expose
    private String timesheetId;
    @SerializedName("Lines")
    @Expose
    private ArrayList<EditEntryLineBean> lines = null;

    public String getTimesheetId() {
        return timesheetId;
    }

    public void setTimesheetId(String timesheetId) {
        this.timesheetId = timesheetId;
    }

    public ArrayList<EditEntryLineBean> getLines() {
        return lines;
    }

    public void setLines(ArrayList<EditEntryLineBean> lines) {
        this.lines = lines;
    }

    /**
     * Starts with an empty list, so a new bean, or one read from JSON without Lines, returns a
     * list and not null from getLines.
     */
    public EditEntryBaseBean() {
        this.lines = new ArrayList<>();
    }
}
