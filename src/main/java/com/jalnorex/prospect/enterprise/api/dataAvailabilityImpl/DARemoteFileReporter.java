/*
 * Runs a data availability report over remote file types. prepareRows creates one row per file
 * type in _rowMap, the subclass's buildSql supplies the query, and getReport binds the date range,
 * executes the query, then filters and sorts the rows. The constructor fetches an optional
 * vendor-specific SQL fragment, which subclasses add to their queries when queryExists is true.
 */
package com.jalnorex.prospect.enterprise.api.dataAvailabilityImpl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.DeploymentProps;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.common.util.sql.WmSqlQuery;
import com.jalnorex.common.vendor.action.VendorSpecificActionFactory;
import com.jalnorex.prospect.enterprise.api.WmFileType;
import com.jalnorex.prospect.enterprise.api.client.DataAvailabilityRequest;
import com.jalnorex.prospect.enterprise.api.client.DataAvailabilityRow;
import com.jalnorex.prospect.enterprise.api.dao.GetRemoteFileTypesDAO;

import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Iterator;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * This class is part of the data availability reporter for files that are
 * single file per entity.
 */
public abstract class DARemoteFileReporter
     extends DARemoteReporter
{
    /**
     * SimpleDateFormat is not thread-safe and this instance is shared by all reporters, so
     * getReport formats dates while holding a lock on it.
     */
    protected static final SimpleDateFormat DATE_FORMATTER = new SimpleDateFormat("yyyy-MM-dd");
    private static Logger logger = Logger.getLogger(DARemoteFileReporter.class);
    private String VENDOR_SPECIFIC_QUERY = "";
    protected boolean queryExists = false;
 
    public DARemoteFileReporter(DataAvailabilityRequest request) 
    {
        super(request);
        
        try
        {
            VENDOR_SPECIFIC_QUERY = 
                (String) VendorSpecificActionFactory.getInstance().getAction("vendor.da_necf_cdf_query.action").execute(null);
            logger.debug("Retrieved NECF CDF Query \n" + VENDOR_SPECIFIC_QUERY);
        }
        catch (Exception e)
        {
            // the vendor action is optional; the query stays empty
            if (DeploymentProps.isMotorolaAEMS())
            {
                logger.warn("No Action for NECF_DCF_QUERY retrieval");
            }
        }
        // queryExists is false for an empty or whitespace-only fragment, including when the vendor
        // action failed; subclasses then append nothing.
        queryExists = StringUtils.isNotBlank(getVendorSpecificQuery());
    }
    
    @Override
    public DataAvailabilityRow[] getReport(Connection connection)
        throws
            LocalizedException
    {
        DataAvailabilityRow[] result = null;
        long startTimer = System.currentTimeMillis();
        try
        {
            // load all the file_types we support
            prepareRows(connection); 
            
            String sql = buildSql(connection);
            
            sql = WmSqlUtil.tagSql(sql, WmSqlUtil.getTag("AVAILABILITY"));
            
            WmSqlQuery sqlQuery = new WmSqlQuery(sql);
            synchronized (DATE_FORMATTER) {
                sqlQuery.bind("start_date", DATE_FORMATTER.format(_rowBuilder.getQueryStartTime()));
                sqlQuery.bind("end_date", DATE_FORMATTER.format(_rowBuilder.getQueryEndTime()));
            }
            // The reporter itself is passed to execute along with the connection. processResult in
            // the quarter-hour subclass fills rows already in _rowMap, so prepareRows must run
            // first.
            sqlQuery.execute(connection, this); 
            
            Collection availabilityRows = _rowMap.values();
            if (!availabilityRows.isEmpty())
            {
                if (_request.isRestrictedToRowsWithMissingData())
                {
                    for (Iterator iter = availabilityRows.iterator(); iter.hasNext();)
                    {
                        DataAvailabilityRow row = (DataAvailabilityRow) iter.next();
                        if (!shouldKeepRow(row))
                        {
                            // Removing through the values iterator drops the entry from _rowMap
                            // itself.
                            iter.remove();
                        }
                    }
                }
            }
            
            // An empty map and an empty sorted array both end in a LocalizedException with key
            // availability.no_data; the finally block still logs the elapsed time.
            result = availabilityRows.isEmpty() ? null : sortResults();
            if (result == null || result.length == 0)
            {
                throw new LocalizedException("availability.no_data");
            }
        }
        finally
        {
            long endTimer = System.currentTimeMillis();
            
            _logger.info("RemoteFileReporter: report generated in " + (endTimer - startTimer) + " ms.");
        }
        return result;
    }

    @Override
    protected void prepareRows(Connection connection)
    throws
        LocalizedException
    {
        _rowMap.clear();
        
        // create a reporting row for each remote file type
        Collection reportsList = GetRemoteFileTypesDAO.execute(connection).values();
        if (!reportsList.isEmpty())
        {
            for (Iterator iter = reportsList.iterator(); iter.hasNext();)
            {
                WmFileType aFileType = (WmFileType) iter.next();
                DataAvailabilityRow row = _rowBuilder.buildRow(aFileType.getName(), aFileType, null);
                // Rows are keyed by description, and processResult looks them up by the FILETYPE
                // column, so only rows whose description equals that value receive data. A
                // repeated description replaces the earlier row.
                _rowMap.put(row.getDescription(), row);
            }
        }
    }

    public String getVendorSpecificQuery()
    {
        return VENDOR_SPECIFIC_QUERY;
    }

    protected abstract String buildSql(Connection connection);

}
