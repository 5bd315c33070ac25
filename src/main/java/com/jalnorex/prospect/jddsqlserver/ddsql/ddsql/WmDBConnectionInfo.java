package com.jalnorex.prospect.jddsqlserver.ddsql.ddsql;

/**
 * This class provides connection information to establish a client-side 
 * connection to a remote database.
 */
public class WmDBConnectionInfo 
{
    public WmDBConnectionInfo() 
    {
        _url = "";
        _user = "";
        _password = "";
    }

    /**
     * The values are stored as given, with no null check, unlike the no-argument form, which uses
     * empty strings.
     */
    public WmDBConnectionInfo(String url, String user, String pwd) 
    {
        _url = url;
        _user = user;
        _password = pwd;
    }

    public String url()
    { return( _url ); }
    public String user()
    { return( _user ); }
    public String password()
    { return( _password ); }

    /**
     * These are package-visible, so the values can be changed within the package without the
     * accessors.
     */
    String _url;            // JDBC URL for connecting to database.
    String _user;           // User name to use when logging on via JDBC.
    String _password;       // Password to use when logging on via JDBC.
}
