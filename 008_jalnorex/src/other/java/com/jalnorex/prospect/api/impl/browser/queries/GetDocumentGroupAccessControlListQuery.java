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

/**
 * Implements getting the group access control list for a particular document.
 *
 */
public class GetDocumentGroupAccessControlListQuery
{
    /**
     * Resolves the document by path and name on the database side; an unknown document yields an
     * empty list rather than an error.
     */
    private static final String GET_GROUP_ACL_SQL =
        "SELECT pm_group_user.getGroupName(group_id), read, write \n"
      + "FROM pm_group_acl \n"
      + "WHERE doc_id = pe_browser_api.get_doc_id(@path, @name)";
    
    /**
     * Used when the numeric id is already at hand, avoiding the path lookup.
     */
    private static final String GET_GROUP_ACL_BY_ID_SQL =
        "SELECT pm_group_user.getGroupName(group_id), read, write \n"
      + "FROM pm_group_acl \n"
      + "WHERE doc_id = @doc_id";
    
    /**
     * Provides a Java data structure containing the list of group permissions for a given
     * document. May be an empty array. 
     */
    public static GroupPermission[] execute(final Connection connection, final DocumentId id)
    {
        WmSqlQuery query = new WmSqlQuery(GET_GROUP_ACL_SQL);
        query.bind("path", id.getPath());
        query.bind("name", id.getName());
        return (GroupPermission[])
               query.execute(connection, new ResultProcessor());
    }
    
    /**
     * Provides a Java data structure containing the list of group permissions for a given
     * document. May be an empty array. 
     */
    public static GroupPermission[] execute(final Connection connection, int docId)
    {
        WmSqlQuery query = new WmSqlQuery(GET_GROUP_ACL_BY_ID_SQL);
        query.bind("doc_id", docId);
        return (GroupPermission[])
               query.execute(connection, new ResultProcessor());
    }
    
    /**
     * Collects the results of a simple ACL query.
     */
    private static final class ResultProcessor implements WmSqlResultProcessor
    {    
        /**
         * Columns are group name, read flag, write flag; any value other than "Y", including null,
         * means no permission.
         */
        public Object processResult(final ResultSet rs) throws SQLException
        {
            List acl = new LinkedList();
            while (rs.next())
            {
                GroupPermission groupPerm = new GroupPermission();
                groupPerm.setGroupId(new GroupId(rs.getString(1)));
                groupPerm.setRead("Y".equals(rs.getString(2)));
                groupPerm.setWrite("Y".equals(rs.getString(3)));
                acl.add(groupPerm);
            }
            // Always returns an array, empty when there are no rows, never null.
            return acl.toArray(new GroupPermission[acl.size()]);
        }
    }
}
