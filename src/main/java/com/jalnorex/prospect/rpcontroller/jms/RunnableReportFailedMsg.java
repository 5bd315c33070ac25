/*
 * Status message whose state string is fixed to "failed"; the no-argument constructor leaves the
 * key null for decoding.
 */
package com.jalnorex.prospect.rpcontroller.jms;

import com.jalnorex.prospect.rpcontroller.RunnableReportPK;

public class RunnableReportFailedMsg
extends RunnableReportStateMsg
{
	public RunnableReportFailedMsg()
	{
		this( null);
	}
	public RunnableReportFailedMsg( RunnableReportPK reportKey)
	{
		super( reportKey, "failed");
	}
}
