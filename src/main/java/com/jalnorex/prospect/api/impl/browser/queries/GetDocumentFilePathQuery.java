/*
 * Resolves a document's stored file path by calling a database function with the document's path
 * and name, and returns its VARCHAR out value, which is null when the function returns NULL.
 */
package com.jalnorex.prospect.api.impl.browser.queries;

import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.sql.WmSqlCall;
import com.jalnorex.common.util.sql.WmSqlCallResultProcessor;
import com.jalnorex.prospect.api.document.DocumentId;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

public class GetDocumentFilePathQuery
{
  private static final String SQL = "{ @file_path = call pe_browser_api.get_document_file_path(@path, @name) }";

  public static String execute(Connection dbc, DocumentId docLocation)
  {
    // Runs with the shared no-op cancelable.
    return execute(dbc, docLocation, WmNullCancelable.singleton());
  }

  public static String execute(Connection dbc, DocumentId docLocation, WmCancelable cancelable) {
    WmSqlCall fp = new WmSqlCall(SQL, cancelable);
    fp.bind("path", docLocation.getPath());
    fp.bind("name", docLocation.getName());
    fp.registerOutParameter("file_path", Types.VARCHAR);

    return (String) fp.execute(dbc, new WmSqlCallResultProcessor() {
      public Object processCallResults(CallableStatement cs) throws SQLException {
        // Index 1 is read because @file_path is the first placeholder in the call string and is
        // registered as the out parameter.
        return cs.getString(1);
      }
    });
  }
}
