/*
 * Counts the rows a database user owns across a fixed set of tables and sums them into one figure.
 * countAllUserObjects first turns the user name into an id with findUserIdByName, then calls
 * fifteen of the per-table count methods in turn. Each of those methods goes through executeCount,
 * which builds a count(*) query from a table name and a user-id column name and reads the single
 * result row through CountResultHandler. All methods are static and keep no state between calls,
 * and the caller supplies and owns the connection.
 */
package com.jalnorex.prospect.enterprise.api.dao;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.LocalizedMessage;
import com.jalnorex.common.util.sql.WmSqlQuery;
import com.jalnorex.common.util.sql.WmSqlResultProcessor;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

public class DBUserDao {

    public static final int NEW_USER_DEFAULT_OBJECTS = 2;

    /**
     * Prefix for every count query. executeCount appends the table, " where ", the column and the
     * id, so countReports with id 42 runs "select count(*) as usercount from PM_REPORT where
     * UserId=42". CountResultHandler reads the result through the usercount alias.
     */
    private static String COUNT_SQL = "select count(*) as usercount from ";

    private static final String DOCUMENT_TABLE =  "PM_DOCUMENT";

    private static final String REPORT_TABLE =  "PM_REPORT";

    private static final String SCHEDULE_TABLE =  "RG_Schedule";

    private static final String FOLDER_TABLE =  "PM_FOLDER";

    private static final String JOB_GROUP_TABLE =  "JOB_GROUP";

    private static final String USER_GROUP_TABLE =  "PM_USER_Group";

    private static final String USER_ACL_TABLE =  "PM_User_acl";

    private static final String USER_ACL_MASK_TABLE =  "PM_User_acl_mask";

    private static final String GRAPH_TABLE =  "PM_Graph";

    private static final String TEMPLATE_TABLE =  "PM_TEMPLATE";

    private static final String MAP_TABLE =  "PM_MAP";

    private static final String CONFIG_TEMPLATE_TABLE =  "PM_Cfgtpl";

    private static final String NOTIFICATION_TABLE =  "PM_Notification";

    private static final String CHANSETPLAN_TABLE =  "PM_Chansetplan";

    private static final String PREFERENCES_TABLE =  "WB_Preferences";

    private static final String SCENARIO_TABLE =  "PM_Scenario";

    private static final String BUSY_HOUR_TABLE =  "PM_BusyHour";

    /**
     * The user-id column has two spellings across the tables. PM_DOCUMENT, PM_USER_Group,
     * PM_User_acl, PM_User_acl_mask and WB_Preferences are counted on User_Id, and every other
     * table on UserId.
     */
    private static String USERID = "UserId";
    private static String USER_ID = "User_Id";

    /**
     * Turns the count(*) result into an Integer. The constructor stores the data source name, but
     * processResult never reads it.
     */
    private static final class CountResultHandler implements WmSqlResultProcessor {

        private String _dataSourceName = null;

        public CountResultHandler( String dataSourceName ) {
            _dataSourceName = dataSourceName;
        }

        public Object processResult( ResultSet rs ) throws SQLException {
            int count = 0;
            // If the query returns no row, the handler still gives 0 rather than null, so each
            // int-returning count method can unbox the result.
            if( rs.next() ) {
                count = rs.getInt("usercount");
            }
            return new Integer( count );
        }
    }




    /**
     * Reads the ID column of the first matching pm_user row, or returns null when nothing matched.
     * Only the first row is read, even if several names differ only in case.
     */
    private static final class FindUserResultHandler implements WmSqlResultProcessor {

        private String _dataSourceName = null;

        public FindUserResultHandler( String dataSourceName ) {
            _dataSourceName = dataSourceName;
        }

        public Object processResult( ResultSet rs ) throws SQLException {
            Integer userName = null;
            if( rs.next() ) {
                userName = new Integer(rs.getInt("ID"));
            }
            return userName;
        }
    }

    public static int countDocument( Connection connection, String dataSourceName, int userIdValue ) {
        return executeCount( connection, dataSourceName, DOCUMENT_TABLE, USER_ID, userIdValue );
    }

    public static int countReports( Connection connection, String dataSourceName, int userIdValue ) {
        return executeCount( connection, dataSourceName, REPORT_TABLE, USERID, userIdValue );
    }

    public static int countSchedules( Connection connection, String dataSourceName, int userIdValue ) {
        return executeCount( connection, dataSourceName, SCHEDULE_TABLE, USERID, userIdValue );
    }

    public static int countFolders( Connection connection, String dataSourceName, int userIdValue ) {
        return executeCount( connection, dataSourceName, FOLDER_TABLE, USERID, userIdValue );
    }

    public static int countJobGroup( Connection connection, String dataSourceName, int userIdValue ) {
        return executeCount( connection, dataSourceName, JOB_GROUP_TABLE, USERID, userIdValue );
    }

    public static int countTemplates( Connection connection, String dataSourceName, int userIdValue ) {
        return executeCount( connection, dataSourceName, TEMPLATE_TABLE, USERID, userIdValue );
    }

    public static int countUserGroup( Connection connection, String dataSourceName, int userIdValue ) {
        return executeCount( connection, dataSourceName, USER_GROUP_TABLE, USER_ID, userIdValue );
    }

    public static int countUserACL( Connection connection, String dataSourceName, int userIdValue ) {
        return executeCount( connection, dataSourceName, USER_ACL_TABLE, USER_ID, userIdValue );
    }

    public static int countUserACLMask( Connection connection, String dataSourceName, int userIdValue ) {
        return executeCount( connection, dataSourceName, USER_ACL_MASK_TABLE, USER_ID, userIdValue );
    }

    public static int countGraph( Connection connection, String dataSourceName, int userIdValue ) {
        return executeCount( connection, dataSourceName, GRAPH_TABLE, USERID, userIdValue );
    }

    public static int countMap( Connection connection, String dataSourceName, int userIdValue ) {
        return executeCount( connection, dataSourceName, MAP_TABLE, USERID, userIdValue );
    }

    public static int countConfigTemplates( Connection connection, String dataSourceName, int userIdValue ) {
        return executeCount( connection, dataSourceName, CONFIG_TEMPLATE_TABLE, USERID, userIdValue );
    }


    public static int countNotification( Connection connection, String dataSourceName, int userIdValue) {
        return executeCount( connection, dataSourceName, NOTIFICATION_TABLE, USERID, userIdValue );
    }






    public static int countChansetPlan( Connection connection, String dataSourceName, int userIdValue ) {
        return executeCount( connection, dataSourceName, CHANSETPLAN_TABLE, USERID, userIdValue );
    }

    public static int countPreferences( Connection connection, String dataSourceName, int userIdValue ) {
        return executeCount( connection, dataSourceName, PREFERENCES_TABLE, USER_ID, userIdValue );
    }
    public static int countScenarios( Connection connection, String dataSourceName, int userIdValue ) {
        return executeCount( connection, dataSourceName, SCENARIO_TABLE, USERID, userIdValue );
    }
    public static int countBusyHour( Connection connection, String dataSourceName, int userIdValue ) {
        return executeCount( connection, dataSourceName, BUSY_HOUR_TABLE, USERID, userIdValue );
    }

    /**
     * Resolves the name to an id, then adds the counts from fifteen tables, one query each, in the
     * order below. A user owning 3 reports, 2 folders and nothing else gives 5. An unknown name
     * throws from the lookup before any count query runs.
     */
    public static int countAllUserObjects( Connection connection, String dataSourceName, String userName) throws LocalizedException {
        int count = 0;
        int userId = findUserIdByName(connection, dataSourceName, userName);

        count += countBusyHour(connection, dataSourceName, userId);
        count += countChansetPlan(connection, dataSourceName, userId);
        count += countConfigTemplates(connection, dataSourceName, userId);
        count += countDocument(connection, dataSourceName, userId);
        count += countFolders(connection, dataSourceName, userId);
        count += countGraph(connection, dataSourceName, userId);
        count += countJobGroup(connection, dataSourceName, userId);
        count += countMap(connection, dataSourceName, userId);
        count += countNotification(connection, dataSourceName, userId);
        count += countPreferences(connection, dataSourceName, userId);
        count += countReports(connection, dataSourceName, userId);
        count += countScenarios(connection, dataSourceName, userId);
        count += countSchedules(connection, dataSourceName, userId);
        count += countTemplates(connection, dataSourceName, userId);
        count += countUserACL(connection, dataSourceName, userId);

        return count;
    }




    /**
     * Builds the query text by joining the table, column and id, then runs it through a new
     * CountResultHandler. The returned Integer is never null because that handler always yields a
     * value.
     */
    public static Integer executeCount( Connection connection, String dataSourceName, String tableName, String userIdSyntax, int userIdValue ) {
        WmSqlQuery query = new WmSqlQuery( COUNT_SQL + tableName + " where " + userIdSyntax + "=" + userIdValue );
        return (Integer) query.execute( connection, new CountResultHandler( dataSourceName ) );
    }

    /**
     * Matches the name without regard to case, because both the NAME column and the bound value
     * are upper-cased; "admin" and "Admin" find the same row. A null name fails with
     * NullPointerException at toUpperCase.
     */
    public static int findUserIdByName(Connection connection, String dataSourceName, String userName) throws LocalizedException {
        int userId = 0;
        WmSqlQuery query = new WmSqlQuery( "SELECT ID FROM pm_user where  UPPER(NAME) = @user_name");
        query.bind("user_name", userName.toUpperCase());
        Integer userIdObj = (Integer) query.execute( connection, new FindUserResultHandler( dataSourceName ) );
        if (userIdObj != null) {
            userId = userIdObj.intValue();
        } else {
            // No pm_user row matched, so the method throws a localized message carrying the
            // requested name instead of returning the 0 that userId started with.
            LocalizedMessage msg = new LocalizedMessage("db.delete.user.not_found", userName);
            throw new LocalizedException(msg);
        }
        return userId;
    }

}
