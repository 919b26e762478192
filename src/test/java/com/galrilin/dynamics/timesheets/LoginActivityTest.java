/*
 * Drives the login screen against the service. Valid credentials store a non-empty token and lead
 * to the dashboard. Wrong ones show the service's error in an alert and store nothing. Each empty
 * field raises its own alert, and nothing is started. A token already in the preferences makes the
 * screen start the dashboard and finish at once.
 */
package com.galrilin.dynamics.timesheets;

import android.content.Intent;

import com.galrilin.dynamics.timesheets.activities.DashboardActivity;
import com.galrilin.dynamics.timesheets.activities.LoginActivity;
import com.galrilin.dynamics.timesheets.constants.TimesheetPreferenceConstants;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTestCase {

    @Test
    public void goodCredentialsSaveTheTokenAndOpenTheDashboard() throws Exception {
        // logIn already fails unless the screen finishes and starts the dashboard, so only the
        // saved token is left to check.
        logIn();

        assertFalse(preferences().getString(TimesheetPreferenceConstants.PREFS_AUTH_TOKEN, "").isEmpty());
    }

    @Test
    public void badCredentialsShowTheServiceError() throws Exception {
        final LoginActivity login = fillLogin(ACCOUNT[0], "wrong", ACCOUNT[2], ACCOUNT[3]);

        String message = messageOf(alertAfter(() -> login.findViewById(R.id.login_btn).performClick()));

        // The text joins the HTTP status with the error message the service returned.
        assertEquals("Status 401: The user name, password, company or domain is wrong.", message);
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", preferences().getString(TimesheetPreferenceConstants.PREFS_AUTH_TOKEN, ""));
    }

    @Test
    public void eachEmptyFieldShowsItsOwnError() throws Exception {
        String[] messages = {"Username must not be empty", "Password must not be empty",
                "Domain must not be empty", "Company name must not be empty"};
        // the fields as the screen checks them: username, password, domain, company
        String[][] filled = {{}, {"jsmith"}, {"jsmith", "secret"}, {"jsmith", "secret", "", "acme.example"}};
        for (int i = 0; i < messages.length; i++) {
            final LoginActivity login = fillLogin(filled[i]);

            assertEquals(messages[i], messageOf(alertAfter(() -> login.findViewById(R.id.login_btn).performClick())));
            assertNull(shadowOf(login).getNextStartedActivity());
        }
    }

    @Test
    public void aSavedTokenGoesStraightToTheDashboard() {
        // commit writes synchronously, so the screen created on the next line already sees the
        // token.
        preferences().edit().putString(TimesheetPreferenceConstants.PREFS_AUTH_TOKEN, "saved-token").commit();

        LoginActivity login = start(LoginActivity.class, new Intent(context, LoginActivity.class)).get();

        assertEquals(DashboardActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }
}
