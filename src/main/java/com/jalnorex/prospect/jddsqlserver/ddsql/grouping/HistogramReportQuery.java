/*
 * Report query whose select statement is a HistogramTopSelectStatement named TheReport.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.grouping;

public class HistogramReportQuery extends GroupingReportQuery
{
	public HistogramReportQuery (GroupingData gd)
	{
		super(gd);
		_groupingData = gd;
		setSelectStatement(new HistogramTopSelectStatement("TheReport"));				
	}
	
}
