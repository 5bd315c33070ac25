/*
 * Looks up a task's data source name by joining the task list, remote report spec and data source
 * tables. query runs the static execute with the stored task id and caches the string, which
 * result and resultCached then read, so setTaskId must come before query.
 */
package com.jalnorex.prospect.enterpriseRP.dao;

import com.jalnorex.common.dao.DAOException;
import com.jalnorex.common.dao.DAOInterfaceString;
import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.WmSqlUtil;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class GetReportDataSourceDAO
implements DAOInterfaceString, Serializable
{
   private static final long serialVersionUID = -6242460302928132977L;
   int _taskId;

   /**
    * Stays null until a query finds a non-null name, so resultCached is false both before any
    * query and after one that found nothing.
    */
   String _result = null;

   public GetReportDataSourceDAO()
   {
   }


   public int getTaskId()
   {
      return _taskId;
   }


   public void setTaskId( int taskId )
   {
      this._taskId = taskId;
   }


   public String result()
   {
      return _result;
   }


   public boolean resultCached()
   {
      return _result != null;
   }


   public void query( Connection connection ) throws DAOException
   {
      _result = execute( connection, _taskId );
   }


   public void query( Connection connection, final WmCancelable cancelable ) throws DAOException
   {
      _result = execute( connection, _taskId, cancelable );
   }


   /**
    * Parameter 1 is the task id; tl.pe_reportspecid leads to the report spec, whose datasource_id
    * leads to the data source.
    */
   public static final String SQL = "SELECT ds.datasource_name " + "  FROM rg_tasklist tl, " + "       pe_remote_reportspec rs, " + "       pe_datasource ds " + " WHERE tl.id = ? " + "   AND rs.reportspec_id = tl.pe_reportspecid " + "   AND ds.datasource_id = rs.datasource_id";


   public static String execute( Connection c, int taskId )
   {
      // Passes WmNullCancelable's singleton as the cancelable.
      return execute( c, taskId, WmNullCancelable.singleton() );
   }


   public static String execute( Connection c, int taskId, final WmCancelable cancelable )
   {
      String result = null;

      PreparedStatement ps = null;
      ResultSet rs = null;

      try
      {
         ps = c.prepareStatement( SQL );

         ps.setInt( 1, taskId );

         rs = ps.executeQuery();

         // Only the first row is read; any further matching rows are ignored.
         if( rs.next() )
         {
            result = rs.getString( 1 );

            if( rs.wasNull() )
            {
               result = null;
            }
         }
      }
      catch( SQLException se )
      {
         // ignore this exception.
      }
      finally
      {
         // Runs on every path, including after a caught SQLException.
         WmSqlUtil.closeObjects( ps, rs );
      }

      // Null means no matching row, a NULL name or a caught SQLException.
      return result;
   }
}
