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

	/**
	 * Sets the dictionary's data type code of the field ("I", "F", "D", "S", "N" ...).
	 */
	void setDataType(String dataType);

	/**
	 * True for a national character (NCHAR) string field, whose values are bound with that form.
	 */
	boolean isNChar();

	int getFieldId();

	void setVendorId(int vendorId);

	/**
	 * The length in seconds of one interval of the field's data, 0 when it has no own interval.
	 */
	int interval();

	/**
	 * The data availability block the field belongs to, or null.
	 */
	String blockName();

	/**
	 * The table the field is read from, or null.
	 */
	WmTable getTable();
}
