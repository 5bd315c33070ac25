/*
 * Wraps a tree field as a writer node: asString and asConditional give the qualified reference
 * "table.field" from the parent table's name, while getExpression gives the field's underlying SQL
 * text.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.ddsql;

import com.jalnorex.common.expressions.WmExpWriterNode;

public class WmExpTreeFieldNode
  implements WmExpWriterNode
{
  WmTreeField _field;

  public WmExpTreeFieldNode(WmTreeField field)
  {
    this._field = field;
  }

  public String asString()
  {
    return this._field.parent().name() + "." + this._field.name();
  }

  public String name()
  {
    return this._field.name();
  }

  public String asConditional()
  {
    return asString();
  }

  public String getExpression()
  {
    return this._field.expression();
  }
}
