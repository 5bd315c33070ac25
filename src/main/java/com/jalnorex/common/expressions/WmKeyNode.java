/*
 * Holds a key name with an optional parent key, forming a chain whose names can be added to an
 * entity or relation.
 */
package com.jalnorex.common.expressions;

public class WmKeyNode
{
    String _name;
    WmKeyNode _parent;

    public WmKeyNode(String name)
    {
        _name = name;
    }

    public WmKeyNode(String name, WmKeyNode parent)
    {
        _name = name;
        _parent = parent;
    }

    public void setParent(WmKeyNode parent)
    {
        _parent = parent;
    }

    public void appendKeys(WmEntity entity)
    {
        // Parents are visited first and the parentless root adds nothing: for chain a, b, c only b
        // then c are added.
        if (_parent != null)
        {
            _parent.appendKeys(entity);
            entity.addKey(_name);
        }
    }

    public void appendKeys(WmEntityRelation rel)
    {
        if (_parent != null)
        {
            _parent.appendKeys(rel);
            rel.addKey(_name);
        }
    }

}
