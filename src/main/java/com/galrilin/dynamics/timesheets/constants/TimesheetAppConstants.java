/*
 * Holds the two status label strings, "Create" and "Pending", as constants.
 */
package com.galrilin.dynamics.timesheets.constants;

public class TimesheetAppConstants {

    public final static String createStatus = "Create";
    public final static String pendingStatus = "Pending";
}
