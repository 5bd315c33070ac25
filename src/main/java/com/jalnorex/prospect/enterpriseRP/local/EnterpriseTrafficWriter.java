/*
 * Specializes the grouping traffic writer so that entity data goes to an enterprise entity data
 * manager. The constructor hands all arguments unchanged to the base class, and only the manager
 * factory method is replaced.
 */
package com.jalnorex.prospect.enterpriseRP.local;

import com.jalnorex.common.expressions.WmExpDictionary;
import com.jalnorex.prospect.common.util.SqlNameMap;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.WmExpTreeWriterServices;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.EntityDataManager;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.TrafficReport;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.TrafficWriter;

public class EnterpriseTrafficWriter extends TrafficWriter {
	public EnterpriseTrafficWriter(WmExpDictionary dictionary, TrafficReport query, int degree, WmExpTreeWriterServices services, SqlNameMap nameMap) throws Exception {
		super(dictionary, query, degree, services, nameMap);
	}

	@Override
	public EntityDataManager makeEntityDataManager() {
		// Builds a new manager on each call from the base class's name map and dictionary.
		return new EnterpriseEntityDataManager(getNameMap(), dictionary);
	}
	
}
