package com.jalnorex.prospect.jddsqlserver.ddsql.grouping;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * A <code>RollupFilterSet</code> is a set of filters, intended to be join
 * conditions or filter clauses, that are combined into a WHERE clause
 * for a given <code>BaseRollup</code>.
 */
public class RollupFilterSet
{
	
	protected Set _filters;
	/**
	 * Construct an empty <code>RollupFilterSet</code>.
	 */
  public RollupFilterSet() {
    _filters = new HashSet();
  }
	/**
	 * Return <code>true</code> if the <code>RollupFilterSet</code> is empty.
	 *
	 * @return <code>true</code> if the <code>RollupFilterSet</code> is empty.
	 */
	public boolean isEmpty() {
		return _filters.isEmpty();
	}
	/**
	 * Add the string described by <code>filter</code> to the <code>RollupFilterSet</code> if it is not currently a member.
	 *
	 * @param filter (String)  the string to be added.
	 */
	public void addFilter(String filter) {
		if (!_filters.contains(filter)) {
			_filters.add(filter);
		}
	}
	/**
	 * Removes all RollupFilters.
	 */
	public void clearFilters() {
		_filters = new HashSet();
	}

	/**
	 * Returns the enclosed Filters in a string formatted for SQL.
	 *
	 * @param rollup (BaseRollup)  The rollup whose own conditions are skipped.
	 *
	 * @return The enclosed filters formatted into an AND statement (parenthesized if more than one)
	 */
  public String filterString(BaseRollup rollup) {
    boolean addparens = false;
    StringBuffer sb = new StringBuffer();
    for (Iterator it = _filters.iterator(); it.hasNext();) {
      String filter = (String)it.next();
      // Conditions the rollup already has are skipped, so they are not repeated in the WHERE
      // clause.
      if (rollup.hasCondition(filter)) continue;
      if (sb.length() > 0) {
				// Parentheses are added only when two or more filters survive; a single filter or
				// none is returned bare.
				addparens = true;
				sb.append(" AND ");
      }
      sb.append(filter);
    }
    if (addparens) {
      sb.append(")");
      return "(" + sb.toString();
    } else {
      return sb.toString();
    }   
  }
 

}
