/*
 * Wraps one int id as a key value, with equality, hashing and text output all based on that id
 * alone.
 */
package com.jalnorex.prospect.enterprise.api.viewSettingsImpl;

import com.jalnorex.prospect.enterprise.api.viewSettingsClient.WmViewSettingsPk;

public class WmViewSettingsPkImpl implements WmViewSettingsPk {

	private int _id;

	public WmViewSettingsPkImpl(int newId) {
		_id = newId;
	}

	public boolean equals(Object that) {
		if (this == that) {
			return true;
		}

		if (that == null) {
			return false;
		}

		// Any implementation of the key interface can match, not only this class; the comparison
		// uses its getId().
		if (! (that instanceof WmViewSettingsPk)) {
			return false;
		}

		WmViewSettingsPk that_pk = (WmViewSettingsPk) that;

		// Simple key
		return (_id == that_pk.getId());

	}

	public int hashCode() {
		// Equal ids give equal hashes, e.g. id 7 hashes to 7.
		return _id;
	}

	public int getId() {
		return _id;
	}

	public String toString() {
		return super.toString() +  " -- "
				+ "_id =<" + _id + ">";
	}

}
