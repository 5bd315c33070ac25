/*
 * Looks up year, month and day nodes by number, starting from a map of years and descending
 * through each node's findChild.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.calendar;

import java.util.HashMap;
import java.util.Map;

public class DTScopeBuiler
{

    private Map _nodes = new HashMap();

    /**
     * Creates a new instance of DTScopeBuiler
     */
    public DTScopeBuiler()
    {
    }

    public void addYear( int yyyy )
    {
        findYear( yyyy );
    }

    public void addMonth( int yyyy, int mm )
    {
    }

    public void addDay( int yyyy, int mm, int dd )
    {
    }


    private Year findYear( int yyyy )
    {
        // A fresh Year built from yyyy serves as the lookup key; the result is null when the map
        // holds no matching entry.
        Year year = new Year( yyyy );
        return ( Year ) _nodes.get( year );
    }

    private Month findMonth( int yyyy, int mm )
    {
        Month month = null;
        Year year = findYear( yyyy );
        if ( year != null )
        {
            month = ( Month ) year.findChild( new Month( mm ) );
        }
        return month;
    }

    private Day findDay( int yyyy, int mm, int dd )
    {
        // Each level returns null when its parent is absent, so findDay yields null if either the
        // year or the month is missing.
        Day day = null;
        Month month = findMonth( yyyy, mm );
        if ( month != null )
        {
            day = ( Day ) month.findChild( new Day( dd ) );
        }
        return day;
    }
}
