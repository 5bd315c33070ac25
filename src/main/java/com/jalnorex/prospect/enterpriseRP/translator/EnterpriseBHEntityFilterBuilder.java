/*
 * Specializes the base entity filter builder so that the query objects it builds are
 * EnterpriseEntityDataQuery instances, while all other filter-building work stays in the
 * superclass.
 */
package com.jalnorex.prospect.enterpriseRP.translator;

import com.jalnorex.common.expressions.WmDictionaryException;
import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmExpDictionary;
import com.jalnorex.prospect.enterpriseRP.local.EnterpriseEntityDataQuery;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.EntityDataQuery;
import com.jalnorex.prospect.jddsqlserver.ddsql.translation.BHEntityFilterBuilder;

public class EnterpriseBHEntityFilterBuilder extends BHEntityFilterBuilder {

	/**
	 * Passes the arguments unchanged to the superclass and may throw WmDictionaryException from
	 * it.
	 */
	public EnterpriseBHEntityFilterBuilder(WmExpDictionary dictionary,
			WmEntity grouping, WmEntity focal) throws WmDictionaryException {
		super(dictionary, grouping, focal);
	}

    /**
     * Returns a new EnterpriseEntityDataQuery on each call rather than sharing one instance.
     */
    protected EntityDataQuery makeEntityDataQuery()
    {
        return( new EnterpriseEntityDataQuery());
    }

}
