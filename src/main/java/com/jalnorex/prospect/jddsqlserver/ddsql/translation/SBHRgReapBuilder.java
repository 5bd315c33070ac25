package com.jalnorex.prospect.jddsqlserver.ddsql.translation;

import com.jalnorex.common.expressions.WmDictionaryException;
import com.jalnorex.common.expressions.WmExpDictionary;
import com.jalnorex.prospect.common.util.WmTruncWriter;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.GroupingData;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.SelectStatement;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.TrafficReport;

import java.util.Set;

public class SBHRgReapBuilder extends RgReapBuilder {

    protected int _frequencyId;

    protected int _percentile;

    /**
     * Public constructor. Provides a child query generator to be used by the parent query
     * generator.
     *
     * @param dictionaryManager provider of dictionary methods
     * @param focalEntityName the focal entity of the report request
     * @param frequencyId the frequency used to truncate the timestamps
     * @param percentile the percentile used to pick the ranked row
     * @throws WmDictionaryException if the dictionary cannot be accessed
     */
    /**
     * The form with the id of the busy hour summary, which the reap query does not need.
     */
    public SBHRgReapBuilder(WmExpDictionary dictionaryManager, String focalEntityName, int summaryId, int frequencyId, int percentile) throws
            WmDictionaryException {
        this(dictionaryManager, focalEntityName, frequencyId, percentile);
    }

    public SBHRgReapBuilder(WmExpDictionary dictionaryManager, String focalEntityName, int frequencyId, int percentile) throws
            WmDictionaryException {

        super(dictionaryManager, focalEntityName);
        _frequencyId = frequencyId;
        _percentile = percentile;
    }

    /**
     * Generate a complete SQL statement from the generators state
     *
     * @param t the translator
     * @return the SQL query for the RgReap
     * @throws Exception passing on the any exceptions thrown by callee's
     */
    @Override
    public String generateSQL(Translator t) throws Exception {
        return processSQL(generateReapQuery(t));
    }

    /**
     * Construct the outermost query from the RgReap subquery
     *
     * @param finalTableString the subquery for the RgReap
     * @return a complete SQL statement
     */
    private String processSQL(String finalTableString) {
        String finalRankSelectString;

        // Percentiles 0 to 99 pick a ranked row inside each (localkey, tt) partition; any other
        // value, including 100 and negatives, keeps only the top-ranked (largest value) row.
        if (_percentile < 100 && _percentile >= 0) {
            // With values ranked descending, percentile 90 and num_cnt 11 give rank 1 +
            // trunc(90*10/100) = 10. A single-row partition always keeps rank 1.
            finalRankSelectString = "( (num_cnt=1 and rank=1) OR (rank = 1 + trunc( ( @percentile *(num_cnt-1))/100,0)) ) ";
        } else {
            finalRankSelectString = "rank = 1 ";
        }

        String rawSelectString = "SELECT /* SBH RgReap */ localkey, tstamp, value, rank \n";
        // Rows with null tstamp, value or localkey are dropped before ranking, so num_cnt counts
        // only rows that can be ranked.
        String rawFromString = "FROM ( \n"
                + "  SELECT localkey, tstamp, value, tt, \n"
                + "         ROW_NUMBER() OVER ( PARTITION BY localkey, tt \n"
                + "                             ORDER BY value DESC, tstamp @order ) as rank, \n"
                + "         COUNT(value) OVER ( PARTITION BY localkey, tt ) as num_cnt \n"
                + "  FROM (\n"
                + "      SELECT localkey, tstamp, value, \n"
                + "            " + WmTruncWriter.write("tstamp", _frequencyId) + " tt "
                + "      FROM ( \n"
                + finalTableString + " \n"
                + ") rgreap \n"
                + "      WHERE tstamp IS NOT NULL \n"
                + "      AND   value  IS NOT NULL )\n"
                + "  WHERE localkey IS NOT NULL )\n";

        String finalWhereClause = "WHERE " + finalRankSelectString;


        // The text keeps the @percentile and @order markers unresolved, so they must be
        // substituted before the statement runs.
        return rawSelectString + rawFromString + finalWhereClause;
    }

    /**
     * Generate the RgReap subquery from the daily busy hour table. The reap tables and the
     * rehoming flag are not used.
     *
     * @param trafficReport the report of traffic required
     * @param tableNamesAndJoinSQL unused
     * @param isCPTunedDD unused
     * @return the SQL query
     * @throws Exception passing on the any exceptions thrown by callee's
     */
    @Override
    protected String generateReapQuery(TrafficReport trafficReport, Set tableNamesAndJoinSQL, boolean isCPTunedDD) throws Exception {
        // The reap table set and the tuned flag are ignored; the daily busy hour table is always
        // the source.
        return generateNCReapQuery(trafficReport);
    }

    /**
     * Build the subquery selecting the daily busy hour values within the report period.
     *
     * @param trafficReport the report of traffic required
     * @return the SQL subquery
     */
    private String generateNCReapQuery(TrafficReport trafficReport) throws Exception {
        SelectStatement ss = new SelectStatement("rgreap");
        ss.addSelection("localkey", "cp.localkey");
        ss.addSelection("tstamp", "cp.tstamp");
        ss.addSelection("value", "cp.value");
        // Every row reports expected as the constant 1.
        ss.addSelection("expected", "1");
        SelectStatement cp = new SelectStatement("cp");

        GroupingData groupingData = trafficReport.getGroupingData();

        String filterString = groupingData.getFilterString();

        cp.addSelection("tstamp", "dbh.bh_busy_hour");
        cp.addSelection("value", "dbh.bh_value");
        cp.addFromTable("xr_nc_scenario_tmp", "xr_nc_scenario_tmp");
        cp.addFromTable("dbh", "sbh_busy_hour_daily");
        cp.andWhere("xr_nc_scenario_tmp.localkey = dbh.bh_key");
        // The @startdate and @enddate markers are left in the text and must be filled in before
        // the statement runs.
        cp.andWhere("dbh.bh_busy_hour  BETWEEN to_date( '@startdate', 'YYYY-MM-DD HH24:MI:SS')\n" + "      AND to_date( '@enddate', 'YYYY-MM-DD HH24:MI:SS')");

        // Without a filter the local key comes straight from the busy hour table
        if (!addFilterString(trafficReport, cp, filterString, false)) {
            cp.addSelection("localkey", "dbh.bh_key");
        }

        ss.addFrom("cp", cp.getStatement());
        return ss.getStatement();
    }

    @Override
    public String generateGroupByString() {
        // Grouping is handled by the partitions in the ranking query, so no GROUP BY clause is
        // produced.
        return "";
    }

}
