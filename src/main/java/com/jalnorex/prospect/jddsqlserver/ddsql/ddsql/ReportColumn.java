package com.jalnorex.prospect.jddsqlserver.ddsql.ddsql;

import java.io.Serializable;

/**
 * A data type column of an enterprise report: its expression and description.
 */
public class ReportColumn implements Serializable {

	private String _expression;
	private String _description;

	/**
	 * Both values are stored as given; either may be null.
	 */
	public ReportColumn( String expression, String description )
	{
		_expression = expression;
		_description = description;
	}

	public String getExpression()
	{
		return _expression;
	}

	public String getDescription()
	{
		return _description;
	}
}
