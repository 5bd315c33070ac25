/*
 * Holds a document's default user and group read and write flags, a default group name, and lists
 * of per-user and per-group entries. The lists are created empty and are never null; add appends
 * without checking for duplicates.
 */
package com.jalnorex.prospect.enterprise.api.document;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Permissions implements Serializable {
   protected String _defaultGroupName;
   protected boolean _defaultUserRead;
   protected boolean _defaultUserWrite;
   protected boolean _defaultGroupRead;
   protected boolean _defaultGroupWrite;
   protected List _userACLs;
   protected List _groupACLs;

	/**
	 * The lists are raw and are typed only by the add and set methods.
	 */
	public Permissions() {
		super();
		_userACLs  = new ArrayList();
		_groupACLs = new ArrayList();
	}

	public void setDefaultGroupName(String inDefaultGroupName) {
	   _defaultGroupName = inDefaultGroupName;
	}
	
	public String getDefaultGroupName() {
      return _defaultGroupName;	   
	}

	public void setDefaultUserRead(boolean inRead) {
	   _defaultUserRead = inRead;
	}
	
	public boolean getDefaultUserRead() {
	   return _defaultUserRead;
	}

	public void setDefaultUserWrite(boolean inWrite) {
	   _defaultUserWrite = inWrite;
	}
	
	public boolean getDefaultUserWrite() {
	   return _defaultUserWrite;
	}

	public void setDefaultGroupRead(boolean inRead) {
	   _defaultGroupRead = inRead;
	}
	
	public boolean getDefaultGroupRead() {
	   return _defaultGroupRead;
	}

	public void setDefaultGroupWrite(boolean inWrite) {
	   _defaultGroupWrite = inWrite;
	}
	
	public boolean getDefaultGroupWrite() {
	   return _defaultGroupWrite;
	}

	public void addGroupACL(GroupACL inGroupACL) {
		_groupACLs.add(inGroupACL);
	}

	/**
	 * Returns a new array sized to the list, so replacing its elements leaves the list unchanged;
	 * the entries themselves are shared.
	 */
	public GroupACL[] getGroupACLs() {
		GroupACL[] temp = new GroupACL[_groupACLs.size()];
		_groupACLs.toArray(temp);
		return temp;
	}
	
	/**
	 * The list is cleared before the copy, so a null array leaves it empty and then throws.
	 */
	public void setGroupACLs(GroupACL[] inGroupACLs) {
      _groupACLs.clear();
      for (int i=0;i<inGroupACLs.length;i++) {
         _groupACLs.add(inGroupACLs[i]);
      }
	}

	public void addUserACL(UserACL inUserACL) {
		_userACLs.add(inUserACL);
	}

	public UserACL[] getUserACLs() {
		UserACL[] temp = new UserACL[_userACLs.size()];
		_userACLs.toArray(temp);
		return temp;
	}

	/**
	 * Replaces the whole list in the array's order, with the same clear-first behaviour as
	 * setGroupACLs.
	 */
	public void setUserACLs(UserACL[] inUserACLs) {
      _userACLs.clear();
      
      for (int i=0;i<inUserACLs.length;i++) {
         _userACLs.add(inUserACLs[i]);
      }
	}
}
