/*
 * Two TreeMaps keyed by a rollup's digit string hold the rollups and their settings, so iteration
 * follows string order and adding the same string again replaces the old entry.
 */
package com.jalnorex.prospect.web.reportviewer.model;

import java.util.Map;
import java.util.TreeMap;

public class Rollups {
	Map _rollups;
	Map _rollupSettings;
	
	public Rollups() {
		_rollups = new TreeMap();
		_rollupSettings = new TreeMap();
	}
	
	public void addRollup(Rollup r) {
		_rollups.put(r.getValue(), r);
	}

	public void addSetting(Rollup r, RollupSetting setting) {
		_rollupSettings.put(r.getValue(), setting);
		
	}

	public void clear() {
		_rollups.clear();
		_rollupSettings.clear();
	}
	
	/**
	 * Lookup is by string, so "0101" does not find "101" even though Rollup.equals treats them as
	 * equal.
	 */
	public Rollup getRollup(Rollup r) {
		return getRollup(r.getValue());
	}
	
	public Rollup getRollup(String key) {
		return (Rollup) _rollups.get(key);
	}
	
	public Map getRollups() {
		return _rollups;
	}
	
	public RollupSetting getSetting(Rollup r) {
		return getSetting(r.getValue());
	}
	
	public RollupSetting getSetting(String key) {
		return (RollupSetting) _rollupSettings.get(key);
	}

	public int size() {
		return _rollups.size();
	}
}
