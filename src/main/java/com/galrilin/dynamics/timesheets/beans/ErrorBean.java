package com.galrilin.dynamics.timesheets.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The error body the service sends with a 4xx or 5xx status.
 */
public class ErrorBean {

    @SerializedName("ErrorCode")
    @Expose
    private int errorCode;
    @SerializedName("ErrorMessage")
    @Expose
    private ArrayList<String> errorMessage = null;

    public int getErrorCode() {
        return errorCode;
    }

    public ArrayList<String> getErrorMessage() {
        return errorMessage;
    }
}
