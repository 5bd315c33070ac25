/*
 * Abstract query contract on top of StandardQuery. Subclasses accept a driver query with its
 * parameters, a filter condition, ranking and hourly field maps, and a collection of determiner
 * ids.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.grouping;

import java.util.Collection;
import java.util.Map;

public abstract class EntityQuery extends StandardQuery {

    abstract public void addDriver(DriverQuery driver, EntityDriverParameters params) throws Exception;

    abstract public void setFilterString(String filterCondition);

    abstract public void setNonStoredRankingFieldMap(Map nonStoredRankingFieldMap);

    abstract public void setHourlySBHFieldList(Map hourlySBHFieldList);

	abstract public void setDeterminerIdL(Collection determinerIds);
}
