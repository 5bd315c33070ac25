/*
 * Holds what is known about one variable from a Load Map formula: either its class, or a
 * replacement string and its position, plus a comma-joined list of the variables it depends on.
 */
package com.ibm.tivoli.tnpmw.loader.processor.lif;

/**
 * Small utility class to hold informaton about variables derived
 * from a Load Map formula
 *
 */
public class VariableInfo {

    Class clazz;
    String dependOn;
    String replacement;
    int position;
    
    public VariableInfo( Class clazz )
    {
        this.clazz = clazz;
    }

    public VariableInfo( int position, String replacement )
    {
        this.position = position;
        this.replacement = replacement;
    }

    
    public Class getVarClass()
    {
        return clazz;
    }
    
    public String getDependency()
    {
        return dependOn;
    }
    
    /**
     * Appends rather than replaces, without checking for duplicates: setting "A" then "B" leaves
     * "A,B".
     */
    public void setDependency( String dependOn )
    {
        if( this.dependOn == null)
            this.dependOn = dependOn;
        else
            this.dependOn += "," + dependOn;
    }
    
    public int getReplacementPosition()
    {
        return this.position;
    }

    public String getReplacementString()
    {
        return this.replacement;
    }

    /**
     * Either constructor leaves some fields unset, so this prints null, or 0 for the position.
     */
    public String toString()
    {
        return (clazz==null?null:clazz.getName()) + ", " + dependOn + ", " + position + ", " + replacement;
    }
    
}
