/*
 * Looks up named properties in the database, keeping one GetSystemValueStringDAO per property name
 * so repeated lookups reuse it. getProperty fetches or creates that DAO and queries the shared
 * connection only when the DAO reports no cached result. A DAOException becomes a logged null.
 */
package com.jalnorex.prospect.enterprise.common;

import com.jalnorex.common.dao.DAOException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.prospect.common.dao.GetSystemValueStringDAO;

import java.sql.Connection;
import java.util.HashMap;

import org.apache.log4j.Logger;

public class DatabasePropertyProvider implements PropertyProvider
{
    private static final Logger _logger = LogHelper.getLogger(DatabasePropertyProvider.class);
    /**
     * Keyed by property name and never emptied, so it holds one DAO for each distinct name ever
     * requested.
     */
    private HashMap _daoCache = new HashMap();

    /**
     * Belongs to the caller; this class queries through it but never closes it.
     */
    private Connection _connection;

    public DatabasePropertyProvider(Connection connection)
    {
        _connection = connection;
    }

    public String getProperty(String name)
    {
        GetSystemValueStringDAO dao = getDao(name);

        String value;
        try
        {
            if (!dao.resultCached())
            {
                dao.query(_connection);
            }

            value = dao.result();
        }
        catch (DAOException e)
        {
            _logger.error("Unable to query the database for the property: " + name,
                          e);
            // null lets ProspectProperties treat the property as unset.
            value = null;
        }

        return value;
    }

    private GetSystemValueStringDAO getDao(String name)
    {
        GetSystemValueStringDAO value = (GetSystemValueStringDAO)_daoCache.get(name);

        if (value == null)
        {
            value = new GetSystemValueStringDAO(name);
            _daoCache.put(name, value);
        }

        return value;
    }
}
