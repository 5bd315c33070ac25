/*
 * Looks up how the remote fields of an enterprise entity map onto traffic tables, for one module
 * version and an optional module version group. Both execute overloads build a WmSqlQuery over the
 * shared SQL, with the first narrowed to one staging table. Each fills the common parameters
 * through bind and runs the query with one shared result processor that turns every row into a
 * WmTrafficFieldMapping. The cancelable is handed to the query together with the SQL.
 */
package com.jalnorex.prospect.enterprise.agent.traffic;

import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.sql.WmSqlQuery;
import com.jalnorex.common.util.sql.WmSqlResultProcessor;
import com.jalnorex.prospect.enterprise.api.WmTrafficFieldMapping;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the traffic (non-dimension) field mappings of an enterprise entity for one module version
 * and module version group: each remote field, the enterprise field it is mapped to, and the
 * traffic table, staging table and column that receive its values.
 */
public class GetTrafficFieldMappingsDAO
{
    /**
     * Entity names match regardless of case, and only non-dimension remote fields on tables with
     * status 'I' are returned. The outer join to the group, plus NVL to a single space, lets a
     * null group name match entities without a group: g.group_name is then null, and NVL turns
     * both sides into ' '.
     */
    private static final String SQL =
          "SELECT e.entity_name,\n"
        + "       f.field_name,\n"
        + "       mve.entity_name mv_entity_name,\n"
        + "       mvf.field_name mv_field_name,\n"
        + "       t.table_name,\n"
        + "       t.temp_table_name,\n"
        + "       fmap.numerator\n"
        + "  FROM pe_entity e,\n"
        + "       pe_field f,\n"
        + "       pe_mv_field_map fmap,\n"
        + "       pe_mv_field mvf,\n"
        + "       pe_mv_entity mve,\n"
        + "       pe_module_version_group g,\n"
        + "       pe_table t\n"
        + " WHERE UPPER(e.entity_name) = UPPER(@entity_name)\n"
        + "   AND f.entity_id = e.entity_id\n"
        + "   AND fmap.field_id = f.field_id\n"
        + "   AND fmap.module_version_id = @module_version_id\n"
        + "   AND fmap.mv_field_id = mvf.mv_field_id\n"
        + "   AND mvf.is_dimension = 'N'\n"
        + "   AND mvf.mv_entity_id = mve.mv_entity_id\n"
        + "   AND mve.mv_group_id = g.module_version_group_id (+)\n"
        + "   AND NVL(g.group_name, ' ') = NVL(@group_name, ' ')\n"
        + "   AND fmap.table_id = t.table_id\n"
        + "   AND t.status = 'I'\n";

    /**
     * Appends one more condition, which relies on SQL ending in a complete condition line and a
     * newline.
     */
    private static final String TEMP_TABLE_SQL = SQL + "   AND t.temp_table_name = @temp_table_name\n";

    /**
     * Has no fields, so one instance serves every call.
     */
    private static final WmSqlResultProcessor _rp = new ResultProcessor();

    private GetTrafficFieldMappingsDAO()
    {
    }

    /**
     * @return the WmTrafficFieldMapping list of the mappings whose values are staged in the given
     *         temp table
     */
    public static final List execute(Connection conn, String enterpriseEntityName, int moduleVersionId,
                                     String tempTableName, String moduleVersionGroupName, WmCancelable cancelable)
    {
        WmSqlQuery query = new WmSqlQuery(TEMP_TABLE_SQL, cancelable);
        bind(query, enterpriseEntityName, moduleVersionId, moduleVersionGroupName);
        query.bind("temp_table_name", tempTableName);
        return (List) query.execute(conn, _rp);
    }

    /**
     * @return the WmTrafficFieldMapping list of all the mappings
     */
    public static final List execute(Connection conn, String enterpriseEntityName, String moduleVersionGroupName,
                                     int moduleVersionId, WmCancelable cancelable)
    {
        // The parameter order differs from the other overload: here the group name comes before
        // the module version id.
        WmSqlQuery query = new WmSqlQuery(SQL, cancelable);
        bind(query, enterpriseEntityName, moduleVersionId, moduleVersionGroupName);
        return (List) query.execute(conn, _rp);
    }

    private static void bind(WmSqlQuery query, String entityName, int moduleVersionId, String groupName)
    {
        query.bind("entity_name", entityName);
        query.bind("module_version_id", moduleVersionId);
        // A null group is bound as a typed VARCHAR null, which the query's NVL maps to ' ' so that
        // it matches ungrouped entities.
        if (groupName == null)
            query.bindNull("group_name", Types.VARCHAR);
        else
            query.bind("group_name", groupName);
    }

    private static final class ResultProcessor implements WmSqlResultProcessor
    {
        public Object processResult(ResultSet rs) throws SQLException
        {
            List list = new ArrayList();
            while (rs.next())
            {
                WmTrafficFieldMapping m = new WmTrafficFieldMapping();
                m.setEnterpriseEntityName(rs.getString(1));
                m.setEnterpriseFieldName(rs.getString(2));
                m.setModuleVersionEntityName(rs.getString(3));
                m.setModuleVersionFieldName(rs.getString(4));
                // Column 4, the remote field name, also serves as the traffic field expression.
                m.setTrafficFieldExpr(rs.getString(4));
                m.setTrafficTableName(rs.getString(5));
                m.setTempTrafficTableName(rs.getString(6));
                // Column 7 is fmap.numerator, stored as the traffic column name.
                m.setTrafficColumnName(rs.getString(7));
                list.add(m);
            }
            // When no rows match, this returns an empty list, never null.
            return list;
        }
    }
}
