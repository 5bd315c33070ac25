package com.jalnorex.prospect.jddsqlserver.ddsql.grouping;

import com.jalnorex.common.expressions.AggregationType;
import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmField;

/**
 * Represents a field that is grouped by. Table and field
 * names are carried in the super class for the convenience of the Query class.
 */
public class InstanceNamedExpression extends GroupingNamedExpression
{
	/**
	 * Groups by the field itself; min aggregation picks one value per group, and the entity name
	 * is passed as the parent name.
	 */
	public InstanceNamedExpression(String alias, WmEntity entity, WmField field)
	{
		super(alias, field.fieldName(), entity.entityName(), entity, AggregationType.min, field);
	}
}
