/*
 * Turns timestamp strings in the yyyy-MM-dd HH:mm:ss form into short display labels in the default
 * locale, writing 14:30 as 14h30. Any parse or formatting failure is logged and an empty string is
 * returned. The week test is a rolling window around the current moment, not a calendar week.
 */
package com.qualaza.lib.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateFormatHelper
{

  public static String formatDayHour(String dateString)
  {
    String displayDate = "";
    
    try
    {
      SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      Date date = dt.parse(dateString);
      
      SimpleDateFormat hourMin = new SimpleDateFormat("HH:mm");
      SimpleDateFormat dayOfTheWeek = new SimpleDateFormat("E");
         
      displayDate = dayOfTheWeek.format(date) + " " + hourMin.format(date);
      displayDate = displayDate.replace(":", "h");
      // Capitalises only the first character, since day names may be lower case in the default
      // locale.
      displayDate = displayDate.substring(0, 1).toUpperCase() + displayDate.substring(1);
    }
    catch (Throwable t)
    {
      LogHelper.log(t);
    }
    
    return displayDate;
  }
  
  public static String formatDate(String dateString)
  {
    String displayDate = "";
    try
    {
      SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      Date date = dt.parse(dateString);
      
      // Dates inside the rolling window show the full day name; all others show day/month/year.
      if (checkDateIsInCurrentWeek(date)){
        SimpleDateFormat dayOfTheWeek = new SimpleDateFormat("EEEE \u00e0 HH:mm");
        displayDate = dayOfTheWeek.format(date);
        displayDate = displayDate.substring(0, 1).toUpperCase() + displayDate.substring(1);
        
      }
      else
      {
        SimpleDateFormat dayMonthYear = new SimpleDateFormat("dd/MM/yyyy \u00e0 HH:mm");
        displayDate = dayMonthYear.format(date);  
      }
      displayDate = displayDate.replace(":", "h");
    }
    catch (Throwable t)
    {
      LogHelper.log(t);
    }
    return displayDate;
  }
  
  public static boolean checkDateIsInCurrentWeek(Date d)
  {
    boolean isInCurrentWeek = false;

    Calendar c = Calendar.getInstance();
    Date currendDate = new Date();
    currendDate.setTime(c.getTime().getTime());
    
    // The window runs from one day before now to six days after, with both ends exclusive.
    Date startWeekDate = addDays(currendDate, -1);
    Date endWeekDate = addDays(currendDate, 6);
    
    //compare current week
    if (d.after(startWeekDate) && d.before(endWeekDate))
    {
      isInCurrentWeek = true;
    }
    return isInCurrentWeek;
  }
  
  /**
   * Returns a new Date and leaves the argument unchanged; Calendar carries any month and year
   * rollover.
   */
  public static Date addDays(Date d, int days)
  {
    Calendar c = Calendar.getInstance();
    Date date = new Date();
    c.setTime(d);
    c.add(Calendar.DATE, days);
    date.setTime(c.getTime().getTime());
    return date;
  }
}
