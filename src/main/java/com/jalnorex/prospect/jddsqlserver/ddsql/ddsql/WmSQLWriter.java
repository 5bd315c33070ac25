package com.jalnorex.prospect.jddsqlserver.ddsql.ddsql;

import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.WmExpTreeNode;
import com.jalnorex.common.expressions.WmExpWriterNode;
import com.jalnorex.common.expressions.WmField;
import com.jalnorex.common.expressions.WmIdentifier;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.prospect.jddsqlserver.ddsql.sql.AggregationTypeSQLWriter;

import java.util.HashMap;
import java.util.List;
import java.util.Stack;

import org.apache.log4j.Logger;
import org.apache.regexp.RE;

/**
 * Builds a tree of query tables from an expression walk. A stack tracks the table currently being
 * written into: the root table is pushed at construction, preWrite pushes a collection table and
 * postWrite pops it, so preWrite and postWrite calls must pair up.
 */
public  class WmSQLWriter extends WmBasicSQLWriter {
    protected Logger _logger = LogHelper.getLogger(getClass());
    protected WmTreeTable _table;
    private Stack _stack = new Stack();
    private HashMap _nameTable = new HashMap();
    /**
     * Static, so generated names are unique across all writers in the JVM, not per instance. The
     * increment is not synchronized.
     */
    private static int _nameSequenceCount = 0;
    protected int _parallelDegree;
    private WmEntity _hubEntity;
    protected WmExpTreeWriterServices _writerServices;
    protected boolean _rgReapField;

    public WmSQLWriter(WmTreeTable tbl, int parallelDegree, WmExpTreeWriterServices writerServices, WmEntity hub, boolean rgReapField)  throws Exception {
        _table = tbl;
        _parallelDegree = parallelDegree;
        _writerServices = writerServices;
        _hubEntity = hub;
        _rgReapField = rgReapField;
        // The root table must be on the stack before anything else, because topOfStack throws on
        // an empty stack.
        push(_table);

        WmEntity ec = _table.entityContext();
        // The focal node for the entity context is created only once; a table that already holds
        // it is reused without a second TimeScope child.
        WmTreeTable node = _table.find(ec.entityName());
        if (node == null) {
            _logger.info("Adding: " + ec.entityName());
            node = new WmTreeFocal(ec.entityName(),ec,_table );
            _table.addChild(node);
            // Aggregate tables rely upon the time scope table
            addTimeTable(node);
        }

    }

    /**
     * Sets up the logger.
     * @param pLogger
     */
    public void setLogger(Logger pLogger) {
        this._logger = pLogger;
    }

    public void write(WmExpNode xp, List fieldNames) throws Exception {

    }


    public WmExpWriterNode write(WmExpNode xp, String fieldName) throws Exception {
        WmTreeField tf = null;

        // The expression is written first, so any tables and fields it references are added to the
        // tree before this result field is created.
        WmExpWriterNode node = xp.write(this);
        String fn = fieldName;
        // A name the database cannot parse is replaced by a generated one such as "xp7", so the
        // caller's field name is not kept in that case.
        if (invalidOracleName(fn)) {
            fn = nextNameFromSequence();
       }
        tf = new WmTreeField(fn,_table, node.asString());

        // When _rgReapField is set, the field is built but never attached to the table, so it will
        // not appear in the generated SELECT.
        if (!_rgReapField)
            tf = addField(_table,tf);

        return new WmExpTreeFieldNode(tf);
    }

    protected WmExpWriterNode writeaggr(String orafunc, WmIdentifier ts, WmExpWriterNode reln, WmExpWriterNode expression) throws Exception {
        WmTreeTable tt = topOfStack();
        if (isWMTRACEEnabled())
            WMTRACE(orafunc + "()",ts.name() + " " + expression.asString() + " " + expression.name()  + " [TOS:" + tt.entityContext().entityName() + "] ");

        String en = expression.name();
        // An unnamed expression gets a generated name; with a name, an aggregate already present
        // on the top table under that name is reused and not rewritten.
        if (en.length() == 0)
            en = nextNameFromSequence();

        WmTreeField tf = tt.findField(en);
        if (tf == null) {
            AggregationTypeSQLWriter wrtr = new AggregationTypeSQLWriter();
            // The database function text is chosen by the dispatcher from the short function name,
            // e.g. "avg" for mean.
            String expr = wrtr.dispatch(orafunc,expression.asString());
            tf = new WmTreeField(en, tt, expr);
            tf = addField(tt,tf);
        }
        return new WmExpTreeFieldNode(tf);
    }

    /**
     * Write out sum aggregation statement
     * @param ts
     * @param reln
     * @param expression
     * @return
     * @throws Exception
     */
    public WmExpWriterNode sum(WmIdentifier ts, WmExpWriterNode reln, WmExpWriterNode expression) throws Exception {
        return writeaggr("sum", ts, reln, expression);
    }

    /**
     * Write out mean aggregation statement
     * @param ts
     * @param reln
     * @param expression
     * @return
     * @throws Exception
     */
    public WmExpWriterNode mean(WmIdentifier ts, WmExpWriterNode reln, WmExpWriterNode expression) throws Exception {
        return writeaggr("avg", ts, reln, expression);
    }

    /**
     * Write out min aggregation statement
     * @param ts
     * @param reln
     * @param expression
     * @return
     * @throws Exception
     */
    public WmExpWriterNode min(WmIdentifier ts, WmExpWriterNode reln, WmExpWriterNode expression) throws Exception {
        return writeaggr("min", ts, reln, expression);
    }

    /**
     * Write out max aggregation statement
     * @param ts
     * @param reln
     * @param expression
     * @return
     * @throws Exception
     */
    public WmExpWriterNode max(WmIdentifier ts, WmExpWriterNode reln, WmExpWriterNode expression) throws Exception {
        return writeaggr("max",  ts, reln, expression);
    }

    /**
     * Write out count aggregation statement
     * @param ts
     * @param reln
     * @param expression
     * @return
     * @throws Exception
     */
    public WmExpWriterNode count(WmIdentifier ts, WmExpWriterNode reln, WmExpWriterNode expression) throws Exception {
        return writeaggr("count", ts, reln, expression);
    }

    /**
     * Write out stddev aggregation statement
     * @param ts
     * @param reln
     * @param expression
     * @return
     * @throws Exception
     */
    public WmExpWriterNode stddev(WmIdentifier ts, WmExpWriterNode reln, WmExpWriterNode expression) throws Exception {
        return writeaggr("stddev", ts, reln, expression);
    }


    /**
     * Obtain any data corresponding to a field (Non aggregation)
     * @param ts
     * @return the expression tree node for the field
     * @throws Exception
     */
    public WmExpWriterNode field(WmField ts) throws Exception {
        final String _FUNC = "field()";
        WmTreeTable specialNode = null;

        WmTreeTable tos = topOfStack();


        WmEntity fc = ts.entity();
        // At the top level, the field's entity table must already exist under the root. It is
        // pushed for the attribute lookup and popped again near the end of this method, so the
        // stack is the same on return.
        if (tos.isTop()) {
            // fully qualified - attribute() was issued before a collection
            // must be pushable field
            specialNode = tos.find(fc.entityName());
            if (specialNode == null) {
                throw new Exception("Special table " + fc.entityName() + "does not exist.");
            }

            if (isWMTRACEEnabled())
                WMTRACE("attribute()","pushing focal entity node");
            push(specialNode);
        }


        if (isWMTRACEEnabled())
            WMTRACE("field()"," [TOS:" + topOfStack().entityContext().entityName() + "] " + ts.fieldName());



        String aggrFn = "";
        if (isWMTRACEEnabled())
            WMTRACE("field()","collection := " + fc.entityName());


        WmExpWriterNode result = null;
        if (ts.isTimeSeries()) {
            result = addTimeAttribute(ts);
        } else {
            result = addNoTimeAttribute(ts);
        }

        // We could have nested aggregations
        //
        // e.g. :-
        //  sum(interfaces.rxutil)->max(network_devices)
        //  which implies that the node is already aggregated
        aggrFn = aggrFunctionForAttribute(ts, AggregationStrategy.element);
        // On the special table the value is wrapped again. With no element aggregation, max() is
        // used and the grouped TimeScope subtotal row is turned into NULL through DECODE/GROUPING.
        if (specialNode != null) {
            if (result != null) {
                WmTreeField tf = specialNode.findField(result.name());

                if (tf == null) {
                    String col;
                    if (aggrFn.length() > 0)
                        col = aggrFn + "(" + result.asString() + ")";
                    else
                        col = "DECODE(GROUPING(TimeScope.instance_id), 1, NULL, max(" + result.asString() + "))";

                    tf = new WmTreeField(result.name(),specialNode , col);
                    addField(specialNode,tf);
                }
                result = new WmExpTreeFieldNode(tf);
            }
            pop();
        }

        return result;
    }

    /**
     * Returns the number of days.
     * @return String sql of numdays.
     * @throws Exception
     */
    public WmExpWriterNode numDays() throws Exception {
        return new WmExpTreeNode(
                "(SELECT count(distinct trunc(tstamp))  FROM xr_dtscope_tmp)"
        );
    }

    /**
     * called when attribute has been fully qualified
     * @param ts
     * @throws Exception
     */
    public void preWrite(WmIdentifier ts) throws Exception {
        if (isWMTRACEEnabled())
            WMTRACE("preWrite()", ts.name());

        // Identity comparison: only the very hub entity object takes the grouping path, which
        // first calls hop() on the identifier.
        if (ts.getHome() == _hubEntity) {
            preWriteGrouping(ts);
        } else {
            preWriteNormal(ts);
        }
    }

    /**
     * finished collecting attribute data.
     * @param ts
     * @throws Exception
     */
    public void postWrite(WmIdentifier ts) throws Exception {
        pop();
    }

    /**
     * Returns the name that corresponds to the current collection.
     * This is used for such things as "a->b" filters
     * @return a String containing the name of the collection
     * @throws Exception - a stack underflow will cause this
     */
    private String currentCollectionName() throws Exception {
        String result;
        // The result is the fully qualified name of the top table.
        if (_stack.size() > 0)
                result = topOfStack().fdn();
        else
        {
            throw new Exception("currentCollectionName() - stack underflow");
        }

        return result;
    }

    /**
     * Returns the tree node on top of the query parse stack .
     * @return The currently active tree node.
     * @throws Exception - a stack underflow will cause this
     */
    public WmTreeTable topOfStack() throws Exception {
        WmTreeTable result = null;

        if (_stack.size() > 0)
            result = (WmTreeTable) _stack.peek();
        else
        {
            throw new Exception("topOfStack() - stack underflow");
        }

        return result;
    }

    protected void  push(WmTreeTable t) throws Exception {
        if (isWMTRACEEnabled())
            WMTRACE("push()","["+_stack.size()+"] " + t.name());
        _stack.push(t);
    }

    protected WmTreeTable pop() throws Exception {
        WmTreeTable result;
        // Stack.pop throws EmptyStackException on an empty stack; this method has no underflow
        // check like topOfStack.
        result = (WmTreeTable) _stack.pop();
        if (isWMTRACEEnabled())
            WMTRACE("pop()","["+_stack.size()+"] " + result.name());
        return result;
    }


    /**
     * Generate the unique SQL identifier for this particular reference to a collection
     * @return String containing the name for this collection
     */
    @Override
    protected String nextNameFromSequence() {
        return nextNameFromSequence("xp");
    }

    public int stackSize() {
        return _stack.size();
    }


    /**
     * Generate name from sequence.
     * @param xp - prepend these characters to the sequence
     * @return
     */
    protected String nextNameFromSequence(String xp) {
        // Pre-increment, so the first name is prefix + 1, e.g. "xp1".
        return xp + ++_nameSequenceCount;
    }



    protected String fieldExpression(WmField attr, String tableName) throws Exception {
        return fieldExpression(attr,tableName,  AggregationStrategy.time );
    }

    protected String fieldExpression(WmField attr, String tableName, AggregationStrategy strat) throws Exception {
        String result = "";

        // LocalKey is always wrapped in max() whatever the strategy, so it survives the GROUP BY
        // as one value.
        if (attr.fieldName().equals("LocalKey")) {
            result = "max(" + tableName + ".LocalKey)" ;
        } else {
            String se = attr.sqlExpression();

            if (attr.isTimeSeries()) {
                String col = "";
                String fn = aggrFunctionForAttribute(attr, strat);

                if (se.length() == 0) {
                    col = tableName + "." + attr.tableColumn();
                } else {
                    // Unqualified or "t."-qualified tstamp and instance_id columns, and the
                    // "traffic." prefix, are rebound to the given table. For table "A_TAB",
                    // "sum(tstamp)" becomes "sum(A_TAB.tstamp)".
                    se = replace(se,new RE("t\\.tstamp"),tableName + ".tstamp");
                    se = replace(se,new RE(",[ \n\t]*tstamp"), ", "  + tableName + ".tstamp");
                    se = replace(se,new RE("\\([ \n\t]*tstamp"),"(" + tableName + ".tstamp");

                    se = replace(se,new RE("t\\.instance_id"),tableName + ".instance_id");
                    se = replace(se,new RE(",[ \n\t]*instance_id"), ", "  + tableName + ".instance_id");
                    se = replace(se,new RE("\\([ \n\t]*instance_id"),"(" + tableName + ".instance_id");
                    se = replace(se,new RE("traffic\\."),tableName + ".");

                    // NVL2 gives NULL for rows with no joined instance, so the outer join adds
                    // nothing to the aggregate for them.
                    if (tableName.length() > 0) {
                        col = "NVL2(" + tableName + ".instance_id, " + se + ", NULL)";
                    } else {
                        col = se;
                    }
                }

                AggregationTypeSQLWriter atsw = new AggregationTypeSQLWriter();
                result = atsw.dispatch(fn, col);

                // Time execution
                TimeGrouping tg = TimeGroupingFactory.fromFrequencyId(attr.frequencyId());
                // Every time-series field registers its table and time grouping with the services,
                // even when the field already exists elsewhere.
                _writerServices.addTable(tableName,tg,attr.entity());
            } else {
                if (se.length() == 0) {
                    result = tableName + "." + attr.tableColumn();
                } else {
                    se = replace(se,new RE("t\\.tstamp"), tableName + ".tstamp");
                    se = replace(se,new RE(",[ \n\t]*tstamp"), ", "  + tableName + ".tstamp");
                    se = replace(se,new RE("\\([ \n\t]*tstamp"),"(" + tableName + ".tstamp");
                    se = replace(se,new RE("t\\.instance_id"),tableName + ".instance_id");
                    se = replace(se,new RE(",[ \n\t]*instance_id"), ", "  + tableName + ".instance_id");
                    se = replace(se,new RE("\\([ \n\t]*instance_id"),"(" + tableName + ".instance_id");
                    se = replace(se,new RE("traffic\\."),tableName + ".");
                    result = se;
                }
            }
        }

        return result;
    }

    /**
     * Substitutes every match of the expression in the SQL text.
     * @param sql
     * @param re
     * @param sub
     * @return
     */
    protected String replace(String sql, RE re, String sub) {
        return re.subst(sql,sub);
    }

    /**
     * Add Time Table
     * @param entityTable - the entity table to add the time series aggregation table to
     * @return
     * @throws Exception
     */
    protected WmTreeTable addTimeTable(WmTreeTable entityTable) throws Exception {
        // At most one TimeScope child per entity table; later calls return the existing one.
        WmTreeTable timeTable = entityTable.find("TimeScope");
        if (timeTable == null) {
            timeTable = new WmTreeJoin("TimeScope",null,entityTable);
            entityTable.addChild(timeTable);
        }
        return timeTable;
    }

    /**
     * Add Non Time Table
     * @param entityTable
     * @throws Exception
     */
    protected WmTreeTable addNoTimeTable(WmTreeTable entityTable) throws Exception{
        WmTreeTable noTimeTable = entityTable.find("NoTimeScope");
        if (noTimeTable == null) {
            noTimeTable = new WmTreeNoTime("NoTimeScope",entityTable.entityContext(),entityTable);
            entityTable.addChild(noTimeTable);
        }
        return noTimeTable;
    }



    /**
     * Add Time Attribute.
     * @param attr - the attribute to add given it is part of a time series.
     * @throws Exception
     */
    protected WmExpWriterNode addTimeAttribute(WmField attr) throws Exception {
        // check that oracle can parse the name
        String fieldName = attr.fieldName();
        if (invalidOracleName(fieldName)) {
            fieldName = nextNameFromSequence();
        }

        WmExpWriterNode result = null;
        WmTreeTable entityTable = topOfStack();

        // Check entity is the same as the hierarch context (else reflection across them is required)
        WmEntity entity = attr.entity();
        // The TimeScope table is added before the entity check, so it stays in the tree even when
        // the check then throws.
        WmTreeTable timeTable = addTimeTable(entityTable);

        if (entity != entityTable.entityContext()) {
            throw new Exception("attribute(WmIdentifier ts) - attribute reflection not currently supported for [" + entity.entityName() + "]![" + attr.fieldName() + "]");
        }

        if (attr.tableColumn().length() > 0) {
            String ext = "_TAB";
            String tfTAB = attr.tableName() + ext;

            WmTreeTable trafficTable = timeTable.find(tfTAB);      // can contain time series attributes

            if (trafficTable == null) {
                // A leaf table is named after the attribute's table with "_TAB" added and hangs
                // under TimeScope. The field itself goes on the TimeScope table.
                trafficTable = new WmTreeLeaf(tfTAB,timeTable,_parallelDegree);
                timeTable.addChild(trafficTable);
            }

            // In reap mode the leaf table is still added, but no field is created and the SQL
            // literal NULL is returned.
            if (_rgReapField)
                return new WmExpTreeNode("NULL");
            WmTreeField field = timeTable.findField(fieldName);

            if (field == null) {
                String col = fieldExpression(attr,tfTAB);
                field = new WmTreeField(fieldName,timeTable,col);
                field = addField(timeTable,field);
            }
            result = new WmExpTreeFieldNode(field);
            
        } else {
            WmTreeField field = timeTable.findField(fieldName);

            if (field == null) {
                // Attributes with no table column are bound to the alias "cp".
                String col = fieldExpression(attr,"cp");
                field = new WmTreeField(fieldName,timeTable,col);
                field = addField(timeTable,field);
            }
            result = new WmExpTreeFieldNode(field);
        }

        return result;
    }

    /**
     * Add Non Time Attribute to the specified entity table.
     * @param attr - the attribute to be added.
     * @throws Exception
     */
    protected WmExpWriterNode addNoTimeAttribute(WmField attr) throws Exception {
        // TOS contains the table name
        WmTreeTable entityTable = topOfStack();

        WmEntity fc = attr.entity();

        // Attributes must apply to either the current context collection, or
        // one of its descendants
        WmEntity entity = fc.parent();
        WmTreeTable subTable = addNoTimeTable(entityTable);

        // Check entity is the same as the hierarch context (else reflection across them is required)
        if (entity != entityTable.entityContext()) {
            // Reflection to another branch
            throw new Exception("addNoTimeAttribute(...) - attribute reflection for non-time series attributes not supported for: [" + entity.entityName() + "]![" + attr.fieldName() + "]");
        }

        // attribute that applies to the current context
        String tableName = attr.tableName();
        WmTreeTable ntTable = subTable.find(tableName);

        if (ntTable == null) {
            ntTable = new WmTreeLeaf(tableName,subTable,_parallelDegree);
            subTable.addChild(ntTable);
        }

        // Add FIELD to Table
        WmTreeField field = subTable.findField(attr.fieldName());
        if (field == null) {
            String col = fieldExpression(attr,tableName);
            field = new WmTreeField(attr.fieldName(), subTable, col);
            field = addField(subTable,field);
        }

        return new WmExpTreeFieldNode(field);

    }




    /**
     * Returns the query table name for a collection; filtered or rooted
     * collections get a generated name that is reused for the same path.
     * @param startCollection
     * @param endCollection
     * @param filter
     * @param root
     * @return
     */
    protected String cleanName(String startCollection, String endCollection, String filter, WmEntity root) {
        String result = null;

        // A plain collection keeps its own name. A filtered or rooted path gets a generated name,
        // cached by path so that repeated references share one table; e.g. "devices" becomes
        // "devices3".
        if (filter.length() <= 0 && root == null) {
            result = endCollection;
        } else {
            String hunter = "";
            if (root != null)
                hunter = startCollection + "." + root.entityName() + "." + endCollection;
            else
                hunter = startCollection + "." + endCollection + "." + filter;


            result = (String) _nameTable.get(hunter);
            if (result == null) {
                result = nextNameFromSequence(endCollection);
                _nameTable.put(hunter, result);
            }
        }

        return result;
    }


    /**
     * Return the node identified by the children attributes
     * @param ts
     * @return
     */
    public WmEntity findRootNode(WmIdentifier ts) {
        return WmTreeTraversal.findRootNode(ts);
    }

    public void preWriteNormal(WmIdentifier ts) throws Exception {

        WmTreeTable focal = topOfStack();
        WmEntity ec = null;

        // Search children attributes for rooted nodes
        // e.g.
        // =================================================================
        // xout_if_nodes::sop_ip_address.network_devices->children_rx -> rx
        // <rx>.sop_ip_address.network_devices
        // =================================================================
        //
        WmEntity root = findRootNode(ts);

        WmExpNode filter = null;



        // The filter is always empty here, so the name cache key uses the root path or an empty
        // filter.
        String filterString = "";

        // Construct query table name
        String startName = ts.collectionName();
        String collectionName = cleanName(startName, ts.endCollectionName(), filterString,root);


        WmTreeTable node = focal.find(collectionName);

        if (node == null) {
            if (isWMTRACEEnabled())
                WMTRACE("preWriteNormal()","creating Rollup for " + ts.name());

            ec = ts.endCollection();

            if (root != null) {
                if (isWMTRACEEnabled())
                    WMTRACE("preWriteNormal()","adding WmTreeTraversal");
                node = new WmTreeTraversal(collectionName,ts, focal);
            } else {
                if (isWMTRACEEnabled())
                    WMTRACE("preWriteNormal()","adding WmTreeJoin");
                node = new WmTreeJoin(collectionName, ec, focal);
            }


            focal.addChild(node);
            // Aggregate tables rely upon the time scope table
            addTimeTable(node);
        } else {
            if (isWMTRACEEnabled())
                WMTRACE("preWriteNormal()",collectionName + " already exists");
        }


        // Pushed whether the node is new or reused; postWrite must pop it.
        push(node);

        // New filter
        if (filter!=null) {
            node.addFilter( filter.write(this).asConditional() );
        }
    }

    public void preWriteGrouping(WmIdentifier ts) throws Exception {
        if (isWMTRACEEnabled())
            WMTRACE("preWriteGrouping()", "reforming WmIdentifier");
        WmIdentifier reformed = ts.hop();
        preWriteNormal(reformed);
    }

    protected WmTreeField addField(WmTreeTable t, WmTreeField f)  throws Exception {
        return t.addField(f);
    }


    /*
     * Called from expression generation functions
     */
    public void uses(WmEntity e) {

    }



    public boolean isWMTRACEEnabled() {
        return _logger.isDebugEnabled();
    }

    public void  WMTRACE(String msg) {
        _logger.debug(msg);
    }

    public void WMTRACE(String where,String what) {
        _logger.debug(where + ": " + what);
    }


    /**
     * Returns the given node unchanged.
     */
    public WmExpWriterNode addRollupField(WmExpWriterNode n) throws Exception {
        return n;
    }


    public WmExpWriterNode relation(WmIdentifier ts) throws Exception {
        return null;
    }

    public WmExpWriterNode rewriteBridgeList(WmExpNode left, WmIdentifier ts, WmExpNode right) throws Exception {
        return null;
    }

    public WmExpWriterNode bridgeList(WmExpWriterNode condition, WmExpWriterNode list) throws Exception {
        return null;
    }

    public void addFilter(WmExpWriterNode filter) throws Exception {

    }
}
