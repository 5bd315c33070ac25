package com.jalnorex.prospect.enterprise.api.reportDefImpl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.common.util.sql.PreparedStatementWrapper;
import com.jalnorex.prospect.enterprise.api.WmApiField;
import com.jalnorex.prospect.enterprise.api.impl.WmApiUtil;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmRanking;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefPk;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefValue;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * CRUD Ranking
 */
public class WmRankingApi {
    private final Logger _logger = LogHelper.getLogger(this.getClass());
    
    /**
     * The column order here must match the order in which makeRank reads the columns.
     */
    public static final String RANKFIELDS = " dimensionFieldName, dimensionEntityName,\n " +
    "rankFieldName, rankEntityName,\n ordering, range_max, range_min, frequency_id ";
    
    /**
     * @param rs Has next.
     * @param start Index of the first field.
     * @return The data constructed from the ResultSet
     * @throws SQLException
     * @throws LocalizedException
     */
    protected final WmRanking makeRank(ResultSet rs, int start)
                throws SQLException, LocalizedException {
        int index = start;
        WmRanking ret = new WmRanking(); 
        try {
            // WmDimension Code
            WmApiField dim = new WmApiField();
            // Code
            String f = rs.getString(index++);
            dim.setFieldName(f);
            // Entity name
            dim.setEntityName(rs.getString(index++));
            // A null dimension field name means the ranking has no dimension, and the entity name
            // just read is discarded.
            if(null != f){
                ret.setDimension(dim);
            }else {
                ret.setDimension(null);
            }
            //  Criteria Code
            WmApiField rf = new WmApiField();
            // Code
            rf.setFieldName(rs.getString(index++));
            // Entity name
            rf.setEntityName(rs.getString(index++));
            ret.setRank(rf);
            // Ordering
            ret.setOrdering(rs.getString(index++));
            // Max
            ret.setLimit(rs.getInt(index++));
            // Min:
            ret.setMinimum(rs.getInt(index++));
            // FrequencyId:
            ret.setFrequencyId(rs.getInt(index++));
        }catch (SQLException ex) {
            // index has already been advanced past the column, so index - 1 is the column that
            // failed to read.
            _logger.warn("Error while reading column " + (index - 1));
            throw ex;
        }
        return ret;
    }
    
    /**
     * Stores the ranking settings against the specified report.
     * @param conn Connection to the database to use.
     * @param rank The ranking settings to store.
     * @param rpkey Identifies the report in which to store the settings.
     * @throws LocalizedException For invalid report attribute(s).
     */
    final public void updateRanking(Connection conn, WmRanking rank,
    WmReportDefPk rpkey) throws LocalizedException {
        PreparedStatementWrapper stmt = new PreparedStatementWrapper();
        try {
            //Timing
            long t0 = System.currentTimeMillis();
            // Validation runs inside the try block but throws LocalizedException, so it skips the
            // SQL handler while still reaching finally.
            rank.valid();
            String dimensionFieldName = null;
            String dimensionEntityName = null;
            // With no dimension, both dimension arguments are bound as null.
            if(null != rank.getDimension()){
                dimensionFieldName = rank.getDimension().getFieldName();
                dimensionEntityName = rank.getDimension().getEntityName();
            }
            String sql = "{ call pe_report.updateRanking(?, ?, ?, ?, ?, ?, ?, ?, ? ) }";
            // Set the bind vars
            stmt.setPreparedStatement( conn.prepareCall(sql));
            stmt.setInt(1, rpkey.getId());
            stmt.setString(2, dimensionFieldName);
            stmt.setString(3, dimensionEntityName);
            stmt.setString(4, rank.getRank().getFieldName());
            stmt.setString(5, rank.getRank().getEntityName());
            stmt.setString(6, rank.getOrdering());
            stmt.setInt(7, rank.getLimit());
            stmt.setInt(8, rank.getMinimum());
            stmt.setInt(9, rank.getFrequencyId());
            // Execute stmt.
            stmt.execute();
            int qt = (int)(System.currentTimeMillis()-t0);
            _logger.debug("updateRanking : dbCall (ms): " + qt);
        }
        catch (SQLException e) {
            // The error handler receives the ranking so the failure can be reported against its
            // settings.
            WmApiExceptionHandlers.rankingSQLException(_logger, "updateRanking : ", e, rank, WmApiUtil.getReportName(conn, rpkey, _logger), null);
        }
        finally {
            WmSqlUtil.closeStatement(stmt);
        }
    }
    
    /**
     * Deletes the Ranking for the specified report.
     * Does not commit.
     * 
     * @param conn The database connection to use
     * @param rpkey The pk of the report to clip.
     * @throws LocalizedException For invalid criteria
     */
    public void deleteRanking(
    Connection conn, WmReportDefPk rpkey) throws LocalizedException {
        CallableStatement s = null;
        try {
            //Timing
            long t0 = System.currentTimeMillis();
            String sql = "{ call pe_report.deleteRanking( ? ) }";
            // Set the bind vars
            s =  conn.prepareCall(sql);
            s.setInt(1, rpkey.getId());
            // Execute stmt.
            s.execute();
            int qt = (int)(System.currentTimeMillis()-t0);
            _logger.debug("deleteRanking : dbCall (ms): " + qt);
        } catch (SQLException e) {
            WmApiExceptionHandlers.rankingSQLException(_logger, "deleteRanking : ", e, 
                    null, WmApiUtil.getReportName(conn, rpkey, _logger), null);
        }
        finally {
            WmSqlUtil.closeStatement(s);
        }
    }
    
    /**
     * Loads local rankings into the matching report values in the map, then adds the remote ones;
     * report ids that are not in the map are skipped.
     */
    public final void getAllLocalRankings(Connection conn, HashMap map) throws LocalizedException {
        String sql = "";
        PreparedStatement s = null;
        ResultSet rs = null;
        sql = sql + "SELECT report_id, \n";
        sql = sql + RANKFIELDS;
        sql = sql + "\n FROM PE_RANKING_VW \n";
        try{
            s = conn.prepareStatement(sql);
            rs = s.executeQuery();
            WmReportDefValue wmdv = null;
            while(rs.next()) {
                WmReportDefPk pk = new WmReportDefPk(rs.getInt(1));
                wmdv = (WmReportDefValue)map.get(pk);
                if (wmdv!=null) {
                    // Column 1 holds report_id, so the ranking fields start at column 2.
                    WmRanking wr = makeRank(rs, 2);
                    wmdv.setRanking(wr);
                }
            }
            // Try for remote
            WmRemoteRankingApi wmrra = new WmRemoteRankingApi();
            // The remote rankings load after the local ones, so for the same report a remote
            // ranking replaces a local one.
            wmrra.getAllRankings(conn,map);
        } catch(SQLException e) {
            WmApiUtil.handleUnexpectedSQLException("getAllRankings: " , e , _logger);
        } finally {
            WmSqlUtil.closeObjects(s,rs);
        }
    }
    
    /**
     * Fetches the ranking options for the specified report.
     * @param rpkey The pk of the report to fetch.
     * @return The ranking, or null if the report has none.
     * @throws LocalizedException For invalid ranking attribute(s).
     */
    final public WmRanking getLocalRanking(Connection conn, WmReportDefPk rpkey)
                throws LocalizedException{
        WmRanking rank = null;
        String sql = "";
        PreparedStatement stmt = null;
        ResultSet rs = null;
        sql = sql + "SELECT  dimensionFieldName, dimensionEntityName,\n ";
        sql = sql + "rankFieldName, rankEntityName,\n ordering, ";
        sql = sql + "range_max, range_min, frequency_id \n FROM PE_RANKING_VW \n";
        sql = sql + " WHERE report_id = ?\n";
        try {
            long t0 = System.currentTimeMillis();
            stmt = conn.prepareStatement(sql);
            stmt.setInt(1, rpkey.getId());
            rs = stmt.executeQuery();
            // Only the first row is read; if there is none, null is returned, meaning the report
            // has no ranking.
            if(rs.next()){
                rank = makeRank(rs, 1);
                // run this to test values brought back from the db are valid
                rank.valid();
            }
            long qt = System.currentTimeMillis()-t0;
            _logger.debug("getRanking : dbRead (ms): "+qt);
        }
        catch (SQLException ex) {
            WmApiUtil.handleUnexpectedSQLException("getRanking : " , ex , _logger);
        }
        finally {
            WmSqlUtil.closeObjects(stmt,rs);
        }
        return rank;
    }
    
    /**
     * Fetches the local & remote ranking options for all reports.
     */
    public void getAllRankings(Connection conn, HashMap map) throws LocalizedException {
        // This calls only the local loader, which also loads the remote rankings itself.
        getAllLocalRankings(conn, map);
    }
    
    /**
     * Fetches the ranking options for the specified report.
     * @param rpkey The pk of the report to fetch.
     * @return The ranking, or null if the report has none.
     * @throws LocalizedException For invalid ranking attribute(s).
     */
    public WmRanking getRanking(Connection conn, WmReportDefPk rpkey)
                throws LocalizedException {
        return getLocalRanking(conn, rpkey);
    }
}
