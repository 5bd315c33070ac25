/*
 * Reads the fullkey column for one instance id from a table named by the caller, in the same shape
 * as GetLoaderKeyDAO. The static execute builds and runs the SELECT and returns the first row's
 * value or null. The query methods keep that value in a field that result and resultCached read,
 * so both see null until query has run.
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
 * jdbc dao for reading the full key for a given instance from the _wml table
 */
public class GetLoaderKeyDAO2 implements DAOInterfaceString, Serializable {

    private static final Logger _logger =
      LogHelper.getLogger(SplashRgBusyhourTmpDAO.class);

    String _wmlTable;
    int _instanceId;
    String _result;

    static final String SQLA =
      "SELECT fullkey FROM ";

    static final String SQLEND =
      " wml\n WHERE wml.instance_id = ?";

    public GetLoaderKeyDAO2( String wmlTable, int instanceId ) {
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

    public boolean resultCached() {

        // False both before any query and after one that found no row, read a null column or hit a
        // SQLException, since each leaves the field null.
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
        // Only the instance id is a bind value and the table name is spliced in, so for table
        // xx_wml and id 7 the statement is SELECT fullkey FROM xx_wml wml WHERE wml.instance_id =
        // ? with 7 bound.
        String SQL =
          GetLoaderKeyDAO2.SQLA + wmlTable + GetLoaderKeyDAO2.SQLEND;

        PreparedStatement s = null;
        try {
            s = con.prepareStatement( SQL );

            _logger.info( "-- get loaderkey: \n" + SQL + "; bind=("
              + instanceId + ")" );
            s.setInt( 1, instanceId );

            ResultSet rs = s.executeQuery();

            if ( rs.next() ) {
                result = rs.getString( 1 );
            }

        }
        catch ( SQLException e ) {
            // errors yield a null key
        }
        finally {
            // The statement is closed on every path out of the try, whether the query returned a
            // row, found nothing or failed.
            WmSqlUtil.close( s );
        }

        return result;
    }
}
