/*
 * Produces a data availability report for one data source of an enterprise entity. For every
 * instance key it fills a row of time segments with the fraction of expected data points that were
 * marked available. getReport works in a fixed order: it validates the data source, loads the
 * entity's data frequency and seeds one default row per instance key through prepareRows. It then
 * picks one of six SQL templates by reporting interval, fills in tables, key expression and
 * frequency seconds, binds the name and time range, and runs the query with this object as the
 * result processor. processResult sends the result set to a per-interval method that maps each
 * bucket timestamp to a segment index and stores the percentage.
 */
package com.jalnorex.prospect.enterprise.api.dataAvailabilityImpl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedRuntimeException;
import com.jalnorex.common.model.WmDateFormat;
import com.jalnorex.common.util.WmTimeUtil;
import com.jalnorex.common.util.sql.WmSqlQuery;
import com.jalnorex.common.util.sql.WmSqlResultProcessor;
import com.jalnorex.prospect.enterprise.api.WmApiEntity;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.WmEnterpriseField;
import com.jalnorex.prospect.enterprise.api.WmFrequency;
import com.jalnorex.prospect.enterprise.api.client.DataAvailabilityRequest;
import com.jalnorex.prospect.enterprise.api.client.DataAvailabilityRow;
import com.jalnorex.prospect.enterprise.api.client.DataAvailabilityRowSegment;
import com.jalnorex.prospect.enterprise.api.dao.GetAvailabilityTableNameDAO;
import com.jalnorex.prospect.enterprise.api.dao.GetEnterpriseEntityDataFrequencyDAO;
import com.jalnorex.prospect.enterprise.api.dao.GetInstanceTableNameDAO;
import com.jalnorex.prospect.enterprise.api.impl.WmEnterpriseFieldApi;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Iterator;

/**
 * Holds per-request state in its fields: the frequency, key expression and instance table name are
 * resolved once and shared by the seeding query and the report query.
 */
public class DataAvailabilityInstanceReporter extends DAReporter
{
    private String _entityName;
    private WmDataSourcePk _datasourceSpec;
    /**
     * Entity data frequency, loaded in getReport; buildSql and the half- and quarter-hour
     * processors read it, so it must be set before either runs.
     */
    private WmFrequency _freq;
    /**
     * SQL expression that joins the instance key columns, built once by getFullKeySelector so both
     * queries group on identical keys.
     */
    private String _fullKey;
    /**
     * Instance table name, cached by getInstanceTableName after its first DAO lookup.
     */
    private String _instanceTableName;

    /**
     * Codes returned by getFrequencyType for the supported enterprise frequencies; the sub-hour
     * processors switch on them to decide how result rows spread over segments.
     */
    private static final int HOURLY_FREQ_ID = 1;  
    private static final int HALF_HOURLY_FREQ_ID = 2;
    private static final int QTR_HOURLY_FREQ_ID = 3;
    

    private static final String MONTHLY_SQL_TEMPLATE =
        "SELECT @fullkey@ fullkey,\n" +
        "       trunc(a.tstamp, 'MM'),\n" +
        "       count(inst.instance_id)/(24 * (3600/@interval@) * (add_months(trunc(a.tstamp,'MM'), 1)-trunc(a.tstamp, 'MM'))) pct\n" +
        "  FROM @instance_table@ inst,\n" +
        "       pe_datasource ds,\n" +
        "       @availability_table@ a\n" +
        " WHERE a.instance_id = inst.instance_id\n" +
        "   AND inst.datasource_id = ds.datasource_id\n" +
        "   AND ds.datasource_name = @datasource_name\n" +
        "   AND ds.deleted = 'N'\n" +
        "   AND ds.active = 'Y'\n" +
        "   AND a.available = 'Y'\n" +
        "   AND a.tstamp BETWEEN TO_DATE(@data_start, 'YYYY-MM-DD HH24:MI:SS')\n" +
        "   AND (TO_DATE(@data_end, 'YYYY-MM-DD HH24:MI:SS') - 1/86400)\n" +
        "GROUP BY (@fullkey@), trunc(a.tstamp, 'MM')";

    /**
     * Counts records per key and day in an inner query, then sums those counts per week. Each day
     * goes to the date from next_day applied to the day minus seven with data_start's weekday,
     * which is the latest date on or before that day sharing that weekday, so weeks line up with
     * data_start. The divisor is a full week of slots, 7*24*(3600/interval), e.g. 672 for
     * 900-second data.
     */
    private static final String WEEKLY_SQL_TEMPLATE = 
        "SELECT fullkey,\n" +
        "       ts tstamp,\n" +
        "       sum(real_count)/(7 * 24 * (3600/@interval@)) pct\n" +
        "  FROM (SELECT @fullkey@ fullkey,\n" +
        "               next_day(trunc(a.tstamp)-7, to_char(to_date(@data_start, 'YYYY-MM-DD HH24:MI:SS'),'Dy')) ts,\n" +
        "               count(inst.instance_id) real_count\n" +
        "          FROM @instance_table@ inst,\n" +
        "               pe_datasource ds,\n" +
        "               @availability_table@ a\n" +
        "         WHERE a.instance_id = inst.instance_id\n" +
        "           AND inst.datasource_id = ds.datasource_id\n" +
        "           AND ds.datasource_name = @datasource_name\n" +
        "           AND ds.deleted = 'N'\n" +
        "           AND ds.active = 'Y'\n" +
        "           AND a.available = 'Y'\n" +
        "           AND a.tstamp BETWEEN TO_DATE(@data_start, 'YYYY-MM-DD HH24:MI:SS')\n" +
        "           AND (TO_DATE(@data_end, 'YYYY-MM-DD HH24:MI:SS') - 1/86400)\n" +
        "        GROUP BY (@fullkey@), trunc(a.tstamp)) da_info\n" +
        "GROUP BY fullkey, ts";


    /**
     * One row per key and calendar day; the divisor is a day of slots, 24*(3600/interval), e.g. 24
     * for hourly data, so 18 available records give 0.75.
     */
    private static final String DAY_SQL_TEMPLATE =
        "SELECT @fullkey@ fullkey,\n" +
        "       trunc(a.tstamp),\n" +
        "       count(inst.instance_id)/(24 * (3600/@interval@)) pct\n" +
        "  FROM @instance_table@ inst,\n" +
        "       pe_datasource ds,\n" +
        "       @availability_table@ a\n" +
        " WHERE a.instance_id = inst.instance_id\n" +
        "   AND inst.datasource_id = ds.datasource_id\n" +
        "   AND ds.datasource_name = @datasource_name\n" +
        "   AND ds.deleted = 'N'\n" +
        "   AND ds.active = 'Y'\n" +
        "   AND a.available = 'Y'\n" +
        "   AND a.tstamp BETWEEN TO_DATE(@data_start, 'YYYY-MM-DD HH24:MI:SS')\n" +
        "   AND (TO_DATE(@data_end, 'YYYY-MM-DD HH24:MI:SS') - 1/86400)\n" +
        "GROUP BY (@fullkey@), trunc(a.tstamp)";
    
    
    
    /**
     * Buckets by hour start; the divisor is slots per hour, 3600/interval, e.g. 2 for 1800-second
     * data, so one record in an hour gives 0.5.
     */
    private static final String HOUR_SQL_TEMPLATE =
        "SELECT @fullkey@ fullkey,\n" +
        "       trunc(a.tstamp, 'HH24'),\n" +
        "       count(inst.instance_id)/(3600/@interval@) pct\n" +
        "  FROM @instance_table@ inst,\n" +
        "       pe_datasource ds,\n" +
        "       @availability_table@ a\n" +
        " WHERE a.instance_id = inst.instance_id\n" +
        "   AND inst.datasource_id = ds.datasource_id\n" +
        "   AND ds.datasource_name = @datasource_name\n" +
        "   AND ds.deleted = 'N'\n" +
        "   AND ds.active = 'Y'\n" +
        "   AND a.available = 'Y'\n" +
        "   AND a.tstamp BETWEEN TO_DATE(@data_start, 'YYYY-MM-DD HH24:MI:SS')\n" +
        "   AND (TO_DATE(@data_end, 'YYYY-MM-DD HH24:MI:SS') - 1/86400)\n" +  // inclusive max
        "GROUP BY (@fullkey@), trunc(a.tstamp, 'HH24')";
    

    
    /**
     * Puts each record in the hour start when trunc(minute/30) is 0 (minutes 0-29) and in hour
     * start plus 30 minutes otherwise. The divisor is 1 for hourly or half-hourly data, so one
     * record fills a bucket, and 1800/interval for other frequencies, e.g. 2 for 900-second data.
     * Hourly data lands only in :00 buckets, and processHalfHourResults routes that frequency
     * separately.
     */
    private static final String HALF_HOUR_SQL_TEMPLATE =
        "SELECT @fullkey@ fullkey,\n" +
        "       decode(trunc(to_number(to_char(a.tstamp, 'MI')) / 30), \n" +
        "              0, \n" +
        "              trunc(a.tstamp, 'HH'), \n" +
        "              trunc(a.tstamp, 'HH') + (30 / (24 * 60))) ts, \n" +
        "       count(inst.instance_id)/decode(@interval@, 3600, 1, 1800, 1, 1800/@interval@) pct\n" +
        "  FROM @instance_table@ inst,\n" +
        "       pe_datasource ds,\n" +
        "       @availability_table@ a\n" +
        " WHERE a.instance_id = inst.instance_id\n" +
        "   AND inst.datasource_id = ds.datasource_id\n" +
        "   AND ds.datasource_name = @datasource_name\n" +
        "   AND ds.deleted = 'N'\n" +
        "   AND ds.active = 'Y'\n" +
        "   AND a.available = 'Y'\n" +
        "   AND a.tstamp BETWEEN TO_DATE(@data_start, 'YYYY-MM-DD HH24:MI:SS')\n" +
        "   AND (TO_DATE(@data_end, 'YYYY-MM-DD HH24:MI:SS') - 1/86400)\n" +  // inclusive max
        "GROUP BY (@fullkey@), \n" +
        "         decode(trunc(to_number(to_char(a.tstamp, 'MI')) / 30), \n" +
        "                0, \n" +
        "                trunc(a.tstamp, 'HH'), \n" +
        "                trunc(a.tstamp, 'HH') + (30 / (24 * 60)))";
            
    /**
     * Same scheme with four buckets per hour chosen by trunc(minute/15): minute 40 gives 2, so the
     * bucket starts at hour plus 30 minutes. Hourly, half-hourly and quarter-hourly data count 1
     * per record; any other frequency divides by 900/interval, e.g. 3 for 300-second data.
     */
    private static final String QTR_HOUR_SQL_TEMPLATE =
        "SELECT @fullkey@ fullkey,\n" +
        "       decode( trunc(to_number(to_char(a.tstamp, 'MI'))/15),\n" +
        "                       0, trunc(a.tstamp, 'HH'), \n" +
        "                       1, trunc(a.tstamp, 'HH')+(15/(24*60)), \n" +
        "                       2, trunc(a.tstamp, 'HH')+(30/(24*60)), \n" +
        "                       3, trunc(a.tstamp, 'HH')+(45/(24*60))),\n" +
        "       count(inst.instance_id)/decode(@interval@, 3600, 1, 1800, 1, 900, 1, 900/@interval@) pct\n" +
        "  FROM @instance_table@ inst,\n" +
        "       pe_datasource ds,\n" +
        "       @availability_table@ a\n" +
        " WHERE a.instance_id = inst.instance_id\n" +
        "   AND inst.datasource_id = ds.datasource_id\n" +
        "   AND ds.datasource_name = @datasource_name\n" +
        "   AND ds.deleted = 'N'\n" +
        "   AND ds.active = 'Y'\n" +
        "   AND a.available = 'Y'\n" +
        "   AND a.tstamp BETWEEN TO_DATE(@data_start, 'YYYY-MM-DD HH24:MI:SS')\n" +
        "   AND (TO_DATE(@data_end, 'YYYY-MM-DD HH24:MI:SS') - 1/86400)\n" +
        "GROUP BY (@fullkey@), \n" +
        "       decode( trunc(to_number(to_char(a.tstamp, 'MI'))/15),\n" +
        "                       0, trunc(a.tstamp, 'HH'), \n" +
        "                       1, trunc(a.tstamp, 'HH')+(15/(24*60)), \n" +
        "                       2, trunc(a.tstamp, 'HH')+(30/(24*60)), \n" +
        "                       3, trunc(a.tstamp, 'HH')+(45/(24*60)))";
        
          

    /**
     * 1-based column positions of key, bucket timestamp and percentage in the report result sets;
     * the seeding query in prepareRows has only the key column.
     */
    private static final int FULLKEY_TAG = 1;
    private static final int TSTAMP_TAG = 2;
    private static final int PCT_TAG = 3;

    
    /**
     * Keeps only the entity name and data source spec from the request; frequency and table names
     * are looked up later through the connection passed to getReport.
     */
    public DataAvailabilityInstanceReporter(DataAvailabilityRequest request)
    {
        super(request);
        _entityName = request.getEntity().getEntityName();
        _datasourceSpec = request.getDataSourceSpec(); 
    }
    
    /**
     * Order matters: _freq must be loaded before buildSql inserts its seconds, and prepareRows
     * must seed the rows before the report query runs, because result rows whose key has no seeded
     * row are ignored.
     */
    @Override
    public DataAvailabilityRow[] getReport(Connection c) throws LocalizedException
    {
        // Start time for the elapsed-time line logged in the finally block, which runs on success
        // and on every exception.
        long t1 = System.currentTimeMillis();
        try {
            // Rejects unknown, inactive, deleted or local data sources before any other lookup
            // runs.
            validateDataSourceName(c, _datasourceSpec.getName());
            // A null frequency stops the report before any rows are built.
            _freq = GetEnterpriseEntityDataFrequencyDAO.execute(c, _entityName);
            if (_freq == null) {
                _logger.error("Error: encountered a null data frequency. Cannot find data availability");
                throw new LocalizedRuntimeException("availability.invalid_enterprise_frequency");  
            }
            prepareRows(c);
            WmSqlQuery sql = new WmSqlQuery(buildSql(c));
            sql.bind("datasource_name", _datasourceSpec.getName());
            sql.bind("data_start", WmDateFormat.asString(_rowBuilder.getQueryStartTime()));
            sql.bind("data_end", WmDateFormat.asString(_rowBuilder.getQueryEndTime()));
            // Passes this object as the result processor, so the rows arrive in processResult.
            sql.execute(c, this);
    
            Collection<DataAvailabilityRow> rowCollection = _rowMap.values();
    
            // When only rows with missing data are wanted, rows rejected by shouldKeepRow are
            // removed through the iterator itself, as the collection may not be changed directly
            // while it is being iterated.
            if (!rowCollection.isEmpty() && _request.isRestrictedToRowsWithMissingData()) {
                Iterator<DataAvailabilityRow> itr = rowCollection.iterator();
                while (itr.hasNext()) {
                    if (!shouldKeepRow(itr.next())) 
                        itr.remove();
                }
            }
            // Emptiness is checked again after filtering: if every row was removed, or sortResults
            // returns an empty array, the request fails with availability.no_data instead of
            // returning an empty report.
            DataAvailabilityRow results[] =  (rowCollection.isEmpty()? null : sortResults());
            if (results == null || results.length == 0) {
                throw new LocalizedRuntimeException("availability.no_data");
            }
            return results;
        } finally {
            _logger.info("InstanceReporter: report generated in " + (System.currentTimeMillis()-t1) + " ms.");
        }
    }
    

    /**
     * Called by WmSqlQuery with the report query's result set; the interval codes 0 to 5 must
     * match those in buildSql, because the chosen template fixes the columns each processor reads.
     * It always returns null, and getReport does not use the value.
     */
    public Object processResult(ResultSet rs) throws SQLException
    {
        switch(_request.getReportingInterval()) {
             case 0: // monthly
                 processMonthlyResults(rs);
                  break;
              case 1: // weekly
                  processWeeklyResults(rs);
                  break;
             case 2: // daily
                 processDailyResults(rs);
                  break;
              case 3: // hourly
                  processHourlyResults(rs);
                  break;
              case 4: // half-hourly
                  processHalfHourResults(rs);
                  break;
              case 5: // quarter-hourly
                  processQuarterHourResults(rs);
                  break;
             // buildSql throws first for an unrecognized interval, so this branch fires only if
             // the two switches stop matching.
             default:
                 String msg = "DataAvailabilityInstanceReporter.processResult: unrecognized interval - "
                         + _request.getReportingInterval();
                 _logger.error(msg);
                 throw new IllegalStateException(msg);
          }
        return null;
    }
    
    
    /**
     * Returns the template for the reporting interval with key expression, instance table,
     * availability table and frequency seconds inserted as text; the bind parameters are left for
     * the caller to bind.
     */
    protected String buildSql(Connection c) throws LocalizedException
    {
        String sql = null;
        switch(_request.getReportingInterval()) {
           case 0: // monthly
               sql = MONTHLY_SQL_TEMPLATE;
               break;
            case 1: // weekly
                sql = WEEKLY_SQL_TEMPLATE;
                break;
           case 2: // daily
               sql = DAY_SQL_TEMPLATE;
               break;
            case 3: // hourly
                sql = HOUR_SQL_TEMPLATE;
                break;
            case 4: // half-hourly
                sql = HALF_HOUR_SQL_TEMPLATE;
                break;
            case 5: // quarter-hourly
                sql = QTR_HOUR_SQL_TEMPLATE;
                break;
           default:
               String msg = "DataAvailabilityInstanceReporter.buildSql: unrecognized interval - "
                       + _request.getReportingInterval();
               _logger.error(msg);
               throw new IllegalStateException(msg);
        }
        sql = sql.replaceAll("@fullkey@", getFullKeySelector(c)).replaceAll(
                "@instance_table@", getInstanceTableName(c)
                );
        // The availability table name must be non-empty, otherwise an IllegalStateException ends
        // the report.
        String availabilityTableName = GetAvailabilityTableNameDAO.execute(c, _entityName);
        if (availabilityTableName == null || availabilityTableName.length() == 0) {
            String msg = "DataAvailabilityInstanceReporter.buildSql: could not find availability table name for entity " +
                _entityName; 
            _logger.error(msg);
            throw new IllegalStateException(msg);
        }
        // The interval is the frequency in seconds, e.g. 900 for quarter-hourly data, which
        // becomes 3600/900 = 4 slots per hour in the templates.
        return sql.replaceAll("@availability_table@", availabilityTableName).replaceAll(
                "@interval@", new Long(_freq.getSeconds()).toString());
    }
    
    
    //  Builds a row with default segments for each instance key
    //  of the requested data source.
    @Override
    protected void prepareRows(Connection c) throws LocalizedException
    {
        // Lists the key of every instance of the active, undeleted data source with no time
        // filter, so keys with no available records in the range still get a row.
        String sql = 
            "SELECT @fullkey@ fullkey\n" +
            "  FROM @instance_table@ inst,\n" +
            "       pe_datasource ds\n" +
            " WHERE inst.datasource_id = ds.datasource_id\n" +
            "   AND ds.datasource_name = @datasource_name\n" +
            "   AND ds.deleted = 'N'\n" +
            "   AND ds.active = 'Y'\n";
        sql = sql.replaceAll("@fullkey@", getFullKeySelector(c)).replaceAll("@instance_table@", getInstanceTableName(c));
        WmSqlQuery query = new WmSqlQuery(sql);
        query.bind("datasource_name", _datasourceSpec.getName());
        query.execute(c, new WmSqlResultProcessor() {
            public Object processResult(ResultSet rs) throws SQLException
            {
                // A key shared by several instances maps to one row; later duplicates are skipped.
                while (rs.next()) {
                    String fullKey = rs.getString(FULLKEY_TAG);
                    if (_rowMap.get(fullKey) == null) {
                        // buildRow's checked LocalizedException cannot pass through processResult,
                        // which declares only SQLException, so it is rethrown unchecked with the
                        // localized message.
                        try {
                            _rowMap.put(fullKey, _rowBuilder.buildRow(fullKey, _request.getEntity(), fullKey));
                        } catch (LocalizedException e) {
                            throw new LocalizedRuntimeException(e.getLocalizedMessage());
                        }
                    }
                }
                return null;
            }
        });

    }
    
    
    /**
     * For each result row whose key was seeded and whose month start lies between the row
     * builder's start and end, the segment index is the month difference from diffMonths. The
     * segment gets an availability flag from mapAvailable and keeps the raw fraction beside it.
     */
    protected void processMonthlyResults(ResultSet rs) throws SQLException
    {
        DataAvailabilityRowSegment seg = null;
        int monthIndex;
        Timestamp tstamp;
        String fullKey;
        DataAvailabilityRow row;
        Timestamp startTime = _rowBuilder.getStartTime();
        Timestamp endTime = _rowBuilder.getEndTime();
        float pct;
        while (rs.next()) {
            fullKey = rs.getString(FULLKEY_TAG);
            tstamp = rs.getTimestamp(TSTAMP_TAG);
            pct = rs.getFloat(PCT_TAG);
            row = _rowMap.get(fullKey);
            if (row != null && WmTimeUtil.between(tstamp, startTime, endTime)) {
                monthIndex = WmTimeUtil.diffMonths(tstamp, startTime);
                seg = row.getSegments()[monthIndex];
                seg.setAvailability(mapAvailable(pct));
                seg.setPercentDataAvailable(pct);
            }
        }
    }
    
    
    /**
     * Same mapping as the monthly case, indexed by whole weeks from the start through diffWeeks;
     * the SQL already aligns each bucket to data_start's weekday.
     */
    protected void processWeeklyResults(ResultSet rs) throws SQLException
    {
        DataAvailabilityRowSegment seg = null;
        int weekIndex;
        Timestamp tstamp;
        String fullKey;
        DataAvailabilityRow row;
        Timestamp startTime = _rowBuilder.getStartTime();
        Timestamp endTime = _rowBuilder.getEndTime();
        float pct;
        
        while (rs.next()) {
            fullKey = rs.getString(FULLKEY_TAG);
            tstamp = rs.getTimestamp(TSTAMP_TAG);
            pct = rs.getFloat(PCT_TAG);
            row = _rowMap.get(fullKey);
            if (row != null && WmTimeUtil.between(tstamp, startTime, endTime)) {
                weekIndex = WmTimeUtil.diffWeeks(tstamp, startTime);
                seg = row.getSegments()[weekIndex];
                seg.setAvailability(mapAvailable(pct));
                seg.setPercentDataAvailable(pct);
            }
        }
    }


    
    /**
     * Indexes by calendar days from the start through diffCalendarDays; rows for unseeded keys or
     * dates outside start and end are ignored.
     */
    protected void processDailyResults(ResultSet rs) throws SQLException
    {
        DataAvailabilityRowSegment seg = null;
        int dayIndex;
        Timestamp tstamp;
        String fullKey;
        DataAvailabilityRow row;
        Timestamp startTime = _rowBuilder.getStartTime();
        Timestamp endTime = _rowBuilder.getEndTime();
        float pct;
        while (rs.next()) {
            fullKey = rs.getString(FULLKEY_TAG);
            tstamp = rs.getTimestamp(TSTAMP_TAG);
            pct = rs.getFloat(PCT_TAG);
            row = _rowMap.get(fullKey);
            if (row != null && WmTimeUtil.between(tstamp, startTime, endTime)) {
                dayIndex = WmTimeUtil.diffCalendarDays(tstamp, startTime);
                seg = row.getSegments()[dayIndex];
                seg.setAvailability(mapAvailable(pct));
                seg.setPercentDataAvailable(pct);
            }
        }
    }


    /**
     * Buckets stamped exactly at the end time are skipped before the range check. The index is the
     * seconds from start divided by 3600, e.g. a 05:00 bucket with a 00:00 start gives 18000/3600
     * = 5.
     */
    protected void processHourlyResults(ResultSet rs) throws SQLException
    {
        DataAvailabilityRowSegment segs[];
        DataAvailabilityRowSegment seg = null;
        int hourIndex;
        Timestamp tstamp;
        String fullKey;
        DataAvailabilityRow row;
        Timestamp startTime = _rowBuilder.getStartTime();
        Timestamp endTime = _rowBuilder.getEndTime();
        float pct;
        while (rs.next()) {
            fullKey = rs.getString(FULLKEY_TAG);
            tstamp = rs.getTimestamp(TSTAMP_TAG);
            pct = rs.getFloat(PCT_TAG);
            if (!tstamp.equals(endTime)) {
                row = _rowMap.get(fullKey);
                if (row != null) {
                    segs = row.getSegments();
                    if (WmTimeUtil.between(tstamp, startTime, endTime)) {
                        hourIndex = (int)(WmTimeUtil.diffSeconds(tstamp, startTime)/3600L);
                        seg = segs[hourIndex];
                        seg.setAvailability(mapAvailable(pct));
                        seg.setPercentDataAvailable(pct);
                    }
                }
            }
        }
    }



    protected void processHalfHourResults(ResultSet rs) throws SQLException
    {
        DataAvailabilityRowSegment segs[];
        DataAvailabilityRowSegment seg = null;
        int halfHourIndex;
        Timestamp tstamp;
        String fullKey;
        int avail;
        DataAvailabilityRow row;
        Timestamp startTime = _rowBuilder.getStartTime();
        Timestamp endTime = _rowBuilder.getEndTime();
        float pct;
  
        // Resolved once before the loop, so an unsupported frequency throws here even when the
        // result set is empty.
        final int freqType = getFrequencyType();
        
        while (rs.next()) {
            fullKey = rs.getString(FULLKEY_TAG);
            tstamp = rs.getTimestamp(TSTAMP_TAG);
            pct = rs.getFloat(PCT_TAG);

            // skip final record batch 
            if (tstamp.equals(endTime))
                continue;

            row = _rowMap.get(fullKey);
            if (row != null) {
                avail = mapAvailable(pct);   
                segs = row.getSegments();
                switch(freqType) {
                    case HOURLY_FREQ_ID:
                        // Hourly data is handed to the adapter together with the precomputed
                        // availability flag instead of being indexed directly.
                        adaptHourlyFreqToHalfHourSegments(segs, tstamp, startTime, endTime, pct, avail);
                        break;
                    // Reached for half- and quarter-hourly data, as getFrequencyType throws for
                    // anything else. The index is seconds from start divided by 1800, e.g. a 01:30
                    // bucket with a 00:00 start gives 5400/1800 = 3.
                    default:
                        if (WmTimeUtil.between(tstamp, startTime, endTime)) {
                            halfHourIndex = (int)(WmTimeUtil.diffSeconds(tstamp, startTime)/1800L);
                            seg = segs[halfHourIndex];
                            seg.setAvailability(mapAvailable(pct));
                            seg.setPercentDataAvailable(pct);
                        }                               
                }
            }
        }
    }
    
    
    /**
     * Hourly and half-hourly data go to the matching adapters, which get both the raw fraction and
     * its mapAvailable result; only quarter-hourly data is indexed directly.
     */
    protected void processQuarterHourResults(ResultSet rs) throws SQLException
    {
        DataAvailabilityRowSegment segs[];
        DataAvailabilityRowSegment seg = null;
        int qtrHourIndex;
        Timestamp tstamp;
        String fullKey;
        int avail;
        DataAvailabilityRow row;
        Timestamp startTime = _rowBuilder.getStartTime();
        Timestamp endTime = _rowBuilder.getEndTime();
        float pct;
    
        final int freqType = getFrequencyType();
        
        while (rs.next()) {
            fullKey = rs.getString(FULLKEY_TAG);
            tstamp = rs.getTimestamp(TSTAMP_TAG);
            pct = rs.getFloat(PCT_TAG);

            // skip final record batch 
            if (tstamp.equals(endTime))
                continue;


            row = _rowMap.get(fullKey);
            if (row != null) {
                avail = mapAvailable(pct);   
                segs = row.getSegments();
                // The three cases cover every value getFrequencyType can return, so no default is
                // needed.
                switch(freqType) {
                    case HOURLY_FREQ_ID:
                        adaptHourlyFreqToQtrHourSegments(segs, tstamp, startTime, endTime, pct, avail);
                        break;

                    case HALF_HOURLY_FREQ_ID:
                        adaptHalfHourFreqToQtrHourSegments(segs, tstamp, startTime, endTime, pct, avail);
                        break;

                    case QTR_HOURLY_FREQ_ID:
                        if (WmTimeUtil.between(tstamp, startTime, endTime)) {
                            // Index is seconds from start divided by 900, e.g. a 00:45 bucket with
                            // a 00:00 start gives 2700/900 = 3.
                            qtrHourIndex = (int)(WmTimeUtil.diffSeconds(tstamp, startTime)/900L);
                            seg = segs[qtrHourIndex];
                            seg.setAvailability(mapAvailable(pct));
                            seg.setPercentDataAvailable(pct); 
                        }                                                            
                 }
            }
        }
    }


    
    /**
     * Joins the instance key columns into one string expression with '-' between values: fields A
     * and B give inst.A||'-'||inst.B, and a single field gives inst.A. Caching in _fullKey means
     * the key fields are fetched once and both queries use the same expression.
     */
    private String getFullKeySelector(Connection c) throws LocalizedException
    {
        if (_fullKey == null) {
            WmEnterpriseField[] keyFields = getEntityKeyFields(c);
            StringBuffer buff = new StringBuffer();
            int count = 0;
            for(int i=0; i < keyFields.length; i++) {
                buff.append("inst.").append(keyFields[i].getFieldName());
                ++count;
                // The separator goes only between fields, never after the last one.
                if (i < keyFields.length-1)
                    buff.append("||'-'||");
            }
            _fullKey = buff.toString();
        }
        return _fullKey;
    }
    

    /**
     * Looks up the instance table once and caches it; a null or empty name throws
     * IllegalStateException on every call, because the check runs outside the cache test.
     */
    String getInstanceTableName(Connection c) throws LocalizedException
    {
        if (_instanceTableName == null) {
            _instanceTableName = GetInstanceTableNameDAO.execute(c, _entityName);
        }
        if (_instanceTableName == null || _instanceTableName.length() == 0) {
            String msg = "DataAvailabilityInstanceReporter.buildSql: could not find instance table name for entity " +
                _entityName; 
            _logger.error(msg);
            throw new IllegalStateException(msg);
        }
        return _instanceTableName;
    }
    
    
    /**
     * Uses the entity's dimension key fields as the instance key; an entity with none throws
     * availability.no_key_mappings naming the data source and entity.
     */
    private WmEnterpriseField[] getEntityKeyFields(Connection c) throws LocalizedException
    {
        WmEnterpriseFieldApi fieldApi = new WmEnterpriseFieldApi();
        WmApiEntity entity = new WmApiEntity(_entityName);
        WmEnterpriseField[] dimKeyFields = fieldApi.getDimensionKeyFields(c, entity);
        if (dimKeyFields == null || dimKeyFields.length == 0)
            throw new LocalizedException("availability.no_key_mappings",
                _datasourceSpec.getName(), _entityName);
        return dimKeyFields;
    }
    
    
    
    /**
     * Reads the active, deleted and local flags of the pe_datasource row with the given name. No
     * row throws availability.unknown_datasource. Otherwise active must be 'Y' and deleted and
     * local must not be 'Y'; a null flag counts as not 'Y', so a null active flag also fails with
     * availability.invalid_datasource.
     */
    private void validateDataSourceName(Connection c, String name) throws LocalizedException
    {
        WmSqlQuery sql = new WmSqlQuery(
            "SELECT active, deleted, local\n" +
            "  FROM pe_datasource\n" +
            " WHERE datasource_name = @datasource_name");
        sql.bind("datasource_name", name);
        String[] flags = (String[])sql.execute(c, new WmSqlResultProcessor() {
            public Object processResult(ResultSet rs) throws SQLException
            {
                String[] flags = null;
                // Only the first matching row is read; a null array tells the caller that no row
                // matched.
                if (rs.next()) {
                    flags = new String[3];
                    flags[0] = rs.getString(1);
                    flags[1] = rs.getString(2);
                    flags[2] = rs.getString(3);
                }
                return flags;
            }
        });
        if (flags == null)
            throw new LocalizedException("availability.unknown_datasource", name);
        
        boolean active = "Y".equals(flags[0]);
        boolean deleted = "Y".equals(flags[1]);
        boolean local = "Y".equals(flags[2]);
        if (!active || deleted || local)
            throw new LocalizedException("availability.invalid_datasource", name);
    }




    /**
     * Returns an int that represents the 'bucketized' enterprise data frequency
     * (hourly, half-hourly or quarter-hourly), or throws if the frequency
     * can't be bucketized.
     */
    protected int getFrequencyType()
    {
        // Checks run hourly, then 30-minute, then 15-minute, and the first match wins; the initial
        // 0 is never returned because the last branch throws.
        int freqType = 0;
        if (_freq.isHourly()) {
            freqType = HOURLY_FREQ_ID;
        }
        else if (_freq.is30Minute()) {
            freqType = HALF_HOURLY_FREQ_ID;
        }
        else if (_freq.is15Minute()) {
            freqType = QTR_HOURLY_FREQ_ID;
        }
        else {
            _logger.error("Error: Data Availability could not be determined due to unsupported enterprise data frequency (" + _freq.getFrequencyTag() + ")"); 
            throw new LocalizedRuntimeException("availability.unsupported_enterprise_frequency");
        }
        return freqType;
    }



}
