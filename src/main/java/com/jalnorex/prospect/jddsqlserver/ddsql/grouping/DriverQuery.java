/*
 * Declares what a driver query supplies while SQL is built. It names and builds an entity rollup
 * driver for a subject. It adds entity keys, time keys and entity data to a SelectStatement, links
 * keys into an EntityDataManager, and gives access to its expression dictionary. It also receives
 * the non-time-series field detail map.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.grouping;

import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmExpDictionary;
import com.jalnorex.prospect.jddsqlserver.ddsql.report.NonTimeSeriesFieldDetails;

import java.util.Map;

public interface DriverQuery {

	public String 				getEntityRollupDriver( WmEntity subject, EntityDataManager entityDataManager ) throws Exception;
	public String 				getEntityRollupName();
	public void 				addEntityKeys( String from, SelectStatement ss ) throws Exception;
	public void 				addNCEntityKeys( String from, SelectStatement ss ) throws Exception;
	public void                 addAllEntityKeys( String from, SelectStatement ss ) throws Exception;
	public void 				addTimeKeys( SelectStatement ss ) throws Exception;
	/**
	 * Variant taking the source table name; unlike the other addTimeKeys, it declares no checked
	 * exception.
	 */
	public void                 addTimeKeys( String tableFrom, SelectStatement ss );
	public void 				addEntityDataQuery(SelectStatement ss, WmEntity subject ) throws Exception;
	public void 				addEntityTables( SelectStatement ss, EntityDataManager edm ) throws Exception;
	public void					addKeysToEntityData( EntityDataManager edm, boolean addAllKeys ) throws Exception;
	public WmExpDictionary      getDictionary();
	/**
	 * Takes the same map type that BaseRollup keeps for non-time-series field details.
	 */
	public void 				setNonTimeSeriesFieldTagForCPMap(Map<String, NonTimeSeriesFieldDetails> hashMap);
}
