/*
 * Shares one log4j FileAppender per file name among callers by reference counting.
 * incrementAppender opens the file and attaches its appender to the root logger on first use, and
 * later calls only raise the count. decrementAppender closes and detaches the appender when the
 * count reaches zero. The static methods synchronize on the class, so registry lookups and count
 * changes happen together, and getNewContextString separately hands out sequential context tags.
 */
package com.jalnorex.common.logging;

import java.io.IOException;
import java.util.Hashtable;

import org.apache.log4j.FileAppender;
import org.apache.log4j.PatternLayout;

/**
 * Individual file names are mapped to individual FileAppenders
 * and reference counted
 */
public class LogAppenderInfo
{
    protected static org.apache.log4j.Logger _logger = LogHelper.getLogger(LogAppenderInfo.class);
    protected static String _pattern = "%d{ABSOLUTE} %-5p [%c{2}] %m%n";
    protected static int _sequence = 0;
    protected static Hashtable _byname = new Hashtable(5);
    protected FileAppender _appender = null;
    protected String _name = null;
    protected int _refcount = 0;

    public static synchronized String getNewContextString()
    {
        ++_sequence;
        // Wraps back to 1 after overflow; the 26th call returns "Cx1ax".
        if(_sequence < 0)
        {
            _sequence = 1;
        }
        return (("Cx" + Integer.toHexString(_sequence) + "x"));
    }

    protected LogAppenderInfo(String filename) throws IOException
    {
        _logger.info("Opening: " + filename);
        _name = filename;
        _refcount = 0;
        _appender = new FileAppender(new PatternLayout(_pattern), filename);
        _appender.setName(filename);
        // Each appender gets an MDCFilter keyed on LOGFILE with this file's name; addContextFilter
        // can stack further MDCFilters on the same appender.
        _appender.addFilter(new MDCFilter("LOGFILE", _name, 0, -1));
        org.apache.log4j.Logger.getRootLogger().addAppender(_appender);
    }

    public void addContextFilter(String mdckey, String value, int level, int howMany)
    {
        _appender.addFilter(new MDCFilter(mdckey, value, level, howMany));
    }

    /**
     * decodeFromAppender calls this once the count drops to zero; the appender leaves the root
     * logger before it is closed, and the fields are nulled afterwards.
     */
    protected final void close()
    {
        _logger.info("Closing: " + _name);
        org.apache.log4j.Logger.getRootLogger().removeAppender(_appender);
        _appender.close();
        _name = null;
        _appender = null;
        _refcount = 0;
    }

    public FileAppender getAppender()
    {
        return _appender;
    }

    public String getName()
    {
        return _name;
    }

    protected synchronized int addref()
    {
        return ++_refcount;
    }

    protected synchronized int delref()
    {
        return --_refcount;
    }

    /**
     * An IOException from opening the file propagates and leaves the registry unchanged.
     */
    public static synchronized LogAppenderInfo incrementAppender(String filename) throws IOException
    {
        LogAppenderInfo linfo = (LogAppenderInfo) _byname.get(filename);

        if(linfo == null)
        {
            linfo = new LogAppenderInfo(filename);
            _byname.put(linfo.getName(), linfo);
        }

        linfo.addref();

        return linfo;
    }

    /**
     * Returns true whenever the name is registered, even if other holders keep the file open, and
     * false only for an unknown name.
     */
    public static synchronized boolean decrementAppender(String name)
    {
        boolean result = false;
        LogAppenderInfo linfo = (LogAppenderInfo) _byname.get(name);

        if(linfo != null)
        {
            result = true;

            if(linfo.delref() == 0)
            {
                _byname.remove(linfo.getName());
                linfo.close();
            }
        }

        return result;
    }

    public static synchronized boolean decrementAppender(LogAppenderInfo linfo)
    {
        boolean result = false;

        if(linfo != null)
        {
            result = true;

            if(linfo.delref() == 0)
            {
                _byname.remove(linfo.getName());
                linfo.close();
            }
        }

        return result;
    }

    public static synchronized LogAppenderInfo lookupName(String name)
    {
        LogAppenderInfo result = (LogAppenderInfo) _byname.get(name);

        if(result == null)
        {
            return null;
        }
        else
        {
            return result;
        }
    }
}
