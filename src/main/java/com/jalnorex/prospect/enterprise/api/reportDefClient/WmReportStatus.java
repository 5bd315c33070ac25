package com.jalnorex.prospect.enterprise.api.reportDefClient;

/**
 * Simple value object for the report status.
 *
 */
public class WmReportStatus implements java.io.Serializable {
    /**
     * Both fields are free text; nothing here checks them, and they are null after the no-arg
     * constructor.
     */
    private String _status;
    private String _message;

    /**
     * No arg constructor.
     */
    public WmReportStatus() {
    }

    /**
     * Constructor.
     *
     * @param status The status.
     * @param message The accompanying message.
     */
    public WmReportStatus(String status, String message) {
        this._status = status;
        this._message = message;
    }

    /**
     * Gets the status.
     *
     * @return The status.
     */
    public String getStatus() {
        return _status;
    }

    /**
     * Sets the status.
     *
     * @param x The status.
     */
    public void setStatus(String x) {
        this._status = x;
    }

    /**
     * Gets the message.
     *
     * @return The message.
     */
    public String getMessage() {
        return _message;
    }

    /**
     * Sets the message.
     *
     * @param x The message.
     */
    public void setMessage(String x) {
        this._message = x;
    }
}
