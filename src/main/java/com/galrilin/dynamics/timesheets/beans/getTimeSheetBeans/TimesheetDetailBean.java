/*
 * Gson maps one detail line of a fetched timesheet day from JSON keys of the same names: category,
 * project, customer, legal entity, line property, activity, hours, line id and the two comments.
 * The types decide what a missing key leaves behind. Strings and the boxed hours stay null, and
 * the primitive line id stays 0. The class holds these values and adds no logic of its own.
 */
package com.galrilin.dynamics.timesheets.beans.getTimeSheetBeans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TimesheetDetailBean {

    @SerializedName("CategoryName")
    @Expose
    private String categoryName;
    @SerializedName("ProjectId")
    @Expose
    private String projectId;
    @SerializedName("ProjectName")
    @Expose
    private String projectName;
    @SerializedName("CustomerName")
    @Expose
    private String customerName;
    @SerializedName("LegalEntity")
    @Expose
    private String legalEntity;
    @SerializedName("LinePropertyId")
    @Expose
    private String linePropertyId;
    @SerializedName("ActivityName")
    @Expose
    private String activityName;
    /**
     * A boxed Double, so a missing Hours key leaves null. Unboxing that null into a double throws
     * a NullPointerException.
     */
    @SerializedName("Hours")
    @Expose
    private Double hours;
    /**
     * A primitive long, so a missing LineId reads as 0 and cannot be told apart from an id of 0.
     */
    @SerializedName("LineId")
    @Expose
    private long lineId;
    /**
     * Unlike in WeeklyDateItemBean, neither comment has a default, so each is null when its key is
     * absent rather than "".
     */
    @SerializedName("InternalComment")
    @Expose
    private String internalComment;
    @SerializedName("ExternalComment")
    @Expose
    private String externalComment;

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getLegalEntity() {
        return legalEntity;
    }

    public void setLegalEntity(String legalEntity) {
        this.legalEntity = legalEntity;
    }

    public String getLinePropertyId() {
        return linePropertyId;
    }

    public void setLinePropertyId(String linePropertyId) {
        this.linePropertyId = linePropertyId;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    /**
     * Returns the boxed value as stored, which can be null, so callers that need a number must
     * check for null first.
     */
    public Double getHours() {
        return hours;
    }

    public void setHours(Double hours) {
        this.hours = hours;
    }

    public long getLineId() {
        return lineId;
    }

    public void setLineId(long lineId) {
        this.lineId = lineId;
    }

    public String getInternalComment() {
        return internalComment;
    }

    public void setInternalComment(String internalComment) {
        this.internalComment = internalComment;
    }

    public String getExternalComment() {
        return externalComment;
    }

    public void setExternalComment(String externalComment) {
        this.externalComment = externalComment;
    }


}
