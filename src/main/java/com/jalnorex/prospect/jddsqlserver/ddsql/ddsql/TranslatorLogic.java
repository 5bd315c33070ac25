package com.jalnorex.prospect.jddsqlserver.ddsql.ddsql;

import java.util.Date;
import java.util.List;

/**
 * What a report run tells the translator about its time and element selection.
 */
public interface TranslatorLogic
{
    /**
     * @param table the alias of a traffic table
     * @return the condition that selects the report's times in that table, or null
     */
    public String getTimeLogic( String table );

    /**
     * @param table the alias of a traffic table
     * @return the condition that selects the report's elements in that table, or null
     */
    public String getElementLogic( String table );

    /** the first time of the report's data */
    public Date getFirstTime() throws Exception;

    /** the end of the report's data */
    public Date getLastTime() throws Exception;

    /** the names of the entities of the focal entity's hierarchy, in hierarchy order */
    public List getTopLevelEntityNames();
}
