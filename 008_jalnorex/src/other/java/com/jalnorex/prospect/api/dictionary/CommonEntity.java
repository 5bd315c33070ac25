/*
 * Adds an image key, a parent entity name and a reportable flag to the base entity, each kept in
 * its own field behind a plain getter and setter.
 */
package com.jalnorex.prospect.api.dictionary;

/**
 * Defines all of the generic attributes common across all entities.
 */
public class CommonEntity extends Entity {

    private static final long serialVersionUID = -1912783288504993244L;
    private String _imageKey;
    private String _parentEntityName;
    /**
     * Starts as true, so a new entity counts as reportable until setReportable(false) is called.
     */
    private boolean _reportable = true;

    public String getImageKey() {
        return _imageKey;
    }
    public void setImageKey(String newImageKey) {
        _imageKey = newImageKey;
    }
    public String getParentEntityName() {
        return _parentEntityName;
    }
    public void setParentEntityName(String newParentEntityName) {
        _parentEntityName = newParentEntityName;
    }
    public boolean isReportable() {
        return _reportable;
    }
    public void setReportable(boolean newReportable) {
        _reportable = newReportable;
    }
    public String toString() {
        // Nests the superclass output inside braces and then appends each field; an unset name or
        // key prints as the word null.
        String msg = "{" + super.toString() + 
            ", _parentEntityName=" + 
                ((_parentEntityName == null) ? "null" : _parentEntityName) + 
            ", _imageKey=" + 
                ((_imageKey == null) ? "null" : _imageKey) + 
            ", _reportable=" + _reportable + "}";
        return msg;
    }
}
