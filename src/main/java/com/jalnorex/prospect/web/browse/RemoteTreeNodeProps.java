/*
 * Holds the display values for one remote tree node as strings fixed at construction;
 * RemoteTreeNode passes the folder's type, changed and owner properties, with changed stored as
 * modified.
 */
package com.jalnorex.prospect.web.browse;

public class RemoteTreeNodeProps
{
    private String _name;
    private String _type;
    private String _modified;
    private String _owner;

    public RemoteTreeNodeProps(String name, String type, String modified, String owner)
    {
        _name     = name;
        _type     = type;
        _modified = modified;
        _owner    = owner;
    }

    public String getName()
    {
        return _name;
    }

    public String getType()
    {
        return _type;
    }

    public String getModified()
    {
        return _modified;
    }

    public String getOwner()
    {
        return _owner;
    }
}
