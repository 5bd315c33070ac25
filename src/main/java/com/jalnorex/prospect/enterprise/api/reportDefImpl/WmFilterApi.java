package com.jalnorex.prospect.enterprise.api.reportDefImpl;

import com.jalnorex.common.OperationConstants;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.LocalizedMessage;
import com.jalnorex.common.util.WmJBossConnectionUtil;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.common.util.sql.PreparedStatementWrapper;
import com.jalnorex.prospect.enterprise.api.WmCommonField;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmFilterExpRow;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmFilterExpression;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefPk;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefValue;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;

import oracle.jdbc.OraclePreparedStatement;

import org.apache.log4j.Logger;

/**
 * <p>
 * Title: WmFilterApi
 * </p>
 * <p>
 * Description: WmFilterApi class provides database interface to the filter
 * portion of the EJB API. The filter of a WmReportDef can be created, read
 * and deleted through this class. filter values are represented by the
 * WmFilterExpression which is a member of the WmReportDefValue. The
 * WmFilterExpression contains a collection of WmFilterExpRows which corresponds
 * to each node in the expression tree.
 * </p>
 */
public class WmFilterApi implements OperationConstants {
    private static final Logger _logger = LogHelper.getLogger(WmFilterApi.class);

    public static final int EntityFilter = 0;
    public static final int TrafficFilter = 1;
    public static final int BusyHourFilter = 2;
    public static final int InstanceFilter = 3;

    private final String FILTER = "FILTER";
    private final String TF_FILTER = "TF_FILTER";
    private final String BH_FILTER = "BH_FILTER";
    private final String NO_FILTER = "NO_FILTER";

    /**
     * This selects which report procedure pair is used in addFilter and getFilterExpressionId.
     */
    private int _filter = 0;

    public WmFilterApi() {
    }

    /**
     * Any value other than Traffic, BusyHour or Instance leaves _filter at EntityFilter.
     * InstanceFilter is stored, but the switch statements treat it like EntityFilter, so it still
     * uses the plain report procedures.
     */
    public WmFilterApi(int i) {
        if (i == WmFilterApi.TrafficFilter || i == WmFilterApi.BusyHourFilter || i == WmFilterApi.InstanceFilter) {
            _filter = i;
        }
    }

    /**
     * createFilter method creates a display filter for a wmReportDef object. The
     * WmFilterExpression object contains a tree representation of the filter.
     * Flattening of the tree occurs via an in-order traversal.
     * 
     * @param conn
     *            Connection to the database.
     * @param filter
     *            WmFilterExp object.
     * @param rpk
     *            PK of the report object (to which filter is to be attached).
     * @param dspk
     *            PK of the WmDataSource, or null.
     */
    public void createFilter(Connection conn, WmFilterExpression filter, WmReportDefPk rpk, WmDataSourcePk dspk)
            throws LocalizedException {

        // A null filter or one with no rows creates nothing and leaves any existing filter of the
        // report untouched.
        if (filter == null || filter.getExpressionRows().length == 0)
            return;

        // The expression must be started before any node is added. The add* procedures take no
        // expression id, so they rely on startExpression having set the current expression on this
        // connection.
        int exp_id = startExpression(conn);

        buildFilter(conn, filter, dspk);

        // The filter is attached only after every node has been built. If building throws, the
        // created expression stays unattached.
        addFilter(conn, exp_id, rpk);
    }

    /**
     * createDSFilter method creates a display filter for a
     * WmReportDataSourceDef object. The WmFilterExpression object contains a
     * tree representation of the filter. Flattening of the tree occurs via an
     * in-order traversal.
     * 
     * @param conn
     *            Connection to the database.
     * @param filter
     *            WmFilterExp object.
     * @param dspk
     *            PK of the datasource.
     * @param googleID
     *            user/group ID
     */
    public void createDSFilter(Connection conn, WmFilterExpression filter, WmDataSourcePk dspk, String googleID)
            throws LocalizedException {
        if (filter == null || filter.getExpressionRows().length == 0) {
            return;
        }

        int exp_id = startExpression(conn);
        buildFilter(conn, filter, dspk);
        addDSFilter(conn, exp_id, dspk, googleID);
    }

    /**
     * buildFilter method builds a display filter expression for a wmReportDef
     * object. The WmFilterExpression object contains a tree representation of
     * the filter. Flattening of the tree occurs via an in-order traversal.
     * 
     * @param conn
     *            Connection to the database.
     * @param filter
     *            WmFilterExp object.
     * @param dspk
     *            PK of the WmDataSource.
     */
    private void buildFilter(Connection conn, WmFilterExpression filter, WmDataSourcePk dspk)
            throws LocalizedException {

        /* validate the filter before creating */
        filter.valid();

        // Nodes are sent in row order. For each row the order is the logical operator if present,
        // then the comparison operator, then the field, then the value, which is the same node
        // order readFilter expects when reading back.
        WmFilterExpRow[] rows = filter.getExpressionRows();
        for (int i = 0; i < rows.length; i++) {
            String logical = rows[i].getLogicalOp();
            // A logical operator other than AND or OR is silently ignored.
            if (logical != null) {
                if ("AND".equalsIgnoreCase(logical)) {
                    addAND(conn);
                } else if ("OR".equalsIgnoreCase(logical)) {
                    addOR(conn);
                }
            }

            // Multivalued operators always take their value as a string, whatever the field type.
            // An unrecognised operator also takes this path, and no operator node is added for it.
            boolean mv = false;
            String operator = rows[i].getOperator();
            if ("=".equals(operator)) {
                addEQ(conn);
            } else if ("!=".equals(operator)) {
                addNOT(conn);
            } else if ("<".equals(operator)) {
                addLT(conn);
            } else if (">".equals(operator)) {
                addGT(conn);
            } else if ("<=".equals(operator)) {
                addLTE(conn);
            } else if (">=".equals(operator)) {
                addGTE(conn);
            } else {
                mv = true;
                /* multivalued operators */
                if ("IN".equalsIgnoreCase(operator))
                    addIN(conn);
                else if ("NOT IN".equalsIgnoreCase(operator))
                    addNOTIN(conn);
                else if ("LIKE".equalsIgnoreCase(operator))
                    addLIKE(conn);
                else if ("NOT LIKE".equalsIgnoreCase(operator))
                    addNOTLIKE(conn);
            }

            WmCommonField field = rows[i].getField();
            // With a datasource pk, the field is stored as a remote field qualified by the
            // datasource name. Without one, it is stored as a local entity field.
            if (dspk != null) {
                /* this is for instance level filters */
                dspk.valid();
                addRemoteField(conn, field, dspk);
            } else {
                addField(conn, field);
            }

            String type = field.getDataType();
            // Only Integer and Float field types with single-valued operators send a numeric
            // literal. Every other type is sent as a string.
            if (!mv && "Integer".equalsIgnoreCase(type)) {
                addInt(conn, rows[i].intValue());
            } else if (!mv && "Float".equalsIgnoreCase(type)) {
                addDouble(conn, rows[i].doubleValue());
            } else {
                addString(conn, rows[i].stringValue());
            }
        }
    }

    /**
     * addFilter method will attach the filter expression to the report
     * represented by WmReportDefPk.
     * 
     * @param conn
     *            Connection to the database.
     * @param id
     *            ExpressionId.
     * @param rpk
     *            WmReportDefPk.
     */
    private void addFilter(Connection conn, int id, WmReportDefPk rpk) throws LocalizedException {
        long begintime = System.currentTimeMillis();

        PreparedStatementWrapper pstmt = null;
        String sql = "{ call pe_report.addFilterToReport( ?, ? ) }";
        try {
            /* create the filter for the report */
	    	switch (_filter){
	    	case WmFilterApi.TrafficFilter:
		    	sql = "{ call pe_report.addTrafficFilterToReport( ?, ? ) }";
		    	break;
	    	case WmFilterApi.BusyHourFilter:
		    	sql = "{ call pe_report.addBHFilterToReport( ?, ? ) }";
		    	break;
	    	default:
	    	}
            pstmt = new PreparedStatementWrapper(conn.prepareCall(sql));
            int pos = 1;
            pstmt.setInt(pos++, rpk.getId());
            pstmt.setInt(pos++, id);
            pstmt.execute();
        } catch (SQLException sqle) {
        	WmApiExceptionHandlers.filterSQLException(_logger, "addFilter : ", sqle, sql, pstmt);
        } finally {
            WmSqlUtil.closeStatement(pstmt);
        }

        if (_logger.isDebugEnabled()) {
            long endtime = System.currentTimeMillis();
            // Cast to int for logging. This truncates only durations longer than about 24 days.
            int diff = (int) (endtime - begintime);
            _logger.debug("addFilter : dbCall (ms): " + diff);
        }
    }

    /**
     * addDSFilter method associates a datasource filter to a given group
     * 
     * @param conn
     *            Connection to the database.
     * @param id
     *            ExpressionId.
     * @param dspk
     *            WmDataSourcePk of datasource
     * @param googleID
     *            user/group id
     */
    private void addDSFilter(Connection conn, int id, WmDataSourcePk dspk, String googleID) throws LocalizedException {
        long begintime = System.currentTimeMillis();

        PreparedStatementWrapper pstmt = null;
        try {
            // The datasource is identified by name, not by its numeric key.
            String sql = "{ call PE_groupLevelAccess_API.addFilter( ?, ?, ? ) }";
            pstmt = new PreparedStatementWrapper(conn.prepareCall(sql));
            int pos = 1;
            pstmt.setString(pos++, dspk.getName());
            pstmt.setString(pos++, googleID);
            pstmt.setInt(pos++, id);
            pstmt.execute();
        } catch (SQLException sqle) {
            WmSqlUtil.handleUnexpectedSQLException("addDSFilter : ", sqle,
                    "{ call PE_groupLevelAccess_API.addFilter( ?, ?, ? ) }", pstmt, _logger);
        } finally {
            WmSqlUtil.closeStatement(pstmt);
        }

        if (_logger.isDebugEnabled()) {
            long endtime = System.currentTimeMillis();
            int diff = (int) (endtime - begintime);
            _logger.debug("addDSFilter : dbCall (ms): " + diff);
        }
    }

    /**
     * getAllFilters method this method retrives all the filters associated with
     * any instance filter in once shot. The instances are to be passed HashMap
     * of WmReportDefValue objects. Only the WmFilterExpression , Traffic Filter
     * Expression and Busy Hour Expression are set in the WmReportDefValue, the
     * rest of the fields are set as in the input
     * 
     * 
     * @param conn
     *            Connection to the database.
     * @param rdObjs
     *            HashMap of report Def WmReportDefValue HashMap.
     */
    public void getAllFilters(Connection conn, HashMap rdObjs) throws LocalizedException {
        // Reports in rdObjs that have no nodes in the view keep whatever filter expressions they
        // already had.
        long begintime = System.currentTimeMillis();

        PreparedStatement pstmt = null;
        ResultSet rs = null;

        try {
            // The view returns one record per node for all reports. readAllFilters depends on the
            // column order, with report_id first and then three blocks of seven columns for
            // filter, traffic filter and busy-hour filter.
            pstmt = conn
                    .prepareStatement(" SELECT report_id, \n"
                            + "filter_expression_id, node_id, operator, \n"
                            + "literal_value, field_name, entity_name,  field_type_name, \n"
                            + "tf_filter_expression_id, tf_node_id, tf_operator, \n"
                            + "tf_literal_value, tf_field_name, tf_entity_name,  tf_field_type_name, \n"
                            + "bh_filter_expression_id, bh_node_id, bh_operator, \n"
                            + "bh_literal_value, bh_field_name, bh_entity_name, bh_field_type_name \n"
                            + "FROM pe_ent_remote_exp_node_vw");

            rs = pstmt.executeQuery();
            readAllFilters(rs, rdObjs);
        } catch (SQLException sqle) {
            WmSqlUtil.handleUnexpectedSQLException(
                    "getAllFilters: ",
                    sqle,
                    " SELECT report_id, \n"
                            + "filter_expression_id, node_id, operator, \n"
                            + "literal_value, field_name, entity_name,  field_type_name, \n"
                            + "tf_filter_expression_id, tf_node_id, tf_operator, \n"
                            + "tf_literal_value, tf_field_name, tf_entity_name,  tf_field_type_name, \n"
                            + "bh_filter_expression_id, bh_node_id, bh_operator, \n"
                            + "bh_literal_value, bh_field_name, bh_entity_name, bh_field_type_name \n"
                            + "FROM pe_ent_remote_exp_node_vw", _logger);
        } finally {
            WmSqlUtil.closeObjects(pstmt, rs);
        }

        if (_logger.isDebugEnabled()) {
            long endtime = System.currentTimeMillis();
            int diff = (int) (endtime - begintime);
            _logger.debug("getAllFilters: dbCall (ms): " + diff);
        }
    }

    /**
     * getFilter method extract the filter associated with the Report.
     * 
     * @param conn
     *            Connection to the database.
     * @param rpk
     *            WmReportDefPk of the WmReportDefValue.
     * @return WmFilterExpression
     */
    public WmFilterExpression getFilter(Connection conn, WmReportDefPk rpk) throws LocalizedException {
        // The timer starts before the id lookup, so the logged time includes that extra call.
        // getRemoteFilter starts its timer after the lookup.
        long begintime = System.currentTimeMillis();

        /* get the pk of the filter and then extract the data */
        int filter_id = getFilterExpressionId(conn, rpk);
        // A report without a filter of this type returns null instead of an empty expression.
        if (filter_id == 0) {
            return null;
        }

        PreparedStatementWrapper pstmt = null;
        ResultSet rs = null;
        WmFilterExpression result = null;

        try {
            /* get the filter */
            pstmt = new PreparedStatementWrapper(conn
                    .prepareStatement("SELECT operator, literal_value, \n       field_name, entity_name, nvl(literal_type, field_type_name) \n"
                            + "  FROM PE_EXP_VW \n" + " WHERE expression_id = ? \n" + " ORDER BY node_id"));
            pstmt.setInt(1, filter_id);
            rs = pstmt.executeQuery();
            result = readFilter(rs);
        } catch (SQLException sqle) {
            WmSqlUtil.handleUnexpectedSQLException(
                    "getFilter: ",
                    sqle,
                    "SELECT operator, literal_value, \n       field_name, entity_name, nvl(literal_type, field_type_name) \n"
                            + "  FROM PE_EXP_VW \n" + " WHERE expression_id = ? \n" + " ORDER BY node_id", pstmt,
                    _logger);
        } finally {
            WmSqlUtil.closeObjects(pstmt, rs);
        }

        if (_logger.isDebugEnabled()) {
            long endtime = System.currentTimeMillis();
            int diff = (int) (endtime - begintime);
            _logger.debug("getFilter: dbCall (ms): " + diff);
        }

        return result;
    }

    /**
     * getRemoteFilter method extract the filter associated with the Report.
     * 
     * @param conn
     *            Connection to the database.
     * @param rpk
     *            WmReportDefPk of the WmReportDefValue.
     * @return WmFilterExpression
     */
    public WmFilterExpression getRemoteFilter(Connection conn, WmReportDefPk rpk) throws LocalizedException {
        // get the pk of the filter and then extract the data
        int filter_id = getFilterExpressionId(conn, rpk);
        if (filter_id == 0) {
            return null;
        }

        long begintime = System.currentTimeMillis();

        PreparedStatementWrapper pstmt = null;
        ResultSet rs = null;
        WmFilterExpression result = null;
        try {
            // get the filter
            pstmt = new PreparedStatementWrapper(conn
                    .prepareStatement("SELECT operator, literal_value, \n       field_name, entity_name, nvl(literal_type, field_type_name) \n"
                            + "  FROM PE_REMOTE_EXP_VW \n" + " WHERE expression_id = ? \n" + " ORDER BY node_id"));
            pstmt.setInt(1, filter_id);
            rs = pstmt.executeQuery();
            result = readFilter(rs);
        } catch (SQLException sqle) {
            WmSqlUtil
                    .handleUnexpectedSQLException(
                            "getRemoteFilter: ",
                            sqle,
                            "SELECT operator, literal_value, \n       field_name, entity_name, nvl(literal_type, field_type_name) \n"
                                    + "  FROM PE_REMOTE_EXP_VW \n" + " WHERE expression_id = ? \n" + " ORDER BY node_id",
                            pstmt, _logger);
        } finally {
            WmSqlUtil.closeObjects(pstmt, rs);
        }

        if (_logger.isDebugEnabled()) {
            long endtime = System.currentTimeMillis();
            int diff = (int) (endtime - begintime);
            _logger.debug("getRemoteFilter: dbCall (ms): " + diff);
        }

        return result;
    }

    /**
     * getDSRemoteFilter method extract the datasource filter associated with
     * the group
     * 
     * @param conn
     *            Connection to the database.
     * @param dspk
     *            WmDataSourcePk of datasource.
     * @param googleID
     *            user/group id
     * @return WmFilterExpression
     */
    public WmFilterExpression getDSRemoteFilter(Connection conn, WmDataSourcePk dspk, String googleID)
            throws LocalizedException {
        // The expression id is looked up by datasource name and user/group id. A result of 0 means
        // no filter exists for that pair.
        int filter_id = getGroupFilterExpressionId(conn, dspk, googleID);

        if (filter_id == 0) {
            return null;
        }

        long begintime = System.currentTimeMillis();

        PreparedStatementWrapper pstmt = null;
        ResultSet rs = null;
        WmFilterExpression result = null;

        try {
            /* get the filter */
            pstmt = new PreparedStatementWrapper(conn
                    .prepareStatement("SELECT operator, literal_value, \n       field_name, entity_name, nvl(literal_type, field_type_name) \n"
                            + "  FROM PE_REMOTE_EXP_VW \n" + " WHERE expression_id = ? \n" + " ORDER BY node_id"));
            pstmt.setInt(1, filter_id);
            rs = pstmt.executeQuery();
            result = readFilter(rs);
        } catch (SQLException sqle) {
            WmSqlUtil
                    .handleUnexpectedSQLException(
                            "getDSRemoteFilter: ",
                            sqle,
                            "SELECT operator, literal_value, \n       field_name, entity_name, nvl(literal_type, field_type_name) \n"
                                    + "  FROM PE_REMOTE_EXP_VW \n" + " WHERE expression_id = ? \n" + " ORDER BY node_id",
                            pstmt, _logger);
        } finally {
            WmSqlUtil.closeObjects(pstmt, rs);
        }

        if (_logger.isDebugEnabled()) {
            long endtime = System.currentTimeMillis();
            int diff = (int) (endtime - begintime);
            _logger.debug("getDSRemoteFilter: dbCall (ms): " + diff);
        }
        return result;
    }

    /**
     * getFilter method extract the filter from the database using the filterID
     * associated with the Report.
     * 
     * @param conn
     *            Connection to the database.
     * @param expID
     *            filter identifier.
     * @return WmFilterExpression
     */
    public WmFilterExpression getFilter(Connection conn, int expID) throws LocalizedException {
        // Unlike the report-based getters, this reads the remote view directly by expression id
        // without checking it first. An unknown id returns null.
        long begintime = System.currentTimeMillis();

        PreparedStatementWrapper pstmt = null;
        ResultSet rs = null;
        WmFilterExpression result = null;

        try {
            /* get the filter */
            pstmt = new PreparedStatementWrapper(conn
                    .prepareStatement("SELECT operator, literal_value, \n       field_name, entity_name, nvl(literal_type, field_type_name) \n"
                            + "  FROM PE_REMOTE_EXP_VW \n" + " WHERE expression_id = ? \n" + " ORDER BY node_id"));
            pstmt.setInt(1, expID);
            rs = pstmt.executeQuery();
            result = readFilter(rs);
        } catch (SQLException sqle) {
            WmSqlUtil
                    .handleUnexpectedSQLException(
                            "getFilter: ",
                            sqle,
                            "SELECT operator, literal_value, \n       field_name, entity_name, nvl(literal_type, field_type_name) \n"
                                    + "  FROM PE_REMOTE_EXP_VW \n" + " WHERE expression_id = ? \n" + " ORDER BY node_id",
                            pstmt, _logger);
        } finally {
            WmSqlUtil.closeObjects(pstmt, rs);
        }

        if (_logger.isDebugEnabled()) {
            long endtime = System.currentTimeMillis();
            int diff = (int) (endtime - begintime);
            _logger.debug("getFilter: dbCall (ms): " + diff);
        }

        return result;
    }

    /**
     * deleteFilter method deletes the filter associated with the Report. The
     * row in the expression table will also be deleted by the procedure.
     * 
     * @param conn
     *            Connection to the database.
     * @param rpk
     *            WmReportDefPk for which filter is to be deleted.
     */
    public void deleteFilter(Connection conn, WmReportDefPk rpk) throws LocalizedException {
        /* get the expression that is associated with this report */
        final int filterExpressionId = getFilterExpressionId(conn, rpk);
        // When there is no filter, no procedure is called and the method returns quietly.
        if (filterExpressionId == 0) {
            return;
        }

        // Both the report id and the expression id are passed, so the procedure can detach and
        // delete in one call.
        final String sql = "{ call pe_report.deleteExpression( ?, ? ) }";
        final long nStartTime = System.currentTimeMillis();
        PreparedStatementWrapper pstmt = null;
        try {
            pstmt = new PreparedStatementWrapper(conn.prepareCall(sql));
            int pos = 1;
            pstmt.setInt(pos++, rpk.getId());
            pstmt.setInt(pos++, filterExpressionId);
            pstmt.execute();
        } catch (SQLException e) {
            WmSqlUtil.handleUnexpectedSQLException("deleteFilter : ", e,
                    "{ call pe_report.deleteExpression( ?, ? ) }", pstmt, _logger);
        } finally {
            WmSqlUtil.closeStatement(pstmt);
        }

        if (_logger.isDebugEnabled()) {
            final int diff = (int) (System.currentTimeMillis() - nStartTime);
            _logger.debug("deleteFilter : dbCall (ms): " + diff);
        }
    }

    /**
     * Method startExpression. This method starts and setup a new expression so
     * that expressions can be assembled. It returns the expression id for the
     * expression.
     * 
     * @param conn
     *            Connection to the database.
     * @return int
     */
    private int startExpression(Connection conn) throws LocalizedException {
        long begintime = System.currentTimeMillis();

        String sql = "{? =  call pe_exp.createExpression( ) }";
        PreparedStatementWrapper pstmt = null;
        int expID = -1;

        try {
            /* Create a new expression content */
            pstmt = new PreparedStatementWrapper(conn.prepareCall(sql));
            pstmt.asCallableStatement().registerOutParameter(1, java.sql.Types.INTEGER);
            pstmt.execute();
            expID = pstmt.asCallableStatement().getInt(1);

            /* verify the expID is valid */
            if (expID <= 0) {
                LocalizedMessage exMsg = new LocalizedMessage("report.definition.filter.create_exp_failure");
                _logger.error("startExpression: " + exMsg.getMessage());
                throw new LocalizedException(exMsg);
            }

            // The first statement is closed before the variable is reused. Otherwise the finally
            // block would close only the second statement and leak the first.
            WmSqlUtil.closeStatement(pstmt);

            // This makes the new expression the current one for the following node calls on this
            // connection.
            sql = "{ call pe_exp.startExpression( ? ) }";
            pstmt = new PreparedStatementWrapper(conn.prepareCall(sql));
            pstmt.setInt(1, expID);
            pstmt.execute();
        } catch (SQLException sqle) {
            WmSqlUtil.handleUnexpectedSQLException("startExpression: ", sqle, sql, pstmt, _logger);
        } finally {
            WmSqlUtil.closeStatement(pstmt);
        }

        if (_logger.isDebugEnabled()) {
            long endtime = System.currentTimeMillis();
            int diff = (int) (endtime - begintime);
            _logger.debug("startExpression: dbCall (ms): " + diff);
        }

        return expID;
    }

    /**
     * addAND method adds the AND operator to the current expression tree.
     * 
     * @param conn
     *            Connection to the database.
     */
    private void addAND(Connection conn) throws LocalizedException {
        addOperator(conn, "addAND: ", "{ call pe_exp.addAND( ) }");
    }

    /**
     * addOR method adds the OR operator to the current expression tree.
     * 
     * @param conn
     *            Connection to the database.
     */
    private void addOR(Connection conn) throws LocalizedException {
        addOperator(conn, "addOR: ", "{ call pe_exp.addOR( ) }");
    }

    /**
     * addIN method adds the IN operator to the current expression tree.
     * Responsibility of the caller to make sure that the complex related info
     * (field/entity etc) is added prior to adding this operator.
     * 
     * @param conn
     *            Connection to the database.
     */
    private void addIN(Connection conn) throws LocalizedException {
        addOperator(conn, "addIN: ", "{ call pe_exp.addIN( ) }");
    }

    /**
     * addNOTIN method adds the NOT IN operator to the current expression tree.
     * Responsibility of the caller to make sure that the complex related info
     * (field/entity etc) is added prior to adding this operator.
     * 
     * @param conn
     *            Connection to the database.
     */
    private void addNOTIN(Connection conn) throws LocalizedException {
        addOperator(conn, "addNOTIN: ", "{ call pe_exp.addNOTIN( ) }");
    }

    /**
     * addLIKE method adds the LIKE operator to the current expression tree.
     * 
     * @param conn
     *            Connection to the database.
     */
    private void addLIKE(Connection conn) throws LocalizedException {
        addOperator(conn, "addLIKE: ", "{ call pe_exp.addLIKE( ) }");
    }

    /**
     * addNOTLIKE method adds the NOT LIKE operator to the current expression
     * tree.
     * 
     * @param conn
     *            Connection to the database.
     */
    private void addNOTLIKE(Connection conn) throws LocalizedException {
        addOperator(conn, "addNOTLIKE: ", "{ call pe_exp.addNOTLIKE( ) }");
    }

    /**
     * addEQ method adds the Equals operator to the current expression tree.
     * 
     * @param conn
     *            Connection to the database.
     */
    private void addEQ(Connection conn) throws LocalizedException {
        addOperator(conn, "addEQ: ", "{ call pe_exp.addEQ( ) }");
    }

    /**
     * addNOT method adds the Not Equals operator to the current expression
     * tree.
     * 
     * @param conn
     *            Connection to the database.
     */
    private void addNOT(Connection conn) throws LocalizedException {
        addOperator(conn, "addNOT: ", "{ call pe_exp.addNOT( ) }");
    }

    /**
     * addLT method adds the Less than operator to the current expression tree.
     * 
     * @param conn
     *            Connection to the database.
     */
    private void addLT(Connection conn) throws LocalizedException {
        addOperator(conn, "addLT: ", "{ call pe_exp.addLT( ) }");
    }

    /**
     * addGT method adds the Greater than operator to the current expression
     * tree.
     * 
     * @param conn
     *            Connection to the database.
     */
    private void addGT(Connection conn) throws LocalizedException {
        addOperator(conn, "addGT: ", "{ call pe_exp.addGT( ) }");
    }

    /**
     * addLTE method adds the Less than or Equals to operator to the current
     * expression tree.
     * 
     * @param conn
     *            Connection to the database.
     */
    private void addLTE(Connection conn) throws LocalizedException {
        addOperator(conn, "addLTE: ", "{ call pe_exp.addLTE( ) }");
    }

    /**
     * addGTE method adds the Greater than or Equals to operator to the current
     * expression tree.
     * 
     * @param conn
     *            Connection to the database.
     */
    private void addGTE(Connection conn) throws LocalizedException {
        addOperator(conn, "addGTE: ", "{ call pe_exp.addGTE( ) }");
    }

    /**
     * Method addOperator. This is used by the various add operator methods to
     * affect the logical operations on the expression. In the case of AND / OR
     * logical operation, the expression will be properly grouped. Otherwise it
     * will simply be set as the operator for the next terminal nodes added.
     * 
     * @param conn
     *            Connection to the database.
     * @param operation
     *            String name of the operation to be appended to the log message
     * @param method
     *            String name of the method in the expression package
     */
    private void addOperator(Connection conn, String operation, String method) throws LocalizedException {
        long begintime = System.currentTimeMillis();

        CallableStatement pstmt = null;
        try {
            pstmt = conn.prepareCall(method);
            pstmt.execute();
        } catch (SQLException sqle) {
            // This handler is given no statement to report, only the procedure text.
            WmSqlUtil.handleUnexpectedSQLException(operation, sqle, method, _logger);
        } finally {
            WmSqlUtil.closeStatement(pstmt);
        }

        if (_logger.isDebugEnabled()) {
            long endtime = System.currentTimeMillis();
            int diff = (int) (endtime - begintime);
            _logger.debug(operation + "dbCall (ms): " + diff);
        }
    }

    /**
     * addString method will add a String value to the current expression tree.
     * 
     * @param conn
     *            Connection to the database.
     * @param value
     *            String value.
     */
    private void addString(Connection conn, String value) throws LocalizedException {
        long begintime = System.currentTimeMillis();

        Statement cstmt = null;
        try {
        	/* the value is bound as a national character string on the native Oracle statement */
            OraclePreparedStatement stmt = (OraclePreparedStatement) WmJBossConnectionUtil.getNativeConnection(conn).prepareStatement("{ call pe_exp.addString( ? ) }");
            cstmt = stmt;
            // Form of use 2 is FORM_NCHAR, so the value is bound as a national character string.
            // This requires the unwrapped Oracle connection, which is why the pooled connection is
            // not used directly.
            stmt.setFormOfUse(1, (short) 2); //oracle.jdbc.OraclePreparedStatement.FORM_NCHAR
            stmt.setString(1,value);
            stmt.execute();
        } catch (SQLException sqle) {
            WmSqlUtil.handleUnexpectedSQLException("addString : ", sqle, _logger);
        } finally {
            WmSqlUtil.closeStatement(cstmt);
        }

        if (_logger.isDebugEnabled()) {
            long endtime = System.currentTimeMillis();
            int diff = (int) (endtime - begintime);
            _logger.debug("addString : dbCall (ms): " + diff);
        }
    }

    /**
     * addInt method will add an int value to the current expression tree
     * 
     * @param conn
     *            Connection to the database.
     * @param value
     *            int value.
     */
    private void addInt(Connection conn, int value) throws LocalizedException {
        long begintime = System.currentTimeMillis();

        PreparedStatementWrapper pstmt = null;
        try {
            String sql = "{ call pe_exp.addInt( ? ) }";
            pstmt = new PreparedStatementWrapper(conn.prepareCall(sql));
            pstmt.setInt(1, value);
            pstmt.execute();
        } catch (SQLException sqle) {
            WmSqlUtil.handleUnexpectedSQLException("addInt: ", sqle, "{ call pe_exp.addInt( ? ) }", pstmt, _logger);
        } finally {
            WmSqlUtil.closeStatement(pstmt);
        }

        if (_logger.isDebugEnabled()) {
            long endtime = System.currentTimeMillis();
            int diff = (int) (endtime - begintime);
            _logger.debug("addInt: dbCall (ms): " + diff);
        }
    }

    /**
     * addDouble method will add an double value to the current expression tree.
     * 
     * @param conn
     *            Connection to the database.
     * @param value
     *            double value.
     */
    private void addDouble(Connection conn, double value) throws LocalizedException {
        long begintime = System.currentTimeMillis();

        PreparedStatementWrapper pstmt = null;
        try {
            String sql = "{ call pe_exp.addFloat( ? ) }";
            pstmt = new PreparedStatementWrapper(conn.prepareCall(sql));
            pstmt.setDouble(1, value);
            pstmt.execute();
        } catch (SQLException sqle) {
            WmSqlUtil.handleUnexpectedSQLException("addDouble: ", sqle, "{ call pe_exp.addFloat( ? ) }", pstmt,
                    _logger);
        } finally {
            WmSqlUtil.closeStatement(pstmt);
        }

        if (_logger.isDebugEnabled()) {
            long endtime = System.currentTimeMillis();
            int diff = (int) (endtime - begintime);
            _logger.debug("addDouble: dbCall (ms): " + diff);
        }
    }

    /**
     * addField method will add a WmCommonField to the current expression tree.
     * 
     * @param conn
     *            Connection to the database.
     * @param field
     *            WmCommonField object
     */
    private void addField(Connection conn, WmCommonField field) throws LocalizedException {
        long begintime = System.currentTimeMillis();

        PreparedStatementWrapper pstmt = null;
        try {
            String sql = "{ call pe_exp.addField( ?, ? ) }";
            pstmt = new PreparedStatementWrapper(conn.prepareCall(sql));
            pstmt.setString(1, field.getEntityName());
            pstmt.setString(2, field.getFieldName());
            pstmt.execute();
        } catch (SQLException sqle) {
        	// The field is passed to the handler so that a failure can name the entity and field
        	// that could not be added.
        	WmApiExceptionHandlers.reportFieldSQLException(_logger, "addField: ", sqle, field, null, null, "{ call pe_exp.addField( ?, ? ) }", pstmt);
        } finally {
            WmSqlUtil.closeStatement(pstmt);
        }

        if (_logger.isDebugEnabled()) {
            long endtime = System.currentTimeMillis();
            int diff = (int) (endtime - begintime);
            _logger.debug("addField: dbCall (ms): " + diff);
        }

    }

    /**
     * addRemoteField method will add a WmCommonField to the current expression
     * tree.
     * 
     * @param conn
     *            Connection to the database.
     * @param field
     *            WmCommonField object
     * @param drpk
     *            WmDataSourcePk remote datasource reference.
     */
    private void addRemoteField(Connection conn, WmCommonField field, WmDataSourcePk drpk) throws LocalizedException {
        long begintime = System.currentTimeMillis();

        PreparedStatementWrapper pstmt = null;
        try {
            String sql = "{ call pe_exp.addRemoteField( ?, ?, ? ) }";
            pstmt = new PreparedStatementWrapper(conn.prepareCall(sql));
            pstmt.setString(1, drpk.getName());
            pstmt.setString(2, field.getEntityName());
            pstmt.setString(3, field.getFieldName());
            pstmt.execute();
        } catch (SQLException sqle) {
        	WmApiExceptionHandlers.reportFieldSQLException(_logger, "addRemoteField: ", sqle, field, null, drpk, "{ call pe_exp.addRemoteField( ?, ?, ? ) }", pstmt);
        } finally {
            WmSqlUtil.closeStatement(pstmt);
        }

        if (_logger.isDebugEnabled()) {
            long endtime = System.currentTimeMillis();
            int diff = (int) (endtime - begintime);
            _logger.debug("addRemoteField: dbCall (ms): " + diff);
        }

    }

    /**
     * getFilterExpressionId method returns the id of the filter expression
     * attached to the report, or 0 if there is none.
     * 
     * @param conn
     *            Connection to the database.
     * @param rpk
     *            WmReportDefPk object.
     * @return int
     */
    private int getFilterExpressionId(Connection conn, WmReportDefPk rpk) throws LocalizedException {
        long begintime = System.currentTimeMillis();

        int expID = 0;
        PreparedStatementWrapper pstmt = null;
        String sql = "{ ? = call pe_report.getFilterExpressionId( ? ) }";
        try {
        	int pos = 1;
	    	// This must mirror the switch in addFilter, so that a filter is read back through the
	    	// same slot it was attached to.
	    	switch (_filter){
	    	case WmFilterApi.TrafficFilter:
		    	sql = "{ ? = call pe_report.getTrafficFilterExpressionId( ? ) }";
		    	break;
	    	case WmFilterApi.BusyHourFilter:
		    	sql = "{ ? = call pe_report.getBHFilterExpressionId( ? ) }";
		    	break;
	    	default:
	    	}
            pstmt = new PreparedStatementWrapper(conn.prepareCall(sql));
            pstmt.asCallableStatement().registerOutParameter(pos++, java.sql.Types.INTEGER);
            pstmt.setInt(pos++, rpk.getId());
            pstmt.execute();
            // The function's result is the expression id, or 0 when the report has no filter of
            // this type. Callers treat 0 as "no filter".
            expID = pstmt.asCallableStatement().getInt(1);
        } catch (SQLException sqle) {
            WmSqlUtil.handleUnexpectedSQLException("getFilterExpressionId: ", sqle, sql, pstmt, _logger);
        } finally {
            WmSqlUtil.closeStatement(pstmt);
        }

        if (_logger.isDebugEnabled()) {
            long endtime = System.currentTimeMillis();
            int diff = (int) (endtime - begintime);
            _logger.debug("getFilterExpressionId: dbCall (ms): " + diff);
        }

        return expID;
    }

    /**
     * getGroupFilterExpressionId method returns the id of the datasource filter
     * expression attached to the user/group, or 0 if there is none.
     * 
     * @param conn
     *            Connection to the database.
     * @param dspk
     *            WmDataSourcePk object
     * @param googleID
     *            user/group id
     * @return int
     */
    private int getGroupFilterExpressionId(Connection conn, WmDataSourcePk dspk, String googleID)
            throws LocalizedException {
        long begintime = System.currentTimeMillis();

        int expID = 0;
        PreparedStatementWrapper pstmt = null;
        try {
            int pos = 1;
            String sql = "{ ? = call pe_groupLevelAccess_API.getFilterExpressionId( ?, ? ) }";
            pstmt = new PreparedStatementWrapper(conn.prepareCall(sql));
            pstmt.asCallableStatement().registerOutParameter(pos++, java.sql.Types.INTEGER);
            pstmt.setString(pos++, dspk.getName());
            pstmt.setString(pos++, googleID);
            pstmt.execute();
            expID = pstmt.asCallableStatement().getInt(1);
        } catch (SQLException sqle) {
            WmSqlUtil.handleUnexpectedSQLException("getFilterExpressionId: ", sqle,
                    "{ ? = call pe_groupLevelAccess_API.getFilterExpressionId( ?, ? ) }", pstmt, _logger);
        } finally {
            WmSqlUtil.closeStatement(pstmt);
        }

        if (_logger.isDebugEnabled()) {
            long endtime = System.currentTimeMillis();
            int diff = (int) (endtime - begintime);
            _logger.debug("getFilterExpressionId: dbCall (ms): " + diff);
        }

        return expID;
    }

    /**
     * readFilter method will build a WmFilterExpression from the ResultSet.
     * 
     * @param rs
     *            ResultSet.
     * @return WmFilterExpression
     */
    private WmFilterExpression readFilter(ResultSet rs) throws SQLException, LocalizedException {
        WmFilterExpression filter = null;
        WmFilterExpRow row = null;

        // Rows arrive ordered by node_id, and one logical row is assembled from up to four
        // consecutive result rows: an optional AND/OR node, a comparison operator node, a field
        // node and a literal node. Each rs.next() inside the loop consumes one of those nodes, so
        // the view must keep emitting them in exactly that order or fields and values will land on
        // the wrong row.
        while (rs.next()) {
            if (filter == null) {
                filter = new WmFilterExpression();
                row = filter.createRow();
            }

            /* get the next operator, either a logical or a comparison one */
            String op = rs.getString(1);
            // A null operator column throws a NullPointerException here, because op is
            // dereferenced before any check.
            op = op.toUpperCase();
            if ("AND".equals(op) || "OR".equals(op)) {
                row.setLogicalOp(op);

                /* a logical operator is followed by the comparison operator */
                // After a logical operator, this extra read assumes the next node is the
                // comparison operator. If no rows remain, the row keeps only its logical operator.
                if (rs.next()) {
                    op = rs.getString(1);
                    row.setOperator(op);
                }
            } else {
                row.setOperator(op);
            }

            if (rs.next()) {
                WmCommonField reportField = new WmCommonField();

                String fn = rs.getString(3);
                String en = rs.getString(4);
                String dt = rs.getString(5);

                reportField.setFieldName(fn);
                reportField.setEntityName(en);
                reportField.setDataType(dt);

                row.setField(reportField);
            }

            // If the result set ends before the literal node, the row is still added below,
            // without a value.
            if (rs.next()) {
                row.setValue(rs.getString(2));
            }

            filter.addRow(row);
            row = filter.createRow();

        }
        // The result is null when the expression has no node rows. The public getters pass that
        // null on to their callers.
        return filter;
    }

    /**
     * readAllFilters method this method reads the result set created by the
     * query getAllFilters() and populates the appropriate Filter API objects.
     * 
     * Note: The result set passed does not need to be closed.
     * 
     * 
     * @param rs
     *            ResultSet that contains report_id as the first column and
     *            filter nodes values, entity and field names in the rest of the
     *            columns.
     * 
     * @param rdObjs
     *            HashMap of report Def objects.
     */
    private void readAllFilters(ResultSet rs, HashMap rdObjs) throws SQLException, LocalizedException {
        WmReportDefValue rdVal = null;
        String lastFilter = NO_FILTER;
        int lastId = 0;
        WmFilterExpression filterExp = null;

        // This first expression is only a holder for the initial row object. Every record either
        // has NO_FILTER, and is skipped, or differs from the initial lastFilter/lastId state and
        // replaces it.
        filterExp = new WmFilterExpression();
        WmFilterExpRow row = filterExp.createRow();

        while (rs.next()) {
            int reportId = rs.getInt(1);
            String currFilter = getFilterType(rs);
            // getFilterType never returns null, so this branch does not run. Records with no
            // filter type still reach the code below as NO_FILTER, and populateRowAttributes then
            // returns an all-null array for them.
            if (currFilter == null) {
                continue;
            }

            // A new expression starts whenever the filter type or the report id changes from the
            // previous record. Records for one report and one filter type must therefore be
            // contiguous in the view, or that filter will be split, and only the last piece stays
            // attached to the report.
            if (!lastFilter.equals(currFilter) || lastId != reportId) {
                filterExp = new WmFilterExpression();
                lastFilter = currFilter;
                lastId = reportId;
                WmReportDefPk rpk = new WmReportDefPk(reportId);

                /* Get the relevant rdObjs only if one has not already been found */
                if (rdVal == null || !rdVal.getReportDefPk().equals(rpk)) {
                    Object obj = rdObjs.get(rpk);
                    rdVal = (WmReportDefValue) obj;
                }

                if (FILTER.equals(currFilter)) {
                    if (rdVal != null) {
                        rdVal.setFilterExp(filterExp);
                    }
                } else if (TF_FILTER.equals(currFilter)) {
                    if (rdVal != null) {
                        rdVal.setTrafficFilterExp(filterExp);
                    }
                } else if (BH_FILTER.equals(currFilter)) {
                    if (rdVal != null) {
                        rdVal.setBusyHourFilterExp(filterExp);
                    }
                }
            }

            /* Extract the data for this particular row */
            String[] n_row_vals = populateRowAttributes(rs, currFilter);

            // The same row object accumulates operator, field and value across several records. It
            // is replaced only after it has been added to the expression.
            readFilterRow(row, n_row_vals);

            // The row is appended only once its literal value has been read. Operator-only and
            // field-only records keep filling the same row object until a value arrives.
            if (n_row_vals[1] != null) {
                filterExp.addRow(row);
                row = filterExp.createRow();
            }
        }
    }

    /**
     * readFilterRow method this method reads one row associated with the filter
     * expression.
     * 
     * 
     * 
     * @param row
     *            WmFilterExpRow
     * 
     * @param n_row_vals
     *            String[] array containing the DB values.
     */
    private void readFilterRow(WmFilterExpRow row, String[] n_row_vals) throws LocalizedException {
        String op = n_row_vals[0];
        String val = n_row_vals[1];
        String fieldName = n_row_vals[2];
        String entityName = n_row_vals[3];
        String dataType = n_row_vals[4];

        if (op != null) {
            if (!"AND".equals(op.toUpperCase()) && !"OR".equals(op.toUpperCase())) {
                row.setOperator(op);
            } else {
                row.setLogicalOp(op);
            }
        }

        if (fieldName != null) {
            WmCommonField field = new WmCommonField();
            field.setFieldName(fieldName);
            field.setEntityName(entityName);
            field.setDataType(dataType);
            row.setField(field);
        }

        if (val != null) {
            row.setValue(val);
        }
    }

    /**
     * getFilterType method this method identifies the type of filter of the
     * current record - Filter, Traffic Filter or Busy Hour Filter
     * 
     * @param rs
     *            ResultSet
     * 
     * 
     * @return type of filter
     */
    private String getFilterType(ResultSet rs) throws SQLException {
        // The three filter types are tested in a fixed order. When a record carries both an
        // ordinary filter id and a traffic or busy-hour filter id, it is classified as FILTER and
        // its other columns are ignored.
        String currFilter = NO_FILTER;

        /* Identify what type of filter - Filter or Traffic Filter or Busy Hour */
        if (rs.getInt(2) > 0 && rs.getInt(3) > 0) {
            currFilter = FILTER;
        } else if (rs.getInt(9) > 0 && rs.getInt(10) > 0) {
            currFilter = TF_FILTER;
        } else if (rs.getInt(16) > 0 && rs.getInt(17) > 0) {
            currFilter = BH_FILTER;
        }

        return currFilter;
    }

    /**
     * populateRowAttributes method simply returns an array containing the
     * values of the attributes for one row. depending on the type of filter the
     * required values will fill the array.
     * 
     * 
     * @param rs
     *            ResultSet
     * @param currFilter
     *            type of filter
     * 
     * @return String[] array contains all the row attributes.
     */
    private String[] populateRowAttributes(ResultSet rs, String currFilter) throws SQLException {
        // Indexes 0 to 4 hold operator, literal value, field name, entity name and field type. The
        // three column groups start at 4, 11 and 18, seven columns apart, matching the SELECT in
        // getAllFilters.
        String[] rowAttrs = new String[5];

        if (FILTER.equals(currFilter)) {
            rowAttrs[0] = rs.getString(4);
            rowAttrs[1] = rs.getString(5);
            rowAttrs[2] = rs.getString(6);
            rowAttrs[3] = rs.getString(7);
            rowAttrs[4] = rs.getString(8);
        } else if (TF_FILTER.equals(currFilter)) {
            rowAttrs[0] = rs.getString(11);
            rowAttrs[1] = rs.getString(12);
            rowAttrs[2] = rs.getString(13);
            rowAttrs[3] = rs.getString(14);
            rowAttrs[4] = rs.getString(15);
        } else if (BH_FILTER.equals(currFilter)) {
            rowAttrs[0] = rs.getString(18);
            rowAttrs[1] = rs.getString(19);
            rowAttrs[2] = rs.getString(20);
            rowAttrs[3] = rs.getString(21);
            rowAttrs[4] = rs.getString(22);
        }

        return rowAttrs;
    }

}
