/*
 * Describes a named relation leading from one entity. Its identity (equals and hashCode) rests
 * only on the source entity and the relation name. The target entity, parent flag and key list are
 * filled in afterwards through setDetails, addKey and addKeys. makeRelation does both steps at
 * once and names the relation after the target entity.
 */
package com.jalnorex.common.expressions;

import java.util.Vector;

public class WmEntityRelation {

    // private significant variables
    private WmEntity _fromEntity;
    private String _relationName;

    // Values filled in by setDetails
    private WmEntity _toEntity;
    private boolean _isParent = false;
    private Vector _keys = new Vector();

    public WmEntityRelation(WmEntity fromEntity, String relationName) {
        _fromEntity = fromEntity;
        _relationName = relationName;
    }

    public WmEntity fromEntity() {
        return _fromEntity;
    }

    public String relationName() {
        return _relationName;
    }

    /**
     * Sums the hashes of the same two fields that equals compares, so equal relations always hash
     * alike; target, parent flag and keys play no part.
     */
    public int hashCode() {
        return _fromEntity.hashCode() + _relationName.hashCode();
    }

    public boolean equals(Object obj) {

        if (obj instanceof WmEntityRelation) {
            WmEntityRelation rel = (WmEntityRelation) obj;
            return _fromEntity.equals(rel.fromEntity()) && _relationName.equals(rel.relationName());
        }
        return false;
    }

    public WmEntity toEntity() {
        return _toEntity;
    }

    public void setDetails(WmEntity toEntity, boolean isParent) {
        _toEntity = toEntity;
        _isParent = isParent;
    }

    public boolean isParent() {
        return _isParent;
    }

    public void addKeys(Vector keys) {
        // Each element is cast to String, so a non-String element throws ClassCastException;
        // duplicate keys are kept.
        for (String key : (Vector<String>)keys) _keys.add(key);
    }

    public void addKey(String key) {
        _keys.add(key);
    }

    /**
     * Returns the internal vector itself, so changes a caller makes show up in this relation.
     */
    public final Vector getKeys() {
        return _keys;
    }

    public static WmEntityRelation makeRelation(WmEntity fromEntity, WmEntity toEntity, boolean isParent) {
        WmEntityRelation er = new WmEntityRelation(fromEntity, toEntity.entityName());
        er.setDetails(toEntity, isParent);
        return er;
    }
}
