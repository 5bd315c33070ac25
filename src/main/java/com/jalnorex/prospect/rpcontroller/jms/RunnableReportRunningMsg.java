/*
 * Status message whose state string is fixed to "running"; the no-argument constructor leaves the
 * key null for decoding.
 */
package com.jalnorex.prospect.rpcontroller.jms;

import com.jalnorex.prospect.rpcontroller.RunnableReportPK;

public class RunnableReportRunningMsg
extends RunnableReportStateMsg
{
	public RunnableReportRunningMsg()
	{
		this( null);
	}
	public RunnableReportRunningMsg( RunnableReportPK reportKey)
	{
		super( reportKey, "running");
	}
}
