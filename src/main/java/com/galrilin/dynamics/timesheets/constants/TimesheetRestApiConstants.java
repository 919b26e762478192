/*
 * Shared mutable static fields for token, server URL, user ID and username, all empty at start.
 */
package com.galrilin.dynamics.timesheets.constants;

public class TimesheetRestApiConstants {

    public static String authToken = "";
    public static String baseServerURL = "";
    public static String userID = "";
    public static String username = "";
}
