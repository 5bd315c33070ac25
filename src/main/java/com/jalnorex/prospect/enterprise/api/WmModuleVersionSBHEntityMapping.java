/*
 * Links one entity to a service-based hierarchy by name. The constructor and both setters reject
 * null, so compareTo can dereference the fields freely. Ordering is by SBH name, then entity name,
 * using case-sensitive String ordering; equals and hashCode are not overridden here.
 */
package com.jalnorex.prospect.enterprise.api;

/**
 * WmModuleVersionSBHEntityMapping represents the entity definition part of a service-based hierarchy
 *    definition for a data model.
 */
public class WmModuleVersionSBHEntityMapping implements Comparable
{
    private String sbhName = null;
    private String entityName = null;
    
    public WmModuleVersionSBHEntityMapping(String sbhName, String entityName)
    {
        if ( sbhName == null)
            throw new IllegalArgumentException("SBH name cannot be null");
        if ( entityName == null)
            throw new IllegalArgumentException("Entity name cannot be null");
        this.sbhName = sbhName;
        this.entityName = entityName;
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
    
    public int compareTo(Object o)
    {
        // A null or other-typed argument fails the instanceof test and throws
        // IllegalArgumentException. Example: (A, x) sorts before (A, y), which sorts before (B,
        // a).
        if ( o instanceof WmModuleVersionSBHEntityMapping){
            int sbhNameCompare = sbhName.compareTo(((WmModuleVersionSBHEntityMapping)o).getSBHName());
            if ( sbhNameCompare != 0)
                return sbhNameCompare;
            return entityName.compareTo(((WmModuleVersionSBHEntityMapping)o).getEntityName());
        }
        else
            throw new IllegalArgumentException("Objects are not comparable");
    }
}
