/*
 * Abstract base for a time scope that yields query logic for a period and its first and last
 * times; addEntry does nothing unless a subclass overrides it.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.ddsql;

import java.util.Date;

public abstract class DateTimeScope
{
	
	/**
	 * Creates a new instance of DateTimeScope
	 */
	public DateTimeScope()
	{
	}
	
	public abstract String getLogic( String ddsqlPeriod )
	throws Exception;
	
	public abstract Date getFirstTime()
	throws Exception;
	
	public abstract Date getLastTime()
	throws Exception;
	
	public void addEntry( Date time, int instance_id, int entity_id )
	throws Exception
	{
	}
}
