/*
 * Turns the loader's rehoming properties into per-table and per-column settings, each saying
 * whether rehoming is allowed and how long a value must stay stable first. configure reads a
 * LoaderConfig after it has loaded its database config and rebuilds the static maps that every
 * lookup shares. getConfig then returns a column's own entry, else its table's entry, else the
 * root entry, so the most specific setting wins.
 */
package com.ibm.tivoli.tnpmw.loader.config;

import java.util.Enumeration;
import java.util.HashMap;

/**
 * Rehoming configuration beam. 
 */
public class RehomingConfig {

	/** property token that allows rehoming */
    public static final String ALLOW = "allow";

    /** property token that disallows rehoming */
    public static final String IGNORE  = "ignore";

    /** property token that applies the setting to all tables */
    public static final String ALL     = "all";

    public static final String ALLOW_ALL_PROP = "rehoming." + ALLOW + "." + ALL;

    public static final String IGNORE_ALL_PROP = "rehoming." + IGNORE + "." + ALL;

    /**
     * Default stability period in seconds, used when a rehoming property has an empty value.
     */
    public static final int DEFAULT_REHOMING_STABILITY = 2*3600; // 2 h

    /**
     * Fallback for tables and columns without their own entry; only a property ending in .all
     * changes it.
     */
    private static RehomingConfig root = new RehomingConfig();
    
    private static HashMap<String, RehomingConfig> tableConfigs= new HashMap<String, RehomingConfig>();

    private static HashMap<ColConfigKey, RehomingConfig> columnConfigs= new HashMap<ColConfigKey, RehomingConfig>();

    private String name=""; // table or column name

    /** is it allowed to rehome */
    private boolean rehome=true; 

    /** the period to keep stable until rehoming is allowed */
    private int flapPeriod=DEFAULT_REHOMING_STABILITY;


    public boolean isRehome() {
        return rehome;
    }
    
    public void setRehome(boolean rehome) {
        this.rehome = rehome;
    }
    
    public int getflapPeriod() {
        return flapPeriod;
    }
    
    public void setflapPeriod(int flapPeriod) {
        this.flapPeriod = flapPeriod;
    }
    
    public String getName() {
        return name;
    }
    
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Builds the rehoming settings from the loader properties.
     * @param config
     */
    @SuppressWarnings("unchecked")
	public static void configure(LoaderConfig config){
        // System configs such as the caches leave the maps untouched; isSystem is set by
        // reloadConfig.
        if(config.isSystem) return;
        tableConfigs.clear();
        columnConfigs.clear();
        for ( Enumeration<String> propNames =(Enumeration)config.getProperties().propertyNames(); propNames.hasMoreElements();) {
            String propertyName = propNames.nextElement();
            // Names are split on dots: rehoming.ignore.CELL gives three tokens and
            // rehoming.allow.cell.bsc_id gives four. Names with fewer than three tokens are
            // skipped, and those with five or more match no branch.
            if(propertyName.startsWith("rehom")){
                String[] tokens=propertyName.split("\\.");
                if(tokens.length<3) continue;
                boolean rehome=false; 
                // Only the token allow enables rehoming; ignore or any other word disables it.
                if(tokens[1].equals(ALLOW)) rehome=true;
                int flapPeriod=DEFAULT_REHOMING_STABILITY;
                String period=config.getProperties().getProperty(propertyName);
                // An empty value keeps the 7200 s default, so "600" gives 600 s; a non-numeric
                // value throws NumberFormatException out of configure.
                if(period.length()>0) flapPeriod=Integer.valueOf(period);
                if(tokens.length==3){
                    if(tokens[2].equals(ALL)){
                        root.setRehome(rehome);
                        root.setflapPeriod(flapPeriod);
                    }else{
                        String tableName=tokens[2];
                        RehomingConfig tableConfig = new RehomingConfig();
                        tableConfig.setName(tableName);
                        tableConfig.setRehome(rehome);
                        tableConfig.setflapPeriod(flapPeriod);
                        tableConfigs.put(tableName.toUpperCase(), tableConfig);
                    }
                }else if(tokens.length==4){
                    String tableName=tokens[2];
                    String colName=tokens[3];
                    RehomingConfig colConfig = new RehomingConfig();
                    colConfig.setName(colName);
                    colConfig.setRehome(rehome);
                    colConfig.setflapPeriod(flapPeriod);
                    // Names go into the key as written, not upper-cased as in tableConfigs.
                    columnConfigs.put(new ColConfigKey(tableName, colName), colConfig );
                }
            }
        }
    }
    
    public static RehomingConfig getConfig(String tableName, String colName){
        RehomingConfig toUse = null;
        ColConfigKey colKey=new ColConfigKey(tableName,colName);
        toUse = columnConfigs.get(colKey);
        if(toUse==null)
            toUse=getConfig(tableName);
        return toUse;
        
    }

    /**
     * The name is upper-cased, so cell and CELL find the same entry. With no entry, the shared
     * root is returned.
     */
    public static RehomingConfig getConfig(String tableName){
        RehomingConfig toUse = null;
        toUse= tableConfigs.get(tableName.toUpperCase());
        if(toUse==null)
            toUse=root;
        return toUse;
    }


    @Override
    public String toString() {
	    String debug="Name = "+name + " rehome = "+rehome + " period = "+flapPeriod+"\n";
	    return debug;
   }
}
