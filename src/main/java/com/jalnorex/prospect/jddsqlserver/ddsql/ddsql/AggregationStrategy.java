/*
 * Offers three fixed strategies, each picking either the element or the time function name from an
 * AggregationType. NHigh, like time, uses the time name, and equals compares only the numeric ids.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.ddsql;

import com.jalnorex.common.expressions.AggregationType;

import java.io.Serializable;

public final class AggregationStrategy
	implements Serializable
{
	
	/**
	 * Creates a new instance of AggregationStrategy
	 */
	private AggregationStrategy( int id, boolean byElement )
	{
		_id = id;
		_byElement = byElement;
	}
	
	public String function( AggregationType type )
	{
		return _byElement ? type.element() : type.time();
	}
	
	public boolean equals( AggregationStrategy strategy )
	{
		return _id == strategy._id;
	}
	
	int _id;
	boolean _byElement;
	
	public static final AggregationStrategy time = new AggregationStrategy( 1, false );
	public static final AggregationStrategy element = new AggregationStrategy( 2, true );
	public static final AggregationStrategy NHigh = new AggregationStrategy( 3, false );
}
