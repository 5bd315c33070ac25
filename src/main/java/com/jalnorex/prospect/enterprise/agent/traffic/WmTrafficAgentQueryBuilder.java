package com.jalnorex.prospect.enterprise.agent.traffic;

import com.jalnorex.common.dao.ClearTablesDAO;
import com.jalnorex.common.dao.DAOException;
import com.jalnorex.common.dao.DoesPackageFunctionExistDAO;
import com.jalnorex.common.dao.GetSystemValueIntDAO;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmExpDictionary;
import com.jalnorex.common.expressions.WmField;
import com.jalnorex.common.expressions.exception.WmFieldNotFoundException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.LocalizedMessage;
import com.jalnorex.common.util.ReportProps;
import com.jalnorex.common.util.SerializableTriple;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.common.util.sql.PreparedStatementWrapper;
import com.jalnorex.prospect.common.dao.CallXrUtilPrepareReportTablesDAO;
import com.jalnorex.prospect.common.dao.GetMinMaxTimestampDAO;
import com.jalnorex.prospect.common.dao.GetMinReportPeriodDAO;
import com.jalnorex.prospect.common.dao.PrepareEntityListTmpDAO;
import com.jalnorex.prospect.common.dao.PrepareFrequencyTmpDAO;
import com.jalnorex.prospect.common.dao.PrepareRgCalendarDefTmpDAO;
import com.jalnorex.prospect.common.dao.PrepareXrScenarioTmpDAO;
import com.jalnorex.prospect.enterprise.agent.api.AgentEnv;
import com.jalnorex.prospect.enterprise.agent.api.AgentNoRetryException;
import com.jalnorex.prospect.enterprise.agent.api.AgentRemoteDataException;
import com.jalnorex.prospect.enterprise.api.WmFieldMapping;
import com.jalnorex.prospect.enterprise.api.WmTrafficFieldMapping;
import com.jalnorex.prospect.enterprise.api.dao.GetRemoteContextIdDAO;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.TranslatorLogic;
import com.jalnorex.prospect.jddsqlserver.ddsql.translation.Translator;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Generate driving tables to bind parameters and produce a dynamic SQL
 * to retrieve remote traffic data according to configured filters.
 * This class works with one EnterpriseTrafficMapping at a time.
 * 
 */
public class WmTrafficAgentQueryBuilder {

	private static final Logger _logger = LogHelper.getLogger(WmTrafficAgentQueryBuilder.class);

	/** The name of the PWeb parallel degree system value to use. */
	private static final String _PARALLEL_DEGREE_NAME = "PWebParallelDegree";
	
	/** prospect remote connection */
	private Connection _remoteConnection = null;
	
	/** remote focal entity */
	private WmEntity _focalEntity = null;
	
	/** How many driving tables did we generate */
	private int _tableCount = 0;
	
	/** Insert statement for the traffic aggregates table */
	private String _insertSql = "";

	/** Data start - local */
	private Date _dataStart;
	
	/** Data end - local */
	private Date _dataEnd;
	
	/** Data access object factory. */
	private WmTrafficAgentDAOFactory _factory;
	
	/** Current agent environment. */
	private AgentEnv _env;
	
	/**
	 * Constructor.  Pass in the current agent environment.
	 * @param factory Agent data access factory.
	 * @param env Environment info for agent run.
	 */
	public WmTrafficAgentQueryBuilder(WmTrafficAgentDAOFactory factory, AgentEnv env) throws LocalizedException {
		_factory = factory;
		_env = env;
		_remoteConnection = _factory.getRemoteConnection();
	}

	/**
	 * Build a SQL query of remote data according to configured mapping.
	 * @param mapping Configured mapping object.
	 * @return Appropriate SQL for agent mapping and time period.
	 */
	public String getReportSql(WmTrafficAgentMapping mapping) throws LocalizedException {
		
		_env.checkCancellation();
		
		// load remote dictionary and find the entity for this EnterpriseFeatureMapping        
        WmExpDictionary remoteDictionary = _factory.getRemoteDictionary();
		_focalEntity = getRemoteFocalEntity(remoteDictionary, mapping);
		
        if(_logger.isDebugEnabled()){
        	_logger.debug(_env.getTagLine() + "getReportSql: "
        			+ " focalEntity=" + _focalEntity.entityName());
		}
        
		// get a properly configured translator
		Translator trans = getConfiguredTranslator(remoteDictionary, mapping);

		// Must be read before initializeDrivingTables runs, since getTableCount exposes this count
		// to callers after getReportSql returns.
		_tableCount = trans.getTrafficTableCount();
		
        // populate the various driving tables
        this.initializeDrivingTables(mapping, remoteDictionary, trans);
        
        // add back a TranslatorLogic object
        TranslatorLogic logic = getTranslatorLogic(_focalEntity, _env);
        
        String sql = null;
        
        try {
            sql = trans.generateSQL(logic);
        }
        catch (Exception e) {
			// Does not return; the helper always throws, so sql is never used while still null.
			throwAgentNoRetryException("getReportSql: ", e);
        }
        
    	// Wrap the sql produced around one that excludes aggregates where 
		// any key value is null (producers expect non-null keys only).	    
	    return wrapNonNullKeys(sql, mapping);
	}
	
	public int getTableCount(){
		return _tableCount;
	}
	
	
	/**
	 * Wrap the sql produced around one that excludes aggregates where
	 * any key value is null (producers expect non-null keys only).
	 * @param sql Input product.
	 * @param mapping Configuration.
	 * @return Filtered SQL.
	 */
	private String wrapNonNullKeys(String sql, WmTrafficAgentMapping mapping){

		// The generated query becomes an inline view so its output column aliases can be tested by
		// name in the outer WHERE.
		StringBuffer sb = new StringBuffer("SELECT * FROM(\n");
	    sb.append(sql);
	    sb.append("\n)");
	    
	    Iterator kmIter = mapping.getKeyFieldMapping().iterator();
	    if(kmIter.hasNext()){
	    	sb.append(" WHERE ");
	    }
	    while(kmIter.hasNext()){
	    	// append one key
	    	WmFieldMapping currMapping = (WmFieldMapping)kmIter.next();
	    	// Uses the enterprise column alias given to addGroupingField in
	    	// getConfiguredTranslator, so the names must stay in step. With no key mappings the
	    	// SQL has no WHERE clause.
	    	sb.append(currMapping.getEnterpriseFieldName()).append(" IS NOT NULL\n");
	    	if(kmIter.hasNext()){
	    		// append 'AND' for all but the last key
	    		sb.append("    AND ");
	    	}
	    }
	    
	    return sb.toString();
	}
	
	public String getInsertSql(){
		return _insertSql;
	}
	
	/**
	 * Configure a translator to produce a query on remote data according to a particular mapping.
	 * @param dict Remote dictionary.
	 * @param mapping Mapping configuration.
	 * @return Fully configured translator.
	 */
	private Translator getConfiguredTranslator(WmExpDictionary dict, WmTrafficAgentMapping mapping){
		
        // a translator should know the range of time for the strategy
		// it will be translating into SQL
		Translator trans = makeTranslator(dict, _focalEntity.entityName(), _env);

		// set the remote "context id" (meaning the source of live remote data)
		trans.setContextId(getTranslatorContext());

		try{

		    //
		    // now add clauses for the questions that we are going to ask
		    //
            
		    //
		    // What is my time grouping?  We can use the configured frequency to 
		    // truncate timestamps from the remote DB.
            //
			String timeGroupingExpr = getTimeGroupingExpr(mapping);

			if(_logger.isDebugEnabled()){
				_logger.debug("getConfiguredTranslator: time grouping: " + timeGroupingExpr);
			}
			
			// The alias "tstamp" must match the tstamp column appended to the insert column list
			// below.
			trans.addTimeGrouping("tstamp", timeGroupingExpr);
		    	
			// Column order here fixes the bind order of _insertSql: available first, then one per
			// key, then tstamp, then each distinct traffic column. tz_offset is always 0, and
			// seconds is the frequency length, e.g. 3600 for hourly.
			String columnList = "tz_offset, seconds, available";
			String valueList = "0, " + String.valueOf(mapping.getFrequency().getSeconds()) + ", ?";
			
		    //
		    // Now ask about the traffic aggregates we wish to return in the report.
		    //
			Iterator ite = mapping.getKeyFieldMapping().iterator();
			while(ite.hasNext()){
				WmFieldMapping currMapping = (WmFieldMapping)ite.next();
				
				// add field grouping for this key
				// TODO: find out if we need to mark key fields unique here (probably)
				String enterpriseKeyColumnName = currMapping.getEnterpriseFieldName();
				trans.addGroupingField(currMapping.getModuleVersionEntityName(), currMapping.getModuleVersionFieldName(), enterpriseKeyColumnName);
				
				// add column and value
				columnList = columnList + ", " + currMapping.getEnterpriseFieldName();
				valueList = valueList + ", ?";
			}

			// add the tstamp column, along with its translated value
			columnList = columnList + ", tstamp";
			// The time grouping returns text in 'YYYY-MM-DD HH24:MI:SS', so the insert converts it
			// back with the same mask.
			valueList = valueList + ", to_date(?, 'YYYY-MM-DD HH24:MI:SS')";
			
			// create set of distinct traffic field columns, and add field definitions to the query
			Set distinctTrafficColumns = new HashSet();
			Iterator tmIter = mapping.getTrafficFieldMapping().iterator();
			while (tmIter.hasNext()) {
				WmTrafficFieldMapping currMapping = (WmTrafficFieldMapping)tmIter.next();
				String targetColumn = currMapping.getTrafficColumnName();
				// only care about distinct columns
				if (!distinctTrafficColumns.contains(targetColumn)) {
					distinctTrafficColumns.add(targetColumn);
					// add traffic field expr and column name, based on traffic field mapping info
					addTrafficFieldExpr(trans, currMapping);
					columnList = columnList + ", " + targetColumn;
					valueList = valueList + ", ?";
				}
			}
			
			
			// Only the column and VALUES part is built; the caller supplies the INSERT INTO and
			// table name.
			_insertSql = "(" + columnList + ") VALUES (" + valueList + ")";
		}
		catch(Exception e){
			throwAgentNoRetryException("getConfiguredTranslator: ", e);
		}
		
		return trans;
	}
	
	/** Add a traffic field expression to the produced query. */
	private void addTrafficFieldExpr(Translator trans, WmTrafficFieldMapping trafficFieldMapping) throws LocalizedException, Exception{

		String remoteEntityName = trafficFieldMapping.getModuleVersionEntityName();
		String trafficFieldExpr = trafficFieldMapping.getTrafficFieldExpr();
		String trafficFieldEnterpriseColumn = trafficFieldMapping.getTrafficColumnName();
		String remoteFieldName = trafficFieldMapping.getModuleVersionFieldName();
		
		String aggregateType = null;
		WmField remoteField = getRemoteField(remoteEntityName, remoteFieldName);
		if (remoteField != null) {
			// Left null when the field is not in the dictionary, and passed on to the translator
			// as null.
			aggregateType = remoteField.aggregationType().getName();
		}
		
		// add field expression using remote field info taken from the dictionary
		trans.addFieldExpression(remoteEntityName, trafficFieldEnterpriseColumn, trafficFieldExpr, aggregateType);
		
		if (_logger.isDebugEnabled()) {
			_logger.debug(_env.getTagLine() + " - addTrafficFieldExpr: "
					+ "remoteEntityName=" + remoteEntityName
					+ ", remoteFieldName=" + remoteFieldName
					+ ", remoteFieldEnterpriseColumn=" + trafficFieldEnterpriseColumn
					+ ", remoteFieldExpr=" + trafficFieldExpr
					);
		}
	}
	
	/** 
	 * Return the remote field with a given name. 
	 * @param entityName Entity name.
	 * @param fieldName Field name.
	 * @return Remote field with given entity and field names, or null if none.
	 */
	private WmField getRemoteField(String entityName, String fieldName) throws LocalizedException {
		WmField rtn = null;
		try {
			rtn =_factory.getRemoteDictionary().findField(entityName, fieldName);
		} catch(WmFieldNotFoundException e) {
			// A missing field is not an error here; the caller treats null as no known aggregation
			// type.
			return null;
		}
		
		return rtn;
	}
	
	
	/**
	 * Return a time grouping expression.
	 * @param mapping Configuration object for desired report.
	 * @return String expression to group remote timestamps.
	 */
	private String getTimeGroupingExpr(WmTrafficAgentMapping mapping){
		
		// Note: hourly is special cased.
		if(mapping.getFrequency().isHourly()){
			// Hourly uses Oracle's native trunc; other frequencies call the remote
			// rg_common.WmTrunc with the frequency id.
			return "to_char(trunc(cp.tstamp, 'HH'), 'YYYY-MM-DD HH24:MI:SS')";
		}
		else{
			
			StringBuffer sb = new StringBuffer();
			
			// standard approach, by constructing a function call to truncate the remote time column, based on period
			sb.append("to_char(rg_common.WmTrunc(cp.tstamp, ");
			sb.append(String.valueOf(mapping.getFrequency().getFrequencyId()));
			sb.append("), 'YYYY-MM-DD HH24:MI:SS')");

			return sb.toString();
		}
	}
	
	
	/**
	 * Return the remote context object to use for producing a translation.
	 * @return Remote context id for context use 'R'.
	 */
	private int getTranslatorContext(){
		Integer contextId = GetRemoteContextIdDAO.execute(_remoteConnection, "R", _env.getWmCancelable());
		if(contextId==null){
			// Always throws, so contextId is never unboxed while null.
			throwAgentNoRetyException("getTranslatorContext: ", "no context id found for context use 'R'");
		}
		
		return contextId.intValue();
	}
	
	
	/**
	 * Make a translator for producing SQL that will be run on the
	 * remote DB to support a data pull.
	 * @param dict Remote dictionary.
	 * @return Translator object configured with agent appropriate settings.
	 */
	private Translator makeTranslator(WmExpDictionary dict, String focalEntityStr, AgentEnv env) {

		Translator anonymousTrans = null;

		int parallelDegree = GetSystemValueIntDAO.execute(_remoteConnection, WmTrafficAgentQueryBuilder._PARALLEL_DEGREE_NAME);
		// A non-positive remote system value means unset and falls back to the local report
		// property.
		if(parallelDegree<=0){
			parallelDegree = ReportProps.getParallelDegree();
		}
		
		// is traffic redefinition present?
		boolean useRedefinition = DoesPackageFunctionExistDAO.execute(_remoteConnection, "wmd_traffic_redefinition", "get_version"); 
		
		try {
			anonymousTrans = new WmTrafficAgentTranslator(dict, focalEntityStr, false, 0, useRedefinition);
			
			anonymousTrans.init();
			anonymousTrans.setParallelDegree(parallelDegree);
			anonymousTrans.setMinReportPeriod(GetMinReportPeriodDAO.execute(_remoteConnection));
		}
		catch (Exception e) {
			throwAgentNoRetryException("makeTranslator: ", e);
		}
		
		return anonymousTrans;
	}
	
	
	/** 
	 * Generate driving tables for strategy execution.
	 * @param remoteDict Remote dictionary.
	 * @param trans Translator used to produce SQL.
	 */
	private void initializeDrivingTables(WmTrafficAgentMapping mapping, 
	                                     WmExpDictionary remoteDict, 
	                                     Translator trans) throws LocalizedException {

		try {
		    // roll back the transaction before setting up the temporary structures
            cleanupConnection();

		    // set up various temporary structures to run the agent query
		    initializeFrequencyList(trans, mapping);
		    initializeEntityList(trans);
		    initializeCalendar();
		    initializeDateTimeScope();
		    populateDrivingTables();
	        initializeInstanceList(trans, remoteDict, mapping);
		    initializeRGReap(mapping);
		    fetchPartitionRange();
		}
		catch (DAOException e) {
			if (e.getCause() instanceof SQLException) {
				// SQL failures become AgentRemoteDataException; other DAO failures are rethrown as
				// their localized form.
				throw new AgentRemoteDataException((SQLException)e.getCause());
			}
			else
				e.throwLocalized();
		}
	}
	
    /**
     * Roll back the remote connection.
     */
    private void cleanupConnection() {
		try {
			_logger.info("cleanupConnection: rollback");
			_remoteConnection.rollback();
		}
		catch(SQLException e) {
			throwAgentRemoteDataException("cleanupConnection: ", e);
		}
	}
    
	
	
	/**
	 * Figure out what remote hours we need to perform a strategy
	 * and populate the rg_calendar_def_tmp table accordingly.
	 */
	private void initializeDateTimeScope() throws DAOException{
		
			// split date range into days
			List days = WmDateRangeSplitter.splitDateRange(_env.getActivityDetails().getDataStartTime(), _env.getActivityDetails().getDataEndTime());
			
			java.sql.Date dtCurrent;
			int nFirstSecond = 0;
			int nLastSecond = 0;
			
			Iterator iterator = days.iterator();
			
			while (iterator.hasNext()) {
				// set up next day to process
				WmDayChunk dayChunk = (WmDayChunk) iterator.next();
				
				// convert java.util.Date to java.sql.Date object
				dtCurrent = new java.sql.Date(dayChunk.getCalendarDate().getTime());
				
				// retrieve first and last second of day in Date object 
				nFirstSecond = dayChunk.getFirstSecond();
				nLastSecond = dayChunk.getLastSecond();
				
				PrepareRgCalendarDefTmpDAO.execute(_remoteConnection, dtCurrent, nFirstSecond, nLastSecond, _env.getWmCancelable());
			}
	}
	
	/**
	 * Figure out what entities are involved in a given strategy and 
	 * populate the entity_list_tmp table accordingly.
	 * @param trans Configured translator.
	 */
	private void initializeEntityList(Translator trans) throws DAOException {
		
		// iterate over entities active in this strategy
		Set entityNames = new HashSet();
		Iterator entIter = trans.getEntityIterator();
		while(entIter.hasNext()){
			entityNames.add((WmEntity)entIter.next());
		}
		PrepareEntityListTmpDAO.execute(_remoteConnection, entityNames, _env.getWmCancelable());
	}
	
	
	/**
	 * Make sure the Remote calendar has at least one active day.
	 */
	private void initializeCalendar(){

		PreparedStatement insertCalendarStmt = null;
		
		// Defines a current, hourly, all-days scope with 24 as the period, so every hour of every
		// day, holidays and weekends included, stays in range.
		String cmd = "INSERT INTO rg_dtscopedef_tmp\n"
						+ "   (scopeType, timeUnit, howManyUnits, includeCurrent,\n"
						+ "    sameHoursEachDay, includeHolidays, holidaysOnly,\n"
						+ "    includeWeekends, weekendsOnly, dtPeriod,\n"
						+ "    extendRange, quickRange)\n"
						+ "VALUES\n"
						+ "   ('C', 'H', 0, 'Y',\n"
						+ "    'Y', 'Y', 'N',\n"
						+ "    'Y', 'N', " + String.valueOf((24)) + ",\n"
						+ "    'N', 'N')";

		try{
			insertCalendarStmt = _remoteConnection.prepareStatement(cmd);
			
			// set the cancelable statement for this activity
			_env.setCancelableStatement(insertCalendarStmt);
	
			if(_logger.isDebugEnabled()){
				_logger.debug("initializeCalendar: " + cmd);
			}
			insertCalendarStmt.executeUpdate();
		}
		catch(SQLException e){
			throwAgentRemoteDataException("initializeCalendar: ", e, cmd);
		}
		finally{
			// clear out the cancelable statement for this activity
			_env.clearCancelableStatement();
			// clean up
			WmSqlUtil.closeStatement(insertCalendarStmt);
		}
	}
	
	
	/**
	 * Select frequency ids according to feature frequency, as well as frequencies required
	 * by involved objects.
	 * @param trans Configured translator.
	 */
	private void initializeFrequencyList(Translator trans, WmTrafficAgentMapping mapping) throws DAOException {
		
		// frequencies required by rrds/calcs involved in mapping populated in trans
		// TODO: how to handle derives? 
		Vector freqList = new Vector();
		trans.getFrequencies(freqList);
		
		// add activity frequency
		Set frequencies = new HashSet(freqList);
		int activityFrequency = mapping.getFrequency().getFrequencyId();
	    // The activity frequency is always included, even if no involved object needs it; the set
	    // removes duplicates.
	    frequencies.add(new Integer(activityFrequency));
		
		PrepareFrequencyTmpDAO.execute(_remoteConnection, frequencies, _env.getWmCancelable());
	}
	
	/**
	 * Call the remote report table preparation to populate the driving tables.
	 */
	private void populateDrivingTables() throws DAOException {

		CallXrUtilPrepareReportTablesDAO.execute(_remoteConnection, _env.getWmCancelable());
	}
	
	
	/**
	 * Get the focal entity indicated by the passed-in mapping, as contained within the provided
	 * dictionary (for communication with the remote agent).
	 */
	private WmEntity getRemoteFocalEntity(WmExpDictionary remoteDict, WmTrafficAgentMapping mapping) {
	    
        // grab moduleVersionEntityName (i.e. remote entity name) from the mapping.
        //     (EnterpriseTrafficMapping has its EnterpriseFeatureMapping) 
        String moduleVersionEntityName = mapping.getEntityMapping().getModuleVersionEntityName();
		
		// The unchecked lookup returns null instead of throwing, which is then reported as a
		// no-retry failure.
		WmEntity focalEntity = remoteDict.findEntityUnchecked(moduleVersionEntityName);			
		if(focalEntity==null){
			String errorContext = "getRemoteFocalEntity: ";
			String errorMsg = "remote entity " + moduleVersionEntityName + " not found";
			// Always throws, so a null entity is never returned.
			throwAgentNoRetyException(errorContext, errorMsg);
		}
		
		return focalEntity;
	}
	
	
	/**
	 * Return a translator logic object with the right first and last time.
	 * @param entity Remote entity we wish to query.
	 * @param env Environment for run.
	 * @return Translator logic object with the right first and last time.
	 */
	private TranslatorLogic getTranslatorLogic(WmEntity entity, AgentEnv env){
		// set dates
		final Timestamp dataStart = env.getActivityDetails().getDataStartTime();
		final Timestamp dataEnd = env.getActivityDetails().getDataEndTime();
		
		// return logic
		return new TranslatorLogic() {
			// null means no time stamp clause
			public String getTimeLogic(String entityName) { return null; }

			// no element logic
			public String getElementLogic(String entityName) { return null; }
			
			// report start time
			public Date getFirstTime() throws Exception { return dataStart; }
			// report end time
			public Date getLastTime() throws Exception { return dataEnd; }
			
			// names of top level entities
			public List getTopLevelEntityNames() { 
				// Returns every entity name in the focal entity's hierarchy, in hierarchy order.
				List entityHierarchy = entity.getEntityHierarchy();
				List rtnList = new ArrayList(entityHierarchy.size());
				Iterator hIter = entityHierarchy.iterator();
				while(hIter.hasNext()){
					WmEntity currEntity = (WmEntity)hIter.next();
					rtnList.add(currEntity.entityName());
				}
				
				return rtnList;
			}
		};
	}
	
	/** Populate the scenario driving table xr_scenario_tmp. */
	private void initializeInstanceList(Translator trans, WmExpDictionary remoteDict, WmTrafficAgentMapping mapping) throws DAOException{

		// iterate over entities, and populate set with instances
		Set activeEntities = new HashSet();
		Iterator trIter = trans.getEntityIterator();
		while(trIter.hasNext()){
			activeEntities.add((WmEntity)trIter.next());
		}
		
		PrepareXrScenarioTmpDAO.execute(_remoteConnection, activeEntities, false, _env.getWmCancelable());
	}

	
	/**
	 * Insert rows into rg_busyhour_tmp for each instance of the mapped remote entity.
	 * @param mapping Configured mapping.
	 */
	private void initializeRGReap(WmTrafficAgentMapping mapping) throws DAOException{

		String remoteEntityName = mapping.getEntityMapping().getModuleVersionEntityName();
		PreparedStatementWrapper populateRGReapStmtWrapper = null;

		StringBuffer cmd = new StringBuffer();
		// Each scenario instance of the mapped entity gets one row per driving timestamp, with
		// constant value and rank of 1.
		cmd.append("INSERT INTO rg_busyhour_tmp (instance_id, tstamp, value, rank)\n");
		cmd.append("   SELECT xr_scenario_tmp.instance_id instance_id,\n");
		cmd.append("          dts.tstamp tstamp,\n");
		cmd.append("          1, 1\n");
		cmd.append("     FROM xr_scenario_tmp xr_scenario_tmp,\n");
		cmd.append("          xr_dtscope_tmp dts,\n");
		cmd.append("          wmn_entity e\n");
		cmd.append("    WHERE xr_scenario_tmp.entity_id = e.entity_id\n");
		cmd.append("      AND e.entity_name = ?\n");
		
		String commandStr = cmd.toString();

		try {
			// Cleared first so rows from an earlier mapping in the same transaction are not added
			// twice.
			ClearTablesDAO.execute(_remoteConnection, "rg_busyhour_tmp", _env.getWmCancelable());
			// prepare, bind, and set statement as cancelable
			populateRGReapStmtWrapper = new PreparedStatementWrapper(_remoteConnection.prepareStatement(commandStr));
			_env.setCancelableStatement(populateRGReapStmtWrapper);
			populateRGReapStmtWrapper.setString(1, remoteEntityName);
			
			populateRGReapStmtWrapper.executeUpdate();
			
			if(_logger.isDebugEnabled()){
				_logger.debug("initializeRGReap: " + commandStr + " " + populateRGReapStmtWrapper);
			}
		} 
		catch (SQLException e) {
			throwAgentRemoteDataException("initializeRGReap: ", e, commandStr, populateRGReapStmtWrapper);
		}
		finally{
			// clear out the cancelable statement for this activity
			_env.clearCancelableStatement();
			// clean up
			WmSqlUtil.closeStatement(populateRGReapStmtWrapper);
		}
	}
	
	
	/**
	 * Fetch the minimum and maximum timestamps of the xr_dtscope_tmp driving table.
	 */
	private void fetchPartitionRange(){

		// pull from the bounds of dt_scope_tmp (local timezone)
		SerializableTriple drivingTableBounds = GetMinMaxTimestampDAO.execute(_remoteConnection, "xr_dtscope_tmp", _env.getWmCancelable());
		
		// deal with results
		if(drivingTableBounds!=null){
			// Stored as the partition range of the driving table for this run, replacing any
			// earlier values.
			_dataStart = (Date)drivingTableBounds.first();
			_dataEnd = (Date)drivingTableBounds.second();
		}
		else{
			// Always throws, so the debug log below never sees null bounds.
			throwAgentNoRetyException("fetchPartitionRange: ", "xr_dtscope_tmp returned no rows!");
		}
		
		if(_logger.isDebugEnabled()){
			// log the partition range and row count
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// Logging only; the range is shown as a BETWEEN clause for reading, not executed.
			_logger.debug("fetchPartitionRange: partition prune:\n" +
					"BETWEEN to_date('" +
					dateFormat.format(_dataStart) +
					"', 'YYYY-MM-DD HH24:MI:SS') AND to_date(" +
					dateFormat.format(_dataEnd) +
					"', 'YYYY-MM-DD HH24:MI:SS') " +
					"rows: " +
					drivingTableBounds.third());
		}
	}
	
	
	/**
	 * Throw an AgentRemoteDataException with a standard message and the passed-in details.
	 * @param context Method name of calling function.
	 * @param e Original exception.
	 */
	private void throwAgentRemoteDataException(String context, SQLException e){

		// Always throws after logging to the agent environment; callers rely on this never
		// returning.
		_env.error(context + e.getMessage());
		throw new AgentRemoteDataException(e);
	}
	
	
	/**
	 * Throw an AgentRemoteDataException with a standard message and the passed-in details.
	 * @param context Method name of calling function.
	 * @param e Original exception.
	 * @param cmd SQL command text.
	 */
	private void throwAgentRemoteDataException(String context, SQLException e, String cmd){

		_logger.error(_env.getTagLine() + " " + context + cmd);
		throwAgentRemoteDataException(context, e);
	}
	
	
	/**
	 * Throw an AgentRemoteDataException with a standard message and the passed-in details.
	 * @param context Method name of calling function.
	 * @param e Original exception.
	 * @param cmd SQL command text.
	 * @param cmdWrapper wrapper for command and binds
	 */
	private void throwAgentRemoteDataException(String context, SQLException e, String cmd, PreparedStatementWrapper cmdWrapper){

		_logger.error(_env.getTagLine() + " " + context + cmd + " " + cmdWrapper);
		throwAgentRemoteDataException(context, e);
	}
	
	
	/**
	 * Throw an AgentNoRetryException when something goes horribly wrong.
	 * @param context Message used to easily identify where we are in the lifecycle.
	 * @param throwMsg Exception message text.
	 */
	private void throwAgentNoRetyException(String context, String throwMsg){

		_env.error(context + throwMsg);
		LocalizedMessage lm = new LocalizedMessage("agent.traffic.translator_failed");
		_env.error(context + lm);
		// No retry, since a bad configuration or missing remote entity would fail again the same
		// way.
		throw new AgentNoRetryException(lm);
	}
	
	
	/**
	 * Throw an AgentNoRetryException when something goes horribly wrong.
	 * @param context Message used to easily identify where we are in the lifecycle.
	 * @param e Causal exception.
	 */
	private void throwAgentNoRetryException(String context, Exception e){

		_logger.error(_env.getTagLine() + " " + context, e);
		_env.error(context + e.getMessage());
		LocalizedMessage lm = new LocalizedMessage("agent.traffic.translator_failed");
		_env.error(context + lm);
		throw new AgentNoRetryException(e, lm);
	}
}
