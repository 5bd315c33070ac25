package com.jalnorex.prospect.enterprise.api.dao;

import com.jalnorex.common.util.sql.WmSqlQuery;
import com.jalnorex.common.util.sql.WmSqlResultProcessor;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

public class DoesDocumentFullNameExistDAO {
  /**
   * Name match ignores case on both sides, so "Report" and "REPORT" count as the same document in
   * one folder.
   */
  private static final String SQL = 
    "SELECT count(*) FROM PM_DOCUMENT WHERE UPPER(NAME) = UPPER(@documentName) and "+
    "PARENT_DOC_ID = @folderId";

  private static final ResultHandler _rh = new ResultHandler();

  /**
   * Will query whether a Document name already exists in the given folder.
   * 
   * @param conn DB Connection
   * @param docFullName The fully qualified document name
   * @param folderId The folder id we are going to check for the document
   * @return true if the docFullName exists in the given folder
   */
  public static final boolean execute(Connection conn, String docFullName, int folderId){
    // Set up the query manager
    WmSqlQuery q = new WmSqlQuery(SQL);

    // Bind variables
    q.bind( "folderId", folderId);
    // Binding order does not matter because placeholders are matched by name.
    q.bind( "documentName", docFullName);

    // execute 
    int x = ((Integer) q.execute( conn, _rh)).intValue();

    // Any count above zero means a clash, including duplicates already present.
    return x > 0;
  }

  private static final class ResultHandler implements WmSqlResultProcessor {
    public Object processResult(ResultSet rs) throws SQLException {
      int numDocs = 0;
      // count(*) always yields one row; the guard just leaves zero if none comes back.
      if( rs.next()) {
        numDocs = rs.getInt(1);
      }
      return new Integer( numDocs);
    }
  }  
}
