/*
 * Loads the per-user read and write access list for one document from pm_user_acl. One overload
 * resolves a path and name to a document id inside the database; the other takes a numeric id
 * directly. Both bind their parameters into a WmSqlQuery and hand the rows to the shared
 * ResultProcessor, which turns each row into a UserPermission and returns them as an array.
 */
package com.jalnorex.prospect.api.impl.browser.queries;

import com.jalnorex.common.util.sql.WmSqlQuery;
import com.jalnorex.common.util.sql.WmSqlResultProcessor;
import com.jalnorex.prospect.api.document.DocumentId;
import com.jalnorex.prospect.api.security.UserId;
import com.jalnorex.prospect.api.security.UserPermission;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;

public class GetDocumentUserAccessControlListQuery
{

	private static final String GET_USER_ACL_SQL =
		"SELECT pm_group_user.getUserName(user_id), read, write \n" +
		"FROM pm_user_acl \n" +
		"WHERE doc_id = pe_browser_api.get_doc_id(@path, @name)";

	public static UserPermission[] execute(Connection connection, DocumentId documentId)
	{
		WmSqlQuery query = new WmSqlQuery(GET_USER_ACL_SQL);

		query.bind("path", documentId.getPath());
		query.bind("name", documentId.getName());

		return
			(UserPermission[]) query.execute(connection, new ResultProcessor());
	}

	private static final String GET_USER_ACL_BY_ID_SQL =
		"SELECT pm_group_user.getUserName(user_id), read, write \n" +
		"FROM pm_user_acl \n" +
		"WHERE doc_id = @doc_id";

	public static UserPermission[] execute(Connection connection, int docId)
	{
		WmSqlQuery query = new WmSqlQuery(GET_USER_ACL_BY_ID_SQL);

		query.bind("doc_id", docId);

		return
			(UserPermission[]) query.execute(connection, new ResultProcessor());
	}


	private static final class ResultProcessor implements WmSqlResultProcessor
	{
		public Object processResult(ResultSet rs) throws SQLException
		{
		    List acl = new LinkedList();

			while (rs.next())
			{
				UserPermission userPerm = new UserPermission();

				userPerm.setUserId(new UserId(rs.getString(1)));
				// Only the exact, case-sensitive value "Y" sets a flag; "y", "N" or a NULL column
				// all give false.
				userPerm.setRead("Y".equals(rs.getString(2)));
				userPerm.setWrite("Y".equals(rs.getString(3)));

				acl.add(userPerm);
			}

			// When no rows match, the result is an empty array, not null.
			return acl.toArray(new UserPermission[acl.size()]);
		}
	}

}
