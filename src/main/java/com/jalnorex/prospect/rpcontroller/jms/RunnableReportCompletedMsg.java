/*
 * Status message whose state string is fixed to "completed"; the no-argument constructor leaves
 * the key null for decoding.
 */
package com.jalnorex.prospect.rpcontroller.jms;

import com.jalnorex.prospect.rpcontroller.RunnableReportPK;

public class RunnableReportCompletedMsg
extends RunnableReportStateMsg
{
	public RunnableReportCompletedMsg()
	{
		this( null);
	}
	public RunnableReportCompletedMsg( RunnableReportPK reportKey)
	{
		super( reportKey, "completed");
	}
}
