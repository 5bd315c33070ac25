package com.jalnorex.common.util.sql;

import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.common.util.WmStringUtil;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * Basic support for binding and rewriting SQL statements. 
 * Named bind variables (tags) in the SQL text are rewritten to 
 * JDBC positional placeholders. An internal Map provides a 
 * cross-reference between the tag names and their positions in 
 * the statement; upon execution the bound values are applied in 
 * sequence to the intermediate JDBC SQL statement. 
 *
 * Replace '@' with tag prefix character desired by your JDBC adapter.
 */
public class WmSqlBinder
{
    //
    // attributes 
    //

    protected String _sql = null;
    protected String _jdbcSql = null;
    protected String _boundSql = null;
    protected Map _bindMap = new HashMap(); // name -> Bindable
    protected Map _xrefMap = new HashMap(); // name -> List(Integer)

    public static final String TAG_RE = "@[a-zA-Z0-9_]+";
    public static final Pattern _tagPat = Pattern.compile(TAG_RE);

    protected static final Logger _logger = LogHelper.getLogger
            (WmSqlBinder.class);

    //
    // ctors/initialization 
    //

    public WmSqlBinder(String sql) 
    {
        checkSql(sql);
        // _sql keeps the tagged form, and the JDBC text is rewritten from that tagged form.
        _sql = (WmSqlUtil.isTaggedSql(sql)) ? sql : WmSqlUtil.tagSql(sql);
        // Rewriting fills _xrefMap, so tags are known before any bind call validates a name.
        _jdbcSql = rewrite(_sql);
    }

    private void checkSql(String sql)
    {
        if (sql == null)
        {
            throw new NullPointerException("WmSqlBinder: null sql statement");
        }
    }

    //
    // accessor methods
    //

    /** Get SQL statement prepared with JDBC bind variables */
    public String getJdbcSql()
    {
        return _jdbcSql;
    }

    /** Get tagged statement */
    public String getSql()
    {
        return _sql;
    }

    /** Get SQL statement with all bind vars substituted */
    public String getBoundSql()
    {
        // The text is built lazily and cached, and each bindTag clears the cache.
        if (_boundSql == null)
        {
            _boundSql = _sql;

            Iterator iter = _bindMap.entrySet().iterator();
            while (iter.hasNext())
            {
                Map.Entry entry = (Map.Entry) iter.next();
                // The "\\b" suffix stops a tag from matching a longer tag. With "\\b", "@id" does
                // not replace part of "@id2".
                String tag = "@" + (String) entry.getKey();
                WmSqlBindable value = (WmSqlBindable) entry.getValue();
                String literal = (value == null) ? "NULL" : value.asString();
                // The literal is quoted so that '$' or '\' in values is not read as a
                // replacement-group reference.
                _boundSql = _boundSql.replaceAll(tag+"\\b", WmStringUtil.quoteMeta(literal));
            }
        }
        return _boundSql;
    }

    //
    // operations
    //

    /** Bind Integer value to named parameter */
    public WmSqlBinder bind(String name, int value)
    throws WmSqlException
    {
        return bindTag(name, new WmSqlBindableObject(new Integer(value)));
    }
    /** Bind Double value to named parameter */
    public WmSqlBinder bind(String name, double value)
    throws WmSqlException
    {
        return bindTag(name, new WmSqlBindableObject(new Double(value)));
    }
    /** Bind Float value to named parameter */
    public WmSqlBinder bind(String name, float value)
    throws WmSqlException
    {
        return bindTag(name, new WmSqlBindableObject(new Float(value)));
    }
    /** Bind Long value to named parameter */
    public WmSqlBinder bind(String name, long value) 
    throws WmSqlException
    {
        return bindTag(name, new WmSqlBindableObject(new Long(value)));
    }
    /** Bind Byte value to named parameter */
    public WmSqlBinder bind(String name, byte value) 
    throws WmSqlException
    {
        return bindTag(name, new WmSqlBindableObject(new Byte(value)));
    }
    /** Bind Boolean value to named parameter */
    public WmSqlBinder bind(String name, boolean value) 
    throws WmSqlException
    {
        return bindTag(name, new WmSqlBindableObject(new Boolean(value)));
    }
    /** Bind sql.Date value to named parameter */
    public WmSqlBinder bind(String name, Date value) 
    throws WmSqlException
    {
        return bindTag(name, new WmSqlBindableDate(value));
    }
    /** Bind util.Date value to named parameter */
    public WmSqlBinder bind(String name, java.util.Date value) 
    throws WmSqlException
    {
        // A java.util.Date is bound as a Timestamp, so its time of day is kept.
        return bindTag(name, new WmSqlBindableTimestamp(new Timestamp(value.getTime())));
    }
    /** Bind Timestamp value to named parameter */
    public WmSqlBinder bind(String name, Timestamp value) 
    throws WmSqlException
    {
        // This check only looks for BETWEEN with a space on either side, in upper or lower case,
        // anywhere in the statement, so it can warn even when the tag is outside the clause.
        if (_sql.indexOf(" BETWEEN ") > 0 || _sql.indexOf(" between ") > 0)
        {
            _logger.warn
                    ("statement: " + _sql + " seems to contain a BETWEEN " +
                    "clause with Timestamp bind variables - this may " +
                    "cause performance problems");
        }
        return bindTag(name, new WmSqlBindableTimestamp(value));
    }
    /** Bind Object value to named parameter */
    public WmSqlBinder bind(String name, Object value)
    throws WmSqlException
    {
        return bindTag(name, new WmSqlBindableObject(value));
    }
    /** Bind NULL value of indicated type to named parameter */
    public WmSqlBinder bindNull(String name, int type)
    throws WmSqlException
    {
        return bindTag(name, new WmSqlBindableNull(type));
    }
    /** Bind an array to named parameter */
    public WmSqlBinder bindArray(String name, String arrayTypeName, Object arrayValues)
    {
        return bindTag(name, new WmSqlBindableArray(arrayTypeName, arrayValues));
    }
    /** bind bindable to a tag */
    public WmSqlBinder bindDirect(String tag, Object value)
    {
        return bindTag(tag, new WmSqlBindableDirect(value));
    }

    //
    // protected operations
    //

    /** Bind a value to a named position */
    protected WmSqlBinder bindTag(String name, WmSqlBindable bindable) 
    throws WmSqlException
    {
        checkValidTag(name);
        if (bindable == null)
        {
            throw new IllegalArgumentException
                    ("WmSqlBinder: null value for bind var '" + name + "'");
        }

        // Binding a name again replaces the earlier value.
        _bindMap.put(name, bindable);
        _boundSql = null;
        return this;
    }

    /** Assert that a bind variable name is valid */
    protected void checkValidTag(String name) 
    throws WmSqlException
    {
        // Only names that appear as tags in the SQL can be bound, and an unknown name fails at
        // once.
        if (! _xrefMap.containsKey(name) )
        {
            throw new IllegalArgumentException
                    ("WmSqlBinder: no such bind value: " + name);
        }
    }

    /** Set bind values into prepared statement */
    protected void bindValues(PreparedStatement stmt)
    throws WmSqlException
    {
        List xrefValues = null;
        WmSqlBindable bindable = null;

        Iterator iter = _xrefMap.entrySet().iterator();
        while (iter.hasNext())
        {
            Map.Entry entry = (Map.Entry) iter.next();
            String tag = (String) entry.getKey();
            xrefValues = (List) entry.getValue();

            // Every tag must have a value by execution time, or an IllegalStateException is
            // thrown.
            if (isBindableTag(tag))
            {
                bindable = (WmSqlBindable) _bindMap.get(tag);
                if (bindable == null)
                {
                    throw new IllegalStateException
                            ("WmSqlBinder: tag @" + tag + " is not " +
                            "bound in statement " + getSql());
                }
                doBindValue(stmt, tag, bindable, xrefValues);
            }
        }
    }

    /** Bind a value to a parameter placeholder */
    protected void doBindValue(PreparedStatement stmt, String tag, WmSqlBindable bindable, List xrefValues)
    throws WmSqlException
    {
        try
        {
            Iterator iter2 = xrefValues.iterator();
            // A tag used several times is bound at every position it holds.
            while (iter2.hasNext())
            {
                int bpos = ((Integer) iter2.next()).intValue();
                bindable.bind(stmt, bpos);
            }
        } catch (SQLException e)
        {
            _logger.error
                    ("tag @" + tag + " could not be bound to value: " + 
                    bindable.asString() + ", reason: " + e.getMessage());
            throw new WmSqlException(e);
        }
    }

    /** Replace tagged variables with SQL-standard JDBC positional variable placeholders */
    protected String rewrite(String sql)
    {
        int pos = 0;
        int bindPos = 1;

        Matcher matcher = _tagPat.matcher(sql);
        // Each match is numbered in order starting at 1, so a repeated tag gets several positions.
        // For "@a = @b OR @a" the positions are a→[1,3] and b→[2].
        while (matcher.find(pos))
        {
            String name = matcher.group().substring(1);
            pos = matcher.end();
            crossRefTag(name, bindPos++);
        }
        // The matcher is reset so replaceAll scans from the start and turns every tag into "?".
        matcher.reset();
        sql = matcher.replaceAll("?");
        return sql;
    }

    protected void crossRefTag(String name, int bindPos)
    {
        List xrefValue = (List) _xrefMap.get(name);
        if (xrefValue == null)
        {
            xrefValue = new ArrayList();
            _xrefMap.put(name, xrefValue);
        }
        xrefValue.add(new Integer(bindPos));
    }
    
    protected boolean isBindableTag(String tag)
    {
        // Subclasses may return false to skip binding a tag.
        return true;
    }
}
