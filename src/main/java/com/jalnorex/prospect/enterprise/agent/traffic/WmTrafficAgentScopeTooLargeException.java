/*
 * Signals rollback-segment errors and keeps the SQLException that triggered them.
 */
package com.jalnorex.prospect.enterprise.agent.traffic;

import java.sql.SQLException;

public class WmTrafficAgentScopeTooLargeException extends
    WmTrafficAgentException
{

     /**
      * Returned unchanged by getSQLException.
      */
     private SQLException _ex;
     
    public WmTrafficAgentScopeTooLargeException(SQLException ex)
    {
        super("agent.traffic.rollback_segment_error");
        _ex = ex;
    }
    
    public SQLException getSQLException() {
        return _ex;
    }

}
