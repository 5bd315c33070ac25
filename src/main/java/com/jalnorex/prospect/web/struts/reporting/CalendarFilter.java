/*
 * Form state for calendar filtering of a report: seven weekday flags, an include-current flag, an
 * extended-date-range flag and a holiday mode chosen from three labelled options.
 * writeSettingsToDTScope copies this state into a WmDateTimeScope and getSettingsFromDTScope reads
 * it back, turning the scope's two holiday booleans into one selector choice. strutsReset sets the
 * weekday and include-current flags to false and turns off the extended range, and the two
 * print-out methods render the state as text.
 */
package com.jalnorex.prospect.web.struts.reporting;

import com.jalnorex.prospect.enterprise.api.reportDefClient.WmDateTimeScope;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CalendarFilter {

	Log log = LogFactory.getLog(getClass());

	private boolean inclMon;
	private boolean inclTue;
	private boolean inclWed;
	private boolean inclThu;
	private boolean inclFri;
	private boolean inclSat;
	private boolean inclSun;
	private boolean extendedDateRange;
	private boolean inclCurrent;
	
	private SimpleSelector holidaySelector;
	
	/**
	 * These labels are both the holiday selector's options and the values compared when writing to
	 * a date-time scope.
	 */
	public static String HOLIDAYS_INCLUDED = "Include holidays";
	public static String HOLIDAYS_EXCLUDED = "Exclude holidays";
	public static String HOLIDAYS_ONLY = "Holidays only";

	private static String[] holidayOptions = { HOLIDAYS_INCLUDED,
		HOLIDAYS_EXCLUDED,
		HOLIDAYS_ONLY };
	

	private boolean initialReset = true;
	
	
	private void initAllWeekDays(boolean value) {
		inclMon = value;
		inclTue = value;
		inclWed = value;
		inclThu = value;
		inclFri = value;
		inclSat = value;
		inclSun = value;
	}	
	
	/**
	 * A new filter includes every weekday, has inclCurrent set and has no extended range.
	 */
	public CalendarFilter() {
		initAllWeekDays(true);
		inclCurrent = true;
		
		holidaySelector = new SimpleSelector(holidayOptions);

		extendedDateRange = false;
	}		

	public SimpleSelector getHolidaySelector() {
		return holidaySelector;
	}

	public void strutsReset() {
		log.debug("got a reset");
		// Clear the checkbox values before struts populates the submitted ones.
		
		initialReset = false; 
		if (initialReset) {
			initAllWeekDays(true);
			inclCurrent = true;
			initialReset = false;
		} else {
			// Any day or include-current box that the later population does not set stays false;
			// populating only Mon leaves just inclMon true.
			initAllWeekDays(false);
			inclCurrent = false;
		}

		extendedDateRange = false;
		
	}

	
	/**
	 * True when at least one weekday flag is set; inclCurrent does not count.
	 */
	public boolean isDayOfWeekSelected() {
		return inclMon || inclTue || inclWed || inclThu || inclFri || inclSat || inclSun;
	}

	public boolean isInclMon() {
		return inclMon;
	}

	public void setInclMon(boolean inclMon) {
		this.inclMon = inclMon;
	}

	public boolean isInclTue() {
		return inclTue;
	}

	public void setInclTue(boolean inclTue) {
		this.inclTue = inclTue;
	}

	public boolean isInclWed() {
		return inclWed;
	}

	public void setInclWed(boolean inclWed) {
		this.inclWed = inclWed;
	}

	public boolean isInclThu() {
		return inclThu;
	}

	public void setInclThu(boolean inclThu) {
		this.inclThu = inclThu;
	}

	public boolean isInclFri() {
		return inclFri;
	}

	public void setInclFri(boolean inclFri) {
		this.inclFri = inclFri;
	}

	public boolean isInclSat() {
		return inclSat;
	}

	public void setInclSat(boolean inclSat) {
		this.inclSat = inclSat;
	}

	public boolean isInclSun() {
		return inclSun;
	}

	public void setInclSun(boolean inclSun) {
		this.inclSun = inclSun;
	}

	public boolean isInclCurrent() {
		return inclCurrent;
	}

	public void setInclCurrent(boolean inclCurrent) {
		this.inclCurrent = inclCurrent;
	}

	public boolean isExtendedDateRange() {
		return extendedDateRange;
	}

	public void setExtendedDateRange(boolean extendedDateRange) {
		this.extendedDateRange = extendedDateRange;
	}


    /**
     * Appends each set day in Mon-to-Sun order, then "including current", each with a trailing
     * comma, and drops the last comma; Mon, Fri and inclCurrent give "Mon,Fri,including current",
     * and nothing set gives "".
     */
    public String getWeekDaysPrintOut() {
		StringBuffer sb = new StringBuffer();
		if(inclMon) { sb.append("Mon,"); }
		if(inclTue) { sb.append("Tue,"); }
		if(inclWed) { sb.append("Wed,"); }
		if(inclThu) { sb.append("Thu,"); }
		if(inclFri) { sb.append("Fri,"); }
		if(inclSat) { sb.append("Sat,"); }
		if(inclSun) { sb.append("Sun,"); }
		if(inclCurrent) { sb.append("including current,"); }
		// remove trailing comma
		if(sb.length() > 0) {
	        sb.deleteCharAt(sb.length() -1 ); 
	    }    
	     
		return sb.toString();
	}

	public String getExtendedDaysPrintOut() {
        if (extendedDateRange) {
               return "Extended Date Range";
        }
        return "";

	}


	/**
	 * Holiday mode maps to (includeHolidays, holidaysOnly) as excluded (false, false), included
	 * (true, false) and only (true, true); any other selection leaves both scope flags as they
	 * were.
	 */
	public void writeSettingsToDTScope(WmDateTimeScope dtScope) {
		dtScope.setExtendRange( this.isExtendedDateRange() );
		dtScope.setSundays( this.isInclSun() );
		dtScope.setMondays( this.isInclMon() );
		dtScope.setTuesdays( this.isInclTue() );
		dtScope.setWednesdays( this.isInclWed() );
		dtScope.setThursdays( this.isInclThu() );
		dtScope.setFridays( this.isInclFri() );
		dtScope.setSaturdays( this.isInclSat() );

		dtScope.setIncludeCurrent( this.isInclCurrent() );
		
		String selHolOpt = this.getHolidaySelector().getSelectedOption();
		
		if (HOLIDAYS_EXCLUDED.equals(selHolOpt)) {
			dtScope.setIncludeHolidays(false);
			dtScope.setHolidaysOnly(false);
		}
		else if (HOLIDAYS_INCLUDED.equals(selHolOpt)) {
			dtScope.setIncludeHolidays(true);
			dtScope.setHolidaysOnly(false);
		}
		else if (HOLIDAYS_ONLY.equals(selHolOpt)) {
			dtScope.setIncludeHolidays(true);
			dtScope.setHolidaysOnly(true);
		}
		
		
	}
	
	
	
	public void getSettingsFromDTScope(WmDateTimeScope dtScope) {
		this.setExtendedDateRange( dtScope.getExtendRange() );
		this.setInclSun(dtScope.getSundays());
		this.setInclMon(dtScope.getMondays());
		this.setInclTue( dtScope.getTuesdays() );
		this.setInclWed( dtScope.getWednesdays() );
		this.setInclThu( dtScope.getThursdays() );
		this.setInclFri( dtScope.getFridays() );
		this.setInclSat( dtScope.getSaturdays() );
		this.setInclCurrent( dtScope.getIncludeCurrent() );
		
		// The choice is built by overriding: excluded, then included if the scope includes
		// holidays, then only if holidaysOnly is set, so holidaysOnly wins even when
		// includeHolidays is false.
		this.getHolidaySelector().setSelectedOption(HOLIDAYS_EXCLUDED);
		
		if(dtScope.getIncludeHolidays() ){
			this.getHolidaySelector().setSelectedOption(HOLIDAYS_INCLUDED);
		}
		
		if(dtScope.getHolidaysOnly() ){
			this.getHolidaySelector().setSelectedOption(HOLIDAYS_ONLY);
		}
		
	}

}
