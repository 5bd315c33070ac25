package com.jalnorex.common.util.sql;

import java.sql.ResultSet;
import java.sql.SQLException;

public class GenericResultSetProcessor implements WmSqlResultProcessor {
    private static final ResultSetTypeExtractor _extractor = new ResultSetTypeProcessor();
    private Class _type;

    //
    //  By default we assume that we do not know the type we're loading.
    //
    public GenericResultSetProcessor() {
        this(Object.class);
    }

    public GenericResultSetProcessor(Class type) {
        _type = type;
    }
    public Object processResult(ResultSet rs) throws SQLException {
        // Only the first row is read, and only its first column; any further rows or columns are
        // ignored, and an empty result gives null.
        if ( ! rs.next() ) { return null; }

        //
        //  To force this class to use the extractor you must call the 
        //  constructor that assigns the type to something other than
        //  Object.class.  The default constructor will set the type to 
        //  Object.class, which will force a getObject() call on the
        //  result set.
        //
        if (_type == Object.class) {
            return rs.getObject(1);
        } else {
            return _extractor.extractType(rs, 1, _type);
        }    
    }

}
