package com.jalnorex.prospect.enterprise.api;

/**
 * Represents a "common entity" as seen by the Administrative API. Fields are
 * Common fields. Common entities come from a known set, or are synthesized as a
 * "source specific" entity.
 **/
public class WmCommonEntity extends WmApiEntity {

    private String _imageKey;
    private String _parentEntityName;
    /**
     * New entities can be reported on until this is set false.
     */
    private boolean _reportable = true;

    public WmCommonEntity() {
    }

    /**
     * Constructor.
     **/
    public WmCommonEntity(String name) {
        super(name);
    }

    /**
     * Gets image key used for retrieving an entity's icon.
     **/
    public String getImageKey() {
        return _imageKey;
    }

    /**
     * Sets image key used for retrieving an entity's icon.
     * 
     * @param key
     */
    public void setImageKey(String key) {
        _imageKey = key;
    }

    /**
     * Gets parent entity name. If this is a source-specific entity then this
     * contains the name of the entity type of which it is a subtype. If this is
     * an independent source-specific entity, then its parent entity name is
     * equal to it's entity name. If this entity is a Common entity, then this
     * field contains null.
     **/
    public String getParentEntityName() {
        return _parentEntityName;
    }

    /**
     * Sets parent entity name. If this is a source-specific entity then this
     * contains the name of the entity type of which it is a subtype.
     * Common entities do not have parents.
     * 
     * @param name
     */
    public void setParentEntityName(String name) {
        _parentEntityName = name;
    }

    /**
     * Indicates whether the user can report on this entity
     */
    public boolean isReportable() {
        return _reportable;
    }

    /**
     * Sets the flag indicating whether the user can report on this entity
     * 
     * @param reportable
     */
    public void setReportable(boolean reportable) {
        _reportable = reportable;
    }

    /**
     * Gets printable representation.
     **/
    public String toString() {
        return new StringBuffer()
                .append("{")
                .append(super.toString())
                .append(", _parentEntityName=")
                .append((_parentEntityName == null) ? "null"
                        : _parentEntityName).append(", _imageKey=")
                .append((_imageKey == null) ? "null" : _imageKey)
                .append(", _reportable=").append(_reportable).append("}")
                .toString();
    }

}
