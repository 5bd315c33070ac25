/*
 * A localized exception wrapping an SQLException under the key general.sql.error. Its message
 * argument is the vendor error code padded to five digits, so 942 becomes 00942.
 */
package com.jalnorex.common.util.sql;

import com.jalnorex.common.exception.LocalizedRuntimeException;

import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public
class WmSqlException
   extends   LocalizedRuntimeException
{
   private static final long serialVersionUID = 6900705799250932515L;

   private static final String MSG_KEY = "general.sql.error";
   private static final NumberFormat NUMBER_FORMAT =
      new DecimalFormat("00000");

   public
   WmSqlException (
      SQLException ex
   )
   {
      super(
         ex, MSG_KEY, NUMBER_FORMAT.format(ex.getErrorCode())
      );
   }

   public SQLException getSQLException()
   {
      return (SQLException) getCause();
   }
}
