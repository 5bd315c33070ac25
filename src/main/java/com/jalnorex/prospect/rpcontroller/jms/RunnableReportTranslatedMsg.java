/*
 * Status message whose state string is fixed to "translated"; the no-argument constructor leaves
 * the key null for decoding.
 */
package com.jalnorex.prospect.rpcontroller.jms;

import com.jalnorex.prospect.rpcontroller.RunnableReportPK;

public class RunnableReportTranslatedMsg
extends RunnableReportStateMsg
{
	public RunnableReportTranslatedMsg()
	{
		this( null);
	}
	public RunnableReportTranslatedMsg( RunnableReportPK reportKey)
	{
		super( reportKey, "translated");
	}
}
