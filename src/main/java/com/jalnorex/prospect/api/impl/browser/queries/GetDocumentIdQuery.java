/*
 * Resolves a document's numeric id from its path and name through a database function with an
 * INTEGER out parameter, and returns -1 when the function yields NULL.
 */
package com.jalnorex.prospect.api.impl.browser.queries;

import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.sql.WmSqlCall;
import com.jalnorex.common.util.sql.WmSqlCallResultProcessor;
import com.jalnorex.prospect.api.document.DocumentId;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

class GetDocumentIdQuery
{
  private static final String SQL = "{ @doc_id = call pe_browser_api.get_doc_id(@path, @name) }";

  /**
   * Stateless, so a single instance is shared by every call.
   */
  private static final WmSqlCallResultProcessor _rp = new ResultProcessor();

  public static int execute(Connection dbc, DocumentId docLocation, WmCancelable cancelable)
  {
    WmSqlCall gi = new WmSqlCall(SQL, cancelable);
    gi.bind("path", docLocation.getPath());
    gi.bind("name", docLocation.getName());
    gi.registerOutParameter("doc_id", Types.INTEGER);

    Integer result = (Integer) gi.execute(dbc, _rp);
    return (result != null) ? result.intValue() : -1;
  }

  private static final class ResultProcessor implements WmSqlCallResultProcessor
  {
    public Object processCallResults(CallableStatement cs) throws SQLException
    {
      // getInt returns 0 for SQL NULL, so wasNull is what tells a real id of 0 apart from no id;
      // null then becomes -1 in execute.
      int id = cs.getInt(1);
      return (cs.wasNull()) ? null : new Integer(id);
    }
  }
}
