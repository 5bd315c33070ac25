/*
 * Builds aggregation expression strings and warped expression trees for dictionary fields, always
 * relative to a focal entity looked up once at construction. fieldExpression first confirms the
 * field exists, then traces the relation from the focal entity to the field's entity. For simple
 * or one-to-many relations it wraps the field in an aggregation call through finalExpression, and
 * otherwise it gives a dotted path. entityExpression parses an expression against the focal entity
 * and warps it with a function node chosen through aggregationClass and aggregationFunctionNode.
 * warpExpression logs the text before and after the warp.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.ddsql;

import com.jalnorex.common.expressions.AggregationType;
import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmExpDictionary;
import com.jalnorex.common.expressions.WmExpFactory;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.WmExpNodeType;
import com.jalnorex.common.expressions.WmExpression;
import com.jalnorex.common.expressions.WmField;
import com.jalnorex.common.expressions.basic.WmExpIntAttr;
import com.jalnorex.common.expressions.basic.WmExpLiteralAttrNode;
import com.jalnorex.common.expressions.basic.WmExpNullAttrNode;
import com.jalnorex.common.expressions.function.aggregation.WmExpAggregationFactory;
import com.jalnorex.common.expressions.function.aggregation.WmExpMaxFunctionNode;
import com.jalnorex.common.expressions.warp.WmEntityRelationTracker;
import com.jalnorex.common.expressions.warp.WmProtectInfo;
import com.jalnorex.common.logging.LogHelper;

import org.apache.log4j.Logger;

public class WmDictFieldManager
{
  /**
   * Set from LogHelper in the constructor and replaceable through setLogger; warpExpression logs
   * through it, so it must be non-null by then.
   */
  protected Logger _logger = null;
  public WmExpDictionary _dictionary;
  public WmEntity _focalEntity;

  public WmDictFieldManager(WmExpDictionary dictionary, String focalEntityName)
          throws Exception
  {
    this._dictionary = dictionary;
    // The lookup result is not checked here; focalEntityName and entityExpression later
    // dereference it.
    this._focalEntity = this._dictionary.findEntity(focalEntityName);
    this._logger = LogHelper.getLogger(getClass());
  }

  public void setLogger(Logger pLogger) {
    this._logger = pLogger;
  }

  /**
   * Example: with relation string R and a non-null emits whose element function is F, the result
   * is "F(R, price)"; with emits null it is "AGGR(R, price)".
   */
  public String fieldExpression(String fieldEntityName, String fieldName, AggregationType at, AggregationType emits)
          throws Exception
  {
    AggregationStrategy strat = AggregationStrategy.time;
    int ntsOnly = 0;
    String relation = "";
    String result = "";

    // isTimeSeriesField throws for a field the dictionary does not know, so an unknown field stops
    // here before any relation is traced.
    boolean nts = !isTimeSeriesField(fieldEntityName, fieldName);
    WmEntity fieldEntity = this._dictionary.findEntity(fieldEntityName);
    String fen = fieldEntityName;
    WmEntityRelationTracker track = new WmEntityRelationTracker(this._focalEntity, fieldEntity);

    relation = track.getRelationString();

    // Any relation that is neither simple nor one-to-many gives a plain path, e.g. relation R and
    // field x give "R.x".
    if ((track.isSimple()) || (track.isOneToMany())) {
      result = finalExpression(at, emits, fieldName, relation);
    } else if (track.isOneToMany())
    {
      result = finalExpression(at, emits, fieldName, relation);
    } else {
      result = relation + "." + fieldName;
    }

    return result;
  }

  /**
   * A null strategy maps to the marker "nullout", which aggregationFunctionNode turns into a
   * null-attribute node instead of a factory lookup.
   */
  public String aggregationClass(AggregationType agType, AggregationStrategy ags)
  {
    String result;
    if (ags != null)
    {
      result = ags.function(agType);
    }
    else result = "nullout";

    return result;
  }

  /**
   * The expression is parsed in the focal entity's context; fieldEntity only decides the fallback
   * when no function node is produced.
   */
  public WmExpression entityExpression(AggregationType agType, String fieldEntityName, String expr)
          throws Exception
  {
    WmEntity fieldEntity = this._dictionary.findEntity(fieldEntityName);
    WmExpFactory factory = new WmExpFactory(this._dictionary);
    WmExpression result = factory.make(this._focalEntity.entityName(), expr);

    String agFunctionName = aggregationClass(agType, AggregationStrategy.time);
    WmExpNode functionNode = aggregationFunctionNode(agFunctionName);
    if (functionNode != null)
    {
      warpExpression(result, functionNode);
    }
    else if ((this._focalEntity != fieldEntity) && (!this._focalEntity.isAncestor(fieldEntity)))
    {
      result = factory.make(focalEntityName(), "NULL");
    }
    else
    {
      warpExpression(result, new WmExpMaxFunctionNode(WmExpNodeType.FLOAT));
    }
    return result;
  }

  /**
   * warp changes expr in place, using the given function and a literal scaler of 1, so the
   * returned object is the one passed in.
   */
  public WmExpression warpExpression(WmExpression expr, WmExpNode aggrFn)
          throws Exception
  {
    this._logger.info("ORIGINAL: " + expr.asString());
    expr.warp(aggrFn, warpScaler(), this._dictionary, new WmProtectInfo());
    String warped = expr.asString();
    this._logger.info("  WARPED: " + warped);
    return expr;
  }

  public WmExpNode warpScaler() {
    WmExpIntAttr one = new WmExpIntAttr(1);
    return new WmExpLiteralAttrNode(one);
  }

  public String focalEntityName() {
    return this._focalEntity.entityName();
  }

  public WmEntity focalEntity() {
    return this._focalEntity;
  }

  /**
   * aggrClass must be non-null; any name other than "nullout" goes to the aggregation factory, and
   * a null result from it sends entityExpression to its fallback branches.
   */
  public WmExpNode aggregationFunctionNode(String aggrClass)
  {
    Object node;
    if (aggrClass.equals("nullout"))
    {
      node = new WmExpNullAttrNode();
    }
    else node = WmExpAggregationFactory.make(aggrClass);

    return (WmExpNode)node;
  }

  /**
   * Returns the dictionary's time-series flag for the field, or throws with a message naming both
   * field and entity when the lookup finds nothing.
   */
  public boolean isTimeSeriesField(String fieldEntityName, String fieldName)
          throws Exception
  {
    boolean result = false;
    WmField field = this._dictionary.findField(fieldEntityName, fieldName);
    if (field != null)
    {
      result = field.isTimeSeries();
    }
    else
    {
      throw new Exception(fieldName + " is not a known attribute of " + fieldEntityName);
    }
    return result;
  }

  public String finalExpression(AggregationType at, AggregationType emits, String fieldName, String relation)
  {
    return finalExpression(at, emits, fieldName, relation, "");
  }

  /**
   * A non-empty hubString is put in front of the relation with a dot, e.g. hub H and relation R
   * give "H.R", and an empty relation becomes just "H". An empty combined relation returns the
   * bare field name. A non-null emits whose function name is empty yields an empty string.
   */
  public String finalExpression(AggregationType at, AggregationType emits, String fieldName, String relation, String hubString)
  {
    // This path uses the element strategy, while entityExpression uses the time strategy.
    AggregationStrategy strat = AggregationStrategy.element;
    String result = "";

    if (hubString.length() > 0)
    {
      if (relation.length() > 0) relation = "." + relation;
      relation = hubString + relation;
    }

    if (relation.length() > 0)
    {
      if (emits != null)
      {
        String agFunctionName = aggregationClass(emits, strat);
        if (agFunctionName.length() > 0)
        {
          result = agFunctionName + "(" + relation + ", " + fieldName + ")";
        }
      }
      else
      {
        String agFunctionName = "AGGR";
        result = agFunctionName + "(" + relation + ", " + fieldName + ")";
      }
    }
    else result = fieldName;

    return result;
  }

  public WmEntity hubEntity()
  {
    return null;
  }
}
