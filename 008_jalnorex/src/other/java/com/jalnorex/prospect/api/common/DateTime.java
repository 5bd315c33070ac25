/*
 * Stores a date-time as text in the form yyyy-MM-ddTHH:mm:ss±hh:mm and converts it to and from
 * Calendar and Date. toCalendar splits off the offset, parses the rest with one shared formatter
 * and rebuilds the wall clock in a GMT-based zone. fromCalendar and fromDate format a wall clock
 * and append an offset built by getTimeZoneString. validate checks the text against a regex, and
 * equals and hashCode compare a canonical form in which "+00:00" and "-00:00" match.
 */
package com.jalnorex.prospect.api.common;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.LocalizedMessage;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DateTime implements Serializable
{
   /**
    * Raw text as set or deserialized; getDateTime reports null as an empty string.
    */
   private String dateTime;
   /**
    * SimpleDateFormat is not thread-safe, so every use of this shared static instance is
    * synchronized on it.
    */
   private final static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
	private static final long serialVersionUID = -4979711722362537922L;
	/**
	 * Accepts years 1900–2099, months 01–12, days 01–31 in every month and hours 00–23. It also
	 * requires an offset whose hour part may be 00–59, so text without an offset fails validate.
	 */
	private static final Pattern dateTimePattern =
      Pattern.compile("(19|20)\\d\\d-(0[1-9]|1[012])-(0[1-9]|[12][0-9]|3[01])T([01][0-9]|[2][0-3]):([0-5][0-9]):([0-5][0-9])([+-][0-5][0-9]:[0-5][0-9])");
  
   public String getDateTime() 
   { 
      if( dateTime == null )
         return "" ;
      else
         return dateTime;
      
   }
   
   public void setDateTime(String dateTime)
   { 
      this.dateTime = dateTime; 
   }
   
   public Calendar toCalendar() throws ParseException
   {
      String dateTimeStr = getDateTime();
      String timezone = "GMT";
      if (dateTimeStr == null)
         return Calendar.getInstance();
      
      // The offset begins at the first '+', or else at the last '-', and is used only when exactly
      // six characters follow it. For "2020-01-15T10:20:30" the last '-' is at index 7 of 19
      // characters, so the date's hyphen is not taken as an offset and the zone stays GMT. A
      // suffix "+02:00" gives the zone "GMT+02:00".
      int offsetIndex = dateTimeStr.indexOf('+');
      if (offsetIndex < 0)
         offsetIndex = dateTimeStr.lastIndexOf('-');
      if (offsetIndex >= 0 && dateTimeStr.length()-offsetIndex == 6)
      {
         timezone = timezone + dateTimeStr.substring(offsetIndex);
         dateTimeStr = dateTimeStr.substring(0, offsetIndex);
      }
      Date date;
      // The text is parsed in the JVM default zone; text that does not fit the pattern throws
      // ParseException.
      synchronized (dateFormat) { date = dateFormat.parse(dateTimeStr); }
       
      Calendar cTemp = Calendar.getInstance();
      cTemp.setTime(date);
       
      Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(timezone));
      // Copies the wall-clock fields parsed in the default zone into the target zone, so
      // "10:20:30+02:00" means 10:20:30 in GMT+02:00. Milliseconds are cleared to zero.
      calendar.set(   cTemp.get(Calendar.YEAR),
                      cTemp.get(Calendar.MONTH),
                      cTemp.get(Calendar.DATE),
                      cTemp.get(Calendar.HOUR_OF_DAY),
                      cTemp.get(Calendar.MINUTE),
                      cTemp.get(Calendar.SECOND));
      calendar.set(Calendar.MILLISECOND, 0);
      return calendar;
   }
   
   public Date toDate() throws ParseException
   {
      return toCalendar().getTime(); 
   }
   
   public static DateTime fromCalendar(Calendar calendar)
   {
      // The caller's wall-clock fields are copied into a default-zone calendar because the shared
      // formatter prints in the default zone. So 10:20:30 in GMT+02:00 prints as "10:20:30" before
      // "+02:00" is appended. Milliseconds are dropped.
      String timeZoneStr = getTimeZoneString(calendar);
       
      Calendar cTemp = Calendar.getInstance();
      cTemp.set(   calendar.get(Calendar.YEAR),
                   calendar.get(Calendar.MONTH),
                   calendar.get(Calendar.DATE),
                   calendar.get(Calendar.HOUR_OF_DAY),
                   calendar.get(Calendar.MINUTE),
                   calendar.get(Calendar.SECOND));
       
      DateTime dateTime = new DateTime();
      synchronized (dateFormat) { dateTime.setDateTime(dateFormat.format(cTemp.getTime()) + timeZoneStr); }
      return dateTime;
   }
   
   protected static String getTimeZoneString(Calendar calendar)
   {
      TimeZone timeZone = calendar.getTimeZone();
      StringBuffer timeZoneStr = new StringBuffer();
      // Uses the offset at the calendar's own instant, so daylight saving counts. Only a positive
      // offset gets '+', so zero yields "-00:00". Example: 19800000 ms gives hour 5 and min
      // (19800000 - 18000000) / 60000 = 30, producing "+05:30".
      int msOffset = timeZone.getOffset(calendar.getTimeInMillis());
      if (msOffset > 0)
         timeZoneStr.append('+');
      else 
         timeZoneStr.append('-');
       
      msOffset = Math.abs(msOffset);
      int hour = msOffset / (60*60*1000);
      int min = (msOffset - hour*60*60*1000) / (60 * 1000);
      if (hour == 0)
         timeZoneStr.append("00");
      else if (hour < 10)
      {
         timeZoneStr.append('0');
         timeZoneStr.append(hour);
      }
      else
         timeZoneStr.append(hour);
          
      timeZoneStr.append(':');
      if (min == 0)
         timeZoneStr.append("00");
      else if (min < 10)
      {
         timeZoneStr.append('0');
         timeZoneStr.append(min);
      }
      else
         timeZoneStr.append(min);
      
      return timeZoneStr.toString();
   }
   
   public static DateTime fromDate(Date date)
   {
      // The offset written is the JVM default zone's offset at that instant.
      Calendar calendar = Calendar.getInstance();
      calendar.setTime(date);
      
      return fromCalendar(calendar);
   }
   
   public void valid() throws LocalizedException
   {
      LocalizedMessage message = validate();   
      if (message != null)
         throw new LocalizedException(message);
   }
   
   /**
    * Returns null when valid. Empty text and text that does not fully match dateTimePattern get
    * separate messages, and the second one carries the text.
    */
   public LocalizedMessage validate()
   {
      LocalizedMessage result = null;
      if (getDateTime() == null || getDateTime().length() == 0)
      {
         return new LocalizedMessage("ndk.datetime.invalid.empty");
      }
          
      Matcher matcher = dateTimePattern.matcher(getDateTime());   
      if (!matcher.matches()) 
      {  
         result = new LocalizedMessage("ndk.datetime.invalid.format", getDateTime());   
      }  
      return result;
   }
   
   public boolean equals(Object other)
   {
      if (!(other instanceof DateTime))
         return false;
      
      DateTime dateTime = (DateTime)other;
      if (getDateTime() == null)
      {
         if (dateTime.getDateTime() == null)
            return true;
         return false;
      }
      
      if (dateTime.getDateTime() == null)
         return false;
      
      return getCanonicalDateTime().equals(dateTime.getCanonicalDateTime());
   }
   
   public int hashCode()
   {
      return getCanonicalDateTime().hashCode();
   }
   
   public String toString()
   {
      return getDateTime();
   }
   
   private String getCanonicalDateTime() 
   {
      // Rewrites "+00:00" as "-00:00", the spelling getTimeZoneString gives a zero offset, so both
      // compare and hash equal. Other offsets must match exactly, so the same instant written in
      // different zones is not equal.
      if (getDateTime().endsWith("+00:00"))
         return getDateTime().replace('+', '-');
      return getDateTime();
   }
   
}
