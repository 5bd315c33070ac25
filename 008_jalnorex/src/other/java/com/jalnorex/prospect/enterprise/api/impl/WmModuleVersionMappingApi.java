/*
 * Manages the links between module-version entities and fields and enterprise entities and fields,
 * one module version and group at a time. It reads the links from the pe_mv_entity_vw,
 * pe_mv_field_map_vw and pe_mv_dimension_field_map_vw views and changes them through
 * enterprise_mapping stored procedures. Create and remove methods validate their inputs and check
 * the current state through the query methods. They then call a procedure and carry dimension key
 * fields between parent and child enterprise entities. Adding or removing a field mapping can also
 * start instance, traffic or schema agent activity. All work runs on the caller's Connection,
 * nothing here commits, and SQL errors are rethrown as LocalizedException or
 * LocalizedSQLException.
 */
package com.jalnorex.prospect.enterprise.api.impl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedSQLException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.LocalizedMessage;
import com.jalnorex.common.util.WmSqlUtil;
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
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Instances hold only helper API objects, a logger and error-code constants, so all mapping state
 * lives in the database reached through each call's Connection.
 */
public class WmModuleVersionMappingApi
{
	/**
	 * Named after the runtime class, so a subclass logs under its own name.
	 */
	private final Logger _logger = LogHelper.getLogger(getClass());

	/**
	 * Static, so this and the field API below are shared by every instance of this class; the
	 * remaining helpers are created per instance.
	 */
	private static final WmEnterpriseEntityApi _entityApi = new WmEnterpriseEntityApi();
	private static final WmEnterpriseFieldApi _fieldApi = new WmEnterpriseFieldApi();
	private final WmAgentActivityApi _agentApi = new WmAgentActivityApi();
	private final WmDataSourceApi _dataSourceApi = new WmDataSourceApi();
	private final WmModuleVersionApi _mvApi = new WmModuleVersionApi();
	private final WmModuleVersionEntityApi _mvEntityApi = new WmModuleVersionEntityApi();
	/**
	 * Obtained from getInstance instead of being constructed like the other helpers.
	 */
	private final WmModuleVersionFieldApi _mvFieldApi = WmModuleVersionFieldApi.getInstance();

	//	Database errors

	private final int _enterpriseEntityNotFound = 20101;
	/**
	 * These codes are compared with SQLException.getErrorCode() in the processSQLException
	 * overloads, where they act as switch case labels; that compiles only while each stays final
	 * with a constant initializer.
	 */
	private final int _moduleNotFound = 20103;
	private final int _versionNotFound = 20104;
	private final int _mvEntityNotFound = 20108;
	private final int _enterpriseFieldNotFound = 20109;
	private final int _mvFieldNotFound = 20110;
	private final int _fieldMappingNotFound = 20111;
	private final int _mvGroupNotFound = 20117;

	/**
	 * Returns true when some module-version group maps every dimension key field of the enterprise
	 * entity. Mapped keys are counted as rows with a key ordinal and a non-null mv_field_name, and
	 * the count restarts at each new mv_group_id. Example: with two key fields and rows (A,1),
	 * (null,1), (B,2), (C,2), group 1 reaches 1 and group 2 reaches 2, so the result is true. No
	 * rows gives false.
	 */
	public boolean areEnterpriseEntityKeysMapped(
		Connection conn,
		WmModuleVersion modVersion,
		WmApiEntity entityKey)
		throws LocalizedException
	{
		// _PROC prefixes this method's log lines and is handed to the SQL exception handler; the
		// other methods follow the same pattern.
		String _PROC = "areEnterpriseEntityKeysMapped: ";

		if (conn == null || modVersion == null || entityKey == null)
		{
			throw new IllegalArgumentException();
		}

		// Start time for the elapsed-time debug message logged at the end, a pattern repeated in
		// most methods below.
		long start = System.currentTimeMillis();

		modVersion.valid();
		entityKey.valid();

		// Its length is the count that one group must reach for the keys to count as mapped.
		WmEnterpriseField[] keyFields = _fieldApi.getDimensionKeyFields(conn, entityKey);

		boolean keysMapped = false;
		PreparedStatement s = null;
		ResultSet rs = null;
		int groupFields = 0;
		// Starts at 0, so a first group whose id is 0 simply continues the initial zero count
		// instead of resetting it, with the same effect.
		int lastGroupId = 0;

		try
		{
			//	Group by avoids multiple key groups in a module which will span
			// 	multiple mv entity groups but should only be mapped together.
			//	ie K/P versus K/P

			String sql =
				"SELECT mv_field_name, mv_group_id \n" +
				"  FROM pe_mv_dimension_field_map_vw \n" +
				" WHERE module_name = ? \n" +
				"   AND version_name = ? \n" +
				"   AND UPPER(entity_name) = UPPER(?) \n" +
				"   AND key_ordinal IS NOT NULL \n" +
				" ORDER BY mv_group_id";

			s = conn.prepareStatement(sql);
			s.setString(1, modVersion.getModuleName());
			s.setString(2, modVersion.getVersionName());
			s.setString(3, entityKey.getEntityName());

			rs = s.executeQuery();
			// The loop stops at the first complete group; going on would let the next group reset
			// the count and turn keysMapped back to false.
			while (!keysMapped && rs.next())
			{
				int groupId = rs.getInt(2);

				// A NULL group id resets the count on each such row, so rows without a group never
				// add up across rows.
				if (rs.wasNull() || groupId != lastGroupId)
				{
					groupFields = 0;
					lastGroupId = groupId;
				}

				if (rs.getString(1) != null)
				{
					groupFields++;
				}

				// Recomputed after every row, so a group matches only once all of its key rows
				// have been counted within that group.
				keysMapped = groupFields == keyFields.length;
			}
		}
		catch (SQLException e)
		{
			// Always throws, so a SQL failure never comes back as a false result.
			handleUnexpectedSQLException(_PROC, e);
		}
		finally
		{
			// Runs both after success and when the handler above throws.
			WmSqlUtil.closeObjects(s, rs);
		}

		if (_logger.isDebugEnabled())
		{
			long delta = System.currentTimeMillis() - start;
			_logger.debug(_PROC + "done  time: " + delta + "ms");
		}

		return keysMapped;
	}

	/**
	 * Returns true when at least one non-dimension field of the enterprise entity is mapped
	 * anywhere in the module version; runDataAgents uses this to decide whether to start a traffic
	 * agent.
	 */
	public boolean areEnterpriseTrafficFieldsMapped(
		Connection conn,
		WmModuleVersion modVersion,
		WmApiEntity entityKey)
		throws LocalizedException
	{
		String _PROC = "areEnterpriseTrafficFieldsMapped: ";

		if (conn == null || modVersion == null || entityKey == null)
		{
			throw new IllegalArgumentException();
		}

		long start = System.currentTimeMillis();

		modVersion.valid();
		entityKey.valid();

		boolean result = false;
		PreparedStatement s = null;
		ResultSet rs = null;

		//	Not checking key field mappings.

		try
		{
			String sql =
				"SELECT 1 \n" +
				"  FROM pe_mv_field_map_vw \n" +
				" WHERE module_name = ? \n" +
				"   AND version_name = ? \n" +
				"   AND UPPER(entity_name) = UPPER(?) \n" +
				"   AND is_dimension = ?";

			s = conn.prepareStatement(sql);
			s.setString(1, modVersion.getModuleName());
			s.setString(2, modVersion.getVersionName());
			s.setString(3, entityKey.getEntityName());
			// 'N' in is_dimension restricts the match to non-dimension mappings.
			s.setString(4, "N");

			rs = s.executeQuery();
			if (rs.next())
			{
				result = true;
			}
		}
		catch (SQLException e)
		{
			handleUnexpectedSQLException(_PROC, e);
		}
		finally
		{
			WmSqlUtil.closeObjects(s, rs);
		}

		if (_logger.isDebugEnabled())
		{
			long delta = System.currentTimeMillis() - start;
			_logger.debug(_PROC + "done  time: " + delta + "ms");
		}

		return result;
	}

	/**
	 * Links a module-version entity to an enterprise entity within a group through map_mv_entity,
	 * then maps inherited parent key fields with mapEntityKeyFields. Repeating an identical
	 * mapping in the same group returns without change; any other existing mapping of the
	 * module-version entity is an error.
	 */
	public void createEntityMapping(
		Connection conn,
		WmModuleVersion modVersion,
		WmModuleVersionGroup group,
		WmEntityMapping mapping)
		throws LocalizedException
	{
		String _PROC = "createEntityMapping: ";

		if (conn == null || modVersion == null || group == null || mapping == null)
		{
			throw new IllegalArgumentException();
		}

		long start = System.currentTimeMillis();

		if (_logger.isDebugEnabled())
		{_logger.debug(_PROC + "starting");}

		modVersion.valid();
		group.valid();
		mapping.valid();

		//	Make sure a mapping does not already exist between the module
		//	version entity and enterprise entity

		WmEntityMapping sysMap = new WmSystemIdMapping();
		// sysMap supplies only its enterprise entity name, used below to single out one enterprise
		// entity that may not already be mapped elsewhere in the module version. entityKey is
		// reused: its name switches to the enterprise entity before that check.
		WmApiEntity entityKey = new WmApiEntity(mapping.getModuleVersionEntityName());
		// The WmModuleVersionEntity is passed on where a WmApiEntity is expected, serving as the
		// key for the current-mapping lookup.
		WmModuleVersionEntity mvEntity = _mvEntityApi.getModuleVersionEntity(conn, modVersion, entityKey);
		WmEntityMapping curMapping = getModuleVersionEntityMapping(conn, modVersion, mvEntity);
		// An equal current mapping succeeds silently only if it is also among this group's
		// mappings; if it belongs to another group, the loop finds nothing and the already-mapped
		// error below is raised.
		if (mapping.equals(curMapping))
		{
			WmEntityMapping[] mappings = getEntityMapping(conn, modVersion, group);
			for (int i = 0; i < mappings.length; i++)
			{
				if (mapping.equals(mappings[i]))
				{return;}
			}
		}

		// Reached with any existing mapping that did not match in this group, whether it names
		// another enterprise entity or lives in another group.
		if (curMapping != null)
		{
			_logger.error(
				_PROC + "Entity " + mvEntity.getEntityName() + " is already mapped in: " +
				modVersion.getModuleName() + " " + modVersion.getVersionName());
			throw new LocalizedException(
				"mapping.entity.already_mapped",
				mvEntity.getEntityName(),
				modVersion.getModuleName(),
				modVersion.getVersionName());
		}

		//	Entity must define at least one key field

		WmModuleVersionField[] keyFields =
			_mvFieldApi.getModuleVersionDimensionFields(conn, modVersion, mvEntity, null);
		// Checked after the duplicate test, so a repeated identical request in the same group
		// never reaches this error.
		if (keyFields.length == 0)
		{
			_logger.error(
				_PROC + "Entity " + mvEntity.getEntityName() + " does not have any eligible key fields in "
					+ modVersion.getModuleName() + " " + modVersion.getVersionName());
			throw new LocalizedException(
				"mapping.mventity.no_keys",
				mvEntity.getEntityName(),
				modVersion.getModuleName(),
				modVersion.getVersionName());
		}

		//	Verify entities

		entityKey.setEntityName(mapping.getEnterpriseEntityName());
		// Only the enterprise entity named by sysMap is checked for use elsewhere in the module
		// version; other enterprise entities skip this check here.
		if (sysMap.getEnterpriseEntityName().equalsIgnoreCase(entityKey.getEntityName()))
		{
			if (isEnterpriseEntityMapped(conn, modVersion, entityKey))
			{
				_logger.error(
					_PROC + "Entity " + entityKey.getEntityName() + " is already mapped in: " +
					modVersion.getModuleName() + " " + modVersion.getVersionName());
				throw new LocalizedException(
					"mapping.entity.already_mapped",
					entityKey.getEntityName(),
					modVersion.getModuleName(),
					modVersion.getVersionName());
			}
		}

		CallableStatement s = null;

		try
		{
			String sql = "{ call enterprise_mapping.map_mv_entity(?, ?, ?, ?, ?) }";

			s = conn.prepareCall(sql);
			s.setString(1, modVersion.getModuleName());
			s.setString(2, modVersion.getVersionName());
			s.setString(3, group.getGroupName());
			s.setString(4, mapping.getModuleVersionEntityName());
			s.setString(5, mapping.getEnterpriseEntityName());

			// Procedure failures such as an unknown module, version, group or entity arrive as
			// vendor error codes and are translated by processSQLException.
			s.execute();
		}
		catch (SQLException e)
		{
			processSQLException(_PROC, e, modVersion, group, mapping);
		}
		finally
		{
			WmSqlUtil.closeStatement(s);
		}

		// Reached only after the procedure succeeds, because the error translation always throws.
		mapEntityKeyFields(conn, modVersion, group, mapping);

		if (_logger.isDebugEnabled())
		{
			long delta = System.currentTimeMillis() - start;
			_logger.debug(_PROC + "done  time: " + delta + "ms");
		}
	}

	/**
	 * Maps one enterprise field to one module-version field in a group. The enterprise field must
	 * not be local and must agree with the module-version field on being a dimension. Its
	 * enterprise entity must be mapped to the target module-version entity, or to one of that
	 * entity's ancestors in the same group. An identical existing mapping returns quietly before
	 * the entity checks.
	 */
	public void createFieldMapping(
		Connection conn,
		WmModuleVersion modVersion,
		WmModuleVersionGroup group,
		WmFieldMapping mapping)
		throws LocalizedException
	{
		String _PROC = "createFieldMapping: ";

		if (conn == null || modVersion == null || group == null || mapping == null)
		{
			throw new IllegalArgumentException();
		}

		long start = System.currentTimeMillis();

		if (_logger.isDebugEnabled())
		{_logger.debug(_PROC + "starting");}

		modVersion.valid();
		group.valid();
		mapping.valid();

		//	Cannot map local fields to module version fields

		WmApiField fieldKey = new WmApiField(mapping.getEnterpriseEntityName(), mapping.getEnterpriseFieldName());
		// Both lookups run before any check below; the same WmApiField is reused and switched to
		// the module-version names between them.
		WmEnterpriseField field = _fieldApi.getEnterpriseField(conn, fieldKey);

		fieldKey.setEntityName(mapping.getModuleVersionEntityName());
		fieldKey.setFieldName(mapping.getModuleVersionFieldName());
		WmModuleVersionField mvField = _mvFieldApi.getModuleVersionField(conn, modVersion, fieldKey);

		if (field.isLocal())
		{
			_logger.error(
				_PROC + "Unable to map a local dimension field: " +
				field.getEntityName() + "." + field.getFieldName());
			throw new LocalizedException(
				"mapping.field.map_local",
				field.getEntityName(),
				field.getFieldName());
		}

		// Compares the two dimension flags, so a traffic field cannot be mapped to a dimension
		// field or the reverse.
		if (field.isDimension() != mvField.isDimension())
		{
			_logger.error(
				_PROC + "Unable to map a dimension field to a non dimension field");
			throw new LocalizedException("mapping.mvfield.map.dimension_mismatch");
		}

		//	Make sure a mapping does not already exist between the module
		//	version field and enterprise field.

		if (doesFieldMappingExist(conn, modVersion, mapping))
		{
			// Returning here also skips the child key copy and the schema activity, since nothing
			// changed.
			return;
		}

		//	Make sure that the entities are mapped

		if (!doesEntityMappingExist(conn, modVersion, mapping))
		{
			// Falls back to the parent check, which also accepts a mapping onto an ancestor
			// module-version entity.
			if (!doesParentEntityMappingExist(conn, modVersion, group, mapping))
			{
				_logger.error(
					_PROC + "No mapping exists between " +
					mapping.getEnterpriseEntityName() + " and " + mapping.getModuleVersionEntityName());
				throw new LocalizedException(
					"mapping.mventity.not_mapped",
					mapping.getEnterpriseEntityName(),
					mapping.getModuleVersionEntityName(),
					modVersion.getModuleName(),
					modVersion.getVersionName());
			}
		}

		// The direct mapping is stored first; mapChildEntityKeyField then copies a non-parent
		// dimension key to mapped children and may start data agents, and runSchemaAgent acts only
		// for non-dimension fields.
		mapField(conn, modVersion, group, mapping);
		mapChildEntityKeyField(conn, modVersion, mapping);
		runSchemaAgent(conn, field, "agent.schema.add_to_table");

		if (_logger.isDebugEnabled())
		{
			long delta = System.currentTimeMillis() - start;
			_logger.debug(_PROC + "done  time: " + delta + "ms");
		}
	}

	/**
	 * True when the module version has a row linking exactly these module-version and enterprise
	 * entity names, ignoring case and ignoring the group.
	 */
	public boolean doesEntityMappingExist(
		Connection conn,
		WmModuleVersion modVersion,
		WmEntityMapping mapping)
		throws LocalizedException
	{
		String _PROC = "doesEntityMappingExist: ";

		if (conn == null || modVersion == null || mapping == null)
		{
			throw new IllegalArgumentException();
		}

		modVersion.valid();
		mapping.valid();

		long start = System.currentTimeMillis();

		boolean result = false;

		PreparedStatement s = null;
		ResultSet rs = null;

		try
		{
			String sql =
				"SELECT 1 \n" +
				"  FROM pe_mv_entity_vw \n" +
				" WHERE module_name = ? \n" +
				"   AND version_name = ? \n" +
				"   AND UPPER(mv_entity_name) = UPPER(?) \n" +
				"   AND UPPER(entity_name) = UPPER(?) ";

			s = conn.prepareStatement(sql);
			s.setString(1, modVersion.getModuleName());
			s.setString(2, modVersion.getVersionName());
			s.setString(3, mapping.getModuleVersionEntityName());
			s.setString(4, mapping.getEnterpriseEntityName());

			rs = s.executeQuery();
			if (rs.next())
			{
				result = true;
			}
		}
		catch (SQLException e)
		{
			handleUnexpectedSQLException(_PROC, e);
		}
		finally
		{
			WmSqlUtil.closeObjects(s, rs);
		}

		if (_logger.isDebugEnabled())
		{
			long delta = System.currentTimeMillis() - start;
			_logger.debug(_PROC + "done  time: " + delta + "ms");
		}

		return result;
	}

	/**
	 * True when all four names of the mapping match one row in the module version,
	 * case-insensitively and in any group.
	 */
	public boolean doesFieldMappingExist(
		Connection conn,
		WmModuleVersion modVersion,
		WmFieldMapping mapping)
		throws LocalizedException
	{
		String _PROC = "doesFieldMappingExist: ";

		if (conn == null || modVersion == null || mapping == null)
		{
			throw new IllegalArgumentException();
		}

		modVersion.valid();
		mapping.valid();

		long start = System.currentTimeMillis();

		boolean result = false;

		PreparedStatement s = null;
		ResultSet rs = null;

		try
		{
			String sql =
				"SELECT 1 \n" +
				"  FROM pe_mv_field_map_vw \n" +
				" WHERE module_name = ? \n" +
				"   AND version_name = ? \n" +
				"   AND UPPER(mv_entity_name) = UPPER(?) \n" +
				"   AND UPPER(mv_field_name) = UPPER(?) \n" +
				"   AND UPPER(entity_name) = UPPER(?) \n" +
				"   AND UPPER(field_name)= UPPER(?) ";

			s = conn.prepareStatement(sql);
			s.setString(1, modVersion.getModuleName());
			s.setString(2, modVersion.getVersionName());
			s.setString(3, mapping.getModuleVersionEntityName());
			s.setString(4, mapping.getModuleVersionFieldName());
			s.setString(5, mapping.getEnterpriseEntityName());
			s.setString(6, mapping.getEnterpriseFieldName());

			rs = s.executeQuery();
			if (rs.next())
			{
				result = true;
			}
		}
		catch (SQLException e)
		{
			handleUnexpectedSQLException(_PROC, e);
		}
		finally
		{
			WmSqlUtil.closeObjects(s, rs);
		}

		if (_logger.isDebugEnabled())
		{
			long delta = System.currentTimeMillis() - start;
			_logger.debug(_PROC + "done  time: " + delta + "ms");
		}

		return result;
	}

	/**
	 * Reruns mapEntityKeyFields for the entity and every entity in its child tree, in each group
	 * of each module version where that entity has a mapping. The work grows as module versions ×
	 * groups × (children + 1), and each step issues at least one query.
	 */
	public void fixEntityKeyFieldMapping(
		Connection conn,
		WmApiEntity entityKey)
		throws LocalizedException
	{
		if (conn == null || entityKey == null)
		{
			throw new IllegalArgumentException();
		}

		entityKey.valid();

		WmModuleVersion[] modVersions = _mvApi.getModuleVersions(conn);
		WmEnterpriseEntity[] children = _entityApi.getChildEntityTree(conn, entityKey);

		for (int j = 0; j < modVersions.length; j++)
		{
			WmModuleVersionGroup[] groups = _mvApi.getModuleVersionGroups(conn, modVersions[j]);

			for (int k = 0; k < groups.length; k++)
			{
				// Index -1 stands for the entity itself, so within each group it is processed
				// before its children.
				for (int i = -1; i < children.length; i++)
				{
					WmApiEntity key = null;
					if (i >= 0)
					{key = children[i];}
					else
					{key = entityKey;}

					// null means this entity has no mapping in this group, and nothing is done for
					// it.
					WmEntityMapping mapping = getEnterpriseEntityMapping(conn, modVersions[j], groups[k], key);
					if (mapping != null)
					{mapEntityKeyFields(conn, modVersions[j], groups[k], mapping);}
				}
			}
		}
	}

	/**
	 * Finds the module-version entity mapped to the given enterprise entity in one group; only the
	 * first matching row is read, and null is returned when none exists.
	 */
	public WmEntityMapping getEnterpriseEntityMapping(
		Connection conn,
		WmModuleVersion modVersion,
		WmModuleVersionGroup group,
		WmApiEntity entityKey)
		throws LocalizedException
	{
		String _PROC = "getEnterpriseEntityMapping: ";

		if (conn == null || modVersion == null || group == null || entityKey == null)
		{
			throw new IllegalArgumentException();
		}

		long start = System.currentTimeMillis();

		modVersion.valid();
		group.valid();
		entityKey.valid();

		WmEntityMapping result = null;
		PreparedStatement s = null;
		ResultSet rs = null;

		try
		{
			String sql =
				"SELECT mv_entity_name, entity_name \n" +
				"  FROM pe_mv_entity_vw \n" +
				" WHERE module_name = ? \n" +
				"   AND version_name = ? \n" +
				"   AND UPPER(group_name) = UPPER(?) \n" +
				"   AND UPPER(entity_name) = UPPER(?)";

			s = conn.prepareStatement(sql);
			s.setString(1, modVersion.getModuleName());
			s.setString(2, modVersion.getVersionName());
			s.setString(3, group.getGroupName());
			s.setString(4, entityKey.getEntityName());

			rs = s.executeQuery();
			if (rs.next())
			{
				result = new WmEntityMapping();
				result.setModuleVersionEntityName(rs.getString(1));
				result.setEnterpriseEntityName(rs.getString(2));
			}
		}
		catch (SQLException e)
		{
			handleUnexpectedSQLException(_PROC, e);
		}
		finally
		{
			WmSqlUtil.closeObjects(s, rs);
		}

		if (_logger.isDebugEnabled())
		{
			long delta = System.currentTimeMillis() - start;
			_logger.debug(_PROC + "done  time: " + delta + "ms");
		}

		return result;
	}

	/**
	 * Looks up the mapping by module-version entity name instead, across all groups, skipping rows
	 * whose enterprise entity is NULL; returns the first such row or null.
	 */
	public WmEntityMapping getModuleVersionEntityMapping(
		Connection conn,
		WmModuleVersion modVersion,
		WmApiEntity entityKey)
		throws LocalizedException
	{
		String _PROC = "getModuleVersionEntityMapping: ";

		if (conn == null || modVersion == null || entityKey == null)
		{
			throw new IllegalArgumentException();
		}

		long start = System.currentTimeMillis();

		modVersion.valid();
		entityKey.valid();

		WmEntityMapping result = null;
		PreparedStatement s = null;
		ResultSet rs = null;

		try
		{
			String sql =
				"SELECT mv_entity_name, entity_name \n" +
				"  FROM pe_mv_entity_vw \n" +
				" WHERE module_name = ? \n" +
				"   AND version_name = ? \n" +
				"   AND UPPER(mv_entity_name) = UPPER(?) \n" +
				"   AND entity_name is not null";

			s = conn.prepareStatement(sql);
			s.setString(1, modVersion.getModuleName());
			s.setString(2, modVersion.getVersionName());
			s.setString(3, entityKey.getEntityName());

			rs = s.executeQuery();
			if (rs.next())
			{
				result = new WmEntityMapping();
				result.setModuleVersionEntityName(rs.getString(1));
				result.setEnterpriseEntityName(rs.getString(2));
			}
		}
		catch (SQLException e)
		{
			handleUnexpectedSQLException(_PROC, e);
		}
		finally
		{
			WmSqlUtil.closeObjects(s, rs);
		}

		if (_logger.isDebugEnabled())
		{
			long delta = System.currentTimeMillis() - start;
			_logger.debug(_PROC + "done  time: " + delta + "ms");
		}

		return result;
	}

	/**
	 * Returns the first mapping of the given enterprise entity and field within one group, or
	 * null; fieldKey holds enterprise names here, not module-version names.
	 */
	public WmFieldMapping getEnterpriseFieldMapping(
		Connection conn,
		WmModuleVersion modVersion,
		WmModuleVersionGroup group,
		WmApiField fieldKey)
		throws LocalizedException
	{
		String _PROC = "getEnterpriseFieldMapping: ";

		if (conn == null || modVersion == null || group == null || fieldKey == null)
		{
			throw new IllegalArgumentException();
		}

		long start = System.currentTimeMillis();

		modVersion.valid();
		group.valid();
		fieldKey.valid();

		WmFieldMapping result = null;
		PreparedStatement s = null;
		ResultSet rs = null;

		try
		{
			String sql =
				"SELECT mv_entity_name, mv_field_name, entity_name, field_name \n" +
				"  FROM pe_mv_field_map_vw \n" +
				" WHERE module_name = ? \n" +
				"   AND version_name = ? \n" +
				"   AND UPPER(group_name) = UPPER(?) \n" +
				"   AND UPPER(entity_name) = UPPER(?) \n" +
				"   AND UPPER(field_name) = UPPER(?) ";

			s = conn.prepareStatement(sql);
			s.setString(1, modVersion.getModuleName());
			s.setString(2, modVersion.getVersionName());
			s.setString(3, group.getGroupName());
			s.setString(4, fieldKey.getEntityName());
			s.setString(5, fieldKey.getFieldName());

			rs = s.executeQuery();
			if (rs.next())
			{
				result = new WmFieldMapping();
				result.setModuleVersionEntityName(rs.getString(1));
				result.setModuleVersionFieldName(rs.getString(2));
				result.setEnterpriseEntityName(rs.getString(3));
				result.setEnterpriseFieldName(rs.getString(4));
			}
		}
		catch (SQLException e)
		{
			handleUnexpectedSQLException(_PROC, e);
		}
		finally
		{
			WmSqlUtil.closeObjects(s, rs);
		}

		if (_logger.isDebugEnabled())
		{
			long delta = System.currentTimeMillis() - start;
			_logger.debug(_PROC + "done  time: " + delta + "ms");
		}

		return result;
	}

	/**
	 * Lists every mapped module-version entity in the group; the array is empty, not null, when
	 * there are none.
	 */
	public WmEntityMapping[] getEntityMapping(
		Connection conn,
		WmModuleVersion modVersion,
		WmModuleVersionGroup group)
		throws LocalizedException
	{
		String _PROC = "getEntityMapping: ";

		if (conn == null || modVersion == null || group == null)
		{
			throw new IllegalArgumentException();
		}

		long start = System.currentTimeMillis();

		modVersion.valid();
		group.valid();

		List list = new ArrayList();
		PreparedStatement s = null;
		ResultSet rs = null;

		try
		{
			String sql =
				"SELECT mv_entity_name, entity_name \n" +
				"  FROM pe_mv_entity_vw \n" +
				" WHERE module_name = ? \n" +
				"   AND version_name = ? \n" +
				"   AND UPPER(group_name) = UPPER(?) \n" +
				"   AND entity_name IS NOT NULL";

			s = conn.prepareStatement(sql);
			s.setString(1, modVersion.getModuleName());
			s.setString(2, modVersion.getVersionName());
			s.setString(3, group.getGroupName());

			rs = s.executeQuery();
			while (rs.next())
			{
				WmEntityMapping e = new WmEntityMapping();
				e.setModuleVersionEntityName(rs.getString(1));
				e.setEnterpriseEntityName(rs.getString(2));
				list.add(e);
			}
		}
		catch (SQLException e)
		{
			handleUnexpectedSQLException(_PROC, e);
		}
		finally
		{
			WmSqlUtil.closeObjects(s, rs);
		}

		if (_logger.isDebugEnabled())
		{
			long delta = System.currentTimeMillis() - start;
			_logger.debug(_PROC + "done  time: " + delta + "ms" + "   size: " + list.size());
		}

		WmEntityMapping[] result = new WmEntityMapping[list.size()];
		list.toArray(result);

		return result;
	}

	/**
	 * Lists every field mapping in the group with no filter on entity; the array is empty when
	 * there are none.
	 */
	public WmFieldMapping[] getFieldMapping(
		Connection conn,
		WmModuleVersion modVersion,
		WmModuleVersionGroup group)
		throws LocalizedException
	{
		String _PROC = "getFieldMapping: ";

		if (conn == null || modVersion == null || group == null)
		{
			throw new IllegalArgumentException();
		}

		long start = System.currentTimeMillis();

		modVersion.valid();
		group.valid();

		List list = new ArrayList();
		PreparedStatement s = null;
		ResultSet rs = null;

		try
		{
			String sql =
				"SELECT mv_entity_name, mv_field_name, entity_name, field_name \n" +
				"  FROM pe_mv_field_map_vw \n" +
				" WHERE module_name = ? \n" +
				"   AND version_name = ? \n" +
				"   AND UPPER(group_name) = UPPER(?) ";

			s = conn.prepareStatement(sql);
			s.setString(1, modVersion.getModuleName());
			s.setString(2, modVersion.getVersionName());
			s.setString(3, group.getGroupName());

			rs = s.executeQuery();
			while (rs.next())
			{
				WmFieldMapping e = new WmFieldMapping();
				e.setModuleVersionEntityName(rs.getString(1));
				e.setModuleVersionFieldName(rs.getString(2));
				e.setEnterpriseEntityName(rs.getString(3));
				e.setEnterpriseFieldName(rs.getString(4));
				list.add(e);
			}
		}
		catch (SQLException e)
		{
			handleUnexpectedSQLException(_PROC, e);
		}
		finally
		{
			WmSqlUtil.closeObjects(s, rs);
		}

		if (_logger.isDebugEnabled())
		{
			long delta = System.currentTimeMillis() - start;
			_logger.debug(_PROC + "done  time: " + delta + "ms" + "   size: " + list.size());
		}

		WmFieldMapping[] result = new WmFieldMapping[list.size()];
		list.toArray(result);

		return result;
	}

	/**
	 * True when the enterprise entity is linked to any module-version entity of this module
	 * version, in any group.
	 */
	public boolean isEnterpriseEntityMapped(
		Connection conn,
		WmModuleVersion modVersion,
		WmApiEntity entityKey)
		throws LocalizedException
	{
		String _PROC = "isEnterpriseEntityMapped: ";

		if (conn == null || modVersion == null || entityKey == null)
		{
			throw new IllegalArgumentException();
		}

		long start = System.currentTimeMillis();

		modVersion.valid();
		entityKey.valid();

		boolean result = false;
		PreparedStatement s = null;
		ResultSet rs = null;

		try
		{
			String sql =
				"SELECT 1 \n" +
				"  FROM pe_mv_entity_vw \n" +
				" WHERE module_name = ? \n" +
				"   AND version_name = ? \n" +
				"   AND UPPER(entity_name) = UPPER(?) ";

			s = conn.prepareStatement(sql);
			s.setString(1, modVersion.getModuleName());
			s.setString(2, modVersion.getVersionName());
			s.setString(3, entityKey.getEntityName());

			rs = s.executeQuery();
			if (rs.next())
			{
				result = true;
			}
		}
		catch (SQLException e)
		{
			handleUnexpectedSQLException(_PROC, e);
		}
		finally
		{
			WmSqlUtil.closeObjects(s, rs);
		}

		if (_logger.isDebugEnabled())
		{
			long delta = System.currentTimeMillis() - start;
			_logger.debug(_PROC + "done  time: " + delta + "ms");
		}

		return result;
	}

	/**
	 * Checks all module versions at once: true if the enterprise field is mapped anywhere.
	 */
	public boolean isEnterpriseFieldMapped(
		Connection conn,
		WmApiField fieldKey)
		throws LocalizedException
	{
		String _PROC = "isEnterpriseFieldMapped: ";

		if (conn == null || fieldKey == null)
		{
			throw new IllegalArgumentException();
		}

		long start = System.currentTimeMillis();
		fieldKey.valid();
		boolean result = false;
		PreparedStatement s = null;
		ResultSet rs = null;

		try
		{
			String sql =
				"SELECT 1 \n" +
				"  FROM pe_mv_field_map_vw \n" +
				" WHERE UPPER(entity_name) = UPPER(?) \n" +
				"   AND UPPER(field_name) = UPPER(?) ";

			s = conn.prepareStatement(sql);
			s.setString(1, fieldKey.getEntityName());
			s.setString(2, fieldKey.getFieldName());

			rs = s.executeQuery();
			if (rs.next())
			{
				result = true;
			}
		}
		catch (SQLException e)
		{
			handleUnexpectedSQLException(_PROC, e);
		}
		finally
		{
			WmSqlUtil.closeObjects(s, rs);
		}

		if (_logger.isDebugEnabled())
		{
			long delta = System.currentTimeMillis() - start;
			_logger.debug(_PROC + "done  time: " + delta + "ms");
		}

		return result;
	}

	/**
	 * The same test restricted to one module version.
	 */
	public boolean isEnterpriseFieldMapped(
		Connection conn,
		WmModuleVersion modVersion,
		WmApiField fieldKey)
		throws LocalizedException
	{
		String _PROC = "isEnterpriseFieldMapped: ";

		if (conn == null || modVersion == null || fieldKey == null)
		{
			throw new IllegalArgumentException();
		}

		long start = System.currentTimeMillis();
		modVersion.valid();
		fieldKey.valid();
		boolean result = false;
		PreparedStatement s = null;
		ResultSet rs = null;

		try
		{
			String sql =
				"SELECT 1 \n" +
				"  FROM pe_mv_field_map_vw \n" +
				" WHERE UPPER(entity_name) = UPPER(?) \n" +
				"   AND UPPER(field_name) = UPPER(?) \n" +
				"   AND module_name = ? \n" +
				"   AND version_name = ? ";

			s = conn.prepareStatement(sql);
			s.setString(1, fieldKey.getEntityName());
			s.setString(2, fieldKey.getFieldName());
			s.setString(3, modVersion.getModuleName());
			s.setString(4, modVersion.getVersionName());

			rs = s.executeQuery();
			if (rs.next())
			{
				result = true;
			}
		}
		catch (SQLException e)
		{
			handleUnexpectedSQLException(_PROC, e);
		}
		finally
		{
			WmSqlUtil.closeObjects(s, rs);
		}

		if (_logger.isDebugEnabled())
		{
			long delta = System.currentTimeMillis() - start;
			_logger.debug(_PROC + "done  time: " + delta + "ms");
		}

		return result;
	}

	/**
	 * Makes no checks of its own; null checks and validation happen inside
	 * getModuleVersionEntityMapping.
	 */
	public boolean isModuleVersionEntityMapped(
		Connection conn,
		WmModuleVersion modVersion,
		WmApiEntity entityKey)
		throws LocalizedException
	{
		WmEntityMapping mapping = getModuleVersionEntityMapping(conn, modVersion, entityKey);
		return mapping != null;
	}

	/**
	 * Keyed by module-version names: fieldKey here holds the module-version entity and field, not
	 * enterprise names.
	 */
	public boolean isModuleVersionFieldMapped(
		Connection conn,
		WmModuleVersion modVersion,
		WmApiField fieldKey)
		throws LocalizedException
	{
		String _PROC = "isModuleVersionFieldMapped: ";

		if (conn == null || modVersion == null || fieldKey == null)
		{
			throw new IllegalArgumentException();
		}

		long start = System.currentTimeMillis();
		modVersion.valid();
		fieldKey.valid();

		PreparedStatement s = null;
		ResultSet rs = null;
		boolean result = false;

		try
		{
			String sql =
				"SELECT 1 \n" +
				"  FROM pe_mv_field_map_vw \n" +
				" WHERE module_name = ? \n" +
				"   AND version_name = ? \n" +
				"   AND UPPER(mv_entity_name) = UPPER(?) \n" +
				"   AND UPPER(mv_field_name) = UPPER(?) ";

			s = conn.prepareStatement(sql);
			s.setString(1, modVersion.getModuleName());
			s.setString(2, modVersion.getVersionName());
			s.setString(3, fieldKey.getEntityName());
			s.setString(4, fieldKey.getFieldName());

			rs = s.executeQuery();
			if (rs.next())
			{
				result = true;
			}
		}
		catch (SQLException e)
		{
			handleUnexpectedSQLException(_PROC, e);
		}
		finally
		{
			WmSqlUtil.closeObjects(s, rs);
		}

		if (_logger.isDebugEnabled())
		{
			long delta = System.currentTimeMillis() - start;
			_logger.debug(_PROC + "done  time: " + delta + "ms");
		}

		return result;
	}

	/**
	 * Unlinks a module-version entity from its enterprise entity. The mapping must exist. Once the
	 * parent key fields are unmapped, no other field of the enterprise entity may remain mapped in
	 * the group.
	 */
	public void removeEntityMapping(
		Connection conn,
		WmModuleVersion modVersion,
		WmModuleVersionGroup group,
		WmEntityMapping mapping)
		throws LocalizedException
	{
		String _PROC = "removeEntityMapping: ";

		if (conn == null || modVersion == null || group == null || mapping == null)
		{
			throw new IllegalArgumentException();
		}

		CallableStatement s = null;
		long start = System.currentTimeMillis();

		if (_logger.isDebugEnabled())
		{_logger.debug(_PROC + "starting");}

		modVersion.valid();
		group.valid();
		mapping.valid();

		if (!doesEntityMappingExist(conn, modVersion, mapping))
		{
			_logger.error(
				_PROC + "No mapping exists between " +
				mapping.getEnterpriseEntityName() + " and " + mapping.getModuleVersionEntityName());
			throw new LocalizedException(
				"mapping.mventity.not_mapped",
				mapping.getEnterpriseEntityName(),
				mapping.getModuleVersionEntityName(),
				modVersion.getModuleName(),
				modVersion.getVersionName());
		}

		// Runs before the check below: the key mappings added by mapEntityKeyFields use this
		// enterprise entity and group, and if left in place they would make
		// areAnyEnterpriseFieldsMapped report true.
		unmapEntityKeyFields(conn, modVersion, group, mapping);

		WmApiEntity entityKey = new WmApiEntity(mapping.getEnterpriseEntityName());
		if (areAnyEnterpriseFieldsMapped(conn, modVersion, group, entityKey))
		{
			_logger.error(
				_PROC + "Unable to remove entity mapping while local field " +
				"mappings exist for entity " + mapping.getEnterpriseEntityName());
			throw new LocalizedException(
				"mapping.mventity.fields_mapped",
				mapping.getModuleVersionEntityName(),
				modVersion.getModuleName(),
				modVersion.getVersionName());
		}

		try
		{
			// The same procedure as in createEntityMapping, called with SQL NULL for the group and
			// the enterprise entity to clear the link.
			String sql = "{ call enterprise_mapping.map_mv_entity(?, ?, ?, ?, ?) }";

			s = conn.prepareCall(sql);
			s.setString(1, modVersion.getModuleName());
			s.setString(2, modVersion.getVersionName());
			s.setNull(3, Types.VARCHAR);
			s.setString(4, mapping.getModuleVersionEntityName());
			s.setNull(5, Types.VARCHAR);

			s.execute();
		}
		catch (SQLException e)
		{
			processSQLException(_PROC, e, modVersion, group, mapping);
		}
		finally
		{
			WmSqlUtil.closeStatement(s);
		}

		if (_logger.isDebugEnabled())
		{
			long delta = System.currentTimeMillis() - start;
			_logger.debug(_PROC + "done  time: " + delta + "ms");
		}
	}

	/**
	 * Removes a field mapping after first removing matching copies in mapped child entities, then
	 * queues a schema activity for a non-dimension field of a defined entity. No existence check
	 * is made in this method.
	 */
	public void removeFieldMapping(
		Connection conn,
		WmModuleVersion modVersion,
		WmModuleVersionGroup group,
		WmFieldMapping mapping)
		throws LocalizedException
	{
		String _PROC = "removeFieldMapping: ";

		if (conn == null || modVersion == null || group == null || mapping == null)
		{
			throw new IllegalArgumentException();
		}

		long start = System.currentTimeMillis();

		if (_logger.isDebugEnabled())
		{_logger.debug(_PROC + "starting");}

		modVersion.valid();
		group.valid();
		mapping.valid();

		WmApiField fieldKey = new WmApiField(mapping.getEnterpriseEntityName(), mapping.getEnterpriseFieldName());
		// Read before anything is unmapped; runSchemaAgent needs its dimension flag and entity
		// name.
		WmEnterpriseField field = _fieldApi.getEnterpriseField(conn, fieldKey);

		// Works from the names in mapping, so children whose module-version field name matches it
		// are unmapped before the field itself.
		unmapChildEntityKeyField(conn, modVersion, mapping);
		unmapField(conn, modVersion, mapping);
		runSchemaAgent(conn, field, "agent.schema.remove_from_table");

		if (_logger.isDebugEnabled())
		{
			long delta = System.currentTimeMillis() - start;
			_logger.debug(_PROC + "done  time: " + delta + "ms");
		}
	}

	/**
	 * Replaces the module-version entity of an existing mapping by removing the mapping and
	 * creating it again under newEntity's name. The passed object is modified and returned. All
	 * rules of removeEntityMapping apply first, so the enterprise entity must have no other field
	 * mappings left in the group.
	 */
	public WmEntityMapping updateEntityMapping(
		Connection conn,
		WmModuleVersion modVersion,
		WmModuleVersionGroup group,
		WmEntityMapping oldMapping,
		WmApiEntity newEntity)
		throws LocalizedException
	{
		removeEntityMapping(conn, modVersion, group, oldMapping);

		// The enterprise entity name is kept; only the module-version side changes.
		oldMapping.setModuleVersionEntityName(newEntity.getEntityName());

		createEntityMapping(conn, modVersion, group, oldMapping);

		return oldMapping;
	}

	/**
	 * The same remove-then-create sequence for a field; newField supplies the module-version
	 * entity and field names, and the passed object is modified, handed to createFieldMapping and
	 * returned.
	 */
	public WmFieldMapping updateFieldMapping(
		Connection conn,
		WmModuleVersion modVersion,
		WmModuleVersionGroup group,
		WmFieldMapping oldMapping,
		WmApiField newField)
		throws LocalizedException
	{
		removeFieldMapping(conn, modVersion, group, oldMapping);

		oldMapping.setModuleVersionEntityName(newField.getEntityName());
		oldMapping.setModuleVersionFieldName(newField.getFieldName());

		createFieldMapping(conn, modVersion, group, oldMapping);

		return oldMapping;
	}

	/**
	 * True when any field of the enterprise entity is mapped in this group; it has no argument
	 * checks of its own, since its caller has already validated them.
	 */
	private boolean areAnyEnterpriseFieldsMapped(
		Connection conn,
		WmModuleVersion modVersion,
		WmModuleVersionGroup group,
		WmApiEntity entityKey)
		throws LocalizedException
	{
		String _PROC = "areAnyEnterpriseFieldsMapped: ";

		long start = System.currentTimeMillis();

		boolean result = false;
		PreparedStatement s = null;
		ResultSet rs = null;

		try
		{
			String sql =
				"SELECT 1 \n" +
				"  FROM pe_mv_field_map_vw \n" +
				" WHERE module_name = ? \n" +
				"   AND version_name = ? \n" +
				"   AND UPPER(group_name) = UPPER(?) \n" +
				"   AND UPPER(entity_name) = UPPER(?) ";

			s = conn.prepareStatement(sql);
			s.setString(1, modVersion.getModuleName());
			s.setString(2, modVersion.getVersionName());
			s.setString(3, group.getGroupName());
			s.setString(4, entityKey.getEntityName());

			rs = s.executeQuery();
			if (rs.next())
			{
				result = true;
			}
		}
		catch (SQLException e)
		{
			handleUnexpectedSQLException(_PROC, e);
		}
		finally
		{
			WmSqlUtil.closeObjects(s, rs);
		}

		if (_logger.isDebugEnabled())
		{
			long delta = System.currentTimeMillis() - start;
			_logger.debug(_PROC + "done  time: " + delta + "ms");
		}

		return result;
	}

	/**
	 * Finds the module-version entity mapped to the enterprise entity in this group, then tests
	 * whether it is the requested module-version entity or one of its ancestors and itself carries
	 * an enterprise mapping. Returns false at once when the enterprise entity has no mapping in
	 * the group.
	 */
	private boolean doesParentEntityMappingExist(
		Connection conn,
		WmModuleVersion modVersion,
		WmModuleVersionGroup group,
		WmEntityMapping mapping)
		throws LocalizedException
	{
		String _PROC = "doesParentEntityMappingExist: ";

		long start = System.currentTimeMillis();

		WmApiEntity entityKey = new WmApiEntity(mapping.getEnterpriseEntityName());
		WmEntityMapping entityMapping = getEnterpriseEntityMapping(conn, modVersion, group, entityKey);
		if (entityMapping == null)
		{return false;}

		boolean result = false;
		PreparedStatement s = null;
		ResultSet rs = null;

		try
		{
			// Oracle hierarchical query: the inner select starts at the requested module-version
			// entity and climbs through parent_mv_entity_name within the same module_version_id,
			// yielding that entity and all its ancestors. Example: C has parent P and P has parent
			// R, so the inner set is {C, P, R}; if the enterprise entity is mapped to P, a row is
			// found.
			String sql =
				"SELECT 1 \n" +
				"  FROM pe_mv_entity_vw \n" +
				" WHERE module_name = ? \n" +
				"   AND version_name = ? \n" +
				"   AND entity_name IS NOT NULL \n" +
				"   AND UPPER(mv_entity_name) = UPPER(?) \n" +
				"   AND mv_entity_name IN (SELECT mv_entity_name \n" +
				"     \t\t                  FROM pe_mv_entity_vw \n" +
				"          \t\t         START WITH UPPER(mv_entity_name) = UPPER(?) \n" +
				"                             AND module_name = ? \n" +
				"                             AND version_name = ? \n" +
				"                         CONNECT BY mv_entity_name = \n" +
				"                           PRIOR parent_mv_entity_name \n" +
				"                             AND module_version_id = \n" +
				"                           PRIOR module_version_id) ";

			s = conn.prepareStatement(sql);
			s.setString(1, modVersion.getModuleName());
			s.setString(2, modVersion.getVersionName());
			s.setString(3, entityMapping.getModuleVersionEntityName());
			s.setString(4, mapping.getModuleVersionEntityName());
			s.setString(5, modVersion.getModuleName());
			s.setString(6, modVersion.getVersionName());

			rs = s.executeQuery();
			if (rs.next())
			{
				result = true;
			}
		}
		catch (SQLException e)
		{
			handleUnexpectedSQLException(_PROC, e);
		}
		finally
		{
			WmSqlUtil.closeObjects(s, rs);
		}

		if (_logger.isDebugEnabled())
		{
			long delta = System.currentTimeMillis() - start;
			_logger.debug(_PROC + "done  time: " + delta + "ms");
		}

		return result;
	}

	/**
	 * Map a non-parent dimension key field into the mapped child entities
	 */
	private void mapChildEntityKeyField(
		Connection conn,
		WmModuleVersion modVersion,
		WmFieldMapping mapping)
		throws LocalizedException
	{
		WmApiField fieldKey = new WmApiField(mapping.getEnterpriseEntityName(), mapping.getEnterpriseFieldName());
		WmEnterpriseField field = _fieldApi.getEnterpriseField(conn, fieldKey);

		// Only a dimension key field (key ordinal not -1) that is not a parent key is copied down;
		// any other field leaves the method with no mapping and no agents.
		if (field.isDimension() &&
			field.getKeyOrdinal() != -1 &&
			!field.isParentKey())
		{
			WmApiEntity entityKey = new WmApiEntity(mapping.getEnterpriseEntityName());
			// The whole child tree is paired with every group of the module version, so each
			// mapped descendant is visited once per group in which it is mapped.
			WmEnterpriseEntity[] children = _entityApi.getChildEntityTree(conn, entityKey);
			WmModuleVersionGroup[] groups = _mvApi.getModuleVersionGroups(conn, modVersion);

			for (int i = 0; i < children.length; i++)
			{
				WmEnterpriseEntity child = children[i];

				for (int j = 0; j < groups.length; j++)
				{
					WmModuleVersionGroup group = groups[j];

					WmEntityMapping entityMapping = getEnterpriseEntityMapping(conn, modVersion, group, child);
					if (entityMapping != null)
					{
						// fieldKey keeps the enterprise field name and takes the child's entity
						// name, so the lookup asks whether the child's same-named field is already
						// mapped in this group.
						fieldKey.setEntityName(child.getEntityName());
						WmFieldMapping fieldMapping = getEnterpriseFieldMapping(conn, modVersion, group, fieldKey);

						//	Child field key is not yet mapped.  Map it if the
						//	module version entity contains the field.

						if (fieldMapping == null)
						{
							boolean returnNull = true;
							WmApiField mvFieldKey = new WmApiField(
								entityMapping.getModuleVersionEntityName(),
								mapping.getModuleVersionFieldName());
							// Called with returnNull set; the code treats a null result as the
							// child's module-version entity having no field of that name.
							WmModuleVersionField mvField = _mvFieldApi.getModuleVersionField(
								conn,
								modVersion,
								mvFieldKey,
								returnNull);

							if (mvField != null)
							{
								// Overwrites the caller's mapping object with the child's names,
								// so after the loop it no longer describes the original mapping;
								// the final agent call below uses field instead.
								mapping.setEnterpriseEntityName(entityMapping.getEnterpriseEntityName());
								mapping.setModuleVersionEntityName(mvField.getEntityName());
								mapping.setModuleVersionFieldName(mvField.getFieldName());

								mapField(conn, modVersion, group, mapping);
								// Starts data agents for the child entity, whose name fieldKey now
								// carries.
								runDataAgents(conn, modVersion, fieldKey);
							}
						}
					}
				}
			}

			// Then for the parent entity itself; runDataAgents does nothing until every key field
			// of that entity is mapped in one group.
			runDataAgents(conn, modVersion, field);
		}
	}

	/**
	 * Copies key field mappings down from the nearest ancestor enterprise entity that is mapped in
	 * this module version, onto the module-version entity of the given mapping in the given group.
	 */
	private void mapEntityKeyFields(
		Connection conn,
		WmModuleVersion modVersion,
		WmModuleVersionGroup group,
		WmEntityMapping mapping)
		throws LocalizedException
	{
		WmApiEntity entityKey = new WmApiEntity(mapping.getEnterpriseEntityName());
		WmEnterpriseEntity entEntity = _entityApi.getEnterpriseEntity(conn, entityKey);

		entityKey.setEntityName(entEntity.getParentEntityName());

		// Climbs parent links until an ancestor mapped in any group of this module version is
		// found, or the chain ends with a null parent name.
		while (entityKey.getEntityName() != null)
		{
			if (isEnterpriseEntityMapped(conn, modVersion, entityKey))
			{
				break;
			}

			entEntity = _entityApi.getEnterpriseEntity(conn, entityKey);
			entityKey.setEntityName(entEntity.getParentEntityName());
		}

		//	Nowhere to map keys on root level entities

		if (entityKey.getEntityName() == null)
		{return;}

		//	Map as many dimension key fields as possible from the parent entity
		//	fieldMapping.
		//	If the parent entity mapping is incomplete, it has no effect on the
		//	current mapping.  Future assimilations or parent entity mapping
		//	change will provide the missing fieldMapping later.

		WmEnterpriseField[] fields = _fieldApi.getDimensionKeyFields(conn, entityKey);
		// Each key field of that ancestor is looked up under this entity's name in the current
		// group; an existing mapping is left untouched.
		WmFieldMapping fieldMapping = null;
		WmModuleVersionGroup[] groups = _mvApi.getModuleVersionGroups(conn, modVersion);

		for (int i = 0; i < fields.length; i++)
		{
			WmEnterpriseField field = fields[i];
			WmApiField fieldKey = new WmApiField(mapping.getEnterpriseEntityName(), field.getFieldName());
			fieldMapping = getEnterpriseFieldMapping(conn, modVersion, group, fieldKey);

			//	Field key has yet to be mapped.  Map it if it exists in the
			//	current module version entity.

			if (fieldMapping == null)
			{
				int j = 0;
				// Searches every group and stops at the first mapping of the ancestor's own key
				// field; j serves only as the counter.
				for (; j < groups.length && fieldMapping == null; j++)
				{
					fieldMapping = getEnterpriseFieldMapping(conn, modVersion, groups[j], field);
				}

				if (fieldMapping != null)
				{
					boolean returnNull = true;
					// The target module-version field has the same name as the one the ancestor's
					// key uses, but in this mapping's module-version entity. Example: ancestor key
					// K is mapped to P.KEY and this mapping targets C; K is mapped to C.KEY only
					// if C has a field KEY.
					fieldKey.setEntityName(mapping.getModuleVersionEntityName());
					fieldKey.setFieldName(fieldMapping.getModuleVersionFieldName());
					WmModuleVersionField mvField = _mvFieldApi.getModuleVersionField(
						conn,
						modVersion,
						fieldKey,
						returnNull);

					if (mvField != null)
					{
						// The object came from the lookup and is rewritten to describe this entity
						// before being stored in the current group.
						fieldMapping.setEnterpriseEntityName(mapping.getEnterpriseEntityName());
						fieldMapping.setModuleVersionEntityName(mvField.getEntityName());
						fieldMapping.setModuleVersionFieldName(mvField.getFieldName());

						mapField(conn, modVersion, group, fieldMapping);
					}
				}
			}
		}
	}

	/**
	 * Calls create_mv_field_map with the seven names; errors go through the field overload of
	 * processSQLException, which also covers the entity-level codes.
	 */
	private void mapField(
		Connection conn,
		WmModuleVersion modVersion,
		WmModuleVersionGroup group,
		WmFieldMapping mapping)
		throws LocalizedException
	{
		String _PROC = "mapField: ";

		CallableStatement s = null;
		try
		{
			String sql = "{ call enterprise_mapping.create_mv_field_map(?, ?, ?, ?, ?, ?, ?) }";

			s = conn.prepareCall(sql);
			s.setString(1, modVersion.getModuleName());
			s.setString(2, modVersion.getVersionName());
			s.setString(3, group.getGroupName());
			s.setString(4, mapping.getModuleVersionEntityName());
			s.setString(5, mapping.getModuleVersionFieldName());
			s.setString(6, mapping.getEnterpriseEntityName());
			s.setString(7, mapping.getEnterpriseFieldName());

			s.execute();
		}
		catch (SQLException e)
		{
			processSQLException(_PROC, e, modVersion, group, mapping);
		}
		finally
		{
			WmSqlUtil.closeStatement(s);
		}
	}

	/**
	 * Logs with the stack trace and always throws, so it never returns normally; callers still set
	 * default results because the compiler cannot see that.
	 */
	private void handleUnexpectedSQLException(
		String proc,
		SQLException e)
		throws LocalizedSQLException
	{
		_logger.error(proc + "SQL Exception: " + e.getMessage(), e);

		throw new LocalizedSQLException(e);
	}

	/**
	 * Turns the stored-procedure codes for a missing enterprise entity, module, version,
	 * module-version entity or group into LocalizedExceptions with message keys and arguments. Any
	 * other code is rethrown as a LocalizedSQLException, so every path throws.
	 */
	private void processSQLException(
		String proc,
		SQLException e,
		WmModuleVersion modVersion,
		WmModuleVersionGroup group,
		WmEntityMapping mapping)
		throws LocalizedException
	{
		switch (e.getErrorCode())
		{
			case _enterpriseEntityNotFound :
				_logger.error(proc + "Entity does not exist: " + mapping.getEnterpriseEntityName());
				throw new LocalizedException(
					"mapping.entity.not_found",
					mapping.getEnterpriseEntityName());

			case _moduleNotFound :
				_logger.error(proc + "Module not found: " + modVersion.getModuleName());
				throw new LocalizedException(
					"mapping.modversion.no_module_found",
					modVersion.getModuleName());

			case _versionNotFound :
				_logger.error(
					proc + "Module version not found: " +
					modVersion.getModuleName() + " " + modVersion.getVersionName());
				throw new LocalizedException(
					"mapping.modversion.no_version_found",
					modVersion.getModuleName(),
					modVersion.getVersionName());

			case _mvEntityNotFound :
				_logger.error(
					proc + "Entity " + mapping.getModuleVersionEntityName() + " not found for " +
					modVersion.getModuleName() + " " + modVersion.getVersionName());
				throw new LocalizedException(
					"mapping.mventity.not_found",
					mapping.getModuleVersionEntityName(),
					modVersion.getModuleName(),
					modVersion.getVersionName());

			case _mvGroupNotFound :
			{
				_logger.error(
					proc + "Module version group '" + group.getGroupName() + "' not found for " +
					modVersion.getModuleName() + " " + modVersion.getVersionName());
				throw new LocalizedException(
					"mapping.modversion.no_group",
					group.getGroupName(),
					modVersion.getModuleName(),
					modVersion.getVersionName());
			}

			default :
				handleUnexpectedSQLException(proc, e);
		}
	}

	/**
	 * Handles the field-level codes for a missing field, module-version field or field mapping,
	 * and passes any other code on to the entity overload.
	 */
	private void processSQLException(
		String proc,
		SQLException e,
		WmModuleVersion modVersion,
		WmModuleVersionGroup group,
		WmFieldMapping mapping)
		throws LocalizedException
	{
		switch (e.getErrorCode())
		{
			case _enterpriseFieldNotFound :
				_logger.error(
					proc + "Field does not exist: " +
					mapping.getEnterpriseEntityName() + "." + mapping.getEnterpriseFieldName());
				throw new LocalizedException(
					"mapping.field.not_found",
					mapping.getEnterpriseEntityName(),
					mapping.getEnterpriseFieldName());

			case _mvFieldNotFound :
				_logger.error(
					proc + "Field " + mapping.getModuleVersionEntityName() + "." +
					mapping.getModuleVersionFieldName() + " does not exist for module version: " +
					modVersion.getModuleName() + " " + modVersion.getVersionName());
				throw new LocalizedException(
					"mapping.mvfield.not_found",
					mapping.getModuleVersionEntityName(),
					mapping.getModuleVersionFieldName(),
					modVersion.getModuleName(),
					modVersion.getVersionName());

			case _fieldMappingNotFound :
			{
				_logger.error(
					proc + "No mapping exists between " +
					mapping.getEnterpriseEntityName() + "." + mapping.getEnterpriseFieldName() +
					" and " + mapping.getModuleVersionEntityName() + "." +
					mapping.getModuleVersionFieldName());

				Object[] args = new Object[]
				{
					mapping.getEnterpriseEntityName(),
					mapping.getEnterpriseFieldName(),
					mapping.getModuleVersionEntityName(),
					mapping.getModuleVersionFieldName(),
					modVersion.getModuleName(),
					modVersion.getVersionName()
				};
				throw new LocalizedException("mapping.mvfield.not_mapped", args);
			}

			default :
			{
				// Assigning to a WmEntityMapping variable selects the other overload; passing
				// mapping directly would call this method again.
				WmEntityMapping entMapping = mapping;
				processSQLException(proc, e, modVersion, group, entMapping);
			}
		}
	}

	/**
	 * When every key field of the entity is mapped in some group, starts an instance agent for
	 * each data source the module version returns with onlyActive false. It also starts a traffic
	 * agent for each one when any non-dimension field is mapped.
	 */
	private void runDataAgents(
		Connection conn,
		WmModuleVersion version,
		WmApiField fieldKey)
		throws LocalizedException
	{
		WmApiEntity entityKey = new WmApiEntity(fieldKey.getEntityName());

		if (!areEnterpriseEntityKeysMapped(conn, version, entityKey))
		{return;}

		// Computed once before the loop, since it does not depend on the data source.
		boolean runTraffic = areEnterpriseTrafficFieldsMapped(conn, version, entityKey);

		boolean onlyActive = false;
		WmDataSourcePk[] dataSources = _mvApi.getDataSources(conn, version, onlyActive);
		for (int j = 0; j < dataSources.length; j++)
		{
			String dataSourceName = dataSources[j].getName();

			// Started for every data source, whether or not traffic is run.
			_agentApi.startInstanceAgent(conn, dataSourceName, entityKey.getEntityName());

			if (runTraffic)
			{
				WmDataSourceValue ds = _dataSourceApi.getDataSourceLocal(conn, dataSources[j]);
				_agentApi.startTrafficAgent(conn, ds, entityKey.getEntityName());
			}
		}
	}

	/**
	 * Queues an immediate TRAFFICSCHEMA activity for the field's entity, using the text of msgKey
	 * rendered with no arguments; dimension fields and entities that are not defined are skipped.
	 */
	private void runSchemaAgent(
		Connection conn,
		WmEnterpriseField field,
		String msgKey)
		throws LocalizedException
	{
		if (field.isDimension())
		{return;}

		//	No need to alter schema if the entity is not defined.

		WmApiEntity entityKey = new WmApiEntity(field.getEntityName());
		WmEnterpriseEntity entity = _entityApi.getEnterpriseEntity(conn, entityKey);

		if (!entity.isDefined())
		{return;}

		Object[] args = new Object[]
		{
		};
		LocalizedMessage msgBuilder = new LocalizedMessage(msgKey, args);

		_agentApi.createImmediateEntityActivity(
			conn,
			"TRAFFICSCHEMA",
			msgBuilder.getMessage(),
			null,
			field.getEntityName());
	}

	private void unmapChildEntityKeyField(
		Connection conn,
		WmModuleVersion modVersion,
		WmFieldMapping mapping)
		throws LocalizedException
	{
		//	This only happens when the parent key is unmapped!

		WmApiField fieldKey = new WmApiField(mapping.getEnterpriseEntityName(), mapping.getEnterpriseFieldName());
		// For a non-parent dimension key, unmaps each mapped child's same-named enterprise field
		// in each group, but only where its module-version field name equals, ignoring case, the
		// one being removed. Unlike the map side, it starts no agents.
		WmEnterpriseField field = _fieldApi.getEnterpriseField(conn, fieldKey);

		if (field.isDimension() &&
			field.getKeyOrdinal() != -1 &&
			!field.isParentKey())
		{
			WmApiEntity entityKey = new WmApiEntity(mapping.getEnterpriseEntityName());
			WmEnterpriseEntity[] children = _entityApi.getChildEntityTree(conn, entityKey);
			WmModuleVersionGroup[] groups = _mvApi.getModuleVersionGroups(conn, modVersion);

			for (int i = 0; i < children.length; i++)
			{
				WmEnterpriseEntity child = children[i];

				for (int j = 0; j < groups.length; j++)
				{
					WmModuleVersionGroup group = groups[j];

					WmEntityMapping entityMapping = getEnterpriseEntityMapping(conn, modVersion, group, child);
					if (entityMapping != null)
					{
						fieldKey.setEntityName(child.getEntityName());
						WmFieldMapping fieldMapping = getEnterpriseFieldMapping(conn, modVersion, group, fieldKey);

						if (fieldMapping != null)
						{
							if (fieldMapping.getModuleVersionFieldName().equalsIgnoreCase(
								mapping.getModuleVersionFieldName()))
							{
								unmapField(conn, modVersion, fieldMapping);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Unmaps, in this group, the dimension key fields of the enterprise entity flagged as parent
	 * keys; its other key fields stay mapped.
	 */
	private void unmapEntityKeyFields(
		Connection conn,
		WmModuleVersion modVersion,
		WmModuleVersionGroup group,
		WmEntityMapping mapping)
		throws LocalizedException
	{
		WmApiEntity entityKey = new WmApiEntity(mapping.getEnterpriseEntityName());
		WmEnterpriseField[] fields = _fieldApi.getDimensionKeyFields(conn, entityKey);
		WmFieldMapping fieldMapping = null;

		for (int i = 0; i < fields.length; i++)
		{
			WmEnterpriseField field = fields[i];
			if (field.isParentKey())
			{
				// The field itself serves as the lookup key, since WmEnterpriseField is accepted
				// where a WmApiField is expected.
				fieldMapping = getEnterpriseFieldMapping(conn, modVersion, group, field);

				if (fieldMapping != null)
				{
					unmapField(conn, modVersion, fieldMapping);
				}
			}
		}
	}

	/**
	 * Calls remove_mv_field_map with no group argument, so the row is identified only by the
	 * module version and the four names.
	 */
	private void unmapField(
		Connection conn,
		WmModuleVersion modVersion,
		WmFieldMapping mapping)
		throws LocalizedException
	{
		String _PROC = "unmapField: ";

		CallableStatement s = null;
		try
		{
			String sql = "{ call enterprise_mapping.remove_mv_field_map(?, ?, ?, ?, ?, ?) }";

			s = conn.prepareCall(sql);
			s.setString(1, modVersion.getModuleName());
			s.setString(2, modVersion.getVersionName());
			s.setString(3, mapping.getModuleVersionEntityName());
			s.setString(4, mapping.getModuleVersionFieldName());
			s.setString(5, mapping.getEnterpriseEntityName());
			s.setString(6, mapping.getEnterpriseFieldName());

			s.execute();
		}
		catch (SQLException e)
		{
			// The group argument is null because this operation has no group.
			processSQLException(_PROC, e, modVersion, null, mapping);
		}
		finally
		{
			WmSqlUtil.closeStatement(s);
		}
	}
}
