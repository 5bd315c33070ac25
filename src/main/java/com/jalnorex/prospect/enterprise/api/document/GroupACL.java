/*
 * Holds one group's read and write flags for a document; Permissions keeps these in its group
 * list. Until set, both flags are false and the name is null.
 */
package com.jalnorex.prospect.enterprise.api.document;

import java.io.Serializable;

public class GroupACL implements Serializable {
   private String _groupName;
   private boolean _read;
   private boolean _write;

	public GroupACL() {
		super();
	}
	
	public void setGroupName(String inGroupName) {
	   _groupName = inGroupName;
	}
	
	public String getGroupName() {
      return _groupName;	   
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
