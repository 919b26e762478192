/*
 * Only setters exist, so the bean is filled field by field and then posted by getCustAuthToken. A
 * field never set stays null, and the default Gson that ServiceGenerator installs leaves null
 * fields out of the JSON body.
 */
package com.galrilin.dynamics.timesheets.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The credentials sent to get an auth token.
 */
public class LoginBean {

    @SerializedName("Username")
    @Expose
    private String username;
    @SerializedName("Password")
    @Expose
    private String password;
    @SerializedName("Company")
    @Expose
    private String company;
    @SerializedName("Domain")
    @Expose
    private String domain;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }
}
