/*
 * Represents one unbroken span of time from a first to a last Date. It copies the Dates it is
 * given and tests before, after and overlap against any other DateRange by comparing endpoints. It
 * refuses to absorb further ranges.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.calendar;

import java.util.Date;

public class ContiguousDateRange implements DateRange
{

	public ContiguousDateRange( Date first, Date last )
	{
		_first = new Date( first.getTime() );
		_last = new Date( last.getTime() );
	}

	/**
	 * Spans the earliest start and the latest end; for example, starts 10 and 5 with ends 20 and
	 * 30 give the span 5 to 30.
	 */
	public ContiguousDateRange( Date first1, Date first2, Date last1, Date last2 )
	{
		_first = new Date( min( first1.getTime(), first2.getTime() ) );
		_last = new Date( max( last1.getTime(), last2.getTime() ) );
	}

	@Override
	public DateRange copy()
	{
		return new ContiguousDateRange( _first, _last );
	}

	@Override
	public Date first() throws Exception
	{
		return _first;
	}

	@Override
	public Date last() throws Exception
	{
		return _last;
	}

	@Override
	public boolean contiguous() throws Exception
	{		
		return true;
	}

	@Override
	public void add( DateRange range ) throws Exception
	{
		throw new Exception( "Cannot add a DateRange to a ContiguousDateRange class" );
	}

	@Override
	public void print( DateRangePrinter roar ) throws Exception
	{
		roar.range( first(), last() );
	}

	@Override
	public boolean before( DateRange range ) throws Exception
	{
		return range.last().before( first() );
	}

	@Override
	public boolean after( DateRange range ) throws Exception
	{
		return range.first().after( last() );
	}

	@Override
	public boolean overlaps( DateRange range ) throws Exception
	{
		return ! ( before( range ) || after( range ) );
	}

	private long min( long l1, long l2 )
	{
		return l1 < l2 ? l1 : l2;
	}

	private long max( long l1, long l2 )
	{
		return l1 > l2 ? l1 : l2;
	}

	private Date _first;
	private Date _last;
}
