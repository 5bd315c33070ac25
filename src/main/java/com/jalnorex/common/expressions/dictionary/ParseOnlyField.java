/*
 * Gives a field that exists only as a name and an entity, so expressions can be parsed with no
 * dictionary data behind them. Every other member returns a fixed value: unknown data type, sum
 * aggregation, a time series, no SQL, table or protection, zero ids, and null from warp and write.
 * Setters discard their input.
 */
package com.jalnorex.common.expressions.dictionary;

import com.jalnorex.common.expressions.AggregationType;
import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmExpIdentifier;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.WmExpNodeType;
import com.jalnorex.common.expressions.WmExpStack;
import com.jalnorex.common.expressions.WmExpWriter;
import com.jalnorex.common.expressions.WmExpWriterNode;
import com.jalnorex.common.expressions.WmField;
import com.jalnorex.common.expressions.WmTable;
import com.jalnorex.common.expressions.visitor.WmExpressionVisitor;
import com.jalnorex.common.expressions.warp.WmProtectInfo;

/**
 * A very simple field class that satisfies parsing, and nothing else.
 */
class ParseOnlyField implements WmField {

    /**
     * Stored as given; neither value is checked for null.
     */
    String _fieldName;
    WmEntity _entity;

    /***
     * Ctor
     *
     * @param fieldName
     *            Name of the field
     * @param entity
     *            The entity the field belongs to
     */
    public ParseOnlyField(String fieldName, WmEntity entity) {
        _fieldName = fieldName;
        _entity = entity;
    }

    /***
     * @see com.jalnorex.common.expressions.WmExpNode#analyze(com.jalnorex.common.expressions.WmExpStack)
     */
    public void analyze(WmExpStack aggH) {
        // Analysis is a no-op, so the stack is left untouched.
        return;
    }

    /***
     * @see com.jalnorex.common.expressions.WmExpNode#getDataType()
     */
    public WmExpNodeType getDataType() {
        return WmExpNodeType.UNKNOWN;
    }

    /***
     * @see com.jalnorex.common.expressions.WmExpNode#warp(com.jalnorex.common.expressions.WmExpNode,
     *      com.jalnorex.common.expressions.WmExpIdentifier,
     *      com.jalnorex.common.expressions.WmExpNode,
     *      com.jalnorex.common.expressions.warp.WmProtectInfo)
     */
    public WmExpNode warp(WmExpNode _root, WmExpIdentifier target,
            WmExpNode replacement, WmProtectInfo pi) {
        // Returns null instead of a rewritten node, whatever target and replacement are passed.
        return null;
    }

    /***
     * @see com.jalnorex.common.expressions.WmExpNode#visitChildren(com.jalnorex.common.expressions.visitor.WmExpressionVisitor)
     */
    public void visitChildren(WmExpressionVisitor v) throws Exception {
        // who cares...
    }

    /***
     * @see com.jalnorex.common.expressions.WmExpWriterContainer#write(com.jalnorex.common.expressions.WmExpWriter)
     */
    public WmExpWriterNode write(WmExpWriter writer) throws Exception {
        // No writer node is produced, so writing an expression that holds this field yields null
        // for it.
        return null;
    }

    /***
     * @see com.jalnorex.common.expressions.WmField#fieldName()
     */
    public String fieldName() {
        return _fieldName;
    }

    /***
     * @see com.jalnorex.common.expressions.WmField#entity()
     */
    public WmEntity entity() {
        return _entity;
    }

    /***
     * @see com.jalnorex.common.expressions.WmField#entityName()
     */
    public String entityName() {
        // Dereferences the entity, so a field built with a null entity fails here with a
        // NullPointerException.
        return _entity.entityName();
    }

    /***
     * @see com.jalnorex.common.expressions.WmField#descriptiveString()
     */
    public String descriptiveString() {
        return _fieldName;
    }

    /***
     * @see com.jalnorex.common.expressions.WmField#isTimeSeries()
     */
    public boolean isTimeSeries() {
        // True for every instance, whatever the entity.
        return true;
    }

    /***
     * @see com.jalnorex.common.expressions.WmField#aggregationType()
     */
    public AggregationType aggregationType() {
        return AggregationType.sum;
    }

    /***
     * @see com.jalnorex.common.expressions.WmField#emitsAggrType()
     */
    public AggregationType emitsAggrType() {
        // Null rather than a type, unlike aggregationType, which reports sum.
        return null;
    }

    /***
     * @see com.jalnorex.common.expressions.WmField#sqlExpression()
     */
    public String sqlExpression() {
        // sqlExpression, tableColumn and tableName all return null and frequencyId returns 0,
        // since no stored column backs this field.
        return null;
    }

    /***
     * @see com.jalnorex.common.expressions.WmField#tableColumn()
     */
    public String tableColumn() {
        return null;
    }

    /***
     * @see com.jalnorex.common.expressions.WmField#frequencyId()
     */
    public int frequencyId() {
        return 0;
    }

    /***
     * @see com.jalnorex.common.expressions.WmField#tableName()
     */
    public String tableName() {
        return null;
    }

    /***
     * @see com.jalnorex.common.expressions.WmField#isCalc()
     */
    public boolean isCalc() {
        // Neither a calculation nor protected, which matches getProtectInfo returning null.
        return false;
    }

    /***
     * @see com.jalnorex.common.expressions.WmField#isProtected()
     */
    public boolean isProtected() {
        return false;
    }

    /***
     * @see com.jalnorex.common.expressions.WmExpNode#isProtectStart()
     */
    public boolean isProtectStart() {
        return false;
    }

    public WmProtectInfo getProtectInfo() {
        return null;
    }

    /**
     * The parse-only field has no dictionary data: no type, id, vendor, interval, block or table.
     */
    public void setDataType(String dataType) {
    }

    public boolean isNChar() {
        return false;
    }

    /**
     * Id 0 for every instance, so two parse-only fields cannot be told apart by id.
     */
    public int getFieldId() {
        return 0;
    }

    public void setVendorId(int vendorId) {
    }

    public int interval() {
        return 0;
    }

    public String blockName() {
        return null;
    }

    public WmTable getTable() {
        return null;
    }
}
