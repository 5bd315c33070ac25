package com.jalnorex.prospect.enterprise.api.reportDefImpl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.common.util.sql.PreparedStatementWrapper;
import com.jalnorex.prospect.enterprise.api.impl.WmApiUtil;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmGroupBy;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmGroupByTime;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefPk;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefValue;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportField;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportFieldList;

import java.sql.BatchUpdateException;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * CRUD Group By Fields
 */
public class WmGroupByApi {
    private static Logger _logger = LogHelper.getLogger(WmGroupByApi.class);
    
    /**
     * Adds a list of fields as group by for the given entity name.
     * 
     * @param conn Database connection.
     * @param wmgb The group by holding the fields to add.
     * @param rpkey Identifies the report in the database.
     * @param entityName The entity against which the group by is validated.
     * @throws LocalizedException For invalid report attribute(s).
     */
    public void addGroupByFields(Connection conn, 
                                 WmGroupBy wmgb,    
                                 WmReportDefPk rpkey,
                                 String entityName) throws LocalizedException {
        // List - contains @ least one!
        wmgb.valid(entityName);
        // The validity check above runs before any database work, so an invalid group by never
        // reaches the batch call.
        WmReportField[] wmfields=wmgb.getFields().getFields();
        // Add 
        int field = 0;
        CallableStatement s =null;
        try {
            // One call is prepared and reused for every field; each addBatch snapshots the three
            // bound values, so rebinding them per iteration is required.
            s =  conn.prepareCall("{ call pe_report.addGrouping( ?, ?, ? ) }");
            for (int i = 0; i < wmfields.length; i++) {
                s.setInt(1, rpkey.getId());
                s.setString(2, wmfields[i].getEntityName());
                s.setString(3, wmfields[i].getFieldName());
                // Tracks the last field queued, so a failure raised outside the batch result still
                // names a field when the exception is handled.
                field = i;
                s.addBatch();
            }
            s.executeBatch();
            
        }
        catch (SQLException e) {
            // Loop in order to get the index of the offending field
            if (e instanceof BatchUpdateException){
                BatchUpdateException bex = (BatchUpdateException)e;
                int[] cnts = bex.getUpdateCounts();
                // When the driver reports a count for every queued field, the first EXECUTE_FAILED
                // entry marks the field that was rejected.
                if (cnts.length>=wmfields.length){
                    for (int i = 0; i < cnts.length; i++) {
                        if (cnts[i] == Statement.EXECUTE_FAILED) {
                            field = i;
                            // Found offending field 
                            break;
                        }
                    }
                }else {
                    // The batch stopped at the first failing field.
                    field = cnts.length;
                }
            }
            // The field index is chosen above so the reported error names one concrete field
            // rather than the whole batch.
            WmApiExceptionHandlers.groupBySQLException(_logger, "addGroupByField : ", e, wmfields[field], WmApiUtil.getReportName(conn, rpkey, _logger));
        }
        finally {
            // Closed in finally so the callable statement is released whether the batch succeeds
            // or fails.
            WmSqlUtil.closeStatement(s);
        }
    }
    
    /**
     * Drops old groupBy fields and adds the given list of fields as group by
     * for the given entity name.
     * 
     * @param conn Database connection.
     * @param wmgb The group by holding the new fields.
     * @param rpkey Identifies the report in the database.
     * @param entityName The entity against which the group by is validated.
     * @throws LocalizedException For invalid report attribute(s).
     */
    public void updateGroupByField(Connection conn, 
                                 WmGroupBy wmgb,    
                                 WmReportDefPk rpkey,
                                 String entityName) throws LocalizedException{
        // drop current group by 
        deleteGroupBy(conn, rpkey);
        // add new 
        addGroupByFields(conn, wmgb,rpkey,entityName);
    }

    /**
     * Updates the group by period of the report.
     * 
     * @param conn Database connection.
     * @param groupBy The group by period settings.
     * @param rpkey Identifies the report in the database.
     * @throws LocalizedException For invalid report attribute(s).
     */
    public void updateGroupByTime(
            Connection conn, 
            WmGroupByTime groupBy,
            WmReportDefPk rpkey
            ) throws LocalizedException {
        // Validates the period flags before the call, so an invalid combination never reaches the
        // stored procedure.
        groupBy.valid();
        PreparedStatementWrapper stmt = new PreparedStatementWrapper();
        try {
            long t0 = System.currentTimeMillis();
            String sql = "{ call pe_report.updateGroupByPeriod( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? ) }";// Set the bind vars
            stmt.setPreparedStatement( conn.prepareCall(sql));
            stmt.setInt(1, rpkey.getId());
            // Each boolean is sent as "Y" or "N", the same encoding that the readers below test
            // with "Y".equals.
            stmt.setString(2, groupBy.getTimeFirst()?"Y":"N");
            stmt.setString(3, groupBy.getYear()?"Y":"N");
            stmt.setString(4, groupBy.getMonth()?"Y":"N");
            stmt.setString(5, groupBy.getQuarter()?"Y":"N");
            stmt.setString(6, groupBy.getWeek()?"Y":"N");
            stmt.setString(7, groupBy.getDay()?"Y":"N");
            stmt.setString(8, groupBy.getHour()?"Y":"N");
            stmt.setString(9, groupBy.getThirty()?"Y":"N");
            stmt.setString(10, groupBy.getFifteen()?"Y":"N");
            stmt.setString(11, groupBy.getTen()?"Y":"N");
            stmt.setString(12, groupBy.getFive()?"Y":"N");
            // Execute stmt.
            stmt.execute();
            // The elapsed time is cast to int; this is enough for logging a single database call.
            int qt = (int)(System.currentTimeMillis()-t0);
            _logger.debug(" updateGroupByPeriod : dbCall (ms): "+qt);
        }
        catch (SQLException e) {
            // This repeats the statement text because the sql variable from the try block is out
            // of scope here; it must be kept in step with the call above.
            String sql="{ call pe_report.updateGroupByPeriod( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? ) }";
            String testerr = new StringBuilder()
            .append(" updateGroupByPeriod : ")
            .append(e.getMessage())
            .append("\n")
            .append(sql)
            .append("\n")
            .append(stmt.toString())
            .toString();
            // The bind values come from the wrapper's toString, which adds them to the warning.
            _logger.warn(testerr);
            WmApiExceptionHandlers.groupBySQLException(_logger, " updateGroupByPeriod : ", e, null, WmApiUtil.getReportName(conn, rpkey, _logger));
        }
        finally {
            WmSqlUtil.closeStatement(stmt);
        }
    }
    
    /**
     * Deletes the groupings for the specified report.
     * Does not commit.
     * 
     * @param conn The database connection to use
     * @param rpkey The pk of the report to clip.
     * @throws LocalizedException For invalid groupby field(s).
     */
    public void deleteGroupBy(Connection conn, WmReportDefPk rpkey)
                throws LocalizedException {
        // Does not commit; the caller owns the transaction and decides whether the delete sticks.
        CallableStatement s = null;
        try {
            long t0 = System.currentTimeMillis();
            String sql = "{ call pe_report.deleteGroupings( ? ) }";
            // Set the bind vars
            s =  conn.prepareCall(sql);
            s.setInt(1, rpkey.getId());
            // Execute stmt.
            s.execute();
            // The timing is formatted only when debug logging is on, which avoids building the
            // string otherwise.
            if (_logger.isDebugEnabled()) {
                int qt = (int)(System.currentTimeMillis()-t0);
                _logger.debug("deleteGroupBy : dbCall (ms): "+ qt);
            }
        } catch (SQLException e) {
            WmApiExceptionHandlers.groupBySQLException(_logger, "deleteGroupBy : ", e, null, 
                                          WmApiUtil.getReportName(conn, rpkey, _logger));
        }
        finally {
            WmSqlUtil.closeStatement(s);
        }
    }
    
    /**
     * Loads all groupby time data from pe_groupby_period_vw, followed by the
     * local and remote groupby fields, into the report values of the map.
     * @param conn The connection to use
     * @param map Report values keyed by their reportDefPk.
     * @throws LocalizedException For invalid report(s).
     */
    public void getAllGroupBy(Connection conn, HashMap map)
            throws LocalizedException {
        PreparedStatement s = null;
        ResultSet rs = null;
        String sql = 
            "SELECT timeFirst, Year, Month, Quarter, Week, Day, Hour," +  
            " Thirty, Fifteen, Ten, Five, report_id " +
            " FROM pe_groupby_period_vw ";
        try{
            s = conn.prepareStatement(sql);
            rs = s.executeQuery();
            // Any value other than "Y", including null, reads as false for each flag.
            while(rs.next()) {
                WmGroupBy wmgb = new WmGroupBy();
                WmGroupByTime wmgbt = new WmGroupByTime();
                wmgbt.setTimeFirst("Y".equals(rs.getString(1)));
                wmgbt.setYear("Y".equals(rs.getString(2)));
                wmgbt.setMonth("Y".equals(rs.getString(3)));
                wmgbt.setQuarter("Y".equals(rs.getString(4)));
                wmgbt.setWeek("Y".equals(rs.getString(5)));
                wmgbt.setDay("Y".equals(rs.getString(6)));
                wmgbt.setHour("Y".equals(rs.getString(7)));
                wmgbt.setThirty("Y".equals(rs.getString(8)));
                wmgbt.setFifteen("Y".equals(rs.getString(9)));
                wmgbt.setTen("Y".equals(rs.getString(10)));
                wmgbt.setFive("Y".equals(rs.getString(11)));
                // Values read back from the view are validated, so stored data that breaks the
                // period rules raises an error during loading.
                wmgbt.valid();
                wmgb.setGroupByTime(wmgbt);
                WmReportDefPk pk = new WmReportDefPk(rs.getInt(12));
                WmReportDefValue wmdv = (WmReportDefValue)map.get(pk);
                // Rows for reports that are not in the map are skipped.
                if (wmdv!=null) {
                    wmdv.setGroupBy(wmgb);
                }
            }
            // The fields are loaded after the periods because they attach to the group by that was
            // set here; a report with no period row has no group by, so its fields are dropped.
            getAllGroupByFields(conn, map);
            // Remote
            WmRemoteGroupByApi wmgba = new WmRemoteGroupByApi();
            wmgba.getAllGroupByFields(conn, map);
        }
        catch(SQLException e) {
            _logger.error("getAllGroupBy: " + sql + e.getMessage());
            WmSqlUtil.handleUnexpectedSQLException("getAllGroupBy: " , e , _logger);
        }
        finally {
            WmSqlUtil.closeObjects(s,rs);
        }
    }

    /**
     * Adds all groupby fields from pe_groupby_field_vw to the group by of
     * the matching report values in the map.
     * @param conn The connection to use
     * @param map Report values keyed by their reportDefPk.
     * @throws LocalizedException For invalid report(s).
     */
    public void getAllGroupByFields(Connection conn, HashMap map) throws LocalizedException {
        String sql = "";
        PreparedStatement s = null;
        ResultSet rs = null;
        sql = sql + "SELECT fieldName, entityName,        heading1, heading2,        ";
        sql = sql + "description, is_dimension,        field_group_name, field_type,        ";
        sql = sql + "aggr_name, ordinal, report_id  FROM PE_GROUPBY_FIELD_VW  ";
        // Rows are ordered by report_id so consecutive rows for the same report reuse the cached
        // value and skip a map lookup. They are ordered by ordinal so fields are added in their
        // stored order.
        sql = sql + "ORDER BY report_id, ordinal";
        try{
            s = conn.prepareStatement(sql);
            rs = s.executeQuery();
            WmReportDefValue wmdv = null;
            while(rs.next()) {
                WmReportField wmrf = new WmReportField();
                wmrf.setFieldName(rs.getString(1));
                wmrf.setEntityName(rs.getString(2));
                wmrf.setHeading1(rs.getString(3));
                wmrf.setHeading2(rs.getString(4));
                wmrf.setDescription(rs.getString(5));
                wmrf.setDimension("Y".equals(rs.getString(6)));
                wmrf.setGroupName(rs.getString(7));
                wmrf.setDataType(rs.getString(8));
                wmrf.setAggregationType(rs.getString(9));
                wmrf.setOrdinal(rs.getInt(10));
                WmReportDefPk pk = new WmReportDefPk(rs.getInt(11));
                // This is a fast path for the next row of the same report; on a key change the map
                // is consulted again.
                if (wmdv!=null && wmdv.getReportDefPk().equals(pk)) {
                    WmGroupBy wmgb = wmdv.getGroupBy();
                    // A report that was loaded without a period row has no group by object, so its
                    // fields are ignored.
                    if (wmgb!=null) {
                        wmgb.addFields(wmrf);
                    }
                }else {
                    wmdv = (WmReportDefValue)map.get(pk);
                    if (wmdv!=null) {
                        WmGroupBy wmgb = wmdv.getGroupBy();
                        if (wmgb!=null) {
                            wmgb.addFields(wmrf);
                        }
                    }
                }
            }
        }
        catch(SQLException e) {
            _logger.error("getAllGroupByFields: " + sql + e.getMessage());
            WmSqlUtil.handleUnexpectedSQLException("getAllGroupByFields: " , e , _logger);
        }
        finally {
            WmSqlUtil.closeObjects(s,rs);
        }
    }

    /**
     * Used server or manager etc to get groupby data for a single report.
     * 
     * @param conn Is a working connection
     * @param rpkey - pk of the selected report
     * @param entityName A string containing the name of the entity against
     * whose fields the load time structures must be validated
     */
    public WmGroupBy getGroupBy(Connection conn, WmReportDefPk rpkey, String entityName) throws LocalizedException {
        String sql = "";
        WmGroupBy wmgb = new WmGroupBy();
        PreparedStatement s = null;
        ResultSet rs = null;
        try{
            // First the group by period.
            sql = "SELECT timeFirst, Year, Month, Quarter, Week, ";
            sql += "Day, Hour, Thirty, Fifteen, Ten, Five  ";
            sql += "FROM pe_groupby_period_vw WHERE report_id  = ? ";
            s = conn.prepareStatement(sql);
            s.setInt(1, rpkey.getId());
            rs = s.executeQuery();
            // Only the first row is used, since at most one period row is expected per report. If
            // there is none, the group by has no time setting.
            if(rs.next()) {
                WmGroupByTime lt = new WmGroupByTime();
                lt.setTimeFirst("Y".equals(rs.getString(1)));
                lt.setYear("Y".equals(rs.getString(2)));
                lt.setMonth("Y".equals(rs.getString(3)));
                lt.setQuarter("Y".equals(rs.getString(4)));
                lt.setWeek("Y".equals(rs.getString(5)));
                lt.setDay("Y".equals(rs.getString(6)));
                lt.setHour("Y".equals(rs.getString(7)));
                lt.setThirty("Y".equals(rs.getString(8)));
                lt.setFifteen("Y".equals(rs.getString(9)));
                lt.setTen("Y".equals(rs.getString(10)));
                lt.setFive("Y".equals(rs.getString(11)));
                lt.valid();
                wmgb.setGroupByTime(lt);
            }
            // Close anything left over.
            WmSqlUtil.closeObjects(s,rs);
            // The variables are set to null so the finally block does not close these
            // already-closed objects again if the second query fails.
            s = null;
            rs = null;

            // Now get the group by fields...
            sql = "SELECT fieldName, entityName, \n";
            sql = sql + "       heading1, heading2, \n";
            sql = sql + "       description, is_dimension, \n";
            sql = sql + "       field_group_name, field_type, \n";
            sql = sql + "       aggr_name, ordinal \n";
            sql = sql + "  FROM PE_GROUPBY_FIELD_VW \n";
            sql = sql + " WHERE report_id = ?\n";
            // The fields are listed by ordinal, which gives their display order.
            sql = sql + " ORDER BY ordinal\n";
            s = conn.prepareStatement(sql);
            s.setInt(1, rpkey.getId());
            rs = s.executeQuery();
            // Assemble the list here
            WmReportFieldList rptFieldList = new WmReportFieldList();
            while(rs.next()) {
                WmReportField rptField = new WmReportField();
                rptField.setFieldName(rs.getString(1));
                rptField.setEntityName(rs.getString(2));
                rptField.setHeading1(rs.getString(3));
                rptField.setHeading2(rs.getString(4));
                rptField.setDescription(rs.getString(5));
                rptField.setDimension("Y".equals(rs.getString(6)));
                rptField.setGroupName(rs.getString(7));
                rptField.setDataType(rs.getString(8));
                rptField.setAggregationType(rs.getString(9));
                rptField.setOrdinal(rs.getInt(10));
                rptFieldList.add(rptField);
            }
            wmgb.setFields(rptFieldList);
            // The loaded fields are validated against the entity, so a stored field that is no
            // longer valid raises an error instead of being returned.
            wmgb.valid(entityName);
        }
        catch(SQLException e) {
            // The logged SQL is always the period query, even when the field query was the one
            // that failed.
            sql = "SELECT timeFirst, Year, Month, Quarter, Week, Day, Hour, Thirty";
            sql += ", Fifteen, Ten, Five  FROM pe_groupby_period_vw WHERE report_id  = ? ";
            _logger.error("getGroupBy : " + sql + ", bind var =" + rpkey.getId() + ": "+ e.getMessage());
            WmSqlUtil.handleUnexpectedSQLException("getGroupBy : " , e , _logger);
        }
        finally {
            WmSqlUtil.closeObjects(s,rs);
        }
        // If a SQLException is handled without being rethrown, this returns a partly filled group
        // by.
        return wmgb;
    }
}
