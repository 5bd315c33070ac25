/*
 * Maintains enterprise field definitions in the database. It creates, updates, renames, enables,
 * disables, deletes and removes fields, and offers several read queries over pe_field_vw that all
 * turn rows into objects through buildFieldList. Writes go through enterprise_mapping stored
 * procedures, usually as JDBC batches. A key dimension field is written to its owning entity and
 * to every entity in that entity's child tree, so one change fans out to several calls. Mutating
 * methods first load the existing field and its parent entity, then refuse changes that a defined
 * entity cannot accept. After key fields are added or dropped, updateDimensionKeyOrdinals
 * renumbers the remaining keys, and runSchemaAgents queues an instance-schema activity for each
 * defined entity whose table changes.
 */
package com.jalnorex.prospect.enterprise.api.impl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedSQLException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.LocalizedMessage;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.common.util.sql.PreparedStatementWrapper;
import com.jalnorex.prospect.enterprise.api.EnterpriseUdcField;
import com.jalnorex.prospect.enterprise.api.WmApiEntity;
import com.jalnorex.prospect.enterprise.api.WmApiField;
import com.jalnorex.prospect.enterprise.api.WmEnterpriseEntity;
import com.jalnorex.prospect.enterprise.api.WmEnterpriseField;
import com.jalnorex.prospect.enterprise.api.udcEditor.EnterpriseUdcApi;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Holds no per-instance state: every method works through the Connection the caller passes in. No
 * method here commits or rolls back, so transaction scope stays with the caller.
 */
public class WmEnterpriseFieldApi {
	private static final Logger _logger = LogHelper.getLogger(WmEnterpriseFieldApi.class);
	
	/**
	 * Collaborator APIs shared by every instance and created once with the class. They are used
	 * for schema activities, entity and child-tree lookups, UDC field data, and module-version
	 * mapping checks.
	 */
	private static final WmAgentActivityApi _agentApi = new WmAgentActivityApi();
	private static final WmEnterpriseEntityApi _entityApi = new WmEnterpriseEntityApi();
	private static final EnterpriseUdcApi _udcApi = new EnterpriseUdcApi();
	private static final WmModuleVersionMappingApi _mappingApi = new WmModuleVersionMappingApi();
	
	/**
	 * Database error codes that processSQLException recognises. Each one maps to a localized
	 * message about the field. Any other code is logged and rethrown as a LocalizedSQLException.
	 */
	private static final int _entityNotFound = 20101;
	private static final int _fieldNotFound = 20109;
	private static final int _aggregationTypeNotFound = 20112;
	private static final int _columnTypeNotFound = 20113;
	private static final int _fieldReferenced = 2292;
	private static final int _fieldAlreadyExists = 1;


	/**
	 * Create one or more enterprise fields.
	 * Results in an Immediate Activity being run against the Instance Schema,
	 * if enterprise entities linked to one or more newly added dimension fields
	 * are already defined.
	 * 
	 * @param connection contains connection parameters
	 * @param fields array of enterprise fields to define
	 * @throws LocalizedException if an error occurs
	 */
	public void createEnterpriseFields(Connection connection, WmEnterpriseField[] fields) throws LocalizedException {
		String meth = "createEnterpriseFields: ";
		_logger.debug(meth + "starting.  fields to create: " + fields.length);
		long start = System.currentTimeMillis();
		CallableStatement stmt = null;
		// Starts as an empty object so processSQLException always receives a non-null field, even
		// when preparing the call fails before the loop assigns one.
		WmEnterpriseField field = new WmEnterpriseField();
		WmEnterpriseEntity currParent = null;
		// runSchemaParents collects entities that gain a key field and therefore need their key
		// ordinals renumbered. runSchemaTables collects every entity that gains any dimension
		// field, as candidates for a schema activity.
		Set runSchemaParents = new HashSet();
		Set runSchemaTables = new HashSet();
		try {
			// One prepared call serves all non-dimension fields. They are queued with addBatch and
			// sent together after the loop, while dimension fields are written one by one inside
			// the loop.
			stmt = connection.prepareCall("{ call enterprise_mapping.create_field(?, ?, ?, ?, ?, ?, ?) }");
			boolean newStmt = false;
			// Passed as suppressErrors, so a missing field yields null instead of an exception. A
			// non-null result therefore means the name is already taken in that entity.
			boolean checkDuplicateField = true;
			for (int i=0; i<fields.length; i++) {
				field = fields[i];
				// Validation and the duplicate check run per field in array order. A failure on a
				// later field leaves dimension fields already written for earlier ones, while
				// queued non-dimension fields are never sent.
				field.valid();
				// Ensure that the field being created does not already exist
				if (getEnterpriseField(connection, field, checkDuplicateField) != null) {
					_logger.error(meth + "Field already exists: " + field.getEntityName() + "." + field.getFieldName());
					throw new LocalizedException("mapping.field.field_exists", field.getEntityName(), field.getFieldName());
				}
				if (field.isDimension()) {
					// Reuses the last looked-up parent entity across consecutive fields. A new
					// lookup happens when none is held yet or when the held entity's name is not
					// the same String object as the field's entity name.
					if (currParent == null || (currParent.getEntityName() != field.getEntityName())) {
						WmApiEntity entity = new WmApiEntity(field.getEntityName());
						currParent = _entityApi.getEnterpriseEntity(connection, entity);
					}
					// Only key fields, meaning a key ordinal other than -1, require the entity's
					// key ordinals to be renumbered after the inserts.
					if (field.getKeyOrdinal() != -1) {
						runSchemaParents.add(currParent);
					}
					runSchemaTables.add(currParent);
					// Dimension fields are written immediately through their own batch. A key
					// field there is also copied to every child entity, and createDimensionField
					// refuses keys on a defined entity.
					createDimensionField(connection, field);
				} else {
					stmt.setString(1, field.getEntityName());
					stmt.setString(2, field.getFieldName());
					stmt.setString(3, field.getAggregationType());
					stmt.setString(4, field.getDataType());
					stmt.setString(5, field.getHeading1());
					stmt.setString(6, field.getHeading2());
					stmt.setString(7, field.getDescription());
					// The parameter order must match create_field: entity, field, aggregation
					// type, data type, two headings, then description.
					stmt.addBatch();
					newStmt = true;
				}
			}
			// Executing only when something was queued avoids an empty batch when every field was
			// a dimension field or the array was empty.
			if (newStmt) {
				stmt.executeBatch();
			}
		} catch (SQLException e) {
			// processSQLException throws on every path, so the steps after this block run only
			// when all inserts succeeded.
			processSQLException(meth, e, field);
		} finally {
			WmSqlUtil.closeStatement(stmt);
		}
		
		// Ensure the newly added fields are enabled
        enableEnterpriseFields(connection, fields);
        
        // Update the field key ordinals of the relevant entities
        updateDimensionKeyOrdinals(connection, runSchemaParents);
        
        // Run schema agent for defined parent entities to add column
        boolean addToTables = true;
        // addToTables is always true here, so runSchemaAgents queues an activity for each
        // collected entity that is defined; undefined entities are skipped inside it. This runs
        // after the new fields are enabled and key ordinals renumbered.
        runSchemaAgents(connection, runSchemaTables, "agent.schema.add_to_table", addToTables);
        
		long time = System.currentTimeMillis() - start;
		_logger.debug(meth + "done  time: " + time + "ms");
	}

	
	/**
	 * Asks the create_reserved_fields procedure to add its fields to the named entity; which
	 * fields those are is decided in the database. SQL errors are wrapped straight into
	 * LocalizedSQLException, without the error-code mapping used by the other writes.
	 */
	public void createReservedFields(Connection connection, WmApiEntity entity) throws LocalizedException {
		String meth = "createReservedFields: ";
		_logger.debug(meth + "starting");
		long start = System.currentTimeMillis();
		entity.valid();
		CallableStatement stmt = null;
		try {
			stmt = connection.prepareCall("{ call enterprise_mapping.create_reserved_fields(?) }");
			stmt.setString(1, entity.getEntityName());
			stmt.execute();
		} catch (SQLException e) {
			throw new LocalizedSQLException(e);
		} finally {
			WmSqlUtil.closeStatement(stmt);
		}
		long time = System.currentTimeMillis() - start;
		_logger.debug(meth + "done  time: " + time + "ms");
	}

	/**
	 * Delete one or more enterprise fields.
	 * 
	 * @param connection contains connection parameters
	 * @param fields array of enterprise fields to delete
	 * @throws LocalizedException if an error occurs
	 */
	public void deleteEnterpriseFields(Connection connection, WmApiField[] fields) throws LocalizedException {
		String meth = "deleteEnterpriseFields: ";
		_logger.debug(meth + "starting  fields: " + fields.length);
		long start = System.currentTimeMillis();
		WmEnterpriseEntity currParent = null;
		WmApiField currField = null;
		Set runSchemaParents = new HashSet();
		// Each field is handled completely, with its checks and its delete, before the next one. A
		// failure on a later field therefore leaves earlier deletes in place.
		for (int i=0; i<fields.length; i++) {
			currField = fields[i];
			currField.valid();
			// Errors are suppressed, so a field that does not exist is skipped silently instead of
			// failing the whole call.
			WmEnterpriseField entField = getEnterpriseField(connection, currField, true);
			if (entField != null) {
                // Refuses the delete if a UDC definition refers to this field. This runs before
                // this field is changed, but earlier fields in the array have already been
                // deleted.
                verifyFieldIsNotUsedInUdc(connection, entField);
				// Same parent reuse as in createEnterpriseFields: a fresh lookup happens only when
				// none is held or the name check differs.
				if (currParent == null || (currParent.getEntityName() != entField.getEntityName())) {
					WmApiEntity entity = new WmApiEntity(entField.getEntityName());
					currParent = _entityApi.getEnterpriseEntity(connection, entity);
				}
				// A key dimension field may never be deleted when it is inherited from a parent
				// entity, and may leave only an undefined entity. The entity is then queued so its
				// remaining keys get renumbered.
				if (entField.isDimension() && (entField.getKeyOrdinal() != -1)) {
					if (entField.isParentKey()) {
						_logger.error(meth + "Unable to delete an inherited key: " + entField.getEntityName() + "." + entField.getFieldName());
						throw new LocalizedException("mapping.field.delete.inherited_key", entField.getEntityName(), entField.getFieldName());
					}
					if (currParent.isDefined()) {
						_logger.error(meth + "Unable to delete a key field from a defined entity: " + entField.getEntityName() + "." + entField.getFieldName());
						throw new LocalizedException("mapping.field.delete.defined_entity", entField.getEntityName(), entField.getFieldName());
					}
					runSchemaParents.add(currParent);
				} else if (currParent.isDefined() && (!entField.isDeleted())) {
					_logger.error(meth + "Unable to delete field not marked as deleted: " + entField.getEntityName() + "." + entField.getFieldName());
					throw new LocalizedException("mapping.field.delete.not_deleted", entField.getEntityName(), entField.getFieldName());
				}
				// deleteEnterpriseField also removes a key field's copies from the child entity
				// tree.
				deleteEnterpriseField(connection, entField);
			}
		}
		// Renumbering runs once after all deletes. Gaps left by several removed keys in the same
		// entity are closed in one pass.
		updateDimensionKeyOrdinals(connection, runSchemaParents);
		long time = System.currentTimeMillis() - start;
		_logger.debug(meth + "done  time: " + time + "ms");
	}


	/**
	 * Disable one or more enterprise fields.
	 * 
	 * @param connection contains connection parameters
	 * @param fields array of enterprise fields to disable
	 * @throws LocalizedException if an error occurs
	 */
	public void disableEnterpriseFields(Connection connection, WmApiField[] fields) throws LocalizedException {
		String meth = "disableEnterpriseFields: ";
		_logger.debug(meth + "starting.  fields to disable: " + fields.length);
		long start = System.currentTimeMillis();
		// With "N", updateEnabledStatus skips fields that do not exist and leaves key dimension
		// fields enabled.
		String isEnabledN = "N";
        updateEnabledStatus(connection, fields, isEnabledN);
		long time = System.currentTimeMillis() - start;
		_logger.debug(meth + "done  time: " + time + "ms");
	}


	/**
	 * Enable one or more enterprise fields.
	 * 
	 * @param connection contains connection parameters
	 * @param fields array of enterprise fields to enable
	 * @throws LocalizedException if an error occurs
	 */
	public void enableEnterpriseFields(Connection connection, WmApiField[] fields) throws LocalizedException {
		String meth = "enableEnterpriseFields: ";
		_logger.debug(meth + "starting.  fields to enable: " + fields.length);
		long start = System.currentTimeMillis();
		// With "Y", updateEnabledStatus throws for a field that does not exist and for a field
		// marked deleted.
		String isEnabledY = "Y";
        updateEnabledStatus(connection, fields, isEnabledY);
		long time = System.currentTimeMillis() - start;
		_logger.debug(meth + "done  time: " + time + "ms");
	}


	/**
	 * Returns the entity's dimension fields that are flagged deleted and whose column status is
	 * UNIMPLEMENTED. removeEnterpriseFields uses this list to choose between delete_field and
	 * remove_field for a dimension field.
	 */
	public WmEnterpriseField[] getDeletedDimensionFields(Connection connection, WmApiEntity entity) throws LocalizedException {
		String meth = "getDeletedDimensionFields: ";
		long start = System.currentTimeMillis();
		entity.valid();
		WmEnterpriseField[] fields = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		try {
			String sql = "SELECT entity_name, field_name, aggr_name,\n" +
				"       field_type, is_dimension, key_ordinal,\n" +
				"       local_data, heading1, heading2,\n" +
				"       description, is_enabled, is_parentkey,\n" +
				"       is_deleted, field_group_name\n" +
				"  FROM pe_field_vw\n" +
				" WHERE UPPER(entity_name) = ? \n" +
				"   AND is_dimension = ? \n" +
				"   AND is_deleted = ? \n" +
				"   AND column_status = ? ";
			stmt = connection.prepareStatement(sql);
			// The entity name is upper-cased here and compared with UPPER(entity_name), so the
			// lookup ignores case.
			stmt.setString(1, entity.getEntityName().toUpperCase());
			stmt.setString(2, "Y");
			stmt.setString(3, "Y");
			stmt.setString(4, "UNIMPLEMENTED");
			rset = stmt.executeQuery();
			fields = buildFieldList(rset);
		} catch (SQLException e) {
			// handleUnexpectedSQLException always throws, so fields is non-null by the time its
			// length is logged below.
			handleUnexpectedSQLException(meth, e);
		} finally {
			WmSqlUtil.closeObjects(stmt, rset);
		}
		long time = System.currentTimeMillis() - start;
		_logger.debug(meth + "done  time: " + time + "ms" + "   size: " + fields.length);
		return fields;
	}


	/**
	 * Returns every dimension field of the entity, whatever its key, enabled or column status.
	 * Case folding of the bound name is done by the database through UPPER(?) instead of in Java.
	 */
	public WmEnterpriseField[] getDimensionReportFields(Connection connection, WmApiEntity entity) throws LocalizedException {
        long start = System.currentTimeMillis();
		entity.valid();
		WmEnterpriseField[] fields = null;
		PreparedStatementWrapper stmtWrapper = null;
		ResultSet rset = null;
		final String SQL_TEXT =
			"SELECT f.entity_name, field_name, aggr_name,\n" +
			"       field_type, is_dimension, key_ordinal,\n" +
			"       local_data, heading1, heading2,\n" +
			"       description, is_enabled, is_parentkey,\n" +
			"       is_deleted, field_group_name\n" +
			"  FROM pe_field_vw f \n" +
			" WHERE UPPER(f.entity_name) = UPPER(?) \n" +
			"   AND f.is_dimension = ? ";
		try {
			// Wrapping the statement lets WmSqlUtil's error handler receive both the SQL text and
			// the statement when a query fails.
			stmtWrapper = new PreparedStatementWrapper(connection.prepareStatement(SQL_TEXT));
			stmtWrapper.setString(1, entity.getEntityName());
			stmtWrapper.setString(2, "Y");
			rset = stmtWrapper.executeQuery();
			fields = buildFieldList(rset);
		} catch (SQLException e) {
            WmSqlUtil.handleUnexpectedSQLException("getDimensionReportFields: ", e, SQL_TEXT, stmtWrapper, _logger);
		} finally {
			WmSqlUtil.closeObjects(stmtWrapper, rset);
		}
		// The elapsed time and result size are computed only when debug logging is on.
		if (_logger.isDebugEnabled()) {
            long time = System.currentTimeMillis() - start;
    		_logger.debug("getDimensionReportFields: done  time: " + time + "ms" + "   size: " + fields.length);
		}
		return fields;
	}


	/**
	 * Returns the entity's key dimension fields, those with a non-null key_ordinal, in ascending
	 * ordinal order. Inherited parent keys are included and flagged through is_parentkey.
	 * updateDimensionKeyOrdinals relies on this order when it walks the array from the end.
	 */
	public WmEnterpriseField[] getDimensionKeyFields(Connection connection, WmApiEntity entity) throws LocalizedException {
		String meth = "getDimensionKeyFields: ";
		long start = System.currentTimeMillis();
		entity.valid();
		WmEnterpriseField[] fields = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		try {
			String sql = "SELECT entity_name, field_name, aggr_name,\n" +
				"       field_type, is_dimension, key_ordinal,\n" +
				"       local_data, heading1, heading2,\n" +
				"       description, is_enabled, is_parentkey,\n" +
				"       is_deleted, field_group_name\n" +
				"  FROM pe_field_vw\n" +
				" WHERE UPPER(entity_name) = ? \n" +
				"   AND is_dimension = ? \n" +
				"   AND key_ordinal IS NOT NULL\n" +
				" ORDER BY key_ordinal";
			stmt = connection.prepareStatement(sql);
			stmt.setString(1, entity.getEntityName().toUpperCase());
			stmt.setString(2, "Y");
			rset = stmt.executeQuery();
			fields = buildFieldList(rset);
		} catch (SQLException e) {
			handleUnexpectedSQLException(meth, e);
		} finally {
			WmSqlUtil.closeObjects(stmt, rset);
		}
		long time = System.currentTimeMillis() - start;
		_logger.debug(meth + "done  time: " + time + "ms" + "   size: " + fields.length);
		return fields;
	}


	/**
	 * Returns implemented non-key dimension fields whose local_data equals isLocal. The flag is
	 * bound unchanged, so it must match the stored value; buildFieldList treats "Y" as local.
	 */
	public WmEnterpriseField[] getDimensionNonKeyFields(Connection connection, WmApiEntity entity, String isLocal) throws LocalizedException {
		String meth = "getDimensionNonKeyFields: ";
		long start = System.currentTimeMillis();
		entity.valid();
		WmEnterpriseField[] fields = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		_logger.debug(meth + "getting fields where local = " + isLocal);
		try {
			String sql = "SELECT entity_name, field_name, aggr_name,\n" +
				"       field_type, is_dimension, key_ordinal,\n" +
				"       local_data, heading1, heading2,\n" +
				"       description, is_enabled, is_parentkey,\n" +
				"       is_deleted, field_group_name\n" +
				"  FROM pe_field_vw\n" +
				" WHERE UPPER(entity_name) = ? \n" +
				"   AND is_dimension = ? \n" +
				"   AND key_ordinal IS NULL\n" +
				"   AND local_data = ? \n" +
				"   AND column_status = ? ";
			stmt = connection.prepareStatement(sql);
			stmt.setString(1, entity.getEntityName().toUpperCase());
			stmt.setString(2, "Y");
			stmt.setString(3, isLocal);
			// Only fields whose column status is IMPLEMENTED are returned, so non-key fields not
			// yet in the table are left out.
			stmt.setString(4, "IMPLEMENTED");
			rset = stmt.executeQuery();
			fields = buildFieldList(rset);
		} catch (SQLException e) {
			handleUnexpectedSQLException(meth, e);
		} finally {
			WmSqlUtil.closeObjects(stmt, rset);
		}
		long time = System.currentTimeMillis() - start;
		_logger.debug(meth + "done  time: " + time + "ms" + "   size: " + fields.length);
		return fields;
	}


	/**
	 * Returns the entity's fields with bh_ok = 'Y', followed by the UDC fields the UDC API returns
	 * for the same entity.
	 */
	public WmEnterpriseField[] getEnterpriseBHFields(Connection connection, WmApiEntity entity) throws LocalizedException {
        long start = System.currentTimeMillis();
		entity.valid();
		WmEnterpriseField[] fields = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		try {
			String sql = "SELECT entity_name, field_name, aggr_name,\n" +
				"       field_type, is_dimension, key_ordinal,\n" +
				"       local_data, heading1, heading2,\n" +
				"       description, is_enabled, is_parentkey,\n" +
				"       is_deleted, field_group_name\n" +
				"  FROM pe_field_vw\n" +
				" WHERE UPPER(entity_name) = ? \n" +
				"   AND bh_ok = ? ";
			stmt = connection.prepareStatement(sql);
			stmt.setString(1, entity.getEntityName().toUpperCase());
			stmt.setString(2, "Y");
			rset = stmt.executeQuery();
			fields = buildFieldList(rset);
		} catch (SQLException e) {
			handleUnexpectedSQLException("getEnterpriseBHFields: ", e);
		} finally {
			WmSqlUtil.closeObjects(stmt, rset);
		}
		
		// The UDC lookup runs after the statement is closed, on the same connection.
		EnterpriseUdcField[] udcFields = _udcApi.getEnterpriseBHUdcFields(connection, entity);
		if (udcFields != null) {
			// Concatenates the two arrays with database fields first. Example: 3 database fields
			// and 2 UDC fields give length 5, with indexes 0-2 from the query and 3-4 from the UDC
			// API. A null UDC result leaves the query array unchanged.
			WmEnterpriseField[] allFields = new WmEnterpriseField[fields.length + udcFields.length];
			System.arraycopy(fields, 0, allFields, 0, fields.length);
			System.arraycopy(udcFields, 0, allFields, fields.length, udcFields.length);
			fields = allFields;
		}
		if (_logger.isDebugEnabled()) {
    		long time = System.currentTimeMillis() - start;
			_logger.debug("getEnterpriseBHFields: done  time: " + time + "ms" + "   size: " + fields.length);
		}
		return fields;
	}


	/**
	 * Retrieve an enterprise field.
	 * An exception will be thrown if the field does not exist.
	 * 
	 * @param connection contains connection parameters
	 * @param field field name and parent entity name of desired field
	 * @return enterprise field details
	 * @throws LocalizedException if the field does not exist
	 */
	public WmEnterpriseField getEnterpriseField(Connection connection, WmApiField field) throws LocalizedException {
		// Default behavior is to throw an exception if the field does not exist
		return getEnterpriseField(connection, field, false);
	}


	/**
	 * Retrieve an enterprise field, optionally suppressing errors.
	 * If errors are not suppressed, the method will throw an exception if the field does not exist.
	 * 
	 * @param connection contains connection parameters
	 * @param field field name and parent entity name of desired field
	 * @param suppressErrors indicates whether errors should be suppressed (true) or not (false)
	 * @throws LocalizedException if the field does not exist and errors are not suppressed
	 */
	public WmEnterpriseField getEnterpriseField(Connection connection, WmApiField field, boolean suppressErrors) throws LocalizedException {
		String meth = "getEnterpriseFieldFromName: ";
		long start = System.currentTimeMillis();
		// Validation happens before any query, so an invalid key fails without touching the
		// database.
		field.valid();
		WmEnterpriseField fieldObj = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		try {
			String sql = "SELECT entity_name, field_name, aggr_name,\n" +
				"       field_type, is_dimension, key_ordinal,\n" +
				"       local_data, heading1, heading2,\n" +
				"       description, is_enabled, is_parentkey,\n" +
				"       is_deleted, field_group_name\n" +
				"  FROM pe_field_vw\n" +
				" WHERE UPPER(entity_name) = ? \n" +
				"   AND UPPER(field_name) = ? ";
			stmt = connection.prepareStatement(sql);
			// Both names are upper-cased in Java and compared against UPPER() in SQL, so the match
			// ignores case.
			stmt.setString(1, field.getEntityName().toUpperCase());
			stmt.setString(2, field.getFieldName().toUpperCase());
			rset = stmt.executeQuery();
			WmEnterpriseField[] fields = buildFieldList(rset);
			if (fields.length == 1) {
				// Only return the object if exactly one match is found
				fieldObj = fields[0];
			}
		} catch (SQLException e) {
			handleUnexpectedSQLException(meth, e);
		} finally {
			WmSqlUtil.closeObjects(stmt, rset);
		}
		// No match and more than one match both leave fieldObj null. Either case raises
		// mapping.field.not_found unless errors are suppressed, and then null is returned.
		if ((fieldObj == null) && (!suppressErrors)) {
			_logger.error(meth + "Unable to find field: " + field.getEntityName() + "." + field.getFieldName());
			throw new LocalizedException("mapping.field.not_found", field.getEntityName(), field.getFieldName());
		}
		long time = System.currentTimeMillis() - start;
		_logger.debug(meth + "done  time: " + time + "ms");
		return fieldObj;
	}


	/**
	 * Returns the entity's fields with is_mappable = 'Y'. The flag is a literal in the SQL, so
	 * only the entity name is bound.
	 */
	public WmEnterpriseField[] getMappableEnterpriseFields(Connection connection, WmApiEntity entity) throws LocalizedException {
		String meth = "getMappableEnterpriseFields: ";
		long start = System.currentTimeMillis();
		entity.valid();
		WmEnterpriseField[] fields = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		try {
			String sql = "SELECT entity_name, field_name, aggr_name,\n" +
			"       field_type, is_dimension, key_ordinal,\n" +
			"       local_data, heading1, heading2,\n" +
			"       description, is_enabled, is_parentkey,\n" +
			"       is_deleted, field_group_name\n" +
			"  FROM pe_field_vw\n" +
			" WHERE UPPER(entity_name) = ?" +
			"   AND is_mappable = 'Y'";
			stmt = connection.prepareStatement(sql);
			stmt.setString(1, entity.getEntityName().toUpperCase());
			rset = stmt.executeQuery();
			fields = buildFieldList(rset);
		} catch (SQLException e) {
			handleUnexpectedSQLException(meth, e);
		} finally {
			WmSqlUtil.closeObjects(stmt, rset);
		}
		long time = System.currentTimeMillis() - start;
		_logger.debug(meth + "done  time: " + time + "ms" + "   size: " + fields.length);
		return fields;
	}


	/**
	 * Returns every field of the entity from pe_field_vw, with no filter besides the
	 * case-insensitive entity name. UDC fields are not added here.
	 */
	public WmEnterpriseField[] getEnterpriseFields(Connection conn,
												   WmApiEntity entityKey) throws
		LocalizedException {

		String _PROC = "getEnterpriseFields: ";
		long start = System.currentTimeMillis();
		entityKey.valid();
		WmEnterpriseField result[] = null;
		PreparedStatement s = null;
		ResultSet rs = null;

		try {
			String sql =
				"SELECT entity_name, field_name, aggr_name,\n" +
				"       field_type, is_dimension, key_ordinal,\n" +
				"       local_data, heading1, heading2,\n" +
				"       description, is_enabled, is_parentkey,\n" +
				"       is_deleted, field_group_name\n" +
				"  FROM pe_field_vw\n" +
				" WHERE UPPER(entity_name) = ?";
			s = conn.prepareStatement(sql);
			s.setString(1, entityKey.getEntityName().toUpperCase());
			rs = s.executeQuery();
			result = buildFieldList(rs);
		} catch (SQLException e) {
			handleUnexpectedSQLException(_PROC, e);
		} finally {
			WmSqlUtil.closeObjects(s, rs);
		}
		// The elapsed time and result size are computed only when debug logging is on. result is
		// non-null here because the error handler always throws.
		if (_logger.isDebugEnabled()) {
			long delta = System.currentTimeMillis() - start;
			_logger.debug(_PROC + "done  time: " + delta + "ms" + "   size: " +
						  result.length);
		}
		return result;
	}


	/**
	 * Retrieve the full set of enterprise fields currently defined.
	 * 
	 * @param connection contains connection parameters
	 * @return array of enterprise fields
	 * @throws LocalizedException if an error occurs
	 */
	public WmApiField[] getEnterpriseFields(Connection connection) throws LocalizedException {
		String meth = "getEnterpriseFieldNames: ";
		long start = System.currentTimeMillis();
		WmApiField[] fields = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		try {
			// Reads the base tables joined on entity_id instead of pe_field_vw. It returns only
			// entity and field names, for every entity, in whatever order the database yields.
			String sql = "SELECT e.entity_name, f.field_name\n" +
				"  FROM pe_entity e, pe_field f\n" +
				" WHERE e.entity_id = f.entity_id\n";
			stmt = connection.prepareStatement(sql);
			rset = stmt.executeQuery();
			List tmpList = new ArrayList();
			while (rset.next()) {
				WmApiField currField = new WmApiField();
				currField.setEntityName(rset.getString(1));
				currField.setFieldName(rset.getString(2));
				tmpList.add(currField);
			}
			// Copies the collected names into an array of exactly the row count, which is empty
			// when there are no fields.
			fields = new WmApiField[tmpList.size()];
			tmpList.toArray(fields);
		} catch (SQLException e) {
			handleUnexpectedSQLException(meth, e);
		} finally {
			WmSqlUtil.closeObjects(stmt, rset);
		}
		long time = System.currentTimeMillis() - start;
		_logger.debug(meth + "done  time: " + time + "ms" + "   size: " + fields.length);
		return fields;
	}


	/**
	 * Returns the entity's non-dimension fields, is_dimension = 'N', followed by its UDC fields.
	 */
	public WmEnterpriseField[] getEnterpriseReportFields(Connection connection, WmApiEntity entity) throws LocalizedException {
		String meth = "getEnterpriseReportFields: ";
		long start = System.currentTimeMillis();
		entity.valid();
		WmEnterpriseField[] fields = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		try {
			String sql = "SELECT entity_name, field_name, aggr_name,\n" +
				"       field_type, is_dimension, key_ordinal,\n" +
				"       local_data, heading1, heading2,\n" +
				"       description, is_enabled, is_parentkey,\n" +
				"       is_deleted, field_group_name\n" +
				"  FROM pe_field_vw f \n" +
				" WHERE UPPER(entity_name) = ? \n" +
				"   AND is_dimension = ? ";
			stmt = connection.prepareStatement(sql);
			stmt.setString(1, entity.getEntityName().toUpperCase());
			stmt.setString(2, "N");
			rset = stmt.executeQuery();
			fields = buildFieldList(rset);
		} catch (SQLException e) {
			handleUnexpectedSQLException(meth, e);
		} finally {
			WmSqlUtil.closeObjects(stmt, rset);
		}
		// The timing is logged before UDC fields are appended, so the logged size counts only
		// database rows.
		long time = System.currentTimeMillis() - start;
		_logger.debug(meth + "done  time: " + time + "ms" + "   size: " + fields.length);
		// A null UDC result leaves the database array as the return value.
		EnterpriseUdcField[] udcFields = _udcApi.getEnterpriseUdcFields(connection, entity);
		if (udcFields != null) {
			WmEnterpriseField[] allFields = new WmEnterpriseField[fields.length + udcFields.length];
			System.arraycopy(fields, 0, allFields, 0, fields.length);
			System.arraycopy(udcFields, 0, allFields, fields.length, udcFields.length);
			fields = allFields;
		}
		return fields;
	}


	/**
	 * Returns dimension fields whose column_status differs from IMPLEMENTED. Under SQL comparison
	 * rules, a row whose column_status is NULL satisfies neither = nor !=, so it is not returned.
	 */
	public WmEnterpriseField[] getUnimplementedDimensionFields(Connection connection, WmApiEntity entity) throws LocalizedException {
		String meth = "getUnimplementedDimensionFields: ";
		long start = System.currentTimeMillis();
		entity.valid();
		WmEnterpriseField[] fields = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		try {
			String sql = "SELECT entity_name, field_name, aggr_name,\n" +
				"       field_type, is_dimension, key_ordinal,\n" +
				"       local_data, heading1, heading2,\n" +
				"       description, is_enabled, is_parentkey,\n" +
				"       is_deleted, field_group_name\n" +
				"  FROM pe_field_vw\n" +
				" WHERE UPPER(entity_name) = ? \n" +
				"   AND is_dimension = ? \n" +
				"   AND column_status != ? ";
			stmt = connection.prepareStatement(sql);
			stmt.setString(1, entity.getEntityName().toUpperCase());
			stmt.setString(2, "Y");
			stmt.setString(3, "IMPLEMENTED");
			rset = stmt.executeQuery();
			fields = buildFieldList(rset);
		} catch (SQLException e) {
			handleUnexpectedSQLException(meth, e);
		} finally {
			WmSqlUtil.closeObjects(stmt, rset);
		}
		long time = System.currentTimeMillis() - start;
		_logger.debug(meth + "done  time: " + time + "ms" + "   size: " + fields.length);
		return fields;
	}


	/**
	 * Removes fields in a way that depends on whether the parent entity is defined. On an
	 * undefined entity every field is deleted outright. On a defined entity, key, enabled and
	 * mapped fields are refused; a dimension field is deleted or removed depending on whether it
	 * is already marked deleted; other fields are deleted. Dimension changes on a defined entity
	 * then trigger a schema activity.
	 */
	public void removeEnterpriseFields(Connection connection, WmApiField[] fields) throws LocalizedException {
		_logger.debug("removeEnterpriseFields: starting.  fields to remove: " + fields.length);
		// Disabling happens first, so each lookup below reads the field after its enabled flag was
		// cleared; key dimension fields are not disabled by that step. The timer starts
		// afterwards, so the logged time leaves this step out.
		disableEnterpriseFields(connection, fields);
		long start = System.currentTimeMillis();
		WmEnterpriseEntity currParent = null;
		WmApiField currField = null;
		Set runSchemaParents = new HashSet();
		Set runSchemaTables = new HashSet();
		// Holds the deleted-dimension fields of the last defined parent handled, so consecutive
		// fields of one entity share a single query.
		Set cachedDeletedDimensions = null;
		WmEnterpriseEntity cachedDeletedParent = null;
		// Becomes true only when a dimension field of a defined entity is changed. While it is
		// false, runSchemaAgents returns without doing anything.
		boolean schemaChange = false;
		for (int i=0; i<fields.length; i++) {
			currField = fields[i];
			currField.valid();
			// Errors are suppressed, so fields that do not exist are skipped.
			WmEnterpriseField entField = getEnterpriseField(connection, currField, true);
			if (entField != null) {
                // Any UDC reference to the field stops the whole call. Fields earlier in the array
                // have already been processed by then.
                verifyFieldIsNotUsedInUdc(connection, entField);

				if ((currParent == null) || (currParent.getEntityName() != entField.getEntityName())) {
					// Use cached key entity when possible to save a trip to the database
					WmApiEntity entity = new WmApiEntity(entField.getEntityName());
					currParent = _entityApi.getEnterpriseEntity(connection, entity); 
				}
				
				// On an undefined entity the field is deleted with no further checks, and a key
				// field queues the entity for renumbering.
				if (!currParent.isDefined()) {
					if (entField.isDimension() && (entField.getKeyOrdinal() != -1)) {
						// Key ordinals of this entity are renumbered after the delete
						runSchemaParents.add(currParent);
					}
					deleteEnterpriseField(connection, entField);
				}
				else {
					// Entity has been defined
					if (entField.isDimension() && (entField.getKeyOrdinal() != -1)) {
						// Fail if attempting to remove key ordinal from a field linked to a defined entity
						_logger.error("removeEnterpriseFields: Unable to remove a key field from a defined entity: "
								+ entField.getEntityName() + "." + entField.getFieldName());
						// Key fields of a defined entity cannot be removed at all, whatever their
						// enabled or mapping state.
						throw new LocalizedException("mapping.field.remove.defined_entity", entField.getEntityName(), entField.getFieldName());
					}
					else if (entField.isEnabled()) {
						// Fail if attempting to remove an enabled field from a defined entity
						_logger.error("removeEnterpriseFields: Unable to remove enabled field: "
								+ entField.getEntityName() + "." + entField.getFieldName());
						throw new LocalizedException("mapping.field.remove.enabled_field", entField.getEntityName(), entField.getFieldName());
					}
					else if (_mappingApi.isEnterpriseFieldMapped(connection, currField)) {
						// Fail if attempting to remove a field that is currently mapped
						_logger.error("removeEnterpriseFields: Unable to remove a mapped field from a defined entity: "
								+ entField.getEntityName() + "." + entField.getFieldName());
						throw new LocalizedException("mapping.field.remove.mapped_field", entField.getEntityName(), entField.getFieldName());
					}
					else if (entField.isDimension()) {
						// Get deleted fields if they haven't been cached yet for this parent
						if (cachedDeletedParent != currParent) {
							// The set is reloaded whenever currParent is a different object from
							// the one it was loaded for.
							cachedDeletedParent = currParent;
							cachedDeletedDimensions = new HashSet();
							cachedDeletedDimensions.addAll(Arrays.asList(getDeletedDimensionFields(connection, currParent)));
						}
						// Records the schema change and queues the defined entity, so
						// runSchemaAgents alters its table after the loop.
						schemaChange = true;
						runSchemaTables.add(currParent);
						// Membership in the set of deleted, unimplemented dimension fields decides
						// the path. Such a field goes through delete_field; any other goes through
						// remove_field.
						if (cachedDeletedDimensions.contains(entField)) {
							// Field is already marked as deleted: delete it
							deleteEnterpriseField(connection, entField);
						} else {
							// Otherwise remove it
							removeEnterpriseField(connection, entField);
						}
					} else {
						// A non-dimension field of a defined entity reaches this point only after
						// passing the enabled and mapped checks, and is then deleted.
						deleteEnterpriseField(connection, entField);
					}
				}
			}
		}
		
		// Update the field key ordinals of the relevant parent entities
		updateDimensionKeyOrdinals(connection, runSchemaParents);

        // Run schema agent for defined parent entities if any of the affected dimension fields are defined
        runSchemaAgents(connection, runSchemaTables, "agent.schema.remove_from_table", schemaChange);
        
		long time = System.currentTimeMillis() - start;
		_logger.debug("removeEnterpriseFields: done  time: " + time + "ms");
	}


	/**
	 * Renames a field and returns the looked-up field carrying the new name. Dimension fields
	 * follow extra rules: inherited keys cannot be renamed; a real name change is refused on a
	 * defined entity or when the new name is taken; a key field is renamed in every child entity
	 * as well.
	 */
	public WmEnterpriseField renameEnterpriseField(Connection connection, WmApiField field, String newName) throws LocalizedException {
		String meth = "renameEnterpriseField: ";
		_logger.debug(meth + "starting");
		long start = System.currentTimeMillis();
		field.valid();
		// The two-argument lookup throws mapping.field.not_found when the field is missing.
		WmEnterpriseField entField = getEnterpriseField(connection, field);
		WmEnterpriseEntity[] entTree = new WmEnterpriseEntity[0];
		boolean suppressErrors = true;
		if (entField.isDimension()) {
			if (entField.isParentKey()) {
				// Error if field is inherited
				_logger.error(meth + "Unable to rename key field belonging to parent entity: " + entField.getEntityName() + "." + entField.getFieldName());
				throw new LocalizedException("mapping.field.rename.inherited_key", entField.getEntityName(), entField.getFieldName());
			}
			WmApiEntity parentKey = new WmApiEntity(entField.getEntityName());
			// A change of letter case only, such as region to Region, skips the defined-entity and
			// duplicate checks because equalsIgnoreCase reports the names as equal.
			if (!entField.getFieldName().equalsIgnoreCase(newName)) {
				WmEnterpriseEntity parentEntity = _entityApi.getEnterpriseEntity(connection, parentKey);
				if (parentEntity.isDefined()) {
					_logger.error(meth + "Unable to rename dimension field when entity is defined: " + entField.getEntityName() + "." + entField.getFieldName());
					throw new LocalizedException("mapping.field.rename.dimension_field", entField.getEntityName(), entField.getFieldName());
				}
				WmApiField checkName = new WmApiField(field.getEntityName(), newName);
				// With errors suppressed, a null result means the new name is free in this entity.
				if (getEnterpriseField(connection, checkName, suppressErrors) != null) {
					_logger.error(meth + "Field already exists: " + field.getEntityName() + "." + newName);
					throw new LocalizedException("mapping.field.field_exists", field.getEntityName(), newName);
				}
			}
			if (entField.getKeyOrdinal() != -1) {
				// Key fields also exist in each child entity, so the tree is loaded to rename them
				// there. Non-key fields keep the empty tree.
				entTree = _entityApi.getChildEntityTree(connection, parentKey);
			}
		}
		// The new name is set before valid() so that validation covers it. entField is a separate
		// object built from the query, so field still holds the old name used to find the rows
		// below.
		entField.setFieldName(newName);
		entField.valid();
		CallableStatement stmt = null;
		try {
			stmt = connection.prepareCall("{ call enterprise_mapping.rename_field(?, ?, ?) }");
			// Children are queued first and the owning entity last, all sent in one executeBatch.
			// For non-key fields the tree is empty, so only the owner is renamed.
			for (int i=0; i<entTree.length; i++) {
				stmt.setString(1, entTree[i].getEntityName());
				stmt.setString(2, field.getFieldName());
				stmt.setString(3, newName);
				stmt.addBatch();
			}
			stmt.setString(1, field.getEntityName());
			stmt.setString(2, field.getFieldName());
			stmt.setString(3, newName);
			stmt.addBatch();
			stmt.executeBatch();
		} catch (SQLException e) {
			// entField already carries the new name, so error messages such as field-exists report
			// it. Non-dimension fields get no duplicate check above, so a clash shows up only
			// through this mapping.
			processSQLException(meth, e, entField);
		} finally {
			WmSqlUtil.closeStatement(stmt);
		}
		entField.setFieldName(newName);
		long time = System.currentTimeMillis() - start;
		_logger.debug(meth + "done  time: " + time + "ms");
		return entField;
	}


	/**
	 * Applies new attribute values to existing fields one at a time in array order; a rule
	 * violation stops the loop with earlier fields already updated. Dimension status never
	 * changes, and data type changes only while the parent entity is undefined. Dimension fields
	 * get extra checks on inherited keys, aggregation type, local setting and key ordinal.
	 */
	public void updateEnterpriseFields(Connection connection, WmEnterpriseField[] fields) throws LocalizedException {
		String meth = "updateEnterpriseFields: ";
		_logger.debug(meth + "starting.  fields to update: " + fields.length);
		long start = System.currentTimeMillis();
		WmEnterpriseEntity currParent = null;
		for (int i=0; i<fields.length; i++) {
			WmEnterpriseField currField = fields[i];
			currField.valid();
			// The two-argument lookup throws when the field is missing. oldField holds the stored
			// values that every check below compares against.
			WmEnterpriseField oldField = getEnterpriseField(connection, currField);
			if (oldField.isDimension() != currField.isDimension()) {
				_logger.error(meth + "Unable to alter dimension field status: "
						+ currField.getEntityName() + "." + currField.getFieldName());
				throw new LocalizedException("mapping.field.update.dimension_status", currField.getEntityName(), currField.getFieldName());
			}
			// A changed data type is accepted only while the parent entity is undefined. The
			// parent is looked up only when the type actually differs.
			if (!oldField.getDataType().equals(currField.getDataType())) {
				if ((currParent == null) || (currParent.getEntityName() != currField.getEntityName())) {
					// Use cached parent entity when possible to save a trip to the database
					WmApiEntity entity = new WmApiEntity(currField.getEntityName());
					currParent = _entityApi.getEnterpriseEntity(connection, entity);
				}
				if (currParent.isDefined()) {
					LocalizedMessage msg = new LocalizedMessage("mapping.field.update.field_type", currField.getEntityName(), currField.getFieldName());
					_logger.error(meth + msg.getMessage());
					throw new LocalizedException(msg);
				}
			}
			if (oldField.isDimension()) {
				// Inherited keys are refused before any other dimension check, so no attribute of
				// such a field can be changed here.
				if (oldField.isParentKey()) {
					// Fail if attempting to alter key field of parent entity
					_logger.error(meth + "Unable to alter key field belonging to parent entity: "
							+ currField.getEntityName() + "." + currField.getFieldName());
					throw new LocalizedException("mapping.field.update.inherited_key", currField.getEntityName(), currField.getFieldName());
				}
				if (!oldField.getAggregationType().equals(currField.getAggregationType())) {
					// Fail if attempting to change aggregation type of dimension field
					LocalizedMessage msg = new LocalizedMessage("mapping.field.update.dimension_aggr");
					_logger.error(msg.getMessage());
					throw new LocalizedException(msg);
				}
				// Making a field local is refused for key fields and for fields used in a module
				// version mapping. The check runs whenever the new value is local, including
				// fields that were already local.
				if (currField.isLocal()) {
					if (oldField.getKeyOrdinal() != -1) {
						// Fail if attempting to make locally-defined a field that is part of the key
						_logger.error(meth + "Unable to alter a key field local setting: "
								+ currField.getEntityName() + "." + currField.getFieldName());
						throw new LocalizedException("mapping.field.update.key_local_status", currField.getEntityName(), currField.getFieldName());
					}
					if (_mappingApi.isEnterpriseFieldMapped(connection, oldField)) {
						// Fail if attempting to make locally-defined a field that is currently mapped in a module version mapping
						_logger.error(meth + "Unable to alter a mapped field local setting: "
								+ currField.getEntityName() + "." + currField.getFieldName());
						throw new LocalizedException("mapping.field.update.map_local_status", currField.getEntityName(), currField.getFieldName());
					}
				}
				if (oldField.getKeyOrdinal() != currField.getKeyOrdinal()) {
					// Restrict key changes if entity is defined
					if ((currParent == null) || (currParent.getEntityName() != currField.getEntityName())) {
						// Use cached parent entity when possible to save a trip to the database
						WmApiEntity entity = new WmApiEntity(currField.getEntityName());
						currParent = _entityApi.getEnterpriseEntity(connection, entity);
					}
					// Key ordinals can change only while the entity is undefined. Changes to other
					// attributes of a key field are not blocked by this check.
					if (currParent.isDefined()) {
						_logger.error(meth + "Unable to alter field key ordinal when entity is defined: "
								+ currField.getEntityName() + "." + currField.getFieldName());
						throw new LocalizedException("mapping.field.update.key_ordinal", currField.getEntityName(), currField.getFieldName());
					}
					// Moving between key and non-key, where either ordinal is -1, replaces the
					// field. It is deleted, with its child copies if it was a key, then created
					// again through createDimensionField, which re-checks the entity and copies a
					// new key to the children. Example: ordinal -1 to 2 deletes the non-key row
					// and creates key 2 across the tree.
					if ((oldField.getKeyOrdinal() == -1) || (currField.getKeyOrdinal() == -1)) {
						// Delete/insert if making a non-key field a key field (or vice versa)
						deleteEnterpriseField(connection, oldField);
						createDimensionField(connection, currField);
						// Don't do key field update
						continue;
					}
				}
			}
			// Changes between two key ordinals, and all other edits, go through
			// updateEnterpriseField, which also writes key values to child entities. Key ordinals
			// are not renumbered afterwards, so the caller supplies consistent ordinals.
			updateEnterpriseField(connection, currField);
		}
		long time = System.currentTimeMillis() - start;
		_logger.debug(meth + "done  time: " + time + "ms");
	}


	/**
	 * Build an array of WmEnterpriseField objects from query results.
	 * 
	 * @param rset ResultSet retrieved from query
	 * @return array of WmEnterpriseField objects
	 * @throws SQLException if an error occurs
	 */
	private WmEnterpriseField[] buildFieldList(ResultSet rset) throws SQLException {
		List tmpList = new ArrayList();
		// Columns are read by position, so every query passed here must select the same fourteen
		// columns in the same order.
		while (rset.next()) {
			WmEnterpriseField currField = new WmEnterpriseField();
			currField.setEntityName(rset.getString(1));
			currField.setFieldName(rset.getString(2));
			currField.setAggregationType(rset.getString(3));
			currField.setDataType(rset.getString(4));
			// Y/N flags become booleans. Any value other than "Y", including null, means false.
			currField.setDimension("Y".equals(rset.getString(5)));
			// getInt returns 0 for SQL NULL, so wasNull is checked and -1 stored, the non-key
			// marker used throughout this class. Example: key_ordinal NULL gives 0 from getInt,
			// wasNull is true, and the field gets -1.
			int keyOrdinal = rset.getInt(6);
			if (rset.wasNull()) {
				keyOrdinal = -1;
			}
			currField.setKeyOrdinal(keyOrdinal);
			currField.setLocal("Y".equals(rset.getString(7)));
			currField.setHeading1(rset.getString(8));
			currField.setHeading2(rset.getString(9));
			currField.setDescription(rset.getString(10));
			currField.setEnabled("Y".equals(rset.getString(11)));
			currField.setParentKey("Y".equals(rset.getString(12)));
			currField.setDeleted("Y".equals(rset.getString(13)));
			currField.setGroupName(rset.getString(14));
			tmpList.add(currField);
		}
		// Returns an array of exactly the row count, empty but never null when nothing matches.
		WmEnterpriseField[] fields = new WmEnterpriseField[tmpList.size()];
		tmpList.toArray(fields);
		return fields;
	}


	/**
	 * Create a dimension field.
	 * A key field is also added to all child enterprise entities in the tree.
	 * 
	 * @param connection contains connection parameters
	 * @param field dimension field to create
	 * @throws LocalizedException if an error occurs
	 */
	private void createDimensionField(Connection connection, WmEnterpriseField field) throws LocalizedException {
		String meth = "createDimensionField: ";
		_logger.debug(meth + "starting");
		long start = System.currentTimeMillis();
		CallableStatement stmt = null;
		String isLocal = "";
		WmEnterpriseEntity[] entTree = new WmEnterpriseEntity[0];
		// A key field may be added only while the owning entity is undefined. It is then also
		// written to every entity in the child tree.
		if (field.getKeyOrdinal() != -1) {
			WmApiEntity parentKey = new WmApiEntity(field.getEntityName());
			WmEnterpriseEntity parentEntity = _entityApi.getEnterpriseEntity(connection, parentKey);
			if (parentEntity.isDefined()) {
				// Only allow key fields to be added to undefined entities
				_logger.error(meth + "Unable to add key field to defined entity: "
						+ field.getEntityName() + "." + field.getFieldName());
				throw new LocalizedException("mapping.field.create.defined_entity", field.getEntityName(), field.getFieldName());
			}
			entTree = _entityApi.getChildEntityTree(connection, parentEntity);
		}
		try {
			stmt = connection.prepareCall("{ call enterprise_mapping.create_dimension_field(?, ?, ?, ?, ?, ?, ?, ?) }");
			// Index -1 writes the owning entity and indexes from 0 each child. Example: a key
			// field on an entity with two children queues three calls; a non-key field has an
			// empty tree and queues one.
			for (int i=-1; i<entTree.length; i++) {
				// Create master record for parent entity and child records for all children in the tree
				if (i >= 0) {
					stmt.setString(1, entTree[i].getEntityName());
				} else {
					stmt.setString(1, field.getEntityName());
				}
				stmt.setString(2, field.getFieldName());
				if (field.getKeyOrdinal() != -1) {
					// Key fields are global to the tree
					stmt.setInt(3, field.getKeyOrdinal());
					// Key fields are written with local flag "N" regardless of the field's own
					// local setting.
					stmt.setString(4, "N");
				} else {
					stmt.setNull(3, Types.INTEGER);
					// Non-key fields are not global to the tree
					if (field.isLocal()) {
						isLocal = "Y";
					} else {
						isLocal = "N";
					}
					stmt.setString(4, isLocal);
				}
				stmt.setString(5, field.getDataType());
				stmt.setString(6, field.getHeading1());
				stmt.setString(7, field.getHeading2());
				stmt.setString(8, field.getDescription());
				stmt.addBatch();
			}
			// All calls go out in one batch. processSQLException maps a failure to a field message
			// using the owner's values, even when a child's call failed.
			stmt.executeBatch();
		} catch (SQLException e) {
			processSQLException(meth, e, field);
		} finally {
			WmSqlUtil.closeStatement(stmt);
		}
		long time = System.currentTimeMillis() - start;
		_logger.debug(meth + "done  time: " + time + "ms");
	}


	/**
	 * Deletes a field through delete_field. A key dimension field is deleted from every child
	 * entity first and from the owner last, all in one batch. Callers do the rule checks and any
	 * key renumbering.
	 */
	private void deleteEnterpriseField(Connection connection, WmEnterpriseField field) throws LocalizedException {
		String meth = "deleteEnterpriseField: ";
		_logger.debug(meth + "starting");
		long start = System.currentTimeMillis();
		WmEnterpriseEntity[] entTree = new WmEnterpriseEntity[0];
		if (field.isDimension() && (field.getKeyOrdinal() != -1)) {
			WmApiEntity parentKey = new WmApiEntity(field.getEntityName());
			entTree = _entityApi.getChildEntityTree(connection, parentKey);
		}
		CallableStatement stmt = null;
		try {
			stmt = connection.prepareCall("{ call enterprise_mapping.delete_field(?, ?) }");
			for (int i=0; i<entTree.length; i++) {
				stmt.setString(1, entTree[i].getEntityName());
				stmt.setString(2, field.getFieldName());
				stmt.addBatch();
			}
			stmt.setString(1, field.getEntityName());
			stmt.setString(2, field.getFieldName());
			stmt.addBatch();
			stmt.executeBatch();
		} catch (SQLException e) {
			processSQLException(meth, e, field);
		} finally {
			WmSqlUtil.closeStatement(stmt);
		}
		long time = System.currentTimeMillis() - start;
		_logger.debug(meth + "done  time: " + time + "ms");
	}


	/**
	 * Logs the exception with its stack trace and always throws, so a call to it ends the caller's
	 * normal path.
	 */
	private void handleUnexpectedSQLException(String methodName, SQLException e) throws LocalizedSQLException {
		_logger.error(methodName + "SQL Exception: " + e.getMessage(), e);
		throw new LocalizedSQLException(e);
	}


	/**
	 * Maps the error code of e to a localized message built from the field's entity, name,
	 * aggregation type or data type. Every branch throws, the default one through
	 * handleUnexpectedSQLException, so this method never returns normally.
	 */
	private void processSQLException(String methodName, SQLException e, WmEnterpriseField field) throws LocalizedException {
		switch (e.getErrorCode()) {
			case _aggregationTypeNotFound:
				_logger.error(methodName + "Field aggregation not found: " + field.getAggregationType()); 
				throw new LocalizedException("mapping.field.aggregation_not_found", field.getAggregationType());
			case _columnTypeNotFound:
				_logger.error(methodName + "Field data type not found: " + field.getDataType()); 
				throw new LocalizedException("mapping.field.datatype_not_found", field.getDataType());
			case _entityNotFound:
				_logger.error(methodName + "Entity does not exist: " + field.getEntityName());
				throw new LocalizedException("mapping.entity.not_found", field.getEntityName());
			case _fieldAlreadyExists:
				_logger.error(methodName + "Field already exists: " + field.getEntityName() + "." + field.getFieldName());
				throw new LocalizedException("mapping.field.field_exists", field.getEntityName(), field.getFieldName());
			case _fieldNotFound:
				_logger.error(methodName + "Field does not exist: " + field.getEntityName() + "." + field.getFieldName());
				throw new LocalizedException("mapping.field.not_found", field.getEntityName(), field.getFieldName());
			case _fieldReferenced:
				_logger.error(methodName + "Field is referenced by one or more reports: " + field.getEntityName() + "." + field.getFieldName());
				throw new LocalizedException("mapping.field.delete.in_report", field.getEntityName(), field.getFieldName());
			default:
				handleUnexpectedSQLException(methodName, e);
				break;
		}
	}


	/**
	 * Calls remove_field for the owning entity only and, unlike deleteEnterpriseField, does not
	 * touch child entities. removeEnterpriseFields uses it for non-key dimension fields of a
	 * defined entity that are not yet marked deleted.
	 */
	private void removeEnterpriseField(Connection connection, WmEnterpriseField field) throws LocalizedException {
		String meth = "removeEnterpriseField: ";
		_logger.debug(meth + "starting");
		long start = System.currentTimeMillis();
		CallableStatement stmt = null;
		try {
			stmt = connection.prepareCall("{ call enterprise_mapping.remove_field(?, ?) }");
			stmt.setString(1, field.getEntityName());
			stmt.setString(2, field.getFieldName());
			stmt.execute();
		} catch (SQLException e) {
			processSQLException(meth, e, field);
		} finally {
			WmSqlUtil.closeStatement(stmt);
		}
		long time = System.currentTimeMillis() - start;
		_logger.debug(meth + "done  time: " + time + "ms");
	}


	/**
	 * Queues an immediate INSTANCESCHEMA activity for each entity in runSchemaTables that is
	 * defined, and skips undefined ones. Nothing happens at all when schemaChange is false.
	 */
	private void runSchemaAgents(Connection connection, Set runSchemaTables, String messageKey, boolean schemaChange) throws LocalizedException {
		if (!schemaChange) {
			// Bypass all this logic if we don't know for sure that a change has been made requiring a schema update!
			return;
		}
		Iterator i = null;
		WmEnterpriseEntity currTable = null;
		Object[] messageArgs = new Object[0];
		// The description is localized once from messageKey with no arguments and shared by every
		// activity queued below.
		LocalizedMessage taskDescription = new LocalizedMessage(messageKey, messageArgs);
		i = runSchemaTables.iterator();
		while (i.hasNext()) {
			currTable = (WmEnterpriseEntity)i.next();
			if (currTable.isDefined()) {
				_agentApi.createImmediateEntityActivity(connection, "INSTANCESCHEMA", taskDescription.getMessage(), null, currTable.getEntityName());
			}
		}
	}


	/**
	 * For each queued entity and every entity in its child tree, renumbers the non-inherited key
	 * fields so they occupy the highest ordinals contiguously, up to count - 1. Only fields whose
	 * ordinal actually changes are written back.
	 */
	private void updateDimensionKeyOrdinals(Connection connection, Set runSchemaParents) throws LocalizedException {
		Iterator i = null;
		WmEnterpriseEntity parentEntity = null;
		i = runSchemaParents.iterator();
		Set processedParents = new HashSet();
		while (i.hasNext()) {
			parentEntity = (WmEnterpriseEntity)i.next();
			// One WmApiEntity serves as the lookup key. It starts with the parent's name and is
			// renamed to each child in turn by the loop below.
			WmApiEntity key = new WmApiEntity(parentEntity.getEntityName());
			if (processedParents.contains(key)) {
				// Skip any entity we've already updated
				continue;
			}
			WmEnterpriseEntity[] entTree = _entityApi.getChildEntityTree(connection, parentEntity);
			// j = -1 processes the queued entity itself; indexes from 0 process each child.
			for (int j=-1; j<entTree.length; j++) {
				if (j >= 0) {
					key.setEntityName(entTree[j].getEntityName());
				}
				if (!processedParents.contains(key)) {
					processedParents.add(key);
					WmEnterpriseField[] currTable = getDimensionKeyFields(connection, key);
					// Example: keys ordered 0 (inherited), 2 and 5 give length 3 and maxOrdinal 2.
					// Walking from the end, 5 becomes 2, then 2 becomes 1, and the inherited 0 is
					// left alone, ending with 0, 1, 2. Inherited keys never lower maxOrdinal.
					int maxOrdinal = currTable.length - 1;
					for (int k=(currTable.length-1); k>=0; k--) {
						// Renumber non-inherited key fields from the highest ordinal down
						WmEnterpriseField currField = currTable[k];
						if (!currField.isParentKey()) {
							if (currField.getKeyOrdinal() != maxOrdinal) {
								currField.setKeyOrdinal(maxOrdinal);
								// updateEnterpriseField writes the new ordinal to the field's
								// child entities as well.
								updateEnterpriseField(connection, currField);
							}
							maxOrdinal --;
						}
					}
				}
			}
		}
	}


	/**
	 * Sets is_enabled to isEnabled for each found field in one batch. When enabling, a missing
	 * field throws and a field marked deleted is refused. When disabling, missing fields and key
	 * dimension fields are skipped.
	 */
	private void updateEnabledStatus(Connection connection, WmApiField[] fields, String isEnabled) throws LocalizedException {
		String meth = "updateEnabledStatus: ";
		CallableStatement stmt = null;
		// Starts as an empty object so processSQLException has a field if preparing the call fails
		// before any lookup.
		WmEnterpriseField entField = new WmEnterpriseField();
		try {
			stmt = connection.prepareCall("{ call enterprise_mapping.update_fieldEnabledState(?, ?, ?) }");
			for (int i=0; i<fields.length; i++) {
				WmApiField currField = fields[i];
				currField.valid();
				boolean suppressErrors = false;
				if ("N".equals(isEnabled)) {
					// Suppress errors if we're disabling the field - but don't suppress if we're trying to enable a non-existent field
					suppressErrors = true;
				}
				entField = getEnterpriseField(connection, currField, suppressErrors);
				if (entField == null) {
					continue;
				}
				if (entField.isDimension() && (entField.getKeyOrdinal() != -1) && ("N".equals(isEnabled))) {
					// Skip key fields if we're trying to disable them
					continue;
				}
				if (entField.isDeleted() && ("Y".equals(isEnabled))) {
					// Don't allow a deleted field to be enabled
					_logger.error(meth + "Unable to enable a deleted field: "
							+ entField.getEntityName() + "." + entField.getFieldName());
					throw new LocalizedException("mapping.field.enable_deleted_field", entField.getEntityName(), entField.getFieldName());
				}
				stmt.setString(1, entField.getEntityName());
				stmt.setString(2, entField.getFieldName());
				stmt.setString(3, isEnabled);
				stmt.addBatch();
			}
			// One executeBatch sends every queued update. A validation failure in the loop throws
			// before this point, so none of the updates are sent.
			stmt.executeBatch();
		} catch (SQLException e) {
			processSQLException(meth, e, entField);
		} finally {
			WmSqlUtil.closeStatement(stmt);
		}
	}
	
	
	/**
	 * Writes a field's attributes through update_field and, for dimension fields, its key ordinal
	 * and local flag through update_dimension_data. Key dimension fields are written to the owner
	 * and every child entity; other fields go only to the owner.
	 */
	private void updateEnterpriseField(Connection connection, WmEnterpriseField field) throws LocalizedException {
		String meth = "updateEnterpriseField: ";
		_logger.debug(meth + "starting");
		long start = System.currentTimeMillis();
		String isLocal = "";
		WmEnterpriseEntity[] entTree = new WmEnterpriseEntity[0];
		if (field.isDimension() && (field.getKeyOrdinal() != -1)) {
			WmApiEntity parentKey = new WmApiEntity(field.getEntityName());
			entTree = _entityApi.getChildEntityTree(connection, parentKey);
		}
		CallableStatement stmt = null;
		try {
			stmt = connection.prepareCall("{ call enterprise_mapping.update_field(?, ?, ?, ?, ?, ?, ?) }");
			// Index -1 writes the owner and indexes from 0 each child. The tree is empty unless
			// the field is a key dimension field.
			for (int i=-1; i<entTree.length; i++) {
				// Update master record for parent entity and child records for all children in the tree
				// (children are only relevant for dimension fields)
				if (i >= 0) {
					stmt.setString(1, entTree[i].getEntityName());
				} else {
					stmt.setString(1, field.getEntityName());
				}
				stmt.setString(2, field.getFieldName());
				stmt.setString(3, field.getAggregationType());
				stmt.setString(4, field.getHeading1());
				stmt.setString(5, field.getHeading2());
				stmt.setString(6, field.getDescription());
				stmt.setString(7, field.getDataType());
				stmt.addBatch();
			}
			stmt.executeBatch();
			// The first statement is closed before the variable is reused. The finally block then
			// closes whichever statement the variable holds last.
			stmt.close();
			if (field.isDimension()) {
				stmt = connection.prepareCall("{ call enterprise_mapping.update_dimension_data(?, ?, ?, ?) }");
				for (int i=-1; i<entTree.length; i++) {
					// Update master record for parent entity and child records for all children in the tree
					if (i >= 0) {
						stmt.setString(1, entTree[i].getEntityName());
					} else {
						stmt.setString(1, field.getEntityName());
					}
					stmt.setString(2, field.getFieldName());
					// As in createDimensionField, key fields store their ordinal with local flag
					// "N", while non-key fields store NULL and their own local flag.
					if (field.getKeyOrdinal() != -1) {
						// Key fields are global to the tree
						stmt.setInt(3, field.getKeyOrdinal());
						stmt.setString(4, "N");
					} else {
						stmt.setNull(3, Types.INTEGER);
						// Non-key fields are not global to the tree
						if (field.isLocal()) {
							isLocal = "Y";
						} else {
							isLocal = "N";
						}
						stmt.setString(4, isLocal);
					}
					stmt.addBatch();
				}
				stmt.executeBatch();
			}
		} catch (SQLException e) {
			processSQLException(meth, e, field);
		} finally {
			WmSqlUtil.closeStatement(stmt);
		}
		long time = System.currentTimeMillis() - start;
		_logger.debug(meth + "done  time: " + time + "ms");
	}

	
    /**
     * Throws mapping.field.remove.udc_field_refers naming the first UDC field whose udc_source
     * contains the reference [entity]![field], compared without regard to case. Callers run it
     * before deleting or removing a field.
     */
    private void verifyFieldIsNotUsedInUdc(Connection connection, WmApiField field) throws LocalizedException {
        String sqlText = "SELECT entity_name, field_name \n" +
            "  FROM pe_udc_field_vw \n" +
            " WHERE UPPER(udc_source) like UPPER(?)\n" +
            WmSqlUtil.getJdbcEscapeSqlStatementSuffix('\\');
        
        PreparedStatementWrapper stmt = null;
        ResultSet rset = null;
        WmApiField udcField = null;
        
        // Names pass through escapeSqlWildcards with backslash, the same character given to the
        // escape suffix appended to the SQL.
        String escapedEntityName = WmSqlUtil.escapeSqlWildcards(field.getEntityName(), '\\');
        String escapedFieldName = WmSqlUtil.escapeSqlWildcards(field.getFieldName(), '\\');
        // Example: entity Cell and field Drops give the pattern %[Cell]![Drops]%, which matches
        // any udc_source containing [Cell]![Drops].
        String searchFor = "%[" + escapedEntityName + "]![" + escapedFieldName + "]%";
        
        try {
            stmt = new PreparedStatementWrapper(connection.prepareStatement(sqlText));
            stmt.setString(1, searchFor);
            rset = stmt.executeQuery();
            // Only the first matching row is read, because one reference is enough to refuse the
            // change.
            if (rset.next()) {
                udcField = new WmApiField();
                udcField.setEntityName(rset.getString(1));
                udcField.setFieldName(rset.getString(2));
            }
        } catch (SQLException e) {
            WmSqlUtil.handleUnexpectedSQLException("verifyFieldIsNotUsedInUdc: ", e, sqlText, stmt, _logger);
        } finally {
            WmSqlUtil.close(stmt, rset);
        }
        
        if (udcField != null) {
            LocalizedMessage msg = new LocalizedMessage("mapping.field.remove.udc_field_refers", field.getEntityName(), field.getFieldName(),
                udcField.getEntityName(), udcField.getFieldName());
            _logger.error(msg.getMessage());
            throw new LocalizedException(msg);
        }
    }
}
