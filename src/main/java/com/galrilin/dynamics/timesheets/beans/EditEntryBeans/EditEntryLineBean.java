/*
 * Gson maps the JSON keys LineId and Days to one timesheet line and the day beans that belong to
 * it.
 */
package com.galrilin.dynamics.timesheets.beans.EditEntryBeans;

import com.galrilin.dynamics.timesheets.beans.AddEntryBeans.DayBean;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class EditEntryLineBean {

    @SerializedName("LineId")
    @Expose
    private String lineId;
    @SerializedName("Days")
    @Expose
    private ArrayList<DayBean> days = null;


    /**
     * Gives new beans an empty day list, so getDays is not null until a caller or JSON supplies
     * null.
     */
    public EditEntryLineBean() {
        this.days = new ArrayList<>();
    }

    public String getLineId() {
        return lineId;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public ArrayList<DayBean> getDays() {
        return days;
    }

    public void setDays(ArrayList<DayBean> days) {
        this.days = days;
    }

}
