package com.jalnorex.prospect.enterprise.api;

import java.util.Date;

/**
 * This class assembles connection information for a specific column name and
 * data type to be used in enterprise calculations in Profiles.
 * 
 */
public interface UdcField extends CommonField
{

    /**
     * @return udc source
     */
    public String getUdcSource();

    /**
     * Sets the udc source
     * 
     * @param udcSource
     */
    public void setUdcSource(String udcSource);

    /**
     * @return calc source
     */
    public String getCalcSource();

    /**
     * Sets the calc source
     * 
     * @param calcSource
     */
    public void setCalcSource(String calcSource);

    /**
     * @return data source name
     */
    public String getDataSourceName();

    /**
     * Sets data source name
     * 
     * @param sourceName
     */
    public void setDataSourceName(String sourceName);

    /**
     * @return original data source name
     */
    public String getOriginalDataSourceName();

    /**
     * Sets the original data source name
     * 
     * @param originalName
     */
    public void setOriginalDataSourceName(String originalName);

    /**
     * @return owner
     */
    public String getOwner();

    /**
     * Sets the owner
     * 
     * @param owner
     */
    public void setOwner(String owner);

    /**
     * @return whether it is valid
     */
    public boolean isValid();

    /**
     * Sets the valid field
     * 
     * @param valid
     */
    public void setValid(boolean valid);

    /**
     * @return whether it is complex
     */
    public boolean isComplex();

    /**
     * Sets the complex field
     * 
     * @param complex
     */
    public void setComplex(boolean complex);

    /**
     * @return the modification time
     */
    public Date getModificationTime();

    /**
     * Sets the modification time
     * 
     * @param modificationTime
     */
    public void setModificationTime(Date modificationTime);

}
