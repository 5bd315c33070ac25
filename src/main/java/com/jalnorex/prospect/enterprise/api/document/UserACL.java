/*
 * Holds one user's read and write flags for a document; Permissions keeps these in its user list.
 * Until set, both flags are false and the name is null.
 */
package com.jalnorex.prospect.enterprise.api.document;

import java.io.Serializable;

public class UserACL implements Serializable {
   private String _userName;
   private boolean _read;
   private boolean _write;

	public UserACL() {
		super();
	}
	
	public void setUserName(String inUserName) {
	   _userName = inUserName;
	}
	
	public String getUserName() {
      return _userName;	   
	}

	public void setRead(boolean inRead) {
	   _read = inRead;
	}
	
	public boolean getRead() {
	   return _read;
	}

	public void setWrite(boolean inWrite) {
	   _write = inWrite;
	}
	
	public boolean getWrite() {
	   return _write;
	}
}
