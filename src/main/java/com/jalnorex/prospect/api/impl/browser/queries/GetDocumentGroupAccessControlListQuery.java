/*
 * Fetches the group access control list of a document as an array of GroupPermission, either by
 * resolving a path and name inside the SQL or by the numeric document id. Both entry points bind
 * their placeholders and use the same stateless result processor, so every row maps to a
 * permission in the same way. Neither query orders its rows.
 */
package com.jalnorex.prospect.api.impl.browser.queries;

import com.jalnorex.common.util.sql.WmSqlQuery;
import com.jalnorex.common.util.sql.WmSqlResultProcessor;
import com.jalnorex.prospect.api.document.DocumentId;
import com.jalnorex.prospect.api.security.GroupId;
import com.jalnorex.prospect.api.security.GroupPermission;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;

public class GetDocumentGroupAccessControlListQuery
{
  private static final String GET_GROUP_ACL_SQL =
    "SELECT pm_group_user.getGroupName(group_id), read, write \n" +
    "FROM pm_group_acl \n" +
    "WHERE doc_id = pe_browser_api.get_doc_id(@path, @name)";

  private static final String GET_GROUP_ACL_BY_ID_SQL =
    "SELECT pm_group_user.getGroupName(group_id), read, write \n" +
    "FROM pm_group_acl \n" +
    "WHERE doc_id = @doc_id";

	private static final class ResultProcessor implements WmSqlResultProcessor {

		/**
		 * One-based positions in the SELECT list of both queries.
		 */
		private static final int GROUP_NAME  = 1;
		private static final int GROUP_READ  = 2;
		private static final int GROUP_WRITE = 3;

        public Object processResult(ResultSet rs) throws SQLException {
			List al = new LinkedList() ;

			while (rs.next()) {
				GroupPermission ap = new GroupPermission();
				ap.setGroupId(new GroupId(rs.getString(GROUP_NAME))) ;
				// Only an exact "Y" grants read or write; NULL or any other value gives false.
				ap.setRead("Y".equals(rs.getString(GROUP_READ)));
				ap.setWrite("Y".equals(rs.getString(GROUP_WRITE)));
				al.add(ap) ;
			}

			// An empty result yields a zero-length array rather than null.
			GroupPermission[] ml = new GroupPermission[al.size()];
			al.toArray(ml) ;
			return ml;
        }
	}

	public static GroupPermission[] execute(Connection dbc, DocumentId docLocation) {
		WmSqlQuery q = new WmSqlQuery(GET_GROUP_ACL_SQL);
		q.bind("path", docLocation.getPath()) ;
		q.bind("name", docLocation.getName()) ;
		return (GroupPermission[]) q.execute(dbc, new ResultProcessor());
	}

	/**
	 * Used by GetDocumentDetailsQuery with the id it has already read from its main query.
	 */
	public static GroupPermission[] execute(Connection dbc, int docId) {
		WmSqlQuery q = new WmSqlQuery(GET_GROUP_ACL_BY_ID_SQL) ;
		q.bind("doc_id", docId) ;
		return (GroupPermission[]) q.execute(dbc, new ResultProcessor());
	}
}
