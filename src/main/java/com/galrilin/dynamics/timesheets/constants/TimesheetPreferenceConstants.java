/*
 * Names the keys under which the auth token, middleware URL, domain, company, email, username and
 * user ID are stored in the preference file named by PREFS_NAME, plus default values for the API
 * fetch settings. The default fields are plain statics rather than final, so any code may reassign
 * them.
 */
package com.galrilin.dynamics.timesheets.constants;

public class TimesheetPreferenceConstants {

    public final static String PREFS_NAME = "TimesheetPreferences";
    public final static String PREFS_AUTH_TOKEN = "TimesheetAuthToken";
    public final static String PREFS_middlewareURL = "TimesheetMiddleware";
    public final static String PREFS_domain = "Timesheetdomain";
    public final static String PREFS_company = "Timesheetcompany";
    public final static String PREFS_EMAIL = "TimesheetEmail";
    public final static String PREFS_USERNAME = "TimesheetUsername";
    public final static String PREFS_USERID = "TimesheetUserID";

    /* default values for api fetching */
    public static String defmiddlewareServerURLVal = "https://timesheet-server.example:5533/Service.svc/json/";
    public static String defcompanyVal = "";
    public static String defusernameVal = "";
    public static String defpasswordVal = "";
    public static String defdomainVal = "";
    public static String defcustomerVal = "";
}
