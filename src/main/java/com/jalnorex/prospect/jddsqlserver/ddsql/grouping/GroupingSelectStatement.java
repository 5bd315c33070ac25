/*
 * SelectStatement subclass that splits grouping keys into plain and ROLLUP keys, remembering
 * rollup keys by name in _rollupKeys. getGrouping writes GROUP BY with the plain keys first and
 * all rollup keys inside one ROLLUP(...). On subtotal rows, where GROUPING() returns 1,
 * groupingWrap replaces the value with a marker: -1 for vendor expressions, tech_id fields and
 * instance_id, and the string in __groupingValue otherwise.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.grouping;

import com.jalnorex.common.expressions.WmField;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class GroupingSelectStatement extends SelectStatement {

    public final static String __groupingValue = "'  grp  '";

    /**
     * Membership is by key name, so a plain key with the same name as a rollup key is also placed
     * in ROLLUP.
     */
    protected Set _rollupKeys = new HashSet();

    public GroupingSelectStatement(String name) {
        super(name);
    }

    /**
     * Keys keep key-list order within each group; plain keys a and b with rollup key c give
     * "\nGROUP BY a,\n         b,\n         ROLLUP(c)". An empty key list returns "", so no GROUP
     * BY is written.
     */
    public String getGrouping() {
        if (getKeyList().isEmpty()) {
            return "";
        }

        StringBuffer keyString = new StringBuffer();
        StringBuffer rollupString = new StringBuffer();

        Iterator it = getKeyList().iterator();
        while (it.hasNext()) {
            NamedExpression e = (NamedExpression) it.next();

            StringBuffer target = keyString;
            if (_rollupKeys.contains(e.getName())) {
                target = rollupString;
            }
            if (target.length() > 0) {
                target.append(",\n");
                target.append("         ");
            }
            target.append(e.getExpression());
        }
        StringBuffer result = new StringBuffer("\nGROUP BY ");

        if (keyString.length() > 0) {
            result.append(keyString);
            if (rollupString.length() > 0) {
                result.append(",\n");
                result.append("         ");
            }
        }

        if (rollupString.length() > 0) {
            result.append("ROLLUP(");
            result.append(rollupString);
            result.append(")");
        }
        return result.toString();
    }

    public void addRollupKey(NamedExpression name, String expression) {
        _rollupKeys.add(name.getName());
        super.addRollupKey(name, expression);
    }

    /**
     * Registers the name as a rollup key, then adds it through addKey so that it appears in the
     * key list getGrouping walks.
     */
    public void addRollupKey(String name, String expression) {
        _rollupKeys.add(name);
        addKey(name, expression);
    }

    /**
     * For rollup key region with expression e this returns DECODE(GROUPING(e), 1, '  grp  ', e2);
     * for a non-rollup key it returns expression unchanged and ignores expression2. instance_id is
     * matched regardless of case.
     */
    protected String groupingWrap(NamedExpression key, String expression, String expression2) {

        String result = null;
        String name = key.getName();
        if (_rollupKeys.contains(name)) {
        	if (key instanceof VendorNamedExpression) {
        		return "DECODE(GROUPING(" + expression + "), 1, -1, " + expression2 + ")";
        	}
        	WmField field = key.getField();
    		if ((field!=null) && ("tech_id".equals(field.fieldName()))) {
    			return "DECODE(GROUPING(" + expression + "), 1, -1, " + expression2 + ")";
    		}
    		if (name.equalsIgnoreCase("instance_id")) {
    			result = "DECODE(GROUPING(" + expression + "), 1, -1, " + expression2 + ")";
    		} else {
                result = "DECODE(GROUPING(" + expression + "), 1, " + __groupingValue + ", " + expression2 + ")";
            }
        } else {
            result = expression;
        }
        return result;
    }
}
