/*
 * While an expression is written, it gathers every non-null entity it is told about into a set.
 * These are filter entities, each entity along an identifier chain, and entities reported through
 * uses. The iterator then yields each distinct entity once, in no set order.
 */
package com.jalnorex.common.expressions;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Collects the entities used by an expression
 */
public class WmExpEntityWriter extends WmExpNullWriter {

    Set _entities = new HashSet();
    public WmExpEntityWriter() {

    }

    /**
     * Only the entity is kept; the depth is ignored.
     */
    public void setFilterDepth(WmEntity entity, int depth) {
        if (entity != null) {
            _entities.add(entity);
        }
    }

    public void preWrite(WmIdentifier identifier) {
        WmIdentifier next = identifier;
        while (next != null) {
            WmEntity ent = next.getEntity();
            if (ent != null) {
                _entities.add(ent);
            }
            next = next.getNext();
        }
    }

    public void uses(WmEntity entity) {
        if (entity != null) {
            _entities.add(entity);
        }
    }

    public Iterator iterator() {
        return _entities.iterator();
    }
}
