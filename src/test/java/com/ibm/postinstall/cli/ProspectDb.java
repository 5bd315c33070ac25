package com.ibm.postinstall.cli;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * The program's database for the beans the tools call, as an in-memory H2 behind the host's data
 * source (prospect.db.url): the system row (pe_system) and the data sources (pe_datasource). H2 has
 * no PL/SQL: a procedure that hands back a ref cursor (OUT 1), a status (OUT 2) and a message
 * (OUT 3) is answered with the rows of an H2 query given by procedure().
 */
class ProspectDb implements Driver
{
    private static final Map<String, String> CURSORS = new HashMap<String, String>();

    static {
        try {
            DriverManager.registerDriver( new ProspectDb() );
        } catch ( SQLException e ) {
            throw new IllegalStateException( e );
        }
    }

    static Connection open( String name, String version ) throws Exception
    {
        System.setProperty( "prospect.db.url", "jdbc:prospect-h2:" + name );
        Connection conn = DriverManager.getConnection( "jdbc:h2:mem:" + name + ";DB_CLOSE_DELAY=-1", "prospect", "prospect" );
        Statement st = conn.createStatement();
        st.execute( "CREATE TABLE pe_system (ldap_url VARCHAR(30))" );
        st.execute( "INSERT INTO pe_system VALUES ('" + version + "')" );
        st.execute( "CREATE TABLE pe_datasource (datasource_name VARCHAR(30), max_allowed_agents INT, active CHAR(1),"
            + " local CHAR(1), deleted CHAR(1), hostname VARCHAR(30), fx_dataserver_port VARCHAR(10),"
            + " current_tz_offset INT, max_fetch_hours INT, group_security CHAR(1))" );
        st.execute( "INSERT INTO pe_datasource VALUES ('pas1', 5, 'Y', 'Y', 'N', 'localhost', '2099', 0, NULL, 'N')" );
        st.close();
        return conn;
    }

    /** The rows that the procedure's ref cursor gives. */
    static void procedure( String name, String cursorSql )
    {
        CURSORS.put( name, cursorSql );
    }

    public Connection connect( String url, Properties info ) throws SQLException
    {
        if ( !acceptsURL( url ) )
            return null;
        final Connection h2 = DriverManager.getConnection( "jdbc:h2:mem:" + url.substring( 17 ) + ";DB_CLOSE_DELAY=-1", info );
        return proxy( Connection.class, new InvocationHandler() {
            public Object invoke( Object p, Method m, Object[] args ) throws Throwable {
                if ( m.getName().equals( "prepareCall" ) ) {
                    for ( Map.Entry<String, String> e : CURSORS.entrySet() )
                        if ( ( (String) args[0] ).contains( "call " + e.getKey() + "(" ) )
                            return cursorCall( h2, e.getValue() );
                }
                return call( h2, m, args );
            }
        } );
    }

    private static CallableStatement cursorCall( final Connection h2, final String sql )
    {
        return proxy( CallableStatement.class, new InvocationHandler() {
            Statement st;
            ResultSet rs;
            public Object invoke( Object p, Method m, Object[] args ) throws Throwable {
                String n = m.getName();
                if ( n.equals( "execute" ) ) {
                    st = h2.createStatement();
                    rs = st.executeQuery( sql );
                    return true;
                }
                if ( n.equals( "getObject" ) ) return rs;
                if ( n.equals( "getInt" ) ) return 0;
                if ( n.equals( "close" ) && st != null ) st.close();
                return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
            }
        } );
    }

    @SuppressWarnings( "unchecked" )
    private static <T> T proxy( Class<T> type, InvocationHandler h )
    {
        return (T) Proxy.newProxyInstance( ProspectDb.class.getClassLoader(), new Class<?>[] { type }, h );
    }

    private static Object call( Object target, Method m, Object[] args ) throws Throwable
    {
        try {
            return m.invoke( target, args );
        } catch ( InvocationTargetException e ) {
            throw e.getCause();
        }
    }

    public boolean acceptsURL( String url ) { return url.startsWith( "jdbc:prospect-h2:" ); }
    public DriverPropertyInfo[] getPropertyInfo( String url, Properties info ) { return new DriverPropertyInfo[0]; }
    public int getMajorVersion() { return 1; }
    public int getMinorVersion() { return 0; }
    public boolean jdbcCompliant() { return false; }
    public Logger getParentLogger() throws SQLFeatureNotSupportedException { throw new SQLFeatureNotSupportedException(); }
}
