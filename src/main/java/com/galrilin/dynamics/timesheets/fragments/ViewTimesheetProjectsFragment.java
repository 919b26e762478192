/*
 * Builds one expandable row for each project in the timesheet held by the TimeSheetDao singleton.
 * Each row shows the project name and total hours above a panel with seven day rows, Monday
 * through Sunday, each giving that day's hours. Tapping a row's clickable area turns its arrow by
 * 180 degrees and toggles the panel: it fades out and is then hidden, or it reappears at once. A
 * null project list shows the empty view instead. An empty but non-null list hides the empty view
 * and adds no rows.
 */
package com.galrilin.dynamics.timesheets.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrilin.dynamics.timesheets.R;
import com.galrilin.dynamics.timesheets.beans.getTimeSheetBeans.TimesheetDataBean;
import com.galrilin.dynamics.timesheets.beans.getTimeSheetBeans.TimesheetProjectBean;
import com.galrilin.dynamics.timesheets.dao.TimeSheetDao;

/**
 * <h1>ViewTimesheetProjectsFragment</h1> fragment that display Timesheet Projects list
 * <p>
 * This fragment display Timesheet Projects list.
 * Contains TimesheetDao and Timesheet data bean
 */
public class ViewTimesheetProjectsFragment extends Fragment {
    /**
     * Timesheet data bean
     */
    TimesheetDataBean timesheetBean;
    /**
     * Kept from onCreateView because initView inflates the row layouts with it.
     */
    LayoutInflater inflater;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public ViewTimesheetProjectsFragment() {

    }
    /**
     * The inflated layout; initView looks up the project list container and the empty view inside
     * it.
     */
    View rootView;

    /**
     * initialize object when a fragment is loaded
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

      /**
     * dismiss object and bindings from UI resources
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

        rootView = inflater.inflate(R.layout.timesheet_project_fragment, container, false);
        // Must be assigned before initView runs, or the row inflation there has no inflater.
        this.inflater=inflater;
        initView();

        return rootView;
    }
    
    /**
     * init projects list view with data
     */
    public void initView() {

        // Read fresh on every call, so initView shows whatever timesheet the DAO currently holds.
        timesheetBean = TimeSheetDao.getInstance().getTimesheetBean();

        final LinearLayout projectListLayout = (LinearLayout) rootView.findViewById(R.id.projectList);
        // Clears earlier rows so calling initView again does not duplicate projects.
        projectListLayout.removeAllViews();
        if(timesheetBean.getProjects()!=null) {
            rootView.findViewById(R.id.empty_view).setVisibility(View.GONE);
            for (final TimesheetProjectBean timesheetProjectBean : timesheetBean.getProjects()) {
                // Inflated against the list so its layout params fit, but not attached; it is
                // added at the end of the loop once fully built.
                final View projectAddRow = inflater.inflate(R.layout.project_row, projectListLayout, false);
                ((TextView) projectAddRow.findViewById(R.id.tvProjectName)).setText(timesheetProjectBean.getProjectName());
                ((TextView) projectAddRow.findViewById(R.id.tvProjectHrs)).setText(timesheetProjectBean.getTotalHours() + " hrs");

                // Container for the seven day rows; the click listener below shows and hides it.
                final LinearLayout hrsLayout = (LinearLayout) projectAddRow.findViewById(R.id.projectWeeklyHours);

                // Each of the seven day rows uses the same row layout, with a fixed day label and
                // that weekday's hours from the project bean.
                View row = inflater.inflate(R.layout.row_date_summary_layout, hrsLayout, false);
                ((TextView) row.findViewById(R.id.tvProjectName)).setText("Monday");
                ((TextView) row.findViewById(R.id.tvProjectHrs)).setText(timesheetProjectBean.getMonday() + " hrs");

                View row2 = inflater.inflate(R.layout.row_date_summary_layout, hrsLayout, false);
                ((TextView) row2.findViewById(R.id.tvProjectName)).setText("Tuesday");
                ((TextView) row2.findViewById(R.id.tvProjectHrs)).setText(timesheetProjectBean.getTuesday() + " hrs");

                View row3 = inflater.inflate(R.layout.row_date_summary_layout, hrsLayout, false);
                ((TextView) row3.findViewById(R.id.tvProjectName)).setText("Wednesday");
                ((TextView) row3.findViewById(R.id.tvProjectHrs)).setText(timesheetProjectBean.getWednesday() + " hrs");

                View row4 = inflater.inflate(R.layout.row_date_summary_layout, hrsLayout, false);
                ((TextView) row4.findViewById(R.id.tvProjectName)).setText("Thursday");
                ((TextView) row4.findViewById(R.id.tvProjectHrs)).setText(timesheetProjectBean.getThursday() + " hrs");

                View row5 = inflater.inflate(R.layout.row_date_summary_layout, hrsLayout, false);
                ((TextView) row5.findViewById(R.id.tvProjectName)).setText("Friday");
                ((TextView) row5.findViewById(R.id.tvProjectHrs)).setText(timesheetProjectBean.getFriday() + " hrs");

                View row6 = inflater.inflate(R.layout.row_date_summary_layout, hrsLayout, false);
                ((TextView) row6.findViewById(R.id.tvProjectName)).setText("Saturday");
                ((TextView) row6.findViewById(R.id.tvProjectHrs)).setText(timesheetProjectBean.getSaturday()+" hrs");

                View row7 = inflater.inflate(R.layout.row_date_summary_layout, hrsLayout, false);
                ((TextView) row7.findViewById(R.id.tvProjectName)).setText("Sunday");
                ((TextView) row7.findViewById(R.id.tvProjectHrs)).setText(timesheetProjectBean.getSunday() + " hrs");
                // The insertion order fixes the display order, Monday first and Sunday last.
                hrsLayout.addView(row);
                hrsLayout.addView(row2);
                hrsLayout.addView(row3);
                hrsLayout.addView(row4);
                hrsLayout.addView(row5);
                hrsLayout.addView(row6);
                hrsLayout.addView(row7);
                View clickAble = projectAddRow.findViewById(R.id.lvClickAble);
                clickAble.setOnClickListener(new View.OnClickListener() {
                   
                    @Override
                    public void onClick(View view) {
                        // The arrow is looked up inside the clicked area, so the clickable view
                        // must contain it.
                        ImageView arrow = (ImageView) view.findViewById(R.id.arrow);
                        float rotation = arrow.getRotation();
                        // Rotation adds up rather than toggling between two values, e.g. 0 becomes
                        // 180, then 360. Either way the arrow flips on each tap.
                        rotation +=180f;

                        arrow.animate()
                                .rotation(rotation)

                                .setInterpolator(new AccelerateDecelerateInterpolator())
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {
                                        // Clicks are blocked while the arrow turns, so a quick
                                        // second tap cannot start another animation on top of the
                                        // first one.
                                        projectAddRow.findViewById(R.id.lvClickAble).setClickable(false);
                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        projectAddRow.findViewById(R.id.lvClickAble).setClickable(true);
                                    }
                                });

                        // Collapse fades the panel to fully transparent and sets it to GONE only
                        // when the fade ends, so it keeps its space during the animation.
                        if(hrsLayout.getVisibility()== View.VISIBLE){
                            hrsLayout.animate()
                                    .translationY(0)
                                    .alpha(0.0f)
                                    .setListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            super.onAnimationEnd(animation);
                                            hrsLayout.setVisibility(View.GONE);
                                        }
                                    });
                        }else{
                            hrsLayout.setVisibility(View.VISIBLE);
                            // Alpha is reset because the collapse branch leaves the panel fully
                            // transparent; expanding shows it at once, without animation.
                            hrsLayout.setAlpha(1.0f);
                        }

                    }
                });

                projectListLayout.addView(projectAddRow);
            }
        }else{
            // Shown only when the project list is null.
            rootView.findViewById(R.id.empty_view).setVisibility(View.VISIBLE);

        }
    }
}
