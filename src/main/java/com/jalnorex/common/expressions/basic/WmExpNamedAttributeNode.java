package com.jalnorex.common.expressions.basic;

import com.jalnorex.common.expressions.WmCalcField;
import com.jalnorex.common.expressions.WmDictionaryException;
import com.jalnorex.common.expressions.WmExpIdentifier;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.WmExpNodeType;
import com.jalnorex.common.expressions.WmExpStack;
import com.jalnorex.common.expressions.WmExpWriter;
import com.jalnorex.common.expressions.WmExpWriterNode;
import com.jalnorex.common.expressions.WmField;
import com.jalnorex.common.expressions.warp.WmProtectInfo;

/**
 * Node for a named field, which may be a plain field or a calculated field.
 */
public class WmExpNamedAttributeNode extends WmExpAttrNode {
    //
    // Attribute
    private WmField _attribute;

    //
    // Construct
    public WmExpNamedAttributeNode(WmField attribute) {
        _attribute = attribute;
    }

    //
    // get attribute
    public WmField getAttribute() {
        return _attribute;
    }

    /**
     * Analyze this thing
     */
    public WmExpNode analyze(WmExpStack context) throws WmDictionaryException {
        _attribute.analyze(context);
        return this;
    }

    /*
     * Warp the attribute, falling back to an aggregated or plain copy of this node
     */
    public WmExpNode warp(WmExpNode aggregator, WmExpIdentifier id, WmExpNode identifierCollection, WmProtectInfo protectInfo) throws Exception {
        setProtectInfo(protectInfo);
        // The field gets the first chance to warp itself; a null result means it did not, and the
        // fallbacks below are used.
        WmExpNode node = _attribute.warp(aggregator, id, identifierCollection,protectInfo);
        if (node == null) {

            // properly mangle with the id
            if (id != null) {
                // With an id, a copy of this node is wrapped in the aggregator for that id.
                node = aggregator.cloneAggregator(id, (WmExpNode) clone());
            }

            // If it was not found then return this as the warp expression
            if (node == null) {
                // When there is no id, or the aggregator returns null, a plain copy is used, so
                // warp never returns null.
                node = (WmExpNode) clone();
            }

        }
        return node;
    }

    public WmExpNode optimize() {
        WmExpNode result = this;
        if (_attribute instanceof WmCalcField) {
            // A calculated field is replaced by its optimized expression, so later steps see the
            // formula and not the field.
            result = ((WmCalcField) _attribute).getExpression().optimize();
        }
        return result;
    }

    /**
     * Write the attribute out to an output writer stream
     *
     * @param writer output writer
     * @return converted node
     */
    public WmExpWriterNode write(WmExpWriter writer) throws Exception {

        // A calculated field renders its own expression; a plain field is written by reference
        // together with this node's protect info.
        WmExpWriterNode node
                = _attribute.isCalc()
                ? _attribute.write(writer)
                : writer.field(_attribute, getProtectInfo());

        return node;
    }

    public boolean isRelation() {
        return false;
    }


    /**
     * Get string template
     */
    public Object[] stringTemplate() {
        return new Object[]{_attribute};
    }

    /**
     * Get visit template
     */
    public Object[] visitTemplate() {
        return new Object[]{_attribute};
    }

    /**
     * Get the expression node type
     *
     * @return expression node type
     */
    public WmExpNodeType returnType() {
        return _attribute.getDataType();
    }
}
