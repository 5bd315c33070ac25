/*
 * Wraps a user name as a serializable cache key whose equality ignores letter case, so equals and
 * hashCode must fold case the same way.
 */
package com.jalnorex.prospect.enterprise.folder.wrapper;

import java.io.Serializable;

/**
 * Key to access information in the cache.
 */
public class WmUserKey implements Serializable
{
    private static final long serialVersionUID = 3095131929973485175L;
    
    // Fields
    private String _userName;

    /**
     * Constructor, wraps a user name.
     */
    public WmUserKey(String name)
    {
        _userName = name;
    }

    /**
     * Get the user name.
     */
    public String getName()
    {
        return _userName;
    }

    public boolean equals(Object obj) 
    {
	if (this == obj) 
        {
	    return true;
        }

	if (obj instanceof WmUserKey) 
        {
	    WmUserKey user = (WmUserKey)obj;
            
	    // A null name matches no other key, so two separate keys that both hold null are unequal.
	    if (_userName != null) 
            {
		return _userName.equalsIgnoreCase(user._userName);
            }
	}

	return false;
    }

    public int hashCode() 
    {
	int hashCode = 0; 
        
	// Upper-casing gives "Admin" and "ADMIN" the same hash, as equals requires; a null name hashes
	// to 0.
	if (_userName != null) 
        {
	    hashCode = _userName.toUpperCase().hashCode();
        }
        
	return hashCode;
    }
}
