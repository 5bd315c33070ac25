package com.jalnorex.prospect.enterprise.api.dataAvailabilityImpl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedRuntimeException;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.common.util.sql.WmSqlQuery;
import com.jalnorex.prospect.enterprise.api.client.DataAvailabilityRequest;
import com.jalnorex.prospect.enterprise.api.client.DataAvailabilityRow;
import com.jalnorex.prospect.enterprise.api.dao.GetRemoteInstancesDAO;

import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Shared flow for the remote instance reporters: build one row per instance, run the subclass
 * query with this object as result handler, then filter and sort the rows.
 */
public abstract class DARemoteInstanceReporter 
    extends DARemoteReporter
{
    /**
     * SimpleDateFormat is not thread-safe, and this static instance is shared by all reporters,
     * so it is used under its own lock.
     */
    private static final SimpleDateFormat DATE_FORMATTER = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Creates a new DARemoteInstanceReporter object.
     *
     * @param request DataAvailabilityRequest
     */
    public DARemoteInstanceReporter(DataAvailabilityRequest request)
    {
        super(request);
    }

    /**
     * Builds the availability rows for the remote instances.
     *
     * @param conn Connection
     *
     * @return DataAvailabilityRow[]
     *
     * @throws LocalizedException
     */
    public DataAvailabilityRow[] getReport(Connection conn)
        throws LocalizedException
    {
        long start = System.currentTimeMillis();
        DataAvailabilityRow[] ret = null;

        try{
            // prep up the rows (includes getting entity ids you need to correlate data)
            prepareRows(conn);

            // build and tag the query
            String unpreppedSql = buildSql(conn);
            // The tag is added to the SQL text before binding, so the @ placeholders have to
            // survive tagging.
            String preppedSql = WmSqlUtil.tagSql(unpreppedSql, WmSqlUtil.getTag("AVAILABILITY"));

            // set up the query
            WmSqlQuery query = new WmSqlQuery(preppedSql);
            // Only the date part is bound, while the SQL parses it with a time format. The range
            // therefore runs from midnight of the start day to one second before midnight of the
            // end day.
            synchronized (DATE_FORMATTER){
                query.bind("start_date", DATE_FORMATTER.format(_rowBuilder.getQueryStartTime()));
                query.bind("end_date", DATE_FORMATTER.format(_rowBuilder.getQueryEndTime()));
            }
            // Upper-cased to match UPPER(wfc.file_type) in the query.
            query.bind("filetype", _request.getFileType().getName().toUpperCase());

            // run the query
            query.execute(conn, this);

            // remove "clean" (ok) entries
            Collection rowList = _rowMap.values();
            // With the missing-data restriction on, rows that shouldKeepRow rejects are removed
            // here through the values view, which also removes them from _rowMap.
            if ((!rowList.isEmpty()) && _request.isRestrictedToRowsWithMissingData()){
                for(Iterator iter = rowList.iterator(); iter.hasNext();){
                    DataAvailabilityRow curRow = (DataAvailabilityRow)iter.next();
                    // remove clean rows
                    if (!shouldKeepRow(curRow)){
                        iter.remove();
                    }
                }
            }

            // return the rows as an array
            ret = rowList.isEmpty() ? null : sortResults();
            // An empty result is reported as a runtime exception, not as an empty array, so
            // callers never get null back.
            if ((ret == null) || (ret.length == 0)){
                throw new LocalizedRuntimeException("availability.no_data");
            }
        }finally{
            // The timing is logged even when the report fails or finds no data.
            _logger.info("RemoteInstanceReporter: report generated in " +
                    (System.currentTimeMillis() - start) + " ms.");
        }

        return ret;
    }

    /**
     * Creates one row per remote instance of the requested file type.
     *
     * @param conn Connection
     *
     * @throws LocalizedException
     */
    protected void prepareRows(Connection conn) 
        throws LocalizedException
    {
        // Cleared so that a reused reporter does not keep rows from an earlier report.
        _rowMap.clear();

        List daShowEnabledEntitiesList = null;
        // Stays null when da_show is not supported. The DAO then gets null in place of an entity
        // list.
        if (isDaShowSupported(conn)){
            daShowEnabledEntitiesList = getDaShowEnabledEntities(conn);
        }

        Collection names = GetRemoteInstancesDAO.execute(
                conn, _request.getFileType().getName().toUpperCase(),
                daShowEnabledEntitiesList);
        if (!names.isEmpty()){
            for(Iterator iter = names.iterator(); iter.hasNext();){
                String name = (String)iter.next();

                // Each row is keyed by its description, which is the instance name passed in here,
                // so query rows are matched to it by FULLKEY.
                DataAvailabilityRow curRow = _rowBuilder.buildRow(name, _request.getFileType(), name);
                _rowMap.put(curRow.getDescription(), curRow);
            }
        }
    }

    /**
     * Builds the availability query for this reporter.
     *
     * @param conn Connection
     *
     * @return String
     */
    protected abstract String buildSql(Connection conn);
}
