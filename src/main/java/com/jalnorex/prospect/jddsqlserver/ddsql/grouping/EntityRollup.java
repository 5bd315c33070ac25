/*
 * Rollup that plugs an EntitySequence built from the relation identifier into StandardRollup. The
 * root entity is not used when creating the sequence, and printing is left to the parent.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.grouping;

import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmIdentifier;

public class EntityRollup extends StandardRollup {

    public EntityRollup(String name, EntityDataManager m, WmEntity root, WmIdentifier relation) {
        super(name, m, root, relation);
    }

    @Override
	protected EntitySequence createSequence(WmEntity root, WmIdentifier relation) {
        return new EntitySequence(relation);
    }

    @Override
	public void print(TrafficQueryPrinter p, StandardQuery q) throws Exception {
        super.print(p, q);
    }
}
