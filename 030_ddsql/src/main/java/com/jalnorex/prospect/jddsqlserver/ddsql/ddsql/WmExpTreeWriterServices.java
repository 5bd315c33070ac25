package com.jalnorex.prospect.jddsqlserver.ddsql.ddsql;

import com.jalnorex.common.expressions.WmEntity;

import java.util.List;

//     ====================
//     CLASS: WmExpTreeWriterServices
//     ====================
public interface WmExpTreeWriterServices
{
	void addTableColumn(String theField, String schedule, TimeGrouping theGrouping, WmEntity theEntity);
	int  taskId();
	/**
	 * Returns a String despite the boolean-style name.
	 */
	String isValidExpression();
	void getTables(List theTableList);
}
