package com.jalnorex.prospect.enterprise.api;

/**
 * 
 * Holds the description, technology character and id of a field technology.
 * 
 */
public class FieldTechnology extends FieldTechnologyId {
    private static final long serialVersionUID = 4757436177246143205L;
    private String description;
    private String technologyChar;
    private int id;

    /**
     * empty constructor
     */
    public FieldTechnology () {
    }

    /**
     * copy contructor
     */
    public FieldTechnology (FieldTechnology ft) {
        // The id field is not copied; the copy starts with id 0.
        super(ft);
        this.description = ft.description;
        this.technologyChar = ft.technologyChar;
    }

    /**
     * getDescription
     * 
     * @return String
     */
    public String getDescription () {
        return this.description;
    }

    /**
     * setDescription
     * 
     * @param newDescription
     *            String
     */
    public void setDescription (String newDescription) {
        this.description = newDescription;
    }

    /**
     * getTechnologyChar
     * 
     * @return String
     */
    public String getTechnologyChar () {
        return this.technologyChar;
    }

    /**
     * setTechnologyChar
     * 
     * @param newTechChar
     *            String
     */
    public void setTechnologyChar (String newTechChar) {
        this.technologyChar = newTechChar;
    }

    /**
     * @return the id
     */
    public int getId () {
        return id;
    }

    /**
     * @param id
     *            the id value to set
     */
    public void setId (int id) {
        this.id = id;
    }

    /**
     * toString
     * 
     * @return String
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString () {
        StringBuffer msg = new StringBuffer("{");
        msg.append(super.toString());
        msg.append(", _description=");
        msg.append(description == null ? "null" : description);
        msg.append(", _techChar=");
        msg.append(technologyChar == null ? "null" : technologyChar);
        msg.append("}");
        return msg.toString();
    }

}
