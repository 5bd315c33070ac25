/*
 * Finds the owner of a document by its path and name and wraps the owner's user name in a UserId.
 */
package com.jalnorex.prospect.api.impl.browser.queries;

import com.jalnorex.common.util.sql.WmSqlQuery;
import com.jalnorex.common.util.sql.WmSqlResultProcessor;
import com.jalnorex.prospect.api.document.DocumentId;
import com.jalnorex.prospect.api.security.UserId;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

public class GetDocumentOwnerQuery {

    /**
     * The document id is resolved inside the query, so an unknown path or name simply gives no
     * row.
     */
    private static final String DOC_OWNER_SQL =
        "SELECT PM_group_user.getUserName(USER_ID) \n" +
        " FROM PM_doc_owner_acl_v \n" +
        " WHERE doc_id = pe_browser_api.get_doc_id(@path, @name)";

    public static UserId execute(Connection dbc, DocumentId docLocation) {

        WmSqlQuery q = new WmSqlQuery(DOC_OWNER_SQL);
        q.bind("path", docLocation.getPath());
    	q.bind("name", docLocation.getName());

    	// Only the first row is read; with no row, owner stays null and a UserId is still built
    	// from it.
    	String owner = (String)q.execute(dbc, new WmSqlResultProcessor()
        {
            public Object processResult(ResultSet rs) throws SQLException {

                String userName = null;
                if (rs.next())
        		{
        			userName = rs.getString(1);
        		}

                return userName;
            }
         });

    	return new UserId(owner);
    }

}
