/*
 * An Android screen that shows one Monday-to-Sunday week of a timesheet, lets the user step a week
 * back or forward or pick any date, and submits the loaded week with a comment. The static
 * myCalendar holds the selected day. updateLabel derives the week's seven dates, the header text
 * and the weeklyDatesBean rows from it, then asks the TimeSheetDao singleton for that week. The
 * overridden notifyDataSetUpdated reads the DAO's loaded timesheet bean to set the draft or
 * submitted panel and the total hours, then refreshes the three tab fragments. The activity adds
 * itself as a DAO listener in initViews and removes itself in onDestroy.
 */
package com.galrilin.dynamics.timesheets.activities;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrilin.dynamics.timesheets.R;
import com.galrilin.dynamics.timesheets.beans.SubmitTimesheetBean;
import com.galrilin.dynamics.timesheets.beans.WeeklyDateItemBean;
import com.galrilin.dynamics.timesheets.beans.getTimeSheetBeans.TimesheetProjectBean;
import com.galrilin.dynamics.timesheets.dao.TimeSheetDao;
import com.galrilin.dynamics.timesheets.fragments.TimesheetGraphsFragment;
import com.galrilin.dynamics.timesheets.fragments.ViewTimesheetProjectsFragment;
import com.galrilin.dynamics.timesheets.fragments.ViewTimesheetSummaryFragment;
import com.galrilin.dynamics.timesheets.utilities.DialogsUtility;
import com.galrilin.dynamics.timesheets.utilities.Utilities;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeSheetActivity extends BaseActivity {

    TextView tvDraftTotalHours;
    /**
     * Static, so the selected day outlives this activity instance and a later visit to the screen
     * reopens on the same week.
     */
    public static Calendar myCalendar = Calendar.getInstance();
    TextView tvDateFromtoDate;
    Button btnSubmit;
    RelativeLayout llDraft;
    LinearLayout llSubmitted;
    SwipeRefreshLayout swipeContainer;
    public TimesheetGraphsFragment timesheetGraphsFragment;
    public ViewTimesheetSummaryFragment viewTimesheetSummaryFragment;
    public ViewTimesheetProjectsFragment viewTimesheetProjectsFragment;
    /**
     * Static list of formatted weekday rows. It is cleared and refilled by getWeeklyDateItemBean
     * on each week change.
     */
    public static ArrayList<WeeklyDateItemBean> weeklyDatesBean = new ArrayList<>();

    LinearLayout llSelectDate;
    ImageView ivPrevWeek, ivNextWeek;
    TabLayout tabLayout;


    /**
     * Expected to hold seven dates, since getDate reads indexes 0 and 6.
     */
    ArrayList<Date> weeklyDates = new ArrayList<Date>();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addListner in initViews, so a destroyed activity is no longer held by the
        // singleton DAO.
        TimeSheetDao.getInstance().removeListner(this);
        iscreated = false;
    }

    /**
     * False until the first onPause. The first onResume then skips a reload, because initViews has
     * already called updateLabel. Every later resume refetches the week.
     */
    Boolean iscreated = false;

    @Override
    protected void onResume() {
        super.onResume();
        // The DAO's context is pointed back at this activity on every resume, not only in
        // initViews.
        TimeSheetDao.getInstance().setContext(this);
        if (iscreated)
            updateLabel();
    }

    @Override
    protected void onPause() {
        super.onPause();
        iscreated = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The week runs from Monday to Sunday, as the rows show it, so WEEK_OF_YEAR counts so too.
        myCalendar.setFirstDayOfWeek(Calendar.MONDAY);
        setContentView(R.layout.view_timesheet_activity);


        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.timesheet)), false);
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.summary)), true);
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.projects)), false);


        // Attached after the tabs are added, so selecting Summary in addTab does not fire it. The
        // first fragment shown comes from the setCurrentTabFragment calls at the end of initViews.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setCurrentTabFragment(tab.getPosition());

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        initViews();


    }

    /**
     * Swaps whatever fragment is in temp_container. commit is asynchronous, so the swap runs later
     * on the main thread.
     */
    public void replaceFragment(Fragment fragment) {
        FragmentTransaction trans = getSupportFragmentManager()
                .beginTransaction();
        trans.replace(R.id.temp_container, fragment);

        trans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        trans.commit();
    }

    /**
     * Each call builds a new fragment and overwrites the matching field, so notifyDataSetUpdated
     * always refreshes the latest instance. A position outside 0 to 2 does nothing.
     */
    private void setCurrentTabFragment(int tabPosition) {
        switch (tabPosition) {
            case 0:
                timesheetGraphsFragment = new TimesheetGraphsFragment();
                replaceFragment(timesheetGraphsFragment);

                break;
            case 1:
                viewTimesheetSummaryFragment = new ViewTimesheetSummaryFragment();
                replaceFragment(viewTimesheetSummaryFragment);

                break;
            case 2:
                viewTimesheetProjectsFragment = new ViewTimesheetProjectsFragment();
                replaceFragment(viewTimesheetProjectsFragment);

                break;
        }
    }

    private void initViews() {
        // Registering, setting the context and clearing the stale bean come before the first fetch
        // that updateLabel makes below.
        TimeSheetDao.getInstance().addListner(this);
        TimeSheetDao.getInstance().setContext(this);
        TimeSheetDao.getInstance().clearTimesheetBean();
        // Placeholders, so the fields are non-null before any tab is shown. They are replaced by
        // the setCurrentTabFragment calls at the end.
        timesheetGraphsFragment = new TimesheetGraphsFragment();
        viewTimesheetSummaryFragment = new ViewTimesheetSummaryFragment();
        viewTimesheetProjectsFragment = new ViewTimesheetProjectsFragment();
        llSelectDate = (LinearLayout) findViewById(R.id.llSelectDate);
        llSubmitted = (LinearLayout) findViewById(R.id.llSubmitted);
        llDraft = (RelativeLayout) findViewById(R.id.llDraft);
        tvDateFromtoDate = (TextView) findViewById(R.id.tvWeekFromtoDate);
        tvDraftTotalHours = (TextView) findViewById(R.id.tvDraftTotalHours);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        ivNextWeek = (ImageView) findViewById(R.id.ivNextWeek);
        ivPrevWeek = (ImageView) findViewById(R.id.ivPrevWeek);
        swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipeContainer);
        // Pull-to-refresh reloads the same week. The spinner is stopped in notifyDataSetUpdated.
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                updateLabel();
            }
        });
        // Configure the refreshing colors
        swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);


        weeklyDates = Utilities.getAllWeekDates(myCalendar.getTime());

        getWeeklyDateItemBean(weeklyDates);


        updateLabel();
        findViewById(R.id.backbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.addBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(TimeSheetActivity.this, SubActivity.class);
                intent.putExtra("page", "addNewEntry");
                startActivity(intent);

            }
        });
        // Only year, month and day change. updateLabel then works out the Monday-to-Sunday week
        // that contains the picked day.
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }

        };


        llSelectDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the currently selected day.
                new DatePickerDialog(TimeSheetActivity.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        ivNextWeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Moves to the same weekday of the next week. Calendar carries over month and year
                // boundaries, so December 29 plus 7 becomes January 5 of the next year.
                myCalendar.add(Calendar.DAY_OF_MONTH, 7);
                updateLabel();
            }
        });

        ivPrevWeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                myCalendar.add(Calendar.DAY_OF_MONTH, -7);
                updateLabel();
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater linf = getLayoutInflater();
                final View commentView = linf.inflate(R.layout.single_comment, null);
                final EditText etInternalcomments = (EditText) commentView.findViewById(R.id.etComment);
                AlertDialog.Builder alert = new AlertDialog.Builder(TimeSheetActivity.this);
                alert.setTitle("Comments");
                alert.setView(commentView);
                // Submission goes ahead only with a non-empty comment. isEmpty does not trim, so a
                // comment of spaces only is accepted.
                alert.setPositiveButton("Submit", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int whichButton) {

                        if (!etInternalcomments.getText().toString().isEmpty()) {
                            SubmitTimesheetBean submitTimesheetBean = new SubmitTimesheetBean();
                            submitTimesheetBean.setComment(etInternalcomments.getText().toString());
                            // The id comes from whichever week is currently loaded in the DAO, so
                            // it follows the last completed fetch.
                            submitTimesheetBean.setId(TimeSheetDao.getInstance().getTimesheetBean().getTimesheetId());
                            TimeSheetDao.getInstance().submitTimesheet(submitTimesheetBean);
                            // progDialog is an inherited field, and it is overwritten by each new
                            // fetch or submit.
                            progDialog = DialogsUtility.showProgressDialog(TimeSheetActivity.this, getString(R.string.submittingTimesheets), getString(R.string.pleaseWait));
                            progDialog.show();
                            dialog.dismiss();
                        } else {
                            DialogsUtility.showExceptionError(TimeSheetActivity.this, "Please enter comment.");
                        }

                    }
                });

                alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });
                alert.show();

            }
        });

        // All three fragments are created and committed in the order 0, 2, 1. Summary is committed
        // last, so it ends up in the container, matching the Summary tab selected at creation.
        setCurrentTabFragment(0);

        setCurrentTabFragment(2);
        setCurrentTabFragment(1);

    }


    /**
     * Recomputes the week from myCalendar, clears the loaded timesheet so old data is not shown,
     * then requests the week by week number and the year that week belongs to, both passed as
     * strings.
     */
    public void updateLabel() {
        // WEEK_OF_YEAR below depends on the Monday first day set in onCreate.
        weeklyDates = Utilities.getAllWeekDates(myCalendar.getTime());
        tvDateFromtoDate.setText(getDate());
        getWeeklyDateItemBean(weeklyDates);

        TimeSheetDao.getInstance().clearTimesheetBean();


        TimeSheetDao.getInstance().getTimesheets(myCalendar.get(Calendar.WEEK_OF_YEAR) + "", Utilities.getWeekYear(myCalendar) + "");
        // Shown after the request starts. A new dialog replaces the reference on every week
        // change.
        progDialog = DialogsUtility.showProgressDialog(TimeSheetActivity.this, getString(R.string.fetchingTimesheets), getString(R.string.pleaseWait));
        progDialog.show();

    }

    /**
     * Builds the header as two-digit day, English short month name and two-digit year for the
     * first and seventh dates, joined by " - ".
     */
    public String getDate() {
        SimpleDateFormat format = new SimpleDateFormat("dd/MMM/yy", Locale.ENGLISH);
        return format.format(weeklyDates.get(0)) + " - " + format.format(weeklyDates.get(6));


    }

    /**
     * Rebuilds the shared row list in place, with one bean per date formatted as full weekday,
     * full month, two-digit day and four-digit year in English. A date that throws while
     * formatting is skipped without a row.
     */
    public void getWeeklyDateItemBean(ArrayList<Date> wDates) {
        WeeklyDateItemBean weeklyDateItemBean;

        weeklyDatesBean.clear();

        for (Date date : wDates) {
            try {
                weeklyDateItemBean = new WeeklyDateItemBean();
                SimpleDateFormat sdf = new SimpleDateFormat("EEEE, MMMM dd, yyyy", Locale.ENGLISH);
                String result = sdf.format(date);
                Log.d("result", result);
                weeklyDateItemBean.setDate(result);
                weeklyDatesBean.add(weeklyDateItemBean);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void notifyDataEdited() {
        super.notifyDataEdited();
        // Refetches the same week, but unlike updateLabel it does not clear the loaded bean first,
        // so the old data stays until the new response arrives.
        TimeSheetDao.getInstance().getTimesheets(myCalendar.get(Calendar.WEEK_OF_YEAR) + "", Utilities.getWeekYear(myCalendar) + "");
        progDialog = DialogsUtility.showProgressDialog(TimeSheetActivity.this, getString(R.string.fetchingTimesheets), getString(R.string.pleaseWait));
        progDialog.show();

    }

    @Override
    public void notifyDataSetUpdated() {
        super.notifyDataSetUpdated();
        // Stops a pull-to-refresh spinner, if one is running, whatever the outcome.
        swipeContainer.setRefreshing(false);
        try {
            String status = TimeSheetDao.getInstance().getTimesheetBean().getStatus();
            double totalHrs = 0.0;
            // A null status hides both panels and disables submit. "Pending" shows the submitted
            // panel and disables submit. Any other status shows the draft panel and enables
            // submit.
            if (status != null) {
                if (TimeSheetDao.getInstance().getTimesheetBean().getStatus().equals("Pending")) {

                    llSubmitted.setVisibility(View.VISIBLE);
                    llDraft.setVisibility(View.GONE);
                    btnSubmit.setEnabled(false);
                } else {
                    btnSubmit.setEnabled(true);
                    double totalHours = 0.0;
                    for (TimesheetProjectBean timesheetProjectBean : TimeSheetDao.getInstance().getTimesheetBean().getProjects()) {
                        totalHours += timesheetProjectBean.getTotalHours();
                    }
                    // The sum is rounded to three decimals with English symbols, so the decimal
                    // point is "." and parseDouble accepts it. This also strips float noise: 0.1 +
                    // 0.2 gives 0.30000000000000004, which becomes "0.300" and then 0.3. Likewise
                    // 7.5 + 0.3333 becomes 7.833.
                    String newValue = new DecimalFormat("0.000", new DecimalFormatSymbols(Locale.ENGLISH)).format(totalHours);
                    try {
                        totalHrs = Double.parseDouble(newValue);
                    } catch (Exception ignored) {
                    }
                    llSubmitted.setVisibility(View.GONE);
                    llDraft.setVisibility(View.VISIBLE);

                }
            } else {
                llDraft.setVisibility(View.GONE);
                llSubmitted.setVisibility(View.GONE);
                btnSubmit.setEnabled(false);

            }
            // Uses Double's own text form, so 8 hours shows as "8.0 hrs". In the Pending and
            // null-status cases totalHrs stays 0.0, so the label shows "0.0 hrs".
            tvDraftTotalHours.setText(totalHrs + " hrs");
        } catch (Exception e) {
        }

        // Each fragment refresh has its own guard, so a failure in one, for example a fragment
        // whose views are not created yet, does not stop the others. An exception in the block
        // above, such as a null bean, skips only the panel updates.
        try {
            viewTimesheetSummaryFragment.refreshFragment();
        } catch (Exception ignored) {
        }

        try {
            viewTimesheetProjectsFragment.initView();
        } catch (Exception ignored) {
        }
        try {
            timesheetGraphsFragment.initView();
        } catch (Exception ignored) {
        }

    }

}
