/*
 * Date helpers: a seven-day window check in the current time zone and a weekday name lookup.
 */
package com.bradero.utils;

import com.bradero.main.App;

import java.text.DateFormatSymbols;
import java.util.Calendar;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

public class WeekUtils {
  
  /**
   * The window runs from midnight today to midnight seven days later, both ends excluded, so a
   * date exactly at midnight today gives false.
   */
  public static boolean isThisWeek(DateTime date) {
    DateTime now = DateTime.now();
    LocalDate startWeek = now.toLocalDate();
    LocalDate endWeek = startWeek.plusWeeks(1);
    DateTime fromDate = startWeek.toDateTimeAtStartOfDay(now.getZone());
    DateTime toDate = endWeek.toDateTimeAtStartOfDay(now.getZone());
    
    if (date.isAfter(fromDate) && date.isBefore(toDate)) {
      return true;
    }
    
    return false;
  }
  
  /**
   * Full weekday name from the default locale's symbols, indexed by Calendar.DAY_OF_WEEK (1 =
   * Sunday).
   */
  public static String getWeekdayName(DateTime date) {
    DateFormatSymbols dfs = new DateFormatSymbols();
    final String day = dfs.getWeekdays()[date.toCalendar(App.getPreferredLocale()).get(Calendar.DAY_OF_WEEK)];
    
    return day;
  }
  
}
