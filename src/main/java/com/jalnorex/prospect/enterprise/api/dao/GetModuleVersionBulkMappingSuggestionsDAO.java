/*
 * Suggests mappings for a destination module version by matching entity and field names,
 * case-insensitively, against a source module version. `findCommonFieldMappings` has
 * `buildSQLQuery` pick one of two base queries, optionally narrow them to one entity, and append
 * ordering. It then binds the module and version names of both sides, and `ResultHandler` turns
 * the rows into a `WmFieldMapping` array. `findCommonEntityMappings` runs one fixed query, and an
 * anonymous processor builds a `WmEntityMapping` array. Destination fields that already have a
 * field map row are never suggested.
 */
package com.jalnorex.prospect.enterprise.api.dao;

import com.jalnorex.common.util.sql.WmSqlQuery;
import com.jalnorex.common.util.sql.WmSqlResultProcessor;
import com.jalnorex.prospect.enterprise.api.WmEntityMapping;
import com.jalnorex.prospect.enterprise.api.WmFieldMapping;
import com.jalnorex.prospect.enterprise.api.WmModuleVersion;
import com.jalnorex.prospect.enterprise.api.WmModuleVersionEntity;
import com.jalnorex.prospect.enterprise.api.WmModuleVersionGroup;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class GetModuleVersionBulkMappingSuggestionsDAO
{
    /**
     * Uses inner joins to `pe_mv_field_map` and `pe_field`, so only source fields that already
     * have a mapping produce suggestions. The enterprise entity and field names come from that
     * mapping. NVL falls back to the destination field name only when the enterprise field name is
     * NULL.
     */
    private static final String SQL_USING_MAPPINGS = 
        "SELECT NVL(ef.field_name, df.field_name) enterprise_field_name,\n" +
        "       ee.entity_name enterprise_entity_name,\n" +
        "       df.field_name module_version_field_name,\n" +
        "       de.entity_name module_version_entity_name\n" +
        "  FROM pe_mv_field sf,\n" +
        "       pe_mv_field df,\n" +
        "       pe_mv_entity se,\n" +
        "       pe_mv_entity de,\n" +
        "       pe_module_version smv,\n" +
        "       pe_module_version dmv,\n" +
        "       pe_module sm,\n" +
        "       pe_module dm,\n" +
        "       pe_entity ee,\n" +
        "       pe_mv_field_map sfm,\n" +
        "       pe_field ef\n" +
        " WHERE UPPER(sm.module_name) = UPPER(@source_name)\n" +
        "   AND UPPER(dm.module_name) = UPPER(@destination_name)\n" +
        "   AND UPPER(smv.version_name) = UPPER(@source_version)\n" +
        "   AND UPPER(dmv.version_name) = UPPER(@destination_version)\n" +
        "   AND sfm.module_version_id = smv.module_version_id\n" + 
        "   AND sfm.mv_field_id = sf.mv_field_id\n" + 
        "   AND ee.entity_id = ef.entity_id\n" + 
        "   AND ef.field_id = sfm.field_id\n" + 
        "   AND smv.module_version_id = se.module_version_id\n" + 
        "   AND dmv.module_version_id = de.module_version_id\n" + 
        "   AND sm.module_id = smv.module_id\n" + 
        "   AND dm.module_id = dmv.module_id\n" + 
        "   AND sf.mv_entity_id = se.mv_entity_id\n" + 
        "   AND df.mv_entity_id = de.mv_entity_id\n" + 
        "   AND UPPER(sf.field_name) = UPPER(df.field_name)\n" + 
        "   AND UPPER(se.entity_name) = UPPER(de.entity_name)\n" + 
        "   AND NOT EXISTS (\n" + 
        "       SELECT 1\n" + 
        "         FROM pe_mv_field_map dfm\n" + 
        "        WHERE dfm.mv_field_id = df.mv_field_id\n" + 
        "     )\n";

    /**
     * The Oracle `(+)` outer joins keep source fields that have no mapping; for those,
     * `ef.field_name` is NULL. Example: an unmapped source "amount" paired with destination
     * "AMOUNT" yields `enterprise_field_name` "AMOUNT". The enterprise entity is taken from the
     * source entity ID, or else the destination entity ID. If both are NULL, the inner join to
     * `ee` drops the row.
     */
    private static final String SQL_WITHOUT_MAPPINGS = 
        "SELECT NVL(ef.field_name, df.field_name) enterprise_field_name,\n" +
        "       ee.entity_name enterprise_entity_name,\n" +
        "       df.field_name module_version_field_name,\n" +
        "       de.entity_name module_version_entity_name\n" +
        "  FROM pe_mv_field sf,\n" +
        "       pe_mv_field df,\n" +
        "       pe_mv_entity se,\n" +
        "       pe_mv_entity de,\n" +
        "       pe_module_version smv,\n" +
        "       pe_module_version dmv,\n" +
        "       pe_module sm,\n" +
        "       pe_module dm,\n" +
        "       pe_entity ee,\n" +
        "       pe_mv_field_map sfm,\n" +
        "       pe_field ef\n" +
        " WHERE UPPER(sm.module_name) = UPPER(@source_name)\n" +
        "   AND UPPER(dm.module_name) = UPPER(@destination_name)\n" +
        "   AND UPPER(smv.version_name) = UPPER(@source_version)\n" +
        "   AND UPPER(dmv.version_name) = UPPER(@destination_version)\n" +
        "   AND smv.module_version_id = se.module_version_id\n" + 
        "   AND dmv.module_version_id = de.module_version_id\n" + 
        "   AND sm.module_id = smv.module_id\n" + 
        "   AND dm.module_id = dmv.module_id\n" + 
        "   AND sf.mv_entity_id = se.mv_entity_id\n" + 
        "   AND df.mv_entity_id = de.mv_entity_id\n" + 
        "   AND UPPER(sf.field_name) = UPPER(df.field_name)\n" + 
        "   AND UPPER(se.entity_name) = UPPER(de.entity_name)\n" + 
        "   AND ee.entity_id = NVL(se.entity_id, de.entity_id)\n" + 
        "   AND NOT EXISTS (\n" + 
        "       SELECT 1\n" + 
        "         FROM pe_mv_field_map dfm\n" + 
        "        WHERE dfm.mv_field_id = df.mv_field_id\n" + 
        "     )\n" + 
        "   AND sfm.mv_field_id (+)= sf.mv_field_id\n" + 
        "   AND ef.field_id (+)= sfm.field_id\n";

    /**
     * Starts with AND because it is appended directly after the base query's last condition. It
     * must come before `FINAL_SQL`, since the ORDER BY has to end the statement.
     */
    private static final String ENTITY_QUALIFIER = 
        "  AND UPPER(de.entity_name) = UPPER(@entity_name)\n"
    ;

    /**
     * Sorts suggestions by destination entity name, then destination field name.
     */
    private static final String FINAL_SQL = 
        "ORDER BY de.entity_name, df.field_name\n";
    
    /**
     * Pairs each source entity linked to an enterprise entity with a same-named destination
     * entity, ignoring case. Only destination entities not yet linked to an enterprise entity
     * (`de.entity_id IS NULL`) are included.
     */
    private static final String COMMON_ENTITY_MAPPINGS_SQL = 
        "SELECT ee.entity_name enterprise_entity_name, \n" +
        "       de.entity_name module_version_entity_name \n" +
        "  FROM pe_mv_entity se, \n" +
        "       pe_mv_entity de, \n" +
        "       pe_module_version smv, \n" +
        "       pe_module_version dmv, \n" +
        "       pe_module sm, \n" +
        "       pe_module dm, \n" +
        "       pe_entity ee \n" +
        " WHERE UPPER(sm.module_name) = UPPER(@source_name)\n" + 
        "   AND UPPER(dm.module_name) = UPPER(@destination_name)\n" + 
        "   AND UPPER(smv.version_name) = UPPER(@source_version)\n" + 
        "   AND UPPER(dmv.version_name) = UPPER(@destination_version)\n" + 
        "   AND ee.entity_id = se.entity_id \n" + 
        "   AND smv.module_version_id = se.module_version_id \n" + 
        "   AND dmv.module_version_id = de.module_version_id \n" + 
        "   AND sm.module_id = smv.module_id \n" + 
        "   AND dm.module_id = dmv.module_id \n" + 
        "   AND UPPER(se.entity_name) = UPPER(de.entity_name) \n" + 
        "   AND de.entity_id IS NULL \n" + 
        "ORDER BY ee.entity_name, de.entity_name \n";
    
    /**
     * When `replace` is true, only source fields that are already mapped are used; otherwise
     * unmapped source fields are included too. A null `entity` means all entities. Both module
     * versions must be non-null because their getters are called. The result is never null; it is
     * empty when nothing matches.
     */
    public static final WmFieldMapping[] findCommonFieldMappings(Connection connection, WmModuleVersion sourceModuleVersion, WmModuleVersion targetModuleVersion, WmModuleVersionGroup group, WmModuleVersionEntity entity, boolean replace)
    {
        String sql;
        WmSqlQuery query;

        sql = buildSQLQuery(entity, replace);
        query = new WmSqlQuery(sql);
        query.bind("source_name", sourceModuleVersion.getModuleName());
        query.bind("source_version", sourceModuleVersion.getVersionName());
        query.bind("destination_name", targetModuleVersion.getModuleName());
        query.bind("destination_version", targetModuleVersion.getVersionName());
        // Binds under the same condition that makes `buildSQLQuery` append `ENTITY_QUALIFIER`,
        // which keeps the placeholders in the SQL and the bindings in step.
        if(entity != null)
        	query.bind("entity_name", entity.getEntityName());
        
        return (WmFieldMapping[])query.execute(connection, new ResultHandler());
    }

    public static final WmEntityMapping[] findCommonEntityMappings(Connection connection, WmModuleVersion sourceModuleVersion, WmModuleVersion targetModuleVersion, WmModuleVersionGroup group)
    {
    	WmSqlQuery query;

    	query = new WmSqlQuery(COMMON_ENTITY_MAPPINGS_SQL);
    	query.bind("source_name", sourceModuleVersion.getModuleName());
    	query.bind("source_version", sourceModuleVersion.getVersionName());
    	query.bind("destination_name", targetModuleVersion.getModuleName());
    	query.bind("destination_version", targetModuleVersion.getVersionName());
    	
    	// The anonymous processor reads the two columns in the order the SELECT lists them:
    	// enterprise entity, then module version entity.
    	return (WmEntityMapping[])query.execute(connection, new WmSqlResultProcessor() {
			public Object processResult(ResultSet rs) throws SQLException {
				List mappings = new ArrayList();
				WmEntityMapping[] result;
				WmEntityMapping mapping;
				int i;
				
				while(rs.next())
				{
					// JDBC columns are 1-based, so `i` restarts at 1 for each row, and the reads
					// must follow the SELECT column order.
					i = 1;
					
					mapping = new WmEntityMapping();
					mapping.setEnterpriseEntityName(rs.getString(i++));
					mapping.setModuleVersionEntityName(rs.getString(i++));
					
					mappings.add(mapping);
				}
				
				// Copying into a typed array lets the caller's cast to `WmEntityMapping[]`
				// succeed; no rows gives a zero-length array.
				result = new WmEntityMapping[mappings.size()];
				mappings.toArray(result);
				
				return result;
			}
    	});
    }
    
    /**
     * Concatenates in a fixed order: base query, optional entity filter, then ORDER BY. Example:
     * `replace` false with a non-null entity gives `SQL_WITHOUT_MAPPINGS` + `ENTITY_QUALIFIER` +
     * `FINAL_SQL`.
     */
    private static String buildSQLQuery(WmModuleVersionEntity entity, boolean replace)
    {
        StringBuffer query;
        
        query = new StringBuffer();
        if(replace)
            query.append(SQL_USING_MAPPINGS);
        else
            query.append(SQL_WITHOUT_MAPPINGS);
        
        if(entity != null)
            query.append(ENTITY_QUALIFIER);
        
        query.append(FINAL_SQL);
        
        return query.toString();
    }

    private static final class ResultHandler implements WmSqlResultProcessor 
    {
        public Object processResult(ResultSet rs) throws SQLException
        {
            List result = new ArrayList();
            WmFieldMapping[] mappings;
            WmFieldMapping mapping;
            int i;
            
            while(rs.next())
            {
                // Restarts at the first column for each row; the four reads follow the SELECT
                // order of the base queries.
                i = 1;
                
                mapping = new WmFieldMapping();
                mapping.setEnterpriseFieldName(rs.getString(i++));
                mapping.setEnterpriseEntityName(rs.getString(i++));
                mapping.setModuleVersionFieldName(rs.getString(i++));
                mapping.setModuleVersionEntityName(rs.getString(i++));
                
                result.add(mapping);
            }
            
            // The typed array matches the `WmFieldMapping[]` cast in `findCommonFieldMappings`.
            mappings = new WmFieldMapping[result.size()];
            result.toArray(mappings);
            
            return mappings;
        }
    }
}
