package com.jalnorex.common.util.sql;

import com.jalnorex.common.logging.LogHelper;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Produces a List of HashMaps, one per row, keyed by each descriptor's attribute name.
 */
public class MapResultSetProcessor implements WmSqlResultProcessor {
    private static final Logger _logger = LogHelper.getLogger(MapResultSetProcessor.class);
    protected AttributeDescriptor[] _descriptors;
    protected ResultSetTypeExtractor _typeExtractor;

    //
    //  Cache the column indexes so that we do not have to look them
    //  up for each row.
    //
    protected int[] _columns;

    public MapResultSetProcessor(AttributeDescriptor[] descriptors) {
        this(descriptors, ResultSetTypeProcessor.defaultProcessor);
    }
    
    public MapResultSetProcessor(AttributeDescriptor[] descriptors, ResultSetTypeExtractor typeExtractor) {
        _descriptors = descriptors;
        _typeExtractor = typeExtractor;
        _columns = new int[_descriptors.length];
    }

    //
    //  Main reason this exists is so that subclasses can override
    //  the row-by-row processing.  For example, we might want to 
    //  create a list of items in our subclass.  The default behavior will
    //  be to add the populated map.
    //
    protected void processRow(List resultList, Map map) {
        resultList.add(map);
    }

    //
    //  To improve performance we will try to index the columns 
    //  required the first time we iterate through the result set.
    //  Then we can use that index later to pull out the values for
    //  each column.
    //
    protected void buildColumnIndexes(ResultSet rs) throws SQLException {
        AttributeDescriptor currentDescriptor;
        for (int i = 0; i < _descriptors.length; i++) {
            currentDescriptor = _descriptors[i];
            //
            //  This descriptor specifies the actual index, not the name 
            //  of the column.
            //
            if (currentDescriptor.columnIndex > 0) {
                _columns[i] = currentDescriptor.columnIndex;
            } else if (currentDescriptor.columnName != null &&
                       currentDescriptor.columnName.length() > 0) {
                try {
                    _columns[i] = rs.findColumn(currentDescriptor.columnName);
                } catch (SQLException e) {
                    _logger.error("Failed to look up column name in result set: " + 
                                   currentDescriptor.columnName);
                    throw e;
                }
            } else {
                // With neither an index nor a name, descriptors map to columns by position, the
                // first descriptor to column 1.
                _columns[i] = i + 1;
            }
        }
    }

    //
    //  Subclasses that do not know all the attributes they can pull out
    //  when the object is created may override this to pick descriptors
    //  based on values in the current row of the result set.
    //
    protected AttributeDescriptor[] currentRowDescriptors(ResultSet rs) throws SQLException {
        return _descriptors;
    }
    
    public Object processResult(ResultSet rs) throws SQLException {
        ArrayList resultList = new ArrayList();
        AttributeDescriptor currentDescriptor;
        HashMap map;

        // Indexes are resolved once, before the first row, so a subclass returning other
        // descriptors per row still reads the columns fixed here.
        buildColumnIndexes(rs);

        while (rs.next()) {
            AttributeDescriptor[] descriptors = currentRowDescriptors(rs);
            int i = 0;

            map = new HashMap();
            for (i = 0; i < descriptors.length; i++) {
                currentDescriptor = descriptors[i];
                String attrib = currentDescriptor.attribute;
                // Indexes into _columns by position, so any descriptors returned by
                // currentRowDescriptors must line up with _descriptors and be no longer, or this
                // goes out of bounds.
                Object result =  _typeExtractor.extractType(rs, _columns[i], currentDescriptor.expectedClass);
                
                // wasNull() reports on the last read, so it is only meaningful if the extractor's
                // last read was this column.
                if (! rs.wasNull()) {
                    // A null value for an optional attribute leaves the key absent rather than
                    // mapping it to null.
                    map.put(attrib, result);
                } else {
                    if (currentDescriptor.required) {
                        String error = "Attribute (" + attrib + ") defined as required, and nothing was returned.";
                        _logger.error(error);
                        // One null required attribute aborts the whole result; rows collected so
                        // far are discarded.
                        throw new IllegalStateException(error);
                    }
                }
            }
            processRow(resultList, map);
        }
        return resultList;
    }
}
