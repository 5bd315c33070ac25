/*
 * Holds nine independent boolean flags that say which weekdays, plus holidays and days after
 * holidays, a scheduled report's date-time range covers, each read and written through a plain
 * getter and setter pair. WmScheduleValue.validate only checks that such an object is present, not
 * which flags are set.
 */
package com.jalnorex.prospect.enterprise.api.reportDefClient;

import java.io.Serializable;

/**
 * This class defines days of week to include of the dateTime range for 
 * the scheduled report.
 */
public class WmScheduleIncludeDays implements Serializable {
    
    /**
     * All nine flags start false by Java default, so a freshly built instance includes no day at
     * all until the wanted setters are called.
     */
    private boolean _includeMondays;
    private boolean _includeTuesdays;
    private boolean _includeWednesdays;
    private boolean _includeThursdays;
    private boolean _includeFridays;
    private boolean _includeSaturdays;
    private boolean _includeSundays;
    /**
     * The holiday and after-holiday flags are kept as separate flags beside the seven weekday
     * flags; no code in this class combines them with the weekday flags or requires any flag to be
     * true.
     */
    private boolean _includeHolidays;
    private boolean _includeAfterHolidays;
    
    public boolean getIncludeMondays() {
        return _includeMondays;
    }
    public void setIncludeMondays(boolean mondays) {
        _includeMondays = mondays;
    }
    
    public boolean getIncludeTuesdays() {
        return _includeTuesdays;
    }
    public void setIncludeTuesdays(boolean tuesdays) {
        _includeTuesdays = tuesdays;
    }
    public void setIncludeWednesdays(boolean wednesdays) {
        _includeWednesdays = wednesdays;
    }
    public boolean getIncludeWednesdays() {
        return _includeWednesdays; 
    }
    public boolean getIncludeThursdays() {
        return _includeThursdays;
    }
    public void setIncludeThursdays(boolean thursdays) {
        _includeThursdays = thursdays;        
    }
    public boolean getIncludeFridays() {
        return _includeFridays;
    }
    public void setIncludeFridays(boolean fridays) {
        _includeFridays = fridays;
    }
    public boolean getIncludeSaturdays() {
        return _includeSaturdays;
    }
    public void setIncludeSaturdays(boolean saturdays) {
        _includeSaturdays = saturdays;
    }
    public boolean getIncludeSundays() {
        return _includeSundays;
    }
    public void setIncludeSundays(boolean sundays) {
        _includeSundays = sundays;
    }
    public boolean getIncludeHolidays() {
        return _includeHolidays;
    }
    public void setIncludeHolidays(boolean holidays) {
        _includeHolidays = holidays;
    }
    public boolean getIncludeAfterHolidays() {
        return _includeAfterHolidays;
    }
    public void setIncludeAfterHolidays(boolean afterholidays) {
        _includeAfterHolidays = afterholidays;
    }
    
}
