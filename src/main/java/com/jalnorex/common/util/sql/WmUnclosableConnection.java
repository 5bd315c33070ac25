/*
 * Wraps a JDBC Connection so that code given it cannot close it. close() does nothing, and every
 * other Connection method passes its arguments to the wrapped connection and returns what that
 * connection returns. The owner keeps the wrapped connection and closes it itself; the wrapper
 * holds no state beyond that reference. Because every other call is passed on, the borrower can
 * still commit, roll back, abort or change settings on the owner's connection, and those effects
 * last after the borrow ends.
 */
package com.jalnorex.common.util.sql;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * A connection lent to code that may close it: close() does nothing, so the connection stays
 * open for its owner; every other call goes to the wrapped connection.
 */
public class WmUnclosableConnection
      implements   Connection
{
   /**
    * The connection that receives every call except close(). The constructor sets it once, and it
    * is never null after that.
    */
   protected Connection _connection = null;

   public WmUnclosableConnection(Connection connection)
   {
      // A null connection is refused at construction, so no forwarding method has to check for it.
      if(connection == null) {
         throw new NullPointerException(
            "WmUnclosableConnection: null connection"
         );
      }
      _connection = connection;
   }

   /**
    * Does nothing: the owner of the wrapped connection closes it.
    */
   public void close() throws SQLException
   {
   }

   /**
    * This call is passed on, so unlike close() it does end the wrapped connection for its owner as
    * well.
    */
   public void abort(java.util.concurrent.Executor p0) throws SQLException
   {
      _connection.abort(p0);
   }

   public void clearWarnings() throws SQLException
   {
      _connection.clearWarnings();
   }

   /**
    * Commits the owner's transaction, because the wrapper holds a reference to the same
    * connection, not a separate one.
    */
   public void commit() throws SQLException
   {
      _connection.commit();
   }

   public java.sql.Array createArrayOf(String p0, Object[] p1) throws SQLException
   {
      return _connection.createArrayOf(p0, p1);
   }

   public java.sql.Blob createBlob() throws SQLException
   {
      return _connection.createBlob();
   }

   public java.sql.Clob createClob() throws SQLException
   {
      return _connection.createClob();
   }

   public java.sql.NClob createNClob() throws SQLException
   {
      return _connection.createNClob();
   }

   public java.sql.SQLXML createSQLXML() throws SQLException
   {
      return _connection.createSQLXML();
   }

   public java.sql.Statement createStatement() throws SQLException
   {
      return _connection.createStatement();
   }

   public java.sql.Statement createStatement(int p0, int p1, int p2) throws SQLException
   {
      return _connection.createStatement(p0, p1, p2);
   }

   public java.sql.Statement createStatement(int p0, int p1) throws SQLException
   {
      return _connection.createStatement(p0, p1);
   }

   public java.sql.Struct createStruct(String p0, Object[] p1) throws SQLException
   {
      return _connection.createStruct(p0, p1);
   }

   public boolean getAutoCommit() throws SQLException
   {
      return _connection.getAutoCommit();
   }

   public String getCatalog() throws SQLException
   {
      return _connection.getCatalog();
   }

   public java.util.Properties getClientInfo() throws SQLException
   {
      return _connection.getClientInfo();
   }

   public String getClientInfo(String p0) throws SQLException
   {
      return _connection.getClientInfo(p0);
   }

   public int getHoldability() throws SQLException
   {
      return _connection.getHoldability();
   }

   public java.sql.DatabaseMetaData getMetaData() throws SQLException
   {
      return _connection.getMetaData();
   }

   public int getNetworkTimeout() throws SQLException
   {
      return _connection.getNetworkTimeout();
   }

   public String getSchema() throws SQLException
   {
      return _connection.getSchema();
   }

   public int getTransactionIsolation() throws SQLException
   {
      return _connection.getTransactionIsolation();
   }

   public java.util.Map<String, Class<?>> getTypeMap() throws SQLException
   {
      return _connection.getTypeMap();
   }

   public java.sql.SQLWarning getWarnings() throws SQLException
   {
      return _connection.getWarnings();
   }

   /**
    * Reports the state of the wrapped connection, so it stays false after close() on this wrapper
    * while the owner keeps the connection open.
    */
   public boolean isClosed() throws SQLException
   {
      return _connection.isClosed();
   }

   public boolean isReadOnly() throws SQLException
   {
      return _connection.isReadOnly();
   }

   public boolean isValid(int p0) throws SQLException
   {
      return _connection.isValid(p0);
   }

   /**
    * Asks only the wrapped connection, so the answer is about that connection's wrapper chain and
    * not about this class.
    */
   public boolean isWrapperFor(Class<?> p0) throws SQLException
   {
      return _connection.isWrapperFor(p0);
   }

   public String nativeSQL(String p0) throws SQLException
   {
      return _connection.nativeSQL(p0);
   }

   public java.sql.CallableStatement prepareCall(String p0, int p1, int p2, int p3) throws SQLException
   {
      return _connection.prepareCall(p0, p1, p2, p3);
   }

   public java.sql.CallableStatement prepareCall(String p0, int p1, int p2) throws SQLException
   {
      return _connection.prepareCall(p0, p1, p2);
   }

   public java.sql.CallableStatement prepareCall(String p0) throws SQLException
   {
      return _connection.prepareCall(p0);
   }

   public java.sql.PreparedStatement prepareStatement(String p0, int[] p1) throws SQLException
   {
      return _connection.prepareStatement(p0, p1);
   }

   public java.sql.PreparedStatement prepareStatement(String p0, String[] p1) throws SQLException
   {
      return _connection.prepareStatement(p0, p1);
   }

   public java.sql.PreparedStatement prepareStatement(String p0, int p1, int p2, int p3) throws SQLException
   {
      return _connection.prepareStatement(p0, p1, p2, p3);
   }

   public java.sql.PreparedStatement prepareStatement(String p0, int p1, int p2) throws SQLException
   {
      return _connection.prepareStatement(p0, p1, p2);
   }

   public java.sql.PreparedStatement prepareStatement(String p0, int p1) throws SQLException
   {
      return _connection.prepareStatement(p0, p1);
   }

   public java.sql.PreparedStatement prepareStatement(String p0) throws SQLException
   {
      return _connection.prepareStatement(p0);
   }

   public void releaseSavepoint(java.sql.Savepoint p0) throws SQLException
   {
      _connection.releaseSavepoint(p0);
   }

   /**
    * Rolls back every uncommitted change on the owner's connection, including work done before the
    * connection was lent.
    */
   public void rollback() throws SQLException
   {
      _connection.rollback();
   }

   public void rollback(java.sql.Savepoint p0) throws SQLException
   {
      _connection.rollback(p0);
   }

   /**
    * Changes the auto-commit mode of the owner's connection. The setting stays after the borrower
    * is done, because close() here does not reset it.
    */
   public void setAutoCommit(boolean p0) throws SQLException
   {
      _connection.setAutoCommit(p0);
   }

   public void setCatalog(String p0) throws SQLException
   {
      _connection.setCatalog(p0);
   }

   /**
    * Declares a narrower throws clause than the other setters, as Connection does, so failures
    * arrive as SQLClientInfoException.
    */
   public void setClientInfo(String p0, String p1) throws java.sql.SQLClientInfoException
   {
      _connection.setClientInfo(p0, p1);
   }

   public void setClientInfo(java.util.Properties p0) throws java.sql.SQLClientInfoException
   {
      _connection.setClientInfo(p0);
   }

   public void setHoldability(int p0) throws SQLException
   {
      _connection.setHoldability(p0);
   }

   /**
    * Sets the timeout on the shared connection, so it also applies to the owner's later calls.
    */
   public void setNetworkTimeout(java.util.concurrent.Executor p0, int p1) throws SQLException
   {
      _connection.setNetworkTimeout(p0, p1);
   }

   /**
    * The read-only flag stays on the wrapped connection after the borrower finishes.
    */
   public void setReadOnly(boolean p0) throws SQLException
   {
      _connection.setReadOnly(p0);
   }

   public java.sql.Savepoint setSavepoint() throws SQLException
   {
      return _connection.setSavepoint();
   }

   public java.sql.Savepoint setSavepoint(String p0) throws SQLException
   {
      return _connection.setSavepoint(p0);
   }

   /**
    * Switching the schema here switches it for the owner too.
    */
   public void setSchema(String p0) throws SQLException
   {
      _connection.setSchema(p0);
   }

   /**
    * A changed isolation level stays on the wrapped connection after the borrower finishes.
    */
   public void setTransactionIsolation(int p0) throws SQLException
   {
      _connection.setTransactionIsolation(p0);
   }

   public void setTypeMap(java.util.Map<String, Class<?>> p0) throws SQLException
   {
      _connection.setTypeMap(p0);
   }

   /**
    * Passed on unchanged, so unwrap returns objects from the wrapped connection's chain and not
    * this wrapper.
    */
   public <T> T unwrap(Class<T> p0) throws SQLException
   {
      return _connection.unwrap(p0);
   }
}
