/*
 * Shared table of report-type filter options built from thirteen fixed labels, each taking its
 * array index as id. The list is static, so all instances share it, and a constructor refills it
 * only when it is empty. RptStatus resolves a report's type through the case-insensitive name
 * lookup and gets null for an unknown description.
 */
package com.jalnorex.prospect.web.monitor.cache.repository;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * All the report types assigned to a data source.<br/>
 * Delivers information about report type filter options.
 *
 */
public final class RptTypesCol {
    private Log log = LogFactory.getLog(getClass());
    private static List _list;

    public RptTypesCol() {
        if (_list == null) {
            _list = new ArrayList();
        }

        // The list is refilled only when it is empty, so constructing more instances does not
        // duplicate entries, while constructing one after clear() restores all thirteen.
        if (_list.size() == 0) {
            setList(null);
        }
    }

    public List getList() {
        return _list;
    }

    /**
     * Initial Report Type Collection.
     * @param v
     */
    private void setList(List v) {
        String[] labels = { "all report types", "Aggregator", "Confidence",
                "Config Entity", "Config Map", "Config Scenario", "CPFail Count",  
                "CPFail Message", "Enterprise", "Softalarm", "Traffic", "UDR", "Web" } ;
        for (int i = 0; i < labels.length; i++) {
            // Index becomes id: Enterprise is 8, Web is 12.
            RptTypes rt = new RptTypes(i, labels[i]);
            _list.add(rt);
        }
        log.info("ini RptTypes finished...");
    }

    public RptTypes lookupByName(String name) {
        Iterator it = _list.iterator();

        while (it.hasNext()) {
        	RptTypes rt = (RptTypes) it.next();

            if (rt.getName().equalsIgnoreCase(name)) {
                return rt;
            }
        }

        return null;
    }

    public RptTypes lookupById(int id) {
        Iterator it = _list.iterator();

        while (it.hasNext()) {
        	RptTypes rt = (RptTypes) it.next();

            if (rt.getId() == id) {
                return rt;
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
