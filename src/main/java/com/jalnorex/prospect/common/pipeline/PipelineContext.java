package com.jalnorex.prospect.common.pipeline;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.Pair;
import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;

import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * Per-run state shared by every pipeline item: connection, cancel signal, date range, week offset
 * and SQL substitutions.
 */
public class PipelineContext {
    private final static Logger _logger = LogHelper.getLogger(PipelineContext.class);

    Connection _connection;
    int _rowcount;
    WmCancelable _cancelable;
    boolean _zipReportOutput;
    Pair _dateRange;
    int _weekOffset = 1;
    long _reportStart;
    int _reportTimeout;
    /**
     * Holds substitutions across calls, so a name bound once stays bound until it is overwritten.
     */
    private HashMap _subs = new HashMap();

    public PipelineContext(Connection connection) {
        _connection = connection;
    }

    /**
     * Returns _cancelable.
     * @return WmCancelable
     */
    public WmCancelable getCancelable()
    {
        // Never returns null. Without a cancelable, callers get a shared no-op, so
        // checkCancellation() can always be called.
        return _cancelable != null ? _cancelable : WmNullCancelable.singleton();
    }
    /**
     * Sets the cancelable.
     * @param cancelable The cancelable to set
     */
    public void setCancelable(WmCancelable cancelable)
    {
        _cancelable = cancelable;
    }
    /**
     * Returns _connection.
     * @return Connection
     */
    public Connection getConnection()
    {
        return _connection;
    }
    /**
     * Sets the rowCount.
     * @param rowCount The rowCount to set
     */
    public void setRowCount(int rowCount)
    {
        _rowcount = rowCount;
    }

    /**
     * Sets the rowCount.
     * @param rowCount The rowCount to set
     */
    public void setRowCount(Integer rowCount)
    {
        _rowcount = rowCount.intValue();
    }

    /**
     * Returns _rowCount.
     * @return int
     */
    public int getRowCount()
    {
        return _rowcount;
    }

    /**
     * Returns _dateRange.
     * @return Pair
     * @throws LocalizedException
     */
    public Pair getDateRange() throws LocalizedException
    {
        // A missing range is reported as a cancellation, so sequences stop the run rather than
        // retry it.
        if (_dateRange == null)
            throw new PipelineCancelException("pipeline.invalid.dates");

        return _dateRange;
    }

    /**
     * Sets the dates.
     * @param from The from date
     * @param to The to date
     */
    public void setDateRange(Date from, Date to) {
        // Stores "from" as the pair's first element and "to" as its second; getSubstitutions()
        // reads them in that order.
        _dateRange = new Pair(from,to);
    }

    /**
     * Returns weekOffset.
     * @return int
     */
    public int getWeekOffset()
    {
        return _weekOffset;
    }

    /**
     * Sets the weekOffset.
     * @param weekOffset The weekOffset to set
     */
    public void setWeekOffset(int weekOffset)
    {
        _weekOffset = weekOffset;
    }

    /**
     * Returns zipReportOutput.
     * @return boolean
     */
    public boolean isZipReportOutput()
    {
        return _zipReportOutput;
    }

    /**
     * Sets the zipReportOutput.
     * @param zipReportOutput The zipReportOutput to set
     */
    public void setZipReportOutput(boolean zipReportOutput)
    {
        _zipReportOutput = zipReportOutput;
    }

    /**
     * Sets the report's time limit.
     * @param start The time the report started (ms)
     * @param timeout The seconds the report may run; 0 for no limit
     */
    public void setReportTimeout(long start, int timeout)
    {
        _reportStart = start;
        _reportTimeout = timeout;
    }

    /**
     * Returns the seconds left of the report's time limit, as a statement query timeout.
     * @return int 0 for no limit, else at least 1
     */
    public int getReportTimeout()
    {
        if (_reportTimeout <= 0)
            return 0;
        final long left = _reportTimeout - (System.currentTimeMillis() - _reportStart) / 1000;
        return left < 1 ? 1 : (int)left;
    }

    /**
     * Returns the substitutions.
     * @return HashMap
     */
    public HashMap getSubstitutions() {
        addSubstitution("@weekoffset",Integer.toString(getWeekOffset()));
        if (_dateRange != null) {
            // A new formatter is created per call because SimpleDateFormat is not thread-safe.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String from = df.format((Date)_dateRange.first());
            String to = df.format((Date)_dateRange.second());

            addSubstitution("@startdate",from);
            addSubstitution("@enddate",to);
        }
        return _subs;
    }

    /**
     * Add a direct substitution.
     * @param name The name to substitute (e.g. @foo)
     * @param value The value that will be substituted for the name
     */
    public void addSubstitution(String name, String value) {
        // Names must start with "@" and values must be non-null; anything else throws an unchecked
        // exception before the map changes. A repeated name replaces the earlier value.
        if (!name.startsWith("@"))
            throw new RuntimeException("Invalid substitution name:" + name);

        if (value == null)
            throw new RuntimeException("Null substitution value:" + name);

        _subs.put(name, value);

        final StringBuffer msg = new StringBuffer();
        msg.append("Binding <");
        msg.append(name);
        msg.append(">:  ");
        msg.append(value);

        _logger.info(msg.toString());
    }

} // CLASS
