/*
 * Adds, reads and removes holidays as a stateless session bean. Each call takes a fresh connection
 * from WmDataSourceUtil and delegates to WmHolidayApi. On LocalizedException it marks the
 * transaction rollback-only, and in every case it closes the connection in finally.
 */
package com.jalnorex.prospect.enterprise.api.ejb;

import com.jalnorex.common.ejb.AbstractStatelessSessionBean;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.datasources.WmDataSourceUtil;
import com.jalnorex.prospect.enterprise.api.client.WmHolidayApiBase;
import com.jalnorex.prospect.enterprise.api.impl.WmHolidayApi;

import java.sql.Connection;

public class WmHolidaySessionBean extends AbstractStatelessSessionBean
   implements WmHolidayApiBase
{
   /**
    * Unlike the static implementation fields in the data source bean, each bean instance builds
    * its own WmHolidayApi in the constructor.
    */
   private final WmHolidayApi _holidayApi;

   public WmHolidaySessionBean()
   {
      super();
      _holidayApi = new WmHolidayApi();
   }

   public void ejbCreate()
   {
      _logger.info("WmHolidaySessionBean::ejbCreate");
   }

   @Override
   public void ejbRemove()
   {
      _logger.info("WmHolidaySessionBean::ejbRemove");
      // Logs first, then lets the parent class run its own removal handling.
      super.ejbRemove();
   }

   public void addHolidays( String[] holidays ) throws LocalizedException
   {
      Connection nConn = null;
      try
      {
         nConn = WmDataSourceUtil.getConnection();
         // The holiday strings come before the connection in this call, the reverse of the
         // connection-first order used elsewhere.
         _holidayApi.addHolidays(holidays, nConn);
      }
      catch(LocalizedException le)
      {
         getSessionContext().setRollbackOnly();
         throw le;
      }
      finally
      {
         WmSqlUtil.closeConnection(nConn);
      }
   }

   public String[] getHolidays() throws LocalizedException
   {
      String[] retVal = null;
      Connection nConn = null;
      try
      {
         nConn = WmDataSourceUtil.getConnection();
         // The array comes straight from the implementation. The initial null is never returned on
         // failure, because the exception is rethrown.
         retVal = _holidayApi.getHolidays(nConn);
      }
      catch(LocalizedException le)
      {
         getSessionContext().setRollbackOnly();
         throw le;
      }
      finally
      {
         WmSqlUtil.closeConnection(nConn);
      }

      return retVal;
   }

   public void removeHolidays( String[] holidays ) throws LocalizedException
   {
      Connection nConn = null;
      try
      {
         nConn = WmDataSourceUtil.getConnection();
         // Removal uses the same argument order and rollback handling as addHolidays.
         _holidayApi.removeHolidays(holidays, nConn);
      }
      catch(LocalizedException le)
      {
         getSessionContext().setRollbackOnly();
         throw le;
      }
      finally
      {
         WmSqlUtil.closeConnection(nConn);
      }
   }
}
