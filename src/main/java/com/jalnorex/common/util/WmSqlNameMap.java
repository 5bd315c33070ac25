/*
 * Gives each incoming name an SQL name once and remembers the pairing in a OneToOneMap, keyed by
 * the upper-cased input. A name that WmSqlUtil judges invalid for Oracle gets a generated
 * replacement built from the default base and a running counter. lookupName only reads the key map
 * and lookupSqlName only reads the value map; neither one creates a mapping.
 */
package com.jalnorex.common.util;

import com.jalnorex.common.logging.LogHelper;

import org.apache.log4j.Logger;

public class WmSqlNameMap
{
    /**
     * The Class object is resolved once through loadClass and cached in _loggerClass.
     */
    static final Logger _logger = LogHelper.getLogger(WmSqlNameMap._loggerClass == null ? (WmSqlNameMap._loggerClass = loadClass("com.jalnorex.common.util.WmSqlNameMap")) : WmSqlNameMap._loggerClass);
    protected OneToOneMap _names;
    protected int _sequence;
    protected String _default;
    static Class _loggerClass;

    public WmSqlNameMap()
    {
        _names = new OneToOneMap();
        _sequence = 0;
        _default = "id";
    }

    public WmSqlNameMap(String defaultName)
    {
        _names = new OneToOneMap();
        _sequence = 0;
        // "id" is replaced at once by the caller's defaultName.
        _default = "id";
        _default = defaultName;
    }

    public String getName(String name)
    {
        // Keys are stored upper-cased, so "Foo" and "FOO" share one mapping. A null name throws
        // NullPointerException.
        String result = (String)_names.keyMap().get(name.toUpperCase());
        if (result == null)
        {
            result = name;
            if (WmSqlUtil.isInvalidOracleName(name))
                result = WmSqlUtil.makeValidOracleName(_default, _sequence++);
            // The stored value is upper-cased, but this call returns result in its original case;
            // later calls for the same name return the upper-cased stored form.
            _names.keyMap().put(name.toUpperCase(), result.toUpperCase());
            _logger.debug((new StringBuffer()).append("Mapping: ").append(name).append(" => ").append(result).toString());
        }
        return result;
    }

    public String lookupName(String name)
    {
        return (String)_names.keyMap().get(name.toUpperCase());
    }

    public String lookupSqlName(String name)
    {
        return (String)_names.valueMap().get(name.toUpperCase());
    }

    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException ex)
        {
            // The ClassNotFoundException is kept as the cause of the NoClassDefFoundError.
            throw (NoClassDefFoundError)(new NoClassDefFoundError()).initCause(ex);
        }
    }
}
