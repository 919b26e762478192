/*
 * Edits the hours and the two comments of one timesheet line on one day, and sends the change
 * through TimeSheetDao. The caller picks the entry with setLineIdIndex before the view is built.
 * initView then reads that detail from the DAO's current timesheet, fills the screen, and wires
 * the comment dialogs and the Done button. Comment edits live in the two public fields until Done.
 * fillAllFields then packs them with the parsed hours into an update request, and a progress
 * dialog is shown. notifyDataAdded returns to the previous screen. A Pending timesheet is shown
 * read-only.
 */
package com.galrilin.dynamics.timesheets.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrilin.dynamics.timesheets.R;
import com.galrilin.dynamics.timesheets.beans.AddEntryBeans.DayBean;
import com.galrilin.dynamics.timesheets.beans.EditEntryBeans.EditEntryBaseBean;
import com.galrilin.dynamics.timesheets.beans.EditEntryBeans.EditEntryLineBean;
import com.galrilin.dynamics.timesheets.beans.getTimeSheetBeans.TimesheetDaySummaryBean;
import com.galrilin.dynamics.timesheets.beans.getTimeSheetBeans.TimesheetDetailBean;
import com.galrilin.dynamics.timesheets.dao.TimeSheetDao;
import com.galrilin.dynamics.timesheets.utilities.DialogsUtility;
import com.galrilin.dynamics.timesheets.utilities.Utilities;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class EditEntryFragment extends BaseFragment {

    /**
     * Index into the chosen day summary's details list. Together with daySummaryIndex it locates
     * the entry being edited.
     */
    int detailsIndex;
    /**
     * Indexes both the timesheet's day summaries and the list of week dates, so summary i is shown
     * and sent as the i-th date of the week.
     */
    int daySummaryIndex;
    View rootView;
    LayoutInflater inflater;
    TimesheetDetailBean detailBean;
    /**
     * Hold the comment text being edited. They start from the detail and change only when a
     * dialog's Done button is pressed.
     */
    public String internalComment = "";
    public String externalComments = "";
    EditText etHours;


    /**
     * Must be called before onCreateView, because initView looks the entry up by these two
     * indices.
     */
    public void setLineIdIndex(int daySummaryIndex, int detailsIndex) {
        this.daySummaryIndex = daySummaryIndex;
        this.detailsIndex = detailsIndex;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        TimeSheetDao.getInstance().removeListner(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_edit_timesheet, container, false);
        DialogsUtility.setupUI(rootView, getActivity());
        this.inflater = inflater;
        // initView runs on every view creation. The screen is refilled from the DAO's bean each
        // time, so unsent comment edits are replaced.
        initView();


        return rootView;
    }


    public void initView() {
        // Paired with removeListner in onDestroyView.
        TimeSheetDao.getInstance().addListner(this);
        TimeSheetDao.getInstance().setContext(getContext());


        final TextView btnDone = (TextView) rootView.findViewById(R.id.tvDone);

        ImageView backButton = (ImageView) rootView.findViewById(R.id.backbtn);
        TextView tvDate = (TextView) rootView.findViewById(R.id.tvDate);
        final TextView tvInternalComments = (TextView) rootView.findViewById(R.id.tvInternalComments);
        final TextView tvExternalComments = (TextView) rootView.findViewById(R.id.tvExternalComments);
        etHours = (EditText) rootView.findViewById(R.id.etHours);

        LinearLayout lvInternalComments = (LinearLayout) rootView.findViewById(R.id.lvInternalComments);
        LinearLayout lvExternalComments = (LinearLayout) rootView.findViewById(R.id.lvExternalComments);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        tvDate.setText(getDate());

        // The detail is looked up from the DAO's current timesheet. It is only read here; edits go
        // out as a separate request built by fillAllFields.
        detailBean = TimeSheetDao.getInstance().getTimesheetBean().getDaySummary().get(daySummaryIndex).getDetails().get(detailsIndex);

        etHours.setText("" + detailBean.getHours());

        internalComment = detailBean.getInternalComment();
        externalComments = detailBean.getExternalComment();

        tvInternalComments.setText(internalComment);
        tvExternalComments.setText(externalComments);

        lvInternalComments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new comment view is inflated on each click, so each dialog gets its own
                // EditText filled with the current text. Only Done copies the text back, so
                // closing the dialog any other way keeps the old value.
                View commentView = inflater.inflate(R.layout.single_comment, null);
                final EditText etInternalcomments = (EditText) commentView.findViewById(R.id.etComment);
                AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
                dialog.setTitle("Internal comments");
                dialog.setView(commentView);
                etInternalcomments.setText(internalComment);
                dialog.setPositiveButton("Done", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        internalComment = etInternalcomments.getText().toString();
                        tvInternalComments.setText(internalComment);
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        lvExternalComments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View commentView = inflater.inflate(R.layout.single_comment, null);
                final EditText etExternalcomments = (EditText) commentView.findViewById(R.id.etComment);
                AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
                dialog.setTitle("External comments");
                dialog.setView(commentView);
                etExternalcomments.setText(externalComments);
                dialog.setPositiveButton("Done", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        externalComments = etExternalcomments.getText().toString();
                        tvExternalComments.setText(externalComments);
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        // fillAllFields parses the hours before anything else happens. A bad number stops here,
        // before any request is sent or the progress dialog appears.
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditEntryBaseBean bean;
                try {
                    bean = fillAllFields();
                } catch (NumberFormatException e) {
                    // Nothing is sent, and the edit stays on screen to be put right.
                    DialogsUtility.showExceptionError(getContext(), "Please enter hours.");
                    return;
                }
                TimeSheetDao.getInstance().updateTimesheet(bean);
                progDialog = DialogsUtility.showProgressDialog(getContext(), getString(R.string.updatingTimesheets), getString(R.string.pleaseWait));
                progDialog.show();
            }
        });

        // Runs after every listener is set, so clearing them leaves a Pending timesheet read-only:
        // no comment dialogs, hours disabled, no Done button. The status must equal "Pending"
        // exactly, case included.
        if (TimeSheetDao.getInstance().getTimesheetBean().getStatus().equals("Pending")) {
            lvInternalComments.setOnClickListener(null);
            lvExternalComments.setOnClickListener(null);
            etHours.setEnabled(false);
            btnDone.setVisibility(View.GONE);
        }
    }

    @Override
    public void notifyDataAdded() {
        super.notifyDataAdded();
        getActivity().onBackPressed();
    }

    /**
     * Builds a request with one line holding one day: the edited weekday, both comments and the
     * hours. Float.parseFloat throws NumberFormatException for empty text or for "7,5", while
     * "7.5" gives 7.5. The Done handler catches that exception.
     */
    private EditEntryBaseBean fillAllFields() {
        EditEntryBaseBean bean = new EditEntryBaseBean();
        bean.setTimesheetId(TimeSheetDao.getInstance().getTimesheetBean().getTimesheetId());
        EditEntryLineBean lineBean = new EditEntryLineBean();
        DayBean dayBean = new DayBean();
        dayBean.setDay(getDay());
        dayBean.setInternalComment(internalComment);
        dayBean.setExternalComment(externalComments);
        dayBean.setHours(Float.parseFloat(etHours.getText().toString()));
        lineBean.getDays().add(dayBean);
        // String concatenation turns the line id into text for the request.
        lineBean.setLineId("" + detailBean.getLineId());
        bean.getLines().add(lineBean);
        return bean;
    }

    /**
     * Builds the week's dates from the timesheet's epoch start date and picks the one at
     * daySummaryIndex; index 0 takes the first date in that list. The pattern prints the English
     * weekday, month name, two-digit day and four-digit year.
     */
    private String getDate() {
        Date date = Utilities.getAllWeekDates(Utilities.epochToDate(TimeSheetDao.getInstance().getTimesheetBean().getStartDate())).get(daySummaryIndex);
        return new SimpleDateFormat("EEEE, MMMM dd, yyyy", Locale.ENGLISH).format(date);
    }

    /**
     * Same date as getDate, reduced to its English weekday name, which the update sends as the
     * day. Locale.ENGLISH keeps that name the same whatever the device language.
     */
    private String getDay() {
        Date date = Utilities.getAllWeekDates(Utilities.epochToDate(TimeSheetDao.getInstance().getTimesheetBean().getStartDate())).get(daySummaryIndex);
        return new SimpleDateFormat("EEEE", Locale.ENGLISH).format(date);
    }
}
