package com.jalnorex.common.expressions.dictionary;

import com.jalnorex.common.expressions.AggregationType;
import com.jalnorex.common.expressions.WmCalcField;
import com.jalnorex.common.expressions.WmDictionaryException;
import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmExpBlockIdentifier;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.WmExpStack;
import com.jalnorex.common.expressions.WmField;
import com.jalnorex.common.expressions.WmGroupField;
import com.jalnorex.common.expressions.WmIdentifier;
import com.jalnorex.common.expressions.WmStoredField;
import com.jalnorex.common.expressions.WmUDCField;
import com.jalnorex.common.expressions.WmVendorIdField;
import com.jalnorex.common.expressions.basic.WmExpFilterableAttrNode;
import com.jalnorex.common.expressions.exception.WmFieldNotFoundException;
import com.jalnorex.common.expressions.exception.WmInvalidDictionaryException;
import com.jalnorex.common.expressions.function.WmExpDataAvailBlock;
import com.jalnorex.common.expressions.function.WmExpDataAvailKPI;
import com.jalnorex.common.expressions.kpi.GenericKPIContext;
import com.jalnorex.common.expressions.kpi.KPIContext;
import com.jalnorex.common.expressions.udc.WmUDCIdentifierAttrNode;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * A base class for dictionaries that query the Jalnorex schema. This class mainly
 * manages a database connection and maintains a cache for fields looked up as user
 * calculations. An extending class needs to provide a few pieces of SQL to pull
 * the base entity information and this class will take care of the rest.
 */

public abstract class WmBaseDbDictionary extends WmBaseDictionary {
  // Log4j instance
  protected final static Logger _logger = LogHelper.getLogger(WmBaseDbDictionary.class);

  // A database connection used to query the jalnorex dictionary.
  protected Connection _connection;

  // The table of database functions known to this dictionary.
  WmProspectFunctionTable _functionTable;

  // A vendor filter object which filters out KPIs without the vendor the report
  // is filtering on.
  protected WmVendorFilter vendorFilter = null;

  private static final String ENTITY_ID_SQL_SELECT = "SELECT entity_id FROM wmn_entity WHERE entity_name = ?\n";

  protected static final String KQI_CACHE_SQL =
      "SELECT c.field_name, c.vendor_id, c.expression, df.field_type, df.datatype, df.field_aggregator," +
      "        df.field_id, bh.sbh_definition_name, bh.rate sbh_rate, fg.field_group_short" +
      " FROM wmd_kpi_cache c, wmd_field_def df, wmd_udc_def ud," +
      "      wmd_udc_sbh_definition bh, wmd_field_group fg" +
      " WHERE c.entity_id = ?" +
      "   AND UPPER(c.vn_field_name) = UPPER(?)" +
      "   AND c.field_id = df.field_id" +
      "   AND fg.field_group_id = df.field_group_id" +
      "   AND df.field_id = ud.field_id(+)" +
      "   AND ud.field_id = bh.field_id(+)" +
      " ORDER BY c.vendor_id NULLS LAST";

  protected static final String KQI_CACHE_SQL_EXACT =
      "SELECT c.vendor_id, c.expression, df.field_type, df.datatype, df.field_aggregator,\n" +
      "        df.field_id, bh.sbh_definition_name, bh.rate sbh_rate, fg.field_group_short\n" +
      " FROM wmd_kpi_cache c, wmd_field_def df, wmd_udc_def ud,\n" +
      "      wmd_udc_sbh_definition bh, wmd_field_group fg\n" +
      " WHERE c.entity_id = ?\n" +
      "   AND UPPER(c.field_name) = UPPER(?)\n" +
      "   AND c.field_id = df.field_id\n" +
      "   AND fg.field_group_id = df.field_group_id\n" +
      "   AND df.field_id = ud.field_id(+)\n" +
      "   AND ud.field_id = bh.field_id(+)";

  protected static final String KQI_CACHE_SQL_EXACT_FIELDID =
      "SELECT c.vendor_id, c.expression, df.field_type, df.datatype, df.field_aggregator, c.field_name ,        df.field_id, bh.sbh_definition_name, bh.rate sbh_rate, fg.field_group_short FROM wmd_kpi_cache c, wmd_field_def df, vmm_tp_field_mapping m, wmd_udc_def ud, wmd_udc_sbh_definition bh, wmd_field_group fg WHERE c.entity_id = ?   AND UPPER(m.uuid)  = UPPER(?)   AND m.field_id = df.field_id   AND c.field_id = df.field_id   AND fg.field_group_id = df.field_group_id   AND df.field_id = ud.field_id(+)   AND ud.field_id = bh.field_id(+)   AND c.field_name not like '%.daily.%' AND c.field_name not like '%.weekly.%' AND c.field_name not like '%.monthly.%' ";

  protected static final String KQI_CACHE_PARSED_SELECT =
      "SELECT c.vendor_id, e.expression, df.datatype, df.field_aggregator, df.field_id, df.field_type, c.field_name\n" +
      "FROM wmd_kpi_cache c, wmd_field_def df, wmd_kpi_cache_expr e \n" +
      "WHERE c.entity_id = ? AND UPPER(c.field_name) = UPPER(?) AND c.field_id = df.field_id AND c.field_id = e.field_id AND e.aggr_type = df.field_aggregator";

  protected static final String KQI_CACHE_PARSED_SELECT_AGGR =
      "SELECT c.vendor_id, e.expression, df.datatype, df.field_id, df.field_aggregator\n" +
      "FROM wmd_kpi_cache c, wmd_field_def df, wmd_kpi_cache_expr e \n" +
      "WHERE c.entity_id = ? AND UPPER(c.field_name) = UPPER(?) AND c.field_id = df.field_id AND c.field_id = e.field_id AND e.aggr_type = ?";

  protected static final String KQI_CACHE_SQL_EXACT_FIELDNAME_AND_UUID =
      "SELECT c.vendor_id, c.expression, df.field_type, df.datatype, df.field_aggregator, c.field_name ,\n" +
      "        df.field_id, fg.field_group_short, c.entity_id\n" +
      " FROM wmd_kpi_cache c, wmd_field_def df, vmm_tp_field_mapping m, wmd_field_group fg\n" +
      " WHERE c.entity_id = ?\n" +
      "   AND UPPER(c.field_name) = UPPER(?)\n" +
      "   AND UPPER(m.uuid)  = UPPER(?)\n" +
      "   AND m.field_id = df.field_id\n" +
      "   AND c.field_id = df.field_id\n" +
      "   AND fg.field_group_id = df.field_group_id\n ";

  /**
   * Always true here, so the lookups below take the pre-parsed expression path unless a subclass
   * overrides this.
   */
  public boolean isParsed()
  {
  	return true;
  }
  /**
   * Constructor, takes in a JDBC connection used to query the Jalnorex dictionary.
   *
   * @param pPooledConnection a JDBC connection to the Jalnorex database.
   */

  public WmBaseDbDictionary(Connection pPooledConnection) {
    super();
    _connection = pPooledConnection;
  }

  /**
   * Set the vendor filter for this dictionary.
   *
   * @param vendorFilter the vendor filter to set.
   */

  public void setVendorFilter(WmVendorFilter vendorFilter) {
    this.vendorFilter = vendorFilter;
  }

  /**
   * Initialize the dictionary.
   */

  protected void initialize() throws WmDictionaryException {
    // The function table is built from the current connection before loading entities, and it
    // stays set even when loading fails.
    _functionTable = new WmProspectFunctionTable(_connection);

    try {
			getEntitiesFromDB();
			getRelationsFromDB();
    } catch (WmDictionaryException ex1) {
      // The connection is cleared on any failure, so a caller must call setConnection before using
      // this dictionary again.
      clearConnection();
      throw ex1;
    } catch (SQLException ex2) {
      _logger.error(ex2);
      clearConnection();
      throw new WmInvalidDictionaryException(ex2);
    }
  }

  /**
   * Gets the base list of entities from the underlying database.
   *
   * @throws SQLException in case of database access errors
   * @throws WmDictionaryException in case of dictionary problems
   */

  protected abstract void getEntitiesFromDB() throws SQLException,
      WmDictionaryException;

  /**
   * Gets additional entity key information such as the column name used for
   * hashing.
   *
   * @throws SQLException in case of database access errors
   * @throws WmDictionaryException in case of dictionary problems
   */

  protected abstract void getEntityKeysFromDB() throws SQLException,
      WmDictionaryException;

  /**
   * Retrieve the list of entity relationships. This list is used to know how
   * to join between two entities when both appear in a single query.
   *
   * @throws SQLException in case of database access errors
   * @throws WmDictionaryException in case of dictionary problems
   */

  protected abstract void getRelationsFromDB() throws SQLException,
      WmDictionaryException;

  /**
   * Retrieve a field object describing the given field name in the given entity.
   * This might be a physical field that maps to a database column, although
   * more likely it's a virtual field backed by a user calculation.
   *
   * @param entity to look in
   * @param fieldName to look for
   *
   * @return returns the matching field, if any
   *
   * @throws SQLException in case of database access errors
   * @throws WmDictionaryException in case of dictionary problems
   */

  protected abstract WmField getFieldFromDB(WmEntity entity, String fieldName)
      throws SQLException, WmDictionaryException;

  /**
   * Sets the JDBC connection the dictionary will use to query the database.
   *
   * @param pPooledConnection the new JDBC connection to use
   */

  public void setConnection(Connection pPooledConnection) {
    _connection = pPooledConnection;
  }

  /**
   * Temporarily clears the database connection from the dictionary instance.
   * A new connection can be set with setConnection() when needed.
   */

  public void clearConnection() {
    _connection = null;
  }

  /**
   * Returns the JDBC connection used to query the dictionary.
   *
   * @return an open JDBC connection, which may be null if it has been cleared
   * with clearConnection().
   */

  public Connection getConnection() {
    return _connection;
  }

  /**
   * Creates a new database function node given a function name and argument list.
   * The list of functions is checked in order to build an expression node implementing
   * the function.
   *
   *  @param functionName a function name such as sum, ceil, round, count, etc.
   *  @param argList a list of WmExpNode arguments
   *  @param inUDC a flag indicating if this function is used in an expression used to define
   *  the calculation for a UDC
   *
   *  @return an expression node implementing the built in function
   */

  public WmExpNode makeFunction(String functionName, Vector argList,
                                boolean inUDC) {
    return _functionTable.makeFunction(functionName, argList, inUDC);
  }

  // The timestamp of the last calcuation change in our cache

  Date _lastUDCUpdate;

  /**
   * Gets the datetime value of the last time wmd_udc_def was changed.
   *
   * @return the last change value, or null if it couldn't be retrieved.
   */

  protected Date getLastUserCalcUpdateTime() throws WmDictionaryException {
    Date result = null;

    ResultSet rs = null;
    PreparedStatement _udcChangedSelect = null;
    try {
      String sql = "SELECT max(changed) FROM wmd_udc_def";
      _udcChangedSelect = _connection.prepareStatement(sql);

      rs = _udcChangedSelect.executeQuery();

      if (rs.next()) {
        Timestamp ts = rs.getTimestamp(1);

        // max() over an empty table returns one row holding NULL, and wasNull catches that case so
        // the method returns null.
        if (!rs.wasNull()) {
          result = new Date(ts.getTime());
        }
      }
    } catch (SQLException ex) {
      throw new WmInvalidDictionaryException(ex);
    } finally {
      WmSqlUtil.close(rs, _udcChangedSelect);
    }
    return result;
  }

  /**
   * Queries the database to see if user calculations have changed in the database. This method
   * will return true if there have been no user calculation changes since the last cached update.
   *
   * @return true if the user calculations are current or no update time is cached, false if they
   * have been modified since then or no change time could be read.
   *
   * @throws WmDictionaryException if there is a problem checking for user calculation changes.
   */

  public boolean userCalcsAreFresh() throws WmDictionaryException {
    boolean result = false;

    // Without a cached update time there is nothing to compare against, so the calculations are
    // treated as fresh.
    if (_lastUDCUpdate != null) {
      Date changed = getLastUserCalcUpdateTime();

      // Fresh only if the newest change is no later than the cached time. A null change time,
      // meaning the table is empty or the query found nothing, counts as stale.
      if (changed != null && changed.getTime() <= _lastUDCUpdate.getTime()) {
        result = true;
      }
    } else {
      result = true;
    }
    return result;
  }

  /**
   * Gets the field object describing the given user calculation named in the given entity.
   * User calculations are cached locally so if a lookup has been previously done it the
   * result will come from the local cache.
   *
   * @param entity to find KPI in.
   * @param fieldName  Name of KPI to find.
   *
   * @return Returns a WmCalcField representing the KPI in the specified entity.
   */

  public WmCalcField findKPIField(WmEntity entity, String fieldName) throws
      WmDictionaryException {
    WmCalcField ret = null;

		// A cached field with this name that is not a calculation raises ClassCastException. It is
		// treated as a miss, and the database lookup below builds the calculation.
		try {
			// the KPI may already be cached as a field
			ret = (WmCalcField) entity.findField(fieldName);
		}
		catch (ClassCastException cce) {
			// the cached field is not a calculation, look it up below
			if (_logger.isDebugEnabled()) {
				_logger.debug("findKPIField: Did not find the field. Must be using a kpi in the group by and as a field.");
			}
		}

    if (ret != null) {
			return(ret);
		}

    return findKPIField(entity, fieldName, null);
  }

  /**
   * Builds a DECODE expression mapping the entity's vendor ids to vendor names.
   */
  public String getVendorNcExpression(WmEntity entity) {
    String LOOKUP_ALL_VENDOR_NAME_AND_ID_PAIRS_SQL = "select vendor_name,vendor_id from wm_vendor";
    Map<String, String> map = new HashMap<String, String>();
    PreparedStatement ps = null;
    ResultSet rs = null;

    try {

      ps = _connection.prepareStatement(LOOKUP_ALL_VENDOR_NAME_AND_ID_PAIRS_SQL);

      rs = ps.executeQuery();
      while (rs.next()) {
        String vendor_name = rs.getString(1);
        int vendor_id = rs.getInt(2);
        // Vendor ids become string keys so they can be inserted directly as the DECODE search
        // values.
        map.put("" + vendor_id, vendor_name);
      }

    } catch (Exception e) {
      String errorMessage = "reading of wm_vendor table failed";
      _logger.error(errorMessage, e);
    } finally {
      WmSqlUtil.closeResultSet(rs);
      WmSqlUtil.closeStatement(ps);
    }
    //prepare decode statement to be returned
    StringBuffer decodeForVendor = new StringBuffer();
    decodeForVendor.append("DECODE(");
    decodeForVendor.append(entity.getEntTable());
    decodeForVendor.append(".vendor_id");

    Set<String> set = map.keySet();
    Iterator iter = set.iterator();
    while (iter.hasNext()) {
      String key = (String) iter.next();
      // quotes in vendor names are doubled to keep the SQL literal intact
      decodeForVendor.append("," + key + ",'" + String.valueOf(map.get(key)).replace("'", "''") + "'");
    }

    decodeForVendor.append(")");
    return (decodeForVendor.toString());
  }

  public WmCalcField findPreparsedKpiFieldAggr(WmEntity entity, String fieldName,
      String aggregationType) throws WmDictionaryException {

    AggregationType at = AggregationType.make(aggregationType);

    // look for the field already in the entity
    WmField field = entity.findField(fieldName + "%%" + at.getName());
    if(field != null) {
			return((WmCalcField) field);
		}

    // miss! go get the field
    ResultSet rs = null;
    PreparedStatement _kpiCachePreparsedSelectAggr = null;
    try {
      _kpiCachePreparsedSelectAggr = _connection.prepareStatement(
      "SELECT c.vendor_id, e.expression, df.datatype, df.field_id, df.field_aggregator\n" +
      "FROM wmd_kpi_cache c, wmd_field_def df, wmd_kpi_cache_expr e \n" +
      "WHERE c.entity_id = ? AND UPPER(c.field_name) = UPPER(?) AND c.field_id = df.field_id AND c.field_id = e.field_id AND e.aggr_type = ?");
      _kpiCachePreparsedSelectAggr.setInt(1, entity.entityId());
      _kpiCachePreparsedSelectAggr.setString(2, fieldName);
      // The aggregation is matched on its single-character id stored in the aggr_type column.
      _kpiCachePreparsedSelectAggr.setString(3, new Character(at.getId()).toString());
      rs = _kpiCachePreparsedSelectAggr.executeQuery();
      // No row returns null rather than throwing. findKPIField turns that null into
      // WmFieldNotFoundException.
      if (rs.next() == false) {
					return null;
			} else {
        int vendor = rs.getInt(1);
        String calcSource = rs.getString(2);
        String dataType = rs.getString(3);
        int fieldId = rs.getInt(4);
        String fieldAggregator = rs.getString(5);

        String updatedFieldName = fieldName;
        // When the requested aggregation differs from the field's stored default, "%%" and the
        // aggregation name are appended to the field name, so each aggregation variant is cached
        // separately. This matches the key checked at the start of the method.
        if (!fieldAggregator.equals(aggregationType)) {
					updatedFieldName += "%%" + at.getName();
        }

        WmCalcField calc = new WmCalcField(updatedFieldName, entity, calcSource, at,
            vendor);
        calc.setFieldId(fieldId);
        calc.setDataType(dataType);

        // Vendor-specific calculations need the entity's vendor id column, so that field is
        // registered with the entity as well.
        if (vendor > 0) {
          entity.addField(getVendorIdField(entity));
				}
        entity.addField(calc);
        addParsedCalc(calc);

        return (calc);
      }
    } catch (SQLException ex) {
      _logger.error(ex);

      throw new WmFieldNotFoundException(entity, fieldName);
    } finally {
      WmSqlUtil.close(rs, _kpiCachePreparsedSelectAggr);
    }
  }

  public WmCalcField findKPIField(WmEntity entity, String fieldName, String aggregationType) throws
      WmDictionaryException {
    WmCalcField ret = null;

    if (isParsed()) {
			// A null, empty or literal "NULL" aggregation (compared ignoring case) all mean the
			// field's default aggregation.
			if (aggregationType == null || aggregationType.equalsIgnoreCase("NULL") || aggregationType.equals("")) {
      	ret = findPreparsedKpiField(entity, fieldName);
			} else {
				ret = findPreparsedKpiFieldAggr(entity, fieldName, aggregationType);
			}
    } else {
    	ret = findKPIFieldUnchecked(entity, fieldName);
    }

		//
		// If we failed to find the field, throw an exception.
		//

		if (ret == null) {
			throw new WmFieldNotFoundException(entity, fieldName);
		}

		return ret;
  }

  public WmCalcField findPreparsedKpiField(WmEntity entity, String fieldName) throws
      WmDictionaryException {

    ResultSet rs = null;
    PreparedStatement _kpiCachePreparsedSelect = null;
    try {
      _kpiCachePreparsedSelect = _connection.prepareStatement(
      "SELECT c.vendor_id, e.expression, df.datatype, df.field_aggregator, df.field_id, df.field_type, c.field_name\n" +
      "FROM wmd_kpi_cache c, wmd_field_def df, wmd_kpi_cache_expr e \n" +
      "WHERE c.entity_id = ? AND UPPER(c.field_name) = UPPER(?) AND c.field_id = df.field_id AND c.field_id = e.field_id AND e.aggr_type = df.field_aggregator");
      _kpiCachePreparsedSelect.setInt(1, entity.entityId());
      _kpiCachePreparsedSelect.setString(2, fieldName);
      rs = _kpiCachePreparsedSelect.executeQuery();
      if (rs.next() == false) {
				return null;
			} else {
        int vendor = rs.getInt(1);
        String calcSource = rs.getString(2);
        String dataType = rs.getString(3);
        String entityAggregator = rs.getString(4);
        int fieldId = rs.getInt(5);

        WmCalcField calc = new WmCalcField(fieldName, entity, calcSource,
                                           AggregationType.make(entityAggregator),
                                           vendor);
        calc.setFieldId(fieldId);
        calc.setDataType(dataType);

        if (vendor > 0) {
					entity.addField(getVendorIdField(entity));
				}

        addParsedCalc(calc);
        return (calc);
      }
    } catch (SQLException ex) {
      _logger.error(ex);

      throw new WmFieldNotFoundException(entity, fieldName);
    } finally {
      WmSqlUtil.close(rs, _kpiCachePreparsedSelect);
    }
  }

  /**
   * Gets the field object describing the given user calculation named in the given entity.
   * This method does not check the user calculation hash to find previously resolved
   * calculations.
   *
   * @param entity to find KPI in.
   * @param fieldName  Name of KPI to find.
   *
   * @return Returns a WmCalcField representing the KPI in the specified entity.
   */

  public WmCalcField findKPIFieldUnchecked(WmEntity entity, String fieldName) throws
      WmDictionaryException {

		// Test to see if we already have a local instance of the field.

    WmCalcField ret = (WmCalcField) entity.findField(fieldName);
		if (ret != null) {
			return ret;
		}

		try
		{
			return getKPIField(entity, fieldName);
		}
		catch (SQLException ex)
		{
			_logger.error(ex);

			throw new WmFieldNotFoundException(entity, fieldName);
		}
  }

  String KPI_CACHE_BULK_GET_SQL = "SELECT c.vendor_id, c.expression, df.field_type, df.datatype, df.field_aggregator, c.field_name ,\n" +
  	" df.field_id, fg.field_group_short, c.entity_id\n" +
 			" FROM wmd_kpi_cache c, wmd_field_def df, vmm_tp_field_mapping m, wmd_field_group fg, wmd_dict_bulk_tmp tmp\n" +
			" WHERE c.entity_id = tmp.entity_id\n" +
			"  AND UPPER(c.field_name) = UPPER(tmp.field_name)\n" +
			"  AND UPPER(m.uuid)  = UPPER(tmp.uuid)\n" +
			"  AND m.field_id = df.field_id\n" +
			"  AND c.field_id = df.field_id\n" +
			"  AND fg.field_group_id = df.field_group_id";

  String KPI_BULK_POPULATE_TMP_TABLE = "INSERT INTO wmd_dict_bulk_tmp VALUES(?,?,?)";


  public HashSet<WmCalcField> bulkGetKPIFieldGivenNameAndUUID(ArrayList<WmStoredField> fieldList) throws SQLException,WmDictionaryException {
	  // Results are collected in a set. Rows that map to equal fields collapse into one, and the
	  // order is not kept.
	  HashSet<WmCalcField> resolvedFieldMap = new HashSet<WmCalcField>(fieldList.size());

	  _logger.debug("bulkGetKPIFieldGivenNameAndUUID resolving: "+fieldList.size());
	  ResultSet rs = null;
	  PreparedStatement bulkPS = null;
	  PreparedStatement populateTmpPS = null;
	  PreparedStatement deleteTmpPS = null;
	  try {
			// prepare our temporary table
		  deleteTmpPS = _connection.prepareStatement("DELETE FROM wmd_dict_bulk_tmp");
		  deleteTmpPS.execute();

		  populateTmpPS = _connection.prepareStatement(KPI_BULK_POPULATE_TMP_TABLE);
		  // for each field, put it into a new row in our temp table

		  for(WmStoredField field : fieldList) {
			  _logger.debug("bulkGetKPIFieldGivenNameAndUUID() adding "+ field.entity().entityId()+ ", "+field.fieldName()+", "+field.getColumnName());
			  populateTmpPS.setInt(1,field.entity().entityId());
			  populateTmpPS.setString(2, field.fieldName());
			  populateTmpPS.setString(3, field.getColumnName());
			  populateTmpPS.addBatch();
		  }
		  populateTmpPS.executeBatch();

		  // now look the fields up and map the results
		  _logger.debug("bulkGetKPIFieldGivenNameAndUUID() executing: \n"+KPI_CACHE_BULK_GET_SQL);
		  bulkPS = _connection.prepareStatement(KPI_CACHE_BULK_GET_SQL);
		  rs = bulkPS.executeQuery();


		  // A field with no matching cache row is simply missing from the result and does not
		  // cause an error.
		  while(rs.next()) {
			  WmCalcField field = mapWmCalcFieldFromRow(rs);
			  resolvedFieldMap.add(field);
		  }
	  } finally {
		  WmSqlUtil.closeResultSet(rs);
		  WmSqlUtil.closeStatement(bulkPS);
		  WmSqlUtil.closeStatement(populateTmpPS);
		  WmSqlUtil.closeStatement(deleteTmpPS);
	  }
		return resolvedFieldMap;
  }
  public WmCalcField getKPIFieldGivenNameAndUUID(WmEntity entity,
			String fieldName, String tpFieldID) throws SQLException,WmDictionaryException {

  	  _logger.debug("getKPIFieldGivenNameAndUUID() resolving: "+entity.entityName()+"."+fieldName+" uuid "+tpFieldID);

				WmCalcField calcField = null;

				PreparedStatement kpiCacheExactFieldNameAndUUIDSelect = null;
				ResultSet rs = null;
				try
				{

								kpiCacheExactFieldNameAndUUIDSelect =
												_connection.prepareStatement("SELECT c.vendor_id, c.expression, df.field_type, df.datatype, df.field_aggregator, c.field_name ,\n" +
																"        df.field_id, fg.field_group_short, c.entity_id\n" +
																" FROM wmd_kpi_cache c, wmd_field_def df, vmm_tp_field_mapping m, wmd_field_group fg\n" +
																" WHERE c.entity_id = ?\n" +
																"   AND UPPER(c.field_name) = UPPER(?)\n" +
																"   AND UPPER(m.uuid)  = UPPER(?)\n" +
																"   AND m.field_id = df.field_id\n" +
																"   AND c.field_id = df.field_id\n" +
																"   AND fg.field_group_id = df.field_group_id\n ");

								kpiCacheExactFieldNameAndUUIDSelect.setInt(1, entity.entityId());
								kpiCacheExactFieldNameAndUUIDSelect.setString(2, fieldName);
								kpiCacheExactFieldNameAndUUIDSelect.setString(3, tpFieldID);

								rs = kpiCacheExactFieldNameAndUUIDSelect.executeQuery();

								// Only the first matching row is used. Any further rows for the
								// same name and uuid are ignored.
								if (rs.next() == false) {
												return null;
								} else {
                  calcField = mapWmCalcFieldFromRow(rs);
                }
				}
				finally {
								WmSqlUtil.closeResultSet(rs);
								WmSqlUtil.closeStatement(kpiCacheExactFieldNameAndUUIDSelect);
				}

				return (calcField);
  }

  /**
   * The column order must match KPI_CACHE_BULK_GET_SQL and the name-and-uuid query: vendor,
   * expression, field type (read and discarded), datatype, aggregator, name, field id, group,
   * entity id.
   */
  private WmCalcField mapWmCalcFieldFromRow(ResultSet rs) throws SQLException, WmDictionaryException {
    int vendor = rs.getInt(1);
    String calcSource = rs.getString(2);
    rs.getString(3);
    String dataType = rs.getString(4);
    String entityAggregator = rs.getString(5);
    String fieldName = rs.getString(6);
    int fieldId = rs.getInt(7);
    String fieldGroup = rs.getString(8);
    int entityId = rs.getInt(9);

    // The entity comes from the row's own entity id, so bulk results can span several entities.
    WmEntity entity  = entityFromId(entityId);

    WmCalcField calc = new WmCalcField(fieldName, entity, calcSource, fieldGroup, AggregationType.make(entityAggregator), vendor);
    calc.setFieldId(fieldId);
    calc.setDataType(dataType);

    // Vendor-neutral calculations go through addField. Vendor-specific ones are wrapped in a
    // single-member group field tied to the entity's vendor id field, and both are registered on
    // the entity.
    if (vendor == 0) {
      addField(entity, calc);
      return calc;
    } else {
      // Build the split field record, create a grouped field record, and
      // register that KPI as a field so we have a fresh cache on the vendor-specific
      // version of this.
      addCalc(calc);

      WmGroupField field = new WmGroupField(fieldName, getVendorIdField(entity),
              new WmCalcField[] {calc});

      entity.addField(field);
      entity.addField(field.getVendorField());
      return field;
    }
  }

  public WmCalcField getKPIFieldGivenID(WmEntity entity,
  																			String tpFieldID) throws SQLException,WmDictionaryException {

  	_logger.debug("getKPIFieldGivenID() entity "+entity.entityName()+" id "+tpFieldID);

    PreparedStatement _kpiCacheExactFieldIDSelect = null;
    // Daily, weekly and monthly cache variants are excluded by name pattern, so a uuid lookup
    // resolves to the base-period KPI.
    _kpiCacheExactFieldIDSelect = _connection.prepareStatement(
    		"SELECT c.vendor_id, c.expression, df.field_type, df.datatype, df.field_aggregator, c.field_name ,        df.field_id, bh.sbh_definition_name, bh.rate sbh_rate, fg.field_group_short FROM wmd_kpi_cache c, wmd_field_def df, vmm_tp_field_mapping m, wmd_udc_def ud, wmd_udc_sbh_definition bh, wmd_field_group fg WHERE c.entity_id = ?   AND UPPER(m.uuid)  = UPPER(?)   AND m.field_id = df.field_id   AND c.field_id = df.field_id   AND fg.field_group_id = df.field_group_id   AND df.field_id = ud.field_id(+)   AND ud.field_id = bh.field_id(+)   AND c.field_name not like '%.daily.%' AND c.field_name not like '%.weekly.%' AND c.field_name not like '%.monthly.%' ");

    ResultSet rs = null;
    try {

      _kpiCacheExactFieldIDSelect.setInt(1, entity.entityId());
      _kpiCacheExactFieldIDSelect.setString(2, tpFieldID);

      rs = _kpiCacheExactFieldIDSelect.executeQuery();

      // Only the first matching row is used.
      if (rs.next() == false) {
				return null;
			} else {
        int vendor = rs.getInt(1);
        String calcSource = rs.getString(2);
        String fieldType = rs.getString(3);
        String dataType = rs.getString(4);
        String entityAggregator = rs.getString(5);
        String fieldName = rs.getString(6);
        int fieldId = rs.getInt(7);
        String sbhDefinitionName = rs.getString(8);
        String sbhRate = rs.getString(9);
        String fieldGroup = rs.getString(10);
        // Field type "U" builds a WmUDCField that carries the SBH definition and rate from the
        // outer joins. Any other type, including null, builds a plain WmCalcField.
        WmCalcField calc = "U".equals(fieldType) ?
            new WmUDCField(fieldName, entity, calcSource, fieldGroup,
                           AggregationType.make(entityAggregator), vendor,
                           sbhDefinitionName, sbhRate) :
            new WmCalcField(fieldName, entity, calcSource, fieldGroup,
                            AggregationType.make(entityAggregator), vendor);
        calc.setFieldId(fieldId);
        calc.setDataType(dataType);

        if (vendor == 0) {
          addField(entity, calc);
          return calc;
        } else {
          // Build the split field record, create a grouped field record, and
          // register that KPI as a field so we have a fresh cache on the vendor-specific
          // version of this.
          addCalc(calc);

          WmGroupField field = new WmGroupField(fieldName,
              getVendorIdField(entity),
              new WmCalcField[] {calc});

          entity.addField(field);
          entity.addField(field.getVendorField());
          return field;
        }
      }
    } finally {
      WmSqlUtil.closeResultSet(rs);
      WmSqlUtil.closeStatement(_kpiCacheExactFieldIDSelect);
    }

  }

  public WmCalcField getKPIField(WmEntity entity, String fieldName) throws
      SQLException, WmDictionaryException {

  	_logger.debug("getKPIField() "+entity.entityName()+"."+fieldName);

    PreparedStatement _kpiCacheExactSelect = null;

    // The statement was assigned null just above, so it is prepared on every call and closed in
    // the finally block.
    if (_kpiCacheExactSelect == null) {
      _kpiCacheExactSelect = _connection.prepareStatement(
          "SELECT c.vendor_id, c.expression, df.field_type, df.datatype, df.field_aggregator,\n" +
          "        df.field_id, bh.sbh_definition_name, bh.rate sbh_rate, fg.field_group_short\n" +
          " FROM wmd_kpi_cache c, wmd_field_def df, wmd_udc_def ud,\n" +
          "      wmd_udc_sbh_definition bh, wmd_field_group fg\n" +
          " WHERE c.entity_id = ?\n" +
          "   AND UPPER(c.field_name) = UPPER(?)\n" +
          "   AND c.field_id = df.field_id\n" +
          "   AND fg.field_group_id = df.field_group_id\n" +
          "   AND df.field_id = ud.field_id(+)\n" +
          "   AND ud.field_id = bh.field_id(+)");
    }

    ResultSet rs = null;
    try {

      _kpiCacheExactSelect.setInt(1, entity.entityId());
      _kpiCacheExactSelect.setString(2, fieldName);

      rs = _kpiCacheExactSelect.executeQuery();

      if (rs.next() == false) {
				return null;
			} else {
        int vendor = rs.getInt(1);
        String calcSource = rs.getString(2);
        String fieldType = rs.getString(3);
        String dataType = rs.getString(4);
        String entityAggregator = rs.getString(5);
        int fieldId = rs.getInt(6);
        String sbhDefinitionName = rs.getString(7);
        String sbhRate = rs.getString(8);
        String fieldGroup = rs.getString(9);
          WmCalcField calc = "U".equals(fieldType) ?
              new WmUDCField(fieldName, entity, calcSource, fieldGroup,
                           AggregationType.make(entityAggregator), vendor,
                           sbhDefinitionName, sbhRate) :
              new WmCalcField(fieldName, entity, calcSource, fieldGroup,
                            AggregationType.make(entityAggregator), vendor);
        calc.setFieldId(fieldId);
        calc.setDataType(dataType);

        if (vendor == 0) {
          addField(entity, calc);
          return calc;
        } else {
          // Build the split field record, create a grouped field record, and
          // register that KPI as a field so we have a fresh cache on the vendor-specific
          // version of this.
          addCalc(calc);

          WmGroupField field = new WmGroupField(fieldName,
                                                getVendorIdField(entity),
                                                new WmCalcField[] {calc});
          entity.addField(field);
          entity.addField(field.getVendorField());
          return field;
        }
      }
    } finally {
      WmSqlUtil.closeResultSet(rs);
      WmSqlUtil.closeStatement(_kpiCacheExactSelect);
    }
  }

  /**
   * Retrieves the metadata of a KPI that belongs to an entity.
   * @param entity WmEntity information must be posted here for the calculation lookup to proceed.
   * @param fieldName Name of the calculation being retrieved,
   * @param groupType A boolean value telling us whether this is a grouped kpi (normalized kpi) or if it is a vendor specific
   * calculation. If the boolean is false, the method should not attempt to find a field which is group specific.
   * @return KPIContext describing the calculation, or null if not found
   * @throws SQLException In case there is a query problem.
   * @throws WmDictionaryException Raised when we fail to lookup a calcuation.
   */

  public KPIContext getKPIContext(WmEntity entity, String fieldName, boolean groupType) throws
          SQLException, WmDictionaryException {
    return groupType ? getUDCKPIContext(entity, fieldName) : getPEGKPIContext(entity, fieldName);
  }

/**
 * Prepared version of getKPIContext which can avoid the run time cost of parsing the complex formula during SQL generation.
 * @param entity Entity which is being used in order to parse the calcuation.
 * @param fieldName Name of calculation / field on the UI.
 * @param groupType Boolean telling us if this is a group calculation or if it is vendor specific.
 * @return A generic kpi context which was parsed.
 * @throws SQLException A problem was encountered executing a query.
 * @throws WmDictionaryException A problem was encountered parsing a calculation.
 */

  public KPIContext getParsedKPIContext(WmEntity entity, String fieldName, boolean groupType) throws
      SQLException, WmDictionaryException {
    // When isParsed() is true, grouped lookups read the pre-parsed expression table. Non-grouped
    // lookups always use the raw expression query.
    return groupType? (isParsed() ? getParsedUDCKPIContext(entity, fieldName) : getUDCKPIContext(entity, fieldName)) : getPEGKPIContext(entity, fieldName);
  }

  public KPIContext getParsedUDCKPIContext(WmEntity entity, String fieldName) throws
      SQLException, WmDictionaryException {
    PreparedStatement _kpiCachePreparsedSelect = null;
    _kpiCachePreparsedSelect = _connection.prepareStatement(
    "SELECT c.vendor_id, e.expression, df.datatype, df.field_aggregator, df.field_id, df.field_type, c.field_name\n" +
    "FROM wmd_kpi_cache c, wmd_field_def df, wmd_kpi_cache_expr e \n" +
    "WHERE c.entity_id = ? AND UPPER(c.field_name) = UPPER(?) AND c.field_id = df.field_id AND c.field_id = e.field_id AND e.aggr_type = df.field_aggregator");
    ResultSet resultSet = null;
    GenericKPIContext kpiContext = null;
    try {
      _kpiCachePreparsedSelect.setInt(1, entity.entityId());
      _kpiCachePreparsedSelect.setString(2, fieldName);
      resultSet = _kpiCachePreparsedSelect.executeQuery();
      if (resultSet.next() == false) {
					return null;
        }
      else {
        // The GenericKPIContext argument order here is name, vendor, expression, field type,
        // datatype, aggregator, field id, which differs from the select-list order.
        kpiContext = new GenericKPIContext(resultSet.getString(7), resultSet.getInt(1), resultSet.getString(2),
                                           resultSet.getString(6),
                                           resultSet.getString(3), resultSet.getString(4),
                                           resultSet.getInt(5));
			}
    } finally {
      WmSqlUtil.close(resultSet, _kpiCachePreparsedSelect);
    }
    return kpiContext;
  }

  /**
   * Retrieves data from user defined calculations we have cached. This is
   * done by querying the Dictionary /Data Mapping database.
   * @param entity WmEntity instance to lookup calculation.
   * @param fieldName The name of the calculation being looked up.
   * @return GenericKPIContext object containing metadata extracted from the calculation.
   * @throws SQLException In case there is a query problem.
   * @throws WmDictionaryException Raised when we fail to lookup a calcuation.
   */

  public KPIContext getUDCKPIContext(WmEntity entity, String fieldName) throws
      SQLException, WmDictionaryException {
    PreparedStatement _kpiCacheSelect = null;
    _kpiCacheSelect = _connection.prepareStatement(
        "SELECT c.field_name, c.vendor_id, c.expression, df.field_type, df.datatype, df.field_aggregator," +
        "        df.field_id, bh.sbh_definition_name, bh.rate sbh_rate, fg.field_group_short" +
        " FROM wmd_kpi_cache c, wmd_field_def df, wmd_udc_def ud," +
        "      wmd_udc_sbh_definition bh, wmd_field_group fg" +
        " WHERE c.entity_id = ?" +
        "   AND UPPER(c.vn_field_name) = UPPER(?)" +
        "   AND c.field_id = df.field_id" +
        "   AND fg.field_group_id = df.field_group_id" +
        "   AND df.field_id = ud.field_id(+)" +
        "   AND ud.field_id = bh.field_id(+)" +
        " ORDER BY c.vendor_id NULLS LAST");
    ResultSet resultSet = null;
    GenericKPIContext kpiContext = null;
    try {
      _kpiCacheSelect.setInt(1, entity.entityId());
      _kpiCacheSelect.setString(2, fieldName);

      resultSet = _kpiCacheSelect.executeQuery();

      // Ordered with NULL vendor ids last, so the first row is the lowest vendor id and any
      // vendor-neutral NULL row comes last. Only that first row is used.
      if (resultSet.next() == true) {
        kpiContext = new GenericKPIContext(resultSet.getString(1),resultSet.getInt(2), resultSet.getString(3), resultSet.getString(4),
                                           resultSet.getString(5),
                                           resultSet.getString(6), resultSet.getInt(7));
      }
    } finally {
      WmSqlUtil.closeResultSet(resultSet);
      WmSqlUtil.closeStatement(_kpiCacheSelect);
    }
    return kpiContext;
  }

  /**
   * Function that retrieves generic KPI data from vendor specific calcuations or grouped calculations.
   * @param entity WmEntity instance being looked up.
   * @param fieldName Name of field to retrieve.
   * @return KPIContext describing the calculation, or null if not found
   * @throws SQLException In case there is a query problem.
   * @throws WmDictionaryException Raised when we fail to lookup a calcuation.
   */
  public KPIContext getPEGKPIContext(WmEntity entity, String fieldName) throws
      SQLException, WmDictionaryException {
    PreparedStatement _kpiCacheExactSelect = null;
    _kpiCacheExactSelect = _connection.prepareStatement(
        "SELECT c.vendor_id, c.expression, df.field_type, df.datatype, df.field_aggregator,\n" +
        "        df.field_id, bh.sbh_definition_name, bh.rate sbh_rate, fg.field_group_short\n" +
        " FROM wmd_kpi_cache c, wmd_field_def df, wmd_udc_def ud,\n" +
        "      wmd_udc_sbh_definition bh, wmd_field_group fg\n" +
        " WHERE c.entity_id = ?\n" +
        "   AND UPPER(c.field_name) = UPPER(?)\n" +
        "   AND c.field_id = df.field_id\n" +
        "   AND fg.field_group_id = df.field_group_id\n" +
        "   AND df.field_id = ud.field_id(+)\n" +
        "   AND ud.field_id = bh.field_id(+)");
    ResultSet resultSet = null;
    GenericKPIContext kpiContext = null;
    try {
      _kpiCacheExactSelect.setInt(1, entity.entityId());
      _kpiCacheExactSelect.setString(2, fieldName);

      resultSet = _kpiCacheExactSelect.executeQuery();

			// The context takes the requested name, since this query does not return the stored
			// field name.
			if (resultSet.next() == true) {
        kpiContext = new GenericKPIContext(fieldName,resultSet.getInt(1), resultSet.getString(2), resultSet.getString(3),
                                           resultSet.getString(4),
                                           resultSet.getString(5), resultSet.getInt(6));
      }
    } finally {
      WmSqlUtil.closeResultSet(resultSet);
      WmSqlUtil.closeStatement(_kpiCacheExactSelect);
    }
    return kpiContext;

  }

  // A dictionary info object used to virtualize the entity name.

  private final HashMap entityAliasMap = new HashMap();

  // A map to identify table specific virtualized vendor ids. This maintains
  // proper primary/foreign key relationships between our virtualized vendor
  // filter and virtualized calcs.

  private final HashMap entityVendorMap = new HashMap();

  // Map for uniquely naming entity field aliases.

  private final HashMap entityFieldAliasMap = new HashMap();

  // Map for looking up an entity field name concat from a registered alias.

  private final HashMap entityFieldAliasMapReverse = new HashMap();

  // Oracle max column name length

  private final int ORACLE_MAX_COLUMN_NAME_LEN = 30;

  /**
   * Returns the 'virtual' name used to represent this entity.
   * @param entity Entity instance being queried.
   * @return A unique name representing the entity across queries.
   */

  public String getEntityAlias(WmEntity entity) {
    // Aliases are cached per entity instance, so the same entity always gets the same alias within
    // this dictionary.
    String alias = (String) entityAliasMap.get(entity);

    if (alias != null) {
      return alias;
    }

    alias = entity.entityName();

    // Long entity names are replaced by a short generated alias.

    if (alias.length() >= 10) {
      alias = "E" + entityAliasMap.size();
      if (_logger.isDebugEnabled()) {
        _logger.debug("Using " + alias + " as entity alias for " +
                      entity.entityName());
      }
    }
    entityAliasMap.put(entity, alias);
    return alias;
  }

  // Map from an alias name to the field name given to an expression node by the
  // builder during resolution time.  The alias is directly used in the sql
  // query built from the expression node once it refers to named fields.

  public String findEntityFieldByAlias(String alias) {
    return (String) entityFieldAliasMap.get(alias);
  }

  // perform a reverse lookup on the entity field alias map to find the alias associated
  // with the entityField name

  public String findAliasByEntityField(WmEntity entity, String fieldName) {
    String queryValue = getEntityAlias(entity) + '_' + fieldName;
    return (String) entityFieldAliasMapReverse.get(queryValue);
  }

  // Sets the alias for a given entity joined with a given name to an alias.

  public void registerEntityFieldAlias(WmEntity entity, String fieldName,
                                       String alias) {
    // The stored key is the entity alias, an underscore and the field name. The reverse map uses
    // the same key, and the two maps are kept in step.
    String entityField = getEntityAlias(entity) + '_' + fieldName;
    String existing = (String) entityFieldAliasMap.get(alias);
    // An alias that is already taken is never overwritten. A clash with a different expression is
    // only logged, so callers get no signal beyond the log.
    if (existing != null) {
      if (existing.compareToIgnoreCase(entityField) == 0) {
				_logger.debug("Expression already registered: " + alias);
			} else {
				_logger.error("Expression " + alias +
                      " can't be registered because " +
                      existing + " already uses this alias");
      }
      return;
    }
    // An expression already registered under another alias keeps its first alias. The new alias is
    // ignored and the conflict is logged.
    existing = findAliasByEntityField(entity, fieldName);
    if (existing != null) {
      if (existing.compareToIgnoreCase(alias) != 0) {
        _logger.error("Expression " + alias +
                      " can't be registered because " +
                      existing + " already uses different alias");
      }
      return;
    }

    // The writes are locked in forward-then-reverse order. The earlier checks and the reads run
    // without locks, so the check and the put are not atomic.
    synchronized (entityFieldAliasMap) {
      synchronized (entityFieldAliasMapReverse) {
        // add a mapping for the general expression name we created to the refactored name
        entityFieldAliasMap.put(alias, entityField);
        entityFieldAliasMapReverse.put(entityField, alias);
      }
    }
  }

  /**
   * Calculation fields can use this method to resolve their expressions into
   * a name. The main method, makeEntityFieldAlias tries to use this one to
   * compute the best most underscore delimited name for the given an entity/field
   * expression. This method can also be used on an already registered expression
   * which must have the exact same definition. Duplicate registered entries with
   * different definitions will cause an exception to be thrown.
   *
   * @param entity the entity owning the field
   * @param fieldName the field name
   * @param alias the requested alias, or null to generate one
   * @return the alias to use
   * @throws Exception if the alias conflicts or no unique alias can be found
   */

  public String getDictionaryEntityFieldAlias(WmEntity entity, String fieldName, String alias) throws Exception {

    // An existing alias wins. A different requested alias is an error, while an equal one,
    // compared ignoring case, is returned unchanged.
    String existingAlias = findAliasByEntityField(entity, fieldName);

    if (existingAlias != null) {
      if (alias != null) {
        if (existingAlias.compareToIgnoreCase(alias) != 0) {
          _logger.debug("Attempt to create another alias (" + alias +
                        " for " + entity.entityName() + "." + fieldName +
                        " already exists " + existingAlias);
          throw new Exception("Attempt to create another alias (" + alias +
                        " for " + entity.entityName() + "." + fieldName +
                        " already exists " + existingAlias);
        } else {
          // Both aliases are the same, simply return it.
          return existingAlias;
        }
      }
      return existingAlias;
    }

    // Make a new alias

    if (alias == null) {
      alias = getEntityAlias(entity) + "_" + fieldName;
    }

    // Aliases longer than the Oracle identifier limit are cut to 30 characters. On a clash, the
    // last character is replaced with '0' to '9' in turn, giving at most ten variants of one
    // truncated prefix before this throws.
    if (alias.length() > ORACLE_MAX_COLUMN_NAME_LEN) {
      StringBuffer sb = new StringBuffer(alias);
      sb.setLength(ORACLE_MAX_COLUMN_NAME_LEN);
      char suffix = '0';

      // Only aliases already registered are checked, so two aliases generated before either one is
      // registered can still collide.
      while (findEntityFieldByAlias(sb.toString()) != null) {
        if (suffix > '9') {
          _logger.error("Error finding a unique alias for: " + alias);
          throw new Exception("Error finding a unique alias for: " + alias);
        }
        sb.setCharAt(ORACLE_MAX_COLUMN_NAME_LEN - 1, suffix++);
      }
      alias = sb.toString();
    }

    return alias;
  }

  /**
   * Use the getDictionaryEntityFieldAlias and registerEntityFieldAlias in sequence on the given
   * entity and field name.
   *
   * @param entity the entity owning the field
   * @param fieldName the field name
   * @return the registered alias
   * @throws Exception if no alias can be made
   */

  public String makeEntityFieldAlias(WmEntity entity, String fieldName) throws
    Exception {
    // The alias is computed before it is registered. Registering first would make
    // getDictionaryEntityFieldAlias find it and skip truncation.
    String alias = this.getDictionaryEntityFieldAlias(entity, fieldName, null);
    this.registerEntityFieldAlias(entity, fieldName, alias);

    return alias;
  }

  /**
   * Get a field representing the entity's vendor_id column. The field is at
   * dictionary scope so that multiple retrievals of the vendor field for the
   * same entity return the same instance.
   *
   * @param entity the entity whose vendor field is wanted
   * @return the vendor id field of the entity
   */

  public WmVendorIdField getVendorIdField(WmEntity entity) {
    // One vendor id field per entity instance, so every group field and filter on that entity
    // shares the same column object and alias.
    WmVendorIdField vendorField = (WmVendorIdField) entityVendorMap.get(entity);
    if (vendorField != null) {
      return vendorField;
    }

    // First creation, create the vendor id field and store it in the entity map.

    vendorField = new WmVendorIdField(entity,
                                      getEntityAlias(entity) + "_vendor_id");

    entityVendorMap.put(entity, vendorField);
    return vendorField;
  }

  /**
   * Retrieves and parses a KPI that belongs to an entity, without a specific
   * aggregation scheme.
   * @param entity WmEntity information must be posted here for the calculation lookup to proceed.
   * @param fieldName Name of the calculation being retrieved,
   * @return WmCalcField instance in memory
   * @throws WmDictionaryException Raised when we fail to lookup a calcuation.
   */

  public WmCalcField findKPIGroupField(WmEntity entity, String fieldName) throws
      WmDictionaryException {
  	return(findKPIGroupField(entity, fieldName, null));
  }

  /**
   * Retrieves and parses a KPI that belongs to an entity.
   *
   * @param entity WmEntity information must be posted here for the calculation lookup to proceed.
   * @param fieldName Name of the calculation being retrieved,
   * @param aggregationType the required aggregation scheme to look up in the field. Supports things
   * like sum(), min(), max(), avg()..etc.
   * @return WmCalcField instance in memory
   * @throws WmDictionaryException Raised when we fail to lookup a calculation.
   */

  public WmCalcField findKPIGroupField(WmEntity entity, String fieldName,
                                       String aggregationType) throws
      WmDictionaryException {

    WmCalcField ret = null;

    if (isParsed()) {
			// A null, empty or literal "NULL" aggregation all mean the field's default
			// aggregation.
			if (aggregationType == null || aggregationType.equalsIgnoreCase("NULL") || aggregationType.equals("")) {
    		ret = findPreparsedKpiField(entity, fieldName);
			} else {
				ret = findPreparsedKpiFieldAggr(entity, fieldName, aggregationType);
			}
    } else {
    	ret = findKPIGroupFieldUnchecked(entity, fieldName);
    }

		// If we couldn't find the field, barf.
		if (ret == null) {
			throw new WmFieldNotFoundException(entity, fieldName);
		}
		return ret;
  }


/**
 * Finds the KPI, and handles case when we are using calculations which are going to appear under the group by clause.
 *
 * @param entity WmEntity information must be posted here for the calculation lookup to proceed.
 * @param fieldName Name of the calculation being retrieved.
 * @return WmCalcField instance in memory.
 * @throws WmDictionaryException Raised when we fail to lookup a calculation.
 */
  public WmCalcField findKPIGroupFieldUnchecked(WmEntity entity,
                                                String fieldName) throws
      WmDictionaryException {

    WmCalcField ret = null;

		// A non-calculation field with this name is treated as a miss and looked up again, so the
		// same name can serve as both a plain attribute and a KPI.
		try {
			// the KPI may already be cached as a field
			ret = (WmCalcField) entity.findField(fieldName);
		}
		catch (ClassCastException cce) {
			if (_logger.isDebugEnabled()) {
				_logger.debug("Did not find the field. Must be a nc kpi filter.");
			}
		}

    if (ret != null) {
      return ret;
    }

    try
    {
      return getKPIGroupField(entity, fieldName);
    }
    catch (SQLException ex)
    {
      _logger.error(ex);

      throw new WmFieldNotFoundException(entity, fieldName);
    }
  }

  /** Retrieves and parses a grouped KPI that belongs to an entity, always
   * querying the database.
   *
   * @param entity WmEntity information must be posted here for the calculation lookup to proceed.
   * @param fieldName Name of the calculation being retrieved,
   * @return WmCalcField instance in memory
   * @throws WmDictionaryException Raised when we fail to lookup a calculation.
   */

  public WmCalcField findKPIGroupFieldForVerifyReportField(WmEntity entity, String fieldName) throws
  WmDictionaryException
  {
    try
    {
      return getKPIGroupField(entity, fieldName);
    }
    catch (SQLException ex)
    {
      _logger.error(ex);

      throw new WmFieldNotFoundException(entity, fieldName);
    }
  }

  /**
   * Retrieves and parses a grouped KPI that belongs to an entity. All vendor
   * specific versions passing the vendor filter are combined into a group field.
   *
   * @param entity WmEntity information must be posted here for the calculation lookup to proceed.
   * @param fieldName Name of the calculation being retrieved,
   * @return WmCalcField instance in memory, or null if not found
   * @throws SQLException In case there is a query problem.
   * @throws WmDictionaryException Raised when we fail to lookup a calculation.
   */

  public WmCalcField getKPIGroupField(WmEntity entity, String fieldName) throws
      SQLException, WmDictionaryException {

		PreparedStatement _kpiCacheSelect = null;
                _kpiCacheSelect = _connection.prepareStatement(
                                "SELECT c.field_name, c.vendor_id, c.expression, df.field_type, df.datatype, df.field_aggregator," +
                                "        df.field_id, bh.sbh_definition_name, bh.rate sbh_rate, fg.field_group_short" +
                                " FROM wmd_kpi_cache c, wmd_field_def df, wmd_udc_def ud," +
                                "      wmd_udc_sbh_definition bh, wmd_field_group fg" +
                                " WHERE c.entity_id = ?" +
                                "   AND UPPER(c.vn_field_name) = UPPER(?)" +
                                "   AND c.field_id = df.field_id" +
                                "   AND fg.field_group_id = df.field_group_id" +
                                "   AND df.field_id = ud.field_id(+)" +
                                "   AND ud.field_id = bh.field_id(+)" +
                                " ORDER BY c.vendor_id NULLS LAST");

		// A null filter means every vendor-specific row is accepted and the neutral row is never
		// removed.
		int[] vendors = vendorFilter == null ? null : vendorFilter.
                        getEntityVendors(entity.entityId());
		int vendorsFound = 0;
		int vnIndex = -1;
                ResultSet rs = null;
                try {
                        _kpiCacheSelect.setInt(1, entity.entityId());
                        _kpiCacheSelect.setString(2, fieldName);

                        ArrayList fields = new ArrayList();
                        rs = _kpiCacheSelect.executeQuery();
                        while (rs.next()) {
                                rs.getString(1);
                                int vendorId = rs.getInt(2);
                                int fieldId = rs.getInt(7);
                                // A vendor id of 0 (a SQL NULL read through getInt) marks the
                                // vendor-neutral row. Its position is remembered so it can be
                                // removed later, and it is never checked against the vendor
                                // filter.
                                if (vendorId == 0) {
                                        vnIndex = fields.size();
                                } else if (vendors != null) {
                                        boolean found = false;
                                        for (int i = 0; i < vendors.length; ++i) {
                                                if (vendors[i] == vendorId) {
                                                        found = true;
                                                        ++vendorsFound;
                                                        break;
                                                }
                                        }
                                        if (!found) {
                                                continue;
                                        }
                                }

                                String calcSource = rs.getString(3);
                                String fieldType = rs.getString(4);
                                String dataType = rs.getString(5);
                                String entityAggregator = rs.getString(6);
                                String sbhDefinitionName = rs.getString(8);
                                String sbhRate = rs.getString(9);
                                String fieldGroup = rs.getString(10);

                                WmCalcField f = "U".equals(fieldType) ?
                                                new WmUDCField(fieldName, entity, calcSource, fieldGroup,
                                                AggregationType.make(entityAggregator), vendorId, sbhDefinitionName, sbhRate) :
                                                new WmCalcField(fieldName, entity, calcSource, fieldGroup,
                                                AggregationType.make(entityAggregator), vendorId);

                                f.setFieldId(fieldId);
                                f.setDataType(dataType);

                                fields.add(f);
                        }

                        if (fields.size() == 0) {
                                return null;
                        }
                        // Drops the vendor-neutral row only when every vendor in the filter has
                        // its own specific row, so the neutral calculation stays as a fallback
                        // whenever any filtered vendor would be left uncovered. With filter
                        // vendors {3,7} and rows for 0, 3 and 7, the 0 row is removed; with rows
                        // for 0 and 3 only, it stays.
                        if (vendors != null && vendorsFound == vendors.length &&
                                        vnIndex >= 0) {
                                // The field is available for all the vendors of the entity.
                                // So we can exclude the unqualified field which will be used
                                // only as a fallback for unforeseen vendors.
                                fields.remove(vnIndex);
                        }

                        // A lone neutral calculation is registered as a plain field. A lone
                        // vendor-specific one still goes through the group path so that the vendor
                        // id column gets joined.
                        if (fields.size() == 1) {
                                WmCalcField field = (WmCalcField)fields.get(0);
                                if (field.getVendor() == 0) {
                                        addField(entity, field);
                                        return field;
                                }
                        }

                        WmCalcField[] calcs = new WmCalcField[fields.size()];
                        fields.toArray(calcs);
                        for (int i = 0; i < calcs.length; ++i) {
                                addCalc(calcs[i]);
                        }

                        WmGroupField field = new WmGroupField(fieldName,
                                        getVendorIdField(entity),
                                        calcs);
                        entity.addField(field);
                        entity.addField(field.getVendorField());
                        return field;
                } finally {
                        WmSqlUtil.close(rs, _kpiCacheSelect);
                }
	}

  /**
   * Method that returns an integer array of vendors filtered into the specified entity in question.
   * @param entity A WmEntity instance to use when scanning the vendor filter to gather information.
   * @return An integer array containing all vendor_ids that exist within the filter.
   */

  public int[] getVendorFilter(WmEntity entity) {
    // A null return means no filter, not a filter that excludes every vendor.
    if (vendorFilter == null) {
      return null;
    }
    return vendorFilter.getEntityVendors(entity.entityId());
  }


  ///////////////////////////////////////////////////////////////////////////////
  // Support for looking up dependent attribute calculations.
  ///////////////////////////////////////////////////////////////////////////////


  /**
  * Retrieve the WmCalcField for the field of the given name registered in the
  * given entity. This is distinguished from a normal KPI field since its
  * name will match the name of dependant attribute KPIs rather than their
  * field definition name. The field returned is cached in the entity so the
  * field name & entity relationship must be unique within the query.
  *
  * @param entity the entity to look in
  * @param fieldName the base KPI name
  *
  * @return returns a field calculated from the dependent attribute KPI expression
  * with the DA value as defined by the DA KPI registered in the dictionary.
  */

  public WmCalcField findDAKPIField(WmEntity entity, String fieldName) throws
      WmDictionaryException {
    // The lookup key is the current KPI context type name, not fieldName. The DA field is
    // therefore cached under the base KPI type name.
    String kpiFieldName = getKPIContext().getKPITypeName();
    WmCalcField ret = (WmCalcField) entity.findField(kpiFieldName);

    if (ret != null) {
      return ret;
    }

    try {
      ret = getDAKPIField(entity, fieldName);
      if (ret != null) {
        return ret;
      }
			// A null result is turned into a not-found error here, while findDAKPIGroupField
			// passes null through to its caller.
			throw new WmFieldNotFoundException(entity, fieldName);
    } catch (SQLException ex) {
      _logger.error(ex);
      throw new WmFieldNotFoundException(entity, fieldName);
    }
  }

  /**
  * Dependent Attributes KPIs are similar to regular KPIs in most respects,
  * however their names are unique within the dependent attributes and their
  * definitions may be the same except with different DA values substituted
  * into the base expressions. We can lookup the field by its dependent
  * attributes name as a prefix, but need to found the base definition and
  * apply the DA parameter instead of the name that's part of the field name.
  *
  * @param entity the entity to look in
  * @param fieldName the base KPI name
  * @return the cached or newly built group field, or null if not found
  * @throws WmDictionaryException if the lookup fails
  */

  public WmCalcField findDAKPIGroupField(WmEntity entity, String fieldName) throws
      WmDictionaryException {
    String kpiFieldName = getKPIContext().getKPITypeName();
    WmCalcField ret = (WmCalcField) entity.findField(kpiFieldName);
    if (ret != null) {
      return ret;
    }

    try {
      ret = getDAKPIGroupField(entity, fieldName);
    	// Returns null when no rows match, unlike findDAKPIField.
    	return ret;
    } catch (SQLException ex) {
      _logger.error(ex);
      throw new WmFieldNotFoundException(entity, fieldName);
		}
	}

  /**
   * Tries to look up a field we think might be a dependent attributes KPI.
   * The dependent attribute value will be appended to the value of the
   * base KPI expression and that will appear in most of the built queries.
   *
   * @param entity the entity to look in
   * @param fieldName the base KPI name
   * @return WmCalcField object representing the calc lookup of the independent
   * attributes calculation. If the calculation could not be found a null value will
   * be returned.
   */

  public WmCalcField getDAKPIField(WmEntity entity, String fieldName) throws
      SQLException, WmDictionaryException {
    PreparedStatement _kpiCacheExactSelect = null;
    _kpiCacheExactSelect = _connection.prepareStatement(
        "SELECT c.vendor_id, c.expression, df.field_type, df.datatype, df.field_aggregator,\n" +
        "        df.field_id, bh.sbh_definition_name, bh.rate sbh_rate, fg.field_group_short\n" +
        " FROM wmd_kpi_cache c, wmd_field_def df, wmd_udc_def ud,\n" +
        "      wmd_udc_sbh_definition bh, wmd_field_group fg\n" +
        " WHERE c.entity_id = ?\n" +
        "   AND UPPER(c.field_name) = UPPER(?)\n" +
        "   AND c.field_id = df.field_id\n" +
        "   AND fg.field_group_id = df.field_group_id\n" +
        "   AND df.field_id = ud.field_id(+)\n" +
        "   AND ud.field_id = bh.field_id(+)");
    ResultSet rs = null;

    // The name of the new field will not match the field the calc was extracted
    // from exactly, so use the base KPI 'type' or 'name' for the generated
    // field in this entity (base kpi name + dependent attributes).

    String kpiFieldName = getKPIContext().getKPITypeName();

    try {
      _kpiCacheExactSelect.setInt(1, entity.entityId());
      _kpiCacheExactSelect.setString(2, fieldName);

      rs = _kpiCacheExactSelect.executeQuery();

      if (rs.next() == false) {
					return null;
			} else {
        int vendor = rs.getInt(1);
        String calcSource = rs.getString(2);
        String fieldType = rs.getString(3);
        String dataType = rs.getString(4);
        String entityAggregator = rs.getString(5);
        int fieldId = rs.getInt(6);
        String sbhDefinitionName = rs.getString(7);
        String sbhRate = rs.getString(8);
        String fieldGroup = rs.getString(9);
        WmCalcField calc = "U".equals(fieldType) ?
            new WmUDCField(kpiFieldName, entity, calcSource, fieldGroup,
                           AggregationType.make(entityAggregator), vendor,
                           sbhDefinitionName, sbhRate) :
            new WmCalcField(kpiFieldName, entity, calcSource, fieldGroup,
                            AggregationType.make(entityAggregator), vendor);

        calc.setFieldId(fieldId);
        calc.setDataType(dataType);

        // DA fields are registered through addDAField, which keeps them apart from the regular
        // calculation cache.
        addDAField(entity, calc);
        if (vendor != 0) {
						entity.addField(getVendorIdField(entity));
				}

        return calc;
      }
    } finally {
      WmSqlUtil.closeResultSet(rs);
      WmSqlUtil.closeStatement(_kpiCacheExactSelect);
    }
  }


  public void findCalendarKPIField(WmEntity entity, String fieldName, List tableNodesList, boolean groupKpi, boolean calenderMode) throws WmDictionaryException
  {
    // The calendar mode flag is set before the lookup. It persists on the dictionary after the
    // call and affects later addToTableNodeArray calls.
    setCalanderMode(calenderMode);
  	findCalendarKPIField(entity, fieldName, tableNodesList, groupKpi);
  }

  public void findCalendarKPIField(WmEntity entity, String fieldName, List tableNodesList, boolean groupKpi) throws
  WmDictionaryException {
    try {
      getCalendarKPIField(entity, fieldName, tableNodesList, groupKpi,
                              false);
    } catch (Exception ex) {
      _logger.error(ex);
      throw new WmFieldNotFoundException(entity, fieldName);
    }
  }

	/**
	 * For Filter by Attribute, this implementation will not include any of the
	 * calendar KPI tables after it reaches a block.
	 *
	 * @param entity the entity to look in
	 * @param fieldName the KPI name
	 * @param tableNodesList the list receiving the table entries
	 * @param groupKpi whether the KPI is a grouped KPI
	 * @throws WmDictionaryException if the KPI can't be resolved
	 */

	public void findKPIFieldTables(WmEntity entity, String fieldName, List tableNodesList, boolean groupKpi) throws
  WmDictionaryException {
		try {
			getCalendarKPIField(entity, fieldName, tableNodesList, groupKpi, true);
		} catch (Exception ex) {
			_logger.error(ex);
			throw new WmFieldNotFoundException(entity, fieldName);
		}
	}

  /**
   * Like findKPIFieldTables, giving only the names of the tables, each once.
   */
  public void findKPIFieldTablesOnly(WmEntity entity, String fieldName, List tableNames, boolean groupKpi) throws
  WmDictionaryException {
    List tableNodes = new ArrayList();
    findKPIFieldTables(entity, fieldName, tableNodes, groupKpi);
    for (int i = 0; i < tableNodes.size(); i++) {
      Object tableName = ((List) tableNodes.get(i)).get(0);
      if (!tableNames.contains(tableName)) {
        tableNames.add(tableName);
      }
    }
  }

  /**
   * blockTables true makes the walk stop at the first data-availability block that resolves to
   * tables. False walks every child node.
   */
  private void getCalendarKPIField(WmEntity entity, String fieldName, List
                                   tableNodesList, boolean groupKpi, boolean blockTables) throws
      SQLException, WmDictionaryException, Exception {

    WmExpNode node = getKPIFieldNode(entity, fieldName, tableNodesList,
                                     groupKpi);

    if (node != null) {
      addToTableList(node, entity, tableNodesList, blockTables);
    }

    return;
  }

  /**
   * Main UUID select that occurs in our field table.
   */

  private static final String UUID_SELECT_SQL = "SELECT df.field_id, df.table_column, t.table_name, df.vendor_id\n" +
                                                "  FROM wmn_entity e, wmd_dict_field df, wmd_dict_table t WHERE UPPER(e.entity_name) = UPPER(?) \n" +
                                                "   AND UPPER(df.field_name) = UPPER(?) \n" +
                                                "   AND df.entity_id = e.entity_id\n" +
                                                "   AND df.table_id = t.table_id(+)\n";

  private WmExpNode getKPIFieldNode(WmEntity entity,
                                    String fieldName, List tableNodesList,
                                    boolean groupKpi) throws SQLException,
      WmDictionaryException, Exception {

    PreparedStatement _kpiCacheSelect = null;
    PreparedStatement _kpiCacheExactSelect = null;
    if (groupKpi) {
      _kpiCacheSelect = _connection.prepareStatement(
          "SELECT c.field_name, c.vendor_id, c.expression, df.field_type, df.datatype, df.field_aggregator," +
          "        df.field_id, bh.sbh_definition_name, bh.rate sbh_rate, fg.field_group_short" +
          " FROM wmd_kpi_cache c, wmd_field_def df, wmd_udc_def ud," +
          "      wmd_udc_sbh_definition bh, wmd_field_group fg" +
          " WHERE c.entity_id = ?" +
          "   AND UPPER(c.vn_field_name) = UPPER(?)" +
          "   AND c.field_id = df.field_id" +
          "   AND fg.field_group_id = df.field_group_id" +
          "   AND df.field_id = ud.field_id(+)" +
          "   AND ud.field_id = bh.field_id(+)" +
          " ORDER BY c.vendor_id NULLS LAST");

    } else {
      _kpiCacheExactSelect = _connection.prepareStatement(
      "SELECT c.vendor_id, c.expression, df.field_type, df.datatype, df.field_aggregator,\n" +
      "        df.field_id, bh.sbh_definition_name, bh.rate sbh_rate, fg.field_group_short\n" +
      " FROM wmd_kpi_cache c, wmd_field_def df, wmd_udc_def ud,\n" +
      "      wmd_udc_sbh_definition bh, wmd_field_group fg\n" +
      " WHERE c.entity_id = ?\n" +
      "   AND UPPER(c.field_name) = UPPER(?)\n" +
      "   AND c.field_id = df.field_id\n" +
      "   AND fg.field_group_id = df.field_group_id\n" +
      "   AND df.field_id = ud.field_id(+)\n" +
      "   AND ud.field_id = bh.field_id(+)");
    }

    ResultSet rs = null;
    WmExpNode node = null;
    boolean udc = false;
    String calcSource = null;
    String fieldType = null;
    try {
      if (groupKpi) {
        _kpiCacheSelect.setInt(1, entity.entityId());
        _kpiCacheSelect.setString(2, fieldName);
        rs = _kpiCacheSelect.executeQuery();
      } else {
        _kpiCacheExactSelect.setInt(1, entity.entityId());
        _kpiCacheExactSelect.setString(2, fieldName);
        rs = _kpiCacheExactSelect.executeQuery();
      }

      // No row returns a null node, so the caller adds no tables.
      if (rs.next() == false) {
				return node;
			} else {
        // The grouped query has field_name as column 1, so the expression and field type sit one
        // column later than in the exact query.
        if (groupKpi) {
          calcSource = rs.getString(3);
          fieldType = rs.getString(4);
        } else {
          calcSource = rs.getString(2);
          fieldType = rs.getString(3);
        }

        if ("U".equals(fieldType)) {
					udc = true;
				}
        // Field type "U" makes the expression parse as a user calculation.
        node = _factory.parse(entity, calcSource, udc);
      }
    } finally {
      WmSqlUtil.closeResultSet(rs);
      WmSqlUtil.closeStatement(_kpiCacheSelect);
      WmSqlUtil.closeStatement(_kpiCacheExactSelect);
    }

    return node;
  }

  private void addToTableList(WmExpNode expNode, WmEntity entity, List
                              tableNodesList, boolean blockTable) throws
      SQLException,
      Exception {
    WmExpStack stack = new WmExpStack(this, entity);
    List nodesList = expNode.getChildren();

    for (int index = 0; index < nodesList.size(); index++) {
      String fieldName = ( (WmExpNode) nodesList.get(index)).getNodeName(stack);

      // A UDC attribute switches the entity used for this node and for every node after it in the
      // loop, not only for this node.
      if (nodesList.get(index) instanceof WmUDCIdentifierAttrNode) {
        String entityName = ( (WmUDCIdentifierAttrNode) nodesList.get(index)).
            getIdentifier().getEntity();
        entity = findEntity(entityName);
      }

			else if(blockTable) {
				if(nodesList.get(index) instanceof WmExpFilterableAttrNode) {
					WmExpFilterableAttrNode filterableNode = (WmExpFilterableAttrNode)nodesList.get(index);
					WmIdentifier identifier = filterableNode.getIdentifier();
					if (identifier instanceof WmExpBlockIdentifier) {
						_logger.info("Retrieving tables associated with blockname: " + identifier.name());
						List blockTables = getTableNamesFromBlock(identifier.name());
						if(!blockTables.isEmpty()) {
							_logger.info("Tables associatd with block "+identifier.name()+ " : "+blockTables);
							for(int tableIndex=0; tableIndex < blockTables.size(); tableIndex++) {
								// Each block table gets its own single-element list. The method
								// then returns, which skips the remaining sibling nodes.
								tableNodesList.add(new ArrayList());
								int tableNodesSize = tableNodesList.size();
								((List) (tableNodesList.get(tableNodesSize - 1))).add(blockTables.get(tableIndex));
							}
							return;
						}
					}
				}
			}

      // A "{*name}" node is a nested KPI. The braces and marker are stripped (for example "{*abc}"
      // becomes "abc") and the nested KPI is resolved as a grouped KPI.
      if (fieldName.startsWith("{*")) {
        fieldName = fieldName.substring(2, fieldName.length() - 1);
        getCalendarKPIField(entity, fieldName, tableNodesList, true, blockTable);
      } else {
        getKPIInfo(entity, fieldName, tableNodesList);
      }
    }
  }

  private void addToTableNodeArray(String tablename, String uuid, List
                                   tableNodesList, Integer vendorId) {

  	// In calendar mode, tables whose names start with "NC_" are never listed.
  	if(getCalanderMode() && tablename.startsWith("NC_")) {
			return;
		}

    int tableNodesSize = 0;
    boolean tableInList = false;
    tableNodesSize = tableNodesList.size();
    Iterator iter = tableNodesList.iterator();
    while (iter.hasNext()) {
      List list = (List) iter.next();
      // Entries are keyed by table name plus vendor id. One table used by two vendors gets two
      // lists, and uuids are added once per list.
      if (list.contains(tablename) && list.contains(vendorId)) {
        tableInList = true;
        if (!list.contains(uuid)) {
					list.add(uuid);
				}
        break;
      }
    }

    if (!tableInList) {
      tableNodesList.add(new ArrayList());
      tableNodesSize = tableNodesList.size();
      ( (List) (tableNodesList.get(tableNodesSize - 1))).add(tablename);
      ((List)(tableNodesList.get(tableNodesSize-1))).add(vendorId);
        ( (List) (tableNodesList.get(tableNodesSize - 1))).add(uuid);
    }
  }

  private void getKPIInfo(WmEntity entity, String fieldName, List
                          tableNodesList) throws SQLException, Exception {

    // A "{^name}" reference is resolved through the cache. Parameterized calculations are walked
    // recursively, and anything else continues with its stored expression in place of the name.
    if (fieldName.startsWith("{^")) {
      String newFieldName = fieldName.substring(2, fieldName.length() - 1);
      PreparedStatement _fieldSelect1 = null;
      _fieldSelect1 = _connection.prepareStatement(
          "SELECT c.vendor_id, c.expression, df.field_type, df.datatype, df.field_aggregator,\n" +
          "        df.field_id, bh.sbh_definition_name, bh.rate sbh_rate, fg.field_group_short\n" +
          " FROM wmd_kpi_cache c, wmd_field_def df, wmd_udc_def ud,\n" +
          "      wmd_udc_sbh_definition bh, wmd_field_group fg\n" +
          " WHERE c.entity_id = ?\n" +
          "   AND UPPER(c.field_name) = UPPER(?)\n" +
          "   AND c.field_id = df.field_id\n" +
          "   AND fg.field_group_id = df.field_group_id\n" +
          "   AND df.field_id = ud.field_id(+)\n" +
          "   AND ud.field_id = bh.field_id(+)");//exact match
      ResultSet rs = null;
      try {
        _fieldSelect1.setInt(1, entity.entityId());
        _fieldSelect1.setString(2, newFieldName);
        rs = _fieldSelect1.executeQuery();
        if (rs.next()) {
          // Column 9 is field_group_short. That is the value compared with "PCalc" here, and a
          // null value would throw.
          String fieldType = rs.getString(9);

          //If field is a parameterized type, parse recursively.
          if (fieldType.equalsIgnoreCase("PCalc")) {
            getCalendarKPIField(entity, newFieldName, tableNodesList, false, true);
            return;
          }

          // Continue with the KPI expression instead of its name
          fieldName = rs.getString(2);
        }
      } finally {
        WmSqlUtil.closeResultSet(rs);
        WmSqlUtil.closeStatement(_fieldSelect1);
      }
    }
    // Only braced references can be mapped to a dictionary field, so anything else is logged and
    // skipped.
    if (!fieldName.startsWith("{")) {
      if (_logger.isInfoEnabled()) {
        _logger.info("CalendarImpl.addToTableList()" +
                     "Data Availability can not be calculated for: " +
                     fieldName);
      }
      return;
    }
    // Strips the outer braces, so "{name}" becomes "name". Any marker character after the opening
    // brace, such as "&", stays in the name.
    String newFieldName1 = fieldName.substring(1, fieldName.length() - 1);

    PreparedStatement _uuidSelect = null;
    _uuidSelect = _connection.prepareStatement(UUID_SELECT_SQL);

    boolean gotresult = false;
    ResultSet rs = null;
    try {
      _uuidSelect.setString(1, entity.entityName());
      _uuidSelect.setString(2, newFieldName1);

      rs = _uuidSelect.executeQuery();

      if (rs.next() == true) {
        gotresult = true;
        int columnIndex = 1;
        // The field id is read only to move the column index forward. The table_column value goes
        // into the uuid slot.
        rs.getInt(columnIndex++);
        String uuid = rs.getString(columnIndex++);
        String tableName = rs.getString(columnIndex++);
        int vendorId = rs.getInt(columnIndex++);
        Integer theVendorId = new Integer(vendorId);
        addToTableNodeArray(tableName, uuid, tableNodesList, theVendorId);
      }
    } finally {
      WmSqlUtil.closeResultSet(rs);
      WmSqlUtil.closeStatement(_uuidSelect);
    }

    // An unresolved "{&a.b}" is retried as "{&b}" by dropping everything up to the first dot,
    // repeating until a name resolves or no dot remains. Recursion stops when the shortened name
    // equals the original, ignoring case.
    if (!gotresult && fieldName.startsWith("{&")) {
			int dotIndex = fieldName.indexOf(".");
      String newFieldName2 = null;
      if(dotIndex == -1) {
        _logger.debug("NC KPI " + fieldName + " does not need further parsing");
				return;
			}
			else {
        newFieldName2 = "{&" + fieldName.substring(dotIndex + 1);
        if(_logger.isDebugEnabled()) {
          _logger.debug("NC KPI " + fieldName + " not found in DB. Try with KPI " + newFieldName2);
				}
        if (!fieldName.equalsIgnoreCase(newFieldName2))
        getKPIInfo(entity, newFieldName2, tableNodesList);
      }
    }
  }

  public WmCalcField getDAKPIGroupField(WmEntity entity, String fieldName) throws
      SQLException, WmDictionaryException {
    PreparedStatement ps = null;
    ps = _connection.prepareStatement(
        "SELECT c.field_name, c.vendor_id, c.expression, df.field_type, df.datatype, df.field_aggregator," +
        "        df.field_id, bh.sbh_definition_name, bh.rate sbh_rate, fg.field_group_short" +
        " FROM wmd_kpi_cache c, wmd_field_def df, wmd_udc_def ud," +
        "      wmd_udc_sbh_definition bh, wmd_field_group fg" +
        " WHERE c.entity_id = ?" +
        "   AND UPPER(c.vn_field_name) = UPPER(?)" +
        "   AND c.field_id = df.field_id" +
        "   AND fg.field_group_id = df.field_group_id" +
        "   AND df.field_id = ud.field_id(+)" +
        "   AND ud.field_id = bh.field_id(+)" +
        " ORDER BY c.vendor_id NULLS LAST");

    // A null filter means every vendor-specific row is accepted and the neutral row is never
    // removed.
    int[] vendors = vendorFilter == null ? null : vendorFilter.
        getEntityVendors(entity.entityId());
    int vendorsFound = 0;
    int vnIndex = -1;
    ResultSet rs = null;

    String kpiFieldName = getKPIContext().getKPITypeName();
    try {
      ps.setInt(1, entity.entityId());
      ps.setString(2, fieldName);

      ArrayList fields = new ArrayList();
      rs = ps.executeQuery();
      while (rs.next()) {
        rs.getString(1);
        int vendorId = rs.getInt(2);
        int fieldId = rs.getInt(7);

        // A vendor id of 0 (a SQL NULL read through getInt) marks the vendor-neutral row. It is
        // kept regardless of the filter, and its index is recorded for possible removal.
        if (vendorId == 0) {
          vnIndex = fields.size();
        } else if (vendors != null) {
          boolean found = false;
          for (int i = 0; i < vendors.length; ++i) {
            if (vendors[i] == vendorId) {
              found = true;
              ++vendorsFound;
              break;
            }
          }
          if (!found) {
						continue;
					}
        }

        String calcSource = rs.getString(3);
        String fieldType = rs.getString(4);
        String dataType = rs.getString(5);
        String entityAggregator = rs.getString(6);
        String sbhDefinitionName = rs.getString(8);
        String sbhRate = rs.getString(9);
        String fieldGroup = rs.getString(10);

        WmCalcField f = "U".equals(fieldType) ?
            new WmUDCField(kpiFieldName, entity, calcSource, fieldGroup,
                           AggregationType.make(entityAggregator), vendorId,
                           sbhDefinitionName, sbhRate) :
            new WmCalcField(kpiFieldName, entity, calcSource, fieldGroup,
                            AggregationType.make(entityAggregator), vendorId);
        f.setFieldId(fieldId);
        f.setDataType(dataType);

        fields.add(f);
      }

      if (fields.size() == 0) {
				return null;
			}
      // Drops the vendor-neutral row only when every filtered vendor has a specific row.
      // vendorsFound counts matched rows, not distinct vendors, so two rows for one vendor also
      // count twice toward vendors.length.
      if (vendors != null && vendorsFound == vendors.length &&
          vnIndex >= 0) {
        // The field is available for all the vendors of the entity.
        // So we can exclude the unqualified field which will be used
        // only as a fallback for unforeseen vendors.
        fields.remove(vnIndex);
      }

      // A lone neutral calculation is registered as a plain DA field. Any other single or multiple
      // result is wrapped in a group field keyed on the vendor id field.
      if (fields.size() == 1) {
        WmCalcField field = (WmCalcField) fields.get(0);
        if (field.getVendor() == 0) {
          addDAField(entity, field);
          return field;
        }
      }

      WmCalcField[] calcs = new WmCalcField[fields.size()];
      fields.toArray(calcs);
      for (int i = 0; i < calcs.length; ++i) {
				addDACalc(calcs[i]);
			}

      WmGroupField field = new WmGroupField(fieldName,
                                            getVendorIdField(entity),
                                            calcs);
      entity.addField(field);
      entity.addField(field.getVendorField());
      return field;
    } finally {
      WmSqlUtil.close(rs, ps);
    }
  }

/**
 * Tells whether the named KPI, or a KPI nested in it, uses data availability.
 * @param entity WmEntity definition under which the KPI is being queries.
 * @param fieldName Name of the KPI field to check
 * @param groupType flag telling we if we should perform a group oriented lookup or a regular lookup.
 * @return true if data availability is used.
 * @throws WmDictionaryException if there is a problem querying the dictionary or parsing the expression.
 */
 public boolean hasDataAvailability(WmEntity entity, String fieldName, boolean groupType) throws WmDictionaryException {

	 boolean dataAvailability = false;

	 try {
		 KPIContext kpiContext = getKPIContext(entity, fieldName, groupType);
		 // Only user-defined ("U") calculations are checked. Missing KPIs and other field types
		 // report false.
		 if (kpiContext == null || !kpiContext.getFieldType().equals("U")) {
			 return dataAvailability;
		 }

	   WmExpNode node = _factory.parse(entity, kpiContext.getCalcsource(), true);
		 // A top-level data-availability KPI or block node settles the answer at once.
		 if ((node instanceof WmExpDataAvailKPI) || (node instanceof WmExpDataAvailBlock)) {
			 dataAvailability = true;
			 return dataAvailability;
		 }

		 // Only the direct children are scanned, and deeper nodes are reached only through nested
		 // KPIs.
		 List nodes = node.getChildren();
		 WmExpStack stack = new WmExpStack(this, entity);

		 for (int index = 0; index < nodes.size(); index++) {
			 String nodeName = ((WmExpNode) nodes.get(index)).getNodeName(stack);
			 // If it is a nested KPI, then check the expression inside the nested KPI
			 if (nodeName.startsWith("{*")) {
				 nodeName = nodeName.substring(2, nodeName.length() - 1);
				 dataAvailability = hasDataAvailability(entity, nodeName, true);
			 }
			 // The first nested KPI using data availability ends the scan.
			 if (dataAvailability == true) {
				 return dataAvailability;
			 }
		 }

		 return dataAvailability;

	 }
	 catch (SQLException ex) {
		 throw new WmInvalidDictionaryException(ex);
	 }
 }

}
