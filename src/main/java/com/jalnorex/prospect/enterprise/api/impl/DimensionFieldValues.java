package com.jalnorex.prospect.enterprise.api.impl;

/**
 * This is a collection of values for a dimension field. 
 * The vendor and technology arrays accompany the values.
 *
 */
public class DimensionFieldValues {
    
    private String[] values;
    
    private int[] vendors;
    
    private int[] techs;
    
    /**
     * The arrays are stored as given, not copied; vendors and techs may be null.
     */
    public DimensionFieldValues(String[] vals, int[] vendors, int[] techs) {
        this.values = vals;
        this.vendors = vendors;
        this.techs = techs;
    }

    public DimensionFieldValues(String[] vals) {
        this(vals, null, null);
    }

    public String[] getValues() {
        return values;
    }

    public int[] getVendors() {
        return vendors;
    }

    public int[] getTechs() {
        return techs;
    }
}
