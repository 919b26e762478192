/*
 * Checks Utilities.getAllWeekDates, which returns the dates of the Monday-to-Sunday week that
 * holds a given day. Each date is formatted with an English day name and a year-month-day date.
 */
package com.galrilin.dynamics.timesheets.utilities;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

public class UtilitiesTest {

    private static List<String> weekOf(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // Setting the time to noon keeps it away from either end of the day.
        calendar.set(year, month, day, 12, 0);
        List<String> dates = new ArrayList<>();
        for (Date date : Utilities.getAllWeekDates(calendar.getTime())) {
            dates.add(new SimpleDateFormat("EEE yyyy-MM-dd", Locale.ENGLISH).format(date));
        }
        return dates;
    }

    @Test
    public void weekDatesRunFromMondayToSundayAcrossMonthAndYearEnds() {
        // The 31st falls mid-week, so the list runs from the Monday before it into the new year.
        assertEquals(asList("Mon 2026-12-28", "Tue 2026-12-29", "Wed 2026-12-30", "Thu 2026-12-31",
                "Fri 2027-01-01", "Sat 2027-01-02", "Sun 2027-01-03"), weekOf(2026, Calendar.DECEMBER, 31));
        // a Sunday belongs to the week it ends, a Monday starts its own
        assertEquals(asList("Mon 2026-02-23", "Tue 2026-02-24", "Wed 2026-02-25", "Thu 2026-02-26",
                "Fri 2026-02-27", "Sat 2026-02-28", "Sun 2026-03-01"), weekOf(2026, Calendar.MARCH, 1));
        // The day after that Sunday starts a new list, with itself first.
        assertEquals("Mon 2026-03-02", weekOf(2026, Calendar.MARCH, 2).get(0));
    }
}
