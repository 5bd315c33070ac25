/*
 * Creates an external document record through a stored database function and returns the new
 * document's integer id. The shorter executeCreate overload delegates to the full one. The full
 * one binds six named inputs into a WmSqlCall, registers the ext_doc_id return value as an integer
 * output, and runs the call. A shared result processor then reads back that integer.
 */
package com.jalnorex.prospect.api.impl.browser.queries;

import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.sql.WmSqlCall;
import com.jalnorex.common.util.sql.WmSqlCallResultProcessor;
import com.jalnorex.prospect.api.security.UserId;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

public class CreateExternalDocumentQuery
{
	private static final String CREATE_SQL = "{@ext_doc_id = call pe_browser_api.create_extdoc(@path, @name, @filename, @mime, @size_bytes, @caller)}";
	/**
	 * One instance serves every call because the processor has no fields and keeps no state.
	 */
	private static final WmSqlCallResultProcessor resultProcessor = new ResultProcessor();

	public static final int executeCreate(Connection conn, String newPath, String newName, String fileName, String mime, long sizeBytes, UserId caller)
	{
		// Uses the null cancelable when the caller does not supply one.
		return executeCreate(conn, newPath, newName, fileName, mime, sizeBytes, caller, WmNullCancelable.singleton());
	}

	public static final int executeCreate(Connection conn, String newPath, String newName, String fileName, String mime, long sizeBytes, UserId caller,
	                                      WmCancelable cancelable)
	{
		WmSqlCall sqlCall = new WmSqlCall(CREATE_SQL, cancelable);

		sqlCall.bind("path", newPath);
		sqlCall.bind("name", newName);
		sqlCall.bind("filename", fileName);
		sqlCall.bind("mime", mime);
		sqlCall.bind("size_bytes", sizeBytes);
		// caller must not be null, because its user id is read here.
		sqlCall.bind("caller", caller.getUserId());
		// Registering this output as an INTEGER lets the processor read it with getInt.
		sqlCall.registerOutParameter("ext_doc_id", Types.INTEGER);

		return ((Integer)sqlCall.execute(conn, resultProcessor)).intValue();
	}

	private static final class ResultProcessor implements WmSqlCallResultProcessor
	{
		public Object processCallResults(CallableStatement stmt) throws SQLException
		{
			// Reads index 1, the registered ext_doc_id out parameter. An SQL NULL comes back as 0.
			return new Integer(stmt.getInt(1));
		}
	}
}
