/*
 * Holds the two names of a user defined calculation reference, entity and peg, which only the
 * constructor sets and the getters read.
 */
package com.jalnorex.common.expressions.udc;

/**
 * The names in a user defined calculation reference [entity]![peg].
 */
public class WmUDCIdentifier implements Cloneable {

    private String _entity;
    private String _peg;

    public WmUDCIdentifier(String entity, String peg) {
        _entity = entity;
        _peg = peg;
    }

    public String getEntity() {
        return _entity;
    }

    public String getPeg() {
        return _peg;
    }

    /**
     * Shallow copy sharing both strings; the class is Cloneable, so the catch should not run.
     */
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }
}
