package com.jalnorex.prospect.jddsqlserver.ddsql.grouping;

import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmField;

/**
 * The vendor of an entity's instances as a grouping key: name and expression are the vendor id
 * field's name (the column the driver query selects the entity table's vendor_id under), the
 * parent is the entity's name.
 */
public class VendorNamedExpression extends NamedExpression
{
	/**
	 * Both arguments must be non-null, since the constructor dereferences them before any field is
	 * set.
	 */
	public VendorNamedExpression(WmEntity entity, WmField vendorIdField)
	{
		super(vendorIdField.fieldName(), vendorIdField.fieldName(), entity.entityName());
		setEntity(entity);
		setField(vendorIdField);
	}
}
