package com.jalnorex.common.expressions;

import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Vector;

/**
 * Creates general function nodes from registered function descriptions
 */

public class WmGeneralFunctionFactory
{

    /**
     * Upper-cased function name to description; lookups ignore case.
     */
    HashMap _descmap;

    public WmGeneralFunctionFactory()
    {
        _descmap = new HashMap();
    }

    /**
     * Add a function description to the list
     * @param desc reference to the function description
     */
    public void add(WmGeneralFunctionDesc desc)
    {
        // A second description with the same name, in any case, replaces the first.
        String key = desc.getName().toUpperCase();

        _descmap.put(key, desc);
    }

    public WmGeneralFunctionDesc lookup(String name)
    {
        String key = name.toUpperCase();

        return (WmGeneralFunctionDesc) _descmap.get(key);
    }

    /**
     * Returns null when no function of that name is registered, so callers must check.
     */
    public WmGeneralFunctionNode makeFunction(String name, Vector args)
    {
        WmGeneralFunctionDesc dp = lookup(name);

        if (dp != null)
        {
            return new WmGeneralFunctionNode(dp, args);
        }

        return null;
    }

    /**
     * return the SQL to pull all functions and build a factory
     */
    public String sqlFunctionAll()
    {
        // The column order here must match the order addResult reads them in.
        return "SELECT name, returntype, dbname, minargs, optargs FROM wme_extproc ";
    }

    /**
     * return the SQL to pull a single function to add to the factory
     */
    public String sqlFunctionName()
    {
        return "SELECT name, returntype, dbname, minargs, optargs FROM wme_extproc WHERE name = ?";
    }

    /**
     * Extract one or more rows from the extproc table
     * @param rs resultset to extract from
     * @throws Exception
     */
    public void addResult(ResultSet rs) throws Exception
    {
        while (rs.next())
        {
            // Columns are read by position as name, returntype, dbname, minargs, optargs, matching
            // both queries above.
            int ccolumn = 1;
            String name = rs.getString(ccolumn++);
            String returnType = rs.getString(ccolumn++);
            String dbFunction = rs.getString(ccolumn++);
            int minArgs = rs.getInt(ccolumn++);
            int optArgs = rs.getInt(ccolumn++);

            // A null name or dbname throws here; a null numeric column reads as 0 through getInt.
            WmGeneralFunctionDesc gfd =
                new WmGeneralFunctionDesc(
                    name.toUpperCase(),
                    dbFunction.toUpperCase(),
                    WmExpNodeType.fromString(returnType),
                    minArgs,
                    optArgs);

            add(gfd);
        }
    }
}
