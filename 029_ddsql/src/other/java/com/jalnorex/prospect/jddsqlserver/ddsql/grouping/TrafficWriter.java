/*
 * Translates expression trees into SQL fragments for a traffic report, and registers each fragment
 * as a named expression on the report or on one of its rollups. Expression nodes call back into
 * this writer through node.write(this). preWrite pushes the rollup for an identifier onto a shared
 * stack and postWrite pops it, so aggregations, fields and filters written in between attach to
 * the rollup on top. Time-series fields become aggregated column expressions over traffic tables,
 * created on first use, while other fields become entity data fields. Protect information decides
 * whether a time expression is aggregated and named or returned raw.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.grouping;

import com.jalnorex.common.expressions.AggregationType;
import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.WmExpTreeNode;
import com.jalnorex.common.expressions.WmExpWriterNode;
import com.jalnorex.common.expressions.WmField;
import com.jalnorex.common.expressions.WmIdentifier;
import com.jalnorex.common.expressions.WmVirtualTimeField;
import com.jalnorex.common.expressions.warp.WmProtectInfo;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.common.util.SqlNameMap;
import com.jalnorex.prospect.common.util.TrafficTableType;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.AggregationStrategy;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.TimeGrouping;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.TimeGroupingFactory;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.WmBasicSQLWriter;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.WmExpTreeWriterServices;
import com.jalnorex.prospect.jddsqlserver.ddsql.sql.AggregationTypeSQLWriter;

import org.apache.log4j.Logger;
import org.apache.regexp.RE;
import org.apache.regexp.RESyntaxException;

import java.util.ArrayDeque;

public class TrafficWriter extends WmBasicSQLWriter {
  /**
   * Shared by every write call; each push from preWrite or field must be balanced by a pop, or
   * later fields attach to the wrong rollup.
   */
  private TrafficWriterStack _stack = new TrafficWriterStack();
  /**
   * Reused by every fieldExpression call; it keeps only fixed patterns, so it carries no state
   * between calls.
   */
  private SQLFieldRewriter _rewrite = new SQLFieldRewriter();
  // One entry per open protect block, true when that block pushed a rollup
  private ArrayDeque<Boolean> _protectPushed = new ArrayDeque<Boolean>();
  protected TrafficTableType _tableType = TrafficTableType.TAB;
  private TrafficReport _report;
  private WmExpTreeWriterServices _writerServices;
  /**
   * Passed to each traffic table that addTimeAttribute creates.
   */
  protected int _parallelDegree;
  /**
   * Set on each newly created traffic table when the table type needs one; the constructor rejects
   * values below 1 in that case.
   */
  protected int _summaryId;
  protected SqlNameMap _nameMap;
  protected Logger _logger;
  // Matches names generated for aggregations, e.g. "x$1$sum"
  private static RE _generatedName;
  // Matches a leading "package.function(" call in a field's SQL expression
  private static RE _packName;

  static {
    // A pattern syntax error is rethrown unchecked while the class loads, so the class never runs
    // with a null pattern.
    try {
      // With aggr "max", the name "amount$3$sum" matches, and writeAggregator turns it into
      // "amount$3$max".
      _generatedName = new RE("\\$\\d+\\$(sum|avg|min|max|stddev)$");
      // Group 1 is the package part; for "util.calc(a)", fieldExpression cuts out "util" using the
      // end of that group.
      _packName = new RE("^([a-zA-Z][a-zA-Z0-9_]*)\\.([a-zA-Z][a-zA-Z0-9_$]*)\\(");
    } catch (Exception nothing) {
      throw new RuntimeException(nothing);
    }
  }

  /**
   * Throws when the table type requires a summary id and summaryId is below 1, e.g. 0.
   */
  public TrafficWriter(TrafficReport report, int parallelDegree, WmExpTreeWriterServices services, SqlNameMap nameMap, TrafficTableType tableType, int summaryId) throws Exception {
    _logger = LogHelper.getLogger(this.getClass());
    _report = report;
    _parallelDegree = parallelDegree;
    _writerServices = services;
    _nameMap = nameMap;
    _tableType = tableType;
    _summaryId = summaryId;
    if (_tableType.requiresSummaryId() && _summaryId < 1)
      throw new Exception("Error: traffic table requires valid summary id.");
  }

  protected SqlNameMap getNameMap() {
    return _nameMap;
  }

  /**
   * Callers must have pushed a rollup first, through preWrite, field or openProtect.
   */
  public BaseRollup topOfStack() throws Exception {
    return ( _stack.peek()).getRollup();
  }

  public boolean stackIsEmpty() {
    return _stack.empty();
  }

  protected void push(BaseRollup brollup) throws Exception {
    _logger.debug("push [" + _stack.size() + "] " + brollup.getName());
    _stack.push(brollup);
  }

  protected BaseRollup pop() throws Exception {
    BaseRollup br = ( _stack.pop()).getRollup();
    _logger.debug("pop  [" + _stack.size() + "] " + br.getName());
    return br;
  }

  /**
   * The node is written through this visitor, so any aggregations inside it land on the rollups on
   * the stack. The returned node wraps whatever addField hands back, not the expression built
   * here.
   */
  public WmExpWriterNode write(WmExpNode node, String aliasName) throws Exception {
    if (WmSqlUtil.isInvalidOracleName(aliasName))
      throw new Exception("Internal Error: Invalid SQL name: " + aliasName);
    WmExpWriterNode wmn = node.write(this);
    NamedExpression exp = new NamedExpression(aliasName, wmn.asString(), "top");
    NamedExpression newExp = addField(_report, exp);
    return new NamedExpressionNode(newExp);
  }

  /**
   * Looks up by name first and then by SQL text. The node is written only when no field has that
   * name, so a name hit skips its side effects on the rollups. When the second lookup runs, wmn is
   * always set, because exp can only still be null if the name lookup failed.
   */
  public WmExpWriterNode writeUnique(WmExpNode node, String uniqueExpressionName) throws Exception {
    if (WmSqlUtil.isInvalidOracleName(uniqueExpressionName))
      throw new Exception("Internal Error: Invalid SQL name: " + uniqueExpressionName);
    WmExpWriterNode wmn = null;
    NamedExpression exp = _report.findField(uniqueExpressionName);
    if (exp == null) {
      wmn = node.write(this);
      exp = _report.findByExpression(wmn.asString());
    }
    if (exp == null) {
      NamedExpression exp2add = new NamedExpression(uniqueExpressionName, wmn.asString(), "top");
      exp = addField(_report, exp2add);
    }
    return new NamedExpressionNode(exp);
  }

  public void openProtect() throws Exception {
    // Pushes the focal entity's rollup only when nothing is open yet, so a protect block nested
    // inside an open rollup keeps that rollup. closeProtect pops only what the matching open
    // pushed, so each open must be matched by exactly one close.
    if (stackIsEmpty()) {
      WmEntity focalEntity = _report.getFocalEntity();
      push(_report.findRollup(focalEntity.entityName()));
      _protectPushed.push(Boolean.TRUE);
    } else {
      _protectPushed.push(Boolean.FALSE);
    }
  }

  /**
   * An unmatched close, with nothing recorded, does nothing; otherwise it pops only if the
   * matching open pushed and the stack is not empty.
   */
  public void closeProtect() throws Exception {
    if (!_protectPushed.isEmpty() && _protectPushed.pop().booleanValue() && !stackIsEmpty())
      pop();
  }

  /**
   * The lookup key is the full aggregate text, so the same argument under another function gives a
   * separate field. Example: with arg name "revenue" and no clash, the field is "revenue" :=
   * sum(...). If "revenue" already names another field, the name comes from
   * nextNameFromSequence("revenue", "sum"). A null, empty or invalid name falls back to the "xp"
   * sequence.
   */
  protected WmExpWriterNode writeAggregator(String aggr, WmIdentifier wmi, WmExpWriterNode wmn, WmExpWriterNode arg) throws Exception {
    String filteredExpr = "" + aggr + "( " + _stack.filteredExpression(arg.asString()) + " )";
    BaseRollup bro = topOfStack();
    NamedExpression nexpr = bro.findFieldExpression(filteredExpr);
    String nname = arg.name();
    if (nexpr != null) {
      nname = nexpr.getName();
    } else {
      if (nname != null && nname.length() >= 1) {
        if (WmSqlUtil.isInvalidOracleName(nname)) {
          nname = _report.nextNameFromSequence("xp", aggr);
        } else {
          boolean modifyCheck = false;
          // A generated name keeps its prefix but takes this function's suffix; if that name is
          // taken too, it goes to the "xp" sequence and not to a sequence on the modified name.
          if (_generatedName.match(nname)) {
            nname = nname.substring(0, nname.length() - 3) + aggr;
            modifyCheck = true;
          }
          if (bro.findField(nname) != null)
            if (modifyCheck) {
              nname = _report.nextNameFromSequence("xp", aggr);
            } else {
              nname = _report.nextNameFromSequence(nname, aggr);
            }
          // The sequence result is checked again, since a sequence built from a valid base could
          // still form an invalid name.
          if (WmSqlUtil.isInvalidOracleName(nname))
            nname = _report.nextNameFromSequence("xp", aggr);
        }
      } else {
        nname = _report.nextNameFromSequence("xp", aggr);
      }
      if (nexpr == null) {
        nexpr = new NamedExpression(nname, filteredExpr, bro.getName());
        addField(bro, nexpr);
      }
    }
    _logger.debug("Aggregation [" + bro.getName() + "]: " + nname + " := " + filteredExpr);
    return new NamedExpressionNode(nexpr);
  }

  public WmExpWriterNode sum(WmIdentifier wmi, WmExpWriterNode wmn, WmExpWriterNode arg) throws Exception {
    return writeAggregator("sum", wmi, wmn, arg);
  }

  /**
   * mean is written as SQL avg, so any renamed generated suffix ends in avg.
   */
  public WmExpWriterNode mean(WmIdentifier wmi, WmExpWriterNode wmn, WmExpWriterNode arg) throws Exception {
    return writeAggregator("avg", wmi, wmn, arg);
  }

  public WmExpWriterNode min(WmIdentifier wmi, WmExpWriterNode wmn, WmExpWriterNode arg) throws Exception {
    return writeAggregator("min", wmi, wmn, arg);
  }

  public WmExpWriterNode max(WmIdentifier wmi, WmExpWriterNode wmn, WmExpWriterNode arg) throws Exception {
    return writeAggregator("max", wmi, wmn, arg);
  }

  public WmExpWriterNode stddev(WmIdentifier wmi, WmExpWriterNode wmn, WmExpWriterNode arg) throws Exception {
    return writeAggregator("stddev", wmi, wmn, arg);
  }

  /**
   * The condition is written with asConditional and the branches with asString; each is
   * parenthesised so operator precedence inside them can't leak out.
   */
  public WmExpWriterNode ternary(WmExpWriterNode c, WmExpWriterNode t, WmExpWriterNode e) throws Exception {
    return new WmExpTreeNode("CASE WHEN (" + c.asConditional() + ")\nTHEN (" + t.asString() + ")\nELSE (" + e.asString() + ")\nEND");
  }

  /**
   * A field written outside any preWrite scope, with an empty stack, pushes its entity's rollup,
   * is wrapped in the element aggregation and registered there, and then pops, so the stack is
   * empty again on return. Inside an open scope, the top rollup is used and no wrapping happens.
   */
  public WmExpWriterNode field(WmField field, WmProtectInfo protectInfo) throws Exception {
    WmEntity wmString = field.entity();
    BaseRollup brollup = null;
    boolean needPop = false;
    if (stackIsEmpty()) {
      BaseRollup currentRollup = _report.findRollup(wmString.entityName());
      if (currentRollup == null)
        throw new Exception("Special table " + wmString.entityName() + "does not exist.");
      _logger.debug("attribute() PUSH " + currentRollup.getName());
      push(currentRollup);
      brollup = currentRollup;
      needPop = true;
    } else {
      brollup = topOfStack();
    }
    _logger.debug("attribute() [" + brollup.getEntityName() + "]: " + field.fieldName());
    WmExpWriterNode wmn = null;
    // Time-series fields all go through addTimeAttribute; the protect information decides there
    // whether the result is aggregated.
    if (field.isTimeSeries()) {
      if (protectInfo == null) {
        wmn = addTimeAttribute(field, null);
      } else if (protectInfo.isProtected() && protectInfo.isProtectStart()) {
        wmn = addTimeAttribute(field, protectInfo);
      } else {
        wmn = addTimeAttribute(field, protectInfo);
      }
    } else {
      wmn = addNoTimeAttribute(field);
    }
    String aggr = aggrFunctionForAttribute(field, AggregationStrategy.element);
    if (wmn != null && needPop) {
      // Reuses an existing field of that name on the rollup, so writing the same standalone field
      // twice registers it once.
      NamedExpression nexpr = brollup.findField(wmn.name());
      if (nexpr == null) {
        String filterExpr = (new AggregationTypeSQLWriter()).dispatch(aggr, wmn.asString());
        nexpr = new NamedExpression(wmn.name(), filterExpr, brollup.getName());
        addField(brollup, nexpr);
      }
      wmn = new NamedExpressionNode(nexpr);
    }
    if (needPop)
      pop();
    return wmn;
  }

  /**
   * Counts the distinct calendar days of tstamp in xr_dtscope_tmp.
   */
  public WmExpWriterNode numDays() throws Exception {
    String numDaysString = "(SELECT count(distinct trunc(tstamp))  FROM xr_dtscope_tmp)";
    return new WmExpTreeNode(numDaysString);
  }

  public void preWrite(WmIdentifier wmi, boolean onTop) throws Exception {
    _logger.debug("preWrite(): " + wmi.name());
    preWriteNormal(wmi, onTop);
  }

  /**
   * Pops unconditionally; it relies on the preceding preWrite having pushed.
   */
  public void postWrite(WmIdentifier wmi) throws Exception {
    pop();
  }

  /**
   * Sequence names with the "xp" prefix, used when a field's own name can't be used.
   */
  protected String nextNameFromSequence() {
    return _report.nextNameFromSequence("xp");
  }

  protected String nextNameFromSequence(String name) {
    return _report.nextNameFromSequence(name);
  }

  /**
   * Defaults the strategy to time aggregation.
   */
  protected String fieldExpression(WmField f, String tabName, AggregationType usrAggr, WmProtectInfo protectInfo) throws Exception {
    return fieldExpression(f, tabName, AggregationStrategy.time, usrAggr, protectInfo);
  }

  /**
   * When w is null, the identifier's own entity becomes the base and the check starts from the
   * next link. Returns true as soon as isAncestor on the base accepts any linked entity.
   */
  protected boolean goingUp(WmEntity w, WmIdentifier attr) {
    WmEntity baseEntity = w;
    WmIdentifier attr2check = attr;
    if (baseEntity == null) {
      baseEntity = attr2check.getEntity();
      attr2check = attr2check.getNext();
    }
    while (attr2check != null) {
      WmEntity attrEntity = attr2check.getEntity();
      if (attrEntity != null && baseEntity.isAncestor(attrEntity))
        return true;
      attr2check = attr2check.getNext();
    }
    return false;
  }

  /**
   * When there is no current entity and the path doesn't go up, the name is taken from the second
   * link, and its first entity becomes the base. Names over 30 characters, the classic Oracle
   * identifier limit, are shortened from the end collection name. The entity prefix is added only
   * to the logged name, not to the returned value.
   */
  protected String cleanName(WmEntity currentEntity, WmIdentifier attr) {
    WmEntity baseEntity = currentEntity;
    boolean isGoingUp = goingUp(baseEntity, attr);
    String mapName = attr.simpleString();
    if (baseEntity == null && !isGoingUp && attr.getNext() != null) {
      mapName = attr.getNext().simpleString();
      baseEntity = attr.getEntity();
    }
    String mapVal = null;
    if (mapName.length() > 30) {
      String shortName = attr.endCollectionName();
      mapVal = WmSqlUtil.makeValidOracleName(shortName, mapName);
    } else {
      mapVal = WmSqlUtil.makeValidOracleName(mapName);
    }
    if (baseEntity != null)
      mapName = (new StringBuffer()).append(baseEntity.entityName()).append(".").append(mapName).toString();
    _logger.debug("Table map: " + mapName + " -> " + mapVal);
    return mapVal;
  }

  /**
   * With an empty stack, the report's entity rollup is found or created; otherwise a child rollup
   * of the top one is, with onTop passed through. It always pushes, so postWrite must follow.
   */
  public void preWriteNormal(WmIdentifier wmi, boolean onTop) throws Exception {
    String tableName = cleanName(getFilterEntity(), wmi);
    BaseRollup currentRollup = null;
    if (stackIsEmpty()) {
      currentRollup = _report.findRollup(tableName);
      if (currentRollup == null)
        currentRollup = _report.createEntityRollup(tableName, wmi, makeEntityDataManager());
    } else {
      BaseRollup topRollup = topOfStack();
      currentRollup = topRollup.getRollup(tableName, onTop);
      if (currentRollup == null) {
        _logger.debug("Creating rollup for " + tableName);
        currentRollup = topRollup.createRollup(tableName, wmi, makeEntityDataManager(), onTop);
      }
    }
    push(currentRollup);
  }

  /**
   * The returned expression may differ from nexpr; callers must use the returned one.
   */
  protected NamedExpression addField(TrafficReport brollup, NamedExpression nexpr) throws Exception {
    _logger.debug(nexpr.asString(brollup.getName() + ".addField"));
    return brollup.addField(nexpr);
  }

  protected NamedExpression addTimeScopeField(BaseRollup brollup, NamedExpression nexpr) throws Exception {
    _logger.debug(nexpr.asString(brollup.getName() + ".addTimeScopeField"));
    return brollup.addTimeScopeField(nexpr);
  }

  protected NamedExpression addField(BaseRollup brollup, NamedExpression nexpr) throws Exception {
    _logger.debug(nexpr.asString(brollup.getName() + ".addField"));
    return brollup.addField(nexpr);
  }

  protected NamedExpression addNoTimeField(BaseRollup brollup, NamedExpression nexpr) throws Exception {
    _logger.debug(nexpr.asString(brollup.getName() + ".addNoTimeField"));
    return brollup.addNoTimeField(nexpr);
  }

  public void uses(WmEntity entityUsed) {
  }

  // Rewrites generic traffic table references in a field's SQL to the given table alias
  class SQLFieldRewriter {
    /**
     * Paired by index with makeReplace. Order matters: the instance_id/tstamp pair patterns run
     * before the lone t.instance_id one, or the pair would be only half rewritten. With alias
     * "tr", "t.instance_id, tstamp" becomes "tr.instance_id, tr.tstamp".
     */
    RE search[] = new RE[6];

    public SQLFieldRewriter() {
      try {
        int i = 0;
        search[i++] = new RE("traffic\\.");
        search[i++] = new RE("t\\.instance_id[ \t]*,[ \t]*tstamp");
        search[i++] = new RE("tstamp,[ \t]*t\\.instance_id");
        search[i++] = new RE("t\\.instance_id");
        search[i++] = new RE("LEFT\\.Task_Id", RE.MATCH_CASEINDEPENDENT);
        search[i++] = new RE("\\(tstamp,");
      } catch (RESyntaxException nothing) {
      }
    }

    protected String[] makeReplace(String alias) {
      String replace[] = new String[6];
      int i = 0;
      replace[i++] = alias + ".";
      replace[i++] = alias + ".instance_id, " + alias + ".tstamp";
      replace[i++] = alias + ".tstamp, " + alias + ".instance_id";
      replace[i++] = alias + ".instance_id";
      // LEFT.Task_Id, matched in any case, becomes a plain NULL.
      replace[i++] = "NULL";
      replace[i++] = "(" + alias + ".tstamp,";
      return replace;
    }

    public String rewrite(String sql, String tabName) {
      String replace[] = makeReplace(tabName);
      // Each pattern replaces all its matches in the output of the previous one.
      for (int i = 0; i < search.length && i < replace.length; ++i) {
        sql = search[i].subst(sql, replace[i]);
      }
      return sql;
    }
  }

  /**
   * The function defaults to max; a user aggregation overrides it through the strategy, and
   * time-series fields otherwise take the attribute's own. LocalKey, NUMHOURS and virtual time
   * fields are handled first. Inside a protected block but not at its start, these return the bare
   * expression without an aggregate.
   */
  protected String fieldExpression(WmField field, String table, AggregationStrategy aggrMethod, AggregationType usrAggr, WmProtectInfo protectInfo) throws Exception {
    String fieldExpr = "";
    String aggrFuncString = "max";
    if (usrAggr != null) {
      aggrFuncString = aggrMethod.function(usrAggr);
    } else if (field.isTimeSeries()) {
      aggrFuncString = aggrFunctionForAttribute(field, aggrMethod);
    }
    if (field.fieldName().equalsIgnoreCase("LocalKey")) {
      fieldExpr = "max(" + table + ".LocalKey)";
      if (protectInfo != null && protectInfo.isProtected() && !protectInfo.isProtectStart())
        fieldExpr = table + ".LocalKey";
      return fieldExpr;
    } else if (field.fieldName().equalsIgnoreCase("NUMHOURS")) {
      fieldExpr = "sum( @NUMHOURS_PERIOD )";
      if (protectInfo != null && protectInfo.isProtected() && !protectInfo.isProtectStart())
        fieldExpr = "@NUMHOURS_PERIOD";
      return fieldExpr;
    } else if (field instanceof WmVirtualTimeField) {
      fieldExpr = "" + aggrFuncString + "(" + table + "." + field.tableColumn() + ")";
      if (protectInfo != null && protectInfo.isProtected() && !protectInfo.isProtectStart())
        fieldExpr = table + "." + field.tableColumn();
      return fieldExpr;
    }
    String sf = field.sqlExpression();
    // A leading package call registers its package on the report, e.g. "util" for "util.calc(a)".
    if (sf != null && _packName.match(sf)) {
      String particle = sf.substring(0, _packName.getParenEnd(1));
      _report.addSQLPackage(particle);
    }
    if (field.isTimeSeries()) {
      // An empty SQL expression falls back to the plain column, e.g. "tr.bytes" for table "tr".
      if (sf.length() == 0) {
        sf = table + "." + field.tableColumn();
      } else {
        sf = _rewrite.rewrite(sf, table);
        if (table.length() > 0)
          sf = "NVL2(" + table + ".instance_id, " + sf + ", NULL)";
      }
      if (protectInfo != null && protectInfo.isProtected() && !protectInfo.isProtectStart()) {
        fieldExpr = sf;
      } else {
        fieldExpr = (new AggregationTypeSQLWriter()).dispatch(aggrFuncString, sf);
      }
      int frequencyId = field.frequencyId();
      // A negative frequency id means no time grouping, and no column is registered with the
      // writer services.
      if (frequencyId >= 0) {
        TimeGrouping tg = TimeGroupingFactory.fromFrequencyId(frequencyId);
        _writerServices.addTableColumn(table, fieldExpr, tg, field.entity());
      }
    } else {
      fieldExpr = sf;
      if (sf.length() == 0)
        fieldExpr = table + "." + field.tableColumn();
    }
    return fieldExpr;
  }

  /**
   * The optional aggregation uses the time strategy. An expression already in the top rollup's
   * time scope is reused; otherwise it is added under an "xp" sequence name.
   */
  public WmExpWriterNode addProtectedTimeExpression(WmExpWriterNode expToTagWithAggregation, AggregationType aggr2use) throws Exception {
    NamedExpression nexpr = null;
    BaseRollup br = topOfStack();
    String expStr = expToTagWithAggregation.asString();
    if (aggr2use != null) {
      String aggrString = AggregationStrategy.time.function(aggr2use);
      expStr = (new AggregationTypeSQLWriter()).dispatch(aggrString, expStr);
    }
    nexpr = br.findTimeScopeFieldExpression(expStr);
    if (nexpr == null) {
      String nname = nextNameFromSequence();
      nexpr = addTimeScopeField(br, new NamedExpression(nname, expStr, "TimeScope", aggr2use));
    }
    return new NamedExpressionNode(nexpr);
  }

  /**
   * The field's entity must be the very object the top rollup holds, or this throws. Traffic
   * tables are created on the rollup on first use; a field with no table name reads from "cp".
   * When protected but not at the start, the result is raw SQL and never registered. At the start,
   * it is named and aggregated with the calculation's aggregation type. Unprotected fields are
   * named, and reused if the text already exists.
   */
  protected WmExpWriterNode addTimeAttribute(WmField field, WmProtectInfo protectInfo) throws Exception {
    NamedExpression nexpr = null;
    BaseRollup brollup = topOfStack();
    WmEntity wmString = field.entity();
    if (wmString != brollup.getEntity()) {
      throw new Exception("attribute(WmIdentifier ts) - attribute reflection not currently supported for [" + wmString.entityName() + "]![" + field.fieldName() + "]");
    }
    String tabName = null;
    if (field.tableName().length() > 0) {
      tabName = _tableType.convert(field.tableName());
      TrafficTable trafficTable = brollup.getTrafficTable(tabName);
      if (trafficTable == null) {
        trafficTable = brollup.createTrafficTable(tabName, _parallelDegree);
        if (_tableType.requiresSummaryId())
          trafficTable.setSummaryId(_summaryId);
      }
    } else {
      tabName = "cp";
    }
    String tf = null;
    if (protectInfo == null) {
      tf = fieldExpression(field, tabName, null, protectInfo);
    } else if (protectInfo.isProtectStart()) {
      tf = fieldExpression(field, tabName, protectInfo.getCalcAggrType(), protectInfo);
    } else {
      tf = fieldExpression(field, tabName, null, protectInfo);
    }
    nexpr = brollup.findTimeScopeFieldExpression(tf);
    if (nexpr == null && (protectInfo == null || !protectInfo.isProtected())) {
      nexpr = addTimeScopeField(field, brollup, tf, field.aggregationType());
    } else if (nexpr == null && protectInfo != null && protectInfo.isProtected()) {
      if (protectInfo == null || !protectInfo.isProtectStart()) {
        return new WmExpTreeNode(tf);
      } else {
        nexpr = addTimeScopeField(field, brollup, tf, protectInfo.getCalcAggrType());
      }
    } else if (nexpr != null && protectInfo != null && protectInfo.isProtected()) {
      if (protectInfo.isProtectStart())
        return new NamedExpressionNode(nexpr);
      return new WmExpTreeNode(tf);
    }
    return new NamedExpressionNode(nexpr);
  }

  /**
   * Falls back to an "xp" sequence name when the field name is invalid, already used as a field or
   * time-scope field, or reserved; e.g. a field named "tstamp" never keeps its name.
   */
  protected NamedExpression addTimeScopeField(WmField field, BaseRollup brollup, String fieldExpression, AggregationType usrAggrType) throws Exception {
    NamedExpression nexpr = null;
    String fieldName = field.fieldName();
    if (WmSqlUtil.isInvalidOracleName(fieldName) || brollup.findField(fieldName) != null || brollup.findTimeScopeField(fieldName) != null || isReservedTimeFieldname(fieldName)) {
      fieldName = nextNameFromSequence();
    }
    nexpr = addTimeScopeField(brollup, new NamedExpression(fieldName, fieldExpression, "TimeScope", usrAggrType));
    return nexpr;
  }

  protected boolean isReservedTimeFieldname(String fieldName) {
    // Case-sensitive compare: only the exact lowercase "tstamp" is reserved.
    if (fieldName.equals("tstamp"))
      return true;
    return false;
  }

  /**
   * Keyed by filter depth and field, so the same field at the same depth shares one entity data
   * field.
   */
  protected WmExpWriterNode addNoTimeAttribute(WmField field) throws Exception {
    NamedExpression nexpr = null;
    BaseRollup brollup = topOfStack();
    int depth = getFilterDepth();
    nexpr = brollup.findEntityDataField(depth, field);
    if (nexpr == null)
      nexpr = brollup.addEntityDataField(depth, field);
    return new NamedExpressionNode(nexpr);
  }

  public int taskId() {
    return _writerServices.taskId();
  }

  protected TrafficReport getTrafficReport() {
    return _report;
  }

  public int stackSize() {
    return _stack.size();
  }

  /**
   * Returns the node unchanged.
   */
  public WmExpWriterNode addRollupField(WmExpWriterNode expNodeToTagWithAggregation) throws Exception {
    return expNodeToTagWithAggregation;
  }

  public WmExpWriterNode bridgeList(WmExpWriterNode mergeClause, WmExpWriterNode expToTag) throws Exception {
    // Rows failing the merge clause give NULL, which SQL aggregates such as sum skip.
    String bString = "CASE WHEN " + mergeClause.asString() + " THEN " + expToTag.asString() + " ELSE NULL END";
    return new WmExpTreeNode(bString);
  }

  /**
   * The bridge mode is reset even when writing fails. The rollup pushed by preWrite is still on
   * the stack after return, so a matching pop is left to the caller.
   */
  public WmExpWriterNode rewriteBridgeList(WmExpNode leftBridge, WmIdentifier entityNode, WmExpNode rightBridge) throws Exception {
    WmExpWriterNode wLeft = null;
    WmExpWriterNode wRight = null;
    try {
      preWrite(entityNode, false);
      setBridgeListLeft();
      wLeft = leftBridge.write(this);
      setBridgeListRight();
      wRight = rightBridge.write(this);
    } finally {
      setBridgeListUndefined();
    }
    return new WmExpTreeNode(wLeft.asString() + " = " + wRight.asString());
  }

  public WmExpWriterNode relation(WmIdentifier relId) throws Exception {
    return relId.writeForString(this);
  }

  /**
   * The filter goes on the top stack entry as conditional SQL, so it applies to the innermost open
   * rollup.
   */
  public void addFilter(WmExpWriterNode filterExpr) throws Exception {
    String filterStr = filterExpr.asConditional();
    _logger.info("Filter: " + filterStr);
    _stack.peek().addFilter(filterStr);
  }

  /**
   * Each new rollup gets its own manager, all sharing this writer's name map.
   */
  public EntityDataManager makeEntityDataManager() {
    return new EntityDataManager(_nameMap);
  }

}
