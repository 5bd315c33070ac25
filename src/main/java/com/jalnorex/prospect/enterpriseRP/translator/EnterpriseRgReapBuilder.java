package com.jalnorex.prospect.enterpriseRP.translator;

import com.jalnorex.common.expressions.WmDictionaryException;
import com.jalnorex.common.expressions.WmExpDictionary;
import com.jalnorex.prospect.enterpriseRP.local.EnterpriseEntityDataQuery;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.EntityDataQuery;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.SelectStatement;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.TrafficReport;
import com.jalnorex.prospect.jddsqlserver.ddsql.translation.RgReapBuilder;

import java.util.Iterator;
import java.util.Set;

/**
 * Builds SQL to create the table that represents the population of
 * traffic-group rows that are expected on this report.
 */
public class EnterpriseRgReapBuilder extends RgReapBuilder {
    public EnterpriseRgReapBuilder(WmExpDictionary dict, String filterString) throws WmDictionaryException {
        super(dict, filterString);
    }

    /**
     * Create an <code>INSERT INTO rg_busyhour_tmp(...)</code> statement for the
     * given report and the given set of reppop tables.
     * @param set The set of reppop tables.
     * @exception Exception if something goes wrong.
     */
    public String generateReapInsert(TrafficReport report, Set set) throws Exception {
        // The APPEND hint asks Oracle for a direct-path insert; the column order here must match
        // the instance_id, tstamp, rows_value, expected order selected by the reap query.
        String ins =
                "INSERT /*+ APPEND */ INTO rg_busyhour_tmp (instance_id, tstamp, value,"
                        + " rank)\n " + generateReapQuery(report, set);

        // The HAVING keeps only the grand total row and the full (instance_id, tstamp) rows,
        // dropping the per-instance subtotals that ROLLUP also produces.
        if (!_rgReapIsConstant) {
            // Rollup cp.instance_id and cp.tstamp to get counts

            ins += " GROUP BY ROLLUP(cp.instance_id, cp.tstamp)\n"
                    + "   HAVING (GROUPING(cp.instance_id) = 1 AND GROUPING(cp.tstamp) = 1) "
                    + "       OR (GROUPING(cp.instance_id) = 0 AND GROUPING(cp.tstamp) = 0)";
        }

        return ins;
    }

    /**
     * Create the query that will represent the <code>rgReap</code>
     * ResultsTable on this report.
     * @param report The report being processed.
     * @param set    The set of reppop tables.
     * @exception Exception if something goes wrong.
     */
    protected String generateReapQuery(TrafficReport report, Set set) throws Exception {
        SelectStatement rgreap = new SelectStatement("rgreap");

        // Based on group-by expression, compute (instance_id, tstamp) pairs
        // (The driver query) as well as constants indicating how many rows
        // are expected and created for each pair.

        if (_rgReapIsConstant) {
            // Instance IDs and tstamps are not grouped on, so we'll have only
            // one possible row coming from this report.  (Always)

            rgreap.addSelection("instance_id", "cp.instance_id");
            rgreap.addSelection("tstamp", "cp.tstamp");
            rgreap.addSelection("rows_value", "1");
            rgreap.addSelection("expected", "1");

        } else {
            // Use rollup; same principle as above, actually

            rgreap.addSelection(
                    "instance_id", "DECODE(GROUPING(cp.instance_id), 1, -1, cp.instance_id)");

            rgreap.addSelection(
                    "tstamp", "DECODE(GROUPING(cp.tstamp), 1, to_date('1901', 'YYYY'), cp.tstamp)");

            // Counts only matched reppop rows, since the outer join leaves r.instance_id null
            // where no data exists; expected counts every driver pair.
            rgreap.addSelection("rows_value", set.size() > 0 ? "count(r.instance_id)" : "0");

            rgreap.addSelection("expected", "count(cp.instance_id)");
        }

        //
        //  Based on group-by expression, compute (instance_id, tstamp) pairs
        //  (The driver query)
        //

        SelectStatement cp = new SelectStatement("cp");
        String filterString = report.getGroupingData().getFilterString();

        //
        // Timestamps come from xr_dtscope_tmp
        //

        cp.addSelection("tstamp", "dts.tstamp");
        cp.addFromTable("xr_scenario_tmp", "xr_scenario_tmp");
        cp.addFromTable("dts", "xr_dtscope_tmp");
        // Restricts scenario rows to the focal entity; with no filter, every instance of that
        // entity is a candidate.
        cp.andWhere("xr_scenario_tmp.entity_id = " + _focalEntity.entityId());

        // When a filter string is applied, addFilterString is expected to supply the instance_id
        // selection itself.
        if (!addFilterString(report, cp, filterString)) {
            // The count(cp.instance_id) in this case represents *all* instance IDs
            // from this table
            cp.addSelection("instance_id", "xr_scenario_tmp.instance_id");
        }

        rgreap.addFrom("cp", cp.getStatement());

        // Compute union of reppop tables

        if (set.size() > 0) {
            // With an empty set, no r table is joined, so the rollup branch selects a zero
            // rows_value instead of referencing r.instance_id.
            String reppop = "";

            for (Iterator it = set.iterator(); it.hasNext();) {
                String tableName = (String) it.next();

                // The separator goes only between entries, so a single table yields a plain
                // SELECT. UNION also drops duplicate (tstamp, instance_id) pairs across tables.
                if (reppop.length() > 0) reppop += "\n" + "UNION" + "\n";

                reppop += "SELECT tstamp, instance_id FROM " + tableName;
            }

            rgreap.addFrom("r", reppop);

            // The (+) markers make this an Oracle outer join on r, so driver pairs with no data
            // survive. @startdate and @enddate are placeholders left in the SQL text for later
            // substitution.
            rgreap.andWhere(
                    "          r.tstamp(+)\n"
                            + "  BETWEEN to_date('@startdate', 'YYYY-MM-DD HH24:MI:SS')\n"
                            + "      AND to_date('@enddate', 'YYYY-MM-DD HH24:MI:SS')\n"
                            + "      AND r.tstamp (+)= cp.tstamp\n"
                            + "      AND r.instance_id (+)= cp.instance_id\n");
        }

        return rgreap.getStatement();
    }

    protected EntityDataQuery makeEntityDataQuery() {
        return new EnterpriseEntityDataQuery();
    }
}
