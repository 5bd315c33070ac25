package com.jalnorex.common.exception;

import java.sql.SQLException;
import java.text.DecimalFormat;

/**
 * A <code>LocalizedSQLException</code> is thrown for all database (SQL)
 * related exceptions and wraps a {@link SQLException}. The SQL exception can
 * either be passed to the constructor or it can be left out. An error code
 * without an SQL exception might be used when the SQL code can be analyzed
 * with respect to the error code.
 */
public class LocalizedSQLException extends LocalizedException {

    /**
     * Left at 0 when no SQLException is given only through the int constructor, which sets it
     * explicitly.
     */
    int _errorCode;
    String _sqlState;

    public LocalizedSQLException(SQLException e, String key) {
        // The error code is passed to the message as a five-digit string; for example 942 becomes
        // "00942".
        super(e, key, formatErrorCode(e.getErrorCode()));
        _errorCode = e.getErrorCode();
        _sqlState = e.getSQLState();
    }

    public LocalizedSQLException(SQLException e) {
        this(e, "general.sql.error");
    }

    /**
     * This constructor is used when SQL code is analyzed with respect to the
     * error code, and no SQL exception is made available. The error code should
     * correspond to a message that can be parameterized with the error code.
     * 
     * @param errorCode the error code.
     */
    public LocalizedSQLException(int errorCode) {
        // No SQLException here, so the SQL state stays null.
        super("general.sql.error", formatErrorCode(errorCode));
        _errorCode = errorCode;
    }

    /**
     * Method getErrorCode.
     * 
     * @return int
     */
    public int getErrorCode() {
        return _errorCode;
    }

    public String getSQLState() {
        return _sqlState;
    }

    private static String formatErrorCode(int errorCode) {
        // Pads to at least five digits without grouping separators; longer codes are kept whole,
        // and negative codes keep a leading minus, as in -1 becoming "-00001".
        return new DecimalFormat("00000").format(errorCode);
    }
}
