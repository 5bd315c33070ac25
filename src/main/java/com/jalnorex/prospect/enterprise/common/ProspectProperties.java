/*
 * Resolves named settings by asking an ordered list of providers and taking the first non-null
 * answer: JVM system properties first, then database system values. The no-argument constructor
 * opens its own connection and marks it for closing in close or finalize. The connection
 * constructor uses the caller's connection and never closes it. Typed getters add defaults and
 * parsing on top of the same lookup.
 */
package com.jalnorex.prospect.enterprise.common;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.datasources.WmDataSourceUtil;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class ProspectProperties
{
    private static final Logger _logger = LogHelper.getLogger(ProspectProperties.class);

    /**
     * List order sets precedence, so a system property set with -Dname=value hides a database
     * value of the same name.
     */
    private List _providers = new ArrayList();

    /**
     * True only while this object holds a connection it opened itself and must close.
     */
    private boolean _cleanupConnection;
    private Connection _connection;

    public ProspectProperties()
    {
        _providers.add(new BuiltinPropertyProvider());

        // If no connection can be had, the object still answers from system properties alone and
        // _cleanupConnection stays false.
        try
        {
            _connection = WmDataSourceUtil.getConnection();
            _providers.add(new DatabasePropertyProvider(_connection));

            _cleanupConnection = true;
        }
        catch (LocalizedException e)
        {
            _logger.error("Unable to initialize a database property provider: " +
                          e.getLocalizedMessage(),
                          e);
        }
    }

    /**
     * Closes the connection that the no-argument constructor opened; call it once the properties
     * have been read. A connection passed in by the caller is left open.
     */
    public void close()
    {
        if (_cleanupConnection)
        {
            WmSqlUtil.closeConnection(_connection);
            // Cleared so that a second close or the later finalize does not close the connection
            // again.
            _cleanupConnection = false;
        }
    }

    protected void finalize() throws Throwable
    {
        // The Java docs note that if there is an exception in the finalize method
        // then it is safest to call super.finalize anyway.  So we'll put the
        // cleanup code in a try block and then call super in the finally clause.
        try
        {
            // If we opened a connection then we need to close it
            if (_cleanupConnection)
            {
                // Reached only when close was never called on a self-opened connection.
                WmSqlUtil.closeConnection(_connection);
            }
        }
        finally
        {
            super.finalize();
        }
    }

    public ProspectProperties(Connection connection)
    {
        _providers.add(new BuiltinPropertyProvider());
        // No cleanup flag is set here, so close leaves this connection to its owner.
        _providers.add(new DatabasePropertyProvider(connection));
    }

    public String getProperty(String name)
    {
        // Stops at the first provider that returns non-null; null from every provider means the
        // property is unset.
        Iterator iterator = _providers.iterator();
        while (iterator.hasNext())
        {
            PropertyProvider currentProvider = (PropertyProvider)iterator.next();

            String value = currentProvider.getProperty(name);

            if (value != null)
            {
                return value;
            }
        }

        return null;
    }

    public String getProperty(String name, String defaultValue)
    {
        String value = getProperty(name);

        if (value == null)
        {
            value = defaultValue;
        }

        return value;
    }

    public int getIntProperty(String name, int defaultValue)
    {
        String value = getProperty(name);
        int result;

        if (value == null)
        {
            result = defaultValue;
        }
        else
        {
            // "12" gives 12, but text such as "abc" throws NumberFormatException instead of
            // falling back to the default.
            result = Integer.parseInt(value);
        }

        return result;
    }

    public boolean getBooleanProperty(String name, boolean defaultValue)
    {
        String value = getProperty(name);
        // Matching ignores case, so "YES", "On" and "True" all give true; the default applies only
        // when no provider knows the name.
        boolean result = defaultValue;

        if (value == null)
        {
            result = defaultValue;
        }
        else if (value.compareToIgnoreCase("y") == 0)
        {
            result = true;
        }
        else if (value.compareToIgnoreCase("1") == 0)
        {
            result = true;
        }
        else if (value.compareToIgnoreCase("on") == 0)
        {
            result = true;
        }
        else if (value.compareToIgnoreCase("true") == 0)
        {
            result = true;
        }
        else if (value.compareToIgnoreCase("yes") == 0)
        {
            result = true;
        }
        else if (value.compareToIgnoreCase("n") == 0)
        {
            result = false;
        }
        else if (value.compareToIgnoreCase("0") == 0)
        {
            result = false;
        }
        else if (value.compareToIgnoreCase("off") == 0)
        {
            result = false;
        }
        else if (value.compareToIgnoreCase("false") == 0)
        {
            result = false;
        }
        else if (value.compareToIgnoreCase("no") == 0)
        {
            result = false;
        }
        else
        {
            // Any other text, such as "maybe", throws the same exception type that getIntProperty
            // throws for a bad number.
            throw new NumberFormatException("Unable to parse property as a boolean: " +
                                            value);
        }

        return result;
    }

    public void setProviders(List providers)
    {
        // Replaces the whole list, built-in and database providers included; a connection opened
        // by the no-argument constructor is still closed by close.
        _providers = providers;
    }

    public List getProviders()
    {
        // Returns the list itself, so adding to it changes later lookups.
        return _providers;
    }

    private class BuiltinPropertyProvider implements PropertyProvider
    {
        /**
         * Reads JVM system properties and gives null for a name that is not set there.
         */
        public String getProperty(String name)
        {
            return System.getProperty(name);
        }
    }
}
