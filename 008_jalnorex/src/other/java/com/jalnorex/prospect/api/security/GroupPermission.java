/*
 * Ties a Permission to one GroupId. Equality, hashing and validation depend only on the group, so
 * two instances with the same group but different inherited permission state compare equal.
 * valid() turns any message from validate() into a LocalizedException.
 */
package com.jalnorex.prospect.api.security;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.LocalizedMessage;

/**
 * GroupPermission assigns a permission to a particular group
 */
public class GroupPermission extends Permission{
    private static final long serialVersionUID = 3298196585447225357L;
    GroupId _groupId;

	public GroupId getGroupId() {
		return _groupId;
	}

	public void setGroupId(GroupId groupId) {
		this._groupId = groupId;
	}
	 /**
	  * Compares only the groups, through GroupId.equals, which ignores case, so groups "Admins"
	  * and "ADMINS" give equal permissions; a null group matches only the very same instance.
	  */
	 public boolean equals(Object other) {
	    	if (this == other) {
	            return true;
	        }
	    	
	    	// can't match a non-existent group
	    	if(_groupId==null){
	    		return false;
	    	}
	    	
	        if (other instanceof GroupPermission) {
	        		
	        		GroupPermission otherField = (GroupPermission) other;
	        		
	        		// compare groups
	        		return _groupId.equals(otherField._groupId);
	        }

	        return false;
	    }
	    
	    /**
	     * Delegating to GroupId.hashCode, which hashes the upper-cased id, keeps hashes in step
	     * with the case-insensitive equals above.
	     */
	    public int hashCode() {
	    	if (_groupId != null) {
	    		//generate hash based on groupId (ignoring case)
	    		return _groupId.hashCode();	
	    	}
	    		
	        return 0;
	    }
	    
	    public void valid() throws LocalizedException{
	    	LocalizedMessage message = validate();
			if (message != null) {
				throw new LocalizedException(message);
			}
	    }
	    
	    /**
	     * A null group gives the permission-level message; otherwise the group's own check
	     * decides, so an empty group id yields the group's message instead.
	     */
	    public LocalizedMessage validate(){
	    	// The group Id should not be null and must itself be valid
	    	if (_groupId != null ) {
	    		return _groupId.validate();
	    	}
	    	return new LocalizedMessage("ndk.permissions.invalid.group_permission");
	    }
	    
	    public String toString() {
	    	StringBuffer sb = new StringBuffer();
	    	sb.append("GroupPermission ")
	    	  .append("{")
	    	  .append("group=").append(_groupId)
	    	  .append(", permission=").append(super.toString())
	    	  .append("}");
	    	return sb.toString();
	    }
}
