/*
 * Deletes a single document node through a stored function and reports whether the database
 * answered yes. The answer comes back as a VARCHAR out parameter, read by one shared, stateless
 * result processor. It is then compared with "Y", ignoring case.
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

public class RemoveNodeQuery {

  public static boolean execute(Connection connection, DocumentId id) {
    // Uses the shared no-op cancelable instead of null.
    return execute(connection, id, WmNullCancelable.singleton());
  }

  public static boolean execute(Connection connection, DocumentId id, WmCancelable cancelable) {
    final WmSqlCall call = new WmSqlCall(SQL, cancelable);

    call.bind("folder_path", id.getPath());
    call.bind("doc_name", id.getName());
    call.registerOutParameter("result", Types.VARCHAR);

    // Any answer other than "Y" or "y", null included, yields false.
    String returnValue = (String) call.execute(connection, _rp);
    return "Y".equalsIgnoreCase(returnValue);
  }

  private static final String SQL = //
      "{ @result = call pe_browser_api.delete_document(@folder_path, @doc_name)}";

  private static final WmSqlCallResultProcessor _rp = new ResultProcessor();

  private static final class ResultProcessor implements WmSqlCallResultProcessor {

    public Object processCallResults(CallableStatement statement) throws SQLException {
      // Reads parameter index 1, the position of the @result placeholder, which comes first in
      // SQL.
      return statement.getString(1);
    }
  }
}
