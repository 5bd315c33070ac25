package com.jalnorex.prospect.api.security;

/**
 * A privilege id with its name and description; equality and hash come only from the inherited
 * privilege id.
 */
public class Privilege extends PrivilegeId {

    /**
     * Name and description start null and are filled through the setters.
     */
    private String _name;

    private String _description;

    public Privilege() {
    }

    public String getName() {
        return _name;
    }

    public void setName(String name) {
        _name = name;
    }

    public String getDescription() {
        return _description;
    }

    public void setDescription(String description) {
        _description = description;
    }
}
