package com.jalnorex.prospect.enterprise.api.viewSettingsImpl;

import com.jalnorex.prospect.enterprise.api.viewSettingsClient.WmCompositeViewSettingsPk;
import com.jalnorex.prospect.enterprise.api.viewSettingsClient.WmViewSettingsPk;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * This class uses a collection api (vs. a fixed number of member vars)
 * to represent all the items that combine to make a full pk for WmViewSettings.
 */

public class WmCompositeViewSettingsPkImpl implements WmCompositeViewSettingsPk {

	private static final long serialVersionUID = -9129864221955553290L;

	/**
	 * This field is never read; getId always returns 0.
	 */
	private int _id;
	
	/**
	 * Keys go into a HashSet, so each key type must have consistent equals and hashCode, and a key
	 * changed after adding can no longer be found.
	 */
	private Set _keys = new HashSet();
	

	/**
	 * Returns the live set; changes by the caller change this key's equality and hash.
	 */
	public Set getKeys() {
		return _keys;
	}
	
	public void addKey(WmViewSettingsPk key) {
		_keys.add(key);
	}


	@Override
	public boolean equals(Object otherKey) {
		if (this == otherKey) return true;
		if (otherKey == null) return false;
		if ( !(otherKey instanceof WmCompositeViewSettingsPkImpl) ) {
			return false;
		}
		return _keys.equals(((WmCompositeViewSettingsPkImpl) otherKey)._keys);
	}

	@Override
	public int hashCode() { 
		return _keys.hashCode();
	}

	public int getId() {
		return 0;
	}
	
	
	@Override
	public String toString() {
		// Keys print in HashSet order, which is not the order they were added.
		StringBuffer buff = new StringBuffer(super.toString() + " -- ");
		Iterator it = _keys.iterator();
		while (it.hasNext()) {
			buff.append(it.next());
		}
        return buff.toString();
	}
}
