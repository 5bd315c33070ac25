package com.jalnorex.prospect.enterprise.util;

import com.jalnorex.common.util.WmJBossConnectionUtil;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.jdbc.OracleResultSet;
import oracle.sql.CLOB;
import oracle.xdb.XMLType;

public class OracleUtils {

  /**
   * Retrieves an XML value from an Oracle result set.
   *
   * @param rset  (Oracle) result set object
   * @param col  column number containing xml data
   * @return  string representation of XML value
   * @throws java.sql.SQLException
   */
  public static String getXmlType(ResultSet rset, int col) throws SQLException {
    // The driver's own result set is reached through the connection wrapper, because XMLType needs
    // getOPAQUE.
    OracleResultSet ors = (OracleResultSet)WmJBossConnectionUtil.unwrap(rset);
    XMLType xml = XMLType.createXML(ors.getOPAQUE(col));
    // wasNull is checked after the read, so a SQL NULL column gives null rather than an XML
    // string.
    return !ors.wasNull() ? xml.getStringVal() : null;
  }

  /**
   * Makes a temporary (session) CLOB holding the given text, for binding to a statement of the
   * given (native Oracle) connection.
   */
  public static CLOB getCLOB(String data, Connection connection) throws SQLException {
    CLOB clob = CLOB.createTemporary(connection, true, CLOB.DURATION_SESSION);
    clob.setString(1, data);
    return clob;
  }

  private OracleUtils() {}
}
