package com.galrilin.dynamics.timesheets.utilities;

import android.content.Context;
import android.content.SharedPreferences;

import com.galrilin.dynamics.timesheets.constants.TimesheetPreferenceConstants;
import com.galrilin.dynamics.timesheets.constants.TimesheetRestApiConstants;
import com.galrilin.dynamics.timesheets.dao.LoginDao;
import com.galrilin.dynamics.timesheets.dao.MetadataDao;
import com.galrilin.dynamics.timesheets.dao.TimeSheetDao;
import com.galrilin.dynamics.timesheets.fragments.AddNewEntryFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class Utilities {

    /**
     * The seven dates, Monday first, of the week holding the given date. A Sunday belongs to the
     * week it ends.
     */
    public static ArrayList<Date> getAllWeekDates(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // DAY_OF_WEEK counts Sunday as 1 and Monday as 2
        calendar.add(Calendar.DAY_OF_MONTH, -((calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        ArrayList<Date> weekDates = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            weekDates.add(calendar.getTime());
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return weekDates;
    }

    /**
     * The year of the calendar's WEEK_OF_YEAR: in the last days of December that can be week 1 of
     * the next year, and in the first days of January the last week of the year before.
     */
    public static int getWeekYear(Calendar calendar) {
        int year = calendar.get(Calendar.YEAR);
        int week = calendar.get(Calendar.WEEK_OF_YEAR);
        if (week == 1 && calendar.get(Calendar.MONTH) == Calendar.DECEMBER) {
            return year + 1;
        }
        if (week > 50 && calendar.get(Calendar.MONTH) == Calendar.JANUARY) {
            return year - 1;
        }
        return year;
    }

    /**
     * A timesheet's start date is in milliseconds since the epoch.
     */
    public static Date epochToDate(long startDate) {
        return new Date(startDate);
    }

    /**
     * Forgets in memory everything of the user who logs out.
     */
    public static void clearAllStaticData() {
        TimesheetRestApiConstants.authToken = "";
        TimesheetRestApiConstants.baseServerURL = "";
        TimesheetRestApiConstants.userID = "";
        TimesheetRestApiConstants.username = "";
        LoginDao.getInstance().clearData();
        LoginDao.getInstance().metadataCustomerBean = new ArrayList<>();
        TimeSheetDao.getInstance().clearTimesheetBean();
        MetadataDao.getInstance().clearMetadataCustomerBean();
        MetadataDao.getInstance().clearMetadataProjectBean();
        MetadataDao.getInstance().clearMetadataActivityBean();
        MetadataDao.getInstance().clearMetadataCategoryBean();
        MetadataDao.getInstance().clearMetadataLinePropertyBean();
        AddNewEntryFragment.resetSelectedListItems();
    }

    /**
     * Clears the saved token and user.
     */
    public static void clearPreference(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(TimesheetPreferenceConstants.PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(TimesheetPreferenceConstants.PREFS_EMAIL, "");
        editor.putString(TimesheetPreferenceConstants.PREFS_USERNAME, "");
        editor.putString(TimesheetPreferenceConstants.PREFS_USERID, "");
        editor.putString(TimesheetPreferenceConstants.PREFS_AUTH_TOKEN, "");
        editor.commit();
    }
}
