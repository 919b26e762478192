/*
 * Robolectric tests of the add-entry form. Each test logs in, opens the form from the dashboard
 * and drives it, with the customer, project and activity picks placed in the list fragments'
 * static fields. After Save, the week is fetched back through createServiceWithToken, to check
 * what reached the service, or that nothing did.
 */
package com.galrilin.dynamics.timesheets;

import android.app.AlertDialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrilin.dynamics.timesheets.activities.DashboardActivity;
import com.galrilin.dynamics.timesheets.activities.SubActivity;
import com.galrilin.dynamics.timesheets.beans.getTimeSheetBeans.TimesheetDataBean;
import com.galrilin.dynamics.timesheets.beans.getTimeSheetBeans.TimesheetDetailBean;
import com.galrilin.dynamics.timesheets.fragments.ActivityListFragment;
import com.galrilin.dynamics.timesheets.fragments.CustomerListFragment;
import com.galrilin.dynamics.timesheets.fragments.ProjectListFragment;
import com.galrilin.dynamics.timesheets.network.ServiceGenerator;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AddNewEntryFragmentTest extends AppTestCase {

    /**
     * Taps the dashboard's add tile, takes the SubActivity it started and idles the main looper,
     * so posted work runs before any view is touched.
     */
    private SubActivity openForm() throws Exception {
        DashboardActivity dashboard = logIn();
        dashboard.findViewById(R.id.rlAddEntry).performClick();
        SubActivity form = startNext(dashboard, SubActivity.class).get();
        shadowOf(Looper.getMainLooper()).idle();
        return form;
    }

    /**
     * Finds a view in the index-th row of the week list, where index 0 is Monday, as the "Mon"
     * label asserted below shows.
     */
    private static <T extends android.view.View> T day(SubActivity form, int index, int id) {
        return ((RecyclerView) form.findViewById(R.id.rvWeeklyDates)).getChildAt(index).findViewById(id);
    }

    /** what the pickers hand on */
    private static void choose(String customer, String customerKey, String project, String projectKey) {
        // An empty name and key stand for no pick, as the third test relies on.
        CustomerListFragment.Customer = customer;
        CustomerListFragment.CustomerTag = customerKey;
        ProjectListFragment.Project = project;
        ProjectListFragment.ProjectTag = projectKey;
    }

    @Test
    public void saveSendsTheWeekToTheService() throws Exception {
        choose("Northwind Traders", "C-1001", "Warehouse Automation", "P-100");
        ActivityListFragment.activity = "Design";
        ActivityListFragment.activityTag = "A-1";
        final SubActivity form = openForm();
        // Picks set before opening already show on the form.
        assertEquals("Warehouse Automation", ((TextView) form.findViewById(R.id.tvProject)).getText().toString());

        // hours typed for a week are not carried to the rows of the week picked next
        for (int i = 0; i < 7; i++) {
            ((EditText) day(form, i, R.id.tvHours)).setText("3");
        }
        // A mid-week pick rebuilds the rows from that week's Monday and clears the typed hours: a
        // Wednesday puts the Monday two days earlier in row 0.
        pickDate(form.findViewById(R.id.lvSelectDate), 2026, Calendar.DECEMBER, 16);
        assertEquals("Dec 16 2026", textOf(form, R.id.tvDate));
        assertEquals("Mon 12/14", ((TextView) day(form, 0, R.id.tvDate)).getText().toString());
        for (int i = 0; i < 7; i++) {
            assertEquals("", ((EditText) day(form, i, R.id.tvHours)).getText().toString());
        }

        ((EditText) day(form, 0, R.id.tvHours)).setText("7.5");
        ((EditText) day(form, 2, R.id.tvHours)).setText("8");
        // Opens the comment dialog of row 2, Wednesday, so both comments go with that day.
        day(form, 2, R.id.ivComments).performClick();
        android.support.v7.app.AlertDialog comments = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) comments.findViewById(R.id.etInternalComment)).setText("Sprint review");
        ((EditText) comments.findViewById(R.id.etExternalComment)).setText("Demo");
        tap(comments, AlertDialog.BUTTON_POSITIVE);
        // Once OK is tapped with text entered, the row's icon switches to comment_icn.
        assertEquals(R.drawable.comment_icn,
                shadowOf(((ImageView) day(form, 2, R.id.ivComments)).getDrawable()).getCreatedFromResId());

        // alertAfter runs the click and returns the alert it raised; tapping its OK finishes the
        // form.
        AlertDialog added = alertAfter(() -> form.findViewById(R.id.btnSave).performClick());
        assertEquals("Record added.", messageOf(added));
        tap(added, AlertDialog.BUTTON_POSITIVE);
        assertTrue(form.isFinishing());

        // set changes only the date, so the week number comes from the picked day.
        Calendar date = Calendar.getInstance();
        date.set(2026, Calendar.DECEMBER, 16);
        TimesheetDataBean week = ServiceGenerator.createServiceWithToken()
                .getTimesheets("2026", "" + date.get(Calendar.WEEK_OF_YEAR)).execute().body();
        // Index i of DaySummary is Monday plus i days, so 7.5 is Monday, 8 is Wednesday, and the
        // untouched days are 0.
        float[] hours = {7.5f, 0, 8, 0, 0, 0, 0};
        for (int i = 0; i < 7; i++) {
            assertEquals(hours[i], week.getDaySummary().get(i).getTotalHours(), 0);
        }
        // Wednesday's first detail carries the project, the activity and both comments typed in
        // the dialog.
        TimesheetDetailBean wednesday = week.getDaySummary().get(2).getDetails().get(0);
        assertEquals("Warehouse Automation", wednesday.getProjectName());
        assertEquals("Design", wednesday.getActivityName());
        assertEquals("Sprint review", wednesday.getInternalComment());
        assertEquals("Demo", wednesday.getExternalComment());
    }

    @Test
    public void aDayAtTheTurnOfTheYearIsSavedInWeekOneOfTheNextYear() throws Exception {
        choose("Northwind Traders", "C-1001", "Warehouse Automation", "P-100");
        final SubActivity form = openForm();
        // A Thursday at the year's end: Calendar numbers its week 1, so the entry has to land
        // under the next year.
        pickDate(form.findViewById(R.id.lvSelectDate), 2026, Calendar.DECEMBER, 31);
        ((EditText) day(form, 3, R.id.tvHours)).setText("6");
        assertEquals("Record added.", messageOf(alertAfter(() -> form.findViewById(R.id.btnSave).performClick())));

        // Monday 28 December 2026 begins week 1 of 2027
        TimesheetDataBean week = ServiceGenerator.createServiceWithToken().getTimesheets("2027", "1").execute().body();
        // Row 3 of that week holds the 6 hours typed in row 3.
        assertEquals(6, week.getDaySummary().get(3).getTotalHours(), 0);
    }

    @Test
    public void saveNeedsACustomerAProjectAndDaysUpTo24Hours() throws Exception {
        final SubActivity form = openForm();

        // With nothing picked, the alert names both missing picks.
        assertEquals("Please select:\n- Customer\n- Project",
                messageOf(alertAfter(() -> form.findViewById(R.id.btnSave).performClick())));

        choose("Northwind Traders", "C-1001", "", "");
        assertEquals("Please select:\n- Customer\n- Project",
                messageOf(alertAfter(() -> form.findViewById(R.id.btnSave).performClick())));

        choose("Northwind Traders", "C-1001", "Warehouse Automation", "P-100");
        ((EditText) day(form, 4, R.id.tvHours)).setText("24.5");
        // The hours limit is checked only once the picks pass; 24.5 on row 4, Friday, is rejected.
        assertEquals("Daily Hours should be smaller than 24 hrs.",
                messageOf(alertAfter(() -> form.findViewById(R.id.btnSave).performClick())));

        // None of the failed saves reached the service, so the current week has no timesheet and
        // its Status is null.
        Calendar today = Calendar.getInstance();
        assertNull(ServiceGenerator.createServiceWithToken().getTimesheets("" + today.get(Calendar.YEAR),
                "" + today.get(Calendar.WEEK_OF_YEAR)).execute().body().getStatus());
    }
}
