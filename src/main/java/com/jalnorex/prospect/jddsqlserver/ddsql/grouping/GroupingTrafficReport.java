/*
 * Builds the report query for a grouping traffic report from a set of named entity rollups, one of
 * which is primary. print() fills the top select with the filter, time and entity keys and named
 * selections. It then builds one focal entity query for the primary rollup and one entity query
 * for each other rollup. All of these queries share a single driver query. Before each query is
 * built, the rollup's data manager is given its traffic tables and the secondary key filters.
 * Rollups must be registered through addRollup or createEntityRollup before print is called.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.grouping;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.expressions.WmDictionaryException;
import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmExpDictionary;
import com.jalnorex.common.expressions.WmField;
import com.jalnorex.common.expressions.WmIdentifier;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Traffic report with one grouping driver, branching from the primary rollup to the other rollups.
 */
public class GroupingTrafficReport extends TrafficReport
{
    /**
     * Rollups keyed by name; a rollup added under an existing name replaces the earlier entry.
     * Being a HashMap, its iteration order in print and the count methods is unspecified.
     */
    private Map _entityRollups =  new HashMap();
    /**
     * Set to the first rollup ever added unless setPrimaryRollup overrides it; print refuses to
     * run while it is null.
     */
    private EntityRollup _primaryRollup = null;

    /**
     * Used only by doVendorMapping to turn a vendor key's entity into the alias prefix of its
     * lookup table.
     */
    private final WmExpDictionary dictionary;

	/**
	 * Filter expressions for the secondary keys.
	 */
	protected List secondaryKeyFilterExpressions;


    public GroupingTrafficReport (WmExpDictionary dictionary , WmEntity e , boolean timeFirst , WmEntity clusterEntity ){
		super(e, timeFirst, clusterEntity);
        this.dictionary = dictionary;
    }

    /**
     * Registers the primary query with the report query before any secondary query, and adds
     * vendor and technology lookups only after all rollups are printed.
     */
    public void print( TrafficQueryPrinter p )
        throws Exception
    {
        if (_primaryRollup == null){
            throw new LocalizedException("report.invalid.no_primary_rollup");
        }
		ReportQuery reportQuery = p.createReportQuery();
		SelectStatement ss = reportQuery.getSelectStatement();
		if (_trafficFilter != null)
			ss.andWhere(_trafficFilter);
		DriverQuery dq = p.createDriverQuery();

		// The flag decides key order in the select; with timeFirst true, time keys come before
		// entity keys.
		if (_groupingData.getTimeFirst()){
			dq.addTimeKeys(_primaryRollup.getName(), ss);
			dq.addAllEntityKeys(_primaryRollup.getName(), ss);
		}
		else{
			dq.addAllEntityKeys(_primaryRollup.getName(), ss);
			dq.addTimeKeys(_primaryRollup.getName(), ss);
		}

        Iterator it = getNamedExpressions().iterator();
        while( it.hasNext() ){
            NamedExpression n = (NamedExpression) it.next();
            ss.addSelection(n.getName(), n.getExpression());
        }

		EntityQuery primaryQuery = p.createFocalEntityQuery(_primaryRollup.getName());
		primaryQuery.setComment("ER");
		// Gathers traffic table keys from every rollup in the map, the primary included, because
		// the primary's data manager receives the combined list. For example, two rollups with one
		// key each give two tables, so multipleTables is true.
		List trafficTables = new ArrayList();
        it = _entityRollups.values().iterator();
        while( it.hasNext() ){
            com.jalnorex.prospect.jddsqlserver.ddsql.grouping.EntityRollup er = (com.jalnorex.prospect.jddsqlserver.ddsql.grouping.EntityRollup) it.next();
			trafficTables.addAll(er.getTrafficTableKeys());
		}
		boolean multipleTables = false;
		if (trafficTables.size() > 1)
			multipleTables = true;
		_primaryRollup.getEntityDataManager().setTraficTables(trafficTables);
         _primaryRollup.getEntityDataManager().setSecondaryKeyFilterExpressions(getSecondaryKeyFilterExpressions());
		 // Only a GroupingDriverQuery carries this flag. The same dq is reused for every secondary
		 // rollup below, and the flag is recomputed for each one.
		 if (dq instanceof GroupingDriverQuery)
			   ((GroupingDriverQuery)dq).setMultipleTrafficTables( multipleTables );
        dq.setNonTimeSeriesFieldTagForCPMap(getNonTimeSeriesFieldTagForCPMap());
		primaryQuery.addDriver(dq, new EntityDriverParameters(_primaryRollup.getEntity(),
															_primaryRollup.getName(),
															_primaryRollup.getEntityDataManager(),
															false, p.getVendorFilter(_primaryRollup.getEntity())));


        // The primary receives the CP field map only when it has protected rollups, while every
        // secondary rollup receives it unconditionally.
        if(!_primaryRollup.getProtectedRollupList().isEmpty()){
            _primaryRollup.setNonTimeSeriesFieldTagForCPMap(getNonTimeSeriesFieldTagForCPMap());
        }

		_primaryRollup.print(p, primaryQuery);
        primaryQuery.setNonStoredRankingFieldMap(getNonStoredRankMap());
        primaryQuery.setHourlySBHFieldList(getHourlySBHList());
        primaryQuery.setDeterminerIdL(getDeterminerIdList());

		reportQuery.setPrimaryEntityQuery(primaryQuery);

		it = _entityRollups.values().iterator();
        while( it.hasNext() ){
            com.jalnorex.prospect.jddsqlserver.ddsql.grouping.EntityRollup er = (com.jalnorex.prospect.jddsqlserver.ddsql.grouping.EntityRollup) it.next();
            // Identity check, so the primary, already printed above, is skipped even though it is
            // in the map.
            if(er != _primaryRollup){
                	er.setNonTimeSeriesFieldTagForCPMap(getNonTimeSeriesFieldTagForCPMap());
				   // Unlike the primary, a secondary rollup counts only its own keys: one key
				   // gives false, two or more give true.
				   multipleTables = false;
				   if (er.getTrafficTableKeys().size() > 1)
					   multipleTables = true;
				   if (dq instanceof GroupingDriverQuery)
					   ((GroupingDriverQuery)dq).setMultipleTrafficTables( multipleTables );
				   er.getEntityDataManager().setTraficTables(er.getTrafficTableKeys());
				   er.getEntityDataManager().setSecondaryKeyFilterExpressions(getSecondaryKeyFilterExpressions());
		   

                EntityQuery q = p.createEntityQuery(er.getName());
				q.setComment("ER");
				EntitySequence seq = er.getEntitySequence();
			    // Secondary rollups are marked as on a branch only when their entity sequence has
			    // a pivot; the primary driver always passes false.
			    boolean onBranch = seq.hasPivot();
				q.addDriver(dq, 
					new EntityDriverParameters(er.getEntity(), 
											       er.getName(),
											       er.getEntityDataManager(),
											       onBranch,
											       p.getVendorFilter(er.getEntity())));

                er.print(p, q);
                reportQuery.addEntityQuery(q);
            }
        }
		doVendorMapping(ss);
    }

	/**
	 * Does nothing unless ss is a TopSelectStatement. Each VendorNamedExpression key gets an
	 * inline view over wm_vendor, joined with an Oracle-style (+) outer join on vendor_id. For
	 * example, an entity alias "cell" gives the alias "cell_wm_vendor". Other keys whose field is
	 * tech_id get the same treatment against wmd_technology, using the key's own entity alias.
	 */
	private void doVendorMapping(SelectStatement ss) throws WmDictionaryException {

		if (!(ss instanceof TopSelectStatement)) return;
		TopSelectStatement top = (TopSelectStatement)ss;
		Iterator keyIterator = ss.getKeyList().iterator();
		while (keyIterator.hasNext()) {
			NamedExpression ne = (NamedExpression)keyIterator.next();
			if (ne instanceof com.jalnorex.prospect.jddsqlserver.ddsql.grouping.VendorNamedExpression) {
				com.jalnorex.prospect.jddsqlserver.ddsql.grouping.VendorNamedExpression vendor = (com.jalnorex.prospect.jddsqlserver.ddsql.grouping.VendorNamedExpression)ne;
				String entityAlias = dictionary.getEntityAlias(vendor.getEntity());
				String alias = entityAlias + "_wm_vendor";
				String statement = "SELECT /* " +alias+ " */ vendor_id, vendor_name FROM wm_vendor";
				
				top.addFrom(alias ,  statement);
				top.andWhere(alias+".vendor_id (+)= "+vendor.getExpression());
			}
			else {
				WmField field = ne.getField();
				if (field != null) {
					if ("tech_id".equals(field.fieldName())) {
						String alias = ne.getEntityAlias() + "_wmd_tech";
						String statement = "SELECT /* " +alias+ " */ tech_id, tech_name FROM wmd_technology";
						top.addFrom(alias, statement);
						top.andWhere(alias+".tech_id (+)= " + ne.getExpression());
					}
				}
			}
		}
	}


    /**
     * The first rollup added becomes primary. A later rollup with the same name replaces the map
     * entry but not an existing primary reference.
     */
    public void addRollup( com.jalnorex.prospect.jddsqlserver.ddsql.grouping.EntityRollup er ){
        if (_primaryRollup == null)
            _primaryRollup = er;
        _entityRollups.put( er.getName() , er);
    }

    /**
     * The rollup is always built against this report's focal entity and registered through
     * addRollup.
     */
    public com.jalnorex.prospect.jddsqlserver.ddsql.grouping.EntityRollup createEntityRollup(String name, WmIdentifier relation,
                                                                                              EntityDataManager dm) {
        com.jalnorex.prospect.jddsqlserver.ddsql.grouping.EntityRollup result =
            new com.jalnorex.prospect.jddsqlserver.ddsql.grouping.EntityRollup(name , dm, getFocalEntity(), relation);
        addRollup(result);
        return result;
    }

    /**
     * Does not add er to the map, so a primary set only here contributes no traffic tables or
     * counts.
     */
    public void setPrimaryRollup( com.jalnorex.prospect.jddsqlserver.ddsql.grouping.EntityRollup er){
        _primaryRollup = er;
    }

    /**
     * Returns null when no rollup has that name.
     */
    public com.jalnorex.prospect.jddsqlserver.ddsql.grouping.EntityRollup findRollup( String name ){
        return (com.jalnorex.prospect.jddsqlserver.ddsql.grouping.EntityRollup) _entityRollups.get( name );
    }

    /**
     * Requires a primary rollup to be set.
     */
    public String getPrimaryRollupName() {
        return _primaryRollup.getName();
    }

	/**
	 * Sums over every rollup in the map, the primary included.
	 */
	public int getTrafficTableCount()
	{
		int result = 0;
        Iterator it = _entityRollups.values().iterator();
        while ( it.hasNext() )
        {
			BaseRollup rup = (BaseRollup) it.next();
			result += rup.getTrafficTableCount();
		}
		return result;
    }

	public int getDriverCount()
	{
		int result = 0;
        Iterator it = _entityRollups.values().iterator();
        while ( it.hasNext() )
        {
			BaseRollup rup = (BaseRollup) it.next();
			result += rup.getDriverCount();
		}
		return result;
	}

        /**
         * Get list of secondary key filter expressions.
         * @return Collection
         */
        public Collection getSecondaryKeyFilterExpressions() {
                // Null until set; print hands this same reference to every rollup's data manager.
                return secondaryKeyFilterExpressions;
        }

        /**
         * Set a list of filters for the secondary keys.
         * @param secondaryKeyFilterExpressions
         */
        public void setSecondaryKeyFilterExpressions(List
                secondaryKeyFilterExpressions) {
                this.secondaryKeyFilterExpressions = secondaryKeyFilterExpressions;
        }
}
