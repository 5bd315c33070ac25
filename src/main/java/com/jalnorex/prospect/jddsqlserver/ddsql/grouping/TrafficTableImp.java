/*
 * A traffic table identified only by its table name. equals and hashCode use the name alone, and
 * print adds each named expression as a selection on the given table query.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.grouping;

import java.util.Collection;
import java.util.Iterator;

public class TrafficTableImp implements TrafficTable
{
    private String _tableName;
    private int _parallelDegree;
    private NamedExpressionList _expressionList = new NamedExpressionList();

    public TrafficTableImp(String tableName, int parallelDegree)
    {
	_tableName = tableName;
	_parallelDegree = parallelDegree;
    }

    @Override
    public boolean equals(Object that)
    {
	boolean result = false;
	if( null != that )
	{
	    if( that == this )
	    {
		result = true;
	    }
	    else if( that instanceof TrafficTableImp )
	    {
		TrafficTableImp thatTable = (TrafficTableImp) that;
		// Two instances with the same name are equal even when their expression lists differ.
		result = _tableName.equals(thatTable._tableName);
	    }
	}
	return( result );
    }

    @Override
    public int hashCode()
    {
	// Matches equals, so equal names give equal hash codes in hashed collections.
	return( _tableName.hashCode());
    }

    public String getTableName()
    {
	return _tableName;
    }

    public void print(TrafficQueryPrinter printer, TableQuery tableQuery)
    {
        // Selections are added in the iteration order of the expression list. The printer argument
        // is not used.
        Iterator it = getNamedExpressions().iterator();
        while (it.hasNext()){
            NamedExpression n = (NamedExpression) it.next();
            tableQuery.addSelection ( n );
        }
    }

    public Collection getNamedExpressions(){
	return _expressionList.getExpressionList();
    }

    /**
     * Always -1 for this implementation.
     */
    public int getId() { return -1; }
}
