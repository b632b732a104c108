package com.bradero.utils;

import com.bradero.main.App;

import java.text.DateFormatSymbols;
import java.util.Calendar;

import org.a.a.b_2;
import org.a.a.s;

public class WeekUtils {
  
  public static boolean isThisWeek(b_2 date) {
    b_2 now = b_2.a();
    s startWeek = now.o_();
    s endWeek = startWeek.b(1);
    b_2 fromDate = startWeek.a(now.q());
    b_2 toDate = endWeek.a(now.q());
    
    if (date.c(fromDate) && date.a(toDate)) {
      return true;
    }
    
    return false;
  }
  
  public static String getWeekdayName(b_2 date) {
    DateFormatSymbols dfs = new DateFormatSymbols();
    final String day = dfs.getWeekdays()[date.a(App.getPreferredLocale()).get(Calendar.DAY_OF_WEEK)];
    
    return day;
  }
  
}
