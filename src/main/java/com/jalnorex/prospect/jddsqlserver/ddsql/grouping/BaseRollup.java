/*
 * Abstract base for query blocks that collect the pieces of one rollup level. These are three
 * named-expression lists (plain, rollup and time-scope), registries of traffic, data-availability
 * traffic, trend and entity tables, nested protected rollups, and condition and filter strings.
 * Subclasses supply the entity. Child rollups form a tree that the counting methods walk
 * recursively. addConditionStatements copies the conditions, plus a filter shared by all entries,
 * into a query's select statement.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.grouping;

import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmField;
import com.jalnorex.common.expressions.WmIdentifier;
import com.jalnorex.prospect.jddsqlserver.ddsql.report.NonTimeSeriesFieldDetails;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

abstract public class BaseRollup implements QueryBlock {
	
    private String				   _rollupName;
    private EntityDataManager	   _entityDataManager;
    private NamedExpressionList	   _expressionList			= new NamedExpressionList();
    private NamedExpressionList	   _rollupExpressionList	= new NamedExpressionList();
    private NamedExpressionList    _timeScopeExpressionList = new NamedExpressionList();
    /**
     * Traffic, trend and entity tables and child rollups are keyed by name, DA traffic tables by
     * Integer block id; creating one with an existing key replaces the earlier entry.
     */
    private Map				       _trafficTables			= new HashMap();
    private Map    			       _daTrafficTables			= new HashMap();
    private Map    			       _trendTables				= new HashMap();
    private Map				       _entityTables			= new HashMap();
    private Map				       _rollups					= new HashMap();
    /**
     * A set, so each condition string is kept once, and the order in which they reach the WHERE
     * clause is not fixed.
     */
    private Set					   _conditionStatements		= new HashSet();
    /**
     * Becomes null after clearFilters, after which addFilterString ignores new strings.
     */
    private List					_filters;
    private boolean                 _includeNoTime           = false;
    /**
     * Added to every depth other than -1 when entity data fields are added or looked up.
     */
    protected int                   _depthOffset             = 0;
    private Map<String, NonTimeSeriesFieldDetails> nonTimeSeriesFieldTagForCPMap = new HashMap<String, NonTimeSeriesFieldDetails>();

    
    public final String getName() { 
    	return _rollupName; 
    }
    
    public BaseRollup(String name, EntityDataManager m) {
    	_filters = new LinkedList();
    	_rollupName = name;
    	_entityDataManager = m;
    }
    
    public String getEntityName() {
    	return getEntity().entityName();
    }
    
    abstract public WmEntity getEntity();
    abstract public WmEntity getBaseEntity();
    
    public NamedExpression addField(NamedExpression e) {
    	_expressionList.addNamedExpression( e );
    	return e;
    }
    /**
     * Stores the expression in the time-scope list and also raises _includeNoTime.
     */
    public NamedExpression addNoTimeField(NamedExpression e) {
        addTimeScopeField(e);
        _includeNoTime = true;
        return e;
    }
    
    public NamedExpression addRollupField(NamedExpression e) {
    	_rollupExpressionList.addNamedExpression( e );
    	return e;
    }
    
    public NamedExpression addTimeScopeField(NamedExpression e) {
        _timeScopeExpressionList.addNamedExpression( e );
        return e;
    }

    /**
     * Searches only the plain expression list, not the rollup or time-scope lists.
     */
    public NamedExpression findField(String fieldName) {
    	return _expressionList.getByName( fieldName );
    }
    
    public NamedExpression findFieldExpression(String expr) {
    	return _expressionList.getByExpression( expr );
    }
    
    public NamedExpression findTimeScopeField(String fieldName) {
        return _timeScopeExpressionList.getByName( fieldName );
    }
    
    public NamedExpression findTimeScopeFieldExpression(String expr) {
        return _timeScopeExpressionList.getByExpression( expr );
    }
    
    public TrafficTable getTrafficTable(String name) {
    	return (TrafficTable)_trafficTables.get(name);
    }
    
    public TrafficTable getDATrafficTable(int blockId) {
    	return (TrafficTable)_daTrafficTables.get(new Integer(blockId));
    }
    
    public TrafficTable getTrendTable(String expressionTable) {
    	return (TrafficTable)_trendTables.get(expressionTable);
    }
    public TrafficTable createTrafficTable(String name,int parallelDegree) {
		TrafficTable result = new TrafficTableImp(name,parallelDegree);
    	_trafficTables.put( name, result  );
		return result;
    }

    /**
     * Keyed by block id rather than name, so two tables for the same block replace each other.
     */
    public TrafficTable createDATrafficTable(String name, int blockId,int parallelDegree) {
		TrafficTable result = new DATrafficTableImp(name,blockId,parallelDegree);
    	_daTrafficTables.put( new Integer(blockId), result );
		return result;
    }
    
    public TrafficTable createTrendTable(String name, int hashKey,int parallelDegree) {
		TrafficTable result = new TrendTableImpl(name, hashKey, parallelDegree);
    	_trendTables.put(name, result);
		return result;
    }
  
	public EntityTable createEntityTable( String name,int parallelDegree) {
		// The given name is passed as both of the first two constructor arguments.
		EntityTable result = new EntityTableImp(name,name,parallelDegree);
    	_entityTables.put(name,result);
		return result;
    }
	
    public EntityTable getEntityTable(String name) {
    	return (EntityTable)_entityTables.get( name );
    }
    
	
    public ProtectedRollup getRollup(String name) {
    	return (ProtectedRollup)_rollups.get(name);
    }
    
    /**
     * These collections are live HashMap views with no defined iteration order.
     */
    public Collection getTrafficTableList() {
    	return _trafficTables.values();
    }
    
    public Collection getDATrafficTableList() {
        return _daTrafficTables.values();
    }
    
    public Collection getTrendTableList() {
    	return _trendTables.values();
    }
    
    public Collection getTrafficTableKeys() {
    	return _trafficTables.keySet();
    }
    
    public Collection  getEntityTableList() {
		return _entityTables.values();
	}
	
	public Collection getProtectedRollupList() {
    	return _rollups.values();
    }
    
    public Collection getNamedExpressions() {
    	return _expressionList.getExpressionList();
    }
    
    public Collection getRollupExpressions() {
    	return _rollupExpressionList.getExpressionList();
    }
    
    public Collection getTimeScopeExpressions() {
        return _timeScopeExpressionList.getExpressionList();
    }

	/**
	 * Counts named traffic tables here and in every descendant rollup; DA and trend tables are not
	 * counted. For example, 2 own tables and one child with 1 gives 3.
	 */
	public int getTrafficTableCount() {
		int result = _trafficTables.size();
		Iterator it = _rollups.values().iterator();
		while (it.hasNext()) {
			BaseRollup rup = (BaseRollup)it.next();
			result += rup.getTrafficTableCount();
		}
		return result;
	}
	
	/**
	 * One driver for this rollup plus one for each descendant; a root with two childless children
	 * gives 3.
	 */
	public int getDriverCount() {
		int result = 1;
		Iterator it = _rollups.values().iterator();
		while (it.hasNext()) {
			BaseRollup rup = (BaseRollup)it.next();
			result += rup.getDriverCount();
		}
		return result;
	}
	
	public void addCondition( String c) {
		if (! _conditionStatements.contains( c )) {
			_conditionStatements.add( c );
		}
	}
	
	public boolean hasCondition(	String c ) {
		return _conditionStatements.contains( c );
	}
	
	/**
	 * Once cleared, areFiltersIdentical returns false until the object is rebuilt.
	 */
	public void clearFilters() {
		_filters = null;
	}
	
	public void addFilterString( String s ) {
		if (_filters != null) _filters.add( s );
	}
	
	/**
	 * True only when there is at least one filter, the first is non-empty, and every other filter
	 * equals it. For example, ["a=1","a=1"] gives true and ["a=1","b=2"] gives false.
	 */
	protected boolean areFiltersIdentical() {
		if (_filters == null || _filters.isEmpty()) return false;
		Iterator it = _filters.iterator();
		String first = (String)it.next();
		if (first == null || first.length() == 0) return false;
		while (it.hasNext()) {
			String current = (String)it.next();
			if (! current.equals( first ) ) return false;
		}
		return true;
	}
	
	protected void addConditionStatements(TrafficQueryPrinter printer,BaseQuery query) throws Exception {
		SelectStatement ss = query.getSelectStatement();
		Iterator it = _conditionStatements.iterator();
		while (it.hasNext()) {
			String c = (String)it.next();
			ss.andWhere( c );
		}
		// The shared filter is added once with a comment marker; differing filters add nothing
		// here.
		if (areFiltersIdentical()) {
			String s = "/* Filter */ " + (String)_filters.get(0);
			ss.andWhere( s );
		}
	}

	public NamedExpression addEntityDataField(int depth, WmField attr) throws Exception {
		// Depth -1 maps to 0 with no offset; otherwise depth 2 with offset 1 becomes 3.
		int d = (depth == -1) ? 0: depth + _depthOffset;
		return _entityDataManager.addField(d,attr);
	}
	
	public NamedExpression findEntityDataField(int depth, WmField attr) {
		int d = (depth == -1) ? 0: depth + _depthOffset;
		NamedExpression result = null;
		// Returns null instead of searching when no manager was supplied.
		if (_entityDataManager != null) {
			result = _entityDataManager.findEntityDataField(d,attr);
		}
		return result;
	}
	
	
	public EntityDataManager getEntityDataManager() {
		return _entityDataManager;
	}
	
	
	public BaseRollup createRollup(String name,WmIdentifier rollup, EntityDataManager dm) {
		// The child is built around this rollup's entity and replaces any child registered under
		// the same name.
		ProtectedRollup result = new ProtectedRollup(name, dm, getEntity(), rollup);
		_rollups.put(name,result);
		return result;
	}
    public Map<String, NonTimeSeriesFieldDetails> getNonTimeSeriesFieldTagForCPMap() {
        return nonTimeSeriesFieldTagForCPMap;
    }

    /**
     * Replaces the map outright; the getter hands out the live map.
     */
    public void setNonTimeSeriesFieldTagForCPMap(Map<String, NonTimeSeriesFieldDetails> map) {
        this.nonTimeSeriesFieldTagForCPMap = map;
    }
	
}
