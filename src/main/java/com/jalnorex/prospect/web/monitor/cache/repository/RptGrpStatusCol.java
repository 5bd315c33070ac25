/*
 * Holds a list of report group statuses and looks entries up by job id with linear scans, using
 * the first match.
 */
package com.jalnorex.prospect.web.monitor.cache.repository;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class RptGrpStatusCol
{
    private List _list = new ArrayList();

    public RptGrpStatusCol() {
    }

    public List getList()
    {
        return _list;
    }

    /**
     * Empties the old list in place before keeping the given list as passed, so a list fetched
     * earlier by getList becomes empty too.
     */
    public void setList(List list)
    {
        this.clear();
        _list = list;
    }

    public RptGrpStatus lookupById(int group_id)
    {
        Iterator iterator = _list.iterator();
        while(iterator.hasNext())
        {
           RptGrpStatus fx = (RptGrpStatus)iterator.next();
           if (fx.getJobId() == group_id) {
               return fx;
           }
        }
        return null;
    }

    /**
     * Returns the name of the first matching entry's status, or null when no entry has this job
     * id.
     */
    public String getStatusWord(int job_Id) {
    	String status_Word = null;
    	Iterator iterator = _list.iterator();
        while(iterator.hasNext()) {
            RptGrpStatus rgs = (RptGrpStatus)iterator.next();
        	if (rgs.getJobId() == job_Id) {
        		status_Word = rgs.getStatus().getName();
        		break;
        	}
        }  	
    	return status_Word;
    }
    
    public void clear()
    {
        _list.clear();
    }

    public int size()
    {
        return _list.size();
    }
}
