/*
 * Loads user-defined calculated fields from the database as WmModuleVersionUdcField objects: one
 * named field, every field of one entity, or all of them. Each lookup appends its own filter to
 * the shared base query, reads key columns 1 and 2 itself and hands the rest of the row to makeUDC
 * from column 3. Technology types are then fetched through the inherited getTechTypes on the same
 * connection. SQL errors are logged with the query text and never thrown to the caller.
 */
package com.jalnorex.prospect.enterprise.api.udcEditor;

import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.enterprise.api.WmApiField;
import com.jalnorex.prospect.enterprise.api.WmModuleVersionUdcField;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

public class WmRemoteUdcFieldApi extends WmRemoteUdcApi {

	private final Logger _logger = LogHelper.getLogger(WmRemoteUdcFieldApi.class);

	/**
	 * Base query limited to rows whose field definition has type 'U'. Status 'V' becomes is_valid
	 * 'Y' and anything else 'N'; datatype 'I' or 'F' becomes Integer or Float, and every other
	 * code is reported as String. It ends on a space and has no trailing AND, so callers append
	 * whole 'AND ...' clauses. makeUDC reads columns by position, so adding or moving a select
	 * item shifts every index after it.
	 */
	private final String SQL = "SELECT \n" + " udc.field_id, " + " pm_user.name, "
			+ " ent.entity_name, " + " name.name, \n" + " name.report_header, "
			+ " name.report_header2, \n" + " udc.udc_source, "
			+ " udc.calc_source, \n" + " udc.changed, " + " udc.complex, "
			+ " udc.error_msg, \n" + " DECODE(udc.status, 'V', 'Y', 'N') is_valid, \n"
			+ " DECODE(def.datatype, 'I', 'Integer', " + " 'F', 'Float', 'String' ) datatype, \n"
			+ " def.field_desc, " + " grp.field_group_name, " + " ag.aggr_name, "
			+ " def.datasource_id, " + " def.field_access \n" + "FROM wmd_udc_def udc, \n" + "   wmd_dict_name name, \n"
			+ "   wmn_entity ent, \n" + "   wmd_field_def def, \n" + "   wmd_field_group grp, \n"
			+ "   wmd_aggregator_base ag,\n" + "   pm_user \n" + "WHERE udc.field_id = name.field_id \n"
			+ "AND  udc.entity_id = name.entity_id \n" + "AND ent.entity_id = udc.entity_id \n"
			+ "AND ent.entity_id = name.entity_id \n" + "AND def.field_id = udc.field_id \n"
			+ "AND def.entity_id = udc.entity_id \n" + "AND pm_user.id = def.field_owner \n"
			+ "AND def.field_type = 'U' \n" + "AND ag.aggr_id = def.field_aggregator \n"
			+ "AND def.field_group_id = grp.field_group_id ";

	/**
	 * Reads columns by position from idx. Callers pass 3, which puts entity name at 3, field name
	 * at 4, headings at 5 and 6, sources at 7 and 8, validity at 12 and aggregator name at 16.
	 * Owner and technology types are left for the caller to fill in.
	 */
	protected WmModuleVersionUdcField makeUDC(final ResultSet rs, int idx) throws SQLException {
		WmModuleVersionUdcField field = new WmModuleVersionUdcField();
		field.setDimension(false);
		field.setEntityName(rs.getString(idx++));
		field.setFieldName(rs.getString(idx++));
		field.setHeading1(rs.getString(idx++));
		field.setHeading2(rs.getString(idx++));
		field.setUdcSource(rs.getString(idx++));
		field.setCalcSource(rs.getString(idx++));
		idx++;
		idx++;

		// changed, complex and error_msg are read past and not used
		rs.getString(idx++);

		// Only the decoded 'Y' marks the field valid; 'N' or a null column gives false.
		field.setValid("Y".equals(rs.getString(idx++)));
		field.setDataType(rs.getString(idx++));
		field.setDescription(rs.getString(idx++));
		field.setGroupName(rs.getString(idx++));
		field.setAggregationType(rs.getString(idx++));
		idx++; // skip field_access

		return field;
	}

	/**
	 * Matches entity and field names case-insensitively and builds the result from the first
	 * matching row only. Returns null when nothing matches or the query fails.
	 */
	public WmModuleVersionUdcField getUdcField(final Connection conn, final WmApiField field) {
		final String PROC = "getUdcField: ";
		final String sql = SQL + "AND UPPER(ent.entity_name) = UPPER( ? ) \n"
				+ "AND UPPER(name.name) = UPPER( ? )";

		PreparedStatement s = null;
		ResultSet rs = null;
		WmModuleVersionUdcField result = null;

		try {
			final long start = System.currentTimeMillis();
			s = conn.prepareStatement(sql);
			s.setString(1, field.getEntityName());
			s.setString(2, field.getFieldName());
			rs = s.executeQuery();
			if (rs.next()) {
				// Columns 1 and 2 (field id and owner name) form the key, which is then completed
				// with the names makeUDC read so that getTechTypes can locate this field.
				WmRemoteUdcPk pk = new WmRemoteUdcPk(rs.getInt(1), rs.getString(2));
				result = makeUDC(rs, 3);
				pk.setEntityName(result.getEntityName());
				pk.setFieldName(result.getFieldName());
				result.setOwner(pk.getUsername());

				// Must populate with technology data!
				try {
					// Any exception here is swallowed, not only SQLException, so a failure leaves
					// technologyTypes unset instead of losing the field.
					WmUDCTechnology[] tech = this.getTechTypes(conn, pk);
					result.setTechnologyTypes(tech);
				} catch (Exception e1) {
					// non-fatal: the field is returned without technology types
				}
			}
		} catch (SQLException e) {
			_logger.error(PROC + e.getMessage() + '\n' + sql);
		} finally {
			// Runs on both success and failure, so the statement and result set are released
			// before returning; the connection belongs to the caller and stays open.
			WmSqlUtil.close(s, rs);
		}
		return result;
	}

	/**
	 * Returns every such field of one entity, matched case-insensitively. The result is never
	 * null: it is an empty array when nothing matches, and after a SQL error it still holds the
	 * fields read before the error.
	 */
	public WmModuleVersionUdcField[] getEntityUDCS(final Connection conn, final String entityName) {
		final String PROC = "getEntityUDCS: ";
		final String sql = SQL + "AND UPPER(ent.entity_name) = UPPER( ? ) ";

		PreparedStatement s = null;
		ResultSet rs = null;
		WmModuleVersionUdcField f = null;
		List<WmModuleVersionUdcField> list = new LinkedList<WmModuleVersionUdcField>();

		try {
			final long start = System.currentTimeMillis();
			s = conn.prepareStatement(sql);
			s.setString(1, entityName);
			rs = s.executeQuery();
			// Each row makes one more getTechTypes call on the same connection while this result
			// set is still open.
			while (rs.next()) {
				WmRemoteUdcPk pk = new WmRemoteUdcPk(rs.getInt(1), rs.getString(2));
				f = makeUDC(rs, 3);
				pk.setEntityName(f.getEntityName());
				pk.setFieldName(f.getFieldName());
				f.setOwner(pk.getUsername());

				// Must populate with technology data!
				try {
					WmUDCTechnology[] tech = this.getTechTypes(conn, pk);
					f.setTechnologyTypes(tech);
				} catch (Exception e1) {
					// non-fatal: the field is returned without technology types
				}

				list.add(f);
			}
		} catch (SQLException e) {
			_logger.error(PROC + e.getMessage() + '\n' + sql);
		} finally {
			WmSqlUtil.close(s, rs);
		}

		// Copies into an exactly sized array, so 3 rows give a length-3 array.
		WmModuleVersionUdcField[] result = new WmModuleVersionUdcField[list.size()];
		list.toArray(result);
		return result;
	}

	/**
	 * Works like getEntityUDCS but with no filter, so it covers every 'U' field that survives the
	 * base query's joins.
	 */
	public WmModuleVersionUdcField[] getAllUDCS(final Connection conn) {
		final String PROC = "getAllUDCS: ";
		final String sql = SQL;

		PreparedStatement s = null;
		ResultSet rs = null;
		WmModuleVersionUdcField f = null;
		List<WmModuleVersionUdcField> list = new LinkedList<WmModuleVersionUdcField>();

		try {
			final long start = System.currentTimeMillis();
			s = conn.prepareStatement(sql);
			rs = s.executeQuery();
			while (rs.next()) {
				WmRemoteUdcPk pk = new WmRemoteUdcPk(rs.getInt(1), rs.getString(2));
				f = makeUDC(rs, 3);
				pk.setEntityName(f.getEntityName());
				pk.setFieldName(f.getFieldName());
				f.setOwner(pk.getUsername());

				// Must populate with technology data!
				try {
					WmUDCTechnology[] tech = this.getTechTypes(conn, pk);
					f.setTechnologyTypes(tech);
				} catch (Exception e1) {
					// non-fatal: the field is returned without technology types
				}
				list.add(f);
			}
		} catch (SQLException e) {
			_logger.error(PROC + e.getMessage() + '\n' + sql);
		} finally {
			WmSqlUtil.close(s, rs);
		}

		WmModuleVersionUdcField[] result = new WmModuleVersionUdcField[list.size()];
		list.toArray(result);
		return result;
	}

}
