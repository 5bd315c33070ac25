package com.jalnorex.prospect.jddsqlserver.ddsql.ddsql;

/**
 * base class for processors of busy hour report definitions
 */
public abstract class ReportTypeTrafficBusyHour extends ReportTypeTraffic
{
	protected ReportTypeTrafficBusyHour(String name)
	{
		// Prefixes stack: "x" becomes "traffic.busyHour.x".
		super("busyHour."+name);
	}	
}
