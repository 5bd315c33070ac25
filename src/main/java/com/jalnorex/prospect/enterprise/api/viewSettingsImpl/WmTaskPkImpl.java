package com.jalnorex.prospect.enterprise.api.viewSettingsImpl;

import com.jalnorex.prospect.enterprise.api.viewSettingsClient.WmTaskPk;

/**
 * Represents unique identification for an enterprise task. 
 * 
 * <p>An instance of this class is immutable.  
 *
 */
public class WmTaskPkImpl implements WmTaskPk
{

    /**
     * Set only by the constructor and no setter exists, which keeps instances unchanged after
     * creation.
     */
    private int _id;

    public WmTaskPkImpl(int id)
    {
        _id = id;
    }

    /**
     * Two instances of this class are equal if and only if they represent
     * task Ids and the id values are the same.
     *
     */
    public boolean equals(Object obj)
    {
        boolean isEqual = false;
        if (this == obj)
            isEqual = true;
        else if (obj == null)
            isEqual = false;
        else if (!(obj instanceof WmTaskPk))
        	isEqual = false;
        else
        {
        	// Compares against any WmTaskPk implementation by id alone, so a different
        	// implementing class with the same id is equal.
        	WmTaskPk pk = (WmTaskPk)obj;
            isEqual = (_id == pk.getId()) ? true : false;
        }

        return isEqual;
    }

    /**
     * compute hash code.
     */
    public int hashCode()
    {
        // The id itself serves as the hash, consistent with equality being based only on the id.
        return _id;
    }

    public int getId()
    {
        return _id;
    }

    /**
    * Human friendly representation of the key
    */
    public String toString()
    {
        return new StringBuffer()
                .append(super.toString())
                .append(" -- ")
                .append("_id" + " =<").append(_id).append(">")
                .toString();
    }
}
