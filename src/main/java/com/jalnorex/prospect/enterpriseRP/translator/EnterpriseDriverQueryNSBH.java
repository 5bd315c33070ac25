/*
 * Builds the driver query for busy-hour reports by replacing the main driver source with a
 * distinct subquery named "bt". That subquery pairs each row of rg_busyhour_tmp with each row of
 * rg_timeoffset_tmp, giving every busy-hour timestamp its offset timestamps. tstampKeyName
 * rewrites "cp.tstamp" references to "cp.bhtstamp", which matches the bhtstamp column added to the
 * outer select. EnterpriseQueryPrinterNSBH creates this class.
 */
package com.jalnorex.prospect.enterpriseRP.translator;

import com.jalnorex.common.expressions.WmExpDictionary;
import com.jalnorex.prospect.common.util.SqlNameMap;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.GroupingData;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.SelectStatement;

import org.apache.regexp.RE;
import org.apache.regexp.RESyntaxException;

/**
 * Class used to create a SELECT statement with an added subquery.
 */
public class EnterpriseDriverQueryNSBH extends EnterpriseDriverQuery {
	public EnterpriseDriverQueryNSBH(
		WmExpDictionary dictionary, GroupingData groupingData, int contextId, SqlNameMap nameMap
	) {
		super(dictionary, groupingData, contextId, nameMap);
	}

	/**
	 * Add a subquery that generates the busy hour table.
	 */
	@Override
	protected void addMainDriver(SelectStatement select) {
		SelectStatement driverQuery = new SelectStatement("bt");
		driverQuery.setDistinct();
		driverQuery.addSelection("instance_id", "bt.instance_id");
		driverQuery.addSelection("bhtstamp", "bt.tstamp");
		// seconds / 86400 turns the offset into a fraction of a day, so 3600 seconds lands one
		// hour after bt.tstamp.
		driverQuery.addSelection("tstamp", "bt.tstamp + t.seconds / 86400");
		driverQuery.addFromTable("bt", "rg_busyhour_tmp", true);
		// No join condition is added here, so each busy-hour row is combined with each offset row.
		driverQuery.addFromTable("t", "rg_timeoffset_tmp");

		select.addSelection("bhtstamp", "bt.bhtstamp");
		// The outer statement reads "bt" as the text of the subquery built above.
		select.addFrom("bt", driverQuery.getStatement());
	}

	public String tstampKeyName(String key) {
		RE re = null;

		try {
			// The escaped dot makes only the literal "cp.tstamp" match.
			re = new RE("cp\\.tstamp");
		} catch (RESyntaxException e) {
			return key; // should never happen
		}

		// Replaces each match, so "cp.tstamp, cp.instance_id" becomes "cp.bhtstamp,
		// cp.instance_id".
		return re.subst(key, "cp.bhtstamp");

	}

}
