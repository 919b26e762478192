/*
 * Holds one date row of the weekly entry screen: its date, hours typed as text, and internal and
 * external comments, all edited in place by the row adapter.
 */
package com.galrilin.dynamics.timesheets.beans;

public class WeeklyDateItemBean {

    /**
     * No default, so it stays null until setDate is called.
     */
    String date;
    /**
     * Both comments start as "", which lets the adapter call isEmpty on them before any comment is
     * entered.
     */
    String internalComment = "";
    String externalComment = "";
    /**
     * Kept as the raw text of the hours field, so it is not checked as a number.
     */
    String totalHours = "";

    public void setTotalHours(String totalHours) {
        this.totalHours = totalHours;
    }

    public String getTotalHours() {
        return totalHours;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public void setExternalComment(String externalComment) {
        this.externalComment = externalComment;
    }

    public String getExternalComment() {
        return externalComment;
    }

    public void setInternalComment(String internalComment) {
        this.internalComment = internalComment;
    }

    public String getInternalComment() {
        return internalComment;
    }
}
