/*
 * Turns the inherited top select into a MERGE INTO statement against a target table. Rows are
 * matched on the id field pair, instance_id and tstamp against the select's t_hour key. Only
 * selections that have an entry in the target column map are written into the UPDATE SET and
 * INSERT lists. The target, both id fields and the column map must be set before getStatement is
 * called.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.grouping;

import com.jalnorex.prospect.jddsqlserver.ddsql.inspector.SelectStatementInfo;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Wraps the select statement in a MERGE INTO that updates the matching rows of the target table
 * and inserts the missing ones.
 */
public class MergeIntoStatement extends TopSelectStatement
{
	protected String target = null;
	protected String targetIdField = null;
	protected String sourceIdField = null;
	/**
	 * Maps a selection name to the target column it is written to; selections with no entry are
	 * left out of the merge.
	 */
	protected HashMap targetColumns = null;

	public MergeIntoStatement(String term)
	{
		super(term);
	}

    /**
     * For the t_hour key the grouped value is turned back into a date with format 'YYYY-MM-DD
     * HH24', because the merge compares it with dst.tstamp. All other keys use the parent's
     * wrapping.
     */
    protected String groupingWrap( NamedExpression key ,
                                   String expression,
                                   String expression2 )
	{
		String name = key.getName();
		String result;
		if( name.equalsIgnoreCase("t_hour") )
			result = "to_date(DECODE(" + expression + ", " +
				"'  grp  '" +
				", null, null, '-null-', " + expression2 + "), 'YYYY-MM-DD HH24')";
		else
			result = super.groupingWrap(key, expression, expression2);
		return result;
	}

	public String getStatement()
	{
		StringBuffer buf = new StringBuffer();
		buf.append("MERGE INTO ")
				.append(target)
				.append(" dst USING \n(")
				.append(super.getStatement())
				.append(") t \n")
				.append("ON (dst.")
				.append(targetIdField)
				.append(" = t.")
				.append(sourceIdField)
				.append(" AND dst.instance_id = t.instance_id")
				.append(" AND dst.tstamp = t.t_hour)\n")
				.append("WHEN MATCHED THEN UPDATE\n SET");
		// Iterates the selections in list order; the first mapped one gets no leading comma.
		Iterator iter = _selections.getExpressionList().iterator();
		boolean first = true;
		while (iter.hasNext()) {
			com.jalnorex.prospect.jddsqlserver.ddsql.grouping.NamedExpression expression = (com.jalnorex.prospect.jddsqlserver.ddsql.grouping.NamedExpression)iter.next();
			String expName = expression.getName();
			String targetName = (String)targetColumns.get(expName);
			if (targetName != null) {
				if (!first)
					buf.append(",");
				buf.append("\n  dst.").append(targetName)
						.append(" = t.").append(expName);
				first = false;
			}
		}
		// The insert lists always start with instance_id, the id field and the timestamp, and are
		// followed by the same mapped selections, in the same order, as the update.
		StringBuffer insertCols = new StringBuffer("(dst.instance_id, dst.")
				.append(targetIdField)
				.append(", dst.tstamp,");
		StringBuffer insertVals = new StringBuffer("(t.instance_id, t.")
				.append(sourceIdField)
				.append(", t.t_hour,");
		iter = _selections.getExpressionList().iterator();
		first = true;
		while (iter.hasNext()) {
			com.jalnorex.prospect.jddsqlserver.ddsql.grouping.NamedExpression expression = (com.jalnorex.prospect.jddsqlserver.ddsql.grouping.NamedExpression)iter.next();
			String expName = expression.getName();
			String targetName = (String)targetColumns.get(expName);
			if (targetName != null) {
				if (!first) {
					insertCols.append(",");
					insertVals.append(",");
				}
				insertCols.append("\n  dst.").append(targetName);
				insertVals.append("\n  t.").append(expName);
				first = false;
			}
		}
		insertCols.append(")");
		insertVals.append(")");
		buf.append("\nWHEN NOT MATCHED THEN INSERT ").append(insertCols).append("\n  VALUES ").append(insertVals);
		
		return buf.toString();
	}

	/**
	 * Stores the selection with an empty parent name; when method logging is enabled, the call is
	 * recorded first.
	 */
	public void addSelection(String name, String expression)
    {
        if (SelectStatementInfo.logMethodCalls())
            SelectStatementInfo.registerMethodCall(this,
                "name = "               + name +
                "Expression = "            + expression);

        _selections.addNamedExpression( new com.jalnorex.prospect.jddsqlserver.ddsql.grouping.NamedExpression( name , expression, "" ) );
    }

	public void setTarget(String target)
	{
		this.target = target;
	}

	public String getTarget()
	{
		return target;
	}

	public void setTargetColummns(HashMap targetColumns)
	{
		this.targetColumns = targetColumns;
	}

	public void setTargetIdField(String targetIdField)
	{
		this.targetIdField = targetIdField;
	}

	public void setSourceIdField(String sourceIdField)
	{
		this.sourceIdField = sourceIdField;
	}
}
