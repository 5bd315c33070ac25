package com.jalnorex.prospect.enterprise.api;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.LocalizedMessage;

/**
 * This class assembles connection information for a specific column of data and
 * is used in defining enterprise calculations in Profiles.
 * 
 */
public interface ApiField
{

    /**
     * @return field name
     */
    public String getFieldName();

    /**
     * Sets the field name
     * 
     * @param fieldName
     */
    public void setFieldName(String fieldName);

    /**
     * @return entity name
     */
    public String getEntityName();

    /**
     * Sets the column entity name
     * 
     * @param entityName
     */
    public void setEntityName(String entityName);

    /**
     * Validates information
     * 
     * @throws LocalizedException
     */
    public void valid() throws LocalizedException;

    /**
     * @return LocalizedMessage
     */
    public LocalizedMessage validate();

}
