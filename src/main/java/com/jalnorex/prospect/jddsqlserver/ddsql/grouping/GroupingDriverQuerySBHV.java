/*
 * Busy-hour variant of the grouping driver query that overrides how the NC entity path is joined.
 * buildNCPath walks each hop of an entity connection and adds each hop table and entity table
 * once, keeping every table to the row valid at bt.tstamp. Source and target entities are linked
 * once per pair. With rehoming the link is a plain equality; without it, the target must appear
 * among the current rows of the hop table. The shared entityTables and entityConnections sets
 * carry what has already been joined between calls, so repeated paths add no duplicate tables or
 * conditions.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.grouping;

import com.jalnorex.common.expressions.EntityConnection;
import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmExpDictionary;
import com.jalnorex.common.expressions.nc.WmNCField;
import com.jalnorex.prospect.common.util.SqlNameMap;

import java.util.HashSet;

public class GroupingDriverQuerySBHV extends GroupingDriverQuery {

    boolean  _useFirstBHWhenEqual;
    int _busyHourId;
    int _reportFrequencyId;

    public GroupingDriverQuerySBHV(WmExpDictionary d, GroupingData gd, int contextId,
            SqlNameMap map, boolean useRehoming, int reportFrequencyId,
            int busyHourId, boolean useFirstBHWhenEqual) {
        super(d, gd, contextId, map, useRehoming);
        _useFirstBHWhenEqual = useFirstBHWhenEqual;
        _busyHourId = busyHourId;
        _reportFrequencyId = reportFrequencyId;
    }

    @Override
    protected boolean isBusyHour() {
        return true;
    }

    @Override
	protected void buildNCPath(SelectStatement select, EntityConnection ec, HashSet entityTables, HashSet entityConnections) {
		WmNCField[] path = ec.getPath();
		WmEntity target = null;
		for (int i=0; i < path.length; i++) {
			target = path[i].getTargetEntity();
			WmEntity source = path[i].entity();
			String tableName = path[i].getTable().tableName();

			// Each hop table is added once and restricted to the version whose timestamp..endstamp
			// range contains bt.tstamp.
			if (!entityTables.contains(tableName)) {
				entityTables.add(tableName);
				select.addFromTable(tableName, tableName);
				select.andWhere("bt.tstamp BETWEEN " + tableName + ".timestamp AND " + tableName + ".endstamp");
			}

			// From the second hop on, when the source entity lives in a different table, that
			// table is added once and outer-joined to the hop table on the source FDN attribute.
			if (!source.getEntTable().equals(tableName) && i != 0) {
				if (!entityTables.contains(source.getEntTable())) {
					entityTables.add(source.getEntTable());
					select.addFromTable(source.getEntTable(), source.getEntTable());
				}
				select.andWhere(tableName + "." + source.getFdnAttr() + " (+)= " +
						source.getEntTable() + "." + source.getFdnAttr());
			}

			// A source-target pair is linked once, even if several paths pass through it.
			EntityConnectionKey ecKey = new EntityConnectionKey(source, target);
			if (!entityConnections.contains(ecKey)) {
				entityConnections.add(ecKey);
				if (_useRehoming) {
					select.andWhere(tableName + "." + path[i].getColumnName() + " = " +
							target.getEntTable() + "." + target.getFdnAttr());
				}
				else {
					//Un-rehomed queries use a "NO_SEMIJOIN" hint on the current-row subquery
					String tableAlias = tableName + "1";
					select.andWhere(target.getEntTable() + "." + target.getFdnAttr() +
							" IN (\n" +
							"           SELECT /*+ NO_SEMIJOIN */" + tableAlias + "." +
							path[i].getColumnName() + "\n" +
							"           FROM " + tableName + " " + tableAlias + "\n" +
							"           WHERE " + tableAlias + "." + source.getFdnAttr() + " = " + tableName + "." + source.getFdnAttr() + "\n" +
							"             AND " + tableAlias + ".endstamp >= TO_DATE('01/01/2038','DD/MM/YYYY'))");
				}
			}
		}
		
		// target is null only when the path is empty; otherwise the final target's entity table is
		// added with the same time-range condition unless it is already present.
		if (target != null && !entityTables.contains(target.getEntTable())) {
			entityTables.add(target.getEntTable());
			select.addFromTable(target.getEntTable(), target.getEntTable());
			select.andWhere("bt.tstamp BETWEEN " + target.getEntTable() + ".timestamp AND " + target.getEntTable() + ".endstamp");
		}
	}
    
    /**
     * Set key for a directed source-target pair. Equality compares both entities by reference, and
     * the hash is the sum of the two entity ids, so (A,B) and (B,A) share a hash yet are not
     * equal.
     */
    private static class EntityConnectionKey {
		private final WmEntity from;
		private final WmEntity to;
		
		EntityConnectionKey(WmEntity from, WmEntity to) {
			this.from = from;
			this.to = to;
		}
		
		@Override
		public int hashCode() {
			return from.entityId() + to.entityId();
		}
		
		@Override
		public boolean equals(Object key) {
			EntityConnectionKey other = (EntityConnectionKey)key;
			return this.from == other.from && this.to == other.to;
		}
	}
}
