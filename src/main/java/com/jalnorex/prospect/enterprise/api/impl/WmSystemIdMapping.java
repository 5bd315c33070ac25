/*
 * Field mapping preset whose no-argument constructor links the enterprise System entity's
 * system_id field to the module-version System entity's sys_id field.
 */
package com.jalnorex.prospect.enterprise.api.impl;

import com.jalnorex.prospect.enterprise.api.WmFieldMapping;

public class WmSystemIdMapping extends WmFieldMapping
{
	private static final long serialVersionUID = -7379839707602646060L;
	public static final String SYSTEM_ENTITY = "System";
	
	public WmSystemIdMapping()
	{
		super();
		setEnterpriseEntityName(SYSTEM_ENTITY);
		setEnterpriseFieldName("system_id");
		setModuleVersionEntityName(SYSTEM_ENTITY);
		setModuleVersionFieldName("sys_id");
	}
}
