package com.jalnorex.prospect.enterpriseRP.local;

import com.jalnorex.prospect.common.util.SqlNameMap;
import com.jalnorex.prospect.common.util.TrafficTableType;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.WmExpTreeWriterServices;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.EntityDataManager;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.TrafficReport;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.TrafficWriter;

/**
 * Traffic writer that installs the enterprise entity data manager so virtual fields resolve to
 * entity tables.
 */
public class EnterpriseTrafficWriter extends TrafficWriter {
	public EnterpriseTrafficWriter(TrafficReport query, int degree, WmExpTreeWriterServices services, SqlNameMap nameMap, TrafficTableType tableType, int reportId) throws Exception {
		// The dictionary is taken from nameMap, so both always refer to the same dictionary.
		super(nameMap.getDictionary(), query, degree, services, nameMap, tableType, reportId);
	}

	@Override
	public EntityDataManager makeEntityDataManager() {
		return new EnterpriseEntityDataManager(getNameMap(), getNameMap().getDictionary());
	}
	
}
