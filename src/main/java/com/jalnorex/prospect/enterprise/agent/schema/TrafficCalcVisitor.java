/*
 * Walks an expression tree to find whether it reduces to one division whose denominator is not
 * constant, and if so records the numerator and denominator nodes. visit(WmExpression) optimizes
 * the expression, then visit(WmExpNode) dispatches on node type. A multiplication is split by
 * running fresh visitors on each side and combining their results. Function nodes, filterable
 * relations, bridge-list functions and unrecognised node types set _done, after which further node
 * visits return at once. Results are read through isDivisionExpression and the getters after the
 * visit returns.
 */
package com.jalnorex.prospect.enterprise.agent.schema;

import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmExpFunctionNode;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.WmExpression;
import com.jalnorex.common.expressions.basic.WmExpDivisionNode;
import com.jalnorex.common.expressions.basic.WmExpFilterableRelationNode;
import com.jalnorex.common.expressions.basic.WmExpMultiplicationNode;
import com.jalnorex.common.expressions.basic.WmExpNamedAttributeNode;
import com.jalnorex.common.expressions.function.WmExpBridgeListFunctionNode;
import com.jalnorex.common.expressions.visitor.ExpressionVisitorInterface;
import com.jalnorex.common.expressions.visitor.WmBasicExpressionVisitor;
import com.jalnorex.common.logging.LogHelper;

import java.util.List;

import org.apache.log4j.Logger;

public class TrafficCalcVisitor extends WmBasicExpressionVisitor
{
  private final Logger _logger;
  private int _depth;
  private boolean _foundDivisionNode;
  private boolean _done;
  private WmExpNode _numerator;
  private WmExpNode _denominator;

  public TrafficCalcVisitor()
  {
    _logger = LogHelper.getLogger(getClass());
    _depth = 0;
    _foundDivisionNode = false;
    _done = false;
    _numerator = null;
    _denominator = null;
  }

  /**
   * Unless this returns true, the numerator and denominator getters return null and the two
   * Expression methods throw NullPointerException.
   */
  public boolean isDivisionExpression()
  {
    return _foundDivisionNode;
  }

  public WmExpNode getDenominator()
  {
    return _denominator;
  }

  public String getDenominatorExpression()
  {
    return _denominator.expressionString();
  }

  public WmExpNode getNumerator()
  {
    return _numerator;
  }

  public String getNumeratorExpression()
  {
    return _numerator.expressionString();
  }

  /**
   * Left empty, so entering an entity context changes nothing in this visitor.
   */
  public void pushContext(WmEntity entity, WmExpNode node)
  {
  }

  public void visit(WmExpression exp)
    throws Exception
  {
    WmExpNode node = exp.expression();
    // The tree is optimized first, so the node shapes tested below are those of the optimized
    // form.
    node = node.optimize();
    visit(node);
  }

  public void visit(WmExpNode root)
    throws Exception
  {
    // Once _done is set, this and every later node visit returns immediately.
    if (_done) return;
    _depth++;
    if (root instanceof WmExpDivisionNode)
    {
      processDivisionNode((WmExpDivisionNode)root);
    }
    else if (_foundDivisionNode)
    {
      // After a division has been recorded, non-division nodes are skipped here; a further
      // division node still goes to the branch above and replaces the recorded parts.
      _logger.debug(new StringBuffer().append("Already found division node ignoring node: ").append(root.getClass()).toString());
    }
    else if (root instanceof WmExpMultiplicationNode)
    {
      processMultiplicationNode((WmExpMultiplicationNode)root);
    }
    else if (root instanceof WmExpNamedAttributeNode)
    {
      recurse(root);
    }
    else
    {
      // Any other node type stops the search
      _logger.debug(new StringBuffer().append("Found protected node: ").append(root.getClass()).toString());
      _done = true;
    }
    _depth--;
  }

  public void visit(WmExpFunctionNode node)
    throws Exception
  {
    _done = true;
    _logger.debug("Found function node.  Done.");
  }

  public void visitContext(ExpressionVisitorInterface eei, List args)
    throws Exception
  {
    if (eei instanceof WmExpFilterableRelationNode)
    {
      _done = true;
      _logger.debug("Found filterable relation node.  Done.");
    }
    else if (eei instanceof WmExpBridgeListFunctionNode)
    {
      _done = true;
      _logger.debug("Found bridge list function node.  Done.");
    }
    eei.visitContext(this, args);
  }

  private void processDivisionNode(WmExpDivisionNode root)
    throws Exception
  {
    _logger.debug(new StringBuffer().append("processDivisionNode: ").append(root.expressionString()).toString());
    // Division by a constant is not counted: for a/2 nothing is recorded, and _done stays false,
    // so the search goes on.
    if (root.getRight().isConstant())
    {
      _logger.debug("processDivisionNode: Ignore division by constant");
      return;
    }
    // The children are kept as they are without being visited, so a/(b/c) records a as the
    // numerator and b/c as the denominator.
    _numerator = root.getLeft();
    _denominator = root.getRight();
    _foundDivisionNode = true;
  }

  private void processMultiplicationNode(WmExpMultiplicationNode root)
    throws Exception
  {
    _logger.debug(new StringBuffer().append("processMultiplicationNode: ").append(root.expressionString()).toString());
    // Fresh visitors keep each side's findings apart from this visitor's state, and their _done
    // flags do not carry over to it.
    TrafficCalcVisitor leftEnum = new TrafficCalcVisitor();
    TrafficCalcVisitor rightEnum = new TrafficCalcVisitor();
    leftEnum.visit(root.getLeft());
    rightEnum.visit(root.getRight());
    // A product of two divisions is not treated as a single division
    if ((leftEnum.isDivisionExpression()) && (rightEnum.isDivisionExpression()))
    {
      // When both sides are divisions, as in (a/b)*(c/d), nothing is recorded.
      return;
    }
    // Example: (a/b)*3 records numerator a*3 over denominator b, and 3*(a/b) in the branch below
    // records 3*a over b. A division times a non-constant, such as (a/b)*c, records nothing.
    if ((leftEnum.isDivisionExpression()) && (root.getRight().isConstant()))
    {
      _numerator = new WmExpMultiplicationNode(leftEnum.getNumerator(), root.getRight());
      _denominator = leftEnum.getDenominator();
      _foundDivisionNode = true;
    }
    else if ((rightEnum.isDivisionExpression()) && (root.getLeft().isConstant()))
    {
      _numerator = new WmExpMultiplicationNode(root.getLeft(), rightEnum.getNumerator());
      _denominator = rightEnum.getDenominator();
      _foundDivisionNode = true;
    }
  }
}
