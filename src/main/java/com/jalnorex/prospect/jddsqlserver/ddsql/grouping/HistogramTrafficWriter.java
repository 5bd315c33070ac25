/*
 * Resolves time attributes for histogram traffic queries against the rollup on top of the writer's
 * stack. addTimeAttribute first reuses a time-scope expression the rollup already holds for the
 * field. If there is none, it tries to register one from the report's grouping time expressions
 * through addTimeScopeFieldExp. Only when neither exists does it fall back to the inherited
 * getTimeAttribute.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.grouping;

import com.jalnorex.common.expressions.WmExpDictionary;
import com.jalnorex.common.expressions.WmExpWriterNode;
import com.jalnorex.common.expressions.WmField;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.common.util.SqlNameMap;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.WmExpTreeWriterServices;

public class HistogramTrafficWriter extends TrafficWriter {
    public HistogramTrafficWriter(WmExpDictionary dictionary, TrafficReport report, int parallelDegree, WmExpTreeWriterServices services, SqlNameMap entityMap) throws Exception {
	super(dictionary, report, parallelDegree, services, entityMap) ;
    }

    protected WmExpWriterNode addTimeAttribute(WmField attrib) throws Exception {
        // assume current context is current rollup
        BaseRollup rollup = topOfStack() ;

        String tableName = getExpressionTable(attrib, rollup) ;
        // Attributes with no resolvable table are qualified with the "cp" alias.
        if (tableName == null)
            tableName = "cp" ;

        String fieldExpression = fieldExpression(attrib, tableName) ;
        NamedExpression namedExpression = rollup.findTimeScopeFieldExpression(fieldExpression) ;
        if (namedExpression == null) {
            namedExpression = addTimeScopeFieldExp(attrib.fieldName(), rollup) ;
	}
        if (namedExpression == null)
            return getTimeAttribute(attrib, fieldExpression, rollup) ;

        return new NamedExpressionNode(namedExpression) ;
    }

    private NamedExpression addTimeScopeFieldExp(String name, BaseRollup rollup) {
        NamedExpression namedExp = null ;

	// map field to corresponding field in level, if necessary
        namedExp = getTrafficReport().getGroupingData()._timeExpressions.getByName(name) ;
        if (namedExp == null)
            return null ;
        // A name that fails the Oracle name check, or already names a field of the rollup, is
        // replaced by a sequence-generated name in a copy that keeps the expression and
        // aggregation type. Otherwise the report's own NamedExpression object is added to the
        // rollup unchanged.
        if (WmSqlUtil.isInvalidOracleName(name)
            || rollup.findField(name) != null) {
            // have name collision, generate another name
            name = nextNameFromSequence() ;
            namedExp = new NamedExpression(name, namedExp._expression, "TimeScope", namedExp._aggregationType) ;
        }
        rollup.addNoTimeField(namedExp) ;
        return namedExp ;
    }
}
