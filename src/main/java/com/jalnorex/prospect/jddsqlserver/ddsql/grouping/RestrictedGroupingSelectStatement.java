/*
 * Adds a HAVING clause to grouping SQL so that only chosen roll-up rows are kept, using GROUPING()
 * on the roll-up keys and marker values on the other keys. getGrouping takes the parent's grouping
 * text and, when that text is non-empty and roll-up keys exist, appends a HAVING clause. That
 * clause is built from getAllGrouped, or from getSomeGrouped and getAllNotGrouped when inverted.
 * The three helpers walk the same key list and skip roll-up keys. They compare every other key
 * with -1 when its name is instance_id (ignoring case) and with '  grp  ' otherwise. getOrderBy
 * orders by key names and puts the roll-up group first or last depending on the flag.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.grouping;

import java.util.Iterator;

 /**
 * A <code>RestrictedGroupingSelectStatement</code> is a special case of
 * <code>GroupingSelectStatement</code> that adds a HAVING clause
 * restricting which roll-up records are returned.
 *
 */
public class RestrictedGroupingSelectStatement extends GroupingSelectStatement
{

	
	/**
	 * Set from isClientRollup. It selects the inverted HAVING form in getGrouping and reverses
	 * which key group getOrderBy lists first.
	 */
	boolean _invert;
	/**
	 * Create a <code>RestrictedGroupingSelectStatement</code> with the given name.
	 * Non-rollup keys whose value is -1 (for instance_id) or '  grp  ' are treated
	 * as grouped when building the HAVING clause.
	 * 
	 * @param name (String) the value of the name attribute of the <code>SELECT</code> statement
	 * @param isClientRollup (boolean) whether the inverted HAVING clause is used
	 *
	 */
	public RestrictedGroupingSelectStatement(String name, boolean isClientRollup) {
		super(name);
		_invert = isClientRollup;
	}
	
	public String getGrouping() {
		String ret = super.getGrouping();
		if (ret.length() > 0 && _rollupKeys.size() > 0) {
			String ors, ands;
			ors = "";
			ands = "";
			// Example without inversion, with roll-up keys a and b: ors becomes GROUPING(a)=1 OR
			// GROUPING(b)=1 and ands becomes GROUPING(a)=0 AND GROUPING(b)=0. When inverted, ors
			// stays empty and ands joins the =1 tests.
			for (Iterator it = getKeyList().iterator(); it.hasNext();) {
				NamedExpression key = (NamedExpression)it.next();
				if (_rollupKeys.contains(key.getName())) {
					if (ands.length() > 0) {
						ors += " OR ";
						ands += " AND ";
					}
					String clause = "GROUPING(" + key.getExpression() + ")";
					if (_invert) {
						ands += clause + "=1";
					} else {
						ors += clause + "=1";
						ands += clause + "=0";
					}
				}
			}
			if (_invert) {
				String someGrouped = getSomeGrouped();
				String allNotGrouped = getAllNotGrouped();
				// No HAVING is appended when every key is a roll-up key, because the helper
				// strings are then empty.
				if (someGrouped != null && someGrouped.length() > 0) {
					ret = ret + "\n   HAVING ((" + someGrouped + ") AND " + ands + ") OR (" + allNotGrouped + ")";
				}
			} else {
				String allGrouped = getAllGrouped();
				if (allGrouped != null && allGrouped.length() > 0) {
					ret = ret + "\n   HAVING ((" + ors + ") AND " + allGrouped + ") OR (" + ands + ")";
				}
			}
		}
		return ret;
	}
	

	public String getAllGrouped() {
		String ret = "";
		Iterator it = getKeyList().iterator();
		boolean first = true;
		while (it.hasNext()) {
			NamedExpression key = (NamedExpression)it.next();
			if (_rollupKeys.contains(key.getName())) continue;
			String groupingVal;
			if (key.getName().equalsIgnoreCase("instance_id")) {
				groupingVal = "-1";
			} else {
				groupingVal = "'  grp  '";
			}
			if (first) {
				first = false;
				ret = key.getExpression() + " = " + groupingVal;
			} else {
				ret = ret + " AND " + key.getExpression() + " = " + groupingVal;
			}
		}
		return ret;
	}



	public String getSomeGrouped() {
		String ret = "";
		Iterator it = getKeyList().iterator();
		boolean first = true;
		while (it.hasNext()) {
			NamedExpression key = (NamedExpression)it.next();
			if (_rollupKeys.contains(key.getName())) continue;
			String groupingVal;
			if (key.getName().equalsIgnoreCase("instance_id")) {
				groupingVal = "-1";
			} else {
				groupingVal = "'  grp  '";
			}
			if (first) {
				first = false;
				ret = key.getExpression() + " = " + groupingVal;
			} else {
				ret = ret + " OR " + key.getExpression() + " = " + groupingVal;
			}
		}
		return ret;
	}

	public String getAllNotGrouped() {
		String ret = "";
		Iterator it = getKeyList().iterator();
		boolean first = true;
		while (it.hasNext()) {
			NamedExpression key = (NamedExpression)it.next();
			if (_rollupKeys.contains(key.getName())) continue;
			String groupingVal;
			if (key.getName().equalsIgnoreCase("instance_id")) {
				groupingVal = "-1";
			} else {
				groupingVal = "'  grp  '";
			}
			if (first) {
				first = false;
				ret = key.getExpression() + " != " + groupingVal;
			} else {
				ret = ret + " AND " + key.getExpression() + " != " + groupingVal;
			}
		}
		return ret;
	}

	public String getOrderBy() {
		String ret = "";
		Iterator it = getKeyList().iterator();
		boolean first = true;
		while (it.hasNext()) {
			NamedExpression key = (NamedExpression)it.next();
			// The first pass lists roll-up keys when not inverted and non-roll-up keys when
			// inverted. The second pass lists the rest, so each list entry appears exactly once.
			if (_rollupKeys.contains(key.getName()) == _invert) continue;
			if (first) {
				first = false;
				ret = key.getName();
			} else {
				ret = ret + ", " + key.getName();
			}
		}
		it = getKeyList().iterator();
		while (it.hasNext()) {
			NamedExpression key = (NamedExpression)it.next();
			if (_rollupKeys.contains(key.getName()) != _invert) continue;
			if (first) {
				first = false;
				ret = key.getName();
			} else {
				ret = ret + ", " + key.getName();
			}
		}
		return ret;
	}

}
