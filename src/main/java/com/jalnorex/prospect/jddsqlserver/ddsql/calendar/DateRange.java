package com.jalnorex.prospect.jddsqlserver.ddsql.calendar;

import java.util.Date;

/**
 * A range of dates: one contiguous span, or several spans kept in date order.
 */
public interface DateRange
{
	/**
	 * Returns a range that callers can add to without changing this one.
	 */
	public DateRange copy();

	/**
	 * Returns the start of the earliest span.
	 */
	public Date first() throws Exception;

	/**
	 * Returns the end of the latest span.
	 */
	public Date last() throws Exception;

	/** true when the range is a single span */
	public boolean contiguous() throws Exception;

	/** merges the given range into this one */
	public void add( DateRange range ) throws Exception;

	/** hands each span, in date order, to the printer */
	public void print( DateRangePrinter roar ) throws Exception;

	/** true when the given range ends before this one starts */
	public boolean before( DateRange range ) throws Exception;

	/** true when the given range starts after this one ends */
	public boolean after( DateRange range ) throws Exception;

	/**
	 * True when the two ranges share at least one date.
	 */
	public boolean overlaps( DateRange range ) throws Exception;
}
