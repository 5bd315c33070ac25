package com.jalnorex.prospect.enterprise.api;

import java.io.Serializable;

/**
 * 
 * This class holds the technology name.
 * 
 */
public class FieldTechnologyId implements Serializable {
    private static final long serialVersionUID = 3661836116723995210L;
    private String technologyName;

    /**
     * empty constructor
     */
    public FieldTechnologyId () {
    }

    /**
     * copy constructor
     * 
     * @param ftid
     *            FieldTechnologyId
     */
    public FieldTechnologyId (FieldTechnologyId ftid) {
        this();
        setTechnologyName(ftid.getTechnologyName());
    }

    /**
     * Construct the id.
     * 
     * @param techName
     */
    public FieldTechnologyId (String techName) {
        this();
        this.setTechnologyName(techName);
    }

    /**
     * equals - make sure the tech name is the same, ignoring case.
     * 
     * @param other
     *            Object
     * @return boolean
     */
    @Override
    public boolean equals (Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof FieldTechnologyId) {
            FieldTechnologyId otherField = (FieldTechnologyId) other;

            // An object with a null name never equals another instance, even one whose name is
            // also null, yet it still equals itself through the identity check above.
            if (this.getTechnologyName() == null) {
                return false;
            }
            if (this.getTechnologyName().equalsIgnoreCase(
                    otherField.getTechnologyName()) == true) {
                return true;
            }
        }
        return false;
    }

    /**
     * hashCode
     * 
     * @return int
     * 
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode () {
        int hash = 0;
        if (technologyName != null) {
            // Upper-casing keeps the hash consistent with equalsIgnoreCase, so "ABC" and "abc"
            // hash the same.
            hash = technologyName.toUpperCase().hashCode();
        }
        return hash;
    }

    /**
     * getTechnologyName
     * 
     * @return String
     */
    public String getTechnologyName () {
        return this.technologyName;
    }

    /**
     * setTechnologyName
     * 
     * @param newTechName
     *            String
     */
    public void setTechnologyName (String newTechName) {
        this.technologyName = newTechName;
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
        msg.append(", _techName=");
        msg.append(technologyName == null ? "null" : technologyName);
        msg.append("}");
        return msg.toString();
    }

}
