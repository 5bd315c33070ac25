/*
 * Lists the module versions attached to a datasource, found either by datasource name or by
 * datasource id in pe_mv_datasource_vw. Both queries select the same five columns, so one
 * ResultProcessor serves them both. It returns a raw list of Pair objects, each joining a
 * module_version_id with a WmModuleVersion built from the other four columns. Overloads without a
 * cancelable pass the shared no-op one.
 */
package com.jalnorex.prospect.enterprise.api.dao;

import com.jalnorex.common.util.Pair;
import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.sql.WmSqlQuery;
import com.jalnorex.common.util.sql.WmSqlResultProcessor;
import com.jalnorex.prospect.enterprise.api.WmModuleVersion;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class GetDatasourceModuleVersionsDAO {
    private static final String SQL_NAME = "SELECT module_version_id," +
        "\n       module_name," +
        "\n       version_name," +
        "\n       version_tag," +
        "\n       parent_version_name" +
        "\n  FROM pe_mv_datasource_vw" +
        "\n WHERE datasource_name = @datasource_name";

    private static final String SQL_ID = "SELECT module_version_id," +
        "\n       module_name," +
        "\n       version_name," +
        "\n       version_tag," +
        "\n       parent_version_name" +
        "\n  FROM pe_mv_datasource_vw" +
        "\n WHERE datasource_id = @datasource_id";

    /**
     * Positions follow the SELECT order that SQL_NAME and SQL_ID share.
     */
    private static final int MODULE_VERSION_ID = 1;
    private static final int MODULE_NAME = 2;
    private static final int VERSION_NAME = 3;
    private static final int VERSION_TAG = 4;
    private static final int PARENT_VERSION_NAME = 5;

    private static final WmSqlResultProcessor _rp = new ResultProcessor();

    public static final Collection execute( Connection conn, String name ) {
        return execute( conn, name, WmNullCancelable.singleton() );
    }

    public static final Collection execute( Connection conn, String name, WmCancelable cancelable ) {
        WmSqlQuery sql = new WmSqlQuery( SQL_NAME, cancelable );

        sql.bind( "datasource_name", name );

        return (Collection) sql.execute( conn, _rp );
    }

    public static final Collection execute( Connection conn, int id ) {
        return execute( conn, id, WmNullCancelable.singleton() );
    }

    public static final Collection execute( Connection conn, int id, WmCancelable cancelable ) {
        WmSqlQuery sql = new WmSqlQuery( SQL_ID, cancelable );

        sql.bind( "datasource_id", id );

        return (Collection) sql.execute( conn, _rp );
    }

    private static final class ResultProcessor implements WmSqlResultProcessor
    {
        /**
         * Returns an empty list, never null, when nothing matches. This code does not set the id
         * on the WmModuleVersion; it is carried as the first element of each Pair, so a row with
         * module_version_id 12 becomes Pair(12, version).
         */
        public Object processResult(ResultSet rs) throws SQLException {
            // The list starts with capacity one and grows as rows are added.
            final List retVal = new ArrayList(1);

            while (rs.next()) {
                Integer moduleVersionId = new Integer( rs.getInt( MODULE_VERSION_ID ) );
                WmModuleVersion version = new WmModuleVersion();

                version.setModuleName( rs.getString( MODULE_NAME ) );
                version.setVersionName( rs.getString( VERSION_NAME ) );
                version.setVersionTag( rs.getString( VERSION_TAG ) );
                version.setParentVersionName( rs.getString( PARENT_VERSION_NAME ) );

                retVal.add( new Pair( moduleVersionId, version ) );
            }

            return retVal;
        }
    }
}
