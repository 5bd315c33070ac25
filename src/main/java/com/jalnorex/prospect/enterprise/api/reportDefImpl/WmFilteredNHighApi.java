/*
 * Reads, writes and deletes the filtered-N-high settings of report definitions. Reads select from
 * the pe_report_fnh_vw view and turn each row into a WmFilteredNHigh through makeFNH, which
 * depends on the column order in FIELDS. Writes go through pe_report stored procedures keyed by
 * the report id. Every method works on a connection the caller supplies, passes SQLException to a
 * helper handler and closes its statement (and result set) in finally. getAllFNH and getFNH simply
 * delegate to the local variants.
 */
package com.jalnorex.prospect.enterprise.api.reportDefImpl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.common.util.sql.PreparedStatementWrapper;
import com.jalnorex.prospect.enterprise.api.WmCommonField;
import com.jalnorex.prospect.enterprise.api.impl.WmApiUtil;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmFilteredNHigh;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefPk;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefValue;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

import org.apache.log4j.Logger;

public class WmFilteredNHighApi
{
    protected final Logger _logger = LogHelper.getLogger(getClass());
    
    /**
     * The column order here must match the order in which makeFNH reads columns: field name,
     * entity name, frequency, maximum, filter count, factor.
     */
    protected static final String FIELDS = 
    	"field_name" + ", entity_name" +
    	", frequency_id" +
    	", maximum" +
    	", filter_count" +
    	", factor";
    
    /**
     * Reads six consecutive columns starting at nextCol, so callers pass the index of the first
     * FIELDS column. For example, with nextCol 2 it reads columns 2 through 7.
     */
    protected final WmFilteredNHigh makeFNH(
    		ResultSet rs, int nextCol) throws SQLException
    {
	    WmCommonField thisField = new WmCommonField();
		
        // The field name is read first because it precedes entity_name in FIELDS. Reordering these
        // reads would swap the two values.
        String lFieldName = rs.getString(nextCol++);
        
        thisField.setEntityName(rs.getString(nextCol++));
    	thisField.setFieldName(lFieldName);
    	
    	WmFilteredNHigh thisFNH = new WmFilteredNHigh();
    	
		thisFNH.setField(thisField);
		thisFNH.setFrequencyId(rs.getInt(nextCol++));
		thisFNH.setMaximum(rs.getInt(nextCol++));
		thisFNH.setFilterCount(rs.getInt(nextCol++));
		thisFNH.setFactor(rs.getFloat(nextCol++));

		return thisFNH;
    }
    
	//----------------------------------------------------------------------

    public void deleteFNH(Connection conn, WmReportDefPk pk)
        throws LocalizedException
    {
    	CallableStatement cstmt = null;
        
        try
        {
            long startTimeCall = System.currentTimeMillis();
            
            // Deletes by report id only, so whatever rows the procedure removes for that report go
            // together.
            cstmt = conn.prepareCall(
                "{ call pe_report.deleteFNH( ? ) }");
            
            cstmt.setInt(1, pk.getId());
                
            cstmt.execute();
            
            int dbCallTime = (int)(System.currentTimeMillis() - startTimeCall);
            _logger.debug("deleteFNH : dbCall (ms): " + dbCallTime);
        }
        catch (SQLException e)
        {   
            WmApiUtil.handleUnexpectedSQLException("deleteFNH : ", e, _logger);
        }
        finally
        {
            WmSqlUtil.closeStatement(cstmt);
        }
    }

    //----------------------------------------------------------------------

    public final void updateFNH(
        Connection conn, 
        WmFilteredNHigh fnh, 
        WmReportDefPk pk)
            throws LocalizedException
    {
    	PreparedStatementWrapper pstmt = new PreparedStatementWrapper();

    	try
        {
            long startTimeCall = System.currentTimeMillis();

            // The parameter order differs from FIELDS: report id, field name, entity name,
            // maximum, filter count, factor, then frequency id last. fnh.getField() must not be
            // null, or the setString calls throw a NullPointerException.
            pstmt.setPreparedStatement(conn.prepareCall(
                "{ call pe_report.updateFNH( ?, ?, ?, ?, ?, ?, ? ) }"));

            pstmt.setInt(1, pk.getId());
        	pstmt.setString(2, fnh.getField().getFieldName());
            pstmt.setString(3, fnh.getField().getEntityName());
            pstmt.setInt(4, fnh.getMaximum());
            pstmt.setInt(5, fnh.getFilterCount());
            pstmt.setFloat(6, fnh.getFactor());
            pstmt.setInt(7, fnh.getFrequencyId());

            pstmt.execute();

            int dbCallTime = (int)(System.currentTimeMillis() - startTimeCall);
            _logger.debug("updateFNH : dbCall (ms): " + dbCallTime);
        }
        catch (SQLException e)
        {   
        	
            // The SQL text, the wrapper holding the bound values and the fnh object are handed to
            // the handler along with the exception.
            WmApiExceptionHandlers.filterNHighSQLException(_logger, "updateFNH : ", e,
                    "{ call pe_report.updateFNH( ?, ?, ?, ?, ?, ?, ? ) }", pstmt, fnh);

        }
        finally
        {
        	WmSqlUtil.closeStatement(pstmt);
        } 
    }
    //----------------------------------------------------------------------

    public final void getAllLocalFNH(Connection conn, HashMap fnhHM) throws LocalizedException
    {
    	PreparedStatement pstmt = null;
    	ResultSet rs = null;

    	try
    	{
    		long startTimeCall = System.currentTimeMillis();
    	
    		// One unfiltered scan of the view serves every report at once. The report_id column
    		// comes first so each row can be routed to its report.
    		pstmt = conn.prepareStatement(
    				"SELECT report_id, " + FIELDS + " FROM pe_report_fnh_vw");
            
    		rs = pstmt.executeQuery();
    	
    		while (rs.next())
    		{
    			int thisReportId = rs.getInt(1);
    			// The lookup key is a fresh WmReportDefPk built from the row's id, so an entry is
    			// found only if fnhHM holds a key equal to it. Rows for reports that are not in
    			// the map are skipped.
    			WmReportDefValue lReport = (WmReportDefValue)
                	fnhHM.get(new WmReportDefPk(thisReportId));

                if (lReport != null)
                {
    				// Offset 2 skips the leading report_id column. If several rows share one
    				// report id, setFilteredNHigh is called once for each of them.
    				lReport.setFilteredNHigh(makeFNH(rs, 2));
                }
    		}
    	}
    	catch (SQLException e)
    	{   
    		_logger.debug("getAllFNH: SELECT report_id, " + FIELDS + " FROM pe_report_fnh_vw" + "\nSQL Exception: " + e.getMessage());
    		WmApiUtil.handleUnexpectedSQLException("getAllFNH: ", e, _logger);
    	}
    	finally
    	{
    		WmSqlUtil.closeObjects(pstmt, rs);
    	}
    }

    //----------------------------------------------------------------------

    public final WmFilteredNHigh getLocalFNH(
            Connection conn,
            WmReportDefPk pk) throws LocalizedException
    {	
    	WmFilteredNHigh fnh = null;
  	    PreparedStatement pstmt = null;	    
  	    ResultSet rs = null;

  	    try
  	    {
  		    long startTimeCall = System.currentTimeMillis();

  		    pstmt = conn.prepareStatement(
  		        "SELECT " + FIELDS + "\n FROM pe_report_fnh_vw \n WHERE report_id = ?\n");

  		    pstmt.setInt(1, pk.getId());
  		        
  		    rs = pstmt.executeQuery();

  		    // Only the first matching row is read. When the view has no row for the report, fnh
  		    // stays null and null is returned.
  		    if (rs.next())
  		    {
  		    	fnh = makeFNH(rs, 1);
  		    	// valid() is called on the freshly built object before it is returned.
  		    	fnh.valid();
  		    }

  		    int dbCallTime = (int)(System.currentTimeMillis() - startTimeCall);
  		    _logger.debug("getFNH : dbRead (ms): " + dbCallTime);
  	    }
  	    catch (SQLException e)
  	    {   
  		    WmApiUtil.handleUnexpectedSQLException("getFNH : ", e, _logger);
  	    }
  	    finally
  	    {
  		    WmSqlUtil.closeObjects(pstmt, rs);
  	    }

  	return fnh;
    }
    
    /**
     * GetAllFNH
     * 
     * @param conn - the database connection
     * @param fnhHM - the Filtered N High HashMap to which instances of Filtered N High will be added.
     * 
     * Notice the values in fnhHM are updated with 'filtered N High' instances.
     */
    public void getAllFNH(
    		Connection conn,
	        HashMap fnhHM)
	            throws LocalizedException
    {
     // Since the FNH List is empty here just call the aggregate version
        // to populate the appropriate entry.
    	getAllLocalFNH(conn, fnhHM);
    }

    /**
     * Gets the Filtered N High value for a given report.
     * 
     * @param conn the database connection.
     * @param pk the primary key for the requested report.
     * @return the reader Filtered N High instance, or null if none exists.
     * @throws LocalizedException
     */
    public WmFilteredNHigh getFNH(Connection conn, WmReportDefPk pk) 
        throws LocalizedException
    {
        // Just use the local version
    	return getLocalFNH(conn, pk);
    }
}
