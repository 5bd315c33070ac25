package com.jalnorex.prospect.jddsqlserver.ddsql.ddsql;

import com.jalnorex.common.expressions.WmEntity;

import java.util.List;

//     ====================
//     CLASS: WmExpTreeWriterServices
//     ====================
public interface WmExpTreeWriterServices
{
	/**
	 * Report attributes a writer asks for through WmExpTreeWriterServicesHelper.
	 */
	enum WriterCallbackAttribute { LIMIT_VALUE, MIN_SLOPE_VALUE, IS_SPLASH_REPORT }

	/**
	 * Adds a traffic table (of the entity, at the time grouping) that the expressions read.
	 */
	void addTable(String tableName, TimeGrouping theGrouping, WmEntity theEntity);
	int  taskId();
	/**
	 * Returns a String despite the boolean-style name.
	 */
	String isValidExpression();
	void getTables(List theTableList);
}
