/*
 * Checks logout from the dashboard. After a normal login, the logout button asks for confirmation.
 * Accepting it finishes the dashboard and clears the token from both the preferences and memory.
 * It then leads to a login screen that does not move on by itself, even when it is started again
 * after being paused.
 */
package com.galrilin.dynamics.timesheets;

import android.app.AlertDialog;

import com.galrilin.dynamics.timesheets.activities.DashboardActivity;
import com.galrilin.dynamics.timesheets.activities.LoginActivity;
import com.galrilin.dynamics.timesheets.constants.TimesheetPreferenceConstants;
import com.galrilin.dynamics.timesheets.constants.TimesheetRestApiConstants;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DashboardActivityTest extends AppTestCase {

    @Test
    public void logoutForgetsTheUserAndANewStartStaysOnTheLogin() throws Exception {
        final DashboardActivity dashboard = logIn();

        // alertAfter skips any progress dialog, so confirm is the logout question itself.
        AlertDialog confirm = alertAfter(() -> dashboard.findViewById(R.id.logoutBtn).performClick());
        assertEquals("Are you sure, you want to logout?", messageOf(confirm));
        tap(confirm, AlertDialog.BUTTON_POSITIVE);

        assertTrue(dashboard.isFinishing());
        assertEquals("", preferences().getString(TimesheetPreferenceConstants.PREFS_AUTH_TOKEN, ""));
        assertEquals("", TimesheetRestApiConstants.authToken);
        // startNext also checks that the last activity the dashboard started is the login screen.
        ActivityController<LoginActivity> login = startNext(dashboard, LoginActivity.class);
        assertNull(shadowOf(login.get()).getNextStartedActivity());

        // leaving the login screen saves it; the next start must still not log in by itself
        login.pause();
        // Reusing the same intent restarts the screen as the system would; a token left behind
        // would show here as a started dashboard.
        ActivityController<LoginActivity> next = start(LoginActivity.class, login.getIntent());
        assertNull(shadowOf(next.get()).getNextStartedActivity());
    }
}
