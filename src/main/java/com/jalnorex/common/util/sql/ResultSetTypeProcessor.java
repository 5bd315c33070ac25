/*
 * Reads one result set column as an instance of a requested class, by column index or by column
 * name. An extractor registered for exactly that class is used first. Otherwise the getObject
 * value is returned as is when its class equals the requested one, or else converted by
 * reflectively calling a public extract overload on the runtime class whose third parameter type
 * is the requested class. SQL NULL gives null in both paths. The extract overloads read with the
 * matching typed getter and use their third argument only to select the overload; booleans can be
 * matched against a configured true string.
 */
package com.jalnorex.common.util.sql;

import com.jalnorex.common.logging.LogHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.HashMap;

import org.apache.log4j.Logger;

public class ResultSetTypeProcessor implements ResultSetTypeExtractor {
    private static final Logger _logger = LogHelper.getLogger(ResultSetTypeProcessor.class);

    /**
     * A single shared instance with no true string; extractors registered on it apply to every
     * caller that uses it.
     */
    public static ResultSetTypeProcessor defaultProcessor = new ResultSetTypeProcessor();

    /**
     * Maps a requested Class to its ResultSetTypeExtractor. Lookup is by exact key, so an
     * extractor for a superclass is not used for its subclasses.
     */
    private HashMap _registeredExtractors;
    /**
     * When null, booleans come from getBoolean; otherwise a column is true only if its string
     * equals this value exactly.
     */
    private String _trueValue;

    public ResultSetTypeProcessor() {
        this(null);
    }

    /**
     * trueValue is the string value used to represent a true value in a boolean
     * attribute.
     * 
     * @param trueValue
     */
    public ResultSetTypeProcessor(String trueValue) {
        super();
        _trueValue = trueValue;
        _registeredExtractors = new HashMap();
    }

    /**
     * Register an extractor for a given type, using the type's class as the key.
     * Returns the previously registered extractor (if any) for that type, or null.
     * 
     * @param extractor
     * @param type
     *            The type to be processed
     * @return The previously registered extractor (if any), or null
     */
    public ResultSetTypeExtractor registerTypeExtractor(ResultSetTypeExtractor extractor, Class type) {
        // Registering a null extractor stores a null entry, which extractType treats the same as
        // no extractor.
        ResultSetTypeExtractor oldExtractor = null;
        oldExtractor = (ResultSetTypeExtractor) _registeredExtractors.get(type);
        _registeredExtractors.put(type, extractor);
        return oldExtractor;
    }

    /**
     * Returns the extractor registered for a given type, or null if none are.
     * 
     * @param type
     *            The type to check for.
     * @return The extractor or null if one is not registered for the given type.
     */
    public ResultSetTypeExtractor registeredTypeExtractor(Class type) {
        ResultSetTypeExtractor extractor = null;
        extractor = (ResultSetTypeExtractor) _registeredExtractors.get(type);
        return extractor;
    }

    /**
     * 
     * @see com.jalnorex.common.util.sql.ResultSetTypeExtractor#extractType(java.sql.ResultSet,
     *      int, java.lang.Class)
     */
    public Object extractType(ResultSet rs, int columnIndex, Class type) throws SQLException {
        // Example: asking for Long when the driver returns an Integer skips the exact match and
        // calls extract(ResultSet, int, Long), which returns getLong. A primitive type such as
        // int.class never equals a value's class and has no overload, so it ends in the
        // RuntimeException.
        Object rc = null;
        ResultSetTypeExtractor extractor = registeredTypeExtractor(type);

        if (extractor != null) {
            rc = extractor.extractType(rs, columnIndex, type);
            // Whatever the extractor returned is dropped if the last column read was SQL NULL.
            if (rs.wasNull())
                rc = null;
        } else {
            Object value = rs.getObject(columnIndex);
            // Either a null object or a true wasNull leaves rc null.
            if ((value != null) && ((rs.wasNull() == false))) {
                // Only an exact class match is returned as is. A subclass, such as a Timestamp
                // when java.util.Date is requested, still goes through conversion.
                if (value.getClass().equals(type)) {
                    rc = value;
                } else {
                    Method method = extractMethod(int.class, type);
                    if (method != null) {
                        try {
                            // The index is boxed to match the int parameter, and null fills the
                            // third parameter, which only selects the overload.
                            rc = method.invoke(this, new Object[] { rs, new Integer(columnIndex), null });
                        } catch (IllegalArgumentException e) {
                            _logger.error("Unable to invoke extraction method for expected class " + type.getName()
                                    + ", column " + columnIndex, e);
                            rc = null;
                        } catch (IllegalAccessException e) {
                            _logger.error("Unable to invoke extraction method for expected class " + type.getName()
                                    + ", column " + columnIndex, e);
                            rc = null;
                        } catch (InvocationTargetException e) {
                            // A SQLException thrown inside the extract method is rethrown
                            // unwrapped, so callers see the driver's error; other failures are
                            // logged and give null.
                            if (e.getTargetException() instanceof SQLException)
                                throw (SQLException) e.getTargetException();
                            _logger.error("Unable to invoke extraction method for expected class " + type.getName()
                                    + ", column " + columnIndex, e);
                            rc = null;
                        }
                    } else {
                        // Reached when no extract overload exists for the requested class.
                        throw new RuntimeException("Invalid class " + value.getClass().getName() + " returned.  "
                                + type.getName() + " expected, unable to convert.");
                    }
                }
            }
        }
        return rc;
    }

    /**
     * 
     * @see com.jalnorex.common.util.sql.ResultSetTypeExtractor#extractType(java.sql.ResultSet,
     *      java.lang.String, java.lang.Class)
     */
    public Object extractType(ResultSet rs, String columnName, Class type) throws SQLException {
        Object rc = null;
        ResultSetTypeExtractor extractor = registeredTypeExtractor(type);

        if (extractor != null) {
            // As in the index variant, wasNull is checked after a registered extractor.
            rc = extractor.extractType(rs, columnName, type);
            if (rs.wasNull())
                rc = null;
        } else {
            Object value = rs.getObject(columnName);
            if ((value != null) && ((rs.wasNull() == false))) {
                if (value.getClass().equals(type)) {
                    rc = value;
                } else {
                    // The name variant looks for overloads whose second parameter is String.
                    Method method = extractMethod(String.class, type);
                    if (method != null) {
                        try {
                            rc = method.invoke(this, new Object[] { rs, columnName, null });
                        } catch (IllegalArgumentException e) {
                            _logger.error("Unable to invoke extraction method for expected class " + type.getName()
                                    + ", column " + columnName, e);
                            rc = null;
                        } catch (IllegalAccessException e) {
                            _logger.error("Unable to invoke extraction method for expected class " + type.getName()
                                    + ", column " + columnName, e);
                            rc = null;
                        } catch (InvocationTargetException e) {
                            if (e.getTargetException() instanceof SQLException)
                                throw (SQLException) e.getTargetException();
                            _logger.error("Unable to invoke extraction method for expected class " + type.getName()
                                    + ", column " + columnName, e);
                            rc = null;
                        }
                    } else {
                        throw new RuntimeException("Invalid class " + value.getClass().getName() + " returned.  "
                                + type.getName() + " expected, unable to convert.");
                    }
                }
            }
        }
        return rc;
    }

    // Finds the public extract overload taking the column key type and the target value type.
    protected Method extractMethod(Class paramType, Class returnType) {
        Method rc;
        Class cls = this.getClass();
        cls.getMethods();

        try {
            rc = cls.getMethod("extract", new Class[] { ResultSet.class, paramType, returnType });
        } catch (SecurityException e) {
            rc = null;
        } catch (NoSuchMethodException e) {
            rc = null;
        }
        return rc;
    }

    /**
     * Each overload below reads the column with the matching typed getter and never reads its
     * third argument.
     */
    public Object extract(ResultSet rs, int columnIndex, java.sql.Date value) throws SQLException {
        return rs.getDate(columnIndex);
    }

    public Object extract(ResultSet rs, int columnIndex, Integer value) throws SQLException {
        // extractType reaches these only after getObject returned non-null, so the 0 that getInt
        // gives for SQL NULL does not surface through it.
        return new Integer(rs.getInt(columnIndex));
    }

    public Object extract(ResultSet rs, int columnIndex, java.sql.Timestamp value) throws SQLException {
        return rs.getTimestamp(columnIndex);
    }

    public Object extract(ResultSet rs, int columnIndex, java.math.BigDecimal value) throws SQLException {
        return rs.getBigDecimal(columnIndex);
    }

    public Object extract(ResultSet rs, int columnIndex, String value) throws SQLException {
        return rs.getString(columnIndex);
    }

    public Object extract(ResultSet rs, int columnIndex, java.sql.Time value) throws SQLException {
        return rs.getTime(columnIndex);
    }

    public Object extract(ResultSet rs, int columnIndex, Short value) throws SQLException {
        return new Short(rs.getShort(columnIndex));
    }

    public Object extract(ResultSet rs, int columnIndex, Byte value) throws SQLException {
        return new Byte(rs.getByte(columnIndex));
    }

    public Object extract(ResultSet rs, int columnIndex, Double value) throws SQLException {
        return new Double(rs.getDouble(columnIndex));
    }

    public Object extract(ResultSet rs, int columnIndex, Boolean value) throws SQLException {
        return extractBoolean(rs, columnIndex);
    }

    public Object extract(ResultSet rs, int columnIndex, Long value) throws SQLException {
        return new Long(rs.getLong(columnIndex));
    }

    public Object extract(ResultSet rs, int columnIndex, Float value) throws SQLException {
        return new Float(rs.getFloat(columnIndex));
    }

    /**
     * Goes through getTimestamp to keep the time of day. For SQL NULL, getTimestamp returns null
     * and getTime throws NullPointerException; extractType avoids this by checking for null first.
     */
    public Object extract(ResultSet rs, int columnIndex, java.util.Date value) throws SQLException {
        Timestamp timeStamp = rs.getTimestamp(columnIndex);
        return new java.util.Date(timeStamp.getTime());

    }

    public Object extract(ResultSet rs, String columnName, java.sql.Date value) throws SQLException {
        return rs.getDate(columnName);
    }

    public Object extract(ResultSet rs, String columnName, Integer value) throws SQLException {
        return new Integer(rs.getInt(columnName));
    }

    public Object extract(ResultSet rs, String columnName, java.sql.Timestamp value) throws SQLException {
        return rs.getTimestamp(columnName);
    }

    public Object extract(ResultSet rs, String columnName, java.math.BigDecimal value) throws SQLException {
        return rs.getBigDecimal(columnName);
    }

    public Object extract(ResultSet rs, String columnName, String value) throws SQLException {
        return rs.getString(columnName);
    }

    public Object extract(ResultSet rs, String columnName, java.sql.Time value) throws SQLException {
        return rs.getTime(columnName);
    }

    public Object extract(ResultSet rs, String columnName, Short value) throws SQLException {
        return new Short(rs.getShort(columnName));
    }

    public Object extract(ResultSet rs, String columnName, Byte value) throws SQLException {
        return new Byte(rs.getByte(columnName));
    }

    public Object extract(ResultSet rs, String columnName, Double value) throws SQLException {
        return new Double(rs.getDouble(columnName));
    }

    public Object extract(ResultSet rs, String columnName, Boolean value) throws SQLException {
        // Resolves the name to an index because extractBoolean works by index.
        return extractBoolean(rs, rs.findColumn(columnName));
    }

    public Object extract(ResultSet rs, String columnName, Long value) throws SQLException {
        return new Long(rs.getLong(columnName));
    }

    public Object extract(ResultSet rs, String columnName, Float value) throws SQLException {
        return new Float(rs.getFloat(columnName));
    }

    public Object extract(ResultSet rs, String columnName, java.util.Date value) throws SQLException {
        Timestamp timeStamp = rs.getTimestamp(columnName);
        return new java.util.Date(timeStamp.getTime());
    }

    /**
     * Example with true value Y: Y gives true, while y, N and SQL NULL give false, since
     * equals(null) is false. Without a true value, the driver's getBoolean decides.
     */
    private Object extractBoolean(ResultSet rs, int columnIndex) throws SQLException {
        if (_trueValue == null) {
            return new Boolean(rs.getBoolean(columnIndex));
        }
        return new Boolean(_trueValue.equals(rs.getString(columnIndex)));
    }

}
