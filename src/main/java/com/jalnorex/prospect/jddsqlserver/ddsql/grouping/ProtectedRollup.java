/*
 * Rollup that hands protected-query creation to a printer, passing the rollup's own name together
 * with the given entity.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.grouping;

import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmIdentifier;

/**
 * Standard rollup whose queries are protected queries of the printer.
 */
public class ProtectedRollup extends StandardRollup {
    public ProtectedRollup(String name, EntityDataManager entityManager, WmEntity entity, WmIdentifier identifier) {
        super(name, entityManager, entity, identifier) ;
	}

	public ProtectedQuery createProtectedQuery(TrafficQueryPrinter printer, WmEntity entity) {
	    return printer.createProtectedQuery(getName(), entity) ;
	}
}
