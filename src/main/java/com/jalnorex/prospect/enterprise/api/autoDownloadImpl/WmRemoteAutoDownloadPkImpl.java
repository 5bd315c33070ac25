/*
 * Wraps an int schedule id as a key whose equality and hash depend only on that id, so it matches
 * any WmRemoteAutoDownloadPk with the same id.
 */
package com.jalnorex.prospect.enterprise.api.autoDownloadImpl;

import com.jalnorex.prospect.enterprise.api.autoDownloadClient.WmRemoteAutoDownloadPk;

public class WmRemoteAutoDownloadPkImpl
    implements WmRemoteAutoDownloadPk
    {

	public boolean equals(Object o)
	{
		if(this == o)
			return true;

		if(o == null)
			return false;

		if(!(o instanceof WmRemoteAutoDownloadPk))
			return false;

        WmRemoteAutoDownloadPk pk = (WmRemoteAutoDownloadPk)o;

		// Compares through the interface getter, so a key of another implementation with id 7
		// equals this one with id 7.
		return getId() == pk.getId();
	}


	public int hashCode()
	{
		// Returning the id keeps equal keys on equal hashes.
		return getId();
	}

    public int getId()
        {
        return _id;
        }

    public String toString()
        {
        StringBuffer s = new StringBuffer();
        s.append( super.toString()).append(" -- ");
        s.append("_id =<").append(_id).append(">");
        return s.toString();
        }


	// MEMBERS
    private int _id;


	// CONSTRUCTORS
    public WmRemoteAutoDownloadPkImpl(int scheduleId)
		{
        _id = scheduleId;
		}
    }
