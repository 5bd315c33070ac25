/*
 * Builds SQL aliases from an entity's table name, adding an index or number suffix, and defers to
 * the parent map when the entity has no table name.
 */
package com.jalnorex.prospect.enterprise.common.util;

import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.prospect.common.util.SqlNameMap;

public class EnterpriseSqlNameMap extends SqlNameMap
{
	public String generateICAlias(WmEntity ent, String indexId)
	{
		String alias = ent.getEntTable();
		if (alias != null)
		{
			// A null or empty index adds no suffix, so for table ORDERS and index 2 this yields
			// ORDERS_2.
			if (indexId != null && indexId.length() > 0)
			{
				alias += "_" + indexId;
			}
			return alias;
		}
		return super.generateICAlias(ent, indexId);
	}

	public String generateICAlias(WmEntity ent, int aliasNum)
	{
		String alias = ent.getEntTable();
		if (alias != null)
		{
			if (aliasNum > 0)
			{
				alias += "_" + aliasNum;
			}
			return alias;
		}
		return super.generateICAlias(ent, aliasNum);
	}
}
