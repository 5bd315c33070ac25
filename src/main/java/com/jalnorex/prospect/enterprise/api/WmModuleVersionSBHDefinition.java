package com.jalnorex.prospect.enterprise.api;

/**
 * WmModuleVersionSBHDefinition represents the definition of a service-based hierarchy 
 *    for a data model.  The definition only contains the SBH name, focal entity name, and
 *    rollup flag.  It does not contain the list of entities that are part of the definition;
 *    those are held in WmModuleVersionSBHEntityMapping.
 */
public class WmModuleVersionSBHDefinition implements Comparable
{
    private String name = null;
    private String focalEntityName = null;
    private boolean rollup = false;
    
    public WmModuleVersionSBHDefinition(String name, String focalEntityName, boolean rollup)
    {
        // The constructor rejects a null name or focal entity, but only setName keeps that check
        // afterwards.
        if ( name == null)
            throw new IllegalArgumentException("name cannot be null");
        if ( focalEntityName == null)
            throw new IllegalArgumentException("focalEntityName cannot be null");
        
        this.name = name;
        this.focalEntityName = focalEntityName;
        this.rollup = rollup;
    }
    
    public void setName(String name)
    {
        if ( name == null)
            throw new IllegalArgumentException("name cannot be null");
        this.name = name;
    }

    public String getName()
    {
        return name;
    }
    
    public void setFocalEntityName(String focalEntityName)
    {
        // Unlike the constructor, this accepts null.
        this.focalEntityName = focalEntityName;
    }

    public String getFocalEntityName()
    {
        return focalEntityName;
    }
    
    public void setRollup(boolean rollup)
    {
        this.rollup = rollup;
    }
    
    public boolean isRollup()
    {
        return rollup;
    }
    
    /**
     * Orders by name only; definitions with the same name and a different focal entity or rollup
     * compare as 0.
     */
    public int compareTo(Object o)
    {
        if ( o instanceof WmModuleVersionSBHDefinition)
            return name.compareTo(((WmModuleVersionSBHDefinition)o).getName());
        else
            throw new IllegalArgumentException("Objects are not comparable");
    }

}
