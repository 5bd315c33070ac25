package com.jalnorex.prospect.jddsqlserver.ddsql.ddsql;

import com.jalnorex.prospect.rpcontroller.ReportType;

/**
 * base class for processors of traffic report definitions
 */
public abstract class ReportTypeTraffic extends ReportType
{
	protected ReportTypeTraffic(String name)
	{
		// Names are prefixed, so "x" becomes "traffic.x".
		super("traffic."+name);
	}
}
