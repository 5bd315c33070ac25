/*
 * Holds the display values for one public tree node as strings fixed at construction;
 * PublicTreeNode fills modified from the folder's changed property and always leaves created
 * empty.
 */
package com.jalnorex.prospect.web.browse;

public class PublicTreeNodeProps
{
    private String _name;
    private String _owner;
    private String _modified;
    private String _created;

    public PublicTreeNodeProps(String name, String owner, String modified, String created)
    {
        _name     = name;
        _owner    = owner;
        _modified = modified;
        _created  = created;
    }

    public String getName()
    {
        return _name;
    }

    public String getOwner()
    {
        return _owner;
    }

    public String getModified()
    {
        return _modified;
    }

    public String getCreated()
    {
        return _created;
    }
}
