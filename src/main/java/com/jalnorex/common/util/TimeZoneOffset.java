package com.jalnorex.common.util;

import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * A class to shift a date/time between time zones.
 * Usage:<br>
 * <code>
 * <pre>
 *   TimeZoneOffset timeZoneOffset = new TimeZoneOffset();
 *   timeZoneOffset.setFromTZ("Asia/Manila");
 *   timeZoneOffset.setToTZ("Asia/Bangkok");
 *   Date shiftedDate = timeZoneOffset.shiftDate(date);
 * </pre>
 * </code><br>
 * The shiftDate method does a conversion to UTC and then from UTC to extract the
 * actual date offset between two time zones<br>
 */

public class TimeZoneOffset implements ITimeZoneOffset{
//////////////////////////////////////////////////////////////////////////
  // public methods
  //////////////////////////////////////////////////////////////////////////
  /**
   * Sets the source time zone (time zone where the time has originated from).
   * @param tzString
   */
  public void setFromTZ(String tzString){
    // A null zone is rejected here. Unknown IDs are not checked, because TimeZone.getTimeZone
    // falls back to GMT for them.
    if(tzString == null)
      throw new IllegalArgumentException("tzString is null");
    _fromTZ = tzString;
  }

  /**
   * Sets the destination time zone (time zone where the time will be shifted to).
   */
  public void setToTZ(String tzString){
    if(tzString == null)
      throw new IllegalArgumentException("tzString is null");
    _toTZ = tzString;
  }

  /**
   * Shifts the time of fromDate to equivalent time in the destination time zone
   */
  public Date shiftDate(Date fromDate){
    if(fromDate == null)
      throw new IllegalArgumentException("fromDate is null");
    if(_fromTZ == null)
      throw new IllegalStateException("_fromTZ should not be null");
    if(_toTZ == null)
      throw new IllegalStateException("_toTZ should not be null");

    // Wraps the stored IDs; getFullTimeZone returns each string unchanged.
    EricssonTimeZone ericFromTZ = new EricssonTimeZone(_fromTZ);
    EricssonTimeZone ericToTZ = new EricssonTimeZone(_toTZ);

    TimeZone fromTZ = SimpleTimeZone.getTimeZone(ericFromTZ.getFullTimeZone());
    TimeZone toTZ = SimpleTimeZone.getTimeZone(ericToTZ.getFullTimeZone());

    long millisFromEpochSource = fromDate.getTime();
    // Negated offset of the source zone at that instant. For a source of UTC+8, the offset is -8h.
    long offsetFromTZ = -fromTZ.getOffset(millisFromEpochSource);
    // Shifts the wall time as seen in the source zone back to UTC: 12:00 in UTC+8 becomes 04:00.
    Date utcDate = new Date(millisFromEpochSource + offsetFromTZ);

    // The offset is looked up at the shifted instant, which can differ near a daylight-saving
    // change.
    long offsetToTZ = toTZ.getOffset(utcDate.getTime());
    return new Date(utcDate.getTime() + offsetToTZ);
  }
  
  /**
   * Holds a time zone ID string unchanged.
   */
  class EricssonTimeZone{

    EricssonTimeZone(String tzString){
      _fullTimeZone = tzString;
    }
    
    String getFullTimeZone(){
      return _fullTimeZone;
    }
    
    public String toString(){
      return _fullTimeZone;
    }
    private String _fullTimeZone;
  };

  //////////////////////////////////////////////////////////////////////////
  // private members
  //////////////////////////////////////////////////////////////////////////
  private String _fromTZ;
  private String _toTZ;

}
