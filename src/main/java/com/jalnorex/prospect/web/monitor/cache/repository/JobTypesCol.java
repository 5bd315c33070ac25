/*
 * Holds a list of job types and finds one by id with a linear scan.
 */
package com.jalnorex.prospect.web.monitor.cache.repository;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class JobTypesCol
{
    private Log log = LogFactory.getLog(getClass());
    private List _list = new ArrayList();

    public JobTypesCol()
    {

    }

    public List getList()
    {
        return _list;
    }

    /**
     * Empties the current list in place before keeping the given one as passed, so a list fetched
     * earlier by getList becomes empty too.
     */
    public void setList(List list)
    {
        this.clear();
        _list = list;
    }

    /**
     * Returns the first match by id, or null when none matches.
     */
    public JobTypes lookupById(int job_id)
    {
        Iterator iterator = _list.iterator();
        while(iterator.hasNext())
        {
           JobTypes jt = (JobTypes)iterator.next();
            if (jt.getId() == job_id) {
                return jt;
            }
        }
        return null;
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
