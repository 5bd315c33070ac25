package com.jalnorex.prospect.enterprise.api;

/**
 * This class holds name and description of a technology and technology character
 * 
 */
public class FieldTechnology extends FieldTechnologyId
{

    /**
     * Neither description nor technology character is used by equals or hashCode, so two
     * technologies with the same name but different descriptions are equal.
     */
    private String _description;

    private String _techChar;

    /**
     * Constructor
     */
    public FieldTechnology()
    {
    }

    /**
     * Constructor
     * 
     * @param source
     */
    public FieldTechnology(FieldTechnology source)
    {
        // The technology name is copied by the FieldTechnologyId constructor; only the two fields
        // declared here are copied below.
        super(source);

        _description = source._description;
        _techChar = source._techChar;
    }

    /**
     * @return description
     */
    public String getDescription()
    {
        return _description;
    }

    /**
     * Sets description
     * 
     * @param description
     */
    public void setDescription(String description)
    {
        _description = description;
    }

    /**
     * @return technology character
     */
    public String getTechnologyChar()
    {
        return _techChar;
    }

    /**
     * Sets technology character
     * 
     * @param techChar
     */
    public void setTechnologyChar(String techChar)
    {
        _techChar = techChar;
    }

    /**
     * @see Object#toString()
     */
    @Override
    public String toString()
    {
        StringBuffer buf = new StringBuffer("{");
        buf.append(super.toString());
        buf.append(", _description=");
        buf.append((_description == null) ? "null" : _description);
        buf.append(", _techChar=");
        buf.append((_techChar == null) ? "null" : _techChar);
        buf.append("}");

        return buf.toString();
    }

}
