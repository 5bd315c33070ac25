/*
 * Defines the target of expression writing: each method takes operands already turned into
 * WmExpWriterNode values and returns a new node that combines them, so a tree is written
 * bottom-up, children before their parent. Besides these builders the writer keeps state between
 * calls: a bridge list side, a filter entity and depth, a stack of aggregation names, an
 * overriding aggregation type, and the entities recorded through uses. WmField implementations
 * reach it through their write(WmExpWriter) method, and preWrite and postWrite bracket the writing
 * of an identifier.
 */
package com.jalnorex.common.expressions;

import com.jalnorex.common.expressions.warp.WmProtectInfo;

import java.util.Vector;

public interface WmExpWriter
{

    /**
     * Three distinct bridge list states, matching the three setters further down; UNDEFINED is -1
     * so it can never be taken for either side.
     */
    int BRIDGELIST_UNDEFINED = -1;
    int BRIDGELIST_LEFT = 0;
    int BRIDGELIST_RIGHT = 1;

    /**
     * Writes a call to a registered general function; desc supplies its name, procedure name,
     * return type and argument limits, and its check method tells whether a parameter count lies
     * within them.
     */
    WmExpWriterNode WriteGeneral(WmGeneralFunctionDesc desc, Vector params) throws Exception;

    /**
     * write an expression
     * @return WmExpWriterNode
     * @param node WmExpNode
     * @throws Exception
     */
    WmExpWriterNode write(WmExpNode node, String name) throws Exception;

    WmExpWriterNode writeUnique(WmExpNode node, String name) throws Exception;

    WmExpWriterNode simpleFunction(String fun, Vector params) throws Exception;
    /**
     * Takes an already written node, not an expression tree, so the partial must be written before
     * it is wrapped.
     */
    WmExpWriterNode protect(WmExpWriterNode partial) throws Exception;
    /**
     * Unlike most builders it starts from a dictionary field plus protect information rather than
     * from written nodes, so it forms a leaf of the written tree.
     */
    WmExpWriterNode field(WmField f, WmProtectInfo protectInfo) throws Exception;
    WmExpWriterNode literal(WmValue val) throws Exception;
    WmExpWriterNode identifier(WmIdentifier ident) throws Exception;
    WmExpWriterNode relation(WmIdentifier ident) throws Exception;
    /**
     * Both arguments are written nodes: an aggregation node and the partial it applies to.
     */
    WmExpWriterNode AGGR (WmExpWriterNode aggr, WmExpWriterNode partial) throws Exception;
    /**
     * Each aggregate comes in two overloads: over the whole identifier, or with low and high
     * bounds that are themselves written nodes and so must be written first.
     */
    WmExpWriterNode sum(WmIdentifier ident) throws Exception;
    WmExpWriterNode sum(WmIdentifier ident, WmExpWriterNode low, WmExpWriterNode high) throws Exception;
    WmExpWriterNode mean(WmIdentifier ident) throws Exception;
    WmExpWriterNode mean(WmIdentifier ident, WmExpWriterNode low, WmExpWriterNode high) throws Exception;
    WmExpWriterNode min(WmIdentifier ident) throws Exception;
    WmExpWriterNode min(WmIdentifier ident, WmExpWriterNode low, WmExpWriterNode high) throws Exception;
    WmExpWriterNode max(WmIdentifier ident) throws Exception;
    WmExpWriterNode max(WmIdentifier ident, WmExpWriterNode low, WmExpWriterNode high) throws Exception;
    WmExpWriterNode stddev(WmIdentifier ident) throws Exception;
    WmExpWriterNode stddev(WmIdentifier ident, WmExpWriterNode low, WmExpWriterNode high) throws Exception;
    /**
     * The list forms take a Vector of parts instead of fixed operands; vmin, vmax and vsum add the
     * same boolean flag that div carries.
     */
    WmExpWriterNode coalesce(Vector parts) throws Exception;
    WmExpWriterNode vcount(Vector parts) throws Exception;
    WmExpWriterNode vlabel(Vector parts) throws Exception;
    WmExpWriterNode vmean(Vector parts) throws Exception;
    WmExpWriterNode vmin(Vector parts, boolean nize) throws Exception;
    WmExpWriterNode vmax(Vector parts, boolean nize) throws Exception;
    WmExpWriterNode vsum(Vector parts, boolean nize) throws Exception;
    WmExpWriterNode vindex(Vector parts) throws Exception;
    /**
     * Binary operators receive both operands already written, so the caller writes left and right
     * and passes the results; argument order matters for sub, div, mod and the comparisons.
     */
    WmExpWriterNode add(WmExpWriterNode left, WmExpWriterNode right) throws Exception;
    WmExpWriterNode sub(WmExpWriterNode left, WmExpWriterNode right) throws Exception;
    WmExpWriterNode mul(WmExpWriterNode left, WmExpWriterNode right) throws Exception;
    WmExpWriterNode div(WmExpWriterNode left, WmExpWriterNode right, boolean nize) throws Exception;
    WmExpWriterNode mod(WmExpWriterNode left, WmExpWriterNode right) throws Exception;
    /**
     * decode takes its parameters as one Vector, and inGroup takes a written value plus a Vector
     * of members.
     */
    WmExpWriterNode decode(Vector parms) throws Exception;
    WmExpWriterNode inGroup(WmExpWriterNode val, Vector members) throws Exception;
    /**
     * Three written operands; the comparison result comes first, followed by the branches named
     * for the greater-than and less-or-equal cases.
     */
    WmExpWriterNode ternary(WmExpWriterNode greater, WmExpWriterNode gt, WmExpWriterNode le) throws Exception;
    WmExpWriterNode NOT(WmExpWriterNode a) throws Exception;
    WmExpWriterNode NEGATE(WmExpWriterNode a) throws Exception;
    WmExpWriterNode POSITIVE(WmExpWriterNode a) throws Exception;
    WmExpWriterNode LT(WmExpWriterNode left, WmExpWriterNode right) throws Exception;
    WmExpWriterNode GT(WmExpWriterNode left, WmExpWriterNode right) throws Exception;
    WmExpWriterNode LE(WmExpWriterNode left, WmExpWriterNode right) throws Exception;
    WmExpWriterNode GE(WmExpWriterNode left, WmExpWriterNode right) throws Exception;
    WmExpWriterNode EQ(WmExpWriterNode left, WmExpWriterNode right) throws Exception;
    WmExpWriterNode NE(WmExpWriterNode left, WmExpWriterNode right) throws Exception;
    WmExpWriterNode AND(WmExpWriterNode left, WmExpWriterNode right) throws Exception;
    WmExpWriterNode OR(WmExpWriterNode left, WmExpWriterNode right) throws Exception;
    WmExpWriterNode inRange(WmExpWriterNode a, WmExpWriterNode b, WmExpWriterNode c) throws Exception;
    WmExpWriterNode shiftLeft(WmExpWriterNode a, WmExpWriterNode c) throws Exception;
    WmExpWriterNode shiftRight(WmExpWriterNode a, WmExpWriterNode c) throws Exception;
    WmExpWriterNode bitOR(WmExpWriterNode a, WmExpWriterNode c) throws Exception;
    WmExpWriterNode bitXOR(WmExpWriterNode a, WmExpWriterNode c) throws Exception;
    WmExpWriterNode bitAND(WmExpWriterNode a, WmExpWriterNode c) throws Exception;
    WmExpWriterNode bitShift(WmExpWriterNode a, WmExpWriterNode c) throws Exception;
    WmExpWriterNode bitShiftRight(WmExpWriterNode a, WmExpWriterNode c) throws Exception;
    WmExpWriterNode bitNOT(WmExpWriterNode a) throws Exception;
    WmExpWriterNode abs(WmExpWriterNode a) throws Exception;
    WmExpWriterNode floor(WmExpWriterNode a) throws Exception;
    WmExpWriterNode ceil(WmExpWriterNode a) throws Exception;
    WmExpWriterNode round(WmExpWriterNode a) throws Exception;
    WmExpWriterNode trunc(WmExpWriterNode a) throws Exception;
    WmExpWriterNode ln(WmExpWriterNode a) throws Exception;
    WmExpWriterNode log(WmExpWriterNode a) throws Exception;
    WmExpWriterNode exp(WmExpWriterNode a) throws Exception;
    WmExpWriterNode sqr(WmExpWriterNode a) throws Exception;
    WmExpWriterNode sqrt(WmExpWriterNode a) throws Exception;
    WmExpWriterNode pow(WmExpWriterNode a, WmExpWriterNode c) throws Exception;
    WmExpWriterNode pi() throws Exception;
    WmExpWriterNode arcCos(WmExpWriterNode a) throws Exception;
    WmExpWriterNode arcSin(WmExpWriterNode a) throws Exception;
    WmExpWriterNode arcTan(WmExpWriterNode a) throws Exception;
    WmExpWriterNode cos(WmExpWriterNode a) throws Exception;
    WmExpWriterNode degrees(WmExpWriterNode a) throws Exception;
    WmExpWriterNode radians(WmExpWriterNode a) throws Exception;
    WmExpWriterNode sin(WmExpWriterNode a) throws Exception;
    WmExpWriterNode tan(WmExpWriterNode a) throws Exception;
    /**
     * Two overloads, with or without a third written operand for the length.
     */
    WmExpWriterNode substring(WmExpWriterNode base, WmExpWriterNode from) throws Exception;
    WmExpWriterNode substring(WmExpWriterNode base, WmExpWriterNode from, WmExpWriterNode len) throws Exception;
    WmExpWriterNode nullValue(WmExpWriterNode a, WmExpWriterNode nvl) throws Exception;
    WmExpWriterNode isNull(WmExpWriterNode a) throws Exception;
    /**
     * Operand-free builders, like pi, numDays and numHours, returning a node without consuming any
     * written input.
     */
    WmExpWriterNode nullout() throws Exception;
    WmExpWriterNode nullInt() throws Exception;
    WmExpWriterNode nullFloat() throws Exception;
    WmExpWriterNode numDays() throws Exception;
    WmExpWriterNode numHours() throws Exception;
    WmExpWriterNode numPeriods(WmExpWriterNode e) throws Exception;
    WmExpWriterNode numEntityPeriods(WmExpWriterNode e) throws Exception;
    WmExpWriterNode stringToInt (WmExpWriterNode a) throws Exception;
    WmExpWriterNode stringToFloat (WmExpWriterNode a) throws Exception;
    /**
     * Overloads differ by one extra written operand; dateToString and stringToDate likewise come
     * with and without a picture operand.
     */
    WmExpWriterNode numToString (WmExpWriterNode a, WmExpWriterNode pic) throws Exception;
    WmExpWriterNode numToString (WmExpWriterNode a, WmExpWriterNode pic, WmExpWriterNode n) throws Exception;
    WmExpWriterNode dateToString (WmExpWriterNode a) throws Exception;
    WmExpWriterNode stringToDate (WmExpWriterNode a) throws Exception;
    WmExpWriterNode dateToString (WmExpWriterNode a, WmExpWriterNode pic) throws Exception;
    WmExpWriterNode stringToDate (WmExpWriterNode a, WmExpWriterNode pic) throws Exception;
    WmExpWriterNode castToInt (WmExpWriterNode a) throws Exception;
    WmExpWriterNode castToFloat (WmExpWriterNode a) throws Exception;
    WmExpWriterNode castToString (WmExpWriterNode a) throws Exception;
    WmExpWriterNode tokenize (WmExpWriterNode s, WmExpWriterNode delim, WmExpWriterNode which) throws Exception;
    WmExpWriterNode firstIndex (WmExpWriterNode s, WmExpWriterNode c) throws Exception;
    WmExpWriterNode lastIndex (WmExpWriterNode s, WmExpWriterNode c) throws Exception;
    WmExpWriterNode inTokenizedString(WmExpWriterNode val, WmExpWriterNode s, WmExpWriterNode c) throws Exception;
    WmExpWriterNode toLower (WmExpWriterNode a) throws Exception;
    WmExpWriterNode toUpper (WmExpWriterNode a) throws Exception;
    WmExpWriterNode concat (Vector parts) throws Exception;
    WmExpWriterNode length (WmExpWriterNode a) throws Exception;
    WmExpWriterNode reverse (WmExpWriterNode a) throws Exception;
    WmExpWriterNode trafficOffered (WmExpWriterNode period, WmExpWriterNode entityPeriod) throws Exception;
    WmExpWriterNode offTraffic (WmExpWriterNode period, WmExpWriterNode entityPeriod) throws Exception;
    /**
     * The rank, percent rank and lag builders take pairs of written nodes; for the rank forms
     * these are the ordering and partitioning expressions.
     */
    WmExpWriterNode oraRankTime (WmExpWriterNode orderBy, WmExpWriterNode partitionBy) throws Exception;
    WmExpWriterNode oraRankElement (WmExpWriterNode orderBy, WmExpWriterNode partitionBy) throws Exception;
    WmExpWriterNode oraPercentRankTime (WmExpWriterNode orderBy, WmExpWriterNode partitionBy) throws Exception;
    WmExpWriterNode oraPercentRankElement (WmExpWriterNode orderBy, WmExpWriterNode partitionBy) throws Exception;
    WmExpWriterNode oraLag (WmExpWriterNode index, WmExpWriterNode offset) throws Exception;
    WmExpWriterNode oraFilter(WmExpWriterNode a, WmExpWriterNode f) throws Exception;

    /**
     * Build nodes straight from Java values, so a constant can enter the tree without a WmValue or
     * a dictionary lookup.
     */
    WmExpWriterNode intValue(int ival) throws Exception;
    WmExpWriterNode booleanValue(boolean bval) throws Exception;
    WmExpWriterNode doubleValue(double dval) throws Exception;
    WmExpWriterNode stringValue(String sval) throws Exception;

    /**
     * Select one of the three bridge list states listed at the top; they take no argument, so the
     * chosen state lives in the writer.
     */
    void setBridgeListUndefined();
    void setBridgeListLeft();
    void setBridgeListRight();
    /**
     * Unlike bridgeList it takes unwritten expression trees plus an identifier, so it works before
     * those parts are written.
     */
    WmExpWriterNode rewriteBridgeList(WmExpNode expr, WmIdentifier ident, WmExpNode d) throws Exception;
    WmExpWriterNode bridgeList(WmExpWriterNode partialElement, WmExpWriterNode aggrExpr) throws Exception;
    /**
     * setFilterDepth records an entity with a period depth that getFilterEntity and getFilterDepth
     * later read back, and clearFilterDepth resets them.
     */
    void setFilterDepth(WmEntity ent, int periodDepth);
    void clearFilterDepth();
    WmEntity getFilterEntity();
    int getFilterDepth();
    /**
     * Aggregation names form a stack: pushAggr adds one, popAggr removes the top and peekAggr
     * reads it, so nested aggregations must push and pop in matching order for each level to see
     * its own name.
     */
    void pushAggr(String aggr);
    void popAggr();
    String peekAggr();
    /**
     * Receives a written node rather than a tree, so a filter condition is written before it is
     * added.
     */
    void addFilter(WmExpWriterNode e) throws Exception;
    void uses(WmEntity ent);
    /**
     * Called before and after an identifier is written; lvalue tells whether the identifier is
     * being assigned to rather than read.
     */
    void preWrite(WmIdentifier ident, boolean lvalue) throws Exception;
    void postWrite(WmIdentifier ident) throws Exception;
    int stackSize();
    /**
     * Both take a written fragment and return a new written node; the time expression version also
     * takes the aggregation to apply.
     */
    WmExpWriterNode addRollupField(WmExpWriterNode frag) throws Exception;
    WmExpWriterNode addProtectedTimeExpression(WmExpWriterNode expr, AggregationType agg) throws Exception;

    /**
     * Data availability of a KPI (dataAvailKPI) and of a block (dataAvailBlock).
     */
    WmExpWriterNode dataAvailKPI(WmExpWriterNode sourceType, WmExpWriterNode statType, WmExpWriterNode fieldName) throws Exception;
    WmExpWriterNode dataAvailBlock(WmExpWriterNode statType, WmExpWriterNode blockName) throws Exception;

    /**
     * The query filling the data availability table of the blocks written, or null when none was.
     */
    String getDataAvailabilityQuery();

    /**
     * Forecasting: the value of a regression line (trend) and the time until it reaches the
     * threshold (projectTime), each also in the protected form used inside a protect region.
     */
    WmExpWriterNode writeTrend(WmExpNode trendNode) throws Exception;
    WmExpWriterNode writeTrendProtected(WmExpNode trendNode) throws Exception;
    /**
     * The projectTime forms take the threshold as a plain String, not a written node, while the
     * trend forms take only the expression tree.
     */
    WmExpWriterNode writeProjectTime(WmExpNode projectTimeNode, String threshold) throws Exception;
    WmExpWriterNode writeProjectTimeProtected(WmExpNode projectTimeNode, String threshold) throws Exception;

    /**
     * An aggregation the writer uses instead of the fields' own, or null for none.
     */
    AggregationType getOverideAggType();
    /**
     * Paired with getOverideAggType, whose contract uses null to stand for no override.
     */
    void setOverideAggType(AggregationType aggType);
}
