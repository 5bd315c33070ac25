/*
 * Reads, creates, updates, nominates, removes and renames the UDC fields of module versions, using
 * plain SQL on pe_mv_udc_field_vw and stored procedures in the enterprise_mapping and RENAME_UDC
 * packages. Writes are staged in two temp tables, the common field columns by
 * WmModuleVersionFieldApi.populateTempTable and the UDC columns by populateUdcTempTable, and one
 * procedure call then applies them for a module-version id. Dependencies between UDC fields are
 * found by parsing a field's expression against a WmImportedUdcDictionary for a remote datasource;
 * these dictionaries are cached per datasource key in a static synchronized map, used only while
 * holding that map's lock, and evicted after UDC writes for that key. Readers build arrays with
 * buildUdcFieldList and then fill attributes through WmModuleVersionFieldAttrBuilder. SQL errors
 * are turned into localized exceptions by error code in the processSQLException overloads, every
 * one of which throws.
 */
package com.jalnorex.prospect.enterprise.api.impl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedSQLException;
import com.jalnorex.common.expressions.WmExpDictionary;
import com.jalnorex.common.expressions.WmExpFactory;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.WmExpression;
import com.jalnorex.common.expressions.WmField;
import com.jalnorex.common.expressions.WmIdentifier;
import com.jalnorex.common.expressions.WmUDCField;
import com.jalnorex.common.expressions.WmValue;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.LocalizedMessage;
import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.datasources.WmDataSourceUtil;
import com.jalnorex.prospect.enterprise.api.WmApiEntity;
import com.jalnorex.prospect.enterprise.api.WmApiField;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.WmDataSourceValue;
import com.jalnorex.prospect.enterprise.api.WmEnterpriseEntity;
import com.jalnorex.prospect.enterprise.api.WmModuleVersion;
import com.jalnorex.prospect.enterprise.api.WmModuleVersionUdcField;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * This is the implementation of the local module version api that
 * manages udc fields.
 */
public class WmModuleVersionUdcFieldApi {

	private final Logger _logger = LogHelper.getLogger(getClass());
	
    /**
     * Per-instance helpers: _agentApi schedules agent activities, _dsApi looks up datasources and
     * remote connections, and _mvApi resolves module versions and their ids.
     */
    private final WmAgentActivityApi _agentApi = new WmAgentActivityApi();
    private final WmDataSourceApi _dsApi = new WmDataSourceApi();
    private final WmModuleVersionApi _mvApi = new WmModuleVersionApi();
    /**
     * Static helpers shared by every instance: _entityApi lists enterprise entities for
     * runSchemaAgent, and _mappingApi answers whether fields and entities are mapped in a module
     * version.
     */
    private static final WmEnterpriseEntityApi _entityApi = new WmEnterpriseEntityApi();
    private static final WmModuleVersionMappingApi _mappingApi = 
						new WmModuleVersionMappingApi();
    /**
     * Cache of parsed datasource dictionaries keyed by WmDataSourcePk. Callers hold this map's
     * monitor for the whole lookup, use and clearConnection of a dictionary, because a cached
     * instance is bound to the calling thread's connections while in use. Entries are removed
     * after UDC fields of that datasource key are created or updated, so the next use builds a
     * fresh dictionary.
     */
    private static Map _datasourceDictionaryMap = 
                                    Collections.synchronizedMap(new HashMap());
    
    // These are the SQL error codes we are expecting
    private final int _moduleNotFound = 20103;
    /**
     * Being final ints set from constant values, these are compile-time constants, which is what
     * lets them appear as case labels in the processSQLException switches below.
     */
    private final int _versionNotFound = 20104;
    private final int _dataSourceNotFound = 20105;
    private final int _mvEntityNotFound = 20108;
    private final int _mvFieldNotFound = 20110;
    private final int _mvUdcDependencyFound = 20116;
    private final int _udcReportDefDependency = 20119;
    
    // A possible rename error:
    private final int _newNameAlreadyExists = 20104;
    // Another possible validation error:
    private final int _udcAlreadyExists = 20119;
	/**
	 * Matched only in the rename error mapping, where it selects the name-promoted message for the
	 * new field name.
	 */
	private final int _udcAlreadyPromoted = 20120;

    // The builder for constructing UDC field attributes:
    private final WmModuleVersionFieldAttrBuilder _attrBuilder = 
		new WmModuleVersionFieldAttrBuilder();
	
    /**
     * Creates UDC fields for a module version in the given datasource. The module-version id is
     * resolved first, both temp tables are then refilled on this connection, and
     * create_mv_udc_fields applies them. All five arguments are required, and each statement is
     * registered with the cancelable while it runs.
     */
    public void createModuleVersionUdcFields(Connection conn, 
	                                         WmModuleVersion modVersion,
										     WmDataSourcePk dataSourceKey,
                                             WmModuleVersionUdcField[] udcFields, 
											 WmCancelable cancelable)
        																throws LocalizedException {
        String _PROC = "createModuleVersionUdcFields: ";
        // The procedure receives only the datasource name and the module-version id, so the field
        // rows must already be staged in the temp tables on this same connection when it runs.
        String sql = 
			"{ call enterprise_mapping.create_mv_udc_fields(?, ?) }";
        
        if(conn == null || modVersion == null || dataSourceKey == null 
				|| udcFields == null || cancelable == null)
            throw new IllegalArgumentException();
	
        if(_logger.isDebugEnabled()) {
			_logger.debug(new StringBuffer()
				.append(_PROC).append("importing ").append(udcFields.length)
				.append(" udc fields").toString());
        }
		
		long start = System.currentTimeMillis();
		
		// Get the module version ID:
        modVersion.valid();
        // A null id means the lookup found no such module version; it is logged and thrown as
        // mapping.modversion.no_version_found before any temp table is touched.
        Integer moduleVersionId = _mvApi.getModuleVersionId(conn, modVersion, 
															cancelable);
        if (moduleVersionId == null) {
			LocalizedMessage msg = new LocalizedMessage(
				"mapping.modversion.no_version_found",
				modVersion.getModuleName(), modVersion.getVersionName());
			_logger.error(new StringBuffer()
				.append(_PROC).append(msg.getMessage()).toString());
			throw new LocalizedException(msg);
		}
        
        // Declared outside the try so the finally block reaches it; it is still null if staging
        // the temp tables fails, and the finally runs all the same.
        CallableStatement s = null;
        
        try {

			// Populate the module version field temp table:
            WmModuleVersionFieldApi.populateTempTable(conn, moduleVersionId, 
													  udcFields, cancelable);
													  
			// Populate the UDC field temp table:
			populateUdcTempTable(conn, moduleVersionId, udcFields, cancelable);
			
			// Order matters: both temp tables are filled before this call, the common field
			// columns first and the UDC columns second, all keyed by the same module-version id.
			s = conn.prepareCall(sql);
            s.setString(1, dataSourceKey.getName());
            s.setInt(2, moduleVersionId.intValue());
            cancelable.setStatement(s, s);
            s.execute();
            
        } catch (SQLException e) {
            // Every processSQLException overload throws, so after a SQL failure the dictionary is
            // not evicted and the timing log is skipped. Error 20105 becomes
            // datasource.value.not_found; any other code becomes a LocalizedSQLException.
            processSQLException(_PROC, e, dataSourceKey);
        } finally {
            // The cancelable is cleared before the statement is closed, so it no longer holds a
            // closed statement; both lines are reached even when s is still null.
            cancelable.clearStatement(s);
            WmSqlUtil.closeStatement(s);
        }
		
		// Now delete the datasource dictionary since we changed it:
		_datasourceDictionaryMap.remove(dataSourceKey);
		
        if(_logger.isDebugEnabled()) {
			long delta = System.currentTimeMillis() - start;
			_logger.debug(new StringBuffer()
				.append(_PROC).append("done ").append(" time: ")
				.append(delta).append("ms").toString());
        }
    }
    

    /**
     * Same validation and staging sequence as createModuleVersionUdcFields, applied by
     * update_mv_udc_fields; after success it also notifies WmModuleVersionFieldCaches once for
     * each entity touched.
     */
    public void updateModuleVersionUdcFields(Connection conn, 
	                                         WmModuleVersion modVersion,
		                                     WmDataSourcePk dataSourceKey,
                                             WmModuleVersionUdcField[] udcFields,
										     WmCancelable cancelable)
        																throws LocalizedException {
        String _PROC = "updateModuleVersionUdcFields: ";
        
        if(conn == null || modVersion == null || dataSourceKey == null 
				|| udcFields == null || cancelable == null)
            throw new IllegalArgumentException();
	
        if(_logger.isDebugEnabled()) {
			_logger.debug(new StringBuffer()
				.append(_PROC).append("updating ").append(udcFields.length)
				.append(" udc fields").toString());
        }
		
		long start = System.currentTimeMillis();
		
		// Get the module version ID:
        modVersion.valid();
        Integer moduleVersionId = _mvApi.getModuleVersionId(conn, modVersion, 
															cancelable);
        if (moduleVersionId == null) {
			LocalizedMessage msg = new LocalizedMessage(
				"mapping.modversion.no_version_found",
				modVersion.getModuleName(), modVersion.getVersionName());
			_logger.error(new StringBuffer()
				.append(_PROC).append(msg.getMessage()).toString());
			throw new LocalizedException(msg);
		}
        
        CallableStatement s = null;
        
        try {

			// Populate the module version field temp table:
            WmModuleVersionFieldApi.populateTempTable(conn, moduleVersionId, 
													  udcFields, cancelable);
													  
			// Populate the UDC field temp table:
			populateUdcTempTable(conn, moduleVersionId, udcFields, cancelable);
			
			String sql = "{ call enterprise_mapping.update_mv_udc_fields(?, ?) }";
			s = conn.prepareCall(sql);
            s.setString(1, dataSourceKey.getName());
            s.setInt(2, moduleVersionId.intValue());
            cancelable.setStatement(s, s);
            s.execute();
            
        } catch (SQLException e) {
            // As in the create path this always throws, so dictionary eviction and cache
            // notification below happen only when the update succeeded.
            processSQLException(_PROC, e, dataSourceKey);
        } finally {
            cancelable.clearStatement(s);
            WmSqlUtil.closeStatement(s);
        }
		
		// Now delete the datasource dictionary since we changed it:
		_datasourceDictionaryMap.remove(dataSourceKey);
		
		// Entity names are upper-cased before the set check, so each entity is reported once per
		// call whatever its case. Example: fields on Sales, SALES and Orders give two
		// notifications, for SALES and ORDERS.
		HashSet entityList = new HashSet();
		for(int i = 0; i < udcFields.length; i++) {
			String name = udcFields[i].getEntityName().toUpperCase();
			if (entityList.add(name)) {
				WmModuleVersionFieldCaches.getInstance()
					.moduleVersionEntityFieldsChanged(modVersion, name, null);
			}
		}
        		
        if(_logger.isDebugEnabled()) {
			long delta = System.currentTimeMillis() - start;
			_logger.debug(new StringBuffer()
				.append(_PROC).append("done ").append(" time: ")
				.append(delta).append("ms").toString());
        }
    }


	/**
	 * This method returns the module version udc fields that depend
	 * on the given field.
	 */
	public WmModuleVersionUdcField[] getDependantUdcFields(
		Connection conn, WmModuleVersion modVersion, WmModuleVersionUdcField field) 
																throws LocalizedException {
		// The field's datasource decides where dependants come from: a local one is queried
		// through the dependency view of this module version, an active, non-deleted remote one by
		// parsing the field's expression from its dictionary, and any other state raises
		// datasource.not_active. Each dependant key is then loaded as a full UDC field of the same
		// datasource.
		String _PROC = "getDependantUdcFields: ";
		
		// conn, modVersion and field are required; both keys are then checked with valid() before
		// any lookup.
		if (conn == null || modVersion == null || field == null) {
			throw new IllegalArgumentException();
		}
		modVersion.valid();
		field.valid();
		long start = System.currentTimeMillis();
		WmModuleVersionUdcField[] result = null;
		// Built from the field's own datasource name; the same key selects the datasource, the
		// cached dictionary and the datasource of the dependants loaded at the end.
		WmDataSourcePk pk = new WmDataSourcePk(field.getDataSourceName());
		
		// Now get the datasource value object
		WmDataSourceValue ds = _dsApi.getDataSourceLocal(conn, pk);
		WmApiField[] dependantFields = null;
		
		// Now get the dependant fields based on the type of datasource
		if (ds.isLocal()) {
			// Local datasource: dependants come from the stored dependency rows of this module
			// version, with no expression parsing.
			dependantFields = getLocalDependantUdcFields(conn, modVersion, field);
		} else if (ds.isActive() && !ds.isDeleted()) {
			Connection remoteConn = null;
			WmImportedUdcDictionary dictionary = null;
			try {
				// A new remote connection is opened for each call and closed in the outer finally,
				// after the shared dictionary has been detached from it.
				remoteConn = WmDataSourceUtil.getConnection(ds.getName());
				
				// Dictionaries are shared across threads through the static map. The lock covers
				// the lookup or creation, the whole use of the dictionary and its detaching, because
				// getDictionary attaches this call's connections to a shared instance.
				synchronized(_datasourceDictionaryMap) {
					try {
						dictionary = getDictionary(conn, remoteConn, pk);
						dependantFields = getRemoteDependantUdcFields(dictionary, field);
					} finally {
						if(dictionary != null) dictionary.clearConnection();
					}
				}
			} finally {
				WmSqlUtil.closeConnection(remoteConn);
			}
		} else {
			LocalizedMessage msg = new LocalizedMessage(
				"datasource.not_active", ds.getName());
			_logger.error(new StringBuffer()
				.append(_PROC).append(msg.getMessage()).toString());
			throw new LocalizedException(msg);
		}
		
		// Now populate the dependency on the module version UDC fields:
		result = new WmModuleVersionUdcField[dependantFields.length];
		for(int i = 0; i < dependantFields.length; i++) {
			result[i] = getModuleVersionUdcField(conn, pk, dependantFields[i]);
		}
		
		if(_logger.isDebugEnabled()) {
			long delta = System.currentTimeMillis() - start;
			_logger.debug(new StringBuffer()
				.append(_PROC).append("done ").append(" time: ")
				.append(delta).append("ms")
				.append("   size: ").append(result.length).toString());
		}
		
		return result;
	}
	
	
	/**
	 * This returns all the current UDC fields for a given module-version entity that
	 * are usable with behavior analysis.
	 */
	public WmModuleVersionUdcField[] getModuleVersionBHUdcFields(Connection conn,
			WmDataSourcePk dataSourceKey, WmApiEntity entityKey)
			throws LocalizedException {
		// Same shape as the other readers, but rows are limited to bh_ok = Y and the attributes
		// are filled by buildBHUdcFieldAttributes instead of buildUdcFieldAttributes.
		String _PROC = "getModuleVersionBHUdcFields: ";
		long start = System.currentTimeMillis();

		// _selectSql already ends with the FROM clause, so the WHERE is appended directly; entity
		// and datasource compare case-insensitively, while bh_ok is matched against the literal Y
		// bound at position 3.
		String sql = _selectSql + 
				" WHERE UPPER(mv_entity_name) = UPPER(?) \n" + 
				"   AND UPPER(datasource_name) = UPPER(?) \n" +
				"   AND bh_ok = ? \n";

		// Only the entity key is validated here; conn and dataSourceKey must be non-null because
		// they are dereferenced directly.
		entityKey.valid();

		PreparedStatement s = null;
		ResultSet rs = null;
		WmModuleVersionUdcField[] result = null;
		try {

			// Populate the statment:
			s = conn.prepareStatement(sql);
			s.setString(1, entityKey.getEntityName());
			s.setString(2, dataSourceKey.getName());
			s.setString(3, "Y");

			// Run the query and get the result set:
			rs = s.executeQuery();

			// Create and populate the UDC fields:
			result = buildUdcFieldList(rs);

		} catch (SQLException e) {
			// handleUnexpectedSQLException always throws, so result is non-null whenever execution
			// reaches the attribute builder below.
			handleUnexpectedSQLException(_PROC, e);
		} finally {
			WmSqlUtil.closeObjects(s, rs);
		}

		// Now populate the field attributes:
		_attrBuilder.buildBHUdcFieldAttributes(conn, result);

		if (_logger.isDebugEnabled()) {
			long delta = System.currentTimeMillis() - start;
			_logger.debug(new StringBuffer().append(_PROC).append("done ")
					.append(" time: ").append(delta).append("ms").append(
							"   size: ").append(result.length).toString());
		}

		return result;
	}

	/**
	 * This returns all the current UDC fields for a given module-version entity that
	 * are usable with reporting.
	 */
	public WmModuleVersionUdcField[] getModuleVersionUdcReportFields(Connection conn,
			WmDataSourcePk dataSourceKey, WmApiEntity entityKey) throws LocalizedException
	{
		// % marks no restriction: passing it for vendor, tech type and filter makes the
		// seven-argument overload add no extra conditions and bind only the datasource and entity
		// names.
		String allTypes = "%";
		return getModuleVersionUdcReportFields(conn, dataSourceKey, entityKey, 
				allTypes, allTypes, allTypes, false);
	}
	
	// This method builds the LIKE conditions for the filter text, adding an ESCAPE
	// clause when the filter text contains escaped wild card chars
	private String configureConditionalsWildCards(String allTypes, String filterText, boolean extendedSearch) 
	{
		// Returns an empty string when filterText is exactly %, so no filter placeholders exist;
		// otherwise the fragment starts with AND and is appended after the existing WHERE
		// conditions. Its ? count must match what populatePreparedStatement binds: six for
		// extended search, one otherwise. filterText must be non-null, since indexOf is called on
		// it.
		String conditionalSql = "";
		if(!allTypes.equals(filterText)) 
		{
			if(extendedSearch) 
			{
				// ESCAPE is added when indexOf finds a backslash before % or _ at an index above
				// zero; the SQL then receives a single backslash as the LIKE escape character on
				// every compared column.
				if(filterText.indexOf("\\%") > 0 || filterText.indexOf("\\_") > 0) 
				{
					conditionalSql = new StringBuffer()
					.append(conditionalSql)
					.append(" AND (  mv_field_name like (?) ESCAPE '\\'")
					.append(" OR field_group_name like (?) ")
					.append(" ESCAPE '\\'")
					.append(" OR heading1 like (?) ESCAPE '\\'")
					.append(" OR heading2 like (?) ESCAPE '\\'")
					.append(" OR description like (?) ESCAPE '\\'")
					.append(" OR vendor like (?) ")
					.append(" ESCAPE '\\' )")
					.toString();
				}
				else 
				{
					// Extended search compares six columns with OR, each placeholder receiving the
					// same filter text.
					conditionalSql = new StringBuffer()
					.append(conditionalSql)
					.append(" AND (  mv_field_name like (?) ")
					.append(" OR field_group_name like (?) ")
					.append(" OR heading1 like (?) ")
					.append(" OR heading2 like (?) ")
					.append(" OR description like (?) ")
					.append(" OR vendor like (?) )")
					.toString();
				}
			}
			else
			{
				if(filterText.indexOf("\\%") > 0 || filterText.indexOf("\\_") > 0) 
				{
					// The substr keeps the text after the last dot of mv_field_name: for A.B.C the
					// length is 5 and INSTR(...,'.',-1) is 4, so the start is 5-(5-4-1)=5 and the
					// result is C. Without a dot INSTR gives 0 and the start is 1, the whole name.
					conditionalSql = new StringBuffer()
					.append(conditionalSql)
					.append(" AND substr(mv_field_name, LENGTH(mv_field_name) - (LENGTH(mv_field_name) -  INSTR(mv_field_name,'.',-1)-1) ) like (?) ESCAPE '\\'")
					.toString();					

				}
				else
				{
					conditionalSql = new StringBuffer()
					.append(conditionalSql)
					.append(" AND substr(mv_field_name, LENGTH(mv_field_name) - (LENGTH(mv_field_name) -  INSTR(mv_field_name,'.',-1)-1) ) like (?)")
					.toString();						
				}
			}
			
		}
		return conditionalSql;
	}
		
	// This method is responsible for setting the optional values in the prepped statement
	private void populatePreparedStatement(PreparedStatement s, String vendorType, String techType, String allTypes, String filterText, boolean extendedSearch) throws SQLException 
	{
		// Positions 1 and 2 are bound by the caller, so optional values start at 3. The branches
		// mirror the SQL the callers build: a vendor placeholder exists only for a non-null vendor
		// other than %, a tech-type placeholder only for a non-null tech type other than %, and a
		// null vendor adds vendor is NULL with no placeholder. nextPosition ends where the filter
		// values begin.
		int nextPosition = 3;
		if(vendorType != null && !vendorType.equals(allTypes) && techType != null && !techType.equals(allTypes)) 
		{
			// Example: vendor V1 and tech T1 put vendor = ? at 3 and tech_types = ? at 4, so the
			// filter starts at 5.
			s.setString(3, vendorType);
			s.setString(4, techType);
			nextPosition++;
			nextPosition++;
		} 
		else if(vendorType != null && !vendorType.equals(allTypes) && techType != null && techType.equals(allTypes)) 
		{
			s.setString(3, vendorType);
			nextPosition++;
		} 
		else if(vendorType != null && vendorType.equals(allTypes) && techType != null && techType.equals(allTypes)) 
		{
			// Neither type restricts the query, so no placeholder was added and the filter starts
			// at 3; the same holds for a null vendor with tech type %.
			nextPosition = 3;
		} 
		else if(vendorType == null && techType != null && techType.equals(allTypes)) 
		{
			nextPosition = 3;
		}
		else if(vendorType == null && techType != null) 
		{
			// A null vendor added vendor is NULL without a placeholder, so the tech type takes
			// position 3.
			s.setString(3, techType);
			nextPosition++;
		} 
		else if(vendorType != null && vendorType.equals(allTypes) && techType != null) 
		{
			// Vendor % added nothing, so a real tech type is the first optional value, at 3.
			s.setString(3, techType);
			nextPosition++;				
		}  
		else if(vendorType != null && !vendorType.equals(allTypes) && techType == null) 
		{
			// A null tech type adds no condition at all, so only the vendor is bound.
			s.setString(3, vendorType);
			nextPosition++;				
		} 

		// Uses the same test as configureConditionalsWildCards so bound values match placeholders:
		// six copies of filterText from nextPosition for extended search, one otherwise. Example:
		// vendor V1, tech % and extended search bind the vendor at 3 and the filter at 4 through
		// 9.
		if(!allTypes.equals(filterText)) 
		{
			if(extendedSearch) 
			{
				s.setString(nextPosition, filterText);
				s.setString(++nextPosition, filterText);
				s.setString(++nextPosition, filterText);
				s.setString(++nextPosition, filterText);
				s.setString(++nextPosition, filterText);
				s.setString(++nextPosition, filterText);
			} 
			else
			{
				s.setString(nextPosition, filterText);
			}
		}				
	
	}
	
	/**
	 * This returns all the current UDC fields for a given module-version entity that
	 * are usable with reporting given the parameters the user has selected. 
	 */
	public WmModuleVersionUdcField[] getModuleVersionUdcReportFields(Connection conn,
			WmDataSourcePk dataSourceKey, WmApiEntity entityKey, 
			String vendorType, String techType, String filterText, boolean extendedSearch) throws LocalizedException	
	{
		// Builds the query in three appended steps that must stay in step with
		// populatePreparedStatement: vendor condition, tech-type condition, then the filter
		// fragment. DISTINCT drops rows whose selected values are identical, and the result is
		// filled by buildUdcFieldAttributes.
		String _PROC = "getModuleVersionUdcReportFields: ";
		long start = System.currentTimeMillis();

		String sql = "SELECT DISTINCT  mv_field_name, mv_entity_name, \n" + 
						"       heading1, heading2, \n" +
						"       description, is_dimension, \n" +
						"       field_group_name, field_type, aggr_name, \n" +
						"       is_virtual, tech_types, datasource_name, \n" +
						"       udc_source, calc_source, modified, \n" +
						"       is_valid, is_complex, owner, \n" +
						"       original_datasource_name, vendor \n" +
						"  FROM pe_mv_udc_field_vw \n" + 
						" WHERE UPPER(datasource_name) = UPPER(?) \n" +
						"   AND UPPER(mv_entity_name) = UPPER(?)" ;
		String allTypes = "%";
		
		// Vendor % adds nothing; a null vendor restricts to rows without a vendor and adds no
		// placeholder; any other value is an exact, case-sensitive match bound at 3.
		if(vendorType == null || !vendorType.equals(allTypes)) 
		{
			if(vendorType != null)
				sql = new StringBuffer().append(sql)
						.append(" AND vendor = ?").toString();
			else
				sql = new StringBuffer().append(sql)
						.append(" AND vendor is NULL").toString();				
		}
		
		// Tech type % or null adds nothing; any other value is an exact match on tech_types.
		// Unlike vendor, null here does not select rows with an empty value.
		if(techType == null || !techType.equals(allTypes)) 
		{
			if(techType != null)
				sql = new StringBuffer().append(sql)
						.append(" AND tech_types =?").toString();
		}

		// filterText must be non-null, since configureConditionalsWildCards calls indexOf on it
		// when it is not %.
		sql = new StringBuffer().append(sql)
					.append(configureConditionalsWildCards(allTypes, filterText, extendedSearch)).toString();			
				
		entityKey.valid();

		PreparedStatement s = null;
		ResultSet rs = null;
		WmModuleVersionUdcField[] result = null;
		try 
		{

			// Populate the statment:
			s = conn.prepareStatement(sql);
			s.setString(1, dataSourceKey.getName());
			s.setString(2, entityKey.getEntityName());
			// Binds vendor, tech type and filter values from position 3 on, in the same order as
			// the fragments were appended above.
			populatePreparedStatement(s, vendorType, techType, allTypes, filterText, extendedSearch);
			

			// Run the query and get the result set:
			rs = s.executeQuery();

			// Create and populate the UDC fields:
			result = buildUdcFieldList(rs);

		} catch (SQLException e) 
		{
			handleUnexpectedSQLException(_PROC, e);
		} 
		finally 
		{
			WmSqlUtil.closeObjects(s, rs);
		}

		// Now populate the field attributes:
		_attrBuilder.buildUdcFieldAttributes(conn, result);

		if (_logger.isDebugEnabled()) 
		{
			long delta = System.currentTimeMillis() - start;
			_logger.debug(new StringBuffer().append(_PROC).append("done ")
					.append(" time: ").append(delta).append("ms").append(
							"   size: ").append(result.length).toString());
		}

		return result;
	}

	/**
	 * This returns the number of current UDC fields for a given module-version entity that
	 * are usable with reporting given the parameters the user has selected. 
	 */
	public int getModuleVersionUdcReportFieldsSize(Connection conn,
			WmDataSourcePk dataSourceKey, WmApiEntity entityKey, 
			String vendorType, String techType, String filterText, boolean extendedSearch) throws LocalizedException	
	{
		// Counts the rows the seven-argument getModuleVersionUdcReportFields returns for the same
		// arguments by wrapping an identical DISTINCT select in SELECT COUNT(*). Its conditions
		// and bindings must stay identical to that method for the two results to agree.
		String _PROC = "getModuleVersionUdcReportFieldsSize: ";
		int fieldSize = 0;
		
		String sql = "SELECT COUNT (*) FROM (SELECT DISTINCT  mv_field_name, mv_entity_name, \n" + 
						"       heading1, heading2, \n" +
						"       description, is_dimension, \n" +
						"       field_group_name, field_type, aggr_name, \n" +
						"       is_virtual, tech_types, datasource_name, \n" +
						"       udc_source, calc_source, modified, \n" +
						"       is_valid, is_complex, owner, \n" +
						"       original_datasource_name, vendor \n" +
						"  FROM pe_mv_udc_field_vw \n" + 
						" WHERE UPPER(datasource_name) = UPPER(?) \n" +
						"   AND UPPER(mv_entity_name) = UPPER(?)" ;

		String allTypes = "%";
		
		if(vendorType == null || !vendorType.equals(allTypes)) 
		{
			if(vendorType != null)
				sql = new StringBuffer().append(sql)
						.append(" AND vendor = ?").toString();
			else
				sql = new StringBuffer().append(sql)
						.append(" AND vendor is NULL").toString();				
		}
		
		if(techType == null || !techType.equals(allTypes)) 
		{
			if(techType != null)
				sql = new StringBuffer().append(sql)
						.append(" AND tech_types = ?").toString();
		}

		sql = new StringBuffer().append(sql)
					.append(configureConditionalsWildCards(allTypes, filterText, extendedSearch)).toString();
					
		// Closes the parenthesis opened before the inner SELECT, after every WHERE condition
		// including the filter fragment.
		sql = new StringBuffer().append(sql).append(")").toString();	
		
		long start = System.currentTimeMillis();
		
		entityKey.valid();

		PreparedStatement s = null;
		ResultSet rs = null;
		try 
		{
			// Populate the statment:
			s = conn.prepareStatement(sql);
			s.setString(1, dataSourceKey.getName());
			s.setString(2, entityKey.getEntityName());
			populatePreparedStatement(s, vendorType, techType, allTypes, filterText, extendedSearch);
			
			// Run the query and get the result set:
			rs = s.executeQuery();

			// COUNT(*) yields exactly one row; fieldSize stays 0 only if the query returns none.
			if (rs.next())
			{
				fieldSize = rs.getInt(1);
			}
		} catch (SQLException e) {
			handleUnexpectedSQLException(_PROC, e);
		} finally {
			WmSqlUtil.closeObjects(s, rs);
		}

		if (_logger.isDebugEnabled()) 
		{
			long delta = System.currentTimeMillis() - start;
			_logger.debug(new StringBuffer().append(_PROC).append("done ")
					.append(" time: ").append(delta).append("ms").append(
							"   size: ").append(fieldSize).toString());
		}

		return fieldSize;
	}
	
	
	/**
	 * Looks up one UDC field by datasource and field key and throws mapping.udcfield.not_found
	 * when it is absent.
	 */
	public WmModuleVersionUdcField getModuleVersionUdcField(Connection conn,
															WmDataSourcePk dataSourceKey,
															WmApiField fieldKey) 
															throws LocalizedException {
		return getModuleVersionUdcField(conn, dataSourceKey, fieldKey, false);
	}


    /**
     * Matches entity, field and datasource names ignoring case and returns the first row. With
     * returnNull false a missing field is logged and thrown; with returnNull true null is returned
     * instead.
     */
    public WmModuleVersionUdcField getModuleVersionUdcField(Connection conn, 
		                                                    WmDataSourcePk dataSourceKey,
															WmApiField fieldKey, 
		                                                    boolean returnNull)
        															throws LocalizedException {
        String _PROC = "getModuleVersionUdcField: ";
		String sql = 
            "SELECT  mv_field_name, mv_entity_name, \n" +
            "       heading1, heading2, \n" +
            "       description, is_dimension, \n" +
            "       field_group_name, field_type, aggr_name, \n" +
            "       is_virtual, tech_types, datasource_name, \n" +
            "       udc_source, calc_source, modified, \n" +
            "       is_valid, is_complex, owner, \n" +
			"       original_datasource_name, vendor \n" + 
			"  FROM pe_mv_udc_field_vw \n" +
            " WHERE UPPER(mv_entity_name) = UPPER(?) \n" +
            "   AND UPPER(mv_field_name) = UPPER(?) \n" +
            "   AND UPPER(datasource_name) = UPPER(?) ";
       
        if(conn == null || dataSourceKey == null || fieldKey == null) 
            throw new IllegalArgumentException();
        
		long start = System.currentTimeMillis();

        fieldKey.valid();

        PreparedStatement s = null;
        ResultSet rs = null;

        WmModuleVersionUdcField result = null;
        try {
            
            // Populate the statment:
            s = conn.prepareStatement(sql);
            s.setString(1, fieldKey.getEntityName());
            s.setString(2, fieldKey.getFieldName());
            s.setString(3, dataSourceKey.getName());
            
            // Run the query and get the result set:
            rs = s.executeQuery();
            
            // Create and populate the UDC field:
			WmModuleVersionUdcField[] fields = buildUdcFieldList(rs);
			// Only the first row is used; the query has no ORDER BY, so if several rows match,
			// which one comes first is up to the database.
			if(fields.length > 0) {
				result = fields[0];
			}
        } catch (SQLException e) {
			handleUnexpectedSQLException(_PROC, e);
        } finally {
            WmSqlUtil.closeObjects(s, rs);
        }

		if (result == null && !returnNull) {
			LocalizedMessage msg = new LocalizedMessage(
				"mapping.udcfield.not_found", fieldKey.getEntityName(),
				fieldKey.getFieldName());
			_logger.error(new StringBuffer()
				.append(_PROC).append(msg.getMessage()).toString());
			throw new LocalizedException(msg);
		}
		
		// Now populate the field attributes:
		_attrBuilder.buildUdcFieldAttributes(conn, result);
		
        if(_logger.isDebugEnabled()) {
            long delta = System.currentTimeMillis() - start;
            _logger.debug(new StringBuffer()
				.append(_PROC).append("done ").append(" time: ")
				.append(delta).append("ms").toString());
        }
        
        return result;
    }
	
	
    /**
     * Same lookup keyed by the module and version names instead of a datasource.
     */
    public WmModuleVersionUdcField getModuleVersionUdcField(Connection conn, 
		                                                    WmModuleVersion modVersion,
															WmApiField fieldKey) 
															throws LocalizedException {
		return getModuleVersionUdcField(conn, modVersion, fieldKey, false);
	}


    /**
     * Used by updatePromotedUDCSource with returnNull true, so module versions that lack the
     * referring field are skipped rather than failing.
     */
    public WmModuleVersionUdcField getModuleVersionUdcField(Connection conn, 
		                                                    WmModuleVersion modVersion,
															WmApiField fieldKey,
		                                                    boolean returnNull)
        															throws LocalizedException {
        String _PROC = "getModuleVersionUdcField: ";
		String sql = 
			"SELECT  mv_field_name, mv_entity_name, \n" +
            "       heading1, heading2, \n" +
            "       description, is_dimension, \n" +
            "       field_group_name, field_type, aggr_name, \n" +
			"       is_virtual, tech_types, datasource_name, \n" +
			"       udc_source, calc_source, modified, \n" +
            "       is_valid, is_complex, owner, \n" +
			"       original_datasource_name, vendor \n" + 
			"  FROM pe_mv_udc_field_vw \n" +
            " WHERE UPPER(mv_entity_name) = UPPER(?) \n" +
            "   AND UPPER(mv_field_name) = UPPER(?) \n" + 
			"   AND UPPER(module_name) = UPPER(?) \n" +
			"   AND UPPER(version_name) = UPPER(?) \n";
       
        if(conn == null || modVersion == null || fieldKey == null) 
            throw new IllegalArgumentException();
        
		long start = System.currentTimeMillis();

        modVersion.valid();
        fieldKey.valid();

        PreparedStatement s = null;
        ResultSet rs = null;

        WmModuleVersionUdcField result = null;
        try {
            
            // Populate the statment:
            s = conn.prepareStatement(sql);
            s.setString(1, fieldKey.getEntityName());
            s.setString(2, fieldKey.getFieldName());
			s.setString(3, modVersion.getModuleName());
			s.setString(4, modVersion.getVersionName());
            
            // Run the query and get the result set:
            rs = s.executeQuery();
            
            // Create and populate the UDC field:
			WmModuleVersionUdcField[] fields = buildUdcFieldList(rs);
			if(fields.length > 0) {
				result = fields[0];
			}
        } catch (SQLException e) {
			handleUnexpectedSQLException(_PROC, e);
        } finally {
            WmSqlUtil.closeObjects(s, rs);
        }

		if (result == null && !returnNull) {
			LocalizedMessage msg = new LocalizedMessage(
				"mapping.udcfield.not_found", fieldKey.getEntityName(),
				fieldKey.getFieldName());
			_logger.error(new StringBuffer()
				.append(_PROC).append(msg.getMessage()).toString());
			throw new LocalizedException(msg);
		}
		
		// Now populate the field attributes:
		_attrBuilder.buildUdcFieldAttributes(conn, result);
		
        if(_logger.isDebugEnabled()) {
            long delta = System.currentTimeMillis() - start;
            _logger.debug(new StringBuffer()
				.append(_PROC).append("done ").append(" time: ")
				.append(delta).append("ms").toString());
        }
        
        return result;
    }
	
	
    /**
     * Lists the valid local UDC fields (is_valid and local both Y) of a module version. entityKey
     * is optional; when given, it narrows the result to one entity through a fifth parameter.
     * Attributes are filled by the module-version form of the builder.
     */
    public WmModuleVersionUdcField[] getModuleVersionUdcFields(Connection conn, 
		                                                       WmModuleVersion modVersion,
		                                                       WmApiEntity entityKey) 
																		throws LocalizedException {
        String _PROC = "getModuleVersionUdcFields: ";
		String sql = 
			"SELECT  mv_field_name, mv_entity_name, \n" +
            "       heading1, heading2, \n" +
            "       description, is_dimension, \n" +
            "       field_group_name, field_type, aggr_name, \n" +
			"       is_virtual, tech_types, datasource_name, \n" +
			"       udc_source, calc_source, modified, \n" +
            "       is_valid, is_complex, owner, \n" +
			"       original_datasource_name, vendor \n" +
			"  FROM pe_mv_udc_field_vw \n" +
			" WHERE UPPER(module_name) = UPPER(?) \n" +
			"   AND UPPER(version_name) = UPPER(?) \n" +
			"   AND is_valid = ? \n" + 
			"   AND local = ? \n";
       
        if(conn == null || modVersion == null)
            throw new IllegalArgumentException();
        
		long start = System.currentTimeMillis();

        modVersion.valid();

        PreparedStatement s = null;
        ResultSet rs = null;
        
		WmModuleVersionUdcField[] result = null;
		if(entityKey != null) {
			entityKey.valid();
		}
        try {
            
			// The entity condition is appended before prepareStatement, so placeholder 5 exists
			// exactly when it is bound below.
			if(entityKey != null) {
				sql = new StringBuffer().append(sql)
					.append("\n   AND UPPER(mv_entity_name) = UPPER(?)")
					.toString();
			}
			
            // Populate the statment:
            s = conn.prepareStatement(sql);
			s.setString(1, modVersion.getModuleName());
			s.setString(2, modVersion.getVersionName());
            s.setString(3, "Y");
			s.setString(4, "Y");
			if(entityKey != null) {
				s.setString(5, entityKey.getEntityName());
			}
            
            // Run the query and get the result set:
            rs = s.executeQuery();
            
            // Create and populate the UDC fields:
            result = buildUdcFieldList(rs);

        } catch (SQLException e) {
			handleUnexpectedSQLException(_PROC, e);
        } finally {
            WmSqlUtil.closeObjects(s, rs);
				}
		
		// Now populate the field attributes:
		_attrBuilder.buildUdcFieldAttributes(conn, modVersion, result);
			
        if(_logger.isDebugEnabled()) {
			long delta = System.currentTimeMillis() - start;
			_logger.debug(new StringBuffer()
				.append(_PROC).append("done ").append(" time: ")
				.append(delta).append("ms")
				.append("   size: ").append(result.length).toString());
        }
        
        return result;
			}


	/**
	 * Counterpart of getModuleVersionUdcFields for valid fields whose local flag is N, for one
	 * entity that is required here; conn, modVersion and entityKey must all be non-null.
	 */
	public WmModuleVersionUdcField[] getRemoteUdcFields(
		Connection conn, WmModuleVersion modVersion, WmApiEntity entityKey) 
																  throws LocalizedException {
		String _PROC = "getRemoteUdcFields: ";
		String sql = 
			"SELECT  mv_field_name, mv_entity_name, \n" +
            "       heading1, heading2, \n" +
            "       description, is_dimension, \n" +
            "       field_group_name, field_type, aggr_name, \n" +
			"       is_virtual, tech_types, datasource_name, \n" +
			"       udc_source, calc_source, modified, \n" +
            "       is_valid, is_complex, owner, \n" +
			"       original_datasource_name, vendor \n" +
			"  FROM pe_mv_udc_field_vw \n" +
			" WHERE UPPER(mv_entity_name) = UPPER(?) \n" +
			"   AND UPPER(module_name) = UPPER(?) \n" +
			"   AND UPPER(version_name) = UPPER(?) \n" +
			"   AND is_valid = ? \n" + 
			"   AND local = ? \n";
       
		long start = System.currentTimeMillis();

		modVersion.valid();
		entityKey.valid();

        PreparedStatement s = null;
        ResultSet rs = null;
        
		WmModuleVersionUdcField[] result = null;
        try {
            
            // Populate the statment:
            s = conn.prepareStatement(sql);
			s.setString(1, entityKey.getEntityName());
			s.setString(2, modVersion.getModuleName());
			s.setString(3, modVersion.getVersionName());
            // Positions 4 and 5 select valid rows (Y) that are not local (N).
            s.setString(4, "Y");
			s.setString(5, "N");
            
            // Run the query and get the result set:
            rs = s.executeQuery();
            
            // Create and populate the UDC fields:
            result = buildUdcFieldList(rs);

        } catch (SQLException e) {
			handleUnexpectedSQLException(_PROC, e);
        } finally {
            WmSqlUtil.closeObjects(s, rs);
		}
		
		// Now populate the field attributes:
		_attrBuilder.buildUdcFieldAttributes(conn, modVersion, result);
			
		if(_logger.isDebugEnabled()) {
			long delta = System.currentTimeMillis() - start;
			_logger.debug(new StringBuffer()
				.append(_PROC).append("done ").append(" time: ")
				.append(delta).append("ms")
				.append("   size: ").append(result.length).toString());
		}
		
		return result;
	}


	/**
	 * Nominates UDC fields into the module version under the enterprise datasource. Each field is
	 * checked, stamped with one shared modification time, tagged with its source datasource and
	 * given fresh dependency rows, and only then are all of them written together by
	 * createModuleVersionUdcFields. If any field is mapped in the module version, the traffic
	 * schema agent is scheduled afterwards.
	 */
	public void nominateUdcFields(Connection conn, WmModuleVersion modVersion,
								  WmModuleVersionUdcField[] fields) 
												   throws LocalizedException {
		String _PROC = "nominateUdcFields: ";
								
        if(conn == null || modVersion == null || fields == null)
            throw new IllegalArgumentException();
	
        if(_logger.isDebugEnabled()) {
			_logger.debug(new StringBuffer()
				.append(_PROC).append("nominating ").append(fields.length)
				.append(" udc fields").toString());
        }
		
		long start = System.currentTimeMillis();
		
		// Validate the module version:
        modVersion.valid();
		
		// Hack a WmCancellable since its not used:
		WmCancelable cancelable = new WmNullCancelable();
		
		// Now get the enterprise datasource:
		WmDataSourceValue ds = _dsApi.getEnterpriseDataSource(conn);
		
		// Now get the modification time:
		Timestamp modifyTime = new Timestamp(System.currentTimeMillis());
		
		// Now go through the fields and nominate them for this module-version:
		boolean runTrafficSchema = false;
		// Duplicates collapse here by the fields' equals and hashCode; the same set is handed to
		// createUdcDependency, which requires each referenced UDC to be in it.
		Set fieldSet = new HashSet();
		fieldSet.addAll(Arrays.asList(fields));
		for(Iterator i = fieldSet.iterator(); i.hasNext();) {
			WmModuleVersionUdcField field = (WmModuleVersionUdcField)i.next();
			// One invalid field stops the nomination with mapping.udcfield.nominate_invalid before
			// createModuleVersionUdcFields is reached.
			if(!field.isValid()) {
				LocalizedMessage msg = new LocalizedMessage(
					"mapping.udcfield.nominate_invalid", field.getEntityName(),
					field.getFieldName());
				_logger.error(new StringBuffer()
					.append(_PROC).append(msg.getMessage()).toString());
				throw new LocalizedException(msg);
			}
			
			// Now overwrite any changes to the modification time:
			field.setModificationTime(modifyTime);

			// A field from another datasource records that datasource as its original one unless
			// one is already set; fields already in the enterprise datasource keep it null.
			// createUdcDependency uses this name to choose the dictionary that parses the field.
			if(field.getOriginalDataSourceName() == null 
					&& !field.getDataSourceName().equalsIgnoreCase(ds.getName()))
				field.setOriginalDataSourceName(field.getDataSourceName());

			// Now assign or update all dependencies:
			createUdcDependency(conn, modVersion, field, fieldSet);
			
			// Once one mapped field is found the flag stays true, and the && skips further mapping
			// lookups.
			if(!runTrafficSchema 
					&& _mappingApi.isModuleVersionFieldMapped(conn, modVersion, 
													  field))
				runTrafficSchema = true;
		}
		
		// The array is rebuilt from the set, so duplicates in the input are written once.
		fields = new WmModuleVersionUdcField[fieldSet.size()];
		fieldSet.toArray(fields);
		
		// Now create them locally:
		createModuleVersionUdcFields(conn, modVersion, ds.getDataSourcePk(), 
									 fields, cancelable);
	
		// Now instantiate the traffic schema agent if needed:
		if(runTrafficSchema) {
			// Now schedule the traffic schema agent on all the mapped entities:
			runSchemaAgent(conn, modVersion);
		}
		
        if(_logger.isDebugEnabled()) {
			long delta = System.currentTimeMillis() - start;
			_logger.debug(new StringBuffer()
				.append(_PROC).append("done ").append(" time: ")
				.append(delta).append("ms").toString());
        }
    }



	/**
	 * Removes one UDC field from a module version through remove_mv_udc_field. A field mapped in
	 * the module version is refused with mapping.udcfield.remove_mapped before the database is
	 * called; procedure errors become module, entity, field or dependency messages by error code.
	 */
	public void removeUdcField(Connection conn, WmModuleVersion modVersion,
							   WmDataSourcePk datasource, WmApiField field) 
											 throws LocalizedException {
		String _PROC = "removeUdcField: ";
		String sql = 
			"{ call enterprise_mapping.remove_mv_udc_field(?, ?, ?, ?, ?) }";
                                 
		// datasource is not in this check but is dereferenced for parameter 5 and in the error
		// path, so it must be non-null too.
		if(conn == null || modVersion == null || field == null) 
			throw new IllegalArgumentException();
		
		modVersion.valid();
		field.valid();
		
		// Make sure the field isn't mapped:
		if(_mappingApi.isModuleVersionFieldMapped(conn, modVersion, field)) {
			LocalizedMessage msg = new LocalizedMessage(
				"mapping.udcfield.remove_mapped", field.getEntityName(), 
				field.getFieldName());
			_logger.error(new StringBuffer()
				.append(_PROC).append(msg.getMessage()).toString());
			throw new LocalizedException(msg);
		}
		
		long start = System.currentTimeMillis();
		
		CallableStatement s = null;
		try { 
			s = conn.prepareCall(sql);
			s.setString(1, modVersion.getModuleName());
			s.setString(2, modVersion.getVersionName());
			s.setString(3, field.getEntityName());
			s.setString(4, field.getFieldName());
			s.setString(5, datasource.getName());
										   
			s.execute();
		} catch (SQLException e) {
			// The datasource name is passed so that a code not matched here can still be reported
			// as datasource-not-found (20105).
			processSQLException(_PROC, e, modVersion, datasource.getName(), field);
		} finally {
			WmSqlUtil.closeStatement(s);
		}
		
		// Reached only after a successful call; the field cache is told that the fields of this
		// entity in this module version changed.
		if(field != null)
			WmModuleVersionFieldCaches.getInstance().moduleVersionEntityFieldsChanged(modVersion, field.getEntityName(), null);
		
		if(_logger.isDebugEnabled()) {
			long delta = System.currentTimeMillis() - start;
			_logger.debug(new StringBuffer()
				.append(_PROC).append("done ").append(" time: ")
				.append(delta).append("ms").toString());
		}
	}
	
	
	/**
	 * Adapts a full UDC field to the key objects removeUdcField expects, using the field's own
	 * datasource name; field must be non-null because it is read before any check.
	 */
	public void removeNominatedUdcField(Connection conn, WmModuleVersion modVersion,
									    WmModuleVersionUdcField field) 
										  throws LocalizedException {
		WmDataSourcePk datasourceKey = new WmDataSourcePk();
		datasourceKey.setName(field.getDataSourceName());
		WmApiField apiField = new WmApiField();
		apiField.setEntityName(field.getEntityName());
		apiField.setFieldName(field.getFieldName());
		removeUdcField(conn, modVersion, datasourceKey, apiField);
	}


	/**
	 * Runs the same mapping check and passes the same five arguments as removeUdcField, but calls
	 * can_delete_udc. It returns normally when nothing is raised; dependency codes 20116 and 20119
	 * surface as remove_depend and remove_depend_rep_def. It does not notify the field cache.
	 */
	public void checkUDCFieldDependencies(Connection conn, WmModuleVersion modVersion,
							   WmDataSourcePk datasource, WmApiField field) 
											 throws LocalizedException {
		String _PROC = "checkUDCFieldDependencies: ";
		String sql = 
			"{ call enterprise_mapping.can_delete_udc(?, ?, ?, ?, ?) }";
                                 
		if(conn == null || modVersion == null || field == null) 
			throw new IllegalArgumentException();
		
		modVersion.valid();
		field.valid();
		
		// Make sure the field isn't mapped:
		if(_mappingApi.isModuleVersionFieldMapped(conn, modVersion, field)) {
			LocalizedMessage msg = new LocalizedMessage(
				"mapping.udcfield.remove_mapped", field.getEntityName(), 
				field.getFieldName());
			_logger.error(new StringBuffer()
				.append(_PROC).append(msg.getMessage()).toString());
			throw new LocalizedException(msg);
		}
		
		long start = System.currentTimeMillis();
		
		CallableStatement s = null;
		try { 
			s = conn.prepareCall(sql);
			s.setString(1, modVersion.getModuleName());
			s.setString(2, modVersion.getVersionName());
			s.setString(3, field.getEntityName());
			s.setString(4, field.getFieldName());
			s.setString(5, datasource.getName());
										   
			s.execute();
		} catch (SQLException e) {
			processSQLException(_PROC, e, modVersion, datasource.getName(), field);
		} finally {
			WmSqlUtil.closeStatement(s);
		}
		
		if(_logger.isDebugEnabled()) {
			long delta = System.currentTimeMillis() - start;
			_logger.debug(new StringBuffer()
				.append(_PROC).append("done ").append(" time: ")
				.append(delta).append("ms").toString());
		}
	}



	////////////////////////////////////////////////////////////////////////////
	// Support methods:
	////////////////////////////////////////////////////////////////////////////
    
    
    private static final String _fields = 
            " mv_field_name, mv_entity_name, \n" +
            "       heading1, heading2, \n" +
            "       description, is_dimension, \n" +
            "       field_group_name, field_type, aggr_name, \n" +
			"       is_virtual, tech_types, datasource_name, \n" +
			"       udc_source, calc_source, modified, \n" +
			"       is_valid, is_complex, owner, \n" +
			"       original_datasource_name, vendor \n";
                
    /**
     * _fields and _selectSql are compile-time constants, so they hold their text even though they
     * are declared after the methods that use them.
     */
    private static final String _selectSql = "SELECT " + _fields + 
					"  FROM pe_mv_udc_field_vw \n";
					
    
    /**
     * Turns each remaining row of rs into a WmModuleVersionUdcField; the result set must carry the
     * columns named in _fields. Common columns are read by
     * WmModuleVersionFieldApi.buildModuleVersionField and the UDC columns here. No rows give an
     * empty array, never null, so callers read result.length without a null check.
     */
    private WmModuleVersionUdcField[] buildUdcFieldList(ResultSet rs)
																	 throws SQLException {
		List list = new ArrayList();
		while(rs.next()) {
		
			WmModuleVersionUdcField f = new WmModuleVersionUdcField();
			
			// Populate the module version field:
			WmModuleVersionFieldApi.buildModuleVersionField(f, rs);
						
			// Now set the attributes from the result set:
			f.setDataSourceName(rs.getString("datasource_name"));
			f.setUdcSource(rs.getString("udc_source"));
			f.setCalcSource(rs.getString("calc_source"));
			f.setModificationTime(rs.getTimestamp("modified"));
			// Flags are Y/N text; any other value, including SQL NULL, becomes false.
			f.setValid("Y".equals(rs.getString("is_valid")));
			f.setComplex("Y".equals(rs.getString("is_complex")));
			f.setOwner(rs.getString("owner"));
			f.setOriginalDataSourceName(rs.getString("original_datasource_name"));
			f.setVendor(rs.getString("vendor"));
			// The field type is cleared after the shared builder has run, so UDC fields returned
			// here have a null field type whatever the view's field_type column holds.
			f.setFieldType(null);
			
			list.add(f);
		}
		WmModuleVersionUdcField[] result = new WmModuleVersionUdcField[list.size()];
		list.toArray(result);
		return result;
    }

	
	/**
	 * This replaces the recorded remote dependencies of a UDC field in the
	 * module-version.
	 */
	private void createUdcDependency(Connection conn, WmModuleVersion modVersion,
									 WmModuleVersionUdcField field, Set fieldSet) 
														  throws LocalizedException {
		// The field's expression is parsed in its original datasource, or in its current
		// datasource when no original is set. That datasource must exist and be remote, active and
		// not deleted. Old dependency rows are deleted first, then one row per directly referenced
		// UDC is added in a single batch.
		String _PROC = "createUdcDependency: ";
		long start = System.currentTimeMillis();
		
		WmApiField[] childUdcs = null;
		
		WmDataSourcePk pk = new WmDataSourcePk(field.getOriginalDataSourceName());
												
		// Example: a field copied from datasource R keeps R as its original name and is parsed in
		// R; a field with a null or empty original name is parsed in its own datasource.
		if (pk.getName() == null || pk.getName().length() == 0)
			pk.setName(field.getDataSourceName());
		
		// Now get the remote datasource:
		WmDataSourceValue ds = _dsApi.getDataSourceLocal(conn, pk);
		// An unknown datasource name stops the nomination with datasource.value.not_found.
		if(ds == null) {
			_logger.error(_PROC + "Datasource not found");
			throw new LocalizedException("datasource.value.not_found", pk.getName());
		}
		
		// A local datasource is rejected, because dependencies here come only from parsing against
		// a remote dictionary.
		if(ds.isLocal()) {
			_logger.error(_PROC + "Remote ds name is null");
			throw new LocalizedException("datasource.value.null_name");
		}
			
		if(ds.isActive() && !ds.isDeleted()) {
			Connection remoteConn = null;
			WmImportedUdcDictionary dictionary = null;
			try {
				remoteConn = WmDataSourceUtil.getConnection(ds.getName());
				
				// Same locking rule as getDependantUdcFields: the dictionary is looked up, used
				// and detached while holding the map's monitor.
				synchronized(_datasourceDictionaryMap) {
					try {
						dictionary = getDictionary(conn, remoteConn, pk);
						childUdcs = getRemoteChildUdcFields(dictionary, field);
					} finally {
						if(dictionary != null) dictionary.clearConnection();
					}
				}
			} finally {
				WmSqlUtil.closeConnection(remoteConn);
			}
		} else {
			_logger.error(new StringBuffer()
				.append(_PROC).append("Datasource is not active: ")
				.append(ds.getName()).toString());
			throw new LocalizedException("datasource.not_active", ds.getName());
		}
		
		// Now write the result into the database
		CallableStatement s = null;
		try {
		
			String sql = 
				"{ call enterprise_mapping.remove_mv_udc_field_dependency(?, ?, ?, ?) }";
			
			// Now delete the existing UDC dependencies, if any:
			s = conn.prepareCall(sql);
			s.setString(1, modVersion.getModuleName());
			s.setString(2, modVersion.getVersionName());
			s.setString(3, field.getEntityName());
			s.setString(4, field.getFieldName());
			
			// The delete runs before the child list is checked, so a field that references no UDCs
			// ends with no dependency rows.
			s.executeQuery();
			// Closed and nulled before reuse, so the finally block closes only the second
			// statement and the first is not left open.
			WmSqlUtil.closeStatement(s);
			s = null;
			// No child UDCs means no new rows: the old ones are removed all the same.
			if (childUdcs.length == 0) return;
			sql = 
				"{ call enterprise_mapping.Add_mv_udc_field_dependency(" +
				"?, ?, ?, ?, ?, ?) }";
				
			// Parameters 1 to 4 name the parent and stay bound for every batch entry; only the
			// child entity and field at 5 and 6 change before each addBatch.
			s = conn.prepareCall(sql);
			s.setString(1, modVersion.getModuleName());
			s.setString(2, modVersion.getVersionName());
			s.setString(3, field.getEntityName());
			s.setString(4, field.getFieldName());
			for (int i = 0; i < childUdcs.length; i++) {
				WmApiField childField = childUdcs[i];
				
				// Validate the child field:
				if(!fieldSet.contains(childField)) {
					// Every UDC referenced by a nominated field must be nominated in the same
					// call; otherwise the nomination fails with mapping.udcfield.nominate_missing.
					_logger.error(new StringBuffer()
						.append("Field ").append(childField.getEntityName())
						.append(".").append(childField.getFieldName())
						.append(" must be nominated.").toString());
					throw new LocalizedException("mapping.udcfield.nominate_missing",
					    childField.getEntityName(), childField.getFieldName());
				}
				
				s.setString(5, childUdcs[i].getEntityName());
				s.setString(6, childUdcs[i].getFieldName());
				s.addBatch();
			}
			// All child rows are sent together; a procedure error goes through the module-version
			// error mapping with the field's own datasource name.
			s.executeBatch();
		} catch (SQLException e) {
			processSQLException(_PROC, e, modVersion, field);
		} finally {
			WmSqlUtil.closeStatement(s);
		}
		
		if(_logger.isDebugEnabled()) {
			long delta = System.currentTimeMillis() - start;
			_logger.debug(new StringBuffer()
				.append(_PROC).append("done ").append(" time: ")
				.append(delta).append("ms").toString());
		}
	}
	
	
	////////////////////////////////////////////////////////////////////////////
	// Database support methods:
	////////////////////////////////////////////////////////////////////////////

    private void populateUdcTempTable(Connection conn, Integer moduleVersionId,
                                      WmModuleVersionUdcField[] fields,
                                      WmCancelable cancelable)
                         								throws LocalizedException, SQLException {
									
        // Stages the UDC columns of each field in pe_mv_udc_field_tmp under the module-version id.
        // SQLExceptions propagate to the caller, which maps them; the cancelable always holds
        // whichever statement is running.
        String _PROC = "populateUdcTempTable: ";
		String deleteSql = "DELETE FROM pe_mv_udc_field_tmp";
        String sql = 
            "INSERT INTO pe_mv_udc_field_tmp \n" +
            "       (module_version_id, entity_name, field_name, \n" +
            "        heading1, heading2, description, is_dimension, \n" +
            "        field_group_name, column_type_name, aggr_name, \n" +
            "        is_virtual, udc_source, calc_source, owner, \n" +
            "        modified, is_valid, is_complex, \n" +
			"        original_datasource_name) \n" +
			"VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
		
        PreparedStatement s = null;
        try {			
			// Every row is deleted first, so the table holds only this call's fields when the
			// procedure reads it.
			s = conn.prepareStatement(deleteSql);
			cancelable.setStatement(s, s);
			s.execute();
			cancelable.clearStatement(s);
			WmSqlUtil.closeStatement(s);
			// Cleared and nulled before the insert statement replaces it, so the finally block
			// deals only with the insert.
			s = null;
		
			s = conn.prepareStatement(sql);
			cancelable.setStatement(s, s);
						
			// Populate the temp table:
			int batchSize = 0;
			for(int i = 0; i < fields.length; i++) {
				WmModuleVersionUdcField field = fields[i];
				// Each field is validated before its row is bound; a failure stops the loop, and
				// batches already executed stay in the temp table.
				field.valid();
								
				s.setInt(1, moduleVersionId.intValue());
				s.setString(2, field.getEntityName());
				s.setString(3, field.getFieldName());
				s.setString(4, field.getHeading1());
				s.setString(5, field.getHeading2());
				s.setString(6, field.getDescription());
				// Booleans are stored as Y/N text, the same form buildUdcFieldList reads back.
				s.setString(7, field.isDimension() ? "Y" : "N");
				s.setString(8, field.getGroupName());
				s.setString(9, field.getDataType());
				s.setString(10, field.getAggregationType());
				s.setString(11, field.isVirtual() ? "Y" : "N");
				s.setString(12, field.getUdcSource());
				s.setString(13, field.getCalcSource());
				s.setString(14, field.getOwner());
				// A field without a modification time is stamped with the current time, so the
				// modified column is never null.
				long milli = System.currentTimeMillis();
				if(field.getModificationTime() != null)
					milli = field.getModificationTime().getTime();
				Timestamp ts = new Timestamp(milli);
				s.setTimestamp(15, ts);
				s.setString(16, field.isValid() ? "Y" : "N");
				s.setString(17, field.isComplex() ? "Y" : "N");
				s.setString(18, field.getOriginalDataSourceName());
				s.addBatch();
				
				// Rows are sent every 50 additions and the remainder at the end: 120 fields run
				// batches after the 50th and 100th rows and a final batch of 20.
				if(++batchSize == 50) {
					s.executeBatch();
					batchSize = 0;
				}
			}
			
			if(batchSize > 0) s.executeBatch();
	
        } finally {
            cancelable.clearStatement(s);
            WmSqlUtil.closeStatement(s);
        }
    }
    
    
    /**
     * Maps rename errors: 20104 and 20119 become udc.editor.rename.name_exists and 20120 becomes
     * name_promoted, both naming newUdcFieldName; any other code goes to the datasource overload.
     * Every path throws.
     */
    private void processSQLException(String proc, 
                                      SQLException e, 
									  WmApiField udcField,
									  String newUdcFieldName,
									  WmDataSourcePk dataSourceKey) throws LocalizedException {
		LocalizedMessage msg = null;
        switch(e.getErrorCode()) {
            case _newNameAlreadyExists:
            case _udcAlreadyExists:
                msg = new LocalizedMessage("udc.editor.rename.name_exists", 
											newUdcFieldName);
                break;
            case _udcAlreadyPromoted:
            	msg = new LocalizedMessage("udc.editor.rename.name_promoted", 
							newUdcFieldName);
            	break;
            
            default:
                processSQLException(proc, e, dataSourceKey);
                break;
        }

		// msg is null only after the default branch, which has already thrown.
		if (msg != null) {
			_logger.error(new StringBuffer().append(proc)
						  .append(msg.getMessage()).toString());
			throw new LocalizedException(msg);
		}
    }
	
	
	/**
	 * Only 20105 is recognised, as datasource-not-found for the given key; any other code is
	 * wrapped in a LocalizedSQLException.
	 */
	private void processSQLException(String proc, 
                                     SQLException e, 
                                     WmDataSourcePk dataSourceKey) throws LocalizedException {
        switch(e.getErrorCode()) {
            case _dataSourceNotFound:
                _logger.error(new StringBuffer()
					.append(proc).append("Datasource not found: ")
					.append(dataSourceKey.getName()).toString());
				throw new LocalizedException(
					"datasource.value.not_found", dataSourceKey.getName());
            
            default:
                handleUnexpectedSQLException(proc, e);
                break;
        }
    }
    
    
    /**
     * Maps module-version procedure errors to specific messages using the module, version and
     * field names; unknown codes fall through to the datasource overload with a key built from
     * datasourceName. Each case throws, which is why the cases need no break.
     */
    private void processSQLException(String proc, SQLException e, 
									 WmModuleVersion modVersion, 
                                     String datasourceName,
									 WmApiField field) throws LocalizedException {
        switch(e.getErrorCode()) {
            case _moduleNotFound:
                _logger.error(new StringBuffer()
					.append(proc).append("Module not found: ")
					.append(modVersion.getModuleName()).toString());
				throw new LocalizedException("mapping.modversion.no_module_found", 
					modVersion.getModuleName());
            case _versionNotFound:
                _logger.error(new StringBuffer()
					.append(proc).append("Module version not found: ")
					.append(modVersion.getModuleName()).append(" ")
					.append(modVersion.getVersionName()).toString());
				throw new LocalizedException("mapping.modversion.no_version_found", 
					modVersion.getModuleName(), modVersion.getVersionName());
            case _mvEntityNotFound:
                _logger.error(new StringBuffer()
					.append(proc).append("Entity ").append(field.getEntityName())
					.append(" not found for ").append(modVersion.getModuleName())
					.append(" ").append(modVersion.getVersionName()).toString());
				throw new LocalizedException("mapping.mventity.not_found",
					field.getEntityName(), modVersion.getModuleName(), 
					modVersion.getVersionName());
            case _mvFieldNotFound:
                _logger.error(new StringBuffer()
					.append(proc).append("Field ").append(field.getEntityName())
					.append(".").append(field.getFieldName())
					.append(" does not exist for module version: ")
					.append(modVersion.getModuleName())
					.append(" ").append(modVersion.getVersionName()).toString());
				throw new LocalizedException("mapping.mvfield.not_found", field.getEntityName(), 
					field.getFieldName(), modVersion.getModuleName(), 
					modVersion.getVersionName());
			case _mvUdcDependencyFound:
                _logger.error(new StringBuffer()
					.append(proc).append("Field ").append(field.getEntityName())
					.append(".").append(field.getFieldName())
					.append(" because another udc field depends on its existance.").toString());
				throw new LocalizedException("mapping.udcfield.remove_depend", field.getEntityName(), 
					field.getFieldName());
            case _udcReportDefDependency:
                _logger.error(new StringBuffer()
					.append(proc).append("Field ").append(field.getEntityName())
					.append(".").append(field.getFieldName())
					.append(" is used in a report definition.").toString());
				throw new LocalizedException("mapping.udcfield.remove_depend_rep_def", field.getEntityName(), 
					field.getFieldName());
            
            default:
                WmDataSourcePk dataSourceKey = new WmDataSourcePk(datasourceName);
                processSQLException(proc, e, dataSourceKey);
                break;
        }
    }
    
    
    /**
     * Adapter for callers holding a full UDC field: its entity and field names become a key, and
     * its own datasource name is passed for the fallback message.
     */
    private void processSQLException(String proc, SQLException e, 
									 WmModuleVersion modVersion,
									 WmModuleVersionUdcField field) throws LocalizedException {
		WmApiField apiField = new WmApiField();
		apiField.setEntityName(field.getEntityName());
		apiField.setFieldName(field.getFieldName());
		processSQLException(proc, e, modVersion, field.getDataSourceName(), apiField);
	}
	
	
    /**
     * Logs with the stack trace and always throws, so code after a catch that calls it runs only
     * when the try succeeded.
     */
    private void handleUnexpectedSQLException(String proc, SQLException e) 
																   throws LocalizedSQLException {
        _logger.error(new StringBuffer()
				.append(proc).append("SQL Exception: ")
				.append(e.getMessage()).toString(), e);
        throw new LocalizedSQLException(e);
    }
	
	////////////////////////////////////////////////////////////////////////////
	// Support methods: 
	////////////////////////////////////////////////////////////////////////////

	private WmImportedUdcDictionary getDictionary(
		Connection localConn, Connection remoteConn, WmDataSourcePk ds) 
																 throws LocalizedException {
		// Must be called while holding the monitor of _datasourceDictionaryMap: it binds the
		// connections to a cached dictionary or builds and caches a new one, and the caller must
		// call clearConnection before releasing the lock. Lookups use the map's equals and
		// hashCode on WmDataSourcePk.
		String _PROC = "getDictionary: ";
		
		// First look for the dictionary to see if we have already loaded it:
		WmImportedUdcDictionary dictionary = 
			(WmImportedUdcDictionary)_datasourceDictionaryMap.get(ds);
		
		if(dictionary != null) {
			// A cached dictionary is reused with this call's connections instead of being parsed
			// again.
			dictionary.setConnection(localConn, remoteConn);
		} else {
			if(_logger.isDebugEnabled()) {
				_logger.debug(_PROC + "building new dictionary");
			}
			dictionary = new WmImportedUdcDictionary(localConn, remoteConn, ds);
			_datasourceDictionaryMap.put(ds, dictionary);
		}
		
		return dictionary;
	}
	
	
	/**
	 * This returns all the udc fields in a local module version that
	 * depend upon the given udc field.
	 */
	private WmApiField[] getLocalDependantUdcFields(
		Connection conn, WmModuleVersion modVersion, WmApiField field) 
																throws LocalizedException {
		// Runs a hierarchical CONNECT BY query: the start rows have the given field as parent in
		// this module version, and each further level takes rows whose parent is a child already
		// found. Example: rows A to B and B to C give B and C when starting at A. Names compare
		// case-insensitively only in the START WITH clause; later levels compare exactly.
		String _PROC = "getLocalDependantUdcFields: ";
		
		long start = System.currentTimeMillis();
		
		PreparedStatement s = null;
		ResultSet rs = null;
		WmApiField[] result = null;
		
		String sql = 
			"SELECT child_mv_entity_name, child_mv_field_name \n" +
			"  FROM pe_mv_udc_dependency_vw \n" + 
			" START WITH UPPER(parent_mv_entity_name) = UPPER(?) \n" +
			"   AND UPPER(parent_mv_field_name) = UPPER(?) \n" +
			"   AND UPPER(module_name) = UPPER(?) \n" +
			"   AND UPPER(version_name) = UPPER(?) \n" +
			" CONNECT BY parent_mv_field_name = PRIOR child_mv_field_name \n" +
			"   AND parent_mv_entity_name = PRIOR child_mv_entity_name \n" +
			"   AND module_name = PRIOR module_name \n" +
			"   AND version_name = PRIOR version_name";
		
		try {
			s = conn.prepareStatement(sql);
			s.setString(1, field.getEntityName());
			s.setString(2, field.getFieldName());
			s.setString(3, modVersion.getModuleName());
			s.setString(4, modVersion.getVersionName());
			
			rs = s.executeQuery();
			List list = new ArrayList();
			
			// Now populate the result list:
			while(rs.next()) {
				WmApiField f = new WmApiField();
				f.setEntityName(rs.getString(1));
				f.setFieldName(rs.getString(2));
				list.add(f);
			}
			// An empty walk yields an empty array.
			result = new WmApiField[list.size()];
			list.toArray(result);
			
		} catch (SQLException e) {
			handleUnexpectedSQLException(_PROC, e);
		} finally {
			WmSqlUtil.closeObjects(s, rs);
		}
		
		if(_logger.isDebugEnabled()) {
			long delta = System.currentTimeMillis() - start;
			_logger.debug(new StringBuffer()
				.append(_PROC).append("done ").append(" time: ")
				.append(delta).append("ms").append("   size: ")
				.append(result.length).toString());
		}
		
		return result;
	}
	
	
	/**
	 * This returns the udc fields in a remote datasource that are directly
	 * referenced by the expression of the given udc field.
	 */
	private WmApiField[] getRemoteChildUdcFields(
		WmImportedUdcDictionary dictionary, WmApiField field) 
																throws LocalizedException {
		String _PROC = "getRemoteChildUdcFields: ";
		// Builds the field's expression through a WmExpFactory over the dictionary and walks its
		// parse tree with WmUdcDependencyVisitor, returning only the direct dependents.
		WmUdcDependencyVisitor visitor = new WmUdcDependencyVisitor();
		// Now get a nested udc field expression and traverse the parse tree:
		try {
			
			// Build the expression from the datasource dictionary:
			WmExpFactory factory = new WmExpFactory(dictionary);
			WmExpression exp = factory.make(field.getEntityName(), 
										field.getFieldName());
									
			visitor.visit(exp.expression());
			
		} catch (LocalizedException e) {
			// Just rethrow the localized exception
			throw e;
		} catch (Exception e) {
			// LocalizedException is caught first so it passes through unchanged; any other failure
			// becomes mapping.udcfield.nominate_depend_failed naming the field, and only its
			// message is logged.
			_logger.error(new StringBuffer()
				.append(_PROC).append("Unexpected error: ")
				.append(e.getMessage()).toString());
			throw new LocalizedException("mapping.udcfield.nominate_depend_failed",
				field.getEntityName(), field.getFieldName());
		}
		
		return visitor.getDirectDependents();
	}
	
	
	/**
	 * This returns all the udc fields for a given udc field in a remote datasource.
	 */
	private WmApiField[] getRemoteDependantUdcFields(
		WmImportedUdcDictionary dictionary, WmApiField field) 
																throws LocalizedException {
		// Same walk as getRemoteChildUdcFields, differing only in the final call: all dependents
		// found by the visitor, not just direct ones.
		String _PROC = "getRemoteDependantUdcFields: ";
		WmUdcDependencyVisitor visitor = new WmUdcDependencyVisitor();
		// Now get a nested udc field expression and traverse the parse tree:
		try {
			
			// Build the expression from the datasource dictionary:
			WmExpFactory factory = new WmExpFactory(dictionary);
			WmExpression exp = factory.make(field.getEntityName(), 
										field.getFieldName());
									
			visitor.visit(exp.expression());
			
		} catch (LocalizedException e) {
			// Just rethrow the localized exception
			throw e;
		} catch (Exception e) {
			_logger.error(new StringBuffer()
				.append(_PROC).append("Unexpected error: ")
				.append(e.getMessage()).toString());
			throw new LocalizedException("mapping.udcfield.nominate_depend_failed",
				field.getEntityName(), field.getFieldName());
		}
		
		return visitor.getAllDependents();
	}
	
	
	/**
	 * This schedules the traffic schema agent on the enterprise entities that
	 * are mapped in the given module-version.
	 */
	private void runSchemaAgent(Connection conn, 
								WmModuleVersion modVersion) 
														throws LocalizedException {
		// Now schedule the traffic schema agent on all the mapped entities:
		WmEnterpriseEntity[] entities = _entityApi.getEnterpriseEntities(conn);
		
		// The message has no replacement variables, so it is built once and reused for every
		// entity.
		Object args[] = {}; // No replacement variables
		LocalizedMessage msgBuilder = new LocalizedMessage(
			"agent.schema.add_to_table", args);

		// Every enterprise entity is checked; only defined entities that are mapped in this module
		// version get an immediate TRAFFICSCHEMA activity.
		for(int i = 0; i < entities.length; i++) {
			WmEnterpriseEntity entity = entities[i];
			
			// Now ensure that this entity is mapped in this module-version:
			if(entity.isDefined() 
				&& _mappingApi.isEnterpriseEntityMapped(conn, modVersion, entity)) {
				_agentApi.createImmediateEntityActivity(conn, "TRAFFICSCHEMA",
					msgBuilder.getMessage(), null, entity.getEntityName());
			}
		}
	}
	
	
	
	
	/**
	 * This method renames a udc field.
	 * 
	 * @param conn The local connection to use.
	 * @param field The field to rename.
	 * @param newFieldName The new name of the udc field.
	 * @param ds The datasource key of the field.
	 */
	public void renameUdcField(Connection conn, WmApiField field, 
							   String newFieldName, WmDataSourcePk ds) throws LocalizedException
	{
		// Renames through RENAME_UDC.RENAME_UDC, whose parameters are field name, entity name,
		// datasource name and new name, in that order. field and ds must be non-null; errors go to
		// the rename mapping, which reports name conflicts against newFieldName.
		final String PROC = "renameUdcField: ";
		String sql = "{ call RENAME_UDC.RENAME_UDC(?, ?, ?, ?) } ";
		
		if(conn == null) throw new IllegalArgumentException();
		
		CallableStatement s = null;
		try {
			s = conn.prepareCall(sql);
			s.setString(1, field.getFieldName());
			s.setString(2, field.getEntityName());
			s.setString(3, ds.getName());
			s.setString(4, newFieldName);
			s.execute();
		} catch (SQLException e) {
			processSQLException(PROC, e, field, newFieldName, ds);
		} finally {
			WmSqlUtil.closeStatement(s);
		}
	}
	
	
	/**
	 * This method renames the field in all the promoted remote expressions that
	 * reference the given UDC field. It updates the source of each referring module
	 * version UDC and sets its modification time to the current time.
	 * @param local The local connection to use--enterprise.
	 * @param oldField The udc field that is being renamed.
	 * @param newFieldName The new name for the old field.
	 * @param ds The datasource to which the field belongs.
	 * @throws LocalizedException
	 */
	public void updatePromotedUDCSource(Connection local, WmApiField oldField,
			String newFieldName, final WmDataSourcePk ds) 
			throws LocalizedException 
	{		
		Connection remote = null;
		try {
			// Referrers are found under the old field name (prechange true), so the dependency
			// view must still list the field by that name when this runs.
			WmApiField[] referrers = getReferringPromotedUDCFields(local, oldField, 
					newFieldName, ds, true);
			remote = _dsApi.getRemoteDataSourceConnection(local, ds);
			// A new dictionary is built for this call instead of taken from the shared cache, so
			// the map's lock is not taken here.
			WmExpDictionary dictionary = new WmImportedUdcDictionary(local, remote, ds);
			// Groups the rewritten module-version UDCs by module version so that each module
			// version is updated with one call.
			Map udcByModule = new HashMap();
			// One timestamp is shared by every rewritten field.
			Date modTime = new Date(System.currentTimeMillis());
			
			// fetch updated source by getting UDC source, replacing old field name(s)
			// with new field name
			for(int refIdx = 0; refIdx < referrers.length; refIdx++) {
				final WmApiField orig = referrers[refIdx];
				// The referrer's current expression in the remote datasource is the text that gets
				// rewritten.
				WmUDCField udc = (WmUDCField) dictionary.findField(orig.getEntityName(), 
						orig.getFieldName()); 
				WmExpNode node = udc.getExpression();
				// The result is null when the expression does not mention oldField directly (an
				// indirect referrer); its sources are then left as they are.
				String modExpr = changeNameInExpression(newFieldName, oldField, node);
				if (modExpr == null) {
					continue;
				}
				WmApiEntity entity = new WmApiEntity();
				entity.setEntityName(udc.entityName());
				// Every module version using this entity of the datasource is a candidate; each
				// one's copy of the referrer receives the same rewritten text.
				WmModuleVersion[] modules = _mvApi
						.getModuleVersionsForDataSourceEntity(local, ds, entity);
				
				// now modify module version UDC
				for(int mvIdx = 0; mvIdx < modules.length; mvIdx++) {
					// returnNull true: module versions that lack this UDC are skipped instead of
					// failing the rename.
					WmModuleVersionUdcField mvudc = 
						getModuleVersionUdcField(local, modules[mvIdx], orig, true);
					if (mvudc != null) {
						// Both the calc source and the UDC source are replaced by the rewritten
						// expression.
						mvudc.setCalcSource(modExpr);
						mvudc.setUdcSource(modExpr);
						mvudc.setModificationTime(modTime);
						Collection udcList = (Collection) udcByModule.get(modules[mvIdx]);
						if (udcList == null) {
							udcByModule.put(modules[mvIdx], udcList = new ArrayList());
						}
						udcList.add(mvudc);
					}
				}
			}
			// The grouped fields are written back under the enterprise datasource key, not ds.
			final WmDataSourcePk localDS = _dsApi.getEnterpriseDataSourcePk(local);
			Iterator iter = udcByModule.entrySet().iterator();
			while(iter.hasNext()) {
				Map.Entry pair = (Map.Entry) iter.next();
				WmModuleVersion module = (WmModuleVersion) pair.getKey();
				Collection udcCollection = (Collection) pair.getValue();
				WmModuleVersionUdcField[] fields = new WmModuleVersionUdcField[udcCollection.size()];
				fields = (WmModuleVersionUdcField[]) udcCollection.toArray(fields);
				// updateModuleVersionUdcFields also evicts the cached dictionary for that key and
				// notifies the field cache for each entity touched.
				updateModuleVersionUdcFields(local, module, localDS, fields, new WmNullCancelable());
			}
		} finally {
			// The remote connection is closed even when a lookup or update throws; it is still
			// null if the referrer query failed.
			WmSqlUtil.closeConnection(remote);
		}
	}
	
	/**
	 * This method returns an array of fields that refer either directly or indirectly
	 * to the given field in a promoted dataset from the given datasource.</p>
	 * 
	 * The method requires the new field name if the database has not yet been refreshed
	 * yet with the rename synchronization.
	 * 
	 * @param conn    The connection to use.
	 * @param field   The field to get references to.
	 * @param newFieldName The possibly new name of the UDC field that has changed. Pass NULL if not known.
	 * @param ds      The datasource from which the given field originated.
	 * @param prechange Was the rename done before or after calling the method.
	 * @return   An array (possibly of size 0) of column names from the dataset
	 *           that are based in some way on the given field in the datasource.
	 * @throws LocalizedException
	 */
	protected WmApiField[] getReferringPromotedUDCFields(Connection conn, WmApiField field,
			String newFieldName, WmDataSourcePk ds, boolean prechange)
			throws LocalizedException 
	{
		// Reads pe_ds_udc_dependency_vw rows whose child is the given field in datasource ds and
		// returns each row's parent as a key. prechange picks the name matched as child: the
		// field's current name when true, newFieldName when false.
		final String PROC = "updatePromotedUDCSource: ";
		String sql = 
			"SELECT parent_entity_name, parent_field_name \n" +
			"  FROM pe_ds_udc_dependency_vw \n" +
			" WHERE UPPER(child_entity_name) = UPPER(?) \n" +
			"   AND UPPER(child_field_name) = UPPER(?) \n" +
			"   AND UPPER(original_datasource_name) = UPPER(?)";
		
		if (conn == null) throw new IllegalArgumentException();
		
		WmApiField[] result = null;
		PreparedStatement s = null;
		ResultSet rs = null;
		
		try {
			s = conn.prepareStatement(sql);
			s.setString(1, field.getEntityName());
			s.setString(2, prechange ? field.getFieldName() : newFieldName);
			s.setString(3, ds.getName());
			rs = s.executeQuery();
			
			List resultTmp = new ArrayList();
			while(rs.next()) {
				String entityName = rs.getString(1);
				String fieldName = rs.getString(2);
				
				resultTmp.add(new WmApiField(entityName, fieldName));
			}
			// A query with no rows gives an empty array.
			result = (WmApiField[]) resultTmp.toArray(
					new WmApiField[resultTmp.size()]
			);
		} catch (SQLException e) {
			// SQL errors use the rename mapping, so name-conflict and promoted-name codes are
			// reported against newFieldName.
			processSQLException(PROC, e, field, newFieldName, ds);
		} finally {
			WmSqlUtil.closeObjects(s, rs);
		}
		
		return result;
	}
	
	
	/**
	 * This creates a new string that changes the name of <code>oldField</code> in <code>target</code>
	 * to the new name <code>newFieldName</code>.
	 * @param newFieldName
	 * @param oldField
	 * @param target
	 * @return a String containing the modified <code>target</code> or <code>null</code> if
	 *         no changes were made to <code>target</code>.
	 */
	public String changeNameInExpression(String newFieldName, WmApiField oldField,
			WmExpNode target) 
	{
		// Returns null when no WmField in the template matches oldField, so callers can tell
		// "nothing to rename" apart from a rewritten source. The template is flattened in passes.
		// Each WmExpNode or WmIdentifier entry is replaced in place by its own template, and the
		// pass repeats until one runs with no expansion. WmValue entries become their string
		// value. Each WmField becomes its bare field name, or newFieldName when both its entity
		// and field names equal oldField's (ignoring case). Any other element class raises
		// UnsupportedOperationException. When the loop ends, every entry is a String.
		StringBuffer result = null;
		// A LinkedList is used because entries are removed and spliced in at the current index on
		// each expansion.
		List template = new LinkedList(Arrays.asList(target.stringTemplate()));
		boolean modify = true;
		while (modify) {
			modify = false;
			for(int idx = 0; idx < template.size(); idx++) {
				Object node = template.get(idx);
				if (node instanceof String) {
					continue;
				} else if (node instanceof WmExpNode) {
					WmExpNode newNode = (WmExpNode) node;
					modify = true;
					// After the splice the loop moves on to idx+1, so the first spliced entry is
					// visited on the next pass, which modify=true guarantees. Example: [X] where X
					// expands to ['f(', F, ')'] becomes that list, F is resolved in the same pass,
					// and a second pass finds only Strings and ends.
					template.remove(idx);
					template.addAll(idx, Arrays.asList(newNode.stringTemplate()));
				} else if (node instanceof WmIdentifier) {
					WmIdentifier newNode = (WmIdentifier) node;
					modify = true;
					template.remove(idx);
					template.addAll(idx, Arrays.asList(newNode.stringTemplate()));
				} else if (node instanceof WmValue) {
					WmValue newNode = (WmValue) node;
					// Replaced in place without setting modify, since the replacement is already a
					// String.
					template.set(idx, newNode.valueAsString());
				} else if (node instanceof WmField) {
					WmField other = (WmField) node;
					// Both entity and field names must match oldField, ignoring case; a field with
					// the same name on another entity is written under its own name.
					if (oldField.getEntityName().equalsIgnoreCase(other.entityName())
							&& oldField.getFieldName().equalsIgnoreCase(other.fieldName())) 
					{
						template.set(idx, newFieldName);
						// result is created only on the first match, which makes it the flag that
						// a rename happened.
						if (result == null) {
							result = new StringBuffer();
						}
					} else {
						template.set(idx, other.fieldName());
					}
				} else {
					throw new UnsupportedOperationException(new StringBuffer()
						.append("unsupported template class: ")
						.append(node.getClass().getName()).toString()
					);
				}
			}
		}
		// Every entry is a String here, so the casts succeed; entries are joined with no
		// separator, so any spacing comes from the templates themselves.
		if (result != null) {
			Iterator iter = template.iterator();
			while (iter.hasNext()) {
				result.append((String) iter.next());
			}
			return result.toString();
		} else {
			return null;
		}
	}
}
