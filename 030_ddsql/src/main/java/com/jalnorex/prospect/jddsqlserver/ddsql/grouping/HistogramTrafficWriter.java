package com.jalnorex.prospect.jddsqlserver.ddsql.grouping;

import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmExpTreeNode;
import com.jalnorex.common.expressions.WmExpWriterNode;
import com.jalnorex.common.expressions.WmField;
import com.jalnorex.common.expressions.warp.WmProtectInfo;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.common.util.SqlNameMap;
import com.jalnorex.prospect.common.util.TrafficTableType;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.WmExpTreeWriterServices;

/**
 * Traffic writer for histogram reports; time attributes are resolved against the report's grouping
 * time expressions.
 */
public class HistogramTrafficWriter extends TrafficWriter {
    public HistogramTrafficWriter(TrafficReport report, int parallelDegree, WmExpTreeWriterServices services, SqlNameMap entityMap, TrafficTableType tableType, int summaryId, boolean useViews) throws Exception {
	super(report, parallelDegree, services, entityMap, tableType, summaryId, useViews) ;
    }

    /**
     * Returns a node for a time attribute of the current rollup's entity; attributes of any other
     * entity throw.
     */
    protected WmExpWriterNode addTimeAttribute(WmField attrib, WmProtectInfo protectInfo) throws Exception {
        // assume current context is current rollup
        BaseRollup rollup = topOfStack() ;

        WmEntity entity = attrib.entity() ;
        if (entity != rollup.getEntity())
            throw new Exception(new StringBuffer().append("attribute(WmIdentifier ts) - attribute reflection not currently supported for [").append(entity.entityName()).append("]![").append(attrib.fieldName()).append("]").toString()) ;

        // if the identifier has a table then make sure there is a traffic record table in the current rollup
        String tableName = null ;
        // An attribute with a table makes sure the rollup has that traffic table, creating it on
        // first use; without a table it reads from "cp".
        if (attrib.tableName().length() > 0) {
            tableName = _tableType.convert(attrib.getTable(), _useViews) ;
            TrafficTable table = rollup.getTrafficTable(tableName) ;
            if (table == null) {
                table = rollup.createTrafficTable(tableName, _parallelDegree) ;
                if (_tableType.requiresSummaryId())
                    table.setSummaryId(_summaryId) ;
			}
		}
        else
            tableName = "cp" ;

        String fieldExpression = null ;
        // At the start of a protected section the field is built with the protect info's
        // calculation aggregation type instead of none.
        if (protectInfo != null && protectInfo.isProtectStart()) {
            fieldExpression = fieldExpression(attrib, tableName, protectInfo.getCalcAggrType(), protectInfo) ;
		}
        else {
            fieldExpression = fieldExpression(attrib, tableName, null, protectInfo) ;
	}
        // Lookup order: an existing time-scope field by expression, then a grouping time
        // expression by field name, then a new time-scope field.
        NamedExpression namedExpression = rollup.findTimeScopeFieldExpression(fieldExpression) ;
        if (namedExpression == null) {
            namedExpression = addTimeScopeFieldExp(attrib.fieldName(), rollup) ;
	}
        // Inside a protected section that is not its start, the raw field expression is returned
        // rather than a reference to a rollup field.
        if (namedExpression == null && (protectInfo == null || !protectInfo.isProtected()))
            namedExpression = addTimeScopeField(attrib, rollup, fieldExpression, attrib.aggregationType()) ;
        else if (namedExpression == null && protectInfo != null && protectInfo.isProtected()) {
            if (protectInfo != null && protectInfo.isProtectStart())
                namedExpression = addTimeScopeField(attrib, rollup, fieldExpression, protectInfo.getCalcAggrType()) ;
            else
                return new WmExpTreeNode(fieldExpression) ;
	}
        else if (namedExpression != null && protectInfo != null && protectInfo.isProtected() && !protectInfo.isProtectStart())
            return new WmExpTreeNode(fieldExpression) ;

        return new NamedExpressionNode(namedExpression) ;
    }

    /**
     * Registers the grouping time expression of this name on the rollup, renaming it when the name
     * is not a valid Oracle name or already used there.
     */
    private NamedExpression addTimeScopeFieldExp(String name, BaseRollup rollup) {
        NamedExpression namedExp = null ;

	// map field to corresponding field in level, if necessary
        namedExp = getTrafficReport().getGroupingData()._timeExpressions.getByName(name) ;
        if (WmSqlUtil.isInvalidOracleName(name)
            || rollup.findField(name) != null) {
            // have name collision, generate another name
            name = nextNameFromSequence() ;
            // Assumes the time expression was found by name; otherwise namedExp is null here and
            // this line throws.
            namedExp = new NamedExpression(name, namedExp._expression, "TimeScope", namedExp._aggregationType) ;
        }
        rollup.addNoTimeField(namedExp) ;
        return namedExp ;
    }
}
