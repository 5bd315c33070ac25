package com.jalnorex.common.util;

import java.util.Date;

/**
 * ITimeZoneOffset defines the interface to adjust date/time values to compensate for differing time zones
 *
 */
public interface ITimeZoneOffset {
	
	/**
	 * Converts a date from the zone set by setFromTZ into the zone set by setToTZ.
	 */
	Date shiftDate( Date d );
	
	void setFromTZ( String fromTZ );
	
	void setToTZ( String toTZ );

}
