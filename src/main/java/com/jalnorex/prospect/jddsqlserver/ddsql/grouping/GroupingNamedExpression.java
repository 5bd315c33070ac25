package com.jalnorex.prospect.jddsqlserver.ddsql.grouping;

import com.jalnorex.common.expressions.AggregationType;
import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmField;

/**
 * A field of an entity that the report groups by: its name is the alias, its expression the field
 * name and its parent the entity's name.
 */
public class GroupingNamedExpression extends NamedExpression
{
	public GroupingNamedExpression(String alias, String fieldName, WmEntity entity)
	{
		// This form leaves the aggregation type and the field null and uses the entity's name as
		// the parent.
		this(alias, fieldName, entity.entityName(), entity, null, null);
	}

	public GroupingNamedExpression(String alias, String fieldName, String parentName, WmEntity entity,
			AggregationType aggregationType, WmField field)
	{
		super(alias, fieldName, parentName, aggregationType);
		setEntity(entity);
		setField(field);
	}
}
