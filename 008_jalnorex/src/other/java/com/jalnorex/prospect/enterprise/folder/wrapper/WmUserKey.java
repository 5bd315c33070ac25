package com.jalnorex.prospect.enterprise.folder.wrapper;

import java.io.Serializable;

/**
 * The key for a user, compared by name ignoring case.
 * <p>
 * This has only one serialized field.
 * 
 * IMmutable.
 * 
 */

public class WmUserKey implements Serializable {

	private static final long serialVersionUID = 3095131929973485175L;

	/**
	 * The user name is the only serialized field and the only input to equals and hashCode.
	 */
	private String _userName;

	public WmUserKey(String userName) {

		_userName = userName;
	}

	/**
	 * @return the name
	 */
	public String getName() {

		return _userName;
	}

	@Override
	public boolean equals(Object other) {

		if (this == other) return true;
		if (other instanceof WmUserKey) {
			WmUserKey otherKey = (WmUserKey) other;
			// A key with a null name equals only itself. It never equals another null-named key.
			if (_userName != null) {
				return _userName.equalsIgnoreCase(otherKey._userName);
			}
		}
		return false;
	}

	@Override
	public int hashCode() {

		int h = 0;
		if (_userName != null) {
			// The name is upper-cased before hashing, so names that differ only in case hash
			// alike, matching equalsIgnoreCase.
			h = _userName.toUpperCase().hashCode();
		}
		return h;
	}

}
