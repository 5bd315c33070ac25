/*
 * Asks a stored function whether a user holds read or write permission on a document identified by
 * path and name, and turns its Y/N answer into a boolean. The four-argument overload passes the
 * null cancelable, so the call cannot be cancelled. Both overloads share one stateless result
 * processor that reads the function's return value.
 */
package com.jalnorex.prospect.api.impl.browser.queries;

import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.sql.WmSqlCall;
import com.jalnorex.common.util.sql.WmSqlCallResultProcessor;
import com.jalnorex.prospect.api.document.DocumentId;
import com.jalnorex.prospect.api.security.UserId;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

public class GetPermissionQuery
{
	
	public static final boolean execute(Connection connection, String permission, DocumentId documentId, UserId userid)
	{
		return execute(connection, permission, documentId, userid, WmNullCancelable.singleton());
	}

	public static final boolean execute(Connection connection, String permission, DocumentId documentId, UserId userid, WmCancelable cancelable)
	{
		if(!permission.equalsIgnoreCase("read") && !permission.equalsIgnoreCase("write"))
			throw new IllegalArgumentException("invalid permission type " + permission);

		// The permission text is spliced into the procedure name, so "read" calls
		// get_read_permission. The check above keeps any other word out of the SQL, and the
		// caller's casing is kept as given.
		final String SQL = "{@perm = call pe_browser_api.get_" + permission +
				"_permission(@path, @name, @user)}";

		WmSqlCall procCall = new WmSqlCall(SQL, cancelable);
		procCall.bind("path", documentId.getPath());
		procCall.bind("name", documentId.getName());
		procCall.bind("user", userid.getUserId());
		procCall.registerOutParameter("perm", Types.VARCHAR);
		String perm = (String)procCall.execute(connection, _rp);

		// The comparison ignores case, so "y" also grants permission, while a NULL result gives
		// false.
		return "Y".equalsIgnoreCase(perm);
	}
	
	
	 /////////////////////////////////////////////////////////////////
    // inner classes
    /////////////////////////////////////////////////////////////////

    private static final class ResultProcessor implements WmSqlCallResultProcessor
    {
    	public Object processCallResults(CallableStatement stmt) throws SQLException
    	{
    		// Reads the out parameter at index 1, which is the registered perm result. A NULL
    		// result is passed back as null.
    		return stmt.getString(1);
    	}
    }
    private static final WmSqlCallResultProcessor _rp = new ResultProcessor();
	
}
