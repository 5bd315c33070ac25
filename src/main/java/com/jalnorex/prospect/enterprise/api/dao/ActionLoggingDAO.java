/*
 * Calls the stored procedure logSystemMessage in pm_action_logging_api with an entity's user name,
 * severity and message, on a connection the caller supplies and keeps. On success it logs the
 * call's elapsed milliseconds at debug level. On SQLException it logs the call text with each
 * bound value and rethrows the error wrapped in an ActionLoggingException. The statement is closed
 * in finally on both paths.
 */
package com.jalnorex.prospect.enterprise.api.dao;

import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.enterprise.api.ActionLoggingEntity;
import com.jalnorex.prospect.enterprise.common.audit.error.ActionLoggingException;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * Wrapper around the PL/SQL package pm_action_logging_api.
 */
  public class ActionLoggingDAO {
  
  private Logger logger = Logger.getLogger(getClass());

  public void logSystemMessage(Connection conn, ActionLoggingEntity loggingEntity) throws ActionLoggingException {
    CallableStatement cstmt = null;
    try {
      long start = System.currentTimeMillis();
      // The three placeholders are positional, so the setters below must keep this order: user
      // name, severity, message.
      cstmt = conn.prepareCall("{ CALL pm_action_logging_api.logSystemMessage( ?, ?, ? ) }");
      cstmt.setString( 1, loggingEntity.getUserName() );
      cstmt.setInt( 2, loggingEntity.getSeverity() );
      cstmt.setString( 3, loggingEntity.getMessage() );
      cstmt.execute();
      int totalTime = (int)(System.currentTimeMillis() - start);
      if(logger.isDebugEnabled()) {
        logger.debug("DB call to log action message took ["+totalTime+"] ms");
      }
      return;
    }
    catch(SQLException e) {
      logger.error("Action logging exception when either logging a user in or out");
      logger.error("SQLException pm_action_logging_api.logSystemMessage failed");
      StringBuilder bindVars = new StringBuilder();
      
      // Values are listed by the same positions as the placeholders, so a failing call can be
      // matched to its inputs in the error log.
      bindVars.append("{ CALL pm_action_logging_api.logSystemMessage( ?, ?, ? ) } bind variables: \n")
        .append("1: [").append( loggingEntity.getUserName() ).append("]\n")
        .append("2: [").append( loggingEntity.getSeverity() ).append("]\n")
        .append("3: [").append( loggingEntity.getMessage() ).append("]");
      logger.error( bindVars.toString() );
      throw new ActionLoggingException("ActionLoggingError", e);
    }
    finally {
      WmSqlUtil.closeStatement( cstmt );
    }
  }
}
