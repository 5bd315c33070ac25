/*
 * Month node of the calendar tree, named "month", with its integer value as data; it renders
 * through DateTimeWriter.month.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.calendar;

import com.jalnorex.common.model.TreeNodeWriter;

import java.text.NumberFormat;

public class Month extends DateTimeNode
{
	int		_value;

	public Month ( int m ) { _value = m; }

	public String name () { return "month"; }

	public int data () { return _value; }

	/**
	 * Uses the default locale and exactly two integer digits, so 3 gives "03" and 112 gives "12".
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
		return ( ( DateTimeWriter ) w ).month( _value, iterator() );
	}
}
