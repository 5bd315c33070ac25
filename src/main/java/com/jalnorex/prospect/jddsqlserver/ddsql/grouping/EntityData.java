package com.jalnorex.prospect.jddsqlserver.ddsql.grouping;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
   EntityData
   
   This is the data collector for each entity data source for the query.
*/
public class EntityData
{
   // the table map, keyed by the table name of each entity table
   Map _tables = new HashMap();

   /**********************************************************************
    * Entity Data accessor
    **********************************************************************/
   public EntityTable findEntityTable(String alias)
   {
      return (EntityTable)_tables.get(alias);
   }
   
   public void addEntityTable(EntityTable et)
   {
      // Keyed by table name, so findEntityTable must be given that name; a table with the same
      // name replaces the earlier one.
      _tables.put(et.getTableName(), et);
   }
   
   // retrieves all entity data tables
   public Collection getEntityTables()
   {
      return _tables.values();
   }
   
}
