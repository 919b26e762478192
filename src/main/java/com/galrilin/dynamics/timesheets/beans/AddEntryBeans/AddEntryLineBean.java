package com.galrilin.dynamics.timesheets.beans.AddEntryBeans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One line of a new entry: what the hours are booked on, and the hours by day.
 */
public class AddEntryLineBean {

    @SerializedName("ProjectId")
    @Expose
    private String projectId;
    @SerializedName("ActivityId")
    @Expose
    private String activityId;
    @SerializedName("CategoryId")
    @Expose
    private String categoryId;
    @SerializedName("CustomerAccount")
    @Expose
    private String customerAccount;
    @SerializedName("LinePropertyId")
    @Expose
    private String linePropertyId;
    @SerializedName("Days")
    @Expose
    private ArrayList<DayBean> days = null;

    /**
     * The list starts empty so callers can add to getDays before any setter.
     */
    public AddEntryLineBean() {
        this.days = new ArrayList<>();
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCustomerAccount(String customerAccount) {
        this.customerAccount = customerAccount;
    }

    public void setLinePropertyId(String linePropertyId) {
        this.linePropertyId = linePropertyId;
    }

    public ArrayList<DayBean> getDays() {
        return days;
    }
}
