/*
 * Produces the NUMHOURS INT function, which takes no arguments. Warp stores the entity of the last
 * identifier in the destination chain and the protect info. It then returns either an aggregator
 * from expn wrapping a clone, when there is a destination, or the base non-aggregating warp. Write
 * builds one hours node and returns it in one of three forms: wrapped as a protected time
 * expression, embedded by its string form in a sumsum function field for the entity, or unchanged.
 */
package com.jalnorex.common.expressions.function;

import com.jalnorex.common.expressions.AggregationType;
import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmExpFunctionNode;
import com.jalnorex.common.expressions.WmExpIdentifier;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.WmExpNodeType;
import com.jalnorex.common.expressions.WmExpWriter;
import com.jalnorex.common.expressions.WmExpWriterNode;
import com.jalnorex.common.expressions.WmFunctionField;
import com.jalnorex.common.expressions.WmIdentifier;
import com.jalnorex.common.expressions.warp.WmProtectInfo;

public class WmExpNumHoursFunctionNode extends WmExpFunctionNode {
    /**
     * Set only by warp; null when the destination is null, which makes write return the bare hours
     * node.
     */
    WmEntity _entity = null;

    public WmExpWriterNode write(WmExpWriter writer) throws Exception {
        WmExpWriterNode node = writer.numHours();
        if (isProtectStart()) {
            return writer.addProtectedTimeExpression(node, getProtectInfo().getCalcAggrType());
        } else if (_entity != null) {
            // The same hours node built above supplies the field's expression text, aggregated
            // with sumsum.
            return  writer.field(new WmFunctionField("NUMHOURS", _entity, AggregationType.sumsum, node.asString()), getProtectInfo());
        } else {
            return node;
        }
    }

    public String getName() {
        return "NUMHOURS";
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

    public WmExpNode warp(WmExpNode expn,
                          WmExpIdentifier dest,
                          WmExpNode args,
                          WmProtectInfo protectInfo) throws Exception {

        // determine entity
        _entity = determineEntity(dest);

        // set protect info
        setProtectInfo(protectInfo);

        // A destination makes the result an aggregator around a clone instead of this node itself.
        if (dest != null) {
            return expn.cloneAggregator(dest, (WmExpNode) clone());
        }

        // just simple warping
        return super.warpWithoutAggr(expn, dest, args, protectInfo);
    }

    // the entity of the last identifier in the chain
    private WmEntity determineEntity(WmExpIdentifier dest) {
        // For a single identifier with no next link, the loop does not run and that identifier's
        // own entity is returned.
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
