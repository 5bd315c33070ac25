package com.jalnorex.prospect.enterprise.api;

/**
 * This class assembles connection information for a specific column of data and
 * is used in defining enterprise calculations in Profiles.
 * 
 */
public interface CommonField extends ApiField
{

    /**
     * @return heading one
     */
    public String getHeading1();

    /**
     * Sets heading one
     * 
     * @param heading1
     */
    public void setHeading1(String heading1);

    /**
     * @return heading two
     */
    public String getHeading2();

    /**
     * Sets heading two
     * 
     * @param heading2
     */
    public void setHeading2(String heading2);

    /**
     * @return description
     */
    public String getDescription();

    /**
     * Sets description
     * 
     * @param description
     */
    public void setDescription(String description);

    /**
     * @return whether it is a dimension
     */
    public boolean isDimension();

    /**
     * Sets whether it is a dimension
     * 
     * @param value
     */
    public void setDimension(boolean value);

    /**
     * @return data type
     */
    public String getDataType();

    /**
     * Sets data type
     * 
     * @param dataType
     */
    public void setDataType(String dataType);

    /**
     * @return group name
     */
    public String getGroupName();

    /**
     * Sets group name
     * 
     * @param groupName
     */
    public void setGroupName(String groupName);

    /**
     * @return aggregation type
     */

    public String getAggregationType();

    /**
     * Sets aggregation type
     * 
     * @param aggregationType
     */
    public void setAggregationType(String aggregationType);

    /**
     * @return FieldTechnologyId array
     */
    public FieldTechnologyId[] getTechnologyTypes();

    /**
     * Sets FieldTechnologyId array
     * 
     * @param technologyTypes
     */
    public void setTechnologyTypes(FieldTechnologyId[] technologyTypes);

    /**
     * @return WmApiAttribute array
     */
    public WmApiAttribute[] getAttributes();

    /**
     * Sets WmApiAttribute array
     * 
     * @param attributes
     */
    public void setAttributes(WmApiAttribute[] attributes);

}
