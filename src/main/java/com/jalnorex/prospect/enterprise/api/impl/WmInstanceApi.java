/*
 * Reads and writes the rows of an enterprise entity's single "E" table. getInstanceData builds a
 * schema from the entity definition and then selects every row into items whose key, remote and
 * local data arrays follow the schema's field order. getInstanceDataFromSchema and the update
 * methods take a schema from the caller and check it against the entity's current schema with
 * validateSchema first. Updates write only the local fields, find rows by the key fields, and send
 * the rows in JDBC batches of 50. The three helper API objects are static and shared by every
 * instance, and the class keeps no state of its own.
 */
package com.jalnorex.prospect.enterprise.api.impl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.LocalizedMessage;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.common.util.sql.PreparedStatementWrapper;
import com.jalnorex.prospect.enterprise.api.WmApiEntity;
import com.jalnorex.prospect.enterprise.api.WmApiField;
import com.jalnorex.prospect.enterprise.api.WmCommonField;
import com.jalnorex.prospect.enterprise.api.WmEnterpriseEntity;
import com.jalnorex.prospect.enterprise.api.WmEnterpriseField;
import com.jalnorex.prospect.enterprise.api.WmInstanceData;
import com.jalnorex.prospect.enterprise.api.WmInstanceItem;
import com.jalnorex.prospect.enterprise.api.WmInstanceSchema;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * This class provides access to enterprise instance data.
 */
public class WmInstanceApi
{
   /** Logger */
   private static final Logger      _logger            = LogHelper.getLogger(WmInstanceApi.class);

   /** Enterprise entity api */
   private static final WmEnterpriseEntityApi _entityApi       = new WmEnterpriseEntityApi();

   /** Enterprise field api */
   private static final WmEnterpriseFieldApi _fieldApi        = new WmEnterpriseFieldApi();

   /** Table api */
   private static final WmTableApi           _tableApi        = new WmTableApi();

   public WmInstanceApi()
   {
   }


   /**
    * This method returns the instance data for the given entity.
    * @param conn a database connection
    * @param entity enterprise entity to be populated
    * @return a fully populated instance of WmInstanceData
    * @throws LocalizedException if a problem occurred
    */
   public WmInstanceData getInstanceData(Connection conn, WmApiEntity entity)
      throws LocalizedException
   {
      // The start time is used only for the elapsed time in the debug log.
      long startTime = System.currentTimeMillis();

      WmInstanceData wmInstanceData = new WmInstanceData();
      // The schema is built first because getInstanceItems needs its field lists to build the
      // SELECT and to size each row's arrays.
      WmInstanceSchema wmInstanceSchema = getInstanceSchema(conn, entity);

      wmInstanceData.setInstanceSchema(wmInstanceSchema);
      // getInstanceItems fails if the entity is not defined, its tables are not built, or the
      // table has no rows. So this call also fails for an undefined entity, even though
      // getInstanceSchema returns empty field lists for one.
      wmInstanceData.setInstanceItems(getInstanceItems(conn, wmInstanceSchema));

      if (_logger.isDebugEnabled())
      {
         long time = System.currentTimeMillis() - startTime;
         _logger.debug("getInstanceData: done  time: " + time + "ms");
         _logger.debug("getInstanceData: " + wmInstanceData);
      }

      return wmInstanceData;
   }


   /**
    * This method returns the instance data for the given entity after
    * validating the schema against the schema of the enterprise entity.
    * @param conn a database connection
    * @param wmInstanceSchema an existing instance schema
    * @return a fully populated instance of WmInstanceData
    * @throws LocalizedException if a problem occurred
    */
   public WmInstanceData getInstanceDataFromSchema(Connection conn,
                                                   WmInstanceSchema wmInstanceSchema)
      throws LocalizedException
   {
      long startTime = System.currentTimeMillis();

      // A caller's schema that names fields the entity lacks is rejected before any SELECT is
      // built from it. The items then follow the caller's field order, not the entity's.
      validateSchema(conn, wmInstanceSchema);

      WmInstanceData wmInstanceData = new WmInstanceData();

      wmInstanceData.setInstanceSchema(wmInstanceSchema);
      wmInstanceData.setInstanceItems(getInstanceItems(conn, wmInstanceSchema));

      if (_logger.isDebugEnabled())
      {
         long time = System.currentTimeMillis() - startTime;
         _logger.debug("getInstanceDataFromSchema: done  time: " + time + "ms");
         _logger.debug("getInstanceDataFromSchema: " + wmInstanceData);
      }

      return wmInstanceData;
   }


   /**
    * This method returns the instance schema for the given enterprise entity.
    * @param conn a database connection
    * @param entity an enterprise entity
    * @return a fully populated instance of WmInstanceSchema
    * @throws LocalizedException if a problem occurred
    */
   public WmInstanceSchema getInstanceSchema(Connection conn, WmApiEntity entity)
      throws LocalizedException
   {
      long startTime = System.currentTimeMillis();
      entity.valid();
      WmEnterpriseEntity enterpriseEntity = _entityApi.getEnterpriseEntity(conn, entity);

      WmInstanceSchema wmInstanceSchema = new WmInstanceSchema();
      wmInstanceSchema.setEntity(enterpriseEntity);

      // One shared zero-length array fills all three lists for an undefined entity, so callers get
      // empty arrays rather than null.
      WmCommonField[] noFields = new WmCommonField[0];
      if (enterpriseEntity.isDefined())
      {
         wmInstanceSchema.setKeyFields(_fieldApi.getDimensionKeyFields(conn, enterpriseEntity));
         // The same non-key lookup fills the local list with flag "Y" and the remote list with
         // flag "N". Only local fields are written by updateInstanceItems.
         wmInstanceSchema.setLocalFields(_fieldApi.getDimensionNonKeyFields(conn, enterpriseEntity, "Y"));
         wmInstanceSchema.setRemoteFields(_fieldApi.getDimensionNonKeyFields(conn, enterpriseEntity, "N"));
      }
      else
      {
         wmInstanceSchema.setKeyFields(noFields);
         wmInstanceSchema.setLocalFields(noFields);
         wmInstanceSchema.setRemoteFields(noFields);
      }

      // Unimplemented fields are fetched whether or not the entity is defined.
      wmInstanceSchema.setUnimplementedFields(_fieldApi.getUnimplementedDimensionFields(conn, enterpriseEntity));

      if (_logger.isDebugEnabled())
      {
         long time = System.currentTimeMillis() - startTime;
         _logger.debug("getInstanceSchema: done  time: " + time + "ms");
      }

      return wmInstanceSchema;
   }


   /**
    * This method returns a populated array of distinct values for the given field.
    * The enterprise entity must be defined and its tables must be built.
    * @param conn a database connection
    * @param wmApiField an enterprise field
    * @return an array of field values
    * @throws LocalizedException if a problem occurred
    */
   public String[] getInstanceFieldValues(Connection conn, WmApiField wmApiField)
      throws LocalizedException
   {
      long startTime = System.currentTimeMillis();

      wmApiField.valid();

      List fieldValues = new ArrayList();
      WmEnterpriseField enterpriseField = _fieldApi.getEnterpriseField(conn, wmApiField);

      // The checks run in order: the field must be a dimension and not deleted, its entity must be
      // defined, its "E" tables must be built, and there must be exactly one table name. Each
      // failure is logged and thrown as a LocalizedException.
      if (!enterpriseField.isDimension())
      {
         LocalizedMessage lMsg = new LocalizedMessage("mapping.instance.field_not_diminsion"
                                                      ,enterpriseField.getEntityName()
                                                      ,enterpriseField.getFieldName());
         _logger.error("getInstanceFieldValues: " + lMsg.getMessage());
         throw new LocalizedException(lMsg);
      }
      if (enterpriseField.isDeleted())
      {
         LocalizedMessage lMsg = new LocalizedMessage("mapping.instance.field_deleted"
                                                      ,enterpriseField.getEntityName()
                                                      ,enterpriseField.getFieldName());
         _logger.error("getInstanceFieldValues: " + lMsg.getMessage());
         throw new LocalizedException(lMsg);
      }

      // The entity is looked up by the name stored on the field's own record.
      WmApiEntity wmApiEntity = new WmApiEntity(enterpriseField.getEntityName());
      WmEnterpriseEntity enterpriseEntity = _entityApi.getEnterpriseEntity(conn, wmApiEntity);
      if (!enterpriseEntity.isDefined())
      {
         LocalizedMessage lMsg = new LocalizedMessage("mapping.instance.entity_not_defined"
                                                      ,enterpriseEntity.getEntityName());
         _logger.error("getInstanceFieldValues: " + lMsg.getMessage());
         throw new LocalizedException(lMsg);
      }

      if (_tableApi.areTablesUnimplemented(conn, enterpriseEntity, "E"))
      {
         LocalizedMessage lMsg = new LocalizedMessage("mapping.instance.tables_not_built"
                                                      ,enterpriseEntity.getEntityName());
         _logger.error("getInstanceFieldValues: " + lMsg.getMessage());
         throw new LocalizedException(lMsg);
      }

      String[] tableNames = _tableApi.getTableNames(conn, enterpriseEntity, "E");
      // Exactly one table is required. A null result, zero or several names, or an empty first
      // name all end in the same error.
      if (tableNames == null || tableNames.length != 1 || tableNames[0].length() == 0)
      {
         LocalizedMessage lMsg = new LocalizedMessage("mapping.instance.no_table"
                                                      ,enterpriseEntity.getEntityName());
         _logger.error("getInstanceFieldValues: " + lMsg.getMessage());
         throw new LocalizedException(lMsg);
      }

      Statement stmt = null;
      ResultSet rs = null;
      StringBuffer selSql = new StringBuffer(100);

      // Column and table names cannot be bound as parameters, so the names from the field and
      // table lookups go straight into the SQL text.
      selSql.append("SELECT DISTINCT ").append(enterpriseField.getFieldName()).append("\n");
      selSql.append("  FROM ").append(tableNames[0]).append(" \n");

      try
      {
         stmt = conn.createStatement();
         rs = stmt.executeQuery(selSql.toString());
         while (rs.next())
         {
            String value = rs.getString(1);
            // Null and empty values are dropped, so rows "A", NULL and "" give ["A"]. There is no
            // ORDER BY, so the order is whatever the database returns.
            if (value != null && value.length() > 0)
            {
               fieldValues.add(value);
            }
         }
      }
      catch (SQLException se)
      {
         WmSqlUtil.handleUnexpectedSQLException("getInstanceFieldValues: ", se, selSql.toString(), _logger);
      }
      finally
      {
         // The statement and result set are closed whether or not the query failed.
         WmSqlUtil.closeObjects(stmt, rs);
      }

      if (_logger.isDebugEnabled())
      {
         long time = System.currentTimeMillis() - startTime;
         _logger.debug("getInstanceFieldValues: done  time: " + time + "ms   size: " + fieldValues.size());
      }

      String[] instanceFieldValues = new String[fieldValues.size()];
      fieldValues.toArray(instanceFieldValues);

      return instanceFieldValues;
   }


   /**
    * This method updates the instance data for an enterprise entity.
    * @param conn a database connection
    * @param instanceData a fully populated instance of WmInstanceData
    * @throws LocalizedException if a problem occurred
    */
   public void updateInstanceData(Connection conn, WmInstanceData instanceData)
      throws LocalizedException
   {
      // The schema inside instanceData is validated against the entity in updateInstanceItems
      // before anything is written.
      updateInstanceItems(conn, instanceData.getInstanceSchema(), instanceData.getInstanceItems());
   }


   /**
    * This method updates a single instance.
    * @param conn a database connection
    * @param schema an existing instance schema
    * @param instanceItem an instance to be updated
    * @throws LocalizedException if a problem occurred
    */
   public void updateInstanceItem(Connection conn, WmInstanceSchema schema, WmInstanceItem instanceItem)
      throws LocalizedException
   {
      // Wrapping the item in a one-element array sends it through the same batch path, as a single
      // batch of one row.
      WmInstanceItem[] items = {instanceItem};
      updateInstanceItems(conn, schema, items);
   }


   /**
    * This method returns a string of fields for a SELECT SQL query.
    */
   private StringBuffer buildFieldString(WmApiField[] fields, boolean needsSeparator)
   {
      // needsSeparator only decides whether a ", " comes before the first field; later fields
      // always get one. For [A, B], false gives "A, B" and true gives ", A, B". An empty array
      // gives "" either way.
      StringBuffer fieldString = new StringBuffer(128);

      for (int i = 0; i < fields.length; i++)
      {
         if (needsSeparator)
         {
            fieldString.append(", ");
         }
         fieldString.append(fields[i].getFieldName());
         needsSeparator = true;
      }

      return fieldString;
   }


   /**
    * This method returns a string of fields for an UPDATE SQL query.
    */
   private StringBuffer buildUpdateString(WmApiField[] fields, String separator)
   {
      // Fields are joined by the separator with none in front. For [A, B] and ",\n " the result is
      // "A = ?,\n B = ?", and an empty array gives "".
      StringBuffer updateString = new StringBuffer(128);

      for (int i = 0; i < fields.length; i++)
      {
         if (i > 0)
         {
            updateString.append(separator);
         }
         updateString.append(fields[i].getFieldName()).append(" = ?");
      }

      return updateString;
   }


   /**
    * This method returns the instance items for the given schema.
    */
   private WmInstanceItem[] getInstanceItems(Connection conn, WmInstanceSchema wmInstanceSchema)
      throws LocalizedException
   {
      long startTime = System.currentTimeMillis();

      // The entity is looked up again from the schema, so a schema for an entity that has since
      // become undefined is rejected.
      WmEnterpriseEntity enterpriseEntity = _entityApi.getEnterpriseEntity(conn, wmInstanceSchema.getEntity());
      if (!enterpriseEntity.isDefined())
      {
         LocalizedMessage lMsg = new LocalizedMessage("mapping.instance.entity_not_defined"
                                                      ,enterpriseEntity.getEntityName());
         _logger.error("getInstanceItems: " + lMsg.getMessage());
         throw new LocalizedException(lMsg);
      }

      if (_tableApi.areTablesUnimplemented(conn, enterpriseEntity, "E"))
      {
         LocalizedMessage lMsg = new LocalizedMessage("mapping.instance.tables_not_built"
                                                      ,enterpriseEntity.getEntityName());
         _logger.error("getInstanceItems: " + lMsg.getMessage());
         throw new LocalizedException(lMsg);
      }

      String[] tableNames = _tableApi.getTableNames(conn, enterpriseEntity, "E");
      if (tableNames == null || tableNames.length != 1 || tableNames[0].length() == 0)
      {
         LocalizedMessage lMsg = new LocalizedMessage("mapping.instance.no_table"
                                                      ,enterpriseEntity.getEntityName());
         _logger.error("getInstanceItems: " + lMsg.getMessage());
         throw new LocalizedException(lMsg);
      }

      List fieldValues = new ArrayList();
      Statement stmt = null;
      ResultSet rs = null;
      StringBuffer selSql = new StringBuffer(256);

      try
      {
         // Key fields start without a comma, and remote and local fields start with one. For key
         // K, remote R and local L the query is "SELECT K, R, L FROM T".
         boolean addComma = false;
         boolean needsSeparator = true;

         // Column positions follow the SELECT order. For 2 keys, 1 remote and 3 local fields, keys
         // are columns 1–2, remote is 3 and local are 4–6. The SELECT and populateData calls must
         // stay in the same order.
         int keyCount = wmInstanceSchema.getKeyFields().length;
         int remoteCount = wmInstanceSchema.getRemoteFields().length;
         int localCount = wmInstanceSchema.getLocalFields().length;

         // build select query
         selSql.append("SELECT ");
         selSql.append(buildFieldString(wmInstanceSchema.getKeyFields(), addComma));
         selSql.append(buildFieldString(wmInstanceSchema.getRemoteFields(), needsSeparator));
         selSql.append(buildFieldString(wmInstanceSchema.getLocalFields(), needsSeparator));
         selSql.append(" FROM ").append(tableNames[0]);

         // execute the query
         stmt = conn.createStatement();
         rs = stmt.executeQuery(selSql.toString());

         // process the result set
         while (rs.next())
         {
            // New arrays are made for each row, so no two items are handed the same array.
            String[] keyData = new String[keyCount];
            String[] remoteData = new String[remoteCount];
            String[] localData = new String[localCount];
            // arrays are 0 based and ResultSet is 1 based.
            populateData(keyData, rs, 1);
            populateData(remoteData, rs, keyCount + 1);
            populateData(localData, rs, keyCount + remoteCount + 1);

            WmInstanceItem wmInstanceItem = new WmInstanceItem();
            wmInstanceItem.setKeyData(keyData);
            wmInstanceItem.setRemoteData(remoteData);
            wmInstanceItem.setLocalData(localData);

            fieldValues.add(wmInstanceItem);
         }
      }
      catch (SQLException se)
      {
         WmSqlUtil.handleUnexpectedSQLException("getInstanceItems: ", se, selSql.toString(), _logger);
      }
      finally
      {
         WmSqlUtil.closeObjects(stmt, rs);
      }

      // An empty table is treated as an error, so callers never get a zero-length item array.
      if (fieldValues.size() == 0)
      {
         LocalizedMessage lMsg = new LocalizedMessage("mapping.instance.no_data_found"
                                                      ,enterpriseEntity.getEntityName());
         _logger.error("getInstanceItems: " + lMsg.getMessage());
         throw new LocalizedException(lMsg);
      }

      if (_logger.isDebugEnabled())
      {
         long time = System.currentTimeMillis() - startTime;
         _logger.debug("getInstanceItems: done  time: " + time + "ms   size: " + fieldValues.size());
      }

      WmInstanceItem[] instanceItems = new WmInstanceItem[fieldValues.size()];
      fieldValues.toArray(instanceItems);

      return instanceItems;
   }


   /**
    * This method is used to populate a set of fields from a ResultSet.
    */
   private void populateData(String[] data, ResultSet rs, int startIndex)
      throws SQLException
   {
      // Reads data.length columns one after another, starting at startIndex, as strings that may
      // be null. A zero-length array reads nothing.
      int resultIndex = startIndex;
      for (int i = 0; i < data.length; i++)
      {
         data[i] = rs.getString(resultIndex++);
      }
   }


   /**
    * This method is used to prepare a set of fields in a PreparedStatementWrapper.
    */
   private void prepareStatement(PreparedStatementWrapper pstmt, String[] data, int startIndex)
      throws SQLException
   {
      // Binds data[i] to parameter startIndex + i. The number of values comes from the item's
      // array, not from the schema.
      for (int i = 0; i < data.length; i++)
      {
         pstmt.setString(startIndex + i, data[i]);
      }
   }


   /**
    * This method updates a set of instance items for the given schema.
    */
   private void updateInstanceItems(Connection conn, WmInstanceSchema wmInstanceSchema, WmInstanceItem[] instanceItems)
      throws LocalizedException
   {
      long startTime = System.currentTimeMillis();

      WmEnterpriseEntity enterpriseEntity = _entityApi.getEnterpriseEntity(conn, wmInstanceSchema.getEntity());
      if (!enterpriseEntity.isDefined())
      {
         LocalizedMessage lMsg = new LocalizedMessage("mapping.instance.entity_not_defined"
                                                      ,enterpriseEntity.getEntityName());
         _logger.error("updateInstanceItems: " + lMsg.getMessage());
         throw new LocalizedException(lMsg);
      }

      // The SET clause needs at least one local field, and the WHERE clause needs at least one key
      // field. Without a key field the WHERE would be left empty.
      if (wmInstanceSchema.getLocalFields().length == 0)
      {
         LocalizedMessage lMsg = new LocalizedMessage("mapping.instance.no_local_field");
         _logger.error("updateInstanceItems: " + lMsg.getMessage());
         throw new LocalizedException(lMsg);
      }

      if (wmInstanceSchema.getKeyFields().length == 0)
      {
         LocalizedMessage lMsg = new LocalizedMessage("mapping.instance.no_key_field");
         _logger.error("updateInstanceItems: " + lMsg.getMessage());
         throw new LocalizedException(lMsg);
      }

      if (_tableApi.areTablesUnimplemented(conn, enterpriseEntity, "E"))
      {
         LocalizedMessage lMsg = new LocalizedMessage("mapping.instance.tables_not_built"
                                                      ,enterpriseEntity.getEntityName());
         _logger.error("updateInstanceItems: " + lMsg.getMessage());
         throw new LocalizedException(lMsg);
      }

      // validateSchema rebuilds the entity's schema from the database, so this costs further
      // lookups before the update runs.
      validateSchema(conn, wmInstanceSchema);

      String[] tableNames = _tableApi.getTableNames(conn, enterpriseEntity, "E");
      if (tableNames == null || tableNames.length != 1 || tableNames[0].length() == 0)
      {
         LocalizedMessage lMsg = new LocalizedMessage("mapping.instance.no_table"
                                                      ,enterpriseEntity.getEntityName());
         _logger.error("updateInstanceItems: " + lMsg.getMessage());
         throw new LocalizedException(lMsg);
      }

      PreparedStatementWrapper pstmt = null;
      ResultSet rs = null;
      StringBuffer upSql = new StringBuffer(512);

      try
      {
         // Key parameters are numbered after the local ones because SET comes before WHERE. For
         // local [L1, L2] and key [K1], the SQL is "UPDATE T SET L1 = ?,\n L2 = ? WHERE K1 = ?",
         // binding L1→1, L2→2 and K1→3.
         int localCount = wmInstanceSchema.getLocalFields().length;

         // build update query
         upSql.append("UPDATE ").append(tableNames[0]).append(" SET ");
         upSql.append(buildUpdateString(wmInstanceSchema.getLocalFields(), ",\n "));
         upSql.append(" WHERE ");
         upSql.append(buildUpdateString(wmInstanceSchema.getKeyFields(), "\n   AND "));

         // prepare for batch processing
         pstmt = new PreparedStatementWrapper(conn.prepareStatement(upSql.toString()));

         // process the instance items in batches
         int count = 0;

         for (int i = 0; i < instanceItems.length; i++)
         {
            // arrays are 0 based and statement parameters are 1 based.
            prepareStatement(pstmt, instanceItems[i].getLocalData(), 1);
            prepareStatement(pstmt, instanceItems[i].getKeyData(), localCount + 1);
            pstmt.addBatch();
            // Rows are sent 50 at a time. For 120 items, two batches of 50 run here and the last
            // 20 run below. An empty item array prepares the statement but runs no batch.
            if (++count == 50)
            {
               // process the batch
               pstmt.executeBatch();
               count = 0;
            }
         }
         if (count > 0)
         {
            // process the last batch
            pstmt.executeBatch();
         }
      }
      catch (SQLException se)
      {
         WmSqlUtil.handleUnexpectedSQLException("updateInstanceItems: ", se, upSql.toString(), pstmt, _logger);
      }
      finally
      {
         // The statement is closed whether or not a batch failed.
         WmSqlUtil.closeObjects(pstmt, rs);
      }

      if (_logger.isDebugEnabled())
      {
         long time = System.currentTimeMillis() - startTime;
         _logger.debug("updateInstanceItems: done  time: " + time + "ms");
      }
   }


   /**
    * This method is used to validate instance data. The key fields must exactly match the
    * enterprise entity definition; the remote and local fields must be a subset of it.
    */
   private void validateSchema(Connection conn, WmInstanceSchema wmInstanceSchema)
      throws LocalizedException
   {
      // The reference schema is built fresh from the entity definition in the database.
      WmInstanceSchema entitySchema = getInstanceSchema(conn, wmInstanceSchema.getEntity());
      String entityName = wmInstanceSchema.getEntity().getEntityName();

      WmCommonField[] lKey = entitySchema.getKeyFields();
      WmCommonField[] rKey = wmInstanceSchema.getKeyFields();
      // Key fields must match in count and in position, and each pair is compared with
      // WmCommonField.equals.
      if (lKey.length != rKey.length)
      {
         LocalizedMessage lMsg = new LocalizedMessage("mapping.instance.schema_key_count"
                                                      ,entityName);
         _logger.error("validateSchema: " + lMsg.getMessage());
         throw new LocalizedException(lMsg);
      }
      else
      {
         for (int i = 0; i < lKey.length; i++)
         {
            if (!lKey[i].equals(rKey[i]))
            {
               LocalizedMessage lMsg = new LocalizedMessage("mapping.instance.schema_key_mismatch"
                                                            ,entityName);
               _logger.error("validateSchema: " + lMsg.getMessage());
               throw new LocalizedException(lMsg);
            }
         }
      }

      // Remote and local fields only need to be a subset of the entity's, in any order.
      validateFields(entitySchema.getRemoteFields(), wmInstanceSchema.getRemoteFields()
                     ,entityName, "mapping.instance.schema_remote_mismatch");

      validateFields(entitySchema.getLocalFields(), wmInstanceSchema.getLocalFields()
                     ,entityName, "mapping.instance.schema_local_mismatch");
   }


   /**
    * Each field in rFields must appear in lFields, and rFields may not be longer than lFields. A
    * field is compared at the same position first, then searched for through the whole list. For
    * lFields [A, B, C], rFields [C, A] passes and [D] fails. Each field is searched for on its
    * own, so [A, A] passes.
    */
   private void validateFields(WmCommonField[] lFields, WmCommonField[] rFields
                               ,String entityName,String errKey)
      throws LocalizedException
   {
      if (rFields.length > lFields.length)
      {
         LocalizedMessage lMsg = new LocalizedMessage(errKey, entityName);
         _logger.error("validateFields: " + lMsg.getMessage());
         throw new LocalizedException(lMsg);
      }

      for (int i = 0; i < rFields.length; i++)
      {
         WmCommonField rField = rFields[i];

         if (!rField.equals(lFields[i]))
         {
            // If the fields are not in the same order, then look 
            // for the field anywhere in the list.

            boolean found = false;

            // The search stops at the first match.
            for (int j = 0; (!found) && (j < lFields.length); j++)
            {
               if (rField.equals(lFields[j]))
               {
                  found = true;
               }
            }
            if (!found)
            {
               LocalizedMessage lMsg = new LocalizedMessage(errKey, entityName);
               _logger.error("validateFields: " + lMsg.getMessage());
               throw new LocalizedException(lMsg);
            }
         }
      }
   }
}
