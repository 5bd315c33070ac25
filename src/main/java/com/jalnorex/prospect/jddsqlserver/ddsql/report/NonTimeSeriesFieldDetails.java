package com.jalnorex.prospect.jddsqlserver.ddsql.report;

import com.jalnorex.common.expressions.WmEntity;

/**
 * Holds a basic set of non time series field details
 */

public class NonTimeSeriesFieldDetails {

	/** Entity details  */
	private WmEntity _entityDetails;

	/** Alias expression e.g. "Vendor.vendor_name" */
	public String _aliasExpression;
	
	/** External table name */
	public String _externalTable = null;

	/**
	 * The external table is not taken here and stays null until setExternalTable is called.
	 */
	public NonTimeSeriesFieldDetails(String aliasExpression, WmEntity entity) {
		_aliasExpression = aliasExpression;
		_entityDetails = entity;
	}

	public WmEntity getNTSEntity()
	{
		return _entityDetails;
	}

	public void setNTSEntity(WmEntity entity)
	{
		_entityDetails = entity;
	}

	public String getNTSAliasExpression()
	{
		return _aliasExpression;
	}

	public void setNTSAliasExpression(String aliasExpression)
	{
		_aliasExpression = aliasExpression;
	}

	public String getExternalTable()
	{
		return _externalTable;
	}

	public void setExternalTable(String externalTable)
	{
		_externalTable = externalTable;
	}
}
