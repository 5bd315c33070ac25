/*
 * Reads, writes and deletes the non-stored busy hour settings of report definitions over JDBC.
 * Reads select the shared column list from the pe_report_bh_vw view and pass each row to makeNSBH,
 * which builds the busy hour from consecutive columns in a fixed order. Writes and deletes call
 * stored procedures in the pe_report package. Each method prepares its own statement on the
 * caller's connection, closes only that statement and result set in a finally block, and passes
 * SQL failures to shared handlers. getAllBusyHours and getBusyHour only delegate to the local
 * variants.
 */
package com.jalnorex.prospect.enterprise.api.reportDefImpl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.common.util.sql.PreparedStatementWrapper;
import com.jalnorex.prospect.enterprise.api.WmApiEntity;
import com.jalnorex.prospect.enterprise.api.WmCommonField;
import com.jalnorex.prospect.enterprise.api.impl.WmApiUtil;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmBusyHour;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmNonStoredBH;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefPk;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefValue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

import org.apache.log4j.Logger;

public class WmBusyHourApi
{

    protected final Logger _logger = LogHelper.getLogger(this.getClass());

    /**
     * The column order must match what makeNSBH reads: cluster entity name, field name, field
     * entity name, frequency id, percentile. The leading and trailing spaces let it sit between
     * SELECT and FROM without extra separators.
     */
    protected static final String LOCALFIELDS =
        " entity_name, field_name, field_entity_name, \n" +
        " frequency_id, percentile ";
    
    /**
     * Reads five consecutive columns starting at columnIdx and returns a busy hour whose field
     * comes from the second and third of them. For example, with columnIdx 2 it reads columns 2 to
     * 6.
     */
    protected final WmNonStoredBH makeNSBH(ResultSet rs, int columnIdx) throws SQLException
    {
        WmNonStoredBH bh = null;
        WmCommonField field;

        try 
        {
            String entityName = rs.getString(columnIdx++);
            WmApiEntity clusterEntity = new WmApiEntity(entityName);

            field = new WmCommonField();
            String fieldName = rs.getString(columnIdx++);
            String fieldEntityName = rs.getString(columnIdx++);

            field.setFieldName(fieldName);
            field.setEntityName(fieldEntityName);
            bh = new WmNonStoredBH(field);

            bh.setClusterEntity(clusterEntity);
            bh.setFrequencyId(rs.getInt(columnIdx++));
            bh.setPercentile(rs.getInt(columnIdx++)); 
            
        }
        catch(SQLException e)
        {
            // The index is incremented while the argument is evaluated, before the getter runs, so
            // columnIdx - 1 is the column whose read failed.
            _logger.warn("Error while reading column " + (columnIdx -1));
            throw e;
        }
        return bh;
    }
    
    /**
     * Deletes the busy hour of a report definition from the database.
     * 
     * @param c Connection to the data source
     * @param pk Primary key of the report definition the stored
     * procedure is being called for
     */
    public void deleteBusyHour(Connection c, WmReportDefPk pk)
        throws LocalizedException
    { 
        PreparedStatementWrapper cs = null;
        // These timestamps only feed the debug timing message after the call succeeds.
        long start = 0, end = 0;     
        
        try 
        {   
            start = System.currentTimeMillis();
            cs = new PreparedStatementWrapper(c.prepareCall("{ call pe_report.deleteBusyHour(?) }"));

            // The procedure takes only the report id, so every busy hour row for that report is
            // affected.
            cs.setInt(1, pk.getId());
            cs.execute();
            
            end = System.currentTimeMillis();
            _logger.debug("deleteBusyHour: dbCall (ms): " + ((int) (end - start)));
        }
        catch(SQLException e) 
        {  
            WmApiExceptionHandlers.reportDefPkSQLException(_logger, "deleteBusyHour: ", e, "{ call pe_report.deleteBusyHour(?) }", cs);
        } 
        finally {
            WmSqlUtil.closeStatement(cs);
        }   
    }

    /**
     * Reads the busy hours of all reports and sets each on the
     * matching report definition in the map.
     *
     * @param c Connection to the data source
     * @param hm report definitions keyed by their primary key
     */

    public final void getAllLocalBusyHours(Connection c, HashMap hm)
            throws LocalizedException
    {
        PreparedStatement ps = null;
        ResultSet rs = null;
        int key = 1;
        String sql = "SELECT " +
            "report_id, " + LOCALFIELDS +
            "FROM pe_report_bh_vw";

        try
        {
            ps = c.prepareStatement(sql);
            rs = ps.executeQuery();
            WmReportDefValue rdv;
            WmReportDefPk reportId;

            while(rs.next())
            {
                // The key is reset on every row so that report_id is always column 1 and the busy
                // hour columns start at column 2.
                key = 1;
                reportId = new WmReportDefPk(rs.getInt(key++));
                // Rows whose report id has no entry in the map are skipped, so reports missing
                // from the map keep their current busy hour.
                rdv = (WmReportDefValue) hm.get(reportId);
                if(rdv != null){
                    WmNonStoredBH bh = makeNSBH(rs, key);
                    rdv.setBusyHour(bh); 
                }
            }
        }
        catch(SQLException ce)
        {   
            WmSqlUtil.handleUnexpectedSQLException("getAllBusyHours: ", ce, sql, _logger);
        }
        finally
        {
            WmSqlUtil.closeObjects(ps, rs);
        }
    }

    /**
     * Returns null when the view has no row for the report. If several rows match, only the first
     * is used.
     */
    public final WmBusyHour getLocalBusyHour(Connection c, WmReportDefPk reportId)
        throws LocalizedException
    {
        PreparedStatementWrapper ps = null;
        ResultSet rs = null;
        WmBusyHour bh = null;
        String sql = "SELECT " + 
            LOCALFIELDS +
            "FROM pe_report_bh_vw " +
            "WHERE report_id = ?";
        try
        {
            ps = new PreparedStatementWrapper(c.prepareStatement(sql));
            ps.setInt(1, reportId.getId());
            rs = ps.executeQuery();
            if(rs.next())
            {
                bh = makeNSBH(rs, 1);
                bh.valid();
            }
        }
        catch(SQLException ce)
        {
            WmSqlUtil.handleUnexpectedSQLException("getBusyHour: ", ce, sql, ps, _logger);
        }
        finally
        {
            WmSqlUtil.closeObjects(ps, rs);
        }
        return bh;
    }
    
    public final void updateBusyHour(Connection c, WmNonStoredBH bh, WmReportDefPk reportId)
        throws LocalizedException
    {
        // The wrapper is created before the try block so that cs is never null when the catch and
        // finally blocks use it.
        PreparedStatementWrapper cs = new PreparedStatementWrapper();
        bh.valid();
        long start = 0, end = 0;    

        try
        {
            start = System.currentTimeMillis();
            cs.setPreparedStatement(c.prepareCall("{ call pe_report.updateNonStoredBusyHour(?, ?, ?, ?, ?, ?) }"));

            // The parameter order differs from LOCALFIELDS. Here it is report id, field name,
            // field entity name, cluster entity name, frequency and percentile, while the view
            // lists the cluster entity first.
            cs.setInt(1, reportId.getId());
            cs.setString(2, bh.getField().getFieldName());
            cs.setString(3, bh.getField().getEntityName());
            cs.setString(4, bh.getClusterEntity().getEntityName());
            cs.setInt(5, bh.getFrequencyId());
            cs.setInt(6, bh.getPercentile()); 
            cs.execute();
            
            end = System.currentTimeMillis();
            _logger.debug("updateBusyHour: dbCall (ms): " + ((int) (end - start)));           
        }
        catch(SQLException e) 
        {
            // The report name is looked up on the same connection only on this error path, so the
            // handler can name the report.
            WmApiExceptionHandlers.busyHourSQLException(_logger, "updateBusyHour: ", e, bh, WmApiUtil.getReportName(c, reportId, _logger), null, "{ call pe_report.updateNonStoredBusyHour(?, ?, ?, ?, ?, ?) }", cs);
        } 
        finally 
        {
            WmSqlUtil.closeStatement(cs);
        }
    }


    
    public final void updateBusyHour(Connection c, WmBusyHour bh, WmReportDefPk reportId)
        throws LocalizedException
    {
        // Only the non-stored kind is written. Any other subtype, and a null busy hour, is logged
        // as an error and returns without writing or throwing.
        if (bh instanceof WmNonStoredBH) {
            this.updateBusyHour(c, (WmNonStoredBH) bh, reportId);
        } else {
            _logger.error("Unknown busy hour.");
        }
    }

    /**
     * Delegates unchanged, so the map is filled only from the local view.
     */
    public void getAllBusyHours(Connection c, HashMap hm)
        throws LocalizedException
    {
        this.getAllLocalBusyHours(c, hm);
    }

    /**
     * Delegates unchanged and, like the local variant, returns null when no busy hour is stored.
     */
    public WmBusyHour getBusyHour(Connection c, WmReportDefPk reportId)
        throws LocalizedException
    {
        return this.getLocalBusyHour(c, reportId);
    }
}
