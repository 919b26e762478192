/*
 * Covers the server settings screen. It shows the saved service URL. Its check button reports
 * success for the running service and an error status for an unreachable address. Save stores the
 * URL both in the preferences and in the in-memory base URL, then closes the screen. An empty URL
 * makes both buttons show the same alert and changes nothing.
 */
package com.galrilin.dynamics.timesheets;

import android.content.Intent;

import com.galrilin.dynamics.timesheets.activities.ServerSettingActivity;
import com.galrilin.dynamics.timesheets.constants.TimesheetPreferenceConstants;
import com.galrilin.dynamics.timesheets.constants.TimesheetRestApiConstants;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ServerSettingActivityTest extends AppTestCase {

    private ServerSettingActivity open() {
        return start(ServerSettingActivity.class, new Intent(context, ServerSettingActivity.class)).get();
    }

    @Test
    public void checkConnectionReachesTheSavedService() throws Exception {
        final ServerSettingActivity settings = open();
        // The URL field starts from the preference that is set before each test.
        assertEquals(service.getBaseUrl(), textOf(settings, R.id.etUrl));

        assertEquals("Test Successful!", messageOf(alertAfter(() -> settings.findViewById(R.id.btnCheckConn).performClick())));

        // nothing listens on port 1
        type(settings, R.id.etUrl, "http://127.0.0.1:1/Service.svc/json/");
        String message = messageOf(alertAfter(() -> settings.findViewById(R.id.btnCheckConn).performClick()));
        // Only the prefix is compared, since the text after it comes from the failed connection;
        // message also serves as the assertion's failure text.
        assertTrue(message, message.startsWith("Status 504: "));
    }

    @Test
    public void saveStoresTheUrl() {
        ServerSettingActivity settings = open();
        type(settings, R.id.etUrl, "http://127.0.0.1:8080/Service.svc/json/");

        settings.findViewById(R.id.saveBtn).performClick();

        assertEquals("http://127.0.0.1:8080/Service.svc/json/",
                preferences().getString(TimesheetPreferenceConstants.PREFS_middlewareURL, ""));
        assertEquals("http://127.0.0.1:8080/Service.svc/json/", TimesheetRestApiConstants.baseServerURL);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void anEmptyUrlIsNeitherCheckedNorSaved() throws Exception {
        final ServerSettingActivity settings = open();
        type(settings, R.id.etUrl, "");

        assertEquals("Please enter Base URL", messageOf(alertAfter(() -> settings.findViewById(R.id.btnCheckConn).performClick())));
        assertEquals("Please enter Base URL", messageOf(alertAfter(() -> settings.findViewById(R.id.saveBtn).performClick())));
        assertFalse(settings.isFinishing());
        // The preference still holds the URL set up for the test, so the empty save wrote nothing.
        assertEquals(service.getBaseUrl(), preferences().getString(TimesheetPreferenceConstants.PREFS_middlewareURL, ""));
    }
}
