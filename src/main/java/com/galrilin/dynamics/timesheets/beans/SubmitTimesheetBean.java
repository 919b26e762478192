/*
 * The SubmitTimesheet body carries an Id and a comment. Each stays null until set, and default
 * Gson then leaves it out of the JSON.
 */
package com.galrilin.dynamics.timesheets.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubmitTimesheetBean {

    @SerializedName("Id")
    @Expose
    private String id;
    @SerializedName("Comment")
    @Expose
    private String comment;

    public void setId(String id) {
        this.id = id;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
