/*
 * Builds the Oracle SQL text for an "rgreap" subquery over stored summaries. An inner "cp" select
 * lists scenario instances and timestamps for the focal entity, and the outer select compares them
 * with rows from the reap tables. When _rgReapIsConstant is set, the outer columns are fixed
 * values and the reap tables are not counted. The returned text still holds @startdate and
 * @enddate placeholders.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.translation;

import com.jalnorex.common.expressions.WmDictionaryException;
import com.jalnorex.common.expressions.WmExpDictionary;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.SelectStatement;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.TrafficReport;

import java.util.Iterator;
import java.util.Set;

/**
*  Builds the rgreap SQL query for stored summaries.
*
*/
public class StoredSummaryRgReapBuilder extends SBHRgReapBuilder
{
    public StoredSummaryRgReapBuilder
                    ( WmExpDictionary dictionary, String focalEntityName, int summaryId, int frequencyId, int percentile )
    throws WmDictionaryException
    {
        super( dictionary, focalEntityName, summaryId, frequencyId, percentile );
    }

    /**
     *  Builds the rg reap SQL from the 'Translator' without the
     *  busy hour ranking.
     *
     *  @param translator
     *  @return The SQL query.
     *  @throws Exception
     */
    public String generateSQL ( Translator translator )
    throws Exception
    {
        // Calls the single-argument generateReapQuery overload, not the two-argument method below.
        return generateReapQuery( translator );
    }    

    private String processSQL( String reapQuery )
    {
        return "";
    }

    protected String generateReapQuery(TrafficReport trafficReport,
                                       Set reapTables)
    throws Exception
    {
        SelectStatement reap = new SelectStatement( "rgreap" );

        // Each cp row reports rows_value and expected as 1, so no counting is needed in this case.
        if (_rgReapIsConstant)
        {
            reap.addSelection("instance_id", "cp.instance_id");
            reap.addSelection("tstamp", "cp.tstamp");
            reap.addSelection("rows_value", "1");
            reap.addSelection("expected", "1");
        }
        else
        {
            // Where GROUPING flags a row as a subtotal, DECODE puts -1 and a 1901 date in place of
            // the null keys.
            reap.addSelection
                                ("instance_id",
                                 "DECODE(GROUPING(cp.instance_id), 1, -1, cp.instance_id)");
            reap.addSelection
                                ("tstamp",
                                 "DECODE(GROUPING(cp.tstamp), 1, to_date('1901', 'YYYY'), cp.tstamp)");
            // With no reap tables, alias r is never joined, so the column is the literal 0.
            reap.addSelection
                                ("rows_value", reapTables.size() > 0 ? "count(r.instance_id)" : "0");
            reap.addSelection
                                ("expected", "count(cp.instance_id)");
        }

        SelectStatement cp = new SelectStatement( "cp");


        String filter = trafficReport.getGroupingData().getFilterString();   // to see if table is required
        cp.addSelection("tstamp", "dts.tstamp");
        cp.addSelection("value", "1");
        cp.addFromTable( "xr_scenario_tmp","xr_scenario_tmp" );
        cp.addFromTable( "dts", "xr_dtscope_tmp" );

        cp.addFromTable( "e", "wmn_entity" );
        cp.andWhere( "xr_scenario_tmp.entity_id = e.entity_id" );
        cp.andWhere( "e.entity_name = '" + _focalEntity.entityName()+ "'" );
        // cp must always expose instance_id, because the outer selection and the reap join both
        // use cp.instance_id.
        if (!addFilterString(trafficReport, cp, filter))//if no entity data table was joined
        {
            cp.addSelection("instance_id",  "xr_scenario_tmp.instance_id" );
        }

        reap.addFrom("cp", cp.getStatement());

        if(reapTables.size() > 0)
        {
            //assemble all the reap table names together into a
            //union query
            String unionTables = "";
            // For tables {a, b} this yields "SELECT tstamp, instance_id FROM a", then UNION, then
            // the same for b. UNION drops duplicate rows, and the order follows the set's
            // iteration.
            Iterator it = reapTables.iterator();
            while(it.hasNext())
            {
                String tableName = (String) it.next();
                if(unionTables.length() > 0)
                {
                    unionTables += "\nUNION\n";
                }
                unionTables += "SELECT tstamp, instance_id FROM " + tableName;
            }

            reap.addFrom("r", unionTables);

            // The Oracle (+) marks r as the optional side, so cp rows with no matching reap row
            // are kept and add nothing to count(r.instance_id).
            reap.andWhere
                ( "          r.tstamp(+)\n" +
                  "  BETWEEN to_date( '@startdate', 'YYYY-MM-DD HH24:MI:SS')\n" +
                  "      AND to_date( '@enddate', 'YYYY-MM-DD HH24:MI:SS')\n"+
                  "      AND r.tstamp      (+)= cp.tstamp\n"+
                  "      AND r.instance_id (+)= cp.instance_id\n"
                );
        }

        return reap.getStatement();
    }
}
