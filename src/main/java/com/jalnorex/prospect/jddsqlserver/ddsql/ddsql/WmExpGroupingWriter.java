/*
 * Writes an expression as a grouping column of the tree table. write turns on group keys, renders
 * the expression through this writer, and stores the text in a field named fieldName, or a
 * generated sequence name when fieldName is not a valid Oracle name. It then returns a node that
 * refers to that field.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.ddsql;

import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmExpWriterNode;
import com.jalnorex.common.expressions.WmExpression;

public class WmExpGroupingWriter extends WmSQLWriter
{
  public WmExpGroupingWriter(WmTreeTable table, int parallelDegree, WmExpTreeWriterServices services, WmEntity hub)
          throws Exception
  {
    super(table, parallelDegree, services, hub, false);
  }

  public WmExpWriterNode write(WmExpression xp, String fieldName)
          throws Exception
  {
    if (super.isWMTRACEEnabled()) {
      WMTRACE("write()", fieldName + " := " + xp.asString());
    }

    WmTreeField tf = null;
    this._table.setAddGroupKeys();
    WmExpWriterNode node = xp.expression().write(this);
    if (super.isWMTRACEEnabled()) {
      WMTRACE("write()", node.asString());
    }

    String fn = fieldName;
    if (invalidOracleName(fn))
    {
      fn = nextNameFromSequence();
    }

    tf = new WmTreeField(fn, this._table, node.asString());

    this._table.addGrouping(tf);

    return new WmExpTreeFieldNode(tf);
  }

  /**
   * Fields for this writer's own table come back unchanged and are not added there; only fields
   * for other tables go through the parent's addField.
   */
  @Override
  public WmTreeField addField(WmTreeTable table, WmTreeField field)
          throws Exception
  {
    WmTreeField result = null;
    if (table == this._table)
    {
      result = field;
    }
    else {
      result = super.addField(table, field);
    }
    return result;
  }
}
