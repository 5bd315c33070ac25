/*
 * Holds a list of report task statuses and looks up by task id with linear scans. A lookup returns
 * the entry, its job id or its status name, each taken from the first match.
 */
package com.jalnorex.prospect.web.monitor.cache.repository;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class RptStatusCol
{
    private List _list = new ArrayList();

    public RptStatusCol() {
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

    public int getJobId(int task_Id) {
    	// Stays 0 when no entry has this task id.
    	int job_id = 0;     
        Iterator it = _list.iterator();
        while(it.hasNext()) {
        	RptStatus rs = (RptStatus)it.next();
        	if (rs.getTaskId() == task_Id) {
        		job_id = rs.getJobId();
        		break;
        	}
        }
        return job_id;
    }

    public RptStatus lookupById(int task_Id)
    {
        Iterator iterator = _list.iterator();
        while(iterator.hasNext())
        {
           RptStatus rs = (RptStatus)iterator.next();
           if (rs.getTaskId() == task_Id) {
               return rs;
           }
        }
        // Reached only when no entry has this task id.
        return null;
    }

    public String getStatusWord(int task_Id) {
    	// Stays null when no entry matches; otherwise it holds the first match's status name.
    	String status_Word = null;
    	Iterator iterator = _list.iterator();
        while(iterator.hasNext()) {
            RptStatus rs = (RptStatus)iterator.next();
        	if (rs.getTaskId() == task_Id) {
        		status_Word = rs.getStatus().getName();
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
