/*
 * Reads and writes capacity-planning limits for entity fields through stored routines in
 * rg_syscap_util. getFieldLimits asks doLimitsExists first and fetches a value only when a limit
 * exists, and getLimitsForFields calls it three times per field to fill a map. saveLimits writes
 * one attribute at a time, and the two load methods read cursor rows from a named data source into
 * arrays. Every SQLException goes to handleUnexpectedSQLException, which always throws, and each
 * method opens and closes its own connections.
 */
package com.jalnorex.prospect.enterprise.api.dao;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedSQLException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.api.dictionary.SysCapacityPlanningAttributes;
import com.jalnorex.prospect.api.dictionary.SysCapacityPlanningValues;
import com.jalnorex.prospect.datasources.WmDataSourceUtil;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.common.audit.error.ActionLoggingException;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import oracle.jdbc.OracleTypes;

import org.apache.log4j.Logger;

public class SysCapacityPlanningDao {

    private static final Logger _logger = LogHelper.getLogger(SysCapacityPlanningDao.class);
    /**
     * Stored-function call syntax: the first placeholder is the return value, so the inputs are
     * bound from index 2 onward.
     */
    private static final String _sql = "{ ? = call rg_syscap_util.getFieldLimit( ?, ?, ? ) }";
    private static final String _sql_check_limits_exist = "{ ? = call rg_syscap_util.doesfieldlimitexist( ?, ? ) }";

    /**
     * Compared with SQLException.getErrorCode in handleUnexpectedSQLException to pick
     * ActionLoggingException over LocalizedSQLException.
     */
    private static final int _actionLoggingFrameworkError = 20127;
    

    /**
     * Returns 0 when doLimitsExists reports no limit, so a caller cannot tell a missing limit from
     * a stored 0. When a limit exists, one call opens two connections, one in doLimitsExists and
     * one here.
     */
    public static float getFieldLimits(String entityName, String fieldName, String attrName)
            throws LocalizedException {

        if (_logger.isDebugEnabled()) {
            _logger.debug( "fieldName = " + fieldName + " entityId = " + entityName
                    + " limitType = " + attrName );
            _logger.debug( "Checking for Limits" );
        }


        if (!doLimitsExists(entityName, fieldName)) {
            return 0;
        }

        Connection conn = null;
        CallableStatement lQuery = null;
        long b4Ts = System.currentTimeMillis();
        float value = 0;
        try {

            conn = WmDataSourceUtil.getConnection();
            lQuery = conn.prepareCall(_sql);
            lQuery.setString(2, entityName);
            lQuery.setString(3, fieldName);
            lQuery.setString(4, attrName);
            lQuery.registerOutParameter(1, Types.FLOAT);
            lQuery.execute();
            value = lQuery.getFloat(1);

            if (_logger.isDebugEnabled()) {

                _logger.debug( "limitValue returned = " + value );
            }

        } catch (SQLException e) {

            // handleUnexpectedSQLException always throws, so on failure only the finally block
            // runs and the timing log and return are skipped.
            handleUnexpectedSQLException("getFieldLimits: ", e);

        } finally {
            WmSqlUtil.close(lQuery);
            WmSqlUtil.closeConnection(conn);
        }

        long elapsedMs = System.currentTimeMillis() - b4Ts;

        if (_logger.isDebugEnabled()) {
            _logger.debug( "getFieldLimits: done  time: " + elapsedMs + " ms" );
        }
        return value;
    }

    /**
     * Checks whether any limit is defined for the given field of the entity.
     *
     * @param entityName
     * @param fieldName
     * @return true if a limit exists
     * @throws LocalizedException
     */
    public static boolean doLimitsExists(String entityName, String fieldName) throws LocalizedException {

        Connection conn = null;
        CallableStatement lQuery = null;
        if (_logger.isDebugEnabled()) {
            _logger.debug( "Checking entity " + entityName + " field " + fieldName );
            _logger.debug( "SQL " + _sql_check_limits_exist );
        }
        long b4Ts = System.currentTimeMillis();
        try {

            conn = WmDataSourceUtil.getConnection();

            lQuery = conn.prepareCall(_sql_check_limits_exist);
            lQuery.setString(2, entityName);
            lQuery.setString(3, fieldName);
            lQuery.registerOutParameter(1, Types.INTEGER);
            lQuery.execute();

            int value = lQuery.getInt(1);

            // Only an exact 1 counts as existing; 0 or any other value falls through to false.
            // Returning here still runs finally but skips the timing log, which is written only on
            // the false path.
            if (value == 1)
                return true;

        } catch (SQLException e) {

            handleUnexpectedSQLException("doLimitsExists: ", e);

        } finally {

            WmSqlUtil.close(lQuery);
            WmSqlUtil.closeConnection(conn);
        }

        long elapsedMs = System.currentTimeMillis() - b4Ts;

        if (_logger.isDebugEnabled()) {
            _logger.debug( "doLimitsExists: done  time: " + elapsedMs + " ms" );
        }
        return false;
    }


    /**
     * Keys are entityId.fieldName, so entity Host and field cpu give Host.cpu. A null entity or a
     * null or empty list returns null rather than an empty map.
     */
    public static HashMap<String, SysCapacityPlanningValues> getLimitsForFields(String entityId, List fieldNames) {

        if (entityId == null || fieldNames == null || fieldNames.isEmpty()) {
            return null;
        }

        Connection conn = null;
        HashMap<String, SysCapacityPlanningValues> map = new HashMap<String, SysCapacityPlanningValues>();

        Iterator it = fieldNames.listIterator();

        while (it.hasNext()) {

            // The cast is outside the try, so a non-String element throws ClassCastException out
            // of the method instead of being skipped.
            String fieldName = (String) it.next();

            try {
                // Each lookup checks existence separately, so one field can cost six connections,
                // and a field with no limits still gets an entry of three zeros.
                float opLimit = getFieldLimits(entityId, fieldName, "OperationalLimit");
                float planningLimit = getFieldLimits(entityId, fieldName, "PlanningLimit");
                float leadTime = getFieldLimits(entityId, fieldName, "LeadTime");
                map.put(entityId + "." + fieldName, new SysCapacityPlanningValues(opLimit, planningLimit, leadTime));
            } catch (Exception e) {
                _logger.error("Could not set limit for entity " + entityId + ", field " + fieldName);
                continue;
            }

        }

        return map;
    }

    /**
     * Binds entity, field, attribute name, value and login name in that order, and opens a new
     * connection for each element.
     */
    public static void saveLimits(String login_name, WmDataSourcePk ds, SysCapacityPlanningAttributes[] limitsAttr)
            throws LocalizedException {

        String sql = "{ call rg_syscap_util.saveLimits(?,?,?,?,?)}";

        for (int inn = 0; inn < limitsAttr.length; inn++) {
            SysCapacityPlanningAttributes o = limitsAttr[inn];
            ResultSet rsData = null;
            long b4Ts = System.currentTimeMillis();

            CallableStatement lQuery = null;
            Connection conn = WmDataSourceUtil.getConnection();
            try {
                lQuery = conn.prepareCall(sql);
                lQuery.setString(1, o.getEntityName());
                lQuery.setString(2, o.getFieldName());
                lQuery.setString(3, o.getAttrName());
                // Narrowing to float means a value such as 0.1 is passed as the nearest float, not
                // the exact double.
                float val = (float) o.getDefaultNum();
                lQuery.setFloat(4, val);
                lQuery.setString(5, login_name);
                lQuery.executeUpdate();

            } catch (SQLException e) {

                _logger.error("saveLimits: Unable to limits for entity. ");

                // This throws, so an error on one element ends the loop and the later elements are
                // not saved by this call.
                handleUnexpectedSQLException("saveLimits: ", e);

            } finally {

                WmSqlUtil.close(lQuery);
                WmSqlUtil.closeConnection(conn);
            }
            long elapsedMs = System.currentTimeMillis() - b4Ts;
            _logger.debug("saveLimits: done  time: " + elapsedMs + " ms");

        }
    }


    /**
     * Reads the cursor from rg_syscap_util.getfieldlimit on the data source named by ds. Only
     * defaultNum is set on each element, in cursor order.
     */
    public static SysCapacityPlanningAttributes[] loadLimitForField(WmDataSourcePk ds, String eid, String fname, String fieldName,
                                                                    boolean isAuditEnabled) throws LocalizedException {
        if (_logger.isDebugEnabled()) {
            _logger.debug("Enter: loadLimitForField: ");
        }

        String sql = "{ call rg_syscap_util.getfieldlimit(?,?,?,?) }";
        List attrlist = new ArrayList();
        Statement lQuery = null;
        ResultSet rsData = null;
        Connection conn = WmDataSourceUtil.getConnection(ds.getName());

        CallableStatement callableStatement = null;
        try {

            callableStatement = conn.prepareCall(sql);

            // The procedure takes fname, then eid, then fieldName, so this binding order must
            // match it.
            callableStatement.setString(1, fname);
            callableStatement.setString(2, eid);
            callableStatement.setString(3, fieldName);

            callableStatement.registerOutParameter(4, OracleTypes.CURSOR);

            callableStatement.execute();
            rsData = (ResultSet) callableStatement.getObject(4);

            while (rsData.next()) {
                SysCapacityPlanningAttributes attrObj = new SysCapacityPlanningAttributes();
                // Going through the float's string form keeps its short decimal text, so 0.1
                // becomes the double 0.1 and not 0.10000000149011612.
                attrObj.setDefaultNum(new Double(rsData.getFloat(1) + ""));
                attrlist.add(attrObj);
            }
        } catch (SQLException e) {

            handleUnexpectedSQLException("loadLimitForField: ", e);

        } finally {

            WmSqlUtil.closeObjects(lQuery, rsData);
            WmSqlUtil.closeConnection(conn);
        }


        // The array is exactly the list's size, so a cursor with no rows gives an empty array, not
        // null.
        SysCapacityPlanningAttributes limitsAttr[] = new SysCapacityPlanningAttributes[attrlist.size()];

        for (int inn = 0; inn < attrlist.size(); inn++) {
            limitsAttr[inn] = (SysCapacityPlanningAttributes) attrlist.get(inn);
        }

        return limitsAttr;
    }

    /**
     * With isAuditEnabled this calls the getAllFieldLimitsAL variant, which also takes the login
     * name; otherwise it calls getAllFieldLimits.
     */
    public static SysCapacityPlanningAttributes[] loadAllLimitsForField(String login_name, WmDataSourcePk ds, String eid, String fieldName,
                                                                        boolean isAuditEnabled) throws LocalizedException {

        String sql = "{ call rg_syscap_util.getAllFieldLimits(?,?,?) }";
        String sql_AL = "{ call rg_syscap_util.getAllFieldLimitsAL(?,?,?,?) }";

        List attrlist = new ArrayList();

        Connection conn = WmDataSourceUtil.getConnection(ds.getName());

        try {
            CallableStatement lQuery = null;

            if (isAuditEnabled) {
                lQuery = conn.prepareCall(sql_AL);
            } else {
                lQuery = conn.prepareCall(sql);
            }
            try {
                lQuery.setString(1, eid);
                lQuery.setString(2, fieldName);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("loadAllLimitsForField: fieldName: " + fieldName + " entityName: " + eid);
                }

                // The cursor is out parameter 4 after the login for the audited call and 3
                // otherwise, and the read below must use the same index.
                if (isAuditEnabled) {
                    lQuery.setString(3, login_name);
                    lQuery.registerOutParameter(4, OracleTypes.CURSOR);
                } else {
                    lQuery.registerOutParameter(3, OracleTypes.CURSOR);
                }

                lQuery.execute();

                ResultSet rsData = null;

                if (isAuditEnabled) {
                    rsData = (ResultSet) lQuery.getObject(4);
                } else {
                    rsData = (ResultSet) lQuery.getObject(3);
                }

                // The nested finally blocks close the result set, then the statement, then the
                // connection, even when a row fails.
                try {

                    while (rsData.next()) {
                        double val = 0;
                        SysCapacityPlanningAttributes attrObj = new SysCapacityPlanningAttributes();
                        attrObj.setAttrName(rsData.getString(1));
                        val = new Double(rsData.getFloat(2) + "");
                        String strVal = rsData.getString(3);
                        // Column 3 is an optional text override, and null maps to -1, meaning
                        // none. For example, column 2 = 5.0 with column 3 = "7.5" gives 7.5 unless
                        // audit is enabled, while null or "-1" gives 5.0. Non-numeric text throws
                        // NumberFormatException, which the SQLException handler does not catch.
                        double tmpval = strVal == null ? -1 : Double.parseDouble(strVal);
                        if (tmpval != -1 && !isAuditEnabled) {
                            attrObj.setDefaultNum(tmpval);
                        } else {
                            attrObj.setDefaultNum(val);
                        }
                        attrObj.setEntityName(eid);
                        attrObj.setFieldName(fieldName);
                        attrlist.add(attrObj);
                    }
                } finally {

                    WmSqlUtil.close(rsData);
                }
            } finally {

                WmSqlUtil.close(lQuery);
            }
        } catch (SQLException e) {

            handleUnexpectedSQLException("loadAllLimitsForField: ", e);

        } finally {

            WmSqlUtil.closeConnection(conn);
        }

        SysCapacityPlanningAttributes limitsAttr[] = new SysCapacityPlanningAttributes[attrlist.size()];

        for (int inn = 0; inn < attrlist.size(); inn++) {
            limitsAttr[inn] = (SysCapacityPlanningAttributes) attrlist.get(inn);
        }

        return limitsAttr;
    }

    /**
     * Always throws, and callers rely on this to skip their normal return. Code 20127 becomes
     * ActionLoggingException without logging; any other error is logged with the prefix and
     * wrapped in LocalizedSQLException.
     */
    private static void handleUnexpectedSQLException(final String msg, final SQLException e) throws LocalizedSQLException {
        if (_actionLoggingFrameworkError == e.getErrorCode()) {
            throw new ActionLoggingException( "ActionLoggingError", e );
        }

        _logger.error(msg + "SQL Exception: " + e.getMessage(), e);
        throw new LocalizedSQLException( e );
    }
}
