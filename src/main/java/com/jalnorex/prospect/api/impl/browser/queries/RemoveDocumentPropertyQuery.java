/*
 * Deletes one named property of a document in a single DELETE statement. The database resolves the
 * document's key from its folder path and name. The number of rows removed is not returned to the
 * caller.
 */
package com.jalnorex.prospect.api.impl.browser.queries;

import com.jalnorex.common.util.sql.WmSqlUpdate;
import com.jalnorex.prospect.api.document.DocumentId;

import java.sql.Connection;

public class RemoveDocumentPropertyQuery {

  public static void execute(Connection connection, DocumentId id, String name) {
    WmSqlUpdate update = new WmSqlUpdate(DELETE_SQL);
    update.bind("path", id.getPath());
    update.bind("name", id.getName());
    update.bind("prop_name", name);
    update.execute(connection);
  }

  private static final String DELETE_SQL = //
      "DELETE FROM PM_doc_properties " + //
	      "\nWHERE document_id = pe_browser_api.get_doc_id(@path, @name) " + //
	      "\n  AND name = @prop_name"; //

}
