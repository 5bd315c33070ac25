/*
 * Holds a stored procedure's name, parameter count and a position, with a natural ordering by that
 * position, lowest first.
 */
package com.jalnorex.prospect.enterprise.api.impl;

public class ReportAgentProcedure implements Comparable
{
    String _procName;
    int _numParams;
    int _order;

    public ReportAgentProcedure(String procedureName, int numParms, int order)
    {
        _procName = procedureName;
        _numParams = numParms;
        _order = order;
    }

    /**
     * Compares only the order values, so procedures with equal order compare as 0 whatever their
     * names; orders 3 and 1 give 1, putting 1 first when sorted. Any argument that is not a
     * ReportAgentProcedure throws ClassCastException.
     */
    public int compareTo(Object rap)
    {
        int result = 0;
        ReportAgentProcedure ra = (ReportAgentProcedure)rap;

        if (_order == ra.getOrder())
        {
            result = 0;
        }
        else if (_order < ra.getOrder())
        {
            result = -1;
        }
        else if (_order > ra.getOrder())
        {
            result = 1;
        }

        return result;
    }

    public String getProcedureName()
    {
        return _procName;
    }

    public int getNumParameters()
    {
        return _numParams;
    }

    public int getOrder()
    {
        return _order;
    }
}
