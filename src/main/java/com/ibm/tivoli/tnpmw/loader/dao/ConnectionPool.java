/*
 * Hands out JDBC connections and caches them, together with prepared statements, in static maps
 * keyed first by thread id as a string and then by class name, or by class name plus statement
 * key. configure must run first to load the driver and set the URI, credentials and reset
 * interval. getConnection(className, threadId) closes and drops all of a thread's cached
 * connections and statements once the reset interval has passed since that thread's last reset, or
 * when its cached connection is found closed. testConnection and resetConnections instead clear
 * the caches of every thread.
 */
package com.ibm.tivoli.tnpmw.loader.dao;

import com.ibm.tivoli.tnpmw.loader.config.LoaderConfig;
import com.ibm.tivoli.tnpmw.loader.log.ExceptionCode;
import com.ibm.tivoli.tnpmw.loader.log.InfoCode;
import com.ibm.tivoli.tnpmw.loader.log.LoaderException;
import com.ibm.tivoli.tnpmw.loader.log.LoaderLogger;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Implements connection "pool". This class is not a real connection pool, but simply provides 
 * the relevant functionality by using a Map keyed by thread id for caching the connections 
 * and prepared statements.
 */
public class ConnectionPool {  
	
  protected static final LoaderLogger logger = LoaderLogger.getLogger(ConnectionPool.class);
  static String connectionUri = null;
  static String username = null;
  static String password = null;
	protected static final HashMap<String,HashMap<String,Connection>> cachedConnections = new HashMap<String,HashMap<String,Connection>>();
	protected static final HashMap<String,HashMap<String,PreparedStatement>> cachedStatements = new HashMap<String,HashMap<String,PreparedStatement>>();
	protected static final String TEST_QUERY = "select 1 from dual";

	/**
	 * Milliseconds between forced resets of a thread's cache, 10 minutes unless configure replaces
	 * it.
	 */
	private static int resetInterval = 10*60*1000;
	/**
	 * Per-thread time of the last cache reset, keyed like the cache maps.
	 */
	private static HashMap<String,Long> lastResetTimestamp = new HashMap<String,Long>();
	
	/**
	 * Read by resetConnections to end its retry loop.
	 */
	public static boolean shuttingDown = false;
	
	/**
	 * @return a new connection
	 * @throws LoaderException
	 */
  
  public static final synchronized Connection getConnection() throws LoaderException { 

  	try {
      // Each call opens a fresh connection that is not cached; user and password are only sent
      // when configure set a username.
      Properties connectionProperties = new Properties();
      if (username!= null) {
      	connectionProperties.put("user", username);
      	connectionProperties.put("password", password);
      }
      
      // Read timeout of 120000 ms, passed as an Oracle driver property.
      connectionProperties.put("oracle.jdbc.ReadTimeout", "120000");
    	
      return DriverManager.getConnection(connectionUri, connectionProperties);
  	} catch (SQLException e) {
  		e.printStackTrace();
  		throw new LoaderException(ExceptionCode.SQL_EXCEPTION, e);   		
  	}
	}
  
	/**
	 * @param className
	 * @param threadId
	 * @return new or cached connection
	 * @throws LoaderException
	 */
	public static final synchronized Connection getConnection(String className, long threadId) throws LoaderException {

		try {
			long now = System.currentTimeMillis();
			long lastReset = 0;
			
			// A thread with no stored reset time uses 0, so its first call always resets: diff
			// then equals now, which is at least the interval.
			Long storedReset = lastResetTimestamp.get(threadId+"");
			if (storedReset != null)
				lastReset = storedReset;
			
			long diff = now - lastReset;
			
			// For example, with the 600000 ms default, a thread last reset at time t resets on its
			// first call at t+600000 or later. That reset closes statements it got earlier from
			// getStatement, so callers must prepare again after a null lookup.
			if (diff >= resetInterval) {
				closeConnections(threadId);
				lastResetTimestamp.put(threadId+"", now);
				logger.info(InfoCode.POOL_RESET_SCHEDULED);
			}
			
			HashMap<String,Connection> perThreadConns = cachedConnections.get(threadId+"");
			if (perThreadConns == null) {
				perThreadConns = new HashMap<String,Connection>();
				cachedConnections.put(threadId+"", perThreadConns);	
			}
			
			Connection conn = perThreadConns.get(className);

			// A closed cached connection, such as one given to releaseConnection, discards the
			// thread's whole cache and starts a new map holding only this class's connection.
			if (conn != null && conn.isClosed()) {
				logger.info(InfoCode.POOL_CONNECTION_CLOSED);
				closeConnections(threadId);
				lastResetTimestamp.put(threadId+"", now);
				logger.info(InfoCode.POOL_RESET_FORCED);
				conn = getConnection();
				perThreadConns = new HashMap<String,Connection>();
				perThreadConns.put(className, conn);
				cachedConnections.put(threadId+"", perThreadConns);
			}
			else if (conn == null) {
				conn = getConnection();
				perThreadConns.put(className, conn);
			}

			return conn;
		}
		catch(SQLException e) {
			throw new LoaderException(ExceptionCode.SQL_EXCEPTION, e);
		}  	

  }

	/**
	 * Close all connections and statements
	 * @param threadId
	 */
	private static void closeConnections(long threadId) {
		HashMap<String,Connection> perThreadConn = cachedConnections.get(threadId+"");
		HashMap<String,PreparedStatement> perThreadStmt = cachedStatements.get(threadId+"");
		
		if (perThreadStmt != null) {
			Set<Map.Entry<String,PreparedStatement>> allStmts = perThreadStmt.entrySet();
			for (Map.Entry<String,PreparedStatement> entry : allStmts) {
				SqlUtil.close(entry.getValue());
			}
			perThreadStmt.clear();
		}
		
		if (perThreadConn != null) {
			Set<Map.Entry<String,Connection>> allConns = perThreadConn.entrySet();
			for (Map.Entry<String,Connection> entry : allConns) {
				SqlUtil.close(entry.getValue());
			}
			perThreadConn.clear();	
		}
	}
	
	/**
	 * @param className
	 * @param threadId
	 * @param key
	 * @return the cached statement, or null if none
	 */
	public static final synchronized PreparedStatement getStatement(String className, long threadId, String key) {

		HashMap<String,PreparedStatement> perThreadStmts = cachedStatements.get(threadId+"");
		
		if (perThreadStmts == null)
			return null;
		
		// The key joins class name and statement key with an underscore, so Foo and insert give
		// Foo_insert.
		PreparedStatement st = perThreadStmts.get(className+"_"+key);

	return st;
  } 
  
	/**
	 * @param className
	 * @param threadId
	 * @param key
	 * @param st
	 */
	public static final synchronized void addStatement(String className, long threadId, String key, PreparedStatement st) {

		HashMap<String,PreparedStatement> perThreadStmts = cachedStatements.get(threadId+"");

		if (perThreadStmts == null) {
			perThreadStmts = new HashMap<String,PreparedStatement>();
			cachedStatements.put(threadId+"", perThreadStmts);
		}
		
		// Replaces any statement already stored under the same key without closing it.
		perThreadStmts.put(className+"_"+key, st);
  }

	/**
	 * @param conn
	 * @throws LoaderException
	 */
	public static final synchronized void releaseConnection(Connection conn) throws LoaderException {

  	try {
      // Rollback discards uncommitted work before closing; any failure is reported as
      // SQL_ROLLBACK_ERROR without the original cause.
      conn.rollback();
      conn.close();
  	} catch (Exception e) {
  		throw new LoaderException(ExceptionCode.SQL_ROLLBACK_ERROR, "Could not release connection");   		
  	}
	}
	
	/**
	 * @param conn
	 * @return true if the test query returned 1
	 * @throws LoaderException
	 */
	public static boolean testConnection(Connection conn) throws LoaderException {

		Statement statement = null;
		ResultSet resultSet = null;
		int intRes;
		try {
			statement = conn.createStatement();
			resultSet = statement.executeQuery(TEST_QUERY);
			// The result of next is not checked, so an empty result makes getInt throw, which
			// lands in the catch below.
			resultSet.next();
			intRes = resultSet.getInt(1);
			return (intRes == 1);
		} catch (Exception e) {
			/*
			 * Clear cache if test fails 
			 */
			synchronized (ConnectionPool.class) {
    	cachedStatements.clear();
    	cachedConnections.clear();
			lastResetTimestamp.put(Thread.currentThread().getId()+"", System.currentTimeMillis());
			}
			logger.info(InfoCode.POOL_RESET_FORCED);
			throw new LoaderException(ExceptionCode.SQL_EXCEPTION, TEST_QUERY);
		} 
		finally {
			SqlUtil.close(statement, resultSet);
		}
	}

	/**
	 * @param wait indicates if we should wait for the database to come up
	 * @return returns true if reset was successful
	 * @throws LoaderException
	 */
	public static boolean resetConnections(boolean wait) throws LoaderException {

		logger.info(InfoCode.POOL_RESET_SCHEDULED);
    // All threads lose their cached connections and statements, so each thread's next
    // getConnection opens new ones.
    cachedStatements.clear();
    cachedConnections.clear();
		Connection conn = null;
		
		// The loop only proves the database accepts a connection, and the connection it gets is
		// not stored. With wait false the first failure is thrown. With wait true it retries every
		// 30 seconds until it connects or shuttingDown is set, and true is returned in both of
		// those cases.
		while (conn == null && shuttingDown == false) {
			try {
				conn = getConnection();
			} catch (LoaderException e) {
				conn = null;		
				LoaderException loaderEx = new LoaderException(ExceptionCode.SQL_EXCEPTION, TEST_QUERY);		
				if (wait == false)
					throw loaderEx;
				logger.error(loaderEx);
				logger.info(InfoCode.SQL_DB_NOTAVAILABLE, 30);
				try {
					Thread.sleep(1000*30);
				} catch (InterruptedException ie) {};
			}				
		}
		return true;
	}
	
	/**
	 * @param config
	 * @throws LoaderException
	 */
	public static void configure(LoaderConfig config) throws LoaderException {
		
		// A non-empty test.prospect.dburl system property overrides the config entirely: it uses
		// the Oracle driver, no credentials and the unchanged reset interval, and a missing driver
		// class is only printed.
		String testURL = System.getProperty("test.prospect.dburl","");

		if (testURL.length() > 0) {
			connectionUri = testURL;
			username = null;
			password = null;
			String driverName = "oracle.jdbc.driver.OracleDriver";
			try {
				Class.forName(driverName);
			} catch (ClassNotFoundException e) {
        e.printStackTrace();
      }
			return;
		}
		
		try {
			// A null config is only accepted when the test URL is set.
			if (config == null)
				throw new LoaderException(ExceptionCode.INVALID_CONFIG);
			
			String driverName = config.getDatabaseDriver();
			connectionUri = config.getDatabaseURI();
			username = config.getDatabaseUser();
			password = config.getDatabasePassword();
			// Treated as milliseconds, since getConnection compares it to a difference of
			// currentTimeMillis values.
			resetInterval = config.getDatabaseRefreshInterval();
			Class.forName(driverName);
		} catch (ClassNotFoundException e) {
			throw new LoaderException(ExceptionCode.SQL_EXCEPTION, e);
		}
	}
}
