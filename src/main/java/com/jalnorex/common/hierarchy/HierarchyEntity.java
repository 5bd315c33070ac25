package com.jalnorex.common.hierarchy;

import com.jalnorex.common.expressions.WmEntity;

/**
 * An entity node: it holds the fields, tables, expressions and child entities found at it, one
 * of each compareTo-equal kind.
 */
public interface HierarchyEntity extends HierarchyNode {
    WmEntity getEntity();

    int compareTo(HierarchyEntity o);

    int compareTo(WmEntity entity);

    /**
     * HierarchyBuilder goes on with the node this returns, not with the argument passed in.
     */
    HierarchyEntity findOrAddEntity(HierarchyEntity entity);

    HierarchyTable findOrAddTable(HierarchyTable table);

    HierarchyExpression findOrAddExpr(HierarchyExpression expr);

    HierarchyEntityField findOrAddField(HierarchyEntityField field);
}
