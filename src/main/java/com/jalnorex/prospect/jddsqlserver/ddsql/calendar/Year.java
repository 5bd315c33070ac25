/*
 * Year node of the calendar tree, named "year", with its integer value as data; write renders it
 * through DateTimeWriter.year, and a writer of any other class fails the cast.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.calendar;

import com.jalnorex.common.model.TreeNodeWriter;

import java.text.NumberFormat;

public class Year extends DateTimeNode
{
	int		_value;

	public Year ( int y ) { _value = y; }

	public String name () { return "year"; }

	public int data () { return _value; }

	/**
	 * Pads or truncates to four digits, without grouping separators.
	 */
	public String asString ()
	{
		NumberFormat	nf = NumberFormat.getInstance();
			nf.setGroupingUsed( false );
			nf.setMaximumIntegerDigits( 4 );
			nf.setMinimumIntegerDigits( 4 );
		// For example, 95 gives "0095" and 12345 gives "2345".
		return nf.format( _value );
	}

	public String write ( TreeNodeWriter w )
	{
		return ( ( DateTimeWriter ) w ).year( _value, iterator() );
	}
}
