/*
 * Writes one property name and value onto a document through the set_property stored procedure.
 * Both name and value are bound as given, with no check for empty or null input.
 */
package com.jalnorex.prospect.api.impl.browser.queries;

import com.jalnorex.common.util.sql.WmSqlCall;
import com.jalnorex.prospect.api.document.DocumentId;
import com.jalnorex.prospect.api.document.DocumentProperty;

import java.sql.Connection;

public class SetDocumentPropertyQuery {

  public static void execute(Connection connection, DocumentId id, DocumentProperty property) {
    final WmSqlCall call = new WmSqlCall(SET_DOC_PROPERTY_CALL);
    call.bind("path", id.getPath());
    call.bind("name", id.getName());
    call.bind("prop_name", property.getName());
    call.bind("prop_value", property.getValue());
    call.execute(connection);
  }

  private static final String SET_DOC_PROPERTY_CALL = //
      "{ call pe_browser_api.set_property(@path, @name, @prop_name, @prop_value) }";
}
