/*
 * Looks up a single document by path and name and returns its default group name with group read
 * and write flags as a GroupPermission. It returns null when no document matches.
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

public class GetDocumentDefaultGroupQuery
{
   /**
    * The group name comes from PM_group_user.getGroupName; the flags are stored as 'Y' or other
    * values.
    */
   private static final String DEFAULT_GROUP_SQL =
      "SELECT PM_group_user.getGroupName(group_id), group_read, group_write \n" +
      " FROM pm_document \n" +
      " WHERE document_id = pe_browser_api.get_doc_id(@path, @name)";

   public static GroupPermission execute(Connection connection, DocumentId target)
   {
      WmSqlQuery query = new WmSqlQuery(DEFAULT_GROUP_SQL);
      query.bind("path", target.getPath());
      query.bind("name", target.getName());

      return (GroupPermission)query.execute(connection, new WmSqlResultProcessor()
         {
            public Object processResult(ResultSet resultSet) throws SQLException
            {
               GroupPermission gp = null;

               // Only the first row is read; if there are none, gp stays null.
               if (resultSet.next())
               {
                  gp = new GroupPermission();
                  gp.setGroupId(new GroupId(resultSet.getString(1)));
                  gp.setRead("Y".equals(resultSet.getString(2)));
                  gp.setWrite("Y".equals(resultSet.getString(3)));
               }

               return gp;
            }
         }
      );
   }
}
