/*
 * Collects the UDC fields an expression tree reaches below its starting field, tracking nesting in
 * _depth as visit calls for WmField nodes enter and leave. The root UDC field at depth 1 is not
 * recorded; fields at depth 2 go into both sets, and deeper ones go only into the all-dependents
 * set. Results accumulate on the instance, so a fresh visitor per root keeps them apart.
 */
package com.jalnorex.prospect.enterprise.api.impl;

import com.jalnorex.common.expressions.WmField;
import com.jalnorex.common.expressions.WmUDCField;
import com.jalnorex.common.expressions.visitor.WmBasicExpressionVisitor;
import com.jalnorex.prospect.enterprise.api.WmApiField;

import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Collects the UDC fields an expression depends on.
 *
 */

public class WmUdcDependencyVisitor extends WmBasicExpressionVisitor
{
  private final Logger _logger = com.jalnorex.common.logging.LogHelper.getLogger(getClass());

  /**
   * Depth is 0 between visits; each visit raises it on entry and lowers it on exit, including for
   * non-UDC fields.
   */
  private int _depth = 0;
  private Set _allDependents = new HashSet();
  private Set _directChildren = new HashSet();

  public WmApiField[] getAllDependents() 
  {
    WmApiField[] fields = new WmApiField[_allDependents.size()];
    _allDependents.toArray(fields);
    return fields;
  }

  public WmApiField[] getDirectDependents()
  {
    WmApiField[] children = new WmApiField[_directChildren.size()];
    _directChildren.toArray(children);
    return children;
  }

  protected String aggregation()
  {
    return null;
  }

  public void visit(WmField node) throws Exception
  {
    _depth++;

    if (node instanceof WmUDCField)
    {
      WmUDCField udc = (WmUDCField) node;
      if (_logger.isDebugEnabled())
      {
        _logger.debug("Depth: " + _depth +
                      "   Field: " + udc.entityName() + "." + udc.fieldName());
      }

      // depth == 1 is the starting point, for processing UDC entity
      if (_depth > 1)  
      {
        WmApiField field = new WmApiField();
        field.setEntityName(udc.entityName());
        field.setFieldName(udc.fieldName());
        _allDependents.add(field);
        if (_depth == 2)  {
          _directChildren.add(field);
        }
      }
      recurse(udc);
    }

    _depth--;
  }
  
}
