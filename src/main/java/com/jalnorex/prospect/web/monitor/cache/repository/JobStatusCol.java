/*
 * Shared table of the job-status filter options, built from eight fixed labels whose position in
 * the array becomes their id, with id 0 as the catch-all entry. Every instance works on the same
 * static list, which the constructor fills whenever it finds it empty. Lookups scan it linearly by
 * case-insensitive name or by id and return null when nothing matches.
 */
package com.jalnorex.prospect.web.monitor.cache.repository;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * All the job status (Active, Running, etc) assigned to a data source.<br/>
 * Delivers information about job status filter options.
 *
 */
public final class JobStatusCol {
	private Log log = LogFactory.getLog(getClass());
    /**
     * Static, so clear() on any instance empties the list for all of them until another instance
     * is constructed.
     */
    private static List _list;

    public JobStatusCol() {
        if (_list == null) {
            _list = new ArrayList();
        }

        if (_list.size() == 0) {
            setList(null);
        }
    }

    public List getList() {
        return _list;
    }

    private void setList(List v) {
        String[] labels = { "all job status", "Active", "Done", "Failed",
                            "Scheduled", "Running", "Started", "Waiting" };

        for (int i = 0; i < labels.length; i++) {
            // Id equals array index, e.g. Done gets 2 and Waiting gets 7.
            Status st = new Status(i, labels[i]);
            _list.add(st);
        }
        log.info("ini Job Status finished...");
    }

    public Status lookupByName(String name) {
        Iterator it = _list.iterator();

        while (it.hasNext()) {
            Status st = (Status) it.next();

            if (st.getName().equalsIgnoreCase(name)) {
                return st;
            }
        }

        return null;
    }

    public Status lookupById(int id) {
        Iterator it = _list.iterator();

        while (it.hasNext()) {
            Status st = (Status) it.next();

            if (st.getId() == id) {
                return st;
            }
        }

        return null;
    }

    public void clear(){
    	_list.clear();
    }

    public int size(){
    	return _list.size();
    }


}
