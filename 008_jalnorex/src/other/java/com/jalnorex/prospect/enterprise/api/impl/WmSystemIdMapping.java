/*
 * Fixes all four values of a field mapping in the no-argument constructor, mapping the enterprise
 * System entity's system_id field to the module-version System entity's sys_id field.
 */
package com.jalnorex.prospect.enterprise.api.impl;

import com.jalnorex.prospect.enterprise.api.WmFieldMapping;

/**
 * For System->system_id to sys_id
 *
 */
public class WmSystemIdMapping extends WmFieldMapping {
  private static final long serialVersionUID = 5428698183860729469L;

  public WmSystemIdMapping() {
    setEnterpriseEntityName("System");
    setEnterpriseFieldName("system_id");
    setModuleVersionEntityName("System");
    setModuleVersionFieldName("sys_id");
  }
}
