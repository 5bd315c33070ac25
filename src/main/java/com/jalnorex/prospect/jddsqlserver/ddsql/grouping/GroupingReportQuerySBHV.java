/*
 * Grouping report query that, when built, installs a MergeIntoStatement named "MergeIntoDBH" as
 * its select statement.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.grouping;

import java.util.HashMap;

public class GroupingReportQuerySBHV extends GroupingReportQuery
{


    protected HashMap targetColumns = null;

    public GroupingReportQuerySBHV(GroupingData gd)
    {
    	super(gd);
    	// Set after super(gd) returns, so it replaces any select statement the base constructor
    	// may have set.
    	setSelectStatement(new com.jalnorex.prospect.jddsqlserver.ddsql.grouping.MergeIntoStatement("MergeIntoDBH"));
    }
    
}
