/*
 * Finds each instance's busy hour for a report in the database. run configures a Translator for
 * the busy-hour field, resets and seeds the session's temporary tables, and stores the translated
 * values in xr_nsbh_tmp. A second statement sums each row with the following 59 minutes and stores
 * the top-ranked window per instance and report frequency period in rg_busyhour_tmp. When a
 * MissingData is given, missing rows and the confidence factor are read back before xr_nsbh_tmp is
 * emptied. getFirstTime and getLastTime return values that only prepareConnection sets.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.ddsql;

import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmExpDictionary;
import com.jalnorex.common.trace.WmLogTrace;
import com.jalnorex.common.trace.WmTrace;
import com.jalnorex.common.util.TimeElapsed;
import com.jalnorex.prospect.jddsqlserver.ddsql.definition.ProspectReportDef;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

public class BusyHourProcessor2 implements TranslatorLogic
{
    private WmTrace _tracer = new WmLogTrace();
    private WmExpDictionary _dictionary = null;
    private Connection _connection = null;
    private MissingData _missingData = null;
    /**
     * Scope read from xr_dtscope_tmp in prepareConnection: the minimum timestamp, and the maximum
     * plus one second (1/(24*60*60) of a day), so the range ends just past the last row; null
     * until that read succeeds.
     */
    private Date _firstTime = null;
    private Date _lastTime = null;
    private Translator _translator = null;
    
    private Date _startTime = null;
    private Date _translationTime = null;
    
    /**
     * Must be set through setLogger before run, which logs without a null check.
     */
    private org.apache.log4j.Logger _logger = null;

    public BusyHourProcessor2(WmExpDictionary d, Connection c, MissingData md)
    {
        _dictionary = d;
        _connection = c;
        _missingData = md;
    }

    public void setLogger(org.apache.log4j.Logger pLogger)
    {
        _logger = pLogger;
    }
    
    /**
     * Builds, without executing, an INSERT that wraps the translated SQL as a subquery; the
     * subquery must yield instance_id, tstamp as text in YYYY-MM-DD HH24:MI:SS form, the busy-hour
     * field column, and confidencefactor. The field name is pasted into the SQL text, so it must
     * be a valid column expression there.
     */
    private String doNonStoredBHRun(ProspectReportDef reportDef, String ddsql) 
    throws Exception
    {
        String sql = 
        "INSERT INTO xr_nsbh_tmp( instance_id, tstamp, value, confidencefactor ) " +
        " SELECT instance_id, to_date( tstamp, '" + "YYYY-MM-DD HH24:MI:SS" + "' ), " + reportDef.getBusyHourField() + " value, confidencefactor "+
        " FROM (" +
            ddsql + ") ";
        
        return sql;
    }
    
    /**
     * Builds, without executing, one INSERT over three nested queries on xr_nsbh_tmp. The
     * innermost sums each row with the same instance's rows up to 59 minutes later: with rows at
     * 10:00, 10:15, 10:30, 10:45 and 11:00, the 10:00 window sums the first four, since 11:00 is
     * 60 minutes on. The middle keeps windows starting exactly on a busy-hour frequency boundary;
     * the outer ranks them within each instance and report frequency period, highest value first
     * with NULL taken as -9999999999, and keeps rank 1.
     */
    private String useSlidingAnalytic(ProspectReportDef reportDef) throws Exception
    {
        // Among windows with equal values, the earliest wins when the UseFirstBHWhenEqual setting
        // is on, and the latest otherwise.
        String tsOrder = this.useFirstBHWhenEqual() ? "ASC" : "DESC";
        //Sum each value with the values of the following 59 minutes
        String surrounding = "RANGE BETWEEN CURRENT ROW AND INTERVAL '59' MINUTE FOLLOWING";
        
        // The trailing filter drops the row with instance_id -1 and a null tstamp, which
        // fetchConfidenceFactor reads.
        String newddsql = "SELECT instance_id, tstamp, \n";          
        newddsql += "  sum( value ) OVER" + 
          " ( PARTITION BY instance_id " +
          "        ORDER BY tstamp " +
          surrounding + ") as value\n FROM xr_nsbh_tmp WHERE instance_id >= 0 and tstamp IS NOT NULL ";
        
        //Keep only the rows that start a busy-hour frequency period
        newddsql = "SELECT instance_id, tstamp, value  FROM ( \n" + newddsql + "\n ) " + 
            " WHERE tstamp = rg_common.WmTrunc( tstamp, " + reportDef.getBusyHourFrequencyId() + " ) ";
        
        //Wrap in the sql to choose the top ranking value by day (or other frequency)
        String insert_sql =           
            "INSERT INTO rg_busyhour_tmp (instance_id, tstamp, rank, value) " +
            "\nSELECT instance_id, tstamp, rnk, value FROM \n" +
                "( SELECT instance_id, tstamp, \n" +
                " RANK() OVER ( PARTITION BY instance_id, rg_common.WmTrunc( tstamp, " + reportDef.getFrequencyId() + " ) " +
                                " ORDER BY NVL( value, -9999999999 ) DESC, tstamp " + tsOrder + ") rnk, \n" +
                " value \n" +
                " FROM ( \n";

        String insert_sql_end =                      
                "\n ) WHERE instance_id >= 0 \n" +
                ") WHERE rnk = 1";
        
        return insert_sql + newddsql + insert_sql_end;
    }

    /**
     * The order matters: the translator must exist before prepareConnection, whose seeding asks it
     * for entities and frequencies; xr_nsbh_tmp must be filled before the sliding query reads it,
     * and read for missing data before it is emptied.
     */
    public void run(ProspectReportDef reportDef)
    throws Exception
    {
        _startTime = new Date();
        if (_logger.isDebugEnabled())
            _logger.debug("before configure translator");
        configureTranslator(reportDef);
        if (_logger.isDebugEnabled())
            _logger.debug("after configure translator");
        
        prepareConnection(reportDef);
        
        // Generated only after prepareConnection, so getFirstTime and getLastTime already hold the
        // scope.
        String ddsql = _translator.generateSQL(this);
        
        _translationTime = new Date();
        
        _logger.info("            Translation time: " + elapsed(_startTime, _translationTime));
        _logger.info("Average Field    Access Time: " + _dictionary.averageFieldAccessTime());
        _logger.info("Average Field DB Access Time: " + _dictionary.averageFieldDBAccessTime());
        _logger.info("     Number of fields cached: " + _dictionary.fieldCacheSize());

        //Step 1. Perform a BH calculation. xr_nsbh_tmp will then be populated
        String sql = doNonStoredBHRun(reportDef, ddsql);
        executeQuery(reportDef, sql);
        
       sql = useSlidingAnalytic(reportDef);
       executeQuery(reportDef, sql);     
        
        // Without a MissingData nothing is read back; with one, the confidence factor is always
        // read and missing rows only when showMissingData is true.
        if (_missingData != null)
        {
            if (_missingData.showMissingData())
                fetchMissingData();
            fetchConfidenceFactor();
        }

        // Empties the scratch table once every read of it is done.
        executeQuery(reportDef,"DELETE from xr_nsbh_tmp");

        _logger.info("      Total Time: " + elapsed(_startTime, new Date()));
        _logger.info("Non-Stored Busy Hour Determination complete.");
    }

//==================================================================================================
// Private Methods
//==================================================================================================

    private void fetchConfidenceFactor() throws Exception
    {
        // Reads the marker row (instance_id -1, null tstamp); if there is none, the MissingData
        // keeps its previous confidence factor.
        String sql =
            "SELECT confidencefactor FROM xr_nsbh_tmp " +
            " WHERE instance_id = -1 AND tstamp IS NULL";
        
        Date start = new Date();
        _logger.info("Fetching confidence factor.");
        Statement s = _connection.createStatement();
        ResultSet rs = s.executeQuery(sql);
        if (rs.next())
            _missingData.setConfidenceFactor(rs.getDouble(1));
        rs.close();
        s.close();
        
        _logger.info("    Execute Time: " + elapsed(start, new Date()));
    }
    
    private void fetchMissingData() throws Exception
    {
        // Reports every real row whose confidencefactor is 0, passing its instance id and the
        // driver's string form of its timestamp.
        String sql = 
                "SELECT instance_id, tstamp FROM " +
                " xr_nsbh_tmp " +
                " WHERE instance_id >= 0 AND tstamp IS NOT NULL AND confidenceFactor = 0";
            
        Date start = new Date();
        _logger.info("Fetching missing data.");
        Statement s = _connection.createStatement();
        ResultSet rs = s.executeQuery(sql);
        while (rs.next())
        {
            int instanceId = rs.getInt(1);
            String tstamp = rs.getString(2);

            _missingData.add(instanceId, tstamp);
        }
        rs.close();
        s.close();
        _logger.info("    Execute Time: " + elapsed(start, new Date()));        
    }

    private boolean useFirstBHWhenEqual() throws Exception
    {
        boolean result = false;
        
        // True only when wm_system_values_v has a UseFirstBHWhenEqual row whose value converts to
        // a number above zero.
        String sql =
                  "SELECT count(*) FROM wm_system_values_v "
                + " WHERE name = 'UseFirstBHWhenEqual' "
                + "   AND to_number(value) > 0";
            Statement s = _connection.createStatement();
            ResultSet rs = s.executeQuery(sql);
            if (rs.next() && rs.getInt(1) > 0)
                result = true;
            rs.close();
            s.close();
        
        return result;
    }

    private void seedTempTables(ProspectReportDef reportDef) throws Exception
    {

        // Inserts one row per entity and one per frequency that the translator reports, each with
        // its own executeUpdate, so configureTranslator must have run first.
        PreparedStatement es = _connection.prepareStatement(
            "INSERT INTO wmda_entitylist_tmp (entity_id) VALUES (?)");

        PreparedStatement fs = _connection.prepareStatement(
            "INSERT INTO rg_frequency_tmp (frequency_id) VALUES (?)");

        Vector list = new Vector();
        _translator.getEntities(list);
        for (int i = 0; i < list.size(); ++i)
        {
            WmEntity e = (WmEntity) list.get(i);
            es.setInt(1, e.entityId());
            es.executeUpdate();
        }

        list.clear();
        _translator.getFrequencies(list);
        for (int i = 0; i < list.size(); ++i)
        {
            Integer f = (Integer) list.get(i);
            fs.setInt(1, f.intValue());
            fs.executeUpdate();
        }
    }

    /**
     * Runs in a fixed order: discard uncommitted work, initialize the common package, seed the
     * entity and frequency lists, prepare the task, then read the time scope from xr_dtscope_tmp.
     * An empty scope throws, which stops run before any busy-hour SQL.
     */
    private void prepareConnection(ProspectReportDef reportDef) throws Exception
    {
        // Clear any hidden transactions.
        //
        try { _connection.rollback(); } catch (SQLException e) {}

        // Cleared first so a scope from an earlier run cannot survive a failed read.
        _firstTime = null;
        _lastTime = null;

        CallableStatement initialize =
            _connection.prepareCall("{ call rg_common.initialize() }");
        initialize.execute();
        initialize.close();

        seedTempTables(reportDef);

        CallableStatement prepareForTask =
            _connection.prepareCall("{ call ddsql.prepareForTask(?) }");
        prepareForTask.setInt(1, reportDef.getTaskId());

        prepareForTask.execute();
        prepareForTask.close();

        String sql =
            "SELECT min(tstamp), max(tstamp) + 1 / (24*60*60) " +
            "FROM xr_dtscope_tmp";

        Statement s = _connection.createStatement();
        ResultSet rs = s.executeQuery(sql);
        if (rs.next())
        {
            Timestamp ts = rs.getTimestamp(1);
            // An empty table still yields one row with null aggregates, so this null check, not
            // rs.next, detects it.
            if (!rs.wasNull())
            {
                _firstTime = new Date(ts.getTime());
                _lastTime = new Date(rs.getTimestamp(2).getTime());
            }
        }
        rs.close();
        s.close();

        if (_firstTime == null)
            throw new Exception(
                "prepareConnection: xr_dtscope_tmp has no rows!");
    }
    
    /**
     * Runs any statement through executeUpdate, so it serves DML and DDL but not queries; the full
     * SQL is logged at info level.
     */
    private void executeQuery(ProspectReportDef reportDef, String sql) throws Exception
    {
        Date start = new Date();
        _logger.info("Executing Busy-Hour SQL:\n " + sql);
        Statement s = _connection.createStatement();
        s.executeUpdate(sql);
        s.close();
        _logger.info("    Execute Time: " + elapsed(start, new Date()));
    }
    
    public void processBusyHourTmp(ProspectReportDef reportDef) throws Exception
    {
        CallableStatement proc =
            _connection.prepareCall("{ call ddsql.processBusyHourTmp(?, ?) }");
        proc.setInt(1, reportDef.getTaskId());
        proc.setInt(2, reportDef.getFrequencyId());
        proc.execute();
        proc.close();
    }
    
    private String elapsed(Date start, Date end)
    {
        return com.jalnorex.common.util.TimeElapsed.elapsed(start, end);
    }

    /**
     * Builds the translator around the busy-hour cluster entity, calls init before adding the
     * single busy-hour field from the field entity, and throws when either entity id is not in the
     * dictionary.
     */
    private void configureTranslator(ProspectReportDef reportDef) throws Exception
    {
//      Start by building the ddsql using the Translator
        //
        try
        {
            WmEntity focalEntity = _dictionary.entityFromId(reportDef.getBusyHourClusterEntityId());
            if (focalEntity == null)
                throw new Exception(
                    "Busy hour cluster entity_id is invalid: "
                        + reportDef.getBusyHourClusterEntityId());
            // Errors here, including the invalid entity errors, are printed and then rethrown to
            // the caller.
            _translator = new Translator(_dictionary, focalEntity.entityName(), _tracer, false/*isProcedure*/, 0/*groupByTiming*/, reportDef.getTaskId());
            _translator.setLogger(_logger);
            _translator.init();
            WmEntity fieldEntity = _dictionary.entityFromId(reportDef.getBusyHourEntityId());
            if (fieldEntity == null)
                throw new Exception(
                    "Busy hour field entity_id is invalid: "
                        + reportDef.getBusyHourEntityId());
            _translator.addField(fieldEntity.entityName(),reportDef.getBusyHourField(), "");
        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Returns an empty string for every table, so this logic supplies no time or element condition
     * text.
     */
    public String getTimeLogic( String table )
    {
        return "";
    }

    public String getElementLogic( String table )
    {
        return "";
    }

    public Date getFirstTime() throws Exception
    {
        return _firstTime;
    }

    public Date getLastTime() throws Exception
    {
        return _lastTime;
    }

    public java.util.List getTopLevelEntityNames()
    {
        return java.util.Collections.EMPTY_LIST;
    }

}
