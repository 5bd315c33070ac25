package com.ibm.postinstall.cli;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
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

import org.jboss.host.Database;

/**
 * The program's database for the beans the tools call: a fresh stand-in of the host's (H2 in
 * Oracle mode, made from the shipped schema). H2 has no PL/SQL: where a test gives procedure(),
 * the host reaches the stand-in through this driver, and a procedure that hands back a ref cursor
 * (OUT 1), a status (OUT 2) and a message (OUT 3) is answered with the rows of an H2 query.
 */
class ProspectDb implements Driver
{
    /**
     * URLs with this prefix come to this driver, and the rest after it is the H2 URL.
     */
    private static final String PREFIX = "jdbc:prospect-h2:";

    /**
     * This maps a procedure name to an H2 query; entries are never removed, so they last for the
     * VM.
     */
    private static final Map<String, String> CURSORS = new HashMap<String, String>();

    static {
        try {
            // Registered once when the class loads, so DriverManager resolves the prefixed URL.
            DriverManager.registerDriver( new ProspectDb() );
        } catch ( SQLException e ) {
            throw new IllegalStateException( e );
        }
    }

    /** The host's home: one a VM, as the data source administration reads its deploy folder once (DSAdminBean). */
    private static String home;

    /** The VM's stand-in for the host to start on (prospect.db.url); a connection to it. */
    static Connection standIn() throws Exception
    {
        // Cleared so a prefixed URL left by an earlier open() does not survive into this start.
        System.clearProperty( "prospect.db.url" );
        // The home folder is created once and reused for the VM.
        if ( home == null )
            home = Files.createTempDirectory( Paths.get( "target" ), "host" ).toString();
        System.setProperty( "jboss.server.home.dir", home );
        Database.start();
        return DriverManager.getConnection( System.getProperty( "prospect.db.url" ), Database.USER, Database.USER );
    }

    /** The stand-in, reached by the host through this driver, which answers the procedures. */
    static Connection open() throws Exception
    {
        Connection conn = standIn();
        // The prefix is set after the plain connection is made: the host connects through this
        // driver, while the returned conn goes straight to H2.
        System.setProperty( "prospect.db.url", PREFIX + System.getProperty( "prospect.db.url" ) );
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
        // Every call that is not intercepted goes to this H2 connection.
        final Connection h2 = DriverManager.getConnection( url.substring( PREFIX.length() ), info );
        return proxy( Connection.class, new InvocationHandler() {
            public Object invoke( Object p, Method m, Object[] args ) throws Throwable {
                // The SQL must contain "call <name>(", as in "{call
                // pe_agent.getPastAgentActivities(?,?,?)}", or it goes to H2 unchanged.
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
                    // The query runs at execute, not at prepareCall, so it sees rows present at
                    // that moment.
                    st = h2.createStatement();
                    rs = st.executeQuery( sql );
                    return true;
                }
                // Any getObject, whatever its index, returns the result set as the ref cursor (OUT
                // 1).
                if ( n.equals( "getObject" ) ) return rs;
                // The status (OUT 2) always reads 0.
                if ( n.equals( "getInt" ) ) return 0;
                // Closing the statement also closes its result set.
                if ( n.equals( "close" ) && st != null ) st.close();
                // Other calls, such as registering parameters or reading the message (OUT 3), do
                // nothing: false for boolean returns, null otherwise.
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
            // The cause is rethrown so callers see the SQLException itself, not the reflection
            // wrapper.
            throw e.getCause();
        }
    }

    public boolean acceptsURL( String url ) { return url.startsWith( PREFIX ); }
    public DriverPropertyInfo[] getPropertyInfo( String url, Properties info ) { return new DriverPropertyInfo[0]; }
    public int getMajorVersion() { return 1; }
    public int getMinorVersion() { return 0; }
    public boolean jdbcCompliant() { return false; }
    public Logger getParentLogger() throws SQLFeatureNotSupportedException { throw new SQLFeatureNotSupportedException(); }
}
