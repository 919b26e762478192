/*
 * Tests the week screen that the dashboard opens. Lines are added directly through the service
 * using the app's own token, then the screen is opened on a fixed Wednesday and checked tab by
 * tab. The calls must keep their order: logIn runs before addLine, because the service call
 * carries the token that login saved. openWeek sets the static calendar before the click, so the
 * screen fetches that week. Other tests cover week navigation, the date picker, editing,
 * swipe-to-delete, submitting, a comma locale and a rejected token.
 */
package com.galrilin.dynamics.timesheets;

import android.app.AlertDialog;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.galrilin.dynamics.timesheets.activities.BaseActivity;
import com.galrilin.dynamics.timesheets.activities.DashboardActivity;
import com.galrilin.dynamics.timesheets.activities.LoginActivity;
import com.galrilin.dynamics.timesheets.activities.SubActivity;
import com.galrilin.dynamics.timesheets.activities.TimeSheetActivity;
import com.galrilin.dynamics.timesheets.beans.AddEntryBeans.AddEntryBean;
import com.galrilin.dynamics.timesheets.beans.AddEntryBeans.AddEntryLineBean;
import com.galrilin.dynamics.timesheets.beans.AddEntryBeans.DayBean;
import com.galrilin.dynamics.timesheets.constants.TimesheetPreferenceConstants;
import com.galrilin.dynamics.timesheets.network.ServiceGenerator;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TimeSheetActivityTest extends AppTestCase {

    /**
     * addLine fills days by position in this array, so the i-th hour value goes to the i-th day
     * counted from Monday.
     */
    private static final String[] DAYS = {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"};

    /** Wednesday 16 December 2026; the week shown is Monday 14 to Sunday 20 */
    private static Calendar wednesday() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(2026, Calendar.DECEMBER, 16);
        return calendar;
    }

    /**
     * Adds a line to the week through the app's own service.
     */
    private static void addLine(String projectKey, String comment, float... hours) throws Exception {
        // The year and week match the calendar the screen is opened on, so the line lands in the
        // week the screen shows.
        addLine(2026, wednesday().get(Calendar.WEEK_OF_YEAR), "December 16 2026", projectKey, comment, hours);
    }

    /**
     * At most seven hour values fit, one per entry of DAYS; fewer values leave the later days out
     * of the line. Every day gets the same internal comment, which is null when none is given.
     */
    private static void addLine(int year, int weekOfYear, String date, String projectKey, String comment, float... hours) throws Exception {
        AddEntryBean entry = new AddEntryBean();
        entry.setYear(year);
        entry.setWeek(weekOfYear);
        entry.setDate(date);
        AddEntryLineBean line = new AddEntryLineBean();
        line.setProjectId(projectKey);
        line.setCustomerAccount("C-1001");
        for (int i = 0; i < hours.length; i++) {
            DayBean day = new DayBean();
            day.setDay(DAYS[i]);
            day.setHours(hours[i]);
            day.setInternalComment(comment);
            line.getDays().add(day);
        }
        entry.getLines().add(line);
        // execute runs the call synchronously, and the assertion fails unless the reply's status
        // is true, so the line exists before the screen fetches.
        assertTrue(ServiceGenerator.createServiceWithToken().addNewEntry(entry).execute().body().getStatus());
    }

    private ActivityController<TimeSheetActivity> openWeek(DashboardActivity dashboard) throws Exception {
        // The static calendar must be set before the click, because the screen reads it on start
        // to choose the week to fetch.
        TimeSheetActivity.myCalendar = wednesday();
        dashboard.findViewById(R.id.rlViewTimesheets).performClick();
        final ActivityController<TimeSheetActivity> week = startNext(dashboard, TimeSheetActivity.class);
        // The draft total stays empty until the week reply is shown, so its first text marks the
        // load as done.
        waitUntil(() -> !textOf(week.get(), R.id.tvDraftTotalHours).isEmpty());
        return week;
    }

    /**
     * Picks the day in the week screen's date picker and waits for the week it fetches.
     */
    private static void pickDate(TimeSheetActivity week, int year, int month, int day) throws Exception {
        pickDate(week.findViewById(R.id.llSelectDate), year, month, day);
        // Picking a date starts a fetch under the shared progress dialog; the dialog closing marks
        // the new week as shown.
        waitUntil(() -> !BaseActivity.progDialog.isShowing());
    }

    private static LinearLayout entries(TimeSheetActivity week, int day) {
        // Day rows have the ids projectAdded1 to projectAdded7 and are looked up by name, so day 0
        // is Monday and day 2 is Wednesday.
        return (LinearLayout) week.findViewById(week.getResources().getIdentifier("projectAdded" + (day + 1), "id", week.getPackageName()));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void swipeLeft(View row) {
        long time = SystemClock.uptimeMillis();
        // The gesture starts ten pixels inside the right edge, so the row must already be laid out
        // with a width.
        float x = row.getWidth() - 10;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            row.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, 10, 0));
            // Traced: the down event is at width minus 10, the first move at width minus 50, and
            // the second move and the up at 10, which makes a leftward drag across the row.
            x = action == MotionEvent.ACTION_DOWN ? x - 40 : 10;
        }
    }

    @Test
    public void theWeekShowsItsDaysProjectsAndGraph() throws Exception {
        DashboardActivity dashboard = logIn();
        // One project gets 4 hours on Monday and 8 on Wednesday, the other 0.5 on Wednesday and 2
        // on Friday, for 14.5 hours in all.
        addLine("P-100", null, 4, 0, 8);
        addLine("P-101", null, 0, 0, 0.5f, 0, 2);
        final TimeSheetActivity week = openWeek(dashboard).get();

        assertEquals("14/Dec/26 - 20/Dec/26", textOf(week, R.id.tvWeekFromtoDate));
        assertEquals("14.5 hrs", textOf(week, R.id.tvDraftTotalHours));
        assertEquals(View.VISIBLE, week.findViewById(R.id.llDraft).getVisibility());
        assertTrue(week.findViewById(R.id.btnSubmit).isEnabled());

        // Summary: the seven days, each with its entries and total
        assertEquals("Wednesday, December 16, 2026", textOf(week, R.id.tvDate3));
        // Wednesday adds 8 and 0.5 from the two lines; Tuesday has nothing.
        assertEquals("8.5 hrs", textOf(week, R.id.tvDateHrs3));
        assertEquals("0.0 hrs", textOf(week, R.id.tvDateHrs2));
        // Index 2 is Wednesday's row list, with one child for each line that has hours that day.
        assertEquals(2, entries(week, 2).getChildCount());
        assertEquals("Warehouse Automation", text(entries(week, 2).getChildAt(0), R.id.tvProjectName));
        assertEquals("0.5 hrs", text(entries(week, 2).getChildAt(1), R.id.tvProjectHrs));

        // Projects: each with its total and Monday..Sunday
        TabLayout tabs = (TabLayout) week.findViewById(R.id.tabs);
        tabs.getTabAt(2).select();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View project = ((LinearLayout) week.findViewById(R.id.projectList)).getChildAt(0);
        assertEquals("Warehouse Automation", text(project, R.id.tvProjectName));
        // The first project's total is 4 + 8 = 12, and its day list has seven rows starting with
        // Monday.
        assertEquals("12.0 hrs", text(project, R.id.tvProjectHrs));
        LinearLayout days = (LinearLayout) project.findViewById(R.id.projectWeeklyHours);
        assertEquals(7, days.getChildCount());
        assertEquals("Monday", text(days.getChildAt(0), R.id.tvProjectName));
        assertEquals("4.0 hrs", text(days.getChildAt(0), R.id.tvProjectHrs));

        // Timesheet: the graph of the seven day totals
        tabs.getTabAt(0).select();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        BarChart chart = (BarChart) week.findViewById(R.id.chart1);
        // Data set 0 holds one bar per day, so index 2 is Wednesday's 8.5.
        IBarDataSet totals = chart.getData().getDataSetByIndex(0);
        assertEquals(7, totals.getEntryCount());
        assertEquals(8.5f, totals.getEntryForIndex(2).getY(), 0);
        assertEquals("Wed", chart.getXAxis().getFormattedLabel(2));
        assertEquals("2 hrs", chart.getAxisLeft().getFormattedLabel(2));

        // the next week has nothing; the previous one is this week again; the date picker
        week.findViewById(R.id.ivNextWeek).performClick();
        // The next week holds no lines, so its total falls to 0.0 and the draft box is hidden.
        waitUntil(() -> textOf(week, R.id.tvDraftTotalHours).equals("0.0 hrs"));
        assertEquals("21/Dec/26 - 27/Dec/26", textOf(week, R.id.tvWeekFromtoDate));
        assertEquals(View.GONE, week.findViewById(R.id.llDraft).getVisibility());
        week.findViewById(R.id.ivPrevWeek).performClick();
        waitUntil(() -> textOf(week, R.id.tvDraftTotalHours).equals("14.5 hrs"));
        // The local pickDate helper also waits for the fetch to finish.
        pickDate(week, 2026, Calendar.DECEMBER, 2);
        assertEquals("0.0 hrs", textOf(week, R.id.tvDraftTotalHours));
        // A day early in the month shows its Monday-to-Sunday week reaching back into the previous
        // month.
        assertEquals("30/Nov/26 - 06/Dec/26", textOf(week, R.id.tvWeekFromtoDate));
    }

    @Test
    public void aSundayOrADayAtTheTurnOfTheYearFetchesTheWeekShown() throws Exception {
        DashboardActivity dashboard = logIn();
        // Only the Wednesday of the shown week has hours, 8 of them.
        addLine("P-100", null, 0, 0, 8);
        // week 1 of 2026 runs from Monday 29 December 2025
        addLine(2026, 1, "January 1 2026", "P-101", null, 0, 0, 0, 5);
        TimeSheetActivity week = openWeek(dashboard).get();

        // The Sunday that closes the shown week must keep that week, not jump to the next one.
        pickDate(week, 2026, Calendar.DECEMBER, 20);
        assertEquals("14/Dec/26 - 20/Dec/26", textOf(week, R.id.tvWeekFromtoDate));
        assertEquals("8.0 hrs", textOf(week, R.id.tvDraftTotalHours));

        pickDate(week, 2026, Calendar.DECEMBER, 31);
        // WEEK_OF_YEAR for this day may be 1 while its year is still the old one; the 0.0 total
        // shows the screen did not fetch the other week numbered 1, which holds the 5-hour line.
        assertEquals("28/Dec/26 - 03/Jan/27", textOf(week, R.id.tvWeekFromtoDate));
        assertEquals("0.0 hrs", textOf(week, R.id.tvDraftTotalHours));
    }

    @Test
    public void theDraftTotalReadsTheSameWhereACommaSeparatesDecimals() throws Exception {
        Locale locale = Locale.getDefault();
        // A German default locale formats decimals with a comma; the total must still read with a
        // dot.
        Locale.setDefault(Locale.GERMANY);
        try {
            DashboardActivity dashboard = logIn();
            addLine("P-100", null, 7.5f);
            assertEquals("7.5 hrs", textOf(openWeek(dashboard).get(), R.id.tvDraftTotalHours));
        } finally {
            // Restoring the locale keeps it from affecting later tests in the same JVM.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void editingAnEntrySendsItAndTheWeekShowsIt() throws Exception {
        DashboardActivity dashboard = logIn();
        addLine("P-100", "Planning", 0, 0, 8);
        ActivityController<TimeSheetActivity> weekController = openWeek(dashboard);
        final TimeSheetActivity week = weekController.get();

        // Tapping a day's entry starts the edit screen, which startNext then brings up.
        entries(week, 2).getChildAt(0).performClick();
        final SubActivity edit = startNext(week, SubActivity.class).get();
        assertEquals("Wednesday, December 16, 2026", textOf(edit, R.id.tvDate));
        assertEquals("8.0", textOf(edit, R.id.etHours));
        assertEquals("Planning", textOf(edit, R.id.tvInternalComments));

        // cleared hours are not sent, and the edit stays open
        type(edit, R.id.etHours, "");
        assertEquals("Please enter hours.", messageOf(alertAfter(() -> edit.findViewById(R.id.tvDone).performClick())));
        assertFalse(edit.isFinishing());

        type(edit, R.id.etHours, "6.5");
        // The external comments row opens a support-library dialog with the comment field; tap
        // confirms it through the main looper.
        edit.findViewById(R.id.lvExternalComments).performClick();
        android.support.v7.app.AlertDialog comment = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) comment.findViewById(R.id.etComment)).setText("Reviewed");
        tap(comment, AlertDialog.BUTTON_POSITIVE);
        edit.findViewById(R.id.tvDone).performClick();
        // The edit screen finishes asynchronously after the save, so the test waits for it.
        waitUntil(edit::isFinishing);

        // Resuming the week, as the system would on return, is followed by the new hours
        // appearing, which the wait catches.
        weekController.resume();
        waitUntil(() -> textOf(week, R.id.tvDateHrs3).equals("6.5 hrs"));
        assertEquals("6.5 hrs", textOf(week, R.id.tvDraftTotalHours));
        assertEquals("6.5 hrs", text(entries(week, 2).getChildAt(0), R.id.tvProjectHrs));
    }

    @Test
    public void aSwipedEntryIsDeletedByItsTrash() throws Exception {
        DashboardActivity dashboard = logIn();
        addLine("P-100", null, 0, 0, 8);
        addLine("P-101", null, 0, 0, 0.5f);
        final TimeSheetActivity week = openWeek(dashboard).get();
        SwipeLayout row = (SwipeLayout) entries(week, 2).getChildAt(0);

        // Before any swipe, a tap opens the edit screen.
        row.performClick();
        assertEquals(SubActivity.class.getName(), shadowOf(week).getNextStartedActivity().getComponent().getClassName());
        swipeLeft(row);
        assertEquals(SwipeLayout.Status.Open, row.getOpenStatus());
        // With the row swiped open, a tap starts nothing.
        row.performClick();
        assertEquals(null, shadowOf(week).getNextStartedActivity());

        // The trash revealed by the swipe deletes that line; afterwards the day total, the row
        // list and the draft total hold only the other project.
        row.findViewById(R.id.tvTrash).performClick();
        waitUntil(() -> textOf(week, R.id.tvDateHrs3).equals("0.5 hrs"));
        assertEquals(1, entries(week, 2).getChildCount());
        assertEquals("Invoice Portal", text(entries(week, 2).getChildAt(0), R.id.tvProjectName));
        assertEquals("0.5 hrs", textOf(week, R.id.tvDraftTotalHours));
    }

    @Test
    public void aSubmittedWeekIsPendingAndReadOnly() throws Exception {
        DashboardActivity dashboard = logIn();
        addLine("P-100", null, 0, 0, 8);
        final TimeSheetActivity week = openWeek(dashboard).get();

        week.findViewById(R.id.btnSubmit).performClick();
        final android.support.v7.app.AlertDialog submit = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming without a comment shows an alert and leaves the week as a draft.
        assertEquals("Please enter comment.", messageOf(alertAfter(() -> tap(submit, AlertDialog.BUTTON_POSITIVE))));
        assertEquals(View.VISIBLE, week.findViewById(R.id.llDraft).getVisibility());

        week.findViewById(R.id.btnSubmit).performClick();
        android.support.v7.app.AlertDialog comment = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) comment.findViewById(R.id.etComment)).setText("Week done");
        tap(comment, AlertDialog.BUTTON_POSITIVE);
        // The submitted box appears only after the reply, and it replaces the draft box.
        waitUntil(() -> week.findViewById(R.id.llSubmitted).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, week.findViewById(R.id.llDraft).getVisibility());
        assertFalse(week.findViewById(R.id.btnSubmit).isEnabled());

        // its entries can be looked at, not changed
        SwipeLayout row = (SwipeLayout) entries(week, 2).getChildAt(0);
        swipeLeft(row);
        // Rows of a submitted week do not open on swipe, so their trash cannot be reached.
        assertEquals(SwipeLayout.Status.Close, row.getOpenStatus());
        row.performClick();
        SubActivity edit = startNext(week, SubActivity.class).get();
        assertEquals("8.0", textOf(edit, R.id.etHours));
        // The edit screen shows the hours but does not let them be edited, and it has no done
        // button.
        assertFalse(edit.findViewById(R.id.etHours).isEnabled());
        assertEquals(View.GONE, edit.findViewById(R.id.tvDone).getVisibility());
    }

    @Test
    public void theServiceErrorComesBackAsADialog() throws Exception {
        // The login screen passes this saved token straight to the dashboard; the service then
        // rejects it when the week is fetched.
        preferences().edit().putString(TimesheetPreferenceConstants.PREFS_AUTH_TOKEN, "expired-token").commit();
        LoginActivity login = start(LoginActivity.class, new android.content.Intent(context, LoginActivity.class)).get();
        final DashboardActivity dashboard = startNext(login, DashboardActivity.class).get();

        dashboard.findViewById(R.id.rlViewTimesheets).performClick();
        // The fetch starts when the week screen is created inside startNext, so creating that
        // screen is the action whose alert is awaited.
        String message = messageOf(alertAfter(() -> startNext(dashboard, TimeSheetActivity.class)));

        assertEquals("Status 401: The session is not valid. Please log in again.", message);
    }
}
