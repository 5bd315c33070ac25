/*
 * Lists the entities that have traffic-mapped fields as WmApiEntity objects that carry only their
 * name, ordered by depth in the entity tree. The execute without a WmCancelable passes
 * WmNullCancelable.singleton() to the other overload, which runs SQL through WmSqlQuery with the
 * shared ResultProcessor.
 */
package com.jalnorex.prospect.enterprise.api.dao;

import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.sql.WmSqlQuery;
import com.jalnorex.common.util.sql.WmSqlResultProcessor;
import com.jalnorex.prospect.enterprise.api.WmApiEntity;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/** DAO for checking which entities are traffic mapped */

public class GetTrafficMappedEntitiesDAO {

	/**
	 * The mapped subquery keeps entities that have a non-dimension mapped field on a table of
	 * status 'I'. The hier subquery walks pe_entity with Oracle CONNECT BY from the entity named
	 * SYSTEM in any case, where level is 1 for that root, 2 for its children, and so on. Joining
	 * on entity_id drops mapped entities that cannot be reached from that root, and sorting by
	 * level then name puts shallower entities first.
	 */
	private static final String SQL =
	"SELECT mapped.entity_name\n" +
	"  FROM (SELECT DISTINCT\n" +
	"               e.entity_name,\n" +
	"               e.entity_id\n" +
	"          FROM pe_entity e,\n" +
	"               pe_field f,\n" +
	"               pe_mv_field mvf,\n" +
	"               pe_mv_field_map fmap,\n" +
	"               pe_table t\n" +
	"         WHERE f.field_id = fmap.field_id\n" +
	"           AND fmap.mv_field_id = mvf.mv_field_id\n" +
	"           AND f.entity_id = e.entity_id\n" +
	"           AND mvf.is_dimension = 'N'\n" +
	"           AND fmap.table_id = t.table_id\n" +
	"           AND t.status = 'I'\n" +
	"       ) mapped,\n" +
	"       (SELECT level pecking_order,\n" +
	"               entity_id\n" +
	"          FROM pe_entity\n" +
	"          START WITH UPPER(entity_name) = 'SYSTEM'\n" +
	"          CONNECT BY PRIOR entity_id = parententity_id\n" +
	"       ) hier\n" +
	" WHERE mapped.entity_id = hier.entity_id\n" +
	" ORDER BY hier.pecking_order, mapped.entity_name ASC";
	
	
	private static final class ResultProcessor 
		implements WmSqlResultProcessor {
	
		public Object processResult (ResultSet rs)
			throws SQLException {
			List l = new ArrayList();
			String entityName;
			while (rs.next()) {
				entityName = rs.getString(1);
				// Rows with a NULL entity_name are skipped, so every element carries a name.
				if (!rs.wasNull()) {
					WmApiEntity ent = new WmApiEntity();
					ent.setEntityName(entityName);
					l.add(ent);
				}
			}
			return l;
		}
	}
	
	private static final WmSqlResultProcessor _rp = new ResultProcessor();
	
	/** Get list of elements representing traffic mapped entity names
	 * @return list of WmApiEntity objects that are traffic mapped.
	 */

	public static final List execute (Connection connection) {
		return execute(connection, WmNullCancelable.singleton());
	}
	
	public static final List execute (Connection connection, WmCancelable cancelable) {

		WmSqlQuery query = new WmSqlQuery (SQL, cancelable);
		return (List)query.execute(connection, _rp);
		
	}
}
