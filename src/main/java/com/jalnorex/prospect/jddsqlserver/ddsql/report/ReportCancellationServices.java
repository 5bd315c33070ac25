package com.jalnorex.prospect.jddsqlserver.ddsql.report;

import com.jalnorex.common.util.WmCancelable;

/**
 * What a report run offers the steps that build and execute its SQL: they check it for
 * cancellation and register the statement they execute, so that a cancelled report stops it.
 */
public interface ReportCancellationServices extends WmCancelable
{
}
