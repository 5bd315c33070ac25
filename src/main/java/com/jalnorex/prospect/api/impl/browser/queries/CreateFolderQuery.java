/*
 * Creates a folder through the pe_browser_api.create_folder stored procedure and returns the
 * integer folder id that the procedure reports. Path, name, creator, description, MIME type,
 * retention days and two retention flags are bound as named parameters, and the output id is read
 * by a result processor after the call runs. The shorter overload passes a no-op cancelable.
 */
package com.jalnorex.prospect.api.impl.browser.queries;

import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.sql.WmSqlCall;
import com.jalnorex.common.util.sql.WmSqlCallResultProcessor;
import com.jalnorex.prospect.api.document.Folder;
import com.jalnorex.prospect.api.security.UserId;

import lombok.SneakyThrows;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

public class CreateFolderQuery
{
	/**
	 * The output folder_id is the first parameter marker, which is why the result processor below
	 * reads index 1.
	 */
	private static final String SQL =
		"{ @folder_id = call pe_browser_api.create_folder(@folder_path, @folder_name, @user_name, "
		+ "@description, @retention_days, @retain, @inherit_retention, @mime_type)}";

	public static final int execute(Connection conn, Folder newFolder, UserId creatingUser)
	{
		return execute(conn, newFolder, creatingUser, WmNullCancelable.singleton());
	}

	@SneakyThrows
	public static final int execute(Connection conn, Folder newFolder, UserId creatingUser, WmCancelable cancelable)
	{
		WmSqlCall sqlCall = new WmSqlCall(SQL, cancelable);

		sqlCall.bind("folder_path", newFolder.getId().getPath());
		sqlCall.bind("folder_name", newFolder.getId().getName());
		sqlCall.bind("user_name", creatingUser.getUserId());

		if (newFolder.getDescription() != null)
		{
			sqlCall.bind("description", newFolder.getDescription());
		}
		else
		{
			// A missing description is sent as a typed SQL NULL.
			sqlCall.bindNull("description", Types.VARCHAR);
		}

		String mime = newFolder.getMIMEType();
		sqlCall.bind("mime_type", (mime != null) ? mime : "application/x-jalnorex-folder");

		int retentionDays = newFolder.getRetentionDays();

		// A negative value means no retention, so -1 is sent as NULL while 0 is sent as 0.
		if (retentionDays < 0)
		{
			sqlCall.bindNull("retention_days", Types.INTEGER);
		}
		else
		{
			sqlCall.bind("retention_days", retentionDays);
		}

		// Both flags are passed as "Y" or "N" strings rather than booleans.
		sqlCall.bind("retain", newFolder.isRetainFolder() ? "Y" : "N");
		sqlCall.bind("inherit_retention", newFolder.isInheritRetention() ? "Y" : "N");

		sqlCall.registerOutParameter("folder_id", Types.INTEGER);

		WmSqlCallResultProcessor resultProcessor = new WmSqlCallResultProcessor()
		{
			public Object processCallResults(CallableStatement stmt) throws SQLException
			{
				return new Integer(stmt.getInt(1));
			}
		};

		return ((Integer)sqlCall.execute(conn, resultProcessor)).intValue();
	}
}
