package com.jalnorex.prospect.enterprise.api.reportDefClient;

/**
 * Container for a date/time scope to which a name is assigned.
 *
 */
public class WmNamedDateTimeScope extends WmDateTimeScope
{
    /**
     * The name given to this scope; it is not checked for null or empty.
     */
    private String _name;

    public String getName()
    {
        return _name;
    }

    public void setName(String name)
    {
        _name = name;
    }
}
