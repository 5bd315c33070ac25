/*
 * Looks up the IDs of module versions in which an entity is fully mapped for a given datasource.
 * Each `execute` overload builds a `WmSqlQuery` from one of two SQL texts and binds its two
 * placeholders. One overload matches by numeric IDs, the other by names. Both hand the rows to the
 * shared `_rh` processor, which collects the single ID column into a `List` of `Integer`.
 */
package com.jalnorex.prospect.enterprise.api.dao;

import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmCancellationException;
import com.jalnorex.common.util.sql.WmSqlException;
import com.jalnorex.common.util.sql.WmSqlQuery;
import com.jalnorex.common.util.sql.WmSqlResultProcessor;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class GetFullyMappedEntityModuleVersionsDAO
{
    /**
     * Returns each module version ID at most once (DISTINCT). A version qualifies when it is
     * linked to the datasource and the entity has non-local key fields mapped in it. The NOT
     * EXISTS excludes any version that has a key-field row for this entity with a NULL
     * `mv_entity_name`.
     */
    public static final String ID_SQL =
        "SELECT DISTINCT mvfm.module_version_id\n"
        + "  FROM pe_mv_dimension_field_map_vw mvfm,\n"
        + "       pe_mv_datasource_vw dsv\n"
        + " WHERE dsv.module_version_id = mvfm.module_version_id\n"
        + "   AND dsv.datasource_id = @datasource_id\n"
        + "   AND mvfm.entity_id = @entity_id\n"
        + "   AND local_data = 'N'\n"
        + "   AND key_ordinal IS NOT NULL\n"
        + "   AND NOT EXISTS (SELECT 1 \n"
        + "                     FROM pe_mv_dimension_field_map_vw mvfm2\n"
        + "                    WHERE mvfm2.entity_id = mvfm.entity_id\n"
        + "                      AND key_ordinal IS NOT NULL\n"
        + "                      AND mvfm2.module_version_id = mvfm.module_version_id\n"
        + "                      AND mvfm2.mv_entity_name IS NULL)";

    /**
     * Same filter as ID_SQL, but the outer match is on entity_name and datasource_name instead of
     * entity_id and datasource_id.
     */
    public static final String NAME_SQL =
        "SELECT DISTINCT mvfm.module_version_id\n"
        + "  FROM pe_mv_dimension_field_map_vw mvfm,\n"
        + "       pe_mv_datasource_vw dsv\n"
        + " WHERE dsv.module_version_id = mvfm.module_version_id\n"
        + "   AND dsv.datasource_name = @datasource_name\n"
        + "   AND mvfm.entity_name = @entity_name\n"
        + "   AND local_data = 'N'\n"
        + "   AND key_ordinal IS NOT NULL\n"
        + "   AND NOT EXISTS (SELECT 1 \n"
        + "                     FROM pe_mv_dimension_field_map_vw mvfm2\n"
        + "                    WHERE mvfm2.entity_id = mvfm.entity_id\n"
        + "                      AND key_ordinal IS NOT NULL\n"
        + "                      AND mvfm2.module_version_id = mvfm.module_version_id\n"
        + "                      AND mvfm2.mv_entity_name IS NULL)";

    /**
     * Holds no fields, so this one instance serves both `execute` overloads and concurrent calls
     * alike.
     */
    public static final WmSqlResultProcessor _rh = new ResultHandler();
    
    /**
     * The result is a `List` of `Integer`, empty when no version qualifies. The cast holds because
     * `ResultHandler` always returns an `ArrayList`.
     */
    public static final List execute(Connection connection, int entityId, int datasourceId, WmCancelable cancelable) throws WmSqlException, WmCancellationException
    {
        WmSqlQuery query;

        query = new WmSqlQuery(ID_SQL, cancelable);
        query.bind("datasource_id", datasourceId);
        query.bind("entity_id", entityId);
        
        return (List)query.execute(connection, _rh);
    }

    /**
     * Names are compared with plain equality here, unlike the UPPER-based matching used by other
     * queries in this package.
     */
    public static final List execute(Connection connection, String entityName, String datasourceName, WmCancelable cancelable) throws WmSqlException, WmCancellationException
    {
        WmSqlQuery query;

        query = new WmSqlQuery(NAME_SQL, cancelable);
        query.bind("datasource_name", datasourceName);
        query.bind("entity_name", entityName);

        return (List)query.execute(connection, _rh);
    }

    public static final class ResultHandler implements WmSqlResultProcessor 
    {
        public Object processResult(ResultSet rs) throws SQLException
        {
            // The capacity of 2 is only a sizing hint; the list grows as more rows arrive.
            List result = new ArrayList(2);
            int id;
            
            while(rs.next())
            {
                id = rs.getInt(1);
                // `getInt` returns 0 for SQL NULL, so without this check a NULL ID would be added
                // as 0.
                if(!rs.wasNull())
                    result.add(new Integer(id));
            }
            return result;
        }
    }
}
