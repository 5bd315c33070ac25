/*
 * Builds the "cp" driver subquery for busy-hour grouping, reading ranked rows from a busy-hour
 * table aliased bt. getEntityRollupDriver chooses the bt columns and the non-time-series fields
 * that belong to the requested entity, and collects their external tables. It then hands the
 * statement and those tables to getNCEntityRollupDriver for the entity joins. Last, addMainDriver
 * attaches bt itself, either the table given to the constructor or a default temporary table, and
 * keeps only rows with a value.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.grouping;

import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmExpDictionary;
import com.jalnorex.prospect.common.util.SqlNameMap;
import com.jalnorex.prospect.jddsqlserver.ddsql.report.NonTimeSeriesFieldDetails;

import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

public class GroupingDriverQuerySBH2 extends GroupingDriverQuery {

	String table = null;

	public GroupingDriverQuerySBH2(WmExpDictionary d, GroupingData gd,
			int contextId, SqlNameMap map, boolean useRehoming) {
		super(d, gd, contextId, map, useRehoming);
	}
	public GroupingDriverQuerySBH2(WmExpDictionary d, GroupingData gd,
			int contextId, SqlNameMap map, boolean useRehoming, String table) {
		super(d, gd, contextId, map, useRehoming);
		this.table = table;
	}

	@Override
	public String getEntityRollupDriver(WmEntity e, EntityDataManager edm)
	throws Exception {
		// A TreeSet keeps the external table names sorted and holds each name once, even when
		// several fields share one table.
		Set externalTableSet = new TreeSet();

		SelectStatement cp = new SelectStatement("cp");
		cp.setOrderedHint();

		cp.addSelection("rank", "bt.rank");
		cp.addSelection("sbh_id", "bt.sbh_id");
		cp.addSelection("sbh_row_key", "bt.sbh_row_key");
		cp.addSelection("value", "bt.value");
		cp.addSelection("tstamp", "bt.tstamp");
		
		// Only fields whose NTS entity has the same entity id as e are selected, so fields of
		// other entities in the map are skipped.
		Set set = getNonTimeSeriesFieldTagForCPMap().keySet();
		Iterator iterator = set.iterator();

		while (iterator.hasNext()) {

			String object = (String) iterator.next();

			NonTimeSeriesFieldDetails details = getNonTimeSeriesFieldTagForCPMap()
			.get(object);
			if (details.getNTSEntity().entityId() == e.entityId()) {
				cp.addSelection(object, details.getNTSAliasExpression());
				if (details.getExternalTable() != null) {
					if (_logger.isDebugEnabled())
						_logger
						.debug("SBH Grouping: Found an external table to add "
								+ details.getExternalTable());
					externalTableSet.add(details.getExternalTable());
				}
			}
		}

		WmEntity focalEntity=_groupingData.getEntity();

		// Runs after the field loop so that every external table found there is already in the set
		// when the entity joins are built.
		getNCEntityRollupDriver(cp, focalEntity, e, edm, externalTableSet);

		// bt.tstamp is selected a second time under the name bhtstamp, next to the plain tstamp
		// column selected above.
		cp.addSelection("bhtstamp", "bt.tstamp");
		cp.addSelection("ignore_flag", "bt.ignore_flag");
		cp.addSelection("rate", "bt.rate");

		addMainDriver(cp, table);

		return cp.getStatement();

	}

	/**
	 * Picks the source for alias bt: the given table name when it is non-null, otherwise
	 * rg_nc_busyhour_tmp; 100000 is passed to addFromTable as the cardinality figure.
	 */
	protected void addMainDriver(SelectStatement cp,String table){
		int cardinality = 100000;

		if (null != table) {
			cp.addFromTable("bt",table, true, cardinality);
		}else {
			cp.addFromTable("bt", "rg_nc_busyhour_tmp", true, cardinality);
		}

		// Rows with a null value are dropped from the driver.
		cp.andWhere("bt.value IS NOT NULL");
	}

}
