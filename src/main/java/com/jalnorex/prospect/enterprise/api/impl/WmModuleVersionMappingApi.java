/*
 * Reads and changes the mappings that tie module version entities and fields to enterprise
 * entities and fields. Reads go through the views pe_mv_entity_vw, pe_mv_field_map_vw and
 * pe_mv_dimension_field_map_vw, and writes go through the enterprise_mapping stored procedures,
 * all on the caller's Connection. The public create and remove methods check their inputs and the
 * existing mappings before they call a procedure. They then spread the change to the key fields of
 * related entities and queue schema or data agents. The class keeps no per-call state, closes
 * every statement it opens and never commits or rolls back. Database error codes it knows become
 * LocalizedExceptions, and all other SQL errors go to WmSqlUtil.
 */
package com.jalnorex.prospect.enterprise.api.impl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedSQLException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.LocalizedMessage;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.common.util.sql.PreparedStatementWrapper;
import com.jalnorex.prospect.enterprise.api.WmApiEntity;
import com.jalnorex.prospect.enterprise.api.WmApiField;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.WmDataSourceValue;
import com.jalnorex.prospect.enterprise.api.WmEnterpriseEntity;
import com.jalnorex.prospect.enterprise.api.WmEnterpriseField;
import com.jalnorex.prospect.enterprise.api.WmEntityMapping;
import com.jalnorex.prospect.enterprise.api.WmFieldMapping;
import com.jalnorex.prospect.enterprise.api.WmModuleVersion;
import com.jalnorex.prospect.enterprise.api.WmModuleVersionEntity;
import com.jalnorex.prospect.enterprise.api.WmModuleVersionField;
import com.jalnorex.prospect.enterprise.api.WmModuleVersionGroup;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Holds no instance fields, so one instance can serve many callers; all collaborators are the
 * static helper APIs declared below.
 */
public class WmModuleVersionMappingApi {

	/**
	 * Receives debug timing lines and the error lines written just before each LocalizedException
	 * is thrown.
	 */
	private static final Logger _logger = LogHelper.getLogger(WmModuleVersionMappingApi.class);

	/**
	 * These helper APIs are static final, so every instance of this class shares them; they supply
	 * the enterprise, module version, data source and agent lookups that the mapping rules below
	 * depend on.
	 */
	private static final WmEnterpriseEntityApi _entityApi = new WmEnterpriseEntityApi();
	private static final WmEnterpriseFieldApi _fieldApi = new WmEnterpriseFieldApi();
	private static final WmAgentActivityApi _agentApi = new WmAgentActivityApi();
	private static final WmDataSourceApi _dataSourceApi = new WmDataSourceApi();
	private static final WmModuleVersionApi _mvApi = new WmModuleVersionApi();
	private static final WmModuleVersionEntityApi _mvEntityApi = new WmModuleVersionEntityApi();
	private static final WmModuleVersionFieldApi _mvFieldApi = new WmModuleVersionFieldApi();

	// Error codes raised by the enterprise_mapping database package
	private static final int _enterpriseEntityNotFound = 20101;
	/**
	 * processSQLException matches these values against SQLException.getErrorCode(); the
	 * entity-level overload handles the entity, module, version, module version entity and group
	 * codes, and the field-level overload handles the two field-not-found codes, the
	 * mapping-not-found code and the illegal-mapping code.
	 */
	private static final int _moduleNotFound = 20103;
	private static final int _versionNotFound = 20104;
	private static final int _mvEntityNotFound = 20108;
	private static final int _enterpriseFieldNotFound = 20109;
	private static final int _mvFieldNotFound = 20110;
	private static final int _fieldMappingNotFound = 20111;
	private static final int _mvGroupNotFound = 20117;
	/**
	 * Checked only by the field-level processSQLException, so it is recognised only for errors
	 * raised while mapping or unmapping a field.
	 */
	private static final int _illegalMapping = 20120;

	/*
	 * -----------------------------------------------------------------------------------------------------
	 * 
	 * PUBLIC METHODS
	 * 
	 * -----------------------------------------------------------------------------------------------------
	 */
	public boolean areEnterpriseEntityKeysMapped(Connection connection, WmModuleVersion moduleVersion,
			WmApiEntity entity) throws LocalizedException {
		// Decides whether some single group maps every dimension key field of the enterprise
		// entity. It takes the entity's key-field count as the target, reads the mapped key rows
		// grouped by mv_group_id and counts non-null module version field names per group run. It
		// returns true as soon as one run reaches the target; with no rows it returns false.
		String methodName = "areEnterpriseEntityKeysMapped: ";
		if (connection == null || moduleVersion == null || entity == null) {
			throw new IllegalArgumentException();
		}

		// The elapsed time is logged only when the method ends normally; a thrown exception skips
		// the debug line.
		long startTime = System.currentTimeMillis();

		moduleVersion.valid();
		entity.valid();

		// The length of this array is the number of mapped columns a group must reach.
		WmEnterpriseField[] fields = _fieldApi.getDimensionKeyFields(connection, entity);
		boolean allKeysMapped = false;

		PreparedStatement statement = null;
		ResultSet resultSet = null;

		// The count restarts whenever the group id changes, which relies on the ORDER BY
		// mv_group_id in the query to keep each group's rows together.
		int lastGroupId = 0;
		int columns = 0;

		try {
			String sql = "SELECT mv_field_name, mv_group_id "
					+ "\n  FROM pe_mv_dimension_field_map_vw "
					+ "\n WHERE module_name = ? "
					+ "\n   AND version_name = ? "
					+ "\n   AND UPPER(entity_name) = UPPER(?) "
					+ "\n   AND key_ordinal IS NOT NULL "
					+ "\n ORDER BY mv_group_id";
			statement = connection.prepareStatement(sql);

			statement.setString(1, moduleVersion.getModuleName());
			statement.setString(2, moduleVersion.getVersionName());
			statement.setString(3, entity.getEntityName());

			resultSet = statement.executeQuery();

			// Stops reading at the first group that reaches the target, so later groups are never
			// examined.
			while (!allKeysMapped && resultSet.next()) {
				int groupId = resultSet.getInt(2);

				// getInt returns 0 for a SQL NULL, so wasNull is checked as well; a row with a
				// null group id restarts the count on every such row, so those rows never add up
				// across rows.
				if (resultSet.wasNull() || (groupId != lastGroupId)) {
					columns = 0;
					lastGroupId = groupId;
				}

				String columnName = resultSet.getString(1);
				// Rows whose module version field name is null belong to the group but add nothing
				// to the count.
				if (columnName != null) {
					columns++;
				}

				// Example: with two key fields and rows (A,1), (null,1), (B,2), (C,2), group 1
				// ends at 1 and group 2 reaches 2 on its second row, so the result is true.
				allKeysMapped = (columns == fields.length);
			}
		} catch (SQLException e) {
			handleUnexpectedSQLException(methodName, e);
		} finally {
			// Closing in finally releases the statement and result set on both the success path
			// and the exception path.
			WmSqlUtil.closeObjects(statement, resultSet);
		}

		long elapsed = System.currentTimeMillis() - startTime;
		_logger.debug(methodName + "done" + "  time: " + elapsed + "ms");

		return allKeysMapped;
	}

	public boolean areEnterpriseTrafficFieldsMapped(Connection connection, WmModuleVersion moduleVersion,
			WmApiEntity entity) throws LocalizedException {
		// Returns true when the enterprise entity has at least one non-dimension field mapped in
		// the module version, in any group. runDataAgents uses it to decide whether traffic agents
		// are started.
		String methodName = "areEnterpriseTrafficFieldsMapped: ";
		if (connection == null || moduleVersion == null || entity == null) {
			throw new IllegalArgumentException();
		}

		long startTime = System.currentTimeMillis();

		moduleVersion.valid();
		entity.valid();

		PreparedStatement statement = null;
		ResultSet resultSet = null;
		boolean trafficFieldsMapped = false;

		try {
			String sql = "SELECT 1 "
					+ "\n  FROM pe_mv_field_map_vw "
					+ "\n WHERE module_name = ? "
					+ "\n   AND version_name = ? "
					+ "\n   AND UPPER(entity_name) = UPPER(?) "
					+ "\n   AND is_dimension = ?";
			statement = connection.prepareStatement(sql);

			statement.setString(1, moduleVersion.getModuleName());
			statement.setString(2, moduleVersion.getVersionName());
			statement.setString(3, entity.getEntityName());
			// The is_dimension column is compared with "N", so only non-dimension (traffic) field
			// mappings count.
			statement.setString(4, "N");

			resultSet = statement.executeQuery();

			if (resultSet.next()) {
				trafficFieldsMapped = true;
			}
		} catch (SQLException e) {
			handleUnexpectedSQLException(methodName, e);
		} finally {
			WmSqlUtil.closeObjects(statement, resultSet);
		}

		long elapsed = System.currentTimeMillis() - startTime;
		_logger.debug(methodName + "done" + "  time: " + elapsed + "ms");

		return trafficFieldsMapped;
	}

	public void createEntityMapping(Connection connection, WmModuleVersion moduleVersion, WmModuleVersionGroup group,
			WmEntityMapping priviledgedEntity)
			throws LocalizedException {
		// Maps a module version entity to an enterprise entity within a group, and then copies the
		// key fields of the nearest mapped ancestor onto it. A call that repeats a mapping already
		// present in the same group returns without change. Any other existing mapping of either
		// side in this module version is rejected with "already mapped".
		final String methodName = "createEntityMapping: ";
		if (connection == null || moduleVersion == null || group == null || priviledgedEntity == null) {
			throw new IllegalArgumentException();
		}

		long startTime = System.currentTimeMillis();
		_logger.debug(methodName + "starting");

		moduleVersion.valid();
		group.valid();
		priviledgedEntity.valid();

		// Only this object's enterprise entity name is read, in the check below that restricts
		// that entity to the default group.
		WmEntityMapping systemIdMapping = new WmSystemIdMapping();

		// Loads the module version entity by name; its dimension fields and its current mapping
		// are read from it below.
		WmApiEntity mvEntityIdentifier = new WmApiEntity(priviledgedEntity.getModuleVersionEntityName());
		WmModuleVersionEntity moduleVersionEntity = _mvEntityApi.getModuleVersionEntity(connection, moduleVersion,
				mvEntityIdentifier);

		// Looks across all groups of the module version, so a mapping of the module version entity
		// in another group is found here too.
		WmEntityMapping existingMapping = getModuleVersionEntityMapping(connection, moduleVersion, moduleVersionEntity);
		// The same mapping is accepted silently only when it is found inside this group. When it
		// exists only in another group, the loop finds nothing and the check below throws.
		if (priviledgedEntity.equals(existingMapping)) {
			WmEntityMapping[] existingMappings = getEntityMapping(connection, moduleVersion, group);
			for (int i = 0; i < existingMappings.length; i++) {
				if (priviledgedEntity.equals(existingMappings[i])) {
					// already mapped within this group, nothing to do
					return;
				}
			}
		}

		// Each module version entity may carry only one enterprise mapping in the module version.
		if (existingMapping != null) {
			String message = methodName + "Entity " + moduleVersionEntity.getEntityName()
					+ " is already mapped in: " + moduleVersion.getModuleName() + " "
					+ moduleVersion.getVersionName();
			_logger.error(message);
			throw new LocalizedException("mapping.entity.already_mapped", moduleVersionEntity.getEntityName(),
					moduleVersion.getModuleName(), moduleVersion.getVersionName());
		}

		WmModuleVersionField[] mvDimensionFields = _mvFieldApi.getModuleVersionDimensionFields(connection, moduleVersion,
				moduleVersionEntity);
		// An entity without dimension fields cannot receive key-field mappings, so it is rejected
		// before anything is written.
		if (mvDimensionFields.length == 0) {
			String message = methodName + "Entity " + moduleVersionEntity.getEntityName()
					+ " does not have any eligible key fields in " + moduleVersion.getModuleName() + " "
					+ moduleVersion.getVersionName();
			_logger.error(message);
			throw new LocalizedException("mapping.mventity.no_keys", moduleVersionEntity.getEntityName(),
					moduleVersion.getModuleName(), moduleVersion.getVersionName());
		}

		WmApiEntity entity = new WmApiEntity(priviledgedEntity.getEnterpriseEntityName());
		// Rejects two cases: the system-id mapping's enterprise entity outside the default group,
		// and any enterprise entity already mapped anywhere in this module version. An enterprise
		// entity thus ends up mapped at most once per module version through this path.
		if ((systemIdMapping.getEnterpriseEntityName().equalsIgnoreCase(entity.getEntityName()) && !group.isDefaultGroup())
				|| isEnterpriseEntityMapped(connection, moduleVersion, entity)) {
			String message = methodName + "Entity " + entity.getEntityName() + " is already mapped in: "
					+ moduleVersion.getModuleName() + " " + moduleVersion.getVersionName();
			_logger.error(message);
			throw new LocalizedException("mapping.entity.already_mapped", entity.getEntityName(),
					moduleVersion.getModuleName(), moduleVersion.getVersionName());
		}

		CallableStatement statement = null;
		try {
			// The same procedure clears a mapping when removeEntityMapping passes null for the
			// group and the enterprise entity.
			String sql = "{ call enterprise_mapping.map_mv_entity(?, ?, ?, ?, ?) }";
			statement = connection.prepareCall(sql);

			statement.setString(1, moduleVersion.getModuleName());
			statement.setString(2, moduleVersion.getVersionName());
			statement.setString(3, group.getGroupName());
			statement.setString(4, priviledgedEntity.getModuleVersionEntityName());
			statement.setString(5, priviledgedEntity.getEnterpriseEntityName());

			statement.execute();
		} catch (SQLException e) {
			// Known error codes become LocalizedExceptions named after the missing entity, module,
			// version or group.
			processSQLException(methodName, e, moduleVersion, group, priviledgedEntity);
		} finally {
			WmSqlUtil.closeStatement(statement);
		}

		// Runs only after the entity row exists, because the key fields it maps belong to this new
		// entity mapping and its group.
		mapEntityKeyFields(connection, moduleVersion, group, priviledgedEntity);

		long elapsed = System.currentTimeMillis() - startTime;
		_logger.debug(methodName + "done" + "  time: " + elapsed + "ms");
	}

	public void createFieldMapping(Connection connection, WmModuleVersion moduleVersion,
			WmModuleVersionGroup group, WmFieldMapping priviledgedField) throws LocalizedException {
		// Maps one module version field to one enterprise field in a group. It checks the
		// following in order: the enterprise field is not local, the dimension flags match, the
		// data types fit, the field is not already mapped, and the entity pair is mapped directly
		// or through the module version hierarchy. It then writes the mapping, spreads dimension
		// key fields to child entities and queues a schema agent for traffic fields.
		final String methodName = "createFieldMapping: ";
		if (connection == null || moduleVersion == null || group == null || priviledgedField == null) {
			throw new IllegalArgumentException();
		}

		long startTime = System.currentTimeMillis();
		_logger.debug(methodName + "starting");

		moduleVersion.valid();
		group.valid();
		priviledgedField.valid();

		WmApiField apiField = new WmApiField(priviledgedField.getEnterpriseEntityName(),
				priviledgedField.getEnterpriseFieldName());
		// Fetches the enterprise field before apiField is reused for the module version side
		// below.
		WmEnterpriseField enterpriseField = _fieldApi.getEnterpriseField(connection, apiField);

		// The same WmApiField object is switched to the module version entity and field names so
		// it can serve the second lookup.
		apiField.setEntityName(priviledgedField.getModuleVersionEntityName());
		apiField.setFieldName(priviledgedField.getModuleVersionFieldName());
		WmModuleVersionField moduleVersionField = _mvFieldApi.getModuleVersionField(connection, moduleVersion, apiField);

		if (enterpriseField.isLocal()) {
			String message = methodName + "Unable to map a local dimension field: "
					+ enterpriseField.getEntityName() + "." + enterpriseField.getFieldName();
			_logger.error(message);
			throw new LocalizedException("mapping.field.map_local", enterpriseField.getEntityName(),
					enterpriseField.getFieldName());
		}

		// Both sides must agree on being a dimension field; a dimension field cannot map to a
		// traffic field, and a traffic field cannot map to a dimension field.
		if (enterpriseField.isDimension() != moduleVersionField.isDimension()) {
			String message = methodName + "Unable to map a dimension field to a non dimension field";
			_logger.error(message);
			throw new LocalizedException("mapping.mvfield.map.dimension_mismatch");
		}

		if (!isModuleVersionDataTypeCompatibleWithEnterpriseDataType(moduleVersionField, enterpriseField)) {
			String message = methodName + "Module version field type incompatible with Enterprise field type: "
					+ moduleVersionField.getEntityName() + "." + moduleVersionField.getFieldName() + ":"
					+ moduleVersionField.getDataType() + " vs. " + enterpriseField.getEntityName() + "."
					+ enterpriseField.getFieldName() + ":" + enterpriseField.getDataType();
			_logger.error(message);
			throw new LocalizedException("mapping.field.incompatible_data_type",
					new Object[] { moduleVersionField.getEntityName(), moduleVersionField.getFieldName(),
							moduleVersionField.getDataType(), enterpriseField.getEntityName(),
							enterpriseField.getFieldName(), enterpriseField.getDataType() });
		}

		// This check matches only the enterprise entity and field in the module version, in any
		// group and against any module version field. A second mapping of the same enterprise
		// field is therefore skipped with a warning, not reported as an error.
		if (doesFieldMappingExist(connection, moduleVersion, priviledgedField)) {
			_logger.warn(methodName + "mapping skipped because enterprise field already mapped: "
					+ priviledgedField.toString());
			return;
		}

		// The field is accepted if the entity pair itself is mapped. A traffic field is also
		// accepted if its module version entity lies at or below the entity mapped in this group.
		// A dimension field is also accepted if its module version entity lies at or above that
		// entity. Each of the two hierarchy checks returns false straight away for the other kind
		// of field.
		if (!doesEntityMappingExist(connection, moduleVersion, priviledgedField)
				&& !doesParentEntityMappingExist(connection, moduleVersion, group, priviledgedField,
						moduleVersionField.isDimension())
				&& !doesChildEntityMappingExist(connection, moduleVersion, group, priviledgedField,
						moduleVersionField.isDimension())) {

			String message = methodName + "No mapping exists between "
					+ priviledgedField.getEnterpriseEntityName() + " and "
					+ priviledgedField.getModuleVersionEntityName();
			_logger.error(message);
			throw new LocalizedException("mapping.mventity.not_mapped", priviledgedField.getEnterpriseEntityName(),
					priviledgedField.getModuleVersionEntityName(), moduleVersion.getModuleName(),
					moduleVersion.getVersionName());
		}

		// The field is written first so that mapChildEntityKeyField and the agent run after it see
		// the new mapping.
		mapField(connection, moduleVersion, group, priviledgedField);
		// mapChildEntityKeyField overwrites priviledgedField's names when it maps a child, so the
		// caller's object can come back changed. The schema agent therefore uses enterpriseField,
		// which was fetched earlier.
		mapChildEntityKeyField(connection, moduleVersion, priviledgedField);
		runSchemaAgent(connection, enterpriseField, "agent.schema.add_to_table");

		long elapsed = System.currentTimeMillis() - startTime;
		_logger.debug(methodName + "done" + "  time: " + elapsed + "ms");
	}

	public boolean doesEntityMappingExist(Connection connection,
			WmModuleVersion moduleVersion, WmEntityMapping priviledgedEntity) throws LocalizedException {

		// Checks for the exact module version entity and enterprise entity pair in any group.
		// Names match case-insensitively, but module and version names must match exactly.
		String methodName = "doesEntityMappingExist: ";
		if (connection == null || moduleVersion == null || priviledgedEntity == null) {
			throw new IllegalArgumentException();
		}

		moduleVersion.valid();
		priviledgedEntity.valid();
		long startTime = System.currentTimeMillis();
		boolean exists = false;

		PreparedStatement statement = null;
		ResultSet resultSet = null;

		try {
			String sql = "SELECT 1 "
					+ "\n  FROM pe_mv_entity_vw "
					+ "\n WHERE module_name = ? "
					+ "\n   AND version_name = ? "
					+ "\n   AND UPPER(mv_entity_name) = UPPER(?) "
					+ "\n   AND UPPER(entity_name) = UPPER(?) ";

			statement = connection.prepareStatement(sql);
			statement.setString(1, moduleVersion.getModuleName());
			statement.setString(2, moduleVersion.getVersionName());
			statement.setString(3, priviledgedEntity.getModuleVersionEntityName());
			statement.setString(4, priviledgedEntity.getEnterpriseEntityName());

			resultSet = statement.executeQuery();
			if (resultSet.next()) {
				exists = true;
			}
		} catch (SQLException e) {
			handleUnexpectedSQLException(methodName, e);
		} finally {
			WmSqlUtil.closeObjects(statement, resultSet);
		}

		long elapsed = System.currentTimeMillis() - startTime;
		_logger.debug(methodName + "done" + "  time: " + elapsed + "ms");

		return exists;
	}

	public boolean doesFieldMappingExist(Connection connection, WmModuleVersion moduleVersion,
			WmFieldMapping priviledgedField) throws LocalizedException {

		// Reports whether the enterprise entity and field are mapped anywhere in the module
		// version. The module version side of priviledgedField is ignored.
		if (connection == null || moduleVersion == null || priviledgedField == null) {
			throw new IllegalArgumentException();
		}

		moduleVersion.valid();
		priviledgedField.valid();
		long startTime = System.currentTimeMillis();
		boolean exists = false;

		PreparedStatementWrapper wrapper = null;
		ResultSet resultSet = null;
		final String methodName = "doesFieldMappingExist: ";

		String sql = "SELECT 1 "
				+ "\n  FROM pe_mv_field_map_vw "
				+ "\n WHERE module_name = ? "
				+ "\n   AND version_name = ? "
				+ "\n   AND UPPER(entity_name) = UPPER(?) "
				+ "\n   AND UPPER(field_name)= UPPER(?) ";

		try {
			// This query uses PreparedStatementWrapper so that the SQL text and the wrapper can be
			// handed to WmSqlUtil's handler on failure, unlike the other queries in this class.
			wrapper = new PreparedStatementWrapper(connection.prepareStatement(sql));
			// Parameters are numbered by a running index, so the order of the setString calls must
			// follow the order of the placeholders.
			int index = 1;
			wrapper.setString(index++, moduleVersion.getModuleName());
			wrapper.setString(index++, moduleVersion.getVersionName());
			wrapper.setString(index++, priviledgedField.getEnterpriseEntityName());
			wrapper.setString(index++, priviledgedField.getEnterpriseFieldName());

			resultSet = wrapper.executeQuery();
			if (resultSet.next()) {
				exists = true;
			}
		} catch (SQLException e) {
			WmSqlUtil.handleUnexpectedSQLException(methodName, e, sql, wrapper, _logger);
		} finally {
			WmSqlUtil.closeObjects(wrapper, resultSet);
		}

		long elapsed = System.currentTimeMillis() - startTime;
		_logger.debug(methodName + "done" + "  time: " + elapsed + "ms");

		return exists;
	}

	/**
	 * Re-applies key-field mapping for the entity and every entity in its child tree, in each
	 * group of each module version where that entity is mapped. mapEntityKeyFields maps only the
	 * key fields that are still missing, so existing mappings are left alone. The work grows as
	 * module versions × groups × (children + 1), each with its own queries.
	 */
	public void fixEntityKeyFieldMapping(Connection connection, WmApiEntity entity) throws LocalizedException {
		if (connection == null || entity == null) {
			throw new IllegalArgumentException();
		}

		entity.valid();

		WmModuleVersion[] moduleVersions = _mvApi.getModuleVersions(connection);
		WmEnterpriseEntity[] entities = _entityApi.getChildEntityTree(connection, entity);

		for (int mv = 0; mv < moduleVersions.length; mv++) {
			WmModuleVersionGroup[] groups = _mvApi.getModuleVersionGroups(connection, moduleVersions[mv]);

			for (int group = 0; group < groups.length; group++) {

				// index -1 stands for the entity itself, the rest for its children
				for (int ent = -1; ent < entities.length; ent++) {
					WmApiEntity apiEntity = null;

					if (ent >= 0) {
						apiEntity = entities[ent];
					} else {
						apiEntity = entity;
					}

					// A null result means this entity is not mapped in this group, and nothing is
					// done for it.
					WmEntityMapping entityMapping = getEnterpriseEntityMapping(connection, moduleVersions[mv],
							groups[group], apiEntity);

					if (entityMapping != null) {
						mapEntityKeyFields(connection, moduleVersions[mv], groups[group], entityMapping);
					}
				}
			}
		}
	}

	public WmEntityMapping getEnterpriseEntityMapping(Connection connection, WmModuleVersion moduleVersion,
			WmModuleVersionGroup group, WmApiEntity entity) throws LocalizedException {

		// Finds which module version entity the enterprise entity is mapped to within one group.
		// Only the first matching row is read, and the result is null when there is none.
		String methodName = "getEnterpriseEntityMapping: ";
		if (connection == null || moduleVersion == null || group == null || entity == null) {
			throw new IllegalArgumentException();
		}

		long startTime = System.currentTimeMillis();

		moduleVersion.valid();
		group.valid();
		entity.valid();

		WmEntityMapping mapping = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;

		try {
			String sql = "SELECT mv_entity_name, entity_name "
					+ "\n  FROM pe_mv_entity_vw "
					+ "\n WHERE module_name = ? "
					+ "\n   AND version_name = ? "
					+ "\n   AND UPPER(group_name) = UPPER(?) "
					+ "\n   AND UPPER(entity_name) = UPPER(?)";
			statement = connection.prepareStatement(sql);

			statement.setString(1, moduleVersion.getModuleName());
			statement.setString(2, moduleVersion.getVersionName());
			statement.setString(3, group.getGroupName());
			statement.setString(4, entity.getEntityName());

			resultSet = statement.executeQuery();

			if (resultSet.next()) {
				mapping = new WmEntityMapping();

				mapping.setModuleVersionEntityName(resultSet.getString(1));
				mapping.setEnterpriseEntityName(resultSet.getString(2));
			}
		} catch (SQLException e) {
			handleUnexpectedSQLException(methodName, e);
		} finally {
			WmSqlUtil.closeObjects(statement, resultSet);
		}

		long elapsed = System.currentTimeMillis() - startTime;
		_logger.debug(methodName + "done" + "  time: " + elapsed + "ms");

		return mapping;
	}

	public WmEntityMapping getModuleVersionEntityMapping(Connection connection, WmModuleVersion moduleVersion,
			WmApiEntity entity) throws LocalizedException {

		// Looks up the mapping of a module version entity by its name, in any group. The entity
		// argument carries the module version entity name. Rows whose entity_name is null are
		// excluded, so an unmapped module version entity gives null.
		String methodName = "getModuleVersionEntityMapping: ";
		if (connection == null || moduleVersion == null || entity == null) {
			throw new IllegalArgumentException();
		}

		long startTime = System.currentTimeMillis();

		moduleVersion.valid();
		entity.valid();

		WmEntityMapping mapping = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;

		try {
			String sql = "SELECT mv_entity_name, entity_name "
					+ "\n  FROM pe_mv_entity_vw "
					+ "\n WHERE module_name = ? "
					+ "\n   AND version_name = ? "
					+ "\n   AND UPPER(mv_entity_name) = UPPER(?) "
					+ "\n   AND entity_name is not null";
			statement = connection.prepareStatement(sql);

			statement.setString(1, moduleVersion.getModuleName());
			statement.setString(2, moduleVersion.getVersionName());
			statement.setString(3, entity.getEntityName());

			resultSet = statement.executeQuery();

			if (resultSet.next()) {
				mapping = new WmEntityMapping();

				mapping.setModuleVersionEntityName(resultSet.getString(1));
				mapping.setEnterpriseEntityName(resultSet.getString(2));
			}
		} catch (SQLException e) {
			handleUnexpectedSQLException(methodName, e);
		} finally {
			WmSqlUtil.closeObjects(statement, resultSet);
		}

		long elapsed = System.currentTimeMillis() - startTime;
		_logger.debug(methodName + "done" + "  time: " + elapsed + "ms");

		return mapping;
	}

	public WmFieldMapping getEnterpriseFieldMapping(Connection connection, WmModuleVersion moduleVersion,
			WmModuleVersionGroup group,
			WmApiField enterpriseField) throws LocalizedException {

		// Finds the mapping of one enterprise field within one group and returns it with all four
		// names filled in. Only the first row is read, and the result is null when there is none.
		String methodName = "getEnterpriseFieldMapping: ";
		if (connection == null || moduleVersion == null || group == null || enterpriseField == null) {
			throw new IllegalArgumentException();
		}

		long startTime = System.currentTimeMillis();

		moduleVersion.valid();
		group.valid();
		enterpriseField.valid();

		WmFieldMapping mapping = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;

		try {
			String sql = "SELECT mv_entity_name, mv_field_name, entity_name, field_name "
					+ "\n  FROM pe_mv_field_map_vw "
					+ "\n WHERE module_name = ? "
					+ "\n   AND version_name = ? "
					+ "\n   AND UPPER(group_name) = UPPER(?) "
					+ "\n   AND UPPER(entity_name) = UPPER(?) "
					+ "\n   AND UPPER(field_name) = UPPER(?) ";
			statement = connection.prepareStatement(sql);

			statement.setString(1, moduleVersion.getModuleName());
			statement.setString(2, moduleVersion.getVersionName());
			statement.setString(3, group.getGroupName());
			statement.setString(4, enterpriseField.getEntityName());
			statement.setString(5, enterpriseField.getFieldName());

			resultSet = statement.executeQuery();

			if (resultSet.next()) {
				mapping = new WmFieldMapping();

				mapping.setModuleVersionEntityName(resultSet.getString(1));
				mapping.setModuleVersionFieldName(resultSet.getString(2));
				mapping.setEnterpriseEntityName(resultSet.getString(3));
				mapping.setEnterpriseFieldName(resultSet.getString(4));
			}
		} catch (SQLException e) {
			handleUnexpectedSQLException(methodName, e);
		} finally {
			WmSqlUtil.closeObjects(statement, resultSet);
		}

		long elapsed = System.currentTimeMillis() - startTime;
		_logger.debug(methodName + "done" + "  time: " + elapsed + "ms");

		return mapping;
	}

	public WmEntityMapping[] getEntityMapping(Connection connection, WmModuleVersion moduleVersion,
			WmModuleVersionGroup group) throws LocalizedException {

		// Lists every mapped entity pair in the group; module version entities with no enterprise
		// entity are left out, and an empty array is returned when there are none.
		String methodName = "getEntityMapping: ";
		if (connection == null || moduleVersion == null || group == null) {
			throw new IllegalArgumentException();
		}

		long startTime = System.currentTimeMillis();

		moduleVersion.valid();
		group.valid();

		List<WmEntityMapping> mappings = new ArrayList<>();
		PreparedStatement statement = null;
		ResultSet resultSet = null;

		try {
			String sql = "SELECT mv_entity_name, entity_name "
					+ "\n  FROM pe_mv_entity_vw "
					+ "\n WHERE module_name = ? "
					+ "\n   AND version_name = ? "
					+ "\n   AND UPPER(group_name) = UPPER(?) "
					+ "\n   AND entity_name IS NOT NULL";
			statement = connection.prepareStatement(sql);

			statement.setString(1, moduleVersion.getModuleName());
			statement.setString(2, moduleVersion.getVersionName());
			statement.setString(3, group.getGroupName());

			resultSet = statement.executeQuery();

			while (resultSet.next()) {
				WmEntityMapping mapping = new WmEntityMapping();

				mapping.setModuleVersionEntityName(resultSet.getString(1));
				mapping.setEnterpriseEntityName(resultSet.getString(2));

				mappings.add(mapping);
			}
		} catch (SQLException e) {
			handleUnexpectedSQLException(methodName, e);
		} finally {
			WmSqlUtil.closeObjects(statement, resultSet);
		}

		long elapsed = System.currentTimeMillis() - startTime;
		_logger.debug(methodName + "done" + "  time: " + elapsed + "ms" + "   size: " + mappings.size());

		WmEntityMapping[] arrayOfMappings = new WmEntityMapping[mappings.size()];

		mappings.toArray(arrayOfMappings);

		return arrayOfMappings;
	}

	public WmFieldMapping[] getFieldMapping(Connection connection, WmModuleVersion moduleVersion,
			WmModuleVersionGroup group) throws LocalizedException {

		// Lists every field mapping in the group, for all entities; the result is an empty array
		// when none exist.
		String methodName = "getFieldMapping: ";
		if (connection == null || moduleVersion == null || group == null) {
			throw new IllegalArgumentException();
		}

		long startTime = System.currentTimeMillis();

		moduleVersion.valid();
		group.valid();

		List<WmFieldMapping> mappings = new ArrayList<>();
		PreparedStatement statement = null;
		ResultSet resultSet = null;

		try {
			String sql = "SELECT mv_entity_name, mv_field_name, entity_name, field_name "
					+ "\n  FROM pe_mv_field_map_vw "
					+ "\n WHERE module_name = ? "
					+ "\n   AND version_name = ? "
					+ "\n   AND UPPER(group_name) = UPPER(?) "
					+ "";
			statement = connection.prepareStatement(sql);

			statement.setString(1, moduleVersion.getModuleName());
			statement.setString(2, moduleVersion.getVersionName());
			statement.setString(3, group.getGroupName());

			resultSet = statement.executeQuery();

			while (resultSet.next()) {
				WmFieldMapping mapping = new WmFieldMapping();

				mapping.setModuleVersionEntityName(resultSet.getString(1));
				mapping.setModuleVersionFieldName(resultSet.getString(2));
				mapping.setEnterpriseEntityName(resultSet.getString(3));
				mapping.setEnterpriseFieldName(resultSet.getString(4));

				mappings.add(mapping);
			}
		} catch (SQLException e) {
			handleUnexpectedSQLException(methodName, e);
		} finally {
			WmSqlUtil.closeObjects(statement, resultSet);
		}

		long elapsed = System.currentTimeMillis() - startTime;
		_logger.debug(methodName + "done" + "  time: " + elapsed + "ms" + "   size: " + mappings.size());

		WmFieldMapping[] arrayOfMappings = new WmFieldMapping[mappings.size()];

		mappings.toArray(arrayOfMappings);

		return arrayOfMappings;
	}

	public WmFieldMapping[] getFieldMapping(Connection connection, WmModuleVersion moduleVersion,
			WmModuleVersionGroup group, WmApiEntity entity) throws LocalizedException {

		// This label appears only in the debug line and differs from the method name. The query
		// narrows the group's field mappings to one enterprise entity.
		String methodName = "getFieldMappingForEntity: ";
		if (connection == null || moduleVersion == null || group == null) {
			throw new IllegalArgumentException();
		}

		long startTime = System.currentTimeMillis();

		moduleVersion.valid();
		group.valid();
		entity.valid();

		List<WmFieldMapping> mappings = new ArrayList<>();
		PreparedStatement statement = null;
		ResultSet resultSet = null;

		try {
			String sql = "SELECT mv_entity_name, mv_field_name, entity_name, field_name "
					+ "\n  FROM pe_mv_field_map_vw "
					+ "\n WHERE module_name = ? "
					+ "\n   AND version_name = ? "
					+ "\n   AND UPPER(group_name) = UPPER(?) "
					+ "\n   AND UPPER(entity_name) = UPPER(?) "
					+ "\n";
			statement = connection.prepareStatement(sql);

			statement.setString(1, moduleVersion.getModuleName());
			statement.setString(2, moduleVersion.getVersionName());
			statement.setString(3, group.getGroupName());
			statement.setString(4, entity.getEntityName());

			resultSet = statement.executeQuery();

			while (resultSet.next()) {
				WmFieldMapping mapping = new WmFieldMapping();

				mapping.setModuleVersionEntityName(resultSet.getString(1));
				mapping.setModuleVersionFieldName(resultSet.getString(2));
				mapping.setEnterpriseEntityName(resultSet.getString(3));
				mapping.setEnterpriseFieldName(resultSet.getString(4));

				mappings.add(mapping);
			}
		} catch (SQLException e) {
			handleUnexpectedSQLException(methodName, e);
		} finally {
			WmSqlUtil.closeObjects(statement, resultSet);
		}

		long elapsed = System.currentTimeMillis() - startTime;
		_logger.debug(methodName + "done" + "  time: " + elapsed + "ms" + "   size: " + mappings.size());

		WmFieldMapping[] arrayOfMappings = new WmFieldMapping[mappings.size()];

		mappings.toArray(arrayOfMappings);

		return arrayOfMappings;
	}

	public boolean isEnterpriseEntityMapped(Connection connection, WmModuleVersion moduleVersion,
			WmApiEntity entity)
			throws LocalizedException {
		// True when the enterprise entity is mapped to any module version entity in the module
		// version, whatever the group.
		String methodName = "isEnterpriseEntityMapped: ";
		if (connection == null || moduleVersion == null || entity == null) {
			throw new IllegalArgumentException();
		}

		long startTime = System.currentTimeMillis();

		moduleVersion.valid();
		entity.valid();

		PreparedStatement statement = null;
		ResultSet resultSet = null;
		boolean mapped = false;

		try {
			String sql = "SELECT 1 "
					+ "\n  FROM pe_mv_entity_vw "
					+ "\n WHERE module_name = ? "
					+ "\n   AND version_name = ? "
					+ "\n   AND UPPER(entity_name) = UPPER(?) ";
			statement = connection.prepareStatement(sql);

			statement.setString(1, moduleVersion.getModuleName());
			statement.setString(2, moduleVersion.getVersionName());
			statement.setString(3, entity.getEntityName());

			resultSet = statement.executeQuery();
			if (resultSet.next()) {
				mapped = true;
			}
		} catch (SQLException e) {
			handleUnexpectedSQLException(methodName, e);
		} finally {
			WmSqlUtil.closeObjects(statement, resultSet);
		}

		long elapsed = System.currentTimeMillis() - startTime;
		_logger.debug(methodName + "done" + "  time: " + elapsed + "ms");

		return mapped;
	}

	public boolean isEnterpriseFieldMapped(Connection connection, WmApiField field)
			throws LocalizedException {
		// Looks across all module versions and groups, so any mapping of this enterprise field
		// anywhere makes the result true.
		String methodName = "isEnterpriseFieldMapped: ";
		if (connection == null || field == null) {
			throw new IllegalArgumentException();
		}

		long startTime = System.currentTimeMillis();

		field.valid();

		PreparedStatement statement = null;
		ResultSet resultSet = null;
		boolean mapped = false;

		try {
			String sql = "SELECT 1 "
					+ "\n  FROM pe_mv_field_map_vw "
					+ "\n WHERE UPPER(entity_name) = UPPER(?) "
					+ "\n   AND UPPER(field_name) = UPPER(?) ";
			statement = connection.prepareStatement(sql);

			statement.setString(1, field.getEntityName());
			statement.setString(2, field.getFieldName());

			resultSet = statement.executeQuery();
			if (resultSet.next()) {
				mapped = true;
			}
		} catch (SQLException e) {
			handleUnexpectedSQLException(methodName, e);
		} finally {
			WmSqlUtil.closeObjects(statement, resultSet);
		}

		long elapsed = System.currentTimeMillis() - startTime;
		_logger.debug(methodName + "done" + "  time: " + elapsed + "ms");

		return mapped;
	}

	public boolean isEnterpriseFieldMapped(Connection connection, WmModuleVersion moduleVersion, WmApiField field)
			throws LocalizedException {
		// Same check as the two-argument overload, limited to one module version.
		String methodName = "isEnterpriseFieldMapped: ";
		if (connection == null || moduleVersion == null || field == null) {
			throw new IllegalArgumentException();
		}

		long startTime = System.currentTimeMillis();

		moduleVersion.valid();
		field.valid();

		PreparedStatement statement = null;
		ResultSet resultSet = null;
		boolean mapped = false;

		try {
			String sql = "SELECT 1 "
					+ "\n  FROM pe_mv_field_map_vw "
					+ "\n WHERE UPPER(entity_name) = UPPER(?) "
					+ "\n   AND UPPER(field_name) = UPPER(?) "
					+ "\n   AND module_name = ? "
					+ "\n   AND version_name = ? ";
			statement = connection.prepareStatement(sql);

			statement.setString(1, field.getEntityName());
			statement.setString(2, field.getFieldName());
			statement.setString(3, moduleVersion.getModuleName());
			statement.setString(4, moduleVersion.getVersionName());

			resultSet = statement.executeQuery();
			if (resultSet.next()) {
				mapped = true;
			}
		} catch (SQLException e) {
			handleUnexpectedSQLException(methodName, e);
		} finally {
			WmSqlUtil.closeObjects(statement, resultSet);
		}

		long elapsed = System.currentTimeMillis() - startTime;
		_logger.debug(methodName + "done" + "  time: " + elapsed + "ms");

		return mapped;
	}

	/**
	 * Null checks and validation come from getModuleVersionEntityMapping, which throws
	 * IllegalArgumentException for null arguments.
	 */
	public boolean isModuleVersionEntityMapped(Connection connection,
			WmModuleVersion moduleVersion, WmApiEntity entity) throws LocalizedException {
		return (getModuleVersionEntityMapping(connection, moduleVersion, entity) != null);
	}

	public boolean isModuleVersionFieldMapped(Connection connection, WmModuleVersion moduleVersion, WmApiField field)
			throws LocalizedException {
		// Matches on the module version side: the entity and field names in field are module
		// version names here, not enterprise names.
		String methodName = "isModuleVersionFieldMapped: ";
		if (connection == null || moduleVersion == null || field == null) {
			throw new IllegalArgumentException();
		}

		long startTime = System.currentTimeMillis();

		moduleVersion.valid();
		field.valid();

		PreparedStatement statement = null;
		ResultSet resultSet = null;
		boolean mapped = false;

		try {
			String sql = "SELECT 1 "
					+ "\n  FROM pe_mv_field_map_vw "
					+ "\n WHERE module_name = ? "
					+ "\n   AND version_name = ? "
					+ "\n   AND UPPER(mv_entity_name) = UPPER(?) "
					+ "\n   AND UPPER(mv_field_name) = UPPER(?) "
					+ "";
			statement = connection.prepareStatement(sql);

			statement.setString(1, moduleVersion.getModuleName());
			statement.setString(2, moduleVersion.getVersionName());
			statement.setString(3, field.getEntityName());
			statement.setString(4, field.getFieldName());

			resultSet = statement.executeQuery();
			if (resultSet.next()) {
				mapped = true;
			}
		} catch (SQLException e) {
			handleUnexpectedSQLException(methodName, e);
		} finally {
			WmSqlUtil.closeObjects(statement, resultSet);
		}

		long elapsed = System.currentTimeMillis() - startTime;
		_logger.debug(methodName + "done" + "  time: " + elapsed + "ms");

		return mapped;
	}

	public void removeEntityMapping(Connection connection, WmModuleVersion moduleVersion,
			WmModuleVersionGroup group, WmEntityMapping priviledgedEntity) throws LocalizedException {

		// Removes an entity mapping. The steps run in order: the pair must exist, the parent-key
		// field mappings in this group are dropped, and no other field mapping of the enterprise
		// entity may remain in the group. The procedure then runs with a null group and a null
		// enterprise entity. The key fields are dropped before the check; otherwise they would
		// count as mapped fields and block the removal. If the check throws, the dropped key
		// fields are not restored here.
		final String methodName = "removeEntityMapping: ";
		if (connection == null || moduleVersion == null || group == null || priviledgedEntity == null) {
			throw new IllegalArgumentException();
		}

		CallableStatement statement = null;
		long startTime = System.currentTimeMillis();
		_logger.debug(methodName + "starting");

		moduleVersion.valid();
		group.valid();
		priviledgedEntity.valid();

		if (!doesEntityMappingExist(connection, moduleVersion, priviledgedEntity)) {

			String message = methodName + "No mapping exists between "
					+ priviledgedEntity.getEnterpriseEntityName() + " and "
					+ priviledgedEntity.getModuleVersionEntityName();
			_logger.error(message);
			throw new LocalizedException("mapping.mventity.not_mapped", priviledgedEntity.getEnterpriseEntityName(),
					priviledgedEntity.getModuleVersionEntityName(), moduleVersion.getModuleName(),
					moduleVersion.getVersionName());
		}

		// Removes only the parent-key fields; any other field mapping of this entity in the group
		// makes the next check throw.
		unmapEntityKeyFields(connection, moduleVersion, group, priviledgedEntity);

		WmApiEntity entity = new WmApiEntity(priviledgedEntity.getEnterpriseEntityName());

		// The check covers only this group, although doesEntityMappingExist above looked across
		// all groups.
		if (areAnyEnterpriseFieldsMapped(connection, moduleVersion, group, entity)) {

			String message = methodName + "Unable to remove entity mapping while local field "
					+ "mappings exist for entity " + priviledgedEntity.getEnterpriseEntityName();
			_logger.error(message);
			throw new LocalizedException("mapping.mventity.fields_mapped",
					priviledgedEntity.getModuleVersionEntityName(), moduleVersion.getModuleName(),
					moduleVersion.getVersionName());
		}

		try {
			String sql = "{ call enterprise_mapping.map_mv_entity(?, ?, ?, ?, ?) }";
			statement = connection.prepareCall(sql);

			statement.setString(1, moduleVersion.getModuleName());
			statement.setString(2, moduleVersion.getVersionName());
			// A null group and a null enterprise entity make map_mv_entity clear the module
			// version entity's mapping instead of setting one.
			statement.setNull(3, Types.VARCHAR);
			statement.setString(4, priviledgedEntity.getModuleVersionEntityName());
			statement.setNull(5, Types.VARCHAR);

			statement.execute();
		} catch (SQLException e) {
			processSQLException(methodName, e, moduleVersion, group, priviledgedEntity);
		} finally {
			WmSqlUtil.closeStatement(statement);
		}

		long elapsed = System.currentTimeMillis() - startTime;
		_logger.debug(methodName + "done" + "  time: " + elapsed + "ms");
	}

	public void removeFieldMapping(Connection connection, WmModuleVersion moduleVersion, WmModuleVersionGroup group,
			WmFieldMapping priviledgedField) throws LocalizedException {

		// Removes a field mapping in the reverse order of createFieldMapping. Copies spread to
		// child entities are removed first, then the field itself, and then a schema agent is
		// queued with the removal message. Unlike createFieldMapping, it does not first check that
		// the mapping exists; missing mappings surface through the procedure's error codes.
		final String methodName = "removeFieldMapping: ";
		if (connection == null || moduleVersion == null || group == null || priviledgedField == null) {
			throw new IllegalArgumentException();
		}

		long startTime = System.currentTimeMillis();
		_logger.debug(methodName + "starting");

		moduleVersion.valid();
		group.valid();
		priviledgedField.valid();

		WmApiField apiField = new WmApiField(priviledgedField.getEnterpriseEntityName(),
				priviledgedField.getEnterpriseFieldName());
		// Fetched before unmapping because runSchemaAgent needs its dimension flag and entity name
		// afterwards.
		WmEnterpriseField enterpriseField = _fieldApi.getEnterpriseField(connection, apiField);

		unmapChildEntityKeyField(connection, moduleVersion, priviledgedField);
		unmapField(connection, moduleVersion, priviledgedField);
		runSchemaAgent(connection, enterpriseField, "agent.schema.remove_from_table");

		long elapsed = System.currentTimeMillis() - startTime;
		_logger.debug(methodName + "done" + "  time: " + elapsed + "ms");
	}

	/**
	 * Runs removeEntityMapping and then createEntityMapping on the same object. Before
	 * re-creating, it sets the module version entity name to enterpriseEntity's name, and it
	 * returns the changed object. If creation fails, the removal has already run.
	 */
	public WmEntityMapping updateEntityMapping(Connection connection, WmModuleVersion moduleVersion,
			WmModuleVersionGroup group,
			WmEntityMapping priviledgedEntity, WmApiEntity enterpriseEntity) throws LocalizedException {

		removeEntityMapping(connection, moduleVersion, group, priviledgedEntity);
		priviledgedEntity.setModuleVersionEntityName(enterpriseEntity.getEntityName());
		createEntityMapping(connection, moduleVersion, group, priviledgedEntity);

		return priviledgedEntity;
	}

	/**
	 * Removes the field mapping, sets the module version entity and field names from
	 * enterpriseField, and creates it again. The object returned is the argument itself, changed
	 * in place. If creation fails, the removal has already run.
	 */
	public WmFieldMapping updateFieldMapping(Connection connection, WmModuleVersion moduleVersion,
			WmModuleVersionGroup group,
			WmFieldMapping priviledgedField, WmApiField enterpriseField) throws LocalizedException {

		removeFieldMapping(connection, moduleVersion, group, priviledgedField);
		priviledgedField.setModuleVersionEntityName(enterpriseField.getEntityName());
		priviledgedField.setModuleVersionFieldName(enterpriseField.getFieldName());
		createFieldMapping(connection, moduleVersion, group, priviledgedField);

		return priviledgedField;
	}

	/*
	 * -----------------------------------------------------------------------------------------------------
	 * 
	 * PRIVATE METHODS
	 * 
	 * -----------------------------------------------------------------------------------------------------
	 */
	private boolean areAnyEnterpriseFieldsMapped(Connection connection, WmModuleVersion moduleVersion,
			WmModuleVersionGroup group, WmApiEntity entity) throws LocalizedException {

		// Private helper without null or validity checks; its only caller, removeEntityMapping,
		// has already checked its arguments.
		String methodName = "areAnyEnterpriseFieldsMapped: ";
		long startTime = System.currentTimeMillis();

		PreparedStatement statement = null;
		ResultSet resultSet = null;
		boolean areAnyFieldsMapped = false;

		try {
			String sql = "SELECT 1 "
					+ "\n  FROM pe_mv_field_map_vw "
					+ "\n WHERE module_name = ? "
					+ "\n   AND version_name = ? "
					+ "\n   AND UPPER(group_name) = UPPER(?) "
					+ "\n   AND UPPER(entity_name) = UPPER(?) ";
			statement = connection.prepareStatement(sql);

			statement.setString(1, moduleVersion.getModuleName());
			statement.setString(2, moduleVersion.getVersionName());
			statement.setString(3, group.getGroupName());
			statement.setString(4, entity.getEntityName());

			resultSet = statement.executeQuery();

			if (resultSet.next()) {
				areAnyFieldsMapped = true;
			}
		} catch (SQLException e) {
			handleUnexpectedSQLException(methodName, e);
		} finally {
			WmSqlUtil.closeObjects(statement, resultSet);
		}

		long elapsed = System.currentTimeMillis() - startTime;
		_logger.debug(methodName + "done" + "  time: " + elapsed + "ms");

		return areAnyFieldsMapped;
	}

	/**
	 * For a traffic field only, asks whether its module version entity lies at or below the module
	 * version entity that the enterprise entity is mapped to in this group. The Oracle CONNECT BY
	 * walks upward from the requested entity through parent_mv_entity_name. Example: if C's parent
	 * is B and B's parent is A, and the enterprise entity is mapped to A, a request on C walks C,
	 * B, A and finds A, so the result is true.
	 */
	private boolean doesParentEntityMappingExist(Connection connection, WmModuleVersion moduleVersion,
			WmModuleVersionGroup group, WmEntityMapping priviledgedEntity, boolean isDimension) throws LocalizedException {
		if (isDimension) {
			return false;
		}

		String methodName = "doesParentEntityMappingExist: ";
		long startTime = System.currentTimeMillis();

		WmApiEntity enterpriseEntity = new WmApiEntity(priviledgedEntity.getEnterpriseEntityName());
		WmEntityMapping parentEntityMapping = getEnterpriseEntityMapping(connection, moduleVersion, group,
				enterpriseEntity);
		// When the enterprise entity has no mapping in this group, there is no anchor for the
		// walk, and the answer is false.
		if (parentEntityMapping == null) {
			return false;
		}

		PreparedStatement statement = null;
		ResultSet resultSet = null;
		boolean mappingExists = false;

		try {
			String sql = "SELECT 1 "
					+ "\n  FROM pe_mv_entity_vw "
					+ "\n WHERE module_name = ? "
					+ "\n   AND version_name = ? "
					+ "\n   AND entity_name IS NOT NULL "
					+ "\n   AND UPPER(mv_entity_name) = UPPER(?) "
					+ "\n   AND mv_entity_name IN (SELECT mv_entity_name "
					+ "\n                            FROM pe_mv_entity_vw "
					+ "\n                           START WITH UPPER(mv_entity_name) = UPPER(?) "
					+ "\n                             AND module_name = ? "
					+ "\n                             AND version_name = ? "
					+ "\n                         CONNECT BY mv_entity_name = "
					+ "\n                           PRIOR parent_mv_entity_name "
					+ "\n                             AND module_version_id = "
					+ "\n                           PRIOR module_version_id) ";
			// The subquery starts from the requested module version entity, and module_version_id
			// = PRIOR module_version_id keeps the walk inside one module version. The outer query
			// then requires the mapped entity to be on that path with a non-null enterprise
			// entity.
			statement = connection.prepareStatement(sql);

			statement.setString(1, moduleVersion.getModuleName());
			statement.setString(2, moduleVersion.getVersionName());
			statement.setString(3, parentEntityMapping.getModuleVersionEntityName());
			statement.setString(4, priviledgedEntity.getModuleVersionEntityName());
			statement.setString(5, moduleVersion.getModuleName());
			statement.setString(6, moduleVersion.getVersionName());

			resultSet = statement.executeQuery();

			if (resultSet.next()) {
				mappingExists = true;
			}
		} catch (SQLException e) {
			handleUnexpectedSQLException(methodName, e);
		} finally {
			WmSqlUtil.closeObjects(statement, resultSet);
		}

		long elapsed = System.currentTimeMillis() - startTime;
		_logger.debug(methodName + "done" + "  time: " + elapsed + "ms");

		return mappingExists;
	}

	/**
	 * For a dimension field only, asks the mirror question: whether the mapped module version
	 * entity lies at or below the requested one. The CONNECT BY here walks downward, linking
	 * parent_mv_entity_name to the prior row's name. Example: if C's parent is B and B's parent is
	 * A, a request on A walks A, B, C and finds a mapping on C.
	 */
	private boolean doesChildEntityMappingExist(Connection connection, WmModuleVersion moduleVersion,
			WmModuleVersionGroup group, WmEntityMapping priviledgedEntity, boolean isDimension) throws LocalizedException {
		if (!isDimension) {
			return false;
		}

		String methodName = "doesParentEntityMappingExist: ";
		long startTime = System.currentTimeMillis();

		WmApiEntity enterpriseEntity = new WmApiEntity(priviledgedEntity.getEnterpriseEntityName());
		WmEntityMapping parentEntityMapping = getEnterpriseEntityMapping(connection, moduleVersion, group,
				enterpriseEntity);
		// As in the parent check, a missing mapping of the enterprise entity in this group answers
		// false before any query is run.
		if (parentEntityMapping == null) {
			return false;
		}

		PreparedStatement statement = null;
		ResultSet resultSet = null;
		boolean mappingExists = false;

		try {
			String sql = "SELECT 1 "
					+ "\n  FROM pe_mv_entity_vw "
					+ "\n WHERE module_name = ? "
					+ "\n   AND version_name = ? "
					+ "\n   AND entity_name IS NOT NULL "
					+ "\n   AND UPPER(mv_entity_name) = UPPER(?) "
					+ "\n   AND mv_entity_name IN (SELECT mv_entity_name "
					+ "\n                            FROM pe_mv_entity_vw "
					+ "\n                           START WITH UPPER(mv_entity_name) = UPPER(?) "
					+ "\n                             AND module_name = ? "
					+ "\n                             AND version_name = ? "
					+ "\n                         CONNECT BY parent_mv_entity_name = "
					+ "\n                           PRIOR mv_entity_name "
					+ "\n                             AND module_version_id = "
					+ "\n                           PRIOR module_version_id) ";
			statement = connection.prepareStatement(sql);

			statement.setString(1, moduleVersion.getModuleName());
			statement.setString(2, moduleVersion.getVersionName());
			statement.setString(3, parentEntityMapping.getModuleVersionEntityName());
			statement.setString(4, priviledgedEntity.getModuleVersionEntityName());
			statement.setString(5, moduleVersion.getModuleName());
			statement.setString(6, moduleVersion.getVersionName());

			resultSet = statement.executeQuery();

			if (resultSet.next()) {
				mappingExists = true;
			}
		} catch (SQLException e) {
			handleUnexpectedSQLException(methodName, e);
		} finally {
			WmSqlUtil.closeObjects(statement, resultSet);
		}

		long elapsed = System.currentTimeMillis() - startTime;
		_logger.debug(methodName + "done" + "  time: " + elapsed + "ms");

		return mappingExists;
	}

	/**
	 * Spreads a dimension key field to the enterprise entity's child tree when the field has a key
	 * ordinal other than -1 and is not a parent key. For each child mapped in some group that has
	 * no mapping yet for a field of the same name, it maps the child's module version entity field
	 * with the same module version field name. It starts data agents for each child it maps, and
	 * for the parent field's entity at the end.
	 */
	private void mapChildEntityKeyField(Connection connection, WmModuleVersion moduleVersion,
			WmFieldMapping enterpriseAndVersionField) throws LocalizedException {
		WmApiField enterpriseField = new WmApiField(enterpriseAndVersionField.getEnterpriseEntityName(),
				enterpriseAndVersionField.getEnterpriseFieldName());
		WmEnterpriseField parentKeyField = _fieldApi.getEnterpriseField(connection, enterpriseField);

		// A key ordinal of -1 is treated here as not a key. Parent-key fields are skipped, so only
		// the entity's own keys are pushed down.
		if (parentKeyField.isDimension() && parentKeyField.getKeyOrdinal() != -1 && !parentKeyField.isParentKey()) {

			WmApiEntity parentEntity = new WmApiEntity(enterpriseAndVersionField.getEnterpriseEntityName());
			WmEnterpriseEntity[] childEntities = _entityApi.getChildEntityTree(connection, parentEntity);
			WmModuleVersionGroup[] groups = _mvApi.getModuleVersionGroups(connection, moduleVersion);

			for (int index = 0; index < childEntities.length; index++) {
				WmEnterpriseEntity childEntity = childEntities[index];

				for (int groupIndex = 0; groupIndex < groups.length; groupIndex++) {
					WmModuleVersionGroup group = groups[groupIndex];

					WmEntityMapping entityMapping = getEnterpriseEntityMapping(connection, moduleVersion, group,
							childEntity);

					if (entityMapping != null) {
						// enterpriseField is reused; only its entity name changes, so the child is
						// searched for a field with the parent field's name.
						enterpriseField.setEntityName(childEntity.getEntityName());
						WmFieldMapping fieldMapping = getEnterpriseFieldMapping(connection, moduleVersion, group,
								enterpriseField);

						if (fieldMapping == null) {
							boolean isDimension = true;
							WmApiField mvField = new WmApiField(entityMapping.getModuleVersionEntityName(),
									enterpriseAndVersionField.getModuleVersionFieldName());

							// Passing isDimension true restricts the lookup to dimension fields; a
							// null result means the child's module version entity has no such
							// field, and that child is skipped.
							WmModuleVersionField mvFieldDefinition = _mvFieldApi.getModuleVersionField(connection,
									moduleVersion, mvField, isDimension);

							if (mvFieldDefinition != null) {
								// The argument object is overwritten with the child's names before
								// mapField. Later iterations therefore read the module version
								// field name found here, and the caller sees the last child's
								// names.
								enterpriseAndVersionField.setEnterpriseEntityName(entityMapping.getEnterpriseEntityName());
								enterpriseAndVersionField.setModuleVersionEntityName(mvFieldDefinition.getEntityName());
								enterpriseAndVersionField.setModuleVersionFieldName(mvFieldDefinition.getFieldName());
								mapField(connection, moduleVersion, group, enterpriseAndVersionField);
								// enterpriseField now names the child entity, so the agents run
								// for the child.
								runDataAgents(connection, moduleVersion, enterpriseField);
							}
						}
					}
				}
			}

			// Runs whether or not any child was mapped, using the original field's entity.
			runDataAgents(connection, moduleVersion, parentKeyField);
		}
	}

	/**
	 * Copies key fields from the nearest mapped ancestor onto a newly mapped entity. For each of
	 * the ancestor's dimension key fields that this entity lacks in the group, it takes the first
	 * group in which the ancestor's field is mapped. It then maps the same-named enterprise field
	 * of this entity to the module version dimension field of the same name on this entity's
	 * module version entity. Example: if ancestor P's key P_ID maps to field PID, and this
	 * entity's module version entity M has a dimension field PID, then this entity's P_ID maps to
	 * M.PID.
	 */
	private void mapEntityKeyFields(Connection connection, WmModuleVersion moduleVersion,
			WmModuleVersionGroup group, WmEntityMapping priviledgedEntity) throws LocalizedException {
		WmApiEntity enterpriseEntity = new WmApiEntity(priviledgedEntity.getEnterpriseEntityName());
		WmEnterpriseEntity parent = _entityApi.getEnterpriseEntity(connection, enterpriseEntity);
		// The search starts at the parent, so the entity's own mapping never counts as the mapped
		// ancestor.
		enterpriseEntity.setEntityName(parent.getParentEntityName());

		// walk up to the nearest ancestor that is mapped in this module version
		while ((enterpriseEntity.getEntityName() != null)
				&& !isEnterpriseEntityMapped(connection, moduleVersion, enterpriseEntity)) {
			parent = _entityApi.getEnterpriseEntity(connection, enterpriseEntity);
			enterpriseEntity.setEntityName(parent.getParentEntityName());
		}

		// With no mapped ancestor, there are no inherited keys to copy.
		if (enterpriseEntity.getEntityName() == null) {
			return;
		}

		WmEnterpriseField[] keyFields = _fieldApi.getDimensionKeyFields(connection, enterpriseEntity);
		WmModuleVersionGroup[] groups = _mvApi.getModuleVersionGroups(connection, moduleVersion);

		for (int index = 0; index < keyFields.length; index++) {
			WmEnterpriseField field = keyFields[index];
			// The ancestor's key field name is paired with this entity's enterprise name, which
			// assumes the child carries a field of the same name.
			WmApiField apiField = new WmApiField(priviledgedEntity.getEnterpriseEntityName(), field.getFieldName());
			WmFieldMapping fieldMapping = getEnterpriseFieldMapping(connection, moduleVersion, group, apiField);

			if (fieldMapping == null) {
				WmFieldMapping child = null;
				int groupIndex = 0;

				// Groups are tried in order, and the first mapping found for the ancestor's field
				// sets the module version field name to use.
				while ((groupIndex < groups.length) && (child == null)) {
					child = getEnterpriseFieldMapping(connection, moduleVersion, groups[groupIndex], field);
					groupIndex++;
				}

				if (child != null) {
					boolean isDimension = true;
					apiField.setEntityName(priviledgedEntity.getModuleVersionEntityName());
					apiField.setFieldName(child.getModuleVersionFieldName());

					WmModuleVersionField mvField = _mvFieldApi.getModuleVersionField(connection, moduleVersion, apiField,
							isDimension);

					if (mvField != null) {
						// The mapping row read for the ancestor is rewritten with this entity's
						// names and written to the current group, not to the group where it was
						// found.
						child.setEnterpriseEntityName(priviledgedEntity.getEnterpriseEntityName());
						child.setModuleVersionEntityName(mvField.getEntityName());
						child.setModuleVersionFieldName(mvField.getFieldName());
						mapField(connection, moduleVersion, group, child);
					}
				}
			}
		}
	}

	/**
	 * Writes one field mapping through create_mv_field_map and runs no checks of its own; callers
	 * make those checks first. Known error codes are translated by the field-level
	 * processSQLException.
	 */
	private void mapField(Connection connection, WmModuleVersion dataSourceType,
			WmModuleVersionGroup dataSource, WmFieldMapping priviledgedField) throws LocalizedException {
		final String methodName = "mapField: ";

		CallableStatement statement = null;

		try {
			String sql = "{ call enterprise_mapping.create_mv_field_map(?, ?, ?, ?, ?, ?, ?) }";
			statement = connection.prepareCall(sql);

			statement.setString(1, dataSourceType.getModuleName());
			statement.setString(2, dataSourceType.getVersionName());
			statement.setString(3, dataSource.getGroupName());
			statement.setString(4, priviledgedField.getModuleVersionEntityName());
			statement.setString(5, priviledgedField.getModuleVersionFieldName());
			statement.setString(6, priviledgedField.getEnterpriseEntityName());
			statement.setString(7, priviledgedField.getEnterpriseFieldName());

			statement.execute();
		} catch (SQLException e) {
			processSQLException(methodName, e, dataSourceType, dataSource, priviledgedField);
		} finally {
			WmSqlUtil.closeStatement(statement);
		}
	}

	/**
	 * Passes this class's logger to WmSqlUtil, which receives every SQL error that has no specific
	 * message.
	 */
	private void handleUnexpectedSQLException(String methodName, SQLException e) throws LocalizedSQLException {
		WmSqlUtil.handleUnexpectedSQLException(methodName, e, _logger);
	}

	/**
	 * Translates entity-level error codes from the enterprise_mapping procedures into
	 * LocalizedExceptions with message keys and the names involved. Every case throws, so no case
	 * falls into the next. group is read only in the group-not-found case.
	 */
	private void processSQLException(String methodName, SQLException e, WmModuleVersion moduleVersion,
			WmModuleVersionGroup group, WmEntityMapping priviledgedEntity) throws LocalizedException {
		switch (e.getErrorCode()) {
			case _enterpriseEntityNotFound:
				_logger.error(methodName + "Entity does not exist: " + priviledgedEntity.getEnterpriseEntityName());
				throw new LocalizedException("mapping.entity.not_found", priviledgedEntity.getEnterpriseEntityName());
			case _moduleNotFound:
				_logger.error(methodName + "Module not found: "
						+ moduleVersion.getModuleName());
				throw new LocalizedException("mapping.modversion.no_module_found", moduleVersion.getModuleName());
			case _versionNotFound:
				_logger.error(methodName + "Module version not found: "
						+ moduleVersion.getModuleName() + " "
						+ moduleVersion.getVersionName());
				throw new LocalizedException("mapping.modversion.no_version_found", moduleVersion.getModuleName(),
						moduleVersion.getVersionName());
			case _mvEntityNotFound:
				_logger.error(methodName + "Entity "
						+ priviledgedEntity.getModuleVersionEntityName()
						+ " not found for "
						+ moduleVersion.getModuleName() + " "
						+ moduleVersion.getVersionName());
				throw new LocalizedException("mapping.mventity.not_found",
						priviledgedEntity.getModuleVersionEntityName(), moduleVersion.getModuleName(),
						moduleVersion.getVersionName());
			case _mvGroupNotFound:
				_logger.error(methodName + "Module version group '"
						+ group.getGroupName()
						+ "' not found for "
						+ moduleVersion.getModuleName() + " " + moduleVersion.getVersionName());
				throw new LocalizedException("mapping.modversion.no_group", group.getGroupName(),
						moduleVersion.getModuleName(), moduleVersion.getVersionName());
			default:
				handleUnexpectedSQLException(methodName, e);
		}
	}

	/**
	 * Translates the field-level error codes, then hands anything else to the entity-level
	 * overload.
	 */
	private void processSQLException(String methodName, SQLException e, WmModuleVersion moduleVersion,
			WmModuleVersionGroup group, WmFieldMapping priviledgedField)
			throws LocalizedException {
		switch (e.getErrorCode()) {
			case _enterpriseFieldNotFound:
				_logger.error(methodName + "Field does not exist: "
						+ priviledgedField.getEnterpriseEntityName() + "."
						+ priviledgedField.getEnterpriseFieldName());
				throw new LocalizedException("mapping.field.not_found", priviledgedField.getEnterpriseEntityName(),
						priviledgedField.getEnterpriseFieldName());
			case _mvFieldNotFound:
				_logger.error(methodName + "Field " + priviledgedField.getModuleVersionEntityName() + "."
						+ priviledgedField.getModuleVersionFieldName()
						+ " does not exist for module version: "
						+ moduleVersion.getModuleName() + " " + moduleVersion.getVersionName());
				throw new LocalizedException("mapping.mvfield.not_found",
						priviledgedField.getModuleVersionEntityName(), priviledgedField.getModuleVersionFieldName(),
						moduleVersion.getModuleName(), moduleVersion.getVersionName());
			case _fieldMappingNotFound:
				_logger.error(methodName
						+ "No mapping exists between "
						+ priviledgedField.getEnterpriseEntityName() + "."
						+ priviledgedField.getEnterpriseFieldName() + " and "
						+ priviledgedField.getModuleVersionEntityName() + "."
						+ priviledgedField.getModuleVersionFieldName());
				throw new LocalizedException("mapping.mvfield.not_mapped",
						new Object[] { priviledgedField.getEnterpriseEntityName(),
								priviledgedField.getEnterpriseFieldName(),
								priviledgedField.getModuleVersionEntityName(),
								priviledgedField.getModuleVersionFieldName(),
								moduleVersion.getModuleName(),
								moduleVersion.getVersionName() });
			case _illegalMapping:
				_logger.error(methodName + "Field cannot be mapped: "
						+ priviledgedField.getEnterpriseEntityName() + "."
						+ priviledgedField.getEnterpriseFieldName());
				throw new LocalizedException("mapping.field.illegal_mapping",
						priviledgedField.getEnterpriseEntityName(), priviledgedField.getEnterpriseFieldName());
			default:
				// fall back to the entity level error codes
				processSQLException(methodName, e, moduleVersion, group, (WmEntityMapping) priviledgedField);
		}
	}

	/**
	 * Starts data processing for the entity that owns the given field, but only once every
	 * dimension key of that entity is mapped in one group. An instance agent starts for each data
	 * source of the module version. A traffic agent also starts for each data source when the
	 * entity has at least one traffic field mapped.
	 */
	private void runDataAgents(Connection connection, WmModuleVersion moduleVersion, WmApiField entityToProcess)
			throws LocalizedException {
		WmApiEntity entity = new WmApiEntity(entityToProcess.getEntityName());

		if (!areEnterpriseEntityKeysMapped(connection, moduleVersion, entity)) {
			return;
		}

		// Computed once before the loop, so every data source gets the same decision.
		boolean areEnterpriseTrafficFieldsMapped = areEnterpriseTrafficFieldsMapped(connection, moduleVersion, entity);
		WmDataSourcePk[] dataSourceInstanceIds = _mvApi.getDataSources(connection, moduleVersion, false);

		for (int index = 0; index < dataSourceInstanceIds.length; index++) {
			String dataSourceInstanceId = dataSourceInstanceIds[index].getName();

			_agentApi.startInstanceAgent(connection, dataSourceInstanceId, entity.getEntityName());

			if (areEnterpriseTrafficFieldsMapped) {
				// The full data source is loaded only when a traffic agent is needed, because
				// startTrafficAgent takes a WmDataSourceValue, not just its key.
				WmDataSourceValue dataSource = _dataSourceApi.getDataSourceLocal(connection, dataSourceInstanceIds[index]);
				_agentApi.startTrafficAgent(connection, dataSource, entity.getEntityName());
			}
		}
	}

	/**
	 * Queues an immediate TRAFFICSCHEMA activity for the field's entity when a traffic field is
	 * added or removed. Dimension fields and entities that are not defined are skipped. The
	 * existence check ignores the message, so a pending activity for the entity, whether an add or
	 * a remove, stops a second one from being queued.
	 */
	private void runSchemaAgent(Connection connection, WmEnterpriseField enterpriseField, String messageKey)
			throws LocalizedException {
		if (enterpriseField.isDimension()) {
			return;
		}

		WmApiEntity entity = new WmApiEntity(enterpriseField.getEntityName());
		if (!_entityApi.getEnterpriseEntity(connection, entity).isDefined()) {
			return;
		}

		Object[] replacementValues = new Object[] {};
		// The message key is the only input; no replacement values are passed.
		LocalizedMessage message = new LocalizedMessage(messageKey, replacementValues);

		if (!_agentApi.doesActivityExist(connection, "TRAFFICSCHEMA", null,
				enterpriseField.getEntityName(), null, null)) {
			_agentApi.createImmediateEntityActivity(connection, "TRAFFICSCHEMA", message.getMessage(),
					null, enterpriseField.getEntityName());
		}
	}

	/**
	 * Undoes mapChildEntityKeyField under the same key-field condition. In each group where a
	 * child entity is mapped, it removes the child's mapping for the same-named enterprise field
	 * only when that mapping uses the same module version field name, ignoring case. Child
	 * mappings that point elsewhere are left in place. The argument is not changed, and no agents
	 * are run.
	 */
	private void unmapChildEntityKeyField(Connection connection, WmModuleVersion moduleVersion,
			WmFieldMapping enterpriseAndVersionField) throws LocalizedException {
		WmApiField enterpriseField = new WmApiField(enterpriseAndVersionField.getEnterpriseEntityName(),
				enterpriseAndVersionField.getEnterpriseFieldName());
		WmEnterpriseField parentKeyField = _fieldApi.getEnterpriseField(connection, enterpriseField);

		if (parentKeyField.isDimension() && parentKeyField.getKeyOrdinal() != -1 && !parentKeyField.isParentKey()) {

			WmApiEntity parentEntity = new WmApiEntity(enterpriseAndVersionField.getEnterpriseEntityName());
			WmEnterpriseEntity[] childEntities = _entityApi.getChildEntityTree(connection, parentEntity);
			WmModuleVersionGroup[] groups = _mvApi.getModuleVersionGroups(connection, moduleVersion);

			for (int index = 0; index < childEntities.length; index++) {
				WmEnterpriseEntity childEntity = childEntities[index];

				for (int groupIndex = 0; groupIndex < groups.length; groupIndex++) {
					WmModuleVersionGroup group = groups[groupIndex];

					WmEntityMapping entityMapping = getEnterpriseEntityMapping(connection, moduleVersion, group,
							childEntity);

					if (entityMapping != null) {
						enterpriseField.setEntityName(childEntity.getEntityName());
						WmFieldMapping fieldMapping = getEnterpriseFieldMapping(connection, moduleVersion, group,
								enterpriseField);

						// Comparing the module version field name limits the removal to copies
						// made by mapChildEntityKeyField.
						if ((fieldMapping != null) && fieldMapping.getModuleVersionFieldName()
								.equalsIgnoreCase(enterpriseAndVersionField.getModuleVersionFieldName())) {
							unmapField(connection, moduleVersion, fieldMapping);
						}
					}
				}
			}
		}
	}

	/**
	 * Removes this entity's dimension key fields that are flagged as parent keys and mapped in the
	 * group, which are the fields mapEntityKeyFields copies in from an ancestor. All other key
	 * fields stay mapped.
	 */
	private void unmapEntityKeyFields(Connection connection, WmModuleVersion moduleVersion,
			WmModuleVersionGroup group, WmEntityMapping priviledgedEntity) throws LocalizedException {
		WmApiEntity enterpriseEntity = new WmApiEntity(priviledgedEntity.getEnterpriseEntityName());
		WmEnterpriseField[] keyFields = _fieldApi.getDimensionKeyFields(connection, enterpriseEntity);

		for (int index = 0; index < keyFields.length; index++) {
			WmEnterpriseField field = keyFields[index];
			if (field.isParentKey()) {
				WmFieldMapping fieldMapping = getEnterpriseFieldMapping(connection, moduleVersion, group, field);
				if (fieldMapping != null) {
					unmapField(connection, moduleVersion, fieldMapping);
				}
			}
		}
	}

	/**
	 * Deletes one field mapping through remove_mv_field_map. The procedure takes no group, so null
	 * is passed as the group to the error translation.
	 */
	private void unmapField(Connection connection, WmModuleVersion dataSourceType,
			WmFieldMapping priviledgedField) throws LocalizedException {
		final String methodName = "unmapField: ";

		CallableStatement statement = null;

		try {
			String sql = "{ call enterprise_mapping.remove_mv_field_map(?, ?, ?, ?, ?, ?) }";
			statement = connection.prepareCall(sql);

			statement.setString(1, dataSourceType.getModuleName());
			statement.setString(2, dataSourceType.getVersionName());
			statement.setString(3, priviledgedField.getModuleVersionEntityName());
			statement.setString(4, priviledgedField.getModuleVersionFieldName());
			statement.setString(5, priviledgedField.getEnterpriseEntityName());
			statement.setString(6, priviledgedField.getEnterpriseFieldName());

			statement.execute();
		} catch (SQLException e) {
			processSQLException(methodName, e, dataSourceType, null, priviledgedField);
		} finally {
			WmSqlUtil.closeStatement(statement);
		}
	}

	/**
	 * Only module version fields of type String are checked: the enterprise type must also be
	 * String, ignoring case. Any other module version type, or a null type, is accepted. Example:
	 * String against Number gives false, and Number against String gives true.
	 */
	private boolean isModuleVersionDataTypeCompatibleWithEnterpriseDataType(WmModuleVersionField moduleVersionField,
			WmEnterpriseField enterpriseField) {
		String mvFieldDataType = moduleVersionField.getDataType();

		if ("String".equalsIgnoreCase(mvFieldDataType)
				&& !mvFieldDataType.equalsIgnoreCase(enterpriseField.getDataType())) {
			return false;
		}

		return true;
	}

	/**
	 * Collects the data sources of every module version in which the enterprise entity is mapped.
	 * A HashSet drops duplicates as far as WmDataSourcePk's equals and hashCode treat them alike,
	 * so the array order follows the set and is not stable. The result is empty when the entity is
	 * mapped nowhere.
	 */
	public WmDataSourcePk[] getDataSourcesByEntity(Connection connection, WmApiEntity apiEntity) throws LocalizedException {
		String methodName = "getDataSourcesByEntity: ";

		if (connection == null || apiEntity == null) {
			throw new IllegalArgumentException();
		}

		apiEntity.valid();

		long startTime = System.currentTimeMillis();

		WmModuleVersion[] mvArray = _mvApi.getModuleVersions(connection);

		Set<WmDataSourcePk> mvDataSourceArraySet = new HashSet<WmDataSourcePk>();

		for (int i = 0; i < mvArray.length; i++) {
			if (isEnterpriseEntityMapped(connection, mvArray[i], apiEntity)) {
				// This call uses the two-argument getDataSources, unlike runDataAgents, which
				// passes false as a third argument.
				mvDataSourceArraySet.addAll(Arrays.asList(_mvApi.getDataSources(connection, mvArray[i])));
			}
		}

		WmDataSourcePk[] mvDataSourceArray = new WmDataSourcePk[mvDataSourceArraySet.size()];
		mvDataSourceArraySet.toArray(mvDataSourceArray);
		long elapsedTime = System.currentTimeMillis() - startTime;
		_logger.debug(methodName + "done" + "  time: " + elapsedTime + "ms" + "   size: " + mvDataSourceArray.length);

		return mvDataSourceArray;
	}
}
