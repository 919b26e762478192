package com.galrilin.dynamics.timesheets;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galrilin.dynamics.timesheets.activities.DashboardActivity;
import com.galrilin.dynamics.timesheets.activities.LoginActivity;
import com.galrilin.dynamics.timesheets.constants.TimesheetPreferenceConstants;
import com.galrilin.dynamics.timesheets.utilities.Utilities;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import timesheetservice.TimesheetServiceStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test runs the app against its own stand-in service, set as the app's TimesheetMiddleware
 * preference, and starts activities as the system would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /** an account of stubs/service/timesheetservice/service-data.json */
    protected static final String[] ACCOUNT = {"jsmith", "timesheets", "ACME", "acme.example"};

    protected TimesheetServiceStub service;
    protected Context context;
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();

    @Before
    public void startService() throws Exception {
        // the singletons outlive a test here, as they would outlive a logout
        Utilities.clearAllStaticData();
        service = TimesheetServiceStub.start(0);
        context = RuntimeEnvironment.getApplication();
        preferences().edit().putString(TimesheetPreferenceConstants.PREFS_middlewareURL, service.getBaseUrl()).commit();
    }

    @After
    public void stopService() {
        for (ActivityController<? extends Activity> controller : controllers) {
            controller.destroy();
        }
        service.stop();
    }

    protected SharedPreferences preferences() {
        return context.getSharedPreferences(TimesheetPreferenceConstants.PREFS_NAME, Context.MODE_PRIVATE);
    }

    protected <T extends Activity> ActivityController<T> start(Class<T> activityClass, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        controllers.add(controller);
        return controller;
    }

    /**
     * Starts what the given activity started last, after pausing it, as the system would.
     */
    protected <T extends Activity> ActivityController<T> startNext(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        for (ActivityController<? extends Activity> controller : controllers) {
            if (controller.get() == from && !from.isFinishing()) {
                controller.pause();
            }
        }
        return start(expected, intent);
    }

    /**
     * Loops the main looper, where Retrofit posts its replies, until the condition holds.
     */
    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Runs the action and waits for the alert it leads to; a progress dialog doesn't count.
     */
    protected static AlertDialog alertAfter(Runnable action) throws InterruptedException {
        final AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        action.run();
        waitUntil(() -> {
            AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
            return latest != before && !(latest instanceof ProgressDialog) && latest.isShowing();
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Taps a button of the dialog; the dialog hands the tap on through the main looper.
     */
    protected static void tap(android.app.Dialog dialog, int which) {
        if (dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).getButton(which).performClick();
        } else {
            ((android.support.v7.app.AlertDialog) dialog).getButton(which).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Picks the day in the date picker that the view opens.
     */
    protected static void pickDate(View opener, int year, int month, int day) {
        opener.performClick();
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        datePicker.updateDate(year, month, day);
        tap(datePicker, AlertDialog.BUTTON_POSITIVE);
    }

    protected static String messageOf(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static String textOf(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected LoginActivity fillLogin(String... fields) {
        LoginActivity login = start(LoginActivity.class, new Intent(context, LoginActivity.class)).get();
        int[] ids = {R.id.login_username, R.id.login_pass, R.id.login_company, R.id.login_domain};
        for (int i = 0; i < ids.length; i++) {
            type(login, ids[i], i < fields.length ? fields[i] : "");
        }
        return login;
    }

    /**
     * Logs in on the login screen, as a user would, and opens the dashboard it leads to.
     */
    protected DashboardActivity logIn() throws InterruptedException {
        final LoginActivity login = fillLogin(ACCOUNT);
        login.findViewById(R.id.login_btn).performClick();
        waitUntil(login::isFinishing);
        return startNext(login, DashboardActivity.class).get();
    }
}
