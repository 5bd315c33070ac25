/*
 * Sets up one static WmDateTimeScope when the class loads, with all seven weekdays, weekends and
 * holidays switched on and the weekend-only and holiday-only filters off. Each new instance then
 * gives PrepareDtScopeDAO a clone of that template.
 */
package com.jalnorex.prospect.enterpriseRP.dao;

import com.jalnorex.prospect.enterprise.api.reportDefClient.WmDateTimeScope;

/**
 * Default calendar dtscope...all days, all hours.
 */
public class PrepareDtScopeCalendarDAO extends PrepareDtScopeDAO
{
   private static WmDateTimeScope _calendar = new WmDateTimeScope();
   static
   {
      // hour scope
      try
      {
         // Any exception from this setter, or from setTimeUnit below, is dropped so that class
         // loading still succeeds.
         _calendar.setScopeType( "C" );
      }
      catch ( Exception ignored )
      {
      }
      try
      {
         _calendar.setTimeUnit( "H" );
      }
      catch ( Exception ignored )
      {
      }
      _calendar.setHowManyUnits( 0 );
      _calendar.setDtPeriod( 24 );
      _calendar.setIncludeCurrent( true );
      _calendar.setSameHoursEachDay( true );
      _calendar.setExtendRange( false );
      _calendar.setQuickRange( false );
      // all days
      _calendar.setMondays( true );
      _calendar.setTuesdays( true );
      _calendar.setWednesdays( true );
      _calendar.setThursdays( true );
      _calendar.setFridays( true );
      _calendar.setSaturdays( true );
      _calendar.setSundays( true );
      _calendar.setIncludeWeekends( true );
      _calendar.setWeekendsOnly( false );
      _calendar.setIncludeHolidays( true );
      _calendar.setHolidaysOnly( false );
   }

   
   public PrepareDtScopeCalendarDAO()
   {
      // The superclass gets the clone, never the shared static template itself.
      super( (WmDateTimeScope) _calendar.clone() );
   }
}
