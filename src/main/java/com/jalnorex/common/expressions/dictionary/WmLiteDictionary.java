/*
 * Implements the expression dictionary over JDBC, reading its metadata from the wm_ tables through
 * one connection. The constructor loads every entity, then each entity's ordered keys, then the
 * relations between entities, all into in-memory maps. Fields and function signatures are instead
 * fetched one at a time when first asked for, and are cached on the entity or in the function map.
 * Prepared statements are built on demand against _connection and closed after use;
 * clearConnection closes any still held and drops the connection. Most other interface methods
 * return fixed values, return null, or throw "Method not supported".
 */
package com.jalnorex.common.expressions.dictionary;

import com.jalnorex.common.expressions.AggregationType;
import com.jalnorex.common.expressions.EntityConnection;
import com.jalnorex.common.expressions.WmCalcField;
import com.jalnorex.common.expressions.WmDictionaryException;
import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmEntityRelation;
import com.jalnorex.common.expressions.WmExpDBFunctionNode;
import com.jalnorex.common.expressions.WmExpDictionary;
import com.jalnorex.common.expressions.WmExpFactory;
import com.jalnorex.common.expressions.WmExpFunctionNode;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.WmExpNodeType;
import com.jalnorex.common.expressions.WmField;
import com.jalnorex.common.expressions.WmStoredField;
import com.jalnorex.common.expressions.WmTable;
import com.jalnorex.common.expressions.WmVendorIdField;
import com.jalnorex.common.expressions.exception.WmEntityNotFoundException;
import com.jalnorex.common.expressions.exception.WmFieldNotFoundException;
import com.jalnorex.common.expressions.exception.WmInvalidDictionaryException;
import com.jalnorex.common.expressions.function.aggregation.WmExpAggregationFactory;
import com.jalnorex.common.expressions.kpi.KPIContext;
import com.jalnorex.common.expressions.kpi.ReportDefinitionContext;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.common.util.sql.WmUnclosableConnection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class WmLiteDictionary implements WmExpDictionary
{
  /**
   * Entities keyed by their exact entity_name, filled only by getEntitiesFromDB; every name lookup
   * in this class goes through this map.
   */
  HashMap _entities = new HashMap();
  /**
   * Maps each calculated field built by the field loaders to its expression node.
   */
  HashMap _calculations = new HashMap();
  /**
   * Tables keyed by table name, shared by every stored field that names the same table.
   */
  HashMap _tables = new HashMap();
  /**
   * Holds each relation as both key and value; lookups build a new WmEntityRelation from the
   * source entity and relation name and use it as the key.
   */
  HashMap _entityRelations = new HashMap();
  /**
   * Function prototypes keyed by function name; makeFunction hands out clones of these, never the
   * stored node.
   */
  HashMap _functionTable = new HashMap();
  /**
   * Source of every prepared statement below; it must be set before any loader runs.
   */
  Connection _connection = null;
  PreparedStatement _entitySelect = null;
  PreparedStatement _fieldSelect = null;
  PreparedStatement _entityRelationSelect = null;
  PreparedStatement _entityRelationKeysSelect = null;
  PreparedStatement _functionSelect = null;
  PreparedStatement _entityKeySelect = null;
  
  /**
   * Creates a Lite dictionary using the given database connection as the datasource.
   */
  public WmLiteDictionary(Connection pPooledConnection)
      throws WmDictionaryException
  {
    // The connection is stored before loading because each loader prepares its statement from
    // _connection.
    _connection = pPooledConnection;
    try
    {
      // Entities must load first: the key and relation loaders resolve names through findEntity,
      // which throws for a name not yet in _entities.
      getEntitiesFromDB();
      getEntityKeysFromDB();
      getRelationsFromDB();
    }
    catch (SQLException ex)
    {
      // Only SQLException is caught here; a WmDictionaryException, such as an unknown entity name
      // met while loading keys or relations, passes out as thrown without this cleanup.
      clearConnection();
      throw new WmInvalidDictionaryException(ex);
    }
  }

  /* (non-Javadoc)
   * @see com.jalnorex.common.expressions.WmExpDictionary#setConnection(java.sql.Connection)
   */
  @Override
  public void setConnection(Connection pPooledConnection)
  {
    // Only the reference changes; the statement fields are not touched, so it is clearConnection
    // that makes them be prepared again on the next connection.
    _connection = pPooledConnection;
  }

  /* (non-Javadoc)
   * @see com.jalnorex.common.expressions.WmExpDictionary#clearConnection()
   */
  @Override
  public void clearConnection()
  {
    _connection = null;
    /*
     * Close our prepared statements and null them out so that
     * they are prepared again on the next connection.
     */
    WmSqlUtil.closeStatement(_entitySelect);
    WmSqlUtil.closeStatement(_fieldSelect);
    WmSqlUtil.closeStatement(_entityRelationSelect);
    WmSqlUtil.closeStatement(_entityRelationKeysSelect);
    WmSqlUtil.closeStatement(_entityKeySelect);
    WmSqlUtil.closeStatement(_functionSelect);
    _entitySelect = null;
    _fieldSelect = null;
    _entityRelationSelect = null;
    _entityRelationKeysSelect = null;
    _entityKeySelect = null;
    _functionSelect = null;
  }

 
  /* (non-Javadoc)
   * @see WmExpDictionary#getExpressionFactory()
   */
  @Override
  public WmExpFactory getExpressionFactory()
  {
    // No expression factory is supplied by this dictionary.
    return null;
  }

  /* (non-Javadoc)
   * @see WmExpDictionary#dictionaryName()
   */
  @Override
  public String dictionaryName()
  {
    return "Lite";
  }

  /* (non-Javadoc)
   * @see WmExpDictionary#findField(java.lang.String, java.lang.String)
   */
  @Override
  public WmField findField(String entityName, String fieldName) 
      throws WmDictionaryException
  {
    // findEntity throws WmEntityNotFoundException for an unknown name, so the field lookup runs
    // only for a loaded entity.
    WmEntity entity = findEntity(entityName);
    return findField(entity,fieldName);
  }


  /* (non-Javadoc)
   * @see WmExpDictionary#findField(WmEntity, java.lang.String)
   */
  @Override
  public WmField findField(WmEntity entity, String fieldName)
      throws WmDictionaryException
  {
    // The entity's own cache is checked first; getFieldFromDB adds what it loads to the entity, so
    // a second lookup of the same name needs no query.
    WmField result = entity.findField(fieldName);
    try
    {
      if (result == null)
      {
        // A WmDictionaryException raised while loading is not caught below and reaches the caller.
        result = getFieldFromDB(entity,fieldName);
      }
    }
    catch (SQLException ex)
    {
      // we've failed to find the field
      result = null;
    }
    // Reached both when the query finds no row and when it fails with SQLException, so both cases
    // surface as WmFieldNotFoundException.
    if (result == null)
    {
      throw new WmFieldNotFoundException(entity,fieldName);
    }
    return result;
  }


  @Override
  public WmField findDimensionField(String entityName, String fieldName)
      throws WmDictionaryException
  {
    // Resolves the entity by name, throwing for an unknown one, then uses the dimension lookup
    // below.
    WmEntity entity = findEntity(entityName);
    return findDimensionField(entity,fieldName);
  }


  /* (non-Javadoc)
   * @see WmExpDictionary#findDimensionField(WmEntity, java.lang.String)
   */
  @Override
  public WmField findDimensionField(WmEntity entity, String fieldName)
      throws WmDictionaryException
  {
    // The cache is checked under the name as passed, and the loader stores the field under that
    // same name, so "region" and "&region" are cached as two separate fields.
    WmField result = entity.findField(fieldName);
    try
    {
      if (result == null)
      {
        result = getDimensionFieldFromDB(entity,fieldName);
      }
    }
    catch (SQLException ex)
    {
      // we've failed to find the field
      result = null;
    }
    if (result == null)
    {
      throw new WmFieldNotFoundException(entity,fieldName);
    }
    return result;
  }


  /* (non-Javadoc)
   * @see WmExpDictionary#findFieldUnchecked(java.lang.String, java.lang.String)
   */
  @Override
  public WmField findFieldUnchecked(String entityName, String fieldName)
      throws WmDictionaryException
  {
    // Delegates to the checked findField, so a missing field still raises WmFieldNotFoundException
    // here, and an unknown entity raises WmEntityNotFoundException.
    WmEntity entity = findEntity(entityName);
    return findField(entity,fieldName);
  }


  /* (non-Javadoc)
   * @see WmExpDictionary#findFieldUnchecked(WmEntity, java.lang.String)
   */
  @Override
  public WmField findFieldUnchecked(WmEntity entity, String fieldName)
      throws WmDictionaryException
  {
    // Same lookup as findField, but a missing field or a failed query returns null instead of
    // throwing.
    WmField result = entity.findField(fieldName);
    try
    {
      if (result == null)
      {
        result = getFieldFromDB(entity,fieldName);
      }
    }
    catch (SQLException ex)
    {
      // we've failed to find the field
      result = null;
    }
    return result;
  }

  public WmField findEntityNameAttributeField(WmEntity entity) throws WmDictionaryException
  {
    // A new resolver is built on every call and given this dictionary to query.
    EntityNameAttributeResolver res = new EntityNameAttributeResolver(this);
    return res.getEntityNameAttribute(entity);
  }

  /* (non-Javadoc)
   * @see WmExpDictionary#findEntity(java.lang.String)
   */
  @Override
  public WmEntity findEntity(String entityName) 
      throws WmDictionaryException
  {
    // Converts the null from the map lookup into WmEntityNotFoundException.
    WmEntity entity = findEntityUnchecked(entityName);
    if (entity == null)
    {
      throw new WmEntityNotFoundException(entityName);
    }
    return entity;
  }

  /* (non-Javadoc)
   * @see WmExpDictionary#findEntityUnchecked(java.lang.String)
   */
  @Override
  public WmEntity findEntityUnchecked(String entityName)
  {
    // Exact-name map lookup over the entities loaded at construction; null when absent, never a
    // database query.
    return (WmEntity)_entities.get(entityName);
  }
  /* (non-Javadoc)
   * @see WmExpDictionary#lookupEntity(java.lang.String)
   */
  @Override
  public WmEntity lookupEntity(String entityName)
  {
    // Same map lookup as findEntityUnchecked; it never throws.
    return (WmEntity)_entities.get(entityName);
  }

  
  /**
   * Gets Field by bringing in all field data from
   * the database.
   * @param e
   * @param fieldName 
   * @return WmField
   * @throws SQLException, WmDictionaryException
   */
  public WmField getFieldFromDB(WmEntity e, String fieldName)
      throws SQLException, WmDictionaryException
  {
    WmField result = null;
    // The statement is prepared on each call, because the finally block below closes it and sets
    // the field back to null.
    if (_fieldSelect == null)
    {
      // The (+) outer joins keep a row for a field that has no calculation or no table column,
      // with nulls in the missing columns; that is what lets the calc_id null test below tell
      // calculated fields from stored ones.
      String sql =
        "SELECT c.calc_id, c.calc_source, tc.column_name, t.table_name, t.is_time_series,"
        +"        f.time_aggregator, f.entity_aggregator, t.frequency_id"
        +"   FROM wm_entity e, wm_field f, wm_calc c, wm_table_column tc, wm_table t"
        +"  WHERE e.entity_name = ?"
        +"    AND f.field_name = ?"
        +"    AND f.entity_id = e.entity_id"
        +"    AND f.calc_id = c.calc_id (+)"
        +"    AND f.column_id = tc.column_id (+)"
        +"    AND tc.table_id = t.table_id (+)";
      _fieldSelect = _connection.prepareStatement(sql);
    }
    // The entity is matched by name, not id, so the name passed must equal wm_entity.entity_name.
    _fieldSelect.setString(1, e.entityName());
    _fieldSelect.setString(2, fieldName);
    ResultSet rs = null;
    try
    {
      rs = _fieldSelect.executeQuery();
      // Only the first matching row is used; with no row, nothing is cached and null is returned.
      if (rs.next())
      {
        int columnIndex = 1;
        // the calc id is only read to test it for null
        rs.getInt(columnIndex++);
        boolean isCalc = !rs.wasNull();
        String calcSource = rs.getString(columnIndex++);
        String columnName = rs.getString(columnIndex++);
        String tableName = rs.getString(columnIndex++);
        // The time-series flag is true only for the exact string "Y"; any other value, or none for a
        // field without a table, gives false.
        boolean timeSeries = "Y".equals(rs.getString(columnIndex++));
        rs.getString(columnIndex++);
        String entityAggregator = rs.getString(columnIndex++);
        // getInt yields 0 for SQL NULL, so a field with no table row gets frequency 0.
        int frequencyId = rs.getInt(columnIndex++);
        // The aggregation type comes from the entity_aggregator column.
        AggregationType ag = AggregationType.make(entityAggregator);
        if (isCalc)
        {
          // Create the expression tree
          WmExpNode calcNode = processCalc(e,calcSource);
          WmCalcField calc = new WmCalcField(fieldName,e,calcSource,ag,0);
          calc.setExpression(calcNode);
          result = calc;
          _calculations.put(result, calcNode);
        }
        else
        {
          // Create the storage details
          WmTable table = findTable(tableName);
          if (table == null)
          {
            table = new WmTable(tableName,timeSeries, frequencyId);
            _tables.put(tableName, table);
          }
          result = new WmStoredField(fieldName,e,ag,table,columnName);
        }
        // Caching on the entity is what makes the next findField for this name succeed without a
        // query.
        e.addField(result);
      }
    }
    finally
    {
      if (rs != null)
      {
        rs.close();
      }
      // The statement is closed and dropped even when the query throws, so the next call prepares
      // it afresh.
      WmSqlUtil.closeStatement(_fieldSelect);
      _fieldSelect = null;
    }
    return result;
  }


  
  /**
   * Gets dimensionField by bringing in all field data from
   * the database.
   * @param e
   * @param fieldName 
   * @return WmField
   * @throws SQLException, WmDictionaryException
   */
  public WmField getDimensionFieldFromDB(WmEntity e, String fieldName)
      throws SQLException, WmDictionaryException
  {
    WmField result = null;
    // Same query as getFieldFromDB and the same statement field; only the field-name parameter
    // differs.
    if (_fieldSelect == null)
    {
      String sql =
        "SELECT c.calc_id, c.calc_source, tc.column_name, t.table_name, t.is_time_series,"
        +"        f.time_aggregator, f.entity_aggregator, t.frequency_id"
        +"   FROM wm_entity e, wm_field f, wm_calc c, wm_table_column tc, wm_table t"
        +"  WHERE e.entity_name = ?"
        +"    AND f.field_name = ?"
        +"    AND f.entity_id = e.entity_id"
        +"    AND f.calc_id = c.calc_id (+)"
        +"    AND f.column_id = tc.column_id (+)"
        +"    AND tc.table_id = t.table_id (+)";
      _fieldSelect = _connection.prepareStatement(sql);
    }
    _fieldSelect.setString(1, e.entityName());
    // Dimension fields are stored under names that begin with "&", so the prefix is added when
    // missing; "region" and "&region" both query "&region". The field is still created and cached
    // under the name the caller passed.
    _fieldSelect.setString(2, fieldName.startsWith("&")?fieldName: ("&"+fieldName));
    ResultSet rs = null;
    try
    {
      rs = _fieldSelect.executeQuery();
      if (rs.next())
      {
        int columnIndex = 1;
        // the calc id is only read to test it for null
        rs.getInt(columnIndex++);
        boolean isCalc = !rs.wasNull();
        String calcSource = rs.getString(columnIndex++);
        String columnName = rs.getString(columnIndex++);
        String tableName = rs.getString(columnIndex++);
        // Yields true only for the exact string "Y", as in getFieldFromDB.
        boolean timeSeries = "Y".equals(rs.getString(columnIndex++));
        rs.getString(columnIndex++);
        String entityAggregator = rs.getString(columnIndex++);
        // A NULL frequency reads as 0.
        int frequencyId = rs.getInt(columnIndex++);
        AggregationType ag = AggregationType.make(entityAggregator);
        if (isCalc)
        {
          // Create the expression tree
          WmExpNode calcNode = processCalc(e,calcSource);
          WmCalcField calc = new WmCalcField(fieldName,e,calcSource,ag,0);
          calc.setExpression(calcNode);
          result = calc;
          _calculations.put(result, calcNode);
        }
        else
        {
          // Create the storage details
          WmTable table = findTable(tableName);
          if (table == null)
          {
            table = new WmTable(tableName,timeSeries, frequencyId);
            _tables.put(tableName, table);
          }
          // The column name comes from the "&"-prefixed row, while the field keeps the name the
          // caller passed.
          result = new WmStoredField(fieldName,e,ag,table,columnName);
        }
        // Cached on the entity under the caller's name, as the cache check in findDimensionField
        // expects.
        e.addField(result);
      }
    }
    finally
    {
      if (rs != null)
      {
        rs.close();
      }
      WmSqlUtil.closeStatement(_fieldSelect);
      _fieldSelect = null;
    }
    return result;
  }


  /**
   * Gets a list of all entities
   * by bringing in all entity data from
   * the database.
   * @throws SQLException, WmDictionaryException
   */
  public void getEntitiesFromDB()
      throws SQLException, WmDictionaryException
  {
    WmEntity result = null;
    if (_entitySelect == null)
    {
      // Reads every entity row; no filter is applied.
      String sql = 
        "SELECT entity_id, entity_name, entity_table_name, entity_view_name "
        +"FROM wm_entity ";
      _entitySelect = _connection.prepareStatement(sql);
    }
    ResultSet rs = null;
    try
    {
      rs = _entitySelect.executeQuery();
      while (rs.next())
      {
        int entityId = rs.getInt(1);
        String entityName = rs.getString(2);
        String entTable = rs.getString(3);
        String entView = rs.getString(4);
        // Every entity is built from the four selected columns, with the same fixed values for the
        // remaining constructor arguments.
        result = new WmEntity(entityName, entityId, entTable, entView, "", null, null);

        // A repeated entity_name replaces the earlier entity in the map, so the last row read
        // wins.
        _entities.put(entityName, result);
      }
    }
    finally
    {
      if (rs != null)
      {
        rs.close();
      }
      WmSqlUtil.closeStatement(_entitySelect);
    }
    
  }

  public void getRelationsFromDB()
      throws SQLException, WmDictionaryException
  {
    if (_entityRelationSelect == null)
      {
        // Joins the relation to wm_entity twice, once for the source entity and once for the
        // target, so both names come back as text.
        String sql = 
              "SELECT er.relation_id, er.relation_name,"
              +"        ef.entity_name, e.entity_name, er.cardinality, er.is_parent"
              +"   FROM wm_entity ef, wm_entity_relation er, wm_entity e"
              +"  WHERE er.from_entity_id = ef.entity_id"
              +"    AND e.entity_id = er.to_entity_id";
        _entityRelationSelect = _connection.prepareStatement(sql);
    }
    ResultSet relations = null;
    try
      {
        relations = _entityRelationSelect.executeQuery();
        while (relations.next())
          {
            int columnIndex = 1;
            int relationId = relations.getInt(columnIndex++);
            String relationName = relations.getString(columnIndex++);
            String fromName = relations.getString(columnIndex++);
            String toName = relations.getString(columnIndex++);
            relations.getInt(columnIndex++);
            String parent = relations.getString(columnIndex++);

            // The source entity must already be loaded, otherwise WmEntityNotFoundException ends
            // the whole load.
            WmEntity e = findEntity(fromName);
            // Built from the source entity and relation name only, so it can look up a relation
            // stored by an earlier row with the same pair.
            WmEntityRelation key = new WmEntityRelation(e,relationName);
            WmEntityRelation er = (WmEntityRelation) _entityRelations.get(key);
            /*
             * An entity can have the same relation for different
             * pairs of keys; an already created relation is skipped.
             */
            if (er == null)
              {
                WmEntity toEntity = findEntity(toName);
                // The parent flag is set only when is_parent is exactly "Y".
                key.setDetails(toEntity,parent.equals("Y"));
                _entityRelations.put(key, key);
                e.addRelation(key);
                // Keys come only from the relation_id of the first row seen for a given entity and
                // relation name; later rows for the same pair add none.
                getRelationKeysFromDB(key,relationId);
              }
          }
      }
    finally
      {
        if (relations != null)
          {
            relations.close();
          }
        WmSqlUtil.closeStatement(_entityRelationSelect);
        // The keys statement is reused across every relation in the loop and is closed and nulled
        // once here, after the loop ends.
        WmSqlUtil.closeStatement(_entityRelationKeysSelect);
        _entityRelationKeysSelect = null;
      }
    
  }

  public void getRelationKeysFromDB(WmEntityRelation er, int relationId)
      throws SQLException
  {
    // Prepared once per relation load and reused for each relation; this method closes only its
    // result set, leaving the statement to getRelationsFromDB.
    if (_entityRelationKeysSelect == null)
      {
        String sql = 
              "SELECT k.key_name"
              +"   FROM wm_entity_relation_keys rks, wm_key k"
              +"  WHERE rks.relation_id = ?"
              +"    AND k.key_id = rks.key_id";
        _entityRelationKeysSelect = _connection.prepareStatement(sql);
    }
    ResultSet keys = null;
    try
      {
        // Rebinding the relation id is required on each call because the same statement serves
        // every relation.
        _entityRelationKeysSelect.setInt(1,relationId);
        keys = _entityRelationKeysSelect.executeQuery();
        while (keys.next())
          {
            int columnIndex = 1;
            String keyName = keys.getString(columnIndex++);
            // The query has no ORDER BY, so keys are added in whatever order the database returns
            // them.
            er.addKey(keyName);
          }
      }
    finally
      {
        if (keys != null)
          {
            keys.close();
          }
      }    
    
  }

  public void getEntityKeysFromDB()
      throws SQLException, WmDictionaryException
  {
    if (_entityKeySelect == null)
      {
        // Ordering by entity_id and then ordinal makes each entity's keys arrive together and in
        // ordinal order, and addKey appends them in that order.
        String sql = 
          "SELECT e.entity_name, k.key_name"
          +"   FROM wm_entity e, wm_entity_key ek, wm_key k"
          +"  WHERE e.entity_id = ek.entity_id"
          +"    AND k.key_id = ek.key_id"
          +" ORDER BY ek.entity_id, ek.ordinal";
        _entityKeySelect = _connection.prepareStatement(sql);
    }
    ResultSet keys = null;
    try
      {
        keys = _entityKeySelect.executeQuery();
        WmEntity e = null;
        while (keys.next())
          {
            int columnIndex = 1;
            String entityName = keys.getString(columnIndex++);
            String keyName = keys.getString(columnIndex++);
            // A row naming an entity missing from _entities throws WmEntityNotFoundException and
            // stops the load.
            e = findEntity(entityName);
            e.addKey(keyName);
          }
      }
    finally
      {
        if (keys != null)
          {
            keys.close();
          }
        WmSqlUtil.closeStatement(_entityKeySelect);
      }
    
  }

  /**
   * Builds no expression tree in this dictionary;
   * always returns null.
   * @param e
   * @param calcSource 
   * @return
   */
  public WmExpNode processCalc(WmEntity e, String calcSource)
  {
    return null;
  }

  
  /**
   * gets relevant table information from _tables hashmap
   * */
  public WmTable findTable(String tableName)
  {
    // Returns null for a table no loaded field has referenced yet; tables only enter this map
    // through the field loaders.
    return (WmTable) _tables.get(tableName);
  }


  /**
   * Creates a function.
   * @param functionName
   * @param argList
   * @param inUDC 
   * @return WmExpNode
   */
  public WmExpNode makeFunction(String functionName, Vector argList, boolean inUDC)
  {
    WmExpFunctionNode result = null;
    try
    {
      // Cached prototypes are tried first; the database is queried only for a name not yet in the
      // map.
      result = (WmExpFunctionNode) _functionTable.get(functionName);
      if (result == null)
      {
        result = getFunctionFromDB(functionName);
        if (result != null)
        {
          // Only a function that was actually found is cached, so a missing name is queried again
          // on every call.
          _functionTable.put(functionName, result);
        }
      }
      // Callers get a clone, so setting the argument list below never alters the cached prototype.
      result = result.cloneFunction();
      // With a null argList, the clone keeps whatever arguments cloneFunction gave it.
      if (argList != null)
      {
        result.setArgList(argList);
      }
    }
    catch (Exception e)
    {
      result = null;
    }
    return result;
  }
  
  public WmExpFunctionNode getFunctionFromDB(String functionName)
      throws SQLException, WmDictionaryException
  {
    WmExpFunctionNode result = null;
    if (_functionSelect == null)
    {
      String sql = 
        "SELECT return_type, min_args, optional_args, function_type"
        +"   FROM wm_function_signature fs"
        +" WHERE fs.function_name = ? ";
      _functionSelect = _connection.prepareStatement(sql);
    }
    ResultSet rs = null;
    try
    {
      _functionSelect.setString(1, functionName);
      rs = _functionSelect.executeQuery();
      if (rs.next())
      {
        int columnIndex = 1;
        String returnTypeStr = rs.getString(columnIndex++);
        int minArgs = rs.getInt(columnIndex++);
        int optionalArgs = rs.getInt(columnIndex++);
        // wasNull checks optional_args, the last column read, so a NULL there becomes -1 instead
        // of the 0 that getInt returns.
        if (rs.wasNull())
        {
          optionalArgs = -1;
        }
        String functionType = rs.getString(columnIndex++);
        WmExpNodeType returnType = WmExpNodeType.fromString(returnTypeStr);
        // Type "A" builds an aggregation node from just the name and return type; the argument
        // counts are used only for other function types.
        if (functionType.equals("A"))
        {
          result = WmExpAggregationFactory.make(functionName, returnType);
        }
        else
        {
          result = new WmExpDBFunctionNode(functionName, returnType, minArgs, optionalArgs);
        }
      }
    }
    finally
    {
      if (rs != null)
      {
        rs.close();
      }
      WmSqlUtil.closeStatement(_functionSelect);
      // Nulled after closing so the next lookup prepares a new statement.
      _functionSelect = null;
    }
    return result;
  }

  /* (non-Javadoc)
   * @see WmExpDictionary#findRelatedEntity(WmEntity, java.lang.String)
   */
  @Override
  public WmEntity findRelatedEntity(WmEntity from, String relationName)
      throws WmDictionaryException
  {
    WmEntity result = null;
    // A fresh key built from the entity and relation name finds the stored relation in
    // _entityRelations.
    WmEntityRelation key = new WmEntityRelation(from,relationName);
    WmEntityRelation er = (WmEntityRelation) _entityRelations.get(key);
    if (er != null)
    {
      // Returns null, not an exception, when no such relation exists.
      result = er.toEntity();
    }
    return result;
  }

  /* (non-Javadoc)
   * @see WmExpDictionary#entityFromId(int)
   */
  @Override
  public WmEntity entityFromId(int id) throws WmDictionaryException
  {
    // No lookup by id is made; every id raises WmEntityNotFoundException, with the id as the
    // message text.
    throw new WmEntityNotFoundException(Integer.toString(id));
  }

  @Override
  public boolean userCalcsAreFresh() throws WmDictionaryException
  {
    // Always reports user calculations as fresh, since none are tracked here.
    return true;
  }

  @Override
  public double averageFieldAccessTime()
  {
    // Timing and cache statistics are not gathered; each of these methods returns 0.
    return 0;
  }

  @Override
  public double averageFieldDBAccessTime()
  {
    return 0;
  }

  @Override
  public double fieldCacheHitRatio()
  {
    return 0;
  }

  @Override
  public long fieldCacheSize()
  {
    return 0;
  }

  @Override
  public WmCalcField findKPIField(WmEntity entity, String fieldName)
      throws WmDictionaryException
  {
    // KPI field lookups are not supported here and return null rather than throwing.
    return null;
  }

  @Override
  public WmCalcField findDAKPIField(WmEntity entity, String fieldName)
      throws WmDictionaryException
  {
    return null;
  }

  @Override
  public WmCalcField findDAKPIGroupField(WmEntity entity, String fieldName)
      throws WmDictionaryException
  {
    return null;
  }

  @Override
  public void findCalendarKPIField(WmEntity entity, String fieldName, List tableNodesList, boolean groupKpi) throws WmDictionaryException
  {}

  @Override
  public void findCalendarKPIField(WmEntity entity, String fieldName, List tableNodesList, boolean groupKpi, boolean isCalenderMode) throws WmDictionaryException
  {}

  @Override
  public void findKPIFieldTables(WmEntity entity, String fieldName, List tableNodesList, boolean groupKpi) throws WmDictionaryException
  {}

  @Override
  public void findKPIFieldTablesOnly(WmEntity entity, String fieldName, List tableNodesList, boolean groupKpi) throws WmDictionaryException
  {}

  @Override
  public String getFieldnameAlias(String fieldName)
  {
    // No alias mapping: the field name is returned unchanged.
    return fieldName;
  }

  @Override
  public WmUnclosableConnection getUnclosableConnection()
  {
    // Wraps the current connection, or returns null after clearConnection.
    return _connection == null ? null : new WmUnclosableConnection(_connection);
  }

  @Override
  public boolean getHierarchyMode()
  {
    // Hierarchy mode is always off here.
    return false;
  }

  @Override
  public WmCalcField findKPIGroupField(WmEntity entity, String fieldName)
      throws WmDictionaryException
  {
    return null;
  }

  @Override
  public WmCalcField findKPIFieldUnchecked(WmEntity entity, String fieldName)
      throws WmDictionaryException
  {
    return null;
  }

  @Override
  public WmCalcField findKPIGroupFieldUnchecked(WmEntity entity,
      String fieldName) throws WmDictionaryException
  {
    return null;
  }

  @Override
  public WmCalcField findKPIGroupFieldForVerifyReportField(WmEntity entity, String fieldName) throws WmDictionaryException
  {
    return null;
  }

  @Override
  public int findVendorId(String vendor) throws WmDictionaryException
  {
    // Every vendor name maps to 0.
    return 0;
  }

  @Override
  public int[] getVendorFilter(WmEntity entity)
  {
    return null;
  }

  @Override
  public WmVendorIdField getVendorIdField(WmEntity entity)
  {
    return null;
  }

  @Override
  public String getEntityAlias(WmEntity entity)
  {
    // The entity name itself serves as its alias; makeEntityFieldAlias builds on this.
    return entity.entityName();
  }

  @Override
  public EntityConnection[] buildBridge(WmEntity from, WmEntity to)
    throws WmDictionaryException
  {
    // No bridge between entities is computed; null is returned for any pair.
    return null;
    }

  @Override
  public EntityConnection isEntityAbove(WmEntity parent, WmEntity child)
    throws WmDictionaryException
  {
    return null;
  }

  @Override
  public String getBlockName(String fieldName)
      throws WmDictionaryException
  {
    // This block method and the interval, frequency, data-availability and context methods below
    // all throw WmDictionaryException instead of returning a value.
    throw new WmDictionaryException("Method not supported");
  }

  @Override
  public int getBlockIdFromFieldName(String fieldName)
      throws WmDictionaryException
  {
    throw new WmDictionaryException("Method not supported");
  }

  @Override
  public int getBlockIdFromBlockName(String fieldName)
      throws WmDictionaryException
  {
    throw new WmDictionaryException("Method not supported");
  }

  @Override
  public int getTableInterval(String tableName, Date startDate, Date endDate)
      throws WmDictionaryException
  {
    throw new WmDictionaryException("Method not supported");
  }

  @Override
  public int getFrequencyId(int interval)
      throws WmDictionaryException
  {
    throw new WmDictionaryException("Method not supported");
  }

  @Override
  public List getTableNamesFromBlock(String blockName)
      throws WmDictionaryException
  {
    throw new WmDictionaryException("Method not supported");
  }

  @Override
  public int getBlockInterval(String blockName, Date startDate, Date endDate)
      throws WmDictionaryException
  {
    throw new WmDictionaryException("Method not supported");
  }

  @Override
  public boolean hasDataAvailability(WmEntity entity, String fieldName, boolean groupType)
      throws WmDictionaryException
  {
    throw new WmDictionaryException("Method not supported");
  }

  @Override
  public int getBlockInterval(int blockId, Date startDate, Date endDate)
        throws WmDictionaryException
  {
    throw new WmDictionaryException("Method not supported");
  }

  @Override
  public Connection getConnection()
  {
    // Returns null even while _connection is set; getUnclosableConnection is the accessor that
    // exposes it.
    return null;
  }

  /**
   * The context passed in is not stored, so getKPIContext always returns null.
   */
  @Override
  public void setKPIContext(KPIContext kpiCtx)
  {
  }

  @Override
  public KPIContext getKPIContext()
  {
    return null;
  }

  @Override
  public KPIContext getKPIContext(WmEntity entity, String fieldName, boolean groupType)
      throws SQLException, WmDictionaryException
  {
    throw new WmDictionaryException("Method not supported");
  }

  @Override
  public KPIContext getParsedKPIContext(WmEntity entity, String fieldName, boolean groupType)
      throws SQLException, WmDictionaryException
  {
    throw new WmDictionaryException("Method not supported");
  }

  @Override
  public void setReportDefinitionContext(ReportDefinitionContext reportContext)
  {}

  @Override
  public ReportDefinitionContext getReportDefinitionContext()
  {
    return null;
  }

  @Override
  public String getEntityIdentifier(String entityName)
      throws WmDictionaryException
  {
    throw new WmDictionaryException("Method not supported");
  }

  @Override
  public WmCalcField findKPIField(WmEntity entity, String fieldName, String aggregationType)
      throws WmDictionaryException
  {
    return null;
  }

 @Override
  public WmCalcField findKPIGroupField(WmEntity entity, String fieldName, String aggregationType)
      throws WmDictionaryException
  {
    return null;
  }

  @Override
  public String makeEntityFieldAlias(WmEntity entity, String fieldName)
      throws Exception
  {
    String entityAlias = getEntityAlias(entity);
    // Joins alias and field with an underscore; entity "Store" and field "sales" give
    // "Store_sales".
    return entityAlias + "_" + fieldName;
  }

  @Override
  public Collection getSbhIdsAssociatedToKPIFieldName(String fieldName)
      throws WmDictionaryException
  {
    // The sbh lookups return null for names and -1 for the id, whatever the argument.
    return null;
  }

  @Override
  public String getSbhDefinitionNameFromSbhId(int sbhId)
      throws WmDictionaryException
  {
    return null;
  }

  @Override
  public Collection getSbhDefinitionNamesAssociatedToFieldName(String fieldName)
      throws WmDictionaryException
  {
    return null;
  }

  @Override
  public int getSbhIdFromSbhDefinitionName(String sbh_name)
      throws WmDictionaryException
  {
    return -1;
  }

  @Override
  public WmCalcField getKPIField(WmEntity entity, String fieldName)
          throws SQLException, WmDictionaryException
  {
    // Always returns null, so callers must handle a missing KPI field.
    return null;
  }

  @Override
  public String getVendorNcExpression(WmEntity entity)
  {
    // Throws the unchecked UnsupportedOperationException, unlike the WmDictionaryException thrown
    // by the other unsupported methods.
    throw new UnsupportedOperationException("Not supported yet.");
  }

  @Override
  public boolean validationDatePattern(String datePattern)
      throws WmDictionaryException
  {
    // Date patterns are not validated here; every call throws WmDictionaryException.
    throw new WmDictionaryException("Method not supported");
  }
}
