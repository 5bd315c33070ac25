package com.jalnorex.common.util;

import com.jalnorex.common.util.sql.WmSqlException;

import java.sql.SQLException;

/**
 * Class to help interpret SQL Exceptions
 */
public class WmSqlExUtil
{
    /**
     * Determines if the SQL exception involves a unique constraint violation.
     *
     * @param ex
     *            java.sql.SQLException
     * @return
     */
    public static boolean isUniqueConstraintViolation(SQLException ex)
    {
        return ex != null && ex.getErrorCode() == 1;
    }
    
    /**
     * Determines if the SQL exception involves a unique constraint violation.
     *
     * @param ex
     *            WmSqlException
     * @return
     */
    public static boolean isUniqueConstraintViolation(WmSqlException ex)
    {
        return ex != null && isUniqueConstraintViolation(ex.getSQLException());
    }
    
    /**
     * Determines if the SQL exception involves non-existent table or view.
     * 
     * @param ex
     * @return
     */
    public static boolean isMissingTableOrView(SQLException ex)
    {
        return ex != null && ex.getErrorCode() == 942;
    }
    
    /**
     * Determines if the SQL exception involves non-existent table or view.
     * 
     * @param ex
     * @return
     */
    public static boolean isMissingTableOrView(WmSqlException ex)
    {
        return ex != null && isMissingTableOrView(ex.getSQLException());
    }
    
    /**
     * Determines if the SQL exception involves invalid identifier.
     * 
     * @param ex
     * @return
     */
    public static boolean isInvalidIdentifier(SQLException ex)
    {
        return ex != null && ex.getErrorCode() == 904;
    }
    
    /**
     * Determines if the SQL exception involves invalid identifier.
     * 
     * @param ex
     * @return
     */
    public static boolean isInvalidIdentifier(WmSqlException ex)
    {
        return ex != null && isInvalidIdentifier(ex.getSQLException());
    }
    
    /**
     * Determines if the SQL exception is a parallel query server error.
     * 
     * @param ex
     * @return
     */
    public static boolean isParallelQueryServer(SQLException ex)
    {
        return ex != null && ex.getErrorCode() == 12801;
    }
    
    /**
     * Determines if the SQL exception is a parallel query server error.
     * 
     * @param ex
     * @return
     */
    public static boolean isParallelQueryServer(WmSqlException ex)
    {
        return ex != null && isParallelQueryServer(ex.getSQLException());
    }
    
    /**
     * Determines if the SQL exception is a snapshot too old error.
     * 
     * @param ex
     * @return
     */
    public static boolean isSnapshotTooOld(SQLException ex)
    {
        return ex != null && ex.getErrorCode() == 1555;
    }
    
    /**
     * Determines if the SQL exception is a snapshot too old error.
     * 
     * @param ex
     * @return
     */
    public static boolean isSnapshotTooOld(WmSqlException ex)
    {
        return ex != null && isSnapshotTooOld(ex.getSQLException());
    }
    
    /**
     * Determines if the SQL exception is a failed to extend rollback segment error.
     * 
     * @param ex
     * @return
     */
    public static boolean isFailedToExtendRollbackSegment(SQLException ex)
    {
        return ex != null && ex.getErrorCode() == 1562;
    }
    
    /**
     * Determines if the SQL exception is a failed to extend rollback segment error.
     * 
     * @param ex
     * @return
     */
    public static boolean isFailedToExtendRollbackSegment(WmSqlException ex)
    {
        return ex != null && isFailedToExtendRollbackSegment(ex.getSQLException());
    }
    
    /**
     * Determines if the SQL exception is a max extents reached error.
     * 
     * @param ex
     * @return
     */
    public static boolean isMaxExtentsReached(SQLException ex)
    {
        return ex != null && ex.getErrorCode() == 1628;
    }
    
    /**
     * Determines if the SQL exception is a max extents reached error.
     * 
     * @param ex
     * @return
     */
    public static boolean isMaxExtentsReached(WmSqlException ex)
    {
        return ex != null && isMaxExtentsReached(ex.getSQLException());
    }
    
    /**
     * Determines if the SQL exception is a recursive SQL level error.
     * 
     * @param ex
     * @return
     */
    public static boolean isRecursiveSQLLevelError(SQLException ex)
    {
        return ex != null && ex.getErrorCode() == 604;
    }
    
    /**
     * Determines if the SQL exception is a recursive SQL level error.
     * 
     * @param ex
     * @return
     */
    public static boolean isRecursiveSQLLevelError(WmSqlException ex)
    {
        return ex != null && isRecursiveSQLLevelError(ex.getSQLException());
    }
}
