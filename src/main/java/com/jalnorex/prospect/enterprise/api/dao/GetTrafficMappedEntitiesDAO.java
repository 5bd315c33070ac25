/*
 * Lists the entities that have at least one non-dimension field mapped to a table whose status is
 * 'I', in order of their depth in the entity hierarchy. execute runs the static query through
 * WmSqlQuery. The shared processor wraps each non-null name in a WmApiEntity whose name is the
 * only value set.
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

public class GetTrafficMappedEntitiesDAO {

	/**
	 * "mapped" yields each qualifying entity once, as a name and id pair. "hier" is an Oracle
	 * hierarchical query that starts at the entity named SYSTEM in any case and walks down through
	 * parententity_id. LEVEL gives the depth: SYSTEM is 1, its children 2, their children 3. The
	 * inner join drops mapped entities that cannot be reached from SYSTEM. Sorting on depth then
	 * name lists shallower entities before deeper ones, alphabetically within each level.
	 */
	private static final String SQL = "SELECT mapped.entity_name" + "\n"
	+ "  FROM (SELECT DISTINCT" + "\n"
	+ "               e.entity_name," + "\n"
	+ "               e.entity_id" + "\n"
	+ "          FROM pe_entity e," + "\n"
	+ "               pe_field f," + "\n"
	+ "               pe_mv_field mvf," + "\n"
	+ "               pe_mv_field_map fmap," + "\n"
	+ "               pe_table t" + "\n"
	+ "         WHERE f.field_id = fmap.field_id" + "\n"
	+ "           AND fmap.mv_field_id = mvf.mv_field_id" + "\n"
	+ "           AND f.entity_id = e.entity_id" + "\n"
	+ "           AND mvf.is_dimension = 'N'" + "\n"
	+ "           AND fmap.table_id = t.table_id" + "\n"
	+ "           AND t.status = 'I'" + "\n"
	+ "       ) mapped," + "\n"
	+ "       (SELECT level pecking_order," + "\n"
	+ "               entity_id" + "\n"
	+ "          FROM pe_entity" + "\n"
	+ "          START WITH UPPER(entity_name) = 'SYSTEM'" + "\n"
	+ "          CONNECT BY PRIOR entity_id = parententity_id" + "\n"
	+ "       ) hier" + "\n"
	+ " WHERE mapped.entity_id = hier.entity_id" + "\n"
	+ " ORDER BY hier.pecking_order, mapped.entity_name ASC";

	private static final WmSqlResultProcessor resultProcessor = new ResultProcessor();

	public static final List execute(final Connection con) {
		return execute(con, WmNullCancelable.singleton());
	}

	public static final List execute(final Connection con,
									 final WmCancelable cancelable) {
		final WmSqlQuery query = new WmSqlQuery(SQL, cancelable);
		return (List)query.execute(con, resultProcessor);
	}

	private final static class ResultProcessor implements WmSqlResultProcessor {
		public Object processResult(final ResultSet rs) throws SQLException {
			final List list = new ArrayList();
			while (rs.next()) {
				final String entityName = rs.getString(1);
				// Null names are skipped, so no WmApiEntity is built without a name.
				if (!rs.wasNull()) {
					final WmApiEntity dto = new WmApiEntity();
					dto.setEntityName(entityName);
					list.add(dto);
				}
			}
			return list;
		}
	}
}
