/*
 * Checks whether an index with a given name exists in the connected schema by counting matching
 * rows in user_indexes. The static execute methods do the work and can be called directly. An
 * instance stores the name, runs a query overload, then keeps the answer in _result with _cached
 * set so result() can be read later. Any SQLException is logged and reported as false.
 */
package com.jalnorex.common.dao;

import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.WmSqlUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * Determines if an index exists.
 */
public class DoesIndexExistDAO implements DAOInterfaceBoolean {

    private static final Logger _logger = LogHelper.getLogger(DoesIndexExistDAO.class);

    /**
     * The bind value is upper-cased, so "my_idx" matches an index listed as MY_IDX; count(*) turns
     * the lookup into a number instead of a row.
     */
    private static final String SQL = "SELECT count(*) FROM user_indexes WHERE index_name = UPPER(?)";

    private boolean _cached;
    private boolean _result;
    private String _indexName;

    /**
     * Creates a DAO checking the given index name.
     */
    public DoesIndexExistDAO(String aIndexName) {
        super();

        _indexName = aIndexName;
    }

    /**
     * False until a query overload has run; resultCached() tells that case apart from a real
     * false.
     */
    public boolean result() {
        return _result;
    }

    public boolean resultCached() {
        return _cached;
    }

    public void query(Connection conn) {
        _result = execute(conn, _indexName);
        _cached = true;
    }

    public void query(Connection conn, WmCancelable cancelable) {
        _result = execute(conn, _indexName, cancelable);
        _cached = true;
    }

    /**
     * Determines if an index exists.
     */
    public static boolean execute(Connection conn, String aIndexName) {
        // Supplies the shared null cancelable so callers without one go through the same path.
        return execute(conn, aIndexName, WmNullCancelable.singleton());
    }

    public static boolean execute(Connection conn, String aIndexName, WmCancelable cancelable) {

        if (conn == null) {
            throw new IllegalArgumentException("connection is null");
        }

        PreparedStatement st = null;
        ResultSet rs = null;

        try {

            if (_logger.isInfoEnabled()) {
                StringBuffer buf = new StringBuffer();
                // Built only when info logging is on, so the string work is skipped otherwise; the
                // logged line is the SQL followed by the bind, e.g. "... bind=('MY_IDX');".
                buf.append(SQL).append(" ").append("bind=").append("('").append(aIndexName).append("');");
                _logger.info(buf.toString());
            }

            st = conn.prepareStatement(SQL);
            // The statement is handed to the cancelable before it runs, and in the finally block
            // it is cleared before being closed.
            cancelable.setStatement(st, st);
            st.setString(1, aIndexName);
            rs = st.executeQuery();

            if (rs.next()) {
                return rs.getInt(1) > 0;
            } else {
                return false;
            }

        } catch (SQLException se) {
            _logger.error(new StringBuffer().append("Unexpected exception: ").append(se.getMessage()).toString());
            // To callers, a database error looks the same as a missing index.
            return false;

        } finally {
            cancelable.clearStatement(st);
            WmSqlUtil.close(st, rs);
        }
    }

}
