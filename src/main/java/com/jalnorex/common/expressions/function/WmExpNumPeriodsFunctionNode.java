/*
 * Produces the NUMPERIODS INT function over exactly one argument. Warp stores the entity of the
 * destination chain's last identifier and the protect info. It returns an aggregator from expn
 * around a clone when a destination exists, or the base non-aggregating warp otherwise. Write
 * always writes the argument first, then either wraps the result in a protected time expression
 * or, for a known entity, embeds its string form in a sumsum field.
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

public class WmExpNumPeriodsFunctionNode extends WmExpFunctionNode {

    /**
     * Null unless warp ran with a destination, and then write leaves the period count unwrapped.
     */
    WmEntity _entity = null;

    public String getName() {
        return "NUMPERIODS";
    }

    public WmExpNodeType returnType() {
        return WmExpNodeType.INT;
    }

    public int getMinimumArgs() {
        // One required argument and no optional ones, so write reads only arg(0).
        return 1;
    }

    public int getOptionalArgs() {
        return 0;
    }

    @Override
    public WmExpNode warp(WmExpNode expn, WmExpIdentifier dest, WmExpNode src, WmProtectInfo protectInfo) throws Exception {
        _entity = determineEntity(dest);
        setProtectInfo(protectInfo);
        // A clone, not this node, is placed inside the aggregator.
        if (dest != null) {
            return expn.cloneAggregator(dest, (WmExpNode) clone());
        }
        return super.warpWithoutAggr(expn, dest, src, protectInfo);
    }

    @Override
    public WmExpWriterNode write(WmExpWriter writer) throws Exception {
        // The written argument ends up inside this expression, so in the entity branch its text is
        // carried into the field string.
        WmExpWriterNode expNode = writer.numPeriods(arg(0).write(writer));
        if (isProtectStart()) {
            expNode = writer.addProtectedTimeExpression(expNode, getProtectInfo().getCalcAggrType());
        } else if (_entity != null) {
            // Applies only when not protected, with the field aggregated as sumsum.
            expNode = writer.field(new WmFunctionField("NUMPERIODS", _entity, AggregationType.sumsum, expNode.asString()),
                    getProtectInfo());
        }
        return expNode;
    }

    // the entity of the last identifier in the chain
    private WmEntity determineEntity(WmExpIdentifier dest) {
        // Walks getNext to the end of the chain and returns the tail's entity, or null when there
        // is no destination.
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
