/*
 * Helpers for Oracle-style SQL text and JDBC resources. They build identifiers of at most 30
 * characters, check identifier syntax, escape LIKE wildcards, and generate INSERT and IN-clause
 * text. Collection elements pass through a FieldNameFinder or FieldValueFinder, whose defaults use
 * toString and quote strings. tagSql gets a tag from getDefaultTag, which calls getTag with the
 * LogHelper context, and inserts it as a cleaned block comment after the statement keyword and any
 * comments that follow it. isTaggedSql finds the tag by the ctxt= marker. The shared _logger is
 * created in the static initializer and records failures that the close helpers and debug swallow.
 */
package com.jalnorex.common.util;

import com.jalnorex.common.exception.LocalizedSQLException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.sql.PreparedStatementWrapper;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

import org.apache.log4j.Logger;

public abstract class WmSqlUtil
{
  /**
   * Renders elements as inline SQL literals for generateINClause. A String is wrapped in single
   * quotes with each embedded quote doubled, so O'Brien becomes 'O''Brien'. Any other object uses
   * its toString unquoted, and null yields null.
   */
  public static final class DefaultFieldValueFinder
    implements FieldValueFinder
  {

    public Object getFieldValue(Object field)
    {
      if(field == null)
        return null;
      if(field instanceof String)
        return (new StringBuffer()).append("'").append(field.toString().replace("'", "''")).append("'").toString();
      else
        return field.toString();
    }

    public DefaultFieldValueFinder()
    {
    }
  }

  /**
   * Turns each element into a column name by its toString and is used by generateInsertSql when no
   * finder is given; null stays null.
   */
  public static final class DefaultFieldNameFinder
    implements FieldNameFinder
  {

    public String getFieldName(Object field)
    {
      return field != null ? field.toString() : null;
    }

    public DefaultFieldNameFinder()
    {
    }
  }

  /**
   * Maps a collection element to the literal text written into an IN list; a null result adds no
   * text for that element.
   */
  public static interface FieldValueFinder
  {

    public abstract Object getFieldValue(Object field);
  }

  /**
   * Maps a collection element to the column name written into an INSERT column list.
   */
  public static interface FieldNameFinder
  {

    public abstract String getFieldName(Object field);
  }


  /**
   * Set in the static initializer; the close helpers and debug log the failures they swallow here.
   */
  static final Logger _logger;
  /**
   * Length cap for identifiers, applied by the validity checks and by every makeValidOracleName
   * overload.
   */
  public static final int MaxIdentifierLen = 30;
  public static final char DefaultEscapeCharacter = 92; // '\\'
  /**
   * Most elements generateINClause puts into one IN list before opening another, as returned by
   * getINClauseElementLimit.
   */
  public static final int ORACLE_IN_CLAUSE_ELEMENT_LIMIT = 1000;
  public static final FieldValueFinder DEFAULT_FIELD_VALUE_FINDER = new DefaultFieldValueFinder();
  public static final FieldNameFinder DEFAULT_FIELD_NAME_FINDER = new DefaultFieldNameFinder();
  /**
   * Holds the class resolved by class$ in the static initializer, so the lookup runs only while
   * this is still null.
   */
  static Class class$com$jalnorex$common$util$WmSqlUtil;

  public WmSqlUtil()
  {
  }

  /**
   * True only for a name of 3 to 30 characters that starts with a double quote whose first closing
   * quote is the last character. So "ab", quotes included, passes, while "a"b" fails.
   */
  public static final boolean isQuotedOracleIdent(String ident)
  {
    if(ident == null)
    {
      return false;
    } else
    {
      int len = ident.length();
      return len < 3 || len > MaxIdentifierLen ? false : ident.charAt(0) == '"' && ident.indexOf('"', 1) == len - 1;
    }
  }

  /**
   * Builds the JDBC escape clause that follows a LIKE pattern; a backslash gives { ESCAPE '\'}.
   * Pair it with escapeSqlWildcards using the same character.
   */
  public static String getJdbcEscapeSqlStatementSuffix(char escapeChar)
  {
    return (new StringBuffer()).append("{ ESCAPE '").append(escapeChar).append("'}").toString();
  }

  /**
   * Puts escapeChar before every %, _ and escapeChar, so 10%_x with '\\' becomes 10\%\_x. A null value throws.
   */
  public static String escapeSqlWildcards(String value, char escapeChar)
  {
    StringBuffer buffer = new StringBuffer();
    int len = value.length();
    for(int pos = 0; pos < len; pos++)
    {
      char ch = value.charAt(pos);
      if(ch == '%' || ch == '_' || ch == escapeChar)
        buffer.append(escapeChar);
      buffer.append(ch);
    }

    return buffer.toString();
  }

  /**
   * Accepts a name of 1 to 30 characters in one of two forms. A quoted name starts with a double
   * quote whose next quote is the last character, so even two quotes alone pass here, unlike
   * isQuotedOracleIdent. An unquoted name starts with a letter and contains none of the
   * punctuation listed below. Characters not listed, such as '$' or '#', are accepted.
   */
  public static final boolean isValidIdentifier(String ident)
  {
    if(ident == null)
    {
      return false;
    } else
    {
      int len = ident.length();
      if(len == 0 || len > MaxIdentifierLen)
        return false;
      char first = ident.charAt(0);
      if(first == '"')
        return ident.indexOf('"', 1) == len - 1;
      if(!Character.isLetter(first))
        return false;
      for(int pos = 1; pos < len; pos++)
        switch(ident.charAt(pos))
        {
        case 33: // '!'
        case 34: // '"'
        case 37: // '%'
        case 38: // '&'
        case 39: // '\''
        case 40: // '('
        case 41: // ')'
        case 42: // '*'
        case 43: // '+'
        case 44: // ','
        case 45: // '-'
        case 46: // '.'
        case 47: // '/'
        case 58: // ':'
        case 59: // ';'
        case 60: // '<'
        case 62: // '>'
        case 64: // '@'
        case 91: // '['
        case 92: // '\\'
        case 93: // ']'
        case 94: // '^'
        case 123: // '{'
        case 124: // '|'
        case 125: // '}'
          return false;
        }

      return true;
    }
  }

  /**
   * True when the name fails isValidIdentifier or WmSQLReservedWords.isReserved reports it.
   */
  public static final boolean isInvalidOracleName(String name)
  {
    return !isValidIdentifier(name) || WmSQLReservedWords.isReserved(name);
  }

  /**
   * Same test as isInvalidOracleName: bad syntax and a reserved word both give true.
   */
  public static final boolean isReservedOracleName(String name)
  {
    return !isValidIdentifier(name) || WmSQLReservedWords.isReserved(name);
  }

  // Letters are always taken, digits and underscores only once the buffer is non-empty.
  private static final int appendNameChars(StringBuffer buffer, String source, int maxLen)
  {
    // The cap counts what the buffer already holds, so a later call continues up to the same
    // total. The return value is only what this call added. "1ab_2 c" into an empty buffer drops
    // the leading 1 and the space and gives ab_2c.
    int length = buffer.length();
    int startLength = length;
    if(source != null && length < maxLen)
    {
      for(int pos = 0; pos < source.length() && length < maxLen; pos++)
      {
        char ch = source.charAt(pos);
        if(Character.isLetter(ch) || length != 0 && (ch == '_' || Character.isDigit(ch)))
        {
          buffer.append(ch);
          length++;
        }
      }
    }

    return length - startLength;
  }

  /**
   * A name with no letters gives an empty string, since digits and underscores are dropped until a
   * letter is taken.
   */
  public static final String makeValidOracleName(String name)
  {
    StringBuffer buffer = new StringBuffer();
    appendNameChars(buffer, name, MaxIdentifierLen);
    return buffer.toString();
  }

  public static final String makeValidOracleName(String name, String suffix)
  {
    StringBuffer buffer = new StringBuffer();
    // The name takes at most 28 characters so that "$" and at least one suffix character still fit
    // in 30, and an empty result becomes "x". Because the buffer is non-empty by then, the suffix
    // may begin with a digit: ("order", "2nd") gives order$2nd.
    appendNameChars(buffer, name, 28);
    if(buffer.length() == 0)
      buffer.append("x");
    buffer.append("$");
    appendNameChars(buffer, suffix, MaxIdentifierLen);
    return buffer.toString();
  }

  public static final String makeValidOracleName(String name, int index)
  {
    StringBuffer buffer = new StringBuffer();
    String indexStr = Integer.toString(index);
    // Reserves the index digits plus two characters: "$" and one spare. Index 12 leaves 26 for the
    // name, so ("my table", 12) gives mytable$12, and no result exceeds 29 characters.
    int maxLen = MaxIdentifierLen - indexStr.length() - 2;
    appendNameChars(buffer, name, maxLen);
    if(buffer.length() == 0)
      buffer.append("x");
    buffer.append("$").append(indexStr);
    return buffer.toString();
  }

  public static final String makeValidOracleName(String name, int index, String suffix)
  {
    StringBuffer buffer = new StringBuffer();
    String indexStr = Integer.toString(index);
    // Reserves the index digits plus three characters. With index 12 the name gets 25, "$12"
    // brings it to 28, and a non-empty suffix adds "$" and its own characters up to 30. When the
    // name fills its share, only one suffix character fits.
    int maxLen = MaxIdentifierLen - indexStr.length() - 3;
    appendNameChars(buffer, name, maxLen);
    if(buffer.length() == 0)
      buffer.append("x");
    buffer.append("$").append(indexStr);
    if(suffix != null && suffix.length() > 0)
      appendNameChars(buffer.append("$"), suffix, MaxIdentifierLen);
    return buffer.toString();
  }

  public static final String generateInsertSql(Collection collection, String tableName)
  {
    return generateInsertSql(collection, tableName, DEFAULT_FIELD_NAME_FINDER);
  }

  /**
   * Column names come from the finder in iteration order, but placeholders are counted from
   * size(), so the collection must not change in between. ["a","b"] with table T gives INSERT INTO
   * T (a, b) VALUES(?,?), and an empty collection gives empty lists.
   */
  public static final String generateInsertSql(Collection collection, String tableName, FieldNameFinder finder)
  {
    StringBuffer buffer = new StringBuffer(128);
    buffer.append("INSERT INTO ").append(tableName).append(" (");
    for(Iterator iterator = collection.iterator(); iterator.hasNext();)
    {
      buffer.append(finder.getFieldName(iterator.next()));
      if(iterator.hasNext())
        buffer.append(", ");
    }

    buffer.append(") VALUES(");
    int size = collection.size();
    for(int pos = 0; pos < size; pos++)
    {
      buffer.append("?");
      if(pos < size - 1)
        buffer.append(",");
    }

    buffer.append(")");
    return buffer.toString();
  }

  public static final String generateINClause(Collection collection, String columnName)
  {
    return generateINClause(collection, columnName, DEFAULT_FIELD_VALUE_FINDER, getINClauseElementLimit());
  }

  public static final String generateINClause(Collection collection, String columnName, FieldValueFinder finder)
  {
    return generateINClause(collection, columnName, finder, getINClauseElementLimit());
  }

  /**
   * The result starts with a space. Once split, it is several IN lists joined by OR with no
   * surrounding parentheses, so a caller that combines it with AND must wrap it. A limit of zero
   * or less never splits.
   */
  public static final String generateINClause(Collection collection, String columnName, FieldValueFinder finder, int limit)
  {
    if(collection == null || collection.isEmpty())
      throw new IllegalArgumentException("null or empty collection - cannot generate IN() clause");
    StringBuffer buffer = new StringBuffer();
    buffer.append(' ').append(columnName).append(" IN (");
    // count is the number of elements in the current list. With limit 2 and values 1, 2, 3 the
    // output is " col IN (1, 2) OR col IN (3)".
    int count = 0;
    for(Iterator iterator = collection.iterator(); iterator.hasNext();)
    {
      Object value = finder.getFieldValue(iterator.next());
      if(value != null)
        buffer.append(value.toString());
      if(iterator.hasNext())
        // start a new IN list once the element limit is reached
        if(++count == limit)
        {
          buffer.append(") OR ").append(columnName).append(" IN (");
          count = 0;
        } else
        {
          buffer.append(", ");
        }
    }

    buffer.append(')');
    return buffer.toString();
  }

  public static final int getINClauseElementLimit()
  {
    return ORACLE_IN_CLAUSE_ELEMENT_LIMIT;
  }

  /**
   * Null is ignored, and a failure on close is logged on _logger rather than rethrown, so these
   * close helpers can run in finally blocks.
   */
  public static final void closeConnection(Connection connection)
  {
    try
    {
      if(connection != null)
        connection.close();
    }
    catch(Exception exception)
    {
      _logger.error(exception.getMessage(), exception);
    }
  }

  public static final void closeStatement(Statement statement)
  {
    try
    {
      if(statement != null)
        statement.close();
    }
    catch(Exception exception)
    {
      _logger.error(exception.getMessage(), exception);
    }
  }

  public static final void closeResultSet(ResultSet resultSet)
  {
    try
    {
      if(resultSet != null)
        resultSet.close();
    }
    catch(Exception exception)
    {
      _logger.error(exception.getMessage(), exception);
    }
  }

  /**
   * Prepares the statement for the SQL.
   */
  public static PreparedStatement getPreparedStatement(Connection connection, String sql)
    throws SQLException
  {
    return connection.prepareStatement(sql);
  }

  /**
   * Same as getPreparedStatement(Connection, String); the driver returns the values generated
   * for the named columns through getGeneratedKeys.
   */
  public static PreparedStatement getPreparedStatement(Connection connection, String sql, String[] columnNames)
    throws SQLException
  {
    return connection.prepareStatement(sql, columnNames);
  }

  /**
   * The date as text in the form that to_date(?, 'YYYY-MM-DD HH24:MI:SS') reads.
   */
  public static String dateToSql(Date date)
  {
    // Creates a formatter per call instead of sharing one, because SimpleDateFormat keeps mutable
    // state.
    return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
  }

  /**
   * Runs a query and logs its rows, one line each; a failure is logged, not thrown.
   */
  public static void debug(Connection connection, String sql)
  {
    Statement statement = null;
    ResultSet resultSet = null;
    try
    {
      statement = connection.createStatement();
      resultSet = statement.executeQuery(sql);
      ResultSetMetaData metaData = resultSet.getMetaData();
      int columns = metaData.getColumnCount();
      _logger.info(sql);
      while(resultSet.next())
      {
        StringBuffer row = new StringBuffer();
        for(int column = 1; column <= columns; column++)
        {
          if(column > 1)
            row.append(", ");
          // Each row is logged as NAME=value pairs joined by commas, such as ID=1, NAME=abc; an
          // SQL NULL shows as null.
          row.append(metaData.getColumnName(column)).append('=').append(resultSet.getString(column));
        }
        _logger.info(row.toString());
      }
    }
    catch(SQLException e)
    {
      _logger.error((new StringBuffer()).append(sql).append(": ").append(e.getMessage()).toString(), e);
    }
    finally
    {
      // Runs even when the query fails; the connection itself stays open for the caller.
      closeObjects(statement, resultSet);
    }
  }

  /**
   * Closes the result set before its statement. Each close logs its own failure, so a failing
   * result-set close does not stop the statement close.
   */
  public static final void closeObjects(Statement statement, ResultSet resultSet)
  {
    closeResultSet(resultSet);
    closeStatement(statement);
  }

  public static final void close(Statement statement)
  {
    closeStatement(statement);
  }

  public static final void close(ResultSet resultSet)
  {
    closeResultSet(resultSet);
  }

  public static final void close(Statement statement, ResultSet resultSet)
  {
    closeResultSet(resultSet);
    closeStatement(statement);
  }

  /**
   * Either argument order closes the result set first.
   */
  public static final void close(ResultSet resultSet, Statement statement)
  {
    closeResultSet(resultSet);
    closeStatement(statement);
  }

  /**
   * True for any of ten fixed type codes. The single codes that isFloat and isDouble test are
   * among them.
   */
  public static final boolean isNumeric(int sqlType)
  {
    return -7 == sqlType || -5 == sqlType || 3 == sqlType || 8 == sqlType || 6 == sqlType || 4 == sqlType || 2 == sqlType || 7 == sqlType || 5 == sqlType || -6 == sqlType;
  }

  public static final boolean isFloat(int sqlType)
  {
    return 6 == sqlType;
  }

  public static final boolean isDouble(int sqlType)
  {
    return 8 == sqlType;
  }

  public static final boolean isString(int sqlType)
  {
    return 1 == sqlType || 12 == sqlType;
  }

  /**
   * Returns null when the driver gives no type name. Codes matched by isFloat or isDouble come
   * back as FLOAT or DOUBLE whatever the driver calls them. Codes matched by isString get the
   * display size appended, as in VARCHAR(40).
   */
  public static final String getColumnType(ResultSetMetaData metaData, int column)
    throws SQLException
  {
    String typeName = metaData.getColumnTypeName(column);
    if(typeName == null)
      return null;
    int type = metaData.getColumnType(column);
    if(isFloat(type))
      return "FLOAT";
    if(isDouble(type))
      return "DOUBLE";
    StringBuffer buffer = new StringBuffer();
    buffer.append(typeName);
    if(isString(type))
      buffer.append('(').append(metaData.getColumnDisplaySize(column)).append(')');
    return buffer.toString();
  }

  /**
   * Collapses related codes onto one code per group: 5 and -6 both become 4, and 1 becomes 12. A
   * code outside the three groups comes back unchanged.
   */
  public static final int translateType(int sqlType)
  {
    if(-7 == sqlType || -6 == sqlType || 5 == sqlType || 4 == sqlType)
      sqlType = 4;
    else
    if(1 == sqlType || 12 == sqlType)
      sqlType = 12;
    else
    if(3 == sqlType || 8 == sqlType || 6 == sqlType || 2 == sqlType || 7 == sqlType)
      sqlType = 2;
    return sqlType;
  }

  public static String tagSql(String sql)
  {
    // getDefaultTag looks up the LogHelper context and the host name again on every call.
    return tagSql(sql, getDefaultTag());
  }

  public static String getDefaultTag()
  {
    return getTag(LogHelper.getCurrentContext());
  }

  public static String getTag(String context)
  {
    StringBuffer buffer = new StringBuffer(40);
    // The tag is "ctxt=", then the context ("null" when null), a space, the canonical host name
    // and a space. The host part is left out when the local host cannot be resolved.
    buffer.append("ctxt=").append(String.valueOf(context)).append(' ');
    try
    {
      buffer.append(InetAddress.getLocalHost().getCanonicalHostName()).append(' ');
    }
    catch(UnknownHostException unknownHostException) { }
    return buffer.toString();
  }

  public static String tagSql(String sql, String tag)
  {
    // Returns sql unchanged when sql or the tag is null or empty, when no starter is recognized,
    // or when the statement is nothing but its starter.
    if(sql == null || sql.length() == 0 || tag == null || tag.length() == 0)
      return sql;
    String starter = WmSqlStatementKeywords.getStatementStarter(sql);
    if(starter == null || starter.length() == sql.length())
      return sql;
    int len = sql.length();
    int pos;
    // Skips leading whitespace and then the starter's length, so pos lands just after the keyword
    // when the statement begins with the starter.
    for(pos = 0; pos < len && Character.isWhitespace(sql.charAt(pos)); pos++);
    int lastCommentEnd = -1;
    pos += starter.length();
    boolean more = true;
    // skip any comments directly following the statement keyword
    do
    {
      int commentStart = findSqlCommentStart(sql, pos);
      if(commentStart > 0)
      {
        int commentEnd = findSqlCommentEnd(sql, commentStart + 1);
        if(commentEnd < 0)
          return sql;
        pos = commentEnd + 1;
      } else
      {
        more = false;
      }
    } while(more);
    String head = sql.substring(0, pos);
    String tail = sql.substring(pos);
    int tagLen = tag.length();
    StringBuffer cleanTag = new StringBuffer(tagLen);
    // replace characters that could end or nest the comment
    for(int idx = 0; idx < tagLen; idx++)
    {
      char ch = tag.charAt(idx);
      switch(ch)
      {
      case 47: // '/'
      case 42: // '*'
      case 92: // '\\'
        cleanTag.append('_');
        break;

      default:
        cleanTag.append(ch);
        break;
      }
    }

    StringBuffer result = new StringBuffer(sql.length() + tag.length() + 10);
    result.append(head);
    result.append(" /* ");
    result.append(cleanTag);
    result.append(" */ ");
    result.append(tail);
    return result.toString();
  }

  private static int findSqlCommentStart(String sql, int start)
  {
    int len = sql.length();
    for(int pos = start; pos < len; pos++)
    {
      char ch = sql.charAt(pos);
      if(!Character.isWhitespace(ch))
      {
        switch(ch)
        {
        case 45: // '-'
          if(pos + 1 < len && sql.charAt(pos + 1) == '-')
            return pos + 1;
          break;

        case 47: // '/'
          break;

        default:
          return -1;
        }
        if(pos + 1 < len && sql.charAt(pos + 1) == '*')
          return pos + 1;
      }
    }

    return -1;
  }

  private static int findSqlCommentEnd(String sql, int start)
  {
    int len = sql.length();
    boolean lineComment = sql.charAt(start - 1) == '-';
    for(int pos = start; pos < len; pos++)
    {
      char ch = sql.charAt(pos);
      if(!lineComment && ch == '*' && pos + 1 < len && sql.charAt(pos + 1) == '/')
        return pos + 1;
      if(lineComment && ch == '\n')
        return pos;
    }

    return -1;
  }

  public static boolean isTaggedSql(String sql)
  {
    // Detects a tag by the ctxt= marker that getTag writes.
    return sql.indexOf("ctxt=") > 0;
  }

  /**
   * Logs the message with the stack trace, then always throws a LocalizedSQLException wrapping e.
   * The other overloads log the SQL first (and the wrapper's text) and then delegate here.
   */
  public static void handleUnexpectedSQLException(String prefix, SQLException e, Logger logger)
    throws LocalizedSQLException
  {
    logger.error((new StringBuffer()).append(prefix).append("SQL Exception: ").append(e.getMessage()).toString(), e);
    throw new LocalizedSQLException(e);
  }

  public static void handleUnexpectedSQLException(String prefix, SQLException e, String sql, Logger logger)
    throws LocalizedSQLException
  {
    logger.error((new StringBuffer()).append(prefix).append(sql).toString());
    handleUnexpectedSQLException(prefix, e, logger);
  }

  public static void handleUnexpectedSQLException(String prefix, SQLException e, String sql, PreparedStatementWrapper statement, Logger logger)
    throws LocalizedSQLException
  {
    logger.error((new StringBuffer()).append(prefix).append(sql).append(" ").append(statement).toString());
    handleUnexpectedSQLException(prefix, e, logger);
  }

  /**
   * Writes the same two log lines as the matching handleUnexpectedSQLException overload, but
   * returns normally instead of throwing.
   */
  public static void logUnexpectedSQLException(String prefix, SQLException e, String sql, PreparedStatementWrapper statement, Logger logger)
  {
    logger.error((new StringBuffer()).append(prefix).append(sql).append(" ").append(statement).toString());
    logger.error((new StringBuffer()).append(prefix).append("SQL Exception: ").append(e.getMessage()).toString(), e);
  }

  /**
   * Loads a class by name and turns ClassNotFoundException into NoClassDefFoundError, with the
   * original exception as its cause.
   */
  static Class class$(String className)
  {
    Class type;
    try
    {
      type = Class.forName(className);
    }
    catch(ClassNotFoundException e)
    {
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
    }
    return type;
  }

  static 
  {
    // Resolves this class once, caching it in the field, and creates _logger from it, so _logger
    // exists before any static method uses it.
    _logger = LogHelper.getLogger(class$com$jalnorex$common$util$WmSqlUtil == null ? (class$com$jalnorex$common$util$WmSqlUtil = class$("com.jalnorex.common.util.WmSqlUtil")) : class$com$jalnorex$common$util$WmSqlUtil);
  }
}
