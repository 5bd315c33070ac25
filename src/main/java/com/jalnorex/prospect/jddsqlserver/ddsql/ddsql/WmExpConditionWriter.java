/*
 * Writes a condition expression as a filter on the tree table instead of as a selected column:
 * write renders the expression through this writer and adds its text to the table's filters. When
 * rendering reaches oraFilter, the filtered expression becomes a new generated field. The
 * comparison with the limit moves to an external filter, and a constant-true "1 = 1" is left in
 * place inside the condition.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.ddsql;

import com.jalnorex.common.expressions.WmExpTreeNode;
import com.jalnorex.common.expressions.WmExpWriterNode;
import com.jalnorex.common.expressions.WmExpression;

public class WmExpConditionWriter extends WmSQLWriter
{
  public WmExpConditionWriter(WmTreeTable table, int parallelDegree, WmExpTreeWriterServices services)
          throws Exception
  {
    super(table, parallelDegree, services, null, false);
  }

  public WmExpWriterNode write(WmExpression xp, String fieldName)
          throws Exception
  {
    WmTreeField tf = null;
    WmExpWriterNode node = xp.expression().write(this);
    if (super.isWMTRACEEnabled()) {
      WMTRACE("write()", node.asString());
    }

    this._table.addFilter(node.asString());

    return new WmExpTreeFieldNode(tf);
  }

  @Override
  public WmExpWriterNode oraFilter(WmExpWriterNode expr, WmExpWriterNode limit)
  {
    String fn = nextNameFromSequence();
    WmTreeField tf = new WmTreeField(fn, this._table, expr.asString());
    this._table.addField(tf);
    this._table.addExternalFilter(fn + " < " + limit.asString());

    return new WmExpTreeNode("1 = 1");
  }
}
