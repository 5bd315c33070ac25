/*
 * Implements the writer so that expression nodes can be walked through their own write methods
 * without any output being built. write and writeUnique hand the node back to itself with this
 * writer. Every builder method returns the one shared empty node, so the node can call back into
 * the writer freely. The aggregation-stack, filter and hook methods do nothing. Only three pieces
 * of state are kept, as plain fields that can be set and read back: the bridge-list side, the
 * filter depth with its entity, and an override aggregation type.
 */
package com.jalnorex.common.expressions;

import com.jalnorex.common.expressions.warp.WmProtectInfo;

public class WmExpNullWriter implements WmExpWriter {
    
    // returns the empty node for everything
    WmExpNullWriterNode _null = new WmExpNullWriterNode();
    /**
     * filterStr is ignored. The node drives the walk by calling this writer's builders. A node
     * that keeps the base WmExpNode.write throws WmDictionaryException
     * ("dictionary.internal.write_not_supported") rather than returning the empty node.
     */
    public WmExpWriterNode write(WmExpNode expNode, String filterStr) throws Exception {
        return expNode.write(this);
    }
    /**
     * Behaves exactly like write: filterStr is ignored and no uniqueness is tracked between calls.
     */
    public WmExpWriterNode writeUnique(WmExpNode expNode, String filterStr) throws Exception {
		return expNode.write(this);
	}
    /**
     * Neither the descriptor nor the expression vector is read, so their contents and size have no
     * effect.
     */
    public WmExpWriterNode WriteGeneral(WmGeneralFunctionDesc func, java.util.Vector exps) {
        return _null;
    }
    public WmExpWriterNode simpleFunction(String functionName, java.util.Vector exps) { return _null; }    
    public WmExpWriterNode protect(WmExpWriterNode in) { return _null; }
    public WmExpWriterNode identifier(WmIdentifier id) { return _null; }
    public WmExpWriterNode field(WmField field, WmProtectInfo pi) throws Exception { return _null; }
    public WmExpWriterNode literal(WmValue literal) { return _null; }
    public WmExpWriterNode relation(WmIdentifier id) { return _null; }
    /**
     * Builders that take already-written child nodes discard them. In practice those children are
     * this same empty node, so nesting depth never changes the result.
     */
    public WmExpWriterNode AGGR(WmExpWriterNode id, WmExpWriterNode field) { return _null; }
    public WmExpWriterNode sum(WmIdentifier id) { return _null; }
    public WmExpWriterNode sum(WmIdentifier id, WmExpWriterNode field, WmExpWriterNode filter) { return _null; }
    public WmExpWriterNode mean(WmIdentifier id) { return _null; }
    public WmExpWriterNode mean(WmIdentifier id, WmExpWriterNode field, WmExpWriterNode filter) { return _null; }
    public WmExpWriterNode min(WmIdentifier id) { return _null; }
    public WmExpWriterNode min(WmIdentifier id, WmExpWriterNode field, WmExpWriterNode filter) { return _null; }
    public WmExpWriterNode max(WmIdentifier id) { return _null; }
    public WmExpWriterNode max(WmIdentifier id, WmExpWriterNode field, WmExpWriterNode filter) { return _null; }
    public WmExpWriterNode stddev(WmIdentifier id) { return _null; }
    public WmExpWriterNode stddev(WmIdentifier id, WmExpWriterNode field, WmExpWriterNode filter) { return _null; }
    public WmExpWriterNode coalesce(java.util.Vector exps) { return _null; }
    public WmExpWriterNode vcount(java.util.Vector exps) { return _null; }
    public WmExpWriterNode vlabel(java.util.Vector exps) { return _null; }
    public WmExpWriterNode vmean(java.util.Vector exps) { return _null; }
    /**
     * includeNull is not consulted. Likewise the null_on_zero_div flag of div is ignored, so no
     * division, zero check or null handling happens here.
     */
    public WmExpWriterNode vmin(java.util.Vector exps, boolean includeNull) { return _null; }
    public WmExpWriterNode vmax(java.util.Vector exps, boolean includeNull) { return _null; }
    public WmExpWriterNode vsum(java.util.Vector exps, boolean includeNull) { return _null; }
    public WmExpWriterNode vindex(java.util.Vector exps) { return _null; }
	public WmExpWriterNode add(WmExpWriterNode left, WmExpWriterNode right) { return _null; }
	public WmExpWriterNode sub(WmExpWriterNode left, WmExpWriterNode right) { return _null; }
	public WmExpWriterNode mul(WmExpWriterNode left, WmExpWriterNode right) { return _null; }
	public WmExpWriterNode div(WmExpWriterNode left, WmExpWriterNode right, boolean null_on_zero_div) { return _null; }
    public WmExpWriterNode mod(WmExpWriterNode left, WmExpWriterNode right) { return _null; }
    public WmExpWriterNode decode(java.util.Vector exps) { return _null; }
    public WmExpWriterNode inGroup(WmExpWriterNode bindexp, java.util.Vector group) { return _null; }
    public WmExpWriterNode ternary(WmExpWriterNode bindexp, WmExpWriterNode left, WmExpWriterNode right) { return _null; }
	public WmExpWriterNode NOT(WmExpWriterNode arg) { return _null; }
	public WmExpWriterNode NEGATE(WmExpWriterNode arg) { return _null; }
	public WmExpWriterNode POSITIVE(WmExpWriterNode arg) { return _null; }
	public WmExpWriterNode LT(WmExpWriterNode left, WmExpWriterNode right) { return _null; }
	public WmExpWriterNode GT(WmExpWriterNode left, WmExpWriterNode right) { return _null; }
	public WmExpWriterNode LE(WmExpWriterNode left, WmExpWriterNode right) { return _null; }
	public WmExpWriterNode GE(WmExpWriterNode left, WmExpWriterNode right) { return _null; }
	public WmExpWriterNode EQ(WmExpWriterNode left, WmExpWriterNode right) { return _null; }
	public WmExpWriterNode NE(WmExpWriterNode left, WmExpWriterNode right) { return _null; }
	public WmExpWriterNode AND(WmExpWriterNode left, WmExpWriterNode right) { return _null; }
	public WmExpWriterNode OR(WmExpWriterNode left, WmExpWriterNode right) { return _null; }
	public WmExpWriterNode inRange(WmExpWriterNode expression, WmExpWriterNode min, WmExpWriterNode max) { return _null; }
	public WmExpWriterNode shiftLeft(WmExpWriterNode value, WmExpWriterNode bits) { return _null; }
	public WmExpWriterNode shiftRight(WmExpWriterNode value, WmExpWriterNode bits) { return _null; }
	public WmExpWriterNode bitOR(WmExpWriterNode left, WmExpWriterNode right) { return _null; }
	public WmExpWriterNode bitXOR(WmExpWriterNode left, WmExpWriterNode right) { return _null; }
	public WmExpWriterNode bitAND(WmExpWriterNode left, WmExpWriterNode right) { return _null; }
	public WmExpWriterNode bitShift(WmExpWriterNode expression, WmExpWriterNode shift) { return _null; }
	public WmExpWriterNode bitShiftRight(WmExpWriterNode expression, WmExpWriterNode shift) { return _null; }
	public WmExpWriterNode bitNOT(WmExpWriterNode arg) { return _null; }
	public WmExpWriterNode abs(WmExpWriterNode arg) { return _null; }
	public WmExpWriterNode floor(WmExpWriterNode arg) { return _null; }
	public WmExpWriterNode ceil(WmExpWriterNode arg) { return _null; }
	public WmExpWriterNode round(WmExpWriterNode arg) { return _null; }
	public WmExpWriterNode trunc(WmExpWriterNode arg) { return _null; }
	public WmExpWriterNode ln(WmExpWriterNode arg) { return _null; }
	public WmExpWriterNode log(WmExpWriterNode arg) { return _null; }
	public WmExpWriterNode exp(WmExpWriterNode arg) { return _null; }
	public WmExpWriterNode sqr(WmExpWriterNode arg) { return _null; }
	public WmExpWriterNode sqrt(WmExpWriterNode arg) { return _null; }
	public WmExpWriterNode pow(WmExpWriterNode arg1, WmExpWriterNode arg2) { return _null; }
	public WmExpWriterNode pi() { return _null; }
	/**
	 * These trigonometric builders declare Exception but never throw it; callers still have to
	 * handle or propagate it.
	 */
	public WmExpWriterNode arcCos(WmExpWriterNode node) throws Exception { return _null; }
	public WmExpWriterNode arcSin(WmExpWriterNode node) throws Exception { return _null; }
	public WmExpWriterNode arcTan(WmExpWriterNode node) throws Exception { return _null; }
	public WmExpWriterNode cos(WmExpWriterNode node) throws Exception { return _null; }
	public WmExpWriterNode degrees(WmExpWriterNode node) throws Exception { return _null; }
	public WmExpWriterNode radians(WmExpWriterNode node) throws Exception { return _null; }
	public WmExpWriterNode sin(WmExpWriterNode node) throws Exception { return _null; }
	public WmExpWriterNode tan(WmExpWriterNode node) throws Exception { return _null; }
	public WmExpWriterNode substring(WmExpWriterNode a, WmExpWriterNode b) { return _null; }
	public WmExpWriterNode substring(WmExpWriterNode a, WmExpWriterNode b, WmExpWriterNode c) { return _null; }
    public WmExpWriterNode nullValue(WmExpWriterNode exp, WmExpWriterNode value) { return _null; }
    public WmExpWriterNode isNull(WmExpWriterNode exp) { return _null; }
    public WmExpWriterNode nullout() { return _null; }
    public WmExpWriterNode nullInt() { return _null; }
    public WmExpWriterNode nullFloat() { return _null; }
    public WmExpWriterNode numDays() { return _null; }
    public WmExpWriterNode numHours() { return _null; }
    public WmExpWriterNode numPeriods(WmExpWriterNode format) { return _null; }
    public WmExpWriterNode stringToInt(WmExpWriterNode str) { return _null; }
    public WmExpWriterNode stringToFloat(WmExpWriterNode str) { return _null; }
    public WmExpWriterNode numToString(WmExpWriterNode a, WmExpWriterNode b) { return _null; }
    public WmExpWriterNode numToString(WmExpWriterNode a, WmExpWriterNode b, WmExpWriterNode c) { return _null; }
    public WmExpWriterNode dateToString(WmExpWriterNode date) { return _null; }
    public WmExpWriterNode stringToDate(WmExpWriterNode date) { return _null; }
    public WmExpWriterNode dateToString(WmExpWriterNode a, WmExpWriterNode b) { return _null; }
    public WmExpWriterNode stringToDate(WmExpWriterNode a, WmExpWriterNode b) { return _null; }
    public WmExpWriterNode tokenize(WmExpWriterNode a, WmExpWriterNode b, WmExpWriterNode c) { return _null; }
    public WmExpWriterNode castToInt(WmExpWriterNode expstr) { return _null; }
    public WmExpWriterNode castToFloat(WmExpWriterNode expstr) { return _null; }
    public WmExpWriterNode castToString(WmExpWriterNode expstr) { return _null; }
    public WmExpWriterNode trafficOffered(WmExpWriterNode filter, WmExpWriterNode exp) { return _null; }
    public WmExpWriterNode offTraffic(WmExpWriterNode filter, WmExpWriterNode exp) { return _null; }
    public WmExpWriterNode oraRankTime(WmExpWriterNode baseExp, WmExpWriterNode filterExp) { return _null; }
    public WmExpWriterNode oraRankElement(WmExpWriterNode baseExp, WmExpWriterNode filterExp) { return _null; }
    public WmExpWriterNode oraPercentRankTime(WmExpWriterNode baseExp, WmExpWriterNode filterExp) { return _null; }
    public WmExpWriterNode oraPercentRankElement(WmExpWriterNode baseExp, WmExpWriterNode filterExp) { return _null; }
    public WmExpWriterNode oraLag(WmExpWriterNode baseExp, WmExpWriterNode filterExp) { return _null; }
    public WmExpWriterNode oraFilter(WmExpWriterNode baseExp, WmExpWriterNode filterExp) { return _null; }
    public WmExpWriterNode intValue(int value) { return _null; }
    public WmExpWriterNode booleanValue(boolean value) { return _null; }
    public WmExpWriterNode doubleValue(double value) { return _null; }
    public WmExpWriterNode stringValue(String value) { return _null; }
    /**
     * Takes raw expression nodes rather than written ones, but does not call write on bridgeList
     * or fieldExp, so nothing nested inside them is visited.
     */
    public WmExpWriterNode rewriteBridgeList(WmExpNode bridgeList, WmIdentifier currId, WmExpNode fieldExp) { return _null; }
    public WmExpWriterNode bridgeList(WmExpWriterNode bridgeList, WmExpWriterNode fieldExp) { return _null; }
    public WmExpWriterNode addRollupField(WmExpWriterNode bridgeList) { return _null; }
    public WmExpWriterNode firstIndex(WmExpWriterNode val, WmExpWriterNode filter) { return _null; }
    public WmExpWriterNode lastIndex(WmExpWriterNode val, WmExpWriterNode filter) { return _null; }
    public WmExpWriterNode inTokenizedString(WmExpWriterNode str, WmExpWriterNode subString, WmExpWriterNode delim) { return _null; }
    public WmExpWriterNode toLower(WmExpWriterNode str) { return _null; }
    public WmExpWriterNode toUpper(WmExpWriterNode str) { return _null; }
    public WmExpWriterNode concat(java.util.Vector exps) { return _null; }
    public WmExpWriterNode length(WmExpWriterNode str) { return _null; }
    public WmExpWriterNode reverse(WmExpWriterNode str) { return _null; }
	/**
	 * The aggregation type is not stored or compared with _overideAggType; only the empty node
	 * comes back.
	 */
	public WmExpWriterNode addProtectedTimeExpression(WmExpWriterNode expression, AggregationType aggregationType) throws Exception {return _null;}
	public WmExpWriterNode numEntityPeriods(WmExpWriterNode format) throws Exception {return _null;}
	public WmExpWriterNode dataAvailKPI(WmExpWriterNode sourceType, WmExpWriterNode statType, WmExpWriterNode fieldName) { return _null; }
	public WmExpWriterNode dataAvailBlock(WmExpWriterNode statType, WmExpWriterNode blockName) { return _null; }
	/**
	 * Returns null, not an empty string. Callers that concatenate or dereference the query must
	 * handle null.
	 */
	public String getDataAvailabilityQuery() { return null; }
	/**
	 * Like the project-time variants, this does not call write on the node it receives, so that
	 * node's subtree is not walked through this writer.
	 */
	public WmExpWriterNode writeTrend(WmExpNode trendNode) { return _null; }
	public WmExpWriterNode writeTrendProtected(WmExpNode trendNode) { return _null; }
	public WmExpWriterNode writeProjectTime(WmExpNode projectTimeNode, String threshold) { return _null; }
	public WmExpWriterNode writeProjectTimeProtected(WmExpNode projectTimeNode, String threshold) { return _null; }

	/**
	 * Starts as null and changes only through the setter. No other method of this writer reads it.
	 */
	private AggregationType _overideAggType;
	public AggregationType getOverideAggType() { return _overideAggType; }
	public void setOverideAggType(AggregationType aggType) { _overideAggType = aggType; }

    /**
     * All four accessors return the empty string, so the conditional form, plain form, name and
     * expression of the shared node are always identical. The class is an inner (non-static)
     * class, so each instance holds a reference to its enclosing writer.
     */
    class WmExpNullWriterNode implements WmExpWriterNode {
        public String asConditional() { return ""; }
        public String asString() { return ""; }
        public String name() { return ""; }
        public String getExpression() { return ""; }
    }

    // and some state...
    public void pushAggr(String rollup) {
    }
    
    /**
     * Does not check for an empty stack, so unbalanced pop calls raise no error here.
     */
    public void popAggr() {
    }
    
    public String peekAggr() {
        return null;
    }

    public int stackSize() {
        return 0;
    }
    
    /**
     * The filter node is dropped and cannot be read back.
     */
    public void addFilter(WmExpWriterNode filterNode) {
    }

    /**
     * Encodes the bridge-list side as -1 for undefined (the start state), 0 for left and 1 for
     * right. Each getter tests a single code, so exactly one of the three getters is true at any
     * time.
     */
    private int _bridgeListState = -1;
    public boolean getBridgeListLeft() {
        return _bridgeListState == 0;
    }
    
    public boolean getBridgeListRight() {
        return _bridgeListState == 1;
    }
    
    public boolean getBridgeListUndefined() {
        return _bridgeListState == -1;
    }

    /**
     * Each setter overwrites the previous side outright; there is no nesting or saved earlier
     * state.
     */
    public void setBridgeListLeft() {
        _bridgeListState = 0;
    }
    
    public void setBridgeListRight() {
        _bridgeListState = 1;
    }
    
    public void setBridgeListUndefined() {
        _bridgeListState = -1;
    }

    /**
     * writingLeft is not used to update _bridgeListState. Only the explicit setters change the
     * bridge-list side.
     */
    public void preWrite(WmIdentifier writeId, boolean writingLeft ) {
    }
    
    public void postWrite(WmIdentifier writeId) {
    }

    /**
     * Entity usage is not recorded.
     */
    public void uses(WmEntity entity) {
    }
    
    /**
     * _entity and _depth are set together and cleared together. A depth of -1 with a null entity
     * is the cleared state, which also holds before setFilterDepth is first called.
     */
    private WmEntity _entity = null;
    private int _depth = -1;
    /**
     * Neither argument is validated. For example, setFilterDepth(e, -1) makes getFilterDepth
     * indistinguishable from the cleared state, while getFilterEntity still returns e.
     */
    public void setFilterDepth(WmEntity ent, int depth) {
        _depth = depth;
        _entity = ent;
    }
    public void clearFilterDepth() {
        _depth = -1;
        _entity = null;
    }
    public int getFilterDepth() {
        return _depth;
    }
    public WmEntity getFilterEntity() {
        return _entity;
    }
}
