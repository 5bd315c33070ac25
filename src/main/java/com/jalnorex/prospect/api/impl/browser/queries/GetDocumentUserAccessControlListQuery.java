/*
 * Fetches a document's user access control list as an array of UserPermission, matching the
 * document either by path and name resolved in SQL or by numeric id. Both entry points use the
 * same stateless result processor, and the rows come back in no defined order because neither
 * query sorts them.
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

  private static final String GET_USER_ACL_BY_ID_SQL =
    "SELECT pm_group_user.getUserName(user_id), read, write \n" +
    "FROM pm_user_acl \n" +
    "WHERE doc_id = @doc_id";

	private static final class ResultProcessor implements WmSqlResultProcessor {
		/**
		 * One-based positions in the SELECT list shared by both queries.
		 */
		private static final int USER_NAME  = 1;
		private static final int USER_READ  = 2;
		private static final int USER_WRITE = 3;

        public Object processResult(ResultSet rs) throws SQLException {
			List al = new LinkedList() ;
			while (rs.next()) {
				UserPermission ap = new UserPermission();
				ap.setUserId(new UserId(rs.getString(USER_NAME))) ;
				// Only an exact "Y" turns a flag on; NULL or any other value gives false.
				ap.setRead("Y".equals(rs.getString(USER_READ)));
				ap.setWrite("Y".equals(rs.getString(USER_WRITE)));
				al.add(ap) ;
			}

			// With no rows the array has length zero, never null.
			UserPermission[] ml = new UserPermission[al.size()];
			al.toArray(ml) ;
			return ml;
        }
	}

	public static UserPermission[] execute(Connection dbc, DocumentId docLocation) {
		WmSqlQuery q = new WmSqlQuery(GET_USER_ACL_SQL);
		q.bind("path", docLocation.getPath()) ;
		q.bind("name", docLocation.getName()) ;
		return (UserPermission[]) q.execute(dbc, new ResultProcessor());
	}

	/**
	 * GetDocumentDetailsQuery calls this with the id from its main query.
	 */
	public static UserPermission[] execute(Connection dbc, int docId) {
		WmSqlQuery q = new WmSqlQuery(GET_USER_ACL_BY_ID_SQL) ;
		q.bind("doc_id", docId) ;

		return (UserPermission[]) q.execute(dbc, new ResultProcessor());
	}
}
