package com.galrilin.dynamics.timesheets.beans.AddEntryBeans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A new entry for the week of the given date, with its lines.
 */
public class AddEntryBean {

    @SerializedName("Year")
    @Expose
    private int year;
    @SerializedName("Week")
    @Expose
    private int week;
    @SerializedName("Date")
    @Expose
    private String date;
    @SerializedName("Lines")
    @Expose
    private ArrayList<AddEntryLineBean> lines = null;

    /**
     * The list starts empty so callers can add to getLines before any setter.
     */
    public AddEntryBean() {
        this.lines = new ArrayList<>();
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public ArrayList<AddEntryLineBean> getLines() {
        return lines;
    }
}
