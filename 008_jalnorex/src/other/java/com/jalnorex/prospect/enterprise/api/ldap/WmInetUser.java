/*
 * Serializable holder for one directory user's id, password, names, e-mail and admin flag, with
 * checks that decide whether the id and password are acceptable. validate returns a message key
 * describing the problem, or null when both pass. valid wraps that message in a thrown
 * LocalizedException for callers that want failure by exception.
 */
package com.jalnorex.prospect.enterprise.api.ldap;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.LocalizedMessage;

import java.io.Serializable;

/**
 * Persistent helper class to represent an ldap user.
 */

public class WmInetUser implements Serializable
{
    private static final long serialVersionUID = 6155513438075992320L;
    private String _userId;
    private String _password;
    private String _firstName;
    private String _lastName;
	private String _emailAddress;
	private boolean _adminUser;
    
    public WmInetUser() 
    {}
    
    public WmInetUser(String inetUserId)
    {	 
	  _userId = inetUserId;	
    }
    
    public String getUserId() 
	{
		return _userId;
	}
    
    public void setUserId(String userId) {
		_userId = userId;
	}
	   
	public String getPassword() 
	{
		return _password;
	}
	
	public void setPassword(String password) 
	{
		_password = password;
	}
    public String getFirstName() 
	{
		return _firstName;
	}
	
	public void setFirstName(String firstName) 
	{
		_firstName = firstName;
	}
	public String getLastName() 
	{
		return _lastName;
	}
	
	public void setLastName(String lastName) 
	{
		_lastName = lastName;
	}
	public String getEmailAddress() 
	{
		return _emailAddress;
	}
	
	public void setEmailAddress(String emailAddress) 
	{
		_emailAddress = emailAddress;
	}
	
    public boolean isAdminUser() 
	{
		return _adminUser;
    }

	public void setAdminUser(boolean flag) 
	{
		_adminUser = flag;
	}
	
	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString()
	{
		// The password is shown only as **** or null, so its value never reaches a log through
		// this method.
		String msg = "{" + super.toString() +
			", _userId=" + ((_userId == null)? "null" : _userId) + 
			", _password=" + ((_password == null)? "null" : "****") +
			", _firstName=" + ((_firstName == null)? "null" : _firstName) +
			", _lastName=" + ((_lastName == null)? "null" : _lastName) +
			", _emailAddress=" + ((_emailAddress == null)? "null" : _emailAddress) +
			", _adminUser=" + _adminUser + 
			"}";
		
		return msg;
	}
	
	/**
	 * Does nothing if the user is valid, else throws an
	 * exception indicating why the user is not valid.
	 */
	public void valid() throws LocalizedException
	{
		LocalizedMessage m = validate();
		if (m != null)
		{
			throw new LocalizedException(m);
		}
	}

	/**
	 * Null indicates the user is valid, else 
	 * a message is returned where the message 
	 * indicates why the user is not valid.
	 */
	public LocalizedMessage validate()
	{
		LocalizedMessage result = null;
				
			// The id must be non-empty and, by Java's default \w, contain only ASCII letters,
			// digits and underscore; user.one fails on the dot.
			if ((_userId == null) || (_userId.length() == 0))
			{
				result = new LocalizedMessage("ldap.inetuser.null_id");
			}
			else
			{
				if ( !_userId.matches("\\w+") )
				{
					result = new LocalizedMessage("ldap.inetuser.illegal_id", _userId);
				}
			}
		
		// This check runs even when the id has already failed, and overwrites that message, so a
		// bad id with a bad password reports the password. A null or empty password passes.
		if (_password != null)
		{
			char passwordChars[] = _password.toCharArray();
			if (passwordChars != null)
			{
				for (int i=0; i<passwordChars.length; i++)
				{
					int asciiCode = (int)passwordChars[i];
					// Accepts only printable ASCII, codes 32 to 126. A tab (9) or é (233) stops
					// the loop and is named in the message.
					if (	asciiCode < 32 || // control characters
							asciiCode > 126) //unicode
					{
						result = new LocalizedMessage("ldap.inetuser.illegal_password", (""+passwordChars[i]));
						break;
					}
				}
			}
		}
		return result;		
	}
	
}
