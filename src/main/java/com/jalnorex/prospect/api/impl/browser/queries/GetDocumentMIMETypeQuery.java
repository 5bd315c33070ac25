/*
 * Looks up a document's MIME type by path and name through a database function whose result comes
 * back in the registered VARCHAR out parameter @mime. One stateless result processor instance is
 * shared by both overloads.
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

public class GetDocumentMIMETypeQuery
{
  private static final String SQL = "{ @mime = call pe_browser_api.get_mime_type(@path, @name) }";

  private static final WmSqlCallResultProcessor _rp = new ResultProcessor();

  public static final String execute(Connection dbc, DocumentId docLocation)
  {
    // Runs with the shared no-op cancelable.
    return execute(dbc, docLocation, WmNullCancelable.singleton());
  }

  public static final String execute(Connection dbc, DocumentId docLocation, WmCancelable cancelable) {
    WmSqlCall mq = new WmSqlCall(SQL, cancelable);
    mq.bind("path", docLocation.getPath());
    mq.bind("name", docLocation.getName());

    mq.registerOutParameter("mime", Types.VARCHAR);

    return (String) mq.execute(dbc, _rp);
  }

  private static final class ResultProcessor implements WmSqlCallResultProcessor
  {
    public Object processCallResults(CallableStatement cs) throws SQLException
    {
      // Reads index 1, the out slot filled by @mime; SQL NULL comes back as a null String.
      return cs.getString(1);
    }
  }
}
