/*
 * Deletes a batch of documents in three steps on one connection. First it stages their path and
 * name pairs in pm_doc_remove_tmp. Next it runs one stored procedure, passing only the caller's
 * user name. Finally it reads back the rows still left in that table. The procedure receives no
 * document list, so the staging insert must come before it and the read must follow it. The rows
 * read back are mapped to the caller's own DocumentId objects through a "path/name" key.
 */
package com.jalnorex.prospect.api.impl.browser.queries;

import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.sql.WmSqlBatchUpdate;
import com.jalnorex.common.util.sql.WmSqlCall;
import com.jalnorex.common.util.sql.WmSqlQuery;
import com.jalnorex.common.util.sql.WmSqlResultProcessor;
import com.jalnorex.prospect.api.document.DocumentId;
import com.jalnorex.prospect.api.impl.CallerPrincipal;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RemoveNodesQuery {

  public static DocumentId[] execute(Connection connection, DocumentId[] ids,
      CallerPrincipal caller) {
    return execute(connection, ids, caller, WmNullCancelable.singleton());
  }

  public static DocumentId[] execute(Connection connection, DocumentId[] ids,
      CallerPrincipal caller, WmCancelable cancelable) {
    final WmSqlCall call = new WmSqlCall(SQL, cancelable);
    call.bind("user", caller.getUserName());
    // Staging happens after the call is built but before it executes, because the procedure works
    // only from the staged rows.
    insertTempValues(connection, ids, cancelable);
    call.execute(connection);
    // Returns those input DocumentId objects whose rows remain in the temp table after the
    // procedure, or null when none remain.
    return (DocumentId[]) new WmSqlQuery(RESULT_SQL, cancelable).execute(connection, new ResultProcessor(
        connection, ids));
  }

  private static void insertTempValues(Connection connection, DocumentId[] docId,
      WmCancelable cancelable) {
    final WmSqlBatchUpdate update = new WmSqlBatchUpdate(BULK_INSERT_SQL, cancelable);

    for (int i = 0; i < docId.length; i++) {
      // Rows are numbered from 1 in array order, so ids {a, b} are staged with ids 1 and 2.
      update.bind("id", i + 1);
      update.bind("path", docId[i].getPath());
      update.bind("name", docId[i].getName());
      update.bindBatch();
    }

    update.execute(connection);
  }

  private static final String BULK_INSERT_SQL = //
      "INSERT INTO pm_doc_remove_tmp " + //
          "\n           (id, path, name)" + //
          "\n    VALUES (@id, @path, @name)"; //

  private static final String SQL = //
      "{call pe_browser_api.delete_documents(@user)}";

  public static final String RESULT_SQL = //
      "SELECT path, name from pm_doc_remove_tmp"; //

  private static final class ResultProcessor implements WmSqlResultProcessor {

    public ResultProcessor(Connection connection, DocumentId[] documentId) {
      _connection = connection;
      this.documentId = documentId;
    }

    public Object processResult(ResultSet resultSet) throws SQLException {
      final List list = new ArrayList();
      Map map = null;
      while (resultSet.next()) {
        // The lookup map is built lazily on the first row, so an empty result never builds it.
        if (map == null) {
          map = toMap(documentId);
        }
        // The key joins path and name with a slash: path "/reports" and name "q1" give
        // "/reports/q1". A row with no matching input adds null to the list.
        list.add(map.get(resultSet.getString(1) + "/" + resultSet.getString(2)));
      }

      // An empty result returns null rather than an empty array.
      if (list.size() == 0) {
        return null;
      } else {
        return (DocumentId[]) list.toArray(new DocumentId[list.size()]);
      }
    }

    private Map toMap(DocumentId docIds[]) {
      Map map = new HashMap();
      for (int i = 0; i < docIds.length; i++) {
        // A later entry with the same path and name replaces an earlier one, so duplicate inputs
        // map back to the last instance.
        map.put(docIds[i].getPath() + "/" + docIds[i].getName(), docIds[i]);
      }
      return map;
    }

    private final Connection _connection;
    private final DocumentId documentId[];
  }
}
