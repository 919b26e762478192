/*
 * Builds one timesheet line with hours and comments for each day of the week that contains a
 * chosen date. Customer, project, activity, category and line property are each picked on a
 * SubActivity screen chosen by a "page" extra. Those screens write static fields, which initView
 * and onResume copy into the text views and their tags. The date picker sets myCalendar, and
 * updateLabel shows the date and rebuilds the seven rows in the shared weeklyDatesBean list. Save
 * requires a customer and a project, checks the daily hours, packs one AddEntryLineBean with seven
 * DayBeans into addEntryBean and passes it to TimeSheetDao.addNewEntry. notifyDataAdded then shows
 * a success dialog whose button goes back.
 */
package com.galrilin.dynamics.timesheets.fragments;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrilin.dynamics.timesheets.R;
import com.galrilin.dynamics.timesheets.activities.SubActivity;
import com.galrilin.dynamics.timesheets.adapters.WeeklyDatesAdapter;
import com.galrilin.dynamics.timesheets.beans.AddEntryBeans.AddEntryBean;
import com.galrilin.dynamics.timesheets.beans.AddEntryBeans.AddEntryLineBean;
import com.galrilin.dynamics.timesheets.beans.AddEntryBeans.DayBean;
import com.galrilin.dynamics.timesheets.beans.WeeklyDateItemBean;
import com.galrilin.dynamics.timesheets.dao.TimeSheetDao;
import com.galrilin.dynamics.timesheets.utilities.DialogsUtility;
import com.galrilin.dynamics.timesheets.utilities.OnItemClickListener;
import com.galrilin.dynamics.timesheets.utilities.SimpleDividerItemDecoration;
import com.galrilin.dynamics.timesheets.utilities.Utilities;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AddNewEntryFragment extends BaseFragment implements OnItemClickListener {
    View rootView;
    /**
     * The dates of the week containing the current date, recomputed from myCalendar by
     * updateLabel.
     */
    ArrayList<Date> weeklyDates = new ArrayList<>();
    /**
     * Static and shared with the adapter, one bean per row. fillAllFields reads indexes 0 to 6 and
     * pairs them with weekDays, so the list is expected to hold the week's seven days in that
     * order.
     */
    public static ArrayList<WeeklyDateItemBean> weeklyDatesBean = new ArrayList<WeeklyDateItemBean>();
    /**
     * The selected date; it drives the label, the week rows, and the year and week of the saved
     * entry.
     */
    Calendar myCalendar;

    LinearLayout lvCustomer, lvProject, lvCategory, lvActivity, lvProperty;
    TextView tvDate, tvCustomer, tvActivity, tvProject, tvCategory, tvLineProperty;
    Button btnSave;
    WeeklyDatesAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        TimeSheetDao.getInstance().removeListner(this);
        // Clears the shared selections so the next form opens blank.
        resetSelectedListItems();
    }

    /**
     * Sets empty strings rather than null, because fillAllFields calls isEmpty on the tags.
     */
    public static void resetSelectedListItems() {
        CustomerListFragment.Customer = "";
        CustomerListFragment.CustomerTag = "";
        ProjectListFragment.Project = "";
        ProjectListFragment.ProjectTag = "";
        ActivityListFragment.activityTag = "";
        ActivityListFragment.activity = "";
        CategoryListFragment.Category = "";
        CategoryListFragment.CategoryTag = "";
        LinePropertyListFragment.LineProperty = "";
        LinePropertyListFragment.LinePropertyTag = "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        TimeSheetDao.getInstance().addListner(this);
        TimeSheetDao.getInstance().setContext(getContext());
        rootView = inflater.inflate(R.layout.fragment_add_timeentry, container, false);
        DialogsUtility.setupUI(rootView.findViewById(R.id.parentPanel), getActivity());
        initView();
        return rootView;
    }

    /**
     * Runs again when a picker SubActivity closes, so the value just chosen there appears in the
     * form.
     */
    @Override
    public void onResume() {
        super.onResume();

        tvCustomer.setText(CustomerListFragment.Customer);
        tvCustomer.setTag(CustomerListFragment.CustomerTag);

        tvProject.setText(ProjectListFragment.Project);
        tvProject.setTag(ProjectListFragment.ProjectTag);

        tvActivity.setText(ActivityListFragment.activity);
        tvActivity.setTag(ActivityListFragment.activityTag);

        tvCategory.setText(CategoryListFragment.Category);
        tvCategory.setTag(CategoryListFragment.CategoryTag);

        tvLineProperty.setText(LinePropertyListFragment.LineProperty);
        tvLineProperty.setTag(LinePropertyListFragment.LinePropertyTag);
    }

    private void initView() {
        TimeSheetDao.getInstance().addListner(this);
        TimeSheetDao.getInstance().setContext(getContext());

        // Uses today, which matches myCalendar, itself created from the current time below.
        weeklyDates = Utilities.getAllWeekDates(new Date());
        getWeeklyDateItemBean(weeklyDates);
        adapter = new WeeklyDatesAdapter(weeklyDatesBean, this, getActivity());
        lvCustomer = (LinearLayout) rootView.findViewById(R.id.lvCustomer);
        lvProject = (LinearLayout) rootView.findViewById(R.id.lvProject);
        lvActivity = (LinearLayout) rootView.findViewById(R.id.lvActivity);
        lvCategory = (LinearLayout) rootView.findViewById(R.id.lvCategory);
        lvProperty = (LinearLayout) rootView.findViewById(R.id.lvProperty);

        tvDate = (TextView) rootView.findViewById(R.id.tvDate);
        tvCustomer = (TextView) rootView.findViewById(R.id.tvCustomer);
        tvProject = (TextView) rootView.findViewById(R.id.tvProject);
        tvCategory = (TextView) rootView.findViewById(R.id.tvCategory);
        tvActivity = (TextView) rootView.findViewById(R.id.tvActivity);
        tvLineProperty = (TextView) rootView.findViewById(R.id.tvLineProperty);
        btnSave = (Button) rootView.findViewById(R.id.btnSave);

        myCalendar = Calendar.getInstance();
        // Set before any week is computed from this calendar, here and in fillAllFields.
        myCalendar.setFirstDayOfWeek(Calendar.MONDAY);
        tvCustomer.setText(CustomerListFragment.Customer);
        tvCustomer.setTag(CustomerListFragment.CustomerTag);

        tvProject.setText(ProjectListFragment.Project);
        tvProject.setTag(ProjectListFragment.ProjectTag);

        tvActivity.setText(ActivityListFragment.activity);
        tvActivity.setTag(ActivityListFragment.activityTag);


        tvCategory.setText(CategoryListFragment.Category);
        tvCategory.setTag(CategoryListFragment.CategoryTag);

        tvLineProperty.setText(LinePropertyListFragment.LineProperty);
        tvLineProperty.setTag(LinePropertyListFragment.LinePropertyTag);

        // After the date changes, updateLabel rebuilds the rows for the newly chosen week.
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

        lvCustomer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DialogsUtility.hideSoftKeyboard(getActivity());
                Intent subIntent = new Intent(getActivity(), SubActivity.class);
                // The "page" extra tells SubActivity which list screen to open.
                subIntent.putExtra("page", "lvCustomer");
                startActivity(subIntent);
            }
        });

        lvProject.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DialogsUtility.hideSoftKeyboard(getActivity());
                Intent subIntent = new Intent(getActivity(), SubActivity.class);
                subIntent.putExtra("page", "lvProject");
                // Passes the chosen customer's tag as the id; it is empty if no customer has been
                // picked yet.
                subIntent.putExtra("id", CustomerListFragment.CustomerTag);
                startActivity(subIntent);

            }
        });

        lvActivity.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DialogsUtility.hideSoftKeyboard(getActivity());
                Intent subIntent = new Intent(getActivity(), SubActivity.class);
                subIntent.putExtra("page", "lvActivity");
                startActivity(subIntent);
            }
        });

        lvCategory.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DialogsUtility.hideSoftKeyboard(getActivity());
                Intent subIntent = new Intent(getActivity(), SubActivity.class);
                subIntent.putExtra("page", "lvCategory");
                startActivity(subIntent);
            }
        });

        lvProperty.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DialogsUtility.hideSoftKeyboard(getActivity());
                Intent subIntent = new Intent(getActivity(), SubActivity.class);
                subIntent.putExtra("page", "lvProperty");
                startActivity(subIntent);
            }
        });

        rootView.findViewById(R.id.backbtn).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        getActivity().onBackPressed();
                    }
                });

        rootView.findViewById(R.id.lvSelectDate).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Opens the picker on the currently selected date.
                        new DatePickerDialog(getContext(), date, myCalendar
                                .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                                myCalendar.get(Calendar.DAY_OF_MONTH)).show();
                    }
                });

        btnSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                fillAllFields();

            }
        });

        // Must come after tvDate and adapter are set, since updateLabel uses both.
        updateLabel();

        // Nested scrolling is turned off because this list sits inside the NestedScrollView that
        // fillAllFields walks.
        RecyclerView listView = (RecyclerView) rootView.findViewById(R.id.rvWeeklyDates);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        listView.setLayoutManager(mLayoutManager);
        listView.setNestedScrollingEnabled(false);
        listView.addItemDecoration(new SimpleDividerItemDecoration(getContext()));
        listView.setItemAnimator(new DefaultItemAnimator());
        listView.setAdapter(adapter);
    }

    /**
     * Reused across saves; its lines are cleared before each new line is added.
     */
    AddEntryBean addEntryBean = new AddEntryBean();

    /**
     * Names given to the seven DayBeans by index, Monday first, matching the rows.
     */
    String[] weekDays = {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"};

    void fillAllFields() {
        // Only customer and project are required; activity, category and line property tags may be
        // empty strings.
        if (!(CustomerListFragment.CustomerTag.isEmpty()) && !(ProjectListFragment.ProjectTag.isEmpty())) {

            AddEntryLineBean line = new AddEntryLineBean();
            line.setProjectId(ProjectListFragment.ProjectTag);
            line.setActivityId(ActivityListFragment.activityTag);

            line.setCategoryId(CategoryListFragment.CategoryTag);
            line.setCustomerAccount(CustomerListFragment.CustomerTag);

            addEntryBean.setYear(Utilities.getWeekYear(myCalendar));
            // WEEK_OF_YEAR counts weeks from Monday, as the rows do, and follows the default
            // locale's minimal-days rule.
            addEntryBean.setWeek(myCalendar.get(Calendar.WEEK_OF_YEAR));

            DateFormatSymbols dfs = new DateFormatSymbols();
            String[] months = dfs.getMonths();

            // Calendar.MONTH is zero-based, which matches the index into getMonths(); the result
            // is the month name, then the day, then the year, separated by spaces.
            addEntryBean.setDate(months[myCalendar.get(Calendar.MONTH)] + " "
                    + myCalendar.get(Calendar.DAY_OF_MONTH) + " " + myCalendar.get(Calendar.YEAR));
            line.setLinePropertyId(LinePropertyListFragment.LinePropertyTag);

            try {
                // Reaches the hours list by child position, so these casts depend on the order of
                // views in fragment_add_timeentry; reordering that layout throws here and lands in
                // the catch.
                RelativeLayout panel = (RelativeLayout) ((RelativeLayout) rootView).getChildAt(1);
                NestedScrollView scroll = (NestedScrollView) panel.getChildAt(0);

                // the weekly hours list is the seventh child of the scroll view's content
                RecyclerView listView = (RecyclerView) ((LinearLayout) scroll.getChildAt(0))
                        .getChildAt(6);

                // Besides checking, checkValidation writes "0" into empty hour fields, so
                // parseFloat in the loop below gets a number.
                if (!checkValidation(listView)) {
                    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    };
                    DialogsUtility.showDialog(getContext(),
                            "Error",
                            "Daily Hours should be smaller than 24 hrs.",
                            listener);
                    return;
                }
                // Hours come from the row views by position, comments from the beans at the same
                // index.
                for (int i = 0; i < 7; i++) {
                    DayBean day = new DayBean();
                    day.setDay(weekDays[i]);
                    day.setInternalComment(weeklyDatesBean.get(i).getInternalComment());
                    day.setExternalComment(weeklyDatesBean.get(i).getExternalComment());
                    float hours = Float.parseFloat(((TextView) listView.getChildAt(i).findViewById(R.id.tvHours)).getText().toString());
                    day.setHours(hours);
                    line.getDays().add(day);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Clearing first keeps exactly one line in the request even if the save runs again.
            addEntryBean.getLines().clear();
            addEntryBean.getLines().add(line);
            // The outcome comes back through notifyDataAdded, or through notifyError, which only
            // dismisses the dialog.
            TimeSheetDao.getInstance().addNewEntry(addEntryBean);
            progDialog = DialogsUtility.showProgressDialog(getContext(),
                    getString(R.string.savingEntry),
                    getString(R.string.pleaseWait));
            progDialog.show();
        } else {
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            };
            DialogsUtility.showPermanantDialog(getContext(),
                    getString(R.string.error),
                    "Please select:\n- Customer\n- Project",
                    listener);
        }


    }

    /**
     * Returns false if any of the seven rows holds more than 24 hours, holds text that does not
     * parse, or has no row view, since the exception is caught. For example "24" passes, "24.5"
     * fails, "abc" fails, and "" is replaced by "0" and passes.
     */
    private Boolean checkValidation(RecyclerView listView) {
        for (int i = 0; i < 7; i++) {
            try {
                if (((TextView) listView.getChildAt(i).findViewById(R.id.tvHours)).getText().toString().isEmpty()) {
                    ((TextView) listView.getChildAt(i).findViewById(R.id.tvHours)).setText("0");
                }
                if (Double.parseDouble(((TextView) listView.getChildAt(i).findViewById(R.id.tvHours)).getText().toString()) > 24) {
                    return false;
                }
            } catch (Exception e) {
                return false;
            }
        }
        return true;
    }

    /**
     * Swaps the given fragment into temp_container and adds it to the back stack, so Back returns
     * to this form.
     */
    private void openFragment(Fragment fragment) {
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.temp_container, fragment)
                .addToBackStack(null).commit();
    }

    public void updateLabel() {
        String myFormat = Settings.System.getString(getActivity().getContentResolver(),
                Settings.System.DATE_FORMAT);
        SimpleDateFormat sdf;

        if (TextUtils.isEmpty(myFormat)) {
            java.text.DateFormat dateFormat = android.text.format.DateFormat.getMediumDateFormat(getActivity()
                    .getApplicationContext());

        } else {
            sdf = new SimpleDateFormat(myFormat);

        }
        // The label is formatted as a three-letter month, two-digit day and four-digit year.
        sdf = new SimpleDateFormat("MMM dd yyyy");
        String formattedDate = sdf.format(myCalendar.getTime());
        tvDate.setText(formattedDate);

        // notifyDataSetChanged is enough because getWeeklyDateItemBean refills the same list
        // object the adapter holds.
        weeklyDates = Utilities.getAllWeekDates(myCalendar.getTime());
        getWeeklyDateItemBean(weeklyDates);
        adapter.notifyDataSetChanged();

    }

    public void getWeeklyDateItemBean(ArrayList<Date> weeklyDates) {
        // The shared static list is cleared and refilled rather than replaced. New beans also drop
        // any comments and hours entered for the previous week.
        weeklyDatesBean.clear();
        for (Date date : weeklyDates) {
            try {
                WeeklyDateItemBean bean = new WeeklyDateItemBean();
                // With Locale.ENGLISH, a row label reads like "Mon 03/05": the day abbreviation,
                // then month/day.
                SimpleDateFormat sd = new SimpleDateFormat("EEE MM/dd", Locale.ENGLISH);
                String dayOfTheWeek = sd.format(date);
                Log.d("result", dayOfTheWeek);
                bean.setDate(dayOfTheWeek);
                weeklyDatesBean.add(bean);
            } catch (Exception ex) {

            }
        }
    }

    /**
     * Required by OnItemClickListener; tapping a row does nothing on this screen.
     */
    @Override
    public void onItemClick(View childView, int position) {
    }

    @Override
    public void notifyDataAdded() {
        // The base call dismisses the saving dialog before the success dialog appears.
        super.notifyDataAdded();
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getActivity().onBackPressed();
            }
        };
        DialogsUtility.showPermanantDialog(getContext(),
                getString(R.string.success),
                getActivity().getResources().getString(R.string.recordAdded),
                listener);
    }

}
