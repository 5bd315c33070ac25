package com.jalnorex.prospect.jddsqlserver.ddsql.grouping;

import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmIdentifier;

/**
 * Standard rollup that records whether time is protected and passes that flag on to the protected
 * queries it creates.
 */
public class ProtectedRollup extends StandardRollup {
    public ProtectedRollup(String name, EntityDataManager entityManager, WmEntity entity, WmIdentifier identifier, boolean timeIsProtected) {
        super(name, entityManager, entity, identifier) ;

        setTimeProtected(timeIsProtected) ;
	}

	public ProtectedQuery createProtectedQuery(TrafficQueryPrinter printer, WmEntity entity) {
	    return printer.createProtectedQuery(getName(), entity, isTimeProtected()) ;
	}
}
