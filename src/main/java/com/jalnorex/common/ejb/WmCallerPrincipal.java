package com.jalnorex.common.ejb;

import java.util.HashSet;
import java.util.Set;

/**
 * Equality, hash and ordering use only the user name; roles are ignored.
 */
public class WmCallerPrincipal
implements Comparable
{
	/*
	 * The intent of this class is to provide a CallerPrincipal with
	 * role membership that does not refer to our EJB SessionContext.
	 */
	/** User name. **/
	private String _userName;

	/** Set of roles that this user has. **/
	private Set _roleSet;

	/**
	 * Constructor.
	 * @param userName User name.
	 */
	public WmCallerPrincipal(String userName)
	{
		// Starts with no roles; setRole and clearRole change it.
		_roleSet = new HashSet();
		_userName = userName;
	}

	/**
	 * Getter for user name.
	 * @return User name.
	 */
	public String getUserName()
	{
		return _userName;
	}

	/**
	 * Assign a role to this user.
	 * @param roleName Role name.
	 */
	public void setRole(String roleName)
	{
		_roleSet.add(roleName);
	}

	/**
	 * Clear a role for this user.
	 * @param roleName Role name.
	 */
	public void clearRole(String roleName)
	{
		_roleSet.remove(roleName);
	}

	/**
	 * Checks if the user has been assigned a role.
	 * @param roleName Role name.
	 * @return true if the user has been assigned the role,
	 * otherwise false.
	 */
	public boolean hasRole(String roleName)
	{
		return _roleSet.contains(roleName);
	}

	/**
	 * Test for equality.
	 * @param obj Object to test.
	 * @return true if specified object matches this one.
	 */
	public boolean equals(Object obj)
	{
		if (this == obj) {
			return true;
		}
        if (obj instanceof WmCallerPrincipal)
        {
            WmCallerPrincipal that = (WmCallerPrincipal)obj;

            // A null name is unequal to everything but the same instance, so equals is not
            // reflexive across two null-named copies.
            if (_userName != null)
			{
				return _userName.equals(that.getUserName());
			}
		}
		return false;
	}

	/**
	 * Hash code.
	 * @return Hash code.
	 */
	public int hashCode()
	{
		// Null names hash to 31; equal names hash alike, matching equals.
		int result = 31;
		if (_userName != null) {
			result = _userName.hashCode();
		}
		return result;
	}

	/**
	 * Generate String representation.
	 */
	public String toString()
	{
		// A null name prints as "".
		String result = "";
		if (_userName != null) {
			result = _userName;
		}
		return result;
	}

	/** @see java.lang.Comparable#compareTo */
    public int compareTo(Object arg)
    {
        // Throws ClassCastException for other types and NullPointerException for null.
        WmCallerPrincipal theArgument = (WmCallerPrincipal)arg;

        int result = 0;

        // Null names sort before any non-null name; two nulls compare equal.
        if (_userName == null)
        {
            if (theArgument._userName == null)
                result = 0;
            else
                result = -1;
        }
        else if (theArgument._userName == null)
            result = 1;
        else
            result = _userName.compareTo(theArgument.getUserName()) ;

        return result;
    }
}
