/*
 * Serializable tree node built from an entity: the label and the data both take the entity name,
 * and the parent label takes the parent entity's name. The two-argument constructor makes a branch
 * that holds the given members list. The one-argument constructor makes a leaf whose members stay
 * null. The no-argument constructor leaves every field unset.
 */
package com.jalnorex.prospect.web.struts.reporting;

import com.jalnorex.prospect.enterprise.api.WmCommonEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class FlexTreeVO implements Serializable
{
    private boolean branch;
    private ArrayList members;
    private String _parentLabel;
    private String _label;
    private String _data;


    public FlexTreeVO()
    {
        super();
    }

    public FlexTreeVO(WmCommonEntity entity)
    {
        this._parentLabel = entity.getParentEntityName();
        this._label = entity.getEntityName();
        this._data = entity.getEntityName();
        branch = false;
    }

    /**
     * The caller's list is kept by reference, so changes the caller makes to it afterwards show up
     * in getMembers.
     */
    public FlexTreeVO(WmCommonEntity entity, ArrayList members)
    {
        this._parentLabel = entity.getParentEntityName();
        this._label = entity.getEntityName();
        this._data = entity.getEntityName();
        this.members = members;
        branch = true;
    }

    public boolean isBranch()
    {
        return this.branch;
    }

    public String getLabel()
    {
        return this._label;
    }

    public String getParentLabel()
    {
        return this._parentLabel;
    }

    public String getEntity()
    {
        return this._parentLabel;
    }


    public ArrayList getMembers()
    {
        return this.members;
    }

    /**
     * The branch flag and the members list are set independently, so callers must keep them
     * consistent themselves.
     */
    public void setBranch(boolean b)
    {
        this.branch = b;
    }

    public void setMembers(ArrayList a)
    {
        this.members = a;
    }
}
