/*
 * Fills xr_scenario_tmp with one row per selected instance of the entity, using an INSERT ...
 * SELECT. The SELECT part is generated from the entity's table and an EntityDataQuery on the
 * filter field. A non-empty filter expression is added as an extra WHERE condition, and execute
 * runs the whole statement once with executeUpdate.
 */
package com.jalnorex.prospect.enterprise.api.dao;

import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmField;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.EntityDataQuery;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.SelectStatement;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/** a class that loads xr_scenario_tmp using a fact-driven query  
 * over the instances of an entity, optionally restricted by a filter expression.
 */
public class PrepareFilteredXrScenarioTmpDAO implements Serializable {
	
	private static final long serialVersionUID = -9194851116089077408L;
	private final Logger _logger = LogHelper.getLogger(getClass());
	
	protected WmEntity _entity; // must be instantiable fact 
	protected WmField _filterField; // not a criteria
	protected String _filterExp; // filter expression
	
	public PrepareFilteredXrScenarioTmpDAO(WmEntity entity, WmField filterField, String filterExp) {
		_entity = entity;
		 _filterField = filterField;
		_filterExp = filterExp;
	}
	
	public WmEntity getEntity() {
		return _entity;
	}
	
	protected void setEntity(WmEntity entity) {
		_entity = entity;
	}
	
	/**
	 * Holds only the INSERT header; execute appends the generated SELECT directly after it. The
	 * column list is matched by position against that SELECT's list.
	 */
	static String SQL =
		"INSERT INTO xr_scenario_tmp (" +
		"instance_id" +
		", entity_id" +
		", parentinstance_id" +
		", localkey" +
		") \n"
		;
	
	public void execute(Connection connection)
		throws Exception
	{
		SelectStatement ss = new SelectStatement("scenarioFilter");
		ss.addFromTable("ent", _entity.getEntTable());
		EntityDataQuery dq = new EntityDataQuery();
		dq.setFocalEntity(_entity);
		dq.addFieldTable(_filterField);
		// buildQuery returns the alias under which it added its table to ss. The join condition
		// and the three selections below refer to that alias.
		String ficAlias = dq.buildQuery(ss, null);
		// An empty string means no filter, so only the join condition limits the rows.
		if(!"".equals(_filterExp)) {
			ss.andWhere(_filterExp);
		}
		ss.andWhere("ent.instance_id = " + ficAlias + ".instance_id");
		ss.addSelection("entity_id", ficAlias + ".entity_id");
		ss.addSelection("parentinstance_id", ficAlias + ".parentinstance_id");
		ss.addSelection("localkey", ficAlias + ".localkey");
		String sql = SQL + ss.getStatement();
		if(_logger.isDebugEnabled()) _logger.debug(sql);		
		
		PreparedStatement s = null;
	    int rowCount = 0;
        try {	
            s = connection.prepareStatement(sql); 
            rowCount = s.executeUpdate();
        } finally {
            WmSqlUtil.close(s);
        }
        if(_logger.isDebugEnabled()) _logger.debug(rowCount+" rows inserted");
	
	}
}
