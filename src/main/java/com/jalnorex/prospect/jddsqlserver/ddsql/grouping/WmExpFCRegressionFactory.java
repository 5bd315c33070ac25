/*
 * Static helpers that build a trend or a project-time regression writer for a given regression
 * type. Each call returns a new writer, and the public constructor does nothing.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.grouping;

import com.jalnorex.common.expressions.WmExpRegressionWriter;

public class WmExpFCRegressionFactory
{
	public WmExpFCRegressionFactory()
	{
	}
	
	public static WmExpRegressionWriter getTrendRegressionWriter(String regressionType)
	{
		return new WmExpTrendRegressionWriter(regressionType);
	}
	
	public static WmExpRegressionWriter getProjectTimeRegressionWriter(String regressionType)
	{
		return new WmExpProjectTimeRegressionWriter(regressionType);
	}
}
