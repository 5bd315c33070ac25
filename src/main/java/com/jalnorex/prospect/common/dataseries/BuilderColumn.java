/*
 * Describes one column of a data series built from a JDBC result set. Callers preset any of name,
 * column name, index or type, then call configure, which fills the gaps from the result set and
 * its metadata. Equality and hashing use the user name, ignoring case. The key flag can only be
 * set from subclasses or classes in this package.
 */
package com.jalnorex.prospect.common.dataseries;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Date;

public class BuilderColumn
{
    /** User-assigned name for column*/
    String _name;
    
    /** Arbitrary data attached to column */
    Serializable _extra;
    
    /** JDBC ResultSet column name */
    String _columnName;
    
    /** JDBC Result Set column index */
    int _index;
    
    /** Data type */
    Class _type;
    
    int _builderIndex;
    
    /** Flag indicating whether part of an aggregation
     *  key.
     */
    boolean _key;
    
    public BuilderColumn(String name)
    {
        setName(name);
    }
    
    /**
     * Names are compared ignoring case, so "Price" and "PRICE" are equal; this object's name must
     * be non-null.
     */
    public boolean equals( Object o )
    {
      if(!( o instanceof BuilderColumn ))
          return false;
      
      return _name.equalsIgnoreCase(((BuilderColumn) o)._name); 
    }
    
    /**
     * Lowercasing keeps the hash consistent with equals, so "Price" and "PRICE" land in the same
     * hash bucket.
     */
    public int hashCode()
    {
        return _name.toLowerCase().hashCode();
    }
    
    
    public String getName()
    {
        return _name;
    }
    public void setName(String _name)
    {
        this._name = _name;
    }
    public Serializable getExtra()
    {
        return _extra;
    }
    public void setExtra(Serializable extra)
    {
        this._extra = extra;
    }
    public String getColumnName()
    {
        return _columnName;
    }
    public void setColumnName(String columnName)
    {
        this._columnName = columnName;
    }
    public Class getType()
    {
        return _type;
    }
    public void setType(Class type)
    {
        this._type = type;
    }
    public int getIndex()
    {
        return _index;
    }
    public void setIndex(int index)
    {
        this._index = index;
    }
    public boolean isKey()
    {
        return _key;
    }
    protected void setKey(boolean key)
    {
        this._key = key;
    }
    
    /**
     * Populate properties with those available in JDBC <code>ResultSet</code>.
     * @param rset
     * @throws SQLException
     */
    public void configure(ResultSet rset) throws SQLException
    {
        // An index of zero or less counts as unset, since JDBC columns start at 1. The column name
        // is tried before the user name. A failed lookup is swallowed and leaves the index as it
        // was.
        if(_index <= 0)
        {
            if(_columnName != null) // first priority is specified column name
            {
                try
                {
                    _index = rset.findColumn(_columnName);
                }
                catch (SQLException se) {}
            }
            else if(_name != null) // second priority is user-assigned name
            {
                try
                {
                    _index = rset.findColumn(_name);
                }
                catch (SQLException se) {}
            }
        }
        
        // The metadata lookups below need _index to be a valid 1-based column by this point.
        ResultSetMetaData rsmd = rset.getMetaData();
        if(_columnName == null)
            _columnName = rsmd.getColumnName(_index);
        
        // The name falls back to the column name so that equals and hashCode have a value to work
        // with.
        if(_name == null)
            _name = _columnName;
        
        // A preset type is kept. Any JDBC type not listed here, such as CHAR or BIGINT, becomes
        // Object.class.
        if(_type == null) // no type specified, deduce from JDBC type
        {
            switch(rsmd.getColumnType(_index))
            {
                // NUMERIC maps to BigDecimal, so fractional and very large values keep their digits.
                case java.sql.Types.NUMERIC :
                    _type = java.math.BigDecimal.class;
                    break;
                case java.sql.Types.INTEGER :
                    _type = Integer.class;
                    break;
                case java.sql.Types.FLOAT :
                    _type = Float.class;
                    break;
                case java.sql.Types.DOUBLE :
                    _type = Double.class;
                    break;
                case java.sql.Types.VARCHAR :
                    _type = String.class;
                    break;
                // All three temporal JDBC types map to java.util.Date.
                case java.sql.Types.DATE :
                case java.sql.Types.TIME :
                case java.sql.Types.TIMESTAMP :
                    _type = Date.class;
                    break;
                    
                default:
                    _type = Object.class;
            }
        }
    }
    
}
