/*
 * A SelectStatement that orders its output by its key names with nulls first. It also wraps
 * grouping key expressions in DECODE calls that map certain values of the key expression to null
 * or to display text.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.grouping;

import com.jalnorex.common.expressions.WmField;

import java.util.Iterator;

public class TopSelectStatement extends SelectStatement
{

    public TopSelectStatement(String name)
    {
        super(name);
    }

    /**
     * Appends each key name followed by " NULLS FIRST" and joins them with ", ", for example "a
     * NULLS FIRST, b NULLS FIRST". The separator test works because after the first key the buffer
     * already holds more than one character. An empty key list gives "".
     */
    public String getOrdering() {
        StringBuffer sb = new StringBuffer();
        Iterator it = getKeyList().iterator();
        while (it.hasNext()) {
          NamedExpression e = (NamedExpression) it.next();
          if (sb.length() > 1) {
            sb.append(", ");
          }
          sb.append(e.getName());
          sb.append(" NULLS FIRST");
        }
        return sb.toString();
    }

    public void addRollupKey(NamedExpression name, String expression) {
      super.addRollupKey(name, expression);
    }

    /**
     * Vendor keys, and keys whose field is tech_id, become lookups of the name column in the
     * vendor or tech join for the key's alias; -1 maps to null and a missing name shows as
     * '-null-'. For instance_id keys, matched case-insensitively, -1 maps to null and any other
     * value uses expression2. Every other key maps the literal '  grp  ' to null, a NULL
     * expression to '-null-' (DECODE matches NULL with NULL), and anything else to expression2.
     */
    protected String groupingWrap
      (
       NamedExpression key,
       String expression,
       String expression2
       )
    {
        if (key instanceof VendorNamedExpression)
        {
            VendorNamedExpression vendor = (VendorNamedExpression)key;
            return "DECODE("+expression+", -1, null, nvl("+vendor.getEntityAlias()+"_wm_vendor.vendor_name, '-null-'))";
        }
        WmField field = key.getField();
        if (field != null && "tech_id".equals(field.fieldName()))
        {
            return "DECODE("+expression+", -1, null, nvl("+key.getEntityAlias()+"_wmd_tech.tech_name, '-null-'))";
        }
        String name = key.getName();
        String result;
        if (name.equalsIgnoreCase("instance_id")) { 
            result = "DECODE("+expression+", -1, null, "+expression2+")";
        } else {
            result = 
              "DECODE("+expression+", "+"'  grp  '"+", null, null, '-null-', "+expression2+")";
        }
        return result;
    }

}
