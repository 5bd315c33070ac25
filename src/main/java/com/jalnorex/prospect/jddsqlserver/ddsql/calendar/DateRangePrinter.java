package com.jalnorex.prospect.jddsqlserver.ddsql.calendar;

import java.util.Date;

/**
 * Receives the spans of a DateRange, one call per span.
 */
public interface DateRangePrinter
{
	/**
	 * Called once per span, in date order, with both ends of that span.
	 */
	public void range( Date first, Date last ) throws Exception;
}
