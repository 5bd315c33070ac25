/*
 * Holds one user's account details as a mutable bean: numeric id, name, data source name, a
 * one-character type, a validity flag and an encrypted password, each filled through its setter.
 * isAdministrator combines the validity flag with the type, and toString reports both values.
 * equals and hashCode identify a user by the pair of data source name and user id, while compareTo
 * orders users by user name alone.
 */
package com.jalnorex.prospect.enterprise.api.client;

/**
 * Class to hold user information
 */
public class RemoteUserInfoImpl implements RemoteUserInfo
{
    
    private int userId;
    private String userName;
    private String dataSourceName;
    private char userType;
        
    private boolean isValid;
    /**
     * Starts null, but setEncryptedPassword never stores null, so a null result means the setter
     * was never called.
     */
    private String encryptedPassword;
    
    public boolean isAdministrator()
    {
        // An invalid user is never an administrator whatever its type; only a valid user with type
        // 'S' returns true.
        return isValid() && userType == 'S';
    }

    public boolean isValid()
    {
        return isValid;
    }
    
    public void setValid( boolean isValid )
    {
        this.isValid = isValid;
    }

    @Override
    public String getDataSourceName()
    {
        return dataSourceName;
    }
    
    public int getUserId()
    {
        return userId;
    }
    
    @Override
    public String getUserName()
    {
        return userName;
    }

    @Override
    public char getUserType()
    {
        return userType;
    }

    public void setUserId( int userId )
    {
        this.userId = userId;
    }

    public void setUserType( char userType )
    {
        this.userType = userType;
    }

    public void setDataSourceName( String dataSourceName )
    {
        this.dataSourceName = dataSourceName;
    }

    public void setUserName( String userName )
    {
        this.userName = userName;
    }
    
    public int compareTo(Object obj)
    {
        // The cast is unchecked, so a non-RemoteUserInfoImpl argument throws ClassCastException,
        // and a null user name on this side throws NullPointerException.
        RemoteUserInfoImpl rui = (RemoteUserInfoImpl) obj;
        return getUserName().compareTo(rui.getUserName());
    }

    @Override
    public boolean equals(Object obj)
    {
        // Equality uses data source name and user id, and hashCode uses the same two fields,
        // so equal objects hash the same even when their user names differ.
        if ( obj instanceof RemoteUserInfoImpl )
        {
            RemoteUserInfoImpl rui = (RemoteUserInfoImpl) obj;
             // A null argument fails the instanceof test and returns false, but a null data source
             // name on this side throws NullPointerException.
             return getDataSourceName().equals(rui.getDataSourceName()) &&
                getUserId() == rui.getUserId();
        }
        else
        {
            return false;
        }
    }
    
    public int hashCode()
    {
        // Throws NullPointerException while the data source name is null.
        int h = getDataSourceName().hashCode();
        // Example: a data source name hashing to h and user id 7 give h * 31 + 7, with int
        // overflow wrapping silently.
        h = h * 31 + getUserId();
        return h;
    }
    
    @Override
    public String toString()
    {
        // Prints one field per line, and isAdministrator makes validity count twice: a valid 'S'
        // user shows both flags true.
        return "RemoteUserInfo {"
            + "\n   dataSourceName='" + getDataSourceName() + "'"
            + "\n   userId=" + getUserId()
            + "\n   userName='" + getUserName() + "'"
            + "\n   userType='" + getUserType() + "'"
            + "\n   isValid=" + isValid()
            + "\n   isAdministrator=" + isAdministrator()
            + "\n}";
    }
    
    /**
     * @return the encrypted password
     */
    public String getEncryptedPassword()
    {
        return this.encryptedPassword;
    }

    /**
     * @param password the encrypted password to set
     */
    public void setEncryptedPassword( String password )
    {
        // A null password is stored as the empty string.
        if( password == null )
        {
            password = "";
        }
        this.encryptedPassword = password;    
    }
    
}
