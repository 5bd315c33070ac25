/*
 * Status message whose state string is fixed to "canceled"; the no-argument constructor leaves the
 * key null for decoding.
 */
package com.jalnorex.prospect.rpcontroller.jms;

import com.jalnorex.prospect.rpcontroller.RunnableReportPK;

public class RunnableReportCanceledMsg
extends RunnableReportStateMsg
{
	public RunnableReportCanceledMsg()
	{
		this( null);
	}
	public RunnableReportCanceledMsg( RunnableReportPK reportKey)
	{
		super( reportKey, "canceled");
	}
}
