/*
 * Status message whose state string is fixed to "executing"; the no-argument constructor leaves
 * the key null for decoding.
 */
package com.jalnorex.prospect.rpcontroller.jms;

import com.jalnorex.prospect.rpcontroller.RunnableReportPK;

public class RunnableReportExecutingMsg
extends RunnableReportStateMsg
{
	public RunnableReportExecutingMsg()
	{
		this( null);
	}
	public RunnableReportExecutingMsg( RunnableReportPK reportKey)
	{
		super( reportKey, "executing");
	}
}
