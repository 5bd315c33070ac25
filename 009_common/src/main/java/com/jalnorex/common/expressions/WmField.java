package com.jalnorex.common.expressions;

import com.jalnorex.common.expressions.warp.WmProtectInfo;

/**
 * A column or computed field owned by an entity; fields are identified by entity and field name.
 */
public interface WmField
{
	String fieldName();

	WmEntity entity();

	String entityName();

	String descriptiveString();

	boolean isTimeSeries();

	AggregationType aggregationType();

	AggregationType emitsAggrType();

	String sqlExpression();

	String tableColumn();

	int frequencyId();

	String tableName();

	boolean isCalc();

	void analyze(WmExpStack stack) throws WmDictionaryException;

	WmExpNode warp(WmExpNode a, WmExpIdentifier ref, WmExpNode expr, WmProtectInfo protectInfo) throws Exception;

	WmExpWriterNode write(WmExpWriter writer) throws Exception;

	WmExpNodeType getDataType();
}
