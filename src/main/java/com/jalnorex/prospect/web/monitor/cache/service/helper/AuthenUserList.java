/*
 * Keeps authenticated users keyed by user name in insertion order, and the first entry added
 * serves as the default name. add ignores a name that is already present, so the first AuthenUser
 * stored under a name stays until remove or clear.
 */
package com.jalnorex.prospect.web.monitor.cache.service.helper;

import java.util.LinkedHashMap;
import java.util.Map;

public class AuthenUserList implements Cloneable {
	private Map _lmap;

	public AuthenUserList() {
		_lmap = new LinkedHashMap();
	}

	public void add(String userName, AuthenUser authenUser) {
		if (!_lmap.containsKey(userName)) {
			_lmap.put(userName, authenUser);
		}
	}

	public void remove(String userName) {
		if (_lmap.containsKey(userName)) {
			_lmap.remove(userName);
		}
	}

	public AuthenUser get(String userName) {
		return (AuthenUser)_lmap.get(userName);
	}

	public String getAuthenUserName() {
		Object[] obj = _lmap.keySet().toArray();
		if (obj.length == 0) {
			return null;
		}
		
		// Takes the first key in insertion order: after adding "ann" then "bob" it returns the
		// name held by ann's AuthenUser, which need not equal the key.
		return ((AuthenUser)_lmap.get((String)(obj[0]))).getName();
	}

	public String[] getAuthenUserNames() {
		Object[] obj = _lmap.keySet().toArray();
		String[] names = new String[obj.length];

		for (int i=0, n=obj.length; i<n; i++) {
			names[i] = ((AuthenUser)_lmap.get((String)(obj[i]))).getName();
		}

		return names;
	}

	public void clear() {
		_lmap.clear();
	}

	public int size() {
		return _lmap.size();
	}

	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			// Object.clone throws this only for classes that do not implement Cloneable, so this
			// branch returns an empty list that is otherwise unreachable.
			return new AuthenUserList();
		}
	}
}
