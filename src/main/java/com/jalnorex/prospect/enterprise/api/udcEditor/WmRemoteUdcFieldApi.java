/*
 * Reads user-defined calculated fields (rows of wmd_udc_def whose field definition has type 'U')
 * from the database and turns each row into a WmModuleVersionUdcField. All three lookups extend
 * one shared SELECT with optional case-insensitive filters and then handle each row the same way.
 * Columns 1 and 2 build a WmRemoteUdcPk, and makeUDC maps the rest from column 3 on. The key then
 * takes the entity and field names and supplies the owner, and the inherited getTechTypes adds
 * technology types. SQL errors are logged with the statement text instead of thrown, so callers
 * get null or the rows read before the error.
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

  final private String SQL = "SELECT \n" + " udc.field_id,  pm_user.name,  ent.entity_name, " + " name.name, \n" + " name.report_header,  name.report_header2, \n"
      + " udc.udc_source,  udc.calc_source, \n" + " udc.changed,  udc.complex,  udc.error_msg, \n" + " DECODE(udc.status, 'V', 'Y', 'N') is_valid, \n"
      + " DECODE(def.datatype, 'I', 'Integer',  'F', 'Float', 'String' ) datatype, \n" + " def.field_desc,  grp.field_group_name,  ag.aggr_name,  def.datasource_id,  def.field_access \n"
      + "FROM wmd_udc_def udc, \n" + "   wmd_dict_name name, \n" + "   wmn_entity ent, \n" + "   wmd_field_def def, \n" + "   wmd_field_group grp, \n"
      + "   wmd_aggregator_base ag,\n" + "   pm_user \n" + "WHERE udc.field_id = name.field_id \n" + "AND  udc.entity_id = name.entity_id \n"
      + "AND ent.entity_id = udc.entity_id \n" + "AND ent.entity_id = name.entity_id \n" + "AND def.field_id = udc.field_id \n" + "AND def.entity_id = udc.entity_id \n"
      + "AND pm_user.id = def.field_owner \n" + "AND def.field_type = 'U' \n" + "AND ag.aggr_id = def.field_aggregator \n" + "AND def.field_group_id = grp.field_group_id ";

  /**
   * Maps one row from column c on; callers pass 3 because columns 1 and 2 (field id and owner
   * name) go into the key. With c = 3 it reads entity 3, field name 4, headers 5 and 6, sources 7
   * and 8, skips changed and complex, then reads error message 11, validity 12, datatype 13,
   * description 14, group 15 and aggregator 16. It steps past datasource id, and field_access is
   * never read.
   */
  protected WmModuleVersionUdcField makeUDC(ResultSet rs, int c) throws SQLException {
    WmModuleVersionUdcField udc = new WmModuleVersionUdcField();
    udc.setDimension(false);
    udc.setEntityName(rs.getString(c++));
    udc.setFieldName(rs.getString(c++));
    udc.setHeading1(rs.getString(c++));
    udc.setHeading2(rs.getString(c++));
    udc.setUdcSource(rs.getString(c++));
    udc.setCalcSource(rs.getString(c++));
    c++; // changed
    c++; // complex
    String errMsg = rs.getString(c++);
    // The SQL has already reduced status to 'Y' or 'N'; any other value, including null, gives
    // false.
    udc.setValid("Y".equals(rs.getString(c++)));
    udc.setDataType(rs.getString(c++));
    udc.setDescription(rs.getString(c++));
    udc.setGroupName(rs.getString(c++));
    udc.setAggregationType(rs.getString(c++));
    c++; // datasource id
    return udc;
  }

  /**
   * Matches entity name and field name case-insensitively and uses only the first matching row;
   * returns null when nothing matches or the query fails.
   */
  public WmModuleVersionUdcField getUdcField(Connection conn, WmApiField field) {
    PreparedStatement ps = null;
    ResultSet rs = null;
    WmModuleVersionUdcField udc = null;
    String sql = SQL + "AND UPPER(ent.entity_name) = UPPER( ? ) \n" + "AND UPPER(name.name) = UPPER( ? )";
    try {
      long t = System.currentTimeMillis();
      ps = conn.prepareStatement(sql);
      ps.setString(1, field.getEntityName());
      ps.setString(2, field.getFieldName());
      rs = ps.executeQuery();
      if (rs.next()) {
        // The key starts with only field id and owner name; its entity and field names are copied
        // in from the mapped field just below.
        WmRemoteUdcPk pk = new WmRemoteUdcPk(rs.getInt(1), rs.getString(2));
        udc = makeUDC(rs, 3);
        pk.setEntityName(udc.getEntityName());
        pk.setFieldName(udc.getFieldName());
        udc.setOwner(pk.getUsername());
        try {
          // A failure while loading technology types is swallowed, so the field is still returned
          // without them.
          udc.setTechnologyTypes(getTechTypes(conn, pk));
        } catch (Exception e) {
          // ignored
        }
      }
    } catch (SQLException e) {
      _logger.error("getUdcField: " + e.getMessage() + "\n" + sql);
    } finally {
      WmSqlUtil.close(ps, rs);
    }
    return udc;
  }

  /**
   * Returns every UDC of one entity, matched case-insensitively, as an array that is empty when
   * none match; if the query fails partway, rows mapped before the error are still returned.
   */
  public WmModuleVersionUdcField[] getEntityUDCS(Connection conn, String entityName) {
    PreparedStatement ps = null;
    ResultSet rs = null;
    List<WmModuleVersionUdcField> list = new LinkedList<WmModuleVersionUdcField>();
    String sql = SQL + "AND UPPER(ent.entity_name) = UPPER( ? ) ";
    try {
      long t = System.currentTimeMillis();
      ps = conn.prepareStatement(sql);
      ps.setString(1, entityName);
      rs = ps.executeQuery();
      while (rs.next()) {
        WmRemoteUdcPk pk = new WmRemoteUdcPk(rs.getInt(1), rs.getString(2));
        WmModuleVersionUdcField udc = makeUDC(rs, 3);
        pk.setEntityName(udc.getEntityName());
        pk.setFieldName(udc.getFieldName());
        udc.setOwner(pk.getUsername());
        try {
          udc.setTechnologyTypes(getTechTypes(conn, pk));
        } catch (Exception e) {
          // ignored
        }
        list.add(udc);
      }
    } catch (SQLException e) {
      _logger.error("getEntityUDCS: " + e.getMessage() + "\n" + sql);
    } finally {
      WmSqlUtil.close(ps, rs);
    }
    WmModuleVersionUdcField[] fields = new WmModuleVersionUdcField[list.size()];
    list.toArray(fields);
    return fields;
  }

  /**
   * Same per-row handling as getEntityUDCS but with no filter, so it loads the UDCs of all
   * entities.
   */
  public WmModuleVersionUdcField[] getAllUDCS(Connection conn) {
    PreparedStatement ps = null;
    ResultSet rs = null;
    List<WmModuleVersionUdcField> list = new LinkedList<WmModuleVersionUdcField>();
    try {
      String sql = SQL;
      long t = System.currentTimeMillis();
      ps = conn.prepareStatement(sql);
      rs = ps.executeQuery();
      while (rs.next()) {
        WmRemoteUdcPk pk = new WmRemoteUdcPk(rs.getInt(1), rs.getString(2));
        WmModuleVersionUdcField udc = makeUDC(rs, 3);
        pk.setEntityName(udc.getEntityName());
        pk.setFieldName(udc.getFieldName());
        udc.setOwner(pk.getUsername());
        try {
          udc.setTechnologyTypes(getTechTypes(conn, pk));
        } catch (Exception e) {
          // ignored
        }
        list.add(udc);
      }
    } catch (SQLException e) {
      _logger.error("getAllUDCS: " + e.getMessage() + "\n" + SQL);
    } finally {
      WmSqlUtil.close(ps, rs);
    }
    WmModuleVersionUdcField[] fields = new WmModuleVersionUdcField[list.size()];
    list.toArray(fields);
    return fields;
  }

}
