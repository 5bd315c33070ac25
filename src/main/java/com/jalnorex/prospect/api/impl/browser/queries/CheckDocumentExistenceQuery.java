/*
 * Tests whether a document exists by looking up its numeric id through GetDocumentIdQuery and
 * counting any value above zero as found.
 */
package com.jalnorex.prospect.api.impl.browser.queries;

import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.prospect.api.document.DocumentId;

import java.sql.Connection;

public class CheckDocumentExistenceQuery
{
	public static boolean execute(Connection conn, DocumentId docId)
	{
		return execute(conn, docId, null);
	}

	public static boolean execute(Connection conn, DocumentId docId, WmCancelable cancelable)
	{
		return (GetDocumentIdQuery.execute(conn, docId, cancelable) > 0);
	}
}
