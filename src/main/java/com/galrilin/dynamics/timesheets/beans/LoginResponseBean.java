/*
 * Gson fills authToken from the AuthToken key of a GetAuthToken reply; it stays null when the
 * reply lacks that key.
 */
package com.galrilin.dynamics.timesheets.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginResponseBean {

    @SerializedName("AuthToken")
    @Expose
    private String authToken;

    public String getAuthToken() {
        return authToken;
    }
}
