/*
 * Imports and reads the entities that belong to one module version, working over a caller-supplied
 * JDBC connection. On import, populateTempTable resolves the numeric module version id, clears and
 * refills two temporary tables (entity rows and parent/discriminator graph rows) in batches, and
 * then createModuleVersionEntites calls a stored procedure that merges them; each statement is
 * registered with the WmCancelable while it runs so the caller can cancel it. The read methods
 * match module and version names case-insensitively and turn result rows into
 * WmModuleVersionEntity arrays, attaching EntityDiscriminator objects. SQL errors caught in the
 * public methods are logged and rethrown as LocalizedSQLException by handleUnexpectedSQLException.
 */
package com.jalnorex.prospect.enterprise.api.impl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedSQLException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.enterprise.api.EntityDiscriminator;
import com.jalnorex.prospect.enterprise.api.WmApiEntity;
import com.jalnorex.prospect.enterprise.api.WmModuleVersion;
import com.jalnorex.prospect.enterprise.api.WmModuleVersionEntity;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.apache.log4j.Logger;

public class WmModuleVersionEntityApi
{
	private final Logger _logger = LogHelper.getLogger(this.getClass());
	/**
	 * Used only by populateTempTable to turn the module and version names into the numeric id the
	 * temporary tables need.
	 */
	private final WmModuleVersionApi _mvApi = new WmModuleVersionApi();

	/**
	 * @param conn
	 * @param modVersion
	 * @param entities
	 * @param cancelable A handle on a long-running process.
	 * @throws LocalizedException
	 * @throws IllegalArgumentException
	 */
	public void createModuleVersionEntites(Connection conn, WmModuleVersion modVersion, WmModuleVersionEntity[] entities,
	                                       WmCancelable cancelable)
		throws LocalizedException
	{
		String _PROC = "createModuleVersionEntities: ";
		// The cancelable is required as well, because every statement this import runs is
		// registered with it.
		if (conn == null || modVersion == null || entities == null || cancelable == null)
		{
			throw new IllegalArgumentException();
		}
		if (_logger.isDebugEnabled())
		{
			_logger.debug(_PROC + "importing " + entities.length + " entities");
		}
		long start = System.currentTimeMillis();

		// Validation runs before any statement is prepared, so an invalid version fails without
		// touching the database.
		modVersion.valid();

		CallableStatement s = null;
		try
		{
			// Must come first: the procedure reads the two temporary tables that this call has
			// just refilled on the same connection.
			populateTempTable(conn, modVersion, entities, cancelable);

			// Call process to merge modules entities from temporary table
			String sql = "{ call enterprise_mapping.create_mv_entities }";
			s = conn.prepareCall(sql);
			// Registered only for the duration of the call; the finally block clears it even when
			// prepareCall failed and s is still null.
			cancelable.setStatement(s, s);
			s.execute();
		}
		catch (SQLException e)
		{
			// The handler always throws, so the timing log below runs only after a successful
			// import.
			handleUnexpectedSQLException(_PROC, e);
		}
		finally
		{
			cancelable.clearStatement(s);
			WmSqlUtil.closeStatement(s);
		}

		if (_logger.isDebugEnabled())
		{
			long delta = System.currentTimeMillis() - start;
			_logger.debug(_PROC + "done  time: " + delta + "ms");
		}
		return;
	}

	public WmModuleVersionEntity[] getModuleVersionEntities(Connection conn,
	                                                        WmModuleVersion modVersion)
		throws LocalizedException
	{
		String _PROC = "getModuleVersionEntities: ";
		if (conn == null || modVersion == null)
		{
			throw new IllegalArgumentException();
		}
		long start = System.currentTimeMillis();

		modVersion.valid();

		List list = new ArrayList();
		// Need cache of integer discriminator ids to discriminator objects
		HashMap discriminators = new HashMap();

		PreparedStatement s = null;
		ResultSet rs = null;

		try
		{
			String SQL =
				"SELECT discr_id, discr_vendor_name, discr_tech_name, discr_subsys_name, discr_qual_name, " +
				"   mv_entity_name, mv_image_key, parent_mv_entity_name, can_report \n" +
				"FROM pe_mv_entity_vw ent, pe_module_version_vw mod \n" +
				"WHERE UPPER(mod.module_name) = UPPER(?) \n" +
				"  AND UPPER(mod.version_name) = UPPER(?) \n" +
				"  AND mod.module_version_id = ent.module_version_id";
			s = conn.prepareStatement(SQL);
			s.setString(1, modVersion.getModuleName());
			s.setString(2, modVersion.getVersionName());

			rs = s.executeQuery();

			while (rs.next())
			{
				// Column cursor that follows the SELECT order; it must end on the same column
				// whether or not the discriminator columns were read.
				int n = 1;
				Integer discrId = new Integer(rs.getInt(n++));
				// Rows that share a discr_id share one EntityDiscriminator instance, built from
				// the first such row.
				EntityDiscriminator ed = (EntityDiscriminator)discriminators.get(discrId);
				if (ed == null)
				{
					// Create the entity discriminator
					ed = new EntityDiscriminator();
					ed.setId(discrId);
					ed.setVendor(rs.getString(n++));
					ed.setTechnology(rs.getString(n++));
					ed.setSubsystem(rs.getString(n++));
					ed.setQualifier(rs.getString(n++));
					// Save this discriminator to the cache
					discriminators.put(discrId, ed);
				}
				else
				{
					// Example: the first row for discr_id 7 reads columns 2 to 5 and leaves n at
					// 6; a later row for 7 jumps from 2 to 6, so mv_entity_name is read from
					// column 6 in both cases.
					n += 4; // skip over the vendor, technology, subsys and qual fields
				}

				WmModuleVersionEntity e = new WmModuleVersionEntity();
				e.setEntityDiscriminator(ed);
				e.setEntityName(rs.getString(n++));
				e.setImageKey(rs.getString(n++));
				e.setParentEntityName(rs.getString(n++));
				// Any other value, including SQL NULL, makes the entity non-reportable.
				e.setReportable("Y".equals(rs.getString(n++)));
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

		// When no rows match, this is a zero-length array rather than null.
		WmModuleVersionEntity[] result = new WmModuleVersionEntity[list.size()];
		list.toArray(result);

		return(result);
	}

	/**
	 * @param conn
	 * @param modVersion
	 * @return
	 * @throws LocalizedException Entity not found for module version
	 * @throws IllegalArgumentException
	 */
	public WmModuleVersionEntity getModuleVersionEntity(Connection conn,
	                                                    WmModuleVersion modVersion,
	                                                    WmApiEntity entityKey)
		throws LocalizedException
	{
		// Passing false means a missing entity raises LocalizedException instead of returning
		// null.
		return(getModuleVersionEntity(conn, modVersion, entityKey, false));
	}

	public WmModuleVersionEntity getModuleVersionEntity(Connection conn,
	                                                    WmModuleVersion modVersion,
	                                                    WmApiEntity entityKey,
	                                                    boolean returnNull)
		throws LocalizedException
	{
		String _PROC = "getModuleVersionEntity: ";
		long start = System.currentTimeMillis();

		if (conn == null || modVersion == null || entityKey == null)
		{
			throw new IllegalArgumentException();
		}

		modVersion.valid();
		entityKey.valid();

		WmModuleVersionEntity result = null;

		PreparedStatement s = null;
		ResultSet rs = null;

		// The (+) marks an outer join on vendor, so an entity with no vendor is still found and
		// its vendor name is null.
		String sql =
			"SELECT ent.entity_name, \n" +
			"    ent.image_key, \n" +
			"    ent.can_report, \n" +
			"    ven.vendor_name \n" +
			"FROM \n" +
			"    pe_mv_entity ent, pe_vendor ven, pe_module m, pe_module_version mv \n" +
			"WHERE UPPER(m.module_name) = UPPER(?) AND \n" +
			"    UPPER(mv.version_name) = UPPER(?)  AND \n" +
			"    UPPER(ent.entity_name) = UPPER(?) AND \n" +
			"    ent.MODULE_VERSION_ID = mv.module_version_id AND \n" +
			"    mv.module_id = m.module_id AND \n" +
			"    ven.vendor_id (+) = ent.vendor_id";
		try
		{
			s = conn.prepareStatement(sql);
			s.setString(1, modVersion.getModuleName());
			s.setString(2, modVersion.getVersionName());
			s.setString(3, entityKey.getEntityName());
			rs = s.executeQuery();
			// Only the first matching row is used; if several names match case-insensitively,
			// which one comes first is left to the database.
			if (rs.next())
			{
				result = new WmModuleVersionEntity();
				result.setEntityName(rs.getString(1));
				result.setImageKey(rs.getString(2));
				result.setReportable("Y".equals(rs.getString(3)));
				result.setVendorName(rs.getString(4));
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

		// With returnNull set, a missing entity comes back as null and the debug timing is still
		// logged.
		if (result == null && !returnNull)
		{
			_logger.error(_PROC + "Entity " + entityKey.getEntityName() + " not found for "
				+ modVersion.getModuleName() + " " + modVersion.getVersionName());
			throw new LocalizedException("mapping.mventity.not_found",
				entityKey.getEntityName(),
				modVersion.getModuleName(),
				modVersion.getVersionName());
		}

		if (_logger.isDebugEnabled())
		{
			long delta = System.currentTimeMillis() - start;
			_logger.debug(_PROC + "done  time: " + delta + "ms");
		}

		return(result);
	}

	public WmModuleVersionEntity[] getModuleVersionReportEntities(Connection conn,
	                                                              WmModuleVersion modVersion,
	                                                              HashMap entityDiscriminators)
		throws LocalizedException
	{
		String _PROC = "getModuleVersionReportEntities: ";
		// entityDiscriminators is not checked here, but it is read for every row, so it must be
		// non-null whenever the query returns rows.
		if (conn == null || modVersion == null)
		{
			throw new IllegalArgumentException();
		}
		long start = System.currentTimeMillis();

		modVersion.valid();

		List list = new ArrayList();
		HashMap discriminators = new HashMap();

		PreparedStatement s = null;
		ResultSet rs = null;

		try
		{
			String sql = "SELECT vw.mv_entity_name, \n" +
			             "    vw.mv_image_key, \n" +
			             "    vw.parent_mv_entity_name, \n" +
			             "    vw.can_report, \n" +
			             "    vw.vendor_name, \n" +
			             "    vw.discr_id \n" +
			             "FROM \n" +
			             "    pe_mv_entity_vw vw \n" +
			             "WHERE UPPER(vw.module_name) = UPPER(?) AND \n" +
			             "    UPPER(vw.version_name) = UPPER(?)";
			s = conn.prepareStatement(sql);
			s.setString(1, modVersion.getModuleName());
			s.setString(2, modVersion.getVersionName());

			rs = s.executeQuery();

			while (rs.next())
			{
				WmModuleVersionEntity e = new WmModuleVersionEntity();
				e.setEntityName(rs.getString(1));
				e.setImageKey(rs.getString(2));
				e.setParentEntityName(rs.getString(3));
				e.setReportable("Y".equals(rs.getString(4)));
				e.setVendorName(rs.getString(5));

				// getInt gives 0 for a SQL NULL discr_id, so such a row is looked up under key 0.
				int id = rs.getInt(6);
				Integer discrId = new Integer(id);
				// The map must be keyed by Integer ids; a row whose id is missing is logged and
				// dropped, so the result can be shorter than the row count.
				EntityDiscriminator ed = (EntityDiscriminator)entityDiscriminators.get(discrId);
				if (ed == null)
				{
					_logger.error("No discriminator found for " + e.getEntityName() + " -> " +
						e.getParentEntityName());
					continue;
				}
				e.setEntityDiscriminator(ed);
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

		WmModuleVersionEntity[] result = new WmModuleVersionEntity[list.size()];
		list.toArray(result);

		return(result);
	}

	/**************************************   PRIVATE   *****************************************/
	private void handleUnexpectedSQLException(final String proc, final SQLException e)
		throws LocalizedSQLException
	{
		// The stack trace is logged here before wrapping, so callers never see the raw
		// SQLException.
		_logger.error(proc + "SQL Exception: " + e.getMessage(), e);
		throw new LocalizedSQLException(e);
	}

	private void populateTempTable(Connection conn, WmModuleVersion moduleVersion,
	                               WmModuleVersionEntity[] entities,
	                               WmCancelable cancelable)
		throws LocalizedException, SQLException
	{
		final String _PROC = "populateTempTable: ";
		// A null id means no such module version exists; the import stops before either temporary
		// table is cleared.
		Integer moduleVersionId = _mvApi.getModuleVersionId(conn, moduleVersion, cancelable);
		if (moduleVersionId == null)
		{
			_logger.error(_PROC + "Unable to find module version id for " +
				moduleVersion.getModuleName() + " " + moduleVersion.getVersionName());
			throw new LocalizedException("mapping.modversion.no_version_found",
				moduleVersion.getModuleName(), moduleVersion.getVersionName());
		}

		// Clearing first keeps rows left by an earlier import out of this merge.
		String deleteSql = "DELETE FROM pe_mv_entity_tmp";
		String sql = "INSERT INTO pe_mv_entity_tmp \n" +
			"      (module_version_id, entity_name, image_key, \n" +
			"       can_report) \n" +
			"VALUES(?, ?, ?, ?)";

		PreparedStatement s = null;
		try
		{
			// Delete existing data from the temp table
			s = conn.prepareStatement(deleteSql);
			cancelable.setStatement(s, s); // give the caller access to the statement (cancel support)
			s.execute();
			cancelable.clearStatement(s);
			WmSqlUtil.closeStatement(s);
			// Nulling s after closing means the finally block clears and closes only the insert
			// statement, not the already-closed delete.
			s = null;

			// Open a new insert statement
			s = conn.prepareStatement(sql);
			cancelable.setStatement(s, s); // give the caller access to the statement (cancel support)
			int batchSize = 0;
			// Create a set to avoid duplicate entity names
			HashSet entSet = new HashSet();
			for (int i=0; i<entities.length; i++)
			{
				WmModuleVersionEntity entity = entities[i];

				// don't insert duplicate entity into temp table
				if (entSet.contains(entities[i].getEntityName()))
				{
					continue;
				}
				entSet.add(entities[i].getEntityName());

				// Only first occurrences are validated; skipped duplicates are never checked here.
				entity.valid();

				s.setInt(1, moduleVersionId);
				s.setString(2, entity.getEntityName());
				s.setString(3, entity.getImageKey());
				// Stored as "Y"/"N", the same encoding the read methods decode.
				s.setString(4, entity.isReportable() ? "Y" : "N");

				s.addBatch();
				// Batches are flushed every 50 rows; for example, 120 unique entities run batches
				// at 50 and 100, and the remaining 20 are sent after the loop.
				if (++batchSize == 50)
				{
					s.executeBatch();
					batchSize = 0;
				}
			}
			// Finish off any remaining insert statements
			if (batchSize > 0)
			{
				s.executeBatch();
			}
		}
		finally
		{
			// Runs on every exit, so a failed delete or insert still deregisters and closes
			// whichever statement s refers to.
			cancelable.clearStatement(s);
			WmSqlUtil.closeStatement(s);
		}

		deleteSql = "DELETE FROM pe_mv_entity_graph_tmp";
		sql = "INSERT INTO pe_mv_entity_graph_tmp \n" +
			"      (module_version_id, entity_name, parent_entity_name, \n" +
			"       discr_id) \n" +
			"VALUES(?, ?, ?, ?)";

		s = null;
		try
		{
			// Delete existing data from the temp table
			s = conn.prepareStatement(deleteSql);
			cancelable.setStatement(s, s); // give the caller access to the statement (cancel support)
			s.execute();
			cancelable.clearStatement(s);
			WmSqlUtil.closeStatement(s);
			s = null;

			// Open a new insert statement
			s = conn.prepareStatement(sql);
			cancelable.setStatement(s, s); // give the caller access to the statement (cancel support)

			int batchSize = 0;
			// This loop does not deduplicate: a name that appears three times gives one entity row
			// but three graph rows, one per parent link.
			for (int i=0; i<entities.length; i++)
			{
				WmModuleVersionEntity entity = entities[i];

				s.setInt(1, moduleVersionId);
				s.setString(2, entity.getEntityName());
				s.setString(3, entity.getParentEntityName());
				// Every element, including duplicates skipped above, must carry a discriminator,
				// because its id is read here.
				s.setInt(4, entity.getEntityDiscriminator().getId());

				s.addBatch();
				if (++batchSize == 50)
				{
					s.executeBatch();
					batchSize = 0;
				}
			}
			// Finish off any remaining insert statements
			if (batchSize > 0)
			{
				s.executeBatch();
			}
		}
		finally
		{
			cancelable.clearStatement(s);
			WmSqlUtil.closeStatement(s);
		}
	}
}
