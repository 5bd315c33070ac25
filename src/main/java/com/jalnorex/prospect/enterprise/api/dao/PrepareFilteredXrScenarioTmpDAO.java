/*
 * Fills xr_scenario_tmp with rows for the instances of one entity picked out by a caller-supplied
 * SQL filter. The constructor fixes the entity, the filter field and the filter expression.
 * execute builds a SelectStatement over the entity table aliased "ent" and lets EntityDataQuery
 * join in the filter field's table under an alias it returns. It then appends the filter and the
 * instance_id join, prefixes the INSERT column list and runs the statement once. The filter is
 * placed into the WHERE clause as SQL text, so it must be a valid condition over the aliases the
 * statement defines.
 */
package com.jalnorex.prospect.enterprise.api.dao;

import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmExpDictionary;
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

/**
 * Prepare xr_scenario_tmp where client supplies a filterExp.
 */

public class PrepareFilteredXrScenarioTmpDAO implements Serializable {
    private final Logger _logger = LogHelper.getLogger(this.getClass());

    protected WmEntity _entity;
    protected WmField _filterField;
    protected String _filterExp;

    /**
     * The generated SELECT is appended directly after this column list, so its output columns must
     * line up with the four columns named here.
     */
    static String SQL = "INSERT INTO xr_scenario_tmp (instance_id, entity_id, parentinstance_id, localkey) \n";

    public PrepareFilteredXrScenarioTmpDAO(final WmEntity entity, final WmField field, final String filterExp) {
        _entity = entity;
        _filterField = field;
        _filterExp = filterExp;
    }

    public WmEntity getEntity() {
        return _entity;
    }

    protected void setEntity(WmEntity entity) {
        _entity = entity;
    }

    public void execute(
        final Connection connection, final WmExpDictionary dictionary)
        throws Exception {

        SelectStatement scenarioQuery = new SelectStatement("scenarioFilter");

		scenarioQuery.addFromTable("ent", _entity.getEntTable());

        EntityDataQuery entityDataQuery =
            new EntityDataQuery();

        entityDataQuery.setFocalEntity( _entity );

        entityDataQuery.addFieldTable(_filterField);

        // buildQuery adds the filter field's table to scenarioQuery. The alias it returns is used
        // below for the join and for every selected column.
        String filterAlias = entityDataQuery.buildQuery(scenarioQuery, dictionary);

        // An empty filter adds no condition, so every instance of the entity that joins to the
        // field table is inserted.
        if (!"".equals(_filterExp)) {
            scenarioQuery.andWhere( _filterExp );
        }

        // Ties each entity-table row to the field-table row of the same instance, so only one
        // field row per instance feeds the insert.
        scenarioQuery.andWhere("ent.instance_id = " + filterAlias + ".instance_id");
        scenarioQuery.addSelection("entity_id", filterAlias + ".entity_id");
        scenarioQuery.addSelection("parentinstance_id", filterAlias + ".parentinstance_id");
        scenarioQuery.addSelection("localkey", filterAlias + ".localkey");

        final String command = SQL + scenarioQuery.getStatement();
        _logger.debug(command);

        PreparedStatement ps = null;
        int recordCount = 0;
        try {
            ps = connection.prepareStatement(command);
            // executeUpdate returns the number of rows inserted, which is logged below. The
            // finally block closes the statement even when the insert fails. No commit is issued
            // here, so transaction control stays with the caller's connection.
            recordCount = ps.executeUpdate();
        } finally {
            WmSqlUtil.close(ps);
        }

        _logger.info(recordCount + " rows inserted");
    }
}
