/*
 * Shared table of report-status filter options built from six fixed labels, with ids 0 to 5 by
 * array position. A constructor fills the static list when it is empty, and all instances share
 * it. RptStatus resolves a task's status through the case-insensitive name lookup, and an
 * unmatched or null name yields null.
 */
package com.jalnorex.prospect.web.monitor.cache.repository;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * All the report status (Done, Failed, etc) assigned to a data source.<br/>
 * Delivers information about report status filter options.
 *
 */
public final class TaskStatusCol {
    private Log log = LogFactory.getLog(getClass());
    private static List _list;

    public TaskStatusCol() {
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
        String[] labels = { "all report status", "Done", "Failed", "Running",
                            "Started", "Waiting" };

        for (int i = 0; i < labels.length; i++) {
            // For example Done gets id 1, Running 3 and Waiting 5.
            Status st = new Status(i, labels[i]);
            _list.add(st);
        }

        log.info("ini Task Status finished...");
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

    /**
     * Empties the shared list for every instance; lookups then return null until a new
     * TaskStatusCol is constructed.
     */
    public void clear(){
    	_list.clear();
    }

    public int size(){
    	return _list.size();
    }
}
