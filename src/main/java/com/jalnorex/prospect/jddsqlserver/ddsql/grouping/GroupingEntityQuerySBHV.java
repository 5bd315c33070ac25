/*
 * Grouping entity query for the SBHV path: after the inherited driver wiring, it adds an outer
 * instance_id column computed as min(instance_id) for each group.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.grouping;

public class GroupingEntityQuerySBHV extends GroupingEntityQuery {
    public GroupingEntityQuerySBHV(String name, GroupingData gd, boolean focal, boolean timeFirst, boolean useRehoming) {
        super(name, gd, focal, timeFirst, useRehoming);
    }

    @Override
    public void addDriver(DriverQuery dq, EntityDriverParameters edp) throws Exception {
        super.addDriver(dq, edp);
        getSelectStatement().addSelection("instance_id", "min(instance_id)");
    }
}
