/*
 * Gson fills the single Status flag of an add reply, and getStatus hands it back, false if the key
 * is absent.
 */
package com.galrilin.dynamics.timesheets.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddEntryResponse {

    @SerializedName("Status")
    @Expose
    private boolean status;

    public boolean getStatus() {
        return status;
    }
}
