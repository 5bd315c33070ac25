/*
 * Walks an expression tree and writes it as SQL fragments for the key or filter expressions of a
 * traffic report. Only plain field references are supported. field() turns each non-time-series
 * field into a NamedExpressionNode that names its column and table, or the entity's
 * instance-context alias for a virtual field, and records the field as a filter field in the
 * report's grouping data. The aggregations, numDays, identifier writes, relations and bridge lists
 * throw exceptions, and the long conversions return null. cleanName caches the names it generates
 * under a collection-path key, and it draws the numbers for those names from the same per-writer
 * counter as nextNameFromSequence.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.grouping;

import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmExpIdentifier;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.WmExpWriterNode;
import com.jalnorex.common.expressions.WmField;
import com.jalnorex.common.expressions.WmIdentifier;
import com.jalnorex.common.expressions.WmVirtualField;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.WmBasicSQLWriter;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.WmExpTreeWriterServices;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.WmTreeTraversal;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.regexp.RE;

public  class TrafficKeyWriter extends WmBasicSQLWriter {

    /**
     * Uses getClass(), so the logger is named after the runtime subclass rather than always
     * TrafficKeyWriter.
     */
    protected Logger                _logger = LogHelper.getLogger(getClass());

    //--------------------------------------------------------------------------
    //  FIELDS
    //--------------------------------------------------------------------------
    private TrafficReport             _report;
    /**
     * The only use of the services within this class is to supply taskId().
     */
    private WmExpTreeWriterServices   _writerServices;
    private int                       _parallelDegree;


    /**
     * Pre-incremented before each use, so the first generated name ends in 1, the second in 2, and
     * so on.
     */
    private int                       _nameSequenceCount = 0;
    /**
     * Maps a collection-path key built in cleanName to the name generated for it, so the same path
     * gets the same name for the life of this writer.
     */
    private Map                       _nameTable = new HashMap();


    /*-----------------------------------------------------------------------------
     *  METHOD DEFINITIONS
     *----------------------------------------------------------------------------*/
    public TrafficKeyWriter(TrafficReport report, int parallelDegree,
                            WmExpTreeWriterServices writerServices)
        throws Exception
    {
        _report = report;
        _parallelDegree = parallelDegree;
        _writerServices = writerServices;
    }


    //--------------------------------------------------------------------------
    //  INHERITED METHODS
    //--------------------------------------------------------------------------
    public void write(WmExpNode expression, List fieldName)
        throws Exception
    {

    }

    /**
     * Double dispatch: the node calls back into this writer's methods, such as field(). The
     * fieldName argument is ignored.
     */
    public  WmExpWriterNode write(WmExpNode expression, String fieldName)
        throws Exception
    {
        return expression.write(this);
    }

    /**
     * Returns null rather than a node, as do longValue, nullLong and stringToLong below.
     */
    public  WmExpWriterNode castToLong(WmExpWriterNode value)
        throws Exception
    {
        return null;
    }

    public  WmExpWriterNode longValue(long value)
        throws Exception
    {
        return null;
    }

    public  WmExpWriterNode nullLong()
        throws Exception
    {
        return null;
    }

    public  WmExpWriterNode stringToLong(WmExpWriterNode value)
        throws Exception
    {
        return null;
    }

    /**
     * The six aggregate methods all throw the same exception, so any aggregation inside a key or
     * filter fails the whole write.
     */
    public  WmExpWriterNode sum(WmIdentifier identifier, WmExpWriterNode relation, WmExpWriterNode expression)
        throws Exception

    {
        throw new Exception ("Cannot use aggregation for key or filter expressions");
    }

    public  WmExpWriterNode  mean(WmIdentifier identifier, WmExpWriterNode relation, WmExpWriterNode expression)
        throws Exception
    {
        throw new Exception ("Cannot use aggregation for key or filter expressions");
    }

    public  WmExpWriterNode  min(WmIdentifier identifier, WmExpWriterNode relation, WmExpWriterNode expression)
        throws Exception
    {
        throw new Exception ("Cannot use aggregation for key or filter expressions");
    }

    public  WmExpWriterNode  max(WmIdentifier identifier, WmExpWriterNode relation, WmExpWriterNode expression)
        throws Exception
    {
        throw new Exception ("Cannot use aggregation for key or filter expressions");
    }

    public  WmExpWriterNode count(WmIdentifier identifier, WmExpWriterNode relation, WmExpWriterNode expression)
        throws Exception
    {
        throw new Exception ("Cannot use aggregation for key or filter expressions");
    }

    public  WmExpWriterNode stddev(WmIdentifier identifier, WmExpWriterNode relation, WmExpWriterNode expression)
        throws Exception
    {
        throw new Exception ("Cannot use aggregation for key or filter expressions");
    }

    public  WmExpWriterNode field(WmField field) throws Exception {

        WmExpWriterNode result = null;
        WmEntity entity = field.entity();
        if (_logger.isDebugEnabled()) {
            _logger.debug("field() : collection :=" + entity.entityName());
        }

        // Time-series fields are rejected before anything is recorded, so a failed call leaves the
        // grouping data unchanged.
        if (field.isTimeSeries()) {
            throw new Exception ("Cannot use time-series fields for keys or filters");
        } else {
            NamedExpression n = null;
            if (field instanceof WmVirtualField) {
                        // virtual fields are referenced through the entity's instance context alias
                        String tbl = EntityDataQuery.instanceContextAlias(entity);
                        String fieldName = field.fieldName();
                        // The empty second argument is passed the same way in both branches.
                        n = new NamedExpression(fieldName, "", tbl);
            } else {
                // A stored field is addressed by its physical column and table name.
                n = new NamedExpression(field.tableColumn(), "",field.tableName());
            }
            // Every accepted field is registered as a filter field on the report's grouping data
            // as a side effect of writing it.
            getTrafficReport().getGroupingData().addFilterField(field);
            result = new NamedExpressionNode(n);
        }
        return (result);
    }

    public WmExpWriterNode numDays() throws Exception {
        throw new Exception("Cannot use numDays in key or filter expression");
    }

    public  void preWrite(WmIdentifier identifier) throws Exception {
        throw new Exception("Unsupported key or filter expression");
    }

    public void postWrite(WmIdentifier identifier)  throws Exception {
        throw new Exception("Unsupported key or filter expression");
    }


    private String currentCollectionName() throws Exception
    {
        throw new Exception("Operation not supported");
    }

    @Override
    protected String nextNameFromSequence(){
        // Default prefix: with a fresh counter this gives "xp1".
        return nextNameFromSequence("xp");
    }

    protected String nextNameFromSequence(String prefix){
        // The prefix is concatenated directly, for example prefix "cell" on the third call gives
        // "cell3".
        return prefix + ++_nameSequenceCount;
    }

    protected String replace(String sql, RE re,  String sub){
        return re.subst(sql, sub);
    }

    /**
     * filter must be non-null, because its length is read before anything else.
     */
    protected String cleanName(String startCollection,
                               String endCollection, String filter, WmEntity root){
        String result = null;
        // With an empty filter and no root, the end collection name is returned unchanged and
        // nothing is cached or counted.
        if(filter.length() <= 0 && root == null){
            result = endCollection;
        } else {
            String hunter = "";
            if(root != null){
                // The root entity's name takes precedence. When root is set, the filter is not
                // part of the key.
                hunter = startCollection+"."+root.entityName()+"."+endCollection;
            } else {
                // For example, start "A", end "B", filter "f" gives the key "A.B.f".
                hunter = startCollection+"."+endCollection+"."+filter;
            }
            result = (String) _nameTable.get(hunter);
            if(result == null){
                // On the first miss with a fresh counter, end collection "B" becomes "B1". Later
                // calls with the same key return "B1" without touching the counter.
                result = nextNameFromSequence(endCollection);
                _nameTable.put(hunter,result);
            }
        }
        return result;
    }

    public  WmEntity findRootNode(WmIdentifier identifier)
    {
        return WmTreeTraversal.findRootNode(identifier);
    }

    public  void preWriteNormal(WmIdentifier identifier) throws Exception
    {
        throw new Exception("Operation not supported");
    }

    public  WmExpWriterNode bridgeList(WmExpWriterNode condition, WmExpWriterNode operand) throws Exception
    {
        throw new Exception("Operation not supported");
    }

    public  WmExpWriterNode rewriteBridgeList(WmExpNode leftNode, WmIdentifier identifier, WmExpNode rightNode)
        throws Exception
    {
        throw new Exception("Operation not supported");
    }

    protected NamedExpression addField(TrafficReport report, NamedExpression f) throws Exception
    {
        return report.addField(f);
    }

    protected NamedExpression addField(BaseRollup rup, NamedExpression f) throws Exception
    {
         return rup.addField(f);
    }

    protected NamedExpression addNoTimeField(BaseRollup rup, NamedExpression f) throws Exception
    {
         return rup.addNoTimeField(f);
    }

    /**
     * Intentionally empty, so entities reported as used are not tracked.
     */
    public void uses(WmEntity entity){}

    public  WmExpWriterNode relation(WmIdentifier identifier) throws Exception
    {
        throw new Exception("Operation not supported");
    }

    public int taskId(){
        return _writerServices.taskId();
    }

    /**
     * Always 0, because this writer keeps no stack.
     */
    public int stackSize() {
        return 0;
    }

	@Override
	public void addFilter(WmExpWriterNode filter) throws Exception {
	}

     //--------------------------------------------------------------------------
     //  INSTANCE METHODS
     //--------------------------------------------------------------------------
	protected TrafficReport getTrafficReport() {
		return _report;
	}

	protected WmExpWriterNode handleReflectDown(WmExpIdentifier ident) throws Exception {
		throw new Exception("handleReflectDown(WmExpIdentifier ts) - WmIdentifiers without attributes are not supported.");
	}

	@Override
	public WmExpWriterNode addRollupField(WmExpWriterNode object)
			throws Exception {
		// Passes the node through unchanged.
		return object;
	}





}
