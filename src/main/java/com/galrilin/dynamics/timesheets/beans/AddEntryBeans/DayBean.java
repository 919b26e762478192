package com.galrilin.dynamics.timesheets.beans.AddEntryBeans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One day of a line, named by its English weekday ("Monday" .. "Sunday"). Add, edit and delete
 * send it.
 */
public class DayBean {

    @SerializedName("Day")
    @Expose
    private String day;
    @SerializedName("Hours")
    @Expose
    private float hours;
    @SerializedName("InternalComment")
    @Expose
    private String internalComment;
    @SerializedName("ExternalComment")
    @Expose
    private String externalComment;

    public void setDay(String day) {
        this.day = day;
    }

    public void setHours(float hours) {
        this.hours = hours;
    }

    public void setInternalComment(String internalComment) {
        this.internalComment = internalComment;
    }

    public void setExternalComment(String externalComment) {
        this.externalComment = externalComment;
    }
}
