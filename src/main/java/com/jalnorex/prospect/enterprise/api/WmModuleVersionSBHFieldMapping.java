/*
 * Links one entity field to a service-based hierarchy by name. All three names are required,
 * checked in the constructor and every setter, so comparison and hashing never see null fields.
 * compareTo orders by SBH name, then entity name, then field name; equals reuses it and hashCode
 * hashes the same three names through WmHashUtil, so both follow the same triple.
 */
package com.jalnorex.prospect.enterprise.api;

import com.jalnorex.common.util.WmHashUtil;

/**
 * WmModuleVersionSBHFieldMapping represents the field definition part of a service-based hierarchy
 *    definition for a data model.
 */
public class WmModuleVersionSBHFieldMapping implements Comparable
{
    private String sbhName = null;
    private String entityName = null;
    private String fieldName = null;
    
    public WmModuleVersionSBHFieldMapping(String sbhName, String entityName, String fieldName)
    {
        if ( sbhName == null)
            throw new IllegalArgumentException("SBH name cannot be null");
        if ( entityName == null)
            throw new IllegalArgumentException("Entity name cannot be null");
        if ( fieldName == null)
            throw new IllegalArgumentException("Field name cannot be null");
        this.sbhName = sbhName;
        this.entityName = entityName;
        this.fieldName = fieldName;
    }
    
    public void setSBHName(String sbhName)
    {
        if ( sbhName == null)
            throw new IllegalArgumentException("SBH name cannot be null");
        this.sbhName = sbhName;
    }

    public String getSBHName()
    {
        return sbhName;
    }
    
    public void setEntityName(String entityName)
    {
        if ( entityName == null)
            throw new IllegalArgumentException("Entity name cannot be null");
        this.entityName = entityName;
    }

    public String getEntityName()
    {
        return entityName;
    }
    
    public void setFieldName(String fieldName)
    {
        if ( fieldName == null)
            throw new IllegalArgumentException("Field name cannot be null");
        this.fieldName = fieldName;
    }

    public String getFieldName()
    {
        return fieldName;
    }
    
    public int compareTo(Object o)
    {
        // A null or other-typed argument throws IllegalArgumentException, and since equals
        // delegates here, equals with such an argument throws too instead of returning false.
        // Example: (S, E, a) sorts before (S, E, b), and any S sorts before T regardless of the
        // later names.
        if ( o instanceof WmModuleVersionSBHFieldMapping){
            int sbhNameCompare = sbhName.compareTo(((WmModuleVersionSBHFieldMapping)o).getSBHName());
            if ( sbhNameCompare != 0)
                return sbhNameCompare;
            int entityNameCompare = entityName.compareTo(((WmModuleVersionSBHFieldMapping)o).getEntityName());
            if ( entityNameCompare != 0)
                return entityNameCompare;
            return fieldName.compareTo(((WmModuleVersionSBHFieldMapping)o).getFieldName());
        }
        else
            throw new IllegalArgumentException("Objects are not comparable");

    }
    
    // equal when SBH, entity and field names all match
    @Override
    public boolean equals(Object other) {
        // hashCode is overridden below to match, so equal instances hash alike in hash-based
        // collections.
        return (this.compareTo(other) == 0);
    }

    @Override
    public int hashCode() {
        return WmHashUtil.makeHashCode(sbhName, entityName, fieldName);
    }
    
    @Override
    public String toString() {
        // Example: SBH S, entity E and field F print as S, E.F.
        return sbhName + ", " + entityName + "." + fieldName;
    }
}
