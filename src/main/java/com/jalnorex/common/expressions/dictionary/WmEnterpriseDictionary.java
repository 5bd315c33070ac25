/*
 * Builds a dictionary of entities, relations, keys and fields by querying repository tables over
 * one JDBC connection. Each query has its own cached prepared statement, created the first time it
 * is needed and closed and nulled by clearConnection. Entity keys must be loaded before relations,
 * because relation keys can fall back to an entity's own keys. Fields are looked up one at a time
 * by entity and name. The row found picks one of four builders: a user calculation, a reserved
 * function call, a time series calculation built from mapped numerator and denominator columns, or
 * a plain stored column. The validateOnly flag drops the is_defined filters and keeps relation
 * keys whatever their field status.
 */
package com.jalnorex.common.expressions.dictionary;

import com.jalnorex.common.exception.LocalizedRuntimeException;
import com.jalnorex.common.expressions.AggregationType;
import com.jalnorex.common.expressions.WmCalcField;
import com.jalnorex.common.expressions.WmDictionaryException;
import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmEntityRelation;
import com.jalnorex.common.expressions.WmField;
import com.jalnorex.common.expressions.WmStoredField;
import com.jalnorex.common.expressions.WmTable;
import com.jalnorex.common.expressions.WmVirtualField;
import com.jalnorex.common.expressions.exception.WmEntityNotFoundException;
import com.jalnorex.common.expressions.exception.WmInvalidDictionaryException;
import com.jalnorex.common.expressions.exception.WmInvalidFieldException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.common.util.sql.PreparedStatementWrapper;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Dictionary for an enterprise database, which differs quite a bit from the standard dictionary.
 * Specifically:
 * - UDCs are stored in their entirety in the Repository
 * - Fields can be time series, which means each field points to a MV_Field_Map,
 *   which in turn "points" to one or more stored fields.
 *   The calculation is built from the numerator and denominator columns
 *   of the mapped stored fields.
 */
public class WmEnterpriseDictionary extends WmBaseDbDictionary {

	private static final Logger _logger = LogHelper.getLogger(WmEnterpriseDictionary.class);

	/**
	 * Passed to the WmTable constructor to mark whether a table created on demand holds time
	 * series data.
	 */
	private static final boolean TIME_SERIES = true;
	private static final boolean NON_TIME_SERIES = false;

	/**
	 * Each cached statement is null until its first query prepares it on _connection, and is then
	 * rebound and re-executed on later calls; clearConnection closes and resets all seven.
	 */
	PreparedStatementWrapper _moduleVersionSelect;
	PreparedStatementWrapper _entityKeySelect;
	PreparedStatementWrapper _entityRelationKeysSelect;
	PreparedStatementWrapper _entitySelect;
	PreparedStatementWrapper _fieldSelect;
	PreparedStatementWrapper _entityRelationSelect;
	PreparedStatementWrapper _udcChangedSelect;

	/**
	 * When true, the entity and relation SQL omit the is_defined = 'Y' conditions and relation key
	 * rows are kept regardless of dimension field status.
	 */
	boolean _validateOnly = false;

	/** create a dictionary with the specified connection */
	public WmEnterpriseDictionary(Connection jdbcConnection) throws WmDictionaryException {
		// Delegates with validateOnly false, so only defined entities and relation keys with
		// implemented fields are used.
		this(jdbcConnection, false);
	}

	/** create a dictionary with the specified connection */
	public WmEnterpriseDictionary(Connection jdbcConnection, boolean validateOnly) throws WmDictionaryException {
		super(jdbcConnection);
		// Java runs field initializers as soon as super() returns, so the flag must be assigned
		// here, before initialize(), for any SQL built during initialize() to see the caller's
		// value.
		_validateOnly = validateOnly;
		initialize();
	}

	public void clearConnection() {
		// The base connection is cleared first, and then every statement this class prepared on it
		// is closed.
		super.clearConnection();

		WmSqlUtil.closeStatement(_moduleVersionSelect);
		WmSqlUtil.closeStatement(_entityKeySelect);
		WmSqlUtil.closeStatement(_entityRelationKeysSelect);
		WmSqlUtil.closeStatement(_entitySelect);
		WmSqlUtil.closeStatement(_fieldSelect);
		WmSqlUtil.closeStatement(_entityRelationSelect);
		WmSqlUtil.closeStatement(_udcChangedSelect);

		// Nulling the fields makes each lazy "if null, prepare" check run again on the next query,
		// so a closed statement is never executed.
		_moduleVersionSelect = null;
		_entityKeySelect = null;
		_entityRelationKeysSelect = null;
		_entitySelect = null;
		_fieldSelect = null;
		_entityRelationSelect = null;
		_udcChangedSelect = null;
	}

	/***
	 * <p>
	 * Function to load the standard entities.
	 * </p>
	 * 
	 * @throws WmDictionaryException
	 */
	public void getEntitiesFromDB() throws WmDictionaryException {
		// Each result row goes through buildWmEntity and then this class's addEntity, which also
		// attaches the virtual and special fields; an SQLException is logged together with its SQL
		// and wrapped, and the result set is closed on every path while the statement stays
		// cached.
		if (_logger.isDebugEnabled()) {
			_logger.debug("Getting Entities.");
		}

		ResultSet resultSet = null;
		try {
			// The SQL is read only when the statement is first prepared, so the _validateOnly
			// filter in effect at that moment stays baked in until clearConnection resets the
			// statement.
			if (_entitySelect == null) {
				String sql = getEntitySql();
				_entitySelect = new PreparedStatementWrapper(_connection
						.prepareStatement(sql));
			}

			resultSet = _entitySelect.executeQuery();

			while (resultSet.next()) {
				addEntity(buildWmEntity(resultSet));
			}
		} catch (SQLException e) {
			_logger.error("getEntitiesFromDB: " + e.getMessage());
			_logger.error("getEntitiesFromDB: " + getEntitySql());
			throw new WmInvalidDictionaryException(e);
		} finally {
			WmSqlUtil.closeResultSet(resultSet);
		}
	}

	/**
	 * Reads columns by position as id, name, description, table, user and key. With this class's
	 * entity SQL, column 3 is t.table_name and columns 4 to 6 are NULL, so desc receives the table
	 * name and table, usr and key are null.
	 */
	protected WmEntity buildWmEntity(ResultSet rs) throws SQLException {
		int id = rs.getInt(1);
		String name = rs.getString(2);
		String desc = rs.getString(3);
		String table = rs.getString(4);
		String usr = rs.getString(5);
		String key = rs.getString(6);

		return new WmEntity(name, id, desc, table, usr, key);
	}

	/**
	 * Reads the entity keys, then the relations (whose keys default to the entities' keys).
	 */
	public void getRelationsFromDB() throws WmDictionaryException {
		// Keys are loaded first because getEntityRelationKeysFromDB copies secondary.getKeys()
		// when a relation has no rows of its own; entities with an unimplemented key field are
		// also removed before any relation row is read.
		getEntityKeysFromDB();

		ResultSet resultSet = null;

		try {
			if (_entityRelationSelect == null) {
				String sql = getEntityRelationSql();
				_entityRelationSelect = new PreparedStatementWrapper(
						_connection.prepareStatement(sql));
			}

			resultSet = _entityRelationSelect.executeQuery();

			while (resultSet.next()) {
				buildEntityRelation(resultSet);
			}
		} catch (SQLException e) {
			_logger.error("getEntityRelationsFromDB: " + e.getMessage());
			_logger.error("getEntityRelationsFromDB: " + getEntityRelationSql());
			throw new WmInvalidDictionaryException(e);
		} finally {
			WmSqlUtil.closeResultSet(resultSet);
		}
	}

	/**
	 * Row columns are relation name, owning entity, related entity and parent flag (1 means
	 * forward). For a CHILD whose parent is PARENT, the first UNION branch yields
	 * ("PARENT","CHILD","PARENT",1), giving CHILD a forward relation named PARENT; the second
	 * yields ("CHILD","PARENT","CHILD",0), giving PARENT a reverse relation named CHILD.
	 */
	protected void buildEntityRelation(ResultSet rs) throws SQLException,
			WmDictionaryException {
		int i = 1;
		String descriptor = rs.getString(i++);
		String entityName = rs.getString(i++);
		String relName = rs.getString(i++);
		boolean forward = (rs.getInt(i++) == 1);

		WmEntity entity = findEntityUnchecked(entityName);
		if (entity == null) {
			// cannot use unloaded entities
			return;
		}

		WmEntityRelation r = new WmEntityRelation(entity, descriptor);
		// The same entity and relation name can arrive from both the parent-id branches and the
		// relation-view branches; only the first row builds a relation, and later duplicates are
		// ignored.
		if (getEntityRelation(r) == null) {
			WmEntity relatedEntity = findEntityUnchecked(relName);

			if (relatedEntity == null) {
				// cannot use unloaded entities
				return;
			}

			// The relation is registered before its keys are read because
			// getEntityRelationKeysFromDB may remove it again when every key row it finds has a
			// disabled field.
			r.setDetails(relatedEntity, forward);
			addEntityRelation(r);
			getEntityRelationKeysFromDB(r);
		}
	}

	/**
	 * Returns null when no row matches the entity and field names. Builder failures are logged
	 * with "entity.field" and rethrown unchanged, while SQL failures are wrapped in
	 * WmInvalidDictionaryException.
	 */
	protected WmField getFieldFromDB(WmEntity entity, String fieldCode)
			throws WmDictionaryException {
		WmField f = null;
		ResultSet resultSet = null;
		try {
			if (_fieldSelect == null) {
				String sql = getFieldSql();
				_fieldSelect = new PreparedStatementWrapper(_connection
						.prepareStatement(sql));
			}

			bindFieldSql(entity, fieldCode);

			resultSet = _fieldSelect.executeQuery();
			// Only the first row is used; any further rows produced by the outer joins are
			// ignored.
			if (resultSet.next()) {
				f = buildWmField(resultSet, entity, fieldCode);
			}
		} catch (WmDictionaryException e) {
			_logger.error("getFieldFromDB: (" + entity.entityName() + "."
					+ fieldCode + ") " + e.getMessage());
			throw e;
		} catch (SQLException e) {
			_logger.error("getFieldFromDB: " + e.getMessage());
			_logger.error("getFieldFromDB: " + getFieldSql() + " "
					+ _fieldSelect);
			throw new WmInvalidDictionaryException(e);
		} finally {
			WmSqlUtil.closeResultSet(resultSet);
		}

		return f;
	}

	/**
	 * Parameter positions must match the two placeholders in getFieldSql: 1 is the entity name and
	 * 2 is the field name, both compared through UPPER.
	 */
	protected void bindFieldSql(WmEntity entity, String fieldName)
			throws SQLException {
		_fieldSelect.setString(1, entity.entityName());
		_fieldSelect.setString(2, fieldName);
	}

	/***
	 * <p>
	 * Get when the last User Define Calc (UDC) series was updated.
	 * </p>
	 * 
	 * <p>
	 * Note: this code uses cached prepared statements and closes the result
	 * set, but does not close the statement.
	 * </p>
	 * 
	 * @return Timestamp at which the last UDC was defined.
	 * 
	 * @throws WmDictionaryException
	 */
	protected Date getLastUDCUpdateTimeFromDB() throws WmDictionaryException {
		// Returns null both when the query yields no row and when max(modified) is NULL, which
		// happens when pe_udc_field has no rows.
		Date lastUpdate = null;
		ResultSet resultSet = null;
		String sql = getLastUserCalcUpdateTimeSql();

		try {
			// The SQL is computed on every call but is used only when the statement has not been
			// prepared yet.
			if (_udcChangedSelect == null) {
				_udcChangedSelect = new PreparedStatementWrapper(_connection
						.prepareStatement(sql));

			}

			resultSet = _udcChangedSelect.executeQuery();
			if (resultSet.next()) {
				Timestamp tsUpdate = resultSet.getTimestamp(1);

				// JDBC's getTimestamp returns null for SQL NULL, so without this check
				// tsUpdate.getTime() would throw.
				if (!resultSet.wasNull()) {
					lastUpdate = new Date(tsUpdate.getTime());
				}
			}
		} catch (SQLException e) {
			_logger.error("getLastUserCalcUpdateTime: " + e.getMessage());
			_logger.error("getLastUserCalcUpdateTime: "
					+ getLastUserCalcUpdateTimeSql());
			throw new WmInvalidDictionaryException(e);
		} finally {
			WmSqlUtil.closeResultSet(resultSet);
		}

		return lastUpdate;
	}

	/**
	 * The user calculations of this repository change in pe_udc_field.
	 */
	protected Date getLastUserCalcUpdateTime() throws WmDictionaryException {
		// Queries the database on every call; no value is cached at this level.
		return getLastUDCUpdateTimeFromDB();
	}


	public String dictionaryName() {
		return "Enterprise";
	}

	// Get the SQL for the field query
	protected String getFieldSql() {
		// The result columns are, in order: fieldCalc (1 when udc_source is non-null), calc
		// source, column name, table name, isTimeSeries, aggregation, frequency id and
		// is_mappable. isTimeSeries is 1 exactly when no pe_dimension_field row joins, because of
		// NVL2(df.field_id, 0, 1). The Oracle-style (+) joins keep fields that have no UDC or
		// dimension row. The NVL(df.status, 'I') condition keeps fields with no dimension row or
		// with an implemented one. The join to pe_column_type is inner, so a field without a
		// matching column type returns no row.
		String sql =
				"SELECT NVL2(u.udc_source, 1, 0) fieldCalc, \n        u.calc_source calcSource,"
						+ "        f.field_name tableColumn,"
						+ "        t.table_name, NVL2(df.field_id, 0, 1) isTimeSeries,"
						+ "        f.aggr entityAggr, e.data_frequency_id frequencyId, f.is_mappable "
						+ "  FROM pe_entity e, pe_field f, pe_udc_field u,"
						+ "        pe_column_type ct, pe_dimension_field df, pe_table t"
						+ " WHERE UPPER(e.entity_name) = UPPER(?) "
						+ "   AND UPPER(f.field_name) = UPPER(?) "
						+ "   AND f.entity_id = e.entity_id "
						+ "   AND ct.column_type_id = f.column_type_id "
						+ "   AND df.field_id (+)= f.field_id "
						+ "   AND t.table_id (+)= df.table_id "
						+ "   AND f.field_id = u.field_id (+) "
						+ "   AND NVL(df.status, 'I') = 'I'";
		return sql;
	}

	protected WmField buildWmField(
		ResultSet rs,
		WmEntity entity,
		String fieldName)
		throws SQLException, WmDictionaryException {

			WmField field = null;
			String columnName = null;
			String tableName = null;
			boolean timeSeries = NON_TIME_SERIES;
			boolean isFieldCalc = false;
			String calcSource = null;
			String entityAggr = null;
			int frequencyId = 0;
			boolean reserved = true;

			//  fieldCalc, calcSource, tableColumn, table_name, isTimeSeries,
			//  entityAggr, frequencyId, is_mappable

			int columnPosition = 1;
			// The column order here must match the select list in getFieldSql exactly.
			isFieldCalc = (rs.getInt(columnPosition++) == 1);
			calcSource = rs.getString(columnPosition++);
			columnName = rs.getString(columnPosition++);
			tableName = rs.getString(columnPosition++);
			timeSeries = (rs.getInt(columnPosition++) == 1);
			entityAggr = rs.getString(columnPosition++);

			// getInt returns 0 when frequency id is NULL.
			frequencyId = rs.getInt(columnPosition++);
			String mappableStr = rs.getString(columnPosition++);
			// Any is_mappable value other than "Y" in any case, including NULL, marks the field as
			// reserved.
			reserved = !("Y".equalsIgnoreCase(mappableStr));

			AggregationType defaultAgrType = AggregationType.make(entityAggr);

			// Precedence is user calculation, then reserved, then time series, then stored column.
			// A non-UDC field with NULL is_mappable therefore becomes a reserved function call
			// even when it has a dimension table.
			if (isFieldCalc)
				field = buildWmUDCField(entity, fieldName, calcSource, defaultAgrType);
			else if (reserved)
				field = buildReservedField(entity, fieldName, defaultAgrType);
			else if (timeSeries)
				field = buildTimeSeriesField(entity, fieldName, defaultAgrType, frequencyId);
			else
				field = buildNonTimeSeriesField(entity, fieldName, columnName, tableName, frequencyId, defaultAgrType);

			return field;
	}

	/**
	 * Turns a reserved field into a calculation that calls a function named after it. "NUMDAYS"
	 * becomes DAYSINREPORT(), and any other name is upper-cased with "()" appended, so "balance"
	 * becomes BALANCE().
	 */
	private WmField buildReservedField(WmEntity entity, String fieldName, AggregationType defaultAggrType)
	throws WmInvalidFieldException {

		WmField field = null;
		String calcSource = null;

		if ("NUMDAYS".equalsIgnoreCase(fieldName))
			calcSource = "DAYSINREPORT()";
		else
			calcSource = new StringBuffer()
								.append(fieldName.toUpperCase())
								.append("()").toString();

		// Logged at info level each time a reserved field is built.
		_logger.info(new StringBuffer()
				.append("Building reserved field: ").append(entity.entityName()).append(".")
				.append(fieldName).append(", calcSource = ").append(calcSource).toString());

		if (calcSource == null || calcSource.trim().length() == 0)
			throw new WmInvalidFieldException(entity, fieldName, "<empty>");
		else
			field = new WmCalcField(fieldName, entity, calcSource, defaultAggrType);

		return field;
	}

	// for an enterprise dictionary every entity gets a virtual LocalKey and
	// a virtual instance_id, the special fields and a constant rg_reap calculation.
	protected void addEntity(WmEntity entity) {
		// The entity is registered through the base class before any fields are attached to it.
		super.addEntity(entity);

		try {
			// Every entity gets two label-aggregated virtual fields, the special fields and
			// rg_reap, which is the constant 1 with sum aggregation.
			addField(entity, new WmVirtualField("LocalKey", entity, AggregationType.lbl));
			addField(entity, new WmVirtualField("instance_id", entity, AggregationType.lbl));
			addSpecialFields(entity);
			addField(entity, new WmCalcField("rg_reap", entity, "1", AggregationType.sum));
		} catch (WmDictionaryException e) {
			_logger.error("Failed to add virtual fields to entities.", e);
			// This override declares no checked exceptions, so the dictionary error is rethrown
			// unchecked and reaches callers such as getEntitiesFromDB as a
			// LocalizedRuntimeException.
			throw new LocalizedRuntimeException(e, "dictionary.enterprise.initialize");
		}
	}

	/**
	 * Get the entity from the dictionary.
	 */
	public WmEntity findEntity(String name)
	throws WmDictionaryException {
		// Never returns null: an unknown name raises WmEntityNotFoundException with its enterprise
		// flag set to true.
		WmEntity entity = lookupEntity(name);
		if (entity == null) {
			final boolean enterprise=true;
			throw new WmEntityNotFoundException(name, enterprise);
		}
		return entity;
	}

	/** Entities are restricted to defined ones unless only validating. */
	protected String getEntitySql() {
		// Only entities with a table of type 'E' are returned; the is_defined condition is
		// appended unless validating.
		String sql =
			"SELECT e.entity_id, e.entity_name, t.table_name, NULL, NULL, NULL "
				+ "  FROM pe_entity e, pe_table t "
				+ " WHERE t.entity_id = e.entity_id "
				+ "   AND t.table_type = 'E' ";
		if (!_validateOnly) sql += "   AND e.is_defined = 'Y'";
		return sql;
	}

	protected String getEntityRelationSql() {
		// Four branches are joined with UNION: child to parent (parent 1), parent to child (0),
		// and the relation view in both directions, where the primary entity's name is the
		// relation with flag 1 and the secondary's with 0. UNION also removes rows that are
		// identical across branches.
		String sql = null;
		if (_validateOnly) {
			sql =
				"SELECT t.entity_name relation, f.entity_name, t.entity_name, 1 parent \n"
					+ "  FROM pe_entity f, \n"
					+ "       pe_entity t \n"
					+ " WHERE t.entity_id = f.parententity_id \n"
					+ " UNION \n"
					+ "SELECT t.entity_name relation, f.entity_name, t.entity_name, 0 parent \n"
					+ "  FROM pe_entity f, \n"
					+ "       pe_entity t \n"
					+ " WHERE f.entity_id = t.parententity_id \n"
					+ " UNION \n"
					+ "SELECT DISTINCT x.primary_entity_name relation, x.secondary_entity_name entity_name, \n"
					+ "                x.primary_entity_name entity_name, 1 parent \n"
					+ "  FROM pe_entity_relation_vw x \n"
					+ " UNION \n"
					+ "SELECT DISTINCT x.secondary_entity_name relation, x.primary_entity_name entity_name, \n"
					+ "                x.secondary_entity_name entity_name, 0 parent \n"
					+ "  FROM pe_entity_relation_vw x \n";
		} else {
			// Same four branches as above, with each branch requiring both entities to be defined.
			sql =
				"SELECT t.entity_name relation, f.entity_name, t.entity_name, 1 parent \n"
					+ "  FROM pe_entity f, \n"
					+ "       pe_entity t \n"
					+ " WHERE t.entity_id = f.parententity_id \n"
					+ "   AND t.is_defined = 'Y' \n"
					+ "   AND f.is_defined = 'Y' \n"
					+ " UNION \n"
					+ "SELECT t.entity_name relation, f.entity_name, t.entity_name, 0 parent \n"
					+ "  FROM pe_entity f, \n"
					+ "       pe_entity t \n"
					+ " WHERE f.entity_id = t.parententity_id \n"
					+ "   AND t.is_defined = 'Y' \n"
					+ "   AND f.is_defined = 'Y' \n"
					+ " UNION \n"
					+ "SELECT DISTINCT x.primary_entity_name relation, x.secondary_entity_name entity_name, \n"
					+ "                x.primary_entity_name entity_name, 1 parent \n"
					+ "  FROM pe_entity_relation_vw x \n"
					+ " WHERE x.primary_entity_defined = 'Y' \n"
					+ "   AND x.secondary_entity_defined = 'Y' \n"
					+ " UNION \n"
					+ "SELECT DISTINCT x.secondary_entity_name relation, x.primary_entity_name entity_name, \n"
					+ "                x.secondary_entity_name entity_name, 0 parent \n"
					+ "  FROM pe_entity_relation_vw x \n"
					+ " WHERE x.primary_entity_defined = 'Y' \n"
					+ "   AND x.secondary_entity_defined = 'Y' \n";
		}
		return sql;
	}

	/**
	 * The secondary entity's name binds to the view's primary_entity_name and the primary's to
	 * secondary_entity_name. There are three outcomes: kept keys are added to the relation; rows
	 * found but all rejected remove the relation; no rows copy the secondary entity's keys. For
	 * example, a secondary with keys [A, B] and no view rows gives the relation keys [A, B].
	 */
	protected void getEntityRelationKeysFromDB(WmEntityRelation relation) throws WmDictionaryException {
		Vector<String> keys = new Vector<String>();
		WmEntity secondary = relation.isParent() ? relation.toEntity() : relation.fromEntity();
		WmEntity primary = relation.isParent() ? relation.fromEntity() : relation.toEntity();
		boolean foundRow = false;
		ResultSet rs = null;
		try {
			if (_entityRelationKeysSelect == null) {
				_entityRelationKeysSelect =
					new PreparedStatementWrapper(_connection.prepareStatement(
						"SELECT er.primary_field_name, pf.status, sf.status"
							+ " \n  FROM pe_entity_relation_vw er, \n"
							+ "       pe_dimension_field    pf, \n"
							+ "       pe_dimension_field    sf \n"
							+ " WHERE upper(er.primary_entity_name) = upper(?) \n"
							+ "   AND upper(er.secondary_entity_name) = upper(?) \n"
							+ "   AND er.primary_field_id = pf.field_id \n"
							+ "   AND er.secondary_field_id = sf.field_id \n"));
			}

			_entityRelationKeysSelect.setString(1, secondary.entityName());
			_entityRelationKeysSelect.setString(2, primary.entityName());
			rs = _entityRelationKeysSelect.executeQuery();
			while (rs.next()) {
				// foundRow is set before the status filter so that "rows existed but none
				// qualified" can be told apart from "no rows at all".
				foundRow = true;
				// keep only keys whose fields are implemented, unless validating
				int column = 1;
				String pk = rs.getString(column++);
				String ps = rs.getString(column++);
				String ss = rs.getString(column++);
				if (_validateOnly || ("I".equals(ps) && "I".equals(ss))) {
					keys.add(pk);
				}
			}
		} catch (SQLException sqle) {
			_logger.error("getEntityRelationKeysFromDB: " + sqle.getMessage());
			_logger.error("getEntityRelationKeysFromDB: " +
				"SELECT er.primary_field_name, pf.status, sf.status \n" +
				"  FROM pe_entity_relation_vw er, \n" +
				"       pe_dimension_field    pf, \n" +
				"       pe_dimension_field    sf \n" +
				" WHERE upper(er.primary_entity_name) = upper(?) \n" +
				"   AND upper(er.secondary_entity_name) = upper(?) \n" +
				"   AND er.primary_field_id = pf.field_id \n" +
				"   AND er.secondary_field_id = sf.field_id \n " + _entityRelationKeysSelect);
			throw new WmInvalidDictionaryException(sqle);
		} finally {
			WmSqlUtil.close(rs);
		}

		// if there was no relation, we need to use the entity's keys.
		if (keys.isEmpty()) {
			// Removing here leaves the relation without keys and takes it out of the dictionary
			// instead of falling back to the entity keys.
			if (foundRow) {
				// relation was not valid, i.e. fields were disabled
				removeEntityRelation(relation);
				return;
			}

			keys.addAll(secondary.getKeys());
		}

		relation.addKeys(keys);
	}

	// get the keys from the repository. Entities whose key fields are not
	// all implemented are removed.
	protected void getEntityKeysFromDB() throws WmDictionaryException {
		// The key query always restricts to defined entities, even when validating. Rows for
		// entities that were never loaded are skipped because lookupEntity returns null for them.
		ResultSet rs = null;
		try {
			if (_entityKeySelect == null) {
				_entityKeySelect =
					new PreparedStatementWrapper(_connection.prepareStatement(
						"  SELECT e.entity_name, f.field_name, df.status \n"
							+ "    FROM pe_entity e, \n"
							+ "         pe_field f, \n"
							+ "         pe_dimension_field df \n"
							+ "   WHERE f.entity_id = e.entity_id \n"
							+ "     AND df.field_id = f.field_id \n"
							+ "     AND df.key_ordinal IS NOT NULL \n"
							+ "     AND e.is_defined = 'Y' \n"
							+ "ORDER BY e.entity_name, df.key_ordinal "));
			}
			// database returns the keys in key-ordinal order, so we don't
			// have to worry about that.
			rs = _entityKeySelect.executeQuery();
			while (rs.next()) {
				String entityName = rs.getString(1);
				String fieldName = rs.getString(2);
				String status = rs.getString(3);

				WmEntity entity = lookupEntity(entityName);

				if (entity != null) {
					// Keys are appended in key_ordinal order within each entity, so the key list's
					// order follows the ordinals.
					if ("I".equals(status)) {
						entity.addKey(fieldName);
					} else {
						// we need to remove this entity, it is not completely
						// implemented in the data-repository
						if (_logger.isDebugEnabled()) {
							_logger.debug(
								"Entity "
									+ entityName
									+ " does not have all key fields "
									+ "implemented in the data repository. "
									+ "Removing entity.");
						}
						// A single key field whose status is not 'I' is enough to drop the whole
						// entity.
						removeEntity(entityName);
					}
				}
			}
		} catch (SQLException sqle) {
			_logger.error("getEntityKeysFromDB: " + sqle.getMessage());
			_logger.error(
				"getEntityKeysFromDB: "
					+ "  SELECT e.entity_name, f.field_name, df.status \n"
					+ "    FROM pe_entity e, \n"
					+ "         pe_field f, \n"
					+ "         pe_dimension_field df \n"
					+ "   WHERE f.entity_id = e.entity_id \n"
					+ "     AND df.field_id = f.field_id \n"
					+ "     AND df.key_ordinal IS NOT NULL \n"
					+ "     AND e.is_defined = 'Y' \n"
					+ "ORDER BY e.entity_name, df.key_ordinal ");
			throw new WmInvalidDictionaryException(sqle);
		} finally {
			WmSqlUtil.close(rs);
		}
	}

	protected String getLastUserCalcUpdateTimeSql() {
		// Returns one row holding the latest modification time, or NULL when the table is empty.
		return "SELECT max(modified) FROM pe_udc_field";
	}

	/**
	 * A null, empty or whitespace-only calc source raises WmInvalidFieldException with "<empty>".
	 */
	private WmField buildWmUDCField(WmEntity entity, String fieldName, String calcSource, AggregationType agrType)
	throws WmDictionaryException {
		WmField field = null;
		if (calcSource == null || calcSource.trim().length() == 0)
			throw new WmInvalidFieldException(entity, fieldName, "<empty>");
		else {
			field = new WmCalcField(fieldName, entity, calcSource, agrType);
			// Only the first UDC field built while _lastUDCUpdate is null triggers the timestamp
			// query; later ones reuse the stored value.
			if (_lastUDCUpdate == null)
				_lastUDCUpdate = getLastUDCUpdateTimeFromDB();
		}
		return field;
	}

	/**
	 * Reuses a table already registered under the same name; otherwise it registers a
	 * non-time-series table, and the frequency of the first field that creates it is the one kept.
	 */
	private WmField buildNonTimeSeriesField(
		WmEntity entity,
		String fieldName,
		String columnName,
		String tableName,
		int frequencyId,
		AggregationType agrType) {

		WmField field = null;
		WmTable table = findTable(tableName);
		if (table == null) {
			table = new WmTable(tableName, NON_TIME_SERIES, frequencyId);
			addTable(table);
		}
		// The stored field reads the column name returned by the field query from that table.
		field = new WmStoredField(fieldName, entity, agrType, table, columnName);
		return field;
	}

	// Only module versions whose stored fields all have status 'I' are used.
	private WmField buildTimeSeriesField(WmEntity entity, String fieldName, AggregationType agrType, int frequencyId)
	throws WmDictionaryException {
		WmField field = null;
		ResultSet rs = null;

		try {
			if (_moduleVersionSelect == null) {
				_moduleVersionSelect =
					new PreparedStatementWrapper(_connection.prepareStatement(
						"SELECT fm.module_version_id, fm.numerator, fm.denominator, "
							+ "t.table_name \n"
							+ "  FROM pe_mv_field_map fm, \n"
							+ "       pe_table t,  \n"
							+ "       pe_entity e, \n"
							+ "       pe_field f \n"
							+ " WHERE f.entity_id = e.entity_id \n"
							+ "   AND fm.field_id = f.field_id \n"
							+ "   AND t.table_id = fm.table_id \n"
							+ "   AND NOT EXISTS ( SELECT sfm.mv_field_map_id \n"
							+ "                      FROM pe_stored_field_map sfm, \n"
							+ "                           pe_stored_field sf \n"
							+ "                     WHERE fm.mv_field_map_id = sfm.mv_field_map_id \n"
							+ "   AND sfm.stored_field_id = sf.stored_field_id \n"
							+ "                       AND sf.status != 'I' ) \n"
							+ "   AND UPPER(e.entity_name) = UPPER(?) \n"
							+ "   AND UPPER(f.field_name) = UPPER(?) \n"));
			}

			// construct the calculation from the module version results
			StringBuffer numerators = new StringBuffer();
			// numerators and denominators hold parallel comma lists of paired columns; fields
			// holds columns that have no usable pair.
			StringBuffer denominators = new StringBuffer();
			StringBuffer fields = new StringBuffer();

			String calcSource = null;
			// The cached statement is rebound with this entity and field on every call.
			_moduleVersionSelect.setString(1, entity.entityName());
			_moduleVersionSelect.setString(2, fieldName);
			rs = _moduleVersionSelect.executeQuery();
			while (rs.next()) {
				buildStoredFields(rs, entity, fieldName, agrType, frequencyId, numerators, denominators, fields);
			}

			// With no qualifying mapping rows all three buffers stay empty, and the calculation
			// becomes nullInt().
			calcSource = buildCalcSource(agrType, numerators, denominators, fields);

			if (_logger.isDebugEnabled()) {
				_logger.debug(new StringBuffer()
									.append("[").append(entity.entityName()).append("]![")
									.append(fieldName).append("] ").append(calcSource).toString());
			}

			// based on the calculations, make a field
			field = new WmCalcField(fieldName, entity, calcSource, agrType);
		} catch (SQLException sqle) {
			_logger.error(
				"buildTimeSeriesFields: " + sqle.getMessage());
			_logger.error("buildTimeSeriesFields: " +
				"SELECT fm.module_version_id, fm.numerator, fm.denominator, t.table_name \n" +
				"  FROM pe_mv_field_map fm, \n" +
				"       pe_table t,  \n" +
				"       pe_entity e, \n" +
				"       pe_field f \n" +
				" WHERE f.entity_id = e.entity_id \n" +
				"   AND fm.field_id = f.field_id \n" +
				"   AND t.table_id = fm.table_id \n" +
				"   AND NOT EXISTS ( SELECT sfm.mv_field_map_id \n" +
				"                      FROM pe_stored_field_map sfm, \n" +
				"                           pe_stored_field sf \n" +
				"                     WHERE fm.mv_field_map_id = sfm.mv_field_map_id \n" +
				"   AND sfm.stored_field_id = sf.stored_field_id \n" +
				"                       AND sf.status != 'I' ) \n" +
				"   AND UPPER(e.entity_name) = UPPER(?) \n" +
				"   AND UPPER(f.field_name) = UPPER(?) \n " +
				_fieldSelect);
			throw new WmInvalidDictionaryException(sqle);
		} finally {
			WmSqlUtil.closeResultSet(rs);
		}
		return field;
	}

	/**
	 * Writing C for agrType.coalesce(), numerators "N1,N2", denominators "D1,D2" and fields "F3"
	 * produce C(C(N1,N2)/C(D1,D2),F3), and fields "F1" alone produces C(F1). buildStoredFields
	 * always appends to numerators and denominators together, so the denominators check also tells
	 * whether any pairs exist.
	 */
	private String buildCalcSource(AggregationType agrType, StringBuffer numerators, StringBuffer denominators, StringBuffer fields) {
		StringBuffer ret = new StringBuffer();
		if (numerators.length() > 0 || fields.length() > 0) {
			ret.append(agrType.coalesce()).append("(");
			if (denominators.length() > 0) {
				StringBuffer dividedNumerators = new StringBuffer();
				dividedNumerators.append(agrType.coalesce()).append("(").append(numerators).append(")/");
				dividedNumerators.append(agrType.coalesce()).append("(").append(denominators).append(")");
				ret.append(dividedNumerators);
				if (fields.length() > 0) ret.append(",").append(fields);
			} else {
				ret.append(fields);
			}
			ret.append(")");
		}
		// An empty expression is replaced by the nullInt() call so the field still has a calc
		// source.
		if (ret.length() == 0) ret.append("nullInt()");
		return ret.toString();
	}

	/**
	 * Reads one mapping row as module version id, numerator, denominator and table name, and finds
	 * or registers the table it names as a time series table.
	 */
	private void buildStoredFields(ResultSet rs, WmEntity entity, String fieldName, AggregationType agrType, int frequencyId, StringBuffer numerators, StringBuffer denominators, StringBuffer fields) throws SQLException {
		int column = 1;
		int moduleVersionId = rs.getInt(column++);
		String numerator = rs.getString(column++);
		String denominator = rs.getString(column++);
		String tableName = rs.getString(column++);

		if (_logger.isDebugEnabled()) {
			_logger.debug(
				fieldName
					+ " - mapped to: "
					+ moduleVersionId
					+ ", :"
					+ numerator
					+ ":, :"
					+ denominator
					+ ":, "
					+ tableName);
		}

		// find or create the reference table
		WmTable table = findTable(tableName);
		if (table == null) {
			// As with non-time-series tables, the frequency of the first field that creates a
			// table is kept for that table.
			table = new WmTable(tableName, TIME_SERIES, frequencyId);
			addTable(table);
		}

		// create the calculation field expression
		if (numerator == null || denominator == null) {
			if (fields.length() > 0) fields.append(",");
			fields.append(numerator);
		} else {
			if (numerators.length() > 0) numerators.append(",");
			numerators.append(numerator);
			if (denominators.length() > 0) denominators.append(",");
			denominators.append(denominator);
		}

		// create the stored fields
		if (entity.findField(numerator) == null)
			entity.addField(new WmStoredField(numerator, entity, agrType, table, numerator));
		if (denominator != null && entity.findField(denominator) == null)
			entity.addField(new WmStoredField(denominator, entity, agrType, table, denominator));
	}

}
