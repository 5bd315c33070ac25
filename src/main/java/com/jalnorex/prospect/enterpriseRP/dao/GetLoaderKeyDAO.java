/*
 * Reads the loaderkey column for one instance id from a table named by the caller. The static
 * execute splices the table name into the SELECT, binds the id and returns the first row's value
 * or null. The query methods store that value so result and resultCached can report it later,
 * which means both read null until query has run.
 */
package com.jalnorex.prospect.enterpriseRP.dao;

import com.jalnorex.common.dao.DAOInterfaceString;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.WmSqlUtil;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * jdbc dao for reading the loader key for a given instance from the _wml table
 */
public class GetLoaderKeyDAO implements DAOInterfaceString, Serializable {

    private static final Logger _logger =
      LogHelper.getLogger(SplashRgBusyhourTmpDAO.class);

    String _wmlTable;
    int _instanceId;
    String _result;

    static final String SQLA =
      "SELECT loaderkey FROM ";

    static final String SQLEND =
      " wml\n WHERE wml.instance_id = ?";

    public GetLoaderKeyDAO( String wmlTable, int instanceId ) {
        _wmlTable = wmlTable;
        _instanceId = instanceId;
    }

    public int getInstanceId() {
        return _instanceId;
    }

    public void setInstanceId( int instanceId ) {
        _instanceId = instanceId;
    }

    public String getWmlTable() {
        return _wmlTable;
    }

    public void setWmlTable( String wmlTable ) {
        _wmlTable = wmlTable;
    }

    public String result() {
        return _result;
    }

    /**
     * True only after a query found a non-null key; no row, a null column and a SQLException all
     * leave the field null and so look the same here.
     */
    public boolean resultCached() {

        return (_result != null);

    }

    public void query( Connection con ) {
        _result = execute( con, _wmlTable, _instanceId );
    }

    public void query( Connection con, WmCancelable sqlCancel ) {
        _result = execute( con, _wmlTable, _instanceId, sqlCancel );
    }

    public static String execute( Connection con, String wmlTable,
      int instanceId ) {
        return execute( con, wmlTable, instanceId, WmNullCancelable.singleton() );
    }

    public static String execute( Connection con, String wmlTable,
      int instanceId, WmCancelable sqlCancel ) {

        String result = null;
        // The table name is concatenated because JDBC binds only values; for table xx_wml the text
        // reads SELECT loaderkey FROM xx_wml wml and then the WHERE line on that alias.
        String SQL =
          GetLoaderKeyDAO.SQLA + wmlTable + GetLoaderKeyDAO.SQLEND;

        PreparedStatement s = null;
        try {
            s = con.prepareStatement( SQL );

            _logger.info( "-- get loaderkey: \n" + SQL + "; bind=("
              + instanceId + ")" );
            s.setInt( 1, instanceId );

            ResultSet rs = s.executeQuery();

            // Only the first matching row is read; any others are ignored.
            if ( rs.next() ) {
                result = rs.getString( 1 );
            }

        }
        catch ( SQLException e ) {
            // errors yield a null key
        }
        finally {
            WmSqlUtil.close( s );
        }

        return result;
    }
}
