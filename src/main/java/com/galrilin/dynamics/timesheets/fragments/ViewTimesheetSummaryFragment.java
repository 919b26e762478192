/*
 * Fills a weekly summary screen with seven day sections from the timesheet held by the
 * TimeSheetDao singleton. Each section shows a date from TimeSheetActivity.weeklyDatesBean, that
 * day's total hours, and one row for each detail entry with non-zero hours. Tapping a closed row
 * opens SubActivity's edit page with the entry's day and detail indexes. Unless the timesheet
 * status is "Pending", a row also swipes open to a delete action that builds a delete request for
 * that line and day, sends it through TimeSheetDao and shows a progress dialog. refreshFragment
 * clears old rows first, so it can be called again to redraw.
 */
package com.galrilin.dynamics.timesheets.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.galrilin.dynamics.timesheets.R;
import com.galrilin.dynamics.timesheets.activities.BaseActivity;
import com.galrilin.dynamics.timesheets.activities.SubActivity;
import com.galrilin.dynamics.timesheets.activities.TimeSheetActivity;
import com.galrilin.dynamics.timesheets.beans.AddEntryBeans.DayBean;
import com.galrilin.dynamics.timesheets.beans.EditEntryBeans.EditEntryBaseBean;
import com.galrilin.dynamics.timesheets.beans.EditEntryBeans.EditEntryLineBean;
import com.galrilin.dynamics.timesheets.beans.getTimeSheetBeans.TimesheetDataBean;
import com.galrilin.dynamics.timesheets.beans.getTimeSheetBeans.TimesheetDaySummaryBean;
import com.galrilin.dynamics.timesheets.beans.getTimeSheetBeans.TimesheetDetailBean;
import com.galrilin.dynamics.timesheets.dao.TimeSheetDao;
import com.galrilin.dynamics.timesheets.utilities.DialogsUtility;
import com.galrilin.dynamics.timesheets.utilities.Utilities;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * <h1>ViewTimesheetSummaryFragment</h1> fragment that display Timesheet entries in weekly format
 * <p>
 * This fragment display weekly Timesheets data.
 * Contains SwipeLayout and TimeSheetDao
 */

public class ViewTimesheetSummaryFragment extends BaseFragment {
    /**
     * Timesheet data bean
     */
    TimesheetDataBean timesheetBean;
    /**
     * The inflated summary layout; each view lookup in refreshFragment searches it.
     */
    private View rootView;
    /** 7 days layouts, entry rows are added to these **/
    LinearLayout projectAdded[]= new LinearLayout[7];
    /** 7 days date and total hours TextViews **/
    TextView tvDate[] = new TextView[7];
    /**
     * Per-day total-hours labels, filled by index in step with tvDate.
     */
    TextView tvDateTotalHrs[] = new TextView[7];
    /**
     * Kept from onCreateView for inflating entry rows in refreshFragment.
     */
    LayoutInflater inflater;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public ViewTimesheetSummaryFragment() {

    }
    /**
     * initialize object when a fragment is loaded
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

     /**
     * called when the fragment view is destroyed
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * setup Layout of fragment and initialize UI widgets
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return view UI
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.summary_fragment, container, false);
        // Must be set before initView, because refreshFragment inflates rows with it.
        this.inflater = inflater;
        initView();

        return rootView;
    }
    
    /**
     * reset view and widgets with data
     */

    public void initView() {
       refreshFragment();
    }

    /**
     * reset view and widgets with data
     */
    public void refreshFragment() {

        // Re-read on every refresh, so the screen follows whatever timesheet the DAO holds now.
        timesheetBean= TimeSheetDao.getInstance().getTimesheetBean();


        for (int i = 0; i < 7; i++) {
            // Layout ids are numbered 1 to 7, so index 0 maps to "tvDate1", "tvDateHrs1" and
            // "projectAdded1".
            int day = i + 1;
            String tvId = "tvDate" + day;
            String tvIdTotalHrs = "tvDateHrs" + day;
            // Ids are resolved by name at run time, so the layout must define all 21 named views.
            int tvDateID = getResources().getIdentifier(tvId, "id", getActivity().getPackageName());
            int tvDateTotalHrsID = getResources().getIdentifier(tvIdTotalHrs, "id", getActivity().getPackageName());
            tvDate[i] = (TextView) rootView.findViewById(tvDateID);
            tvDateTotalHrs[i] = (TextView) rootView.findViewById(tvDateTotalHrsID);
            // TimeSheetActivity.weeklyDatesBean must hold at least seven dates.
            tvDate[i].setText(TimeSheetActivity.weeklyDatesBean.get(i).getDate());
            // A non-empty day summary must hold at least seven days. An empty or missing one shows
            // "0 hrs" for every day.
            if (timesheetBean.getDaySummary() != null && timesheetBean.getDaySummary().size() > 0) {
                tvDateTotalHrs[i].setText(timesheetBean.getDaySummary().get(i).getTotalHours() + " hrs");
            } else {
                tvDateTotalHrs[i].setText("0 hrs");

            }
            String id = "projectAdded" + day;
            int projectAddedID = getResources().getIdentifier(id, "id", getActivity().getPackageName());
            projectAdded[i] = (LinearLayout) rootView.findViewById(projectAddedID);
        }

        // Clears rows from an earlier refresh before the entries are added again.
        projectAdded[0].removeAllViews();
        projectAdded[1].removeAllViews();
        projectAdded[2].removeAllViews();
        projectAdded[3].removeAllViews();
        projectAdded[4].removeAllViews();
        projectAdded[5].removeAllViews();
        projectAdded[6].removeAllViews();
        final boolean[] entryAdded={false,false,false,false,false,false,false};
        //Add a row for each entry with hours in the day summaries
        if(timesheetBean.getDaySummary()!=null)
        for(int i=0;i<timesheetBean.getDaySummary().size();i++){
            TimesheetDaySummaryBean timesheetDaySummaryBean = timesheetBean.getDaySummary().get(i);
            // Final copies of the day's index and, below, the detail's index within that day,
            // for the listeners.
            final int dayIndex = i;
            for(int j=0;j<timesheetDaySummaryBean.getDetails().size();j++){
                final TimesheetDetailBean timesheetDetailBean = timesheetDaySummaryBean.getDetails().get(j);
                final int detailIndex=j;
                // Entries with zero hours get no row.
                if(timesheetDetailBean.getHours()!=0) {
                    // Inflated against the day's layout for its layout params but attached only
                    // after it is filled in.
                    final View row = inflater.inflate(R.layout.row_date_summary_layout, projectAdded[i], false);

                    final SwipeLayout swipeLayout = (SwipeLayout) row.findViewById(R.id.swipe);
                    if(!timesheetBean.getStatus().equals("Pending")){
                        // Swiping from the right edge reveals the child view tagged "Delete".
                        swipeLayout.addDrag(SwipeLayout.DragEdge.Right, swipeLayout.findViewWithTag("Delete"));
                        swipeLayout.findViewById(R.id.tvTrash).setOnClickListener(new View.OnClickListener(){

                            @Override
                            public void onClick(View view) {
                                // The request names the timesheet, one line by its id as a string,
                                // and one day by weekday name, so only this entry on this day is
                                // deleted.
                                EditEntryBaseBean editEntryBaseBean = new EditEntryBaseBean();
                                editEntryBaseBean.setTimesheetId(timesheetBean.getTimesheetId());
                                EditEntryLineBean editEntryLineBean = new EditEntryLineBean();
                                editEntryLineBean.setLineId(""+timesheetDetailBean.getLineId());
                                DayBean dayBean = new DayBean();
                                dayBean.setDay(getDay(dayIndex));
                                editEntryLineBean.getDays().add(dayBean);
                                editEntryBaseBean.getLines().add(editEntryLineBean);
                                TimeSheetDao.getInstance().deleteTimesheet(editEntryBaseBean);
                                // Stored in BaseActivity's static field rather than in this
                                // fragment.
                                BaseActivity.progDialog = DialogsUtility.showProgressDialog(getContext(), "Deleting entry.", "Please wait...");

                                BaseActivity.progDialog.show();
                            }
                        });
                        swipeLayout.setSwipeEnabled(true);
                    }else{
                        swipeLayout.setSwipeEnabled(false);
                    }
                    row.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            // Acts only when the swipe is closed, so tapping an opened row does
                            // not also open the editor.
                            if(swipeLayout.getOpenStatus()== SwipeLayout.Status.Close) {
                                DialogsUtility.hideSoftKeyboard(getActivity());
                                Intent intent = new Intent(getActivity(), SubActivity.class);
                                intent.putExtra("page", "editEntry");
                                // The two indexes identify the entry within the DAO's day
                                // summaries, not within the visible rows, which skip zero-hour
                                // entries.
                                intent.putExtra("dayIndex", dayIndex);
                                intent.putExtra("detailIndex", detailIndex);
                                startActivity(intent);
                            }
                        }
                    });

                    ((TextView) row.findViewById(R.id.tvProjectName)).setText(timesheetDetailBean.getProjectName());
                    ((TextView) row.findViewById(R.id.tvProjectHrs)).setText(timesheetDetailBean.getHours() + " hrs");
                    projectAdded[i].addView(row);
                    entryAdded[i]=true;
                }

            }

        }
    }
    /**
     * Returns the full English weekday name of the date at index day in the list that
     * Utilities.getAllWeekDates builds from the timesheet's start date. For example, a date that
     * falls on a Wednesday gives "Wednesday".
     */
    private  String getDay(int day) {
        // Locale.ENGLISH keeps the day name the same whatever the device language is.
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE", Locale.ENGLISH);
        TimesheetDataBean timesheetDataBean= TimeSheetDao.getInstance().getTimesheetBean();
        Date date=Utilities.epochToDate(timesheetDataBean.getStartDate());
        return sdf.format(Utilities.getAllWeekDates(date).get(day));
    }
}
