/*
 * Reads, creates and deletes a user's saved perspectives. Each perspective is a name plus four
 * lists of vendor, technology, subsystem and qualifier values. getPerspectives joins the
 * perspective rows with their data rows and a union of dictionary tables, then folds adjacent rows
 * that share an id into one Perspective. update first calls a stored function that creates the
 * perspective row and returns its id, then batch-inserts every data value under that id. Each
 * public method takes a null connection by borrowing one from the data source and closing it at
 * the end.
 */
package com.jalnorex.prospect.enterprise.api.prefImpl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedSQLException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.datasources.WmDataSourceUtil;
import com.jalnorex.prospect.enterprise.api.prefClient.Perspective;
import com.jalnorex.prospect.enterprise.api.prefClient.PerspectiveData;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;

import org.apache.log4j.Logger;

public final class UserPerspectiveApi {

  private static final Logger trace = LogHelper.getLogger(UserPerspectiveApi.class);
  /**
   * Message key used when the database rejects a perspective name as a duplicate; the name is
   * passed as its argument.
   */
  public static final String DUPNAME = "prefs.perspective.already_exists";

  /**
   * Get all the perspectives defined by a user.
   */
  public Perspective[] getPerspectives(Connection conn, int cntUser) throws LocalizedException {
    // The inline view v gives each dictionary value of each type its id, plus one id-0 row per
    // type. The Oracle (+) outer joins keep data rows whose value matches no dictionary entry,
    // leaving v.id null. Ordering by p.id keeps all rows of one perspective adjacent, which the
    // grouping loop depends on.
    String sql =
            "SELECT p.id, p.name, d.type, d.value, v.id \n" +
                    "FROM wb_perspective p, wb_persp_data d, \n" +
                    "(SELECT 0 as id, 'Neutral' as value, 'V' as type FROM dual \n" +
                    "UNION ALL \n" +
                    "SELECT vendor_id as id, vendor_name as value, 'V' as type FROM pe_vendor \n" +
                    "UNION ALL \n" +
                    "SELECT 0 as id, 'n\\a' as value, 'T' as type from dual \n" +
                    "UNION ALL \n" +
                    "SELECT tech_id as id, tech_name as value, 'T' as type FROM pe_field_technology \n" +
                    "UNION ALL \n" +
                    "SELECT 0 as id, 'n\\a' as value, 'S' as type from dual \n" +
                    "UNION ALL \n" +
                    "SELECT subsys_id as id, subsys_name as value, 'S' as type FROM pe_subsystem \n" +
                    "UNION ALL \n" +
                    "SELECT 0 as id, 'n\\a' as value, 'Q' as type from dual \n" +
                    "UNION ALL \n" +
                    "SELECT qual_id as id, qual_name as value, 'Q' as type FROM pe_qualifier) v \n" +
                    "WHERE p.user_Id = ? AND p.id = d.id AND d.type = v.type (+) AND d.value = v.value (+) \n" +
                    "ORDER BY p.id, d.type";
    boolean release = false;
    if (conn == null) {
      conn = WmDataSourceUtil.getConnection();
      release = true;
    }
    PreparedStatement ps = null;
    ResultSet rs = null;
    // This placeholder is not added to res; a new Perspective is added each time a row's id
    // differs from the previous one.
    Perspective current = new Perspective();
    ArrayList res = new ArrayList();
    try {
      ps = conn.prepareStatement(sql);
      ps.setInt(1, cntUser);
      rs = ps.executeQuery();
      while (rs.next()) {
        int id = rs.getInt(1);
        // Example: rows with ids 7, 7, 9 produce two perspectives, and the first holds two data
        // entries.
        if (id != current.getId()) {
          current = new Perspective();
          current.setId(id);
          res.add(current);
          current.setName(rs.getString(2));
          current.setUserId(cntUser);
        }
        // The first character of d.type picks which of the current perspective's four lists
        // receives this row's entry.
        char type = rs.getString(3).charAt(0);
        ArrayList data = null;
        PerspectiveData pd = new PerspectiveData();
        pd.setName(rs.getString(4));
        pd.setId(rs.getInt(5));
        switch (type) {
          case 'V':
            data = current.getVendors();
            break;
          case 'T':
            data = current.getTech();
            break;
          case 'S':
            data = current.getSubsys();
            break;
          case 'Q':
            data = current.getQual();
            break;
        }
        // no matching dictionary entry for the stored value
        if (rs.wasNull()) {
          // wasNull refers to the last column read, v.id. getInt gives 0 for SQL NULL, so -1 is
          // set to keep unmatched values apart from the id-0 dictionary rows.
          pd.setId(-1);
        }

        data.add(pd);
      }
    } catch (SQLException ex) {
      trace.error("Getting user perspectives for " + cntUser, ex);
      throw new LocalizedSQLException(ex, "dictionary.sqlerror");
    } finally {
      WmSqlUtil.close(ps, rs);
      if (release) {
        WmSqlUtil.closeConnection(conn);
      }
    }
    Perspective[] resa = new Perspective[res.size()];
    res.toArray(resa);
    return resa;
  }

  /**
   * Passes the perspective's current id, user id and name to wb_prefs.createUserPerspective, then
   * stores the returned integer as the perspective's id so the data rows inserted by update are
   * keyed by it.
   */
  private void createPerspective(Connection conn, Perspective persp) throws LocalizedException {
    String createSQL = "{ ? = call wb_prefs.createUserPerspective(?, ?, ?) }";
    CallableStatement cs = null;
    try {
      cs = conn.prepareCall(createSQL);
      cs.registerOutParameter(1, Types.INTEGER);
      cs.setInt(2, persp.getId());
      cs.setInt(3, persp.getUserId());
      cs.setString(4, persp.getName());
      cs.execute();
      persp.setId(cs.getInt(1));
    } catch (SQLException ex) {
      // SQLState 23000 is the standard class for integrity constraint violations; it is reported
      // with the DUPNAME key rather than as a generic SQL error.
      if ("23000".equals(ex.getSQLState())) {
        trace.error("Duplicate perspective name: " + persp.getName());
        throw new LocalizedException(DUPNAME, persp.getName());
      }
      trace.error("Cant create perspective " + persp.getUserId() + ":" + persp.getName(), ex);
      throw new LocalizedSQLException(ex, "dictionary.sqlerror");
    } finally {
      WmSqlUtil.close(cs);
    }
  }

  /**
   * Adds one batch entry per element of data, each with the same id and type code and the
   * element's name as the value. An empty list adds nothing, and elements must be PerspectiveData.
   */
  private void append(PreparedStatement ps, int id, String type, ArrayList data) throws SQLException {
    for (int i = 0; i < data.size(); i++) {
      ps.setInt(1, id);
      ps.setString(2, type);
      ps.setString(3, ((PerspectiveData) data.get(i)).getName());
      ps.addBatch();
    }
  }

  public Perspective update(Connection conn, Perspective persp) throws LocalizedException {
    String insertSQL = "INSERT INTO wb_persp_data (id, type, value) VALUES (?, ?, ?)";
    // release starts out false, so a connection passed in by the caller is left open.
    boolean release = false;
    if (conn == null) {
      conn = WmDataSourceUtil.getConnection();
      release = true;
    }
    try {
      // Creation runs outside the batch's try block, so on failure the borrowed connection is
      // closed here before the exception is rethrown unchanged.
      createPerspective(conn, persp);
    } catch (LocalizedException ex) {
      if (release) {
        WmSqlUtil.closeConnection(conn);
      }
      throw ex;
    }
    PreparedStatement ps = null;
    try {
      ps = conn.prepareStatement(insertSQL);
      append(ps, persp.getId(), "V", persp.getVendors());
      append(ps, persp.getId(), "T", persp.getTech());
      append(ps, persp.getId(), "S", persp.getSubsys());
      append(ps, persp.getId(), "Q", persp.getQual());
      // All four lists are sent to the database in a single batch execution.
      ps.executeBatch();
    } catch (SQLException ex) {
      trace.error("Cant create perspective " + persp.getUserId() + ":" + persp.getName(), ex);
      throw new LocalizedSQLException(ex, "dictionary.sqlerror");
    } finally {
      WmSqlUtil.close(ps);
      if (release) {
        WmSqlUtil.closeConnection(conn);
      }
    }
    return persp;
  }

  /**
   * Removes only the wb_perspective row with the perspective's id; this method issues no statement
   * against wb_persp_data.
   */
  public void delete(Connection conn, Perspective persp) throws LocalizedException {
    String sql = "DELETE FROM wb_perspective WHERE id = ?";
    // release starts out false, so a caller's connection is left open in the finally block.
    boolean release = false;
    if (conn == null) {
      conn = WmDataSourceUtil.getConnection();
      release = true;
    }
    PreparedStatement ps = null;
    try {
      ps = conn.prepareStatement(sql);
      ps.setInt(1, persp.getId());
      ps.executeUpdate();
    } catch (SQLException ex) {
      trace.error("Cant delete perspective " + persp.getUserId() + ":" + persp.getName(), ex);
      throw new LocalizedSQLException(ex, "dictionary.sqlerror");
    } finally {
      WmSqlUtil.close(ps);
      if (release) {
        WmSqlUtil.closeConnection(conn);
      }
    }
  }
}
