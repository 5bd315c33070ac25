package com.jalnorex.common.util.sql;

import com.jalnorex.common.logging.LogHelper;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class MetaDataUtilities implements TypesMapper {
    private static final Logger _logger = LogHelper.getLogger(MetaDataUtilities.class);
    private Connection _connection;

    public MetaDataUtilities(Connection connection) {
      _connection = connection;
    }

    //
    //  Utility method that will determine the class that we should 
    //  used based on the SQL type we've been give.
    //
    public static Class lookupClassForType(int sqlType) {
      Class sqlClass = null;
      switch (sqlType) {
        case Types.CHAR:
        case Types.VARCHAR:        
        case Types.LONGVARCHAR:
          sqlClass = String.class;
          break;
        case Types.TINYINT:    
        case Types.SMALLINT:    
        case Types.INTEGER:    
        case Types.BIGINT:
        case Types.NUMERIC:
        case Types.DECIMAL:
          // NUMERIC and DECIMAL map to Integer as well, so fractional or large values fall outside
          // the chosen class.
          sqlClass = Integer.class;
          break;
        case Types.DOUBLE:
          sqlClass = Double.class;
          break;
        case Types.FLOAT:
          sqlClass = Float.class;
          break;
        case Types.DATE:
        case Types.TIME:
        case Types.TIMESTAMP:
          // This is java.util.Date, imported above, not java.sql.Date.
          sqlClass = Date.class;
          break;
        case Types.BIT:
        case Types.BOOLEAN:
          sqlClass = Boolean.class;
          break;
      }
      // Null for any type not listed, such as BLOB or BINARY.
      return sqlClass;
    }
    
    public Class classForType(int sqlType) throws SQLException {
      Class sqlClass = null;
      if ((sqlClass = MetaDataUtilities.lookupClassForType(sqlType)) == null) {
        throw new SQLException("Unable to determine class for SQL type: " + sqlType);
      }
      return sqlClass;
    }

    public static String propertyNameFromColumnName(String columnName) {
      // Lowercased first, so for example "FIRST_NAME" becomes "firstName" and "IS_ACTIVE" becomes
      // "active".
      String[] pieces = columnName.toLowerCase().split("_");
      String base = "";
      boolean first = false;
      int start = 0;
      
      //
      //  I hate boolean attributes, you should not use them unless the
      //  do not begin with "is".  If they do start with "is" then we
      //  will just remove the "is".  In the off chance that just the 
      //  "is" is in the string we will just return.
      //
      if (pieces[0].equals("is") ) {
        start = 1;
        if (pieces.length == 1) {
          base = pieces[0];
        }
      }
      
      for (int i = start; i < pieces.length; i++) {
        String piece = pieces[i];
        if (! first) {
          base = piece;
          first = true;
        } else {
          // An empty piece from doubled or trailing underscores makes substring(0, 1) throw
          // StringIndexOutOfBoundsException.
          String left = piece.substring(0, 1);
          left = left.toUpperCase();
          base += left + piece.substring(1);
        }
      }
      return base;
    }

    //
    //  This class will access the connections meta through to determine what types are in
    //  the columns for the table.  It will generate an appropriate AttributeDescriptor for 
    //  each column.
    //
    //  To generate the property names we will first use the overrides map to try
    //  and map the column name to a property name.  If no mapping exists from column to property
    //  the name is derived with propertyNameFromColumnName().
    //
    public AttributeDescriptor[] generateDescriptorsForTable(String tableName) throws SQLException {
        return generateDescriptorsForTable(tableName, this, null);
    }

    public AttributeDescriptor[] generateDescriptorsForTable(String tableName, Map overrides) throws SQLException {
        return generateDescriptorsForTable(tableName, this, overrides);
    }

    //
    //  TypesMapper allows this class to be extendable.  We do not know what some of the SQL
    //  types map to, the classForType() method of the types mapper will help is determine those
    //  classes.
    //
    public AttributeDescriptor[] generateDescriptorsForTable(String tableName, TypesMapper mapper) throws SQLException {
        return generateDescriptorsForTable(tableName, mapper, null);
    }

    public AttributeDescriptor[] generateDescriptorsForTable(String tableName, TypesMapper mapper, Map overrides) throws SQLException {
      int dataType = 0;
      Class dataClass = null;
      String columnName = null;
      String attributeName = null;
      String required;
      DatabaseMetaData dbm = _connection.getMetaData();
      // The table name is uppercased for the metadata lookup, so matching depends on how the
      // database stores identifiers.
      ResultSet meta = dbm.getColumns(null, null, tableName.toUpperCase(), "%" );
      ArrayList descriptorList = new ArrayList();
      AttributeDescriptor[] descriptors;
      AttributeDescriptor descriptor;
      boolean req;
      
      if (overrides == null) {
        overrides = new HashMap();
      }

      try {
      while (meta.next()) {
        columnName = meta.getString("COLUMN_NAME");

        //
        //  Map to check if there is a mapping from the column 
        //  name to the property name.  If no mapping we derive
        //  the property name from the column name.
        //
        //  TODO : handle database specific column naming.
        //
        if ((attributeName = (String)overrides.get(columnName)) == null) {
          attributeName = propertyNameFromColumnName(columnName);
        }
        dataType = meta.getInt("DATA_TYPE");
        dataClass = null;                
        required = meta.getString("IS_NULLABLE");
        req = false;
        // Only an explicit "NO" marks the column required; "YES", empty or null leave it optional.
        if (required != null && required.compareToIgnoreCase("NO") == 0) {
          req = true;
        }
        
        try {
          // One unmappable column type fails the whole table rather than skipping that column.
          dataClass = mapper.classForType(dataType);
        } catch (SQLException e) {
          _logger.error("Unable to map SQL type " + dataType + " to a Java class", e);
          //
          //  Also try the default mapping of this class when a
          //  different mapper was given; its result is ignored.
          //
          if (mapper != this) {
            try {
              this.classForType(dataType);
            } catch (SQLException e2) {
              //
              //  Not much we can do here, the original exception is
              //  rethrown below.
              //
            }
          }
          // The original mapper's exception is always rethrown, whatever the fallback lookup did.
          throw e;
        }

        descriptor = new AttributeDescriptor(attributeName, columnName, dataClass, req);
        // Descriptors keep the metadata order, which is normally the column ordinal order.
        descriptorList.add(descriptor);
      }
      } finally {
        meta.close();
      }
      //
      //  Convert the list to an array to save space and allow simple access.
      //
      descriptors = new AttributeDescriptor[descriptorList.size()];
      descriptorList.toArray(descriptors);
      return descriptors;
    }

    public List extractRowsForColumn(ResultSet meta, String columnName) throws SQLException {
      ArrayList list = new ArrayList();
      // Consumes the result set; it is not closed here.
      while (meta.next()) {
        list.add(meta.getObject(columnName));
      }
      return list;
    }

    public List extractColumnNamesForTable(String tableName) throws SQLException {
      DatabaseMetaData dbm = _connection.getMetaData();
      ResultSet meta = dbm.getColumns(null, null, tableName.toUpperCase(), "%" );
      try {
        return extractRowsForColumn(meta, "COLUMN_NAME");
      } finally {
        meta.close();
      }
    }

    //
    //  Utility method that will allow the overhead of resource specific issue to be
    //  placed with the client.  The client will know how to map its method names to the
    //  columns in the database, the intent of this method is to only select the columns
    //  that are common to both sets.
    //
    public List extractCommonColumnNamesForTable(String tableName, AttributeDescriptor[] descriptors) throws SQLException {
      return extractCommonColumnNamesForTable(tableName, descriptors, null, null);
    }

    //
    //  Full on method where the caller can indicate the attribute to column name
    //  mapping in the first hash, while the second hash will be filled with the default
    //  mapping that is created.  All column name must eventually be mapped to property, but
    //  default mapping can be generated.
    //
    //  Note that all keys and values of the mapping we return are upper case, so lookups
    //  only work where the database reports column names in upper case.
    //
    public List extractCommonColumnNamesForTable(String tableName, 
                                                 AttributeDescriptor[] descriptors, 
                                                 Map descriptorMap,
                                                 Map outputMap) throws SQLException {
      List list = new ArrayList();
      List columns = extractColumnNamesForTable(tableName);
      String propName = "";

      if (outputMap == null) {
        outputMap = new HashMap();
      }
      
      buildColumnLookupMap(outputMap, descriptors, descriptorMap);
      for (Iterator i = columns.iterator(); i.hasNext(); ) {
        String column = (String)i.next();
        //
        //  Check to see if the column has a property name mapped to it.
        //
        if ((propName = (String)outputMap.get(column)) != null) {
           list.add(column);
        } else if (descriptors == null) {
          list.add(column);
        }
      }
      
      return list;
    }

    //
    //  Utility method to convert a result set into a List of HashMaps, where the keys are the column names
    //  as reported by the result set meta data.
    //
    public List extractResults(ResultSet rs) throws SQLException {
        if (rs == null) {
            return null;
        }

        ResultSetMetaData meta = rs.getMetaData();
        List maplist = new ArrayList();
        String columnName = null;
        Object currentValue = null;
        Map currentRow = null;
        int columnCount = meta.getColumnCount();
        String[] columns = new String[columnCount];
        
        // JDBC columns are 1-based, so array slot i holds column i+1.
        for (int i = 0; i < columnCount; i++) columns[i] = meta.getColumnName(i+1);
       
        while (rs.next()) {
            currentRow = new HashMap();
            for (int i = 0; i < columnCount; i++) {
                // Duplicate column names overwrite each other, leaving the last one's value.
                currentRow.put(columns[i], rs.getObject(i+1));
            }
            maplist.add(currentRow);
        }
        return maplist;
    }
    
    private void buildColumnLookupMap(Map index, AttributeDescriptor[] descriptors, Map mapValues) {
      String propName = "";
      String colName = "";
      
      if (descriptors == null) {
        if (mapValues != null) {
          for (Iterator i = mapValues.keySet().iterator(); i.hasNext(); ) {
            String key = (String)i.next();
            String val = (String)mapValues.get(key);
          
            // Keys and values are uppercased; a null value throws NullPointerException.
            index.put(key.toUpperCase(), val.toUpperCase());
          }
        }
        return;
      }
      
      if (mapValues == null) {
        mapValues = new HashMap();
      }
      
      for (int i = 0; i < descriptors.length; i++ ) {
        colName = descriptors[i].columnName;
        if (colName != null && colName.length() > 0) {
          //
          //  Look up the map values first, then map the descriptor
          //  column name to itself so that later we know this is a
          //  valid name.
          //
          propName = (String)mapValues.get(colName);
          colName = colName.toUpperCase();

          index.put(colName, colName);
          if (propName != null) {
            //
            //  Override the mapping to property name that was
            //  created with the col -> col generation above.  If
            //  the mapped value was in the map, this will
            //  update the column name to be correct.
            index.put(colName, propName.toUpperCase());
          }
        }
      }
    }
}
