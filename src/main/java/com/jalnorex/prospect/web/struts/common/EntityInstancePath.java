/*
 * Keeps a stack of entity and instance-item pairs for a nested path and renders it as text;
 * pushPathElement adds at the end, popPathElement removes the last element, and lastPathElement
 * reads it without removing.
 */
package com.jalnorex.prospect.web.struts.common;

import com.jalnorex.prospect.enterprise.api.WmCommonEntity;
import com.jalnorex.prospect.enterprise.api.WmInstanceItem;

import java.util.ArrayList;
import java.util.List;

class EntityInstancePath {
	List _pathArray = new ArrayList();

	void pushPathElement(WmCommonEntity entity, WmInstanceItem instanceItem) {
        PathElement e = new PathElement(entity, instanceItem);
		_pathArray.add(e);
	}

	void popPathElement() {
		int ii = _pathArray.size();
		// Popping an empty path does nothing instead of throwing.
		if (ii > 0) {
			_pathArray.remove(ii-1);
		}
	}

    PathElement lastPathElement() {
        int size = _pathArray.size();

        // Callers get null when the path is empty.
        return size > 0 ? (PathElement)_pathArray.get(size-1) : null;
    }

	/**
	 * Returns a string representing the path:
	 * / entity(instance_key) / entity(instance_key) / ...
	 */
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("/ ");
		int ii = _pathArray.size();
        // Separators go only between elements, so two elements give "/ A(k1) / B(k2)", while an
        // empty path gives just "/ ".
        int sub1 = ii - 1;

		for (int jj = 0; jj < ii; jj++) {
            PathElement elem = (PathElement)_pathArray.get(jj);

			buf.append(elem.getEntity().getEntityName());
			buf.append("(");
			buf.append(EntityInstanceChooser.constructInstanceItemFullKey(elem.getInstanceItem()));
			buf.append(")");
			if (jj < sub1) {
				buf.append(" / ");
			}
		}

		return buf.toString();
	}
}
