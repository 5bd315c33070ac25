/*
 * Status message whose state string is fixed to "created"; the no-argument constructor leaves the
 * key null for decoding.
 */
package com.jalnorex.prospect.rpcontroller.jms;

import com.jalnorex.prospect.rpcontroller.RunnableReportPK;

public class RunnableReportCreatedMsg
extends RunnableReportStateMsg
{
	public RunnableReportCreatedMsg()
	{
		this( null);
	}
	public RunnableReportCreatedMsg( RunnableReportPK reportKey)
	{
		super( reportKey, "created");
	}
}
