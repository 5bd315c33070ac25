/*
 * Checks that stored summary rows exist in pm_busyhour for each entity at one span: day, week or
 * month. The constructor turns a traffic table type into a span code, and query passes it to the
 * static execute. execute first requires a non-null result from a GetMinMaxTimestampDAO over
 * xr_dtscope_tmp, then checks the entities one by one. A count of zero rows for an entity throws a
 * DAOException that names the entity and the span. The outcome is kept in _result for result().
 */
package com.jalnorex.prospect.common.dao;

import com.jalnorex.common.dao.DAOException;
import com.jalnorex.common.dao.DAOInterfaceBoolean;
import com.jalnorex.common.dao.DAOSQLException;
import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.Triple;
import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.common.util.sql.PreparedStatementWrapper;
import com.jalnorex.prospect.common.util.TrafficTableType;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class StoredSummaryDataValidationDAO implements DAOInterfaceBoolean {

    //
    // properties
    //

    private static final Logger _logger = LogHelper.getLogger(StoredSummaryDataValidationDAO.class);

    private Date _startTime;
    private Date _endTime;
    private String _span;

    /**
     * Written by both query methods and read back through result().
     */
    transient boolean _result;

    /** Iterator of WmEntity**/
    private Iterator _entities;

    //
    // constructors
    //

    public StoredSummaryDataValidationDAO(Iterator entities, TrafficTableType type) {
        super();

        _entities = entities;

        // TODO dml types cleanup
        if (TrafficTableType.DSM.equals(type)) {
            _span = "D";
        } else if (TrafficTableType.MSM.equals(type)) {
            _span = "M";
        } else {
            // Any other type, null included, falls to W, because each equals call is made on the
            // constant rather than on the argument.
            _span = "W";
        }
    }

    //
    // interface DAOInterfaceBoolean
    // interface DAOInterface
    //

    public boolean result() {
        return _result;
    }

    public boolean resultCached() {
        // Always false, whatever query has stored.
        return false;
    }

    public void query(Connection c) throws DAOException {
        // The entities iterator is consumed here, so a second query sees no entities and returns
        // true without checking any.
        _result = execute(c, _entities, _span, _startTime, _endTime);
    }

    public void query(Connection c, WmCancelable cancelable) throws DAOException {
        _result = execute(c, _entities, _span, _startTime, _endTime, cancelable);
    }

    //
    // class implementation
    //

    /**
     *
     * @param span D=daily, W=weekly (keeper), M=monthly
     * @param entities TODO may want to just allow a sublist ?
     */
    public static boolean execute(Connection connection, Iterator entities, String span, Date start, Date end)
            throws DAOException {

        // The null cancelable singleton lets both overloads share one code path.
        return execute(connection, entities, span, start, end, WmNullCancelable.singleton());
    }

    /**
     *
     * @param span D=daily, W=weekly (keeper), M=monthly
     * @param entities TODO may want to just allow a sublist ?
     */
    public static boolean execute(Connection connection, Iterator entities, String span, Date start, Date end,
            WmCancelable cancelable) throws DAOException {

        Triple trip = null;
        Date min = null;
        Date max = null;
        GetMinMaxTimestampDAO dao = null;

        dao = new GetMinMaxTimestampDAO("xr_dtscope_tmp");
        dao.query(connection, cancelable);

        trip = dao.result();
        // A null triple means no timestamps were found, so the method fails with report.nodata
        // before any entity is checked.
        if (trip == null) {
            throw new DAOException("report.nodata");
        }
        min = (Date) trip.first();
        max = (Date) trip.second();

        // retVal starts true, so an empty iterator yields true; validEntity either returns true or
        // throws, so the first entity without rows ends the loop with an exception.
        boolean retVal = true;

        while (entities.hasNext()) {
            WmEntity entity = (WmEntity) entities.next();

            retVal = validEntity(connection, entity, span, cancelable);
        }

        return retVal;
    }

    /**
     * @param span
     *            D=daily, W=weekly (keeper), M=monthly
     *
     */
    private static boolean validEntity(Connection conn, WmEntity entity, String span, WmCancelable cancelable)
            throws DAOException {

        // An unrecognised code is used as its own text in the error message.
        String span_text = span;

        // readable span name for the error message
        if ("D".equals(span)) {
            span_text = "Day";
        } else if ("M".equals(span)) {
            span_text = "Month";
        } else if ("W".equals(span)) {
            span_text = "Week";
        }

        ResultSet rs = null;
        PreparedStatementWrapper ps = null;
        try {
            // counts the stored summary rows in the pm_busyhour table for
            // this entity and span
            ps = new PreparedStatementWrapper(
                    conn.prepareStatement("SELECT count(*) \n"
                            + " FROM pm_busyhour \n"
                            + " WHERE cluster_entity_id = ? \n"
                            + "   AND span = ? \n"
                            + "   AND field_id is null "));
            // Registering the statement lets a cancel reach the running query; the finally block
            // removes it again.
            cancelable.setStatement(ps, ps);
            ps.setInt(1, entity.entityId());
            ps.setString(2, span);

            rs = ps.executeQuery();

            // count(*) returns one row, so this body runs once.
            while (rs.next()) {
                int count = rs.getInt(1);

                // throw an exception if there is no row present in the data
                // pm_busyhour
                if (count <= 0) {
                    // The message key takes the entity name and span text as arguments, for
                    // example an entity with no weekly rows gives span text Week.
                    throw new DAOException("storedSummary.no_stored_summary",
                            new Object[] { entity.entityName(), span_text });
                }
            }
        } catch (SQLException se) {
            // Logs the SQL text together with the wrapper before the SQLException is rethrown as a
            // DAOSQLException.
            _logger.error("validEntry: "
                    + "SELECT count(*) \n"
                    + " FROM pm_busyhour \n"
                    + " WHERE cluster_entity_id = ? \n"
                    + "   AND span = ? \n"
                    + "   AND field_id is null "
                    + " " + ps);
            _logger.error("validEntry: SQL Exception: " + se.getMessage(), se);
            throw new DAOSQLException(se);
        } finally {
            // The statement is cleared from the cancelable before it is closed, so a late cancel
            // does not touch a closed statement.
            cancelable.clearStatement(ps);
            WmSqlUtil.close(rs, ps);
        }

        return true;
    }
}
