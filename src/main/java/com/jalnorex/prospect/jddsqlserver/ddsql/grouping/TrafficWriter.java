package com.jalnorex.prospect.jddsqlserver.ddsql.grouping;

import com.jalnorex.common.expressions.AggregationType;
import com.jalnorex.common.expressions.WmDAStoredField;
import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmExpDictionary;
import com.jalnorex.common.expressions.WmExpIdentifier;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.WmExpTreeNode;
import com.jalnorex.common.expressions.WmExpWriterNode;
import com.jalnorex.common.expressions.WmField;
import com.jalnorex.common.expressions.WmIdentifier;
import com.jalnorex.common.expressions.WmStoredField;
import com.jalnorex.common.expressions.WmTable;
import com.jalnorex.common.expressions.WmVendorNameField;
import com.jalnorex.common.expressions.WmVirtualTimeField;
import com.jalnorex.common.expressions.kpi.KPIContext;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSQLReservedWords;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.common.util.SqlNameMap;
import com.jalnorex.prospect.common.util.TrafficTableType;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.AggregationStrategy;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.TimeGrouping;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.TimeGroupingFactory;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.WmBasicSQLWriter;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.WmExpTreeWriterServices;
import com.jalnorex.prospect.jddsqlserver.ddsql.report.NonTimeSeriesFieldDetails;
import com.jalnorex.prospect.jddsqlserver.ddsql.sql.AggregationTypeSQLWriter;
import com.jalnorex.prospect.jddsqlserver.ddsql.translation.Translator;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.apache.regexp.RE;
import org.apache.regexp.RESyntaxException;

public class TrafficWriter extends WmBasicSQLWriter {

    public static final String NumHoursPeriod = "@NUMHOURS_PERIOD";
    private static RE _generatedName;

    protected static RE _packName;

    static {
        try {
            // Matches names produced for aggregations, such as "$3$avg", at the end of a name.
            _generatedName = new RE("\\$\\d+\\$(sum|avg|min|max|stddev)$");
            _packName = new RE("^([a-zA-Z][a-zA-Z0-9_]*)\\.([a-zA-Z][a-zA-Z0-9_$]*)\\(");
        } catch (Exception all) {
            throw new RuntimeException(all);
        }
    }

    class SQLFieldRewriter {

        RE[] search = new RE[6];

        /*
         * Initialize search and a helper method for the replacements. This way,
         * the replacements can be created as needed per object later.
         */
        public SQLFieldRewriter() {
            int i = 0;
            try {
                search[i++] = new RE("traffic\\.");
                search[i++] = new RE("t\\.instance_id[ \t]*,[ \t]*tstamp");
                search[i++] = new RE("tstamp,[ \t]*t\\.instance_id");
                search[i++] = new RE("t\\.instance_id");
                search[i++] = new RE("LEFT\\.Task_Id");
                search[i++] = new RE("\\(tstamp,");
            } catch (RESyntaxException all) {
                /* silence */
            }
        }

        protected String[] makeReplace(String tableName) {
            String[] replace = new String[6];
            int i = 0;
            replace[i++] = tableName + ".";
            replace[i++] = tableName + ".instance_id, " + tableName + ".tstamp";
            replace[i++] = tableName + ".tstamp, " + tableName +".instance_id";
            replace[i++] = tableName + ".instance_id";
            replace[i++] = "NULL";
            replace[i++] = "(" + tableName +".tstamp,";
            return replace;
        }

        public String rewrite(String se, String tableName) {
            String[] replace = makeReplace(tableName);
            // The six patterns run in order, so the combined "instance_id, tstamp" forms must
            // precede the bare "t.instance_id" pattern to be rewritten as a pair. References to
            // "LEFT.Task_Id" become NULL.
            for (int i = 0; i < search.length && i < replace.length; i++) {
                se = search[i].subst(se, replace[i]);
            }
            return se;
        }
    }

    private TrafficWriterStack _stack = new TrafficWriterStack();
    // One entry per open protected section, true when that section pushed a rollup
    private ArrayDeque<Boolean> _protectPushed = new ArrayDeque<Boolean>();
    protected SQLFieldRewriter _rewrite = new SQLFieldRewriter();
    protected TrafficTableType _tableType = TrafficTableType.TAB;
    protected TrafficReport _report;
    protected WmExpTreeWriterServices _writerServices;
    private Map _nameTable = new HashMap();
    protected int _parallelDegree;
    private int _nameSequenceCount = 0;
    protected SqlNameMap _nameMap;
    protected int _reportFrequencyId = 0;
    protected DataAvailabilityReportWriter _daReportWriter = new DataAvailabilityReportWriter();

    protected Logger _logger = LogHelper.getLogger(this.getClass());
    protected final WmExpDictionary dictionary;

    /**
     * public TrafficWriter()
     *
     * Constructor accepts TrafficReport
     */
    public TrafficWriter(WmExpDictionary dictionary, TrafficReport report, int parallelDegree,
            WmExpTreeWriterServices writerServices, SqlNameMap nameMap
    ) throws Exception {

        this.dictionary = dictionary;
        _report = report;
        _parallelDegree = parallelDegree;
        _writerServices = writerServices;
        _nameMap = nameMap;
        _reportFrequencyId = dictionary.getReportDefinitionContext().getReportFrequencyId();
        // The translator's table type names the traffic tables read (summary or busy hour tables).
        if (writerServices instanceof Translator) {
            _tableType = ((Translator) writerServices).getTableType();
        }
    }

    protected SqlNameMap getNameMap() {
        return _nameMap;
    }

    private String currentCollectionName() throws Exception {
        return _stack.peek().collectionName();
    }

    public BaseRollup topOfStack() throws Exception {
        return _stack.peek().getRollup();
    }

    public boolean stackIsEmpty() {
        return _stack.empty();
    }

    protected void push(BaseRollup rup) throws Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug("push [" + _stack.size() + "] " + rup.getName());
        }
        _stack.push(rup);
    }

    protected BaseRollup pop() throws Exception {
        BaseRollup result = _stack.pop().getRollup();
        if (_logger.isDebugEnabled()) {
            _logger.debug("pop  [" + _stack.size() + "] " + result.getName());
        }
        return result;
    }

    public WmExpWriterNode write(WmExpNode xp, String fieldName) throws Exception {

        if (WmSqlUtil.isInvalidOracleName(fieldName)) {
            throw new Exception("Internal Error: Invalid SQL name: " + fieldName);
        }

        WmExpWriterNode node = xp.write(this);
        // Every call adds a new top-level field, even for an expression already present;
        // writeUnique avoids this.
        NamedExpression tf = new NamedExpression(fieldName, node.asString(), "top");
        tf = addField(_report, tf);
        return new NamedExpressionNode(tf);
    }

    /**
     * writeUnique()
     *
     * This is basically an optimization. We look for a named expression whose field name is fieldName. If it
     * exists, we assume it is for the right expression and return it. Otherwise, we generate SQL, find the right
     * expression, and if it does not exist, create one.
     */
    public WmExpWriterNode writeUnique(WmExpNode xp, String fieldName) throws Exception {

        if (WmSqlUtil.isInvalidOracleName(fieldName)) {
            throw new Exception("Internal Error: Invalid SQL name: " + fieldName);
        }

        WmExpWriterNode node = null;
        // A field found by name is returned without writing the expression, so a differing
        // expression under the same name is never detected.
        NamedExpression tf = _report.findField(fieldName);
        if (tf == null) {
            node = xp.write(this);
            tf = _report.findByExpression(node.asString());
        }

        if (tf == null) {
            tf = new NamedExpression(fieldName, node.asString(), "top");
            tf = addField(_report, tf);
        }

        return new NamedExpressionNode(tf);
    }

    public void writeProtectedField(WmField field) throws Exception {
        if (field.isTimeSeries()) {
            BaseRollup rollup = topOfStack();
            getExpressionTable(field, rollup);
        }
    }

    public WmExpWriterNode writeProtectedExpression(String expression, AggregationType aggregationType) throws Exception {
        WmExpWriterNode result = null;
        NamedExpression field = null;
        BaseRollup rollup = topOfStack();
        String nameSequence = nextNameFromSequence();
        field = new NamedExpression(nameSequence, expression, "TimeScope", aggregationType);
        field = addTimeScopeField(rollup, field);
        result = new NamedExpressionNode(field);
        return result;
    }

    public void openProtect() throws Exception {
        // A protected section opens on the focal entity's rollup only when nothing is on the
        // stack. closeProtect pops only what the matching openProtect pushed.
        if (stackIsEmpty()) {
            WmEntity ec = _report.getFocalEntity();
            EntityRollup rup = _report.findRollup(ec.entityName());
            push(rup);
            _protectPushed.push(Boolean.TRUE);
        } else {
            _protectPushed.push(Boolean.FALSE);
        }
    }

    public void closeProtect() throws Exception {
        if (!_protectPushed.isEmpty() && _protectPushed.pop().booleanValue() && !stackIsEmpty()) {
            pop();
        }
    }

    protected WmExpWriterNode writeAggregator(String type, WmIdentifier ts,
            WmExpWriterNode reln, WmExpWriterNode expression
    ) throws Exception {

        // The expression is wrapped with the current stack's filters before the lookup, so
        // identical aggregations under different filters do not share a field.
        String expr = type + "( " + _stack.filteredExpression(expression.asString()) + " )";

        BaseRollup rollup = topOfStack();
        NamedExpression ne = rollup.findFieldExpression(expr);
        String exprname = expression.name();
        if (ne != null) {
            exprname = ne.getName();
        } else if (exprname == null || exprname.length() < 1) {
            exprname = _report.nextNameFromSequence("xp", type);
        } else if (WmSqlUtil.isInvalidOracleName(exprname)) {
            exprname = _report.nextNameFromSequence("xp", type);
        } else {
            // A name associated with a field can only have one aggregation
            // call on it. So aggregations of the same field (e.g. $1$sum)
            // need to have unique names. It is also helpful for debugging
            // if we can see the aggregation type on the AS clauses.
            boolean generated = false;
            // Generated names end in a three-letter aggregate, as in "$1$sum". Those three letters
            // are swapped for the current type, so "$1$sum" under avg becomes "$1$avg". For
            // "stddev", the three-letter cut leaves "$1$std" plus the new type.
            if (_generatedName.match(exprname)) {
                exprname = exprname.substring(0, exprname.length() - 3) + type;
                generated = true;
            }
            // If the chosen name is already taken in this rollup, a sequence name is used.
            // Generated names restart from "xp"; user names keep their own name as the prefix.
            NamedExpression ex = rollup.findField(exprname);
            if (ex != null) {
                if (generated) {
                    exprname = _report.nextNameFromSequence("xp", type);
                } else {
                    exprname = _report.nextNameFromSequence(exprname, type);
                }
            }

            // Names may be illegal words (e.g. "diff" is an Oracle function)
            // or the name may be too long, or even contain a bad character.
            // Whatever, just create something.
            if (WmSqlUtil.isInvalidOracleName(exprname)) {
                exprname = _report.nextNameFromSequence("xp", type);
            }
        }
        if (ne == null) {
            ne = new NamedExpression(exprname, expr, rollup.getName());
            addField(rollup, ne);
        }
        if (_logger.isDebugEnabled()) {
            _logger.debug("Aggregation [" + rollup.getName() + "]: "
                    + exprname + " := " + expr);
        }

        return new NamedExpressionNode(ne);

    }

    public WmExpWriterNode sum(WmIdentifier ts,
        WmExpWriterNode reln, WmExpWriterNode expression) throws Exception {

        return writeAggregator("sum", ts, reln, expression);

    }

    public WmExpWriterNode mean(WmIdentifier ts,
        WmExpWriterNode reln, WmExpWriterNode expression) throws Exception {

        return writeAggregator("avg", ts, reln, expression);

    }

    public WmExpWriterNode min(WmIdentifier ts,
        WmExpWriterNode reln, WmExpWriterNode expression) throws Exception {

        return writeAggregator("min", ts, reln, expression);

    }

    public WmExpWriterNode max(WmIdentifier ts,
        WmExpWriterNode reln, WmExpWriterNode expression) throws Exception {

        return writeAggregator("max", ts, reln, expression);

    }


    public WmExpWriterNode count(WmIdentifier ts,
        WmExpWriterNode reln, WmExpWriterNode expression) throws Exception {

        return writeAggregator("count", ts, reln, expression);

    }

    public WmExpWriterNode stddev(WmIdentifier ts,
        WmExpWriterNode reln, WmExpWriterNode expression) throws Exception {

        return writeAggregator("stddev", ts, reln, expression);

    }

    public WmExpWriterNode least(List fields) throws Exception {
    	
    	List expressionList = new ArrayList();
    	String expression = null;
    	for(int fieldIndex =0; fieldIndex< fields.size();fieldIndex++){
    		WmField field = (WmField) fields.get(fieldIndex);
    		if(field instanceof WmDAStoredField) {
    			expression = addTimeLeastBlockAttribute(field);
    		} else {
    			expression = addTimeLeastAttribute(field);
    		}
            expression = _daReportWriter.applyIntervalCalculation(field, expression);
    		expressionList.add(expression);
    	}
        String resultExpression = _daReportWriter.analyze(expressionList);
        // Create a name that uniquely identifies the calculation
    	String fieldName = nextNameFromSequence();
    	NamedExpression field = new NamedExpression(fieldName, resultExpression, "TimeScope", AggregationType.make("U"));
    	field = addTimeScopeField(topOfStack(), field);
    	return new NamedExpressionNode(field);
    }

    protected String addTimeLeastAttribute(WmField attr) throws Exception {
    	
        // Calculate the expression table
        BaseRollup rollup = topOfStack();
    	String expressionTable = getExpressionTable(attr, rollup);
        String expression = "";

        if (!attr.isTimeSeries()) {
            WmExpWriterNode namedNode = addNoTimeAttribute(attr,false);
            expression = namedNode.getExpression();            
        } else {
        	expression = fieldRawExpression(attr, expressionTable);
        }
                
    	return expression;
    }
    
	protected String addTimeLeastBlockAttribute(WmField attr) throws Exception {
		WmExpWriterNode result = null;
        BaseRollup rollup = topOfStack();
        WmDAStoredField daAttr = (WmDAStoredField)attr;
        WmEntity entity = daAttr.entity();

        // Doesn't support folding of attributes now. Must be the focal entity.
        // 
        if (entity.entityId() != rollup.getEntity().entityId()) {
            throw new Exception("attribute(WmIdentifier ts) - attribute reflection "
                + "not currently supported for ["
                + entity.entityName() + "]![" + daAttr.fieldName() + "]");
        }

        // If the field is from a satellite table, we need to create a
        // new traffic table, creating satellite fields on demand.
        //  
        String expressionTable = null;

        if (daAttr.tableName().length() > 0) {
            String tfTAB = _tableType.convert(daAttr.tableName());

            // DA traffic tables are keyed by block id, not by table name as in getExpressionTable.
            TrafficTable trafficTable = rollup.getDATrafficTable(daAttr.getTable().blockId());
            if (trafficTable == null) {
                // If the rollup has no traffic table, we need to create one.
                //
            	if (!_daReportWriter.validateTable(tfTAB)) {
                    throw new Exception(
                        "Field's table does not reflect a valid table");
            	} 
                WmTable table = daAttr.getTable();
                trafficTable = rollup.createDATrafficTable(tfTAB, table.blockId(), _parallelDegree);
            }
            expressionTable = tfTAB;
        } else {
        	// No table mapped with the attribute, so use the cp table
        	expressionTable = "cp";
        }

    	return fieldBlockExpression(attr, expressionTable, daAttr.getTable().blockId());
	}
	
    public WmExpWriterNode fieldProjectTimeLimit(WmField field)
    	throws Exception {
            
            if (field.isTimeSeries()) {            	
            	return addProjectTimeAttribute(field);            	
            } 
            return addNoTimeAttribute(field, false,false);
    }

    public WmExpWriterNode field(WmField field) throws Exception {

        // The rollup that will contain the field expression. The
        // result of this expression will go to the top-level
        // rollup's timescope field list. There is exactly one path 
        // between this rollup and the top-level rollup, so the
        // query generator will produce the path's traffic tables
        // and such.

        WmExpWriterNode result = null;
        WmEntity fc = field.entity();
        boolean pushed = false;

        // Get the Rollup that represents the field's context. It
        // likely exists already, but it may not.
        //
        BaseRollup specialNode = null;

        if (stackIsEmpty()) {
            specialNode = _report.findRollup(fc.entityName());
            if (specialNode == null) {
                throw new Exception("Special table " +
                    fc.entityName() + "does not exist.");
            }
            if (_logger.isDebugEnabled()) {
                _logger.debug("attribute() PUSH " + specialNode.getName());
            }
            push(specialNode);
            pushed = true;
        } else {
            specialNode = topOfStack();
        }

        if (_logger.isDebugEnabled()) {
            _logger.debug("attribute() [" +
                specialNode.getEntityName() +
                "]: " + field.fieldName());
        }

        //  specialNode is the context rollup, and the top of the
        //  stack. Add the field to it.
        //
        if (field.isTimeSeries()) {
            result = addTimeAttribute(field);
        } else {
            result = addNoTimeAttribute(field);
        }

        String aggrFn = aggrFunctionForAttribute(field, AggregationStrategy.element);
        // A rollup pushed only for this call is given an aggregated copy of the field, so the
        // caller gets the rollup-level column. When a caller already supplied the context, the raw
        // node is returned.
        if (result != null && pushed) {
            NamedExpression tf = specialNode.findField(result.name());
            if (tf == null) {
                AggregationTypeSQLWriter atsw = new AggregationTypeSQLWriter();
                String col = atsw.dispatch(aggrFn, result.asString());
                tf = new NamedExpression(result.name(), col, specialNode.getName());
                addField(specialNode, tf);
            }
            result = new NamedExpressionNode(tf);
        }

        // A rollup pushed here is always popped here, so the stack is left at the depth it had on
        // entry.
        if (pushed) {
            pop();
        }

        return result;

    }

    public WmExpWriterNode numDays() throws Exception {
        return new WmExpTreeNode(
            "(SELECT count(distinct trunc(tstamp))  FROM xr_dtscope_tmp)");
    }

    public void preWrite(WmIdentifier ts) throws Exception {
    	/*
    	 * Pass the whole expression and not just the last traversing
    	 */
    	if (_logger.isDebugEnabled()) {
            _logger.debug("preWrite(): " + ts.name());
        }
    	
    	preWriteNormal(ts);
    }

    public void postWrite(WmIdentifier ts) throws Exception {
        pop();
    }


    protected String nextNameFromSequence() {
        return _report.nextNameFromSequence("xp");
    }


    protected String nextNameFromSequence(String xp) {
        return _report.nextNameFromSequence(xp);
    }

    /**
     * fieldExpression()
     *
     * Given a field and a table that contains raw data to inspect, generate
     * the select statement clause that aggregates the field.
     *
     * Given the table name, we assume the field comes from one task run
     */
    protected String
    fieldExpression(WmField attr, String tableName) throws Exception {
        return fieldExpression(attr, tableName, AggregationStrategy.time);
    }

    protected String
    fieldRawExpression(WmField attr, String tableName) throws Exception {
        return fieldRawExpression(attr, tableName, AggregationStrategy.time);
    }

    protected String fieldBlockExpression(WmField attr, String tableName, int id) throws Exception {
    	return fieldBlockExpression(attr, tableName, id, AggregationStrategy.time);
    }
    
    protected boolean goingUp(WmEntity root, WmIdentifier ts) {
        WmIdentifier next = ts;
        if (root == null) {
            root = next.getEntity();
            // With no root, the first identifier's entity becomes the root and the scan starts at
            // the next identifier.
            next = next.getNext();
        }
        while (next != null) {
            WmEntity e = next.getEntity();
            if (e != null && root.isAncestor(e)) {
                return true;
            }
            next = next.getNext();
        }
        return false;
    }


    protected String cleanName(WmEntity root, WmIdentifier ts) {
        boolean up = goingUp(root, ts);
        String hunter = ts.simpleString();

        if (root == null && !up) {
            if (ts.getNext() != null) {
                hunter = ts.getNext().simpleString();
                root = ts.getEntity();
            }
        }

        String result;
        // Names longer than 30 characters are rebuilt with the end collection name. Reserved words
        // override the result and become the raw name plus "$".
        if (hunter.length() > 30) {
            String endCollection = ts.endCollectionName();
            result = WmSqlUtil.makeValidOracleName(endCollection, hunter);
        } else {
            result = WmSqlUtil.makeValidOracleName(hunter);
        }
        if (WmSQLReservedWords.isReserved(hunter)) {
            result = hunter + "$";
        }

        // The qualified name built here is used only for the debug line.
        if (root != null) {
            hunter = root.entityName() + "." + hunter;
        }
        if (_logger.isDebugEnabled()) {
            _logger.debug("Table map: " + hunter + " -> " + result);
        }

        return result;

    }


    public void preWriteNormal(WmIdentifier ts) throws Exception {
        WmExpNode filter = null;
        String filterString = "";


        String collectionName = cleanName(getFilterEntity(), ts);

        BaseRollup node;
        if (stackIsEmpty()) {
            node = _report.findRollup(collectionName);
            // At the top of the report tree, the search for *existing* nodes
            // is always based on collection name. We can parse filter strings
            // to derive a Rollup name, but it isn't necessary.
            if (node == null) {
                // Top-level rollups are looked up and created by cleaned collection name.
                node = _report.createEntityRollup(collectionName, ts, makeEntityDataManager());
            }
        } else {
            BaseRollup focal = topOfStack();
            node = focal.getRollup(collectionName);
            if (node == null) {
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Creating rollup for " +
                        collectionName);
                }
                node = focal.createRollup(collectionName, ts, makeEntityDataManager());
            } else {
                // We already have this context for tracking. Assume
                // the original filters will be used for the Rollup.
                // Unfortunately, if user modifies filters to something
                // else, we have nothing meaningful to do programmatically
                // here -- save for, say, throwing an Exception.
            }
        }
        // Every preWriteNormal pushes exactly one rollup, which postWrite pops.
        push(node);

    }

    protected NamedExpression addField(TrafficReport q, NamedExpression f) throws Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug(f.asString(q.getName() + ".addField"));
        }
        return q.addField(f);
    }
    protected NamedExpression addTimeScopeField(BaseRollup rup, NamedExpression f) throws Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug(f.asString(rup.getName() + ".addTimeScopeField"));
        }
        return rup.addTimeScopeField(f);
    }
    protected NamedExpression addField(BaseRollup rup, NamedExpression f) throws Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug(f.asString(rup.getName() + ".addField"));
        }
        return rup.addField(f);
    }

    protected NamedExpression addNoTimeField(BaseRollup rup, NamedExpression f) throws Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug(f.asString(rup.getName() + ".addNoTimeField"));
        }
        return rup.addNoTimeField(f);
    }

    public void uses(WmEntity e) {
    }

    protected String fieldExpression(WmField attr,
                                         String tableName,
                                         AggregationStrategy strat) throws Exception {

        String result = "";
        String aggrfn = "max";

        aggrfn = aggrFunctionForAttribute(attr, strat);


        if (attr.fieldName().equalsIgnoreCase("LocalKey")) {
            result = "max(" + tableName + ".LocalKey)";


        } else if (attr.fieldName().equalsIgnoreCase("NUMHOURS")) {
            result = "sum( " + NumHoursPeriod + " )";

        } else if (attr instanceof WmVirtualTimeField) {
            result = aggrfn + "(" + tableName + "." + attr.tableColumn() + ")";


        } else if (attr instanceof WmVendorNameField) {
            result = aggrfn + "(" + tableName + ")";

        } else if (attr instanceof WmStoredField) {

            WmTable table = ((WmStoredField) attr).getTable();
            String fieldTableName= null;
            String se = attr.sqlExpression();

            // A leading "package.function(" call is recorded as a package the report depends on.
            // getParenEnd(1) is the end of the first group, so the package name alone is kept.
            if (se != null && _packName.match(se)) {
                int end = _packName.getParenEnd(1);
                String s = se.substring(0, end);
                _report.addSQLPackage(s);
            }
            String col = "";

            // Functions on traffic tables should be wrapped so nulls don't screw stuff.

            if (se.length() == 0) {
                col = tableName + "." + attr.tableColumn();
            } else {
                se = _rewrite.rewrite(se, tableName);
                if (tableName.length() > 0) {
                    // NVL2 yields the rewritten expression only on rows where the traffic table
                    // actually joined (instance_id not null), and NULL otherwise.
                    col = "NVL2(" + tableName + ".instance_id, " + se + ", NULL)";
                } else {
                    col = se;
                }
            }

            AggregationTypeSQLWriter atsw = new AggregationTypeSQLWriter();
            if(!attr.isTimeSeries() && aggrfn.toLowerCase().equals("nil") ){
            	result  =  atsw.dispatch(aggrfn, col, dictionary.getReportDefinitionContext().getReportInterval(),dictionary.getReportDefinitionContext().getGroupByInterval());
            }   else  {
            	result  =  atsw.dispatch(aggrfn, col);
            }
            if(null != table){
            	fieldTableName = table.tableName();
            }
            // Tables whose names start with "NC_" are not registered as time-grouped tables.
            if(null == fieldTableName  || (!fieldTableName.startsWith("NC_"))){

                // A nonzero report frequency overrides the field's own frequency. A negative
                // result skips table registration.
                int fid = _reportFrequencyId != 0 ? _reportFrequencyId : attr.frequencyId();
                if (fid >= 0) {
                    TimeGrouping tg = TimeGroupingFactory.fromFrequencyId(fid);
                    _writerServices.addTable(tableName, tg, attr.entity());
                }
            }

        } else if (_logger.isDebugEnabled()) {
            _logger.debug(attr.fieldName() + " not processed");
        }

        return result;

    }

    
    protected String fieldRawExpression(WmField attr,
            String tableName,
            AggregationStrategy strat) throws Exception {

String result = "";
String aggrfn = "max";
if (attr.isTimeSeries()) {
    aggrfn = aggrFunctionForAttribute(attr, strat);
}

if (attr.fieldName().equalsIgnoreCase("LocalKey")) {
result = "max(" + tableName + ".LocalKey)";


} else if (attr.fieldName().equalsIgnoreCase("NUMHOURS")) {
result = "sum( " + NumHoursPeriod + " )";

} else if (attr instanceof WmVirtualTimeField) {
result = aggrfn + "(" + tableName + "." + attr.tableColumn() + ")";

} else {

String se = attr.sqlExpression();

if (se != null && _packName.match(se)) {
int end = _packName.getParenEnd(1);
String s = se.substring(0, end);
_report.addSQLPackage(s);
}

if (attr.isTimeSeries()) {
String col = "";

// Functions on traffic tables should be wrapped so nulls don't screw stuff.

if (se.length() == 0) {
col = tableName + "." + attr.tableColumn();
} else {
se = _rewrite.rewrite(se, tableName);
if (tableName.length() > 0) {
  col = "NVL2(" + tableName + ".instance_id, " + se + ", NULL)";
} else {
  col = se;
}
}

// For ForecastingTrafficWriter, fields of the focal entity are passed through
// rg_regression_tmp.regression_hash before aggregation; a hash of -1 is the decode's match value.
if((this instanceof ForecastingTrafficWriter) && _report._focalEntity.entityName().equalsIgnoreCase(attr.entityName())){
result = _daReportWriter.dispatch(aggrfn, _daReportWriter.decode("rg_regression_tmp.regression_hash", "-1", col));
}else{
result = _daReportWriter.dispatch(aggrfn, col);
}

int fid = _reportFrequencyId != 0 ? _reportFrequencyId : attr.frequencyId();
if (fid >= 0) {
TimeGrouping tg = TimeGroupingFactory.fromFrequencyId(fid);
_writerServices.addTable(tableName, tg, attr.entity());
}
} else {
result = se;
if (se.length() == 0) {
result = tableName + "." + attr.tableColumn();
}
}
}

return result;

}

    protected String fieldBlockExpression(WmField attr,
            String tableName, int id,
            AggregationStrategy strat) throws Exception {

    	String result = "";
    	String aggrfn = "sum";

    	aggrfn = aggrFunctionForAttribute(attr, strat);
    	String col = _daReportWriter.getBlockExpression(id);
    	_daReportWriter.updateBlockPipeLine(attr.blockName());
    	
    	AggregationTypeSQLWriter atsw = new AggregationTypeSQLWriter();
    	result  =  atsw.dispatch(aggrfn, col);

    	int fid = _reportFrequencyId != 0 ? _reportFrequencyId : attr.frequencyId();
    	if (fid >= 0) {
    		TimeGrouping tg = TimeGroupingFactory.fromFrequencyId(fid);
    		_writerServices.addTable(tableName, tg, attr.entity());
    	}
    	return result;
    }

    protected WmExpWriterNode addTimeAttribute(WmField attr)
        throws Exception {

        // Calculate the expression table
        BaseRollup rollup = topOfStack();
        String expressionTable = getExpressionTable(attr, rollup);

        String fieldExpression = fieldExpression(attr, expressionTable);

        return getTimeAttribute(attr, fieldExpression, rollup);
    }
    
    protected WmExpWriterNode addProjectTimeAttribute(WmField attr)
            throws Exception {

            // Calculate the expression table
            BaseRollup rollup = topOfStack();
            String expressionTable = getExpressionTable(attr, rollup);

            String fieldExpression = fieldExpression(attr, expressionTable);

            return getTimeAttribute(attr, fieldExpression, rollup, false);
        }

    
    protected WmExpWriterNode addNoTimeAttribute(WmField attr)
            throws Exception {
        	return addNoTimeAttribute(attr, true);
        }
    
    protected WmExpWriterNode addNoTimeAttribute(WmField attr, boolean addToTimescope)
    	throws Exception {
    	return addNoTimeAttribute(attr, addToTimescope, true);
    	}

    protected WmExpWriterNode addNoTimeAttribute(WmField attr, boolean addToTimeScopeField, boolean needsDecode)
        throws Exception {

        BaseRollup rollup = topOfStack();

        String fieldExpression = null;
        String fieldName = null;
        NonTimeSeriesFieldDetails ntsDetails = null;
        NamedExpression field = null;

        if (attr instanceof WmVendorNameField) {
            fieldExpression = getVendorNcAttributeExpression(attr.entity());
            field = rollup.findFieldExpression(fieldExpression);
            if (field == null) {
                fieldName = attr.fieldName();
                // A field named "vendor" in any letter case gets a generated name with a "_vendor"
                // suffix.
                if (fieldName.matches("^(?i)vendor$")) {
                    fieldName = nextNameFromSequence() + "_vendor";
                }
            }
            ntsDetails = new NonTimeSeriesFieldDetails(fieldExpression, attr.entity());
            fieldExpression = fieldExpression(attr, fieldName);
        } else {

            String expressionTable = attr.tableName();
            fieldExpression = fieldExpression(attr, expressionTable);
            field = rollup.findFieldExpression(fieldExpression);

            if (field == null) {

                // The attribute name is always replaced with a generated one, so it cannot clash
                // with either list.
                fieldName = nextNameFromSequence();

                boolean nullTimeAgg = attr.aggregationType().getName().startsWith("nil");
                String partExpression = null;
                String extractRegex = null;

                if (_logger.isDebugEnabled()) {
                    _logger.debug("Aggregated field type is " + attr.aggregationType().getName());
                }

                //regex to get openapi/KPI field contents
                if (nullTimeAgg) {
                    // For nil aggregations the match is not anchored, so a call can sit anywhere
                    // inside the expression, and an argument with spaces, or none, is taken whole.
                    // Otherwise the whole expression must be one call of a 3 to 10 character
                    // function name, whose argument may hold spaces.
                    extractRegex = "[a-zA-Z0-9]{3,10}\\((\\S+|.*)\\)";
                }else {
                    extractRegex = "^[a-zA-Z0-9]{3,10}\\((.+)\\)$";
                }

                Pattern extractPattern = Pattern.compile(extractRegex);
                Matcher extractMatcher = extractPattern.matcher(fieldExpression);

                while (extractMatcher.find()) {
                    partExpression = extractMatcher.group();
                }

                // partExpression keeps the last match from the loop above. For example,
                // "sum(authn_requests)" yields "authn_requests".
                partExpression = partExpression.substring(partExpression.indexOf("(")+1, partExpression.lastIndexOf(")"));

                //replace aggregation with field name,
                //ex: count(if(ltm.vip_ipport[vip_ipport and state = 'down'].last_status = 'UP', 0, 1)) to count($1$xp2)
                //or  sum(authn_requests) to sum($1$xp2)
                String PATTERN = null;
                if (nullTimeAgg) {
                    PATTERN = "\\((\\S+|.*)\\)";
                }else{
                    PATTERN = "\\(.+\\)$";
                }
                Pattern p = Pattern.compile(PATTERN);
                Matcher matcher = p.matcher(fieldExpression);
                // The "$" in generated names such as "$1$xp2" is escaped because replaceAll treats
                // "$" in the replacement as a group reference.
                fieldExpression = matcher.
                			replaceAll("(" + fieldName.
                				replace("$", "\\$") + ")");
                if (_logger.isDebugEnabled()) {
                    _logger.debug("FieldExpression set to " + fieldExpression);
                }

                if (nullTimeAgg) {
                    // For nil aggregations the first occurrence of the field name is replaced by
                    // the literal 1, so the timescope expression counts rows rather than reading
                    // the column.
                    fieldExpression = fieldExpression.replaceFirst(fieldName.replace("$", "\\$"), "1");
                }

                ntsDetails = new NonTimeSeriesFieldDetails(partExpression, attr.entity());

                //check if NC field is from a satellite table
                if (null != expressionTable && expressionTable.compareToIgnoreCase(attr.entity().getEntTable()) != 0) {
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Adding external table " + expressionTable);
                    }
                    ntsDetails.setExternalTable(expressionTable);
                }
            }
        }
        // fieldName can still be null here when a vendor expression already existed in the rollup,
        // and ntsDetails is null when a matching non-vendor expression was found.
        getTrafficReport().addNonTimeSeriesFieldTagForCP(fieldName, ntsDetails);

        field = new NamedExpression(fieldName, fieldExpression, "TimeScope", attr.aggregationType());

        if(addToTimeScopeField)
        	addNoTimeField(rollup, field);
        else {
        	if (_logger.isDebugEnabled()) {
                _logger.debug("Not adding the nc kpi field " + field._name + " as it is used as a projected Time limit and not as a traffic field");
        	}
        }

        return new NamedExpressionNode(field);
    }

    public int taskId() {
        return _writerServices.taskId();
    }

    protected TrafficReport getTrafficReport() {
        return _report;
    }

    /**
     * handleReflectDown()
     *
     * This method is called when we find an attribute where the previous
     * ident refers to a collection from the path we're traveling. The
     * implication is that these records are all associated with the child
     * entity, and that records for different children belong to non-overlapping
     * rows from the base traffic table, and so we will need to roll up the children
     * using max. Otherwise, DTScope handling will be difficult.
     *
     * Consider
     *
     *     entity.filter.attr
     *
     * There is no guarantee that in traffic, records from the child entity with
     * for "filter" won't overlap with a second filtered set with the same filter
     * value.
     */

    protected WmExpWriterNode handleReflectDown(WmExpIdentifier ts) throws Exception {
        WmExpWriterNode result = null;
        WmExpNode filter = null;
        String filterString = "";
        // The return value is discarded.
        ts.collectionName();

        String collectionName = cleanName(getFilterEntity(), ts);


        // A reflective Rollup is simply one that is a component of the
        // path but does not actually exist in the path. It is there
        // to support reflection downward. Otherwise, the Rollup holds a
        // GROUP BY and aggregations.

        BaseRollup focal = topOfStack();
        BaseRollup node = focal.getRollup(collectionName);
        if (node == null) {
            if (_logger.isDebugEnabled()) {
                _logger.debug("handleReflectDown() creating (reflective) " +
                              "Rollup for " + ts.name());
            }
            node = focal.createRollup(collectionName, ts, makeEntityDataManager());
        } else {
            if (_logger.isDebugEnabled()) {
                _logger.debug("handleReflectDown() " + collectionName + " already exists");
            }
        }

        // Build the expression for the field. Then build an expression
        // that defines that field as an aggregation. Store that expression
        // in the reflective rollup.
        //
        WmExpIdentifier lastComponent = (WmExpIdentifier)ts.getEnd();
        if (lastComponent != null) {
            WmField attr = lastComponent.field();
            if (attr != null) {
                // The push and pop surround the field write so that the attribute lands in the
                // reflective rollup. An exception in between leaves the rollup on the stack.
                push(node);

                if (attr.isCalc()) {
                    result = attr.write(this);
                } else if (attr.isTimeSeries()) {
                    result = addTimeAttribute(attr);
                } else {
                    result = addNoTimeAttribute(attr);
                }

                String fn = result.name();
                if (WmSqlUtil.isInvalidOracleName(fn)) {
                    fn = nextNameFromSequence();
                }
                NamedExpression tf = node.findField(fn);
                if (tf == null) {
                    // Name coalescing for aggregation
                    //
                    String reflect = "max(" + result.asString() + ")";
                    tf = new NamedExpression(fn, reflect, node.getName());
                    addField(node, tf);
                    result = new NamedExpressionNode(tf);
                } else {
                    result = new NamedExpressionNode(tf);
                }
                pop();
            }
        }
        return result;
    }

    public int stackSize() {
        return _stack.size();
    }

    /**
     * Do we need post processing for the given field? If so, define the column
     * that gets manipulated.
     */
    public WmExpWriterNode addRollupField(WmExpWriterNode n) throws Exception {
        return n;
    }


    public WmExpWriterNode numHours() throws Exception {
        return new WmExpTreeNode("NUMHOURS");
    }




    /**
     * public WmExpWriterNode bridgeList(WmExpWriterNode condition,
     *                                       WmExpWriterNode value)
     *
     * Writes a CASE expression that yields the value when the condition
     * holds and NULL otherwise.
     */
    public WmExpWriterNode bridgeList(WmExpWriterNode condition,
                                      WmExpWriterNode value) throws Exception {
        String exp = "CASE WHEN " + condition.asString() + " THEN " +
            value.asString() + " ELSE NULL END";
        return new WmExpTreeNode(exp);
    }





    public WmExpWriterNode rewriteBridgeList(WmExpNode left,
                                             WmIdentifier ts,
                                             WmExpNode right) throws Exception {

        WmExpWriterNode n1 = null;
        WmExpWriterNode n2 = null;

        try {
            preWrite(ts);
            setBridgeListLeft();
            n1 = left.write(this);

            setBridgeListRight();
            n2 = right.write(this);
        }
        finally {
            // The bridge side is reset even on failure. The rollup pushed by preWrite is not
            // popped here; postWrite does that.
            setBridgeListUndefined();
        }

        // n1 or n2 is null here only if an exception was already thrown above.
        return new WmExpTreeNode(n1.asString() + " = " + n2.asString());

    }




    public WmExpWriterNode relation(WmIdentifier ts) throws Exception {
        return ts.writeForString(this);
    }


    /**
     * void addFilter(WmExpWriterNode filter)
     *
     * Add the name of the filter to the stack. This gives classes using the writer
     * a hook to check the filters.
     */
    public void addFilter(WmExpWriterNode filter) throws Exception {
        String f = filter.asConditional();
        _logger.info("Filter: " + f);
        _stack.peek().addFilter(f);
    }

    public EntityDataManager makeEntityDataManager() {
        return new EntityDataManager(_nameMap,dictionary);
    }

    public void setupDataAvailabilityWriter(KPIContext kpiContext) {
        _daReportWriter.setDAKPIContext(kpiContext);
        _daReportWriter.setReportInterval(dictionary.getReportDefinitionContext().getReportInterval());
    }

    public WmExpWriterNode writeDataAvailabilityExpression(KPIContext kpiContext, List fields, boolean invalidateValues) throws Exception {

        List expressionList = new ArrayList();

        // Process each field in turn to determine if the rows represent tightly stitched time blocks
        //
        String expression = null;
        for (int fieldIndex=0; fieldIndex< fields.size();fieldIndex++) {
            WmField field = (WmField) fields.get(fieldIndex);
            if (field instanceof WmDAStoredField) {
                expression = addTimeLeastBlockAttribute(field);
            } else {
                expression = addTimeLeastAttribute(field);
            }
            expression = _daReportWriter.applyIntervalCalculation(field, expression);
            expressionList.add(expression);
        }

        String resultExpression = null;

        // When the values are to be invalidated, don't make the calculation
        //
        if(invalidateValues){
            // When values are invalidated, the expression is a constant NULL, but the fields above
            // are still processed so that their tables get registered.
            resultExpression = "nvl(null, null)";
        } else {
            resultExpression = _daReportWriter.analyze(expressionList);
        }
    	return new WmExpTreeNode(resultExpression);
    }

    public WmExpWriterNode writeDataAvailability(KPIContext kpiContext, List fields, boolean invalidateValues) throws Exception {

        // Setup the data availability writer
        //
        setupDataAvailabilityWriter(kpiContext);

        WmExpWriterNode node = writeDataAvailabilityExpression(kpiContext, fields, invalidateValues);

        // Create a name that uniquely identifies the calculation
    	String fieldName = nextNameFromSequence();
    	NamedExpression field = new NamedExpression(fieldName, node.asString(), "TimeScope", AggregationType.make("U"));
    	field = addTimeScopeField(topOfStack(), field);
    	return new NamedExpressionNode(field);

    }

    public String getDataAvailabilityQuery() {
        return _daReportWriter.getPipelineQuery();
    }

    protected String getVendorNcAttributeExpression(WmEntity entity) {
        return dictionary.getVendorNcExpression(entity);
    }

    /**
     * Consolidate common code to retrieve the expression table
     *
     * @param attr
     * @param rollup
     * @return String expressionTableName
     * @throws Exception
     */
    protected String getExpressionTable(WmField attr, BaseRollup rollup) throws Exception {
        WmExpWriterNode result = null;
        WmEntity entity = attr.entity();

        // Doesn't support folding of attributes now. Must be the focal entity.
        if (entity.entityId() != rollup.getEntity().entityId()) {
            throw new Exception("attribute(WmIdentifier ts) - attribute reflection "
                + "not currently supported for ["
                + entity.entityName() + "]![" + attr.fieldName() + "]");
        }

        // If the field is from a satellite table, we need to create a
        // new traffic table, creating satellite fields on demand.
        //
        String expressionTable = null;

        // A field with no table name yields a null expression table.
        if (attr.tableName().length() > 0) {
            String tfTAB = _tableType.convert(attr.tableName());

            TrafficTable trafficTable = rollup.getTrafficTable(tfTAB);
            if (trafficTable == null) {
                // If the rollup has no traffic table, we need to create one.
                //
                trafficTable = rollup.createTrafficTable(tfTAB, _parallelDegree);

            }
            expressionTable = tfTAB;
        }
        return expressionTable;
    }

    /**
     * Consolidate common code to add an expression to the timescope
     *
     * @param attr
     * @param expr
     * @param rollup
     * @return
     * @throws Exception
     */
    protected WmExpWriterNode getTimeAttribute(WmField attr, String expr, BaseRollup rollup) throws Exception {
        return getTimeAttribute (attr,expr,rollup, true);
    }
    
    protected WmExpWriterNode getTimeAttribute(WmField attr, String expr, BaseRollup rollup, boolean addToTimeScope) throws Exception {
    	 WmExpWriterNode result = null;
         
         // Add the expression to the Rollup's timescope field list. But the
         // TrafficField object is unique per rollup. So we might already have
         // one for this expression.
         //
    	 NamedExpression field = rollup.findTimeScopeFieldExpression(expr);
    	 String originalFieldName = null;
         if (field == null) {
             // We need to make a TrafficField for it. Great care is required to
             // ensure the named field is unique. The collision potential is
             // quite frightening. Here's the rule: If there is a conflict,
             // generate a new name. Otherwise, use the name without adornment
             // (it is easier to read).
             // Apply the rule for both timescope and noTimescope collections
             String fieldName = attr.fieldName();
             originalFieldName = fieldName;
             // A name is kept only when it is a valid Oracle name and is unused in both the field
             // list and the timescope list of this rollup. A clash with either list forces a
             // generated name.
             if (WmSqlUtil.isInvalidOracleName(fieldName)
            		 || rollup.findField(fieldName) != null
                     || rollup.findTimeScopeField(fieldName) != null) {
                 fieldName = nextNameFromSequence();
                 // A renamed field whose original name matches one of these three sbhd
                 // daily/weekly/monthly shapes is registered as a determiner under its new
                 // sequence name. Only the collision branch reaches this check, so a field that
                 // keeps its own name is never registered here.
                 if(originalFieldName.matches("^[&|\\w|_|/.|//d|%]*.sbhd.daily.[\\w|_|/.|//d|%]*$") || originalFieldName.matches("^[&|\\w|_|/.|//d|%]*.sbhd.weekly.[\\w|_|/.|//d|%]*$") || originalFieldName.matches("^[&|\\w|_|/.|//d|%]*.sbhd.monthly.[\\w|_|/.|//d|%]*$")) {
                	 getTrafficReport().addDeterminerId(fieldName);
                 }
             }
             field = new NamedExpression(fieldName, expr, "TimeScope", attr.aggregationType());
             if(addToTimeScope) {
            	 field = addTimeScopeField(rollup, field);
             }else {
             	if (_logger.isDebugEnabled()) {
                     _logger.debug("Not adding the Time series traffic field " + field._expression + " as it is used as a projected Time limit and not as a traffic field");
             	}
            	 // With addToTimeScope false the caller gets null for a new expression, but an
            	 // already registered expression still returns a node. Callers must handle both
            	 // cases.
            	 return null;
             }
         }
         result = new NamedExpressionNode(field);
     
         return result;
    }

    public WmExpWriterNode writePeriodStart(String datePattern) throws Exception {
    	String pattern = "TO_CHAR(MIN(cp.tstamp),'"+datePattern+"')";
		String fieldName = nextNameFromSequence();
		NamedExpression field = new NamedExpression(fieldName, pattern, "TimeScope");
		field = addTimeScopeField(topOfStack(), field);
		return new NamedExpressionNode(field);
    }
    
    public WmExpWriterNode writePeriodEnd(String datePattern) throws Exception {
    	int interval = dictionary.getReportDefinitionContext().getReportInterval();
    	// Worked example: with a report interval of 900 seconds, 86400/900 = 96, so each tstamp is
    	// pushed forward by 1/96 of a day (one interval) less one second. The printed end is then
    	// the last second of the final interval. Integer division truncates when the interval does
    	// not divide 86400, and an interval of zero throws ArithmeticException.
    	String pattern = "TO_CHAR(MAX(cp.tstamp+1/"+ (86400/interval) +"-1/24/60/60),'"+datePattern+"')";
		String fieldName = nextNameFromSequence();
		NamedExpression field = new NamedExpression(fieldName, pattern, "TimeScope");
		field = addTimeScopeField(topOfStack(), field);
		return new NamedExpressionNode(field);
    }
    
    
    public WmExpWriterNode writePeriodRange(String datePattern, String separator) throws Exception {
    	int interval = dictionary.getReportDefinitionContext().getReportInterval();
    	String from =  "TO_CHAR(MIN(cp.tstamp),'"+datePattern+"')";
    	// The upper bound uses the same end-of-last-interval arithmetic as writePeriodEnd, so a
    	// range and a separate end value for the same data always agree.
    	String to = "TO_CHAR(MAX(cp.tstamp+1/"+ (86400/interval) +"-1/24/60/60),'"+datePattern+"')";
    	String pattern = from + " || ' " +separator+ " ' || " + to;
    	String fieldName = nextNameFromSequence();
    	NamedExpression field = new NamedExpression(fieldName, pattern, "TimeScope");
    	field = addTimeScopeField(topOfStack(), field);
    	return new NamedExpressionNode(field);
    }
    
    public WmExpWriterNode writePeriods(String datePattern) throws Exception {
    	int interval = dictionary.getReportDefinitionContext().getReportInterval();
    	String pattern = null;
    	// Only "D", "H" and "M" (case-insensitive) are accepted; any other pattern leaves pattern
    	// null and throws below.
    	if(datePattern.compareToIgnoreCase("D") == 0) {
    		// Each row counts as one interval, so COUNT(1) divided by intervals-per-day gives
    		// whole days. Example: 192 rows at a 900 s interval gives 192/96 = 2 days.
    		pattern = "TRUNC(COUNT(1)/" + (86400/interval) + ")";
    	}else if(datePattern.compareToIgnoreCase("H") == 0) {
    		// Rows times 24 over intervals-per-day gives whole hours. Example: 10 rows at a 900 s
    		// interval gives 240/96 = 2.5, which TRUNC reduces to 2.
    		pattern = "TRUNC((COUNT(1)*24)/" + (86400/interval) + ")";
    	}else if(datePattern.compareToIgnoreCase("M") == 0) {
    		pattern = "TRUNC((COUNT(1)*24*60)/" + (86400/interval) + ")";
    	}
    	if(pattern == null) {
    		throw new Exception("Invalid pattern used for this function");
    	}
    	String fieldName = nextNameFromSequence();
    	NamedExpression field = new NamedExpression(fieldName, pattern, "TimeScope");
    	field = addTimeScopeField(topOfStack(), field);
    	return new NamedExpressionNode(field);
    }
}
