/*
 * Day node of the calendar tree, named "day", with its integer value as data; it renders through
 * DateTimeWriter.day.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.calendar;

import com.jalnorex.common.model.TreeNodeWriter;

import java.text.NumberFormat;

public class Day extends DateTimeNode
{
	int		_value;

	public Day ( int d ) { _value = d; }

	public String name () { return "day"; }

	public int data () { return _value; }

	/**
	 * Uses the default locale and exactly two integer digits, so 5 gives "05" and 123 gives "23".
	 */
	public String asString ()
	{
		NumberFormat	nf = NumberFormat.getInstance();
			nf.setMaximumIntegerDigits( 2 );
			nf.setMinimumIntegerDigits( 2 );
		return nf.format( _value );
	}

	public String write ( TreeNodeWriter w )
	{
		return ( ( DateTimeWriter ) w ).day( _value, iterator() );
	}
}
