package com.jalnorex.prospect.api.security;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.LocalizedMessage;

import java.io.Serializable;

/**
 * Identifies an NDK group.
 */
public class GroupId  implements Serializable{
   /**
    * Changing this breaks deserialization of instances already serialized.
    */
   private static final long serialVersionUID = -2142513189847764042L;
   /* Group identifier and name  */
	private String _groupId;
	
	public GroupId(){
		super();
	}
	
	public GroupId(String groupId){
		_groupId = groupId;
	}

	public String getGroupId() {
		return _groupId;
	}

	public void setGroupId(String string) {
		_groupId = string;
	}
	
 	/**
 	 * Comparison ignores case, so "Admins" equals "ADMINS".
 	 */
 	public boolean equals(Object other) {
    	if (this == other) {
            return true;
        }
    	
    	// can't match a non-existent group
    	if(_groupId==null){
    		return false;
    	}
    	
        // instanceof lets a subclass instance compare equal to a plain GroupId with the same id.
        if (other instanceof GroupId) {
        		
        		GroupId otherField = (GroupId) other;
        		
        		//compare groups ignoring case
        		return _groupId.equalsIgnoreCase(otherField._groupId);
        }

        return false;
    }
    
    public int hashCode() {
    	// The hash uses the upper-cased id so case-insensitively equal ids hash the same, as
    	// equals requires.
    	if (_groupId != null) {
    		//generate hash based on groupId (ignoring case)
    		return _groupId.toUpperCase().hashCode();	
    	}
    		
        return 0;
    }

   public String toString(){
		StringBuffer sb = new StringBuffer()
		.append("{").append(super.toString())
		.append(", _groupId=").append(_groupId==null ?  "null" : _groupId)
		.append("}");
		
		return sb.toString();
	}
   
 	/**
 	 * Throws for a null or empty id; validate returns the message instead of throwing.
 	 */
 	public void valid() throws LocalizedException{
    	LocalizedMessage message = validate();
		if (message != null) {
			throw new LocalizedException(message);
		}
    }
    
    public LocalizedMessage validate(){
    	// The group Id should not be null nor contain an empty string
    	if (_groupId == null || _groupId.length() < 1 ){
    		return new LocalizedMessage("ndk.security.invalid_group_id");
    	}
    	return null;
    }
}
