/*
 * Loads an expression dictionary's entities and entity relations through a JDBC connection, and
 * looks up single fields and the last user calc update time on demand. Subclasses supply each SQL
 * text and the key loading. This class prepares each query the first time it runs, caches the
 * statement in a field, and closes only the result set after each use. initialize must run before
 * makeFunction, since it creates the function table. clearConnection closes and forgets the cached
 * statements, so later calls prepare them again.
 */
package com.jalnorex.common.expressions.dictionary;

import com.jalnorex.common.expressions.WmDictionaryException;
import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmEntityRelation;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.WmField;
import com.jalnorex.common.expressions.exception.WmInvalidDictionaryException;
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

public abstract class WmBaseDbDictionary extends WmBaseDictionary {
	private static final Logger _logger = LogHelper.getLogger(WmBaseDbDictionary.class);

	/**
	 * Read only when a statement is first prepared; statements cached before a setConnection call
	 * stay bound to the connection they were prepared on.
	 */
	Connection _connection;
	WmProspectFunctionTable _functionTable;

	/***
	 * The date at which the user calcs were last updated.
	 */
	Date _lastUDCUpdate;

	PreparedStatementWrapper _entitySelect;
	PreparedStatementWrapper _fieldSelect;
	PreparedStatementWrapper _entityRelationSelect;
	PreparedStatementWrapper _udcChangedSelect;

	public WmBaseDbDictionary(Connection conn_in) {
		_connection = conn_in;
	}

	/**
	 * Entities are read first because relation loading skips any entity not yet added. On a
	 * WmDictionaryException the connection and cached statements are dropped before the exception
	 * is passed on.
	 */
	protected void initialize() throws WmDictionaryException {
		_functionTable = new WmProspectFunctionTable(_connection);

		try {
			getEntitiesFromDB();
			getEntityKeysFromDB();
			getEntityRelationsFromDB();
		} catch (WmDictionaryException e) {
			clearConnection();
			throw e;
		}
	}

	protected abstract String getLastUserCalcUpdateTimeSql();

	protected abstract String getEntitySql();

	protected abstract String getEntityRelationSql();

	protected abstract String getFieldSql();

	protected abstract void getEntityKeysFromDB() throws WmDictionaryException;

	protected abstract void getEntityRelationKeysFromDB(WmEntityRelation r)
			throws WmDictionaryException;

	protected abstract WmField buildWmField(ResultSet rs, WmEntity entity,
			String fieldName) throws SQLException, WmDictionaryException;

	public void setConnection(Connection conn_in) {
		_connection = conn_in;
	}

	/***
	 * Drops the connection and closes the cached prepared statements.
	 */
	public void clearConnection() {
		_connection = null;

		WmSqlUtil.closeStatement(_entitySelect);
		WmSqlUtil.closeStatement(_fieldSelect);
		WmSqlUtil.closeStatement(_entityRelationSelect);
		WmSqlUtil.closeStatement(_udcChangedSelect);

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
		if (_logger.isDebugEnabled()) {
			_logger.debug("Getting Entities.");
		}

		ResultSet resultSet = null;
		try {
			// Prepared once and then reused; after clearConnection it is prepared again on
			// whatever _connection then holds.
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
	 * Reads six columns by position, so getEntitySql must select id, name, description, table,
	 * user and key in that order; the WmEntity constructor takes name before id.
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

	public void getEntityRelationsFromDB() throws WmDictionaryException {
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
	 * Expects the columns descriptor, entity name, related entity name and a direction flag, where
	 * only 1 counts as forward. A row whose entity or related entity is not loaded is dropped
	 * silently, and a relation already registered is skipped, so its keys are read only once.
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
		if (getEntityRelation(r) == null) {
			WmEntity relatedEntity = findEntityUnchecked(relName);

			if (relatedEntity == null) {
				// cannot use unloaded entities
				return;
			}

			r.setDetails(relatedEntity, forward);
			addEntityRelation(r);
			// Keys are loaded only after the relation is registered, so a later row with the same
			// entity and descriptor finds it and does not reload them.
			getEntityRelationKeysFromDB(r);
		}
	}

	/**
	 * Returns null when the query finds no row, and uses only the first row when there are
	 * several. Field building errors are logged with the entity and field names and rethrown
	 * unchanged, while SQL errors are wrapped.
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
	 * Parameter 1 is the entity name and parameter 2 the field name, so getFieldSql must place its
	 * placeholders in that order.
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
		// Stays null when the query returns no row or a SQL NULL in its first column, so callers
		// must handle a null date.
		Date lastUpdate = null;
		ResultSet resultSet = null;
		String sql = getLastUserCalcUpdateTimeSql();

		try {
			if (_udcChangedSelect == null) {
				_udcChangedSelect = new PreparedStatementWrapper(_connection
						.prepareStatement(sql));

			}

			resultSet = _udcChangedSelect.executeQuery();
			if (resultSet.next()) {
				Timestamp tsUpdate = resultSet.getTimestamp(1);

				// wasNull reports on the last column read, so it is checked right after
				// getTimestamp.
				if (!resultSet.wasNull()) {
					// Only the millisecond value is carried over, giving a plain Date rather than
					// the Timestamp itself.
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
	 * Delegates to the table built in initialize; before initialize has run the field is null.
	 */
	public WmExpNode makeFunction(String funcName, Vector args,
			boolean needUnits) {
		return _functionTable.makeFunction(funcName, args, needUnits);
	}
}
