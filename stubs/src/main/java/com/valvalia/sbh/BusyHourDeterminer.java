/*
 * Stand-in for the stored-busy-hour product's Castor model class com.valvalia.sbh.BusyHourDeterminer
 * (outside code, not available): the field that determines the busy hour, named by entity and field
 * name or by its technology pack field id. Only the members its callers use.
 */
package com.valvalia.sbh;

import java.io.Serializable;

public class BusyHourDeterminer implements Serializable {

    private String _entity;
    private String _fieldName;
    private String _tpFieldId;

    public String getEntity() {
        return _entity;
    }

    public void setEntity(String entity) {
        _entity = entity;
    }

    public String getFieldName() {
        return _fieldName;
    }

    public void setFieldName(String fieldName) {
        _fieldName = fieldName;
    }

    public String getTpFieldId() {
        return _tpFieldId;
    }

    public void setTpFieldId(String tpFieldId) {
        _tpFieldId = tpFieldId;
    }
}
