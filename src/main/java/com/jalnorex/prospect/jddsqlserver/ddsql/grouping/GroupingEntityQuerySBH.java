/*
 * Grouping entity query that, after the inherited driver wiring, adds an instance_id column
 * computed as min(instance_id) for each group to the outer select.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.grouping;

public class GroupingEntityQuerySBH extends GroupingEntityQuery {
    public GroupingEntityQuerySBH(String name, GroupingData gd, boolean focal, boolean timeFirst, boolean useRehoming) {
        super(name, gd, focal, timeFirst, useRehoming);
    }

    @Override
    public void addDriver(DriverQuery dq, EntityDriverParameters edp) throws Exception {
        super.addDriver(dq, edp);
        getSelectStatement().addSelection("instance_id", "min(instance_id)");
    }
}
