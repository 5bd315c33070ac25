/*
 * Wraps a JDBC PreparedStatement and forwards each call to it, while keeping a text copy of most
 * bound parameter values so that toString can show what was sent. The text list holds an optional
 * comment at slot 0 and each parameter's text at its JDBC index. toString renders that list in
 * comma style as (a, b); or in colon style as one index: value line per slot, and caches the
 * result until a setter, setComment or setStyle changes it. Each addBatch snapshots the list, and
 * the snapshots survive executeBatch until the next addBatch, so
 * loadParametersFromBatchUpdateException can pick out the row a failed batch stopped on. A
 * statement must be set before any forwarding call.
 */
package com.jalnorex.common.util.sql;

import java.math.BigDecimal;
import java.sql.Array;
import java.sql.BatchUpdateException;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.Date;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;

public class PreparedStatementWrapper implements PreparedStatement
{
 /**
  * Style codes for toString. Any value other than COMMA_STYLE prints like COLON_STYLE, because the
  * switch default falls into the colon case and only COMMA_STYLE adds the parentheses.
  */
 public static final int COLON_STYLE = 0;
 public static final int COMMA_STYLE = 1;

 /**
  * Target of all forwarded calls. It is null when built without one, and any forwarding call made
  * while it is null throws NullPointerException.
  */
 PreparedStatement _statement;
 int _style;
 /**
  * True when the next addBatch must discard the stored snapshots first. It starts true, clearBatch
  * and executeBatch set it, and addToBatchList clears it.
  */
 boolean _clearBatch = true;
 /**
  * One shallow copy of _parameters per addBatch call, in batch order. toString and
  * loadParametersFromBatchUpdateException read it.
  */
 ArrayList _batchList = new ArrayList();
 /**
  * Slot 0 holds the comment or null. Slot n holds the recorded text of JDBC parameter n, or null
  * if nothing was recorded for it.
  */
 ArrayList _parameters = new ArrayList(8);
 /**
  * Running total of recorded text lengths, used only to size the toString buffer. It is added to
  * on every overwrite and never reduced, so it can overshoot, which only over-allocates.
  */
 int _plen = 0;
 /**
  * Cached toString result. The recording setters, setComment and setStyle set it back to null so
  * it is rebuilt.
  */
 String _string = null;

 public PreparedStatementWrapper(PreparedStatement statement, int style)
 {
  _statement = statement;
  _style = style;
  // Reserves slot 0 for the comment so that parameter n lands at list index n.
  _parameters.add(null);
 }

 public PreparedStatementWrapper(PreparedStatement statement)
 {
  this(statement, COMMA_STYLE);
 }

 public PreparedStatementWrapper(int style)
 {
  // Without a statement, setPreparedStatement must be called before any JDBC method.
  this(null, style);
 }

 public PreparedStatementWrapper()
 {
  this(null);
 }

 public void setStyle(int style)
 {
  // Only a real change drops the cached text; setting the same style again keeps it.
  if (_style != style)
  {
   _string = null;
   _style = style;
  }
 }

 public void setComment(String comment)
 {
  // close empties the list and so removes the comment slot. The slot is put back here so that
  // set(0) below stays in range.
  if (_parameters.isEmpty())
  {
   _parameters.add(null);
   _plen += comment.length();
  }
  else if (_parameters.get(0) == null)
  {
   // The length is counted only when the slot was empty; replacing an existing comment adds
   // nothing to _plen.
   _plen += comment.length();
  }
  _string = null;
  _parameters.set(0, comment);
 }

 /**
  * With batch snapshots stored, prints the comment once and then a Batch k: section per snapshot,
  * ignoring the current values; otherwise prints the current values. Example in comma style, with
  * comment INSERT INTO t VALUES and values 'a' and 5: INSERT INTO t VALUES('a', 5);
  */
 public String toString()
 {
  if (_string == null)
  {
   // The extra 32 covers separators beyond the recorded text; StringBuffer grows anyway if it is
   // short.
   StringBuffer buffer = new StringBuffer(_plen + 32);
   if (!_parameters.isEmpty() && _parameters.get(0) != null)
   {
    buffer.append(_parameters.get(0));
   }
   if (_batchList.size() > 0)
   {
    for (int batch = 0; batch < _batchList.size(); batch++)
    {
     buffer.append("\nBatch ").append(batch + 1).append(": ");
     printParameters(buffer, (ArrayList) _batchList.get(batch));
    }
   }
   else
   {
    printParameters(buffer, _parameters);
   }
   _string = buffer.toString();
  }
  return _string;
 }

 /**
  * Starts at index 1 to skip the comment slot. In comma style a separator is written only once
  * some value has been written, so unrecorded leading slots vanish, but a later unrecorded slot
  * leaves an empty position: slots null, 1, null, 3 print as (1, , 3); In colon style every slot
  * gets its own line, blank after the colon if unrecorded.
  */
 private void printParameters(StringBuffer buffer, ArrayList list)
 {
  if (_style == COMMA_STYLE)
  {
   buffer.append("(");
  }
  boolean wroteValue = false;

  for (int index = 1; index < list.size(); index++)
  {
   // The cast holds because only strings or null are ever stored in these lists.
   String value = (String) list.get(index);
   switch (_style)
   {
   case COMMA_STYLE:
    if (wroteValue)
    {
     buffer.append(", ");
    }
    if (value != null)
    {
     buffer.append(value);
     wroteValue = true;
    }
    break;
   case COLON_STYLE:
   default:
    buffer.append(index);
    buffer.append(": ");
    if (value != null)
    {
     buffer.append(value);
    }
    buffer.append("\n");
    break;
   }
  }
  if (_style == COMMA_STYLE)
  {
   buffer.append(");");
  }
 }

 protected void internalAppend(int parameterIndex, String text)
 {
  internalAppend(parameterIndex, text, false);
 }

 /**
  * Bytes are decoded with the platform default charset, so binary data can print as unreadable
  * text.
  */
 protected void internalAppend(int parameterIndex, byte[] bytes)
 {
  internalAppend(parameterIndex, new String(bytes), false);
 }

 /**
  * Records the text for parameterIndex. A null value is stored as the word NULL, and quoted text
  * is wrapped in single quotes without escaping any quotes inside it.
  */
 protected void internalAppend(int parameterIndex, String text, boolean quoted)
 {
  _string = null;
  if (text == null)
  {
   text = "NULL";
  }
  // Pads the list so that set(parameterIndex) is in range. For example, setting parameter 3 on a
  // fresh wrapper adds slots 1 to 3 first.
  while (_parameters.size() <= parameterIndex)
  {
   _parameters.add(null);
  }
  _plen += text.length();
  if (quoted)
  {
   _plen += 2;
   _parameters.set(parameterIndex, new StringBuffer().append('\'').append(text).append('\'').toString());
  }
  else
  {
   _parameters.set(parameterIndex, text);
  }
 }

 public PreparedStatement getPreparedStatement()
 {
  return _statement;
 }

 /**
  * Throws ClassCastException unless the wrapped statement is a CallableStatement.
  */
 public CallableStatement asCallableStatement()
 {
  return (CallableStatement) _statement;
 }

 /**
  * Closes and forgets the current statement, along with all recorded text and batches, before
  * taking the new one.
  */
 public void setPreparedStatement(PreparedStatement statement) throws SQLException
 {
  close();
  _statement = statement;
 }

 /**
  * Works with a null statement. It clears the recorded text, including the comment slot, and all
  * batch snapshots.
  */
 public void close() throws SQLException
 {
  if (_statement != null)
  {
   _statement.close();
  }
  _statement = null;
  _parameters.clear();
  _batchList.clear();
 }

 public void setBoolean(int parameterIndex, boolean x) throws SQLException
 {
  // The driver is called first, so if it throws, nothing is recorded for that call; every
  // recording setter follows this order.
  _statement.setBoolean(parameterIndex, x);
  internalAppend(parameterIndex, Boolean.toString(x));
 }

 public void setByte(int parameterIndex, byte x) throws SQLException
 {
  _statement.setByte(parameterIndex, x);
  // The byte is recorded as the one-character string decoded from it, not as its number.
  internalAppend(parameterIndex, new byte[] { x });
 }

 public void setBytes(int parameterIndex, byte[] x) throws SQLException
 {
  _statement.setBytes(parameterIndex, x);
  internalAppend(parameterIndex, x);
 }

 public void setDate(int parameterIndex, Date x) throws SQLException
 {
  _statement.setDate(parameterIndex, x);
  // Dates, times, URLs, numbers and objects are recorded through toString, without quotes.
  internalAppend(parameterIndex, x != null ? x.toString() : null);
 }

 public void setDouble(int parameterIndex, double x) throws SQLException
 {
  _statement.setDouble(parameterIndex, x);
  internalAppend(parameterIndex, Double.toString(x));
 }

 public void setFloat(int parameterIndex, float x) throws SQLException
 {
  _statement.setFloat(parameterIndex, x);
  internalAppend(parameterIndex, Float.toString(x));
 }

 public void setInt(int parameterIndex, int x) throws SQLException
 {
  _statement.setInt(parameterIndex, x);
  internalAppend(parameterIndex, Integer.toString(x));
 }

 public void setLong(int parameterIndex, long x) throws SQLException
 {
  _statement.setLong(parameterIndex, x);
  internalAppend(parameterIndex, Long.toString(x));
 }

 public void setNull(int parameterIndex, int sqlType, String typeName) throws SQLException
 {
  _statement.setNull(parameterIndex, sqlType, typeName);
  internalAppend(parameterIndex, null, false);
 }

 public void setNull(int parameterIndex, int sqlType) throws SQLException
 {
  _statement.setNull(parameterIndex, sqlType);
  internalAppend(parameterIndex, null, false);
 }

 public void setShort(int parameterIndex, short x) throws SQLException
 {
  _statement.setShort(parameterIndex, x);
  internalAppend(parameterIndex, Short.toString(x));
 }

 public void setString(int parameterIndex, String x) throws SQLException
 {
  _statement.setString(parameterIndex, x);
  // Recorded in single quotes, as setNString also does.
  internalAppend(parameterIndex, x, true);
 }

 public void setTime(int parameterIndex, java.sql.Time x) throws SQLException
 {
  _statement.setTime(parameterIndex, x);
  internalAppend(parameterIndex, x != null ? x.toString() : null);
 }

 public void setTimestamp(int parameterIndex, java.sql.Timestamp x) throws SQLException
 {
  _statement.setTimestamp(parameterIndex, x);
  internalAppend(parameterIndex, x != null ? x.toString() : null);
 }

 public void setURL(int parameterIndex, java.net.URL x) throws SQLException
 {
  _statement.setURL(parameterIndex, x);
  internalAppend(parameterIndex, x != null ? x.toString() : null);
 }

 public void setObject(int parameterIndex, java.lang.Object x) throws SQLException
 {
  _statement.setObject(parameterIndex, x);
  internalAppend(parameterIndex, x != null ? x.toString() : null);
 }

 public void setObject(int parameterIndex, java.lang.Object x, int targetSqlType) throws SQLException
 {
  _statement.setObject(parameterIndex, x, targetSqlType);
  internalAppend(parameterIndex, x != null ? x.toString() : null);
 }

 public void setObject(int parameterIndex, java.lang.Object x, int targetSqlType, int scaleOrLength) throws SQLException
 {
  _statement.setObject(parameterIndex, x, targetSqlType, scaleOrLength);
  internalAppend(parameterIndex, x != null ? x.toString() : null);
 }

 public void setBigDecimal(int parameterIndex, BigDecimal x) throws SQLException
 {
  _statement.setBigDecimal(parameterIndex, x);
  internalAppend(parameterIndex, x != null ? x.toString() : null);
 }

 public void setDate(int parameterIndex, Date x, Calendar cal) throws SQLException
 {
  _statement.setDate(parameterIndex, x, cal);
  internalAppend(parameterIndex, x != null ? x.toString() : null);
 }

 public void setTime(int parameterIndex, java.sql.Time x, Calendar cal) throws SQLException
 {
  _statement.setTime(parameterIndex, x, cal);
  internalAppend(parameterIndex, x != null ? x.toString() : null);
 }

 public void setTimestamp(int parameterIndex, java.sql.Timestamp x, Calendar cal) throws SQLException
 {
  _statement.setTimestamp(parameterIndex, x, cal);
  internalAppend(parameterIndex, x != null ? x.toString() : null);
 }

 /**
  * Stream setters hand their data to the driver only and record no text.
  */
 public void setAsciiStream(int parameterIndex, java.io.InputStream x, int length) throws SQLException
 {
  _statement.setAsciiStream(parameterIndex, x, length);
 }

 public void setBinaryStream(int parameterIndex, java.io.InputStream x, int length) throws SQLException
 {
  _statement.setBinaryStream(parameterIndex, x, length);
 }

 /**
  * Always throws IllegalAccessError, which is an Error and so escapes handlers that catch only
  * SQLException.
  */
 public void setUnicodeStream(int parameterIndex, java.io.InputStream x, int length) throws SQLException
 {
  throw new IllegalAccessError();
 }

 public void setCharacterStream(int parameterIndex, java.io.Reader reader, int length) throws SQLException
 {
  _statement.setCharacterStream(parameterIndex, reader, length);
 }

 /**
  * Array, LOB and reference values are forwarded without recording any text.
  */
 public void setArray(int parameterIndex, Array x) throws SQLException
 {
  _statement.setArray(parameterIndex, x);
 }

 public void setBlob(int parameterIndex, Blob x) throws SQLException
 {
  _statement.setBlob(parameterIndex, x);
 }

 public void setClob(int parameterIndex, Clob x) throws SQLException
 {
  _statement.setClob(parameterIndex, x);
 }

 public void setRef(int parameterIndex, Ref x) throws SQLException
 {
  _statement.setRef(parameterIndex, x);
 }

 public ParameterMetaData getParameterMetaData() throws SQLException
 {
  return _statement.getParameterMetaData();
 }

 public ResultSet executeQuery() throws SQLException
 {
  return _statement.executeQuery();
 }

 public ResultSetMetaData getMetaData() throws SQLException
 {
  return _statement.getMetaData();
 }

 public int executeUpdate() throws SQLException
 {
  return _statement.executeUpdate();
 }

 public void addBatch() throws SQLException
 {
  // The snapshot is taken after the driver accepts the row, so a driver failure leaves the batch
  // list unchanged.
  _statement.addBatch();
  addToBatchList();
 }

 public void clearParameters() throws SQLException
 {
  _statement.clearParameters();
 }

 public boolean execute() throws SQLException
 {
  return _statement.execute();
 }

 public int getFetchDirection() throws SQLException
 {
  return _statement.getFetchDirection();
 }

 public int getFetchSize() throws SQLException
 {
  return _statement.getFetchSize();
 }

 public int getMaxFieldSize() throws SQLException
 {
  return _statement.getMaxFieldSize();
 }

 public int getMaxRows() throws SQLException
 {
  return _statement.getMaxRows();
 }

 public int getQueryTimeout() throws SQLException
 {
  return _statement.getQueryTimeout();
 }

 public int getResultSetConcurrency() throws SQLException
 {
  return _statement.getResultSetConcurrency();
 }

 public int getResultSetHoldability() throws SQLException
 {
  return _statement.getResultSetHoldability();
 }

 public int getResultSetType() throws SQLException
 {
  return _statement.getResultSetType();
 }

 public int getUpdateCount() throws SQLException
 {
  return _statement.getUpdateCount();
 }

 public void cancel() throws SQLException
 {
  _statement.cancel();
 }

 /**
  * Only marks the snapshots stale. They are dropped on the next addBatch, and toString keeps
  * printing them until then.
  */
 public void clearBatch() throws SQLException
 {
  _statement.clearBatch();
  _clearBatch = true;
 }

 public void clearWarnings() throws SQLException
 {
  _statement.clearWarnings();
 }

 public boolean getMoreResults() throws SQLException
 {
  return _statement.getMoreResults();
 }

 public int[] executeBatch() throws SQLException
 {
  // The flag is set before running, so the snapshots survive a failing executeBatch and remain
  // available to loadParametersFromBatchUpdateException. The next addBatch then starts a fresh
  // list.
  _clearBatch = true;
  return _statement.executeBatch();
 }

 public void setFetchDirection(int direction) throws SQLException
 {
  _statement.setFetchDirection(direction);
 }

 public void setFetchSize(int rows) throws SQLException
 {
  _statement.setFetchSize(rows);
 }

 public void setMaxFieldSize(int max) throws SQLException
 {
  _statement.setMaxFieldSize(max);
 }

 public void setMaxRows(int max) throws SQLException
 {
  _statement.setMaxRows(max);
 }

 public void setQueryTimeout(int seconds) throws SQLException
 {
  _statement.setQueryTimeout(seconds);
 }

 public boolean getMoreResults(int current) throws SQLException
 {
  return _statement.getMoreResults(current);
 }

 public void setEscapeProcessing(boolean enable) throws SQLException
 {
  _statement.setEscapeProcessing(enable);
 }

 public int executeUpdate(String sql) throws SQLException
 {
  return _statement.executeUpdate(sql);
 }

 public void addBatch(String sql) throws SQLException
 {
  _statement.addBatch(sql);
  addToBatchList();
 }

 public void setCursorName(String name) throws SQLException
 {
  _statement.setCursorName(name);
 }

 public boolean execute(String sql) throws SQLException
 {
  return _statement.execute(sql);
 }

 public int executeUpdate(String sql, int autoGeneratedKeys) throws SQLException
 {
  return _statement.executeUpdate(sql, autoGeneratedKeys);
 }

 public boolean execute(String sql, int autoGeneratedKeys) throws SQLException
 {
  return _statement.execute(sql, autoGeneratedKeys);
 }

 public int executeUpdate(String sql, int[] columnIndexes) throws SQLException
 {
  return _statement.executeUpdate(sql, columnIndexes);
 }

 public boolean execute(String sql, int[] columnIndexes) throws SQLException
 {
  return _statement.execute(sql, columnIndexes);
 }

 public Connection getConnection() throws SQLException
 {
  return _statement.getConnection();
 }

 public ResultSet getGeneratedKeys() throws SQLException
 {
  return _statement.getGeneratedKeys();
 }

 public ResultSet getResultSet() throws SQLException
 {
  return _statement.getResultSet();
 }

 public SQLWarning getWarnings() throws SQLException
 {
  return _statement.getWarnings();
 }

 public int executeUpdate(String sql, String[] columnNames) throws SQLException
 {
  return _statement.executeUpdate(sql, columnNames);
 }

 public boolean execute(String sql, String[] columnNames) throws SQLException
 {
  return _statement.execute(sql, columnNames);
 }

 public ResultSet executeQuery(String sql) throws SQLException
 {
  return _statement.executeQuery(sql);
 }

 /**
  * A driver that stops at the first failure counts only the rows that ran, so the row right after
  * the last counted one failed; a driver that goes on marks the failed row EXECUTE_FAILED.
  */
 public void loadParametersFromBatchUpdateException(BatchUpdateException e)
 {
  int[] counts = e.getUpdateCounts();
  // Finds the first EXECUTE_FAILED count, or counts.length if there is none. For example, counts
  // 1, 1 from five batched rows give index 2, the third row, and counts 1, EXECUTE_FAILED, 1 give
  // index 1.
  int index = 0;
  while (index < counts.length && counts[index] != Statement.EXECUTE_FAILED)
   index++;
  // Clamps to the last snapshot and requires at least one; with an empty batch list the index is
  // -1 and get throws. The chosen snapshot itself becomes the live list, so later setters write
  // into it.
  index = Math.min(index, _batchList.size() - 1);
  _parameters = (ArrayList) _batchList.get(index);
 }

 private void addToBatchList()
 {
  // After a clear or execute, the old snapshots are dropped only here, when a new batch begins.
  if (_clearBatch)
  {
   _batchList.clear();
   _clearBatch = false;
  }
  // A shallow clone is enough because the entries are immutable strings.
  _batchList.add(_parameters.clone());
 }

 // The JDBC 4 methods: forwarded to the statement; only setNString records its value, like
 // setString.

 public void setAsciiStream(int parameterIndex, java.io.InputStream x) throws SQLException
 {
  _statement.setAsciiStream(parameterIndex, x);
 }

 public void setAsciiStream(int parameterIndex, java.io.InputStream x, long length) throws SQLException
 {
  _statement.setAsciiStream(parameterIndex, x, length);
 }

 public void setBinaryStream(int parameterIndex, java.io.InputStream x) throws SQLException
 {
  _statement.setBinaryStream(parameterIndex, x);
 }

 public void setBinaryStream(int parameterIndex, java.io.InputStream x, long length) throws SQLException
 {
  _statement.setBinaryStream(parameterIndex, x, length);
 }

 public void setCharacterStream(int parameterIndex, java.io.Reader reader) throws SQLException
 {
  _statement.setCharacterStream(parameterIndex, reader);
 }

 public void setCharacterStream(int parameterIndex, java.io.Reader reader, long length) throws SQLException
 {
  _statement.setCharacterStream(parameterIndex, reader, length);
 }

 public void setBlob(int parameterIndex, java.io.InputStream inputStream) throws SQLException
 {
  _statement.setBlob(parameterIndex, inputStream);
 }

 public void setBlob(int parameterIndex, java.io.InputStream inputStream, long length) throws SQLException
 {
  _statement.setBlob(parameterIndex, inputStream, length);
 }

 public void setClob(int parameterIndex, java.io.Reader reader) throws SQLException
 {
  _statement.setClob(parameterIndex, reader);
 }

 public void setClob(int parameterIndex, java.io.Reader reader, long length) throws SQLException
 {
  _statement.setClob(parameterIndex, reader, length);
 }

 public void setRowId(int parameterIndex, java.sql.RowId x) throws SQLException
 {
  _statement.setRowId(parameterIndex, x);
 }

 public void setNString(int parameterIndex, String value) throws SQLException
 {
  _statement.setNString(parameterIndex, value);
  internalAppend(parameterIndex, value, true);
 }

 public void setNCharacterStream(int parameterIndex, java.io.Reader value) throws SQLException
 {
  _statement.setNCharacterStream(parameterIndex, value);
 }

 public void setNCharacterStream(int parameterIndex, java.io.Reader value, long length) throws SQLException
 {
  _statement.setNCharacterStream(parameterIndex, value, length);
 }

 public void setNClob(int parameterIndex, java.sql.NClob value) throws SQLException
 {
  _statement.setNClob(parameterIndex, value);
 }

 public void setNClob(int parameterIndex, java.io.Reader reader) throws SQLException
 {
  _statement.setNClob(parameterIndex, reader);
 }

 public void setNClob(int parameterIndex, java.io.Reader reader, long length) throws SQLException
 {
  _statement.setNClob(parameterIndex, reader, length);
 }

 public void setSQLXML(int parameterIndex, java.sql.SQLXML xmlObject) throws SQLException
 {
  _statement.setSQLXML(parameterIndex, xmlObject);
 }

 public boolean isClosed() throws SQLException
 {
  return _statement.isClosed();
 }

 public void setPoolable(boolean poolable) throws SQLException
 {
  _statement.setPoolable(poolable);
 }

 public boolean isPoolable() throws SQLException
 {
  return _statement.isPoolable();
 }

 public void closeOnCompletion() throws SQLException
 {
  _statement.closeOnCompletion();
 }

 public boolean isCloseOnCompletion() throws SQLException
 {
  return _statement.isCloseOnCompletion();
 }

 public <T> T unwrap(Class<T> iface) throws SQLException
 {
  // Returns this wrapper when it already implements the requested type, such as PreparedStatement;
  // otherwise asks the wrapped statement.
  if (iface.isInstance(this))
  {
   return iface.cast(this);
  }
  return _statement.unwrap(iface);
 }

 public boolean isWrapperFor(Class<?> iface) throws SQLException
 {
  // Short-circuits, so the wrapped statement is not consulted when this wrapper already matches.
  return iface.isInstance(this) || _statement.isWrapperFor(iface);
 }
}
