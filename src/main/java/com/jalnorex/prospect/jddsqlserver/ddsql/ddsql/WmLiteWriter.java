/*
 * Generates Oracle-style SQL fragments for expression trees and registers attribute fields in a
 * tree of tables. The window-function methods build RANK, PERCENT_RANK and LAG text over the
 * TimeScope and dts aliases. addTimeAttribute and addNoTimeAttribute take the entity table on top
 * of the stack, find or create a child leaf table for the attribute's table, and reuse an existing
 * field before creating one, so repeated references share one field. fieldExpression turns an
 * attribute into column text: it re-points its SQL expression at the given table alias and wraps
 * time-series values in an aggregate.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.ddsql;

import com.jalnorex.common.expressions.AggregationType;
import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmExpTreeNode;
import com.jalnorex.common.expressions.WmExpWriterNode;
import com.jalnorex.common.expressions.WmField;
import com.jalnorex.prospect.jddsqlserver.ddsql.sql.AggregationTypeSQLWriter;

import org.apache.regexp.RE;

/** This is an out-of-the-box SQL generator.  See {@link WmSQLWriter} for details.
 */
public class WmLiteWriter extends WmSQLWriter {

    //**********************************************************************************
    public WmLiteWriter(WmTreeTable tbl, int parallelDegree, WmExpTreeWriterServices s, WmEntity hub,
            boolean rgReapField) throws Exception {
        // All state lives in the superclass; this subclass adds none.
        super(tbl, parallelDegree, s, hub, rgReapField);
    }

    //**********************************************************************************
    /** {@inheritDoc} */
    @Override
    public WmExpWriterNode numDays() throws Exception {
        // Counts distinct days as a scalar subquery, since trunc collapses every timestamp to its
        // day before the distinct count.
        return new WmExpTreeNode("(SELECT count(distinct trunc(tstamp)) FROM xr_dtscope_tmp)");
    }

    //**********************************************************************************
    /** {@inheritDoc} */
    @Override
    public WmExpWriterNode oraRankTime(WmExpWriterNode field, WmExpWriterNode timeTag) throws Exception {
    	// Ranks rows within each instance and each period, where the period comes from truncating
    	// dts.tstamp at the frequency id derived from the tag text. Ties on the value are broken
    	// by TimeScope.oid descending, so two rows get the same rank only if both match.
    	String sql = 
            "RANK () OVER (PARTITION BY " +
            "TimeScope.instance_id, " +
            "rg_util.WmTrunc(dts.tstamp, " + 
            getFrequencyId(timeTag.asString()) + ") " +
            "ORDER BY " + 
            field.asString() + " desc, " +
            "TimeScope.oid desc)";
    	return new WmExpTreeNode(sql);
    }

    //**********************************************************************************
    /** {@inheritDoc} */
    @Override
    public WmExpWriterNode oraRankElement(WmExpWriterNode field, WmExpWriterNode desc) throws Exception {
        // Any text other than exactly "DESC" becomes empty, so the ORDER BY falls back to
        // ascending; for example "desc" in lower case ranks ascending.
        String dir = desc.asString();
        if (!"DESC".equals(dir)) {
            dir = "";
        }
        // Partitioning only by timestamp ranks elements against each other at each point in time.
        String sql = 
            "RANK () OVER (PARTITION BY " +
            "TimeScope.tstamp " + 
            "ORDER BY " + 
            field.asString() + " " + 
            dir + ")";
        return new WmExpTreeNode(sql);
    }

    //**********************************************************************************
    /** {@inheritDoc} */
    @Override
    public WmExpWriterNode oraPercentRankTime(WmExpWriterNode field, WmExpWriterNode timeTag) throws Exception {
        // Same partitioning and ordering as oraRankTime, but yields (rank - 1) / (rows - 1), a
        // value from 0 to 1.
        String sql = 
            "PERCENT_RANK () OVER (PARTITION BY " +
            "TimeScope.instance_id, " +
            "rg_util.WmTrunc(dts.tstamp, " + 
            getFrequencyId(timeTag.asString()) + ") " +
            "ORDER BY " + 
            field.asString() + " desc, " +
            "TimeScope.oid desc)";
        return new WmExpTreeNode(sql);
    }

    //**********************************************************************************
    /** {@inheritDoc} */
    @Override
    public WmExpWriterNode oraPercentRankElement(WmExpWriterNode field, WmExpWriterNode desc) throws Exception {
        // Same direction rule as oraRankElement: only exact "DESC" is passed through.
        String dir = desc.asString();
        if (!"DESC".equals(dir)) {
            dir = "";
        }
        String sql = 
            "PERCENT_RANK () OVER (PARTITION BY " +
            "TimeScope.tstamp " + 
            "ORDER BY " + 
            field.asString() + " " +
            dir + ")";
        return new WmExpTreeNode(sql);
    }

    //**********************************************************************************
    /** {@inheritDoc} */
    @Override
    public WmExpWriterNode oraLag(WmExpWriterNode field, WmExpWriterNode periods) throws Exception {
        // Within each oid the order is decided by tstamp alone, since oid is constant in the
        // partition; the first `periods` rows of each oid get NULL.
        return new WmExpTreeNode(
            "LAG(" + 
            field.asString() + ", " +
            periods.asString() + ") OVER " +
            "(PARTITION BY TimeScope.oid" +
            "     ORDER BY TimeScope.oid, TimeScope.tstamp)"
        );
    }

    //**********************************************************************************
    //Protected methods
    //**********************************************************************************
    /** {@inheritDoc} */
    @Override
    protected String fieldExpression(
            WmField attr, 
            String tableName, 
            AggregationStrategy strat) throws Exception {
        // Stays empty only if no branch assigns it; every branch below either assigns it or
        // throws.
        String result = "";
        // Label aggregation is rejected outright, naming the entity and field in the message.
        if (attr.aggregationType() == AggregationType.lbl) {
            throw new Exception("Fields with 'L'abel aggregation not supported: [" + attr.entity().entityName() + "]![" + attr.fieldName() + "]");
        } else if (attr.fieldName().equals("LocalKey")) {
            //HACK, and I know it.
            //TODO... Find a more elegant way to do this.
            result = "max(" + tableName + ".LocalKey)";
        } else {
            // An empty expression means the attribute is a plain column of the table.
            String se = attr.sqlExpression();
            // Time-series values are aggregated with the function chosen for this attribute and
            // strategy; non-time-series values are used as they are.
            if (attr.isTimeSeries()) {
                String col = "";
                String fn = aggrFunctionForAttribute(attr, strat);
                if (se.length() == 0) {
                    col = tableName + "." + attr.tableColumn();
                } else {
                    // Rewrite order matters: the two paired patterns must run before the lone
                    // t.instance_id pattern, or it would consume the prefix and leave tstamp
                    // unqualified. With alias "x1", "t.instance_id, tstamp" becomes
                    // "x1.instance_id, x1.tstamp".
                    se = replace(se, new RE("traffic\\."), tableName + ".");
                    se = replace(se, new RE("t\\.instance_id[ \t]*,[ \t]*tstamp"), tableName + ".instance_id, " + tableName + ".tstamp");
                    se = replace(se, new RE("tstamp,[ \t]*t\\.instance_id"), tableName + ".tstamp, " + tableName + ".instance_id");
                    se = replace(se, new RE("t\\.instance_id"), tableName + ".instance_id");
                    // The LEFT.Task_Id placeholder is replaced by the numeric task id from the
                    // writer services.
                    se = replace(se, new RE("LEFT\\.Task_Id"), "" + taskId());
                    if (tableName.length() > 0) {
                        // NVL2 yields the expression only where the table's instance_id is not
                        // NULL, and NULL otherwise.
                        col = "NVL2(" + tableName + ".instance_id, " + se + ", NULL)";
                    } else {
                        // With no alias there is nothing to test for NULL, so the rewritten
                        // expression is used directly.
                        col = se;
                    }
                }
                AggregationTypeSQLWriter atsw = new AggregationTypeSQLWriter();
                // The aggregate function name and column text are combined into the final
                // aggregate SQL.
                result = atsw.dispatch(fn, col);
                //Register the table with the field's time grouping, if it has a frequency
                int fid = attr.frequencyId();
                // A negative frequency id means the field has no time grouping, so the table is
                // not registered.
                if (fid >= 0) {
                    TimeGrouping tg = TimeGroupingFactory.fromFrequencyId(fid);
                    _writerServices.addTable(tableName, tg, attr.entity());
                }
            } else {
                // No alias rewriting happens here: a non-empty expression is returned unchanged.
                if (se.length() == 0) {
                    result = tableName + "." + attr.tableColumn();
                } else {
                    result = se;
                }
            }
        }
        return result;
    }

    //**********************************************************************************
    /** {@inheritDoc} */
    @Override
    protected WmExpWriterNode addTimeAttribute(WmField attr) throws Exception {
        String fieldName = attr.fieldName();
        // Names rejected by invalidOracleName get a generated name, which is then used both for
        // lookup and for the new field.
        if (invalidOracleName(fieldName)) {
            fieldName = nextNameFromSequence();
        }
        WmExpWriterNode result = null;
        WmTreeTable entityTable = topOfStack();
        WmEntity entity = attr.entity();
        // The time table hangs under the current entity table; attribute fields are attached to
        // it.
        WmTreeTable timeTable = addTimeTable(entityTable);
        // Only attributes of the current table's entity are handled; any other entity throws.
        if (entity == entityTable.entityContext()) {
            //Is the attribute stored in a table?
            if (attr.tableName().length() > 0) {
                //Make sure the traffic-field-table exists...
	            String tfTAB = attr.tableName();
	            WmTreeTable trafficTable = timeTable.find(tfTAB);
                // Find-or-create keeps a single leaf per traffic table under the time table.
                if (trafficTable == null) {
	                trafficTable = new WmTreeLeaf(tfTAB, timeTable, _parallelDegree);
	                timeTable.addChild(trafficTable);
	            }
	            //Make sure our attribute exists...
                if (_rgReapField) {
                    // With _rgReapField set, the expression is built but its result is discarded;
                    // a NULL literal is returned and no field is added.
                    fieldExpression(attr, tfTAB);
                    result = new WmExpTreeNode("NULL");
                } else {
                    WmTreeField field = timeTable.findField(fieldName);
                    // An existing field of the same name is reused instead of adding a duplicate.
                    if (field == null) {
                        String col = fieldExpression(attr, tfTAB);
		                field = new WmTreeField(fieldName, timeTable, col);
		                // The field returned by addField is the one kept and wrapped.
		                field = addField(timeTable, field);
		            }
                    //Add and return our field
		            result = new WmExpTreeFieldNode(field);
                    
                }
            } else {
                //Make sure our attribute exists...
                WmTreeField field = timeTable.findField(fieldName);
                if (field == null) {
                    // Attributes with no table name are written against the "cp" alias.
                    String sql = fieldExpression(attr, "cp");
                    field = new WmTreeField(fieldName, timeTable, sql);
                    field = addField(timeTable, field);
                }
                //Add and return our field
                result = new WmExpTreeFieldNode(field);
            }
        } else {
            throw new Exception("attribute(WmIdentifier ts) - attribute reflection not currently supported for [" + entity.entityName() + "]![" + attr.fieldName() + "]");
        }
        return result;
    }

    //**********************************************************************************
    /** {@inheritDoc} */
    @Override
    protected WmExpWriterNode addNoTimeAttribute(WmField attr) throws Exception {
        WmExpWriterNode result;
    	WmTreeTable entityTable = topOfStack();
        WmEntity entity = attr.entity();
        // LocalKey is kept on the entity table itself rather than the no-time sub-table.
        if (attr.fieldName().equals("LocalKey")) {
            WmTreeField field = entityTable.findField(attr.fieldName());
            if (field == null) {
                // GROUPING returns 1 on rollup subtotal rows, so LocalKey is NULL there and
                // max(cp.LocalKey) elsewhere.
                String exp = "DECODE(GROUPING(TimeScope.instance_id), 1, NULL, max(cp.LocalKey))";
                field = new WmTreeField(attr.fieldName(), entityTable, exp);
                field = addField(entityTable, field);
            }
            result = new WmExpTreeFieldNode(field);
        } else {
	        WmTreeTable subTable = addNoTimeTable(entityTable);
	    	if (entity == entityTable.entityContext()) {
		        //Add this field to the table
		        String tableName = attr.tableName();
	            WmTreeTable ntTable = subTable.find(tableName);
                // Find-or-create keeps one leaf per attribute table under the no-time sub-table.
                if (ntTable == null) {
                    ntTable = new WmTreeLeaf(tableName, subTable, _parallelDegree);
                    subTable.addChild(ntTable);
                }
                //Table has been set up...
                //Now add the field if it hasn't been already...
                WmTreeField field = subTable.findField(attr.fieldName());
                // The field is looked up and owned by the sub-table, while its column text refers
                // to the leaf table's name.
                if (field == null) {
                    String col = fieldExpression(attr, tableName);
		            field = new WmTreeField(attr.fieldName(), subTable, col);
		            field = addField(subTable, field);
		        }
	            result = new WmExpTreeFieldNode(field);
	    	} else {
                // As in addTimeAttribute, attributes from a different entity are rejected.
                throw new Exception("addNoTimeAttribute(...) - attribute reflection for non-time series attributes not supported for: [" + entity.entityName() + "]![" + attr.fieldName() + "]");
            }
    	}
    	return result;
    }

    //**********************************************************************************
    /** Obtain the task-ID value.

        @return the task-ID value.
     */
    public int taskId() { 
        // This value replaces LEFT.Task_Id in rewritten expressions.
        return _writerServices.taskId(); 
    }
}
