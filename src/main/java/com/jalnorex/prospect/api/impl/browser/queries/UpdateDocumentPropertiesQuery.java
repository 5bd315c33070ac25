/*
 * Writes document properties either one at a time through set_property or in bulk through the
 * pm_doc_properties_tmp table. The bulk paths resolve the document key once and batch-insert every
 * name/value row. They then call a parameterless procedure that either merges the rows into the
 * document's properties or replaces them. The insert must come first, since the procedure is given
 * nothing but the staged rows.
 */
package com.jalnorex.prospect.api.impl.browser.queries;

import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.sql.WmSqlBatchUpdate;
import com.jalnorex.common.util.sql.WmSqlCall;
import com.jalnorex.prospect.api.document.DocumentId;
import com.jalnorex.prospect.api.document.DocumentProperty;

import java.sql.Connection;
import java.sql.Types;

public class UpdateDocumentPropertiesQuery {

  public static void execute(Connection connection, DocumentId id, String name, String value) {
    execute(connection, id, name, value, null);
  }

  public static void execute(Connection connection, DocumentId id, String name, String value,
      WmCancelable cancelable) {

    final WmSqlCall call = new WmSqlCall(SINGLE_UPDATE, cancelable);
    call.bind("path", id.getPath());
    call.bind("name", id.getName());

    // The name is checked before execute, so a null or empty name throws IllegalArgumentException
    // and nothing reaches the database.
    if (name == null || name.length() == 0) {
      throw new IllegalArgumentException("name");
    }

    call.bind("prop_name", name);

    if (value != null) {
      call.bind("prop_value", value);
    } else {
      // A null value is bound as a typed VARCHAR null, because JDBC needs a SQL type when there is
      // no Java value.
      call.bindNull("prop_value", Types.VARCHAR);
    }

    call.execute(connection);
  }

  public static void executeBulkMerge(Connection connection, DocumentId id, DocumentProperty properties[]) {
    executeBulkMerge(connection, id, properties, null);
  }

  public static void executeBulkMerge(Connection connection, DocumentId id,
      DocumentProperty properties[], WmCancelable cancelable) {
    // A null or empty array returns at once and neither procedure runs. Replacing with an empty
    // array therefore leaves the stored properties unchanged.
    if (properties != null && properties.length > 0) {
      insertTempValues(connection, id, properties, cancelable);
      new WmSqlCall(BULK_MERGE_SQL, cancelable).execute(connection);
    }
  }

  public static void executeBulkReplace(Connection connection, DocumentId id, DocumentProperty properties[]) {
    executeBulkReplace(connection, id, properties, null);
  }

  public static void executeBulkReplace(Connection connection, DocumentId id,
      DocumentProperty properties[], WmCancelable cancelable) {
    if (properties != null && properties.length > 0) {
      insertTempValues(connection, id, properties, cancelable);
      new WmSqlCall(BULK_REPLACE_SQL, cancelable).execute(connection);
    }
  }

  private static void insertTempValues(Connection connection, DocumentId id,
      DocumentProperty properties[], WmCancelable cancelable) {
    // The document key is looked up once and then bound into every batch row.
    int docId = GetDocumentIdQuery.execute(connection, id, cancelable);
    final WmSqlBatchUpdate update = new WmSqlBatchUpdate(BULK_INSERT_SQL, cancelable);
    for (int i = 0; i < properties.length; i++) {
      update.bind("doc_id", docId);

      String name = properties[i].getName();

      if (name == null || name.length() == 0) {
        // Validation runs inside the loop, so if index 2 has an empty name, rows 0 and 1 are
        // already bound but the throw comes before update.execute and nothing is inserted.
        throw new IllegalArgumentException("properties[" + i + "].name");
      }

      update.bind("prop_name", properties[i].getName());

      String value = properties[i].getValue();

      if (value != null) {
        update.bind("prop_value", value);
      } else {
        update.bindNull("prop_value", Types.VARCHAR);
      }

      update.bindBatch();
    }

    update.execute(connection);
  }

  private static final String BULK_INSERT_SQL = //
      "INSERT INTO pm_doc_properties_tmp " + //
          "\n           (document_id, name, value)" + //
          "\n    VALUES (@doc_id, @prop_name, @prop_value)"; //

  private static final String BULK_MERGE_SQL = //
      "{ call pe_browser_api.merge_properties }"; //

  private static final String BULK_REPLACE_SQL = //
      "{ call pe_browser_api.replace_properties }"; //

  private static final String SINGLE_UPDATE = //
      "{ call pe_browser_api.set_property(@path, @name, @prop_name, @prop_value) }";

}
