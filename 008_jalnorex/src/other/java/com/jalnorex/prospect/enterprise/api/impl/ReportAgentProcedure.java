/*
 * Holds one stored procedure name, its parameter count and a run order, and sorts by that order.
 */
package com.jalnorex.prospect.enterprise.api.impl;

public class ReportAgentProcedure implements Comparable
{
	String _procName;
	int _numParams;
    int _order;

	public ReportAgentProcedure( String procedureName, int numParameters, int order )
	{
		_procName = procedureName;
		_numParams = numParameters;
        _order = order;
	}

	/**
	 * Sorts ascending by order only: orders 1 and 2 give -1, and equal orders give 0 whatever the
	 * names; an argument of another type fails the cast.
	 */
	public int compareTo( Object proc )
    {
        int result = 0;
        ReportAgentProcedure procedure = ( ReportAgentProcedure )proc;
        if ( _order == procedure.getOrder() )
            result = 0;
        else if ( _order < procedure.getOrder() )
            result = -1;
        else if ( _order > procedure.getOrder() )
            result = 1;
        
        return result;
    }
    
    public String getProcedureName()
	{
		return ( _procName );
	}

	public int getNumParameters()
	{
		return ( _numParams );
	}

    public int getOrder()
    {
        return ( _order );
    }
}
