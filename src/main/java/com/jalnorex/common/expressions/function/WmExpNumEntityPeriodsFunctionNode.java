/*
 * Produces an INT count of entity periods that takes no arguments. Warp records the entity at the
 * end of the destination identifier chain and the protect info. With a destination it returns an
 * aggregator from expn wrapping a clone of this node; without one it uses the base non-aggregating
 * warp. Write then picks one of three forms: a protected time expression around the System-level
 * count, a maxmax function field built from the entity's own count, or the plain System count.
 */
package com.jalnorex.common.expressions.function;

import com.jalnorex.common.expressions.AggregationType;
import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmExpFunctionNode;
import com.jalnorex.common.expressions.WmExpIdentifier;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.WmExpNodeType;
import com.jalnorex.common.expressions.WmExpTreeNode;
import com.jalnorex.common.expressions.WmExpWriter;
import com.jalnorex.common.expressions.WmExpWriterNode;
import com.jalnorex.common.expressions.WmFunctionField;
import com.jalnorex.common.expressions.WmIdentifier;
import com.jalnorex.common.expressions.warp.WmProtectInfo;

public class WmExpNumEntityPeriodsFunctionNode extends WmExpFunctionNode {

    /**
     * Stays null until warp runs with a non-null destination, and while it is null write emits
     * only the System-level count.
     */
    WmEntity _entity = null;

    public String getName() {
        return "NUMENTITYPERIODS";
    }

    public WmExpNodeType returnType() {
        return WmExpNodeType.INT;
    }

    public int getMinimumArgs() {
        return 0;
    }

    public int getOptionalArgs() {
        return 0;
    }

    @Override
    public WmExpNode warp(WmExpNode expn, WmExpIdentifier dest, WmExpNode src, WmProtectInfo protectInfo) throws Exception {
        _entity = determineEntity(dest);
        setProtectInfo(protectInfo);
        // With a destination, the caller gets the aggregator built by expn rather than this node.
        if (dest != null) {
            return expn.cloneAggregator(dest, (WmExpNode) clone());
        }
        return super.warpWithoutAggr(expn, dest, src, protectInfo);
    }

    @Override
    public WmExpWriterNode write(WmExpWriter writer) throws Exception {
        WmExpWriterNode expNode = writer.numEntityPeriods(new WmExpTreeNode("System"));
        // The protected case is checked first, so a known entity is ignored whenever this node
        // starts a protected region.
        if (isProtectStart()) {
            expNode = writer.addProtectedTimeExpression(expNode, getProtectInfo().getCalcAggrType());
        } else if (_entity != null) {
            // A second count named after the entity is built, and its string form becomes the body
            // of a maxmax field. The System count built above is then replaced.
            WmExpWriterNode entityNode = writer.numEntityPeriods(new WmExpTreeNode(_entity.entityName()));
            expNode = writer.field(new WmFunctionField("NUMENTITYPERIODS", _entity, AggregationType.maxmax,
                    entityNode.asString()), getProtectInfo());
        }
        return expNode;
    }

    // the entity of the last identifier in the chain
    private WmEntity determineEntity(WmExpIdentifier dest) {
        // A null destination yields no entity. Otherwise getNext is followed to the tail, so for a
        // chain a -> b -> c the entity of c is returned.
        if (dest == null) {
            return null;
        }
        WmIdentifier id = dest;
        while (id.getNext() != null) {
            id = id.getNext();
        }

        return id.getEntity();
    }
}
