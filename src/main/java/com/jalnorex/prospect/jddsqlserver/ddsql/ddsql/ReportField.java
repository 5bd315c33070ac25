/*
 * Holds one report field's settings as a mutable, serializable value: a field name, the id of the
 * entity it belongs to, a sort order string, a shown flag and two header strings. Values come in
 * through the full constructor, or through the no-argument constructor followed by the setters.
 * The getters return them unchanged, and nothing is validated.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.ddsql;

import java.io.Serializable;

/**
 * A report field. The field binds a field name to an entity, and associates
 * sort order, visibility and header information to the field.
 */
public class ReportField implements Serializable {

    private String _fieldName;
    private int _entityId;
    /**
     * Kept as a free-form string; no set of allowed values is checked here.
     */
    private String _sortOrder;
    private boolean _isShown;
    private String _header1;
    private String _header2;
      
    /**
     * Leaves the strings null, the entity id 0 and the shown flag false until the setters run.
     */
    public ReportField() {}

    /**
     * Copies each argument straight into its field, so null strings are kept as null.
     */
    public ReportField(String fieldName, int entityId, String sortOrder, boolean show, String header1, String header2) {
        _fieldName = fieldName;
        _entityId = entityId;
        _sortOrder = sortOrder;
        _isShown = show;
        _header1 = header1;
        _header2 = header2;
    }
    
    public void setFieldName(String fieldName) {
        _fieldName = fieldName;
    }
    
    public String getFieldName() {
        return _fieldName;
    }

    public void setEntityId(int entityId) {
        _entityId = entityId;
    }
    
    public int getEntityId() {
        return _entityId;
    }
    
    public void setSortOrder(String sortOrder) {
        _sortOrder = sortOrder;
    }
    
    public String getSortOrder() {
        return _sortOrder;
    }

    public void setIsShown(boolean show) {
        _isShown = show;
    }
    
    public boolean getIsShown() {
        return _isShown;
    }

    public void setHeader1(String header1) {
        _header1 = header1;
    }
    
    public String getHeader1() {
        return _header1;
    }

    public void setHeader2(String header2) {
        _header2 = header2;
    }
    
    public String getHeader2() {
        return _header2;
    }
}
