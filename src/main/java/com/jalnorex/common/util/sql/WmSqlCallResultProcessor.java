package com.jalnorex.common.util.sql;

import java.sql.CallableStatement;
import java.sql.SQLException;

/**
 * Reads the out parameters of an executed WmSqlCall into the call's result.
 */
public interface WmSqlCallResultProcessor
{
   /**
    * Called by WmSqlCall.executeCall after the statement ran; the returned object is the call's
    * result.
    */
   public Object processCallResults(CallableStatement cs) throws SQLException;
}
