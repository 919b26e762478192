package com.galrilin.dynamics.timesheets.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The reply to a delete. Any 2xx reply counts as success, so nothing reads it.
 */
public class DeleteEntryResponse {

    @SerializedName("Status")
    @Expose
    private boolean status;
}
