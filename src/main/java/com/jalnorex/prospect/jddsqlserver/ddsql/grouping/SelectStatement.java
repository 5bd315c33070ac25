/*
 * Collects the parts of one SQL SELECT through add and set calls: keys, selections, FROM entries,
 * WHERE conditions and optimizer hints. getStatement then renders them. Keys are emitted before
 * plain selections, and each key passes through groupingWrap. getGrouping and getOrdering supply
 * the text after WHERE. In this class all three leave the output unchanged or empty, so subclasses
 * shape grouping by overriding them. A statement is nested by passing another statement's
 * getStatement text to addFrom, which wraps it as a parenthesized inline view. When
 * SelectStatementInfo.logMethodCalls is on, most mutators and getStatement report to
 * SelectStatementInfo.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.grouping;

import com.jalnorex.prospect.jddsqlserver.ddsql.inspector.SelectStatementInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * A <code>SelectStatement</code> is a flexible representation of the 
 * structure of SQL SELECT statements.  It provides a name, hints, a 
 * variety of populated clauses including the SELECT clause, the FROM clause,
 * and the WHERE clause, and generates a SQL statement consistent with these data.
 * It does not ensure the correctness of the SQL!
 *
 */
public class SelectStatement
{
    /**
     * Indentation placed before every rendered selection, FROM entry and WHERE line.
     */
    public static final String __pad = "         ";

	/**
	 * Ordered FROM entries. Each renders as expression followed by alias, and entries are joined
	 * by commas.
	 */
	public NamedExpressionList _from = new NamedExpressionList();
	String _name;
	String _comment = "";
	NamedExpressionList _selections = new NamedExpressionList();
	NamedExpressionList _keys = new NamedExpressionList();
	/**
	 * Hint text from addHint. It renders in insertion order after ORDERED and NO_MERGE and before
	 * every cardinality hint.
	 */
	List _hints = new ArrayList();
  List _cardinality = new ArrayList();
  /**
   * Grows through andWhere. When it is empty, no WHERE clause is rendered.
   */
  String _where = "";
  boolean _distinct = false;
  boolean _orderedHint = false;
  boolean _noMergeHint = false;
	
	/**
	 * Construct a <code>SelectStatement</code> with the given name.
	 *
	 * @param name (String) the value of the name attribute of the <code>SELECT</code> statement
	 */
	public SelectStatement(String name) {
		_name = name;
		if (SelectStatementInfo.logMethodCalls())
			SelectStatementInfo.registerMethodCall(this,"Constructor");
	}
	
	/**
	 * Returns the value of the name attribute.
	 *
	 * @return (String) the value of the name attribute.
	 */
	public String getName() { return _name; }

	/**
	 * Sets the value of the comment attribute.
	 *
	 * @param value (String) the new value of the comment attribute.
	 */
	public void setComment(String value) {
		_comment = (value == null) ? "" : value;
		if (SelectStatementInfo.logMethodCalls())
			SelectStatementInfo.registerMethodCall(this, "Value = " + value);
	}

	/**
	 * Return the comment attribute.
	 *
	 * @return (String) the comment attribute.
	 */
	public String getComment() { return _comment; }
	
	/**
	 * 
	 * Get the string corresponding to the <code>SelectStatement</code>.
	 *
	 * @return (String) the string corresponding to the <code>SelectStatement</code>.
	 */
	public String getStatement() {
		StringBuffer b = new StringBuffer();

		b.append("SELECT ");
		if (_distinct) b.append("DISTINCT ");
		// getHintString ends its output with a newline, so the name and comment block starts on
		// the line after the hint. With no hints it adds nothing.
		b.append(getHintString());
		b.append(" /* ");
        b.append(getName());
        b.append(" ");
		b.append(getComment());
		// With logging on, the hash code is appended inside the same comment, directly after the
		// comment text with no space.
		if (SelectStatementInfo.logMethodCalls())
			b.append("UNIQUE_INDENTIFIER " + hashCode());
		b.append(" */\n");

		String keys = getKeySelection();
		b.append(keys);
		// When keys were emitted, the first selection needs a leading comma, so first starts
		// false.
		boolean first = (keys.length() == 0);
		for (Iterator it = _selections.getExpressionList().iterator(); it.hasNext();) {
			NamedExpression e = (NamedExpression)it.next();
			String exp = e.getExpression() + " " + e.getName();
			if (first) {
				first = false;
				b.append(__pad + exp);
			} else {
				b.append(",\n" + __pad + exp);
			}
		}

		b.append("\n   FROM\n");

		first = true;
		for (Iterator it = _from.getExpressionList().iterator(); it.hasNext();) {
			NamedExpression from = (NamedExpression)it.next();
			String exp = from.getExpression() + " " + from.getName();
			if (first) {
				first = false;
				b.append(__pad + exp);
			} else {
				b.append(",\n" + __pad + exp);
			}			
		}

		if (_where.length() > 0)
			b.append("\nWHERE\n" + __pad + _where);

		// Subclasses put GROUP BY and HAVING text here; the base returns an empty string.
		b.append(getGrouping());

		String ordering = getOrdering();		
		if (ordering.length() > 0)
			b.append("\nORDER BY\n" + __pad + ordering);
		if (SelectStatementInfo.logMethodCalls())
			SelectStatementInfo.registerMethodCall(this,b.toString());
		
		return b.toString();
	}
	
	public String getKeySelection() {
		StringBuffer b = new StringBuffer();	
		boolean first = true;
		for (Iterator it = getKeyList().iterator(); it.hasNext();) {
			NamedExpression e = (NamedExpression)it.next();
			String expname = e.getName();
			String expression = e.getExpression();
			String exp =
				groupingWrap(e, expression) + " " + expname;
			if (first) {
				first = false;
				b.append(__pad + exp);
			} else {
				b.append(",\n" + __pad + exp);
			}
		}
		return b.toString();
	}
	
	public String getGrouping() {
		return "";
	}
	

	public void addKey(String name, String expression) {
		if (SelectStatementInfo.logMethodCalls())
			SelectStatementInfo.registerMethodCall(this, "name = " + name + 
										"Expression = " + expression);
		// Both branches add only when no stored key has the same expression. A repeated expression
		// is therefore ignored whatever its name, while a repeated name with a new expression is
		// added as a second key.
		if (!_keys.containsName(name)) {
			// Name isn't contained; is expression? 
			if (_keys.getByExpression(expression) == null)
				_keys.addNamedExpression(
					new NamedExpression(name, expression,""));
		} else {
			// If expression isn't contained, add
			if (_keys.getByExpression(expression) == null)
				_keys.addNamedExpression(
					new NamedExpression(name, expression, ""));
		}
	}

	public void addKey(NamedExpression name, String expression) {
		if (SelectStatementInfo.logMethodCalls())
			SelectStatementInfo.registerMethodCall(this, "name = " + name + 
										"Expression = " + expression);
		// The duplicate check below tests the argument's own expression, while the clone stores
		// the passed expression. Callers in this class pass the same value for both.
		NamedExpression clone = (NamedExpression)name.clone();
		clone.setExpression(expression);
		if (!_keys.containsName(name.getName())) {
			// Name isn't contained; is expression? 
			if (_keys.getByExpression(name.getExpression()) == null)
				_keys.addNamedExpression(clone);
		} else {
			// If expression isn't contained, add
			if (_keys.getByExpression(name.getExpression()) == null)
				_keys.addNamedExpression(clone);
		}
	}

	
	/**
	 * Behaves exactly like addKey(NamedExpression, String) in this class.
	 */
	public void addRollupKey(NamedExpression name, String expression) {
		if (SelectStatementInfo.logMethodCalls())
			SelectStatementInfo.registerMethodCall(this, "name = " + name + 
										"Expression = " + expression);
    NamedExpression clone = (NamedExpression)name.clone();
    clone.setExpression(expression);
		if (!_keys.containsName(name.getName())) {
			// Name isn't contained; is expression? 
			if (_keys.getByExpression(name.getExpression()) == null)
				_keys.addNamedExpression(clone);
		} else {
			// If expression isn't contained, add
			if (_keys.getByExpression(name.getExpression()) == null)
				_keys.addNamedExpression(clone);
		}		
	}
	
	/**
	 * A key of a national character type (nChar) or not.
	 */
	public void addKey(String name, String expression, boolean nChar) {
		addKey(new NamedExpression(name, expression, "", nChar), expression);
	}

	public void addRollupKey(String name, String expression, boolean nChar) {
		addRollupKey(new NamedExpression(name, expression, "", nChar), expression);
	}

	public void addRollupKey(String name, String expression) {
		addKey(name, expression);
	}
	
	// Wraps a key expression for the SELECT clause; subclasses may
	// substitute a grouped value. The default returns it unchanged.
	protected String groupingWrap(NamedExpression name, String expression) {
		// Passes the expression as both the grouped and the detail form. The three-argument
		// overload returns its second argument here.
		return groupingWrap(name, expression, expression);
	}

	protected String groupingWrap(NamedExpression name, String expression, String detailExpression) {
		return expression;
	}	
	
	public void addSelection(String name, String expression) {
		if (SelectStatementInfo.logMethodCalls())
			SelectStatementInfo.registerMethodCall(this, "name = " + name +
										"Expression = " + expression);
		_selections.addNamedExpression(new NamedExpression(name, expression, ""));
	}
	
	public void addFrom(String name, String expression) {
		if (SelectStatementInfo.logMethodCalls())
			SelectStatementInfo.registerMethodCall(this, "name = " + name +
										"Expression = " + expression);
		// The parentheses make the expression an inline view aliased by name. For example,
		// addFrom("inner_cp", "SELECT ...") renders (SELECT ...) inner_cp.
		_from.addNamedExpression(new NamedExpression(name, "(" +
										expression + ")",""));
	}

	public void addFrom(String name, String expression, boolean useHash) {
		if (SelectStatementInfo.logMethodCalls())
			SelectStatementInfo.registerMethodCall(this, "name = " + name +
				"Expression = " + expression + " useHash" + useHash);
		addFrom(name, expression);
		if (useHash)
			addHint("USE_HASH(" + name + ")");
	}	
						
	public void addFrom(String name, String expression, boolean useHash, int cardinality) {
		if (SelectStatementInfo.logMethodCalls())
			SelectStatementInfo.registerMethodCall(this, "name = " + name +
				"Expression = " + expression + " useHash = " + useHash + " cardinality = " + cardinality);
		addFrom(name, expression);
		if (useHash)
			addHint("USE_HASH(" + name + ")");
		// Cardinality hints go to a separate list so that they render after all USE_HASH and other
		// hints.
		addCardinality("CARDINALITY(" + name + " " + cardinality + ")");
	}

	public void addFromTable(String name, String tableName) {
		if (SelectStatementInfo.logMethodCalls())
			SelectStatementInfo.registerMethodCall(this, 
				"tableAlias = " + name + " tableName = " + tableName);
		// The entry is skipped only when the alias is already present and some entry, not
		// necessarily the same one, already uses tableName. Any other repeat adds a new entry.
		if (_from.getByName(name) != null &&
			_from.getByExpression(tableName) != null)
				return;
		_from.addNamedExpression(new NamedExpression(name,tableName,""));
	}	
							
	public void addFromTable(String name, String tableName, boolean useHash) {
		if (SelectStatementInfo.logMethodCalls())
			SelectStatementInfo.registerMethodCall(this, 
				"tableAlias = " + name + " tableName = " + tableName + " useHash = " + useHash);
		addFromTable(name,tableName);
		if (useHash)
			addHint("USE_HASH(" + name + ")");
	}	
	
	public void addFromTable(String name, String tableName, boolean useHash, int cardinality) {
		if (SelectStatementInfo.logMethodCalls())
			SelectStatementInfo.registerMethodCall(this, 
				"tableAlias = " + name + " tableName = " + tableName + " useHash = " + useHash + " cardinality = " + cardinality);
		addFromTable(name,tableName);
		if (useHash)
			addHint("USE_HASH(" + name + ")");
		addCardinality("CARDINALITY(" + name + " " + cardinality + ")");
	}	

	public void andWhere(String logicalStatement) {
		if (SelectStatementInfo.logMethodCalls())
			SelectStatementInfo.registerMethodCall(this,"logicalStatement = " + logicalStatement);
		
		// Example: andWhere("a = 1") then andWhere("b = 2 OR c = 3") gives a = 1 on the first line
		// and AND (b = 2 OR c = 3) on the next padded line. Only the later conditions are
		// parenthesized.
		if (_where.length() > 0)
			_where += "\n" + __pad + "AND (" + logicalStatement + ")";
		else
			_where = logicalStatement;		
	}

	protected Collection getKeyList() {
		return _keys.getExpressionList();
	}
	
	public void addHint(String hint) {
		_hints.add(hint);
	}
  
  public void addCardinality(String hint) {
    _cardinality.add(hint);
  }
    
	protected String getHintString() {

		StringBuffer b = new StringBuffer();

		if (haveHints()) {
			b.append("/*+");	
			if (_orderedHint)
				b.append(" ORDERED");
			if (_noMergeHint) b.append(" NO_MERGE");
			for (Iterator it = _hints.iterator(); it.hasNext();) {
				String hint = (String)it.next();
				b.append(" " + hint);
			}
			for (Iterator it = _cardinality.iterator(); it.hasNext();) {
				String hint = (String)it.next();
				b.append(" " + hint);
			}
			b.append(" */\n");
		}
		return b.toString();
	}
	
	private boolean haveHints() {
		return 		_hints.size() > 0
					|| _orderedHint 
					||_noMergeHint
					|| _cardinality.size() > 0;
	}

	/**
	 * The base ordering is empty, so getStatement renders no ORDER BY unless a subclass overrides
	 * this.
	 */
	public String getOrdering() {
		return "";
	}
	
  /**
   * These flags only turn on; nothing in this class clears them.
   */
  public void setDistinct() {
    _distinct = true;
  }
  
	public void setOrderedHint() {
		_orderedHint = true;
	}
	
	public void setNoMergeHint() {
    _noMergeHint = true;
  }

}
