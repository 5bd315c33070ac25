/*
 * Keeps one process-wide, synchronized, sorted set of Server objects and offers add, remove by
 * data source name, linear lookups by name or id, and bulk operations over every entry. Iterating
 * methods lock the set itself, since a synchronized set wrapper guards single calls but not
 * iteration. The set is a TreeSet with no comparator, so Server elements are ordered by their own
 * compareTo, which also decides duplicates and removal.
 */
package com.jalnorex.prospect.web.monitor.cache.repository;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class Servers {

	private Set _alSet;
	private int _incrementalSize;

	private static final Servers _instance = new Servers();

	private Log log = LogFactory.getLog(this.getClass());

	public static Servers getInstance() {
		return _instance;
	}

	private Servers() {
		_alSet = Collections.synchronizedSet(new TreeSet());
	}

	public void add(Server server) {
		_alSet.add(server);
	}
	
	public void remove(String dataSourceName) {
		// TreeSet finds the element to remove by compareTo against this probe, so only an entry
		// that compares equal to it is removed; with no match the set is left unchanged.
		Server s = new Server(0, dataSourceName, "", "", "", false);
		_alSet.remove(s);
	}	

	public boolean contains(String dataSourceName) {
	    return (lookupByName(dataSourceName) != null);
	}
	/**
	 * Matches the data source name ignoring case and returns the first hit in set order, or null
	 * when none matches.
	 */
	public Server lookupByName(String dataSourceName) {
		synchronized( _alSet ) {
		    Iterator itr = _alSet.iterator();
		    while (itr.hasNext()) {
		        Server server = (Server) itr.next();
		        if ( server.getDataSource().getName().equalsIgnoreCase(dataSourceName) )
		            return server;
		    }
		}
		return null;
	}

	public Server lookupById(int id) {
		synchronized( _alSet ) {
		    Iterator itr = _alSet.iterator();
		    while (itr.hasNext()) {
		        Server server = (Server) itr.next();
		        if ( server.getId() == id )
		            return server;
		    }
		}
		return null;
	}

	public Server [] getServers() {
		Server [] servers = new Server[_alSet.size()];
		_alSet.toArray( servers );
		return servers;
	}	

	public void clear() {
		synchronized( _alSet ) {
			Iterator itr = _alSet.iterator();
			while( itr.hasNext() ) {
				Server s = (Server) itr.next();
				s.clear();
			}		    
		}
		_alSet.clear();
	}

	public int getSize() {
		return _alSet.size();
	}

	public int getIncrementalSize() {
		return _incrementalSize;
	}
	public void setIncrementalSize(int incrementalSize) {
		_incrementalSize = incrementalSize;
	}

	public void resetSelection() {
		synchronized( _alSet ) {
		    Iterator itr = _alSet.iterator();
		    while (itr.hasNext()) {
		        Server server = (Server) itr.next();
		        server.setSelected(false);
		    }
		}
	}

	public void setCacheLoaded() {
		synchronized( _alSet ) {
		    Iterator itr = _alSet.iterator();
		    while (itr.hasNext()) {
		        Server server = (Server) itr.next();
		        server.getCacheStatus().setCacheLoaded();
		    }
		}
	}

}
