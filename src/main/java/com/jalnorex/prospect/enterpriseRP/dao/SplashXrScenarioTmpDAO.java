package com.jalnorex.prospect.enterpriseRP.dao;

import com.jalnorex.common.dao.DAOInterface;
import com.jalnorex.common.dao.DAOSQLException;
import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.common.util.SqlNameMap;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.SelectStatement;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Fills xr_scenario_tmp with the instances of each entity related to the focal instance.
 */
public class SplashXrScenarioTmpDAO
		implements DAOInterface
{
	private static final Logger _logger = LogHelper.getLogger(SplashXrScenarioTmpDAO.class);

	/*
	 *  param & returns
	 */
	protected Set<WmEntity> _entitySet;
	protected WmEntity _focal;
	protected int _instanceId;

	/**
	 * Insert prefix for xr_scenario_tmp
	 */
	private static final String SQL_main = "INSERT INTO xr_scenario_tmp (entity_id, instance_id, parentinstance_id, localkey) \n";

	/**
	 * Constructor
	 */
	public SplashXrScenarioTmpDAO(Set<WmEntity> entitySet, WmEntity focal, int instanceId)
	{
		_entitySet = entitySet;
		_focal = focal;
		_instanceId = instanceId;
	}

	/**
	 * Execute DAO query through class encapsulation
	 */
	public void query(Connection con) throws DAOSQLException
	{
		execute(con, _entitySet, _focal, _instanceId);
	}

	/**
	 * Execute DAO query through class encapsulation
	 */
	public void query(Connection con, WmCancelable c) throws DAOSQLException
	{
		execute(con, _entitySet, _focal, _instanceId,c);
	}

	/**
	 * Execute DAO query through function call
	 */
	public static void execute(Connection con, Set<WmEntity> entitySet, WmEntity focal, int instanceId)  throws DAOSQLException
	{
		execute(con,entitySet,focal,instanceId, WmNullCancelable.singleton());
	}
	/**
	 * One INSERT runs per entity, and null entries are skipped. An error stops the loop, and rows
	 * from entities already inserted stay in the table.
	 */
	public static void execute(Connection con, Set<WmEntity> entitySet, WmEntity focal, int instanceId, WmCancelable c) throws DAOSQLException
	{
		Iterator<WmEntity> iter = entitySet.iterator();

		try {
			while (iter.hasNext()) {
				WmEntity entity = iter.next();

				// skip null entries
				if (entity == null) {
					continue;
				}

				execute_internal(con, entity, focal, instanceId, c);
			}
		}
		catch (DAOSQLException ex) {
			throw ex;
		}
	}
	
	private static void execute_internal(Connection con, WmEntity input, WmEntity focal, int instanceId, WmCancelable c) throws DAOSQLException
	{
		SqlNameMap map = new SqlNameMap();
		// Both aliases come from one map per entity, so the same entity always gets the same alias
		// within one statement.
		String prefix1 = map.generateICAlias(focal, 0); // FOCAL
		String prefix2 = map.generateICAlias(input, 0);
		SelectStatement tableQuery = new SelectStatement(input.entityName());
		tableQuery.setOrderedHint();
		tableQuery.setNoMergeHint();
		// entity_id, instance_id, parentinstance_id, localkey
		tableQuery.addSelection("entity_id", prefix2 + '.' + "entity_id");
		tableQuery.addSelection("instance_id", prefix2 + '.' + "instance_id");
		tableQuery.addSelection("parentinstance_id", prefix2 + '.' + "parentinstance_id");
		tableQuery.addSelection("localkey", prefix2 + '.' + "localkey");

		// add context info
		tableQuery.addFromTable("c", "wmn_context");
		tableQuery.andWhere("c.context_use = \'R\'");
		// add focal info
		tableQuery.andWhere(prefix1 + ".instance_id = " + instanceId);
		tableQuery.addFromTable(prefix1, "wmn_instance_context");
		tableQuery.andWhere(prefix1 + ".context_id = c.context_id");
		tableQuery.andWhere(prefix1 + ".entity_id = " + focal.entityId());

		WmEntity parent = focal;
		// Ancestor case: the joins run from input up to, but not including, focal, so the input
		// level's alias is the last one in the walk.
		if (input.isAncestor(focal)) {
			/*
			 * input is ancestor of focal
			 */

			// walk the path from input to focal ~ parent reference is not set
			List<String> aliases = walkHierarchy(tableQuery, map, input, focal);
			// connect the path in reverse order.. loops from .size()-1 down to zero
			for (int i = aliases.size() - 1; i >= 0; --i) {
				String alias = aliases.get(i);
				tableQuery.addFromTable(alias, "wmn_instance_context");
			}
			// input connects to c ~ input context_id == c.context_id
		}
		else if (focal.isAncestor(input)) {
			/*
			 * focal is ancestor of input
			 */
			WmEntity focalParent = focal.parent();

			// link focal to its parent instance
			String parentPrefix = map.generateICAlias(focalParent, 0);
			tableQuery.andWhere(prefix1 + ".parentinstance_id = " + parentPrefix + ".instance_id");

			// walk the path from focal.parent to input.parent ~ parent reference is set
			List<String> aliases = walkHierarchy(tableQuery, map, focalParent, input);

			// connect the path
			for (int i = 0; i < aliases.size(); ++i) {
				String alias = aliases.get(i);
				tableQuery.addFromTable(alias, "wmn_instance_context");
			}
			// connect inner most parent to input.. parent reference is set to parent
			tableQuery.addFromTable(prefix2, "wmn_instance_context");
			tableQuery.andWhere(prefix2 + ".context_id = c.context_id");
			tableQuery.andWhere(prefix2 + ".entity_id = " + input.entityId());
		}

		// build the query
		String entTable = input.getEntTable();
		// The ent join applies only when the entity defines an extra table, and it restricts rows
		// to instances present there.
		if (StringUtils.isNotBlank(entTable)) {
			tableQuery.addFromTable("ent", entTable);
			tableQuery.andWhere("ent.instance_id = " + prefix2 + ".instance_id");
		}
		StringBuilder tempQuery = new StringBuilder(512);
		tempQuery.append(SQL_main).append(tableQuery.getStatement());

		PreparedStatement ps = null;

		try {
			ps = con.prepareStatement(tempQuery.toString()); // $JL-SQL$
			c.setStatement(ps, ps);
			_logger.info("-- prepare xr_scenario_tmp for " + input.entityName() + ": \n" + tempQuery.toString() + ";");

			int rows_inserted = ps.executeUpdate();
			_logger.info("-- prepare xr_scenario_tmp: rows inserted = " + rows_inserted);
		}
		catch (SQLException e) {
			_logger.error("Unable to update xr_scenario_tmp: " + e.getMessage());
			throw new DAOSQLException(e, "dao.prepare_xr_scenario_tmp");
		}
		finally {
			c.clearStatement(ps);
			WmSqlUtil.close(ps);
		}
	}

	/**
	 * walk the entity hierarchy produce wmn_instance_context table joins
	 * @param tableQuery
	 * @param map
	 * @param start
	 * @param end
	 * @return the aliases of the joined levels, from start upwards
	 */
	private static List<String> walkHierarchy(SelectStatement tableQuery, SqlNameMap map, WmEntity start, WmEntity end)
	{
		List<String> aliases = new ArrayList<String>();

		// The end entity is excluded. If end is never reached, the walk goes to the root.
		for (WmEntity parent = start; parent != null && !end.equals(parent); parent = parent.parent()) {
			// wmn_instance_context
			String alias = map.generateICAlias(parent, 0);
			aliases.add(alias);
			// link to context
			tableQuery.andWhere(alias + ".context_id = c.context_id");

			// restrict to this level's entity
			tableQuery.andWhere(alias + ".entity_id = " + parent.entityId());

			// link to parent instance id
			WmEntity nphl = parent.parent(); // next parent hierarchy level
			// No parent link is added once the next level is an ancestor of end, so the chain
			// stops joining there.
			if (nphl != null && !end.isAncestor(nphl)) {
				String nphl_alias = map.generateICAlias(nphl, 0);	// next parent hierarchy level alias
				tableQuery.andWhere(alias + ".parentinstance_id = " + nphl_alias + ".instance_id");
			}
		}
		return aliases;
	}
}
