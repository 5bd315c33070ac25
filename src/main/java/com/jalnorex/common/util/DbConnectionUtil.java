package com.jalnorex.common.util;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import oracle.jdbc.driver.OracleConnection;
import oracle.jdbc.driver.OracleDriver;

public class DbConnectionUtil {

	//
	// =======================================================
	//
	// Connection related code 
	//
	// =======================================================
	//
	//
	
	static boolean registered = false;
	
	static void registerOracleDriver() {
		//
		// Make sure we did this once
		//
		
		if ( registered ) {
			return;
		}
		
		try {
			//
		    // Register oracle driver
		    //
			DriverManager.registerDriver(new OracleDriver());
			// Set only after a successful registration, so a failed attempt is retried on the next
			// connection request.
			registered = true;
		} catch ( SQLException e ) {
			// let the code finish for it will give a more detailed
			// answer why things fail
		}		
		//
		// We don't want to do it more than once
		//

		return;
	}
	
	
	public static String makeOracleConnectString( String host, String instance, String serverPort) {
		String cs ;
		
		//
		// Make sure required values are set 
		//
		if ( host == null || host.length() < 1) {
			throw new IllegalArgumentException( "HOST must be specified" );
		}
		if ( instance == null || instance.length() < 1 ) {
			throw new IllegalArgumentException( "DBNAME must be specified" );
		}
		if ( serverPort == null || serverPort.length() < 1 ) {
			// An empty or null port falls back to 1521; host and instance have no default.
			serverPort = "1521"; // use default port
		}

		//
		// create connection string for Oracle
		//
		cs = "jdbc:oracle:thin:@" + host+":"+serverPort+":"+instance;

		return cs;
	}

	public static String makeOracleConnectString( String host, String instance ) {
		return makeOracleConnectString( host, instance, null);
	}
	
	
	
	public static Connection getConnection( String connString, String user, String pass, boolean autoCommit )
		throws SQLException
	{
		//
		// Make sure we're dealing with a viable string, make life easy for code up stairs
		//
		if ( !connString.startsWith("jdbc:") ) {
			throw new IllegalArgumentException( "Invalid connection string: "+connString );
		}
		
		//
		// register if we have not done that yet
		//
		registerOracleDriver();
		
		//
		// Grab the connection
		//
		Connection conn = null;
		
		// Credentials are passed only when both user and password are non-null; otherwise the
		// string alone must carry them.
		if ( user != null && pass != null ) {
			conn = DriverManager.getConnection( connString, user, pass );
		} else {
			conn = DriverManager.getConnection( connString );
		}
		//
		// If null, then something was wrong (bad connection string)
		//
		if ( conn == null ) {
			throw new IllegalArgumentException( "Invalid connection string: "+connString );
		}
		
		//
		// Apply the requested auto-commit mode
		//
		conn.setAutoCommit( autoCommit );

		//
		// Some settings 
		//
		try {
			// Prefetch is applied only to Oracle connections, and any error while setting it is
			// ignored so the connection is still returned.
			if ( conn instanceof OracleConnection ) {
				OracleConnection ojConn = (OracleConnection) conn;
				ojConn.setDefaultRowPrefetch(500);
			}
		} catch ( Exception e ) { /* nothing */ }
		
		//
		// Return the resulting connection
		//
		return conn;
	}
	
	public static Connection getConnection( String connString, String user, String pass ) 
		throws SQLException
	{
		// Connections from this overload start with auto-commit off, so callers must commit
		// explicitly.
		return getConnection( connString, user, pass, false );
	}	
	
}
